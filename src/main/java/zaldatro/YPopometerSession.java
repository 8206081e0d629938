/*
 * Wraps the user's database together with the configuration and gives access to shared lists. The
 * search product types are read once at construction and looked up by name, the pictures are read
 * on the first request and then reused, and the user's role is queried anew on each call.
 */
package zaldatro;

import java.util.HashMap;
import java.util.Map;

import projektY.base.YException;
import projektY.database.YColumnDefinition;
import projektY.database.YEvaluationList;
import projektY.database.YRowObjectList;
import projektY.database.YSession;
import projektY.utils.YConfigFile;

import zaldatro.dbobjects.YQLBilder;
import zaldatro.dbobjects.YRLSuchproduktarten;

/** Session des angemeldeten Benutzers. */
public class YPopometerSession extends YSession {

  private final YConfigFile configFile;
  /**
   * Only suchproduktarten is registered, so getRowObjectList returns null for any other name.
   */
  private final Map<String, YRowObjectList> rowObjectLists = new HashMap<>();
  private YQLBilder bilder;

  public YPopometerSession(YPopometerDatabase database, YConfigFile configFile) throws YException {
    super(database);
    this.configFile = configFile;
    YRLSuchproduktarten rlSuchproduktarten = new YRLSuchproduktarten(this);
    rlSuchproduktarten.fetch();
    rowObjectLists.put("suchproduktarten", rlSuchproduktarten);
  }

  public YRowObjectList getRowObjectList(String name) {
    return rowObjectLists.get(name);
  }

  public YConfigFile getConfigFile() {
    return configFile;
  }

  /** @return Rolle des angemeldeten Benutzers, 0 wenn er keine hat */
  public int getRolle() throws YException {
    YEvaluationList evRolle = new YEvaluationList(this, 1);
    evRolle.addDBField("rolle", YColumnDefinition.FieldType.INT);
    evRolle.setSQLSelect("SELECT rolle FROM vh_personen WHERE pers_id=GetBenutzerId()");
    evRolle.finalize();
    evRolle.fetch();
    // With no row for the current user the result is 0 instead of an exception.
    return evRolle.getRowCount() > 0 ? evRolle.getAsInt(0, "rolle") : 0;
  }

  /** @return die Bilder, beim ersten Aufruf gelesen */
  public YQLBilder getBilder() throws YException {
    // Later calls return the same list without a new query, so rows added to bilder after the
    // first call are not seen.
    if (bilder == null) {
      bilder = new YQLBilder(this);
      bilder.fetch();
    }
    return bilder;
  }
}
