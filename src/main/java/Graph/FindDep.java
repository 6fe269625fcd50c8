/*
 * Builds the dependency graph around one database object by querying data dictionary views and
 * passing each result row to the shared GraphPanel's addEdge, with the query text kept as that
 * edge's info. The constructor reads the owners and types selected in Gr's tree and its name
 * filter, turns them into a WHERE fragment with owner and type placeholders, and, when fl is 0,
 * runs the queries that fit the object's type. It then gives every node on the panel a validity
 * flag and a dictionary id. The findCross methods later link nodes already on the panel, and some
 * of them record linked pairs in Gr.tm1 so a pair is not queried twice. All queries share one
 * result-set field, rset, and one edge-info field, constrInfo.
 */
package Graph;

import java.awt.Dimension;
import java.awt.Panel;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * Each instance serves one searched object: its fields hold that object's owner, name and type,
 * the WHERE fragment derived from the tree selection, and the shared cursor, and its methods add
 * to the panel passed in.
 */
public class FindDep extends Panel {

    /**
     * Receives every addEdge call; the cross-link methods also read its vnode, vedge, nnodes and
     * nedges, where Edge.from and Edge.to are indexes into vnode.
     */
    GraphPanel  panel;
    /**
     * Supplies the selection tree paths, the filter widgets, the connection cOra, the current user
     * name, message output mm, and the maps tm and tm1, which the code here never clears.
     */
    Graph_2     Gr;
    Node		pnode;

    /**
     * Single cursor shared by every query method; each query overwrites it, so a method must
     * finish reading its rows before another query runs.
     */
    ResultSet   rset;
    
    String      fObject	        = "";
    /**
     * Dotted owner.name.type string built in the constructor; findCross compares it with each
     * node's own.lbl.titl to recognise the searched object.
     */
    String      fOwnObject	    = "";
    /**
     * pTypeObj and pOwnerObj are assigned only in intFull, so when fl is not 0 they keep their
     * initial values.
     */
    String      pTypeObj	    = "";
    String      pOwnerObj		= "";
    /**
     * LIKE suffix from getFilterNameCrossObj, or null when no name filter applies.
     */
    String      sFilterCrossName= null;
    /**
     * When non-null, findCross1 and findCross1_tab store this query as the edge info instead of
     * their count query; every writer resets it to null afterwards so a later edge does not
     * inherit it.
     */
    String      constrInfo		= null;
    /**
     * Replaced in the constructor by the caller's array: element 0 is the owner, 1 the name and 2
     * the type, as intFull reads it.
     */
    String[]    fOwnObjectM     = new String[3];

    /**
     * Number of tree paths, captured once in the constructor; the path loops below use it instead
     * of the current vector size.
     */
    int         nCount          = 0;
    /**
     * Counts the owners for which a clause builder ran.
     */
    int         nnCount         = 0;
    /**
     * Cached size of vOwner; several conditions test it for exactly one owner.
     */
    int         nvOwner         = 0;
    
    /**
     * 0 makes the constructor run intFull and makes setAttrNode centre the primary node.
     */
    int         fl              = 0;
    
    /**
     * Cleared when an owner "<ALL>" has type "<ALL>", which stops getOwnType_0.
     */
    boolean     bNext           = true;
    
    /**
     * OR-joined owner/type clause with placeholders; e.g. owners SCOTT and HR, where HR has type
     * "<ALL>", give " ( %%% = 'HR' )  OR " as HR's part before getOwnType_3 wraps the whole.
     */
    String      sWhereOT        = "";
    
    // placeholders in sWhereOT, replaced by real column names in sWhere()
    String iOwn = "%%%";
    String iTyp = "$$$";
   
    /**
     * Owners taken from path component 1 of the selection tree.
     */
    Vector      vOwner          = new Vector(50);

    /**
     * The order of steps matters: nCount must be set before the owner and type scans, sWhereOT and
     * the name filter must exist before intFull queries, and setAttrNode runs last so it sees the
     * edges just added.
     */
    public FindDep(String[] ownObject, Graph_2 graph, GraphPanel graphPanel, int fl, Node pnode)
    {
        try {
            this.panel	= graphPanel;
            this.Gr     = graph;
            this.pnode  = pnode;
            this.fl		= fl;
            
            // Computed first because every query in intFull appends this filter.
            sFilterCrossName	= getFilterNameCrossObj();
    	
            fOwnObjectM     = ownObject;
            fOwnObject      = fOwnObjectM[0]+"."+fOwnObjectM[1]+"."+fOwnObjectM[2];
            
            nCount = Gr.vTreeNodeChild.size();
            
            getOwnerWh_0();
            // getDependP and getDependC feed sWhereOT through sWhere, so it must be complete
            // before intFull.
            getOwnType_0();
            
            // With fl other than 0 no edges are added here; only the fragment is built and node
            // attributes are set.
            if(fl==0) intFull();      
            
            // Covers every node on the panel, not only the ones this instance added.
            setAttrNode();
            
        } catch (Exception e) {
            // Any exception ends the remaining steps; for instance an ownObject with fewer than
            // three elements fails while building fOwnObject, before any query runs.
            Gr.mm.mess("Exception FindDep.FindDep(): "+e.toString());
        }
    }

    /**
     * Maps the combo choice to a LIKE suffix on the upper-cased text: "Includes" with "emp" gives
     * " like '%EMP%'", "Starts With" gives " like 'EMP%'" and "Ends With" gives " like '%EMP'".
     */
    String getFilterNameCrossObj()
    {
        try {
            String sCombo_filter= (String) Gr.combo_filter.getSelectedItem();
            String sText_filter = Gr.textField_filter.getText().toUpperCase();
	        
            sText_filter = sText_filter.trim();
            // Doubling single quotes keeps a typed quote inside the literal, so O'K becomes O''K.
            if(sText_filter!=null) sText_filter = sText_filter.replace("'", "''");
            String s = null;
            if(sText_filter==null) return null;
            // "(none)" turns the filter off; any other unlisted item leaves s null, which also
            // means no filter.
            if(sCombo_filter.equals("(none)")) return null;
            if(sCombo_filter.equals("Starts With"))	s = " like '" + sText_filter + "%'";
            else
            if(sCombo_filter.equals("Includes"))	s = " like '%" + sText_filter + "%'";
            else
            if(sCombo_filter.equals("Ends With"))	s = " like '%" + sText_filter + "'";
    	
            return s;
            
        } catch (Exception e) {
            Gr.mm.mess("Exception FindDep.getFilterNameCrossObj(): "+e.toString());
            return null;
        }
    }

    /**
     * Fills vOwner from path component 1, adding an owner whenever it differs from the previous
     * path's owner, so paths grouped by owner yield each owner once.
     */
    void getOwnerWh_0()
    {
        try {
            String sOwn    = "",
            s[]    = new String[2];
            
            vOwner.removeAllElements();
            
		    for(int i = 0; i < nCount; i++) {                      	

                TreePath tp = (TreePath) Gr.vTreeNodeChild.get(i);
                
                // Each path needs at least three components; a shorter one throws, and the catch
                // leaves vOwner partly filled with nvOwner not yet updated.
                s[0] = tp.getPathComponent(1).toString();
                s[1] = tp.getPathComponent(2).toString();

                if(!s[0].equals(sOwn)) 
                {
    				sOwn = s[0];
    				vOwner.addElement(sOwn);
    			}
            }           
            nvOwner = vOwner.size();
            
        } catch (Exception e) {
            Gr.mm.mess("Exception FindDep.getOwnerWh_0(): "+e.toString());
        }
    }

    /**
     * True when any selected path's type component equals f; intFull asks this for "<ALL>" first
     * and then for single types.
     */
    boolean listTypeFind(String f)
    {
        try {
            boolean b = false;
            
            String s[] = new String[2];
            
		    for(int i = 0; i < nCount; i++) {                      	
            
                TreePath tp = (TreePath) Gr.vTreeNodeChild.get(i);
                
                s[0] = tp.getPathComponent(1).toString();
                s[1] = tp.getPathComponent(2).toString();

                if( s[1].equals(f) )
                {
                    b=true;
    				break;
    			}
            }
            return b;
        } catch (Exception e) {
            Gr.mm.mess("Exception FindDep.listTypeFind(): "+e.toString());
            return false;
        }    
    }

    /**
     * Returns "" when the only owner is "<ALL>", or the current user while the searched object is
     * the current user's too, and the caller's query then has no owner test. Otherwise it returns an IN list ending in " and ". Example: owners
     * [SCOTT, HR] and sName "owner" give "owner in  ('SCOTT','HR')  and ". An empty owner list
     * ends in the catch and yields null.
     */
    String getOwnerWh(String sName)
    {
        String s   = "";
        String ss  = "";
        String sOwn  = "";
    
        try {
            try{ sOwn = (String) vOwner.get(0); } catch(Exception e) {}
            if( nvOwner ==1 && ( sOwn.equals(Gr.user) && pOwnerObj.equals(Gr.user) || sOwn.equals("<ALL>") ) 
            ) {
                return s;
            }
            
            String s0 = "";
            ss = "";
	        for(int i = 0; i < nvOwner; i++) {                      	
	            s0 = (String) vOwner.get(i);
	            ss += "'"+lit(s0)+"',";
	        }
	        // The substring drops the comma left after the last quoted owner.
	        ss = " (" + ss.substring(0,ss.length()-1) + ") ";
            s  = sName + " in " + ss + " and ";
    
        } catch (Exception e) {
            Gr.mm.mess("Exception FindDep.getOwnerWh(): "+e.toString());
            return null;
        }
        return s;    
    }

