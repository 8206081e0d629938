/*
 * Builds the main dealer window: a menu bar, a strip of product-search checkboxes and a tabbed
 * area that holds the orders panel. Ticking an application-area checkbox updates a matrix built
 * once at startup, which pairs every search product type with every application area, and each
 * product-type checkbox is then enabled and checked only when all areas relevant to that type are
 * ticked. The constructor relies on a fixed order: the session is stored, components are created,
 * the areas are fetched and only then is the matrix built. Every exit path goes through
 * exitPopometer, which checks the orders panel for unsent or unsaved work, stores the maximized
 * state in the config file, disconnects and ends the program.
 */
package zaldatro;

import java.awt.SplashScreen;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import zaldatro.dbobjects.YEVShophinweise;
import zaldatro.dbobjects.YQLBilder;
import zaldatro.dbobjects.YRLEinsatzbereiche;
import zaldatro.dbobjects.YRLSuchproduktarten;
import zaldatro.dbobjects.YROAnfrage;
import zaldatro.dbobjects.YROHaendler;
import zaldatro.dbobjects.YROKunde;
import zaldatro.dbobjects.YSRLEinsbereichprodart;
import zaldatro.forms.DlgEigenesPasswort;
import zaldatro.forms.DlgInfo;
import zaldatro.forms.DlgStammdaten;
import zaldatro.panels.PanBestellungen;

import projektY.base.YException;
import projektY.base.YProgramException;
import projektY.database.YColumnDefinition;
import projektY.database.YEvaluationList;
import projektY.database.YFieldValue;
import projektY.utils.YConfigFile;

public class FrmNavigator extends JFrame {

  /**
   * Set in the constructor from the current user's row in vh_personen, or to fixed fallback words
   * when the query returns no row.
   */
  private String expertName;
  private String expertVorname;

  /**
   * May be null; the maximized state is read from it at startup and written back on exit only when
   * it is present.
   */
  private YConfigFile configFile;
  private YPopometerSession session;
  /**
   * Fetched once in the constructor and shared with the orders panel and the master-data dialog.
   */
  private YROHaendler haendler;
  private YEVShophinweise shophinweise;
  private YROKunde kunde;

  private JTabbedPane panSQfitDaten;
  private JTabbedPane panProdukte;
  private PanBestellungen panBestellungen;
  private YRLEinsatzbereiche rlEinsatzbereiche;
  /**
   * One checkbox per row of the "suchproduktarten" list, in the same order, so the array index
   * doubles as the row index in einsatzbedingungGewaehlt.
   */
  private JCheckBox[] cbSuchproduktarten;
  private YROAnfrage anfrage;
  private Vector<Integer> einsbedingungIds;

  /**
   * Taken from the session at construction; only the value 2 lets the window open, every other
   * value ends the program.
   */
  private int rolle;

  /**
   * Matrix with one row per search product type and one column per application area, each cell
   * holding whether the pair can occur and whether the area is currently ticked.
   */
  private class ProdartEinsbereiche {
    private YRLSuchproduktarten rlSuchproduktarten;
    private YSRLEinsbereichprodart srlEinsbereichprodart;
    /**
     * Cell of the matrix: relevant is fixed when the matrix is built, gesetzt starts false and
     * changes only through setzeEinsatzbereich.
     */
    private class PEWert {
      public boolean relevant;
      public boolean gesetzt;
      public PEWert(boolean relevant) {
        this.relevant = relevant;
        this.gesetzt = false;
      }
    }
    /**
     * Indexed as [product type row][area row]; both indices follow the row order of the two lists
     * read in the constructor.
     */
    private PEWert[][] peWerte;
    private int[] prodartIDs;
    private int[] einsbereichIDs;
    int nProduktarten;
    int nEinsatzbereiche;

