/*
 * A dialog for jumping to an object of another diagram. jComboBox1 lists the diagram entries of
 * graph.ctrlGPanel.cb_gotodgr except the selected one. Choosing a diagram takes the number before
 * the first "." in its text and loads that diagram's nodes from graph.vPanel into jComboBox2 and
 * the parallel vector vNode. OK marks the chosen node as selected, asks graph.panel to find it,
 * and runs graph.searchCrossRef in both modes. The constructor does not show the frame, so the
 * caller must.
 */
package Graph;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class addObjFrame extends JFrame
{int isExit=0;
 Graph_2  graph;
 XYLayout xYLayout1    = new XYLayout();
 JComboBox   jComboBox1 = new JComboBox();
 JLabel      jLabel1    = new JLabel();
 JComboBox   jComboBox2 = new JComboBox();
 JLabel      jLabel2    = new JLabel();
 JButton     jButton1   = new JButton();
 JPanel contentPane;
 /**
  * vNode holds the listed nodes in the same order as jComboBox2's items, so a combo index is also
  * a vNode index; vNodeCount counts them.
  */
 Vector  vNode=new Vector();int   vNodeCount=0;
 /**
  * Node behind the current jComboBox2 selection, or null when nothing usable is selected.
  */
 Node    nodeCurr;
//...............................................................................
public addObjFrame(Graph_2 graph)
       {super();
	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	this.graph   = graph;
	try
	  {
	   jbInit();
	  }
	 catch(Exception e)
	  {e.printStackTrace();}
       }
//...............................................................................
 private void jbInit() throws Exception
       {
	contentPane = (JPanel) this.getContentPane();
	contentPane.setLayout(xYLayout1);
	setTitle("Select object from diagram");
	setResizable(false);
	jLabel1.setToolTipText("");
	jLabel1.setText("Diagram name");
	jLabel2.setText("Object name");
	jLabel2.setToolTipText("");
	xYLayout1.setWidth(320);
	xYLayout1.setHeight(186);
	jButton1.setToolTipText("");
	jButton1.setText("OK");
	jButton1.addMouseListener(new java.awt.event.MouseAdapter()
			       {public void mousePressed(MouseEvent e)
				 {jButton1_mousePressed(e);}
			       });
	jButton1.addKeyListener(new java.awt.event.KeyAdapter()
			      {public void keyReleased(KeyEvent e)
			       {jButton1_keyReleased(e);}
			      });
	jComboBox1.removeAllItems();
	// The list is filled before its listener is attached, so filling fires nothing. jComboBox2_addList
	// then loads the objects of the first diagram explicitly.
	jComboBox1_addList();
	jComboBox1.addActionListener(new java.awt.event.ActionListener()
				     {public void actionPerformed(ActionEvent e)
				      {jComboBox1_actionPerformed(e);}
				     });
	// Runs the diagram lookup once for the initial selection, because jComboBox1's items were
	// added before its listener existed.
	jComboBox2_addList();
	jComboBox2.addActionListener(new java.awt.event.ActionListener()
				     {public void actionPerformed(ActionEvent e)
				      {jComboBox2_actionPerformed(e);}
				     });

	contentPane.add(jLabel1,    new XYConstraints(19, 17, 103, 22));
	contentPane.add(jComboBox1, new XYConstraints(19, 36, 281, 22));
	contentPane.add(jLabel2,    new XYConstraints(20, 69, 103, 22));
	contentPane.add(jComboBox2, new XYConstraints(20, 90, 281, 22));
	contentPane.add(jButton1,   new XYConstraints(118, 136, 80, 28));
       }
//..............................................................................
void jButton1_keyReleased(KeyEvent e)
		  {
		   insertNode();
		  }
//..............................................................................
void jButton1_mousePressed(MouseEvent e)
   {
    insertNode();
   }
//..............................................................................
void insertNode()
     {
      // With no node chosen, for example when the diagram has no objects, only a message is shown.
      if(nodeCurr!=null)
       {for(int i=0;i<graph.panel.nnodes;i++)
	 {Node node=(Node)graph.panel.vnode.get(i);
	  node.sel=false;
	 }
	// The selection flags of graph.panel's nodes are cleared first so that only nodeCurr is
	// marked.
	nodeCurr.sel=true;
	graph.panel.findNode(nodeCurr.own, nodeCurr.titl,nodeCurr.lbl,
			     nodeCurr.flagPMD);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	// The wait cursor covers both cross-reference searches, mode 0 and mode 1, and is reset after
	// them.
	graph.searchCrossRef(nodeCurr,0);
	graph.searchCrossRef(nodeCurr,1);
	this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	  else { graph.mm.mess("Sorry! Exception add object..");}
     }
//..............................................................................
void jComboBox1_addList()
       {int n=graph.ctrlGPanel.cb_gotodgr.getItemCount();
	Object objCurr=graph.ctrlGPanel.cb_gotodgr.getSelectedItem();
	for(int m=0;m<n;m++)
	 {Object obj=graph.ctrlGPanel.cb_gotodgr.getItem(m);
	  // The diagram currently selected in cb_gotodgr is left out, so only other diagrams can be
	  // picked.
	  if(!obj.equals(objCurr)) jComboBox1.addItem(obj);
	 }
       }
  void jComboBox1_actionPerformed(ActionEvent e)
	   	         {jComboBox1_getInd();}
//..............................................................................
void jComboBox2_actionPerformed(ActionEvent e)
	   	         {getNodeCurr();}
//..............................................................................
void getNodeCurr()
       {int n;nodeCurr=null;
	// An empty list gives index -1, vNode.get throws, the exception is ignored, and nodeCurr stays
	// null.
	try     { n=jComboBox2.getSelectedIndex();
		  nodeCurr=(Node)vNode.get(n);
		}
	catch(Exception e){}
       }
//..............................................................................
void jComboBox1_getInd()
       {String str=(String)jComboBox1.getSelectedItem();
	if(str!=null)
	{String str1=str.substring(0,str.indexOf("."));
	 try{ int jComboBox1Ind = (new Integer(str1)).intValue();
	      getObjList(jComboBox1Ind);
	     } catch(Exception ex) {ex.printStackTrace();}
	}
       }
//..............................................................................
void jComboBox2_addList()
	   {jComboBox1_getInd();}
//..............................................................................
void getObjList(int n)
	   {vNodeCount=0;vNode.removeAllElements();
	    jComboBox2.removeAllItems();
	    // Diagram panels are keyed "k" plus the number, so diagram 3 is looked up as "k3". If no
	    // panel has that key, both lists stay empty.
	    coreGraphPanel cPanel=(coreGraphPanel)graph.vPanel.get("k"+n);
	    if(cPanel!=null)
	    {int count=cPanel.nnodes;
	     for(int m=0;m<count;m++)
	     {Node node=(Node)cPanel.vnode.get(m);
	      // Each item reads own.titl.lbl; the node itself goes into vNode at the same position.
	      jComboBox2.addItem(node.own+"."+node.titl+"."+node.lbl);
	      vNode.addElement(node);vNodeCount++;
	     }
	    }
	    // Sets nodeCurr from whatever the refilled list now selects, or null when it is empty.
	    getNodeCurr();
	   }
//...............................................................................
protected void processWindowEvent(WindowEvent e)
	{super.processWindowEvent(e);
	 // Closing the window disposes it without selecting or searching anything.
	 if(e.getID() == WindowEvent.WINDOW_CLOSING)
			    {setVisible(false);dispose();}          }
//...............................................................................
}
