// Stand-in for JBuilder's com.borland.dx.sql.dataset.ConnectionDescriptor: the JDBC URL, user and
// password a Database connects with.
package com.borland.dx.sql.dataset;

public class ConnectionDescriptor {
  final String url, user, password;

  public ConnectionDescriptor(String url, String user, String password) {
    this.url = url;
    this.user = user;
    this.password = password;
  }
}
