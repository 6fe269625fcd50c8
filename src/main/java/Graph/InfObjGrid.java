/*
 * Shows the rows of an SQL query in an editable data-aware grid window, with the query text below
 * it in an editable area that can be run again. The constructor runs a fixed sequence: jbInit_0
 * wires the menu and the navTool buttons, and jbInit builds the content pane and the LOB buttons.
 * jbInitGrid then opens the query and sizes the window, and when navTool is set, pick lists,
 * colours, fonts and saved column widths are applied. cResize places every component by absolute
 * XYLayout coordinates on each resize. saveAndExit writes the window geometry, the SQL text and
 * the column layout back into infObj.node, and the next window reads them from there.
 */
package Graph;

import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Implements Runnable so that run() can bring the frame forward again on a daemon thread that
 * startThread creates.
 */
public class InfObjGrid extends JFrame implements Runnable
{	
	GraphPanel panel;
	Graph_2 Gr;
	InfObj infObj;
	
	Thread pThread=null;
	/**
	 * Loop flag for run(); the LOB transfer handlers clear it while a transfer runs, and
	 * saveAndExit clears it for good.
	 */
	boolean bSleep=false;
	
	ResultSet rset;

	JPanel contentPane = new JPanel();
	/**
	 * The field is replaced by a new QueryDataSet whenever the SQL is rerun or pick-list columns
	 * are installed, so qdt and jdbTable.getDataSet() refer to the same set after each
	 * replacement.
	 */
	QueryDataSet qdt = new QueryDataSet();
	/**
	 * Kept after construction so setPickListCol_2 can rebuild the data set with the same query;
	 * jButtonSql_mousePressed overwrites it with the edited SQL.
	 */
	QueryDescriptor qd=null;
	JdbTable jdbTable = new JdbTable(); 
	TableScrollPane tableScrollPane1 = new TableScrollPane();
	/**
	 * Holds the SQL text; jButtonSql reruns its contents and saveAndExit stores its contents in
	 * parSql.
	 */
	JTextArea jdbTextField = new JTextArea();
	JScrollPane jScrollPane=new JScrollPane(); 
	ImageIcon im;
	ImageIcon impick;
	ImageIcon exitsave;
	ImageIcon palitra;

	JButton jButtonSql = new JButton();
	JButton jButtonClose = new JButton();
	JButton jButtonAddPick = new JButton();
	JButton jButtonAddColor = new JButton();
	JButton jButtonAddFont = new JButton();
	
	JButton jButtonLOBtoFile = new JButton();
	JButton jButtonLOBfromFile = new JButton();
	
    JMenuBar jMenuBar = new JMenuBar();
	JMenu menuExt = new JMenu("Menu");
    JMenuItem menuSave = new JMenuItem("Save.Rec");
    JMenuItem menuRefresh = new JMenuItem("Refresh.Rec");
    JMenuItem menuInsRow = new JMenuItem("Insert.Rec");
	JMenuItem menuDelRow = new JMenuItem("Delete.Rec");
	JMenuItem menuCopyPrev = new JMenuItem("Copy prev row");
	JMenuItem menuPostChange = new JMenuItem("Post changes to current row");
	JMenuItem menuCancelChange = new JMenuItem("Cancel changes to current row");
	JMenuItem menuAtFirst = new JMenuItem("Move to first row ");
	JMenuItem menuAtLast = new JMenuItem("Move to last row ");

	/**
	 * Copied from infObj.node.titl; stays null when there is no node. Only "BLOB", "CLOB" and
	 * "XMLTYPE" make the LOB buttons active.
	 */
	String lobType=null;

	XYLayout xYLayout = new XYLayout();
	
	int fl;
	int x,y;
	int typeTXT=0;
	/**
	 * Each renderer made in setFontColumns copies this value into its own cellFont when it is
	 * created, so later reassignments do not change renderers that already exist.
	 */
	Font ft=null;

	public InfObjGrid(Graph_2 graph,GraphPanel graphPanel,InfObj infObjIn)
	{
		panel=graphPanel;
		Gr=graph;
	    infObj=infObjIn;
	  try
	  {
		// Window events must be enabled for processWindowEvent to see WINDOW_CLOSING and save
		// before the frame goes away.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		jbInit_0();
		jbInit();
	    jbInitGrid();

	    setVisible(true);
		// Pick-list, colour and font settings come from infObj.node, so they are applied only for
		// navTool windows.
		if (infObj.navTool) 
		{
    		 // pick list
		     setPickListCol(); 
		      // цвета колонок 
		     setColorColumns();
		      // шрифты
		     setFontColumns();
		}


	     validate();
    	 // Widths and order are applied last, after the pick-list step may have replaced the data
    	 // set behind the table.
    	 if (infObj.navTool) setColumnWidth();
		 // кнопка выхода недоступна, пока окно таблицы открыто
		 Gr.ctrlGPanel.exitButton.setEnabled(false);
	  }catch(Exception ex)
	  {
		  // Any failure in the steps above ends construction here with only a message, and the
		  // frame may be left partly built.
		  Gr.mm.mess("Exception InfObjGrid(), "+ex.toString());
	  }	

	}

