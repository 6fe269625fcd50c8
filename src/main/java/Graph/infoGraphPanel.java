/*
 * Shows a one-line, read-only short comment for a graph node, stretched to the panel width when
 * the panel is resized. The comment is produced by solving a Prolog goal for an SQL text, running
 * that SQL through graph.cOra.execSql and reading the first column of the first row. The result is
 * cached in node.sComment; a failure caches "_" instead.
 */
package Graph;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.sql.ResultSet;

public class infoGraphPanel extends Panel{
Graph_2 graph;
GraphPanel panel;
TextField tf=new TextField();
XYLayout xyl= new XYLayout();
int wGraph=0;

/**
 * infoGraphPanel constructor 
 * In this panel short comment given
 */
public infoGraphPanel(GraphPanel panel,Graph_2 g,int w) {
		
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		graph=g;
		this.panel=panel;
		wGraph=w;

		setLayout(xyl);

		addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e)
				{  panel_componentResized(e);}
		});

		tf.setBackground(Color.lightGray);
		tf.setEditable(false);
		add(tf,new XYConstraints(0,0,w,18));

}

void panel_componentResized(ComponentEvent e) {
		tf.setSize(getWidth(),18);
		tf.repaint();
}

void getShortComment(Node node) {
	String s=null;
	String sql=null;
	
	ResultSet rset=null;
	try{ 
	 if(node.sComment==null){  

	   if(!node.flagPMD.equals("Column")){  
		   // Column nodes take their owner and table label from the parent node; all other nodes
		   // use their own title and label.
		   graph.dat.infoPL = graph.dat.engine.solve("shortShowCom('"+quoteAtom(node.titl)+"','''"+quoteSqlText(node.lbl)+"''',SQL).");
		   sql=graph.dat.getTermValPL("SQL");		// short comment
	   }
	   else if(node.flagPMD.equals("Column")){
		   Node nodePar=graph.fD.findNodePar(node.intNode);
		   graph.dat.infoPL = graph.dat.engine.solve("shortShowComCol('''"+quoteSqlText(nodePar.own)+"''','''"+quoteSqlText(nodePar.lbl)+"''','''"+quoteSqlText(node.lbl)+"''',SQL).");
		   sql=graph.dat.getTermValPL("SQL");		// short comment Column
	   }
				 
	   rset=graph.cOra.execSql(sql);
	   rset.next();
	   s=rset.getString(1);
	   rset.close();
				
	   node.sComment=s;
	 }		
	 else if (node.sComment!=null) s=node.sComment;
				
	 tf.setText(s);		  
	 tf.repaint();
    } 	 
    catch(Exception e){node.sComment="_"; try{rset.close();}catch(Exception ex){}} 
	
}

// text placed inside a quoted Prolog atom
private static String quoteAtom(Object o) {
	return String.valueOf(o).replace("'", "''");
}

// text placed inside an SQL string literal that is itself inside a quoted Prolog atom
private static String quoteSqlText(Object o) {
	// For example, O'Hara becomes O''''Hara: inside the quoted Prolog atom this reads as O''Hara,
	// which the SQL literal in turn reads as O'Hara.
	return String.valueOf(o).replace("'", "''''");
}



}
