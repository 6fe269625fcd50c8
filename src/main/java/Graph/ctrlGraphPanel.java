/*
 * A single-row toolbar: buttons and two drop-down choices are placed at absolute XY positions, and
 * each control forwards its action to the graph's tree menu object, to flags on the graph panel,
 * or to the graph's stop and start. The constructor calls buttonIni once, which places the
 * controls by advancing the shared x cursor. Choosing a history entry or a background colour stops
 * the graph, changes its state, then starts it again. The relax button toggles animation and a
 * looping sound clip, using treeM.bAnimat as the single on/off flag.
 */
package Graph;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ctrlGraphPanel extends JPanel implements MouseListener,ItemListener{

    /**
     * Both come from the constructor and every handler dereferences them, so they must be non-null
     * before any control is used.
     */
    Graph_2 graph; GraphPanel panel;
    JButton treeButton = new JButton();
    JButton relaxButton = new JButton();
    JButton webButton = new JButton();
    JButton mailButton = new JButton();
    JButton buttonFindCross = new JButton();
    JButton printButton = new JButton();
    JButton openButton = new JButton();
    JButton saveButton = new JButton();
    JButton exitButton = new JButton();

    /**
     * Each entry is read as a number, a dot, then text; the number before the first dot is the
     * history index to restore.
     */
    Choice cb_gotodgr = new Choice();
    Choice cb_color = new Choice();
    /**
     * While false, selection events on the history choice are ignored and no restore happens.
     */
    boolean cb_gotodgrB = true;
    /**
     * cb_gotodgrInd holds the parsed history number and cb_gotodgrIndList the entry's position in
     * the list; the two can differ.
     */
    int cb_gotodgrInd = 0, cb_gotodgrIndList;

    int w=0;
    XYLayout xyl = new XYLayout();

    /**
     * x is the layout cursor that buttonIni moves rightwards, y stays 0 so all controls share one
     * row, and h=27 is every control's height.
     */
    int x=0,y=0,h=27;
    int x1=5;

public ctrlGraphPanel(GraphPanel pPanel,Graph_2 pGraph) {

    graph = pGraph; panel = pPanel;
    setLayout(xyl);

    buttonIni();
    addMouseListener(this); // click mouse
    }

/**
 * Restarts the graph with animation flagged off and the panel unfrozen; it does not touch the
 * sound clip or the relax icon.
 */
void Reset(){
 graph.treeM.bAnimat = false;
 graph.start();
 panel.Freeze = false;
}

/**
 * Trace of the cursor: tree button at 0 (width 27), history choice at 28 (200), colour choice at
 * 229 (70), then relax 301, web 333, mail 375, find-cross 412, print 449, open 481, save 513, exit
 * 545. Because x is a field, a second call would start where the first ended.
 */
void buttonIni(){  int x_offs = 0;
    treeButton.setPreferredSize(new Dimension(h, h));
    // cPath is prefixed directly to the image name, so it must already end with a path separator.
    treeButton.setIcon(new ImageIcon(graph.cPath+"images/tree_menu.gif"));
    treeButton.setToolTipText("Call tree menu frame..");
    treeButton.setBackground(Color.gray);
    treeButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
         treeButton_actionPerformed(e);
     }});
  add(treeButton,new XYConstraints(x,y,27,h));

     // The braces after this add form a plain block; they only group the colour-choice setup and
     // end by moving x past it.
     x=x+27+1; /*  CB - go to *.pl  */
   w = 200;   add(cb_gotodgr,new XYConstraints(x, y, w, h));{  x_offs = x+w+1;
   cb_gotodgr.addItemListener(new java.awt.event.ItemListener(){public void itemStateChanged(ItemEvent e){cb_gotodgr_itemEvent(e);}});
   w = 70;  add(cb_color, new XYConstraints(x_offs, y, w, h));
   cb_color.addItemListener(new java.awt.event.ItemListener(){public void itemStateChanged(ItemEvent e){ cb_color_itemEvent(e);}});
   x = x_offs+w+2;
  }

    relaxButton.setPreferredSize(new Dimension(h, h));
    relaxButton.setIcon(new ImageIcon(graph.cPath+"images/loop.gif"));
    relaxButton.setToolTipText("Relax you with job.. Animation & Sound diagram");
    relaxButton.setBackground(Color.lightGray);
    relaxButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
         relaxButton_actionPerformed(e);
     }});
     w=30; add(relaxButton,new XYConstraints(x,y,w,h)); x= x + w + 2;

    webButton.setPreferredSize(new Dimension(h, h));
    webButton.setIcon(new ImageIcon(graph.cPath+"images/vieweb.gif"));
    webButton.setToolTipText("Last version info web page..");
    webButton.setBackground(Color.gray);
    webButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
         webButton_actionPerformed(e);
     }});
     w = 40; add(webButton,new XYConstraints(x,y,w,h)); x= x + w + 2;

    mailButton.setPreferredSize(new Dimension(h, h));
    mailButton.setIcon(new ImageIcon(graph.cPath+"images/email.gif"));
    mailButton.setToolTipText("Send email..");
    mailButton.setBackground(Color.lightGray);
    mailButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
         mailButton_actionPerformed(e);
     }});
     w=35; add(mailButton,new XYConstraints(x,y,w,h)); x= x + w + 2;

    buttonFindCross.setBackground(Color.white);
    buttonFindCross.setIcon(new ImageIcon(graph.cPath+"images/plot.gif"));
    buttonFindCross.setToolTipText("Search cross of show objects");
    buttonFindCross.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent e){buttonFindCross_actionPerformed(e); }});
     w=35; add(buttonFindCross,new XYConstraints(x,y,w,h));x= x + w + 2;

    printButton.setBackground(Color.lightGray);
    printButton.setIcon(new ImageIcon(graph.cPath+"images/print.gif"));
    printButton.setToolTipText("Print diagram ..");
    printButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
         printButton_actionPerformed(e);
     }});
     w=30; add(printButton,new XYConstraints(x,y,w,h));x= x + w +2;

    openButton.setBackground(Color.white);
    openButton.setIcon(new ImageIcon(graph.cPath+"images/open.gif"));
    openButton.setToolTipText("Open file diagram .PL ..");
    openButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
         openButton_actionPerformed(e);
     }});
     w=30; add(openButton,new XYConstraints(x,y,w,h)); x= x + w + 2;

    saveButton.setBackground(Color.white);
    saveButton.setIcon(new ImageIcon(graph.cPath+"images/save.gif"));
    saveButton.setToolTipText("Save diagram to file .PL ..");
    saveButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
         saveButton_actionPerformed(e);
     }});
     w=30; add(saveButton,new XYConstraints(x,y,w,h)); x= x + w + 2;

    exitButton.setBackground(Color.white);
    exitButton.setIcon(new ImageIcon(graph.cPath+"images/exit.gif"));
    exitButton.setToolTipText("Close & Exit diagram ..");
    exitButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
         exitButton_actionPerformed(e);
     }});
     w=30; add(exitButton,new XYConstraints(x,y,w,h));x= x + w + 2;


   // цвета фона диаграммы ..
    cb_color.addItem("picture"); cb_color.addItem("gray"); cb_color.addItem("lightgray");
    // These names must match the strings tested in cb_color_vDgr; "picture", added first, is the
    // initial selection, so the background picture is the default.
    cb_color.addItem("darkgray"); cb_color.addItem("black");
    cb_color.addItem("blue");    cb_color.addItem("cyan");    cb_color.addItem("green");
    cb_color.addItem("magenta"); cb_color.addItem("orange");  cb_color.addItem("pink");
    cb_color.addItem("red");     cb_color.addItem("white");   cb_color.addItem("yellow");
}