    /**
     * Builds the FROM part for a dictionary view. "user_" is used only when the one selected owner
     * and the searched object's owner are the current user; "<ALL>", several owners, another owner
     * or an empty owner list all give "all_". Example: owners [SCOTT], user SCOTT, pKey "DEPENDENCIES" gives " from
     * user_DEPENDENCIES ".
     */
    String fromAllOrUser(String pKey)
    {
        String sAllUser = "user";
        String sOwn   = "<ALL>";
        
        try{ sOwn = (String) vOwner.get(0); } catch(Exception e) {}
        if (  sOwn.equals("<ALL>") || nvOwner >1
           || (nvOwner==1 && sOwn.equals(Gr.user)==false) || !pOwnerObj.equals(Gr.user)
        ) {
            sAllUser = "all";
        }
        
        return (" from " + sAllUser + "_" + pKey +" ");
    }

    /**
     * Returns the current user's name only when exactly one owner is selected and it is that user,
     * as is the searched object's owner, the same case in which fromAllOrUser(pKey) picks the user_ views. Otherwise it returns
     * "<ALL>", including when vOwner is empty. Callers select this name as a constant owner column
     * because the user_ views carry no owner column.
     */
    String fromAllOrUser()
    {
        String sAllUser	= "_";
        String sOwn   	= "<ALL>";
        
        try{ sOwn = (String) vOwner.get(0); } catch(Exception e) {sOwn = "<ALL>";}
        if ( !sOwn.equals("<ALL>") 
        	&& nvOwner <=1 && pOwnerObj.equals(Gr.user)
        	&& ( nvOwner != 1 || ( nvOwner == 1 && sOwn.equals(Gr.user) ))        		
        ) {
            if ( nvOwner == 1 && sOwn.equals(Gr.user) ) sAllUser = sOwn;
        }
        else {
            sAllUser = "<ALL>";
        }
                
        return sAllUser;
    }

    /**
     * Builds sWhereOT one owner at a time and then wraps it. Example with owners SCOTT and HR,
     * SCOTT having TABLE and VIEW and HR having "<ALL>": SCOTT adds " ( %%% = 'SCOTT' and $$$ in
     * ('TABLE','VIEW')  )  OR " and HR adds " ( %%% = 'HR' )  OR ", because with two owners
     * neither owner test is dropped.
     */
    void getOwnType_0()
    {
        try {
            String sOwn    = "";

            for (int i = 0; i < nvOwner; i++) {                      	
	            sOwn = (String) vOwner.get(i);	  	            

	            getOwnType_1(sOwn);

	            // Once bNext is false, sWhereOT has been emptied, so the remaining owners are
	            // skipped and the queries get no owner/type filter.
	            if(!bNext) break;
	        }
            
            getOwnType_3();          
        }catch (Exception e) {
            Gr.mm.mess("Exception FindDep.getOwnType_0(): "+e.toString());
	    }
    }

    /**
     * Gathers every type listed under sOwn across all paths, in path order, not only the adjacent
     * ones.
     */
    void getOwnType_1(String sOwn)
    {
        try {
            String s[]    = new String[2];

		    Vector vsType = new Vector(50);
		    
		    for(int i = 0; i < nCount; i++) {                      	
                TreePath tp = (TreePath) Gr.vTreeNodeChild.get(i);
                
                s[0] = tp.getPathComponent(1).toString();
                s[1] = tp.getPathComponent(2).toString();

                if(s[0].equals(sOwn)) vsType.addElement(s[1]);
            }
            
            getOwnType_2(sOwn, vsType);
            
        } catch (Exception e) {
            Gr.mm.mess("Exception FindDep.getOwnType_1(): "+e.toString());
	    }
    }

    void getOwnType_2(String sOwn, Vector vsType)
    {
        try {
            // vsType holds at least one entry here, because each owner in vOwner came from a path
            // that also carries a type.
            String sType = (String) vsType.get(0);
            
            int nType = vsType.size();

            // Emptying sWhereOT here also discards clauses appended for earlier owners.
            if( sOwn.equals("<ALL>") && sType.equals("<ALL>") )
            {
                
               sWhereOT = "";
               bNext    = false;
               
            }
            else
            if (nType == 1) {
            
               getOwnType_2_1(sOwn, sType);

               nnCount += 1;
            }
            else
            if (nType > 1) {
            
               String sTypes = getTypes(vsType);
               
               getOwnType_2_2(sOwn, sTypes);
               
               nnCount += 1;
            }
            
        } catch (Exception e) {
            Gr.mm.mess("Exception FindDep.getOwnType_2(): "+e.toString());
	    }
    }

    /**
     * Appends the clause for an owner with a single selected type. When the only owner is the
     * current user and so is the searched object's, the owner test is left out because the user_
     * views already restrict it; the "<ALL>" owner gets none either. When
     * that owner's type is "<ALL>", nothing is appended except " OR ", which sWhere later turns
     * into no filter. Any other "<ALL>" type gives an owner-only clause.
     */
    void getOwnType_2_1(String sOwn, String sType)
    {
        try {
            
            // Tests fOwnObjectM[0] rather than pOwnerObj because the constructor builds this
            // clause before intFull assigns pOwnerObj.
            if ( (nvOwner ==1 && sOwn.equals(Gr.user) && fOwnObjectM[0].equals(Gr.user) || sOwn.equals("<ALL>")) && !sType.equals("<ALL>") )
            {
                
                sWhereOT += " ( " + iTyp + 
	                        " = '" + lit(sType) + "' ) ";

            }
            else
            if ( (nvOwner <=1 && sOwn.equals(Gr.user) && fOwnObjectM[0].equals(Gr.user)) || !sType.equals("<ALL>") )
            {

	            if (
	                 ( nvOwner >1 || sOwn.equals(Gr.user)==false || fOwnObjectM[0].equals(Gr.user)==false) 
		          && !sType.equals("<ALL>")
	            ) {                    
	                sWhereOT += " ( " + iOwn + 
		                        " = '" + lit(sOwn) + "' and " + iTyp + 
		                        " = '" + lit(sType) + "') ";
	            }
            }
            else
            {
                sWhereOT += " ( " + iOwn + 
	                        " = '" + lit(sOwn) + "' ) ";
            }

            // Appended in every branch, so getOwnType_3 can always strip one trailing "OR ".
            sWhereOT += " OR ";
            
        } catch (Exception e) {
            Gr.mm.mess("Exception FindDep.getOwnType_2_1(): "+e.toString());
	    }
    }

    /**
     * Quotes and joins the type names: TABLE and VIEW give " ('TABLE','VIEW') ". An empty vector
     * makes the substring throw, and the catch returns null.
     */
    String getTypes(Vector vsType)
    {
        try {
            
            int n = vsType.size();
            
	        String s = "";
	        String ss = "";

	        for(int i = 0; i < n; i++) {                      	
	            
	            s = (String) vsType.get(i);	            
	            ss += "'"+lit(s)+"',";
	        }

	        ss = " (" + ss.substring(0,ss.length()-1) + ") ";
		 	
            return ss;     
            
        } catch (Exception e) {
            Gr.mm.mess("Exception FindDep.getTypes(): "+e.toString());
            return null;
	    }
        
    }

    /**
     * Same owner-omission rule as the single-type case, but with no "<ALL>" handling: an "<ALL>"
     * entry among several types goes into the IN list like any other name.
     */
    void getOwnType_2_2(String sOwn, String sType)
    {
        try {
            
            if ( nvOwner ==1 && sOwn.equals(Gr.user) && fOwnObjectM[0].equals(Gr.user) || sOwn.equals("<ALL>") )
            {
                // The user_ views carry no owner column, so the owner test is left out when the
                // single owner and the object's owner are both the current user.
                sWhereOT += " ( " + iTyp + " in " + sType + " ) ";
            }
            else
            {                    
	            sWhereOT += " ( " + iOwn + " = '" + lit(sOwn) + "' and " +
	            			      iTyp + " in " + sType + " ) "; 
            }
            
            sWhereOT += " OR ";
            
        } catch (Exception e) {
            Gr.mm.mess("Exception FindDep.getOwnType_2_2(): "+e.toString());
	    }
    }

    // strips the trailing "OR " and wraps the condition in brackets
    void getOwnType_3()
    {
        // Example: " ( %%% = 'HR' )  OR " becomes " ( ( %%% = 'HR' )  ) "; cutting three
        // characters removes "OR " and keeps the space before it.
        if (!sWhereOT.equals(""))
            sWhereOT = " ("+sWhereOT.substring(0,sWhereOT.length()-3)+") ";
    }

