/*
 * Drives the popup menu of diagram nodes and edges (InfObj) on diagrams drawn from a SCOTT
 * connection. A test first draws a diagram with find. act then sets the picked node or edge, shows
 * the menu, walks its tree by caption prefixes and runs the chosen entry on the event thread, as a
 * double-click does. Results are read back from the panel's node and edge lists through node and
 * linked, from the grids and editors the entries open, or from the main text area. The colour and
 * font entries have their own helpers: one opens a frame that holds a chooser panel, and the other
 * blocks in a modal dialog.
 */
package Graph;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The node and edge menus of the graph (InfObj): each entry opened as a double-click on it does. */
public class NodeMenuTest {
  /**
   * Replaced by every find or connect, so every helper works on the newest diagram; it is static
   * so that the static helpers can reach it.
   */
  static Graph_2 gr;

  /** Connects as SCOTT and draws the diagram of one object, as Find does. */
  private static void find(String name, String type) {
    gr = Program.connect("SCOTT");
    Program.find("SCOTT", name, type);
  }

  private static Node node(String own, String lbl) {
    // A linear scan over the first nnodes entries of vnode; it returns null when nothing matches,
    // which the delete test relies on.
    for (int i = 0; i < gr.panel.nnodes; i++) {
      Node n = (Node) gr.panel.vnode.get(i);
      // For column, partition and field nodes, own is the name of the table or type that holds
      // them, as node("EMP", "SAL") shows.
      if (n.own.equals(own) && n.lbl.equals(lbl)) return n;
    }
    return null;
  }

  /** Whether an edge runs from node own.lbl to node own.lbl. */
  private static boolean linked(String from, String to) {
    for (int i = 0; i < gr.panel.nedges; i++) {
      Edge e = (Edge) gr.panel.vedge.get(i);
      // Edge ends are indexes into vnode, so each end's name is rebuilt as own.lbl; direction
      // matters, and an edge from b to a does not count.
      Node a = (Node) gr.panel.vnode.get(e.from), b = (Node) gr.panel.vnode.get(e.to);
      if ((a.own + "." + a.lbl).equals(from) && (b.own + "." + b.lbl).equals(to)) return true;
    }
    return false;
  }

  private static DefaultMutableTreeNode entry(DefaultMutableTreeNode t, String caption) {
    // Matches by prefix, so a caption may carry text after the part a test names; the first
    // matching child wins.
    for (int i = 0; i < t.getChildCount(); i++)
      if (t.getChildAt(i).toString().startsWith(caption)) return (DefaultMutableTreeNode) t.getChildAt(i);
    throw new AssertionError("no entry " + caption);
  }

  /** Opens the menu of node n (or of edge e, n being the picked node, if any) and double-clicks the entry. */
  private static void act(Node n, Edge e, String... path) {
    InfObj inf = gr.panel.inf;
    gr.panel.x = gr.panel.y = -9999; // the pointer is off the nodes, so hovering picks none
    // The node the menu acts on; it is null for the edge tests.
    gr.panel.pick = n;
    inf.edge = e;
    // Mode 2 shows the edge menu for e and mode 0 the node menu for the picked node.
    Program.edt(() -> inf.showMenu(0, 0, e == null ? 0 : 2));
    DefaultMutableTreeNode t = inf.top;
    // One level per caption, so a scope such as ..this object only is reached through its parent
    // entry Set color...
    for (String s : path) t = entry(t, s);
    inf.treeNode = t;
    // Runs the selected tree node's action; every entry tested is expected to hide the menu
    // afterwards.
    Program.edt(inf::getActionTree);
    assertFalse(inf.isVisible());
  }

  /** The newest showing window of the class. */
  private static <T extends Window> T opened(Class<T> c) {
    T last = null;
    // Keeps the last showing match in the order Window.getWindows returns them.
    for (Window w : Window.getWindows()) if (c.isInstance(w) && w.isShowing()) last = c.cast(w);
    assertNotNull(c.getSimpleName() + " not opened", last);
    return last;
  }

  private static void close(Window w) {
    // A closing event rather than dispose, so the window's own close handling runs; the
    // unsaved-edits test depends on this to reach its prompt.
    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
  }

