/*
 * Helpers for the UI tests: they log in the demo dealer through Main.verbinden, build the
 * navigator, run single-value queries, find components by type or button text, and answer the next
 * modal dialog from a background thread. finde walks the component tree depth first, so indexes
 * into its result follow the order in which components were added.
 */
package zaldatro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import projektY.utils.YConfigFile;

/** Anmeldung des Demo-Händlers wie in Main, Suche nach Komponenten und Bedienung modaler Dialoge. */
class Testhilfe {

  static YPopometerSession verbinden(String passwort) throws Exception {
    return Main.verbinden(new YConfigFile("zaldatro.cfg"), "haendler1", passwort);
  }

  static FrmNavigator navigator(YPopometerSession session) throws Exception {
    // No splash screen is passed to the navigator.
    return new FrmNavigator(session, session.getConfigFile(), null);
  }

  static String abfrage(YPopometerSession session, String sql, Object... params) throws Exception {
    try (PreparedStatement statement = session.getDatabase().prepare(sql, params); ResultSet resultSet = statement.executeQuery()) {
      // Only the first column of the first row is read, so the query is expected to return a row.
      resultSet.next();
      return resultSet.getString(1);
    }
  }

  static <T> List<T> finde(Container container, Class<T> typ) {
    List<T> gefunden = new ArrayList<>();
    // The items of a JMenu sit in its popup, not among its components, so they are reached through
    // getMenuComponents.
    Component[] kinder = container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents();
    for (Component kind : kinder) {
      if (typ.isInstance(kind)) {
        gefunden.add(typ.cast(kind));
      }
      if (kind instanceof Container) {
        gefunden.addAll(finde((Container) kind, typ));
      }
    }
    return gefunden;
  }

  static AbstractButton knopf(Container container, String text) {
    // Takes the first button with exactly this text; if there is none, get throws
    // NoSuchElementException.
    return finde(container, AbstractButton.class).stream().filter(knopf -> text.equals(knopf.getText())).findFirst().get();
  }

  static void klicke(Container container, String text) {
    knopf(container, text).doClick();
  }

  /** Bedient aus einem eigenen Thread den nächsten modalen Dialog: Texte (null lässt aus) in seine
   * Textfelder, dann der Knopf. @return die Texte seiner Labels */
  static CompletableFuture<String> bediene(String knopf, String... texte) {
    return CompletableFuture.supplyAsync(() -> {
      try {
        JDialog dialog = null;
        // Checks every 50 ms, up to 200 times or about 10 seconds, for a showing dialog; if
        // several are showing, the last one found is used.
        for (int i = 0; dialog == null && i < 200; i++) {
          Thread.sleep(50);
          for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
              dialog = (JDialog) window;
            }
          }
        }
        List<JTextField> felder = finde(dialog, JTextField.class);
        for (int i = 0; i < texte.length; i++) {
          if (texte[i] != null) {
            // Text i goes into the i-th text field in tree order; null leaves that field
            // unchanged.
            felder.get(i).setText(texte[i]);
          }
        }
        StringBuilder text = new StringBuilder();
        for (JLabel label : finde(dialog, JLabel.class)) {
          // Label texts are joined one per line, and trim removes the last line break.
          text.append(label.getText() == null ? "" : label.getText() + "\n");
        }
        Container zuBedienen = dialog;
        // The click is queued on the event thread, and invokeAndWait with an empty task returns
        // only once the event thread has reached the queued click.
        SwingUtilities.invokeLater(() -> klicke(zuBedienen, knopf));
        SwingUtilities.invokeAndWait(() -> { });
        return text.toString().trim();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });
  }
}
