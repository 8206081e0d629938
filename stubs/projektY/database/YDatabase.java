// Stand-in for the projektY library (not available): the database a session works on.
package projektY.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import projektY.base.YException;

public abstract class YDatabase {

  public abstract Connection getConnection() throws YException;

  public abstract void disconnect();

  public PreparedStatement prepare(String sql, Object... params) throws YException, SQLException {
    PreparedStatement statement = getConnection().prepareStatement(sql);
    for (int i = 0; i < params.length; i++) {
      statement.setObject(i + 1, params[i]);
    }
    return statement;
  }

  public void execute(String sql, Object... params) throws YException {
    try (PreparedStatement statement = prepare(sql, params)) {
      statement.execute();
    } catch (SQLException e) {
      throw new YException(e.getMessage());
    }
  }
}