    // replaces the owner/type placeholders of sWhereOT with the given column names
    String sWhere(String wOwn, String wType)
    {    
        String s1  = "";
        String s2  = "";
        String s3  = "";

        int n1 = 0 ,
            n2 = 0 ;

        try {
            if (sWhereOT.equals("")) return "";

            s3 = sWhereOT;

            int n = 0;
            
	        // Both placeholders are three characters long, which is why the tail resumes at n+3; a
	        // replacement column name that contained the placeholder would keep this loop running.
	        while(s3.indexOf(iOwn)!=-1) {                      	
                
	            n  = s3.indexOf(iOwn);
                
	            s1 = s3.substring(0,n);
                s2 = s3.substring(n+3,s3.length());

	            s3 = (s1 + wOwn + s2);
	            
	            n1 = 1;
	        }
	        
	        while(s3.indexOf(iTyp)!=-1) {                      	
	        	
	            n  = s3.indexOf(iTyp);
	            
	            s1 = s3.substring(0,n);
                s2 = s3.substring(n+3,s3.length());

	            s3 = (s1 + wType + s2);
	            
	            n2 = 1;
	        }
	        
	        // A fragment without placeholders, such as " ( ) " left by a lone current-user owner
	        // with type "<ALL>", means no filter and yields "".
	        if (n2!=1 && n1!=1) return "";
	        else{
	            // Example: sWhere(" owner ", " type ") on " ( ( %%% = 'HR' ) ) " returns " ( (
	            // owner  = 'HR' ) )  and ", ready to precede the fixed tests.
	            return s3+" and ";
	        }
            
        } catch (Exception e) {
            Gr.mm.mess("Exception FindDep.sWhere(): "+e.toString());
            return null;
	    }
    }

    void intFull()
    {
        try {
            // Splits the caller's array; all query methods below read these three fields.
            pOwnerObj   = fOwnObjectM[0];
            fObject     = fOwnObjectM[1];
            pTypeObj    = fOwnObjectM[2];
            Node   n = (Node) panel.vnode.get(
                                panel.findNode(
                                    pOwnerObj, pTypeObj, fObject, "Primary"
                                )
                            );
            
            // Every type but INDEX gets dependency edges in both directions; an INDEX gets only
            // the edge from its table.
            if (!pTypeObj.equals("INDEX")) {
           		getDependP();
           		getDependC();
	        }
            
            if (pTypeObj.equals("INDEX")) {
            		getIndexTable();
				}

            if (pTypeObj.equals("SYNONYM")) getSynonymC();
            
            if (pTypeObj.equals("TABLE")) {
                // "<ALL>" among the selected types runs all five table queries; otherwise each
                // runs only when its type is selected, with getTableP and getTableC both tied to
                // "TABLE".
                if(listTypeFind("<ALL>")) {
                	getTableP();
                	getTableC();
                	getTableIndex();
                	getTableMVLC();
                	getSynonymP();
                }
                else {
	                if(listTypeFind("TABLE")) {
	                	getTableP();
	                	getTableC();
                    }
	                if(listTypeFind("MATERIALIZED VIEW LOG")) 
	                	getTableMVLC();
	                if(listTypeFind("INDEX")) 
	                	getTableIndex(); 
	                if(listTypeFind("SYNONYM")) 
	                	getSynonymP();
                }
            }  
            
        } catch (Exception e) {
            Gr.mm.mess("Exception FindDep.intFull(): "+e.toString());
        }
    }

    /**
     * Finds synonyms whose target is the searched object, always in all_SYNONYMS and without the
     * owner list, so only the name filter narrows them; each becomes an edge from the object
     * (Master) to the synonym (Detail).
     */
    void getSynonymP()
    {

  	  String sql4		= "";
	  
	  if(sFilterCrossName!=null)
	    sql4 = " and synonym_name " + sFilterCrossName;
        	
	  try {
	  	String sql 	= " SELECT owner,synonym_name" +
            			  " FROM all_SYNONYMS " +
	  		              " WHERE " +
	  	                  " table_name = '"+lit(fObject)+"' AND "+
	  	                  "table_owner = '"+lit(pOwnerObj)+"'" + sql4;

	  	rset = Gr.cOra.execSql(sql);
        String tableC = "";
        String ownerC = "";
        // The break on a false next() ends the loop after the last row; any exception is
        // swallowed, so a failed query simply adds no edges.
        do{
	        if(!rset.next()) break;
		  	ownerC = rset.getString(1);
		  	tableC = rset.getString(2);           
            
            panel.addEdge(pOwnerObj,pTypeObj,fObject,"Master",
                          ownerC,"SYNONYM",tableC,
                          "Detail",randomLen(),0, sql);
		}while(!rset.isAfterLast());
	    rset.close();
	    
	  } catch (SQLException e) {}
	  	catch (Exception ee) {}
    }

    /**
     * Finds the target of the synonym fObject and draws it as a TABLE Master with the synonym as
     * Detail. With the user_ view the current user's name stands in as a literal owner column.
     */
    void getSynonymC()
    {

      String sql3		= getOwnerWh("table_owner");
      String sql4		= "";

      String sSelect = fromAllOrUser();
      if(sFilterCrossName!=null)
        sql4 = " table_name " + sFilterCrossName + " and ";
        	
	  sSelect = ( sSelect.equals("<ALL>") ) 
	            ? "select table_owner, table_name"
	            : "select '"+sSelect+"', table_name ";
   
      try {
	  	String sql = sSelect+
                     fromAllOrUser("SYNONYMS")+"where " + sql3 +
                     sql4 + " synonym_name = '"+lit(fObject)+"'" + ownObjWh();

	  	rset = Gr.cOra.execSql(sql);
        String tableC = "";
        String ownerC = "";
        do{
	        if(!rset.next()) break;
		  	ownerC = rset.getString(1);
		  	tableC = rset.getString(2);           
            
            panel.addEdge(ownerC,"TABLE",tableC,"Master",pOwnerObj,
            			  "SYNONYM",fObject,"Detail",randomLen(),0, sql);
		}while(!rset.isAfterLast());
	    rset.close();	    
	  } catch (SQLException e) {}
	  	catch (Exception ee) {}
    }

    /**
     * Finds objects that depend on the searched object; each optional fragment ends in " and ", so
     * any of them can be empty before the fixed referenced_* tests. Example for user and object
     * owner SCOTT and object EMP of type TABLE: "select name,'SCOTT',type  from user_DEPENDENCIES
     * where  referenced_owner = 'SCOTT' and  referenced_type = 'TABLE' and  referenced_name =
     * 'EMP'".
     */
    void getDependP()
    {
    	try {
            String sql23		= sWhere(" owner ", " type ");
	        String sql4		= "";
	        
	        String sSelect = "";
	        if(sFilterCrossName!=null)  sql4 = " name "+sFilterCrossName+" and ";
		        	
	        sSelect = fromAllOrUser();
	        if( sSelect.equals("<ALL>") )
	          sSelect = "select name,owner,type ";
	        else
	          sSelect = "select name,'"+sSelect+"',type ";
	   
	    	String sql = sSelect+
	                     fromAllOrUser("DEPENDENCIES")+
	                     "where " + sql23 + sql4 +
	  					   " referenced_owner = '"+lit(pOwnerObj)+"' and " +
	  					   " referenced_type = '"+lit(getType(pTypeObj))+"' and " +
	  					   " referenced_name = '"+lit(fObject)+"'";

	  		rset = Gr.cOra.execSql(sql);
	        
	  		// Mode 0 makes the searched object the Master of each dependent.
	  		getRset(0, sql);
	        
	        // Runs after getRset so packages found here are paired with their spec or body.
	        setPackageCheck();

	    } catch(Exception e) {
	    	Gr.mm.mess("Exception FindDep.getDependP(): "+e.toString());

	    }
    }
    
    /**
     * Finds the objects the searched object references; the placeholders map to the referenced_*
     * columns, so the tree selection filters the referenced side.
     */
    void getDependC()
    {
   	    try {
            String sql23		= sWhere(" referenced_owner ", " referenced_type ");
	        String sql4		= "";
	        String sOw	= "";
	        
	        if(sFilterCrossName!=null)
		    sql4 = " referenced_name "+sFilterCrossName+" and ";

	        sOw = fromAllOrUser();
	        
	        // Only the all_ view needs the owner test; the user_ view already holds the current
	        // user's rows alone.
	        if ( sOw.equals("<ALL>") ) {
                sOw = " owner = '"+lit(pOwnerObj)+"' and ";
            }
            else {
                sOw = "";
            }
    
	        String sql = "select referenced_name,referenced_owner,referenced_type "+
	                     fromAllOrUser("DEPENDENCIES")+
	                     "where " + sql23 + sql4 + sOw +
	  					   " type = '"+lit(getType(pTypeObj))+"' and " +
	  					   " name = '"+lit(fObject)+"'";
	        
              rset = Gr.cOra.execSql(sql);
              // Mode 1 makes each referenced object the Master and the searched object the Detail.
              getRset(1, sql);
              
              setPackageCheck();
	        
	      } catch(Exception e) {
	    	  	Gr.mm.mess("Exception FindDep.getDependC(): "+e.toString());
	      }       
    }
    
