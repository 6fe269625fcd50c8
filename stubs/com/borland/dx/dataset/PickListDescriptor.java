// Stand-in for JBuilder's com.borland.dx.dataset.PickListDescriptor: the grid edits a column that
// has one with a drop-down of the pick data set's rows (showing the display columns) and copies
// the chosen row's pick column into the destination column.
package com.borland.dx.dataset;

public class PickListDescriptor {
  public final DataSet dataSet;
  public final String[] pickColumns, displayColumns, destColumns;

  public PickListDescriptor(DataSet pickDataSet, String[] pickColumns, String[] displayColumns,
      String[] destColumns, boolean enforceIntegrity) {
    dataSet = pickDataSet;
    this.pickColumns = pickColumns;
    this.displayColumns = displayColumns;
    this.destColumns = destColumns;
  }
}
