/*
 * UI tests that log in the demo dealer against the configured database, build the navigator window
 * without the login dialog, and drive it by clicking buttons found by their text. A modal dialog
 * opened by a click is answered from another thread by bediene, which must be started before the
 * click that opens the dialog. Several tests change data in the database and check it through
 * direct queries.
 */
package zaldatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static zaldatro.Testhilfe.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.Test;

import projektY.base.YException;
import projektY.utils.YConfigFile;

import zaldatro.panels.PanBestellungen;

public class FrmNavigatorTest {

  @Test
  public void haendlerErhaeltBestellungen() throws Exception {
    // Expects the first tab of the first tabbed pane to be the orders tab.
    FrmNavigator frm = navigator(verbinden("haendler1"));
    assertEquals("Bestellungen", finde(frm, JTabbedPane.class).get(0).getTitleAt(0));
  }

  @Test(timeout = 30000)
  public void neuanmeldungNachTimeout() throws Exception {
    YConfigFile configFile = new YConfigFile("zaldatro.cfg");
    // As a config value, 1 would mean 60 seconds; setting 1 second directly on the database lets
    // the test wait only 1.5 s.
    configFile.setEntry("TIMEOUT", "1");
    YPopometerSession session = Main.verbinden(configFile, "haendler1", "haendler1");
    ((YPopometerDatabase) session.getDatabase()).setTimeout(1);
    Thread.sleep(1500);
    // Answers the re-login prompt with a wrong password; the future yields the text of the prompt.
    CompletableFuture<String> frage = bediene("OK", "falsch");
    try {
      session.getRolle();
      fail("falsches Passwort angenommen");
    } catch (YException e) {
      assertEquals("Die Verbindung ist abgelaufen.\nPasswort für haendler1:", frage.get());
    }
    // A failed reconnect leaves the last access time unchanged, so the next call asks again, and
    // this time the right password succeeds.
    bediene("OK", "haendler1");
    assertEquals(2, session.getRolle());
  }

  @Test
  public void imageCacheLoeschen() throws Exception {
    Path cacheDir = Files.createTempDirectory("zaldatro");
    Files.createDirectories(cacheDir.resolve("images/thumbs"));
    for (String datei : new String[] {"stadtreifen.jpg", "thumbs/stadtreifen.jpg", "scheinwerfer.jpg", "thumbs/scheinwerfer.jpg", "fremd.jpg"}) {
      Files.createFile(cacheDir.resolve("images/" + datei));
    }
    YPopometerSession session = verbinden("haendler1");
    session.getConfigFile().setEntry("CACHEDIR", cacheDir.toString());
    // The click leads to two dialogs, a question and then the result; chaining makes the future
    // yield the text of the second.
    CompletableFuture<String> meldung = bediene("OK").thenCompose(frage -> bediene("OK"));
    klicke(navigator(session), "Image Cache löschen ...");
    // Four of the five files are expected to be removed; images keeps fremd.jpg and the thumbs
    // folder, which is left empty.
    assertEquals("4 Dateien wurden gelöscht.", meldung.get());
    assertEquals(2, cacheDir.resolve("images").toFile().list().length);
    assertEquals(0, cacheDir.resolve("images/thumbs").toFile().list().length);
  }

  @Test
  public void produktsucheNachEinsatzbereichen() throws Exception {
    FrmNavigator frm = navigator(verbinden("haendler1"));
    AbstractButton reifen = knopf(frm, "Reifen");
    AbstractButton beleuchtung = knopf(frm, "Beleuchtung");
    AbstractButton bekleidung = knopf(frm, "Bekleidung");
    // Expects the product type buttons to follow the selected application areas: with Stadt and
    // Nacht, Reifen is disabled; adding Gelände enables and selects Reifen and Beleuchtung while
    // Bekleidung stays off; removing Stadt turns Reifen off again.
    klicke(frm, "Stadt");
    klicke(frm, "Nacht");
    assertFalse(reifen.isEnabled());
    klicke(frm, "Gelände");
    assertTrue(reifen.isEnabled() && reifen.isSelected());
    assertTrue(beleuchtung.isEnabled() && beleuchtung.isSelected());
    assertFalse(bekleidung.isEnabled() || bekleidung.isSelected());
    klicke(frm, "Stadt");
    assertFalse(reifen.isEnabled() || reifen.isSelected());
  }

  @Test
  public void eigenesPasswortAendern() throws Exception {
    FrmNavigator frm = navigator(verbinden("haendler1"));
    // First run: two different entries, the hint is read, then the dialog is cancelled; each
    // chained bediene waits for the one before it.
    CompletableFuture<String> hinweis = bediene("OK", "neu1", "neu2").thenCompose(dialog -> bediene("OK"));
    CompletableFuture<String> abbruch = hinweis.thenCompose(meldung -> bediene("Abbrechen"));
    klicke(frm, "Passwort ändern ...");
    abbruch.get();
    assertEquals("Das Passwort ist leer oder die Wiederholung stimmt nicht überein.", hinweis.get());
    // After the rejected change, the old password must still work.
    verbinden("haendler1");

    CompletableFuture<String> meldung = bediene("OK", "neu1", "neu1").thenCompose(dialog -> bediene("OK"));
    klicke(frm, "Passwort ändern ...");
    assertEquals("Das Passwort wurde geändert.", meldung.get());
    try {
      verbinden("haendler1");
      fail("altes Passwort angenommen");
    } catch (YException e) {
      // Sets the old password back through a session opened with the new one, so later tests can
      // still log in.
      verbinden("neu1").getDatabase().execute("SELECT SetzeEigenesPasswort(?)", "haendler1");
    }
  }