    /**
     * Reads the three columns name, owner, type from rset and adds one edge per row: mode 0 points
     * from the searched object to the row, mode 1 from the row to the searched object. Packages
     * and package bodies are also recorded in Gr.tm for setPackageCheck.
     */
    void getRset(int mode, String sql)
    {
      String pChildObj	    = "";
      String pOwn	        = "";
      String pTypeChildObj	= "";
    
	  try {
	  	do{
	  		if(!rset.next()) break;
	  		pChildObj      = rset.getString(1);
		  	pOwn           = rset.getString(2);
		  	pTypeChildObj  = rset.getString(3);

		  	if (mode==0) {
	            panel.addEdge(pOwnerObj,pTypeObj,fObject,
	                          "Master",pOwn,pTypeChildObj,pChildObj,
	                          "Detail",randomLen(),1, sql);
	  		}
		  	else
		  	if (mode==1) {
	            panel.addEdge(pOwn,pTypeChildObj,pChildObj,"Master",
	                          pOwnerObj,pTypeObj,fObject,"Detail",
	                          randomLen(),1, sql);
	  		}

	        if( pTypeChildObj.equals("PACKAGE") || 
	            pTypeChildObj.equals("PACKAGE BODY") )
            {
                
                String sP[] =  {pOwn,pTypeChildObj,pChildObj};
                // Key concatenates owner, type and name without separators: HR, PACKAGE, PAY give
                // "HRPACKAGEPAY"; the value keeps the three parts for setPackageCheck.
                Gr.tm.put((pOwn+pTypeChildObj+pChildObj),sP);
            }
            
		}while(!rset.isAfterLast());
	  rset.close();
	  } catch(Exception e) {}

    }
    
    // links every package with its body when only one of the two was found
    void setPackageCheck()
    {
        // Gr.tm is not cleared here, so entries from earlier getRset calls count too; the spec is
        // the Master and the body the Detail in both branches. Example: tm holds only
        // HRPACKAGEPAY, so HR.PAY PACKAGE gets an edge to HR.PAY PACKAGE BODY.
        Set  set = Gr.tm.entrySet();
        Iterator i = set.iterator();
        
        while(i.hasNext()) 
        {
           Map.Entry me = (Map.Entry)i.next();
            
           String[] s	= (String[]) me.getValue();

           if ( s[1].equals("PACKAGE") )
           {
               String key = s[0]+"PACKAGE BODY"+s[2];
               if(!Gr.tm.containsKey(key)) {
                   panel.addEdge(
                       s[0], s[1],s[2],"Master", 
                       s[0], "PACKAGE BODY",s[2],"Detail",
                       randomLen(), 0,
                       "select 'Package constraint' from dual"
                   );
               }
           }
           else
           if ( s[1].equals("PACKAGE BODY") )
           {
               String key = s[0]+"PACKAGE"+s[2];
               if(!Gr.tm.containsKey(key)) {
                   panel.addEdge(
                       s[0], "PACKAGE",s[2],"Master",
                       s[0], s[1],s[2],"Detail",
                       randomLen(), 0,
                       "select 'Package constraint' from dual"
                   );
               }

           }

        }
    }

    /**
     * Finds parent tables: the subquery takes the r_constraint_name of each foreign key (type R)
     * on the searched table, and the outer query keeps primary keys (type P) with those names on
     * other tables, so a self-reference adds no edge. The owner list and name filter apply to
     * parent B; each parent is the Master and the searched table the Detail.
     */
    void getTableP()
	{
        String sql3	= getOwnerWh("B.owner");
        String sql4	= "";
        String sOw	= "";
        String sSelect = "";
        if(sFilterCrossName!=null)
	    sql4 = " B.table_name "+sFilterCrossName+" and ";

        sOw = fromAllOrUser();
        
        if ( sOw.equals("<ALL>") ) {
            sSelect = "select B.owner,B.table_name ";
            // The inner query needs the owner test only in the all_ view, where same-named tables
            // of other owners are visible.
            sOw = "A.owner = '"+lit(pOwnerObj)+"' and ";
        }
        else {
            sSelect = "select '"+sOw+"',B.table_name ";
            sOw = "";
        }

  		try {   	
                String sql = sSelect +
                             fromAllOrUser("CONSTRAINTS") + " B " +
    						 "where " + sql3 + sql4 +
    						 "B.constraint_type = 'P' and "+
    						 "B.TABLE_NAME <> '"+lit(fObject)+"' and "+
    						 "B.constraint_name in ( "+
    						 "select A.r_constraint_name " +
                             fromAllOrUser("CONSTRAINTS") + " A " +
    						 "where A.constraint_type = 'R' and  " +
                             sOw +
    						 "A.table_name = '"+lit(fObject)+"'"+ " )";   		

		  	rset = Gr.cOra.execSql(sql);
		  	
            String tableP = "";
            String typeP = "";
            String ownerP = "";
		  	constrInfo = null;
		  	
            do{
                if(!rset.next()) break;
                
		  	    ownerP = rset.getString(1);
                tableP = rset.getString(2);
                
                // Column-level query for this foreign key with A as the searched table and B as
                // the parent, stored as the edge's info.
                constrInfo = "select * from all_cons_columns A, all_cons_columns B, "+
                             "all_constraints C "+
                             "where B.table_name = '"+lit(tableP)+"' and "+
                             "B.owner = '"+lit(ownerP)+"' and "+
                             "A.table_name = '"+lit(fObject)+"' and "+
                             "A.owner = '"+lit(pOwnerObj)+"' and "+
                             "C.constraint_type = 'R' and "+
                             "C.constraint_name = A.constraint_name and "+
                             "C.owner = A.owner  and "+
                             "C.r_constraint_name = B.constraint_name and "+
                             "C.r_owner = B.owner";
                
                panel.addEdge(
                    ownerP,"TABLE",tableP,  "Master",
                    pOwnerObj,pTypeObj,fObject,"Detail",
                    randomLen(),0, constrInfo
                );
            }while(!rset.isAfterLast());
		    rset.close();
		    // Reset after the loop and in both catches so findCross1 never picks up stale info.
		    constrInfo = null;
		  	
		  } catch (SQLException e) {		  	
		    	    constrInfo = null;
		    	}
            catch (Exception ee) {		    	
		    	    constrInfo = null;
		    	}		  		    
	}

    /**
     * Finds child tables: foreign keys (B) on other tables whose r_constraint_name is a primary
     * key of the searched table. The searched table is the Master and each child the Detail; the
     * owner list and name filter apply to the child.
     */
    void getTableC()
	{
        String sql3	= getOwnerWh("B.owner");
        String sql4	= "";
        String sOw	= "";
        String sSelect = "";

        if(sFilterCrossName!=null)
	    sql4 = " B.table_name "+sFilterCrossName+" and ";

        sOw = fromAllOrUser();
        
        if ( sOw.equals("<ALL>") ) {
            sSelect = "select B.owner,B.table_name ";
            sOw = "A.owner = '"+lit(pOwnerObj)+"' and ";
        }
        else {
            sSelect = "select '"+sOw+"',B.table_name ";
            sOw = "";
        }

   		try {   	
          constrInfo = null;
          String sql = sSelect +
              fromAllOrUser("CONSTRAINTS") + " B " +
			  "where " + sql3 + sql4 +
			  "B.constraint_type = 'R' and "+
			  "B.TABLE_NAME <> '"+lit(fObject)+"' and "+
			  "B.r_constraint_name in ( "+
			  "select A.constraint_name " +
              fromAllOrUser("CONSTRAINTS") + " A " +
			  "where A.constraint_type = 'P' and  " +
              sOw +
			  "A.table_name = '"+lit(fObject)+"' )";   		
    
		  	rset = Gr.cOra.execSql(sql);
            String tableC = "";
            String typeP = "";
            String ownerC = "";
            
            do{
	            if(!rset.next()) break;

	  	        ownerC = rset.getString(1);
		  	    tableC = rset.getString(2);

                // Mirror of getTableP's info query, with A as the child and B as the searched
                // table.
                constrInfo = "select * from all_cons_columns A, all_cons_columns B, "+
                             "all_constraints C "+
                             "where B.table_name = '"+lit(fObject)+"' and "+
                             "B.owner = '"+lit(pOwnerObj)+"' and "+
                             "A.table_name = '"+lit(tableC)+"' and "+
                             "A.owner = '"+lit(ownerC)+"' and "+
                             "C.constraint_type = 'R' and "+
                             "C.constraint_name = A.constraint_name and "+
                             "C.owner = A.owner  and "+
                             "C.r_constraint_name = B.constraint_name and "+
                             "C.r_owner = B.owner";
                
                panel.addEdge(pOwnerObj,pTypeObj,fObject,"Master",
  		                        ownerC,"TABLE",tableC,"Detail",
  		                        randomLen(),0, constrInfo);       
	        }while(!rset.isAfterLast());
		    rset.close();
		    constrInfo = null;
		  	
		  } catch (SQLException e) {
		    	    constrInfo = null;
		    	  }
		  	           catch (Exception ee) {
		    	    constrInfo = null;
		    	  }		  		    
	}

   
    /**
     * Finds materialized view logs whose master is the searched table and whose log owner is its
     * owner; only the name filter applies, on log_table.
     */
    void getTableMVLC()
	{
	  String sql4 		= "";
	  
	  if(sFilterCrossName!=null)
	    sql4 = " and log_table " + sFilterCrossName;
    
		try {
	  	String sql 	= " SELECT log_owner,log_table" +
	  		              " FROM all_SNAPSHOT_LOGS " +
	  		              " WHERE " +
	  	                  " master = '"+lit(fObject)+"' AND "+
	  	                  "log_owner = '"+lit(pOwnerObj)+"'" + sql4;
	  	                    
	  	rset = Gr.cOra.execSql(sql);
        String tableC = "";
        String ownerC = "";
        do {
        		if(!rset.next()) break;
		  	ownerC = rset.getString(1);
		  	tableC = rset.getString(2);
                     
          panel.addEdge(pOwnerObj,pTypeObj,fObject,"Master",
                        ownerC,"MATERIALIZED VIEW LOG",tableC,
                        "Detail",randomLen(),0, sql);
		} while(!rset.isAfterLast());
      rset.close();
        
	  } catch (SQLException e) {}
	      catch (Exception ee) {}
    }
    
