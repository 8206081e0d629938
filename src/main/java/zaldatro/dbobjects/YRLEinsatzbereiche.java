/*
 * Row list of the application areas with id and name, ordered by id; the two fields are declared
 * in the column order of the SELECT before finalize.
 */
package zaldatro.dbobjects;

import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YRowObjectList;
import projektY.database.YSession;

/** Einsatzbereiche der Produkte. */
public class YRLEinsatzbereiche extends YRowObjectList {

  public YRLEinsatzbereiche(YSession session) {
    super(session, 2);
    addDBField("einsbereich_id", FieldType.INT);
    addDBField("bezeichnung", FieldType.STRING);
    setSQLSelect("SELECT einsbereich_id, bezeichnung FROM einsatzbereiche ORDER BY einsbereich_id");
    finalize();
  }
}