  /** Row 0 of a grid, cells joined by |; the grid must be read-only (no menu bar) and is closed. */
  private static String readOnlyRow(InfObjGrid g) {
    // Read-only grids have no menu bar, so an editable grid fails here before anything is read.
    assertNull(g.getJMenuBar());
    StringBuilder s = new StringBuilder();
    // Each cell of row 0 is followed by |, with a null cell printed as null, so the information
    // row of EMP begins SCOTT|EMP|null|TABLE|.
    for (int c = 0; c < g.jdbTable.getColumnCount(); c++) s.append(g.jdbTable.getValueAt(0, c)).append('|');
    close(g);
    return s.toString();
  }

  private static String editorText(int mode) {
    InfObjEdit ed = opened(InfObjEdit.class);
    // fl is the editor's mode: the tests expect 2 after Show DDL, 0 for view source and 5 for Java
    // source.
    assertEquals(mode, ed.fl);
    String s = ed.jTextArea.getText();
    close(ed);
    return s;
  }

  @Test
  public void nodeMenuOpensExpandedButColorAndFont() {
    find("EMP", "TABLE");
    InfObj inf = gr.panel.inf;
    gr.panel.pick = node("SCOTT", "EMP");
    // Shown outside act so that the tree's expansion can be checked before any entry runs.
    inf.showMenu(0, 0, 0);
    assertTrue(inf.isVisible());
    assertTrue(inf.jTree.isExpanded(new TreePath(entry(inf.top, "Delete from the diagram..").getPath())));
    assertTrue(inf.jTree.isExpanded(new TreePath(entry(inf.top, "Search of communications..").getPath())));
    assertFalse(inf.jTree.isExpanded(new TreePath(entry(inf.top, "Set color..").getPath())));
    assertFalse(inf.jTree.isExpanded(new TreePath(entry(inf.top, "Set font..").getPath())));
    inf.setVisible(false);
  }

  @Test
  public void setSynonymIsShownAndBlankClearsIt() {
    find("EMP", "TABLE");
    Node emp = node("SCOTT", "EMP");
    act(emp, null, "Set synonym object..");
    setNodeSynonym d = opened(setNodeSynonym.class);
    // The surrounding spaces are expected to be trimmed before the synonym is stored.
    d.jTextField.setText(" Staff ");
    d.jbutton_mouseReleased(null);
    assertEquals("Staff", emp.synonym);
    act(emp, null, "Set synonym object..");
    d = opened(setNodeSynonym.class);
    // Reopening the dialog shows the stored synonym.
    assertEquals("Staff", d.jTextField.getText());
    // A blank entry clears the synonym to null; an empty string is not stored.
    d.jTextField.setText(" ");
    d.jbutton_mouseReleased(null);
    assertNull(emp.synonym);
  }

  @Test
  public void informationAndCommentOfTableAndColumnInReadOnlyGrids() {
    find("EMP", "TABLE");
    Node emp = node("SCOTT", "EMP");
    act(emp, null, "Information about object from..");
    String r = readOnlyRow(opened(InfObjGrid.class));
    // Only the start and the end are fixed; the columns between the type and the status are not
    // checked.
    assertTrue(r, r.startsWith("SCOTT|EMP|null|TABLE|") && r.endsWith("|VALID|"));
    act(emp, null, "Show comment object..");
    assertEquals("SCOTT|EMP|TABLE|Employees of the departments|", readOnlyRow(opened(InfObjGrid.class)));
    // The HR synonym's comment row names SCOTT.EMP, the table it points to.
    act(node("HR", "SCOTT_EMP"), null, "Show comment object.."); // a synonym shows its table's
    assertEquals("SCOTT|EMP|TABLE|Employees of the departments|", readOnlyRow(opened(InfObjGrid.class)));
    // Columns are added first so that the SAL node exists for the column entries below.
    act(emp, null, "Add on diagram Columns table");
    Node sal = node("EMP", "SAL");
    act(sal, null, "Information about object from..");
    r = readOnlyRow(opened(InfObjGrid.class));
    assertTrue(r, r.startsWith("SCOTT|EMP|SAL|NUMBER|"));
    act(sal, null, "Show comment object..");
    assertEquals("SCOTT|EMP|SAL|Monthly salary|", readOnlyRow(opened(InfObjGrid.class)));
  }