	/**
	 * Names the thread "D" followed by the current time in milliseconds. It is a daemon so that it
	 * does not keep the JVM running, and bSleep is set before start() so the loop's first test
	 * passes.
	 */
	void startThread()
	{
	  try 
	  {
		long t=System.currentTimeMillis();
		pThread = new Thread(this, "D"+t); 
  	    pThread.setDaemon(true);
  	    bSleep=true;
	    pThread.start();
	   }
	  catch(Exception e)	{}	
	}
	/**
	 * Calls show() under the frame's own lock, then waits 6000 ms, for as long as bSleep stays
	 * true. A cleared flag takes effect only at the next test, so the loop can run up to one more
	 * sleep.
	 */
	public void run() 
	{
	  try 
	  {
	   while (bSleep)  
	   {
		synchronized(this)
		{		  
 		  try
  		  { 
			show();
  		  }
  		  catch(Exception e) {}
		}  
		
		// 6 секунд
		Thread.sleep(6000); 				
		}
	
	  }catch(Exception e) {}	
	}  

	/**
	 * Save, Refresh, Insert and Delete get their listeners here but are placed on the menu bar in
	 * jbInit; the remaining items go into the "Menu" submenu here. The buttons are added to the
	 * JPanel first held in contentPane, and jbInit then points contentPane at the frame's own
	 * pane, so cResize is what places them in the window.
	 */
	private void jbInit_0() 
	{ 
	  // меню и кнопки создаются только для navTool
	  if (infObj.navTool)
	  {	
 	    menuSave.addActionListener(new java.awt.event.ActionListener() 
		{
		 public void actionPerformed(ActionEvent e) 
	 	 {
	 		menuSave_actionPerformed(e);
	 	 }
		});   	   		  
 	    menuRefresh.addActionListener(new java.awt.event.ActionListener() 
 	 	{
 	 	 public void actionPerformed(ActionEvent e) 
 	 	 {
 	 		menuRefresh_actionPerformed(e);
 	 	 }
 	 	});   	   		  
 	    menuExt.add(menuCopyPrev);
 	    menuCopyPrev.addActionListener(new java.awt.event.ActionListener() 
  	 	{
  	 	 public void actionPerformed(ActionEvent e) 
  	 	 {
  	 		menuCopyPrev_actionPerformed(e);
  	 	 }
  	 	});   	   		  
	    menuExt.add(menuPostChange);
 	    menuPostChange.addActionListener(new java.awt.event.ActionListener() 
  	 	{
  	 	 public void actionPerformed(ActionEvent e) 
  	 	 {
  	 		menuPostChange_actionPerformed(e);
  	 	 }
  	 	});   	   		  
	    menuExt.add(menuCancelChange);
 	    menuCancelChange.addActionListener(new java.awt.event.ActionListener() 
  	 	{
  	 	 public void actionPerformed(ActionEvent e) 
  	 	 {
  	 		menuCancelChange_actionPerformed(e);
  	 	 }
  	 	});   	   		  
 	    menuDelRow.addActionListener(new java.awt.event.ActionListener() 
   	 	{
   	 	 public void actionPerformed(ActionEvent e) 
   	 	 {
   	 		menuDelRow_actionPerformed(e);
   	 	 }
   	 	});   	   		  
 	    menuInsRow.addActionListener(new java.awt.event.ActionListener() 
    	{
    	 public void actionPerformed(ActionEvent e) 
    	 {
    		menuInsRow_actionPerformed(e);
    	 }
    	});   	   		  
 	    menuExt.add(menuAtFirst);
 	    menuAtFirst.addActionListener(new java.awt.event.ActionListener() 
    	{
    	 public void actionPerformed(ActionEvent e) 
    	 {
    		menuAtFirst_actionPerformed(e);
    	 }
    	});   	   		  
 	    menuExt.add(menuAtLast);
 	    menuAtLast.addActionListener(new java.awt.event.ActionListener() 
	 	{
	 	 public void actionPerformed(ActionEvent e) 
	 	 {
	 		menuAtLast_actionPerformed(e);
	 	 }
	 	});   	   		  
 	     // Icon paths are Gr.cPath joined directly to "images/…", so cPath has to end with a path
 	     // separator.
 	     im=new ImageIcon(Gr.cPath+"images/refresh.gif");	  

  	    jButtonSql.setIcon(im);
  	    jButtonSql.setToolTipText("Refresh SQL table..");
  	    jButtonSql.setBounds(new Rectangle(431, 131, 27, 27));
  	    jButtonSql.addMouseListener(new MouseAdapter() 
  	    {
  	      public void mousePressed(MouseEvent e) 
  	      {
  	    	  jButtonSql_mousePressed(e);
  	      }
  	    });
  	    contentPane.add(jButtonSql, null);

  	    exitsave=new ImageIcon(Gr.cPath+"images/exit.gif");	  
  	    jButtonClose.setIcon(exitsave);
  	    jButtonClose.setToolTipText("Save parameters and close");
  	    jButtonClose.setBounds(new Rectangle(2, 150, 400, 17));
  	    jButtonClose.addMouseListener(new MouseAdapter() 
  	    {
  	      public void mousePressed(MouseEvent e) 
  	      {
  	    	  jButtonClose_mousePressed(e);
  	      }
  	    });
  	    contentPane.add(jButtonClose, null);
  	    
  	     impick=new ImageIcon(Gr.cPath+"images/lookup.gif");	  
  	    jButtonAddPick.setIcon(impick);
  	    jButtonAddPick.setToolTipText("Add/Edit Pick List Column..");
  	    jButtonAddPick.setBounds(new Rectangle(459, 131, 27, 27));
  	    jButtonAddPick.addMouseListener(new MouseAdapter() 
  	    {
  	      public void mousePressed(MouseEvent e) 
  	      {
  	    	  jButtonAddPick_mousePressed(e);
  	      }
  	    });
  	    contentPane.add(jButtonAddPick, null);
  	    
  	 	 palitra=new ImageIcon(Gr.cPath+"images/palitra.gif");	  
   	    jButtonAddColor.setIcon(palitra);
   	    jButtonAddColor.setToolTipText("Add/Edit color Column..");
  	    jButtonAddColor.setBounds(new Rectangle(459, 131, 27, 27));
  	    jButtonAddColor.addMouseListener(new MouseAdapter() 
  	    {
  	      public void mousePressed(MouseEvent e) 
  	      {
  	    	  jButtonAddColor_mousePressed(e);
  	      }
  	    });
  	    contentPane.add(jButtonAddColor, null);
  	    jButtonAddFont.setIcon(new ImageIcon(Gr.cPath+"images/setfont.gif"));	  
   	    jButtonAddFont.setToolTipText("Add/Edit font column..");
  	    jButtonAddFont.setBounds(new Rectangle(459, 131, 27, 27));
  	    jButtonAddFont.addMouseListener(new MouseAdapter() 
  	    {
  	      public void mousePressed(MouseEvent e) 
  	      {
  	    	  jButtonAddFont_mousePressed(e);
  	      }
  	    });
  	    contentPane.add(jButtonAddFont, null);
  	    
  	    
	 }
  }
	
