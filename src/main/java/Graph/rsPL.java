/*
 * Writes a graph panel's nodes and edges to a text file of Prolog facts and rebuilds them from
 * such a file with a tuProlog engine. The constructor picks the direction. "Save" opens the stream
 * f and writes a version header, then each node fact followed by that node's attribute facts, then
 * each edge fact, then closes the stream. "Open" loads the file as the engine's theory and
 * rebuilds nodes from both dre_node layouts. It then attaches fonts, colors, synonyms, column
 * layouts, SQL, picklists and column styles to those nodes by node number, and reads edges last.
 * Each inner helper class handles one kind of attribute fact. Its "GET" mode queries the engine
 * for every loaded node, and its "SET" mode writes one node's fact to f. A failed write or a
 * failed top-level read clears rsIniB, while the helpers print their own read errors and carry on.
 */
package Graph;

import alice.tuprolog.SolveInfo;
import alice.tuprolog.Struct;

import java.awt.Font;
import java.awt.Panel;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;

public class rsPL extends Panel {
   GraphPanel panel ;
   Graph_2    graph ;
   /**
    * Output stream for a save; it stays null when a file is opened.
    */
   OutputStream f = null ;
   /**
    * Starts true and is set to false by any failed top-level step, write or close, so after
    * construction it reports whether the whole save or open went through.
    */
   boolean rsIniB = true ;
   /**
    * Owner, label and title of the last node read whose flag is "Primary"; with no such node the
    * entries stay null.
    */
   String[] sL = new String[3] ;
   /**
    * Holds the parsed file as its theory during an open. The inner helper classes query this same
    * engine, so they must run before the constructor clears the theory.
    */
   alice.tuprolog.Prolog engine = new alice.tuprolog.Prolog() ;
   NodeSql         nsql ;
   NodeColPickList ncpl ;
   NodeFont        nft  ;
   NodeColor       ncl  ;
   NodeColorColumns  ncc  ;
   NodeFontColumns   ncf  ;
   NodeSyn         nds ;
   NodeColWidthGrid hcwg  ;
   NodeColWidthGridNew hcwgn ;
   /**
    * Set to the predicate and variable being read just before each getStrPL call, so that method's
    * error message can say which fact and argument failed.
    */
   String getStrPLType, getStrPLObj ;
   
   /**
    * fl chooses the work: "Save" writes the panel to filePL, "Open" reads filePL into the panel,
    * and any other value does nothing. Exceptions from opening the output stream are caught here,
    * which clears the theory and sets rsIniB to false.
    */
   public rsPL(GraphPanel gPanel, Graph_2 gGraph, String filePL, String fl) {
      try {
        panel = gPanel ;
        graph = gGraph ;             
        if (fl.equals("Save")) {           
           f = new FileOutputStream(filePL);
           savePL() ;
        } else if (fl.equals("Open")) {
          restorePL(filePL) ;
          // Once nodes and edges are built from the facts, the theory is dropped so the engine
          // keeps no stale data.
          engine.clearTheory() ;
        }
      } 
      catch (Exception ex) {
        engine.clearTheory() ;
        rsIniB = false ;
      }
   }

   /**
    * The order matters for the file layout: the header, then the nodes with their attribute facts,
    * then the edges, then the close. f must already be open.
    */
   void savePL() {   
      fHeader() ;
      getListNode() ;
      getListEdge() ;
      fClose() ;
   }

   void restorePL(String filePL) {
      openFileRead(filePL) ; 
   }

   /**
    * Nodes must be in panel.vnode before any helper runs, because each "GET" helper loops over the
    * first panel.nnodes nodes and queries facts by node number. Both node readers append, so a
    * file holding both layouts gives nodes from both. Attribute facts read later overwrite values
    * set earlier. For example, a dre_node_color fact replaces the colors a positional dre_node
    * fact gave.
    */
   void openFileRead(String filePL){
      boolean b=false; 
      try {
         // try-with-resources closes the input stream once the theory is parsed. A syntax error
         // throws before any node is read and lands in the catch below.
         try (FileInputStream in = new FileInputStream(filePL)) { engine.setTheory(new alice.tuprolog.Theory(in)); }
         panel.iniEdge();
         getNode_old() ;
         getNode_new() ;
         nft  = new NodeFont(this) ;
         nft.gsNodeFont("GET",null) ;
         ncl  = new NodeColor(this) ;
         ncl.gsNodeColor("GET",null) ;
         nds = new NodeSyn(this) ;
         nds.gsNodeSyn("GET",null) ;
         hcwgn = new NodeColWidthGridNew(this) ;
         hcwgn.getNodeColWidthGrid() ;
         hcwg = new NodeColWidthGrid(this) ;
         hcwg.getNodeColWidthGrid() ;
         nsql = new NodeSql(this) ;
         nsql.gsNodeSql("GET",null) ;
         ncpl = new NodeColPickList(this) ;
         ncpl.gsNodeColLookup("GET",null) ;
         ncc = new NodeColorColumns(this) ;
         ncc.gsNodeColorColumns("GET",null) ; 
         ncf = new NodeFontColumns(this) ;
         ncf.gsNodeFontColumns("GET",null) ; 
         getEdge() ;        
      }
      catch (Exception ex) {
        graph.mm.mess("Error read file "+filePL+": "+ex.toString());
        rsIniB = false ;
      }
   }
    
   // strips the surrounding single quotes of a quoted Prolog atom
   String getStrPL(String s) {
       int n = s.length() ;
       try {
         if (n>1) {            
            if (s.startsWith("'")) {
               s = s.substring(1,s.length()) ;
            }
            if (s.endsWith("'")) {
               s = s.substring(0,s.length()-1) ;
            } 
         } 
         return s ;
       } 
       catch (Exception ex) {
         graph.mm.mess("Exception getStrPL('"+s+"'),"+getStrPLType+","+getStrPLObj);         
         return null ;
       }
    }
   
