/*
 * Finds and highlights paths between the two fixed nodes of a graph panel using a tuProlog agent.
 * The constructor checks the selection, writes every edge into a Prolog list, loads the rule file
 * and spawns the agent. A background thread then polls the temporary file named by the rules: it
 * marks new path nodes in hM and paints edges whose two ends are marked. When that file yields
 * hlt(_), or the message window's bSleep flag is set, finalSearch stops the agent, recolors from
 * the p(X) answers and shuts everything down.
 */
package Graph;

import alice.tuprolog.Agent;
import alice.tuprolog.Prolog;
import alice.tuprolog.SolveInfo;
import alice.tuprolog.Struct;
import alice.tuprolog.Substitution;
import alice.tuprolog.Term;
import alice.tuprolog.Theory;

import java.applet.Applet;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;

public class fPathPL extends Applet implements Runnable {

	Graph_2 	graph;
	Thread 		pThread;
    /**
     * Keeps the polling loop in run going; finalSearch and wClose clear it to end the thread.
     */
    boolean		bSleep = true;
	boolean 	active = true;
	/**
	 * The constructor opens this name relative to the working directory, while main_search_0
	 * prefixes it with graph.cPath.
	 */
	String		sFilePL = "DynamicReverseEngine_getPaths.pl";
	String		sEdge = null;
	String		sFile = null;
	String		sFlag = null;
	int			nNode1 = 0;
	int 		nNode2 = 0;
	Agent 		agentEngine = null;
	Prolog 		engine0 = new Prolog();
	SolveInfo 	infoPL = null, infoPL1 = null;
	Substitution subPL = null;
	Struct 		structPL = null;
	/**
	 * Keys are "k" plus a node number for nodes on a found path; edgeChecked colors an edge only
	 * when both of its ends are here.
	 */
	HashMap 	hM = new HashMap();
	/**
	 * Text forms of path lists already handled, so control_term processes each list once.
	 */
	HashMap 	hMS = new HashMap();
	
	public fPathPL(Graph_2 ct, String sFlag) {

		int		n = 0;

		this.sFlag = sFlag;
		
		try {

			this.graph = ct;
			// Exactly two fixed nodes are needed; getIntNode stores their numbers in nNode1 and
			// nNode2 as the search endpoints.
			n = getIntNode();
			if (n != 2) {
				graph.mm.mess("Please! Check only two(2) objects for search paths");
				return;
			}
			else {
				graph.messt.setMsg("Search..");
			}

			hM.clear();
			hMS.clear();
			getAllEdge();
			// engine0 needs the rules loaded before getFilePLTmp can query tmp_pl for the
			// temporary file name.
			try (FileInputStream in = new FileInputStream(sFilePL)) { engine0.setTheory(new Theory(in)); }
			getFilePLTmp();
			edgeUnChecked();
			searchPL();

		} catch (Exception ex) {
			graph.messt.setMsg("");
			graph.mm.mess("Exception search: " + ex.toString());
		}
	}

	void edgeUnChecked() {

		Edge	e = null;

		for (int i = 0; i < graph.panel.nedges;i++) {
			e = (Edge)graph.panel.vedge.get(i);
			e.setColor = graph.panel.panellinecolor;
		}
	}

	int getIntNode() {
		Node	n = null;
		int		num = 0;
		for (int i = 0; i < graph.panel.nnodes;i++) {
			n = (Node)graph.panel.vnode.get(i);
			if (n.fixed) {
				// The first two fixed nodes in panel order become the endpoints; any further ones
				// are only counted.
				if (num == 0) nNode1 = n.intNode;
				if (num == 1) nNode2 = n.intNode;
				num++;
			}
		}
		return num;
	}

	void getAllEdge() {

		Edge	e = null;

		sEdge = "[";
		for (int i = 0; i < graph.panel.nedges;i++) {
			e = (Edge)graph.panel.vedge.get(i);
			// Each edge is written as edge(to,from), so edges 1->2 and 2->3 give
			// [edge(2,1),edge(3,2)] once the trailing comma is cut.
			sEdge = sEdge + "edge("+e.to+","+e.from+"),";
		}
		sEdge = sEdge.substring(0,sEdge.length()-1);
		sEdge = sEdge + "]";
	}

	void getFilePLTmp() {
		try {
			infoPL = engine0.solve("tmp_pl(File).");
			sFile = getTermValPL("File");
			// The file is deleted here, before the agent is spawned, and again in wClose.
			del_tmp_file();
		} catch (Exception ex) { }
	}

	void del_tmp_file() {
		File	fL = new File(sFile);
		fL.delete();
	}

	String getTermValPL(String pKey)	{
		try {
			String sN=null;
			Substitution subPL = new Substitution(infoPL);
			sN  = subPL.get(pKey).getTerm().toString();
			// Drops the first and last characters of the bound term's text, so a quoted atom
			// 'x.tmp' becomes x.tmp.
			sN = sN.substring(1,sN.length()-1);
			return sN;
		}	catch (Exception ex) {
			return null; 
		}
	}

