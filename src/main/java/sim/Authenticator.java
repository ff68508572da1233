package sim;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Controllo delle credenziali delle squadre. Le coppie G<n>=password stanno nel
 * file passwords.properties del classpath; la login G<n> e' la squadra n-1
 */
public class Authenticator {
  private static Properties passwords = null;

  /// Numero della squadra se login e password corrispondono, altrimenti -1
  public static synchronized int checkCredentials(String login, String passwd) throws IOException {
    if (passwords == null) {
      Properties p = new Properties();
      try (InputStream in = Authenticator.class.getResourceAsStream("/passwords.properties")) {
        p.load(in);
      }
      passwords = p;
    }
    if (!passwd.equals(passwords.getProperty(login)))
      return -1;
    return Integer.parseInt(login.substring(1)) - 1;
  }
}