	private void jbInit() 
	{ 
		// From here on contentPane is the frame's real content pane, whose XYLayout every later
		// add() and remove() works against.
		contentPane = (JPanel)this.getContentPane();


		contentPane.setLayout(xYLayout);
		// Every size change of the pane recomputes the whole layout through cResize.
		contentPane.addComponentListener(new java.awt.event.ComponentAdapter() 
        {
          public void componentResized(ComponentEvent e) 
          {
        	  contentPane_componentResized(e);
          }
        });
	  
	    jdbTable.setPopupMenuEnabled(true);
	    jdbTable.setEnabled(true);
	    jdbTable.setColumnSortEnabled(true);
	    jdbTable.setRowHeaderVisible(false);
	    
	    if (infObj.navTool)
	    {
		    setJMenuBar(jMenuBar);
   		    jdbTable.setPopupMenuEnabled(true);
		    jdbTable.setEnabled(true);
	   	    jMenuBar.add(menuExt);
	        jMenuBar.add(menuSave);
		    jMenuBar.add(menuRefresh); 
		    jMenuBar.add(menuInsRow);
		    jMenuBar.add(menuDelRow);
	    }
	  

	    // Every window with a node gets the attButton treatment for both LOB buttons, but only fl
	    // == 6 wires their handlers and adds them to the pane.
	    if (infObj.node!=null) 
	    {
		    Gr.attButton(jButtonLOBtoFile);
		    Gr.attButton(jButtonLOBfromFile);
	    	if (infObj.fl==6)
	    	{
	    		jButtonLOBtoFile.setText(">>");
	    		jButtonLOBtoFile.addMouseListener(new MouseAdapter() 
    		    {
    		      public void mousePressed(MouseEvent e) 
    		      {
    		    	  jButtonLOBtoFile_mousePressed(e);
    		      }
    		    });
	    		jButtonLOBfromFile.setText("<<");
	    		jButtonLOBfromFile.addMouseListener(new MouseAdapter() 
    		    {
    		      public void mousePressed(MouseEvent e) 
    		      {
    		    	  jButtonLOBfromFile_mousePressed(e);
    		      }
    		    });
	    		contentPane.add(jButtonLOBtoFile, null);
	    		contentPane.add(jButtonLOBfromFile, null);
	    	}
	    }  	
	    
        tableScrollPane1.setBorder(BorderFactory.createEtchedBorder());
  	    contentPane.add(tableScrollPane1, null);
       	tableScrollPane1.getViewport().add(jdbTable, null);
       	jScrollPane.setBorder(BorderFactory.createEtchedBorder());
       	contentPane.add(jScrollPane, null);
   	    jScrollPane.getViewport().add(jdbTextField, null);

   	    // если таблица - не navTool для объекта, поле SQL и кнопки скрываются
   	    if (infObj.node!=null)
   	   	    if (!infObj.navTool)  
   	   	    {
   	   	    	jScrollPane.setVisible(false);
   	   	    	jButtonSql.setVisible(false);
   	   	    	jButtonClose.setVisible(false);
   	   	    	jButtonAddPick.setVisible(false);
   	   	    	jButtonAddColor.setVisible(false);
   	   	    	jButtonAddFont.setVisible(false);
   	   	    }
    }	 

