// Stand-in for the projektY library (not available): a configuration file of KEY=VALUE lines.
package projektY.utils;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import projektY.base.YException;

public class YConfigFile {

  private final String fileName;
  private final Properties entries = new Properties();

  public YConfigFile(String fileName) throws YException {
    this.fileName = fileName;
    try (Reader reader = new FileReader(fileName, StandardCharsets.UTF_8)) {
      entries.load(reader);
    } catch (IOException e) {
      throw new YException(fileName + ": " + e.getMessage());
    }
  }

  /** @return der Wert zu key, "" wenn es keinen gibt */
  public String findValue(String key) {
    return entries.getProperty(key, "");
  }

  public void setEntry(String key, String value) {
    entries.setProperty(key, value);
  }

  public void write() throws YException {
    try (Writer writer = new FileWriter(fileName, StandardCharsets.UTF_8)) {
      entries.store(writer, null);
    } catch (IOException e) {
      throw new YException(fileName + ": " + e.getMessage());
    }
  }
}
