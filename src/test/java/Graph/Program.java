package Graph;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Test helper: starts the program once per run as Graph_2.main does, and drives the control
 * panel as a user would.
 */
final class Program {
  static Graph_2 gr;

  static Graph_2 start() {
    if (gr == null) {
      gr = new Graph_2();
      gr.init();
    }
    return gr;
  }

  /** Closes every diagram and disconnects, if connected. */
  static void disconnect() {
    start();
    if (gr.cOra.connOra) edt(() -> {
      gr.treeM.close_all();
      gr.cOra.buttonDisConnect_actionPerformed(null);
    });
  }

  /** Selects the user's row of the connection grid and presses connect. */
  static Graph_2 connect(String user) {
    start();
    if (gr.cOra.connOra && gr.currUser.equals(user)) return gr;
    disconnect();
    selectConnRow(user);
    edt(() -> gr.cOra.buttonConnect_actionPerformed(null));
    return gr;
  }

  static void selectConnRow(String user) {
    for (int r = 0; r < gr.getSObj.jdbTableConn.getRowCount(); r++)
      if (user.equals(gr.getSObj.jdbTableConn.getValueAt(r, 0)))
        gr.getSObj.jdbTableConn.setRowSelectionInterval(r, r);
  }

  /** Selects the types of the owner/type tree (an owner's node with its type children). */
  static void selectTypes(String owner, String... types) {
    gr.jTree.clearSelection();
    for (int i = 0; i < gr.jTree.getRowCount(); i++) gr.jTree.expandRow(i);
    for (int i = 0; i < gr.jTree.getRowCount(); i++) {
      TreePath tp = gr.jTree.getPathForRow(i);
      if (tp.getPathCount() != 3 || !tp.getPathComponent(1).toString().equals(owner)) continue;
      for (String t : types)
        if (tp.getPathComponent(2).toString().equals(t)) gr.jTree.addSelectionRow(i);
    }
  }

  /** Starts a new diagram of one object, as the Find button does, with all types selected. */
  static void find(String owner, String name, String type) {
    selectTypes("<ALL>", "<ALL>");
    edt(() -> gr.iniThread(new String[][] {{owner, name, type}}, 0, null));
  }

  /**
   * Runs the action on the event thread, as a button does, and, once the program's file chooser
   * shows, picks the file with OK; returns when the action has ended.
   */
  static void choose(File f, Runnable action) throws Exception {
    SwingUtilities.invokeLater(action);
    for (int i = 0; i < 100 && !gr.jFileChooser1.isShowing(); i++) Thread.sleep(100);
    edt(() -> {
      gr.jFileChooser1.setSelectedFile(f);
      gr.jFileChooser1.approveSelection();
    });
    edt(() -> {});
  }

  /**
   * Runs a user's action on the event thread, as the program's buttons and menus do; the diagram is
   * painted there too, and both read the settings through the one Prolog engine.
   */
  static void edt(Runnable r) {
    try {
      SwingUtilities.invokeAndWait(r);
    } catch (InvocationTargetException e) {
      if (e.getCause() instanceof Error er) throw er;
      throw new RuntimeException(e.getCause());
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  /** Runs the action on a thread and returns the text of the option pane it opens, closed. */
  static String dialogText(Runnable action) throws Exception {
    Thread t = new Thread(action);
    t.start();
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing()) {
          JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
          String s = String.valueOf(p.getMessage());
          w.dispose();
          t.join(10000);
          return s;
        }
      Thread.sleep(100);
    }
    t.join(10000);
    return null;
  }
}
