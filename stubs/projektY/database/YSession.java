// Stand-in for the projektY library (not available): a session on one database.
package projektY.database;

public class YSession {

  private final YDatabase database;

  public YSession(YDatabase database) {
    this.database = database;
  }

  public YDatabase getDatabase() {
    return database;
  }
}
