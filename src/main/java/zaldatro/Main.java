/*
 * Starts the application: it loads the configuration named by the first argument, asks for user
 * name and password in a loop until a connection succeeds or the dialog is cancelled, then opens
 * the navigator window with the new session and the splash screen, which may be null. The
 * connection setup sits in verbinden so that tests can log in the same way without the dialog.
 */
package zaldatro;

import java.awt.SplashScreen;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import projektY.base.YException;
import projektY.utils.YConfigFile;

/** Start: Konfiguration (erstes Argument, sonst zaldatro.cfg), Anmeldung, Hauptfenster. */
public class Main {

  public static void main(String[] args) throws YException {
    YConfigFile configFile = new YConfigFile(args.length > 0 ? args[0] : "zaldatro.cfg");
    while (true) {
      JTextField tfBenutzer = new JTextField();
      JPasswordField pfPasswort = new JPasswordField();
      int answer = JOptionPane.showConfirmDialog(null, new Object[] {"Benutzer:", tfBenutzer, "Passwort:", pfPasswort},
        "Anmeldung", JOptionPane.OK_CANCEL_OPTION);
      // Cancelling or closing the login dialog ends the program with status 0.
      if (answer != JOptionPane.OK_OPTION) {
        System.exit(0);
      }
      try {
        YPopometerSession session = verbinden(configFile, tfBenutzer.getText(), new String(pfPasswort.getPassword()));
        new FrmNavigator(session, configFile, SplashScreen.getSplashScreen()).setVisible(true);
        return;
      } catch (YException e) {
        JOptionPane.showMessageDialog(null, e.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /** Verbindet mit der Datenbank der Konfiguration und setzt deren TIMEOUT (Minuten). */
  static YPopometerSession verbinden(YConfigFile configFile, String benutzer, String passwort) throws YException {
    YPopometerDatabase database = new YPopometerDatabase(configFile.findValue("URL"), benutzer, passwort);
    String timeout = configFile.findValue("TIMEOUT");
    // An empty TIMEOUT leaves the database timeout at 0, which turns re-login off; TIMEOUT 5
    // becomes 300 seconds.
    if (timeout.length() > 0) {
      database.setTimeout(Integer.parseInt(timeout) * 60);
    }
    return new YPopometerSession(database, configFile);
  }
}