	/**
	 * Each of the three setup steps has its own try block so that a failure names its step and the
	 * later steps still run. If the descriptor fails, qd stays null and is still passed to
	 * setQuery.
	 */
	private void jbInitGrid() 
	{
	  Gr.messt.setMsg("SQL query..");
  	  try
	  {
	    
	    try
	    {
		  qd = new QueryDescriptor(Gr.cOra.db,infObj.sql,null,true,2); 
	    }
	    catch(Exception ex)
	    {
		    Gr.mm.mess("Exception jbInitGrid()."+"QueryDescriptor.."+ex.toString());
	    }
	    try 
	    {
		    qdt.setQuery(qd); 
	    }
	    catch(Exception ex)
	    {
		    Gr.mm.mess("Exception jbInitGrid()."+"setQuery().."+ex.toString());
	    }
	    try
	    {
		  jdbTable.setDataSet(qdt);
	    }
	    catch(Exception ex)
	    {
		    Gr.mm.mess("Exception jbInitGrid()."+"setDataSet().."+ex.toString());
	    }
	    
    	  this.setTitle(infObj.sTitle);
		  // Default placement is the middle of Gr.panel at 500x300. It is replaced below by the
		  // geometry saveAndExit stored in parSql when getS() is not null.
		  this.setLocation(Gr.panel.getWidth()/2,Gr.panel.getHeight()/2);	    	  
		  this.setSize(new Dimension(500, 300));

    	  lobType=null;
		  if (infObj.node!=null)
		  { 
	    	   // размеры окна
	    	  if (infObj.node.parSql.getS()!=null)
	    	  {
	    		  this.setSize(infObj.node.parSql.getW(),infObj.node.parSql.getH());
	    		  this.setLocation(infObj.node.parSql.getX(),infObj.node.parSql.getY());	    	  
	    	  }
	    	  // equals() is called on titl directly, so titl must be non-null whenever a node
	    	  // exists.
	    	  lobType=infObj.node.titl; 
		      if (lobType.equals("BLOB") || lobType.equals("CLOB") || lobType.equals("XMLTYPE") ) 
		      {
	      	    	  // CLOB, BLOB или XMLTYPE - кнопки остаются
		      }
		      else
		      {
		    	  jButtonLOBtoFile.setVisible(false);
		    	  jButtonLOBfromFile.setVisible(false); 
		      }
	    	  // The tooltip names the LOB type and the direction, ">>" for database to file and
	    	  // "<<" for file to database.
	    	  if (infObj.fl==6)
	   	      {
	    		if (lobType.equals("BLOB")) {	    			
	    			  jButtonLOBtoFile.setToolTipText("BLOB >> File");
	    			  jButtonLOBfromFile.setToolTipText("BLOB << File");
	    		} else if (lobType.equals("CLOB")) {
		    			  jButtonLOBtoFile.setToolTipText("CLOB >> File");
		    			  jButtonLOBfromFile.setToolTipText("CLOB << File");
	    		} else if (lobType.equals("XMLTYPE")) {
	    			  jButtonLOBtoFile.setToolTipText("XMLTYPE >> File");
	    			  jButtonLOBfromFile.setToolTipText("XMLTYPE << File");
	    		}

	    		if (lobType.equals("BLOB") || lobType.equals("CLOB") ) {	    			
 	    			  jButtonLOBtoFile.setVisible(true);
  	    			  jButtonLOBfromFile.setVisible(true);
	    		} else if (lobType.equals("XMLTYPE")) {
	    			  jButtonLOBtoFile.setVisible(true);
 	    			  jButtonLOBfromFile.setVisible(true);
	    		}
	    	  }
	      }
		  // cResize runs after lobType is set, because that value decides whether the table is
		  // narrowed for the LOB buttons.
		  cResize();
		  
		  jdbTextField.setText(infObj.sql);
		  jdbTextField.setVisible(true);
		  jdbTextField.setEnabled(true);
		  this.validate();
		  Gr.messt.setMsg("");

	  }
	  catch(Exception ex)
	  {
	    Gr.mm.mess("Exception jbInitGrid().."+ex.toString());
	  }
	}

	/**
	 * Places every component by absolute coordinates. The table fills the top; navTool windows get
	 * an 82-pixel strip below it (hTS = 65 + 17) for the SQL area and buttons. Example for a
	 * 500x270 pane with navTool: hT = 270 − 84 = 186, so the table is at (2, 0, 496, 186). The
	 * strip starts at yF = 187 and the SQL area is (2, 187, 444, 82). jButtonSql goes to x = 444
	 * and AddPick to x = 472; Color and Font go one row lower at y = 215; Close goes to (444, 241,
	 * 55, 27).
	 */
	void cResize() 
	{
	  try
	  {
		int mPHeight=contentPane.getHeight();
		int mPWidth=contentPane.getWidth();
		int hTC=17;
		int wTC=110;
		int hTS=65+hTC; 
		int yT=0;
		int hT=0;
		int yF;
		int x=2;
		int y=yT;
		int w=mPWidth-4;
		int wF;
		// Without navTool the table takes the full height less one pixel, e.g. 269 for a 270-high
		// pane.
		if (!infObj.navTool) 
		{
		    hT=mPHeight-1; 
		}
		else
    	  if (infObj.navTool)
    	   {
    		 hT=mPHeight-(hTS+2); 
    	   }
		if (lobType!=null)
  		if (  (lobType.equals("BLOB") || lobType.equals("CLOB") || lobType.equals("XMLTYPE"))   )
  		  if (infObj.fl==6)
  		  {
  			  // кнопки BLOB
  			  w=mPWidth-4-wTC;
  			  
  			  int xTS=(mPWidth-4-wTC);
  			  int xTF=xTS+2;
  			  // Centres the pair vertically beside the table: with hT = 186, the ">>" button is at
  			  // y = 93 − 17 = 76 and "<<" at 76 + 19 = 95.
  			  int yTF=yT+hT/2-hTC;
  				  // Each component is removed and added again with new XYConstraints, which is how
  				  // its new position reaches the layout.
  				  contentPane.remove(jButtonLOBtoFile);
				  contentPane.add(jButtonLOBtoFile, new XYConstraints(xTF, yTF, wTC, hTC));
				  jButtonLOBtoFile.revalidate();
				  contentPane.remove(jButtonLOBfromFile);
				  contentPane.add(jButtonLOBfromFile, new XYConstraints(xTF, yTF+hTC+2, wTC, hTC));
				  jButtonLOBfromFile.revalidate();
			}
  		contentPane.remove(tableScrollPane1);
		contentPane.add(tableScrollPane1, new XYConstraints(x, y, w, hT));
   	    tableScrollPane1.revalidate();

		// Для таблиц кнопки - снизу
		yF=yT+hT+1;
		wF=mPWidth-54-2;
		// All bottom-strip controls are removed first; only navTool windows with a node get them
		// back, so in other windows they stay out of the pane.
		contentPane.remove(jScrollPane);
		contentPane.remove(jButtonSql);
		contentPane.remove(jButtonClose);
		contentPane.remove(jButtonAddPick);
		contentPane.remove(jButtonAddColor);
		contentPane.remove(jButtonAddFont);
		if (infObj.node!=null)
		{	
		  if (infObj.navTool) // only tables
		  {
			contentPane.add(jScrollPane, new XYConstraints(2,yF,wF,hTS));
			jScrollPane.revalidate();
	    	contentPane.add(jButtonSql, new XYConstraints(mPWidth-54-2,yF,27,27));
	    	jButtonSql.revalidate();
		    contentPane.add(jButtonAddPick, new XYConstraints((mPWidth-27-1),yF,27,27));
		    jButtonAddPick.revalidate();
		    contentPane.add(jButtonAddColor, new XYConstraints((mPWidth-27-1),yF+27+1,27,27));
		    jButtonAddColor.revalidate();
		    contentPane.add(jButtonAddFont, new XYConstraints((mPWidth-54-2),yF+27+1,27,27));
		    jButtonAddFont.revalidate();
	    	contentPane.add(jButtonClose, new XYConstraints(mPWidth-54-2,yF+hTS-27-1,55,27));
	    	jButtonClose.revalidate();
		    
		  }
		}
		this.validate(); 
			  
	  }catch(Exception e)
	  {
	    Gr.mm.mess("Exception cResize().. "+e.toString());
	  }
	}

