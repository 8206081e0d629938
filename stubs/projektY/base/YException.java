// Stand-in for the projektY library (not available): the framework's checked exception.
package projektY.base;

public class YException extends Exception {

  public YException(String message) {
    super(message);
  }
}
