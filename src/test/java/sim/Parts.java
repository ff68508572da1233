/*
 * Test helpers: one reads a team password from the passwords.properties resource used for login,
 * the other searches a Swing tree depth-first for the first component with a name, giving null
 * when none matches.
 */
package sim;

import java.awt.Component;
import java.awt.Container;
import java.util.Properties;

/** Aiuti dei test: password delle squadre e parti Swing cercate per nome */
class Parts {

  static String password(String login) throws Exception {
    Properties p = new Properties();
    p.load(Parts.class.getResourceAsStream("/passwords.properties"));
    return p.getProperty(login);
  }

  static Component find(Container c, String name) {
    for (Component k : c.getComponents()) {
      if (name.equals(k.getName()))
        return k;
      Component f = k instanceof Container ? find((Container) k, name) : null;
      if (f != null)
        return f;
    }
    return null;
  }
}
