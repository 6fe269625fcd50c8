/*
 * Shows a separate window holding a JTree of menu commands for the diagram application in graph,
 * and runs the command the user picks. jbInit builds the tree once, jTree_add fills it and records
 * in hM an action key for each leaf, and treeExpandNode opens the upper levels. A double click on
 * a leaf goes through treeMouse, which stores the node in treeNode, to getActionTree, which looks
 * up the key and calls the matching handler. Most handlers stop graph, set the wait cursor, work
 * on graph.panel or graph.mH, then restore the cursor and restart graph. The window starts hidden;
 * offSleep shows it and onSleep hides it, including on window close.
 */
package Graph;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

// Tree menu panel
public class treeMenu extends JFrame implements Runnable {

	/**
	 * Host application shared by every handler: the file chooser, message helpers, drawing panel,
	 * history object and diagram combo box are all reached through it.
	 */
	Graph_2 graph = null;
	/**
	 * Initial screen position of the window, applied once in jbInit.
	 */
	int pX = 0;
	int pY = 0;
	/**
	 * Content size; jbInit adds 4 and 25 to it, so the frame is set to 304 by 475.
	 */
	int xSize = 300;
	int ySize = 450;
	    
	DefaultMutableTreeNode top = new DefaultMutableTreeNode("Tree menu");
	DefaultTreeCellRenderer treeRenderer = new DefaultTreeCellRenderer();
	JTree jTree;
	JScrollPane jScrollPane;

	/**
	 * Daemon thread running run(), created by startThread.
	 */
	Thread pThread;
	/**
	 * When true, run() leaves its loop on the next check; onSleep sets it and offSleep clears it.
	 */
	boolean bSleep = false;
	boolean bAnimat = false;
	/**
	 * Maps each leaf node of the tree to the action key that getActionTree dispatches on; keys are
	 * node objects, so two leaves with the same text still map separately.
	 */
	HashMap hM = new HashMap();
	/**
	 * Leaf icon shown for the freeze entry while graph.panel.Freeze is on.
	 */
	ImageIcon icoCheck;
	ImageIcon icoUnCheck;

	// create panel
	public treeMenu(Graph_2 o) {
		// Any failure while loading icons or building the tree is reported through graph.mm
		// instead of propagating out of the constructor.
		try {
			graph = o;
			// Image paths are relative to graph.cPath, so graph must be fully set up before this
			// window is built.
			icoCheck = new ImageIcon(graph.cPath + "images/check.gif");
			icoUnCheck = new ImageIcon(graph.cPath + "images/check.gif");
			hM.clear();
			// The tree is built and filled before onSleep, so the frame is ready but hidden when
			// the constructor returns.
			jbInit();
			onSleep();
		} catch (Exception e) {
			graph.mm.mess("Exception treeMenu.."+e.toString());
		}
	}
	
	/**
	 * Synchronized because notify requires holding this object's monitor; clearing bSleep lets a
	 * fresh run() loop keep going.
	 */
	synchronized void offSleep() {
		bSleep = false;
		notify();
		setVisible(true);
	}

	/**
	 * Also called from processWindowEvent, so closing the window only hides it and the frame can
	 * be shown again later.
	 */
	void onSleep() {
		bSleep = true;
		setVisible(false);
	}

	void startThread() {
		try {
			long t = System.currentTimeMillis();
			// The thread name is "D" plus the current time in milliseconds, e.g. "D1700000000000";
			// as a daemon it does not keep the JVM alive.
			pThread = new Thread(this, "D" + t);
			pThread.setDaemon(true);
			pThread.start();
		} catch (Exception e) {
		}
	}

	// Re-show the panel periodically while it is awake
	public void run() {
		// Any exception, including an interrupt during sleep, ends the loop silently.
		try {
			// bSleep is read on each pass, so after onSleep the loop ends within one 4-second
			// sleep.
			while ( !bSleep ) {
				// show() is called while holding this object's monitor, the same lock offSleep
				// takes.
				synchronized( this ) {
					try {
						show();
					} catch (Exception e) {
					}				
				}
				Thread.sleep(4000);
			}
		} catch (Exception e) {
		}
	}

