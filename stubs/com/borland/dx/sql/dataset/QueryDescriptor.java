// Stand-in for JBuilder's com.borland.dx.sql.dataset.QueryDescriptor: the Database and SQL text of
// a QueryDataSet. Callers pass no parameters; the query always runs on open and loads all rows.
package com.borland.dx.sql.dataset;

public class QueryDescriptor {
  final Database db;
  final String sql;

  public QueryDescriptor(Database db, String sql, Object parameters, boolean executeOnOpen, int loadOption) {
    this.db = db;
    this.sql = sql;
  }
}