    /**
     * Reads the outer rlEinsatzbereiche, so it must be fetched before this constructor runs, as
     * the frame constructor does.
     */
    public ProdartEinsbereiche() throws YException {
      rlSuchproduktarten = (YRLSuchproduktarten) session.getRowObjectList("suchproduktarten");
      srlEinsbereichprodart = (YSRLEinsbereichprodart) rlSuchproduktarten.getSubRowList("einsbereichprodart");
      nEinsatzbereiche = rlEinsatzbereiche.getRowCount();
      einsbereichIDs = new int[nEinsatzbereiche];
      for (int iEinsb = 0; iEinsb < nEinsatzbereiche; iEinsb++) {
        einsbereichIDs[iEinsb] = rlEinsatzbereiche.getAsInt(iEinsb,"einsbereich_id");
      }
      nProduktarten = rlSuchproduktarten.getRowCount();
      prodartIDs = new int[nProduktarten];
      for (int iPart = 0; iPart < nProduktarten; iPart++) {
        prodartIDs[iPart] = rlSuchproduktarten.getAsInt(iPart,"prodart_id");
      }
      // A cell is relevant when the area ID appears among the sub rows for that product type,
      // otherwise it is not relevant.
      peWerte = new PEWert[nProduktarten][nEinsatzbereiche];
      for (int iPart = 0; iPart < nProduktarten; iPart++) {
        // The sub list is read right after this call, so the rows scanned below are taken from the
        // product type made active here.
        rlSuchproduktarten.setActiveRow(iPart);
        for (int iEinsb = 0; iEinsb < nEinsatzbereiche; iEinsb++) {
          int einsbereichId = einsbereichIDs[iEinsb];
          int iRow;
          // Linear scan that stops at the first matching einsbereich_id; duplicates in the sub
          // list change nothing.
          for (iRow = 0; iRow < srlEinsbereichprodart.getRowCount(); iRow++) {
            if (einsbereichId == srlEinsbereichprodart.getAsInt(iRow,"einsbereich_id")) {
              peWerte[iPart][iEinsb] = new PEWert(true);
              break;
            }
          }
          // Only reached without a break when iRow ran off the end; with an empty sub list iRow is
          // 0, which equals the count, so the cell is marked not relevant.
          if (iRow >= srlEinsbereichprodart.getRowCount()) {
            peWerte[iPart][iEinsb] = new PEWert(false);
          }
        }
      }
    }

    /**Interne Funkton zur Suche nach einer EinsbereichID
     * @param einsbereichId Die gesuchte ID
     * @return Index in den Vektoren rlEinsatzbereiche und einsbereichIDs
     */
    private int findIEinsbereich(int einsbereichId) throws YProgramException {
      // Linear search in einsbereichIDs; an ID not loaded at construction raises YProgramException
      // instead of returning an index.
      int iEinsb;
      for (iEinsb = 0; iEinsb < nEinsatzbereiche; iEinsb++) {
        if (einsbereichId == einsbereichIDs[iEinsb]) {
          break;
        }
      }
      if (iEinsb < nEinsatzbereiche) {
        return iEinsb;
      }
      throw new YProgramException(this,"Unbekannte einsbedingung_id: " + einsbereichId);
    }

    /**
     * Searches the product-type list rows directly rather than prodartIDs and throws
     * YProgramException for an unknown ID, so callers never see an invalid index.
     */
    private int findIProdart(int prodartId) throws YProgramException, YException {
      int iProdart;
      for (iProdart = 0; iProdart < nProduktarten; iProdart++) {
        if (prodartId == rlSuchproduktarten.getAsInt(iProdart,"prodart_id")) {
          break;
        }
      }
      if (iProdart < nProduktarten) {
        return iProdart;
      }
      throw new YProgramException(this,"Unbekannte prodart_id: " + prodartId);
    }

