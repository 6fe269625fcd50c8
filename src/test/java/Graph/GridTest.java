/*
 * Opens the data grid of objects drawn by Find through the node's popup menu, then checks what it
 * writes to the database. The menu() helper sets the picked node, shows its menu, selects the
 * entry by caption and runs it on the event thread. It then returns an InfObjGrid that was not
 * shown before. Database state is read back by one() and exec(), each on a new JDBC connection as
 * SCOTT, so they see committed data only, not the grid's own session. Tests that change rows or
 * LOBs restore them in finally and close the grid with saveAndExit.
 */
package Graph;

import static Graph.Program.edt;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** The node menu's data grid (InfObjGrid): its menus, column frames and LOB buttons, on the sample tables. */
public class GridTest {
  /**
   * Set by diagram(); the node and menu helpers read its panel.
   */
  Graph_2 gr;

  /** A new diagram of the object, as Find draws it. */
  void diagram(String owner, String name, String type) {
    gr = Program.connect("SCOTT");
    Program.find(owner, name, type);
  }

  Node node(String own, String lbl, String titl) {
    // Searches the first nnodes entries and fails with the wanted owner, label and type instead of
    // returning null.
    for (int i = 0; i < gr.panel.nnodes; i++) {
      Node n = (Node) gr.panel.vnode.get(i);
      if (n.own.equals(own) && n.lbl.equals(lbl) && n.titl.equals(titl)) return n;
    }
    throw new AssertionError("no node " + own + "." + lbl + " " + titl);
  }

  /** Double-clicks the entry of the node's menu; returns the grid window it opens, if any. */
  InfObjGrid menu(Node n, String caption) {
    InfObj inf = gr.panel.inf;
    // The menu acts on the panel's pick, so the node is set before showMenu.
    gr.panel.pick = n;
    Program.edt(() -> inf.showMenu(0, 0, 0));
    for (Enumeration<?> e = inf.top.depthFirstEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode t = (DefaultMutableTreeNode) e.nextElement();
      // If captions repeat, the last match in depth-first order is kept.
      if (t.toString().equals(caption)) inf.treeNode = t;
    }
    // The windows open before the action, so only a grid the action shows is returned.
    List<Window> old = List.of(Window.getWindows());
    Program.edt(inf::getActionTree);
    for (Window w : Window.getWindows())
      if (w instanceof InfObjGrid && w.isShowing() && !old.contains(w)) return (InfObjGrid) w;
    return null;
  }

  InfObjGrid grid(Node n) {
    // The first caption of iMenu2L opens the node's data grid.
    return menu(n, gr.panel.inf.iMenu2L[0]);
  }

  static Connection fresh() throws Exception {
    return DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:xe", "SCOTT", "TIGER");
  }

  /** The first value of the query, read in a new connection (LOBs as byte[] or String). */
  static Object one(String sql) throws Exception {
    try (Connection c = fresh(); ResultSet r = c.createStatement().executeQuery(sql)) {
      r.next();
      Object o = r.getObject(1);
      // A Blob becomes a byte array and a Clob a string, read from position 1 as JDBC counts.
      return o instanceof Blob b ? b.getBytes(1, (int) b.length()) : o instanceof Clob k ? k.getSubString(1, (int) k.length()) : o;
    }
  }

  static void exec(String sql) throws Exception {
    try (Connection c = fresh()) {
      c.createStatement().executeUpdate(sql);
    }
  }

  static List<Object> column(InfObjGrid g, String name) {
    List<Object> l = new ArrayList<>();
    // getColumnIndex finds the column by its identifier in view order and throws if no column has
    // that name.
    int c = g.jdbTable.getColumnModel().getColumnIndex(name);
    for (int r = 0; r < g.jdbTable.getRowCount(); r++) l.add(g.jdbTable.getValueAt(r, c));
    return l;
  }

  /** Clicks the row whose DEPTNO is d, as a user selects it. */
  static int select(InfObjGrid g, int d) {
    // Oracle NUMBER values come back as BigDecimal, so the key is compared as a BigDecimal.
    int r = column(g, "DEPTNO").indexOf(new BigDecimal(d));
    g.jdbTable.setRowSelectionInterval(r, r);
    return r;
  }