    /**
     * Finds indexes whose table_name is the searched table; the owner list applies to the index
     * owner, and each index becomes a Detail of the table.
     */
    void getTableIndex()
	{
        String sql3	= getOwnerWh("owner");
        String sql4	= "";
        String sSelect = "";

      if(sFilterCrossName!=null)
        sql4 = " index_name "+sFilterCrossName+" and ";

        sSelect = fromAllOrUser();
        if( sSelect.equals("<ALL>") )
          sSelect = "select owner,index_name ";
        else
          sSelect = "select '"+sSelect+"',index_name ";
   
        	try {   	
        		String sql = sSelect +
                     fromAllOrUser("INDEXES")+"where " + sql3 +
                     sql4 + "table_name = '"+lit(fObject)+"'";

		  	rset = Gr.cOra.execSql(sql);
            String tableIndex = "";
            String ownerIndex = "";
            do{
	            if(!rset.next()) break;
	  	        ownerIndex = rset.getString(1);
		  	    tableIndex = rset.getString(2);
                
                panel.addEdge(pOwnerObj,pTypeObj,fObject,"Master",
  		                        ownerIndex,"INDEX",tableIndex,"Detail",
  		                        randomLen(),0, sql);
  		          
	        }while(!rset.isAfterLast());
		    rset.close();
		    
		  } catch (Exception ee) {}
		  	         
    }

    /**
     * Finds the table of the searched index, with ownObjWh pinning the index owner in the all_
     * view; the table is the Master and the index the Detail.
     */
    void getIndexTable()
	{
        String sql3	= getOwnerWh("table_owner");
        String sql4	= "";
        String sSelect = "";

      if(sFilterCrossName!=null)
        sql4 = " table_name "+sFilterCrossName+" and ";

        sSelect = fromAllOrUser();
        if( sSelect.equals("<ALL>") )
          sSelect = "select table_owner, table_name";
        else
          sSelect = "select '"+sSelect+"', table_name ";
   
        	try {   	
        		String sql = sSelect +
                     fromAllOrUser("INDEXES")+"where " + sql3 +
                     sql4 + "index_name = '"+lit(fObject)+"'" + ownObjWh();

		  	rset = Gr.cOra.execSql(sql);
            String table = "";
            String tableOwner = "";
            do{
	            if(!rset.next()) break;
	  	        tableOwner = rset.getString(1);
		  	    table = rset.getString(2);
                
                panel.addEdge(tableOwner,"TABLE",table,"Master",
  		                        pOwnerObj,"INDEX",fObject,"Detail",
  		                        randomLen(),0, sql);
  		          
	        }while(!rset.isAfterLast());
		    rset.close();
		    
		  } catch (Exception ee) {}
		  	         
    }

  		/**
  		 * Counts the candidate pairs that a run with fl 1 would query; only runs with fl other
  		 * than 1 add to it.
  		 */
  		int findCrossLen = 0;
  		
    	/**
    	 * Tries every ordered pair of non-Column, non-INDEX nodes on the panel. Without nodeFnd,
    	 * the searched object is left out on both sides; with nodeFnd, Fnd 0 fixes node1 to it and
    	 * Fnd 1 fixes node2. With fl 1 each pair runs a count query and an edge from node2
    	 * (Master) to node1 (Detail) is added when the count is not zero; any other fl only counts
    	 * the pairs.
    	 */
    	public void findCross(int fl, Node nodeFnd, int Fnd)
		{
    		
    		int i = 0, ii = 0;
    		String sobj1 = "", sobj2 = "", sobj3 = "";
    			boolean bb0 = true,
    					bb1 = true;
    			
    			try {
    					
    				if  (nodeFnd != null) {
    					// Same dotted owner.name.type order as fOwnObject, so the strings compare
    					// directly.
    					sobj3 = nodeFnd.own+"."+nodeFnd.lbl+"."+nodeFnd.titl;
    				} 
    				
    				for(i = 0; i < panel.nnodes; i++) {
    					
    					Node node1 = (Node)panel.vnode.get(i);
    					
    						sobj1 = node1.own+"."+node1.lbl+"."+node1.titl;
    						
    						// With Fnd 1, bb0 keeps its start value true, so every node1
    						// qualifies.
    						if(nodeFnd != null && Fnd == 0) {
    							if(sobj1.equals(sobj3)) 
    								bb0 = true;
    							else
    								bb0 = false;
    						}
    						
    						// Without nodeFnd, bb0 is recomputed for each node1 so that only the
    						// searched object is skipped.
    						if (sobj1.equals(fOwnObject) && nodeFnd == null) 
    							bb0 = false;
    						else
    							if (!sobj1.equals(fOwnObject) && nodeFnd == null) 
    								bb0 = true;
    						
    							if(!node1.flagPMD.equals("Column") && bb0) {    						
    								for(ii = 0; ii < panel.nnodes; ii++) {
    									
    									Node node2 = (Node)panel.vnode.get(ii);
    									
    									sobj2 = node2.own+"."+node2.lbl+"."+node2.titl;
		                     			
			                     	  if(nodeFnd != null && Fnd == 1) {
	    								if(sobj2.equals(sobj3)) 
	    									bb1 = true;
	    								else
	    									bb1 = false;
			                     	  }
    							
			                     	  	if (sobj2.equals(fOwnObject) && nodeFnd == null) 
			                     	  		bb1 = false;
    								else
	    								if (!sobj2.equals(fOwnObject) && nodeFnd == null) 
	    									bb1 = true;
			                     	  
    									// Drops INDEX nodes through checkFindCross0, and a node
    									// paired with itself.
    									if(!node2.flagPMD.equals("Column") && bb1 &&
    										checkFindCross0(node2.titl,node1.titl) && 
		                                  !sobj1.equals(sobj2)) {
    										if (fl == 1) {
	                                          
		                               if ( node2.titl.equals("TABLE") &&  node1.titl.equals("TABLE")) {		                               	
		                               
		                                 // Counts node1's constraints whose r_constraint_name is a
		                                 // constraint of node2, i.e. whether node1 references
		                                 // node2.
		                                 String sql = "select count(*) from all_constraints A where " + 
		                                              "A.table_name = '"+lit(node1.lbl)+"' and "+
		                                              "A.owner = '"+lit(node1.own)+"' and "+
		                                              "A.r_constraint_name in ( "+
		                                              "select B.constraint_name " +
		                                              "from all_constraints B  "  +
		                                              "where "+
		                                              "B.table_name = '"+lit(node2.lbl)+"'" +
		                                              " and B.owner = '"+lit(node2.own)+"')";
		                                 
		                                 // Set only for findCross1, which stores it as the edge
		                                 // info and clears it; it is cleared again after the call.
		                                 constrInfo = "select * from all_cons_columns A, all_cons_columns B, "+
		                                              "all_constraints C "+
		                                              "where A.table_name = '"+lit(node1.lbl)+"' and "+
		                                              "A.owner = '"+lit(node1.own)+"' and "+
		                                              "B.table_name = '"+lit(node2.lbl)+"' and "+
		                                              "B.owner = '"+lit(node2.own)+"' and "+
		                                              "C.constraint_type = 'R' and "+
		                                              "C.constraint_name = A.constraint_name and "+
		                                              "C.owner = A.owner  and "+
		                                              "C.r_constraint_name = B.constraint_name and "+
		                                              "C.r_owner = B.owner";
							
		                                 findCross1(sql, node1, node2, node1.intNode, node2.intNode);
		                                 
		                                 constrInfo = null;
		                               } else { 
		                                 
		                                 // Counts all_dependencies rows in which node1 depends on
		                                 // node2.
		                                 String sql =  "select count(*) from all_dependencies where " + 
		                                               	  "owner = '"+lit(node1.own)+"' and "+
			                                              " name = '"+lit(node1.lbl)+"' and "+
			                                              " type = '"+lit(getType(node1.titl))+"' and "+
			                                              " referenced_owner = '"+lit(node2.own)+"' and "+
			                                              " referenced_type = '"+lit(getType(node2.titl))+"' and "+
			                                              " referenced_name = '"+lit(node2.lbl)+"'";
		                               	          
		                                 findCross1(sql, node1, node2, node1.intNode, node2.intNode);
		                                 
		                               }		                               
		                               // One progress step per queried pair, matching the pairs
		                               // findCrossLen counts in the other mode.
		                               Gr.pBar.setValue(Gr.pBar.getValue() + 1);
		    					  }
									  else 
									  	findCrossLen++;
    					}
    				}
    			}
		      }
            } catch (Exception ex) {
            	    Gr.mm.mess("Exception findCross() -> "+ex.toString());
            }
		}

    /**
     * False when either type is INDEX.
     */
    boolean checkFindCross0(String s1, String s2)
	{
		if(!s1.equals("INDEX") && !s2.equals("INDEX")) return true;
		else return false;
		
	}