    void menuSave_actionPerformed(ActionEvent e) 
    {
	    try
	    {
	    	// Works on whatever data set the table currently shows, so it stays correct after qdt
	    	// has been replaced; the same holds for the other menu handlers.
	    	jdbTable.getDataSet().saveChanges();
	    	Gr.mm.mess("Save changes,OK");
	    }catch(Exception ex)
	    {
		  Gr.mm.mess("Exception save.."+ex.toString());
         }

    }
    void menuRefresh_actionPerformed(ActionEvent e) 
    {
	    try
	    {
	    	jdbTable.getDataSet().refresh();
        }catch(Exception ex)
        {
	      Gr.mm.mess("Exception refresh.."+ex.toString());
        }
    }
	
    void menuCopyPrev_actionPerformed(ActionEvent e) 
    {
	    try
	    {
	    	jdbTable.getDataSet().dittoRow(true);
        }catch(Exception ex)
        {
	      Gr.mm.mess("Exception copy.."+ex.toString());
        }
    }

    void menuCancelChange_actionPerformed(ActionEvent e) 
    {
	    try
	    {
	    	jdbTable.getDataSet().cancel();
        }catch(Exception ex)
        {
	      Gr.mm.mess("Exception cancel.."+ex.toString());
        }
    }

    void menuPostChange_actionPerformed(ActionEvent e) 
    {
	    try
	    {
		    jdbTable.getDataSet().post();
        }catch(Exception ex)
        {
	      Gr.mm.mess("Exception post.."+ex.toString());
        }
    }

    void menuDelRow_actionPerformed(ActionEvent e) 
    {
	    try
	    {
	    	jdbTable.getDataSet().deleteRow();
        }catch(Exception ex)
        {
	      Gr.mm.mess("Exception delete.."+ex.toString());
        }
    }
    void menuInsRow_actionPerformed(ActionEvent e) 
    {
	    try
	    {
	    	jdbTable.getDataSet().insertRow(true);
        }catch(Exception ex)
        {
	      Gr.mm.mess("Exception insert.."+ex.toString());
        }
    }

    void menuAtFirst_actionPerformed(ActionEvent e) 
    {
	    try
	    {
	    	// Uses the qdt field, which every replacement also hands to jdbTable, so it moves the
	    	// same cursor the grid shows.
	    	qdt.first();
        }catch(Exception ex)
        {
	      Gr.mm.mess("Exception first.."+ex.toString());
        }
    }
    void menuAtLast_actionPerformed(ActionEvent e) 
    {
	    try
	    {
	    	qdt.last();
        }catch(Exception ex)
        {
	      Gr.mm.mess("Exception last.."+ex.toString());
        }
    }
	
	/**
	 * Runs the edited SQL. It builds a new descriptor, closes the old set and gives the table a
	 * fresh QueryDataSet, then marks its ROWID column. The wait cursor is set back to "D" on both
	 * the success and the failure path. Pick-list, colour and font columns applied in the
	 * constructor are not reapplied to the new set.
	 */
	void jButtonSql_mousePressed(MouseEvent e) 
	{
		String pSql=jdbTextField.getText();
		
	    try
	    {
	    	Gr.sCursor("W");
			// qd is overwritten first, so a later setPickListCol_2 would rebuild from this SQL
			// rather than the original.
			qd = new QueryDescriptor(Gr.cOra.db,pSql,null,true,2); 
    	    qdt.close();
		    qdt=new QueryDataSet();
		    qdt.setQuery(qd); 
		    qdt.setMetaDataUpdate(0);
		    jdbTable.removeAll();
		    jdbTable.setDataSet(qdt);
			setRowid();
			jdbTable.revalidate();
  	    	Gr.sCursor("D");
        }
	    catch(Exception ex)
	    {
			Gr.sCursor("D");
		    Gr.mm.mess("Exception.. 1"+ex.toString());
	    }	
		
	}

