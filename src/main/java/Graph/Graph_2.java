/*
 * Runs an applet-based viewer that checks for a configuration file, opens a control frame and a
 * graph frame, and searches dependency graphs among database objects reached through an Oracle
 * connection helper. init() creates the shared helpers in a fixed order, lays out the control
 * panel, and keeps the search widgets hidden until showAllCPanel(true) reveals them. The first
 * such call also fills the type list and assembles the graph frame. A search starts at buttonFind,
 * goes through getSearchObj, and reaches iniThread(), which reads the selected owner/type rows of
 * the JTree via getTreeNodeChild() and hands each selected object to a FindDep working on the
 * shared GraphPanel. After a search the history is stored or replaced, start() redraws or resumes
 * animation, and statBFC() shows the graph buttons that suit the current node count.
 */
package Graph;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.List;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class Graph_2 extends Applet implements KeyListener, ActionListener, ItemListener
{
    long                  rCount       = 0;
    boolean               rB           = true;
    boolean               bStart;
    String                rFind        = null;
    String                user;
    String                version0     = "Joust";
    /**
     * Becomes v. followed by the name in double quotes; it appears in both frame titles.
     */
    String                version      = "v.".concat("\""+version0+"\"");
    String                fileCfgPL    = "DynamicReverseEngine.pl";
    String                attBackColor;
    String                attForeColor;
    /**
     * Working directory with a trailing slash; the config file, images, picture and audio clip are
     * all resolved against it.
     */
    String                cPath        = System.getProperty("user.dir")+"/";
    FindDep               fD;
    GraphPanel            panel;
    /**
     * vPanel and ivPanel are reset together by iniHistory().
     */
    Hashtable             vPanel       = new Hashtable();
    ctrlGraphPanel        ctrlGPanel;
    infoGraphPanel        infoGPanel;
    JFrame                controlFrame;
    JPanel                controlPanel = new JPanel();
    JFileChooser          jFileChooser1= null;
    XYLayout              xyl          = new XYLayout();
    ButtonGroup           bgr;
    /** 
     * URL connect components
     */
    JLabel                label_url; 
    JLabel                label_filter;
    JLabel                jTreeLabel;
    JButton               buttonCFG;
    JButton               buttonFind;
    /**
     * Choices offered by combo_filter for matching the names of connected objects.
     */
    Object[]              cross_filter = {"(none)",
                                      "Starts With",
                                      "Includes",
                                      "Ends With"};    
    JTextField            textField_filter;
    JComboBox             combo_filter;
    Vector                listTypes; 
    /**
     * Holds TreePath entries of depth 3 (root, owner, type) collected by getTreeNodeChild();
     * iniThread treats an empty vector as no type selected.
     */
    Vector                vTreeNodeChild=new Vector(50);
    /**
     * Hidden root of jTree; its children are owner nodes, each with one child per entry of
     * listTypes.
     */
    DefaultMutableTreeNode top          =new DefaultMutableTreeNode("Tree owners,types");
    JTree                 jTree;
    JScrollPane           jScrollPane;
    JProgressBar          pBar;
    getSearchObj          getSObj;
    Image                 pict;
    MemHist               mH;
    /**
     * Layout cursor for controlPanel: x,y is the next position, h the row height, w the row width
     * and y1 the vertical step of 21 between rows; wCtrlPanel is the control frame width.
     */
    int                   wCtrlPanel=507,x=0,h=20,w=500
                         ,y=0,y1=h+1,y2=2,messtClose=0,rStep=5
                         ,ivPanel=0;
    Mess                  mm;
    iniPL                 dat;
    mFrame                dre;
    treeMenu              treeM;  //Tree popup menu;
    MsgThread             messt;
    /**
     * Both maps are cleared at the start of each new search (fl 0 in iniThread).
     */
    TreeMap               tm=new TreeMap(), tm1=new TreeMap();
    ScrollPane            pScrollPane = new ScrollPane();
    AudioClip             clip;
    connOra               cOra = new connOra(this);
    /**
     * currUser names the owner placed second in the tree and left out of the all_users query.
     */
    String                currUser="",currUrl="";

  /**
   * Creates helpers in dependency order: dat must exist before the look and feel, colours and
   * picture are read; panel before ctrlGraphPanel and MemHist; getSObj before showAllCPanel(false)
   * touches its fields. Any exception in either block ends the process.
   */
  public void init(){
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try{
     try{
       getAudioClip();
       File f = new File(cPath, fileCfgPL);
       // Without the config file the process exits before any window appears.
       if (!f.exists()){
          System.out.println("Exception.. Not found config file "+
                             fileCfgPL);  
          System.exit(0);
       }  
       mm    = new Mess(this);
       messt = new MsgThread("Graph",this);
       dat   = new iniPL(this);
       // Set before any frame is built, so the frames and widgets created afterwards use the
       // configured look and feel.
       javax.swing.UIManager.setLookAndFeel(dat.getLookAndFeel());
       dre   = new mFrame(this,"DynamicReverseEngine for Oracle9.2 "+version);
       jFileChooser1 = new JFileChooser(cPath);
     }catch(Exception ex){
       System.out.println("Exception.. class graph.init(): "+ex.toString());
       System.exit(0);
     }
     /************ Control button panel *********************
      *                
      ***************************************************/
     buttonCFG      = new JButton();
     label_url      = new JLabel("Connect:");
     bgr            = new ButtonGroup();
     buttonFind     = new JButton();
     label_filter   = new JLabel("Filter name connected objects:");
     textField_filter=new JTextField();
     combo_filter   = new JComboBox(cross_filter);
     listTypes      = new Vector(50);
     jScrollPane    = new JScrollPane();
     jTreeLabel     = new JLabel();
     jTree          = new JTree(top);
     jTree.setToolTipText("Tree for multi-select");
     jTree.setEditable(false);
     jTree.setRootVisible(false);
     pBar = new JProgressBar(JProgressBar.HORIZONTAL);
     // The picture path comes from the config file and is taken relative to cPath.
     pict = getToolkit().getImage(cPath+dat.picture);
     attBackColor=dat.cpanelbackcolor;
     attForeColor=dat.cpanelforecolor;
     setLayout(new BorderLayout());
     /*****************************************************/
     panel = new GraphPanel(this);
     panel.panellinearrowcolor   = dat.panellinearrowcolor;
     panel.panellinecolor        = dat.panellinecolor;

     panel.panellinecolorsel     = dat.panellinecolorsel;
     panel.panelboxcolor         = dat.panelboxcolor;
     panel.panelboxstrcolor      = dat.panelboxstrcolor;
     panel.panellinesetfocus     = dat.panellinesetfocus;

     controlPanel.setLayout(xyl);
     ctrlGPanel= new ctrlGraphPanel(panel,this); 
     treeM     = new treeMenu(this); //Tree Menu;
     mH        = new MemHist(panel,ctrlGPanel,this);

     /**************** URL panel ************************
      *
      **************************************************/
     buttonFind.setIcon(new ImageIcon(cPath+"images/"+"findcomm.gif"));
     buttonFind.setToolTipText("Search of communications(connections) of selected objects");
     buttonFind.addActionListener(new java.awt.event.ActionListener() {
       public void actionPerformed(ActionEvent e) {
         buttonFind_actionPerformed(e);
       }
     });
     buttonCFG.setIcon(new ImageIcon(cPath+"images/"+"open_cfg.gif"));
     buttonCFG.setToolTipText("View config file "+fileCfgPL);
     buttonCFG.setBackground(Color.gray);
     buttonCFG.addActionListener(new java.awt.event.ActionListener() {
       public void actionPerformed(ActionEvent e) {
         buttonCFG_actionPerformed(e);
       }
     });
     // With w=500 the button row spans 498 pixels: disconnect sits at x=443 and connect at x=471,
     // each 27 wide, while the config button stays at x=1.
     int buttonW=w-2;
     controlPanel.add(buttonCFG,  new XYConstraints( 1, y, 27, 27));
     controlPanel.add(cOra.buttonDisConnect, new XYConstraints( buttonW-27-27-1, y, 27, 27));
     controlPanel.add(cOra.buttonConnect,    new XYConstraints( buttonW-27, y, 27 , 27));
     // y moves past the 27-pixel button row plus one pixel, to 28.
     y = y + 27 + 1;

     // getSearchObj places its own widgets using buttonW.
     getSObj = new getSearchObj(this,buttonW); 
     // Hides every graph button; later calls with true show them according to the node count of
     // panel.
     statBFC(false);
     attLabel(label_filter);
     controlPanel.add(label_filter, new XYConstraints(x,y,w,h));
     // Each row advances y by y1 (21): filter label at 28, text field and combo at 49, progress
     // bar at 70.
     y=y+y1;
     attTextField(textField_filter);
     controlPanel.add(textField_filter,new XYConstraints(x,y,200,h));  
     attCombo(combo_filter);
     controlPanel.add(combo_filter, new XYConstraints(202,y,98,h));  
     y=y+y1;
     pBar.setStringPainted(true);
     controlPanel.add(pBar, new XYConstraints(x,y,w,h));
     y=y+y1;
     pBar.setVisible(false);
     pBar.setEnabled(false);
     // The search widgets stay hidden until showAllCPanel(true) is called.
     showAllCPanel(false);
     /************ Control panel *********************************
      *             
      ***************************************************/

     controlFrame = new JFrame("Control panel DynamicReverseEngine for Oracle9.2 "+version);


     // Closing the control frame ends the whole process, not only that frame.
     controlFrame.addWindowListener(new WindowAdapter() {
       public void windowClosing(WindowEvent evt) {
       System.exit(0);
       }  
     });  
    
     controlFrame.setBounds(0, 0, wCtrlPanel,700); 
     controlFrame.getContentPane().add(controlPanel);
     controlFrame.validate();
     controlFrame.setVisible(true);

     getSObj.setColWidth();
     // Reports the Java environment details through Mess once the frame is up.
     mm.mess(new getEnvP(this).getJavaEnv());
    }catch(Exception ex3){
     msg("Fatal exception.. class graph.init(): "+ex3.toString());
     System.exit(0);
    }
  } 

  /**
   * Load audio clip */
  void getAudioClip(){
    // Any failure, including a missing file, is ignored and leaves clip null.
    String  sUrl=null;  
    try{
       sUrl="file:"+cPath+"images/trance.rmf";
       URL url = new URL(sUrl);
       clip=Applet.newAudioClip(url);
    }catch(Exception e){
    }
  }
  /**
   * Shows or hides graph buttons by node count: find-cross needs more than two nodes, relax more
   * than one, and save, exit and print at least one; visible=false hides all. A button is touched
   * only when its visibility changes, and hiding relax also stops the animation. Example: with 2
   * nodes and visible=true, relax, save, exit and print show while find-cross stays hidden.
   */
  void statBFC(boolean visible){
      int n=panel.nnodes;
      boolean b1=visible, b2=visible, b3=visible, b4=visible, b5=visible;
      if (b1 && n<=2) b1=false;
      if (b1!=ctrlGPanel.buttonFindCross.isVisible()){
          ctrlGPanel.buttonFindCross.setVisible(b1);
          ctrlGPanel.buttonFindCross.setEnabled(b1);
      }
      if (b2 && n<=1) b2=false;
      if (b2!=ctrlGPanel.relaxButton.isVisible()){
          ctrlGPanel.relaxButton.setVisible(b2);
          ctrlGPanel.relaxButton.setEnabled(b2);
          if (!b2) ctrlGPanel.animat_stop();
      }
      if (b3 && n<1) b3=false;
      if (b3!=ctrlGPanel.saveButton.isVisible()){
          ctrlGPanel.saveButton.setVisible(b3);
          ctrlGPanel.saveButton.setEnabled(b3);
      }
      if (b4 && n<1) b4=false;
      if (b4!=ctrlGPanel.exitButton.isVisible()){
          ctrlGPanel.exitButton.setVisible(b4);
          ctrlGPanel.exitButton.setEnabled(b4);
      }
      if (b5 && n<1) b5=false;
      if (b5!=ctrlGPanel.printButton.isVisible()){
          ctrlGPanel.printButton.setVisible(b5);
          ctrlGPanel.printButton.setEnabled(b5);
      }
  }
  
  /**
   * Each att* overload paints the foreground with the configured attBackColor; Color.decode throws
   * NumberFormatException if that string is not a valid number.
   */
  void attTextField(JTextField t){
     t.setForeground( Color.decode(attBackColor) );
  }  
  void attTextField(JPasswordField t){
     t.setForeground( Color.decode(attBackColor) );
  }
  void attLabel(JLabel l){
     l.setForeground( Color.decode(attBackColor) );
  }
  void attCombo(JComboBox l){
     l.setForeground( Color.decode(attBackColor) );
  }
  void attList(JList l){
     l.setForeground( Color.decode(attBackColor) );
  }
  void attList(java.awt.List l){
     l.setForeground( Color.decode(attBackColor) );
  }
  void attCheckbox(Checkbox b){
     b.setForeground( Color.decode(attBackColor) );
  }
  void attCheckbox(JCheckBox b){
     b.setForeground( Color.decode(attBackColor) );
  }
  /**
   * Buttons get a fixed background and yellow text, independent of the config colours.
   */
  void attButton(Button b){
     b.setBackground( Color.decode("#765996") );
     b.setForeground( Color.yellow );
  }
  void attButton(JButton b){
     b.setBackground( Color.decode("#765996") );
     b.setForeground( Color.yellow );
  }    
  /**
   * Shows or hides every search widget together. On true, the first call fills listTypes and
   * assembles the graph frame dre. Because <ALL> is added before any lookup, listTypes is never
   * empty again and that assembly happens only once. Every true call rebuilds the tree through
   * jTree_add().
   */
  void showAllCPanel(boolean b){
    getSObj.jScrollPaneTree.setVisible(b);
    getSObj.jScrollPaneTree.setEnabled(b);
    getSObj.jScrollPane.setVisible(b);
    getSObj.jScrollPane.setEnabled(b);
    getSObj.jdbTextField.setVisible(b);
    getSObj.jdbTextField.setEnabled(b);
    getSObj.jButton.setVisible(b);
    getSObj.jButton.setEnabled(b);
    getSObj.jTreeLabel.setVisible(b);
    getSObj.jTreeLabel.setEnabled(b);
    jScrollPane.setVisible(b);
    jScrollPane.setEnabled(b);
    jTreeLabel.setVisible(b);
    jTreeLabel.setEnabled(b);
    jTree.setVisible(b);
    jTree.setEnabled(b);
    buttonFind.setVisible(b);
    buttonFind.setEnabled(b);
    textField_filter.setVisible(b);
    textField_filter.setEnabled(b);
    label_filter.setVisible(b);
    label_filter.setEnabled(b);
    combo_filter.setVisible(b);
    combo_filter.setEnabled(b);
    label_filter.setEnabled(b);
    textField_filter.setEnabled(b);
    combo_filter.setEnabled(b);
    
    ctrlGPanel.cb_gotodgr.setEnabled(b);
    ctrlGPanel.treeButton.setVisible(b);
    ctrlGPanel.treeButton.setEnabled(b);
    
    ctrlGPanel.openButton.setVisible(b);
    ctrlGPanel.openButton.setEnabled(b);
    
    if (b==true){
       //-- Add controlFrame & dre-------------
       int n=listTypes.size();
       if (n==0){
          try{
            int     i=0;
            String  s="";
            // Index 0 adds <ALL>; config types are then read from index 1 upward until getTypeObj
            // returns NULL.
            while(!s.equals("NULL")){
              if (i==0){
                    listTypes.addElement("<ALL>");
              }
              else{  
                    s=dat.getTypeObj(i);
                    if(!s.equals("NULL")){
                       listTypes.addElement(s);
                    }
              }
              i++;
            }
          }catch(Exception e){
          }  
          //-- dre-------------
          dre.setBounds(wCtrlPanel-200, 0, 700,700);
          dre.getContentPane().add("North", ctrlGPanel);
          pScrollPane.add(panel);
          dre.getContentPane().add("Center", pScrollPane);
          infoGPanel = new infoGraphPanel(panel,this, dre.getWidth());
          dre.getContentPane().add("South", infoGPanel);
          dre.validate();
          dre.setVisible(true);
       }
       jTree_add();
    }
  }
  /**
   * Returns the first selected radio button of bgr; if none is selected it returns the last button
   * enumerated, and null for an empty group.
   */
  JRadioButton getSelectedRB(){
     Enumeration  e = bgr.getElements();
     JRadioButton jr = null;
     try{     
        while ( e.hasMoreElements() ){
          jr = (JRadioButton)e.nextElement();
          if (jr.isSelected()) return jr;
        }
     }
     catch (NoSuchElementException x){
        return null;
     } 
     return jr;  
  }
  /** 
   * Current user, owner, types objects, added in JTree ControlFrame..
   */
  void jTree_add() {
     String usr               = "";
     String sql               = "";
     String currOwner         = currUser;
     DefaultMutableTreeNode n = null;                    
     DefaultMutableTreeNode n1= null;
     int    nCount            = listTypes.size();
     int    i;
     top.removeAllChildren();
     n=new DefaultMutableTreeNode("<ALL>");
     top.add(n);
     for ( i=0;i<nCount;i++){
       String s=(String)listTypes.get(i);
       n1=new DefaultMutableTreeNode(s);
       n.add(n1);
     }
     n=new DefaultMutableTreeNode(currOwner);
     top.add(n);
     for ( i=0;i<nCount;i++){
       String s=(String)listTypes.get(i);
       n1=new DefaultMutableTreeNode(s);
       n.add(n1);
     }
     try{
       // Single quotes in the owner name are doubled, so the SQL literal stays closed around the
       // whole name.
       sql =   "select username from all_users " +
               "where username <> '"+String.valueOf(currOwner).replace("'", "''")+"' "+
               "order by username"; 
       cOra.rset = cOra.execSql(sql);
       // The loop ends past the last row, or at once on an empty result; on an exception the tree
       // keeps the user nodes added so far.
       do{
          if(!cOra.rset.next()) break;
          usr=cOra.rset.getString(1);
          n=new DefaultMutableTreeNode(usr);
          top.add(n);
          for ( i=0; i<nCount;i++){
            String s=(String)listTypes.get(i);
             n1=new DefaultMutableTreeNode(s);
             n.add(n1);
          }
       }while (!cOra.rset.isAfterLast());
       try{ cOra.rset.close(); } catch (Exception e) {}  
     }catch (Exception e) {}
     // Makes the tree pick up the rebuilt node structure.
     jTree.updateUI(); 
     jTree.expandPath(new TreePath(top)); // the hidden root was a leaf when the tree was built
     jTree_add_1();
  }          
  /**
   * With the root hidden, row 0 is the <ALL> owner and row 1 the current owner. Expanding row 1
   * while row 0 is collapsed puts its <ALL> type at row 2, so rows 3 to 5 select the first three
   * types after <ALL>. With fewer than three types, those rows fall on the next owners instead.
   */
  void jTree_add_1() {
     jTree.expandRow(1);
     int[] n = { 3,4,5 };
     jTree.setSelectionRows(n);    
  }
  
  /**
   * getObj fills ssObj and sets bgetObj; without a defined name column no search starts. A search
   * started here is always a fresh one (fl 0).
   */
  void buttonFind_actionPerformed(ActionEvent e) {
    getSObj.getObj();
    if (getSObj.bgetObj){
       iniThread(getSObj.ssObj,0,null);    
    }
    else{ mm.mess("Exception..Not defined name column.."); }
  }

  /**
   * Errors from the config viewer are reported through Mess rather than thrown.
   */
  void buttonCFG_actionPerformed(ActionEvent e) {
    try{
       new InfObjEdit(this,null,4);
    }catch (Exception ex){
       mm.mess("Exception InfObjEdit() "+ex.toString());
    }
  }
  
  /**
   * @param  sObject    - selected objects
   * @param  fl         - 0 - new search (graph and history are reset),
   *                      1 - current history entry is replaced
   * @param  pnode      - node passed to FindDep, may be null */
  void iniThread(String[][] sObject, int fl, Node pnode){
    int     n   = 0;
    try{
     sCursor("W");
     messt.setMsg("Search objects..");
     try{ 
           getTreeNodeChild(); 
     }catch (Exception e){ mm.mess("Ex. getTreeNodeChild() "); };
     n = vTreeNodeChild.size();
     if (n==0){
         sCursor("D");
         messt.setMsg("");
         mm.mess("Not selected types objects..");
     }
     else{      
        treeM.bAnimat=false;
        stop();
        try{
         if (fl==0){
             panel.iniEdge();
             tm.clear();
             tm1.clear();
         }
         // Every FindDep receives the same panel and pnode.
         for (int  m = 0; m < sObject.length; m++) {
           fD = new FindDep(sObject[m],this,panel,0,pnode);
         }       
         bStart=true;
         if (fl==0)      try{ mH.storeHistory();    } catch (Exception e){ }
         else if (fl==1) try{ mH.replaceHistory();  } catch (Exception e){ }
         start();
         messt.setMsg("");
         sCursor("D");
         statBFC(true);
        }catch (Exception e1){
		  messt.setMsg("");
          mm.mess("Failure FindDep() ");
          bStart=true;
          start();
          sCursor("D");
        }
     } 
   }catch (Exception ex){
         sCursor("D");
         messt.setMsg("");
         mm.mess("Exception Graph.iniThread() : "+ex.getMessage());
   }
  }
  
  /**
   * Collects the selected rows of depth 3 into vTreeNodeChild. When an owner's <ALL> row is
   * selected, that owner is remembered and its other selected types are skipped; this relies on
   * <ALL> being the first child of each owner. Example: selecting OWNER_A/<ALL> and OWNER_A/TABLE
   * adds one path, while selecting only OWNER_A/TABLE adds that path.
   */
  void getTreeNodeChild(){
      try{
         int        nComp        = 0;
         TreePath   tp;
         String     ownAll       = "";
         String[]   s            = new String[2];
         vTreeNodeChild.removeAllElements();
         int i=0; 
         try{
            // runs until getPathForRow() returns null past the last row
            while (i!=-1){
              tp=jTree.getPathForRow(i);
              nComp=tp.getPathCount();
              boolean b=jTree.isRowSelected(i);
              i++;
              // Rows of depth 2 are owner rows and are never collected.
              if (b && nComp==3){       
                s[0]=tp.getPathComponent(1).toString();
                s[1]=tp.getPathComponent(2).toString();
                if ( s[1].equals("<ALL>")){
                    ownAll=s[0];
                    vTreeNodeChild.addElement(tp);
                }
                else{
                  if ( !s[0].equals(ownAll) )  vTreeNodeChild.addElement(tp);
                }
              }
            } //while()
         }catch (Exception e){}  
      }catch (Exception e){
        mm.mess("Exception Graph.getTreeNodeChild() : "+e.getMessage());
      }  
  }
  //------------------------------------------------------------------ 
   void iniHistory(){
       vPanel.clear();
       ivPanel=0;
       panel.iniEdge();
   }  
  //------------------------------------------------------------------ 
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
  }

  public void actionPerformed(KeyEvent e) {
  }
  
  public void itemStateChanged(ItemEvent e) {
    Object source = e.getSource();
  }
  
 /**
  * Runs findCross twice on the last FindDep. Pass 0 runs first with findCrossLen reset to 0, and
  * its count becomes the progress bar maximum. Pass 1 then runs with the bar shown. The result
  * replaces the current history entry. Before any search fD is null, and the call ends in the
  * exception message.
  */
 void searchCrossRef(Node nodeFnd, int Fnd){
    try{
      sCursor("W");
      messt.setMsg("Search dependencies..");
      fD.findCrossLen=0;
      fD.findCross(0,nodeFnd,Fnd);
     pBar.setVisible(true);
     pBar.setEnabled(true);
     pBar.setMinimum(0);
     pBar.setMaximum(fD.findCrossLen);
     fD.findCross(1,nodeFnd,Fnd);
     pBar.setValue(0);
     mH.replaceHistory();
     pBar.setVisible(false);
     pBar.setEnabled(false);
     messt.setMsg("");
     sCursor("D");
  }catch(Exception ex){
     pBar.setVisible(false);
     pBar.setEnabled(false);
     messt.setMsg("");
     sCursor("D");
     mm.mess("Exception Graph.searchCrossRef() : "+ex.getMessage());
  }
 }
 
  public void keyTyped(KeyEvent e) {
  }
  public void keyReleased(KeyEvent e) {
  }
  public void keyPressed(KeyEvent e) { 
  }
 
  /**
   * Closes the database connection before removing the panels.
   */
  public void destroy() {
    cOra.closeConn();
    remove(panel);
    remove(controlPanel);
  }

  /**
   * Draws into the panel's offscreen graphics and then repaints; any failure is ignored.
   */
  public void p_update() {
    try{
      panel.update(panel.offgraphics);
      panel.repaint();
    }catch(Exception e){}
  }

  /**
   * Repaints once when animation is off; resumes the panel animation only when it is on and a
   * search has set bStart.
   */
  public void start() {
      if (!treeM.bAnimat){
         try {
             p_update();
         } catch(Exception e){}
      }
      else if (treeM.bAnimat && bStart){
         panel.start();
      }
  }

  /**
   * Clearing bAnimat makes the next start() a plain repaint rather than an animation restart.
   */
  public void stop() {
    treeM.bAnimat=false;
    panel.stop();
  }
 
 /**
  * W sets the wait cursor and D the default on the applet, the control frame and each panel; any
  * other flag changes nothing.
  */
 void sCursor(String fl){
   if (fl.equals("W")){
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      controlFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      ctrlGPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      controlPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   }
   else if (fl.equals("D")){
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      controlFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      ctrlGPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      controlPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }
 }
  /**
   * Runs the applet as a standalone program; init() opens the control and graph frames itself.
   */
  public static void main(String[] args) {
   try{
     Graph_2 ct = new Graph_2();
     ct.init();
   }catch(Exception e){}
  }
  /**
   * The text is wrapped by fMsg before the dialog shows it.
   */
  public void msg(String pMsg) {
    JOptionPane.showMessageDialog(null, fMsg(pMsg), "Message", 
      JOptionPane.INFORMATION_MESSAGE, null);
  }
  /**
   * Splits s into lines of 100 characters, each preceded by a newline; text shorter than 100 comes
   * back unchanged. Example: 250 characters give nn=2 and chunks 0-100, 100-200 and 200-250; at
   * n=3 the start 300 is past the end and nothing is added.
   */
  String fMsg(String s){
     String s0 = "";
     int lsub = 100;
     int n    = 0;
     int n1   = 0;
     int n2   = 0;
     int nn   = 0;
     int len  = s.length();
     // len/lsub is integer division before rounding, so 199 characters give nn=1.
     nn = Math.round(len/lsub);
     if (nn > 0){
        // The loop runs to nn+1 to reach the final partial chunk; passes that start past the end
        // add nothing.
        for (n = 0; n <= nn+1; n++){
            n1=n*lsub;
            n2=(n+1)*lsub;
            if(len >= n2){
                s0=s0+"\n"+s.substring(n1, n2);
            }    
            else{
                if(len < n2 && n1 < len){
                  s0=s0+"\n"+s.substring(n1, len);
                }
            }
        }      
     }
     else if (nn == 0) return s;
     else return s0;

     return s0;
  }
}