   // reads nodes stored in the old positional dre_node/22 format
   void getNode_old() {
      String sb ;
      SolveInfo info;
      alice.tuprolog.Substitution sub ;
      Node n = null ;
      int nn = 1 ;
      try {
         getStrPLType = "dre_node" ;
         info = engine.solve("dre_node(X,Y,Dx,Dy,Sx,Sy,Sw,Sh,Fixed,Own,Lbl,Titl,Flag,BColor,FColor,IntNode,Xsql,Ysql,Wsql,Hsql,Psql,IDobj).");
         while (info.isSuccess()) {
            n = new Node();
            sub = new alice.tuprolog.Substitution(info);
            n.x = new Integer(sub.get("X").getTerm().toString()).intValue();
            n.y = new Integer(sub.get("Y").getTerm().toString()).intValue();
            n.dx = new Integer(sub.get("Dx").getTerm().toString()).intValue();
            n.dy = new Integer(sub.get("Dy").getTerm().toString()).intValue();
            n.sx = new Integer(sub.get("Sx").getTerm().toString()).intValue();
            n.sy = new Integer(sub.get("Sy").getTerm().toString()).intValue();
            n.sw = new Integer(sub.get("Sw").getTerm().toString()).intValue();
            n.sh = new Integer(sub.get("Sh").getTerm().toString()).intValue();
            getStrPLObj = "Fixed" ;
            sb = getStrPL(sub.get("Fixed").getTerm().toString());
            // Values other than true or false leave fixed at the Node default.
            if (sb.equals("true")) {
               n.fixed = true;
            } else if (sb.equals("false")) {
               n.fixed = false;
            }
            getStrPLObj = "Own" ;
            n.own = getStrPL(sub.get("Own").getTerm().toString()) ;
            getStrPLObj = "Lbl" ;
            n.lbl = getStrPL(sub.get("Lbl").getTerm().toString());
            getStrPLObj = "Titl" ;
            n.titl = getStrPL(sub.get("Titl").getTerm().toString()) ;
            getStrPLObj = "Flag" ;
            n.flagPMD = getStrPL(sub.get("Flag").getTerm().toString());
            getStrPLObj = "BColor" ;
            n.sBColor = getStrPL(sub.get("BColor").getTerm().toString());
            // A null color becomes "-1", which setNodeColor_1 treats as "no color set".
            if (n.sBColor==null) {
               n.sBColor="-1" ;
            }
            getStrPLObj = "FColor" ;
            n.sFColor = getStrPL(sub.get("FColor").getTerm().toString()) ;
            if (n.sFColor==null) {
               n.sFColor="-1" ;
            }
            n.intNode = (new Integer(sub.get("IntNode").getTerm().toString())).intValue() ;
            int xsql  = new Integer(sub.get("Xsql").getTerm().toString()).intValue() ;
            int ysql  = new Integer(sub.get("Ysql").getTerm().toString()).intValue() ;
            int wsql  = new Integer(sub.get("Wsql").getTerm().toString()).intValue() ;
            int hsql  = new Integer(sub.get("Hsql").getTerm().toString()).intValue() ;
            getStrPLObj = "Psql" ;
            String sSql  = getStrPL(sub.get("Psql").getTerm().toString()) ;
            // The atom NULL stands for "no SQL text" and is stored as null.
            if (sSql.equals("NULL")) {
               sSql = null ;
            }
            n.parSql.setPar(xsql,ysql,wsql,hsql,sSql) ;            
            getStrPLObj = "IDobj" ;
            sb = getStrPL(sub.get("IDobj").getTerm().toString()) ;
            // "-1" is the fallback object id when the IDobj text cannot be read.
            n.idObj = "-1" ;
            if (sb != null) {
               n.idObj = sb ;
            }
            
            try {
               panel.vnode.addElement(n);
               panel.nnodes++ ;
            }
            catch (Exception ex1) {
               graph.mm.mess("Exception panel.vnode.addElement(): "+ex1.toString()) ;
               rsIniB = false ;
            }
            // The own, lbl and titl values of a node flagged "Primary" are copied into sL; a later
            // Primary node overwrites them.
            if (n.flagPMD.equals("Primary")) {
               sL[0]=n.own ;
               sL[1]=n.lbl ;
               sL[2]=n.titl ;
            }
            
            // Stepping to the next solution only while alternatives remain ends the loop after the
            // last matching fact.
            if (engine.hasOpenAlternatives()) {
               info = engine.solveNext();
               nn++ ;               
            } 
            else {
               break;
            }
         }
      }
      catch (Exception ex) {
         graph.mm.mess("Exception getNode_old(),node err nn="+nn+"\n"+ex.toString());
         rsIniB = false ;
      }
   }
   
