/*
 * Integration tests that drive one running Graph_2 program, connected as SCOTT, through object and
 * dependency search. Each test first calls connect(), which resets the object tree, the name
 * filter and the open diagrams. It then selects types in the owner/type tree (gr.jTree) and
 * objects in the object tree (getSObj.jTree), starts a search on the event thread, and checks the
 * drawn diagram through node() and edges() and the history list through lastHistory(). Program
 * hands every test the same Graph_2, so state left by one test is seen by the next unless
 * connect() clears it. Cross references and hover text come from the panel's own thread, so those
 * tests poll with sleeps.
 */
package Graph;

import static Graph.Program.edt;
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** Object search, dependency search (FindDep), cross references, search from a node, hover comment. */
public class SearchTest {
  /**
   * Set by connect() at the start of each test; all helpers below read it, so they must not run
   * before connect().
   */
  static Graph_2 gr;

  /** Connects as SCOTT with SCOTT's objects in the object tree, no diagram and no name filter. */
  private static void connect() throws Exception {
    // Program.connect reuses the one program and only reconnects when not connected or connected
    // as another user, so the steps below do the per-test reset.
    gr = Program.connect("SCOTT");
    edt(() -> {
      gr.treeM.close_all();
      // getSqlObjects leaves SCOTT's object query in dat.nameobject; putting that query back into
      // the text field and pressing the button rebuilds the tree, undoing any query an earlier
      // test left there.
      gr.dat.getSqlObjects("SCOTT");
      gr.getSObj.jdbTextField.setText(gr.dat.nameobject);
      gr.getSObj.jButton_actionPerformed(null);
    });
    // Cleared so FindDep builds no name condition; the "(none)" case of
    // nameFilterNarrowsWhatIsFound shows this gives a null sFilterCrossName.
    gr.textField_filter.setText("");
    gr.combo_filter.setSelectedItem("(none)");
  }

  /** Selects the object tree's leaf owner > type > name, as a click does. */
  private static DefaultMutableTreeNode selectLeaf(String owner, String type, String name) {
    // The loop re-reads getRowCount, so rows added by expanding row i are expanded later in the
    // same pass, opening both the owner and the type levels.
    for (int i = 0; i < gr.getSObj.jTree.getRowCount(); i++) gr.getSObj.jTree.expandRow(i);
    for (int i = 0; i < gr.getSObj.jTree.getRowCount(); i++) {
      TreePath p = gr.getSObj.jTree.getPathForRow(i);
      // A path of 4 is root > owner > type > name, so only leaves match, never owner or type
      // folders.
      if (p.getPathCount() == 4 && p.getPathComponent(1).toString().equals(owner)
          && p.getPathComponent(2).toString().equals(type) && p.getPathComponent(3).toString().equals(name)) {
        // setSelectionRow replaces the selection, so Find sees this leaf only.
        gr.getSObj.jTree.setSelectionRow(i);
        return (DefaultMutableTreeNode) p.getLastPathComponent();
      }
    }
    throw new AssertionError("no leaf " + name);
  }

  /**
   * Returns the first node whose owner, label and title all match; column nodes use the table as
   * own and the data type as titl, as in node("EMP", "SAL", "NUMBER").
   */
  private static Node node(String own, String lbl, String titl) {
    for (int i = 0; i < gr.panel.nnodes; i++) {
      Node n = (Node) gr.panel.vnode.get(i);
      if (n.own.equals(own) && n.lbl.equals(lbl) && n.titl.equals(titl)) return n;
    }
    throw new AssertionError("no node " + own + "." + lbl + " " + titl);
  }

  /** The diagram's edges as "OWNER.NAME>OWNER.NAME", sorted. */
  private static String edges() {
    // The list is sorted so that drawing order does not matter. Duplicates are kept: a package and
    // its body have the same label, so each link to them gives the same string twice.
    List<String> l = new ArrayList<>();
    for (int i = 0; i < gr.panel.nedges; i++) {
      Edge e = (Edge) gr.panel.vedge.get(i);
      Node a = (Node) gr.panel.vnode.get(e.from), b = (Node) gr.panel.vnode.get(e.to);
      l.add(a.own + "." + a.lbl + ">" + b.own + "." + b.lbl);
    }
    Collections.sort(l);
    return String.join(" ", l);
  }

