/*
 * Starts the simulator in a child JVM on a free port. It logs in a player as G3 and a second
 * connection with the 74927304 prefix. It then checks that a RemoteDisplay fills the local World
 * with the same world and team text the server sends, and prints the failure reply on System.err
 * for a wrong password. The server process is destroyed in finally.
 */
package sim;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

/** Il visualizzatore remoto collegato a un server in un altro processo */
class RemoteDisplayTest {

  /** Avvia Simulator.main sulla porta data */
  public static class ServerMain {
    public static void main(String[] args) {
      // The child JVM has its own statics, so the port must be set there before Simulator.main
      // starts.
      NetServer.HUB_PORT = Integer.parseInt(args[0]);
      Simulator.main(args);
    }
  }

  @Test
  void mirrorsTheServersGame() throws Exception {
    NetServer.HUB_PORT = ServerTest.freePort();
    // Runs the same java and classpath as the test; inheritIO lets the server's output appear in
    // the test output.
    Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), ServerMain.class.getName(), "" + NetServer.HUB_PORT)
        .inheritIO().start();
    try {
      ServerTest.Client player = ServerTest.Client.await();
      assertEquals("OK", player.exec("0 LOGIN G3 " + Parts.password("G3")));
      ServerTest.Client watcher = new ServerTest.Client();
      assertEquals("OK", watcher.exec("74927304 LOGIN G3 " + Parts.password("G3")));

      RemoteDisplay rd = new RemoteDisplay("localhost", "G3", Parts.password("G3"));
      rd.updateWorld();
      assertEquals(watcher.exec("0 UPDATEWORLD"), World.field.xform());
      rd.updateTeam();
      // G3 is team index 2, so the local copy of that team must match the server's reply and be
      // active.
      assertEquals(watcher.exec("0 UPDATETEAM"), World.team[2].xform());
      assertTrue(World.team[2].active);
      rd.updateLoad();
      assertEquals(4, ((JProgressBar) Parts.find(rd.window, "LoadBar")).getValue());
      rd.window.dispose();

      PrintStream err = System.err;
      ByteArrayOutputStream text = new ByteArrayOutputStream();
      // System.err is captured to read the failure reply and restored in finally.
      System.setErr(new PrintStream(text, true));
      try {
        new RemoteDisplay("localhost", "G3", "sbagliata").window.dispose();
      } finally {
        System.setErr(err);
      }
      assertTrue(text.toString().contains("FAIL Authentication failed"));
    } finally {
      server.destroy();
    }
  }
}
