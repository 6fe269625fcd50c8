// Stand-in for Oracle's CLOB locator: the text read from a row; when the row was selected by ROWID,
// the writer writes its text back to that row's column on close.
package oracle.sql;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;

public class CLOB {
  private final String s;
  private final Connection c;
  private final String update, rowid;

  public CLOB(String s, Connection c, String update, String rowid) {
    this.s = s;
    this.c = c;
    this.update = update;
    this.rowid = rowid;
  }

  public long length() {
    return s.length();
  }

  public String getSubString(long pos, int length) {
    return s.substring((int) pos - 1, (int) pos - 1 + length);
  }

  public Reader getCharacterStream() {
    return new StringReader(s);
  }

  public Writer getCharacterOutputStream() throws SQLException {
    BLOB.check(update);
    return new StringWriter() {
      public void close() throws IOException {
        BLOB.save(c, update, rowid, toString());
      }
    };
  }
}
