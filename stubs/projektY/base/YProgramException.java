// Stand-in for the projektY library (not available): a programming error, reported with its source.
package projektY.base;

public class YProgramException extends YException {

  public YProgramException(Object source, String message) {
    super(source.getClass().getName() + ": " + message);
  }
}
