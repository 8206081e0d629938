/*
 * Row list of the product types for the product search, ordered by id, each with a sub list of its
 * application areas.
 */
package zaldatro.dbobjects;

import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YRowObjectList;
import projektY.database.YSession;

/** Produktarten der Produktsuche; die Unterliste "einsbereichprodart" folgt der aktiven Zeile. */
public class YRLSuchproduktarten extends YRowObjectList {

  public YRLSuchproduktarten(YSession session) {
    super(session, 2);
    addDBField("prodart_id", FieldType.INT);
    addDBField("bezeichnung", FieldType.STRING);
    setSQLSelect("SELECT prodart_id, bezeichnung FROM suchproduktarten ORDER BY prodart_id");
    finalize();
    // The sub list is added after finalize and linked by prodart_id, the value its own query takes
    // as its only parameter.
    addSubRowList("einsbereichprodart", new YSRLEinsbereichprodart(session), "prodart_id");
  }
}
