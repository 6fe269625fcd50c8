/*
 * Builds one section of the shared control panel, stacking a connection table, an SQL text area,
 * refresh and find buttons, and an object tree downward by advancing Gr.y. The refresh button runs
 * the SQL text through a QueryDataSet on Gr.cOra.db into a temporary JdbTable. If that result has
 * OWNER, OBJECT_TYPE and OBJECT_NAME columns, its rows are folded into an owner → type → name tree
 * and the table is then discarded. A double-click on a name leaf passes that one object to
 * Gr.iniThread, while getObj gathers every selected name row into ssObj for the caller.
 */
package Graph;

import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.jbcl.layout.XYConstraints;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class getSearchObj extends JPanel implements ActionListener{
	Graph_2 Gr;
	JPanel contentPane;
	QueryDataSet qdt;
	JTextArea jdbTextField;
	JScrollPane jScrollPane;
	JScrollPane jScrollPaneTree;
	JdbTable jdbTable;
	JButton jButton;
    ImageIcon im;
	int fl;
	int	x,y;
	int buttonW; // width buttonFind and jButton
	String sObjName=null;
	String sObjOwner=null;
	String sObjType=null;
	String sql=null;
	/**
	 * Rows of {owner, name, type}, filled by getObj_one (one row) or getObj (selected rows) before
	 * being handed on.
	 */
	String [][]ssObj;
	/**
	 * Set by getObj to true only when at least one object-level row was selected.
	 */
	boolean bgetObj=false;
	/**
	 * Hidden root of jTree; reQuery clears and refills its children on each successful refresh.
	 */
	DefaultMutableTreeNode top = new DefaultMutableTreeNode("Tree objects");
	JLabel jTreeLabel;
	JTree jTree; 
	/**
	 * Column positions of the last query result, set by getCheckColName and read by reQuery while
	 * it builds the tree.
	 */
	int objTypeCol=0;
	int objNameCol=0;
	int objOwnerCol=0;
	/**
	 * Maps each name leaf node to {owner, name, type}, so a double-clicked leaf can be resolved
	 * without walking its path.
	 */
	HashMap hMTree = new HashMap();
	JdbTable jdbTableConn = new JdbTable();
	TableScrollPane tableScrollPane1Conn=new TableScrollPane();
	/**
	 * Node last selected when the mouse was pressed on jTree, read afterwards by getActionTree.
	 */
	DefaultMutableTreeNode tr;

	public getSearchObj(Graph_2 g,int bw) {
		Gr=g;
        im = new ImageIcon(Gr.cPath+"images/refresh.gif");		
		contentPane=g.controlPanel;
		this.buttonW=bw;
		try {
		    // jbInit replaces jdbTableConn with a table built from loaded data, so the styling
		    // below must come after it to reach the displayed table.
		    jbInit();
		    validate();
			jdbTableConn.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
			jdbTableConn.getTableHeader().setPreferredSize(new Dimension(12, 16));
			jdbTableConn.getTableHeader().setReorderingAllowed(false);
			jdbTableConn.getColumnModel().setColumnSelectionAllowed(false);
			jdbTableConn.setRowHeaderVisible(false);
			jdbTableConn.setRowHeight(16);
		}
		catch(Exception ex) {
		    Gr.msg("Exception getSearchObj(): " + ex.toString());
		}
	}

	/**
	 * Assumes the three User/Passw/URL columns exist; column 2 (the URL) gets the widest share,
	 * 300 pixels.
	 */
	void setColWidth(){
		jdbTableConn.getColumnModel().getColumn(0).setPreferredWidth(90);
		jdbTableConn.getColumnModel().getColumn(1).setPreferredWidth(90);
		jdbTableConn.getColumnModel().getColumn(2).setPreferredWidth(300);
		jdbTableConn.repaint();
	}

	private void jbInit() throws Exception {
	    int hS,hymb;
		qdt = new QueryDataSet();
	    jScrollPane= new JScrollPane();
	    jScrollPaneTree= new JScrollPane();
		jdbTextField = new JTextArea();
		jdbTextField.setLineWrap(true);
		jdbTextField.setWrapStyleWord(true);
		jButton = new JButton();
		jButton.setIcon(im);	
		jButton.setToolTipText("Refresh SQL table..");	
		
		Object[] sHead={"User","Passw","URL"};
		// Up to 100 connection rows of three columns; loadConnTable fills them and returns the
		// array used for the table.
		Object sData[][]=new Object[100][3];
		sData=Gr.cOra.loadConnTable(sData);
		jdbTableConn= new JdbTable(sData,sHead);	
		tableScrollPane1Conn.setBorder(BorderFactory.createEtchedBorder());
		contentPane.add(tableScrollPane1Conn,null);
		tableScrollPane1Conn.getViewport().add(jdbTableConn,null);	 			
		hymb=80;
		// Each block is placed at the current Gr.y and then pushes Gr.y down by its height plus
		// one pixel, so the order of these blocks sets their vertical order.
		contentPane.add(tableScrollPane1Conn, new XYConstraints(Gr.x,Gr.y,Gr.w, hymb));
		Gr.y=Gr.y+hymb+1;		

		sql=null;
		jdbTextField.setText(sql);
		jdbTextField.setBounds(new Rectangle(2, 113, 482, 17));
	
	    jScrollPane.getViewport().add(jdbTextField, null);		
		hS=70;
		contentPane.add(jScrollPane, new XYConstraints(Gr.x, Gr.y, Gr.w, hS));	
		Gr.y=Gr.y+hS+1;	

		jButton.setBounds(new Rectangle(2, 113, 27, 27));
		jButton.addActionListener(new java.awt.event.ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				jButton_actionPerformed(e);
			  }
			});
		
		Gr.buttonFind.setBackground(Color.gray);		
		// The shared find button sits at the right edge (buttonW minus its 27-pixel width), and
		// the refresh button sits at the left on the same row.
		contentPane.add(Gr.buttonFind, new XYConstraints(buttonW-27, Gr.y, 27, 27));				
		jButton.setBackground(Color.gray); 		
		contentPane.add(jButton, new XYConstraints(1, Gr.y, 27, 27));	
		Gr.y=Gr.y+27+1;
		
		jTreeLabel= new JLabel();	
		jTreeLabel.setText("Select objects and");
		Gr.attLabel(jTreeLabel);
		contentPane.add(jTreeLabel, new XYConstraints(1, Gr.y, Gr.w / 2, Gr.h));

		// The left half of the row holds this class's own tree; the right half holds Gr.jTree
		// inside Gr.jScrollPane, with the label split in the same way.
		Gr.jTree.setFont(new java.awt.Font(Gr.dat.tf.fname, Gr.dat.tf.ftype, Gr.dat.tf.fsize));
		Gr.jTreeLabel.setText("owners,types for search..");
		Gr.attLabel(Gr.jTreeLabel);	
		contentPane.add(Gr.jTreeLabel, new XYConstraints(Gr.w / 2, Gr.y, Gr.w / 2, Gr.h));
		
		Gr.y=Gr.y+Gr.y1;
		int hTr=360;
		iniTree(Gr.x,Gr.y,Gr.w / 2,hTr);

		contentPane.add(Gr.jScrollPane, new XYConstraints(Gr.w / 2 + 1, Gr.y, Gr.w / 2 - 1, hTr));
		Gr.jScrollPane.getViewport().add(Gr.jTree);
		Gr.y=Gr.y+hTr+1;	
	 }

	 void iniTree(int pX,int pY,int pW,int pH) {

		jTree= new JTree(top);
		jTree.setToolTipText("Tree for multi-select objects");
		jTree.setEditable(false); 
		jTree.setRootVisible(false);
		jTree.addMouseListener(treeMouse);
		jTree.setFont(new java.awt.Font(Gr.dat.tf.fname, Gr.dat.tf.ftype, Gr.dat.tf.fsize));
		jScrollPaneTree.setBorder(BorderFactory.createEtchedBorder());
		jScrollPaneTree.setBounds(new Rectangle(pX, pY, pW, pH));
		jScrollPaneTree.getViewport().add(jTree);
		contentPane.add(jScrollPaneTree, new XYConstraints(pX, pY, pW, pH));
	 }
	
	 /**
	  * Fills the SQL text once per session from Gr.dat; on a later call for another user it
	  * rewrites only that user's name inside the text already shown, so edits the user has made
	  * are kept.
	  */
	 void setSqlObject(String pUser){
		if(Gr.dat.nameobject==null){
			Gr.dat.getSqlObjects(pUser);
			sql=Gr.dat.nameobject;			
			jdbTextField.setText(sql);
			Gr.dat.nameobject_user=pUser;
		}
		else if(Gr.dat.nameobject!=null && Gr.dat.nameobject_user!=null && !pUser.equals(Gr.dat.nameobject_user)){
			String s=jdbTextField.getText();
			// The lookarounds treat letters, digits, _, $ and # as name characters; so with old
			// user SCOTT and new user HR, "SCOTT.EMP" becomes "HR.EMP", while "SCOTT_X" is left as
			// it is.
			s=s.replaceAll("(?<![\\w$#])"+java.util.regex.Pattern.quote(Gr.dat.nameobject_user)+"(?![\\w$#])",java.util.regex.Matcher.quoteReplacement(pUser));
			jdbTextField.setText(s);
			Gr.dat.nameobject_user=pUser;
		}
		jdbTextField.repaint();
	 }

	 /**
	  * reQuery catches its own exceptions, so the wait cursor and the "Search.." message are
	  * always reset after it.
	  */
	 void jButton_actionPerformed(ActionEvent e) {
		    Gr.sCursor("W");

			Gr.messt.setMsg("Search..");		
			reQuery();
			Gr.messt.setMsg("");		
			Gr.sCursor("D");
	 }

	 void reQuery() {
		try {	
			reQuery_0();
			boolean checkCol=getCheckColName();
			
			// A result without the three required columns produces no tree; the temporary table is
			// simply dropped.
			if(checkCol==false) {
				contentPane.remove(jdbTable);
				jdbTable=null;
			}
			else if(checkCol==true) {
				top.removeAllChildren();
				HashMap 
				 hMT=new HashMap(),
				 hMO=new HashMap(),
				 hMN=new HashMap();
				int rowCount=jdbTable.getRowCount();
				Object pType,pOwner,pName;
				DefaultMutableTreeNode 
				 n1[]=new DefaultMutableTreeNode[rowCount],
				 n2[]=new DefaultMutableTreeNode[rowCount],
				 n3[]=new DefaultMutableTreeNode[rowCount];
				
				hMO.clear();hMT.clear();hMN.clear();hMTree.clear();
				
				int cc=0;
				// Each owner is added once, on its first row; for it each type is added once, and
				// for that owner and type each distinct name becomes a leaf. For example, rows
				// (SCOTT,TABLE,EMP), (SCOTT,TABLE,DEPT) and (SCOTT,VIEW,V1) give SCOTT → TABLE →
				// {EMP, DEPT} and SCOTT → VIEW → {V1}. The nested rescans make the work grow with
				// the cube of the row count.
				for(int o=0;o<rowCount;o++){
				  pOwner=jdbTable.getValueAt(o,objOwnerCol);
				  if(!hMO.containsKey("k"+pOwner)){
					hMO.put("k"+pOwner,"_");
					n1[o]=new DefaultMutableTreeNode(pOwner);
				    top.add(n1[o]);  
					cc++;
					for(int t=0;t<rowCount;t++){
					  if(jdbTable.getValueAt(t,objOwnerCol).equals(pOwner)){
						pType=jdbTable.getValueAt(t,objTypeCol);
					    if(!hMT.containsKey("k"+pType+pOwner)){
							hMT.put("k"+pType+pOwner,"_");
							n2[t]=new DefaultMutableTreeNode(pType);
							n1[o].add(n2[t]);
							cc++;
						  for(int nn=0;nn<rowCount;nn++){
							if(jdbTable.getValueAt(nn,objOwnerCol).equals(pOwner) &&
							   jdbTable.getValueAt(nn,objTypeCol).equals(pType)  ){
							   
							   pName=jdbTable.getValueAt(nn,objNameCol);	
							   // Names are keyed with their type and owner, so a repeated row is
							   // placed once, and a same-named object of another type or owner gets
							   // its own leaf.
							   if(!hMN.containsKey("k"+pName+pType+pOwner)){
								   hMN.put("k"+pName+pType+pOwner,"_");
								   n3[nn]=new DefaultMutableTreeNode(pName);
								   n2[t].add(n3[nn]); 
								   cc++;
								   String tmps[]={(String)pOwner,(String)pName,(String)pType};
								   hMTree.put(n3[nn],tmps);
								   
							   }  
							}							  
						  }
						}
					  }
					}
				  }
				}

				// The query table exists only to read the rows; once the tree holds them it is
				// removed from the panel.
				contentPane.remove(jdbTable);
				jdbTable=null;			
			   
				jTree.updateUI();
				jTree.expandPath(new TreePath(top)); // the hidden root was a leaf when the tree was built
				// Row 0 is the first owner; once that owner is expanded, row 1 is its first type,
				// so expanding it shows that type's names and row 2 is the first name.
				jTree.expandRow(0);
				jTree.expandRow(1);

				try{
					// Preselects the first object leaf; any failure here is ignored so the tree
					// still shows.
					jTree.setSelectionRow(2);	 
				} 
				catch(Exception  e) {}
			}	 
		}
		catch(Exception  ex) {
			Gr.mm.mess("Exception reQuery(): "+ex.toString());
		}
	 }

	 /**
	  * Makes a fresh JdbTable, adds it to the panel and binds it to qdt, which is closed first so
	  * it can be reopened with the current text of the SQL area.
	  */
	 void reQuery_0() {
		String pSql=jdbTextField.getText(); 
		 try {	
					    jdbTable = new JdbTable();		
					    contentPane.add(jdbTable);

						qdt.close();
						jdbTable.removeAll();
						qdt.setQuery(new QueryDescriptor(Gr.cOra.db, pSql, null, true, 0));
						jdbTable.setDataSet(qdt);
						jdbTable.revalidate();
		 }
		 catch(Exception  ex) {
		  	System.out.println("Exception reQuery_0(): "+ex.toString());
		 }
	 }
	
	
	 /**
	  * Finds the three required columns by exact, case-sensitive name and records their indexes;
	  * the column order in the query does not matter.
	  */
	 boolean getCheckColName() {
		 try {	
			   String s="";
			   int nn=0;
			   int colCount=jdbTable.getColumnCount();											   
			   for(int n=0;n<colCount;n++){
				 s=jdbTable.getDataSet().getColumn(n).getColumnName();
				 if(s.equals("OBJECT_TYPE")){ objTypeCol=n;nn++;}
				 else if(s.equals("OWNER")){ objOwnerCol=n;nn++;}
				 else if(s.equals("OBJECT_NAME")){ objNameCol=n;nn++;}
			   } 
				
			   // For example, a query returning only OWNER and OBJECT_NAME gives nn = 2, so the
			   // message is shown and false is returned.
			   if(nn!=3){
				 Gr.mm.mess("Column OBJECT_NAME or OWNER or OBJECT_TYPE not defined of this table..");
				 return false;
			   }	
			   else return true;
		 }
		 catch(Exception ex) {
		 	 System.out.println("Exception getCheckColName(): "+ex.toString());
			 return false;
		 }
	 }
 
	 MouseListener treeMouse = new MouseAdapter() {
	   public void mousePressed(MouseEvent e) {
		 // Every press records the selection; only a double-click on a leaf goes on to load an
		 // object.
		 tr=(	 DefaultMutableTreeNode) jTree.getLastSelectedPathComponent();
		 if(e.getClickCount()==2){
			if(tr.isLeaf())  getActionTree();
		 }
	   }
	 }; 	

	 void getActionTree(){
		try{
			// Only name leaves are keys in hMTree; any other node gives null and nothing happens.
			String s[]=(String[]) hMTree.get(tr);	  
			if(s!=null) getObj_one(s);  
		}
		catch(Exception  e) {
		}		
	 }

	 void getObj_one(String[]s) {
	  try{

		 // One-row ssObj in the same owner, name, type order as hMTree stores.
		 ssObj=new String[1][3];  
		 ssObj[0][0]=s[0];
		 ssObj[0][1]=s[1];
		 ssObj[0][2]=s[2];
		 Gr.iniThread(ssObj,0,null);		
	  }
	  catch(Exception  ex) {
	  }
	}
	 
	 /**
	  * Walks the visible tree rows from row 0 and copies each selected row at path depth 4 (root,
	  * owner, type, name) into ssObj.
	  */
	 void getObj() {
	  int ii=0;
	  try{
		 int i=0;
		 int m=0;
		 int nComp=0;
		 boolean b=false;
		 bgetObj=false;
		 TreePath tp;
		 // ssObj is sized by the whole selection count; the catch below keeps the object rows only.
		 m=jTree.getSelectionCount();	 
		 i=0;
		 ssObj=new String[m][3];  
		 
		// This loop has no normal exit: past the last row getPathForRow returns null, and the call
		// on tp throws, which ends the walk in the catch below.
		while(i!=-1){
		 tp=jTree.getPathForRow(i); 
		 nComp=tp.getPathCount();  //2-owner, 3-type, 4-object

		 b=jTree.isRowSelected(i); 
		 i++;
		 if(b && nComp==4){ // object level(4)
		 	bgetObj=true;
			ssObj[ii][0]=tp.getPathComponent(1).toString();// owner
			ssObj[ii][1]=tp.getPathComponent(3).toString(); // object
			ssObj[ii][2]=tp.getPathComponent(2).toString(); // type
			ii++;
		 }
		}
	  }
	  catch(Exception  e) {
		 // Trims ssObj to the ii object rows found. For example, selecting one owner row and two
		 // name rows gives m = 3 and ii = 2, so two rows are kept.
		 ssObj=java.util.Arrays.copyOf(ssObj,ii);
	  }
	}


	public void actionPerformed(ActionEvent e) {
	}

	public void actionPerformed(KeyEvent e) {
	}	

	/**
	 * Reads the selected connection row as trimmed {user, password, URL}.
	 */
	String[] getConnRow(){
		 String []s=new String[3];
		 
		 int iRow=jdbTableConn.getSelectedRow();
		 s[0]=(String)jdbTableConn.getValueAt(iRow,0);
		 s[1]=(String)jdbTableConn.getValueAt(iRow,1);  	  	  
		 s[2]=(String)jdbTableConn.getValueAt(iRow,2);
		 
		 if(s[0]!=null) s[0]=s[0].trim();
		 if(s[1]!=null) s[1]=s[1].trim();
		 if(s[2]!=null) s[2]=s[2].trim();
		 
		 // A missing or blank field in any of the three columns shows a message and returns null,
		 // so callers must check for null.
		 if(s[0]==null||s[0].isEmpty()||s[1]==null||s[1].isEmpty()||s[2]==null||s[2].isEmpty()) {
		   Gr.mm.mess("Sorry! Field not defined.. ");
		   return null;
		 }
		 else return s;
	 }
	  
}
