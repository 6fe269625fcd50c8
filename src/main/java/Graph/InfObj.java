/*
 * Shows a small popup window whose JTree lists the actions available for the diagram object last
 * picked with the mouse (panel.pick) or for an edge found by edgeInfoB. showMenu rebuilds the tree
 * on each call and records each actionable leaf in hM under a command key. A double-click on a
 * leaf runs getActionTree, which dispatches on that key to one of the Menu methods and then hides
 * the window. The Menu methods set the shared fields sql, sTitle, navTool, editProc, typeTXT and
 * pJavaClass before constructing InfObjGrid or InfObjEdit with this instance, or they change the
 * diagram through Gr directly. A daemon thread counts seconds in cwait while bSleep stays true.
 */
package Graph;

import com.borland.dbswing.FontChooser;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A reusable popup frame; the same instance is filled and shown again by each showMenu call, and
 * it runs its own counter loop as a Runnable.
 */
public class InfObj extends JFrame implements Runnable {
GraphPanel panel;
Graph_2 Gr;
ctrlGraphPanel ctrlpanel;
  String sql = "";
  String sTitle = null;
/**
 * Menu caption arrays; only element [0] is read, and these captions are also matched by the
 * leaf-icon renderer.
 */
String iMenu0_0L [] = { "..this object only",""};
String iMenu0_1L [] = { "..objects only of this type",""};
String iMenu0_2L [] = { "..objects only of this owner",""};
String iMenu0_3L [] = { "..objects checked only",""};
String iMenu0_4L [] = { "..objects unchecked only",""};
String iMenu00_0L [] = { "..this object only",""};
String iMenu00_1L [] = { "..objects only of this type",""};
String iMenu00_2L [] = { "..objects only of this owner",""};
String iMenu00_3L [] = { "..objects checked only",""};
String iMenu00_4L [] = { "..objects unchecked only",""};
String iMenu1L [] = { "Information about object from.. ",""};
String iMenu2L [] = { "Grid/Edit body object.. ",""};
String iMenu3L [] = { "Show comment object.. ",""};
String iMenu4L [] = { "Add on diagram Columns table",""};
String iMenu8L [] = { "Add on diagram fields object type",""};
String iMenu9L [] = { "Add on diagram Partition table",""};
String iMenu11_0L [] = { ".this object only",""};
String iMenu11_1L [] = { ".objects all same type",""};
String iMenu11_2L [] = { ".objects all same owner",""};
String iMenu12L [] = { "Edit source text view..",""};
String iMenu13L [] = { "Show DDL object (for Oracle9 only)..",""};
String iMenu14L [] = { "Search of communications..",""};
String iMenu14_0L [] = { "..and goto next diagram",""};
String iMenu14_1L [] = { "..and to remain the current diagram",""};
String iMenu15L [] = { "Show source text java..",""};
String iMenu16_0L [] = { "Show edge info..",""};
String iMenu16_1L [] = { "..dash line",""};
String iMenu16_2L [] = { "..solid line",""};
/**
 * Java class name taken from node.lbl by Menu15 before the edit window is opened.
 */
String pJavaClass = "";
ImageIcon db2grid;
ImageIcon addcol;  
/**
 * Set true or false by each action just before the grid or edit window is constructed with this
 * instance.
 */
boolean navTool = true;
/**
 * Set true by the actions that open InfObjEdit (procedural source, view source, DDL, Java source).
 */
boolean editProc = false;
/**
 * Refreshed from panel.pick on every showMenu call; nearly every action dereferences it.
 */
Node node;   // текущий объект выбранный мышью 
/**
 * Parent node looked up for partitions and columns, whose queries need the parent's owner and
 * label.
 */
Node nodePar;
/**
 * Set only by edgeInfoB when a click hits an edge; read by the Menu16 actions.
 */
Edge edge;
 /**
  * Number of the last action run: Menu0 and Menu00 both store 0, the delete variants 11 and the
  * search variants 14. The parameters named fl in showMenu and treeExpandNode shadow it.
  */
 int fl = 0;
 /**
  * Popup position from showMenu, reused by Menu0 to place the colour window.
  */
 int x,y;
 /**
  * Text mode for the edit window: 0 for source text (Menu2, Menu12), 2 for DDL (Menu13), 5 for
  * Java source (Menu15).
  */
 int	typeTXT = 0;
 /**
  * Seconds counted by run while bSleep is true; onSleep resets it to 0.
  */
 int cwait = 0;
 int	wC = 250;
 int hC = 350;
Thread pThread;
/**
 * run keeps looping only while this is true; offSleep sets it, while onSleep and window closing
 * clear it.
 */
boolean bSleep = false;
/**
 * Maps each actionable leaf to its command key. DefaultMutableTreeNode keeps Object's equals, so
 * lookups go by node identity, and group headers have no entry.
 */
HashMap hM = new HashMap();
/**
 * Single root reused by every menu; showMenu empties it and adds fresh children.
 */
DefaultMutableTreeNode top = new DefaultMutableTreeNode("Tree menu");
DefaultTreeCellRenderer treeRenderer = new DefaultTreeCellRenderer();
JTree jTree;
JScrollPane jScrollPane;
DefaultMutableTreeNode treeNode;
/**
 * Icons are loaded from Gr.cPath + "images/". Any exception from loading or from jbInit is only
 * reported through Gr.mm.mess, leaving the frame partly built.
 */
public InfObj(Graph_2 Gr, GraphPanel panel,ctrlGraphPanel panelCtrl) {
	this.panel = panel;
	this.Gr = Gr;
	this.ctrlpanel = panelCtrl;
	
  try {
  	db2grid = new ImageIcon(Gr.cPath +"images/db2grid.gif");
  	addcol=new ImageIcon(Gr.cPath +"images/plot.gif");

      jbInit();
    }
    catch(Exception e) {
  Gr.mm.mess("Exception InfObj.."+e.toString());
    }
  }
/**
 * Window events are enabled so processWindowEvent receives the close request.
 */
private void jbInit() throws Exception {
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  setSize(new Dimension(wC,hC));
     hM.clear();
     jTree = new JTree(top);
	  jTree.setToolTipText("Tree for PopUpmenu..");
     jTree.setEditable(false);
     // Single selection lets getLastSelectedPathComponent name exactly the clicked leaf.
     jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
     jTree.setShowsRootHandles(true);

     jTree.addMouseListener(treeMouse);
        // The renderer is a JLabel whose toString includes its current text. Because
        // getTreeCellRendererComponent sets the text before asking for the leaf icon, this search
        // sees the caption of the cell being drawn.
        jTree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Icon getLeafIcon() {
                Icon ico = super.getLeafIcon();
                String s = jTree.getCellRenderer().toString();
                // Grid/Edit and Java-source leaves get the db2grid icon, Add-Columns leaves get
                // addcol, and the rest keep the default leaf icon.
                if (s.indexOf(iMenu2L[0]) != -1) {
                    ico = db2grid;
                } else if (s.indexOf(iMenu15L[0]) != -1) {
                    ico = db2grid;
                } else if (s.indexOf(iMenu4L[0]) != -1) {
                    ico = addcol;
                }
                return ico;
            }
        });
     jScrollPane = new JScrollPane();
     jScrollPane.getViewport().add(jTree);
     getContentPane().add(jScrollPane);
}
/**
 * Expands the freshly built menu row by row. For the full node menu (fl 0) the colour and font
 * groups stay collapsed.
 */
