/*
 * Panel with two tabs for the logged-in dealer. The first collects order positions in memory: a
 * product chosen in the combo box and a quantity are added to a table, and sending writes a new
 * order with all its positions in one statement. The second lists the dealer's orders, newest
 * first, with an editable status column; saving writes only the rows whose status differs from the
 * last read, and Zurücknehmen reads them again. hasBestellpos and hasStatusChanged let the
 * enclosing window detect unsaved work, and setSelectedPanel lets it show the tab concerned.
 */
package zaldatro.panels;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

import projektY.base.YException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YEvaluationList;

import zaldatro.YPopometerSession;
import zaldatro.dbobjects.YEVShophinweise;
import zaldatro.dbobjects.YROHaendler;

/** Bestellungen des Händlers: Panel 0 die nicht abgeschickten Positionen (nur im Speicher), Panel 1 der Status. */
public class PanBestellungen extends JPanel {

  private static final String[] STATUSWERTE = {"offen", "versandt", "erhalten", "storniert"};

  private final JFrame frame;
  private final YPopometerSession session;
  private final int haendlerId;
  /**
   * Sorted by bezeichnung, and the combo box is filled in the same order, so a combo index is also
   * a row index here; index 2 picks the third product by name.
   */
  private final YEvaluationList evProdukte;
  /**
   * After each ladeStatus its rows match the rows of tmStatus one to one; isStatusChanged depends
   * on that.
   */
  private final YEvaluationList evBestellungen;
  /**
   * Parallel to the rows of tmPositionen: entry i is the product id of table row i, so both are
   * added to and cleared together.
   */
  private final Vector<Integer> bestellProduktIds = new Vector<>();
  private final DefaultTableModel tmPositionen = new DefaultTableModel(new Object[] {"Produkt", "Menge"}, 0);
  private final DefaultTableModel tmStatus = new DefaultTableModel(new Object[] {"Nr.", "Datum", "Status"}, 0);
  private final JTabbedPane panPanels = new JTabbedPane();
  private final JComboBox<String> cbProdukte = new JComboBox<>();
  /**
   * Starts at 1 with minimum 1 and no maximum, so every quantity is at least 1.
   */
  private final JSpinner spMenge = new JSpinner(new SpinnerNumberModel(1, 1, null, 1));