  private static String lastHistory() {
    // History items read "index.OWNER.NAME.TYPE"; connect() closes all diagrams, so the first Find
    // of a test is numbered 0.
    return gr.ctrlGPanel.cb_gotodgr.getItem(gr.ctrlGPanel.cb_gotodgr.getItemCount() - 1);
  }

  @Test
  public void refreshFillsObjectTreeFromTheSql() throws Exception {
    connect();
    String sql = gr.getSObj.jdbTextField.getText();
    try {
      // Swapping the owner literal makes the same query list HR's objects only, so the tree has a
      // single owner child.
      gr.getSObj.jdbTextField.setText(sql.replace("'SCOTT'", "'HR'"));
      edt(() -> gr.getSObj.jButton_actionPerformed(null));
      assertEquals(1, gr.getSObj.top.getChildCount());
      DefaultMutableTreeNode hr = (DefaultMutableTreeNode) gr.getSObj.top.getChildAt(0);
      assertEquals("HR", hr.toString());
      assertEquals("[INDEX, PROCEDURE, SYNONYM, TABLE, VIEW]", Collections.list(hr.children()).toString());
      selectLeaf("HR", "SYNONYM", "SCOTT_EMP");
      // This query lacks the OBJECT_TYPE column, so the refresh is refused with a message and the
      // previous tree stays.
      gr.getSObj.jdbTextField.setText("select owner, object_name from all_objects");
      edt(() -> gr.getSObj.jButton_actionPerformed(null));
      assertEquals("Column OBJECT_NAME or OWNER or OBJECT_TYPE not defined of this table..", gr.mm.bodyTextArea.getText());
      assertEquals("HR", gr.getSObj.top.getChildAt(0).toString()); // the tree is kept
      // a package and its body have the same name
      gr.getSObj.jdbTextField.setText(sql.replace("'SCOTT'", "'SCOTT' and object_name = 'EMP_PKG'"));
      edt(() -> gr.getSObj.jButton_actionPerformed(null));
      // Both leaves must exist; if same-named objects were merged into one leaf, one of these
      // calls would throw.
      selectLeaf("SCOTT", "PACKAGE", "EMP_PKG");
      selectLeaf("SCOTT", "PACKAGE BODY", "EMP_PKG");
    } finally {
      // Restored in finally so that later tests get SCOTT's tree even when an assertion above
      // fails.
      gr.getSObj.jdbTextField.setText(sql);
      edt(() -> gr.getSObj.jButton_actionPerformed(null));
    }
    assertEquals("SCOTT", gr.getSObj.top.getChildAt(0).toString());
  }

  @Test
  public void findDrawsTableWithKeysIndexesSynonymsLogsAndDependents() throws Exception {
    connect();
    // All owners and all types selected, so Find draws every kind of dependent.
    Program.selectTypes("<ALL>", "<ALL>");
    selectLeaf("SCOTT", "TABLE", "EMP");
    edt(() -> gr.buttonFind_actionPerformed(null));
    assertEquals("Primary", node("SCOTT", "EMP", "TABLE").flagPMD);
    // EMP>EMP_PKG appears twice, once for the package and once for its body.
    assertEquals("SCOTT.DEPT>SCOTT.EMP SCOTT.EMP>HR.DEPT_STAFF_V SCOTT.EMP>HR.PROJECTS SCOTT.EMP>HR.SCOTT_EMP"
        + " SCOTT.EMP>SCOTT.EMP_BIU SCOTT.EMP>SCOTT.EMP_DEPT_V SCOTT.EMP>SCOTT.EMP_ENAME_IX SCOTT.EMP>SCOTT.EMP_PKG"
        + " SCOTT.EMP>SCOTT.EMP_PKG SCOTT.EMP>SCOTT.MLOG$_EMP SCOTT.EMP>SCOTT.PK_EMP SCOTT.EMP>SCOTT.RAISE_SAL"
        + " SCOTT.EMP>SCOTT.SALES", edges());
    assertEquals("M1", node("SCOTT", "MLOG$_EMP", "MATERIALIZED VIEW LOG").idObj);
    assertEquals("0.SCOTT.EMP.TABLE", lastHistory());
    assertTrue(gr.ctrlGPanel.buttonFindCross.isVisible());
    // a second object from the tree is another diagram in the history
    selectLeaf("SCOTT", "TABLE", "DEPT");
    edt(() -> gr.buttonFind_actionPerformed(null));
    // A second Find adds a history entry rather than replacing the first, so the second diagram is
    // numbered 1.
    assertEquals(2, gr.ctrlGPanel.cb_gotodgr.getItemCount());
    assertEquals("1.SCOTT.DEPT.TABLE", lastHistory());
  }