   // reads nodes stored in the named-argument dre_node format
   void getNode_new() {
      String sb ;
      SolveInfo info;
      alice.tuprolog.Substitution sub ;
      Node n = null ;
      int nn = 1 ;
      try {
         getStrPLType = "dre_node" ;
         info = engine.solve("dre_node(node(IntNode),x(X),y(Y),fixed(Fixed),owner(Own),name(Lbl),type(Titl),flag(Flag),idobj(IDobj)).");
         while (info.isSuccess()) {
            n = new Node();
            sub = new alice.tuprolog.Substitution(info);
            n.x = new Integer(sub.get("X").getTerm().toString()).intValue();
            n.y = new Integer(sub.get("Y").getTerm().toString()).intValue();
            getStrPLObj = "Fixed" ;
            sb = getStrPL(sub.get("Fixed").getTerm().toString());
            if (sb.equals("true")) {
               n.fixed = true;
            } else if (sb.equals("false")) {
               n.fixed = false;
            }
            getStrPLObj = "Own" ;
            n.own = getStrPL(sub.get("Own").getTerm().toString()) ;
            getStrPLObj = "Lbl" ;
            n.lbl = getStrPL(sub.get("Lbl").getTerm().toString());
            getStrPLObj = "Titl" ;
            n.titl = getStrPL(sub.get("Titl").getTerm().toString()) ;
            getStrPLObj = "Flag" ;
            n.flagPMD = getStrPL(sub.get("Flag").getTerm().toString());
            n.intNode = (new Integer(sub.get("IntNode").getTerm().toString())).intValue() ;
            getStrPLObj = "IDobj" ;
            sb = getStrPL(sub.get("IDobj").getTerm().toString()) ;
            n.idObj = "-1" ;
            if (sb != null) {
               n.idObj = sb ;
            }
            
            try {
               panel.vnode.addElement(n);
               panel.nnodes++ ;
            }
            catch (Exception ex1) {
               graph.mm.mess("Exception panel.vnode.addElement(): "+ex1.toString()) ;
               rsIniB = false ;
            }
            if (n.flagPMD.equals("Primary")) {
               sL[0]=n.own ;
               sL[1]=n.lbl ;
               sL[2]=n.titl ;
            }
            
            if (engine.hasOpenAlternatives()) {
               info = engine.solveNext();
               nn++ ;               
            } 
            else {
               break;
            }
         }
      }
      catch (Exception ex) {
         graph.mm.mess("Exception getNode_new(),node err nn="+nn+"\n"+ex.toString());
         rsIniB = false ;
      }
   }   
   
   /**
    * Nodes are always written in the named-argument form, so saving a file that was read in the
    * positional form writes it in the named form. Text fields are wrapped in single quotes, their own
    * quotes doubled, and fixed becomes 'true' or 'false'.
    */
   void saveNode(Node n) {
      String s ;
      s = "dre_node(\n" ;
      s = s + "  node("+n.intNode+"),\n" ;
      s = s + "  x(" + n.x + "),\n" ;
      s = s + "  y(" + n.y + "),\n" ;      
      s = s + "  fixed('" + n.fixed + "'),\n" ;      
      s = s + "  owner('" + n.own.replaceAll("'","''") + "'),\n" ;
      s = s + "  name('" + n.lbl.replaceAll("'","''") + "'),\n" ;
      s = s + "  type('" + n.titl.replaceAll("'","''") + "'),\n" ;
      s = s + "  flag('" + n.flagPMD + "'),\n" ;
      s = s + "  idobj('" + n.idObj + "')).\n" ;
      try {            
         // getBytes uses the platform default charset, and the read side parses the file through
         // the same Java stream layer.
         byte[] buf = s.getBytes();
         f.write(buf);
      } catch (Exception e) {rsIniB = false ;}
   }
   
   /**
    * Reads all three edge layouts in turn, the named five-argument form first and then the four-
    * and three-argument positional forms. Every match of each is appended to panel.vedge.
    */
   void getEdge() {
     getEdge(2) ;
     getEdge(1) ;
     getEdge(0) ;
   }
   
   /**
    * fl picks the layout, with 2 for the named form, 1 for from/to/length/info and 0 for
    * from/to/length. Fields a layout lacks stay at the Edge defaults. For example,
    * dre_edge(1,2,50) gives from=1, to=2 and len=50 with info and lineType left unset. A parse
    * error ends that layout's loop and clears rsIniB.
    */
   void getEdge(int fl) {
      Edge e = null ;
      SolveInfo info = null ;
      alice.tuprolog.Substitution sub = null ;
      String solve = null ;
      if (fl==2) {
         solve = "dre_edge(node_from(From),node_to(To),len(Len),info(Info),type(TLine))." ;
      }
      else if (fl==1) {
         solve = "dre_edge(From,To,Len,Info)." ;
      }
      else if (fl==0) {
         solve = "dre_edge(From,To,Len)." ;
      }
      
      try {
         getStrPLType = "dre_edge" ; 
         info = engine.solve(solve);
         while (info.isSuccess()) {
            e = new Edge();
            sub = new alice.tuprolog.Substitution(info);
            e.from = new Integer(sub.get("From").getTerm().toString()).intValue();
            e.to = new Integer(sub.get("To").getTerm().toString()).intValue();
            e.len = new Integer(sub.get("Len").getTerm().toString()).intValue();
            if (fl==2 || fl==1) {
               e.info = getStrPL(sub.get("Info").getTerm().toString()) ; 
               if (fl==2) {
                  // Only the named layout carries a line type, parsed as an integer.
                  e.lineType = new Integer(sub.get("TLine").getTerm().toString()).intValue();
               } 
            } 
            panel.vedge.addElement(e);
            panel.nedges++ ;
            if (engine.hasOpenAlternatives()) {
               info = engine.solveNext();
            } else {
               break;
            }
         }
      }
      catch (Exception ex) {
         graph.mm.mess("Exception getEdge(),edge err\n"+ex.toString());
         rsIniB = false ;
      } 
   }
   
   /**
    * Always writes the named five-argument layout, so edges read from either positional form are
    * saved in the named form.
    */
   void saveEdge(Edge e) {
      String s ;
      s = "dre_edge(\n" ;
      s = s + "  node_from(" + e.from + "),\n" ;
      s = s + "  node_to(" + e.to + "),\n" ;
      s = s + "  len(" + e.len + "),\n" ;
      // Control characters become spaces, and a single quote inside a quoted Prolog atom is written
      // doubled, e.g. it's is saved as 'it''s', so the file parses back to the same text.
      s = s + "  info('" + e.info.replaceAll("[\\x00-\\x1F]"," ").replaceAll("'","''") + "'),\n" ;
      s = s + "  type(" + e.lineType + ")\n" ;      
      s = s + ").\n" ;       
      try {            
         byte[] buf = s.getBytes();
         f.write(buf);
      } catch (Exception ex) {rsIniB = false ;}
   }
   