  @Test
  public void saveWritesInsertedChangedAndDeletedRows() throws Exception {
    diagram("SCOTT", "DEPT", "TABLE");
    InfObjGrid g = grid(node("SCOTT", "DEPT", "TABLE"));
    try {
      // The default query selects rowid first, so column 0 is ROWID, DEPTNO is 1, DNAME 2 and LOC
      // 3.
      assertEquals("select rowid, t.* from SCOTT.DEPT t", g.jdbTextField.getText());
      // Changes LOC of the DEPTNO 40 row; an inserted row then gets 50 and TEST.
      edt(() -> g.jdbTable.setValueAt("PARIS", select(g, 40), 3));
      edt(() -> g.menuInsRow_actionPerformed(null));
      int r = g.jdbTable.getSelectedRow();
      edt(() -> g.jdbTable.setValueAt(new BigDecimal(50), r, 1));
      edt(() -> g.jdbTable.setValueAt("TEST", r, 2));
      // One save writes both the update and the insert, and a fresh session sees both.
      edt(() -> g.menuSave_actionPerformed(null));
      assertEquals("Save changes,OK", gr.mm.bodyTextArea.getText());
      assertEquals("PARIS", one("select loc from dept where deptno = 40"));
      assertEquals("TEST", one("select dname from dept where deptno = 50"));
      // Refresh reloads the rows from the database, with the saved LOC.
      edt(() -> g.menuRefresh_actionPerformed(null));
      assertEquals("PARIS", g.jdbTable.getValueAt(select(g, 40), 3));
      select(g, 50);
      // Deleting row 50 and changing row 40 again, then saving, writes both changes.
      edt(() -> g.menuDelRow_actionPerformed(null));
      edt(() -> g.jdbTable.setValueAt("VIENNA", select(g, 40), 3));
      edt(() -> g.menuSave_actionPerformed(null));
      assertEquals("VIENNA", one("select loc from dept where deptno = 40"));
      assertEquals(0L, one("select count(*) from dept where deptno = 50"));
    } finally {
      // Puts DEPT back: row 50 removed and LOC of row 40 set to VIENNA.
      edt(g::saveAndExit);
      exec("delete from dept where deptno = 50");
      exec("update dept set loc = 'VIENNA' where deptno = 40");
    }
  }

  @Test
  public void rowCommandsWorkOnTheGridAndRefreshDropsUnsavedEdits() throws Exception {
    diagram("SCOTT", "DEPT", "TABLE");
    InfObjGrid g = grid(node("SCOTT", "DEPT", "TABLE"));
    // Four sample rows: at-last selects row 3, and an insert there adds a fifth.
    edt(() -> g.menuAtLast_actionPerformed(null));
    assertEquals(3, g.jdbTable.getSelectedRow());
    edt(() -> g.menuInsRow_actionPerformed(null));
    edt(() -> g.menuCopyPrev_actionPerformed(null));
    assertEquals(5, g.jdbTable.getRowCount());
    // The new row sits at index 3 and copy-previous fills it from row 2, leaving its ROWID null.
    assertEquals(g.jdbTable.getValueAt(2, 2), g.jdbTable.getValueAt(3, 2));
    assertNull(g.jdbTable.getValueAt(3, 0));
    // Cancel drops the unposted insert, back to four rows.
    edt(() -> g.menuCancelChange_actionPerformed(null));
    assertEquals(4, g.jdbTable.getRowCount());
    edt(() -> g.menuAtFirst_actionPerformed(null));
    assertEquals(0, g.jdbTable.getSelectedRow());
    edt(() -> g.jdbTable.setValueAt("X", 0, 3));
    // A posted change survives cancel, but refresh reloads the stored value, since nothing was
    // saved.
    edt(() -> g.menuPostChange_actionPerformed(null));
    edt(() -> g.menuCancelChange_actionPerformed(null));
    assertEquals("X", g.jdbTable.getValueAt(0, 3));
    edt(() -> g.menuRefresh_actionPerformed(null));
    assertEquals(one("select loc from dept where rowid = '" + g.jdbTable.getValueAt(0, 0) + "'"), g.jdbTable.getValueAt(0, 3));
    edt(g::saveAndExit);
  }

