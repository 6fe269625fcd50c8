// Stand-in for Oracle's JDBC result set interface: a result set that also hands out LOB locators.
package oracle.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

public interface OracleResultSet extends ResultSet {
  BLOB getBLOB(int column) throws SQLException;

  CLOB getCLOB(int column) throws SQLException;
}
