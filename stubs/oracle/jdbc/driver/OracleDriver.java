// Stand-in for Oracle's JDBC driver and its server. A jdbc:oracle: URL opens the in-memory H2 database
// (Oracle mode) that the URL's SID names, made on first use from the script /oracle_sample.sql; users and
// passwords are H2's. The connection handed out wraps H2's so that the Oracle SQL this program sends works.
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import org.h2.tools.SimpleResultSet;

public class OracleDriver implements Driver {
  private static final Set<String> made = new HashSet<>();

  static {
    try {
      DriverManager.registerDriver(new OracleDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith("jdbc:oracle:");
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) return null;
    // the SID ends the URL: ...@host:1521:xe (or ...@host:1521/xe)
    String sid = url.substring(Math.max(url.lastIndexOf(':'), url.lastIndexOf('/')) + 1);
    String h2 = "jdbc:h2:mem:" + sid + ";MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE";
    org.h2.Driver d = new org.h2.Driver();
    synchronized (made) {
      if (made.add(sid)) { // the script's maker, SYS, gets a password nobody knows
        try (Connection c = d.connect(h2, props("SYS", UUID.randomUUID().toString()))) {
          c.createStatement().execute("RUNSCRIPT FROM 'classpath:/oracle_sample.sql'");
        }
      }
    }
    Connection c = d.connect(h2, props(info.getProperty("user", ""), info.getProperty("password", "")));
    try (Statement s = c.createStatement()) {
      s.execute("SET SCHEMA \"" + c.getMetaData().getUserName() + '"');
      s.execute("SET SCHEMA_SEARCH_PATH SYS"); // the dictionary, DUAL-like views and functions
    } catch (SQLException e) {
      c.close();
      throw e;
    }
    return (Connection) Wrap.of(Connection.class, c, null);
  }

  private static Properties props(String user, String password) {
    Properties p = new Properties();
    p.put("user", user);
    p.put("password", password);
    return p;
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 9;
  }

  public int getMinorVersion() {
    return 2;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }

  /** A proxy over an H2 connection, statement or result set that takes Oracle's SQL and LOB calls. */
  static final class Wrap implements InvocationHandler {
    private static final Pattern PLSQL = Pattern.compile("(?is)\\s*(begin|declare)\\b.*"),
        ROWID = Pattern.compile("(?i)\\browid\\s*=\\s*'([^']*)'"),
        PART = Pattern.compile("(?i)\\bfrom\\s+([\\w$\".]+)\\s+partition\\s*\\(\\s*(\\w+)\\s*\\)"
            + "(?:\\s+(?!(?:where|order|group)\\b)(\\w+))?(\\s+where\\b)?");
    private final Object o; // the H2 object
    private final String q; // the SQL of this prepared statement or of the query that made this result set

    private Wrap(Object o, String q) {
      this.o = o;
      this.q = q;
    }

    static Object of(Class<?> i, Object o, String q) {
      return Proxy.newProxyInstance(Wrap.class.getClassLoader(), new Class<?>[] {i}, new Wrap(o, q));
    }

    /** Oracle's SQL as H2 takes it. ROWID is a hidden column of every sample table; XMLTYPE is a CLOB. */
    private String sql(String s) throws SQLException {
      if (PLSQL.matcher(s).matches())
        throw new SQLException("No PL/SQL here: this Oracle stand-in runs no anonymous PL/SQL blocks", "65000");
      s = s.replaceAll("(?i)\\.\\s*getClobVal\\s*\\(\\s*\\)", "");
      Matcher m = PART.matcher(s);
      return m.find() ? s.substring(0, m.start()) + partition(m) + s.substring(m.end()) : s;
    }

    /** FROM t PARTITION (p) [alias] [WHERE]: the table's rows within the range partition p's bounds. */
    private String partition(Matcher m) throws SQLException {
      Connection c = o instanceof Connection k ? k : ((Statement) o).getConnection();
      String[] t = m.group(1).replace("\"", "").toUpperCase().split("\\.");
      String a = m.group(3) == null ? "" : m.group(3) + ".", w = "1 = 1";
      try (PreparedStatement p = c.prepareStatement("SELECT K.COLUMN_NAME, P.HIGH_VALUE, (SELECT HIGH_VALUE FROM "
          + "SYS.ALL_TAB_PARTITIONS Q WHERE Q.TABLE_OWNER = P.TABLE_OWNER AND Q.TABLE_NAME = P.TABLE_NAME AND "
          + "Q.PARTITION_POSITION = P.PARTITION_POSITION - 1) FROM SYS.ALL_TAB_PARTITIONS P JOIN SYS.ALL_PART_KEY_COLUMNS K "
          + "ON K.OWNER = P.TABLE_OWNER AND K.NAME = P.TABLE_NAME WHERE P.TABLE_OWNER = ? AND P.TABLE_NAME = ? "
          + "AND P.PARTITION_NAME = ?")) {
        p.setString(1, t.length > 1 ? t[0] : c.getSchema());
        p.setString(2, t[t.length - 1]);
        p.setString(3, m.group(2).toUpperCase());
        ResultSet r = p.executeQuery();
        if (!r.next()) throw new SQLException("partition " + m.group(2) + " of " + m.group(1) + " not found", "42S02");
        if (!r.getString(2).equals("MAXVALUE")) w += " AND " + a + r.getString(1) + " < " + r.getString(2);
        if (r.getString(3) != null) w += " AND " + a + r.getString(1) + " >= " + r.getString(3);
      }
      return "FROM " + m.group(1) + (m.group(3) == null ? "" : " " + m.group(3)) + " WHERE " + w
          + (m.group(4) == null ? " " : " AND ");
    }

    public Object invoke(Object p, Method m, Object[] a) throws Throwable {
      String n = m.getName();
      try {
        switch (n) {
          case "equals":
            return p == a[0];
          case "hashCode":
            return System.identityHashCode(p);
          case "createStatement":
            return of(Statement.class, m.invoke(o, a), null);
          case "prepareStatement":
          case "prepareCall":
            a[0] = sql((String) a[0]);
            return of(n.equals("prepareCall") ? OracleCallableStatement.class : OraclePreparedStatement.class,
                m.invoke(o, a), (String) a[0]);
          case "executeQuery": { // Oracle's driver also runs an UPDATE here
            Statement s = (Statement) o;
            String t = a == null ? q : sql((String) a[0]);
            boolean r = a == null ? ((PreparedStatement) s).execute() : s.execute(t);
            return of(OracleResultSet.class, r ? s.getResultSet() : new SimpleResultSet(), t);
          }
          case "execute":
          case "executeUpdate":
          case "executeLargeUpdate":
          case "addBatch":
            if (a != null && a[0] instanceof String) a[0] = sql((String) a[0]);
            break;
          case "getResultSet": {
            Object r = m.invoke(o, a);
            return r == null ? null : of(OracleResultSet.class, r, null);
          }
          case "getBLOB":
          case "getCLOB":
            return lob(n.equals("getBLOB"), (Integer) a[0]);
          case "setCLOB":
            CLOB c = (CLOB) a[1];
            ((PreparedStatement) o).setString((Integer) a[0], c == null ? null : c.getSubString(1, (int) c.length()));
            return null;
        }
        return m.invoke(o, a);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
    }

    /** The LOB of column i; writable when the query named its row by ROWID (select .. where rowid = '..'). */
    private Object lob(boolean blob, int i) throws SQLException {
      if (o instanceof CallableStatement s) {
        String v = s.getString(i);
        return v == null ? null : new CLOB(v, null, null, null);
      }
      ResultSet r = (ResultSet) o;
      ResultSetMetaData md = r.getMetaData();
      Matcher x = ROWID.matcher(q == null ? "" : q);
      String u = md.getTableName(i).isEmpty() || !x.find() ? null
          : "UPDATE \"" + md.getSchemaName(i) + "\".\"" + md.getTableName(i) + "\" SET \"" + md.getColumnName(i)
              + "\" = ? WHERE ROWID = ?";
      String id = u == null ? null : x.group(1);
      Connection c = r.getStatement().getConnection();
      if (blob) {
        byte[] b = r.getBytes(i);
        return b == null ? null : new BLOB(b, c, u, id);
      }
      String v = r.getString(i);
      return v == null ? null : new CLOB(v, c, u, id);
    }
  }
}