    /**Prüfe, ob die Kombination aus <code>prodart_id</code> und <code>einsbereich_id</code>
     * relevant ist.
     * @param prodartId Produktart
     * @param einsbereichId Einsatzbereich
     * @return true, wenn es ein Produkt mit gegebener Kombination geben kann.
     */
    public boolean isRelevant(int prodartId, int einsbereichId) throws YException {
      // Both lookups throw on unknown IDs, so the array access below always uses valid indices.
      int iProdart = findIProdart(prodartId);
      int iEinsbereich = findIEinsbereich(einsbereichId);
      return peWerte[iProdart][iEinsbereich].relevant;
    }

    /**
     * Ticking an area marks it set only for product types where that area is relevant; unticking
     * clears it for all of them, so a cell can never be set without being relevant.
     */
    public void setzeEinsatzbereich(int einsbereichId, boolean gesetzt) throws YException {
      int iEinsb = findIEinsbereich(einsbereichId);
      for (int iProdart = 0; iProdart < nProduktarten; iProdart++) {
        peWerte[iProdart][iEinsb].gesetzt = gesetzt && peWerte[iProdart][iEinsb].relevant;
      }
    }

    /**
     * A product type is complete when every cell's set flag equals its relevant flag. Example:
     * with areas A and B relevant and C not, ticking only A leaves B relevant but unset, giving
     * false; ticking A and B gives true. A type with no relevant area is always complete.
     */
    public boolean produktartKomplett(int prodartId) throws YException {
      int iProdart = findIProdart(prodartId);
      for (int iEinsb = 0; iEinsb < nEinsatzbereiche; iEinsb++) {
        if (peWerte[iProdart][iEinsb].gesetzt != peWerte[iProdart][iEinsb].relevant) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Built in the constructor after the areas are fetched and used by every later call to
   * einsatzbedingungGewaehlt.
   */
  private ProdartEinsbereiche prodartEinsbereiche;

  /** Konstruktor mit Übernahme der Session-Daten und der konfigurierten Werte
   * @param session Die Session-Daten
   * @param configFile Konfigurierte Werte
   * @param splashScreen Splash-Screen (wird nicht verwendet)
   */
  public FrmNavigator(YPopometerSession session, YConfigFile configFile, SplashScreen splashScreen) throws YException {
    // Stored before anything else because the inner matrix class and the user query both read this
    // field.
    this.session = session;
    initComponents();

    { YEvaluationList evBenutzer = new YEvaluationList(session,2);
      evBenutzer.addDBField("vorname",YColumnDefinition.FieldType.STRING);
      evBenutzer.addDBField("name",YColumnDefinition.FieldType.STRING);
      evBenutzer.setSQLSelect("SELECT vorname, name FROM vh_personen WHERE pers_id=GetBenutzerId()");
      evBenutzer.finalize();
      evBenutzer.fetch();
      if (evBenutzer.getRowCount() > 0) {
        expertVorname = evBenutzer.getAsString(0,"vorname");
        expertName = evBenutzer.getAsString(0,"name");
      } else { // Notlösung
        expertVorname = "Ergonomic";
        expertName = "Expert";
      }
    }

    this.configFile = configFile;
    this.rolle = session.getRolle();

    boolean kontaktdaten = true;

    // Fetched here, before the matrix is constructed, because the matrix reads its row count and
    // IDs.
    this.rlEinsatzbereiche = new YRLEinsatzbereiche(session);
    rlEinsatzbereiche.fetch();
    prodartEinsbereiche = new ProdartEinsbereiche();
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    // Area checkboxes go in row 0 and product-type checkboxes in row 1; gridx stays at its
    // default, so each one is placed to the right of the previous one. The same constraints object
    // can be reused because GridBagLayout copies the constraints when a component is added.
    gridBagConstraints.gridy = 0;
    for (int iEinsb = 0; iEinsb < rlEinsatzbereiche.getRowCount(); iEinsb++) {
      final int einsbereichId = rlEinsatzbereiche.getAsInt(iEinsb, "einsbereich_id");
      final JCheckBox cbEinsatzbereich = new JCheckBox(rlEinsatzbereiche.getAsString(iEinsb, "bezeichnung"));
      // The area ID and checkbox are captured as final locals so each listener reports its own
      // area and current ticked state.
      cbEinsatzbereich.addActionListener(evt -> einsatzbedingungGewaehlt(einsbereichId, cbEinsatzbereich.isSelected()));
      panProduktsuche.add(cbEinsatzbereich, gridBagConstraints);
    }
    gridBagConstraints.gridy = 1;
    // Sized from the matrix's product-type count, so the checkboxes match the matrix rows one to
    // one.
    cbSuchproduktarten = new JCheckBox[prodartEinsbereiche.nProduktarten];
    for (int iPart = 0; iPart < cbSuchproduktarten.length; iPart++) {
      cbSuchproduktarten[iPart] = new JCheckBox(prodartEinsbereiche.rlSuchproduktarten.getAsString(iPart, "bezeichnung"));
      // Starts disabled; only einsatzbedingungGewaehlt enables a product type once all its
      // relevant areas are ticked.
      cbSuchproduktarten[iPart].setEnabled(false);
      panProduktsuche.add(cbSuchproduktarten[iPart], gridBagConstraints);
    }
    this.haendler = new YROHaendler(session);
    haendler.fetch();
    // Role 2 gets the shop notes and the orders tab; any other role sees a message about missing
    // dealer rights and the program exits.
    if (rolle == 2) {
      this.shophinweise = new YEVShophinweise(session);
      shophinweise.fetch();
      this.panBestellungen = new PanBestellungen(this, session, haendler, shophinweise);
      panMain.addTab("Bestellungen",panBestellungen);

      // Only the first shop-notes row is checked, and only a non-null aktionstext is read.
      if (shophinweise.getRowCount() > 0) {
        YFieldValue fvAktionstext = shophinweise.getFieldValue(0, "aktionstext");
        if (!fvAktionstext.isNull()) {
          JLabel label = new JLabel();
          label.setText(fvAktionstext.getValue());
          kontaktdaten = false;
        }
        
      }
    } else {
      JOptionPane.showMessageDialog(null,"Sie haben nicht die erforderlichen Rechte, um sich als Händler anzumelden","Hinweis",JOptionPane.INFORMATION_MESSAGE);
      System.exit(0);
    }

    // Maximizes only when the stored entry is exactly "true", the value exitPopometer writes for a
    // fully maximized window.
    if (configFile != null) {
      if (configFile.findValue("MAXIMIZED").equals("true")) {
        this.setExtendedState(MAXIMIZED_BOTH);
      }
    }
    pack();
    panMainRequestFocus();
  }

  public YROHaendler getHaendler() {
    return haendler;
  }

  public void panMainRequestFocus() {
    panMain.requestFocusInWindow();
  }

  public void panVermessungRequestFocus() {
  }

  /** Neue Einsatzbedingung gewählt 
   */
  public void einsatzbedingungGewaehlt(int einsbereichId, boolean gesetzt) {
    // Updates the matrix for the given area, then walks every product-type checkbox in list row
    // order, enabling and checking it exactly when the type is complete. If a lookup throws, the
    // error is shown in a dialog and checkboxes after the failing one keep their previous state.
    try {
      prodartEinsbereiche.setzeEinsatzbereich(einsbereichId, gesetzt);
      boolean produktsucheMoeglich = false;
      for (int iCheckbox = 0; iCheckbox < cbSuchproduktarten.length; iCheckbox++) {
        int prodartId = session.getRowObjectList("suchproduktarten").getAsInt(iCheckbox, "prodart_id");
        boolean produktartKomplett = prodartEinsbereiche.produktartKomplett(prodartId);
        cbSuchproduktarten[iCheckbox].setEnabled(produktartKomplett);
        cbSuchproduktarten[iCheckbox].setSelected(produktartKomplett);
        produktsucheMoeglich |= produktartKomplett;
      }
    } catch (YException e) {
      JOptionPane.showMessageDialog(this, e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Called with force false from the Exit menu, where the user can go back to the orders, and with
   * force true when the window is closing, where only warnings are shown. Unless it returns early
   * to show the orders, it saves the window state, disconnects and exits.
   */
  private void exitPopometer(boolean force) {
    String hinweis = "\nUm das zu vermeiden, verlassen Sie das Programm"
      + "\nin Zukunft besser über das Menü mit Datei/Beenden.";
    try {
      // With force the unsent order entries are reported as lost; without force a Yes answer
      // selects the orders tab at sub-panel 0 and aborts the exit.
      if (this.panBestellungen.hasBestellpos()) {
        if (force) {
          JOptionPane.showMessageDialog(this,"Die Einträge in der Bestellung gehen verloren." + hinweis,"Ungesicherte Änderungen",JOptionPane.WARNING_MESSAGE);
        } else {
          int answer = JOptionPane.showConfirmDialog(this,"Es gibt nicht abgeschickte Einträge in der Bestellungen.\nBestellung nochmal anschauen ?","Ungesicherte Änderungen",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
          if (answer == JOptionPane.YES_OPTION) {
            panMain.setSelectedComponent(panBestellungen);
            panBestellungen.setSelectedPanel(0);
            return;
          }
        }
      }
      // Unsaved status changes block a non-forced exit and switch to orders sub-panel 1; a forced
      // exit only warns that they are lost.
      if (this.panBestellungen.hasStatusChanged()) {
        if (!force) {
          JOptionPane.showMessageDialog(this,"Die Statusänderungen bei den Bestellungen bitte speichern oder zurücknehmen.","Ungesicherte Änderungen",JOptionPane.INFORMATION_MESSAGE);
          panMain.setSelectedComponent(panBestellungen);
          panBestellungen.setSelectedPanel(1);
          return;
        }
        JOptionPane.showMessageDialog(this,"Die Statusänderungen bei den Bestellungen gehen verloren." + hinweis,"Ungesicherte Änderungen",JOptionPane.WARNING_MESSAGE);
      }
    } catch (YException e) {
      JOptionPane.showMessageDialog(this, e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE);
    }
    try {
      if (configFile != null) {
        // The mask test counts only a window maximized in both directions; one maximized in a
        // single direction stores "false".
        if ((getExtendedState() & MAXIMIZED_BOTH) == MAXIMIZED_BOTH) {
          configFile.setEntry("MAXIMIZED", "true");
        } else {
          configFile.setEntry("MAXIMIZED", "false");
        }
        configFile.write();
      }
    } catch (YException e) {
      JOptionPane.showMessageDialog(this, e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE);
      return;
    } finally {
      session.getDatabase().disconnect();
      System.exit(0);
    }
  }

  /**
   * Creates all menus and panels and wires each menu item to its handler; it runs before the
   * constructor adds checkboxes to panProduktsuche and the orders tab to panMain, which it creates
   * here.
   */
  private void initComponents() {
    java.awt.GridBagConstraints gridBagConstraints;

    panControl = new JPanel();
    panProduktsuche = new JPanel();
    panMain = new JTabbedPane();
    mnuMain = new JMenuBar();
    mnuDatei = new JMenu();
    mniPasswort = new JMenuItem();
    jSeparator1 = new JSeparator();
    mniBeenden = new JMenuItem();
    mnuEinrichten = new JMenu();
    mniStammdaten = new JMenuItem();
    jSeparator3 = new JPopupMenu.Separator();
    mniTimeout = new JMenuItem();
    mniClearCache = new JMenuItem();
    mnuHilfe = new JMenu();
    mniInfo = new JMenuItem();

    // The windowClosing listener below runs exitPopometer(true), which ends the program itself
    // after its warnings and the state save.
    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    addWindowListener(new java.awt.event.WindowAdapter() {
      @Override
      public void windowClosing(java.awt.event.WindowEvent evt) {
        formWindowClosing(evt);
      }
    });
    getContentPane().setLayout(new java.awt.GridBagLayout());

    panControl.setLayout(new java.awt.GridBagLayout());

    panProduktsuche.setLayout(new java.awt.GridBagLayout());
    // Layout order: the product-search strip sits in row 1 of the content pane and the tabbed area
    // in row 2, and only the tabbed area gets weight, so extra space goes to it.
    panControl.add(panProduktsuche, new java.awt.GridBagConstraints());

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    getContentPane().add(panControl, gridBagConstraints);
    panMain.setFocusCycleRoot(true);
    panMain.setName("tabParent");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    getContentPane().add(panMain, gridBagConstraints);
    mnuDatei.setMnemonic('g');
    mnuDatei.setText("Musterfirma Shop");
    mniPasswort.setMnemonic('P');
    mniPasswort.setText("Passwort ändern ...");
    mniPasswort.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniPasswortActionPerformed(evt);
      }
    });
    mnuDatei.add(mniPasswort);
    mnuDatei.add(jSeparator1);
    // Alt+E triggers Exit, which takes the non-forced path that can return to the orders.
    mniBeenden.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,InputEvent.ALT_MASK));
    mniBeenden.setMnemonic('e');
    mniBeenden.setText("Beenden");
    mniBeenden.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniBeendenActionPerformed(evt);
      }
    });
    mnuDatei.add(mniBeenden);
    mnuMain.add(mnuDatei);
    mnuEinrichten.setMnemonic('i');
    mnuEinrichten.setText("Einrichten");
    mniStammdaten.setText("Stammdaten");
    mniStammdaten.setToolTipText("");
    mniStammdaten.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniStammdatenActionPerformed(evt);
      }
    });
    mnuEinrichten.add(mniStammdaten);
    mnuEinrichten.add(jSeparator3);
    mniTimeout.setText("Connection Timeout setzen ...");
    mniTimeout.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniTimeoutActionPerformed(evt);
      }
    });
    mnuEinrichten.add(mniTimeout);
    mniClearCache.setText("Image Cache löschen ...");
    mniClearCache.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniClearCacheActionPerformed(evt);
      }
    });
    mnuEinrichten.add(mniClearCache);
    mnuMain.add(mnuEinrichten);

    mnuHilfe.setMnemonic('H');
    mnuHilfe.setText("Hilfe");
    mniInfo.setMnemonic('n');
    mniInfo.setText("Info");
    mniInfo.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniInfoActionPerformed(evt);
      }
    });
    mnuHilfe.add(mniInfo);

    mnuMain.add(mnuHilfe);

    setJMenuBar(mnuMain);

    pack();
  }

  /**
   * Non-forced: unsent order entries can still be reviewed and unsaved status changes stop the
   * exit.
   */
  private void mniBeendenActionPerformed(java.awt.event.ActionEvent evt) {
    exitPopometer(false);
  }

  /**
   * Forced: the window is closing, so pending changes are reported as lost instead of cancelling.
   */
  private void formWindowClosing(WindowEvent evt) {
    exitPopometer(true);
  }

  private void mniInfoActionPerformed(ActionEvent evt) {
    DlgInfo dlgInfo = new DlgInfo(this, session);
    dlgInfo.setVisible(true);
  }

  private void mniPasswortActionPerformed(ActionEvent evt) {
    DlgEigenesPasswort dlgPasswort = new DlgEigenesPasswort(this, session);
    dlgPasswort.setVisible(true);
  }

  private void mniTimeoutActionPerformed(ActionEvent evt) {
    // The current value from the config file is shown as the default in the input dialog and
    // compared against afterwards.
    String timeout0 = session.getConfigFile().findValue("TIMEOUT");
    String timeout = JOptionPane.showInputDialog(this,"Setzen Sie hier die Zeit (in Minuten), nach der eine Neuanmeldung erforderlich wird."
      + "\nBenutzen Sie diese Funktion um das Risiko unberechtigter Zugriffe zu minimieren." ,timeout0);
    // Null means the dialog was cancelled; nothing changes.
    if (timeout == null) {
      return;
    }
    // An unchanged string skips both the database call and the config write.
    if (timeout.equals(timeout0)) {
      return;
    }
    try {
      int intTimeout;
      // An empty entry turns the timeout off by using 0; any non-numeric text ends in the
      // NumberFormatException dialog with nothing changed.
      if (timeout.length() == 0) {
        intTimeout = 0;
      } else {
        intTimeout = Integer.parseInt(timeout);
      }
      ((YPopometerDatabase) session.getDatabase()).setTimeout(intTimeout * 60);
      session.getConfigFile().setEntry("TIMEOUT", timeout);
    if (intTimeout == 0) {
        JOptionPane.showMessageDialog(this,"Das Timeout wurde ausgeschaltet.");
      } else {
        JOptionPane.showMessageDialog(this,"Das Timeout wurde neu gesetzt.");
      }
    } catch (NumberFormatException e) {
      JOptionPane.showMessageDialog(this,"Ungültige Zahl: " + timeout,"Fehler",JOptionPane.ERROR_MESSAGE);
    }
  }

  private void mniClearCacheActionPerformed(ActionEvent evt) {
    int answer = JOptionPane.showConfirmDialog(this,"Nach dem Löschen werden die Bilder erneut vom Server geholt."
      + "\nBenutzen Sie diese Funktion, wenn Bilder nicht oder z.T. verstümmelt dargestellt werden."
      , "Hinweis", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
    // Only an explicit Cancel answer stops here; any other answer goes on to delete.
    if (answer == JOptionPane.CANCEL_OPTION) {
      return;
    }
    try {
      YQLBilder bilder = session.getBilder();
      String cacheDir = session.getConfigFile().findValue("CACHEDIR");
      // A trailing slash is added so "images" is appended as a subdirectory of the cache directory
      // and not glued to its name.
      if (!cacheDir.endsWith("/")) {
        cacheDir += "/";
      }
      String imageDir = cacheDir + "images";
      String thumbDir = imageDir + "/thumbs";
      int nDeleted = 0;
      // Each image is marked as not current for both full size and thumbnail, then name.jpg is
      // deleted from both directories. Files that are missing or cannot be deleted are not
      // counted, so three images with two existing thumbnails report 5.
      for (int iRow = 0; iRow < bilder.getRowCount(); iRow++) {
        bilder.setAsBool(iRow, "aktuell", false);
        bilder.setAsBool(iRow, "aktuell_thumb", false);
        String imageName = bilder.getAsString(iRow, "name") + ".jpg";
        File imageFile = new File(imageDir, imageName);
        if (imageFile.delete()) {
          nDeleted++;
        }
        imageFile = new File(thumbDir, imageName);
        if (imageFile.delete()) {
          nDeleted++;
        }
      }
      JOptionPane.showMessageDialog(this,nDeleted + " Dateien wurden gelöscht.");
    } catch (YException e) {
      JOptionPane.showMessageDialog(this, e.toString(),"Fehler",JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * A YException from the master-data dialog is only logged at SEVERE; no message reaches the
   * user.
   */
  private void mniStammdatenActionPerformed(ActionEvent evt) {
    try {
      DlgStammdaten dlgStammdaten = new DlgStammdaten(this, haendler);
      dlgStammdaten.setVisible(true);
    } catch (YException ex) {
      Logger.getLogger(FrmNavigator.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  private JSeparator jSeparator1;
  private JPopupMenu.Separator jSeparator3;
  private JMenuItem mniBeenden;
  private JMenuItem mniClearCache;
  private JMenuItem mniInfo;
  private JMenuItem mniPasswort;
  private JMenuItem mniStammdaten;
  private JMenuItem mniTimeout;
  private JMenu mnuDatei;
  private JMenu mnuEinrichten;
  private JMenu mnuHilfe;
  private JMenuBar mnuMain;
  private JPanel panControl;
  private JTabbedPane panMain;
  private JPanel panProduktsuche;
}