   void getListNode() {
     // Only the first panel.nnodes entries of vnode are written. Each dre_node fact is followed by
     // that node's synonym, font, color, SQL, picklist, column color, column font, column
     // order/width and column-width list facts. Fresh helpers are made for every node.
     for (int i = 0; i < panel.nnodes; i++) {
       Node n = (Node) panel.vnode.get(i);
       saveNode(n);
       nds  = new NodeSyn(this) ;
       nds.gsNodeSyn("SET",n) ;
       nft  = new NodeFont(this) ;
       nft.gsNodeFont("SET",n) ;
       ncl  = new NodeColor(this) ;
       ncl.gsNodeColor("SET",n) ;
       nsql = new NodeSql(this) ;
       nsql.gsNodeSql("SET",n) ;
       ncpl = new NodeColPickList(this) ;
       ncpl.gsNodeColLookup("SET",n) ;
       ncc  = new NodeColorColumns(this) ;
       ncc.gsNodeColorColumns("SET",n) ; 
       ncf  = new NodeFontColumns(this) ;
       ncf.gsNodeFontColumns("SET",n) ; 
       hcwgn = new NodeColWidthGridNew(this) ;
       hcwgn.saveNodeColWidthGridNew(n) ;
       hcwg = new NodeColWidthGrid(this) ;
       hcwg.saveNodeColWidthGrid(n) ;
     }
   }
   
   /**
    * Only the first panel.nedges entries of vedge are written, each as one dre_edge fact.
    */
   void getListEdge() {
     for (int i = 0; i < panel.nedges; i++) {
         Edge e = (Edge) panel.vedge.get(i);
         saveEdge(e);
     }
   }
   
   /**
    * Lines starting with % are Prolog comments, so the parser skips them on reading. The
    * dre_version fact records graph.version0.
    */
   void fHeader() {
      String s = null ;
      byte[] buf = null ;
      try {
         s = "%%%%%%%%%%%%%%%%%%%%%%%%\n" ;
         s = s + "% DynamicReverseEngine diagram\n" ;
         s = s + "% Prolog syntax compatible\n" ;
         s = s + "%%%%%%%%%%%%%%%%%%%%%%%%\n" ;
         s = s + "dre_version('"+graph.version0+"').\n" ;
         buf = s.getBytes() ;
         f.write(buf) ;
      } 
      catch (Exception e) {rsIniB = false ;}
    }
      
    public void fClose() {
       try {
         f.close();
       }
       catch (Exception e) {
         // A failed close marks the save as failed through rsIniB, as a failed write does.
         rsIniB = false ;
       }
    } 
  
  /**
   * Carries a node's SQL area, its position and size and its query text, in a dre_node_sql fact
   * keyed by node(N).
   */
  public final class NodeSql {
     rsPL iPL ;
     
     NodeSql(rsPL iPL) {
        this.iPL = iPL;
     }
     
     /**
      * "GET" fills every loaded node from the engine, "SET" writes iNode's fact, and any other
      * mode does nothing.
      */
     private void gsNodeSql(String s, Node iNode) {
        Node n = null ;
        if (s.equals("GET")) { 
           for (int i = 0; i < iPL.panel.nnodes; i++) {
              n = (Node) iPL.panel.vnode.get(i);
              getNodeSql_1(n);
           }
        } 
        else if (s.equals("SET")) {
           setNodeSql_1(iNode) ;
        }
     }
     
     /**
      * Every matching fact calls setPar again, so when a node has several the last one wins.
      * Errors are printed and leave the node as it was.
      */
     private void getNodeSql_1(Node n) {
        String pl = "dre_node_sql(node("+n.intNode+"),x(X),y(Y),w(W),h(H),sql(Sql)).";
        SolveInfo info;
        alice.tuprolog.Substitution sub ;
        try {
           info = iPL.engine.solve(pl);
           while (info.isSuccess()) {
              sub = new alice.tuprolog.Substitution(info);
              String Sql = iPL.getStrPL(sub.get("Sql").getTerm().toString()) ;
              int x = new Integer(sub.get("X").getTerm().toString()).intValue();
              int y = new Integer(sub.get("Y").getTerm().toString()).intValue();
              int w = new Integer(sub.get("W").getTerm().toString()).intValue();
              int h = new Integer(sub.get("H").getTerm().toString()).intValue();
              n.parSql.setPar(x,y,w,h,Sql) ;
              if (engine.hasOpenAlternatives()) {
                 info = engine.solveNext();
              } 
              else {
                break;
              }
           }
        } 
        catch (Exception ex) {
           System.out.println("Exception getNodeSql_1() : " + ex.toString());
        }
     }

     /**
      * Nothing is written when the node has no SQL text. The text is trimmed and its quotes
      * doubled, so select 'a' is saved as sql('select ''a''').
      */
     private void setNodeSql_1(Node n) {        
        if (n.parSql.getS() != null) {
           String Sql = n.parSql.getS().replaceAll("'","''").trim() ;
           String s ;
           s = "dre_node_sql(\n" ;
           s = s + "  node("+n.intNode+"),\n" ;
           s = s + "  x("+n.parSql.getX()+"),\n" ;
           s = s + "  y("+n.parSql.getY()+"),\n" ;
           s = s + "  w("+n.parSql.getW()+"),\n" ;
           s = s + "  h("+n.parSql.getH()+"),\n" ;
           
           s = s + "  sql('"+Sql+"')).\n" ;            
           try {            
              byte[] buf = s.getBytes(); 
              f.write(buf);
           } catch (Exception e) {rsIniB = false ;}
         }
     }
  }
        
  /**
   * Carries a node's java.awt.Font as name, style and size. Unlike the other facts, the first
   * argument is the bare node number, not node(N).
   */
  public final class NodeFont {
     rsPL iPL ;
     
