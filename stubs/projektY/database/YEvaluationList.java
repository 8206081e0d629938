// Stand-in for the projektY library (not available): the rows of an SQL query, read field by field.
package projektY.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import projektY.base.YException;

public class YEvaluationList {

  protected final YSession session;
  private List<YColumnDefinition> fields;
  private String sqlSelect;
  private List<Object[]> rows = new ArrayList<>();

  public YEvaluationList(YSession session, int nFields) {
    this.session = session;
    this.fields = new ArrayList<>(nFields);
  }

  public void addDBField(String name, YColumnDefinition.FieldType type) {
    fields.add(new YColumnDefinition(name, type));
  }

  public void setSQLSelect(String sql) {
    this.sqlSelect = sql;
  }

  /** Schließt die Feldliste ab; ein weiterer Aufruf ändert nichts. */
  @Override
  public void finalize() {
    fields = Collections.unmodifiableList(fields);
  }

  public void fetch(Object... params) throws YException {
    List<Object[]> neueRows = new ArrayList<>();
    try (PreparedStatement statement = session.getDatabase().prepare(sqlSelect, params);
         ResultSet resultSet = statement.executeQuery()) {
      while (resultSet.next()) {
        Object[] row = new Object[fields.size()];
        for (int i = 0; i < row.length; i++) {
          YColumnDefinition field = fields.get(i);
          row[i] = field.type == YColumnDefinition.FieldType.STRING ? resultSet.getString(field.name) : resultSet.getObject(field.name);
        }
        neueRows.add(row);
      }
    } catch (SQLException e) {
      throw new YException(e.getMessage());
    }
    rows = neueRows;
  }

  public int getRowCount() {
    return rows.size();
  }

  private int fieldIndex(String name) throws YException {
    for (int i = 0; i < fields.size(); i++) {
      if (fields.get(i).name.equals(name)) {
        return i;
      }
    }
    throw new YException("Unbekanntes Feld: " + name);
  }

  Object getValue(int row, String name) throws YException {
    return rows.get(row)[fieldIndex(name)];
  }

  public YFieldValue getFieldValue(int row, String name) throws YException {
    return new YFieldValue(getValue(row, name));
  }

  public String getAsString(int row, String name) throws YException {
    return getFieldValue(row, name).getValue();
  }

  public int getAsInt(int row, String name) throws YException {
    return ((Number) getValue(row, name)).intValue();
  }

  public void setAsString(int row, String name, String value) throws YException {
    rows.get(row)[fieldIndex(name)] = value;
  }

  public void setAsBool(int row, String name, boolean value) throws YException {
    rows.get(row)[fieldIndex(name)] = value;
  }
}