  @Test
  public void sqlAreaRefreshShowsTheNewQuery() throws Exception {
    diagram("SCOTT", "EMP", "TABLE");
    InfObjGrid g = grid(node("SCOTT", "EMP", "TABLE"));
    g.jdbTextField.setText("select rowid, t.ename from SCOTT.EMP t where deptno = 10 order by ename");
    // Runs the edited query from the SQL field; the grid then holds only its rows and columns.
    edt(() -> g.jButtonSql_mousePressed(null));
    assertEquals(List.of("BRUNO", "HARRIS"), column(g, "ENAME"));
    edt(g::saveAndExit);
  }

  @Test
  public void viewSynonymAndPartitionOpenGridsOfTheirRows() throws Exception {
    diagram("SCOTT", "EMP_DEPT_V", "VIEW");
    InfObjGrid g = grid(node("SCOTT", "EMP_DEPT_V", "VIEW"));
    // Six EMP rows reach the grid through the view, and also through HR's synonym, opened as a
    // query on SCOTT.EMP.
    assertEquals(6, g.jdbTable.getRowCount());
    edt(g::saveAndExit);
    diagram("HR", "SCOTT_EMP", "SYNONYM");
    g = grid(node("HR", "SCOTT_EMP", "SYNONYM"));
    assertEquals("select rowid, t.* from SCOTT.EMP t", g.jdbTextField.getText());
    assertEquals(6, g.jdbTable.getRowCount());
    edt(g::saveAndExit);
    diagram("SCOTT", "SALES", "TABLE");
    // The iMenu9L entry draws SALES's partitions, found by owner SALES and type TABLE PARTITION;
    // the 2023 partition holds one row.
    menu(node("SCOTT", "SALES", "TABLE"), gr.panel.inf.iMenu9L[0]);
    g = grid(node("SALES", "SALES_2023", "TABLE PARTITION"));
    assertEquals(List.of(new BigDecimal(1)), column(g, "SALE_ID"));
    edt(g::saveAndExit);
  }

  @Test
  public void codeObjectsOpenTheirSourceAndIndexSequenceAReadOnlyGrid() throws Exception {
    // Source is joined in line order from ALL_SOURCE; a trigger's comes from ALL_TRIGGERS'
    // description and body.
    String src = "select listagg(text, '') within group (order by line) from all_source where type = '";
    String[][] objs = {{"RAISE_SAL", "PROCEDURE"}, {"GET_DNAME", "FUNCTION"}, {"EMP_PKG", "PACKAGE"},
        {"EMP_PKG", "PACKAGE BODY"}, {"EMP_BIU", "TRIGGER"}};
    for (String[] o : objs) {
      diagram("SCOTT", o[0], o[1]);
      List<Window> old = List.of(Window.getWindows());
      // For code objects the grid entry opens a source editor, whose text is create or replace
      // followed by the source.
      grid(node("SCOTT", o[0], o[1]));
      InfObjEdit ed = null;
      for (Window w : Window.getWindows()) if (w instanceof InfObjEdit && !old.contains(w)) ed = (InfObjEdit) w;
      assertEquals("create or replace \n" + one(o[1].equals("TRIGGER")
          ? "select description || trigger_body from all_triggers where trigger_name = 'EMP_BIU'"
          : src + o[1] + "' and name = '" + o[0] + "'"), ed.jTextArea.getText());
      ed.dispose();
    }
    // Sequences and indexes get a grid with the name in column 1, no menu bar and a hidden SQL
    // area.
    for (String[] o : new String[][] {{"EMP_SEQ", "SEQUENCE"}, {"EMP_ENAME_IX", "INDEX"}}) {
      diagram("SCOTT", o[0], o[1]);
      InfObjGrid g = grid(node("SCOTT", o[0], o[1]));
      assertEquals(o[0], g.jdbTable.getValueAt(0, 1));
      assertNull(g.getJMenuBar());
      assertFalse(g.jScrollPane.isVisible());
      edt(g::saveAndExit);
    }
  }