void treeExpandNode(int fl)
{
   try
	   {
        // Each expansion inserts its children directly below row i, so the walk also reaches them.
        // For example, expanding the search group at row 1 puts its two leaves at rows 2 and 3.
        // JTree.expandRow ignores rows past the end.
        for ( int i=0;i<100;i++)
	        {
          boolean b = true;
          if(fl == 0) // node menu: leave Set color.. and Set font.. collapsed
          	{
		          // Past the last row getPathForRow returns null, and the exception on the next
		          // line lands in the empty catch, ending the walk.
		          TreePath tp = jTree.getPathForRow(i);
		          // The row's own caption; these captions must stay equal to the ones built in showMenu.
		          String s = tp.getLastPathComponent().toString();
       	       if(s.equals("Set color..") )b = false;
       	        else
       	       if(s.equals("Set font..") )b = false;
      	    }
         if(b) jTree.expandRow(i);
         }
      }
	   catch(Exception e)
			{
			}
}

  /**
   * fl selects the menu: 2 builds the edge menu, 1 only the search group, and 0 the full node
   * menu. node is taken from panel.pick even for the edge menu, and the titles for 0 and 1
   * dereference it.
   */
  void showMenu(int x,int y,int fl)
{
   node = panel.pick;             // текущий объект выбранный мышью 
  this.x=x;
	this.y=y;
   setLocation(x,y);
   hM.clear();
   // removeAll drops AWT child components only; the menu entries themselves are cleared by
   // top.removeAllChildren below.
   jTree.removeAll();
   String			s = null;
	// Each entry uses a fixed slot, up to index 35. Slots 8 and 32 are shared by branches that
	// never run together.
	DefaultMutableTreeNode[] n = new DefaultMutableTreeNode[100];
try
	{
	top.removeAllChildren();
	} catch(Exception e){};
  if(fl == 2)            // edge object
  {
  String tit = "PopUp Menu edge..";
  setTitle(tit);
  setEdgeMenu(n);        // создаем меню для edge
  }
  else if(fl == 1)
  {
  String tit = "PopUp Menu node.. "+node.lbl;
  setTitle(tit);
  setGotoMenu(n);
  }
  else if(fl == 0)
  {
  String tit = "PopUp Menu node.. "+node.lbl;
  setTitle(tit);

				// Every full node menu starts with the synonym entry.
				s = "Set synonym object..";
				n[32] = new DefaultMutableTreeNode(s);
				top.add(n[32]);
	  		hM.put(n[32],"set_syn");

  // A partition row on the diagram (TABLE PARTITION flagged Partition) gets only Grid/Edit here,
  // because the next block excludes Partition.
  if(node.titl.equals("TABLE PARTITION") && node.flagPMD.equals("Partition"))
             {
	 			   s = iMenu2L[0];   // Grid/Edit body object..
				   n[1] = new DefaultMutableTreeNode(s);
			   	top.add(n[1]);
			    hM.put(n[1],"menu2");
             }

  if(!node.flagPMD.equals("Column") && !node.flagPMD.equals("Partition"))
{
  if(
node.titl.equals("TABLE") || node.titl.equals("TABLE PARTITION") || node.titl.equals("SYNONYM") || node.titl.equals("VIEW")
|| node.titl.equals("JAVA CLASS") || node.titl.equals("JAVA SOURCE")
|| node.titl.equals("PROCEDURE") || node.titl.equals("FUNCTION") || node.titl.equals("PACKAGE") || node.titl.equals("PACKAGE BODY") 
|| node.titl.equals("INDEX") || node.titl.equals("TRIGGER") || node.titl.equals("SEQUENCE") || node.titl.equals("MATERIALIZED VIEW")
  )
{
	  // Partition objects get no search group.
	  if(!node.titl.equals("TABLE PARTITION"))
	  setGotoMenu(n);
	 			s = iMenu1L[0];   // Information about object from..
				n[2] = new DefaultMutableTreeNode(s);
				top.add(n[2]);
	  		hM.put(n[2],"menu1");
 // Java classes and sources skip Grid/Edit; they get Show source text java further down.
 if(node.titl.equals("JAVA CLASS") || node.titl.equals("JAVA SOURCE"))
					{
				}
				else
					{
	 			s = iMenu2L[0];   // Grid/Edit body object..
				n[3] = new DefaultMutableTreeNode(s);
				top.add(n[3]);
	  		hM.put(n[3],"menu2");
					}
	  // Table-like types also get the comment and add-columns entries.
	  if(node.titl.equals("TABLE") || node.titl.equals("TABLE PARTITION") || node.titl.equals("SYNONYM") || node.titl.equals("VIEW") || node.titl.equals("MATERIALIZED VIEW"))
{
	 			s = iMenu3L[0];  // Show comment object..
				n[4] = new DefaultMutableTreeNode(s);
				top.add(n[4]);
	  		hM.put(n[4],"menu3");

	 			s = iMenu4L[0];   // Add on diagram Columns table
				n[5] = new DefaultMutableTreeNode(s);
				top.add(n[5]);
	  		hM.put(n[5],"menu4");
          // The partition entry needs tablePart to count at least one ALL_PART_TABLES row, so
          // building the menu runs a database query that also overwrites the sql field. A failed
          // query counts as 0.
          if((node.titl.equals("TABLE") || node.titl.equals("SYNONYM") || node.titl.equals("TABLE PARTITION") || node.titl.equals("MATERIALIZED VIEW"))
			   && tablePart()>0)
             {
	 			s = iMenu9L[0];   // Add on diagram Partition table
				n[6] = new DefaultMutableTreeNode(s);
				top.add(n[6]);
	  		hM.put(n[6],"menu9");
             }
	         if(node.titl.equals("VIEW"))
             {
	 			s = iMenu12L[0];   // Edit source text view..
				n[7] = new DefaultMutableTreeNode(s);
				top.add(n[7]);
	  		hM.put(n[7],"menu12");
             }
         }
}
  else if(node.titl.equals("TYPE") || node.titl.equals("TYPE_OBJECT") || node.titl.equals("TYPE_COLLECTION") )
{
	 			s = iMenu8L[0];   // Add on diagram fields object type
				n[8] = new DefaultMutableTreeNode(s);
				top.add(n[8]);
	  		hM.put(n[8],"menu8");
}
else
{
	 			s = iMenu1L[0];   // Information about object from..
				n[8] = new DefaultMutableTreeNode(s);
				top.add(n[8]);
	  		hM.put(n[8],"menu1");
}
}
else if(node.flagPMD.equals("Column"))
{
	 			s = iMenu1L[0];   // Information about object from..
				n[9] = new DefaultMutableTreeNode(s);
				top.add(n[9]);
	  		hM.put(n[9],"menu5");
					
	 			s = iMenu2L[0];   // Grid/Edit body object..
				n[10] = new DefaultMutableTreeNode(s);
				top.add(n[10]);
	  		hM.put(n[10],"menu6");
         
	 			s = iMenu3L[0];   // Show comment object..
				n[11] = new DefaultMutableTreeNode(s);
				top.add(n[11]);
	  		hM.put(n[11],"menu7");
}
if(node.titl.equals("JAVA CLASS") || node.titl.equals("JAVA SOURCE"))
{
	 			s = iMenu15L[0];   // Show source java class
				n[20] = new DefaultMutableTreeNode(s);
				top.add(n[20]);
	  		hM.put(n[20],"menu15");
}
   // Colour group: the five leaves map to Menu0 with OBJECT, TYPE, OWNER, CHECKED and UNCHECKED.
   s = "Set color..";
	n[12] = new DefaultMutableTreeNode(s);
  	top.add(n[12]);
											s = iMenu0_0L[0];
				n[21] = new DefaultMutableTreeNode(s);
	  			n[12].add(n[21]);
	  		hM.put(n[21],"menu0_0");

											s = iMenu0_1L[0];
				n[22] = new DefaultMutableTreeNode(s);
	  			n[12].add(n[22]);
	  		hM.put(n[22],"menu0_1");

										s = iMenu0_2L[0];
				n[23] = new DefaultMutableTreeNode(s);
	  			n[12].add(n[23]);
	  		hM.put(n[23],"menu0_2");

											s = iMenu0_3L[0];
				n[24] = new DefaultMutableTreeNode(s);
	  			n[12].add(n[24]);
	  		hM.put(n[24],"menu0_3");

											s = iMenu0_4L[0];
				n[25] = new DefaultMutableTreeNode(s);
	  			n[12].add(n[25]);
	  		hM.put(n[25],"menu0_4");

     // Font group: the same five scopes go to Menu00.
     s = "Set font..";
	n[26] = new DefaultMutableTreeNode(s);
  	top.add(n[26]);
 											s = iMenu00_0L[0];
				n[27] = new DefaultMutableTreeNode(s);
	  			n[26].add(n[27]);
	  		hM.put(n[27],"menu00_0");

 											s = iMenu00_1L[0];
				n[28] = new DefaultMutableTreeNode(s);
	  			n[26].add(n[28]);
	  		hM.put(n[28],"menu00_1");

 											s = iMenu00_2L[0];
				n[29] = new DefaultMutableTreeNode(s);
	  			n[26].add(n[29]);
	  		hM.put(n[29],"menu00_2");

 											s = iMenu00_3L[0];
				n[30] = new DefaultMutableTreeNode(s);
	  			n[26].add(n[30]);
	  		hM.put(n[30],"menu00_3");

 											s = iMenu00_4L[0];
				n[31] = new DefaultMutableTreeNode(s);
	  			n[26].add(n[31]);
	  		hM.put(n[31],"menu00_4");

				s = iMenu13L[0];
				n[13] = new DefaultMutableTreeNode(s);
				top.add(n[13]);
    		hM.put(n[13],"menu13");

         // Slot 13 is reused for the delete header after the DDL leaf was added. The DDL leaf
         // stays reachable because top and hM hold it.
         s = "Delete from the diagram..";
			n[13] = new DefaultMutableTreeNode(s);
			top.add(n[13]);
      											s = iMenu11_0L[0];
				n[14] = new DefaultMutableTreeNode(s);
	  			n[13].add(n[14]);
	  		hM.put(n[14],"menu11_0");

											s = iMenu11_1L[0];
				n[15] = new DefaultMutableTreeNode(s);
	  			n[13].add(n[15]);
	  		hM.put(n[15],"menu11_1");

											s = iMenu11_2L[0];
				n[16] = new DefaultMutableTreeNode(s);
	  			n[13].add(n[16]);
	  		hM.put(n[16],"menu11_2");

   }

  // Re-creates the tree's UI delegate so the rebuilt children of top are displayed; the model
  // itself sends no structure event.
  jTree.updateUI();
  // Must follow updateUI, since expansion works on the rows now displayed.
  treeExpandNode(fl);
  setVisible(true);
  }