    /**
     * Visits every node on the panel: centres the primary node when fl is 0, sets valid from the
     * INVALID count, and fetches an id for nodes still holding "-1". An exception ends the loop
     * quietly, leaving later nodes untouched.
     */
    void setAttrNode()
    {    	
        Node nn = null;
        int val = 0;
        
    	try {
            
        for(int i = 0; i < panel.nnodes; i++) {
            Node node = (Node)panel.vnode.get(i);                        
            if (node.flagPMD.equals("Primary") && fl==0) { 
	            Dimension d = Gr.dre.getSize(); 
		        // Example: an 800 by 600 area puts the primary node at x 400, y 270.
		        node.x = d.width/2;
		        node.y = d.height/2-30;
            }             

            val = getStatusObj(node);            
	        
            if (node.idObj.equals("-1")) setIDObjNode(node);
	          
            // valid becomes true only for a count of 0 and false only for 1; a higher count leaves
            // it unchanged.
            if (val == 0) node.valid = true;
            else
            if (val == 1) node.valid = false;
        }
		
        } catch (Exception ex) {}
    }
    
    /**
     * Counts all_objects rows for the node that have status INVALID; any failure returns 0, so the
     * node counts as valid.
     */
    int getStatusObj(Node node)
    {
	    int n = 0;
	  	
		try {
			String sql = null;
			
			sql = " select count(*) from all_objects where " +
	  	          	    "owner = '"+lit(node.own)+"' and "+
	                    "object_name = '"+lit(node.lbl)+"' and "+
	                    "object_type = '"+lit(getType(node.titl))+"' and "+
	                    "status = 'INVALID'";
				
			rset = Gr.cOra.execSql(sql);
			
			rset.next();
				
			n  = rset.getInt(1);

		  	rset.close();
                  
		  	return n;
		  	
		} catch (Exception ee) {
			try {rset.close();} catch (Exception e) {} 
			return 0;
	    }
    }
    
    /**
     * Node titles carry TYPE_OBJECT or TYPE_COLLECTION after setIDObjNode renames a type; the
     * dictionary views know only TYPE.
     */
    String getType(String pT)
    {
		String s = pT;
		if (pT.equals("TYPE_OBJECT")) s = "TYPE";
		else
		if (pT.equals("TYPE_COLLECTION")) s = "TYPE";
		
		return s;
    }

    /**
     * Builds a node id prefixed by its source: 'T' plus type_oid for types, 'M' plus snapshot_id
     * for materialized view logs (first row only), and 'I' plus object_id otherwise, e.g.
     * object_id 5012 gives "I5012".
     */
    void setIDObjNode(Node node)
    {
      String idobj	  = "-1";
      String typeobj  = null;
      String sOw   = fromAllOrUser();
      
      // The owner test is needed only in the all_ view; it applies to the types query alone.
      if ( sOw.equals("<ALL>") ) {
	            sOw = "owner = '" + lit(node.own) + "' and ";
	  }
	  else {
            sOw = "";
          }
      
    	try {
			String sql = null;
			
			if(node.titl.equals("TYPE") || node.titl.equals("TYPE_OBJECT") || 
			   node.titl.equals("TYPE_COLLECTION") || node.titl.equals("MATERIALIZED VIEW LOG")) {
			   	if(node.titl.equals("TYPE") || node.titl.equals("TYPE_OBJECT") || 
			       node.titl.equals("TYPE_COLLECTION")) {
		            sql = " select 'T'||type_oid,typecode "+
		                  fromAllOrUser("TYPES") +
			              "where " + sOw +
			              "type_name = '"+lit(node.lbl)+"'";			
		        }
			   		else
				if(node.titl.equals("MATERIALIZED VIEW LOG")) {
		            sql = " select 'M'||snapshot_id "+
		                  fromAllOrUser("snapshot_logs") +
			              "where " +
		                   "log_table = '"+lit(node.lbl)+"'"+
		                   " and rownum = 1";	
				}
	        }else {
         	    sql = " select 'I'||object_id from all_objects where " +
	  	          	      "owner = '"+lit(node.own)+"' and "+
                          "object_name = '"+lit(node.lbl)+"' and "+
                          "object_type = '"+lit(node.titl)+"'";
			}
			rset = Gr.cOra.execSql(sql);
			
			rset.next();
				
			idobj  = rset.getString(1);
			// Only a plain TYPE node reads typecode, and it is then renamed, e.g. typecode OBJECT
			// turns the title into "TYPE_OBJECT".
			if( node.titl.equals("TYPE") ) typeobj = rset.getString(2);

		    rset.close();
                  
		    node.idObj = idobj;

            if( node.titl.equals("TYPE") && typeobj!=null )
                node.titl = "TYPE_" + typeobj;
                   		
		} catch (Exception ee) {
			
			// On failure idObj keeps "-1" unless the id had already been read, so setAttrNode
			// tries again on its next pass.
			try { rset.close(); node.idObj = idobj; } catch (Exception e) {} 
	    }
    }

    /**
     * Uniform edge length in the range 100 to just under 300.
     */
    double randomLen()
    {
        return (100+200*Math.random());
    }

    // doubles single quotes so that a name can stand inside an SQL string literal
    private String lit(String s)
    {
        return (s == null) ? null : s.replace("'", "''");
    }

    // in the all_ views a name is looked up under the searched object's own owner; the user_ views hold the user's alone
    private String ownObjWh()
    {
        return fromAllOrUser().equals("<ALL>") ? " and owner = '"+lit(pOwnerObj)+"'" : "";
    }
    
    /**
     * Adds each column of the node's table as a Column Detail whose owner argument is the table's
     * name, which findNodeDetCol relies on. The id joins the node id and "_C" plus column_id:
     * "I5012" and column 3 give "I5012_C3".
     */
    void addColumnsObject(Node node)
    {
        String sql0 = null,
               sql  = null,
               sObj = node.lbl,
               cName = "",
               cType = "",
               cID = "",
               sOw	= "";

        sOw = fromAllOrUser();
        
        if ( sOw.equals("<ALL>") ) {
            sOw = "owner = '" + lit(node.own) + "' and ";
        }
        else {
            sOw = "";
        }

        
        // Doubles both quote kinds so either of the two attempts below forms a valid literal or
        // identifier.
        sObj = lit(sObj).replace("\"", "\"\"");
        sql0 = "select column_name,data_type,'_C'||column_id " +
               fromAllOrUser("tab_columns")+
	           "where " + sOw +
               "table_name = ";
        sql  = sql0+"'"+sObj+"'";
   		        
		// if the quoted name fails, retry with the name in double quotes
		try {   	
		    // This first run only tests that the single-quoted form executes; its rows are not
		    // read.
		    rset = Gr.cOra.execSql(sql);
		    rset.close();
                  
	    } catch (Exception ex1) {
		    try {rset.close();} catch (Exception e) {} 
		        
		    sql  = sql0+"\""+sObj+"\"";
		  }		        		        		  	        			
            try {
                  rset = Gr.cOra.execSql(sql);
                  
    			// After the last row next() returns false and getString throws, so the loop ends
    			// through the catch; an empty result adds nothing the same way.
    			do {
          			rset.next();
		  	        cName = rset.getString(1);
		  	        cType = rset.getString(2);
		  	        cID = node.idObj+rset.getString(3);
                    
                    panel.addEdge(node.own,node.titl,node.lbl,"Master",
                                  node.lbl,cType,cName,"Column",cID,
                                  randomLen(),0, sql);
          		    
    			}while(!rset.isAfterLast());
		        rset.close();
		  	
      		} catch (Exception e) {
		    		try {rset.close();} catch (Exception ee) {} 
      		}		    
    }
    
    /**
     * Adds each partition of the node's table as a "Partition" Detail labelled TABLE PARTITION,
     * passing "getID" where the column method passes a computed id; in the all_ view the test is
     * on table_owner.
     */
    void addPartitionTable(Node node)
    {
        String sql0 = null,
               sql  = null,
               sObj = node.lbl,
               cName = "",
               cType = "",
               sOw	= "";

        sOw = fromAllOrUser();
        
        if ( sOw.equals("<ALL>") ) {
            sOw = "table_owner = '" + lit(node.own) + "' and ";
        }
        else {
            sOw = "";
        }

        sObj = lit(sObj).replace("\"", "\"\"");
        sql0 = "select partition_name,'TABLE PARTITION' " +
               fromAllOrUser("TAB_PARTITIONS")+
	           "where " + sOw +
               "table_name = ";
        sql  = sql0+"'"+sObj+"'";
        
		// if the quoted name fails, retry with the name in double quotes
		try {   	
		    rset = Gr.cOra.execSql(sql);
		    rset.close();
                  
	    } catch (Exception ex1) {
		    try {rset.close();} catch (Exception e) {} 
		        
		    sql  = sql0+"\""+sObj+"\"";
		  }		        		        		  	        			
            try {
                  rset = Gr.cOra.execSql(sql);
                  
                  // Rows are read first: addEdge looks up each new node's id on the same
                  // statement, which closes rset.
                  Vector v = new Vector();
    			while(rset.next()) v.add(new String[] {rset.getString(1), rset.getString(2)});
		        rset.close();
    			for(int i = 0; i < v.size(); i++) {
		  	        cName = ((String[])v.get(i))[0];
		  	        cType = ((String[])v.get(i))[1];
                    
                    panel.addEdge(node.own,node.titl,node.lbl,"Master",
                                  node.lbl,cType,cName,"Partition","getID",
                                  randomLen(),0, sql);
          		   
    			}
		  	
      		} catch (Exception e) {
		    		try {rset.close();} catch (Exception ee) {} 
      		}		    
    }
    