     NodeFont(rsPL iPL) {
        this.iPL = iPL;
     }
     
     private void gsNodeFont(String s, Node iNode) {
        Node n = null ;
        if (s.equals("GET")) {  
           for (int i = 0; i < iPL.panel.nnodes; i++) {
              n = (Node) iPL.panel.vnode.get(i);
              getNodeFont_1(n);
           }
        } 
        else if (s.equals("SET")) {
           setNodeFont_1(iNode) ;
        }
     }
     
     /**
      * The type argument is the integer Font style and the size is in points. Each match builds a
      * new Font, so the last fact for a node wins.
      */
     private void getNodeFont_1(Node n) {
        String pl = "dre_node_font("+n.intNode+",name(NFont),type(TFont),size(SFont)).";
        SolveInfo info;
        alice.tuprolog.Substitution sub ;
        try {
           info = iPL.engine.solve(pl);
           while (info.isSuccess()) {
              sub = new alice.tuprolog.Substitution(info);
              String NFont = iPL.getStrPL(sub.get("NFont").getTerm().toString()) ;
              int TFont = new Integer(sub.get("TFont").getTerm().toString()).intValue();
              int SFont = new Integer(sub.get("SFont").getTerm().toString()).intValue();
              n.ft = new Font(NFont,TFont,SFont) ;
              if (engine.hasOpenAlternatives()) {
                 info = engine.solveNext();
              } 
              else {
                break;
              }
           }
        } 
        catch (Exception ex) {
           System.out.println("Exception getNodeFont_1() : " + ex.toString());
        }
     }

     /**
      * Written only for nodes that have a font; the font name is written between single quotes as
      * it is.
      */
     private void setNodeFont_1(Node n) {
        String s ;
        if (n.ft != null) {
           s = "dre_node_font(\n" ;
           s = s + "  " + n.intNode + ",\n" ;
           s = s + "  name('" + n.ft.getName() + "'),\n" ;
           s = s + "  type(" + n.ft.getStyle() + "),\n" ;
           s = s + "  size(" + n.ft.getSize() + ")).\n" ;
           try {            
              byte[] buf = s.getBytes(); 
              f.write(buf);
           } catch (Exception e) {rsIniB = false ;}
        }
     }
  }
         
  /**
   * Reads and writes a node's background and foreground color strings.
   */
  public final class NodeColor {
     rsPL iPL ;
     
     NodeColor(rsPL iPL) {
        this.iPL = iPL;
     }
     
     private void gsNodeColor(String s, Node iNode) {
        Node n = null ;
        if (s.equals("GET")) {  
           for (int i = 0; i < iPL.panel.nnodes; i++) {
              n = (Node) iPL.panel.vnode.get(i);
              getNodeColor_1(n);
           }
        } 
        else if (s.equals("SET")) {
           setNodeColor_1(iNode) ;
        }
     }
     
     /**
      * When a fact exists, its colors overwrite those a positional dre_node fact set earlier.
      */
     private void getNodeColor_1(Node n) {
        String pl = "dre_node_color(node("+n.intNode+"),back(BColor),fore(FColor)).";
        SolveInfo info;
        alice.tuprolog.Substitution sub ;
        try {
           info = iPL.engine.solve(pl);
           while (info.isSuccess()) {
              sub = new alice.tuprolog.Substitution(info);
              String BColor = iPL.getStrPL(sub.get("BColor").getTerm().toString()) ;
              String FColor = iPL.getStrPL(sub.get("FColor").getTerm().toString()) ;
              n.sBColor = BColor ;
              n.sFColor = FColor ;
              if (engine.hasOpenAlternatives()) {
                 info = engine.solveNext();
              } 
              else {
                break;
              }
           }
        } 
        catch (Exception ex) {
           System.out.println("Exception getNodeColor_1() : " + ex.toString());
        }
     }

     private void setNodeColor_1(Node n) {
        String s ;
        // The color fact is written only when a color was set ("-1" is the default).
        if (!n.sBColor.equals("-1") || !n.sFColor.equals("-1")) {
           s = "dre_node_color(\n" ;
           s = s + "  node("+n.intNode+"),\n" ;
           s = s + "  back('" + n.sBColor + "'),\n" ;
           s = s + "  fore('" + n.sFColor + "')).\n" ;
           try {            
              byte[] buf = s.getBytes(); 
              f.write(buf);
           } catch (Exception e) {rsIniB = false ;}
        }
     }
  }
   
  /**
   * Reads and writes a node's synonym as a dre_node_synonym(node(N),'text') fact.
   */
  public final class NodeSyn {
     rsPL iPL ;
     
     NodeSyn(rsPL iPL) {
        this.iPL = iPL;
     }
     
     private void gsNodeSyn(String s, Node iNode) {
        Node n = null ;
        if (s.equals("GET")) {  
           for (int i = 0; i < iPL.panel.nnodes; i++) {
              n = (Node) iPL.panel.vnode.get(i);
              getNodeSyn_1(n);
           }
        } 
        else if (s.equals("SET")) {
           setNodeSyn_1(iNode) ;
        }
     }
     
     /**
      * The synonym is the second positional argument; the last matching fact wins.
      */
     private void getNodeSyn_1(Node n) {
        String pl = "dre_node_synonym(node("+n.intNode+"),Syn)." ;
        SolveInfo info;
        alice.tuprolog.Substitution sub ;
        try {
           info = iPL.engine.solve(pl);
           while (info.isSuccess()) {
              sub = new alice.tuprolog.Substitution(info);
              String Syn = iPL.getStrPL(sub.get("Syn").getTerm().toString()) ;              
              n.synonym = Syn ;              
              if (engine.hasOpenAlternatives()) {
                 info = engine.solveNext();
              } 
              else {
                break;
              }
           }
        } 
        catch (Exception ex) {
           System.out.println("Exception getNodeSyn_1() : " + ex.toString());
        }
     }

