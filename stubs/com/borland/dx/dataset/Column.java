// Stand-in for JBuilder's com.borland.dx.dataset.Column: one column of a DataSet, with its
// server name, SQL type, precision, table, grid colours, pick list and row-id mark.
package com.borland.dx.dataset;

import java.awt.Color;

public class Column {
  String name, server, table;
  int dataType, sqlType, precision;
  Color back, fore;
  PickListDescriptor pick;
  boolean rowId;

  public String getColumnName() { return name; }
  public void setColumnName(String s) { name = s; }
  public String getServerColumnName() { return server != null ? server : name; }
  public void setServerColumnName(String s) { server = s; }
  public String getTableName() { return table; }
  public void setTableName(String s) { table = s; }
  public int getDataType() { return dataType; }
  public void setDataType(int t) { dataType = t; }
  public int getSqlType() { return sqlType; }
  public void setSqlType(int t) { sqlType = t; }
  public int getPrecision() { return precision; }
  public void setPrecision(int p) { precision = p; }
  public Color getBackground() { return back; }
  public void setBackground(Color c) { back = c; }
  public Color getForeground() { return fore; }
  public void setForeground(Color c) { fore = c; }
  public PickListDescriptor getPickList() { return pick; }
  public void setPickList(PickListDescriptor p) { pick = p; }
  public boolean isRowId() { return rowId; }
}