    /**
     * Adds each attribute of the node's object type as a "FieldType" Detail with id node id plus
     * "_C" and attr_no; the loop ends through the catch as in addColumnsObject.
     */
    void addFieldsObjectType(Node node)
    {
        String sql = null,
               cName = "",
               cType = "",
               cID = "",
               sOw	= "";
        
        sOw = fromAllOrUser();
        
        if ( sOw.equals("<ALL>") ) {
            sOw = "owner = '" + lit(node.own) + "' and ";
        }
        else {
            sOw = "";
        }

        sql = "select attr_name,attr_type_name,'_C'||attr_no " +
	          fromAllOrUser("TYPE_ATTRS")+
	          "where " + sOw +
	          "type_name = '"+lit(node.lbl)+"'";
	  	
            try {
                  rset = Gr.cOra.execSql(sql);

    			do {
          			rset.next();
		  	        cName = rset.getString(1);
		  	        cType = rset.getString(2);
		  	        cID = node.idObj+rset.getString(3);
                    
                    panel.addEdge(node.own,node.titl,node.lbl,"Master",
                                  node.lbl,cType,cName,"FieldType",cID,
                                  randomLen(),0, sql);
          		    
    			}while(!rset.isAfterLast());
		        rset.close();
		  	
      		} catch (Exception e) {
		    	try {rset.close();} catch (Exception ee) {} 
      		}		    
    }
    
    /**
     * Adds each method of the node's object type as a "MethodType" Detail with id node id plus
     * "_M" and method_no, ending its loop the same way.
     */
    void addMethodsObjectType(Node node)
    {
        String sql = null,
               cName = "",
               cType = "",
               cID = "",
               sOw	= "";
        
        sOw = fromAllOrUser();
        
        if ( sOw.equals("<ALL>") ) {
                    sOw = "owner = '" + lit(node.own) + "' and ";
        }
        else {
            sOw = "";
        }

        sql = "select method_name,method_type,'_M'||method_no " +
	          fromAllOrUser("type_methods")+
	          "where " + sOw +
	          "type_name = '"+lit(node.lbl)+"'";
	  	        
            try {
                  rset = Gr.cOra.execSql(sql);
    			do {
          			rset.next();
		  	        cName = rset.getString(1);
		  	        cType = rset.getString(2);
		  	        cID = node.idObj+rset.getString(3);
                    
                    panel.addEdge(node.own,node.titl,node.lbl,"Master",
                                  node.lbl,cType,cName,"MethodType",cID,
                                  randomLen(),0, sql);
          		   
    			}while(!rset.isAfterLast());
		        rset.close();
		  	
      		} catch (Exception e) {
		    	try {rset.close();} catch (Exception ee) {} 
      		}		    
    }
    
    /**
     * Pairs each Column node with each TRIGGER node, looks up the column's table through
     * findNodePar, and counts trigger_cols rows linking trigger, table and column. Each pair is
     * met in both orders, and the three-argument findCross1 keeps no record in tm1.
     */
    void findCrossColumnTrigger()
	{
    		int i = 0, ii = 0, tr = 0;
    		String sql = "",
		 	       sTrigger_owner = "",
		           sTrigger_name = "",
		           sTable_owner = "",
		           sTable_name = "",
		           sColumn_name = "";
  			
		  	for(i = 0; i < panel.nnodes; i++) {
		  	
		  		Node node1 = (Node)panel.vnode.get(i);
		  		
		  		if (node1.flagPMD.equals("Column") || node1.titl.equals("TRIGGER")) {
		  		
		  			for(ii = 0; ii < panel.nnodes; ii++) {
		  			
   		                Node node2 = (Node)panel.vnode.get(ii);
   		                
		  				if( (node2.flagPMD.equals("Column") || node2.titl.equals("TRIGGER")) && 
   		                    (
		  		            (node2.flagPMD.equals("Column") && node1.titl.equals("TRIGGER")) || 
		  		            (node1.flagPMD.equals("Column") && node2.titl.equals("TRIGGER")))) {
		  				     // tr records which side holds the trigger so the call below always
		  				     // passes the trigger first.
		  				     if(node1.titl.equals("TRIGGER")) {		  	                    
		                               sTrigger_owner =  node1.own;
		                               sTrigger_name =  node1.lbl;
		                               
		                               Node nodePar = findNodePar(ii);
		                               
		                               sTable_owner = nodePar.own;
		                               sTable_name = nodePar.lbl;
		                               sColumn_name = node2.lbl; 
		                               tr = 0;
		  				     }
		  				     else if (node2.titl.equals("TRIGGER")) {
		                               sTrigger_owner =  node2.own;
		                               sTrigger_name =  node2.lbl;
		                               
		                               Node nodePar = findNodePar(i);
		                               
		                               sTable_owner = nodePar.own;
		                               sTable_name = nodePar.lbl;
		                               sColumn_name = node1.lbl;                     
		                               tr = 1;
		  				     }

		                     sql =  "select count(*) "+
                                    fromAllOrUser("trigger_cols")+ 
                                    "where" +
					                " trigger_owner = '"+lit(sTrigger_owner)+"' and "+
					                " trigger_name = '"+lit(sTrigger_name)+"' and " +
					                " table_owner = '"+lit(sTable_owner)+"' and "+
					                " table_name = '"+lit(sTable_name)+"' and "+
					                " column_name = '"+lit(sColumn_name)+"'";
		                     
			             // Either way the column becomes the Master and the trigger the Detail.
			             if(tr == 0) {
		                     
				             findCross1(sql, node1, node2);
				             
		                 }
			             else if(tr == 1) {
				             
				             findCross1(sql, node2, node1);
			             }
	  				}
	  			  }
	  			}
	  		}
	  	}

    /**
     * Pairs Column nodes with INDEX nodes and counts user_ind_columns rows for index, table and
     * column, always in the user_ view.
     */
    void findCrossColumnIndex()
   	{
       	int i = 0, ii = 0, tr = 0;
       	String sql = "",
   		 	       sIndex_table = "",
   		           sIndex_name  = "",
   		           sTable_name = "",
   		  		   sColumn_name = "";
     			
   		  	for(i = 0; i < panel.nnodes; i++) {
   		  	
   		  		Node node1 = (Node)panel.vnode.get(i);
   		  		
   		  		if (node1.flagPMD.equals("Column") || node1.titl.equals("INDEX")) {
   		  		
   		  			for(ii = 0; ii < panel.nnodes; ii++) {
   		  			
   	               		Node node2 = (Node)panel.vnode.get(ii);
   	               		
   		  				if( (node2.flagPMD.equals("Column") || node2.titl.equals("INDEX")) && 
	    		            (
   			  		            (node2.flagPMD.equals("Column") && node1.titl.equals("INDEX")) || 
   			  		            (node1.flagPMD.equals("Column") && node2.titl.equals("INDEX")))) {
   		  				     if(node1.titl.equals("INDEX")) {		  	                    
   		                                // findNodePar returns the table the index hangs from, and
   		                                // for the column the table it was added under.
   		                                Node nodeIndexPar = findNodePar(i);
   		                                
		                                sIndex_table =  nodeIndexPar.lbl;
		                                sIndex_name  =  node1.lbl;
		                               
		                                Node nodePar = findNodePar(ii);
		                               
   		                                sTable_name = nodePar.lbl;
   		                                sColumn_name = node2.lbl; 
   		                                tr = 0;
   		  				     }
   		  				     else if (node2.titl.equals("INDEX")) {
   		                                Node nodeIndexPar = findNodePar(ii);
   		                                
		                                sIndex_table =  nodeIndexPar.lbl;
		                                sIndex_name  =  node2.lbl;
		                               
		                                Node nodePar = findNodePar(i);
		                               
   		                                sTable_name = nodePar.lbl;
   		                                sColumn_name = node1.lbl;                     
   		                                tr = 1;
   		  				     }
   		  				     
   		  				     // Only table names are compared, so a same-named table of another
   		  				     // owner also passes.
   		  				     if ( sIndex_table.equals(sTable_name) ) { 

	   		                     sql =  "select count(*) from user_ind_columns where " +
				                        "index_name = '"+lit(sIndex_name)+"' and "+
				                        " table_name = '"+lit(sTable_name)+"' and " +
				                        " column_name = '"+lit(sColumn_name)+"'";
   		                     
   		                     if(tr == 0) {
   		                     
        				             findCross1(sql, node1, node2);
        				             
   		                     }
   			                 else if(tr == 1) {
   				             
           				             findCross1(sql, node2, node1);
			             	 }
			                 }
		  			  }
		  			}    
	  			}
	        }
	        
     }

