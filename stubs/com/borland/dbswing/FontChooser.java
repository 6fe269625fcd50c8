// Stand-in for JBuilder's com.borland.dbswing.FontChooser: a modal dialog to pick a font's family,
// style and size.
package com.borland.dbswing;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class FontChooser {
  Frame frame;
  String title;
  Font font = new Font("Dialog", Font.PLAIN, 12);

  public void setFrame(Frame f) { frame = f; }
  public void setTitle(String t) { title = t; }
  public Font getSelectedFont() { return font; }
  public void setSelectedFont(Font f) { if (f != null) font = f; }

  /** Shows the dialog; true when closed with OK, which sets the selected font. */
  public boolean showDialog() {
    JComboBox<String> family = new JComboBox<>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    family.setSelectedItem(font.getFamily());
    JComboBox<String> style = new JComboBox<>(new String[] {"Plain", "Bold", "Italic", "Bold Italic"});
    style.setSelectedIndex(font.getStyle());
    JSpinner size = new JSpinner(new SpinnerNumberModel(font.getSize(), 1, 200, 1));
    JPanel p = new JPanel();
    p.add(family);
    p.add(style);
    p.add(size);
    if (JOptionPane.showConfirmDialog(frame, p, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE)
        != JOptionPane.OK_OPTION) return false;
    font = new Font((String) family.getSelectedItem(), style.getSelectedIndex(), (Integer) size.getValue());
    return true;
  }
}
