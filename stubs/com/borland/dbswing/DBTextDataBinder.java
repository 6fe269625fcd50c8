// Stand-in for JBuilder's com.borland.dbswing.DBTextDataBinder: gives a text component a popup
// menu with cut, copy, paste and select all.
package com.borland.dbswing;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

public class DBTextDataBinder {
  public void setJTextComponent(JTextComponent t) {
    JPopupMenu m = new JPopupMenu();
    m.add(new JMenuItem("Cut")).addActionListener(e -> t.cut());
    m.add(new JMenuItem("Copy")).addActionListener(e -> t.copy());
    m.add(new JMenuItem("Paste")).addActionListener(e -> t.paste());
    m.add(new JMenuItem("Select All")).addActionListener(e -> t.selectAll());
    t.setComponentPopupMenu(m);
  }

  /** The popup has no file items, so these change nothing. */
  public void setEnableFileLoading(boolean b) { }

  public void setEnableFileSaving(boolean b) { }
}