    /**
     * For each ordered pair of TABLE nodes with different names, fetches the column pairs of
     * foreign keys in which table1 references table2; both orders are tried, so references in
     * either direction are found.
     */
    void findCrossColumnConstr()
   	{
       	int i = 0, ii = 0;
       	String sql = "",
   		 	       OwnerName1 = "",
   		           TableName1  = "",
   		           OwnerName2 = "",
   		           TableName2 = "";
     			
   		  	for(i = 0; i < panel.nnodes; i++) {
   		  	
   		  		Node node1 = (Node)panel.vnode.get(i);
   		  		
   		  		if (node1.titl.equals("TABLE")) {
   		  		
   		  		    OwnerName1 = node1.own; 
   		                TableName1 = node1.lbl;
   		  		    
   		  			for(ii = 0; ii < panel.nnodes; ii++) {
   		  			
   	               		Node node2 = (Node)panel.vnode.get(ii);
   	               		
   		  				if( node2.titl.equals("TABLE") && !TableName1.equals(node2.lbl)) {
   		                     
                             OwnerName2 = node2.own; 
                             TableName2 = node2.lbl;
   		       	             
   		       	             sql =  "select A.constraint_name,A.column_name, "+
                                    "B.constraint_name, B.column_name, C.constraint_name "+
                                    "from all_cons_columns A, all_cons_columns B, "+
                                    "all_constraints C "+
                                    "where A.table_name = '"+lit(TableName1)+"' "+
                                    "and A.owner = '"+lit(OwnerName1)+"' "+
                                    "and B.table_name = '"+lit(TableName2)+"' "+
                                    "and B.owner = '"+lit(OwnerName2)+"' "+
                                    "and C.constraint_type = 'R' "+
                                    "and C.constraint_name = A.constraint_name "+
                                    "and C.owner = A.owner "+
                                    "and C.r_constraint_name = B.constraint_name "+
                                    "and C.r_owner = B.owner";
                   		                     
                             findCross1_tab(sql, i, node1, ii, node2);
	
   			             }
    		  		     } 
                   }
	  			}
	           }

    /**
     * Links a Column node to a TYPE-family node when the column's title, which addColumnsObject
     * sets to its data type, equals the type node's name. findCross2's tm1 check lets only the
     * first of the two orders add the edge.
     */
    void findCrossColumnObjType()
   	{
       	int i = 0, ii = 0, tr = 0;
       	String sql = "",
               sIndex_table = "",
               sIndex_name  = "",
               sTable_name = "",
               sColumn_name = "";
     			
        for(i = 0; i < panel.nnodes; i++) {
            
            Node node1 = (Node)panel.vnode.get(i);

            if (node1.flagPMD.equals("Column") || 
                node1.titl.equals("TYPE") ||
                node1.titl.equals("TYPE_OBJECT") ||
                node1.titl.equals("TYPE_COLLECTION") 
            ) {
                
                for(ii = 0; ii < panel.nnodes; ii++) {
                    
                    Node node2 = (Node)panel.vnode.get(ii);
   		  				if( (node2.flagPMD.equals("Column") 
                            ||
                          node2.titl.equals("TYPE") ||
                          node2.titl.equals("TYPE_OBJECT") ||
                          node2.titl.equals("TYPE_COLLECTION") ) 
                          && 
	    		        (
                          (node2.flagPMD.equals("Column") && node1.titl.equals("TYPE")) || 
                          (node2.flagPMD.equals("Column") && node1.titl.equals("TYPE_OBJECT")) || 
                          (node2.flagPMD.equals("Column") && node1.titl.equals("TYPE_COLLECTION")) || 
                          (node1.flagPMD.equals("Column") && node2.titl.equals("TYPE")) || 
                          (node1.flagPMD.equals("Column") && node2.titl.equals("TYPE_OBJECT")) || 
   		  		          (node1.flagPMD.equals("Column") && node2.titl.equals("TYPE_COLLECTION"))
                        )
                        ) {
                        if( !node1.titl.equals("TYPE") && 
                            !node1.titl.equals("TYPE_OBJECT") && 
                            !node1.titl.equals("TYPE_COLLECTION")
                        ) {
                                
                            if( (node2.titl.equals("TYPE") || 
                                 node2.titl.equals("TYPE_OBJECT") || 
                                 node2.titl.equals("TYPE_COLLECTION") ) && 
                                 node2.lbl.equals(node1.titl) 
                            ){
                                // The type is passed first, so it becomes the Master and the
                                // column the Detail.
                                findCross2(node2, node1); 
                            }
                        }
			      	    else {
                            if ( node1.lbl.equals(node2.titl) ) { 
                                
                                     findCross2(node1, node2);
    				        }
                         }
                        }
                }
            }
        }
     }

	/**
	 * Keys are "k" plus both node numbers, e.g. nodes 4 and 9 give "k4_9"; either order already
	 * present skips the query. Only a non-zero count is recorded, so a pair that found nothing is
	 * queried again on a later run.
	 */
	void findCross1(String sql, Node Obj1, Node Obj2, int nobj1, int nobj2)
    {    	
		  int n = 0;

		  	if( !Gr.tm1.containsKey("k"+nobj1+"_"+nobj2) && 
                !Gr.tm1.containsKey("k"+nobj2+"_"+nobj1) 
            ) {
            
		    n = findCross1(sql, Obj1, Obj2);
		    if (n != 0)
          Gr.tm1.put("k"+nobj1+"_"+nobj2,"1");

		  }
    }

    /**
     * Reads the count in the first column; when it is not zero it adds an edge from Obj2 (Master)
     * to Obj1 (Detail), with constrInfo as the info if set and the count query otherwise. Returns
     * the count, or 0 if the query fails before it is read.
     */
    int findCross1(String sql, Node Obj1, Node Obj2)
    {
	    int n = 0;
      try {
	      rset = Gr.cOra.execSql(sql);
      
	      rset.next();

          n  = rset.getInt(1);
          rset.close();
          if (n!=0) {
              if (constrInfo==null) constrInfo = sql;              
	  	        panel.addEdge(Obj2.own,Obj2.titl,Obj2.lbl,
                                "Master",Obj1.own,Obj1.titl,Obj1.lbl,
                                "Detail",randomLen(),1, constrInfo);
          }
          
          // Cleared whether or not an edge was added, so the next pair starts without info.
          constrInfo = null;
                  
          return n;
	    } catch(Exception e) {

            return n;
        }
        
    }
    
	/**
	 * Each row names the referencing column (index 2) and the referenced column (index 4); both
	 * are found among the Column children of nodes i and ii, and the referenced column becomes the
	 * Master. A null node from findNodeDetCol throws, and the catch ends the remaining rows.
	 */
	void findCross1_tab(String sql, int i, Node Obj1, int ii, Node Obj2)
	   {
		int n = 0;
		
		String column1 = null, column2 = null;
			
		  try {
		      rset = Gr.cOra.execSql(sql);
               do {
			      if(!rset.next()) break;		

		          column1  = rset.getString(2);
		          column2  = rset.getString(4);
		          
		          Node nCol1 = findNodeDetCol(i, column1);
		          Node nCol2 = findNodeDetCol(ii, column2);
		          
	              if (constrInfo==null) constrInfo = sql;
			      panel.addEdge(nCol2.own,nCol2.titl,nCol2.lbl,
                                "Master",nCol1.own,nCol1.titl,nCol1.lbl,
                                "Detail",randomLen(),1, constrInfo);
	          
                  constrInfo = null;
                  
                }while(!rset.isAfterLast());
			      
			      rset.close();
		  }catch(Exception e) {}
		  
    }

    void findCross2(Node Obj1, Node Obj2)
    {    	

        try {
            
            if ( !Gr.tm1.containsKey("k"+Obj1.intNode+"_"+Obj2.intNode) && 
                 !Gr.tm1.containsKey("k"+Obj2.intNode+"_"+Obj1.intNode) 
            ) {
                
                panel.addEdge(
                    Obj1.own,Obj1.titl,Obj1.lbl, "Master",
                    Obj2.own,Obj2.titl,Obj2.lbl, "Detail",
                    randomLen(),   0, "select 'Type constraint' from dual"
                );               
                Gr.tm1.put("k"+Obj1.intNode+"_"+Obj2.intNode,"1");
            }
            
        } catch(Exception e) {}
        
    }

    // parent of the node via the first incoming edge, or the node itself
    Node findNodePar(int nNode)
	{
		boolean b = false;
		Edge e = null;
		Node n = null;
		
		// Stops at the first edge in vedge whose to is nNode, so the result depends on edge order.
		for(int i = 0; i < panel.nedges; i++) {
		
			e = (Edge)panel.vedge.get(i);
			
			if (e.to == nNode) {
				b = true;
				break;
			}
		}
		
		if (b)      n = (Node)panel.vnode.get(e.from);
		else 
        if (!b)     n = (Node)panel.vnode.get(nNode);
		
		return n;
	}
	

    /**
     * Looks through edges leaving nNode for a Column child whose owner equals the parent's name,
     * as addColumnsObject sets it, and whose name is nameCol. Without a match it returns the last
     * child examined, or null when nNode has no outgoing edge.
     */
    Node findNodeDetCol(int nNode, String nameCol)
	{
		Edge e = null;
		Node nDet = null;

        for(int i = 0; i < panel.nedges; i++) {
			e = (Edge)panel.vedge.get(i);		
			if (e.from == nNode) {  
			    Node nPar = (Node)panel.vnode.get(e.from);
			    nDet = (Node)panel.vnode.get(e.to);
                if ( nPar.lbl.equals(nDet.own) && nDet.lbl.equals(nameCol) &&
                    nDet.flagPMD.equals("Column") 
                )
                    return nDet;
			}
		}
       return nDet;
	}
	
	/**
	 * Writes s to standard output.
	 */
	void tts(String s)
	{
	    System.out.println(s);
	}
}