void treeButton_actionPerformed(ActionEvent e){
  graph.treeM.offSleep();
}
void relaxButton_actionPerformed(ActionEvent e){
  animat();
}
void webButton_actionPerformed(ActionEvent e)   {
    graph.treeM.view_web();    // LAST VERSION - INFORMATION ..
}
void mailButton_actionPerformed(ActionEvent e)   {
    graph.treeM.send_mail();    // E-MAIL FEEDBACK ..
}

void buttonFindCross_actionPerformed(ActionEvent e){
  // Only raises a flag; the panel performs the search when it next reads it.
  panel.searchCrossRefBool = true; // start search cross refer.
}

void openButton_actionPerformed(ActionEvent e)   {
    graph.treeM.open_pl();
}
void printButton_actionPerformed(ActionEvent e)   {
    graph.treeM.print_current();
}

void saveButton_actionPerformed(ActionEvent e)   {
    graph.treeM.save_pl();
}
void exitButton_actionPerformed(ActionEvent e)   {
    graph.treeM.close_current();
}

/**
 * The same button starts or stops depending on bAnimat, so that flag must stay in step with what
 * start and stop do.
 */
void animat(){
   if (!graph.treeM.bAnimat)
        animat_start();
   else animat_stop();
}

 /**
  * The flags are set before graph.start so the running graph already sees animation on; the icon
  * and clip calls are wrapped so a missing image or clip leaves the animation running silently.
  */
 void animat_start(){  graph.treeM.bAnimat = true; graph.panel.stStar = true;
   graph.start();
  try{
      relaxButton.setIcon(new ImageIcon(graph.cPath+"images/looping.gif"));
      relaxButton.repaint(); graph.clip.loop(); graph.clip.play();
   } catch (Exception e){}
}

 /**
  * Mirrors animat_start in reverse: flags off, graph stopped, original icon back, clip stopped.
  */
 void animat_stop(){ graph.treeM.bAnimat = false; graph.panel.stStar = false;
   graph.stop();
   try{ relaxButton.setIcon(new ImageIcon(graph.cPath+"images/loop.gif"));
        graph.clip.stop();
   } catch (Exception e){}
 }

 void cb_gotodgr_itemEvent(ItemEvent e){
     if (cb_gotodgrB)cb_gotodgr_vDgr();
 }

