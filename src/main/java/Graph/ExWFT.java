/*
 * Writes the graph shown in the panel to a text file as an Oracle Workflow process definition. The
 * constructor calls outFile, which opens the stream and writes, in order, the item-type header,
 * one FUNCTION activity per node, and one PROCESS activity that places each node and lists its
 * transitions; it then closes the stream. Every write goes through fPrintLine to the shared stream
 * f, so writing can only start after outFile has opened it. getIDNode gives a node the same
 * activity name in every section, and tm remembers arrow geometry already written so a repeat is
 * skipped.
 */
package Graph;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.TreeMap;

/**
 * Шаблон exp workflow
 */
public class ExWFT {
    GraphPanel panel;
    Graph_2 gr;
    String sFile;
    OutputStream f = null;
    String ITEM_TYPE = "DRE";
    String DISPLAY_ITEM_TYPE = "DynamicReverseEngine";
    String DESCRIPTION_ITEM_TYPE = "DynamicReverseEngine for Oracle8";
    /**
     * Subtracted from both screen coordinates of every node: a node at sx=350, sy=260 gets icon
     * geometry "150,60".
     */
    int offs = 200;

      /**
       * Keys are "k" plus the arrow geometry text. The map lives for the whole export, so a
       * geometry string written once is never written again.
       */
      TreeMap tm = new TreeMap();

  /**
   * The export runs entirely inside the constructor. outFile closes the file on an exception and
   * passes it on, so a failed export is reported as such.
   */
  public ExWFT(GraphPanel panel,Graph_2 gr, String sFile) {
    this.panel = panel;
    this.gr = gr;
    this.sFile = sFile;
    try {
        outFile();
        gr.messt.setMsg("");
        gr.mm.mess("Success save to "+sFile+" OK");
    } catch (Exception ex) {
        gr.mm.mess("Exception! Not save to "+sFile);
    }
  }

  // Вывод workflow в файл
  void outFile() {
    try {
        f = new FileOutputStream(sFile);
        headWFT();
        // Node activities are written before the process block, which refers to them by the names
        // from getIDNode.
        getListNode();
        procWFT();
        fClose();
    } catch (Exception e) {
        fClose();
        throw new RuntimeException(e);
    }
  }

  // Запись в файл шапки
  void headWFT() {
      String s = "# Oracle Workflow Process Definition \n\n" +
                 "VERSION_MAJOR = 2 \n" +
                 "VERSION_MINOR = 6 \n" +
                 "LANGUAGE = \"AMERICAN\" \n\n" +
                 "ACCESS_LEVEL = 100 \n\n" +
                 "BEGIN ITEM_TYPE \""+ITEM_TYPE+"\" \n" +
                 "  PROTECT_LEVEL = 100 \n" +
                 "  CUSTOM_LEVEL = 100 \n" +
                 "  DISPLAY_NAME = \""+DISPLAY_ITEM_TYPE+"\" \n" +
                 "  DESCRIPTION = \""+DESCRIPTION_ITEM_TYPE+"\" \n" +
                 "  PERSISTENCE_TYPE = TEMP \n" +
                 "  PERSISTENCE_DAYS = 0 \n" +
                 "END ITEM_TYPE \n\n";
    fPrintLine(s);
  }

  // Запись в файл описания диаграммы
  void procWFT() {
      String s = "BEGIN ACTIVITY \""+ITEM_TYPE+"\" \"DGR\" \n" +
                 "  PROTECT_LEVEL = 100 \n" +
                 "  CUSTOM_LEVEL = 100 \n" +
                 "  DISPLAY_NAME = \"Diagramm\" \n" +
                 "  DESCRIPTION = \"DynamicReverseEngine Diagramm\"\n" +
                 "  TYPE = PROCESS \n" +
                 "  RESULT_TYPE = * \n" +
                 "  RERUN = RESET \n" +
                 "  COST = 0 \n" +
                 "  ICON_NAME = PROCESS.ICO \n" +
                 "  ERROR_ITEM_TYPE = \"WFERROR\" \n" +
                 "  RUNNABLE = Y \n\n";
      fPrintLine(s);
      getListEdge();
      fPrintLine("END ACTIVITY \n\n");

  }