  @Test
  public void stammdatenSpeichern() throws Exception {
    YPopometerSession session = verbinden("haendler1");
    FrmNavigator frm = navigator(session);
    String ortTelefon = "SELECT ort || '/' || telefon FROM haendler WHERE pers_id=GetBenutzerId()";
    String vorher = abfrage(session, ortTelefon);
    // null leaves the first three fields as they are, and only ort is filled; Abbrechen must not
    // write anything.
    bediene("Abbrechen", null, null, null, "Anderswo");
    klicke(frm, "Stammdaten");
    assertEquals(vorher, abfrage(session, ortTelefon));
    // Fields go by index: the fourth is ort and the fifth telefon, in the order of FELDER in
    // DlgStammdaten.
    bediene("Speichern", null, null, null, "Neustadt", "0999 1");
    klicke(frm, "Stammdaten");
    assertEquals("Neustadt/0999 1", abfrage(session, ortTelefon));
  }

  @Test
  public void infoZeigtDatenbankUndLogin() throws Exception {
    CompletableFuture<String> text = bediene("OK");
    klicke(navigator(verbinden("haendler1")), "Info");
    assertEquals("<html>Musterfirma Shop<br>Datenbank: jdbc:postgresql://localhost:5432/zaldatro<br>Angemeldet als: haendler1", text.get());
  }

  @Test
  public void bestellungAbschicken() throws Exception {
    YPopometerSession session = verbinden("haendler1");
    FrmNavigator frm = navigator(session);
    PanBestellungen pan = finde(frm, PanBestellungen.class).get(0);
    String anzahl = "SELECT count(*) FROM bestellungen", anzahlVorher = abfrage(session, anzahl);
    CompletableFuture<String> leer = bediene("OK");
    // Sending with no positions must show the hint and insert no order.
    klicke(pan, "Bestellung abschicken");
    assertEquals("Die Bestellung enthält keine Einträge.", leer.get());
    assertEquals(anzahlVorher, abfrage(session, anzahl));

    // The first add uses the preselected first product with quantity 1 and the second the third
    // product with quantity 3, so the order gets 2 positions with a total of 4.
    klicke(pan, "Hinzufügen");
    finde(pan, JComboBox.class).get(0).setSelectedIndex(2);
    finde(pan, JSpinner.class).get(0).setValue(3);
    klicke(pan, "Hinzufügen");
    assertTrue(pan.hasBestellpos());
    pan.setSelectedPanel(1);
    // With positions pending and the status tab shown, Beenden is expected to ask, and the yes
    // answer to switch back to the positions tab.
    bediene(UIManager.getString("OptionPane.yesButtonText"));
    klicke(frm, "Beenden");
    assertEquals(0, finde(pan, JTabbedPane.class).get(0).getSelectedIndex());

    CompletableFuture<String> meldung = bediene("OK");
    klicke(pan, "Bestellung abschicken");
    assertFalse(pan.hasBestellpos());
    String nr = abfrage(session, "SELECT max(bestell_id) FROM bestellungen");
    assertEquals("Bestellung Nr. " + nr + " wurde abgeschickt.", meldung.get());
    assertEquals("2/4", abfrage(session, "SELECT count(*) || '/' || sum(menge) FROM bestellpositionen WHERE bestell_id=?", Integer.valueOf(nr)));
    // The second table is the status list; sorted by descending id, its first row is the new
    // order.
    assertEquals(nr, finde(pan, JTable.class).get(1).getValueAt(0, 0).toString());
  }

  @Test
  public void statusSpeichernUndZuruecknehmen() throws Exception {
    YPopometerSession session = verbinden("haendler1");
    // Inserts an order for the dealer so that the status table has at least one row.
    session.getDatabase().execute("INSERT INTO bestellungen (haendler_id, status) SELECT haendler_id, 'offen' FROM haendler WHERE pers_id=GetBenutzerId()");
    FrmNavigator frm = navigator(session);
    PanBestellungen pan = finde(frm, PanBestellungen.class).get(0);
    JTable tblStatus = finde(pan, JTable.class).get(1);
    assertFalse(pan.hasStatusChanged());
    // Sets the cell directly without the editor, which isStatusChanged sees as an edit.
    tblStatus.setValueAt("versandt", 0, 2);
    assertTrue(pan.hasStatusChanged());
    bediene("OK");
    // With an unsaved status, Beenden is expected to show a message and leave the status tab
    // selected.
    klicke(frm, "Beenden");
    assertEquals(1, finde(pan, JTabbedPane.class).get(0).getSelectedIndex());

    klicke(pan, "Speichern");
    assertFalse(pan.hasStatusChanged());
    assertEquals("versandt", abfrage(session, "SELECT status FROM bestellungen WHERE bestell_id=?", tblStatus.getValueAt(0, 0)));
    tblStatus.setValueAt("storniert", 0, 2);
    // Zurücknehmen restores the saved versandt, not the edited storniert.
    klicke(pan, "Zurücknehmen");
    assertFalse(pan.hasStatusChanged());
    assertEquals("versandt", tblStatus.getValueAt(0, 2));
  }
}