	private void jbInit()
			throws Exception {

		// Window events are enabled so that processWindowEvent sees WINDOW_CLOSING.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setLocation(pX, pY);
		setSize(new Dimension(xSize + 4, ySize + 25));
		setTitle("Tree menu diagram panel");

		jTree = new JTree(top);
		jTree.setToolTipText("Tree for menu..");
		jTree.setEditable(false);
		// Single selection keeps getLastSelectedPathComponent to one node, the one the mouse
		// handler acts on.
		jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		jTree.setShowsRootHandles(true);
		jTree.addMouseListener(treeMouse);
		// Leaf icons come from this renderer: the freeze check image is chosen only while
		// graph.panel.Freeze is true, otherwise the default leaf icon is kept.
		jTree.setCellRenderer(new DefaultTreeCellRenderer() {
			public Icon getLeafIcon() {
				Icon ico = super.getLeafIcon();
				String s = jTree.getCellRenderer().toString();
				if ((s.indexOf("Freeze objects") != -1) && (graph.panel.Freeze))
					ico = icoCheck;
				return( ico );
			}
		});

		jScrollPane = new JScrollPane();		
		// The tree must be filled before treeExpandNode runs, since expansion walks the visible
		// rows.
		jTree_add();
		jScrollPane.getViewport().add(jTree);		
		getContentPane().add(jScrollPane);
		treeExpandNode();
	}

	
	// Fill the menu tree and map leaves to actions
	void jTree_add() {
		
		// Nodes are held by fixed indices only while the tree is being built; some indices are
		// skipped, and the largest used is 44.
		DefaultMutableTreeNode menu[] = new DefaultMutableTreeNode[100];
		
		// Clearing the root first stops a second call from adding duplicate branches; hM itself is
		// not cleared here.
		top.removeAllChildren();

		menu[0] = new DefaultMutableTreeNode("File");
		top.add(menu[0]);
		menu[1] = new DefaultMutableTreeNode("Open as .PL");
		menu[0].add(menu[1]);
		// Every leaf added below gets an hM entry, so getActionTree finds a key for any leaf the
		// user can double click; inner nodes such as "Export as.." get none.
		hM.put(menu[1], "open_pl");
		menu[4] = new DefaultMutableTreeNode("Save as .PL");
		menu[0].add(menu[4]);
		hM.put(menu[4], "save_pl");
		menu[5] = new DefaultMutableTreeNode("Export as..");
		menu[0].add(menu[5]);
		menu[6] = new DefaultMutableTreeNode(".GIF");
		menu[5].add(menu[6]);
		hM.put(menu[6], "exp_gif");      
		menu[7] = new DefaultMutableTreeNode(".WRL (file format VRML97,Platinum CosmoPlayer compatible)");
		menu[5].add(menu[7]);
		hM.put(menu[7], "exp_wrl");
		menu[8] = new DefaultMutableTreeNode(".HTML(file format MSWord2k,MSIE compatible)");
		menu[5].add(menu[8]);
		hM.put(menu[8], "exp_htm");
		menu[9] = new DefaultMutableTreeNode(".DDL (file format ERwin3.5,4 compatible only)");
		menu[5].add(menu[9]);
		hM.put(menu[9], "exp_ddl");
		menu[10] = new DefaultMutableTreeNode(".WFT (file format Oracle WorkFlow Builder compatible only)");
		menu[5].add(menu[10]);
		hM.put(menu[10], "exp_wft");
    
		// A top-level leaf between "File" and "Close as..", so it runs directly without opening a
		// branch.
		menu[44] = new DefaultMutableTreeNode("Print diagram..");
		top.add(menu[44]);
		hM.put(menu[44], "print_current");

		menu[11] = new DefaultMutableTreeNode("Close as..");
		top.add(menu[11]);
		menu[12] = new DefaultMutableTreeNode("Current diagram");
		menu[11].add(menu[12]);
		hM.put(menu[12], "close_current");
		menu[13] = new DefaultMutableTreeNode("All diagram");
		menu[11].add(menu[13]);
		hM.put(menu[13], "close_all");

		menu[14] = new DefaultMutableTreeNode("Common action..");
		top.add(menu[14]);
		menu[15] = new DefaultMutableTreeNode("Paste object custom..");
		menu[14].add(menu[15]);
		hM.put(menu[15], "paste_obj");

		// The renderer matches on this text, so renaming the node changes which leaf gets the
		// check icon.
		menu[17] = new DefaultMutableTreeNode("Freeze objects");
		menu[14].add(menu[17]);
		hM.put(menu[17], "freeze");

		menu[18] = new DefaultMutableTreeNode("Objects Order by..");
		menu[14].add(menu[18]);
		// Each ordering leaf maps to its own key, and getActionTree turns each key back into the
		// matching text for orderObjSet.
		menu[19] = new DefaultMutableTreeNode("Type.Owner.Name");
		menu[18].add(menu[19]);
		hM.put(menu[19], "order_ton");
		menu[20] = new DefaultMutableTreeNode("Type.Name.Owner");
		menu[18].add(menu[20]);
		hM.put(menu[20], "order_tno");
		menu[21] = new DefaultMutableTreeNode("Owner.Type.Name");
		menu[18].add(menu[21]);
		hM.put(menu[21], "order_otn");
		menu[22] = new DefaultMutableTreeNode("Owner.Name.Type");
		menu[18].add(menu[22]);
		hM.put(menu[22], "order_ont");
		menu[23] = new DefaultMutableTreeNode("Name.Type.Owner");
		menu[18].add(menu[23]);
		hM.put(menu[23], "order_nto");
		menu[24] = new DefaultMutableTreeNode("Name.Owner.Type");
		menu[18].add(menu[24]);
		hM.put(menu[24], "order_not");

		menu[25] = new DefaultMutableTreeNode("Open all history SQL..");
		menu[14].add(menu[25]);
		hM.put(menu[25], "open_hist");

		menu[27] = new DefaultMutableTreeNode("Editor file..");
		menu[14].add(menu[27]);
		hM.put(menu[27], "edit_file");

		menu[28] = new DefaultMutableTreeNode("Help..");
		top.add(menu[28]);
		menu[29] = new DefaultMutableTreeNode("About..");
		menu[28].add(menu[29]);
		hM.put(menu[29], "about");
		menu[30] = new DefaultMutableTreeNode("Send EMail..");
		menu[28].add(menu[30]);
		hM.put(menu[30], "send_mail");
		menu[31] = new DefaultMutableTreeNode("View WEB-page..");
		menu[28].add(menu[31]);
		hM.put(menu[31], "view_web");
    
		menu[32] = new DefaultMutableTreeNode("Check group action..");
		top.add(menu[32]);
		menu[33] = new DefaultMutableTreeNode("Smart Prolog search and checked..");
		menu[32].add(menu[33]);
		// Leaves sit three levels below the root, under "Check group action.." and "Smart Prolog
		// search and checked..".
		menu[34] = new DefaultMutableTreeNode("..minimum cross objects between two other objects");
		menu[33].add(menu[34]);
		hM.put(menu[34], "prolog_min");
		menu[35] = new DefaultMutableTreeNode("..all cross objects between two other objects");
		menu[33].add(menu[35]);
		hM.put(menu[35], "prolog_all");

		menu[36] = new DefaultMutableTreeNode("Checked all objects");
		menu[32].add(menu[36]);
		hM.put(menu[36], "check_all");
		menu[37] = new DefaultMutableTreeNode("unChecked all objects");
		menu[32].add(menu[37]);
		hM.put(menu[37], "uncheck_all");
		menu[38] = new DefaultMutableTreeNode("Invert checked all objects");
		menu[32].add(menu[38]);
		hM.put(menu[38], "invcheck_all");
		menu[39] = new DefaultMutableTreeNode("Delete checked objects only");
		menu[32].add(menu[39]);
		hM.put(menu[39], "check_del");
		menu[40] = new DefaultMutableTreeNode("Delete unchecked objects only");
		menu[32].add(menu[40]);
		hM.put(menu[40], "uncheck_del");
    
		menu[41] = new DefaultMutableTreeNode("System Environment..");
		top.add(menu[41]);
		menu[42] = new DefaultMutableTreeNode("Oracle Database");
		menu[41].add(menu[42]);
		hM.put(menu[42], "oracle_env");
		menu[43] = new DefaultMutableTreeNode("Java VM");
		menu[41].add(menu[43]);
		hM.put(menu[43], "java_env");

		// updateUI makes the tree redraw after its nodes were replaced.
		jTree.updateUI();
	}