  @Test
  public void findWithoutSelectedTypesDrawsNothing() throws Exception {
    connect();
    // With no type selected, Find only shows a message: no nodes and no history entry.
    gr.jTree.clearSelection();
    selectLeaf("SCOTT", "TABLE", "EMP");
    edt(() -> gr.buttonFind_actionPerformed(null));
    assertEquals("Not selected types objects..", gr.mm.bodyTextArea.getText());
    assertEquals(0, gr.panel.nnodes);
    assertEquals(0, gr.ctrlGPanel.cb_gotodgr.getItemCount());
  }

  @Test
  public void crossButtonAddsLinksBetweenDrawnObjects() throws Exception {
    connect();
    // Only SCOTT's tables and views are selected, so EMP's indexes, triggers, code and HR's
    // objects are left out.
    Program.selectTypes("SCOTT", "TABLE", "VIEW");
    selectLeaf("SCOTT", "TABLE", "EMP");
    edt(() -> gr.buttonFind_actionPerformed(null));
    assertEquals("SCOTT.DEPT>SCOTT.EMP SCOTT.EMP>SCOTT.EMP_DEPT_V SCOTT.EMP>SCOTT.SALES", edges());
    // Called off the event thread: the button only sets searchCrossRefBool, and the panel's thread
    // does the search and clears the flag, so the loop waits up to 100 × 100 ms.
    gr.ctrlGPanel.buttonFindCross_actionPerformed(null);
    for (int i = 0; i < 100 && gr.panel.searchCrossRefBool; i++) Thread.sleep(100); // the panel's thread runs it
    assertFalse(gr.panel.searchCrossRefBool);
    // The new edge DEPT>EMP_DEPT_V links two objects that were already drawn.
    assertEquals("SCOTT.DEPT>SCOTT.EMP SCOTT.DEPT>SCOTT.EMP_DEPT_V SCOTT.EMP>SCOTT.EMP_DEPT_V SCOTT.EMP>SCOTT.SALES",
        edges());
    // Three objects besides EMP give 3 × 2 = 6 ordered pairs.
    assertEquals(6, gr.pBar.getMaximum()); // pairs of DEPT, SALES, EMP_DEPT_V
    assertFalse(gr.pBar.isVisible());
    // vPanel keeps the first diagram's panel under "k0"; it holds the same four edges.
    assertEquals(4, ((coreGraphPanel) gr.vPanel.get("k0")).nedges);
  }

  @Test
  public void nodeMenuSearchesIntoNextOrCurrentDiagram() throws Exception {
    connect();
    Program.find("SCOTT", "GET_DNAME", "FUNCTION");
    // menu14_0 searches DEPT into a new diagram, so the history gets entry 1.
    menuSearch(node("SCOTT", "DEPT", "TABLE"), "menu14_0");
    assertEquals("1.SCOTT.DEPT.TABLE", lastHistory());
    assertEquals("SCOTT.DEPT>HR.DEPT_STAFF_V SCOTT.DEPT>HR.PROJECTS SCOTT.DEPT>SCOTT.EMP SCOTT.DEPT>SCOTT.EMP_DEPT_V"
        + " SCOTT.DEPT>SCOTT.GET_DNAME SCOTT.DEPT>SCOTT.PK_DEPT", edges());
    // menu14_1 adds GET_DNAME's links into the current diagram: the history stays at 2 entries and
    // the edges are the union of both searches.
    menuSearch(node("SCOTT", "GET_DNAME", "FUNCTION"), "menu14_1");
    assertEquals(2, gr.ctrlGPanel.cb_gotodgr.getItemCount());
    assertEquals("SCOTT.DEPT>HR.DEPT_STAFF_V SCOTT.DEPT>HR.PROJECTS SCOTT.DEPT>SCOTT.EMP SCOTT.DEPT>SCOTT.EMP_DEPT_V"
        + " SCOTT.DEPT>SCOTT.GET_DNAME SCOTT.DEPT>SCOTT.PK_DEPT SCOTT.EMP_PKG>SCOTT.EMP_PKG"
        + " SCOTT.GET_DNAME>HR.PROJ_REPORT SCOTT.GET_DNAME>SCOTT.EMP_PKG", edges());
    // The shown panel is the one stored under "k1" for the second diagram.
    assertEquals(gr.panel.nnodes, ((coreGraphPanel) gr.vPanel.get("k1")).nnodes);
  }

