// Stand-in for JBuilder's com.borland.dbswing.TableScrollPane: the scroll pane a JdbTable sits in.
package com.borland.dbswing;

import javax.swing.JScrollPane;

public class TableScrollPane extends JScrollPane {
}
