package Graph;

import com.borland.dbswing.JdbTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.sql.ResultSet;

import javax.swing.JFileChooser;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;

/**
 * Заполнение BLOB из файла
 */
public class FileToBLOB {
    Node node,nodePar;
    Graph_2 Gr;
    JdbTable jdbTable;
    boolean checkRowidB = false;
    int iRow, iCol;
    String sRowid;

    BLOB blob = null;


 /**
  * Constructing the object runs the whole flow at once, including the file dialog.
  */
 public FileToBLOB(Node node,Node nodePar,Graph_2 Gr,JdbTable jdbTable) {
     this.node = node;
     this.nodePar = nodePar;
     this.Gr = Gr;
     this.jdbTable = jdbTable;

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
     // Column names are compared case-insensitively, and the first ROWID column wins.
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
     // The cast requires the ROWID cell to hold a String.
     sRowid = iRow<0?null:(String)jdbTable.getValueAt(iRow,iCol);
     if(sRowid!=null) fromSetFile();
     else Gr.mm.mess("Column ROWID not defined of this row..");
 }

 // Отрытие формы, выбор файла
 void fromSetFile(){
     ExampleFileFilter filter = new ExampleFileFilter("BLOB", "*.BLOB");
     Gr.jFileChooser1.resetChoosableFileFilters();
     Gr.jFileChooser1.addChoosableFileFilter(filter);
	 Gr.jFileChooser1.setFileFilter(filter);
     if (JFileChooser.APPROVE_OPTION == Gr.jFileChooser1.showOpenDialog(Gr)) {
         String currFileName = Gr.jFileChooser1.getSelectedFile().getPath();
         Gr.messt.setMsg("File to BLOB..");
         getBlob(currFileName);
         Gr.messt.setMsg("");
     }

 }

 // Получение BLOB из файла
 void getBlob(String fileName) {
     ResultSet rs=null;
     String sql=null;
   try {
       // Auto-commit is turned off so the update, the locked select and the stream write end in
       // one commit inside fromFile, or in one rollback below; it is turned on again at the end.
       Gr.cOra.conn.setAutoCommit(false);
       // Writes a one-byte value so the row holds a non-null locator for the following select.
       sql = "update "+nodePar.own+"."+nodePar.lbl+" set "+node.lbl+" = "+"'00'"+" where rowid = '"+sRowid+"'";
       // Освобождение старого значения в BLOB
       Gr.cOra.execSql(sql);

       // Выборка BLOB с блокировкой строки для записи
       sql = "select "+node.lbl+" from "+nodePar.own+"."+nodePar.lbl+" where rowid = '"+sRowid+"' FOR UPDATE";
       rs = Gr.cOra.execSql(sql);
       rs.next();
       blob = ((OracleResultSet)rs).getBLOB(1);
       rs.close();

       if(fromFile(fileName))
        Gr.mm.mess("Success update BLOB from "+fileName);
        jdbTable.getDataSet().refresh();
   } catch (Exception ex){
       try {rs.close();} catch (Exception e){}
       Gr.mm.mess("Exception SQL -> "+sql);
   }
   try {Gr.cOra.conn.rollback(); Gr.cOra.conn.setAutoCommit(true);} catch (Exception e){}
 }

 // Прочитать из файла и записать в BLOB в Oracle
 boolean fromFile(String fileName) {
 OutputStream OBlob = null;
 try {
    // Copies one byte at a time. A read or write error closes the file and is reported below, and
    // nothing is committed.
    OBlob = blob.getBinaryOutputStream();
    File file = new File(fileName);
    FileInputStream in = new FileInputStream(file);
    int i;
    try {
        do {
            i = in.read();
            if(i!=-1) {
                OBlob.write(i);
            }
        } while(i!=-1);
    } catch (Exception ex1) {in.close(); throw ex1;}
    in.close();
    OBlob.flush();
    OBlob.close();
    Gr.cOra.conn.commit();
    return true;
} catch (Exception ex){
    try {OBlob.close();} catch (Exception e){}
    Gr.mm.mess("Error write to BLOB "+fileName);
    return false;
    }
 }

}