  // Перебор всех узлов и запись их описаний
  void getListNode() {
      Node node;
      for(int i=0;i<panel.nnodes;i++) {
          node = (Node)panel.vnode.get(i);
          outNode(node);
      }
  }
  // Вывод узла
  void outNode(Node node) {
      String nNode = getIDNode(node);
      String nameDisp = node.own+"."+node.titl+"."+node.lbl;
      String nameDesc = node.own+"."+node.titl+"."+node.lbl;
      String func = "";
      String ICO="DATABASE.ICO";
      // Only these five object kinds get a FUNCTION line naming the object and the function icon;
      // every other node keeps DATABASE.ICO and has no FUNCTION line.
      if(node.titl.equals("TRIGGER")||node.titl.equals("FUNCTION")||
         node.titl.equals("PROCEDURE")||node.titl.equals("PACKAGE")||
         node.titl.equals("PACKAGE BODY")) {
          ICO="FUNCTION.ICO";
          func = "  FUNCTION = \""+nameDisp+"\" \n";
      }
      String s = "BEGIN ACTIVITY \""+ITEM_TYPE+"\" \""+nNode+"\"\n" +
                 "  PROTECT_LEVEL = 100 \n" +
                 "  CUSTOM_LEVEL = 100 \n" +
                 "  DISPLAY_NAME = \""+nameDisp+"\" \n" +
                 "  DESCRIPTION = \""+nameDesc+"\"\n" +
                 "  TYPE = FUNCTION \n"+func +
                 "  RESULT_TYPE = * \n" +
                 "  RERUN = IGNORE \n" +
                 "  COST = 1 \n" +
                 "  ICON_NAME = "+ICO+" \n" +
                 "  ERROR_ITEM_TYPE = \"WFERROR\" \n" +
                 "  RUNNABLE = Y \n" +
                 "END ACTIVITY \n\n";
      fPrintLine(s);
  }

  // Вывод связей
  void getListEdge() {
      Node node1,node2;
      Edge edge;
    for(int n=0;n<panel.nnodes;n++) {
        node1 = (Node)panel.vnode.get(n);
        outNodeAct(node1);
        // Every edge is scanned for each node, so the cost is nnodes times nedges. An edge matches
        // when its to equals the node's intNode, and its from is then used as an index into vnode.
        for(int e=0;e<panel.nedges;e++) {
            edge = (Edge)panel.vedge.get(e);
            if(edge.to==node1.intNode) {
                node2 = (Node)panel.vnode.get(edge.from);
                outEdge(node1,node2);
            }
        }
        closeNodeAct();
    }
  }
  // Узел активности
  void outNodeAct(Node node) {
      String nNode = getIDNode(node);
      int x = node.sx-offs;
      int y = node.sy-offs;
      String s ="  BEGIN PROCESS_ACTIVITY \""+nNode+"\" \n" +
                "    ACTIVITY_ITEM_TYPE = \""+ITEM_TYPE+"\" \n" +
                "    ACTIVITY_NAME = \""+nNode+"\" \n" +
                "    ICON_GEOMETRY = \""+x+","+y+"\" \n" +
                "    VALUE_TYPE = CONSTANT \n\n";
      fPrintLine(s);
  }
  void closeNodeAct() {
      String s = "  END PROCESS_ACTIVITY\n\n";
      fPrintLine(s);
  }
  // Дуга узла
  void outEdge(Node node1,Node node2) {
      int x1 = node1.sx-offs;
      int y1 = node1.sy-offs;
      int x2 = node2.sx-offs;
      int y2 = node2.sy-offs;
      String nNode2 = getIDNode(node2);
      // With offs 200, node1 at (350,260) and node2 at (500,300) give xy = "150,60:300,100:".
      String xy =  x1+","+y1+":"+x2+","+y2+":";

      String kxy = "k"+xy;
      // The key depends only on coordinates, so a second edge between the same two positions, or
      // any pair of nodes lying at identical coordinates, writes no transition.
      if(!tm.containsKey(kxy)) {
          tm.put(kxy,xy);
      } else {
          return;
      }

      String s ="    BEGIN ACTIVITY_TRANSITION \"*\" \""+nNode2+"\" \n" +
                "      ARROW_GEOMETRY = \"1;0;0;0;0.500000;"+xy+"\" \n" +
                "    END ACTIVITY_TRANSITION \n\n";
      fPrintLine(s);

  }

  // Запроса имени узла: какое имя узла больше 30 символов, его урезаем
  String getIDNode(Node node) {
      String s = null;
        // An idObj of "-1" gives a name built from intNode, such as "N7". Longer ids keep their
        // last 30 characters: a 35-character id yields substring(5,35).
        if(!node.idObj.equals("-1")) {
            int len = node.idObj.length();
            if(len<=30) s=node.idObj;
            else if(len>30) {
                int n = len-30;
                s = node.idObj.substring(n,len);
            }
        } else if(node.idObj.equals("-1")) {
            s = "N"+node.intNode;
        }
      return s;
  }

  /**
   * A write error is passed on to outFile. The text is encoded with the platform default charset.
   */
  void fPrintLine(String s) {
      try {
            byte buf[] = s.getBytes();
            f.write(buf);
      } catch (Exception e) {throw new RuntimeException(e);}
  }

  void fClose() {
      // Close errors are ignored. When the FileOutputStream could not be opened, f is still null,
      // and the resulting exception is swallowed here as well.
      try { f.close(); } catch(Exception e){}
    }

}
