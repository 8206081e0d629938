// Stand-in for the projektY library (not available): one value of a list row.
package projektY.database;

public class YFieldValue {

  private final Object value;

  YFieldValue(Object value) {
    this.value = value;
  }

  public boolean isNull() {
    return value == null;
  }

  public String getValue() {
    return value == null ? null : value.toString();
  }
}
