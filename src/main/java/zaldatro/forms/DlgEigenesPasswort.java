/*
 * Modal dialog in which the logged-in user enters a new password twice. OK checks the entry and,
 * if it is accepted, passes it to the database function SetzeEigenesPasswort, reports success and
 * closes. Abbrechen closes without any change.
 */
package zaldatro.forms;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import projektY.base.YException;

import zaldatro.YPopometerSession;

/** Ändert das eigene Datenbank-Passwort des angemeldeten Benutzers. */
public class DlgEigenesPasswort extends JDialog {

  private final YPopometerSession session;
  private final JPasswordField pfPasswort = new JPasswordField(20);
  private final JPasswordField pfWiederholung = new JPasswordField(20);

  public DlgEigenesPasswort(JFrame frame, YPopometerSession session) {
    super(frame, "Passwort ändern", true);
    this.session = session;
    JPanel panFelder = new JPanel(new GridLayout(0, 2));
    panFelder.add(new JLabel("Neues Passwort:"));
    panFelder.add(pfPasswort);
    panFelder.add(new JLabel("Wiederholung:"));
    panFelder.add(pfWiederholung);
    add(panFelder);
    JButton btnOk = new JButton("OK");
    btnOk.addActionListener(evt -> btnOkActionPerformed());
    JButton btnAbbrechen = new JButton("Abbrechen");
    btnAbbrechen.addActionListener(evt -> dispose());
    JPanel panKnoepfe = new JPanel();
    panKnoepfe.add(btnOk);
    panKnoepfe.add(btnAbbrechen);
    add(panKnoepfe, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(frame);
  }

  private void btnOkActionPerformed() {
    char[] passwort = pfPasswort.getPassword();
    // Arrays.equals compares the two char arrays element by element; an empty entry or any
    // difference shows the hint and leaves the dialog open for correction.
    if (passwort.length == 0 || !Arrays.equals(passwort, pfWiederholung.getPassword())) {
      JOptionPane.showMessageDialog(this, "Das Passwort ist leer oder die Wiederholung stimmt nicht überein.");
      return;
    }
    try {
      // The function is called through a SELECT on the session's database with the password as its
      // one parameter.
      session.getDatabase().execute("SELECT SetzeEigenesPasswort(?)", new String(passwort));
      JOptionPane.showMessageDialog(this, "Das Passwort wurde geändert.");
      dispose();
    } catch (YException e) {
      JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
    }
  }
}
