package Graph;

import java.io.FileOutputStream;
import java.io.OutputStream;

  /**
   * Writes a DDL script: one COMMENT ON TABLE per node, then one foreign key per edge. Every error
   * is dropped, so a failed export shows no message.
   */
  public class ExDDL {
    GraphPanel panel;
    Graph_2 gr;
    String sFile;
    OutputStream out=null;
    public ExDDL(GraphPanel panel,Graph_2 gr,String sFile) {
     this.panel=panel;
     this.gr=gr;
     this.sFile=sFile;
     try{outFile();}catch(Exception ex){}
    } // end of public ExDDL(GraphPanel panel,Graph_2 gr,String sFile)
    void getListNode(){
     for(int i=0;i<panel.nnodes;i++){
      Node node=(Node)panel.vnode.get(i);
      outNode(node);
     }
    }
    void outNode(Node node){
     String s="";
     // For example, lbl T, own S, titl X give: COMMENT ON TABLE "T" is '"S".X';
     s=new StringBuffer("COMMENT ON TABLE \"").
       append(node.lbl).
       append("\" is ").
       append("'").
       append("\"").
       append(node.own).
       append("\".").
       append(node.titl).
       append("'; \n").toString();
     fPrintLine(s);
    }  // end of void outNode(Node node)
    void getListEdge(){
      for(int i=0;i<panel.nedges;i++){
       Edge edge=(Edge)panel.vedge.get(i);
       // An edge whose ends are both 0 is skipped.
       if (edge.to!=0||edge.from!=0){
        Node nodeTo=(Node)panel.vnode.get(edge.to);
        Node nodeFrom=(Node)panel.vnode.get(edge.from);
        saveEdge(i,nodeTo,nodeFrom);
       }
      }  // end of for(i
   } // end of void getListEdge()
   void saveEdge(int i,Node nodeTo,Node nodeFrom){
    String s="";
    // The constraint is named R plus the edge index (R3 for edge 3), which is unique within one
    // script; both tables must have an ID column.
    s=new StringBuffer("ALTER TABLE \"").
      append(nodeTo.lbl).
      append("\" ADD ( CONSTRAINT R").append(i).
      append(" FOREIGN KEY(ID) REFERENCES \"").
      append(nodeFrom.lbl).
      append("\"(ID)); \n").
      toString();
    fPrintLine(s);
   } // end of void saveEdge
   void fPrintLine(String s){
    try{
     // Bytes use the default charset.
     byte[] buf=s.getBytes();
     out.write(buf);
    }catch(Exception e){}
   } // end of void fPrintLine(String s)
   void fClose(){
    try{out.close();}catch(Exception e){}
   } // end of void fClose()
   void outFile(){
    try{
     out=new FileOutputStream(sFile);
     getListNode();
     getListEdge();
     fClose();
    }catch(Exception ex){}
   } // end of void outFile()
  } // end of public class ExDDL