void cb_color_itemEvent(ItemEvent e){
cb_color_vDgr();
}

// перейти к выбранной диаграмме из истории
public void cb_gotodgr_vDgr(){
   // Returns null when the history list is empty, which reports a false status instead of
   // restoring.
   String str = cb_gotodgr.getSelectedItem();

            if (str == null) {
                graph.statBFC(false);
            }
            else if (str != null) {
                // For an entry "12.name" str1 is "12", so history 12 is restored.
                String str1=str.substring(0,str.indexOf("."));
                try{
                // The graph is stopped around restoreHistory and restarted only on success;
                // statBFC(true) reports the restored diagram.
                graph.stop();

                cb_gotodgrInd= new Integer(str1).intValue();
                cb_gotodgrIndList = cb_gotodgr.getSelectedIndex();
                graph.mH.restoreHistory(cb_gotodgrInd);

                graph.start();
                graph.statBFC(true);
              }
                catch (Exception ex){ex.printStackTrace(); }
            }
}

// изменить фоновый цвет диаграммы
public void cb_color_vDgr(){  Color cl = null;
    // Any selection not matched below, including "picture", leaves cl null.
    String str = cb_color.getSelectedItem();
    try{
     graph.stop();
     // "picture" maps to no color, so drawPict becomes true and the background picture shows.
     if (str.equals("gray"))cl=Color.gray;
     else if (str.equals("lightgray"))cl=Color.lightGray;
     else if (str.equals("darkgray"))cl=Color.darkGray;

     else if (str.equals("black"))cl=Color.black;
     else if (str.equals("blue"))cl=Color.blue;
     else if (str.equals("cyan"))cl=Color.cyan;
     else if (str.equals("green"))cl=Color.green;
     else if (str.equals("magenta"))cl=Color.magenta;
     else if (str.equals("orange"))cl=Color.orange;
     else if (str.equals("pink"))cl=Color.pink;
     else if (str.equals("red"))cl=Color.red;
     else if (str.equals("white"))cl=Color.white;
     else if (str.equals("yellow"))cl=Color.yellow;

     // A named colour disables the picture and becomes the panel's fill colour in offscr; a null
     // colour switches back to drawing the picture.
     if (cl!=null){ panel.drawPict=false; panel.offscr=cl;}
     else if (cl == null){ panel.drawPict=true; }

     graph.start();
   }
   catch (Exception ex){ex.printStackTrace(); }
}

    /**
     * Required by ItemListener; the choices use their own anonymous listeners, so this has no
     * effect.
     */
    public void itemStateChanged(ItemEvent e){
           e.getSource();
    }

    /**
     * The panel registers itself as a mouse listener, but none of these handlers changes any
     * state.
     */
    public void mouseClicked(MouseEvent e){
     e.paramString();
    }

    public void mousePressed(MouseEvent e){
    }

    public void mouseReleased(MouseEvent e){
    }

    public void mouseEntered(MouseEvent e){
    }

    public void mouseExited(MouseEvent e){
    }

/**
 * Not part of MouseListener and the class registers no motion listener, so these are plain methods
 * with no caller shown.
 */
public void mouseDragged(MouseEvent e){

}
 public void mouseMoved(MouseEvent e){

}

}
