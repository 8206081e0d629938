/*
 * Query list of the shop notes with their action texts in hinweis_id order; the constructor sets
 * up the fields and the SELECT, so callers only need to fetch.
 */
package zaldatro.dbobjects;

import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YEvaluationList;
import projektY.database.YSession;

/** Hinweise des Shops mit ihren Aktionstexten. */
public class YEVShophinweise extends YEvaluationList {

  public YEVShophinweise(YSession session) {
    super(session, 2);
    addDBField("hinweis", FieldType.STRING);
    addDBField("aktionstext", FieldType.STRING);
    setSQLSelect("SELECT hinweis, aktionstext FROM shophinweise ORDER BY hinweis_id");
    finalize();
  }
}