  @Test
  public void pickListColumnEditsThroughTheDropDownOfThePickQuery() throws Exception {
    diagram("SCOTT", "EMP", "TABLE");
    InfObjGrid g = grid(node("SCOTT", "EMP", "TABLE"));
    // The loop waits up to 10 seconds for the modal dialog to show.
    SwingUtilities.invokeLater(() -> g.jButtonAddPick_mousePressed(null)); // opens a modal dialog
    addPickListFrame f = null;
    for (int i = 0; i < 100 && f == null; i++, Thread.sleep(100))
      for (Window w : Window.getWindows()) if (w instanceof addPickListFrame && w.isShowing()) f = (addPickListFrame) w;
    addPickListFrame p = f;
    SwingUtilities.invokeAndWait(() -> {
      p.jComboBox.setSelectedItem("DEPTNO");
      p.jText_pick_col.setText("DEPTNO");
      p.jText_show_cols.setText("DNAME,LOC");
      p.jTextArea_show_sql.setText("select deptno, dname, loc from dept order by deptno");
      // setPickTable stores the pick list and closes the dialog.
      p.setPickTable();
    });
    assertFalse(p.isShowing());
    try {
      edt(() -> g.menuAtFirst_actionPerformed(null));
      // The first row is EMPNO 7001, whose DEPTNO the pick list edits.
      assertEquals(new BigDecimal(7001), g.jdbTable.getValueAt(0, 1));
      SwingUtilities.invokeAndWait(() -> {
        g.jdbTable.editCellAt(0, g.jdbTable.getColumnModel().getColumnIndex("DEPTNO"));
        // The DEPTNO editor is a combo whose items show the pick query's shown columns; item 1
        // reads RESEARCH and OSLO.
        JComboBox<?> b = (JComboBox<?>) g.jdbTable.getEditorComponent();
        assertEquals("RESEARCH  OSLO", b.getItemAt(1));
        b.setSelectedIndex(1); // the choice ends the edit
      });
      edt(() -> g.menuSave_actionPerformed(null));
      // Choosing item 1 stored DEPTNO 20 for 7001; finally sets it back to 10.
      assertEquals(new BigDecimal(20), one("select deptno from emp where empno = 7001"));
    } finally {
      edt(g::saveAndExit);
      exec("update emp set deptno = 10 where empno = 7001");
    }
  }

  /** The component drawing the column's cell in row 1 (not the selected row). */
  static JLabel cell(InfObjGrid g, String col) {
    int c = g.jdbTable.getColumnModel().getColumnIndex(col);
    // prepareRenderer applies what the table sets for that cell, such as colour, font and
    // alignment.
    return (JLabel) g.jdbTable.prepareRenderer(g.jdbTable.getCellRenderer(1, c), 1, c);
  }

  @Test
  public void colorAndFontColumnsAreDrawnAndKeptOnTheNode() throws Exception {
    diagram("SCOTT", "EMP", "TABLE");
    Node n = node("SCOTT", "EMP", "TABLE");
    InfObjGrid g = grid(n);
    // The frames are built without being shown, and their fields are filled directly.
    addColorColumnFrame fc = new addColorColumnFrame(gr, g.jdbTable, n, g);
    fc.jComboBox.setSelectedItem("ENAME");
    fc.jText_back_col.setText("#ff0000"); // as the colour dialog's OK fills them
    fc.jText_fore_col.setText("#00ff00");
    SwingUtilities.invokeAndWait(fc::setColorColumnTable);
    addFontColumnFrame ff = new addFontColumnFrame(gr, g.jdbTable, n, g);
    ff.jComboBox.setSelectedItem("JOB");
    ff.currFont = new Font("Monospaced", Font.BOLD, 17); // as the FontChooser's OK sets it
    ff.jText_alignment_col.setSelectedItem("RIGHT");
    SwingUtilities.invokeAndWait(ff::setFontColumnTable);
    for (int i = 0; i < 2; i++) { // drawn so now and again in the grid opened anew
      InfObjGrid d = g;
      SwingUtilities.invokeAndWait(() -> { // the renderers are shared with painting on the event thread
        JLabel e = cell(d, "ENAME");
        assertEquals(Color.RED, e.getBackground());
        assertEquals(Color.GREEN, e.getForeground());
        JLabel j = cell(d, "JOB");
        assertEquals(new Font("Monospaced", Font.BOLD, 17), j.getFont());
        assertEquals(SwingConstants.RIGHT, j.getHorizontalAlignment());
      });
      edt(g::saveAndExit);
      // The second pass checks that the settings survive closing and reopening, so they are kept
      // on the node.
      if (i == 0) g = grid(n);
    }
  }

