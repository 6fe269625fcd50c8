/*
 * A dialog that edits one column-font entry of a node, where an entry is a String array of column
 * name, font name, style, size and alignment kept in node.colFont. Picking a column in jComboBox
 * calls jComboBox_getInd, which looks for a stored entry for that column and loads it into
 * currFont, vfontNode and the form. The "Set font.." button fills currFont through a FontChooser.
 * OK calls saveFontColNode, which replaces the loaded entry, and then has iObj re-apply column
 * fonts and widths before closing.
 */
package Graph;

import com.borland.dbswing.FontChooser;
import com.borland.dbswing.JdbTable;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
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
import javax.swing.JTextField;

//*************************************************
//*** FRAME addFontColumn FOR NODE OBJECT ********
//*************************************************
public class addFontColumnFrame extends JFrame
{int isExit=0;
 Graph_2      graph;
 InfObjGrid   iObj;
 JPanel       contentPane;
 XYLayout     xYLayout = new XYLayout();
 JLabel       jLabel = new JLabel();
 JComboBox    jComboBox = new JComboBox();
 JLabel       jLabel_font_col = new JLabel();
 JTextField   jText_font_col = new JTextField();
 JLabel       jLabel_alignment_col = new JLabel();
 JComboBox    jText_alignment_col = new JComboBox();
 JButton      jButtonFont = new JButton();
 JButton      jButton = new JButton();
 JdbTable     jdbTable;
 Node         node;
 /**
  * Font picked or loaded for the selected column; null means nothing is chosen yet, and saving is
  * then refused.
  */
 Font         currFont=null;
 /**
  * Index in node.colFont of the entry loaded for the selected column, or -1 when that column has
  * none; saving removes the entry at this index before appending the new one.
  */
 int          vfontNode=-1;
//...............................................................................
public addFontColumnFrame(Graph_2 graph,JdbTable jdbTable,Node node,InfObjGrid iObj)
       {
	super();
	// Without this mask processWindowEvent would not receive the window events, and closing the
	// window would not dispose it.
	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	this.node    = node;
	this.iObj    = iObj;
	this.graph   = graph;
	this.jdbTable= jdbTable;
	try
	  {
	   // The frame shows itself, so callers only construct it.
	   jbInit(); pack(); show();
	  }
	 catch(Exception e) {e.printStackTrace();}
       }
//...............................................................................
private void jbInit() throws Exception
       {
	contentPane = (JPanel) getContentPane();
	contentPane.setBounds(new Rectangle(1, 1, 373, 146));
	contentPane.setLayout(xYLayout);
	contentPane.setFont(new java.awt.Font("Courier", Font.PLAIN, 10));
	contentPane.setPreferredSize(new Dimension(373, 146));
	contentPane.setToolTipText("");
	setFont(new java.awt.Font("Courier", Font.PLAIN, 10));
	setTitle("Add/Edit font column..");
	setResizable(false);
	xYLayout.setWidth(373);
	xYLayout.setHeight(146);
	jButtonFont.setToolTipText("Select and set font.. ");
	jButtonFont.setText("Set font..");
	jButtonFont.addMouseListener(new java.awt.event.MouseAdapter()
				      {public void mousePressed(MouseEvent e)
				       { jButtonFont_mousePressed(e);}
				      });
	jButtonFont.addKeyListener(new java.awt.event.KeyAdapter()
				   {public void keyReleased(KeyEvent e)
				    { jButtonFont_keyReleased(e);}
				   });
	jButton.setToolTipText("");
	jButton.setText("OK");
	jButton.addMouseListener(new java.awt.event.MouseAdapter()
				  {public void mousePressed(MouseEvent e)
				   {jButton_mousePressed(e);}
				  });
	jButton.addKeyListener(new java.awt.event.KeyAdapter()
			       {public void keyReleased(KeyEvent e)
				{ jButton_keyReleased(e);}
			       });
	jComboBox.removeAllItems();
	jComboBox.addActionListener(new java.awt.event.ActionListener()
				    {public void actionPerformed(ActionEvent e)
				     {jComboBox_actionPerformed(e);}
				    });
	jText_alignment_col.removeAllItems();

        // The alignment choices are added before the column list, because filling the column list
        // runs jComboBox_getInd, and that lookup selects a stored alignment among these items.
        jText_alignment_col_addList();
        jComboBox_addList();

	// Display only: the font text is changed by setFontCol and setFieldFont, never typed by the
	// user.
	jText_font_col.setEnabled(false);
	jLabel.setToolTipText("Target name font column");
	jLabel.setText("Target name font column :");
	contentPane.add(jLabel,                    new XYConstraints(15, 14, 143, 22));
	contentPane.add(jComboBox,                 new XYConstraints(167, 13, 206, 22));
	jLabel_font_col.setToolTipText("Current font");
	jLabel_font_col.setText("Current font :");
	contentPane.add(jLabel_font_col,           new XYConstraints(15, 46, 143, 22));
	contentPane.add(jText_font_col,         new XYConstraints(167, 44, 206, 22));
	jLabel_alignment_col.setToolTipText("Alignment set");
	jLabel_alignment_col.setText("Alignment set :");
	contentPane.add(jLabel_alignment_col,            new XYConstraints(15, 75, 143, 22));
	contentPane.add(jText_alignment_col, new XYConstraints(167, 73, 157, 22));
	contentPane.add(jButtonFont,            new XYConstraints(169, 114,110, 28));
	contentPane.add(jButton,              new XYConstraints(291, 114,80, 28));
       }
//...............................................................................
void jButtonFont_keyReleased(KeyEvent e)
       { setFontCol();}
//...............................................................................
void jButtonFont_mousePressed(MouseEvent e)
       { setFontCol(); }
//...............................................................................
void setFontCol()
       {
	FontChooser fontChooser= new FontChooser();
	fontChooser.setFrame(this);
	fontChooser.setTitle("Set font..");
	// currFont and the text field change only when the user confirms the dialog; if it is
	// cancelled, the previous font stays.
	if (fontChooser.showDialog())
	{currFont=fontChooser.getSelectedFont();
	 // Style is the int of java.awt.Font (0 plain, 1 bold, 2 italic, 3 both), so a bold 12-point
	 // Dialog font shows as "Dialog,1,12".
	 jText_font_col.setText(currFont.getName()+","
				+currFont.getStyle()+","
				+currFont.getSize()
			     );
	}
       }
//...............................................................................
void setFieldFont(String sAlignment) {
  // Clears the field first, so a null currFont leaves it empty. A null alignment also clears the
  // alignment selection, which forces the user to pick one before saving.
  jText_font_col.setText(null);
  if (currFont != null) {
    jText_font_col.setText(currFont.getName() + ","
                           + currFont.getStyle() + ","
                           + currFont.getSize()
        );
  }
  jText_font_col.repaint();
  jText_alignment_col.setSelectedItem(sAlignment);
  jText_alignment_col.repaint();
  this.repaint();
}
//...............................................................................
void jButton_keyReleased(KeyEvent e)
       { setFontColumnTable();}
//...............................................................................
void jButton_mousePressed(MouseEvent e)
 {
  setFontColumnTable();
 }
//...............................................................................
void setFontColumnTable()
 {
  // On failure the frame stays open with a message so the user can complete the fields. On success
  // the grid is refreshed from node.colFont.
  if(saveFontColNode())
   {iObj.setFontColumns();
    iObj.validate();
    iObj.setColumnWidth();
    setVisible(false); dispose();
   }
  else {graph.mm.mess("Not correct define fields.. ?");}
 }
//...............................................................................
boolean saveFontColNode()
 {
  try
  {
   // Both a font and an alignment are required; returning false here leaves node.colFont
   // unchanged.
   if(currFont==null) return false;
   String sAlignment=(String)jText_alignment_col.getSelectedItem();
   if(sAlignment==null) return false;
   // Removing the old entry first keeps at most one entry per column for edits made here; the new
   // entry goes to the end of the vector, not back to its old index.
   if(vfontNode!=-1) { node.colFont.remove(vfontNode); vfontNode=-1;}
   String sCol =(String)jComboBox.getSelectedItem();
   String NFont=currFont.getName();
   String TFont=""+currFont.getStyle();
   String SFont=""+currFont.getSize();
   // Order matches what jComboBox_getInd reads back: [0] column, [1] font name, [2] style, [3]
   // size, [4] alignment, for example {"A","Dialog","1","12","CENTER"}.
   String[] s=new String[]{sCol,NFont,TFont,
			    SFont,sAlignment};
   node.colFont.addElement(s);
   return true;
  } catch(Exception ex)
   { graph.mm.mess("Exception saveColorColNode(): "+ex.toString());
     return false;
   }
 }
//..............................................................................
void jComboBox_addList()
       {int colCount = jdbTable.getColumnCount();
	// Items are column names from the table's data set, in column order.
	for(int m=0;m<colCount;m++)
	{ String col=jdbTable.getDataSet().getColumn(m).getColumnName();
	  jComboBox.addItem(col);
	}
	// Loads any stored entry for the column selected after filling, so the form matches it when
	// the frame opens.
	jComboBox_getInd();
       }
//...............................................................................
void jComboBox_actionPerformed(ActionEvent e)
	   {
	    jComboBox_getInd();
	   }
//...............................................................................
void jComboBox_getInd()
        {String nameCol=(String)jComboBox.getSelectedItem();
	 // State is reset before the search, so a column with no stored entry shows an empty font and
	 // no alignment.
	 vfontNode=-1;
	 currFont =null;
         setFieldFont(null);
	 try
	 {Vector v=node.colFont;
	  int sizeV=v.size();
	  if(sizeV>0)
	  { for(int n=0;n<sizeV;n++)
	    {String[] s=(String[])node.colFont.get(n);
	     // The first matching entry wins, and the search stops at the return.
	     if(nameCol.equals(s[0]))
	     {vfontNode=n;
	      String NFont=s[1];
	      // Style and size are stored as decimal strings; a non-numeric value throws here and is
	      // reported through graph.mm.mess instead of being loaded.
	      int  TFont=(new Integer(s[2])).intValue();
	      int  SFont=(new Integer(s[3])).intValue();
	      currFont=new Font(NFont,TFont,SFont);
              setFieldFont(s[4]);
	      return;
	     }
	    }
	  }
	 }catch(Exception ex)
	  { graph.mm.mess("Exception jComboBox_getInd(): "+ex.toString());}
	}
//...............................................................................
void jText_alignment_col_addList()
    {jText_alignment_col.addItem("LEFT");
     jText_alignment_col.addItem("CENTER");
     jText_alignment_col.addItem("RIGHT");
     // LEFT is the initial choice, but the column lookup run after this replaces it with the
     // stored alignment or clears it.
     jText_alignment_col.setSelectedItem("LEFT");
    }
//...............................................................................
protected void processWindowEvent(WindowEvent e)
	{super.processWindowEvent(e);
	 // Closing the window discards unsaved choices; node.colFont changes only through the OK
	 // button.
	 if(e.getID() == WindowEvent.WINDOW_CLOSING)
	 {setVisible(false);dispose();}
	}
//...............................................................................
}// end class addFontColumnFrame