	// Expand node tree
	void treeExpandNode() {
		try {
			// Rows are walked top down, and expanding a row adds its children as the next rows, so
			// newly shown nodes are visited in the same loop. Past the last visible row
			// getPathForRow returns null, and the resulting exception ends the loop through the
			// outer catch.
			for(int i=0; i < 100; i++) {
				boolean b = true;
				TreePath tp = jTree.getPathForRow(i);
				int n = tp.getPathCount();
				try {
					// A path count of 3 means root, top-level branch, sub-branch; "Export as.."
					// and "Objects Order by.." stay closed, while "Smart Prolog search and
					// checked.." is expanded.
					if (n == 3) {
						if (tp.getPathComponent(2).toString().equals("Export as..")) {
							b = false;
						} else if (tp.getPathComponent(2).toString().equals("Objects Order by..")) {
							b=false;
						}
					} else if ( n == 2) {
						if (tp.getPathComponent(1).toString().equals("Help..")) {
							b = false;
						} else if (tp.getPathComponent(1).toString().equals("System Environment..")) {
							b = false;
						} else if (tp.getPathComponent(1).toString().equals("Common action..")) {
							b = false;
						}						
					}
				} catch (Exception e0) {
					// If reading the path fails the row is expanded anyway.
					b = true;
				}
				try {
					// Expanding a leaf row has no effect, so leaves need no separate check.
					if (b) jTree.expandRow(i);
				} catch (Exception e) {
				}				
			}	
		} catch (Exception e) {}
	}