     /**
      * Written only when a synonym is set, trimmed and with its single quotes doubled.
      */
     private void setNodeSyn_1(Node n) {        
        String s ;
        if (n.synonym != null) {
           String Syn = n.synonym.replaceAll("'","''").trim() ;
           s = "dre_node_synonym(\n" ;
           s = s + "  node("+n.intNode+"),\n" ;
           s = s + "  '" + Syn + "').\n" ;
           try {            
              byte[] buf = s.getBytes(); 
              f.write(buf);
           } catch (Exception e) {rsIniB = false ;}
        }
     }
  }
 
 /**
  * Reads a node's column-width list from either of two fact layouts and writes it back only in the
  * newer layout.
  */
 public final class NodeColWidthGrid {
  rsPL iPL;
  
  NodeColWidthGrid(rsPL rspl) { 
     this.iPL = rspl;
  }
     
  /**
   * For each loaded node the older dre_node_gcw fact is read before the newer layout.
   */
  void getNodeColWidthGrid() {
    Node n ;
    for (int i = 0; i < panel.nnodes; i++) {
       n = (Node) panel.vnode.get(i);
       getNodeColWidthGrid_old1(n);
       getNodeColWidthGrid_new1(n);
    }
  }
  
  /**
   * Only the first solution is used, and any exception is ignored, leaving colWidthList as it was.
   */
  void getNodeColWidthGrid_old1(Node n) {    
     try {
        String pl = "dre_node_gcw("+n.intNode+",X).";
        SolveInfo info = engine.solve(pl);
        alice.tuprolog.Substitution sub = new alice.tuprolog.Substitution(info) ;
        n.colWidthList = getStrPL(sub.get("X").getTerm().toString()) ;  
        // In the older layout the atom NULL means "no list".
        if (n.colWidthList.equals("NULL")) {
           n.colWidthList = null ;
        }
     }
     catch (Exception ex) {}
  }
  
  /**
   * Runs after the older-layout read, so whenever it yields a value that value replaces the older
   * one.
   */
  void getNodeColWidthGrid_new1(Node n) {
     SolveInfo info ;
     alice.tuprolog.Substitution sub ;
     try {
        String pl = "dre_node_columns_width(node("+n.intNode+"),colswidth(X)).";
        info = engine.solve(pl);
        sub = new alice.tuprolog.Substitution(info) ;
        n.colWidthList = getStrPL(sub.get("X").getTerm().toString()) ;        
     }
     catch (Exception ex) {}
  }
     
  /**
   * Saved only when a list is present, always as dre_node_columns_width, so older-layout files are
   * upgraded on save.
   */
  void saveNodeColWidthGrid(Node n) {
     String s ;
     if (n.colWidthList!=null) {
        s = "dre_node_columns_width(\n" ;
        s = s + "  node("+n.intNode+"),\n" ;
        s = s + "  colswidth('"+n.colWidthList+"')).\n" ;
        try {            
           byte[] buf = s.getBytes(); 
           f.write(buf);
        } catch (Exception e) {rsIniB = false ;}
     }
 }  
}

 /**
  * Keeps each column's order and width as a String[3] of column name, order and width in the
  * node's vCOW vector.
  */
 public final class NodeColWidthGridNew {
  rsPL iPL;
  
  NodeColWidthGridNew(rsPL rspl) { 
     this.iPL = rspl;
  }
     
  void getNodeColWidthGrid() {
    Node n ;
    for (int i = 0; i < panel.nnodes; i++) {
       n = (Node) panel.vnode.get(i);
       getNodeColWidthGrid(n);
    }
  }
  
  void getNodeColWidthGrid(Node n) {
    SolveInfo info ;
    alice.tuprolog.Substitution sub ;
    try {
       // The vector is cleared before reading, so loading the same node again does not duplicate
       // entries.
       n.vCOW.clear() ;
       String pl = "dre_node_order_width_column(node("+n.intNode+")," +
               "targcol(Col),order(COrder),width(CWidth))." ;
       info = engine.solve(pl);
       while (info.isSuccess()) {
          sub = new alice.tuprolog.Substitution(info) ;           
          String Col = getStrPL(sub.get("Col").getTerm().toString()) ;
          // Order and width are kept as raw term text and written back as they are, so they are
          // never parsed as numbers.
          String COrder = sub.get("COrder").getTerm().toString() ;
          String CWidth = sub.get("CWidth").getTerm().toString() ;          
          String[] s = new String[3] ;
          s[0] = Col ;
          s[1] = COrder ;
          s[2] = CWidth ;
          n.vCOW.addElement(s) ;
          if (engine.hasOpenAlternatives()) {
             info = engine.solveNext();
          } 
          else {
              break;
          }            
       }
    }
    catch (Exception ex) {} 
  }
     
  /**
   * Writes one dre_node_order_width_column fact per vCOW entry; an empty vector writes nothing.
   */
  void saveNodeColWidthGridNew(Node n) {
     int i, sizeV ;
     sizeV = n.vCOW.size() ;
     String s ;
     if (sizeV != 0) {
        for (i=0; i < sizeV; i++) {
           String[] o = (String[]) n.vCOW.get(i) ;
           s = "dre_node_order_width_column(\n" ;
           s = s + "  node("+n.intNode+"),\n" ;
           s = s + "  targcol('"+o[0]+"'),\n" ;
           s = s + "  order("+o[1]+"),\n" ;
           s = s + "  width("+o[2]+")).\n" ;
           try {            
             byte[] buf = s.getBytes(); 
             f.write(buf);
           } catch (Exception e) {rsIniB = false ;}
        }
     }
  }
}
  
