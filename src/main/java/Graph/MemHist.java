/*
 * Keeps a numbered history of graph snapshots in graph.vPanel under keys "k0", "k1" and so on, and
 * deletes nodes from the live panel. storeHistory copies the panel's node and edge vectors into a
 * new coreGraphPanel and adds a combo box entry for it. It then files the copy under the current
 * ivPanel and increments that number. replaceHistory overwrites the snapshot whose number the
 * panel holds, and restoreHistory copies a snapshot back into the panel. delObjV removes matching
 * nodes with their edges and renumbers what remains, then writes the result back through
 * replaceHistory.
 */
package Graph;

import java.awt.Panel;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

public class MemHist extends Panel {

  // основая панель графа
  GraphPanel panel;
  // граф
  Graph_2 graph;
  // c/h панель
  ctrlGraphPanel ctrlGPanel;

    //------------------------------------------------------------------------------------------------------------------------
    public MemHist(GraphPanel panel, ctrlGraphPanel ctrlGPanel,Graph_2 graph) {
        this.panel = panel;
        this.graph = graph;
        this.ctrlGPanel = ctrlGPanel;
    }//MemHist - constructor

//-------------------------------------------------------------------------------------------
  void storeHistory(){
try{

      // The snapshot gets new vectors, but they hold the same Node and Edge objects as the panel,
      // so later changes to those objects show in the snapshot too.
      coreGraphPanel cPanel =new coreGraphPanel();
      cPanel.nedges = panel.nedges;
      cPanel.nnodes = panel.nnodes;
      cPanel.vedge =new Vector(panel.vedge.size());
            Iterator ivedge =panel.vedge.iterator();
            while (ivedge.hasNext())
                cPanel.vedge.addElement(ivedge.next());

      cPanel.vnode =new Vector(panel.vnode.size());
            Iterator ivnode=panel.vnode.iterator();
            while (ivnode.hasNext())
               cPanel.vnode.addElement(ivnode.next());

      // The combo box label is the snapshot number, a dot and graph.fD.fOwnObject, for example
      // "3.X" when ivPanel is 3.
      ctrlGPanel.cb_gotodgr.addItem( String.valueOf(graph.ivPanel).concat( "." ).concat( String.valueOf(graph.fD.fOwnObject) ));

      ctrlGPanel.cb_gotodgrB=false;
      // The entry just added is the last one, so with 4 items nCount is 3.
      int nCount = ctrlGPanel.cb_gotodgr.getItemCount()-1;
      ctrlGPanel.cb_gotodgr.select(nCount);
      ctrlGPanel.cb_gotodgrB=true;

      // The panel records the number its snapshot is filed under, so that replaceHistory can find
      // that snapshot later.
      panel.ivPanel =graph.ivPanel;
      cPanel.ivPanel = graph.ivPanel;

      // store panel
      graph.vPanel.put( "k".concat(String.valueOf( graph.ivPanel )), cPanel);
      // Storing the very first snapshot, number 0, also calls ctrlGPanel.Reset.
      if (graph.ivPanel==0) ctrlGPanel.Reset();

      // increment panel number
      graph.ivPanel++;
}catch(Exception ex){ex.printStackTrace();}
  }//storeHistory
  //-------------------------------------------------------------------------------------------
  void replaceHistory(){
        // Looks up the snapshot filed under the panel's own number; if there is none, nothing is
        // written.
        Object obj = graph.vPanel.get( "k".concat(String.valueOf( panel.ivPanel )) );
      if (obj!= null) {
try{
        coreGraphPanel cPanel = (coreGraphPanel)obj;
        cPanel.nedges = panel.nedges;
        cPanel.nnodes = panel.nnodes;
        cPanel.vedge =new Vector(panel.vedge.size());
                Iterator ivedge =panel.vedge.iterator();
                while (ivedge.hasNext())
                    cPanel.vedge.addElement(ivedge.next());

        cPanel.vnode =new Vector(panel.vnode.size());
                Iterator ivnode=panel.vnode.iterator();
                while (ivnode.hasNext())
                    cPanel.vnode.addElement(ivnode.next());

        cPanel.ivPanel = panel.ivPanel ;

        // store panel

        String pKey="k".concat(String.valueOf( panel.ivPanel ));

        // The same key is removed and then put again with the refreshed snapshot.
        graph.vPanel.remove( pKey );
        graph.vPanel.put( pKey, cPanel);

}catch(Exception ex){ex.printStackTrace();}
    }//if obj!= null
  }//replaceHistory
  //-------------------------------------------------------------------------------------------
  void restoreHistory(int n){
try{

      // n is a number handed out by storeHistory; an unknown number leaves the panel untouched.
      Object obj = graph.vPanel.get("k".concat(String.valueOf(n)) );
      if (obj!= null) {
        coreGraphPanel cPanel = (coreGraphPanel)obj;
        // The panel is reset with iniEdge before its counts and vectors are overwritten from the
        // snapshot.
        panel.iniEdge();
        panel.nedges = cPanel.nedges;
        panel.nnodes= cPanel.nnodes;
        // vector edges
        panel.vedge =new Vector(cPanel.vedge.size());
                Iterator ivedge =cPanel.vedge.iterator();
                while (ivedge.hasNext())
                    panel.vedge.addElement(ivedge.next() );
        // vector nodes
        panel.vnode =new Vector(cPanel.vnode.size());
                Iterator ivnode=cPanel.vnode.iterator();
                while (ivnode.hasNext())
                    panel.vnode.addElement(ivnode.next() );

            // The panel takes the snapshot's number, so a later replaceHistory writes back into
            // this snapshot.
            panel.ivPanel = cPanel.ivPanel;

        }
}catch(Exception ex){ex.printStackTrace();}
  }//restoreHistory
  //-------------------------------------------------------------------------------------------
  // УДАЛЕНИЕ узла и относящихся к нему связей
  void delObjV(Node node, String sType, String sOwner,boolean isCheck){
    // st collects the edges to remove, and vintNode holds the matched node indices as strings.
    Stack st = new Stack();
    Stack vintNode = new Stack();

    int nvintNode=0;

    int intNode=0;
    try {
            // find the nodes which must be deleted

            for( int i = 0; i < panel.nnodes; i++ ) {
                Node n =(Node)(panel.vnode.get(i));

                // Matching order: if sType is given it matches titl; otherwise, if sOwner is
                // given, it matches own. If node, sType and sOwner are all null, it matches nodes
                // whose fixed flag equals isCheck. Otherwise it matches the given node itself and
                // stops at the first hit.
                if (sType!=null){
                    if (n.titl.equals(sType)){
                                    vintNode.push(String.valueOf(i));
                                    nvintNode++;
                    }//if (n.titl.eq...

                }else if (sOwner!=null){
                    if(n.own.equals(sOwner)){
                                    vintNode.push(String.valueOf(i));
                                    nvintNode++;
                    }//if(n.own.eq...

                }else if (node==null&&sType==null&&sOwner==null){

                    if (n.fixed==isCheck){
                                    vintNode.push(String.valueOf(i));
                                    nvintNode++;
                    }//if (n.fixed==isCheck)

                }else if ((node!=null)&&(n.equals(node))){
                                    vintNode.push(String.valueOf(i));
                                    nvintNode++;
                                    break;
                }
            }//for( int i = 0; i < nnodes; i++ )

            // Indices were pushed in ascending order, so they pop largest first. Removing a higher
            // index never shifts a lower one still waiting: with nodes 2 and 5 matched, 5 goes
            // first and node 2 is still at index 2.
            if (nvintNode>0) {
                for (int n =0;n<nvintNode;n++) {
                   intNode = (new Integer((String)vintNode.pop())).intValue();

                   int j=0;

                   // Every edge that starts or ends at the node being removed is gathered, and the
                   // j edges found are removed below, with nedges decremented for each.
                   for( int i = 0;i<panel.nedges; i++ ) {
                          Edge e = (Edge)(panel.vedge.get(i));
                          if (e.to==intNode||e.from==intNode) {
                             st.push(e);
                             j++;
                          }
                    }

                   for( int i = 0;i<j; i++ ) {
                           Edge e = (Edge)st.pop();
                           panel.vedge.removeElement(e);
                           panel.nedges--;
                   }

                  panel.vnode.removeElementAt( intNode);
                  panel.nnodes--;

                  // обработать узлы ( intNode )
                  Node n1;
                  // Node numbers above the removed index drop by one: after removing node 2,
                  // intNode 4 becomes 3.
                  for ( int i = 0; i<panel.nnodes ; i++ ){
                     n1 = (Node)(panel.vnode.get(i));
                     if (n1.intNode>intNode) n1.intNode--;
                  }
                  // обработать связи ( to & from )
                  for ( int i = 0; i<panel.nedges ; i++ ){
                     // Edge ends are shifted the same way: with node 2 removed, an edge from 4 to
                     // 6 becomes an edge from 3 to 5.
                     Edge e=(Edge)(panel.vedge.get(i));
                     if (e.to>intNode ) e.to--;
                     if (e.from>intNode ) e.from--;
                  }
                }//for (int n =0;n<nvintNode;n++)
                // вектор к минимуму
               panel.vnode.setSize(panel.nnodes);
               // The pruned panel is written back into the snapshot that holds the panel's current
               // number.
               replaceHistory();
            }// if (nvintNode>0)

    } catch(Exception ex) {graph.mm.mess("Exception MemHist.delObjV()," + ex.toString());}
  } //delObjV
  //-------------------------------------------------------------------------------------------
    void delObjDgr(Node node, String sType, String sOwner,boolean isCheck){
            // graph.stop runs before the deletion and graph.start after it. delObjV catches its
            // own exceptions, so start is still reached.
            try {
                    graph.stop();

                    delObjV( node,  sType,  sOwner, isCheck);

                    graph.start();
            } catch(Exception ex) {graph.mm.mess("Exception MemHist.delObjDgr()," + ex.toString());}
    }//delObjDgr(Node node, String sType, String sOwner,boolean isCheck)
  //-------------------------------------------------------------------------------------------
  void delDgr( int ivPanel ){

    // Clears the panel through iniEdge and drops the snapshot filed under ivPanel; the combo box
    // entry added by storeHistory is left in place.
    try {
        graph.stop();

        panel.iniEdge();
        // это удаляет объект хеш
        graph.vPanel.remove( "k".concat(String.valueOf( ivPanel ) ));
        graph.start();
    } catch(Exception ex) {graph.mm.mess("Exception MemHis.delDgr() -> " + ex.getMessage());}

  }//delDgr
  //-------------------------------------------------------------------------------------------
  void tts(String s){
        // Prints the string to standard output.
        System.out.println(s);
  }//tts
 //-------------------------------------------------------------------------------------------


}//mem history