	/**
	 * Marks the first column whose server name is "ROWID" as the storage row id and stops. If no
	 * column has that name, nothing is marked, and any exception is ignored.
	 */
	void setRowid()
	{
	 try
	 {
		String sName="";
		int colCountSet=jdbTable.getDataSet().getColumnCount();
		for (int n=0;n<colCountSet;n++) 
		{
			sName=jdbTable.getDataSet().getColumn(n).getServerColumnName();
		    if (sName.equals("ROWID")) 
		    {
		    	jdbTable.getDataSet().getStorageDataSet().setRowId(sName, true);
		    	return;
		    }
		}
	   
	  }
	  catch(Exception e)
	  {
	   
	  }
	}
	
	void jButtonLOBtoFile_mousePressed(MouseEvent e)
	{
		try
		{
			// The parent node is looked up once and cached in infObj.nodePar for later transfers.
			if (infObj.nodePar==null&&infObj.node!=null) infObj.nodePar=Gr.fD.findNodePar(infObj.node.intNode);
			
	    	Gr.sCursor("W");

		// Acts only when fl == 6 and the type is known. CLOB and XMLTYPE share CLOBtoFile, which
		// receives lobType to tell them apart, and BLOB has its own class. Any other type does
		// nothing but reset the cursor.
		if ((lobType!=null))
  		  if (infObj.fl==6)
  		    if (lobType.equals("CLOB") || lobType.equals("XMLTYPE")) 
  		    {
		    	  bSleep=false; // останавливаем поток, периодически показывающий окно
				  // CLOB или XMLCLOB to file 
				new CLOBtoFile(infObj.node,infObj.nodePar,Gr,jdbTable,lobType);
				bSleep=true;
  		    }
  		    else if (lobType.equals("BLOB") ) 
  		    {
		    	  bSleep=false; // останавливаем поток, периодически показывающий окно
 		    	  // BLOB to file 
    			  new BLOBtoFile(infObj.node,infObj.nodePar,Gr,jdbTable);
				  bSleep=true;
  		    }
		Gr.messt.setMsg("");
    	Gr.sCursor("D");
		}catch(Exception ex)
		{
			Gr.messt.setMsg("");
	    	Gr.sCursor("D");
		    Gr.mm.mess("Exception.. "+ex.toString());
		}			
	}

	void jButtonLOBfromFile_mousePressed(MouseEvent e) 
	{
 	try
	{
      	Gr.sCursor("W");
		
		// Same lazy lookup of the parent node as in the export handler.
		if (infObj.nodePar==null&&infObj.node!=null) infObj.nodePar=Gr.fD.findNodePar(infObj.node.intNode);
		
		
		// Mirrors the export handler with the file-to-LOB classes: CLOB and XMLTYPE share
		// FileToCLOB, and BLOB uses FileToBLOB.
		if ((lobType!=null)) 
  		if (infObj.fl==6)
  		{
		    if  (lobType.equals("CLOB") || lobType.equals("XMLTYPE") ) 
  		    {
		    	  bSleep=false; // останавливаем поток, периодически показывающий окно
 		    	  // file to CLOB или XMLTYPE
				new FileToCLOB(infObj.node,infObj.nodePar,Gr,jdbTable,lobType);
				bSleep=true;
  		    }
			else if (lobType.equals("BLOB") )
			{
		    	  bSleep=false; // останавливаем поток, периодически показывающий окно
				  // file to BLOB
				new FileToBLOB(infObj.node,infObj.nodePar,Gr,jdbTable);
				bSleep=true;
			}
		}
    	Gr.sCursor("D");
		Gr.messt.setMsg("");
		}catch(Exception ex)
		{
    	Gr.sCursor("D");
			Gr.messt.setMsg("");
		    Gr.mm.mess("Exception.. "+ex.toString());
		}			
	}


	void contentPane_componentResized(ComponentEvent e) 
	{
		cResize();
	}

	void jButtonClose_mousePressed(MouseEvent e) 
	{
		saveAndExit();
	}

	/**
	 * Opens the editor for the node's settings and passes it this frame and the live table; a
	 * window without a node does nothing. The colour and font buttons below follow the same
	 * pattern.
	 */
	void jButtonAddPick_mousePressed(MouseEvent e) 
	{
		if (infObj.node!=null) new addPickListFrame(Gr,jdbTable,infObj.node,this);
	}
	void jButtonAddColor_mousePressed(MouseEvent e) 
	{
		if (infObj.node!=null) new addColorColumnFrame(Gr,jdbTable,infObj.node,this);
	}
	void jButtonAddFont_mousePressed(MouseEvent e) 
	{
		if (infObj.node!=null) new addFontColumnFrame(Gr,jdbTable,infObj.node,this);
	}

	/**
	 * Rebuilds vCOW from the current view as one {name, view index, width} entry per column, e.g.
	 * {"ID","0","75"} for a first column 75 pixels wide. The vector is cleared first so that
	 * repeated saves do not pile up entries.
	 */
	void getColumnWidth()
	{
	  int colCount=jdbTable.getColumnCount();
	  int colWidth=0;
	  int colOrder=0;
	  String cServerName;
	  infObj.node.vCOW.clear();
	    	  
	  for (int nn=0;nn<colCount;nn++)
	  {
		  cServerName=jdbTable.getColumnName(nn);
		  colOrder=nn;
		  colWidth=jdbTable.getColumnModel().getColumn(nn).getWidth();
		  String[] s=new String[]
		    	{cServerName,""+colOrder,""+colWidth};
		  infObj.node.vCOW.addElement(s);
	  }
	}

