// Stand-in for Oracle's BLOB locator: the bytes read from a row; when the row was selected by ROWID,
// the output stream writes its bytes back to that row's column on close.
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class BLOB {
  private final byte[] b;
  private final Connection c;
  private final String update, rowid; // "UPDATE .. SET col = ? WHERE ROWID = ?", or null: read only

  public BLOB(byte[] b, Connection c, String update, String rowid) {
    this.b = b;
    this.c = c;
    this.update = update;
    this.rowid = rowid;
  }

  public long length() {
    return b.length;
  }

  public InputStream getBinaryStream() {
    return new ByteArrayInputStream(b);
  }

  public OutputStream getBinaryOutputStream() throws SQLException {
    check(update);
    return new ByteArrayOutputStream() {
      public void close() throws IOException {
        save(c, update, rowid, toByteArray());
      }
    };
  }

  static void check(String update) throws SQLException {
    if (update == null) throw new SQLException("LOB is read only: it was not selected from a table by ROWID");
  }

  static void save(Connection c, String update, String rowid, Object v) throws IOException {
    try (PreparedStatement p = c.prepareStatement(update)) {
      p.setObject(1, v);
      p.setString(2, rowid);
      p.executeUpdate();
    } catch (SQLException e) {
      throw new IOException(e);
    }
  }
}
