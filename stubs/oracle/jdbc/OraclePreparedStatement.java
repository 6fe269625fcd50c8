// Stand-in for Oracle's JDBC prepared statement interface (nothing beyond JDBC's is called).
package oracle.jdbc;

public interface OraclePreparedStatement extends java.sql.PreparedStatement {
}
