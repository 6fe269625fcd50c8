/*
 * Reads the Oracle version banner rows from sys.v_$version through graph.cOra when the object is
 * constructed, and collects them in s.
 */
package Graph;

import java.sql.ResultSet;

public class OraBanner  {

    Graph_2 graph;

    String s="";
    public OraBanner(Graph_2 graph){
        this.graph = graph;
        getOraBanner();
    }

    void getOraBanner(){

        ResultSet rset=null;

        try{
            rset = graph.cOra.execSql("select banner from sys.v_$version");
            do{
                rset.next();

                // Each banner row is appended to s followed by a newline and two spaces.
                s=s+rset.getString(1)+"\n  ";
            }while(!rset.isAfterLast());
            //закрываем курсор
            rset.close();
        } catch (Exception e) {
            // закрываем курсор
            try{rset.close();}catch(Exception ex){}
        }
    }//getOraBanner


}//OraBanner
