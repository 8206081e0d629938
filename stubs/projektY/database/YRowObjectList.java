// Stand-in for the projektY library (not available): a list whose sub-lists follow its active row.
package projektY.database;

import java.util.HashMap;
import java.util.Map;

import projektY.base.YException;

public class YRowObjectList extends YEvaluationList {

  private final Map<String, YRowObjectList> subRowLists = new HashMap<>();
  private String masterField;

  public YRowObjectList(YSession session, int nFields) {
    super(session, nFields);
  }

  /** setActiveRow liest die Unterliste mit dem Feld masterField der Zeile als Parameter. */
  public void addSubRowList(String name, YRowObjectList subRowList, String masterField) {
    subRowList.masterField = masterField;
    subRowLists.put(name, subRowList);
  }

  public YRowObjectList getSubRowList(String name) {
    return subRowLists.get(name);
  }

  public void setActiveRow(int row) throws YException {
    for (YRowObjectList subRowList : subRowLists.values()) {
      subRowList.fetch(getValue(row, subRowList.masterField));
    }
  }
}