  /** Double-clicks the node, then the entry of "Search of communications..". */
  private static void menuSearch(Node n, String entry) throws Exception {
    InfObj inf = gr.panel.inf;
    // showMenu builds its menu for the picked node.
    gr.panel.pick = n;
    edt(() -> inf.showMenu(0, 0, 1));
    // hM maps each menu tree node to its action name; the node whose name equals entry becomes the
    // one acted on, and the assertion fails if there is none.
    for (Object k : inf.hM.keySet()) if (entry.equals(inf.hM.get(k))) inf.treeNode = (DefaultMutableTreeNode) k;
    assertEquals(entry, inf.hM.get(inf.treeNode));
    // getActionTree runs the chosen entry and closes the menu.
    edt(inf::getActionTree);
    assertFalse(inf.isVisible());
  }

  @Test
  public void hoverShowsShortCommentOfNodeAndColumn() throws Exception {
    connect();
    Program.find("SCOTT", "DEPT", "TABLE");
    try {
      assertEquals("Employees of the departments", hover(node("SCOTT", "EMP", "TABLE")));
      // Adds EMP's columns as nodes (owner EMP, title the data type); p_update redraws so they
      // have positions before hovering.
      gr.fD.addColumnsObject(node("SCOTT", "EMP", "TABLE"));
      gr.p_update();
      assertEquals("Monthly salary", hover(node("EMP", "SAL", "NUMBER")));
      // An object with no comment shows its owner, name, type and status instead.
      assertEquals("SCOTT.GET_DNAME FUNCTION VALID", hover(node("SCOTT", "GET_DNAME", "FUNCTION")));
    } finally {
      // Sets the panel's x and y far outside the diagram, so no node sits under them in later
      // tests.
      gr.panel.x = gr.panel.y = -9999;
    }
  }

  /**
   * Drags the node to a free spot, rests the pointer on it and returns the line under the graph once
   * the panel's thread shows it.
   */
  private static String hover(Node n) throws Exception {
    // The node is moved to a fixed spot apart from the others, so the pointer at that spot picks
    // only this node.
    n.x = 700;
    n.y = 800;
    gr.p_update();
    // Cleared first, so the wait below ends only on the text for this hover.
    gr.infoGPanel.tf.setText("");
    edt(() -> gr.panel.mouseMoved(new MouseEvent(gr.panel, MouseEvent.MOUSE_MOVED, 0, 0, n.x, n.y, 0, false)));
    for (int i = 0; i < 100 && gr.infoGPanel.tf.getText().isEmpty(); i++) Thread.sleep(100);
    // Checks that the text belongs to this node and not to one beside it.
    assertSame(n, gr.panel.pick);
    // Moved away after reading, so the next hovered node, placed at the same 700,800, is the only
    // one there.
    n.y = 900;
    gr.p_update();
    return gr.infoGPanel.tf.getText();
  }

  @Test
  public void nameFilterNarrowsWhatIsFound() throws Exception {
    connect();
    // Each case is filter kind, typed text, expected condition. The text is trimmed and
    // upper-cased and a quote is doubled: "o'k" with Includes gives " like '%O''K%'". With
    // "(none)" the text is ignored and the condition is null.
    String[][] cases = {{"(none)", "emp", null}, {"Starts With", " emp_", " like 'EMP_%'"},
        {"Includes", "o'k", " like '%O''K%'"}, {"Ends With", "_v", " like '%_V'"}};
    try {
      for (String[] c : cases) {
        gr.combo_filter.setSelectedItem(c[0]);
        gr.textField_filter.setText(c[1]);
        // A one-element array lets the lambda hand the FindDep back out.
        FindDep[] f = new FindDep[1];
        edt(() -> f[0] = new FindDep(new String[] {"SCOTT", "EMP", "TABLE"}, gr, gr.panel, 1, null));
        assertEquals(c[0], c[2], f[0].sFilterCrossName);
      }
      // The last case ("Ends With", "_v") is still set, so only EMP's dependents ending in _V are
      // drawn: the two views.
      Program.find("SCOTT", "EMP", "TABLE");
      assertEquals("SCOTT.EMP>HR.DEPT_STAFF_V SCOTT.EMP>SCOTT.EMP_DEPT_V", edges());
    } finally {
      gr.textField_filter.setText("");
      gr.combo_filter.setSelectedItem("(none)");
    }
  }