	/**
	 * Replays vCOW in saved order. For each entry it finds the first view column of that name,
	 * sets its preferred width and moves it to the saved index. Example: with saved
	 * {"B","0","80"},{"A","1","60"} and view A,B, B moves from 1 to 0 giving B,A, and A then
	 * already sits at 1. Names not found are skipped. A bad number or an out-of-range index
	 * throws, which stops the remaining entries.
	 */
	void setColumnWidth()
	{
	  int nn=infObj.node.vCOW.size();
	  String sName;
	  int sOrder;
	  int sWidth;
	  String s0;
	  int colCount=jdbTable.getColumnCount();
	  try
	  {
		if (nn!=0)
		{
   		  for (int n=0;n<nn;n++)
		  {
			  String[] s=(String[])infObj.node.vCOW.get(n);
			  sName=s[0];
			  sOrder=new Integer(s[1]).intValue();
			  sWidth=new Integer(s[2]).intValue();
   			  for (int c=0;c<colCount;c++)
			  {
			    s0=jdbTable.getColumnName(c);
  			    if (s0.equals(sName))
			    {
				  jdbTable.getColumnModel().getColumn(c).setPreferredWidth(sWidth);
				  jdbTable.getColumnModel().moveColumn(c,sOrder);
				  break;
				}
			  }
		  }
		}
	    jdbTable.repaint();
		
	  }catch(Exception ex)
	  {
		 System.out.println("Exception setColumnWidth(): "+ex.toString()); 
	  }
	}
	
	/**
	 * Each colColor entry is {name, background, foreground}, and both colours are parsed with
	 * Color.decode. A name the data set does not have throws, and the remaining entries are
	 * skipped.
	 */
	void setColorColumns()
	{
	    String[] s;
        int sizeV,curr,cc;
        
	      try
	      {
			 // столбцы с назначенными для них color columns
			 Vector v=infObj.node.colColor;
			 sizeV=v.size();
			 if (sizeV>0)
			 {
				 for (int n=0;n<sizeV;n++)
				 {
				   s=(String[])infObj.node.colColor.get(n);
			       Column col=jdbTable.getDataSet().getColumn(s[0]);
			       // запоминаем текущую позицию столбца
			       curr=jdbTable.getColumnModel().getColumnIndex(s[0]);
			       cc=jdbTable.getColumnModel().getColumnCount()-1;

			       qdt.dropColumn(col);
 			       col.setBackground(Color.decode(s[1]));
  			       col.setForeground(Color.decode(s[2]));
			       qdt.addColumn(col);
			       // возвращаем столбец из конца на прежнее место
			       jdbTable.getColumnModel().moveColumn(cc,curr);
				 }		  
				 // One refresh after all entries, so the re-added columns show their data with the
				 // new colours.
				 jdbTable.getDataSet().refresh();
				 jdbTable.revalidate();
			 }
           }catch(Exception ex)	
           {
  	         Gr.mm.mess("Exception setColorColumns(): "+ex.toString());
           }		
		
	}
	
	/**
	 * Each colFont entry is {name, font name, style, size, alignment}, e.g.
	 * {"SUM","Arial","1","12","RIGHT"} gives a bold 12-point right-aligned column, since style 1
	 * is Font.BOLD. Colours come from the matching colColor entry, if any, so the renderer keeps
	 * them.
	 */
	void setFontColumns() 
	{
	    Color  cBack=null;
	    Color  cFore=null;
		int sizeV=0;
		String[] s;
		try
	    {
		 // столбцы с назначенными для них fontcolumns
		 Vector v=infObj.node.colFont;
		 sizeV=v.size();
		 if (sizeV>0)
		 {
			 for (int n=0;n<sizeV;n++)
			 {
				s=(String[])infObj.node.colFont.get(n);
				cBack=null;
		 	    cFore=null;
		 	   
				Vector vc=infObj.node.colColor; 
				int sizeVc=vc.size();
				if (sizeVc>0)
				{
					String[] sc;
					for (int nc=0;nc<sizeVc;nc++)
					{
					   sc=(String[])infObj.node.colColor.get(nc);
					   if (sc[0].equals(s[0]))
					   {
						   cBack=Color.decode(sc[1]);
						   cFore=Color.decode(sc[2]);
						   break;
					   }
			 		}
				}

 		 	   // Style and size are parsed from text; a non-numeric value throws and stops the
 		 	   // remaining entries.
 		 	   ft=new Font(s[1],new Integer(s[2]).intValue(),new Integer(s[3]).intValue());

   			   // The renderer sets cellFont again before every value because the table resets the
   			   // renderer's font for each cell.
   			   DefaultTableCellRenderer colRenderer = new DefaultTableCellRenderer() 
				    {
				     Font cellFont=ft;
				      
				     public void setValue(Object obj) 
				     {
				      super.setFont(cellFont);    
				      super.setValue(obj);
				     }
				    };
				    if (cBack!=null) colRenderer.setBackground(cBack);
				    if (cFore!=null) colRenderer.setForeground(cFore);
		 	        
				    // Any alignment other than RIGHT, LEFT or CENTER leaves the renderer's default
				    // alignment.
				    if (s[4].equals("RIGHT")) 
				    {
				     colRenderer.setHorizontalAlignment(SwingConstants.RIGHT); 
				    }
				    else if (s[4].equals("LEFT")) 
				    {
				      colRenderer.setHorizontalAlignment(SwingConstants.LEFT); 
				     }
				    else if (s[4].equals("CENTER")) 
				    {
				      colRenderer.setHorizontalAlignment(SwingConstants.CENTER); 
				    }
			        
			        // When the column has no colColor entry, cBack and cFore are still null here
			        // and are passed on as null.
			        jdbTable.getDataSet().getColumn(s[0]).setBackground(cBack);
			        jdbTable.getDataSet().getColumn(s[0]).setForeground(cFore);
			       
			        jdbTable.getColumn(s[0]).setCellRenderer(colRenderer);
			 }
			 jdbTable.revalidate();
		 }
 	    }catch(Exception ex)
        {
	      Gr.mm.mess("Exception setFontColumns(): " + ex.toString());
        }

	}
	
