/*
 * Sub list of the application areas linked to one product type; its query takes prodart_id as a
 * parameter, so it holds only the rows for the type it was fetched with.
 */
package zaldatro.dbobjects;

import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YRowObjectList;
import projektY.database.YSession;

/** Die für eine Produktart relevanten Einsatzbereiche. */
public class YSRLEinsbereichprodart extends YRowObjectList {

  public YSRLEinsbereichprodart(YSession session) {
    super(session, 2);
    addDBField("prodart_id", FieldType.INT);
    addDBField("einsbereich_id", FieldType.INT);
    setSQLSelect("SELECT prodart_id, einsbereich_id FROM einsbereichprodart WHERE prodart_id=?");
    finalize();
  }
}
