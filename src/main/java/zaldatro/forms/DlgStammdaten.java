/*
 * Modal dialog with one text field per editable dealer field, filled from row 0 of the given
 * dealer list. Speichern copies every field into that row and calls post; Abbrechen closes without
 * writing.
 */
package zaldatro.forms;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import projektY.base.YException;

import zaldatro.dbobjects.YROHaendler;

/** Zeigt und speichert die Stammdaten des Händlers. */
public class DlgStammdaten extends JDialog {

  /**
   * FELDER and BEZEICHNUNGEN are parallel, and tfFelder uses the same index: index i gives the
   * field name, its label and its text field, so all three must keep the same length and order.
   */
  private static final String[] FELDER = {"firma", "strasse", "plz", "ort", "telefon"};
  private static final String[] BEZEICHNUNGEN = {"Firma:", "Straße:", "PLZ:", "Ort:", "Telefon:"};

  private final YROHaendler haendler;
  private final JTextField[] tfFelder = new JTextField[FELDER.length];

  public DlgStammdaten(JFrame frame, YROHaendler haendler) throws YException {
    super(frame, "Stammdaten", true);
    this.haendler = haendler;
    JPanel panFelder = new JPanel(new GridLayout(0, 2));
    for (int iFeld = 0; iFeld < FELDER.length; iFeld++) {
      panFelder.add(new JLabel(BEZEICHNUNGEN[iFeld]));
      tfFelder[iFeld] = new JTextField(haendler.getAsString(0, FELDER[iFeld]), 20);
      panFelder.add(tfFelder[iFeld]);
    }
    add(panFelder);
    JButton btnSpeichern = new JButton("Speichern");
    btnSpeichern.addActionListener(evt -> btnSpeichernActionPerformed());
    JButton btnAbbrechen = new JButton("Abbrechen");
    btnAbbrechen.addActionListener(evt -> dispose());
    JPanel panKnoepfe = new JPanel();
    panKnoepfe.add(btnSpeichern);
    panKnoepfe.add(btnAbbrechen);
    add(panKnoepfe, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(frame);
  }

  private void btnSpeichernActionPerformed() {
    try {
      for (int iFeld = 0; iFeld < FELDER.length; iFeld++) {
        // Every field is written back, changed or not.
        haendler.setAsString(0, FELDER[iFeld], tfFelder[iFeld].getText());
      }
      // If post fails, the row in memory already holds the new values, while the dialog stays open
      // and shows the error.
      haendler.post();
      dispose();
    } catch (YException e) {
      JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
    }
  }
}
