/*
 * Reads the dealer row of the logged-in user, selected through GetBenutzerId(), and post writes
 * its editable fields back.
 */
package zaldatro.dbobjects;

import projektY.base.YException;
import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YRowObjectList;
import projektY.database.YSession;

/** Stammdaten des angemeldeten Händlers. */
public class YROHaendler extends YRowObjectList {

  public YROHaendler(YSession session) {
    super(session, 6);
    addDBField("haendler_id", FieldType.INT);
    addDBField("firma", FieldType.STRING);
    addDBField("strasse", FieldType.STRING);
    addDBField("plz", FieldType.STRING);
    addDBField("ort", FieldType.STRING);
    addDBField("telefon", FieldType.STRING);
    setSQLSelect("SELECT haendler_id, firma, strasse, plz, ort, telefon FROM haendler WHERE pers_id=GetBenutzerId()");
    // The query is expected to return one row; post and the callers use row 0 only.
    finalize();
  }

  /** Speichert die Stammdaten. */
  public void post() throws YException {
    // haendler_id is not changed, it only selects the row; the values follow the order of the
    // placeholders.
    session.getDatabase().execute("UPDATE haendler SET firma=?, strasse=?, plz=?, ort=?, telefon=? WHERE haendler_id=?",
      getAsString(0, "firma"), getAsString(0, "strasse"), getAsString(0, "plz"), getAsString(0, "ort"), getAsString(0, "telefon"),
      getAsInt(0, "haendler_id"));
  }
}
