// Stand-in for JBuilder's com.borland.dx.sql.dataset.QueryDataSet: runs its query on the Database,
// holds the rows, and saveChanges writes inserted, changed and deleted rows back to the query's
// table (the first table after FROM), finding rows by the row-id columns, and commits.
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.StorageDataSet;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QueryDataSet extends StorageDataSet {
  QueryDescriptor query;
  boolean findRowId = true;

  public void setQuery(QueryDescriptor q) { close(); query = q; cols.clear(); preset = null; }

  /** 0 turns off marking a column named ROWID as row id when the columns are made. */
  public void setMetaDataUpdate(int m) { findRowId = m != 0; }

  public void open() { if (!open) refresh(); }

  public void close() {
    cancel();
    open = false;
    rows.clear();
    gone.clear();
    cancel();
  }

  public void refresh() {
    boolean make = cols.isEmpty();
    cancel();
    rows.clear();
    gone.clear();
    try (Statement st = query.db.getJdbcConnection().createStatement(); ResultSet rs = st.executeQuery(query.sql)) {
      ResultSetMetaData md = rs.getMetaData();
      int n = md.getColumnCount();
      for (int i = 1; make && i <= n; i++) cols.add(column(md, i));
      if (make && findRowId && findColumn("ROWID") >= 0) setRowId("ROWID", true);
      // The result column of each data set column (0 if none): by position when just made, else by name.
      int[] at = new int[cols.size()];
      for (int c = 0; c < at.length; c++) {
        at[c] = make ? c + 1 : 0;
        for (int i = n; i > 0 && !make; i--) if (md.getColumnLabel(i).equalsIgnoreCase(cols.get(c).getServerColumnName())) at[c] = i;
      }
      while (rs.next()) {
        Object[] v = new Object[at.length];
        for (int c = 0; c < at.length; c++) if (at[c] > 0) v[c] = read(rs, at[c], md.getColumnType(at[c]));
        rows.add(new Row(v, v)); // edits never change v in place
      }
    } catch (SQLException e) {
      throw new RuntimeException(e.getMessage(), e);
    }
    open = true;
    cancel(); // sets the current row in range and fires the change
    if (make) fireTableStructureChanged();
  }

  Column column(ResultSetMetaData md, int i) throws SQLException {
    String name = md.getColumnLabel(i);
    Column c = null;
    if (preset != null) for (Column p : preset) if (name.equalsIgnoreCase(p.getColumnName())) c = p;
    if (c == null) {
      c = new Column();
      c.setColumnName(name);
      c.setServerColumnName(name);
      c.setSqlType(md.getColumnType(i));
      c.setDataType(md.getColumnType(i));
      c.setPrecision(md.getPrecision(i));
      c.setTableName(table());
    }
    return c;
  }

  static Object read(ResultSet rs, int i, int t) throws SQLException {
    if (binary(t)) return rs.getObject(i) == null ? null : "(BLOB)";
    if (numeric(t) || t == java.sql.Types.DATE || t == java.sql.Types.TIMESTAMP || t == java.sql.Types.TIME)
      return rs.getObject(i);
    return rs.getString(i);
  }

  String table() {
    Matcher m = Pattern.compile("(?is)\\bfrom\\s+([^\\s,()]+)").matcher(query.sql);
    return m.find() ? m.group(1) : null;
  }

  public void saveChanges() {
    post();
    Connection con = query.db.getJdbcConnection();
    List<Column> ids = new ArrayList<>();
    String where = "";
    for (Column c : cols)
      if (c.isRowId()) { ids.add(c); where += (ids.size() > 1 ? " AND " : " WHERE ") + c.getServerColumnName() + " = ?"; }
    try {
      for (Row r : gone) run(con, "DELETE FROM " + table() + where, new ArrayList<>(), ids, r);
      for (Row r : rows) {
        List<Object> vals = new ArrayList<>();
        String set = "", names = "", marks = "";
        for (int c = 0; c < cols.size(); c++) {
          Column k = cols.get(c);
          if (k.isRowId() || (r.o == null ? r.v[c] == null : Objects.equals(r.o[c], r.v[c]))) continue;
          vals.add(r.v[c]);
          String s = vals.size() > 1 ? ", " : "";
          set += s + k.getServerColumnName() + " = ?";
          names += s + k.getServerColumnName();
          marks += s + "?";
        }
        if (vals.isEmpty()) continue;
        if (r.o == null) run(con, "INSERT INTO " + table() + " (" + names + ") VALUES (" + marks + ")", vals, null, r);
        else run(con, "UPDATE " + table() + " SET " + set + where, vals, ids, r);
      }
      con.commit();
    } catch (SQLException e) {
      try { con.rollback(); } catch (SQLException x) { }
      throw new RuntimeException(e.getMessage(), e);
    }
    refresh();
  }

  /** Runs one statement; with ids it must find the row by the row ids' loaded values. */
  void run(Connection con, String sql, List<Object> vals, List<Column> ids, Row r) throws SQLException {
    if (ids != null) {
      if (ids.isEmpty()) throw new SQLException("No row id column to find the row by");
      for (Column c : ids) vals.add(r.o[cols.indexOf(c)]);
    }
    try (PreparedStatement ps = con.prepareStatement(sql)) {
      for (int i = 0; i < vals.size(); i++) ps.setObject(i + 1, vals.get(i));
      if (ps.executeUpdate() == 0) throw new SQLException("Row not found: " + sql);
    }
  }
}
