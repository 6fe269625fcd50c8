// Stand-in for Oracle's JDBC callable statement interface: CLOB parameters in and out.
package oracle.jdbc;

import java.sql.CallableStatement;
import java.sql.SQLException;
import oracle.sql.CLOB;

public interface OracleCallableStatement extends CallableStatement, OraclePreparedStatement {
  void setCLOB(int parameter, CLOB value) throws SQLException;

  CLOB getCLOB(int parameter) throws SQLException;
}
