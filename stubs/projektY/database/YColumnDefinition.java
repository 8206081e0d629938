// Stand-in for the projektY library (not available): name and type of a field of a list.
package projektY.database;

public class YColumnDefinition {

  public enum FieldType { STRING, INT, BOOLEAN }

  final String name;
  final FieldType type;

  YColumnDefinition(String name, FieldType type) {
    this.name = name;
    this.type = type;
  }
}