	void nodeChecked() {
		try {
			try (FileInputStream in = new FileInputStream(sFile)) { engine0.addTheory(new Theory(in)); }
			// The goal passed in as sFlag runs first; each solution of p(X) then names a node to
			// mark, until no alternatives remain.
			infoPL = engine0.solve(sFlag);
			infoPL = engine0.solve("p(X).");
			while(infoPL.isSuccess()) {
				subPL = new Substitution(infoPL);
				String sN = new Substitution(infoPL).get("X").toString();
				nodeChecked1(Integer.parseInt(sN));
				if(!engine0.hasOpenAlternatives()) break;
				infoPL=engine0.solveNext();
			}
		} catch (Exception ex) { }

	}

	void nodeChecked1(int intN) {

		Node	n = null;

		for (int i = 0; i < graph.panel.nnodes;i++) {
			n = (Node)graph.panel.vnode.get(i);
			if (n.intNode == intN) {
				// Marking the node fixed and recording it in hM lets edgeChecked highlight the
				// edges between final nodes.
				n.fixed = true;
				hM.put("k"+n.intNode,"key");
				break;
			}
		}
	}

	void edgeChecked() {

		Edge	e = null;

		for (int i = 0; i < graph.panel.nedges;i++) {
			e = (Edge)graph.panel.vedge.get(i);
			if (hM.containsKey("k"+e.to) && hM.containsKey("k"+e.from)) {
				e.setColor = "#fefe00";
			}
		}
	}

	synchronized void control_term() {

		try {
			// A fresh engine on each poll reads the file's current contents without touching
			// engine0.
			Prolog engine = new Prolog();
			try (FileInputStream in = new FileInputStream(sFile)) { engine.addTheory(new Theory(in)); }
			infoPL = engine.solve("t(L,_).");
			Term 	tM = null;
			Struct	tList = null;
			String 	sNext = "", sKey = "", sList = "";
			Iterator	itList = null;
			while(infoPL.isSuccess()) {
				tM = new Substitution(infoPL).get("L").getTerm();
				tList = (Struct)tM; sList = tM.toString();
				// Each node list from t(L,_) is handled once; every node new to hM triggers a
				// recolor and repaint.
				if (!hMS.containsKey(sList)) {
					hMS.put(sList, "key");
					graph.messt.setMsg("Search.. "+sList);
					itList = tList.listIterator();
					while(itList.hasNext()) {
						sNext = itList.next()+""; sKey = "k"+sNext;
						if (!hM.containsKey(sKey)) {
							hM.put(sKey, "key");
							edgeChecked(); graph.p_update();
						}
					}
				}
				if(!engine.hasOpenAlternatives()) break;
				infoPL=engine.solveNext();
			}
			try {
				// A hlt fact in the file triggers finalSearch.
				infoPL1 = engine.solve("hlt(_).");
				if (infoPL1.isSuccess()) finalSearch();
			} catch (Exception ex1) { }
		} catch (Exception ex) {
			System.out.println("control_term(): " + ex.toString());
		}
	}

	void finalSearch() {

		deleteAgentThread(0);
		graph.messt.setMsg("Final search..");
		bSleep = false;
		// Resets the path set so that only nodes from p(X) are highlighted in the final coloring.
		hM = new HashMap();
		edgeUnChecked();
		nodeChecked();
		edgeChecked();
		graph.p_update();
		graph.messt.setMsg("");
		wClose();
	}

	void main_search_0() {

		try {
			String 	s = "path0("+nNode1+","+nNode2+","+sEdge+").";
			// The agent runs path0 with start node, end node and edge list on the rule file under
			// graph.cPath.
			try (FileInputStream in = new FileInputStream(graph.cPath+sFilePL)) { agentEngine = new Agent(in, s); }
			agentEngine.spawn();
		} catch (Exception ex) {
			System.out.println("Exception main_search().. "+ ex.toString());
		}
	}
	
	void searchPL() {

		try {
			main_search_0();
			startThread();
		} catch (Exception ex) {
			System.out.println("Exception searchPL().. "+ ex.toString());
		}
	}

	void startThread() {
		try {
			long t = System.currentTimeMillis();
			this.pThread = new Thread(this, "D"+t);
			pThread.start();
		} catch (Exception ex) { }
	}
	
	public void run() {

		int			n = 0;

		try {
			// control_term is called back to back with no pause; the lock on this keeps it apart
			// from finalSearch.
			while(bSleep) {
				synchronized (this) {
					try {
						if(graph.messt.bSleep) {
							finalSearch();
							// finalSearch clears bSleep, so continue ends the loop.
							continue;
						}
						control_term();
					} catch (Exception ex) { }
				}
			}
		} catch (Exception ex) { }
	}

	void deleteAgentThread(int n) {
		try {
			if (n==0) {
				// An n of 0 stops the agent thread; any other value ends and halts engine0's
				// solving.
				agentEngine.stopThread();
				agentEngine.threadAgent.destroy();
				agentEngine = null;
				System.gc();
			} else {
				engine0.solveEnd();
				engine0.solveHalt();
			}
		} catch (Exception ex) { }
	}

	void wClose() {
		this.stop();
		this.bSleep = false;
		this.pThread = null;
		del_tmp_file();
		this.destroy();
	}
}