  /** The FindDep that draws EMP as Find does for the selected types. */
  private static FindDep findDep() throws Exception {
    // iniThread leaves the FindDep it used in gr.fD.
    edt(() -> gr.iniThread(new String[][] {{"SCOTT", "EMP", "TABLE"}}, 0, null));
    return gr.fD;
  }

  @Test
  public void userViewsOnlyForTheLoginUserAlone() throws Exception {
    connect();
    // Each case is owner, type, the expected view prefix and the expected fromAllOrUser(). user_
    // views are used only when the login user's own types are selected alone; <ALL> or another
    // owner gives all_ views.
    String[][] cases = {{"SCOTT", "TABLE", "user", "SCOTT"}, {"<ALL>", "<ALL>", "all", "<ALL>"}, {"HR", "TABLE", "all", "<ALL>"}};
    for (String[] c : cases) {
      Program.selectTypes(c[0], c[1]);
      FindDep f = findDep();
      assertEquals(" from " + c[2] + "_CONSTRAINTS ", f.fromAllOrUser("CONSTRAINTS"));
      assertEquals(c[3], f.fromAllOrUser());
    }
    // After the last case, HR's TABLE row is the lead selection; adding it to SCOTT's TABLE
    // selects two owners at once.
    int hrTable = gr.jTree.getLeadSelectionRow();
    Program.selectTypes("SCOTT", "TABLE");
    gr.jTree.addSelectionRow(hrTable);
    FindDep f = findDep();
    assertEquals(" from all_CONSTRAINTS ", f.fromAllOrUser("CONSTRAINTS"));
    assertEquals("<ALL>", f.fromAllOrUser());
    assertEquals("owner in  ('SCOTT','HR')  and ", f.getOwnerWh("owner"));
    // HR's table that refers to EMP is found through the all_ views, not through SCOTT's user_ views
    assertEquals("SCOTT.DEPT>SCOTT.EMP SCOTT.EMP>HR.PROJECTS SCOTT.EMP>SCOTT.SALES", edges());
    Program.selectTypes("SCOTT", "TABLE");
    edt(() -> gr.iniThread(new String[][] {{"SCOTT", "EMP", "TABLE"}}, 0, null));
    // With SCOTT alone, the user_ views miss HR.PROJECTS, so that edge is not drawn.
    assertEquals("SCOTT.DEPT>SCOTT.EMP SCOTT.EMP>SCOTT.SALES", edges());
  }

  @Test
  public void anotherOwnersObjectUnderTheLoginUsersTypesKeepsItsReferences() throws Exception {
    connect();
    Program.selectTypes("SCOTT", "<ALL>");
    // HR's procedure is searched while only SCOTT's types are selected; the references to it from
    // SCOTT's objects are still found.
    edt(() -> gr.iniThread(new String[][] {{"HR", "PROJ_REPORT", "PROCEDURE"}}, 0, null));
    assertEquals("SCOTT.EMP_PKG>HR.PROJ_REPORT SCOTT.EMP_PKG>SCOTT.EMP_PKG SCOTT.GET_DNAME>HR.PROJ_REPORT", edges());
    edt(() -> gr.iniThread(new String[][] {{"HR", "PROJECTS", "TABLE"}}, 0, null));
    assertEquals("SCOTT.DEPT>HR.PROJECTS SCOTT.EMP>HR.PROJECTS", edges());
    // With only tables selected, both references to PROJECTS stay, since they come from tables.
    Program.selectTypes("SCOTT", "TABLE");
    edt(() -> gr.iniThread(new String[][] {{"HR", "PROJECTS", "TABLE"}}, 0, null));
    assertEquals("SCOTT.DEPT>HR.PROJECTS SCOTT.EMP>HR.PROJECTS", edges());
  }

  @Test
  public void typeFolderSelectedWithItsObjectFindsTheObjectAlone() throws Exception {
    connect();
    Program.selectTypes("<ALL>", "<ALL>");
    selectLeaf("SCOTT", "TABLE", "DEPT");
    edt(() -> gr.buttonFind_actionPerformed(null));
    String alone = edges();
    TreePath leaf = gr.getSObj.jTree.getSelectionPath();
    // The type folder above the leaf is added to the selection; Find still draws only DEPT, the
    // same as with the leaf alone.
    gr.getSObj.jTree.addSelectionPath(leaf.getParentPath());
    edt(() -> gr.buttonFind_actionPerformed(null));
    assertEquals(alone, edges());
    assertEquals("1.SCOTT.DEPT.TABLE", lastHistory());
  }

