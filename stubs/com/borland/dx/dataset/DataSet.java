// Stand-in for JBuilder's com.borland.dx.dataset.DataSet: rows and columns in memory with a current
// row, edits buffered on the current row until post, and navigation. It is also the TableModel
// that JdbTable shows. Loading and saving are left to the subclass (QueryDataSet).
package com.borland.dx.dataset;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.swing.table.AbstractTableModel;

public abstract class DataSet extends AbstractTableModel {
  /** A row: o holds the values as loaded (null for an inserted row), v the posted values. */
  protected static class Row {
    public Object[] o, v;
    public Row(Object[] o, Object[] v) { this.o = o; this.v = v; }
  }

  protected final List<Column> cols = new ArrayList<>();
  protected final List<Row> rows = new ArrayList<>();
  /** Loaded rows deleted since the last save. */
  protected final List<Row> gone = new ArrayList<>();
  protected boolean open;
  int cur, sorted = -1;
  boolean fresh, desc;
  Object[] buf; // unposted edits of the current row

  public abstract void open();
  /** Reloads all rows; unsaved changes are dropped. */
  public abstract void refresh();
  public abstract void saveChanges();

  public StorageDataSet getStorageDataSet() { return (StorageDataSet) this; }

  public int getColumnCount() { return cols.size(); }
  public int getRowCount() { return rows.size(); }
  public Column getColumn(int i) { return cols.get(i); }

  public Column getColumn(String name) {
    int i = findColumn(name);
    if (i < 0) throw new IllegalArgumentException("No column " + name);
    return cols.get(i);
  }

  public int findColumn(String name) {
    for (int i = 0; i < cols.size(); i++)
      if (cols.get(i).getColumnName().equalsIgnoreCase(name)) return i;
    return -1;
  }

  public String getColumnName(int c) { return cols.get(c).getColumnName(); }

  public Class<?> getColumnClass(int c) { return numeric(cols.get(c).sqlType) ? BigDecimal.class : Object.class; }

  public boolean isCellEditable(int r, int c) { return !cols.get(c).rowId && !binary(cols.get(c).sqlType); }

  public Object getValueAt(int r, int c) { return (r == cur && buf != null ? buf : rows.get(r).v)[c]; }

  public void setValueAt(Object x, int r, int c) {
    goToRow(r);
    if (buf == null) buf = rows.get(cur).v.clone();
    buf[c] = x;
    fireTableCellUpdated(r, c);
  }

  public int getRow() { return cur; }

  /** Makes row r current, posting the edits of the row left. */
  public boolean goToRow(int r) {
    if (r < 0 || r >= rows.size()) return false;
    if (r != cur) { post(); cur = r; }
    return true;
  }

  public void first() { move(0); }
  public void last() { move(rows.size() - 1); }

  void move(int r) { if (goToRow(r)) fireTableRowsUpdated(r, r); }

  public void post() {
    if (buf != null) rows.get(cur).v = buf;
    buf = null;
    fresh = false;
  }

  /** Drops the current row's unposted edits, and the row itself if it was just inserted. */
  public void cancel() {
    buf = null;
    if (fresh) rows.remove(cur);
    fresh = false;
    cur = Math.max(0, Math.min(cur, rows.size() - 1));
    fireTableDataChanged();
  }

  public void insertRow(boolean before) {
    post();
    if (!rows.isEmpty() && !before) cur++;
    rows.add(cur, new Row(null, new Object[cols.size()]));
    fresh = true;
    fireTableDataChanged();
  }

  public void deleteRow() {
    if (rows.isEmpty()) return;
    buf = null;
    fresh = false;
    Row r = rows.remove(cur);
    if (r.o != null) gone.add(r);
    cur = Math.max(0, Math.min(cur, rows.size() - 1));
    fireTableDataChanged();
  }

  /** Copies the previous row's editable values into the current row (its row id stays). */
  public void dittoRow(boolean ditto) {
    if (!ditto || cur < 1) return;
    Object[] p = rows.get(cur - 1).v.clone(), v = buf != null ? buf : rows.get(cur).v;
    for (int c = 0; c < p.length; c++) if (!isCellEditable(cur, c)) p[c] = v[c];
    buf = p;
    fireTableRowsUpdated(cur, cur);
  }

  /** Sorts the rows by column c, descending when the same column is sorted again. */
  public void sort(int c) {
    post();
    desc = sorted == c && !desc;
    sorted = c;
    Row at = rows.isEmpty() ? null : rows.get(cur);
    Comparator<Row> k = (a, b) -> compare(a.v[c], b.v[c]);
    rows.sort(desc ? k.reversed() : k);
    cur = Math.max(0, rows.indexOf(at));
    fireTableDataChanged();
  }

  @SuppressWarnings("unchecked")
  static int compare(Object a, Object b) {
    if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
    if (a instanceof Number && b instanceof Number)
      return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
    if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable<Object>) a).compareTo(b);
    return a.toString().compareTo(b.toString());
  }

  public static boolean numeric(int t) {
    return t == Types.NUMERIC || t == Types.DECIMAL || t == Types.INTEGER || t == Types.BIGINT
        || t == Types.SMALLINT || t == Types.TINYINT || t == Types.DOUBLE || t == Types.FLOAT || t == Types.REAL;
  }

  public static boolean binary(int t) {
    return t == Types.BLOB || t == Types.BINARY || t == Types.VARBINARY || t == Types.LONGVARBINARY;
  }
}