  static String layout(InfObjGrid g) {
    String s = "";
    for (int c = 0; c < g.jdbTable.getColumnCount(); c++)
      s += g.jdbTable.getColumnName(c) + " " + g.jdbTable.getColumnModel().getColumn(c).getWidth() + ",";
    return s;
  }

  @Test
  public void columnOrderAndWidthAreKeptOnTheNode() throws Exception {
    diagram("SCOTT", "EMP", "TABLE");
    Node n = node("SCOTT", "EMP", "TABLE");
    InfObjGrid g = grid(n);
    TableColumnModel m = g.jdbTable.getColumnModel();
    SwingUtilities.invokeAndWait(() -> { // drags SAL to the front and its right edge
      // SAL moves to view index 0 and is made the resizing column, so doLayout keeps its new width
      // of 160.
      m.moveColumn(m.getColumnIndex("SAL"), 0);
      g.jdbTable.getTableHeader().setResizingColumn(m.getColumn(0));
      m.getColumn(0).setWidth(160);
      g.jdbTable.doLayout();
    });
    String layout = layout(g);
    assertTrue(layout, layout.startsWith("SAL 160,"));
    edt(g::saveAndExit);
    InfObjGrid g2 = grid(n);
    // validate lays out the reopened grid before its widths are read.
    SwingUtilities.invokeAndWait(() -> g2.validate());
    assertEquals(layout, layout(g2));
    edt(g2::saveAndExit);
  }

  /** The grid of DOCS's column node, which "Add on diagram Columns table" draws. */
  InfObjGrid docsColumn(String col, String type) {
    diagram("SCOTT", "DOCS", "TABLE");
    // The iMenu4L entry draws DOCS's columns as nodes owned by DOCS, typed by column type.
    menu(node("SCOTT", "DOCS", "TABLE"), gr.panel.inf.iMenu4L[0]);
    InfObjGrid g = grid(node("DOCS", col, type));
    assertEquals("ROWID", g.jdbTable.getColumnName(0));
    assertTrue(g.jButtonLOBtoFile.isVisible() && g.jButtonLOBfromFile.isVisible());
    assertEquals(">>", g.jButtonLOBtoFile.getText());
    return g;
  }

  @Test
  public void blobColumnToFileAndFileToBlob() throws Exception {
    InfObjGrid g = docsColumn("BODY", "BLOB");
    String sql = "select body from docs where doc_id = 1";
    // A 70000-byte value with set bytes near both ends shows whether any part is lost or cut.
    byte[] old = (byte[]) one(sql), b = new byte[70000];
    b[1] = 1;
    b[69999] = (byte) 255;
    File f = File.createTempFile("grid", ".BLOB");
    try {
      // The chooser the button opens is answered with f.
      Program.choose(f, () -> g.jButtonLOBtoFile_mousePressed(null));
      assertArrayEquals(old, Files.readAllBytes(f.toPath()));
      Files.write(f.toPath(), b);
      Program.choose(f, () -> g.jButtonLOBfromFile_mousePressed(null));
      assertArrayEquals(b, (byte[]) one(sql));
      assertTrue(gr.cOra.conn.getAutoCommit()); // the shared connection is left as it was
      Program.choose(f, () -> g.jButtonLOBtoFile_mousePressed(null));
      assertArrayEquals(b, Files.readAllBytes(f.toPath()));
    } finally {
      Files.write(f.toPath(), old);
      Program.choose(f, () -> g.jButtonLOBfromFile_mousePressed(null));
      edt(g::saveAndExit);
      f.delete();
    }
    assertArrayEquals(old, (byte[]) one(sql));
  }

