package Graph;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Tree menu "Smart Prolog search and checked..": paths between two checked objects. */
public class PathSearchTest {
  Graph_2 gr;

  /** EMP with its links, then DEPT's links into the same diagram (node menu, current diagram). */
  @Before
  public void diagram() {
    gr = Program.connect("SCOTT");
    Program.find("SCOTT", "EMP", "TABLE");
    Program.edt(() -> gr.iniThread(new String[][] {{"SCOTT", "DEPT", "TABLE"}}, 1, null));
  }

  @After
  public void close() {
    Program.edt(gr.treeM::close_all);
  }

  /** Checks the nodes named "NAME TYPE". */
  void check(String... names) {
    for (int i = 0; i < gr.panel.nnodes; i++) {
      Node n = (Node) gr.panel.vnode.get(i);
      for (String s : names) if ((n.lbl + " " + n.titl).equals(s)) n.fixed = true;
    }
  }

  Set<String> checked() {
    Set<String> s = new TreeSet<>();
    for (int i = 0; i < gr.panel.nnodes; i++) {
      Node n = (Node) gr.panel.vnode.get(i);
      if (n.fixed) s.add(n.lbl + " " + n.titl);
    }
    return s;
  }

  int colouredLinks() {
    int k = 0;
    for (int i = 0; i < gr.panel.nedges; i++)
      if ("#fefe00".equals(((Edge) gr.panel.vedge.get(i)).setColor)) k++;
    return k;
  }

  /** Runs the entry and waits until its search thread has hidden the Wait window. */
  void search(Runnable entry) throws Exception {
    Program.edt(entry);
    for (int i = 0; i < 300 && !gr.messt.bSleep; i++) Thread.sleep(100);
    assertTrue("search did not finish", gr.messt.bSleep);
  }

  /** Whether the open file is the search's result file, read while searching. */
  boolean resultFile(Path fd) {
    try {
      return Files.readSymbolicLink(fd).toString().contains("DynamicReverseEngine_getPaths.tmp");
    } catch (Exception e) {
      return false;
    }
  }

  // DEPT_STAFF_V links EMP and DEPT; EMP_PKG only EMP; DEPT also reaches EMP through
  // EMP_DEPT_V and PROJECTS.
  @Test
  public void minimumChecksTheShortestPath() throws Exception {
    check("DEPT_STAFF_V VIEW", "EMP_PKG PACKAGE");
    search(gr.treeM::prolog_min);
    assertEquals(Set.of("DEPT_STAFF_V VIEW", "EMP TABLE", "EMP_PKG PACKAGE"), checked());
    assertEquals(2, colouredLinks());
    try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
      assertEquals(0, fds.filter(this::resultFile).count()); // none left open
    }
  }

  @Test
  public void allChecksEveryPath() throws Exception {
    check("DEPT_STAFF_V VIEW", "EMP_PKG PACKAGE");
    search(gr.treeM::prolog_all);
    assertEquals(Set.of("DEPT_STAFF_V VIEW", "EMP TABLE", "EMP_PKG PACKAGE", "DEPT TABLE",
        "EMP_DEPT_V VIEW", "PROJECTS TABLE"), checked());
    assertEquals(8, colouredLinks());
  }

  @Test
  public void otherThanTwoCheckedIsRefused() {
    check("EMP TABLE");
    Program.edt(gr.treeM::prolog_min);
    assertEquals("Please! Check only two(2) objects for search paths", gr.mm.bodyTextArea.getText());
    assertEquals(Set.of("EMP TABLE"), checked());
  }
}
