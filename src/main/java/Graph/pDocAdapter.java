/*
 * Bridges Swing document changes to an InfObjEdit: each of the three DocumentListener callbacks is
 * passed unchanged to the matching pDocument_ handler.
 */
package Graph;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class pDocAdapter implements DocumentListener {
 InfObjEdit adaptee;
  pDocAdapter(InfObjEdit adaptee) {
    this.adaptee = adaptee;
  }
  public void changedUpdate(DocumentEvent e) {
    adaptee.pDocument_changedUpdate(e);
  }
  public void insertUpdate(DocumentEvent e) {
    adaptee.pDocument_insertUpdate(e);
  }
  public void removeUpdate(DocumentEvent e) {
    adaptee.pDocument_removeUpdate(e);
  }
}
