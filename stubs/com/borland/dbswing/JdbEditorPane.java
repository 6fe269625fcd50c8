// Stand-in for JBuilder's com.borland.dbswing.JdbEditorPane: an editor pane that shows a page.
package com.borland.dbswing;

import java.io.IOException;
import javax.swing.JEditorPane;

public class JdbEditorPane extends JEditorPane {
  public void setPageURL(String url) throws IOException { setPage(url); }
}