/**
 * Adds the search group in slots 17 to 19. Its two leaves run Menu14_0 or Menu14_1.
 */
void setGotoMenu(DefaultMutableTreeNode[] n)
{
		 			String s = iMenu14L[0];   // сылки
				n[17] = new DefaultMutableTreeNode(s);
				top.add(n[17]);
      											s = iMenu14_0L[0];
				n[18] = new DefaultMutableTreeNode(s);
	  			n[17].add(n[18]);
	  		hM.put(n[18],"menu14_0");
											s = iMenu14_1L[0];
				n[19] = new DefaultMutableTreeNode(s);
	  			n[17].add(n[19]);
	  		hM.put(n[19],"menu14_1");
}
/**
 * Edge menu in slots 32 to 35: an info leaf plus a line-type group with dash and solid leaves.
 */
void setEdgeMenu(DefaultMutableTreeNode[] n)
{  
		 			String s = iMenu16_0L[0];   // Show edge info..
				n[32] = new DefaultMutableTreeNode(s);
				top.add(n[32]);
    		     hM.put(n[32],"menu16_0");
            
            s = "Type line..";
				n[33] = new DefaultMutableTreeNode(s);
				top.add(n[33]);
      											s = iMenu16_1L[0];
				n[34] = new DefaultMutableTreeNode(s);
	  			n[33].add(n[34]);
	  		hM.put(n[34],"menu16_1");

											s = iMenu16_2L[0];
				n[35] = new DefaultMutableTreeNode(s);
	  			n[33].add(n[35]);
	  		hM.put(n[35],"menu16_2");
}
   /**
    * The selection is read on every press, but an action runs only on a double-click on a leaf.
    * Group headers are not leaves, so double-clicking them just toggles them.
    */
   MouseListener treeMouse = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
      treeNode = (DefaultMutableTreeNode) jTree.getLastSelectedPathComponent();
        if (e.getClickCount() == 2) {
        if (treeNode != null && treeNode.isLeaf()) {
        getActionTree();
        }
        }
      }
   };