  @Test
  public void addColumnsLinksTriggerIndexAndForeignKeyColumns() {
    find("EMP", "TABLE");
    // Adding through the synonym puts EMP's columns under SCOTT.EMP.
    act(node("HR", "SCOTT_EMP"), null, "Add on diagram Columns table"); // a synonym adds its table's
    act(node("SCOTT", "DEPT"), null, "Add on diagram Columns table");
    for (String c : new String[] {"EMPNO", "ENAME", "JOB", "MGR", "HIREDATE", "SAL", "COMM", "DEPTNO"})
      assertTrue(c, linked("SCOTT.EMP", "EMP." + c));
    // Column nodes link onward to what uses them: the trigger for SAL and COMM only, the index for
    // ENAME, the primary key for EMPNO, and DEPT.DEPTNO to EMP.DEPTNO for the foreign key.
    assertTrue(linked("EMP.SAL", "SCOTT.EMP_BIU"));
    assertTrue(linked("EMP.COMM", "SCOTT.EMP_BIU"));
    assertFalse(linked("EMP.JOB", "SCOTT.EMP_BIU"));
    assertTrue(linked("EMP.ENAME", "SCOTT.EMP_ENAME_IX"));
    assertTrue(linked("EMP.EMPNO", "SCOTT.PK_EMP"));
    assertTrue(linked("DEPT.DEPTNO", "EMP.DEPTNO"));
  }

  @Test
  public void addColumnsLinksColumnsToTheirObjectTypes() {
    find("CUSTOMERS", "TABLE");
    act(node("SCOTT", "CUSTOMERS"), null, "Add on diagram Columns table");
    // Each object-typed column gets an edge from its type node.
    assertTrue(linked("SCOTT.ADDRESS_T", "CUSTOMERS.ADDRESS"));
    assertTrue(linked("SCOTT.PHONE_LIST_T", "CUSTOMERS.PHONES"));
  }

  @Test
  public void addPartitionsGivesOneNodePerPartition() {
    find("SALES", "TABLE");
    act(node("SCOTT", "SALES"), null, "Add on diagram Partition table");
    for (String p : new String[] {"SALES_2023", "SALES_2024", "SALES_MAX"}) {
      assertTrue(p, linked("SCOTT.SALES", "SALES." + p));
      // Partition nodes are marked through flagPMD.
      assertEquals("Partition", node("SALES", p).flagPMD);
    }
  }

  @Test
  public void addFieldsOfObjectTypeGivesAttributesAndMethods() {
    find("ADDRESS_T", "TYPE");
    Node t = node("SCOTT", "ADDRESS_T");
    // The node of a type has titl TYPE_OBJECT, not the TYPE passed to find.
    assertEquals("TYPE_OBJECT", t.titl);
    act(t, null, "Add on diagram fields object type");
    // Attributes are flagged FieldType and methods MethodType.
    for (String a : new String[] {"STREET", "CITY", "ZIP"}) assertEquals("FieldType", node("ADDRESS_T", a).flagPMD);
    for (String m : new String[] {"FULL_ADDRESS", "SORT_KEY"}) assertEquals("MethodType", node("ADDRESS_T", m).flagPMD);
    assertTrue(linked("SCOTT.ADDRESS_T", "ADDRESS_T.SORT_KEY"));
  }

  @Test
  public void showDdlAppendsDependentDdl() {
    find("EMP", "TABLE");
    act(node("SCOTT", "EMP"), null, "Show DDL object");
    // The text starts with the table's DDL and then carries the column comments, the indexes and
    // the triggers that depend on the table.
    String s = editorText(2);
    assertTrue(s, s.startsWith("CREATE TABLE \"SCOTT\".\"EMP\""));
    assertTrue(s, s.contains("COMMENT ON COLUMN \"SCOTT\".\"EMP\".\"SAL\" IS 'Monthly salary'"));
    assertTrue(s, s.contains("CREATE INDEX \"SCOTT\".\"EMP_ENAME_IX\" ON \"SCOTT\".\"EMP\" (\"ENAME\")"));
    assertTrue(s, s.contains("CREATE OR REPLACE TRIGGER \"SCOTT\".emp_biu"));
    Program.find("HR", "PROJECTS", "TABLE"); // another owner's table, with its own comment and index
    act(node("HR", "PROJECTS"), null, "Show DDL object");
    s = editorText(2);
    assertTrue(s, s.startsWith("CREATE TABLE \"HR\".\"PROJECTS\""));
    // The doubled quote is SQL's escape for a single quote inside a literal.
    assertTrue(s, s.contains("COMMENT ON TABLE \"HR\".\"PROJECTS\" IS 'Projects run by SCOTT''s departments'"));
    assertTrue(s, s.contains("CREATE INDEX \"HR\".\"PROJ_NAME_IX\" ON \"HR\".\"PROJECTS\" (\"PROJ_NAME\")"));
  }