	/**
	 * Builds one replacement Column for each vpicklist entry; entries whose build fails come back
	 * null and are left out. Only when at least one column was built is the data set rebuilt with
	 * them.
	 */
	void setPickListCol()
	{
	  Column[] clm;
	  String TPickCol;
	  String SPickCol;
	  String PickColSql;
	  String[] SPickCols;
      Column cln;
      Vector vC;
      int vCS;
	  try
	  {
		 // столбцы с назначенными для них pick list
		 Vector v=infObj.node.vpicklist;
		 int sizeV=v.size();
		 if (sizeV>0)
		 {
		    vC=new Vector();

		    for (int n=0;n<sizeV;n++)
			{
		      // Column,SPickCol,PickColSql,SPickCols
		      TPickCol=infObj.node.getTPickCol(n);
		      SPickCol=infObj.node.getSPickCol(n);
		      PickColSql=infObj.node.getPickColSql(n);
		      SPickCols=infObj.node.getSPickCols(n);
		      cln=setPickListCol_1(TPickCol,SPickCol,PickColSql,SPickCols);
		      if (cln!=null) vC.addElement(cln);
			}
			vCS=vC.size();
			if (vCS>0)
			{
			  // создаем clm - массив для последующего присваивания в qdt.setColumns
		      clm=new Column[vCS];
		      for (int n=0;n<vCS;n++)
		      {
			    clm[n]=(Column)vC.get(n);
		      }
		      vC=null;
		      setPickListCol_2(clm); // присваиваем clm в qdt.setcolumns
           }
		 }
	   }catch(Exception ex)
       {
	     Gr.mm.mess("Exception setPickListCol(): "+ex.toString());
       }		
	}
	
	/**
	 * Opens a separate lookup data set for the pick-list SQL. It copies data type, precision,
	 * table name, server column name and SQL type from the existing column, so the replacement
	 * matches the column it overrides. A TPickCol the table does not have throws, and null is
	 * returned.
	 */
	Column setPickListCol_1(String TPickCol,String SPickCol,String PickColSql,String[] SPickCols)
	{
	  try
	  {	
		    	Column col = new Column();
			    QueryDataSet qDS=new QueryDataSet();
			    qDS.setQuery(new QueryDescriptor(Gr.cOra.db,PickColSql,null,true,2));
				qDS.open();
			    
				col.setColumnName(TPickCol);
				col.setDataType(jdbTable.getDataSet().getColumn(TPickCol).getDataType());
				col.setPickList(
				new PickListDescriptor(qDS, new String[] {SPickCol}, SPickCols,new String[] {TPickCol}, false));
				col.setPrecision(jdbTable.getDataSet().getColumn(TPickCol).getPrecision());
				col.setTableName(jdbTable.getDataSet().getColumn(TPickCol).getTableName());
				col.setServerColumnName(jdbTable.getDataSet().getColumn(TPickCol).getServerColumnName());
				col.setSqlType(jdbTable.getDataSet().getColumn(TPickCol).getSqlType());
				
				return col;
	  }
	  catch(Exception ex)
      {
 	       Gr.mm.mess("Exception setPickListCol_1(): "+ex.toString());
 	       return null;
        }		
	}
	
	/**
	 * Rebuilds the grid's data set from qd with the given columns preset, so the columns keep
	 * their pick lists when the query opens; the query supplies every column not listed. ROWID
	 * marking is redone because the new set has none.
	 */
	void setPickListCol_2(Column[] columns)
	{
		  qdt.close();
		  qdt=new QueryDataSet();
		  qdt.setQuery(qd); 
		  qdt.setMetaDataUpdate(0);
		  qdt.setColumns(columns);
		  jdbTable.setDataSet(qdt);
		  setRowid();
		  jdbTable.revalidate();
	}
	
	/**
	 * Stores screen position, size and SQL text in parSql and the column layout in vCOW, which
	 * jbInitGrid and setColumnWidth read back in the next window. A failure while saving is
	 * ignored so that the window still closes.
	 */
	void saveAndExit()
	{
      try {
	    if (infObj.node!=null)
	    {
	    	infObj.node.parSql.setPar((int)getLocationOnScreen().getX(),(int)getLocationOnScreen().getY(),getWidth(),getHeight(),jdbTextField.getText());
	    	
	    	getColumnWidth();
	     }	
      } catch(Exception e) {}

	   // run() sees the cleared flag at its next test and ends.
	   bSleep=false; // останавливаем поток, периодически показывающий окно
       pThread=null;

      try {            
	    qdt.close();
	   } catch(Exception e) {}
      try { 
	    rset.close();
	  } catch(Exception e) {}

	  setVisible(false);
	  // Undoes the disabling done in the constructor.
	  Gr.ctrlGPanel.exitButton.setEnabled(true);
	  dispose();
	  
	}

	protected void processWindowEvent(WindowEvent e) 
	{
    // The default handling runs first; saveAndExit then saves settings and disposes the frame when
    // the close box is used.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) { //это будет распоэнаваться при закрытии окна
    	saveAndExit();
    }
  }
}