/**
 * The keys compared here must match the strings stored in hM by showMenu, setGotoMenu and
 * setEdgeMenu.
 */
void getActionTree()
{
  if(node != null || edge != null)
  {
  // Only leaves with an entry in hM act; the window is hidden after every double-click on a leaf,
  // even when neither a node nor an edge was picked.
  String menu = (String)hM.get(treeNode);
     if (menu.equals("set_syn")) {   // задать синоним для объекта
        set_syn();
     }
	  else if (menu.equals("menu0_0")) 
     Menu0("OBJECT");
	  else if (menu.equals("menu0_1")) 
     Menu0("TYPE");
	  else if (menu.equals("menu0_2")) 
     Menu0("OWNER");
	  else if (menu.equals("menu0_3")) 
     Menu0("CHECKED");
	  else if (menu.equals("menu0_4")) 
     Menu0("UNCHECKED");
	  else if (menu.equals("menu00_0")) 
     Menu00("OBJECT");
	  else if (menu.equals("menu00_1")) 
     Menu00("TYPE");
	  else if (menu.equals("menu00_2")) 
     Menu00("OWNER");
	  else if (menu.equals("menu00_3")) 
     Menu00("CHECKED");
	  else if (menu.equals("menu00_4")) 
     Menu00("UNCHECKED");
	  else if (menu.equals("menu1")) 
     Menu1();
	  else if (menu.equals("menu2")) 
     Menu2();
	  else if (menu.equals("menu3")) 
     Menu3();
	  else if (menu.equals("menu4")) 
     Menu4();
	  else if (menu.equals("menu5")) 
     Menu5();
	  else if (menu.equals("menu6")) 
     Menu6();
	  else if (menu.equals("menu7")) 
     Menu7();
	  else if (menu.equals("menu8")) 
     Menu8();
	  else if (menu.equals("menu9")) 
     Menu9();
	  else if (menu.equals("menu11_0")) 
     Menu11_0();
	  else if (menu.equals("menu11_1")) 
     Menu11_1();
	  else if (menu.equals("menu11_2")) 
     Menu11_2();
	  else if (menu.equals("menu12")) 
     Menu12();
	  else if (menu.equals("menu13")) 
     Menu13();
	  else if (menu.equals("menu14_0")) 
     Menu14_0();
	  else if (menu.equals("menu14_1")) 
     Menu14_1();
	  else if (menu.equals("menu15")) 
     Menu15();
	  else if (menu.equals("menu16_0")) 
     Menu16_0();
	  else if (menu.equals("menu16_1")) 
     Menu16_1();
	  else if (menu.equals("menu16_2")) 
     Menu16_2();
  }
  setVisible(false);
}
void set_syn()
{
  // Hands the picked node to setNodeSynonym; no other state here changes.
  new setNodeSynonym(node);     // set, reset synonym
}
/**
 * The colour window is built at the popup's position with the chosen scope flag, then destroyed
 * right away.
 */
void Menu0(String flag)              // set color..
{
fl = 0;
onSleep();
  setColor sc = new setColor(x,y,panel,Gr,flag);
sc.destroy();
System.gc();
}
/**
 * All the font work happens inside the setNodeFont constructor.
 */