  @Test
  public void clobAndXmlColumnsToFileAndFileToColumn() throws Exception {
    for (String[] k : new String[][] {{"NOTES", "CLOB"}, {"META", "XMLTYPE"}}) {
      InfObjGrid g = docsColumn(k[0], k[1]);
      String sql = "select " + k[0] + " from docs where doc_id = 1", old = (String) one(sql),
          v = "<note lang=\"en\">\n  <body>first line\nsecond line</body>\n</note>";
      File f = File.createTempFile("grid", "." + k[1]);
      try {
        Program.choose(f, () -> g.jButtonLOBtoFile_mousePressed(null));
        assertEquals(old, Files.readString(f.toPath()));
        Files.writeString(f.toPath(), v);
        Program.choose(f, () -> g.jButtonLOBfromFile_mousePressed(null));
        assertEquals(v, one(sql));
        // The grid cell shows the new value too.
        assertEquals(v, g.jdbTable.getValueAt(0, 1));
        assertTrue(gr.cOra.conn.getAutoCommit());
        // The file is emptied, so the second export must write the whole value again.
        Files.writeString(f.toPath(), "");
        Program.choose(f, () -> g.jButtonLOBtoFile_mousePressed(null));
        assertEquals(v, Files.readString(f.toPath())); // line breaks kept both ways
      } finally {
        Files.writeString(f.toPath(), old);
        Program.choose(f, () -> g.jButtonLOBfromFile_mousePressed(null));
        edt(g::saveAndExit);
        f.delete();
      }
      assertEquals(old, one(sql));
    }
  }

  @Test
  public void failedFileReadKeepsTheLobAndFreesTheRow() throws Exception {
    for (String[] k : new String[][] {{"NOTES", "CLOB"}, {"BODY", "BLOB"}}) {
      InfObjGrid g = docsColumn(k[0], k[1]);
      String sql = "select " + k[0] + " from docs where doc_id = 1";
      Object old = one(sql);
      File f = File.createTempFile("grid", "." + k[1]);
      // Deleting the temporary file leaves a name whose read must fail.
      f.delete(); // the chosen file cannot be read
      try {
        Program.choose(f, () -> g.jButtonLOBfromFile_mousePressed(null));
        assertTrue(gr.mm.bodyTextArea.getText(), gr.mm.bodyTextArea.getText().startsWith("Error"));
        assertTrue(gr.cOra.conn.getAutoCommit());
        // An update from another session would wait on a row lock, so its return shows the row was
        // freed.
        exec("update docs set " + k[0] + " = " + k[0] + " where doc_id = 1"); // not locked
        assertTrue(Objects.deepEquals(old, one(sql)));
      } finally {
        edt(g::saveAndExit);
      }
    }
  }

  @Test
  public void failedSqlAreaQueryLeavesTheGridOnItsDataSet() throws Exception {
    diagram("SCOTT", "DEPT", "TABLE");
    InfObjGrid g = grid(node("SCOTT", "DEPT", "TABLE"));
    g.jdbTextField.setText("select rowid, t.* from SCOTT.DEPTT t");
    edt(() -> g.jButtonSql_mousePressed(null));
    // The misspelt table makes the query fail; an insert afterwards must keep the view's and the
    // data set's row counts equal.
    assertTrue(gr.mm.bodyTextArea.getText(), gr.mm.bodyTextArea.getText().startsWith("Exception.. 1"));
    edt(() -> g.menuInsRow_actionPerformed(null));
    assertEquals(g.jdbTable.getDataSet().getRowCount(), g.jdbTable.getRowCount());
    edt(() -> g.menuCancelChange_actionPerformed(null));
    edt(g::saveAndExit);
  }

  @Test
  public void lobButtonsNeedARowidColumnAndASelectedRow() throws Exception {
    InfObjGrid g = docsColumn("NOTES", "CLOB");
    // With no row selected, the LOB export is refused.
    edt(() -> g.jdbTable.clearSelection());
    edt(() -> g.jButtonLOBtoFile_mousePressed(null));
    assertEquals("Column ROWID not defined of this row..", gr.mm.bodyTextArea.getText());
    // A query without ROWID leaves the buttons no way to find the row, so the import is refused.
    g.jdbTextField.setText("select t.NOTES from SCOTT.DOCS t");
    edt(() -> g.jButtonSql_mousePressed(null));
    edt(() -> g.jButtonLOBfromFile_mousePressed(null));
    assertEquals("Column ROWID not found in result table.. Add ROWID to query..", gr.mm.bodyTextArea.getText());
    edt(g::saveAndExit);
  }
}
