// Stand-in for server functions of Oracle: DBMS_METADATA.GET_DDL and GET_DEPENDENT_DDL, which build DDL
// from the SYS dictionary tables of /oracle_sample.sql, and the XMLType constructor. H2 calls them as
// functions (CREATE ALIAS in the script).
package oracle.jdbc.driver;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class Functions {
  private static final String COLS = "SELECT '\"'||COLUMN_NAME||'\"' FROM SYS.ALL_CONS_COLUMNS "
      + "WHERE OWNER = ? AND CONSTRAINT_NAME = ? ORDER BY POSITION";

  /** XMLType(text): the text, once it parses as XML. */
  public static String xmlType(String s) throws Exception {
    // Oracle's XMLType constructor returns an XMLType object, but this stub returns the same
    // string once it parses, so callers get plain text rather than an XMLType.
    if (s == null) return null;
    DocumentBuilder b = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    b.setErrorHandler(new DefaultHandler()); // throws on fatal errors, prints nothing
    b.parse(new InputSource(new StringReader(s)));
    return s;
  }

  public static String getDdl(Connection c, String type, String name) throws SQLException {
    return getDdl(c, type, name, null);
  }

  /** DDL of one object; type as DBMS_METADATA names it (TABLE, PACKAGE_BODY, MATERIALIZED_VIEW_LOG, ..). */
  public static String getDdl(Connection c, String type, String name, String owner) throws SQLException {
    if (owner == null) owner = text(c, "", "SELECT CURRENT_USER FROM DUAL");
    String t = type.toUpperCase().replace('_', ' '), o = '"' + owner + "\".\"" + name + '"', s = "";
    Object[] on = {owner, name};
    switch (t) {
      // Oracle's GET_DDL also writes physical attributes, such as segment and tablespace clauses,
      // by default. This stub builds only the columns, the constraints and the range partitions.
      case "TABLE" -> {
        s = text(c, ",\n  ", "SELECT '\"'||C.COLUMN_NAME||'\" '||CASE WHEN C.DATA_TYPE_OWNER IS NOT NULL "
            + "THEN '\"'||C.DATA_TYPE_OWNER||'\".\"'||C.DATA_TYPE||'\"' WHEN C.DATA_PRECISION IS NOT NULL "
            + "THEN C.DATA_TYPE||'('||C.DATA_PRECISION||','||C.DATA_SCALE||')' "
            + "WHEN C.DATA_TYPE IN ('VARCHAR2','CHAR','RAW') THEN C.DATA_TYPE||'('||C.DATA_LENGTH||')' "
            + "ELSE C.DATA_TYPE END||NVL2(C.DATA_DEFAULT,' DEFAULT '||C.DATA_DEFAULT,'')"
            + "||DECODE(C.NULLABLE,'N',' NOT NULL','') FROM SYS.ALL_TAB_COLUMNS C JOIN SYS.ALL_OBJECTS O "
            + "ON O.OWNER = C.OWNER AND O.OBJECT_NAME = C.TABLE_NAME AND O.OBJECT_TYPE = 'TABLE' "
            + "WHERE C.OWNER = ? AND C.TABLE_NAME = ? ORDER BY C.COLUMN_ID", on);
        if (s.isEmpty()) break;
        s = "CREATE TABLE " + o + "\n(\n  " + s;
        for (String k : constraints(c, owner, name, "PUCR")) s += ",\n  " + k;
        s += "\n)";
        String p = text(c, ",\n  ", "SELECT 'PARTITION \"'||PARTITION_NAME||'\" VALUES LESS THAN ('||HIGH_VALUE||')' "
            + "FROM SYS.ALL_TAB_PARTITIONS WHERE TABLE_OWNER = ? AND TABLE_NAME = ? ORDER BY PARTITION_POSITION", on);
        if (!p.isEmpty()) // the sample's partitioning is by range
          s += "\nPARTITION BY RANGE (" + text(c, ", ", "SELECT '\"'||COLUMN_NAME||'\"' FROM SYS.ALL_PART_KEY_COLUMNS "
              + "WHERE OWNER = ? AND NAME = ? ORDER BY COLUMN_POSITION", on) + ")\n(\n  " + p + "\n)";
      }
      case "VIEW" -> {
        s = text(c, "", "SELECT TEXT FROM SYS.ALL_VIEWS WHERE OWNER = ? AND VIEW_NAME = ?", on);
        if (!s.isEmpty()) s = "CREATE OR REPLACE FORCE VIEW " + o + " (" + text(c, ", ", "SELECT '\"'||COLUMN_NAME||'\"' "
            + "FROM SYS.ALL_TAB_COLUMNS WHERE OWNER = ? AND TABLE_NAME = ? ORDER BY COLUMN_ID", on) + ") AS\n" + s;
      }
      case "INDEX" -> {
        s = text(c, "", "SELECT 'CREATE '||DECODE(UNIQUENESS,'UNIQUE','UNIQUE ','')||'INDEX \"'||OWNER||'\".\"'"
            + "||INDEX_NAME||'\" ON \"'||TABLE_OWNER||'\".\"'||TABLE_NAME||'\" (' FROM SYS.ALL_INDEXES "
            + "WHERE OWNER = ? AND INDEX_NAME = ?", on);
        if (!s.isEmpty()) s += text(c, ", ", "SELECT '\"'||COLUMN_NAME||'\"'||DECODE(DESCEND,'DESC',' DESC','') "
            + "FROM SYS.ALL_IND_COLUMNS WHERE INDEX_OWNER = ? AND INDEX_NAME = ? ORDER BY COLUMN_POSITION", on) + ")";
      }
      case "SEQUENCE" -> s = text(c, "", "SELECT 'CREATE SEQUENCE \"'||SEQUENCE_OWNER||'\".\"'||SEQUENCE_NAME||'\" "
          + "MINVALUE '||MIN_VALUE||' MAXVALUE '||MAX_VALUE||' INCREMENT BY '||INCREMENT_BY||' START WITH '"
          + "||LAST_NUMBER||DECODE(CACHE_SIZE,0,' NOCACHE',' CACHE '||CACHE_SIZE)||DECODE(CYCLE_FLAG,'Y',' CYCLE',"
          + "' NOCYCLE') FROM SYS.ALL_SEQUENCES WHERE SEQUENCE_OWNER = ? AND SEQUENCE_NAME = ?", on);
      case "SYNONYM" -> s = text(c, "", "SELECT 'CREATE OR REPLACE SYNONYM \"'||OWNER||'\".\"'||SYNONYM_NAME||'\" "
          + "FOR \"'||TABLE_OWNER||'\".\"'||TABLE_NAME||'\"' FROM SYS.ALL_SYNONYMS WHERE OWNER = ? AND SYNONYM_NAME = ?", on);
      case "TRIGGER" -> s = text(c, "", "SELECT 'CREATE OR REPLACE TRIGGER \"'||OWNER||'\".'||DESCRIPTION"
          + "||NVL2(WHEN_CLAUSE,'WHEN ('||WHEN_CLAUSE||')'||CHAR(10),'')||TRIGGER_BODY FROM SYS.ALL_TRIGGERS "
          + "WHERE OWNER = ? AND TRIGGER_NAME = ?", on);
      case "MATERIALIZED VIEW LOG" -> s = text(c, "", "SELECT 'CREATE MATERIALIZED VIEW LOG ON \"'||LOG_OWNER||'\".\"'"
          + "||MASTER||'\" WITH '||DECODE(PRIMARY_KEY,'YES','PRIMARY KEY','ROWID') FROM SYS.ALL_SNAPSHOT_LOGS "
          + "WHERE LOG_OWNER = ? AND LOG_TABLE = ?", on);
      // Any type not matched above is looked up in ALL_SOURCE. An unknown type therefore ends in
      // the not-found error below, where Oracle would reject it as an invalid object type.
      default -> { // code objects: their source
        String[] parts = switch (t) {
          case "PACKAGE", "TYPE" -> new String[] {t, t + " BODY"};
          case "PACKAGE SPEC", "TYPE SPEC" -> new String[] {t.substring(0, t.length() - 5)};
          default -> new String[] {t};
        };
        for (String k : parts) {
          String x = text(c, "", "SELECT TEXT FROM SYS.ALL_SOURCE WHERE OWNER = ? AND NAME = ? AND TYPE = ? "
              + "ORDER BY LINE", owner, name, k);
          if (!x.isEmpty()) s += (s.isEmpty() ? "" : "\n/\n") + (k.equals("JAVA SOURCE")
              ? "CREATE OR REPLACE AND COMPILE JAVA SOURCE NAMED " + o + " AS\n" : "CREATE OR REPLACE ") + x;
        }
      }
    }
    // Oracle raises ORA-31603 for a missing object, but this stub throws an SQLException with
    // SQLState 42S02 instead.
    if (s.isEmpty()) throw new SQLException("object " + o + " of type " + type + " not found", "42S02");
    return s;
  }

  public static String getDependentDdl(Connection c, String type, String base) throws SQLException {
    return getDependentDdl(c, type, base, null);
  }

  /** DDL of what belongs to a table: COMMENT, CONSTRAINT, REF_CONSTRAINT, INDEX, TRIGGER, MATERIALIZED_VIEW_LOG. */
  public static String getDependentDdl(Connection c, String type, String base, String owner) throws SQLException {
    if (owner == null) owner = text(c, "", "SELECT CURRENT_USER FROM DUAL");
    String t = type.toUpperCase(), b = '"' + owner + "\".\"" + base + '"', s = "";
    switch (t) {
      case "COMMENT" -> s = text(c, "\n", "SELECT 'COMMENT ON TABLE " + b.replace("'", "''") + " IS '''"
          + "||REPLACE(COMMENTS,'''','''''')||'''' FROM SYS.ALL_TAB_COMMENTS WHERE OWNER = ? AND TABLE_NAME = ? "
          + "AND COMMENTS IS NOT NULL UNION ALL SELECT 'COMMENT ON COLUMN " + b.replace("'", "''") + ".\"'"
          + "||COLUMN_NAME||'\" IS '''||REPLACE(COMMENTS,'''','''''')||'''' FROM SYS.ALL_COL_COMMENTS "
          + "WHERE OWNER = ? AND TABLE_NAME = ? AND COMMENTS IS NOT NULL", owner, base, owner, base);
      case "CONSTRAINT", "REF_CONSTRAINT" -> {
        for (String k : constraints(c, owner, base, t.equals("CONSTRAINT") ? "PUC" : "R"))
          s += "ALTER TABLE " + b + " ADD " + k + "\n";
      }
      default -> {
        String q = switch (t) {
          case "INDEX" -> "SELECT OWNER, INDEX_NAME FROM SYS.ALL_INDEXES WHERE TABLE_OWNER = ? AND TABLE_NAME = ?";
          case "TRIGGER" -> "SELECT OWNER, TRIGGER_NAME FROM SYS.ALL_TRIGGERS WHERE TABLE_OWNER = ? AND TABLE_NAME = ?";
          case "MATERIALIZED_VIEW_LOG" -> "SELECT LOG_OWNER, LOG_TABLE FROM SYS.ALL_SNAPSHOT_LOGS "
              + "WHERE LOG_OWNER = ? AND MASTER = ?";
          default -> null;
        };
        if (q != null) for (String[] r : rows(c, q, owner, base)) s += getDdl(c, t, r[1], r[0]) + "\n";
      }
    }
    // Oracle raises ORA-31608 when no dependent object is found, but here it is an SQLException
    // with SQLState 42S02. A type outside the cases above also ends here.
    if (s.isEmpty()) throw new SQLException("no " + type + " found for " + b, "42S02");
    return s;
  }

  /** Constraints of a table whose type letter is in types (P, U, C, R), as DDL clauses. */
  private static List<String> constraints(Connection c, String owner, String table, String types) throws SQLException {
    List<String> l = new ArrayList<>();
    for (String[] k : rows(c, "SELECT A.CONSTRAINT_NAME, A.CONSTRAINT_TYPE, A.SEARCH_CONDITION, B.OWNER, B.TABLE_NAME, "
        + "B.CONSTRAINT_NAME, A.DELETE_RULE FROM SYS.ALL_CONSTRAINTS A LEFT JOIN SYS.ALL_CONSTRAINTS B "
        + "ON B.OWNER = A.R_OWNER AND B.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME WHERE A.OWNER = ? AND A.TABLE_NAME = ? "
        + "AND INSTR(?, A.CONSTRAINT_TYPE) > 0 ORDER BY INSTR('PUCR', A.CONSTRAINT_TYPE), A.CONSTRAINT_NAME",
        owner, table, types)) {
      String cols = text(c, ", ", COLS, owner, k[0]);
      l.add("CONSTRAINT \"" + k[0] + '"' + switch (k[1]) {
        case "P" -> " PRIMARY KEY (" + cols + ")";
        case "U" -> " UNIQUE (" + cols + ")";
        case "C" -> " CHECK (" + k[2] + ")";
        default -> " FOREIGN KEY (" + cols + ") REFERENCES \"" + k[3] + "\".\"" + k[4] + "\" ("
            + text(c, ", ", COLS, k[3], k[5]) + ")" + ("CASCADE".equals(k[6]) ? " ON DELETE CASCADE" : "");
      });
    }
    return l;
  }

  private static List<String[]> rows(Connection c, String sql, Object... args) throws SQLException {
    try (PreparedStatement p = c.prepareStatement(sql)) {
      for (int i = 0; i < args.length; i++) p.setObject(i + 1, args[i]);
      ResultSet r = p.executeQuery();
      int n = r.getMetaData().getColumnCount();
      List<String[]> l = new ArrayList<>();
      while (r.next()) {
        String[] x = new String[n];
        for (int i = 0; i < n; i++) x[i] = r.getString(i + 1);
        l.add(x);
      }
      return l;
    }
  }

  /** The first column of the rows, joined by sep; "" when there is no row. */
  private static String text(Connection c, String sep, String sql, Object... args) throws SQLException {
    StringJoiner j = new StringJoiner(sep);
    for (String[] r : rows(c, sql, args)) j.add(r[0] == null ? "" : r[0]);
    return j.toString();
  }
}
