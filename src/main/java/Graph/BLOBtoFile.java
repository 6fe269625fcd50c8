/*
 * Saves one binary large object cell from the row selected in a table view into a file the user
 * picks. The constructor runs the whole chain. It finds a ROWID column, reads that row's ROWID and
 * asks for a file name. It then queries the column named by node.lbl in the table named by nodePar
 * and copies the value in 30000-byte chunks. A step that fails reports a message and stops the
 * chain.
 */
package Graph;

import com.borland.dbswing.JdbTable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JFileChooser;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;

public class BLOBtoFile {
 Node node;
 Node nodePar;
 Graph_2 Gr;
 JdbTable jdbTable;
 boolean checkRowidB=false;
 int iRow;
 int iCol;
 String sRowid;
 BLOB blob=null;
 public BLOBtoFile(Node node,Node nodePar,Graph_2 Gr,JdbTable jdbTable) {
  this.node=node;
  this.nodePar=nodePar;
  this.Gr=Gr;
  this.jdbTable=jdbTable;
  startProc();
 } // public BLOBtoFile(Node node,Node nodePar,Graph_2 Gr,JdbTable jdbTable)
 void startProc(){
  checkRowid();
  if (!checkRowidB) Gr.mm.mess("Column ROWID not found in table.. Add ROWID to query..");
  else getRowid();
 } // end of void startProc()
 /**
  * Column names are compared case-insensitively and the first match wins; an error while reading
  * columns leaves checkRowidB false.
  */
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
  // With no selected row the index is -1, which is turned into null instead of being used as an
  // index.
  sRowid=iRow<0?null:(String)jdbTable.getValueAt(iRow,iCol);
  if (sRowid!=null) toSetFile();
  else Gr.mm.mess("Column ROWID not defined of this row..");
 }  // end of void getRowid()
 void toSetFile(){
  ExampleFileFilter filter=new ExampleFileFilter("BLOB","*.BLOB");
  Gr.jFileChooser1.resetChoosableFileFilters();
  Gr.jFileChooser1.addChoosableFileFilter (filter);
  Gr.jFileChooser1.setFileFilter(filter);
  // Cancelling or closing the dialog ends here without touching the database.
  if (JFileChooser.APPROVE_OPTION !=Gr.jFileChooser1.showSaveDialog(Gr)) return;
  String currFileName=Gr. jFileChooser1.getSelectedFile().getPath();
  Gr.messt.setMsg("BLOB to file..");
  getBlob(currFileName);
  Gr.messt.setMsg("");
 } // end of void toSetFile()
 void getBlob(String currFileName){
  ResultSet rs=null;
  String sql=null;
  try{
   // Single quotes in the ROWID are doubled so the value stays one SQL literal, so ab'c is sent as
   // 'ab''c'; column and table names go in as they are.
   sql=new StringBuffer("select ").append(node.lbl).append(
       " from ").append(nodePar.own).append(".").append(nodePar.lbl).append(
       " where rowid = '").append(sRowid.replace("'", "''")).append("'").toString();
  }catch(Exception exSql){Gr.mm.mess("Exception SQL -> "+sql);}
  try{
   rs=Gr.cOra.execSql(sql);
   // The result of next() is not checked; with no matching row, reading column 1 throws and the
   // catch below reports the statement.
   rs.next();
   blob=((OracleResultSet)rs).getBLOB(1);
   rs.close();
   // A NULL column has no locator, so no file is made for it.
   if (blob==null) Gr.mm.mess("BLOB not defined of this row..");
   else
    try{toFile(currFileName);}catch(Exception exToFile)
    {Gr.mm.mess("Exception call toFile()..");}
  }catch(Exception exQuery){
   Gr.mm.mess("Exception SQL -> "+sql);
   try{rs.close();}catch(Exception ex){}
  }
 } // end of void getBlob()
 void toFile(String fileName) throws SQLException{
  FileOutputStream OFile=null;
  try{
   OFile=new FileOutputStream(fileName);
  }catch(Exception exOpen){Gr.mm.mess("File from BLOB create err..");return;}
  InputStream instream=blob.getBinaryStream();
  long allSizeBuf=blob.length();
  int tmpSizeBuf=30000;
  int cSize=0;
  // cSize counts expected chunks: 70000 bytes gives 70000/30000+1 = 3, and smaller sizes leave it
  // at 0.
  if (allSizeBuf>tmpSizeBuf) cSize=((int)(allSizeBuf/tmpSizeBuf))+1;
  byte[] buffer = new byte[tmpSizeBuf];
  int length = 0;
  boolean bWrite=true;
  try{
   for(;;) {
    if ((length=instream.read(buffer))!=-1)
     for(int i=0;i<length;i++) OFile.write(buffer[i]);
    else {
     // At end of stream cSize drops to -1 or to at least 1, never to 0, so the first -1 from read
     // ends the loop.
     cSize--;
     if (cSize!=0) break;
    }
   } // End of write tmp buffer
  }catch(IOException exWrite){bWrite=false;Gr.mm.mess("Exception write buffer..");}
  try{instream.close();}catch(IOException exClose){Gr.mm.mess("Exception instream close..");}
  try{
   OFile.flush();
   OFile.close();
   if (bWrite) Gr.mm.mess(new StringBuffer("File ").append(fileName).append(" save success.. OK").toString());
  }catch(Exception exSave){Gr.mm.mess("Exception save BLOB to file..");}
 } // end of void toFile(String fileName) throws SQLException
}
