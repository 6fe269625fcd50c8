// Stand-in for JBuilder's com.borland.dx.dataset.StorageDataSet: a DataSet whose column list can
// be set, extended and cut, and whose row-id columns (used by saveChanges) can be marked.
package com.borland.dx.dataset;

public abstract class StorageDataSet extends DataSet {
  /** Columns given before opening; they replace the query's columns of the same name. */
  protected Column[] preset;

  public void setRowId(String column, boolean rowId) { getColumn(column).rowId = rowId; }

  public void setColumns(Column[] columns) { preset = columns; cols.clear(); if (open) refresh(); }

  /** Appends the column; an open data set reloads its rows. */
  public void addColumn(Column c) { cols.add(c); changed(); }

  public void dropColumn(Column c) { cols.remove(c); changed(); }

  void changed() {
    if (open) refresh();
    fireTableStructureChanged();
  }
}