	/**
	 * Node under the last mouse press; written by treeMouse and read by getActionTree.
	 */
	DefaultMutableTreeNode treeNode;
	MouseListener treeMouse = new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			treeNode = (DefaultMutableTreeNode)jTree.getLastSelectedPathComponent();
			// Only a double click on a leaf runs an action; a single click just selects, and a
			// double click on a branch leaves it to the tree's own expand or collapse.
			if ( ( e.getClickCount() == 2 ) && ( treeNode != null ) && ( treeNode.isLeaf() ) )
				getActionTree();
		}
	};

	// Get action menu
	void getActionTree() {
		// The key comes from hM; each leaf built by jTree_add has one, and the chain below has one
		// branch per key.
		String smenu = (String)hM.get(treeNode);
		if (smenu.equals("open_pl")) 
			open_pl();
		else if (smenu.equals("save_pl")) 
			save_pl();
		else if (smenu.equals("exp_gif")) 
			exp_gif();
		else if (smenu.equals("exp_wrl")) 
			exp_wrl();
		else if (smenu.equals("exp_htm")) 
			exp_htm();
		else if (smenu.equals("exp_ddl")) 
			exp_ddl();
		else if (smenu.equals("exp_wft")) 
			exp_wft();
		else if (smenu.equals("close_current")) 
			close_current();
		else if (smenu.equals("close_all")) 
			close_all();
		else if (smenu.equals("paste_obj")) 
			paste_obj();
		else if (smenu.equals("freeze")) 
			freeze();
		else if (smenu.equals("order_ton")) 
			orderObjSet("Type.Owner.Name");
		else if (smenu.equals("order_tno")) 
			orderObjSet("Type.Name.Owner");
		else if (smenu.equals("order_otn")) 
			orderObjSet("Owner.Type.Name");
		else if (smenu.equals("order_ont")) 
			orderObjSet("Owner.Name.Type");
		else if (smenu.equals("order_nto")) 
			orderObjSet("Name.Type.Owner");
		else if (smenu.equals("order_not")) 
			orderObjSet("Name.Owner.Type");
		else if (smenu.equals("open_hist")) 
			open_hist();
		else if (smenu.equals("edit_file")) 
			edit_file();
		else if (smenu.equals("about")) 
			about();
		else if (smenu.equals("send_mail")) 
			send_mail();
		else if (smenu.equals("view_web")) 
			view_web();
		else if (smenu.equals("prolog_min")) 
			prolog_min();
		else if (smenu.equals("prolog_all")) 
			prolog_all();
		else if (smenu.equals("check_all")) 
			check_all();
		else if (smenu.equals("uncheck_all")) 
			uncheck_all();
		else if (smenu.equals("invcheck_all"))
			invcheck_all();
		else if (smenu.equals("check_del")) 
			check_del();
		else if (smenu.equals("uncheck_del")) 
			uncheck_del();
		else if (smenu.equals("oracle_env")) 
			oracle_env();
		else if (smenu.equals("java_env")) 
			java_env();
		else if (smenu.equals("print_current")) 
			print_current();
	}

	// Open data as .PL file
	void open_pl() {
		rsPL rI = null;
		// The shared file chooser is reset first so filters from an earlier dialog do not stay
		// selectable.
		ExampleFileFilter filter = new ExampleFileFilter("PL", "*.PL - DynamicReverseEngine format");
		graph.jFileChooser1.resetChoosableFileFilters();      
		graph.jFileChooser1.addChoosableFileFilter(filter);
		graph.jFileChooser1.setFileFilter(filter);      
		String currFileName = "";      
		int returnVal = graph.jFileChooser1.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			currFileName = graph.jFileChooser1.getSelectedFile().getPath();
			// Drawing is stopped and the wait cursor set before rsPL reads the file into
			// graph.panel.
			graph.stop();
			graph.bStart = true;
			graph.sCursor("W");
			rI = new rsPL(graph.panel, graph, currFileName, "Open");
			// FindDep is built from rI.sL whether or not the load reported success.
			graph.fD = new FindDep(rI.sL, graph, graph.panel, 1, null);
			// rsIniB tells whether rsPL succeeded; only then is the history stored and statBFC
			// switched on, otherwise the status message is cleared and an error shown.
			if ( rI.rsIniB ) {
				graph.mH.storeHistory(); 
				graph.statBFC(true);
			} else {					
				graph.messt.setMsg("");
				graph.mm.mess("Errors found restore .PL");
			}
			graph.sCursor("D");
			// start followed right away by stop leaves graph stopped after loading.
			graph.start();
			graph.stop();
		}
	}

	// Save data as .PL file
	void save_pl() {
		ExampleFileFilter filter = new ExampleFileFilter("PL", "*.PL - DynamicReverseEngine format");
		graph.jFileChooser1.resetChoosableFileFilters();      
		graph.jFileChooser1.addChoosableFileFilter(filter);
		graph.jFileChooser1.setFileFilter(filter);      
		String currFileName = "";      
		int returnVal = graph.jFileChooser1.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			currFileName = graph.jFileChooser1.getSelectedFile().getPath();
			graph.stop();
			graph.sCursor("W");
			// A false rsIniB from the save means an error is shown, but the cursor is still reset
			// and graph restarted.
			if ( !new rsPL(graph.panel, graph, currFileName, "Save").rsIniB ) graph.mm.mess("Errors found save .PL");
			graph.sCursor("D");
			graph.bStart = true;
			graph.start();
		}	   
	}

	// Export as .GIF
	void exp_gif() {
		String currFileName = "";
		ExampleFileFilter filter = new ExampleFileFilter("GIF", "*.GIF");

		graph.jFileChooser1.resetChoosableFileFilters();      
		graph.jFileChooser1.addChoosableFileFilter(filter);
		graph.jFileChooser1.setFileFilter(filter);
	  
		int returnVal = graph.jFileChooser1.showSaveDialog(this);      
		// Cancelling the dialog skips the export; unlike the other exports, graph is not stopped
		// here.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {	
				graph.sCursor("W");
				graph.messt.setMsg("Export to GIF..");      
				currFileName = graph.jFileChooser1.getSelectedFile().getPath();	      
				new ExGIF(graph.panel, graph, currFileName);
				graph.sCursor("D");
				graph.messt.setMsg("");
			} catch (Exception ex) {
				graph.sCursor("D");
				graph.messt.setMsg("");
				graph.mm.mess(ex.getMessage() );
			}
		}
	}

	// Export as .WRL
	void exp_wrl() {
		try {
			// No file dialog here; ExVRML receives only the panel and graph.
			graph.stop();
			graph.sCursor("W");
			graph.messt.setMsg("Export to VRML..");
			new ExVRML(graph.panel, graph);
			graph.sCursor("D");
			graph.start();
		} catch (Exception ex) {
			graph.sCursor("D");
			graph.start();
			graph.messt.setMsg("");
			graph.mm.mess(ex.getMessage() );
		}		
	}

	// Export as .HTML
	void exp_htm() {		
		String currFileName;		
		ExampleFileFilter filter = new ExampleFileFilter("HTML", "*.HTML");
		graph.jFileChooser1.resetChoosableFileFilters();      
		graph.jFileChooser1.addChoosableFileFilter(filter);
		graph.jFileChooser1.setFileFilter(filter);	  
		int returnVal = graph.jFileChooser1.showSaveDialog(this);      
		if (returnVal == JFileChooser.APPROVE_OPTION) {      
			try {
				currFileName = graph.jFileChooser1.getSelectedFile().getPath();				
				// Drawing is stopped before ExHTML reads the panel and restarted afterwards on
				// both success and failure.
				graph.stop();
				graph.sCursor("W");
				graph.messt.setMsg("Export to HTML..");
				new ExHTML(graph.panel, graph, currFileName);
				graph.sCursor("D");
				graph.messt.setMsg("");
				graph.start();
			} catch (Exception ex) {
				graph.sCursor("D");
				graph.start();
				graph.messt.setMsg("");
				graph.mm.mess(ex.getMessage() );
			}
		}		
	}
    
	// Export as .DDL
	void exp_ddl() {		
		String currFileName;    
		ExampleFileFilter filter = new ExampleFileFilter("SQL", "*.SQL");
		graph.jFileChooser1.resetChoosableFileFilters();      
		graph.jFileChooser1.addChoosableFileFilter(filter);
		graph.jFileChooser1.setFileFilter(filter);	  
		int returnVal = graph.jFileChooser1.showSaveDialog(this);      
		if (returnVal == JFileChooser.APPROVE_OPTION) {      
			try {
				currFileName = graph.jFileChooser1.getSelectedFile().getPath();				
				// The filter offers .SQL files, the extension used for this DDL output.
				graph.stop();
				graph.sCursor("W");
				graph.messt.setMsg("Export to Pseudo SQL DDL..");
				new ExDDL(graph.panel, graph, currFileName);
				graph.sCursor("D");
				graph.messt.setMsg("");
				graph.start();
			} catch (Exception ex) {
				graph.sCursor("D");
				graph.start();
				graph.messt.setMsg("");
				graph.mm.mess(ex.getMessage() );
			}
		}
    }

	// Export as .WFT
	void exp_wft() {
		String currFileName;		
		ExampleFileFilter filter = new ExampleFileFilter("WFT", "*.WFT - Oracle WorkFlow Builder");
		graph.jFileChooser1.resetChoosableFileFilters();      
		graph.jFileChooser1.addChoosableFileFilter(filter);
		graph.jFileChooser1.setFileFilter(filter);	  
		int returnVal = graph.jFileChooser1.showSaveDialog(this);      
		if (returnVal == JFileChooser.APPROVE_OPTION) {			
			try {
				currFileName = graph.jFileChooser1.getSelectedFile().getPath();				
				// Same order as the other exports: stop, wait cursor, export, restore cursor,
				// restart.
				graph.stop();
				graph.sCursor("W");
				graph.messt.setMsg("Export to WFT..");
				new ExWFT(graph.panel, graph, currFileName);
				graph.sCursor("D");
				graph.start();
			} catch (Exception ex) {
				graph.sCursor("D");
				graph.start();
				graph.messt.setMsg("");
				graph.mm.mess(ex.getMessage() );
			}
		}
	}
  
	// Close as current diagram
	void close_current() {
		try {
			// Item text starts with the diagram number followed by a dot; for "3.Main" the text
			// before the first dot is "3" and diagram 3 is passed to delDgr. Text with no dot
			// makes substring throw, which is reported by the catch.
			String str = (String)graph.ctrlGPanel.cb_gotodgr.getSelectedItem();
			if (str != null) {
				// The count is taken before the item is removed, so nCount == 1 means the closed
				// diagram was the last one.
				int nCount = graph.ctrlGPanel.cb_gotodgr.getItemCount();
				String str1 = str.substring(0, str.indexOf("."));
				int Ind = (new Integer( str1)).intValue();
				graph.mH.delDgr(Ind);
				int n = graph.ctrlGPanel.cb_gotodgr.getSelectedIndex();
				graph.ctrlGPanel.cb_gotodgr.remove(n);
				if (nCount > 1) graph.ctrlGPanel.cb_gotodgr_vDgr();
				// With no diagram left, the history is reset and statBFC is switched off.
				if (nCount == 1) {
					graph.iniHistory();
					graph.statBFC(false);
				}
				graph.messt.setMsg("");				
			}
		} catch (Exception ex) {
			graph.mm.mess( "Exception close current diagram -> " + ex.getMessage() );
		}
	}
    
	// Close all diagram
	void close_all() {
		try {
			// Clears the diagram list, resets the history and switches statBFC off, the same end
			// state as closing the last diagram one by one.
			graph.ctrlGPanel.cb_gotodgr.removeAll();
			graph.iniHistory();
			graph.statBFC(false);
			graph.messt.setMsg("");			
		} catch (Exception ex) {
			graph.mm.mess( "Exception close all diagram -> " + ex.getMessage() );			
		}
	}

	// Copy custom object into any diagram
	void paste_obj() {
		try {
			int nCount = graph.ctrlGPanel.cb_gotodgr.getItemCount();
			// Pasting needs at least two diagrams in the combo box, otherwise only a message is
			// shown.
			if (nCount > 1) {
				addObjFrame addObj = new addObjFrame(graph);
				addObj.pack();
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension frameSize = addObj.getSize();
				// The frame size is clamped to the screen before centring, so the origin never
				// goes negative.
				if (frameSize.height > screenSize.height) {
					frameSize.height = screenSize.height;
				}
				if (frameSize.width > screenSize.width) {
					frameSize.width = screenSize.width;
				}
				// Centres the dialog; for a 1280 by 1024 screen and a 400 by 300 frame this gives
				// (440, 362).
				addObj.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
				addObj.setVisible(true);			
			} else {
				graph.mm.mess("Count list giagram must be > 1");
			}
		} catch (Exception ex) {
			graph.mm.mess(ex.getMessage());
		}
	}

	// freeze objects
	void freeze() {
		// Toggles the panel's Freeze flag, which the leaf renderer also reads for the check icon.
		if (!graph.panel.Freeze) graph.panel.Freeze = true;
		else graph.panel.Freeze = false;
	}

	// Orders set in location the graph objects
	void orderObjSet(String sKey) {
		// The TreeMap sorts nodes by the built key in ascending string order; nodes with an
		// identical key overwrite each other, so only the last one put is moved.
		TreeMap tm = new TreeMap();
		graph.stop();	    
		try {			
			String keyNode = "";			
			// Each key joins the node's titl, own and lbl fields with dots in the order named by
			// sKey, e.g. "Name.Type.Owner" gives lbl + "." + titl + "." + own.
			for (int i = 0; i < graph.panel.nnodes; i++) {
				Node node = (Node)(graph.panel.vnode.get(i));
				if (sKey.equals("Type.Owner.Name")) keyNode = node.titl + "." + node.own + "." + node.lbl;
				
				else if (sKey.equals("Type.Name.Owner")) keyNode = node.titl +"."+ node.lbl +"."+ node.own;
				else if (sKey.equals("Owner.Type.Name")) keyNode = node.own +"."+node.titl +"."+ node.lbl;
				else if (sKey.equals("Owner.Name.Type")) keyNode = node.own +"."+node.lbl +"."+ node.titl;
				else if (sKey.equals("Name.Type.Owner")) keyNode = node.lbl +"."+node.titl +"."+ node.own;
				else if (sKey.equals("Name.Owner.Type")) keyNode = node.lbl +"."+node.own +"."+ node.titl;			
				tm.put(keyNode, node);		
			}		
			int panelWidth = graph.panel.getWidth();
			int panelHeight = graph.panel.getHeight();
			
			Set set = tm.entrySet();
			Iterator it = set.iterator();
			int x = 0, y = 0, y0 = 0, maxx = 0, maxy = 0;
			int cc = 0, mm = 0;
			String keyOneCh = "", keyOne = "";			
			
			// First pass: nodes with an edge to node 0 are laid out in columns from the top, one
			// column per distinct first key segment, and node 0 itself is centred on the panel.
			while(it.hasNext()) {
				Map.Entry me = (Map.Entry)it.next();
				Node n = (Node)me.getValue();
				keyOne = (String)me.getKey();
				// The first segment is the text before the first dot, so a field containing a dot
				// splits there.
				mm = keyOne.indexOf(".");
				keyOne = keyOne.substring(0, mm);			
				if (n.intNode != 0) {
					if (fromEdge(n.intNode)) {
						if (!keyOne.equals(keyOneCh)) {
							if (cc == 0) {
								// The first placed node starts the first column at x 0; n.x is the
								// node's centre, so a width of 40 gives n.x = 20.
								y = n.sh + 3;
								n.x = x + n.sw/2;
								n.y = y;
								maxx = n.sw;
								maxy = y;
								keyOneCh = keyOne;
							} else {
								// A new group moves right by the widest node of the previous
								// column plus 3; if it would pass the panel width it wraps to x 0
								// below the lowest node placed so far.
								x =x + maxx + 3;
								keyOneCh = keyOne;
								if ((x + n.sw) > panelWidth) {
									x =  0;
									y0 = maxy;
								}
								y = y0 + n.sh + 3;
								// Example: previous column width 40 and node width 60 give x = 0 +
								// 40 + 3 = 43 and n.x = 43 + 30 = 73.
								n.x = x + n.sw/2;
								n.y = y;
								maxx = n.sw;
								if (y > maxy) maxy = y;
							}
						} else if (keyOne.equals(keyOneCh)) {
							// A node in the same group stacks below the previous one with a
							// 3-pixel gap, and widens the column if it is wider.
							y = y + n.sh + 3;
							n.x = x + n.sw/2;
							n.y = y;
							if (n.sw > maxx) maxx = n.sw;
							if (y > maxy) maxy = y;
						}
						cc++;	
					}
					// Nodes other than node 0 always continue here, whether or not they were
					// placed.
					continue;
				}			    
				if (n.intNode == 0) {
					int xx = (panelWidth / 2);
					int yy = (panelHeight / 2);
					n.x = xx;
					n.y = yy;
				}
			}			
			// Second pass starts at half the panel height, so nodes reached from node 0 go in the
			// lower half with the same column rules.
			x = 0;				y = (panelHeight / 2);
			y0 = y;				maxx = 0;				maxy = 0;
			cc = 0;
			mm = 0;
			keyOneCh = "";		keyOne = "";		
			set = tm.entrySet();
			it = set.iterator();
			while(it.hasNext()) {
				Map.Entry me = (Map.Entry)it.next();
				Node n = (Node)me.getValue();
				keyOne = (String)me.getKey();
				mm = keyOne.indexOf(".");
				keyOne = keyOne.substring(0, mm);
				if (n.intNode != 0) {
					// A node with edges both to and from node 0 is placed in both passes, and this
					// second position is the one kept; nodes with neither edge keep their
					// position.
					if (toEdge(n.intNode)) {
						if (!keyOne.equals(keyOneCh)) {
							if (cc == 0) {
								// The first lower column starts 10 pixels below mid-height instead
								// of one node height below.
								y = y + 10;
								n.x = x + n.sw/2;
								n.y = y;
								maxx = n.sw;
								maxy = y;
								keyOneCh = keyOne;
							} else {
								x =x + maxx + 3;
								keyOneCh = keyOne;
								if ((x + n.sw) > panelWidth) {
									x =  0;
									y0 = maxy;
								}
								y = y0 + n.sh + 3;
								n.x = x + n.sw/2;
								n.y = y;
								maxx = n.sw;
								if (y > maxy) maxy = y;
							}
						} else if (keyOne.equals(keyOneCh)) {
							y = y + n.sh + 3;
							n.x = x + n.sw/2;
							n.y = y;
							if (n.sw > maxx) maxx = n.sw;
							if (y > maxy) maxy = y;
						}
						cc++;									    
					}
				}			
			}			
			// Called only when both passes finish without an exception; any exception skips it,
			// but graph is restarted in every case.
			graph.mH.replaceHistory();
		} catch (Exception e) {}		
		graph.start();
	}	

	// Is there an edge from the root node to intNode
	boolean toEdge(int intNode) {
		// Linear scan of all edges; stops at the first match, returns false when there are no
		// edges.
		boolean b = false;
	    for (int i = 0; i < graph.panel.nedges; i++)  {
	    	Edge e = (Edge)(graph.panel.vedge.get(i));
			if ((e.to == intNode) && (e.from == 0)) {
				b = true;
				break;
			}			
	    }
		return (b);
	}	

	// Is there an edge from intNode to the root node
	boolean fromEdge(int intNode) {
		boolean b = false;		
	    for (int i = 0; i < graph.panel.nedges; i++)  {
	    	Edge e = (Edge)(graph.panel.vedge.get(i));
			// Mirror of toEdge with from and to swapped; orderObjSet uses it to choose nodes for
			// the upper half.
			if ((e.from == intNode) && (e.to == 0)) {
				b = true;
				break;
			}			
	    }
		return(b);
	}	
	
	// Open history SQL file
	void open_hist() {
		// The third argument is 1 here and -1 in edit_file; it is the only thing that differs
		// between the two calls.
		new InfObjEdit(graph, null, 1);	
	}	
	
	// Edit file 
	void edit_file() {
		new InfObjEdit(graph, null, -1);	
	}	
	
	// Dialog about
	void about() {
	    // The dialog is built and enabled; nothing else is done with it here.
	    AuthorDlg ad = new AuthorDlg(graph);
	    ad.setEnabled(true);	
	}	
	
	// Send EMail
	void send_mail() {
		new SendMail(graph,null);
	}	
	
	// View WEB-page
	void view_web() {
		try {
			// The page address comes from graph.dat.home_url_page; a failure to open it is shown
			// as a message.
			new HtmlViewerDRE(graph.dat.home_url_page);
		} catch (Exception ex) {
			graph.mm.mess(ex.getMessage());
		}    
	}	
	
	// run Prolog search minimum path  
	void prolog_min() {
		try {
			// The string "ulmin." is passed to fPathPL for the minimum search and "ul." in
			// prolog_all for the search over all paths.
			new fPathPL(graph, "ulmin.");
		} catch (Exception ex) {
			graph.mm.mess(ex.getMessage());
		}	    
	}	
	
	// run Prolog search all path 
	void prolog_all() {
		try {
			new fPathPL(graph, "ul.");
		} catch (Exception ex) {
			graph.mm.mess(ex.getMessage());
		}	    
	}	
	
	// print diagram
	void print_current()  {
	    try {			
			graph.sCursor("W");
			graph.stop();
	  		boolean pDialogState = true;  			
  			// graph.panel is the Printable; printDialog returns false when the user cancels, and
  			// then nothing is printed.
  			PrinterJob printJob = PrinterJob.getPrinterJob();
  			printJob.setPrintable(graph.panel);
  			pDialogState = printJob.printDialog();
  			if (pDialogState) printJob.print();			
			// graph is restarted and the cursor reset on success and in both catch paths.
			graph.start();
			graph.sCursor("D");
	  	} catch (AccessControlException ace) {
			graph.start();
			graph.sCursor("D");
	  		String errmsg = "access control exception; to allow access to printer, run policytool and set\n"+
	    			"permission for \"queuePrintJob\" in RuntimePermission.";
	  		JOptionPane.showMessageDialog(this, errmsg, "Printer Access Error", JOptionPane.ERROR_MESSAGE);
	  	} catch (Exception ex) {
			graph.start();
			graph.sCursor("D");
	  		graph.mm.mess("Exception print_current(): " + ex.toString());
	    }
	}
	
	// Checked all objects
	void check_all() {
		try {
			graph.sCursor("W");
			graph.stop();
			// Checking a node sets its fixed flag; bInvert false means every node gets the bCheck
			// value.
			setAllCheck(true, false);
			graph.start();
			graph.sCursor("D");
		} catch (Exception ex) {
			graph.mm.mess(ex.getMessage());
		}		
	}
	
	// unChecked all objects
	void uncheck_all() {
		try {
			graph.sCursor("W");
			graph.stop();
			setAllCheck(false, false);
			graph.start();
			graph.sCursor("D");
		} catch (Exception ex) {
			graph.mm.mess(ex.getMessage());
		}		
	}
	
	// Invert checked all objects
	void invcheck_all() {
		try {
			graph.sCursor("W");
			graph.stop();
			// With bInvert true the bCheck argument is ignored and each node's fixed flag is
			// flipped.
			setAllCheck(false, true);
			graph.start();
			graph.sCursor("D");
		} catch (Exception ex) {
			graph.mm.mess(ex.getMessage());
		}		
	}	
	
	// Delete checked objects
	void check_del() {
		try {
			graph.sCursor("W");
			graph.stop();
			// The last argument chooses which nodes delObjDgr removes: true here for checked,
			// false in uncheck_del for unchecked.
			graph.mH.delObjDgr(null, null, null, true);
			graph.start();
			graph.sCursor("D");
		} catch (Exception ex) {
			graph.mm.mess(ex.getMessage());
		}		
	}
	
	// Delete unChecked objects
	void uncheck_del() {
		try {
			graph.sCursor("W");
			graph.stop();
			graph.mH.delObjDgr(null, null, null, false);
			graph.start();
			graph.sCursor("D");
		} catch (Exception ex) {
			graph.mm.mess(ex.getMessage());
		}		
	}
	
	// set checked objects
	void setAllCheck(boolean bCheck, boolean bInvert) {
		// Walks the first nnodes entries of graph.panel.vnode; with no nodes nothing changes.
		for (int i = 0; i < graph.panel.nnodes; i++) {
			Node node = (Node)(graph.panel.vnode.get(i));
			if (!bInvert) {
				node.fixed = bCheck;
			} else if (bInvert) {
				if (node.fixed) node.fixed = false;
				else node.fixed = true;
			}
		}
	}	

	// get Oracle environment resources
	void oracle_env() {
		// The text built by getEnvP is shown through graph.mm as a message.
		graph.mm.mess(new getEnvP(graph).getOraEnv());
	}
	
	// get Java environment resources
	void java_env() {
		graph.mm.mess(new getEnvP(graph).getJavaEnv());
	}
	
	/**
	 * The superclass call comes first so normal window handling still runs; closing then only
	 * hides the frame through onSleep.
	 */
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);	
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			onSleep();
		}
	}

}
