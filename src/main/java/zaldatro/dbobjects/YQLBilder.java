package zaldatro.dbobjects;

import projektY.database.YColumnDefinition.FieldType;
import projektY.database.YEvaluationList;
import projektY.database.YSession;

/** Namen der Bilder; die Flags aktuell und aktuell_thumb gelten nur im Speicher. */
public class YQLBilder extends YEvaluationList {

  public YQLBilder(YSession session) {
    super(session, 3);
    addDBField("name", FieldType.STRING);
    addDBField("aktuell", FieldType.BOOLEAN);
    addDBField("aktuell_thumb", FieldType.BOOLEAN);
    // The flags are constants, not columns of bilder, so every fetch resets both to false.
    setSQLSelect("SELECT name, FALSE AS aktuell, FALSE AS aktuell_thumb FROM bilder ORDER BY name");
    finalize();
  }
}
