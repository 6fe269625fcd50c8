/*
 * Collects the NLS settings at database, instance and session level into s, using one query run
 * through graph.cOra when the object is constructed.
 */
package Graph;

import java.sql.ResultSet;

public class OraNLS  {

    Graph_2 graph;

    String s="";
    public OraNLS(Graph_2 graph){
        this.graph = graph;
        getOraNLS();
    }

    void getOraNLS(){

        ResultSet rset=null;

        try{
            // The union all puts a row of underscores with a group name before each group of
            // parameters. Each parameter row reads as "parameter = value".
            rset = graph.cOra.execSql( " select '_____________________NLS_DATABASE_PARAMETERS' from dual "
                                      +" union all "
                                      +" select parameter||' = '||value from NLS_DATABASE_PARAMETERS "
                                      +" union all "
                                      +" select '_____________________NLS_INSTANCE_PARAMETERS' from dual "
                                      +" union all " +" select parameter||' = '||value from NLS_INSTANCE_PARAMETERS "
                                      +" union all " +" select '_____________________NLS_SESSION_PARAMETERS' from dual "
                                      +" union all " +" select parameter||' = '||value from NLS_SESSION_PARAMETERS");
            do{
                rset.next();

                // Each row is appended to s followed by a newline and two spaces, giving one
                // setting per line.
                s=s+rset.getString(1)+"\n  ";
            }while(!rset.isAfterLast());
            //закрываем курсор
            rset.close();
        } catch (Exception e) {
            // закрываем курсор
            try{rset.close();}catch(Exception ex){}
        }
    }//getOraNLS


}//OraNLS
