/*
 * Modal dialog that shows the database URL and the user name taken from the session's database,
 * with an OK button that closes it.
 */
package zaldatro.forms;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import zaldatro.YPopometerDatabase;
import zaldatro.YPopometerSession;

/** Zeigt das Programm, die Datenbank und den angemeldeten Benutzer. */
public class DlgInfo extends JDialog {

  public DlgInfo(JFrame frame, YPopometerSession session) {
    super(frame, "Info", true);
    // The cast needs a session built on a YPopometerDatabase, as Main.verbinden creates it.
    YPopometerDatabase database = (YPopometerDatabase) session.getDatabase();
    // The text begins with html, so the label renders the br tags as line breaks.
    JLabel lblText = new JLabel("<html>Musterfirma Shop<br>Datenbank: " + database.getUrl() + "<br>Angemeldet als: " + database.getBenutzer());
    lblText.setBorder(new EmptyBorder(10, 10, 10, 10));
    add(lblText);
    JButton btnOk = new JButton("OK");
    btnOk.addActionListener(evt -> dispose());
    JPanel panKnoepfe = new JPanel();
    panKnoepfe.add(btnOk);
    add(panKnoepfe, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(frame);
  }
}
