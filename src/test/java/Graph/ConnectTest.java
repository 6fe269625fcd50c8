/*
 * Drives the control panel the way a user would, through the Program helpers, against a local
 * Oracle XE that holds the SCOTT and HR sample users. Each test starts or connects the shared
 * Graph_2 and checks its widgets, its message window and the files it writes. Together they cover
 * the connection grid after start, the config file saved by the editor, the trees and environment
 * texts after connecting, and the refusals for a bad password, an empty field and an open diagram.
 * Tests that change a file, a grid cell or a password put the old value back in a finally block,
 * so later tests see the same state.
 */
package Graph;

import static org.junit.Assert.*;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Start, config editor, connect and disconnect, as the control panel runs them. */
public class ConnectTest {

  @Test
  public void startFillsConnectionGridAndShowsJavaEnvironment() {
    Graph_2 gr = Program.start();
    assertTrue(gr.controlFrame.isVisible());
    // Row 0 of the connection grid holds the user, password and JDBC URL in columns 0, 1 and 2.
    assertEquals("SCOTT", gr.getSObj.jdbTableConn.getValueAt(0, 0));
    assertEquals("TIGER", gr.getSObj.jdbTableConn.getValueAt(0, 1));
    assertEquals("jdbc:oracle:thin:@localhost:1521:xe", gr.getSObj.jdbTableConn.getValueAt(0, 2));
    assertTrue(new getEnvP(gr).getJavaEnv().contains("java.version = " + System.getProperty("java.version")));
  }

  @Test
  public void configEditorOpensAndSavesTheConfigFile() throws Exception {
    Graph_2 gr = Program.start();
    // Kept so the finally block can restore the config file after the save appends a line to it.
    String before = new String(Files.readAllBytes(Paths.get(gr.fileCfgPL)));
    try {
      // Mode 4 opens the editor on the config file, and the next line requires its text to equal
      // the file byte for byte.
      InfObjEdit ed = new InfObjEdit(gr, null, 4);
      assertEquals(before, ed.jTextArea.getText());
      ed.jTextArea.append("% saved\n");
      // Calls the Save handler directly with a null event; afterwards the file must be the old
      // text plus the appended line.
      ed.jMenuItemSave_actionPerformed(null);
      assertEquals(before + "% saved\n", new String(Files.readAllBytes(Paths.get(gr.fileCfgPL))));
      ed.dispose();
    } finally {
      Files.write(Paths.get(gr.fileCfgPL), before.getBytes());
    }
  }

  @Test
  public void connectFillsTreesAndShowsServerEnvironment() throws Exception {
    // Read before disconnecting and connecting again, so it can be compared with the file
    // afterwards.
    String connFile = new String(Files.readAllBytes(Paths.get("DynamicReverseEngine_connect.pl")));
    // Disconnects first, so connect starts from a closed session whatever earlier tests left open.
    Program.disconnect();
    Graph_2 gr = Program.connect("SCOTT");
    assertTrue(gr.cOra.connOra);
    assertFalse(gr.cOra.buttonConnect.isEnabled());
    assertTrue(gr.dre.isVisible());
    assertEquals("SCOTT", gr.user);
    // The schema tree lists an <ALL> entry first, then SCOTT, then HR.
    assertEquals("<ALL>", gr.top.getChildAt(0).toString());
    assertEquals("SCOTT", gr.top.getChildAt(1).toString());
    assertEquals("HR", gr.top.getChildAt(2).toString());
    // Loading SCOTT's objects must put into the name field the same text the loader keeps in
    // nameobject.
    gr.dat.getSqlObjects("SCOTT");
    assertEquals(gr.dat.nameobject, gr.getSObj.jdbTextField.getText());
    String env = new getEnvP(gr).getOraEnv();
    assertTrue(env, env.contains("Oracle"));
    assertTrue(env, env.contains("NLS_LANGUAGE = AMERICAN"));
    // connect rewrites the connection file from the grid, here to the same text
    assertEquals(connFile, new String(Files.readAllBytes(Paths.get("DynamicReverseEngine_connect.pl"))));
  }