  @Test
  public void showDdlOfAPartitionIsItsTables() {
    find("SALES", "TABLE");
    act(node("SCOTT", "SALES"), null, "Add on diagram Partition table");
    // A partition node shows the DDL of its whole table, including the range partition clause.
    act(node("SALES", "SALES_2023"), null, "Show DDL object");
    String s = editorText(2);
    assertTrue(s, s.startsWith("CREATE TABLE \"SCOTT\".\"SALES\""));
    assertTrue(s, s.contains("PARTITION BY RANGE"));
  }

  @Test
  public void editViewSourceOpensInSourceModeAfterADdlEditor() {
    find("EMP_DEPT_V", "VIEW");
    Node v = node("SCOTT", "EMP_DEPT_V");
    act(v, null, "Show DDL object");
    // A DDL editor is opened and closed first, to show that it does not leave the next editor in
    // DDL mode.
    editorText(2);
    act(v, null, "Edit source text view..");
    InfObjEdit ed = opened(InfObjEdit.class);
    // The fourth menu of a source editor is Compile.
    assertEquals(ed.menuCompile, ed.getJMenuBar().getMenu(3));
    assertTrue(editorText(0).startsWith("create or replace \nVIEW EMP_DEPT_V AS SELECT e.empno"));
  }

  @Test
  public void editorClosedWithUnsavedEditsAsksToSaveFirst() throws Exception {
    find("EMP_DEPT_V", "VIEW");
    act(node("SCOTT", "EMP_DEPT_V"), null, "Edit source text view..");
    InfObjEdit ed = opened(InfObjEdit.class);
    // Appending text makes the editor unsaved, so closing it prompts.
    ed.jTextArea.append(" -- edited");
    assertEquals("Save changes?", Program.dialogText(() -> close(ed)));
    assertTrue(ed.isShowing()); // the prompt closed unanswered, as Cancel, keeps the edits
    assertTrue(ed.jTextArea.getText().endsWith(" -- edited"));
    ed.dirty = false; // as No
    close(ed);
    // Once nothing is left unsaved, the closing event disposes the window, so it is no longer
    // displayable.
    assertFalse(ed.isDisplayable());
  }

  @Test
  public void compileStartShowsTheErrorOfTheRefusedBlock() {
    find("EMP_DEPT_V", "VIEW");
    Node v = node("SCOTT", "EMP_DEPT_V");
    act(v, null, "Edit source text view..");
    InfObjEdit ed = opened(InfObjEdit.class);
    // Compile is called directly; the database refuses the block with a No PL/SQL error, the error
    // shows in the main text area, and the node stays valid.
    ed.jMenuItemOK_actionPerformed(null);
    assertTrue(gr.mm.bodyTextArea.getText().contains("No PL/SQL"));
    assertTrue(v.valid);
    close(ed);
  }

  @Test
  public void showJavaSourceShowsTheErrorOfTheRefusedBlock() {
    find("Hello", "JAVA CLASS");
    act(node("SCOTT", "Hello"), null, "Show source text java..");
    // When the Java source cannot be read, the exception text becomes the editor's contents.
    String s = editorText(5);
    assertTrue(s, s.startsWith("Exception openJavaSource(Hello).. java.sql.SQLException: No PL/SQL"));
  }

  /** Picks a colour in the colour window the entry opens, and presses its OK. */
  private static void color(Node n, String scope, Color c) {
    act(n, null, "Set color..", scope);
    // The entry opens an mFrame whose first content component is the setColor panel; c becomes the
    // node's background and t its foreground.
    setColor sc = (setColor) opened(mFrame.class).getContentPane().getComponent(0);
    sc.c = c;
    sc.t = Color.BLACK;
    sc.okSetColor();
  }