void Menu00(String flag)             // set font..
{
fl = 0;    
onSleep();   
    new setNodeFont(this,flag);
}
/**
 * Never shown itself; it serves as the FontChooser's parent frame. Its constructor shows the
 * chooser, and when showDialog returns true it applies the font to the chosen scope and calls
 * owner.Gr.p_update(). It disposes itself on either outcome.
 */
public static final class setNodeFont extends JFrame {
    FontChooser fontChooser = null;
		String flag = null;
		Font ft = null;
		private final InfObj owner;
    setNodeFont(InfObj owner, String flag) {
        this.owner = owner;
        this.flag = flag;
        fontChooser = new FontChooser();
        fontChooser.setFrame(this);
        fontChooser.setTitle("Set font..");
        if (fontChooser.showDialog()) {
            ft = fontChooser.getSelectedFont();
            setNodeFont_0();
            owner.Gr.p_update();
        }
        dispose();
    }
    /**
     * flag comes from getActionTree; any other value changes no font.
     */
    void setNodeFont_0() {
        if (flag.equals("OBJECT")) 
            owner.node.ft = ft;
        else if (flag.equals("TYPE"))
            setFontForType();
        else if (flag.equals("OWNER"))
            setFontForOwner();
        else if (flag.equals("CHECKED"))
            setFontForChecked();
        else if (flag.equals("UNCHECKED"))
            setFontForUnChecked();
    }
    /**
     * Matches on the picked node's titl, which includes the picked node itself. It scans the first
     * panel.nnodes entries of panel.vnode.
     */
    void setFontForType() {
        String s = owner.node.titl;
        for (int i = 0; i < owner.panel.nnodes; i++) {
            Node pnode = (Node) owner.panel.vnode.get(i);
            if (pnode.titl.equals(s)) 
                pnode.ft = ft;
        }
    }
    /**
     * Same scan as setFontForType, matched on the owner field own.
     */
    void setFontForOwner() {
        String s = owner.node.own;
        for (int i = 0; i < owner.panel.nnodes; i++) {
            Node pnode = (Node) owner.panel.vnode.get(i);
            if (pnode.own.equals(s)) 
                pnode.ft = ft;
        }
    }
    /**
     * Applies the font to every node whose fixed flag is true.
     */
    void setFontForChecked() {
        for (int i = 0; i < owner.panel.nnodes; i++) {
            Node pnode = (Node) owner.panel.vnode.get(i);
            if (pnode.fixed == true) 
                pnode.ft = ft;
        }
    }
    void setFontForUnChecked() {
        for (int i = 0; i < owner.panel.nnodes; i++) {
            Node pnode = (Node) owner.panel.vnode.get(i);
            if (pnode.fixed == false) 
                pnode.ft = ft;
        }
    }
}
/**
 * The engine query yields the SQL text in term SQL, and that text also becomes the grid title. Any
 * failure is silently ignored.
 */
void Menu1()              // Information about object..
{
fl = 1;    
onSleep();   
navTool = false;
try
{
// For label EMP the goal text is infObj('''EMP''',SQL). — three quote characters on each side of
// the label.
Gr.dat.infoPL = Gr.dat.engine.solve("infObj('''"+node.lbl+"''',SQL).");
sql = Gr.dat.getTermValPL("SQL");
sTitle = sql;
getInfObjGrid();
}
catch(Exception e)
{
}
}
/**
 * Procedural objects, indexes and sequences first get their query from srcObj, returning early on
 * failure. The type then picks the window: the editor for procedural code and triggers, or the
 * grid for the rest. Types not listed open nothing.
 */
void Menu2()              // Grid/Edit body object..
{
fl = 2;    
onSleep();   
typeTXT = 0;
navTool = true;

if( node.titl.equals("PROCEDURE") || node.titl.equals("FUNCTION") || node.titl.equals("PACKAGE") 
|| node.titl.equals("PACKAGE BODY") || node.titl.equals("INDEX") 
|| node.titl.equals("TRIGGER") || node.titl.equals("SEQUENCE") )
{
try
{
Gr.dat.infoPL = Gr.dat.engine.solve("srcObj('"+node.titl+"','''"+node.lbl+"''',SQL).");
sql = Gr.dat.getTermValPL("SQL");
sTitle = node.titl+"..";
}
catch(Exception ex)
{
Gr.mm.mess("Exception..srcObj(pl) "+ex.toString());
return;
}
}
if( node.titl.equals("PROCEDURE") || node.titl.equals("FUNCTION") || node.titl.equals("PACKAGE") 
|| node.titl.equals("PACKAGE BODY") || node.titl.equals("TRIGGER") )
{
editProc = true;
getInfObjEdit();
}
else if(node.titl.equals("INDEX") || node.titl.equals("SEQUENCE") )
{
navTool = false;
getInfObjGrid();
}
else if(node.titl.equals("TABLE PARTITION") && node.flagPMD.equals("Partition"))
	{
    navTool = true;
    nodePar = Gr.fD.findNodePar(node.intNode);     // родительский узел
     // A preset query in parSql replaces the generated one.
     if(node.parSql.getS() == null)
       {
       try
         {
         // Example goal: srcObjTP('TABLE PARTITION','OWN','TAB','P1',SQL). Owner and table come
         // from the parent node, the partition name from node.lbl.
         Gr.dat.infoPL = Gr.dat.engine.solve("srcObjTP('"+node.titl+"','"+nodePar.own+"','"+nodePar.lbl+"','"+node.lbl+"',SQL).");
         sql = Gr.dat.getTermValPL("SQL");
         }
         catch(Exception ex)
           {
           Gr.mm.mess("Exception..srcObjTP(pl) "+ex.toString());
           }
         sTitle = node.titl+"..";
         getInfObjGrid();
       }
       else
         if(node.parSql.getS() != null)            // запрос узла уже задан
           {
           sql = node.parSql.getS();
           sTitle = node.titl+"..";
           getInfObjGrid();
           }

			}
else if(node.titl.equals("TABLE") || (node.titl.equals("TABLE PARTITION") && !node.flagPMD.equals("Partition"))
   || node.titl.equals("SYNONYM") || node.titl.equals("VIEW") || node.titl.equals("MATERIALIZED VIEW") )
	{
    navTool = true;
    Node n = node;
    // A synonym is replaced by its parent node, whose type, owner and label build the query and
    // whose parSql is checked.
    if(node.titl.equals("SYNONYM")) 
      n = Gr.fD.findNodePar(node.intNode);     // родительский узел
     if(n.parSql.getS() == null)
       {
        try
         {
         Gr.dat.infoPL = Gr.dat.engine.solve("srcObjg('"+n.titl+"','"+n.own+"','"+n.lbl+"',SQL).");
         sql = Gr.dat.getTermValPL("SQL");
         }
         catch(Exception ex)
           {
           Gr.mm.mess("Exception..srcObjg(pl) "+ex.toString());
           }
         sTitle = n.titl+"..";
         getInfObjGrid();
        }
       else
         if(n.parSql.getS() != null)
           {
             sql = n.parSql.getS();
             // Here the title shows the preset query text, whereas the generated branch shows the
             // type name.
             sTitle = sql;
             getInfObjGrid();
           }
	}
}
/**
 * Returns the number of ALL_PART_TABLES rows for the node's owner and label, or 0 on any
 * exception. The query text is stored in the shared sql field.
 */
