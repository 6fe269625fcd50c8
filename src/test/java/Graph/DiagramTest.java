/*
 * Builds diagrams of the SCOTT sample tables through Program.connect and Program.find, then works
 * on them. Covered are .pl save and reopen; GIF, VRML, HTML, DDL and Workflow exports; printing;
 * the history combo; paste; ordering; freezing, checking and deleting objects; relaxing;
 * backgrounds; and the tree menu's editors. Nodes and edges are reached through gr.panel.vnode and
 * vedge, where an Edge's from and to are indexes into vnode. Menu entries run by double-clicking
 * the tree-menu leaf with the same label, so an unknown label fails in menu(). Output files go
 * into a temporary folder made fresh for each test.
 */
package Graph;

import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Diagram files, exports, print, history and the tree menu's jobs on a diagram of the sample schema. */
public class DiagramTest {
  /**
   * A new folder for each test, deleted by JUnit when the test ends.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void savedDiagramOpensAgainTheSameAndAddsAHistoryEntry() throws Exception {
    Graph_2 gr = diagram("EMP");
    Node n = node(gr, "EMP"), m = node(gr, "DEPT");
    // fixed is the checked flag; this and the settings below give many saved attributes
    // non-default values, so one lost on save changes the dump and fails the comparison.
    n.fixed = true;
    n.synonym = "Emp's";
    n.ft = new Font("Dialog", Font.BOLD, 14);
    n.sBColor = "#FF0000";
    n.sFColor = "#00FF00";
    m.sBColor = "#0000FF"; // colours without a font
    m.sFColor = "#FFFFFF";
    // The arguments are x, y, width, height and the SQL text, which dump reads back through getX,
    // getY, getW, getH and getS.
    n.parSql.setPar(10, 20, 300, 200, "select rowid, e.* from scott.emp e\nwhere ename <> 'KING'");
    // A pick-list entry holds the column, the pick column, the shown columns and the query, in the
    // order dump prints them.
    n.vpicklist.add(new Vector<>(List.of("DEPTNO", "DEPTNO", new String[] {"DEPTNO", "DNAME"},
        "select deptno, dname\nfrom scott.dept where loc <> 'X'")));
    n.colColor.add(new String[] {"ENAME", "#FFFF00", "#000000"});
    n.colFont.add(new String[] {"ENAME", "Serif", "1", "12", "LEFT"});
    n.vCOW.add(new String[] {"ENAME", "0", "120"});
    n.vCOW.add(new String[] {"EMPNO", "1", "60"});
    m.colWidthList = "80,40,120";
    // a line break in pick-list SQL is saved as a space
    String before = dump(gr.panel).replace("dname\nfrom", "dname from");
    // rsPL in Save mode writes the diagram file, and open_pl then reads it back through the
    // answered file chooser.
    File f = new File(tmp.getRoot(), "emp.pl");
    new rsPL(gr.panel, gr, f.getPath(), "Save");
    // Reopening adds a second history entry, and the new one is selected, shown as index, owner,
    // name and type.
    Program.choose(f, gr.treeM::open_pl);
    assertEquals(before, dump(gr.panel));
    assertEquals(2, gr.ctrlGPanel.cb_gotodgr.getItemCount());
    assertEquals("1.SCOTT.EMP.TABLE", gr.ctrlGPanel.cb_gotodgr.getSelectedItem());
  }

  @Test
  public void gifExportWritesThePanelImage() throws Exception {
    Graph_2 gr = diagram("SALES");
    // The last node is moved to 500,700 and its box set red before the export.
    Node n = redNode(gr);
    File f = new File(tmp.getRoot(), "d.gif");
    new ExGIF(gr.panel, gr, f.getPath());
    BufferedImage img = ImageIO.read(f);
    assertEquals(1000, img.getWidth());
    // Masking with 0xF0F0F0 keeps the top four bits of each channel, so a palette colour near red
    // such as 0xF80404 still reads 0xF00000.
    assertEquals(0xF00000, img.getRGB(n.sx + 2, n.sy + 2) & 0xF0F0F0); // red, in the GIF's palette
    assertEquals("Success save to " + f + ", OK!", gr.mm.bodyTextArea.getText());
  }

  @Test
  public void vrmlExportWritesAWorldAndOneGifPerObject() throws Exception {
    Graph_2 gr = diagram("EMP");
    assertTrue(vrml(gr));
    // The export makes a directory whose name starts with vrml in the temporary folder; the first
    // such entry is taken.
    File dir = tmp.getRoot().listFiles((d, s) -> s.startsWith("vrml"))[0];
    String wrl = read(new File(dir, "vrml.wrl"));
    assertTrue(wrl.startsWith("#VRML V2.0 utf8"));
    List<byte[]> pkg = new ArrayList<>();
    for (Object o : gr.panel.vnode) {
      Node n = (Node) o;
      // Each node's picture is named label_index.gif and must exist and be referenced by a url in
      // the world file.
      File gif = new File(dir, n.lbl + "_" + n.intNode + ".gif");
      assertTrue(gif.getName(), wrl.contains("url \"" + gif.getName() + "\""));
      assertNotNull(ImageIO.read(gif));
      if (n.lbl.equals("EMP_PKG")) pkg.add(Files.readAllBytes(gif.toPath()));
    }
    // No picture named only 0.gif may be written.
    assertFalse(new File(dir, "0.gif").exists());
    // the package and its body, both named EMP_PKG, each have a picture of their own names
    assertEquals(2, pkg.size());
    assertFalse(Arrays.equals(pkg.get(0), pkg.get(1)));
    assertEquals("OK VRML export! Directory export " + dir, gr.mm.bodyTextArea.getText());
  }

  @Test
  public void vrmlExportEndsWithManyLinksBetweenTheSameObjects() throws Exception {
    Graph_2 gr = diagram("EMP");
    // Thirty extra edges from node 1 to node 2, with nedges kept in step with vedge; the export
    // must still end within the helper's 30-second limit.
    for (int i = 0; i < 30; i++) {
      Edge e = new Edge();
      e.from = 1;
      e.to = 2;
      gr.panel.vedge.add(e);
      gr.panel.nedges++;
    }
    assertTrue(vrml(gr));
    assertTrue(gr.mm.bodyTextArea.getText().startsWith("OK VRML export!"));
  }

  @Test
  public void htmlExportWritesABoxPerObjectAndALinePerLink() throws Exception {
    Graph_2 gr = diagram("SALES");
    File f = new File(tmp.getRoot(), "d.html");
    new ExHTML(gr.panel, gr, f.getPath());
    String s = read(f);
    assertTrue(s.startsWith("<html xmlns:v=\"urn:schemas-microsoft-com:vml\""));
    assertTrue(s.endsWith("</p></div></body></html> \n"));
    // One v:shape per node and one v:line per edge, counted as literal text.
    assertEquals(gr.panel.nnodes, count(s, "<v:shape id="));
    assertEquals(gr.panel.nedges, count(s, "<v:line "));
    // Exactly one element uses the gray fill.
    assertEquals(1, count(s, "fillcolor=\"gray\""));
    assertTrue(s.contains("<p class=MsoNormal>SCOTT.SALES</p>"));
    // each id names one element, so the boxes' type="#_x01" finds the shape type
    Matcher m = Pattern.compile(" id=\"([^\"]*)\"").matcher(s);
    // Every id value is collected; Set.add returns false on a repeat, which fails with that id as
    // the message.
    Set<String> ids = new HashSet<>();
    while (m.find()) assertTrue(m.group(1), ids.add(m.group(1)));
  }

  @Test
  public void ddlExportWritesACommentPerObjectAndAForeignKeyPerLink() throws Exception {
    Graph_2 gr = diagram("SALES");
    File f = new File(tmp.getRoot(), "d.sql");
    new ExDDL(gr.panel, gr, f.getPath());
    List<String> lines = Files.readAllLines(f.toPath());
    // One COMMENT line per node plus one foreign-key line per edge, and no other lines.
    assertEquals(gr.panel.nnodes + gr.panel.nedges, lines.size());
    assertEquals("COMMENT ON TABLE \"SALES\" is '\"SCOTT\".TABLE'; ", lines.get(0));
    // The constraint is named R followed by the edge's index in vedge.
    int i = gr.panel.vedge.indexOf(edge(gr, "EMP", "SALES"));
    assertTrue(lines.contains("ALTER TABLE \"SALES\" ADD ( CONSTRAINT R" + i
        + " FOREIGN KEY(ID) REFERENCES \"EMP\"(ID)); "));
  }

  @Test
  public void wftExportWritesAnActivityPerObjectAndTheProcess() throws Exception {
    Graph_2 gr = diagram("SALES");
    File f = new File(tmp.getRoot(), "d.wft");
    new ExWFT(gr.panel, gr, f.getPath());
    String s = read(f);
    assertTrue(s.startsWith("# Oracle Workflow Process Definition"));
    // Each node's activity is keyed by its idObj, and its display name is owner.type.name.
    assertTrue(s.contains("BEGIN ACTIVITY \"DRE\" \"" + node(gr, "SALES").idObj + "\"\n"));
    assertTrue(s.contains("DISPLAY_NAME = \"SCOTT.TABLE.EMP\""));
    // One activity more than the nodes, for the process itself, plus one process activity per node
    // and one transition per edge.
    assertEquals(gr.panel.nnodes + 1, count(s, "BEGIN ACTIVITY \"DRE\""));
    assertEquals(gr.panel.nnodes, count(s, "BEGIN PROCESS_ACTIVITY"));
    assertEquals(gr.panel.nedges, count(s, "BEGIN ACTIVITY_TRANSITION"));
    assertEquals("Success save to " + f + " OK", gr.mm.bodyTextArea.getText());
  }

  @Test
  public void failedSavesAreReportedAsFailures() throws Exception {
    Graph_2 gr = diagram("SALES");
    // The Linux device /dev/full fails every write with a no-space error, so the .pl save must
    // report failure.
    Program.choose(new File("/dev/full"), gr.treeM::save_pl); // a full disk
    assertEquals("Errors found save .PL", gr.mm.bodyTextArea.getText());
    // The parent directory no does not exist, so the WFT writer cannot create the file.
    File f = new File(tmp.getRoot(), "no/d.wft");
    new ExWFT(gr.panel, gr, f.getPath());
    assertEquals("Exception! Not save to " + f, gr.mm.bodyTextArea.getText());
  }

  @Test
  public void printDrawsTheDiagramOnPageZeroOnly() throws Exception {
    Graph_2 gr = diagram("SALES");
    Node n = redNode(gr);
    // Runs after the red node was moved and before print.
    gr.p_update();
    BufferedImage page = new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB);
    // Page index 0 returns PAGE_EXISTS and draws the diagram; index 1 returns NO_SUCH_PAGE.
    assertEquals(Printable.PAGE_EXISTS, gr.panel.print(page.getGraphics(), new PageFormat(), 0));
    // The page is a 24-bit RGB image, so the red is compared exactly, unlike the GIF's palette
    // colour.
    assertEquals(0xFF0000, page.getRGB(n.sx + 2, n.sy + 2) & 0xFFFFFF);
    assertEquals(Printable.NO_SUCH_PAGE, gr.panel.print(page.getGraphics(), new PageFormat(), 1));
  }

  @Test
  public void historyComboSwitchesDiagramsAndCloseShowsTheOtherOrNone() throws Exception {
    Graph_2 gr = diagram("EMP");
    // A second Find makes two history entries and shows the SALES diagram.
    Program.find("SCOTT", "SALES", "TABLE");
    Choice cb = gr.ctrlGPanel.cb_gotodgr;
    assertEquals(2, cb.getItemCount());
    assertEquals("SALES", root(gr).lbl);
    // Selecting entry 0 and calling the item handler by hand switches back to the EMP diagram,
    // DEPT included.
    cb.select(0);
    gr.ctrlGPanel.cb_gotodgr_itemEvent(null);
    assertEquals("EMP", root(gr).lbl);
    assertNotNull(node(gr, "DEPT"));
    // Closing the current diagram drops its entry and shows SALES; closing all leaves an empty
    // panel and hides Save.
    menu(gr, "Current diagram");
    assertEquals(1, cb.getItemCount());
    assertEquals("SALES", root(gr).lbl);
    menu(gr, "All diagram");
    assertEquals(0, cb.getItemCount());
    assertEquals(0, gr.panel.nnodes);
    assertFalse(gr.ctrlGPanel.saveButton.isVisible());
  }

  @Test
  public void pasteAddsAnObjectOfAnotherDiagramWithItsLinks() throws Exception {
    Graph_2 gr = diagram("EMP");
    // With only one diagram open, paste is refused with a message.
    menu(gr, "Paste object custom..");
    assertEquals("Count list giagram must be > 1", gr.mm.bodyTextArea.getText());
    Program.find("SCOTT", "SALES", "TABLE");
    // The SALES diagram has no DEPT node before the paste.
    assertNull(node(gr, "DEPT"));
    menu(gr, "Paste object custom..");
    addObjFrame f = null;
    // The paste window is found among the shown windows; its first combo lists the diagrams, its
    // second their objects as owner.type.name.
    for (Window w : Window.getWindows())
      if (w instanceof addObjFrame && w.isShowing()) f = (addObjFrame) w;
    try {
      assertEquals("0.SCOTT.EMP.TABLE", f.jComboBox1.getSelectedItem());
      f.jComboBox2.setSelectedItem("SCOTT.TABLE.DEPT");
      addObjFrame a = f;
      // Pressing the add button on the event thread pastes DEPT; the panel kept under key k1 must
      // then hold as many nodes as the shown panel.
      Program.edt(() -> a.jButton1_mousePressed(null));
    } finally {
      f.dispose();
    }
    assertNotNull(edge(gr, "DEPT", "EMP"));
    assertEquals(gr.panel.nnodes, ((coreGraphPanel) gr.vPanel.get("k1")).nnodes);
  }

  @Test
  public void orderByPlacesObjectsInColumnsOfTheFirstKey() throws Exception {
    Graph_2 gr = diagram("EMP");
    // Ordering by owner, type and name leaves the root at the panel centre and puts the other
    // listed objects in one column per owner.
    menu(gr, "Owner.Type.Name");
    assertEquals(gr.panel.getWidth() / 2, root(gr).x);
    assertEquals(gr.panel.getHeight() / 2, root(gr).y);
    List<Node> hr = new ArrayList<>(), scott = new ArrayList<>();
    for (Object o : gr.panel.vnode) {
      Node n = (Node) o;
      // Only nodes for which toEdge is true are checked, split by owner into HR and SCOTT.
      if (gr.treeM.toEdge(n.intNode)) (n.own.equals("HR") ? hr : scott).add(n);
    }
    assertColumn(hr, 0);
    // The SCOTT column starts 3 pixels right of the widest HR box: with the HR left edge at 0 and
    // the widest sw 120, its left edge is 123.
    assertColumn(scott, hr.get(0).x - hr.get(0).sw / 2 + 3 + hr.stream().mapToInt(n -> n.sw).max().getAsInt());
  }

  @Test
  public void freezeStopsClicksOnTheObjects() throws Exception {
    Graph_2 gr = diagram("SALES");
    Node n = root(gr);
    // The press point is 2 pixels inside the box's right edge and 2 below its bottom; there an
    // unfrozen press toggles the node's check.
    MouseEvent box = new MouseEvent(gr.panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK,
        n.sx + n.sw - 2, n.sy + n.sh + 2, 1, false);
    // The first Freeze stops the press from checking the node, and the second allows it again.
    menu(gr, "Freeze objects");
    gr.panel.mousePressed(box);
    assertFalse(n.fixed);
    menu(gr, "Freeze objects");
    gr.panel.mousePressed(box);
    assertTrue(n.fixed);
  }

  @Test
  public void checkUncheckAndInvertAllObjects() throws Exception {
    Graph_2 gr = diagram("EMP");
    // With only the root checked, invert leaves nnodes-1 nodes checked and the root unchecked.
    root(gr).fixed = true;
    menu(gr, "Invert checked all objects");
    assertEquals(gr.panel.nnodes - 1, checked(gr));
    assertFalse(root(gr).fixed);
    menu(gr, "Checked all objects");
    assertEquals(gr.panel.nnodes, checked(gr));
    menu(gr, "unChecked all objects");
    assertEquals(0, checked(gr));
  }

  @Test
  public void deleteCheckedThenUncheckedObjects() throws Exception {
    Graph_2 gr = diagram("EMP");
    int n = gr.panel.nnodes;
    // Deleting the two checked nodes must renumber intNode from 0, keep every edge end below the
    // new count and shrink the panel kept under k0 too.
    node(gr, "DEPT").fixed = true;
    node(gr, "SALES").fixed = true;
    menu(gr, "Delete checked objects only");
    assertEquals(n - 2, gr.panel.nnodes);
    assertNull(node(gr, "DEPT"));
    for (int i = 0; i < gr.panel.nnodes; i++) assertEquals(i, ((Node) gr.panel.vnode.get(i)).intNode);
    for (Object o : gr.panel.vedge) assertTrue(((Edge) o).to < n - 2 && ((Edge) o).from < n - 2);
    assertEquals(n - 2, ((coreGraphPanel) gr.vPanel.get("k0")).nnodes);
    // Then only the checked root survives deleting the unchecked objects, and no edge is left.
    root(gr).fixed = true;
    menu(gr, "Delete unchecked objects only");
    assertEquals(1, gr.panel.nnodes);
    assertEquals(0, gr.panel.nedges);
    assertEquals("EMP", root(gr).lbl);
  }

  @Test
  public void relaxButtonAnimatesAndStopsTheLayout() throws Exception {
    Graph_2 gr = diagram("EMP");
    String still = positions(gr);
    // The first click starts the animation (stStar), and the positions must change within a
    // second.
    gr.ctrlGPanel.relaxButton.doClick();
    assertTrue(gr.panel.stStar);
    Thread.sleep(1000);
    assertNotEquals(still, positions(gr));
    // The second click clears bAnimat; after 300 ms to settle, the positions must stay the same
    // for a full second.
    gr.ctrlGPanel.relaxButton.doClick();
    assertFalse(gr.treeM.bAnimat);
    Thread.sleep(300);
    still = positions(gr);
    Thread.sleep(1000);
    assertEquals(still, positions(gr));
  }

  @Test
  public void backgroundComboSetsAColourOrThePicture() throws Exception {
    Graph_2 gr = diagram("SALES");
    try {
      // Choosing red and calling the handler must turn the picture off and paint the offscreen
      // image red, checked at pixel 999,999.
      gr.ctrlGPanel.cb_color.select("red");
      gr.ctrlGPanel.cb_color_itemEvent(null);
      assertFalse(gr.panel.drawPict);
      assertEquals(0xFF0000, ((BufferedImage) gr.panel.offscreen).getRGB(999, 999) & 0xFFFFFF);
    } finally {
      // Chooses darkgray, then the picture, which must switch drawPict on again.
      for (String s : new String[] {"darkgray", "picture"}) {
        gr.ctrlGPanel.cb_color.select(s);
        gr.ctrlGPanel.cb_color_itemEvent(null);
      }
    }
    assertTrue(gr.panel.drawPict);
  }

  @Test
  public void historySqlShowsTheSqlRunAndResetClearsIt() throws Exception {
    Graph_2 gr = diagram("SALES");
    // Opens the history editor, mode 1, holding the SQL the session has run, including the query
    // for SALES.
    menu(gr, "Open all history SQL..");
    InfObjEdit ed = editor(1);
    try {
      assertEquals(gr.cOra.sSql, ed.jTextArea.getText());
      assertTrue(ed.jTextArea.getText().contains("'SALES'"));
      assertEquals("Source Text Editor - Untitled", ed.getTitle()); // not marked as changed
      // The first OK item empties both the editor and cOra.sSql.
      ed.jMenuItemOK_1.doClick();
      assertEquals("", ed.jTextArea.getText());
      assertEquals("", gr.cOra.sSql);
    } finally {
      close(ed);
    }
  }

  @Test
  public void editorOpensSavesAndWrapsAFile() throws Exception {
    Graph_2 gr = Program.connect("SCOTT");
    File a = tmp.newFile("a.txt"), b = new File(tmp.getRoot(), "b.txt");
    Files.writeString(a.toPath(), "select 1\nfrom dual");
    menu(gr, "Editor file..");
    // Mode -1 is the plain file editor, which opens empty.
    InfObjEdit ed = editor(-1);
    try {
      assertEquals("", ed.jTextArea.getText());
      ed.openFile(a.getPath()); // after the Open chooser
      assertEquals("select 1\nfrom dual", ed.jTextArea.getText());
      ed.jTextArea.append(";");
      ed.jMenuItemSave.doClick();
      assertEquals("select 1\nfrom dual;", read(a));
      ed.currFileName = b.getPath(); // after the Save As chooser
      ed.saveFile();
      assertEquals("select 1\nfrom dual;", read(b));
      // The wrap items switch the text area's line wrap on and off.
      ed.jMenuItemWrapOn.doClick();
      assertTrue(ed.jTextArea.getLineWrap());
      ed.jMenuItemWrapOff.doClick();
      assertFalse(ed.jTextArea.getLineWrap());
    } finally {
      close(ed);
    }
  }

  @Test
  public void treeButtonShowsTheMenuWithTheEnvironments() throws Exception {
    Graph_2 gr = Program.connect("SCOTT");
    // The tree button shows the tree menu, whose environment entries write the server and VM texts
    // into the message window.
    gr.ctrlGPanel.treeButton.doClick();
    assertTrue(gr.treeM.isShowing());
    menu(gr, "Oracle Database");
    assertTrue(gr.mm.bodyTextArea.getText().contains("NLS_LANGUAGE = AMERICAN"));
    menu(gr, "Java VM");
    assertTrue(gr.mm.bodyTextArea.getText().contains("java.version = "));
  }

  /** A new diagram of the table, as the only one. */
  private static Graph_2 diagram(String table) throws Exception {
    Graph_2 gr = Program.connect("SCOTT");
    // Closes every open diagram on the event thread, so the new one is the only one.
    Program.edt(gr.treeM::close_all);
    Program.find("SCOTT", table, "TABLE");
    // Waits up to 5 seconds, 50 times 100 ms, for the panel's offscreen image to exist.
    for (int i = 0; i < 50 && gr.panel.offscreen == null; i++) Thread.sleep(100);
    return gr;
  }

