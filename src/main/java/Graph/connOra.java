/*
 * Holds the Oracle connection for Graph_2 and the connect and disconnect buttons that open and
 * close it. Connecting takes user, password and URL from graph.getSObj's connection row. It opens
 * a JDBC Connection with one shared Statement and a dbSwing Database with the same credentials,
 * then reloads the object lists and shows the panels. After a successful connect, the connection
 * table is written to a Prolog file as connect facts, which loadConnTable later reads back through
 * the tuProlog engine. execSql runs each query on the shared Statement and appends the SQL and its
 * time to sSql.
 */
package Graph;

import alice.tuprolog.Prolog;
import alice.tuprolog.SolveInfo;
import alice.tuprolog.Struct;
import alice.tuprolog.Substitution;
import alice.tuprolog.Theory;

import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import oracle.jdbc.driver.OracleDriver;

public class connOra{

  Graph_2 graph;

	/**JDBC. */
	Connection conn = null;
	/**
	 * All execSql calls share this Statement; under JDBC, running a new query on it closes the
	 * ResultSet of the previous one.
	 */
	Statement stmt = null;
	ResultSet rset = null;

	/**dbSwing. */
	Database db = new Database();

	OracleDriver ojdbOra = null;

	String sSql = "";  // log of executed sql with timings

	JButton buttonConnect, buttonDisConnect;

	/**
	 * True from a successful connect until a successful disconnect; each button handler checks it
	 * first.
	 */
	boolean connOra = false;

	/**
	 * A relative path, resolved against the working directory of the process.
	 */
	String sConnPL = "DynamicReverseEngine_connect.pl";

	Prolog engine = new Prolog();
	SolveInfo infoPL = null;
	Substitution subPL = null;
	Struct structPL = null;