  @Test
  public void setColorForObjectTypeOwnerCheckedAndUnchecked() {
    find("EMP", "TABLE");
    Node emp = node("SCOTT", "EMP"), dept = node("SCOTT", "DEPT"), trg = node("SCOTT", "EMP_BIU"),
        syn = node("HR", "SCOTT_EMP");
    // All nodes are unchecked except the trigger, so the checked and unchecked scopes split the
    // diagram in a known way.
    for (int i = 0; i < gr.panel.nnodes; i++) ((Node) gr.panel.vnode.get(i)).fixed = false;
    trg.fixed = true;
    color(emp, "..this object only", Color.RED);
    // Colours are stored as lower-case #rrggbb strings, and a node that was never coloured holds
    // -1.
    assertEquals("#ff0000", emp.sBColor);
    assertEquals("#000000", emp.sFColor);
    assertEquals("-1", dept.sBColor);
    color(emp, "..objects only of this type", Color.GREEN);
    // The type scope reaches DEPT, another table, but not the trigger.
    assertEquals("#00ff00", dept.sBColor);
    assertEquals("-1", trg.sBColor);
    color(syn, "..objects only of this owner", Color.BLUE);
    assertEquals("#0000ff", syn.sBColor);
    // The owner scope, run from the HR synonym, leaves SCOTT's EMP green.
    assertEquals("#00ff00", emp.sBColor);
    color(emp, "..objects checked only", Color.WHITE);
    // The checked scope colours only the trigger, even though the menu was opened on the unchecked
    // EMP.
    assertEquals("#ffffff", trg.sBColor);
    assertEquals("#00ff00", emp.sBColor);
    color(emp, "..objects unchecked only", Color.GRAY);
    assertEquals("#808080", emp.sBColor);
    assertEquals("#ffffff", trg.sBColor);
  }

  private static JSpinner spinner(Container c) {
    for (Component k : c.getComponents()) {
      // Depth-first search for the first spinner in the component tree; a branch that holds one is
      // searched a second time to return it, and the result is null when there is none.
      if (k instanceof JSpinner s) return s;
      if (k instanceof Container d && spinner(d) != null) return spinner(d);
    }
    return null;
  }

