package sim;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Registro degli eventi: una riga per evento, preceduta da data e ora */
public class Logger {

  public static synchronized void log(String msg) {
    System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + msg);
  }
}