  /**
   * The driver is registered before anything else; the disconnect button starts disabled until a
   * connect succeeds.
   */
  public connOra(Graph_2 graph) {
    this.graph = graph;
    registDriver();

    buttonConnect = new JButton();
    final String cPath = graph.cPath;
    buttonConnect.setIcon(new ImageIcon(cPath+"images/connect.gif"));
    buttonConnect.setToolTipText("Connect with Oracle Server");
    buttonConnect.setBackground(Color.gray);
    buttonConnect.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonConnect_actionPerformed(e);
      }
    });

    buttonDisConnect = new JButton();
    buttonDisConnect.setIcon(new ImageIcon(cPath+"images/disconnect.gif"));
    buttonDisConnect.setToolTipText("Disconnect with Oracle Server");
    buttonDisConnect.setBackground(Color.gray);
    buttonDisConnect.setEnabled(false);
    buttonDisConnect.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonDisConnect_actionPerformed(e);
      }
    });

	}

	/**
	 * If the driver cannot be created or registered, the message is printed and the process exits.
	 */
	private void registDriver(){
		try {
			ojdbOra = new oracle.jdbc.driver.OracleDriver();
			DriverManager.registerDriver(ojdbOra);
		}catch(Exception ex){
			System.out.println("Exception new oracle.jdbc.driver.OracleDriver(): "+ex.toString());
			System.exit(0);
		}
	}

	/**
	 * Closes any earlier connection first; on the first connect closeConn fails on the null
	 * statement, returns false, and the result is ignored. Returns false when no row is chosen or
	 * the driver refuses the login. The user is upper-cased and the URL lower-cased, so "scott" is
	 * sent as "SCOTT".
	 */
	private boolean connOracle(){
    boolean rd = true;
		closeConn();
		try{
      String[] s = graph.getSObj.getConnRow();
      if(s == null)
        return false;
      graph.currUser = s[0].toUpperCase();
      graph.user = graph.currUser;
      String passw = s[1];
      graph.currUrl = s[2].toLowerCase();
    	if(rd){
  			try{
  				conn = DriverManager.getConnection(graph.currUrl,graph.currUser,passw);
  			}catch(Exception e1){
          graph.messt.setMsg("");
          graph.msg("Exception DriverManager.getConnection(): "+e1.toString()+" ,user "+graph.currUser+" ,url "+graph.currUrl);
  			  rd = false;
           return false;
  			}
      	if(rd){
  				// The dbSwing Database opens its own connection from the same URL, user and
  				// password.
  				ConnectionDescriptor cd = new ConnectionDescriptor(graph.currUrl, graph.currUser, passw);
  				db.setConnection(cd);
  				stmt = conn.createStatement();
          graph.bStart = false;
          graph.getSObj.setSqlObject(graph.currUser);
          graph.getSObj.reQuery();

          graph.showAllCPanel(true);

    		}
  		}
      return true;

    }catch(Exception e){
      graph.messt.setMsg("");
      graph.msg("Connect failure: "+e.toString());
    	return false;
    }
	}

	/**
	 * Needs a successful connect, since stmt is set only there. The time covers executeQuery only,
	 * not fetching the rows.
	 */
	public ResultSet execSql(String sql) throws Exception{
		ResultSet rs = null;
		long t = System.currentTimeMillis();
		rs = stmt.executeQuery(sql);  
		sSql += "\n--\n "+sql+"\n  ("+(System.currentTimeMillis()-t)+"msecs)";
		return rs;
	}

	void buttonConnect_actionPerformed(ActionEvent e){
    try{
    	if(!connOra){
        graph.messt.setMsg("Connect..");
        if(connOracle()){
          graph.mm.mess(new getEnvP(graph).getOraEnv());
      		connOra = true;
      		buttonConnect.setEnabled(false);
      		buttonDisConnect.setEnabled(true);
          // The connection table is saved only after a successful connect, and then disabled so it
          // cannot be edited while connected.
          setConnParams();
          graph.getSObj.jdbTableConn.setEnabled(false);
      	}
        graph.messt.setMsg("");
    	}
    }catch(Exception ex){
      graph.messt.setMsg("");
      graph.msg("Exception Connect: "+ex.toString());
    }
	}

	void buttonDisConnect_actionPerformed(ActionEvent e){
    try{
    	if(connOra){
    		// While the diagram has nodes, disconnect only shows a message and nothing changes.
    		if(checkOpenDiagram()){
          graph.messt.setMsg("Disconnect..");
    			// If closing fails, the flag, buttons and table stay as they are while connected.
    			if(closeConn()){
    				graph.showAllCPanel(false);
    				graph.treeM.close_all();   // Close model tree
    				connOra = false;
    				buttonConnect.setEnabled(true);
    				buttonDisConnect.setEnabled(false);
            graph.getSObj.jdbTableConn.setEnabled(true); 
    			}
          graph.messt.setMsg("");
    		}
    	}
    }catch(Exception ex){
      graph.messt.setMsg("");
      graph.msg("Exception Disconnect: "+ex.toString());
    }
	}

	boolean checkOpenDiagram(){
		if((graph.panel.nnodes > 0)){
      graph.mm.mess("It is necessary previously to close the diagram..");
    	return false;
		}
		return true;
	}

	/**
	 * Closes in order; the first failure skips the remaining closes and returns false.
	 */
	public boolean closeConn(){
		try{
  		if(rset != null) rset.close();
  		stmt.close();
  		conn.close();
  		db.closeConnection();
      return true;
    }catch(Exception ex){
      return false;
    }
	}

	/**
	 * Takes the first argument of the Struct bound to pKey in subPL and drops its first and last
	 * characters, so 'abc' becomes abc; any error gives null.
	 */
	String getStructValPL(String pKey){
		try{
			structPL = (Struct)subPL.get(pKey);
			String s = structPL.getArg(0).toString();
			s = s.substring(1,s.length()-1);
			return s;
		}catch(Exception ex){
			return null;
		}
	}

	/**
	 * Like getStructValPL, but reads the term bound to pKey in the current solution infoPL.
	 */
	String getTermValPL(String pKey){
		try{
			String s = new Substitution(infoPL).get(pKey).getTerm().toString();
			s = s.substring(1,s.length()-1);
			return s;
		}catch(Exception ex){
			return null;
		}
	}

	/**
	 * Strips at most one leading and one trailing quote, and only when the string is longer than
	 * one character: "'x'" gives "x", while "'" stays unchanged.
	 */
	String getStrPL(String s){
		int n = s.length();
		try{
			if(n > 1){
				if(s.startsWith("'")) s = s.substring(1,s.length());
				if(s.endsWith("'")) s = s.substring(0,s.length()-1);
			}
			return s;
		}catch(Exception ex){
			graph.mm.mess("Exception getStrPL(): "+ex.toString());
			return null;
		}
	}

	boolean loadConnPL(){
    try{
      // Each call replaces the engine's theory with the file's current contents.
      try(FileInputStream in = new FileInputStream(sConnPL)){ engine.setTheory(new Theory(in)); }
      return true;
    }catch(Exception ex){
      graph.messt.setMsg("");
      graph.msg("Exception loadConnPL(): "+sConnPL+" : "+ex.toString());
      return false;
    }
  }

	/**
	 * Writes solution n into row n of sData, so the caller's array needs a row for each connect
	 * fact, or the exception path returns null. It also returns null when the file cannot be
	 * loaded, and returns sData unchanged when no fact matches.
	 */
	Object[][] loadConnTable(Object[][] sData){
		if(loadConnPL()){
      	try{
			  infoPL = engine.solve("connect(user(User),passw(Passw),url(Url)).");
			  int n = 0;
      	while(infoPL.isSuccess()){
				  subPL = new Substitution(infoPL);
			      sData[n][0] = getStrPL(subPL.get("User").getTerm().toString());
			      sData[n][1] = getStrPL(subPL.get("Passw").getTerm().toString());
			      sData[n][2] = getStrPL(subPL.get("Url").getTerm().toString());
	          n++;
	          // solveNext is called only while the engine still has alternative solutions;
	          // otherwise the loop ends.
	          if(engine.hasOpenAlternatives())  infoPL = engine.solveNext();
        	else break;
      	}
	      return sData;
  	  }catch(Exception ex){
	      graph.mm.mess("Exception loadConnTable(): "+ex.toString());
	      return null;
  		}
		}
    return null;
	}

	/**
	 * Rewrites the whole file: a comment header, then one connect fact for each table row whose
	 * three cells are all non-blank, with the user upper-cased and the URL lower-cased, e.g.
	 * connect(user('SCOTT'), passw('p'), url('jdbc:...')).
	 */
	void setConnParams(){
	  try{
    	 // writting on file
	    String[] sOut = new String[3];
  	  OutputStream f = new FileOutputStream(sConnPL);
    	String s = "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n% Config connect file for DynamicReverseEngine\n% Rule used syntax ProLog\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n";
      int rowCount = graph.getSObj.jdbTableConn.getRowCount();
      try{
        for(int n = 0; n < rowCount; n++){
          try{
            sOut[0] = (String)graph.getSObj.jdbTableConn.getValueAt(n,0);
    	      sOut[1] = (String)graph.getSObj.jdbTableConn.getValueAt(n,1);
         	sOut[2] = (String)graph.getSObj.jdbTableConn.getValueAt(n,2);
          }catch(Exception e){
          }
          if(sOut[0] == null || sOut[1] == null || sOut[2] == null) continue;
          sOut[0] = sOut[0].trim();   //  User
      	sOut[1] = sOut[1].trim();  //  Passw
      	sOut[2] = sOut[2].trim();   // dbatabase Url
      	if(sOut[0].equals("") || sOut[1].equals("") || sOut[2].equals("")) continue;
      	sOut[0] = sOut[0].toUpperCase();
      	sOut[2] = sOut[2].toLowerCase();
         s  += "connect(\n"+
                  "  user('"+sOut[0]+"'),\n"+
                  "  passw('"+sOut[1]+"'),\n"+
                  "  url('"+sOut[2]+"')\n"+
          		     ").\n";
        }
      }catch(Exception ex){
        graph.messt.setMsg("");
        graph.msg("Exception setConnParams(): "+ex.toString());
      }
  	  // getBytes encodes with the platform's default charset.
  	  byte[] buf = s.getBytes();
    	f.write(buf);
    	f.close();
    }catch(Exception ex){
      graph.messt.setMsg("");
      graph.msg("Exception setConnParams(): "+ex.toString());
    }
	}

}