int tablePart()           // есть ли partition table
{
   sql = "select count(*) from ALL_PART_TABLES where owner = '"+node.own+"' and table_name = '"+node.lbl+"'";
	int n = 0;
	try
	{
	ResultSet rset = Gr.cOra.execSql(sql);
			// count(*) returns exactly one row, so a single next() suffices.
			rset.next();
			n = rset.getInt(1);
			rset.close();
	}
	catch(Exception e)
		{
		return 0;
		}
	return n;
}

void Menu3()              // Show comment on TABLE, COLUMN ->..
{
fl = 3;    
onSleep();   
navTool = false;
try
{
// The type is quoted once and the label three times, as in Menu1.
Gr.dat.infoPL = Gr.dat.engine.solve("showCom('"+node.titl+"','''"+node.lbl+"''',SQL).");
sql = Gr.dat.getTermValPL("SQL");
sTitle = node.titl+"..";
getInfObjGrid();
}
catch(Exception e)
{
Gr.mm.mess("Exception..showCom(pl) "+e.toString());
}
}
/**
 * Adds column nodes for the object, or for a synonym's parent. Tables, synonyms and materialized
 * views then run four findCrossColumn passes. The status message is cleared either way, then
 * replaceHistory is called.
 */
void Menu4()              // Add on diagram Columns table
{
fl = 4;    
onSleep();
Gr.messt.setMsg("Add column show..");
Node n = node;
if(node.titl.equals("SYNONYM")) n = Gr.fD.findNodePar(node.intNode);     // родительский узел
	Gr.fD.addColumnsObject(n);
if(node.titl.equals("TABLE") || node.titl.equals("SYNONYM") || node.titl.equals("MATERIALIZED VIEW"))
{
	Gr.fD.findCrossColumnTrigger();
	Gr.fD.findCrossColumnIndex();
	Gr.fD.findCrossColumnConstr();
	Gr.fD.findCrossColumnObjType();
	Gr.messt.setMsg("");
}
    else
Gr.messt.setMsg("");
Gr.mH.replaceHistory();       // Diagram
}
void Menu5()              // Information about table column..
{
fl = 5;    
onSleep();
if(node.flagPMD.equals("Column"))
{
navTool = false;
    nodePar = Gr.fD.findNodePar(node.intNode);     // родительский узел
    try
         {
         // The owner, table label and column label are all wrapped in three quotes, e.g.
         // infoTabCom('''OWN''','''TAB''','''COL''',SQL).
         Gr.dat.infoPL = Gr.dat.engine.solve("infoTabCom('''"+nodePar.own+"''','''"+nodePar.lbl+"''','''"+node.lbl+"''',SQL).");
         sql = Gr.dat.getTermValPL("SQL");
         sTitle = node.titl+"..";
         getInfObjGrid();
         }
    catch(Exception e)
         {
         }
}
}

/**
 * True when ALL_TYPES has a COLLECTION type with this name, and false on any exception. The local
 * sql leaves the shared field untouched, unlike tablePart.
 */
boolean columnIsCollection(String colTitl) 
{
  int n = 0;
  boolean b = false;
  ResultSet rset = null;
  try 
  {
   	String sql = null;
    sql = " select count(*) from ALL_TYPES where typecode = 'COLLECTION' and type_name = '"+colTitl+"'";
    rset = Gr.cOra.execSql(sql);
    rset.next();
    n = rset.getInt(1);
    rset.close();
    if(n != 0) b = true;
    return b;
  }
  catch(Exception e) 
  {
    // rset is still null when execSql failed; the exception from that close is swallowed too.
    try {rset.close();}catch(Exception ex){};
    return b;
  }
}
  
/**
 * Picks the grid kind from the column's type name in titl. The collection check, a database query,
 * runs first, then CLOB, BLOB and XMLTYPE are tried, with COMMON as the default. The grid opens
 * after either branch.
 */