  /** Double-clicks the tree menu's entry. */
  private static void menu(Graph_2 gr, String label) {
    // A depth-first search for a leaf with the label; folders of the same name are skipped.
    Enumeration<?> e = gr.treeM.top.depthFirstEnumeration();
    while (e.hasMoreElements()) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
      if (!n.isLeaf() || !n.toString().equals(label)) continue;
      gr.treeM.jTree.setSelectionPath(new TreePath(n.getPath()));
      // A press with click count 2 on the selected path stands for a double-click and runs on the
      // event thread; no match ends in fail.
      Program.edt(() -> gr.treeM.treeMouse.mousePressed(
          new MouseEvent(gr.treeM.jTree, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 2, false)));
      return;
    }
    fail(label);
  }

  private static InfObjEdit editor(int mode) {
    // Returns the shown InfObjEdit whose fl equals the mode, or null if none matches.
    for (Window w : Window.getWindows())
      if (w instanceof InfObjEdit && w.isShowing() && ((InfObjEdit) w).fl == mode) return (InfObjEdit) w;
    return null;
  }

  private static void close(Window w) {
    // Sends WINDOW_CLOSING so the window's own close handling runs, as the title-bar button would.
    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
  }

  /** The last node, drawn on top, moved into view and coloured red. */
  private static Node redNode(Graph_2 gr) {
    // The last node in vnode is the one the pixel checks at sx+2, sy+2 probe, so nothing covers it
    // there.
    Node n = (Node) gr.panel.vnode.lastElement();
    n.x = 500;
    n.y = 700;
    n.sBColor = "#FF0000";
    return n;
  }

  private static Node root(Graph_2 gr) {
    return (Node) gr.panel.vnode.get(0);
  }

  private static Node node(Graph_2 gr, String lbl) {
    for (Object o : gr.panel.vnode) if (((Node) o).lbl.equals(lbl)) return (Node) o;
    return null;
  }

  private static Edge edge(Graph_2 gr, String from, String to) {
    for (Object o : gr.panel.vedge) {
      Edge e = (Edge) o;
      // Matches by the labels of the nodes at the edge's from and to indexes and returns the first
      // such edge.
      if (((Node) gr.panel.vnode.get(e.from)).lbl.equals(from) && ((Node) gr.panel.vnode.get(e.to)).lbl.equals(to)) return e;
    }
    return null;
  }

  private static int checked(Graph_2 gr) {
    int c = 0;
    for (Object o : gr.panel.vnode) if (((Node) o).fixed) c++;
    return c;
  }

  /** The nodes share the column's left edge and stand in key order from the top. */
  private static void assertColumn(List<Node> nodes, int left) {
    // Sorted by titl and lbl joined with a dot; each left edge, x - sw/2, must equal left, and y
    // must grow down the list.
    nodes.sort((a, b) -> (a.titl + "." + a.lbl).compareTo(b.titl + "." + b.lbl));
    for (int i = 0; i < nodes.size(); i++) {
      assertEquals(left, nodes.get(i).x - nodes.get(i).sw / 2);
      if (i > 0) assertTrue(nodes.get(i).y > nodes.get(i - 1).y);
    }
  }

  private static String positions(Graph_2 gr) {
    StringBuilder b = new StringBuilder();
    // x,y pairs in vnode order; two equal strings mean nothing moved.
    for (Object o : gr.panel.vnode) b.append(((Node) o).x).append(',').append(((Node) o).y).append(' ');
    return b.toString();
  }

  /** What a diagram file keeps. */
  private static String dump(GraphPanel p) {
    StringBuilder b = new StringBuilder();
    for (Object o : p.vnode) {
      Node n = (Node) o;
      // One line per node with its fields, position, check and SQL frame, then its pick lists,
      // column colours, fonts and widths; then one line per edge.
      b.append(String.join("|", "" + n.intNode, n.own, n.lbl, n.titl, n.flagPMD, n.idObj, n.synonym, n.sBColor, n.sFColor,
          "" + n.ft, n.parSql.getS(), n.colWidthList)).append(n.x + "," + n.y + "," + n.fixed).append(Arrays.asList(n.parSql.getX(),
          n.parSql.getY(), n.parSql.getW(), n.parSql.getH())).append('\n');
      for (Object v : n.vpicklist) {
        Vector<?> pl = (Vector<?>) v;
        b.append(pl.get(0) + "|" + pl.get(1) + "|" + Arrays.toString((String[]) pl.get(2)) + "|" + pl.get(3)).append('\n');
      }
      for (Vector<?> v : List.of(n.colColor, n.colFont, n.vCOW))
        for (Object s : v) b.append(Arrays.toString((String[]) s)).append('\n');
    }
    for (Object o : p.vedge) {
      Edge e = (Edge) o;
      b.append(e.from + ">" + e.to + "|" + e.len + "|" + e.lineType + "|" + e.info).append('\n');
    }
    return b.toString();
  }

  /** Runs the VRML export into the temporary folder; false if it has not ended within 30 s. */
  private boolean vrml(Graph_2 gr) throws Exception {
    // cPath points at the temporary folder so the export writes there, and it is restored in
    // finally even if join throws.
    String cPath = gr.cPath;
    gr.cPath = tmp.getRoot() + "/";
    // A daemon thread, so an export that never ends cannot keep the JVM alive; join waits at most
    // 30 seconds.
    Thread t = new Thread(() -> new ExVRML(gr.panel, gr));
    t.setDaemon(true);
    try {
      t.start();
      t.join(30000);
    } finally {
      gr.cPath = cPath;
    }
    return !t.isAlive();
  }

  private static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()));
  }

  private static int count(String s, String part) {
    // A limit of -1 keeps trailing empty parts, so a match at the end counts: "a<x>b<x>" splits
    // into 3 parts, giving 2.
    return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
  }
}
