// Stand-in for JBuilder's com.borland.dx.sql.dataset.Database: a JDBC session of its own, opened
// through DriverManager, on which QueryDataSets run and save (no auto-commit).
package com.borland.dx.sql.dataset;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Database {
  Connection con;

  public void setConnection(ConnectionDescriptor d) {
    closeConnection();
    try {
      con = DriverManager.getConnection(d.url, d.user, d.password);
      con.setAutoCommit(false);
    } catch (SQLException e) {
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  public Connection getJdbcConnection() {
    if (con == null) throw new IllegalStateException("Database not connected");
    return con;
  }

  public void closeConnection() {
    try {
      if (con != null) con.close();
    } catch (SQLException e) {
    }
    con = null;
  }
}