void Menu6()              // Grid/Edit table COLUMN..
{
fl = 6;    
onSleep();   
navTool = true;
String pType = "COMMON";

if(node.flagPMD.equals("Column"))
  {
	sTitle = node.titl+"..";
  if(node.parSql.getS() == null)
     	{
     nodePar = Gr.fD.findNodePar(node.intNode);
       // Example: titl CLOB has no COLLECTION row, so pType is CLOB and the goal is
       // colTabGrid('CLOB','OWN','TAB','COL',SQL).
       if(columnIsCollection(node.titl)) 
         pType = "COLLECTION";   
       else if(node.titl.equals("CLOB")) 
         pType = "CLOB";   
       else if(node.titl.equals("BLOB")) 
         pType = "BLOB";   
       else if(node.titl.equals("XMLTYPE")) 
         pType = "XMLTYPE"; 

      try
  		   {
  		   String s = "colTabGrid('"+pType+"','"+nodePar.own+"','"+nodePar.lbl+"','"+node.lbl+"',SQL).";
         Gr.dat.infoPL = Gr.dat.engine.solve(s);
         sql = Gr.dat.getTermValPL("SQL");
  		   }     
   		catch(Exception ex)
 	     	{ 
       Gr.mm.mess("Exception..colTabGrid(pl) "+ex.toString());
          }
    }
    else
          if(node.parSql.getS() != null)
            {
           sql = node.parSql.getS();
            }
getInfObjGrid();
  }
}

void Menu7()              // Show comment on table COLUMN ->..
{
fl = 7;    
onSleep();
if(node.flagPMD.equals("Column"))
     {
     navTool = false;
       nodePar = Gr.fD.findNodePar(node.intNode);     // родительский узел
       try
            {
            // Same argument form as Menu5: parent owner, parent label and column label, each in
            // three quotes.
            Gr.dat.infoPL = Gr.dat.engine.solve("colTabCom('''"+nodePar.own+"''','''"+nodePar.lbl+"''','''"+node.lbl+"''',SQL).");
          	sql = Gr.dat.getTermValPL("SQL");
            sTitle = node.titl+"..";
            getInfObjGrid();
         	}
    	catch(Exception e)
          	{ 
            Gr.mm.mess("Exception..colTabCom(pl) "+e.toString());
         	}
     }
}
/**
 * Fields and then methods are added between Gr.stop() and Gr.start(), with sCursor("W") before and
 * sCursor("D") after. Menu9 and the delete actions use the same bracket.
 */
void Menu8()              // Add on diagram fields object type
{
fl = 8;    
onSleep();
Gr.sCursor("W");
Gr.stop();
Gr.fD.addFieldsObjectType(node);
Gr.fD.addMethodsObjectType(node);
Gr.start();
Gr.sCursor("D");
}
void Menu9()              // Add on diagram Partition table
{
fl = 9;    
onSleep();
Gr.sCursor("W");
Gr.stop();
Gr.fD.addPartitionTable(node);
Gr.start();
Gr.sCursor("D");
}
/**
 * The scope is chosen by which argument is set: the node itself here, node.titl in Menu11_1,
 * node.own in Menu11_2.
 */
void Menu11_0()              // Delete from the diagram  ->..
{
fl = 11;    
if(node != null)
	{
   onSleep();   
   Gr.sCursor("W");
   Gr.stop();
   Gr.mH.delObjDgr(node,null,null,false);
   Gr.start();
   Gr.sCursor("D");
	}
}
void Menu11_1()              // Delete from the diagram  ->..
{
fl = 11;    
if(node != null)
{
   onSleep();   
Gr.sCursor("W");
Gr.stop();
	Gr.mH.delObjDgr(null,node.titl,null,false);
Gr.start();
Gr.sCursor("D");
}
}
void Menu11_2()              // Delete from the diagram  ->..
{
fl = 11;    
if(node != null)
{
   onSleep();
Gr.sCursor("W");
Gr.stop();
	Gr.mH.delObjDgr(null,null,node.own,false);
Gr.start();
Gr.sCursor("D");
}
}
/**
 * Same srcObj query as Menu2, but for views only, and it always opens the editor.
 */
void Menu12()              // Edit source text view ->..
{
fl = 12;    
onSleep();   
if(node.titl.equals("VIEW"))
{
editProc = true;
typeTXT = 0;
try
{
Gr.dat.infoPL = Gr.dat.engine.solve("srcObj('"+node.titl+"','''"+node.lbl+"''',SQL).");
sql = Gr.dat.getTermValPL("SQL");
sTitle = node.titl+"..";
}
catch(Exception ex)
{
Gr.mm.mess("Exception..srcObj(pl) "+ex.toString());
return;
}
getInfObjEdit();
}
}
/**
 * Builds an Oracle DBMS_METADATA.GET_DDL query directly, without the engine. Spaces in the type
 * become underscores, so PACKAGE BODY gives select
 * DBMS_METADATA.GET_DDL('PACKAGE_BODY','PKG','OWN') from dual. A partition uses TABLE with its
 * parent's label and owner.
 */
void Menu13()              // show DDL object ->..
{
fl = 13;    
onSleep();   
navTool = false;
editProc = true;
typeTXT = 2;
char oldc = ' ';
char newc = '_';
String nodeTitle = node.titl.replace(oldc,newc);
if(node.titl.equals("TABLE PARTITION")) 
  nodeTitle = "TABLE";
Node n = ddlNode();
sql = "select DBMS_METADATA.GET_DDL('"+nodeTitle+"',"+"'"+n.lbl+"',"+"'"+n.own+"'"+") from dual";
getInfObjEdit();
}
Node ddlNode()              // the node whose DDL is shown: a partition's is its table's
{
if(node.titl.equals("TABLE PARTITION")) return Gr.fD.findNodePar(node.intNode);
return node;
}
/**
 * Passes a one-row array (owner, label, type) with mode 0 and the node; Menu14_1 passes mode 1 and
 * null.
 */
void Menu14_0()              // все отношения -> next diagram
{
fl = 14;    
String sObj[][] = new String[1][3];
sObj[0][0] = node.own;
sObj[0][1] = node.lbl;
sObj[0][2] = node.titl;
Gr.iniThread(sObj,0,node);
}
void Menu14_1()              // все отношения -> current diagram
{
fl = 14;    
String sObj[][] = new String[1][3];
sObj[0][0] = node.own;
sObj[0][1] = node.lbl;
sObj[0][2] = node.titl;
Gr.iniThread(sObj,1,null);
}
/**
 * No query is built; the edit window gets the class name through pJavaClass and typeTXT 5.
 */
