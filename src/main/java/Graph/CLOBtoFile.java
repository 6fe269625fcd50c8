/*
 * Saves one character large object cell, or an XMLTYPE value read as one, from the row selected in
 * a table view into a file the user picks. It follows the same chain as the binary variant. It
 * finds the ROWID column, reads the selected row's ROWID and asks for a file using a filter named
 * after pType. It then queries the column and copies characters in 30000-character chunks. pType
 * also appears in the file extension and in every message.
 */
package Graph;

import com.borland.dbswing.JdbTable;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JFileChooser;

import oracle.jdbc.OracleResultSet;
import oracle.sql.CLOB;

public class CLOBtoFile {
 Node node;
 Node nodePar;
 Graph_2 Gr;
 JdbTable jdbTable;
 boolean checkRowidB=false;
 int iRow;
 int iCol;
 String sRowid;
 String pType;
 CLOB clob=null;
 public CLOBtoFile(Node node,Node nodePar,Graph_2 Gr,JdbTable jdbTable,String pType) {
  // Any exception escaping the chain ends it silently here.
  try{
   this.node=node;
   this.nodePar=nodePar;
   this.Gr=Gr;
   this.jdbTable=jdbTable;
   this.pType=pType;
   startProc();
  } catch(Exception ex) { }
 } // end of public CLOBtoFile(Node node,Node nodePar,Graph_2 Gr,JdbTable jdbTable,String pType)
 void startProc(){
  checkRowid();
  if (!checkRowidB) Gr.mm.mess("Column ROWID not found in table.. Add ROWID to query..");
  else getRowid();
 } // end of void startProc()
 void checkRowid(){
  try{
   String sName="";
   int colCountSet=jdbTable.getColumnCount();
   for(int n=0;n<colCountSet;n++){
    sName=jdbTable.getColumnName(n);
    if (sName.toUpperCase().equals("ROWID")){
     iCol=n;
     checkRowidB=true;
     return;
    }
   } // end of for(int n=0;n<colCountSet;n++)
  }catch(Exception e){}
 } // end of void checkRowid()
 void getRowid(){
  iRow=jdbTable.getSelectedRow();
  sRowid=iRow<0?null:(String)jdbTable.getValueAt(iRow,iCol);
  if (sRowid!=null) toSetFile();
  else Gr.mm.mess("Column ROWID not defined of this row..");
 }  // end of void getRowid()
 void toSetFile(){
  // For pType XMLTYPE the filter is named XMLTYPE and matches *.XMLTYPE.
  ExampleFileFilter filter=new ExampleFileFilter(pType,"*."+pType);
  Gr.jFileChooser1.resetChoosableFileFilters();
  Gr.jFileChooser1.addChoosableFileFilter (filter);
  Gr.jFileChooser1.setFileFilter(filter);
  if (JFileChooser.APPROVE_OPTION !=Gr.jFileChooser1.showSaveDialog(Gr)) return;
  String currFileName=Gr. jFileChooser1.getSelectedFile().getPath();
  Gr.messt.setMsg(pType+" to file..");
  getClob(currFileName);
  Gr.messt.setMsg("");
 } // end of void toSetFile()
 void getClob(String currFileName){
  ResultSet rs=null;
  String sql="";
  String pTypeLOB="";
  try{
   // XMLTYPE columns are selected through getClobVal() so that column 1 comes back as a CLOB; with
   // node.lbl DOC the select list reads f.DOC.getClobVal() p, and the table alias f is needed to
   // call a method on the column.
   if (pType.equals("XMLTYPE")) pTypeLOB=".getClobVal() ";
   // ROWID quotes are doubled as in a string literal, so ab'c is sent as 'ab''c'.
   sql=new StringBuffer("select f.").append(node.lbl).append(pTypeLOB).append(
       " p from ").append(nodePar.own).append(".").append(nodePar.lbl).append(
       " f where f.rowid = '").append(sRowid.replace("'", "''")).append("'").toString();
   rs=Gr.cOra.execSql(sql);
   rs.next();
   clob=((OracleResultSet)rs).getCLOB(1);
   rs.close();
   // A NULL column has no locator, so no file is made for it.
   if (clob==null) Gr.mm.mess(pType+" not defined of this row..");
   // toFile reports its own open, write and close errors; others are reported here.
   else try{toFile(currFileName);}catch(Exception e){Gr.mm.mess("Exception call toFile()..\n"+e.toString());}
  }catch(Exception ex){try{rs.close();}catch(Exception e){}
  Gr.messt.setMsg("");
  Gr.mm.mess(new StringBuffer("Exception SQL \n").append(sql)
             .append("\n").append(ex.toString()).toString()); }
 } // end of void getClob()
 void toFile(String fileName) throws SQLException{
  FileWriter OFile=null;
  try{
   OFile=new FileWriter(fileName);
  }catch(Exception exOpen){Gr.messt.setMsg("");
  Gr.mm.mess(new StringBuffer("File from ").append(pType).append(" create err..\n").append(exOpen.toString()).toString());
  return;
  }
  // Characters are read through the CLOB's Reader and written through FileWriter, so the file uses
  // the platform default encoding.
  Reader instream=clob.getCharacterStream();
  long allSizeBuf=clob.length();
  int tmpSizeBuf=30000;
  int cSize=0;
  // The chunk count is computed as in the binary variant, so 65000 characters gives 3, but the
  // loop below still stops at the first end of stream because cSize never reaches 0 there.
  if (allSizeBuf>tmpSizeBuf) cSize=((int)(allSizeBuf/tmpSizeBuf))+1;
  char[] buffer = new char[tmpSizeBuf];
  int length = 0;
  boolean bWrite=true;
  try{
   for(;;) {
    if ((length=instream.read(buffer))!=-1)
     for(int i=0;i<length;i++) OFile.write(buffer[i]);
    else {
     cSize--;
     if (cSize!=0) break;
    }
   } // End of write tmp buffer
  }catch(IOException e){bWrite=false;Gr.mm.mess("Exception save "+pType+" to file..\n"+e.toString());}
  try{instream.close();}catch(IOException e){}
  try{
   // Closing the writer also flushes it; a write error has already set bWrite false, so no success
   // message follows.
   OFile.close();
   Gr.messt.setMsg("");
   if (bWrite) Gr.mm.mess(new StringBuffer("File ").append(fileName).append(" save success.. OK").toString());
  }catch(Exception exSave){Gr.mm.mess("Exception save "+pType+" to file..\n"+exSave.toString());}
 } // end of void toFile(String fileName) throws SQLException
}