  /**
   * Carries a node's picklists: a target column filled from a source column, with the columns to
   * display and the SQL that supplies them.
   */
  public final class NodeColPickList {
   rsPL iPL;

   NodeColPickList(rsPL rspl) {
      this.iPL = rspl;
   }

   private void gsNodeColLookup(String s, Node iNode) {
      Node n = null ;
      if (s.equals("GET")) {  
         for (int i = 0; i < iPL.panel.nnodes; i++) {
            n = (Node) iPL.panel.vnode.get(i);
            getNodeColLookup_1(n);
         }
      } else if (s.equals("SET")) {
         setNodeColLookup_1(iNode) ;
      }
   }
   
   /**
    * Each match is appended to n.vpicklist as a four-element Vector of target column, source
    * column, a String[] of display columns and the SQL text. The showcol argument is a Prolog list
    * walked with its iterator, and every quote is removed from each item. For example,
    * showcol(['a','b']) gives {"a","b"}.
    */
   private void getNodeColLookup_1(Node n) {
      try {
         String pl = "dre_node_picklist(node("+n.intNode+"),targcol(TPickCol)," +
                      "src(pickcol(SPickCol),showcol(SShowCol),sql(SSql)))." ;
         SolveInfo info;
         alice.tuprolog.Substitution sub ;
         info = iPL.engine.solve(pl);
         while (info.isSuccess()) {
            sub = new alice.tuprolog.Substitution(info) ;           
            String TPickCol = iPL.getStrPL(sub.get("TPickCol").getTerm().toString()) ;
            String SPickCol = iPL.getStrPL(sub.get("SPickCol").getTerm().toString()) ;
            String SSql = iPL.getStrPL(sub.get("SSql").getTerm().toString()) ;           
            Struct lSShowCol = (Struct) sub.get("SShowCol").getTerm();
            int lS = lSShowCol.listSize();
            String[] sL = new String[lS] ;
            Iterator itList = lSShowCol.listIterator();
            int nn = 0;
            while (itList.hasNext()) {
                String sNext = String.valueOf(itList.next());
                sL[nn] = sNext.replaceAll("'","") ;
                nn++;
            }
            Vector v = new Vector(4) ;
            v.addElement(TPickCol) ;
            v.addElement(SPickCol) ;
            v.addElement(sL) ;
            v.addElement(SSql) ;
            n.vpicklist.addElement(v) ;
            if (engine.hasOpenAlternatives()) {
               info = engine.solveNext();
            } 
            else {
              break;
            }
         }
      } 
      catch (Exception ex) {
         System.out.println("Exception getNodeColLookup_1() : " + ex.toString());
      }
   }
   
   /**
    * Reads each picklist entry back through the Node accessors by index and writes one fact per
    * entry; an exception is printed and stops the remaining entries.
    */
   private void setNodeColLookup_1(Node n) {        
      try {
         int n2 ;
         Vector v = n.vpicklist ;
         int sizeV = v.size() ;
         if (sizeV > 0) {
            for (n2=0; n2 < sizeV; n2++) {
               String TPickCol = n.getTPickCol(n2) ;
               String SPickCol = n.getSPickCol(n2) ;
               String PickColSql = n.getPickColSql(n2) ;
               String[] SPickCols = n.getSPickCols(n2) ;
               setNodeColLookup_2(n.intNode,TPickCol,SPickCol,PickColSql,SPickCols) ;
            }
         }
      } 
      catch (Exception ex) {
         System.out.println("Exception setNodeColLookup_1() : " + ex.toString());
      }
   }
   
   /**
    * Display columns are joined with commas and each one is quoted, so {"a","b"} becomes
    * showcol(['a','b']) and an empty array gives showcol([]).
    */
   private void setNodeColLookup_2(int intNode, String TPickCol,
         String SPickCol, String PickColSql, String[] SPickCols ) {               
      String s ;
      s = "dre_node_picklist(\n" ;
      s = s + "  node("+intNode+"),\n" ;
      s = s + "  targcol('"+TPickCol+"'),\n" ;
      s = s + "  src( pickcol('" + SPickCol + "'),\n" ;
      s = s + "       showcol([" ;
      int nn = SPickCols.length ;
      for (int i=0; i<nn; i++) {
         if (i<(nn-1)) {
            s = s + "'" + SPickCols[i] + "'," ;
         } 
         else if (i==(nn-1)) {
            s = s + "'" + SPickCols[i] + "'" ;
         }
      }       
      // Only the SQL text has its quotes doubled and its control characters turned into spaces.
      s = s + "]),\n       sql('" + PickColSql.replaceAll("[\\x00-\\x1F]"," ").replaceAll("'","''") + "'))).\n" ;
      try {            
         byte[] buf = s.getBytes(); 
         f.write(buf);
      } catch (Exception e) {rsIniB = false ;}
   }
}

   // font and alignment of single columns of a node's table
public final class NodeFontColumns {
   rsPL iPL;

   NodeFontColumns(rsPL iPL) {
      this.iPL = iPL;
   }

   /**
    * "GET" fills every loaded node from the engine, "SET" writes the entries of node0, and any
    * other mode does nothing.
    */
   private void gsNodeFontColumns(String s, Node node0) {
      Node n = null;
      if (s.equals("GET")) {
         for (int i = 0; i < iPL.panel.nnodes; i++) {
            n = (Node) iPL.panel.vnode.get(i);
            getNodeFontColumns_1(n);
         }
      } 
      else if (s.equals("SET")) {
         setNodeFontColumns_1(node0);
      }
   }