  /** Sets the size in the modal font dialog the entry opens, and presses its OK. */
  private static void font(Node n, String scope, int size) throws Exception {
    // The modal dialog blocks the thread that shows it, so act runs on a thread of its own while
    // this one looks for the dialog.
    Thread t = new Thread(() -> act(n, null, "Set font..", scope));
    t.start();
    JOptionPane p = null;
    // Polls up to 100 times at 100 ms for a showing dialog whose first content component is a
    // JOptionPane.
    for (int i = 0; i < 100 && p == null; i++) {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w instanceof JDialog d && w.isShowing() && d.getContentPane().getComponent(0) instanceof JOptionPane o) p = o;
    }
    JOptionPane o = p;
    Thread.sleep(300); // the pane resets its value when the shown dialog's event comes through
    SwingUtilities.invokeAndWait(() -> {
      // Choosing OK closes the dialog and lets act return; the join then waits up to 10 s for it.
      spinner(o).setValue(size);
      o.setValue(JOptionPane.OK_OPTION);
    });
    t.join(10000);
  }

  @Test
  public void setFontForObjectTypeOwnerCheckedAndUnchecked() throws Exception {
    find("EMP", "TABLE");
    Node emp = node("SCOTT", "EMP"), dept = node("SCOTT", "DEPT"), trg = node("SCOTT", "EMP_BIU"),
        syn = node("HR", "SCOTT_EMP");
    for (int i = 0; i < gr.panel.nnodes; i++) ((Node) gr.panel.vnode.get(i)).fixed = false;
    trg.fixed = true;
    font(emp, "..this object only", 20);
    // Font sizes follow the same scopes and the same checked trigger as the colour test, and a
    // node that was never given a font keeps ft null.
    assertEquals(20, emp.ft.getSize());
    assertNull(dept.ft);
    font(emp, "..objects only of this type", 21);
    assertEquals(21, dept.ft.getSize());
    assertNull(trg.ft);
    font(syn, "..objects only of this owner", 22);
    assertEquals(22, syn.ft.getSize());
    assertEquals(21, emp.ft.getSize());
    font(emp, "..objects checked only", 23);
    assertEquals(23, trg.ft.getSize());
    assertEquals(21, emp.ft.getSize());
    font(emp, "..objects unchecked only", 24);
    assertEquals(24, emp.ft.getSize());
    assertEquals(23, trg.ft.getSize());
  }

  @Test
  public void deleteObjectAllOfItsTypeAndAllOfItsOwner() {
    find("EMP", "TABLE");
    // Only the trigger goes; the package next to it stays.
    act(node("SCOTT", "EMP_BIU"), null, "Delete from the diagram..", ".this object only");
    assertNull(node("SCOTT", "EMP_BIU"));
    assertNotNull(node("SCOTT", "EMP_PKG"));
    // The type scope, run from the primary key, removes every index, EMP_ENAME_IX among them.
    act(node("SCOTT", "PK_EMP"), null, "Delete from the diagram..", ".objects all same type");
    assertNull(node("SCOTT", "EMP_ENAME_IX"));
    act(node("HR", "SCOTT_EMP"), null, "Delete from the diagram..", ".objects all same owner");
    assertNull(node("HR", "DEPT_STAFF_V"));
    for (int i = 0; i < gr.panel.nnodes; i++) {
      Node n = (Node) gr.panel.vnode.get(i);
      // After deletion the remaining nodes are expected to be renumbered so that intNode equals
      // the position, and every edge end must still index a remaining node.
      assertEquals(i, n.intNode);
      assertFalse(n.titl.equals("INDEX") || n.own.equals("HR"));
    }
    for (int i = 0; i < gr.panel.nedges; i++) {
      Edge e = (Edge) gr.panel.vedge.get(i);
      assertTrue(e.from < gr.panel.nnodes && e.to < gr.panel.nnodes);
    }
    // An edge between two remaining nodes is kept.
    assertTrue(linked("SCOTT.EMP", "SCOTT.EMP_DEPT_V"));
  }

  @Test
  public void levelEdgeRightClickedWithNoNodePickedShowsInfoAndSetsTheLine() {
    find("EMP", "TABLE");
    Edge e = null;
    for (int i = 0; i < gr.panel.nedges; i++) {
      Edge k = (Edge) gr.panel.vedge.get(i);
      // The last edge whose to end is the MLOG$_EMP node.
      if (((Node) gr.panel.vnode.get(k.to)).lbl.equals("MLOG$_EMP")) e = k;
    }
    Node from = (Node) gr.panel.vnode.get(e.from), to = (Node) gr.panel.vnode.get(e.to);
    InfObj inf = gr.panel.inf;
    inf.edge = null;
    Program.edt(() -> { // both ends dragged level, then a right-click between them
      from.x = 200;
      to.x = 600;
      from.y = to.y = 1500;
      gr.p_update();
      gr.panel.pick = null;
      // Nothing is picked, and the pointer at x 400 lies midway between the ends at x 200 and x
      // 600 on y 1500, so only the edge can be under it.
      gr.panel.x = 400;
      gr.panel.y = 1500;
      gr.panel.rightClickMouseMenu(1);
    });
    assertSame(e, inf.edge);
    assertTrue(inf.isVisible());
    act(null, e, "Show edge info..");
    // The row shows the owner and label of the edge's MLOG$_EMP end.
    assertEquals("SCOTT|MLOG$_EMP|", readOnlyRow(opened(InfObjGrid.class)));
    act(null, e, "Type line..", "..dash line");
    // Dash sets lineType to 1 and solid sets it to 0.
    assertEquals(1, e.lineType);
    act(null, e, "Type line..", "..solid line");
    assertEquals(0, e.lineType);
  }

  @Test
  public void arrowWithoutAnEdgeIsDrawnAndPutsTheColourBack() {
    gr = Program.connect("SCOTT");
    BufferedImage im = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
    Graphics g = im.getGraphics();
    g.setColor(Color.GREEN);
    // No edge is passed, so the test expects the panel's line colour along y 50, sampled at x 20.
    new Arrow(g, gr.panel, gr).drawArrow(0, 50, 99, 50, 0, false, null);
    assertEquals(Color.decode(gr.panel.panellinecolor).getRGB(), im.getRGB(20, 50));
    // The colour set on the Graphics before the call is put back afterwards.
    assertEquals(Color.GREEN, g.getColor());
  }
}