  @Test
  public void findFollowsSynonymIndexAndObjectType() throws Exception {
    connect();
    // a synonym and an index of the same names in the other schema, on HR's table
    try (Statement s = gr.cOra.conn.createStatement()) {
      s.execute("insert into sys.all_synonyms values ('SCOTT', 'SCOTT_EMP', 'HR', 'PROJECTS', null)");
      s.execute("insert into sys.all_indexes (owner, index_name, table_owner, table_name) values ('HR', 'EMP_ENAME_IX', 'HR', 'PROJECTS')");
      try {
        Program.find("HR", "SCOTT_EMP", "SYNONYM");
        // Only HR's synonym is drawn, linked to SCOTT.EMP; SCOTT's same-named synonym pointing to
        // HR.PROJECTS is not followed.
        assertEquals("HR.SCOTT_EMP>HR.PROJ_REPORT SCOTT.EMP>HR.SCOTT_EMP", edges());
        Program.find("SCOTT", "EMP_ENAME_IX", "INDEX");
        // Only SCOTT's index on EMP is linked; HR's same-named index on PROJECTS is not.
        assertEquals("SCOTT.EMP>SCOTT.EMP_ENAME_IX", edges());
      } finally {
        s.execute("delete from sys.all_synonyms where owner = 'SCOTT'");
        s.execute("delete from sys.all_indexes where owner = 'HR' and index_name = 'EMP_ENAME_IX'");
      }
    }
    Program.find("SCOTT", "CUSTOMERS", "TABLE");
    assertEquals("SCOTT.ADDRESS_T>SCOTT.CUSTOMERS SCOTT.CUSTOMERS>SCOTT.PK_CUSTOMERS SCOTT.PHONE_LIST_T>SCOTT.CUSTOMERS",
        edges());
    // node() throws if no such node exists, so the call on the next line alone checks that the
    // collection type is drawn.
    assertTrue(node("SCOTT", "ADDRESS_T", "TYPE_OBJECT").idObj.startsWith("T"));
    node("SCOTT", "PHONE_LIST_T", "TYPE_COLLECTION");
    // a type selected under <ALL> owners: the tables of any owner that use the object type
    Program.selectTypes("<ALL>", "TABLE");
    // ADDRESS_T is searched as type "TYPE" with tables of any owner selected; only CUSTOMERS uses
    // it.
    edt(() -> gr.iniThread(new String[][] {{"SCOTT", "ADDRESS_T", "TYPE"}}, 0, null));
    assertEquals("SCOTT.ADDRESS_T>SCOTT.CUSTOMERS", edges());
  }

  @Test
  public void codeObjectJoinsPackageWithBodyAndFlagsInvalid() throws Exception {
    connect();
    Program.selectTypes("<ALL>", "<ALL>");
    selectLeaf("SCOTT", "PROCEDURE", "RAISE_SAL");
    // A press with click count 2 on the object tree starts a search, as Find does; it is the
    // test's first diagram, so it is numbered 0.
    edt(() -> gr.getSObj.treeMouse.mousePressed(
        new MouseEvent(gr.getSObj.jTree, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 2, false)));
    assertEquals("0.SCOTT.RAISE_SAL.PROCEDURE", lastHistory());
    assertEquals("SCOTT.EMP>SCOTT.RAISE_SAL SCOTT.EMP_PKG>SCOTT.EMP_PKG SCOTT.EMP_PKG>SCOTT.RAISE_SAL", edges());
    Node p = node("SCOTT", "EMP_PKG", "PACKAGE"), b = node("SCOTT", "EMP_PKG", "PACKAGE BODY");
    String info = null;
    // Finds the edge from the package node to its body node and keeps its info text.
    for (Object o : gr.panel.vedge) if (((Edge) o).from == p.intNode && ((Edge) o).to == b.intNode) info = ((Edge) o).info;
    assertEquals("select 'Package constraint' from dual", info);
    // RAISE_SAL is drawn as invalid, while the package is valid.
    assertFalse(node("SCOTT", "RAISE_SAL", "PROCEDURE").valid);
    assertTrue(p.valid);
  }
}
