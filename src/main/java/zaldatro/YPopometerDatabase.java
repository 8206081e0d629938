/*
 * Holds one JDBC connection for a user and hands it out through getConnection. When a timeout is
 * set and the last access is older than it, the next call closes the connection, asks for the
 * password again in a dialog and reconnects. URL and user name are kept for reconnecting and for
 * display; the password is not stored.
 */
package zaldatro;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import projektY.base.YException;
import projektY.database.YDatabase;

/** JDBC-Verbindung zu PostgreSQL; nach dem Timeout fragt der nächste Zugriff erneut das Passwort ab. */
public class YPopometerDatabase extends YDatabase {

  private final String url;
  private final String benutzer;
  private Connection connection;
  private int timeout;
  /**
   * Set at construction, so the timeout counts from the login.
   */
  private long letzterZugriff = System.currentTimeMillis();

  public YPopometerDatabase(String url, String benutzer, String passwort) throws YException {
    this.url = url;
    this.benutzer = benutzer;
    connect(passwort);
  }

  private void connect(String passwort) throws YException {
    try {
      connection = DriverManager.getConnection(url, benutzer, passwort);
    } catch (SQLException e) {
      throw new YException(e.getMessage());
    }
  }

  /** @param timeout Sekunden ohne Zugriff, nach denen eine Neuanmeldung nötig ist; 0 = aus */
  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  @Override
  public Connection getConnection() throws YException {
    long jetzt = System.currentTimeMillis();
    // timeout is in seconds and the clock in milliseconds; the long literal keeps timeout * 1000
    // from overflowing int. With 300 s, an access 301000 ms after the previous one triggers
    // re-login.
    if (timeout > 0 && jetzt - letzterZugriff > timeout * 1000L) {
      disconnect();
      JPasswordField pfPasswort = new JPasswordField();
      int answer = JOptionPane.showConfirmDialog(null, new Object[] {"Die Verbindung ist abgelaufen.\nPasswort für " + benutzer + ":", pfPasswort},
        "Neuanmeldung", JOptionPane.OK_CANCEL_OPTION);
      if (answer != JOptionPane.OK_OPTION) {
        // letzterZugriff stays unchanged here and when connect fails, so the next call asks again.
        throw new YException("Neuanmeldung abgebrochen");
      }
      connect(new String(pfPasswort.getPassword()));
    }
    letzterZugriff = jetzt;
    return connection;
  }

  @Override
  public void disconnect() {
    try {
      connection.close();
    } catch (SQLException e) {
      // Die Verbindung wird ohnehin aufgegeben.
    }
  }

  public String getUrl() {
    return url;
  }

  public String getBenutzer() {
    return benutzer;
  }
}
