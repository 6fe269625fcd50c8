package Graph;

import com.borland.dbswing.JdbTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Writer;
import java.sql.ResultSet;

import javax.swing.JFileChooser;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.CLOB;

/**
 * Заполнение CLOB или XMLTYPE из файла
 */
public class FileToCLOB {
    Node node,nodePar;
    Graph_2 Gr;
    JdbTable jdbTable;
    boolean checkRowidB = false;
    int iRow, iCol;
    String sRowid;
    String pType;   // CLOB или XMLTYPE

    CLOB clob = null;


 /**
  * Runs immediately. pType values other than "CLOB" and "XMLTYPE" open the chooser but write
  * nothing.
  */
 public FileToCLOB(Node node,Node nodePar,Graph_2 Gr,JdbTable jdbTable,String pType) {
     this.node = node;
     this.nodePar = nodePar;
     this.Gr = Gr;
     this.jdbTable = jdbTable;
     this.pType = pType;

     startProc();

 }


 void startProc() {
     checkRowid();
     if(!checkRowidB) {
         Gr.mm.mess("Column ROWID not found in result table.. Add ROWID to query..");
     } else {
         getRowid();
     }
 }

 // Проверка что в таблице есть ROWID
 void checkRowid() {
   try {
     String sName="";
     int colCountSet = jdbTable.getColumnCount();
     for ( int n = 0; n < colCountSet; n++ ) {
       sName = jdbTable.getColumnName(n);
       if(sName.toUpperCase().equals("ROWID")) {
           iCol = n;
           checkRowidB = true;
           break;
       }
     }
   } catch (Exception e) {}
 }

 // Значение ROWID из выделенной строки
 void getRowid() {
     iRow = jdbTable.getSelectedRow();
     sRowid = iRow<0?null:(String)jdbTable.getValueAt(iRow,iCol);
     if(sRowid!=null) fromSetFile();
     else Gr.mm.mess("Column ROWID not defined of this row..");
 }

 // Отрытие формы, выбор файла
 void fromSetFile(){
     // Filter name and extension follow pType, e.g. "*.XMLTYPE".
     ExampleFileFilter filter = new ExampleFileFilter(pType, "*."+pType);
     Gr.jFileChooser1.resetChoosableFileFilters();
     Gr.jFileChooser1.addChoosableFileFilter(filter);
	 Gr.jFileChooser1.setFileFilter(filter);
     if (JFileChooser.APPROVE_OPTION == Gr.jFileChooser1.showOpenDialog(Gr)) {
         String currFileName = Gr.jFileChooser1.getSelectedFile().getPath();
         Gr.messt.setMsg("File to "+pType+"..");
         if(pType.equals("CLOB")) getClob(currFileName);
         else if(pType.equals("XMLTYPE")) getXMLType(currFileName);
         Gr.messt.setMsg("");
     }

 }

 // Получение CLOB из файла
 void getClob(String fileName) {
     ResultSet rs=null;
     String sql=null;
   try {
       // Auto-commit is turned off so the update, the locked select and the write are committed
       // together by fromFileClob, or rolled back together below; it is turned on again at the end.
       Gr.cOra.conn.setAutoCommit(false);
       // Writes a single space so the selected locator is not null.
       sql = "update "+nodePar.own+"."+nodePar.lbl+" set "+node.lbl+" = "+"' '"+" where rowid = '"+sRowid+"'";
       // Освобождение старого значения в CLOB
       Gr.cOra.execSql(sql);

       // Выборка CLOB с блокировкой строки для записи
       sql = "select "+node.lbl+" from "+nodePar.own+"."+nodePar.lbl+" where rowid = '"+sRowid+"' FOR UPDATE";
       rs = Gr.cOra.execSql(sql);
       rs.next();
       clob = ((OracleResultSet)rs).getCLOB(1);
       boolean ok = fromFileClob(fileName);
       rs.close();
       if(ok) Gr.mm.mess("Success update CLOB from "+fileName);
       jdbTable.getDataSet().refresh();
   } catch (Exception ex){
       try {rs.close();} catch (Exception e){}
       Gr.mm.mess("Exception SQL..\n "+sql+"\n "+ex.toString());
   }
   endWork();
 }

 // Undoes what was not committed and gives the shared connection back in auto-commit
 void endWork() {
     try {Gr.cOra.conn.rollback(); Gr.cOra.conn.setAutoCommit(true);} catch (Exception e){}
 }

 // Прочитать из файла и записать в CLOB в Oracle
 boolean fromFileClob(String fileName) {
 Writer OClob = null;
 try {
    OClob = clob.getCharacterOutputStream();
    File file = new File(fileName);
    // The buffer is sized by the file length in bytes, which bounds the decoded character count
    // for single-byte and UTF-8 files.
    int size = (int) file.length();
    int chars_read = 0;
    FileReader in = new FileReader(file);
    char[] data = new char[size];
    // chars_read accumulates, so short reads continue filling the buffer where the last one
    // stopped.
    while(in.ready()) {
        chars_read += in.read(data, chars_read, size - chars_read);
    }
    in.close();
    OClob.write(data, 0, chars_read);
    OClob.flush();
    OClob.close();
    Gr.cOra.conn.commit();
    return true;
 } catch (Exception ex){
    try {OClob.close();} catch (Exception e){}
    Gr.mm.mess("Error read "+pType+".. "+fileName+"\n"+ex.toString());
    return false;
    }
 }

/////////////////////XML type///////////////////////////

  // Получение XMLTYPE из файла
 void getXMLType(String fileName) {
     ResultSet rs=null;
     String sql=null;
     String s=null;
     OraclePreparedStatement stmt=null;
   try {
       s = fromFileXML(fileName);
       if(s!=null) {
            // Owner and table are quoted, so their case must match the dictionary exactly; the
            // column name is not quoted. The XML text goes in as a bind parameter.
            sql = "update \""+nodePar.own+"\".\""+nodePar.lbl+"\" set "+node.lbl+" = "+"XMLType(?) "+" where rowid = '"+sRowid+"'";
            // Committed as the CLOB and BLOB loads are; auto-commit is turned on again at the end.
            Gr.cOra.conn.setAutoCommit(false);
            stmt = (OraclePreparedStatement)Gr.cOra.conn.prepareStatement(sql);
            stmt.setString(1,s);
            stmt.execute();
            stmt.close();
            Gr.cOra.conn.commit();
            Gr.mm.mess("Success update XMLTYPY from "+fileName);
            jdbTable.getDataSet().refresh();
       } else {
            Gr.mm.mess("Exception import XML..");
       }
   } catch (Exception ex){
       try {rs.close();} catch (Exception e){}
       try {stmt.close();} catch (Exception e){}
       Gr.mm.mess("Exception SQL..\n "+sql+"\n "+ex.toString());
   }
   endWork();
 }

 // Прочитать XML из файла в строку
 String fromFileXML(String fileName) {
 String s = "";
  FileReader fr=null;
  BufferedReader br=null;
  try {
        fr = new FileReader(fileName);
        br = new BufferedReader(fr);
        char[] buf = new char[4096];
        int n;
        // The file is read as it is, line breaks included. An empty file yields "", not null.
        while((n=br.read(buf))!=-1) {
            s = s + new String(buf,0,n);
        }
        fr.close();
        Gr.mm.mess("XML: "+s);
        return s;
 } catch (Exception ex){
    Gr.mm.mess("Error read "+pType+".. "+fileName+"\n"+ex.toString());
    return null;
    }
 }

}