void Menu15()              // Show source text java ->..
{
fl = 15;    
typeTXT = 5;    
navTool = true;    
editProc = true;    
pJavaClass = node.lbl;
getInfObjEdit();
}
/**
 * An info value of "-1" means no query is stored for the edge; otherwise edge.info is run as the
 * grid query. Any exception, including one from a null edge, is reported.
 */
void Menu16_0()              // edge info 
{
onSleep();       
try
{
  navTool = false;
  sTitle = "Constraints info..";
  if(edge.info.equals("-1"))
    Gr.mm.mess("Edge info not defined..");
  else
    {
    sql = edge.info;
    getInfObjGrid();
    } 
}
catch(Exception ex)
{
    Gr.mm.mess("Exception edgeInfoGrid(), "+ex.toString());
}
}
void Menu16_1()              // edge line
{
onSleep();
edge.lineType = 1;    // dash line
}
void Menu16_2()              // edge line
{
onSleep();
edge.lineType = 0;   
}
/**
 * Walks the edges in panel.vedge order, and the first match wins. A hit needs the click inside the
 * edge's bounding box and the click's direction from (edge.x2, edge.y2) to agree with the edge's
 * stored cosr and sinr to one decimal. On a hit the edge is highlighted and stored in this.edge;
 * with no hit the field keeps its old value.
 */
boolean edgeInfoB(int x, int y)
{
boolean b = false;
int x1=0;
int x2=0;
int y1=0;
int y2=0;
String mSinr = null;
String mCosr = null;
String eCosr = null;
String eSinr = null;
   
for( int i=0; i<panel.nedges; i++)
         {
         Edge edge = (Edge) panel.vedge.get(i);
         // Orders the corners so the box test works for edges drawn in any direction. A vertical
         // or horizontal edge gives a box of width or height 0, so the click must lie exactly on
         // that coordinate.
         if(edge.x2 >= edge.x1) {x1 = edge.x1; x2 = edge.x2;}
         if(edge.x1 > edge.x2) {x1 = edge.x2; x2 = edge.x1;}
         if(edge.y2 >= edge.y1) {y1 = edge.y1; y2 = edge.y2;}         
         if(edge.y1 > edge.y2) {y1 = edge.y2; y2 = edge.y1;}
         if(x >= x1 && x <= x2 && y >= y1 && y <= y2)
           {
           getRad gr = new getRad(edge.x2,edge.y2,x,y);
	        gr.getR();
           mCosr = ""+gr.cosr;
           // Keeps the text up to one digit after the point: 0.7071 gives "0.7" and -0.7071 gives
           // "-0.7", so the comparison is on truncated strings, not rounded values.
           mCosr = mCosr.substring(0,mCosr.indexOf(".")+2);
           mSinr = ""+gr.sinr;
           mSinr = mSinr.substring(0,mSinr.indexOf(".")+2);
           eCosr = ""+edge.cosr;
           eCosr = eCosr.substring(0,eCosr.indexOf(".")+2);
           eSinr = ""+edge.sinr;
           eSinr = eSinr.substring(0,eSinr.indexOf(".")+2);
           if(eSinr.equals(mSinr) && eCosr.equals(mCosr))
              {
              for( int r1=0; r1<panel.nedges; r1++)
                  {
                  Edge ed = (Edge) panel.vedge.get(r1);
                  // Clears every edge's highlight so only the newly hit edge keeps
                  // panel.panellinesetfocus.
                  ed.setColor = null;
                  }
              edge.setColor = panel.panellinesetfocus;
              this.edge = edge;
              b = true;
				  return b;              
              }
           }
      }
return b;
}
/**
 * The editor is given this instance, so sql, sTitle, typeTXT, editProc and pJavaClass must be set
 * beforehand.
 */
void getInfObjEdit()      // Edit source procedure..
{
onSleep();   
 new InfObjEdit(Gr,panel,this);
}
/**
 * Same contract as getInfObjEdit for the grid window; construction exceptions are reported, not
 * thrown.
 */
void getInfObjGrid()      // вывод INFOBJGRID
{
onSleep();   

try
{
new InfObjGrid(Gr,panel,this);
}
catch(Exception ex)
{
    Gr.mm.mess("Exception getInfObjGrid(), "+ex.toString());
}
}
/**
 * Starts a daemon thread named "D" plus the current milliseconds. onSleep runs first, so run goes
 * on counting only if offSleep sets bSleep before the thread's first check.
 */
void startThread()
{
try
{
long t = System.currentTimeMillis();
pThread = new Thread(this,"D"+t);
pThread.setDaemon(true);
	onSleep();
pThread.start();
}
catch(Exception e){}
}
/**
 * notify needs this object's monitor, hence synchronized.
 */
synchronized void offSleep()
{
bSleep = true;
notify();
}
/**
 * Called at the start of most actions; it stops the counter loop at its next check and resets
 * cwait.
 */
void onSleep()
{
bSleep = false;
cwait = 0;
}
/**
 * About once a second, increments cwait under the object's lock while bSleep is true; returns as
 * soon as it is false.
 */
public void run()
{
	try
	{
	while(true)
		{
		if(!bSleep) break;
			synchronized (this)
				{
				try
					{
					cwait++;
					}
					catch(Exception ex){}
				}
			Thread.sleep(1000);
		}
	}
	catch(Exception ex){}
}
/**
 * On closing, the counter loop is stopped, the thread reference dropped and the frame only hidden,
 * so showMenu can show the same instance again.
 */
protected void processWindowEvent(WindowEvent e)
{
super.processWindowEvent(e);
if(e.getID() == WindowEvent.WINDOW_CLOSING)
{
bSleep = false;
pThread = null;
setVisible(false);
}
}
}