  @Test
  public void wrongPasswordAndEmptyFieldAreRefused() throws Exception {
    Graph_2 gr = Program.start();
    Program.disconnect();
    // Row 1 is the HR row and column 1 is its password.
    gr.getSObj.jdbTableConn.setValueAt("WRONG", 1, 1);
    try {
      Program.selectConnRow("HR");
      // dialogText runs the click and returns the message text, which must name the failing
      // getConnection call and the HR user.
      String msg = Program.dialogText(() -> gr.cOra.buttonConnect_actionPerformed(null));
      assertTrue(msg, msg.contains("Exception DriverManager.getConnection()"));
      assertTrue(msg, msg.contains("HR"));
      assertFalse(gr.cOra.connOra);
      // A password of one space counts as an undefined field; the refusal goes to the message
      // window, not a dialog.
      gr.getSObj.jdbTableConn.setValueAt(" ", 1, 1);
      gr.cOra.buttonConnect_actionPerformed(null);
      assertEquals("Sorry! Field not defined.. ", gr.mm.bodyTextArea.getText());
      assertFalse(gr.cOra.connOra);
    } finally {
      gr.getSObj.jdbTableConn.setValueAt("HR", 1, 1);
    }
  }

  @Test
  public void passwordIsSentAndSavedAsTyped() throws Exception {
    Graph_2 gr = Program.start();
    Path file = Paths.get("DynamicReverseEngine_connect.pl");
    String saved = new String(Files.readAllBytes(file));
    Program.disconnect();
    // A separate JDBC session as SCOTT sets HR's password to lower case, so the login only
    // succeeds if the typed case is sent unchanged.
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:xe", "SCOTT", "TIGER");
        Statement s = c.createStatement()) {
      s.execute("ALTER USER HR SET PASSWORD 'hr'");
      try {
        gr.getSObj.jdbTableConn.setValueAt("hr", 1, 1);
        Program.selectConnRow("HR");
        // Queued on the event thread rather than called here, so this thread is not held if a
        // modal refusal dialog opens.
        SwingUtilities.invokeLater(() -> gr.cOra.buttonConnect_actionPerformed(null));
        Program.edt(() -> {}); // runs once connected, or while a refusal's message shows
        assertTrue(gr.cOra.connOra);
        // The rewritten connection file must keep the password in the case it was typed.
        assertTrue(new String(Files.readAllBytes(file)).contains("passw('hr')"));
      } finally {
        // Closes any message dialog a refusal left open before restoring the grid, the file and
        // HR's password.
        for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) w.dispose();
        Program.disconnect();
        gr.getSObj.jdbTableConn.setValueAt("HR", 1, 1);
        Files.write(file, saved.getBytes());
        s.execute("ALTER USER HR SET PASSWORD 'HR'");
      }
    }
  }

  @Test
  public void disconnectIsRefusedWhileADiagramIsOpen() {
    Graph_2 gr = Program.connect("SCOTT");
    // Find draws a diagram of DEPT, so nnodes is positive and disconnect must be refused.
    Program.find("SCOTT", "DEPT", "TABLE");
    assertTrue(gr.panel.nnodes > 0);
    gr.cOra.buttonDisConnect_actionPerformed(null);
    assertEquals("It is necessary previously to close the diagram..", gr.mm.bodyTextArea.getText());
    assertTrue(gr.cOra.connOra);
    // Closing all diagrams lifts the refusal; disconnect then clears connOra, enables Connect
    // again and hides Find and the schema tree.
    gr.treeM.close_all();
    gr.cOra.buttonDisConnect_actionPerformed(null);
    assertFalse(gr.cOra.connOra);
    assertTrue(gr.cOra.buttonConnect.isEnabled());
    assertFalse(gr.buttonFind.isVisible());
    assertFalse(gr.getSObj.jScrollPaneTree.isVisible());
  }
}