   /**
    * Each match appends a String[5] of column, font name, style, size and alignment to n.colFont.
    * Style and size keep their raw term text.
    */
   private void getNodeFontColumns_1(Node n) {
      try {
         String pl = "dre_node_font_column(node(" + n.intNode + "),targcol(TPickCol),font( " +
                 "name(NFont),type(TFont),size(SFont) ),alignment(Alignment))." ;

         SolveInfo info;
         alice.tuprolog.Substitution sub;
         info = iPL.engine.solve(pl);
         while (info.isSuccess()) {
            sub = new alice.tuprolog.Substitution(info);
            String TPickCol = iPL.getStrPL(sub.get("TPickCol").getTerm().toString());
            String NFont = iPL.getStrPL(sub.get("NFont").getTerm().toString());
            String TFont = sub.get("TFont").getTerm().toString() ;
            String SFont = sub.get("SFont").getTerm().toString();
            String Alignment = iPL.getStrPL(sub.get("Alignment").getTerm().toString());
            String[] s = new String[5];
            s[0] = TPickCol ;
            s[1] = NFont ;
            s[2] = TFont ;
            s[3] = SFont ;
            s[4] = Alignment ;
            n.colFont.addElement(s) ;
            if (engine.hasOpenAlternatives()) {
               info = engine.solveNext();
            } else {
               break;
            }
         }
      } 
      catch (Exception ex) {
           System.out.println("Exception getNodeFontColumns_1(): " + ex.toString());
      }
   }

   /**
    * Writes one dre_node_font_column fact per colFont entry, in vector order.
    */
   private void setNodeFontColumns_1(Node n) {
      try {
         int n2 ;
         Vector v = n.colFont ;
         int sizeV = v.size() ;
         if (sizeV > 0) {
            for (n2=0; n2 < sizeV; n2++) {
               String[] s = (String[]) n.colFont.get(n2) ;
               setNodeFontColumns_2(n.intNode,s[0],s[1],s[2],s[3],s[4]) ;
            }
         }
      } 
      catch (Exception ex) {
         System.out.println("Exception setNodeFontColumns_1(): " + ex.toString());
      }
   }

   /**
    * Column, font name and alignment are written between single quotes, and style and size are
    * written bare, matching how getNodeFontColumns_1 reads them.
    */
   void setNodeFontColumns_2(int intNode, String NameCol, String NameFont,
              String TypeFont, String SizeFont, String Alignment) {
      String s = "";

      s = "dre_node_font_column(\n" ;
      s = s + "  node(" + intNode + "),\n" ;
      s = s + "  targcol('" + NameCol + "'),\n" ;
      s = s + "  font(name('" + NameFont + "'),type(" + TypeFont + "),size(" + SizeFont + ")),\n" ;
      s = s + "  alignment('" + Alignment + "')).\n";

      try {
         byte[] buf = s.getBytes();
         f.write(buf);
      } catch (Exception ex) {
         rsIniB = false ;
      }
   }
}
 
  /**
   * Reads and writes background and foreground colors for single columns of a node's table.
   */
  public final class NodeColorColumns {
   rsPL iPL;

   NodeColorColumns(rsPL iPL) {
      this.iPL = iPL;
   }

   private void gsNodeColorColumns(String s, Node node0) {
      Node n = null;
      if (s.equals("GET")) {
         for (int i = 0; i < iPL.panel.nnodes; i++) {
            n = (Node) iPL.panel.vnode.get(i);
            getNodeColorColumns_1(n);
         }
      } 
      else if (s.equals("SET")) {
         setNodeColorColumns_1(node0);
      }
   }

   /**
    * Each match appends a String[3] of column, back color and fore color to n.colColor. Entries
    * are added to what the node already holds.
    */
   private void getNodeColorColumns_1(Node n) {
      try {
         String pl = "dre_node_color_column(node(" + n.intNode + ")," +
                    "targcol(TPickCol),color( back(BackColor),fore(ForeColor)))." ;
         SolveInfo info;
         alice.tuprolog.Substitution sub;
         info = iPL.engine.solve(pl);
         while (info.isSuccess()) {
            sub = new alice.tuprolog.Substitution(info);
            String TPickCol = iPL.getStrPL(sub.get("TPickCol").getTerm().toString());
            String BackColor = iPL.getStrPL(sub.get("BackColor").getTerm().toString());
            String ForeColor = iPL.getStrPL(sub.get("ForeColor").getTerm().toString());
            String[] s = new String[3];
            s[0] = TPickCol;
            s[1] = BackColor;
            s[2] = ForeColor;
            n.colColor.addElement(s);
            if (engine.hasOpenAlternatives()) {
               info = engine.solveNext();
            } 
            else {
               break;
            }
         }
      } 
      catch (Exception ex) {
         System.out.println("Exception getNodeColLookup_1() : " + ex.toString());
      }
   }

   /**
    * Writes one dre_node_color_column fact per colColor entry; an exception is printed and stops
    * the remaining entries.
    */
   private void setNodeColorColumns_1(Node n) {
      try {
         int n2;
         Vector v = n.colColor;
         int sizeV = v.size();
         if (sizeV > 0) {
            for (n2 = 0; n2 < sizeV; n2++) {
               String[] s = (String[]) n.colColor.get(n2);
               setNodeColorColumns_2(n.intNode, s[0], s[1], s[2]);
            }
         }
      } 
      catch (Exception ex) {
         System.out.println("Exception setNodeColorColumns_1() : " + ex.toString());
      }
   }

   /**
    * The nesting color(back(..),fore(..)) must match the query in getNodeColorColumns_1, or the
    * saved facts would not be found on the next open.
    */
   void setNodeColorColumns_2(int intNode, String NameCol, String BackColor, String ForeColor) {
      String s = "";
      s = "dre_node_color_column(\n" ;
      s = s + "  node(" + intNode + "),\n" ;
      s = s + "  targcol('" + NameCol + "'),\n" ;
      s = s + "  color( back('" + BackColor + "'),fore('" + ForeColor + "'))).\n";
      try {
         byte[] buf = s.getBytes();
         f.write(buf);
      } catch (Exception ex) {
         rsIniB = false ;
      }
   }
}
       
}