  public PanBestellungen(JFrame frame, YPopometerSession session, YROHaendler haendler, YEVShophinweise shophinweise) throws YException {
    super(new BorderLayout());
    this.frame = frame;
    this.session = session;
    this.haendlerId = haendler.getAsInt(0, "haendler_id");

    evProdukte = new YEvaluationList(session, 2);
    evProdukte.addDBField("produkt_id", FieldType.INT);
    evProdukte.addDBField("bezeichnung", FieldType.STRING);
    evProdukte.setSQLSelect("SELECT produkt_id, bezeichnung FROM produkte ORDER BY bezeichnung");
    evProdukte.finalize();
    evProdukte.fetch();
    for (int iRow = 0; iRow < evProdukte.getRowCount(); iRow++) {
      cbProdukte.addItem(evProdukte.getAsString(iRow, "bezeichnung"));
    }
    evBestellungen = new YEvaluationList(session, 3);
    evBestellungen.addDBField("bestell_id", FieldType.INT);
    evBestellungen.addDBField("datum", FieldType.STRING);
    evBestellungen.addDBField("status", FieldType.STRING);
    evBestellungen.setSQLSelect("SELECT bestell_id, datum, status FROM bestellungen WHERE haendler_id=? ORDER BY bestell_id DESC");
    evBestellungen.finalize();
    ladeStatus();

    JPanel panBestellung = new JPanel(new BorderLayout());
    JPanel panEingabe = new JPanel();
    // Only the first note is shown, and only if there is one.
    if (shophinweise.getRowCount() > 0) {
      panBestellung.add(new JLabel(shophinweise.getAsString(0, "hinweis")), BorderLayout.NORTH);
    }
    panEingabe.add(cbProdukte);
    panEingabe.add(new JLabel("Menge:"));
    panEingabe.add(spMenge);
    panEingabe.add(neuerKnopf("Hinzufügen", evt -> btnHinzufuegenActionPerformed()));
    panEingabe.add(neuerKnopf("Bestellung abschicken", evt -> btnAbschickenActionPerformed()));
    JTable tblPositionen = new JTable(tmPositionen);
    // Without a default editor for Object, the position cells cannot be edited, since
    // DefaultTableModel reports Object as the class of every column.
    tblPositionen.setDefaultEditor(Object.class, null);
    panBestellung.add(new JScrollPane(tblPositionen), BorderLayout.CENTER);
    panBestellung.add(panEingabe, BorderLayout.SOUTH);
    panPanels.addTab("Bestellung", panBestellung);

    JPanel panStatus = new JPanel(new BorderLayout());
    JTable tblStatus = new JTable(tmStatus);
    tblStatus.setDefaultEditor(Object.class, null);
    // The status column gets its own editor and so is the only editable column of the status
    // table.
    tblStatus.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox<>(STATUSWERTE)));
    panStatus.add(new JScrollPane(tblStatus), BorderLayout.CENTER);
    JPanel panKnoepfe = new JPanel();
    panKnoepfe.add(neuerKnopf("Speichern", evt -> btnSpeichernActionPerformed()));
    panKnoepfe.add(neuerKnopf("Zurücknehmen", evt -> btnZuruecknehmenActionPerformed()));
    panStatus.add(panKnoepfe, BorderLayout.SOUTH);
    panPanels.addTab("Status", panStatus);
    add(panPanels, BorderLayout.CENTER);
  }

  private static JButton neuerKnopf(String text, ActionListener listener) {
    JButton knopf = new JButton(text);
    knopf.addActionListener(listener);
    return knopf;
  }

  /** @return true, wenn es nicht abgeschickte Positionen gibt */
  public boolean hasBestellpos() {
    return !bestellProduktIds.isEmpty();
  }

  /** @return true, wenn ein Status geändert, aber weder gespeichert noch zurückgenommen ist */
  public boolean hasStatusChanged() throws YException {
    for (int iRow = 0; iRow < tmStatus.getRowCount(); iRow++) {
      if (isStatusChanged(iRow)) {
        return true;
      }
    }
    return false;
  }

  private boolean isStatusChanged(int iRow) throws YException {
    // Compares the cell with the value read last; a row read as offen and set to versandt counts
    // as changed until it is saved or reloaded.
    return !tmStatus.getValueAt(iRow, 2).equals(evBestellungen.getAsString(iRow, "status"));
  }

  /** @param iPanel 0 zeigt die Positionen der Bestellung, 1 die Statusliste */
  public void setSelectedPanel(int iPanel) {
    panPanels.setSelectedIndex(iPanel);
  }

  private void ladeStatus() throws YException {
    // Reading first and then rebuilding the table keeps both in the same row order.
    evBestellungen.fetch(haendlerId);
    tmStatus.setRowCount(0);
    for (int iRow = 0; iRow < evBestellungen.getRowCount(); iRow++) {
      tmStatus.addRow(new Object[] {evBestellungen.getAsInt(iRow, "bestell_id"), evBestellungen.getAsString(iRow, "datum"), evBestellungen.getAsString(iRow, "status")});
    }
  }

  private void zeigeFehler(YException e) {
    JOptionPane.showMessageDialog(frame, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
  }

  private void btnHinzufuegenActionPerformed() {
    int iProdukt = cbProdukte.getSelectedIndex();
    try {
      // The id is added before the table row, so if reading the id fails neither list changes.
      bestellProduktIds.add(evProdukte.getAsInt(iProdukt, "produkt_id"));
      tmPositionen.addRow(new Object[] {cbProdukte.getSelectedItem(), spMenge.getValue()});
    } catch (YException e) {
      zeigeFehler(e);
    }
  }

  private void btnAbschickenActionPerformed() {
    if (!hasBestellpos()) {
      JOptionPane.showMessageDialog(frame, "Die Bestellung enthält keine Einträge.");
      return;
    }
    // Quantities are taken in table row order, which is the order of bestellProduktIds.
    Integer[] mengen = new Integer[tmPositionen.getRowCount()];
    for (int iRow = 0; iRow < mengen.length; iRow++) {
      mengen[iRow] = (Integer) tmPositionen.getValueAt(iRow, 1);
    }
    try {
      YEvaluationList evBestellung = new YEvaluationList(session, 1);
      evBestellung.addDBField("bestell_id", FieldType.INT);
      // In one statement, b inserts the order with status offen and returns its id, and p inserts
      // one position for each pair of array elements, with unnest pairing the i-th product id with
      // the i-th quantity; ids {5, 7} with quantities {1, 3} give two positions with a total
      // quantity of 4.
      evBestellung.setSQLSelect("WITH b AS (INSERT INTO bestellungen (haendler_id, status) VALUES (?, 'offen') RETURNING bestell_id),"
        + " p AS (INSERT INTO bestellpositionen (bestell_id, produkt_id, menge) SELECT bestell_id, unnest(?::int[]), unnest(?::int[]) FROM b)"
        + " SELECT bestell_id FROM b");
      evBestellung.finalize();
      evBestellung.fetch(haendlerId, bestellProduktIds.toArray(new Integer[0]), mengen);
      // Positions are cleared only after the insert has succeeded; after an error they stay for
      // another attempt.
      bestellProduktIds.clear();
      tmPositionen.setRowCount(0);
      // The reload puts the new order into the first status row, because the list is sorted by
      // descending id.
      ladeStatus();
      JOptionPane.showMessageDialog(frame, "Bestellung Nr. " + evBestellung.getAsInt(0, "bestell_id") + " wurde abgeschickt.");
    } catch (YException e) {
      zeigeFehler(e);
    }
  }

  private void btnSpeichernActionPerformed() {
    try {
      for (int iRow = 0; iRow < tmStatus.getRowCount(); iRow++) {
        // Only changed rows are written; if one update fails, the earlier ones remain written and
        // the reload below is skipped, so the table keeps its edits.
        if (isStatusChanged(iRow)) {
          session.getDatabase().execute("UPDATE bestellungen SET status=? WHERE bestell_id=?", tmStatus.getValueAt(iRow, 2), tmStatus.getValueAt(iRow, 0));
        }
      }
      // After the reload evBestellungen matches the table again, so hasStatusChanged returns
      // false.
      ladeStatus();
    } catch (YException e) {
      zeigeFehler(e);
    }
  }

  private void btnZuruecknehmenActionPerformed() {
    try {
      // Reading the orders again discards any status edits that were not saved.
      ladeStatus();
    } catch (YException e) {
      zeigeFehler(e);
    }
  }
}
