/*
 * Runs one Simulator and one NetServer on their own threads, started once for the whole class on a
 * free port, and talks to them through real sockets as a team program would. Tests share the
 * server and World, so each logs out or drops its team. The window-closing test is ordered last
 * because it shuts everything down. The simulator window's status line shows whether a game is
 * running.
 */
package sim;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Il server avviato come in Simulator.main, provato attraverso un socket */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerTest {
  static Simulator simulator;
  static NetServer server;
  static Thread simulation;

  /** Un programma di squadra collegato al server */
  static class Client {
    Socket sock;
    BufferedReader in;
    PrintWriter out;

    Client() throws Exception {
      sock = new Socket("localhost", NetServer.HUB_PORT);
      in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
      out = new PrintWriter(sock.getOutputStream(), true);
    }

    /**
     * Sends one command line and blocks for its one-line reply; null means the server closed the
     * connection.
     */
    String exec(String cmd) throws Exception {
      out.println(cmd);
      return in.readLine();
    }

    /** Si collega appena il server ascolta */
    static Client await() throws Exception {
      // Retries every 100 ms for about ten seconds, then makes one last attempt whose connection
      // error reaches the caller.
      for (int i = 0; i < 100; i++) {
        try {
          return new Client();
        } catch (java.io.IOException e) {
          Thread.sleep(100);
        }
      }
      return new Client();
    }
  }

  static int freePort() throws Exception {
    // Port 0 lets the system pick an unused port; the socket is closed so the server can bind it.
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  @BeforeAll
  static void start() throws Exception {
    NetServer.HUB_PORT = freePort();
    simulator = new Simulator();
    server = new NetServer();
    simulation = new Thread(simulator, "Simulatore");
    simulation.start();
    new Thread(server, "Main Net Server").start();
    // Waits until the server accepts connections before any test runs.
    Client.await().sock.close();
  }

  static String status() {
    return ((JTextField) Parts.find(simulator.window, "StatusLine")).getText();
  }

  @Test
  void loginDriveLogout() throws Exception {
    Client c = new Client();
    // Commands before LOGIN and a wrong password are refused without closing the connection.
    assertEquals("FAIL not logged in", c.exec("0 POSITION"));
    assertEquals("FAIL Authentication failed", c.exec("0 LOGIN G1 sbagliata"));
    assertEquals("OK", c.exec("0 LOGIN G1 " + Parts.password("G1")));
    String before = c.exec("0 POSITION");
    assertEquals("OK", c.exec("0 THRUST ON"));
    // One second of simulation with thrust on must change the reported position.
    Thread.sleep(1000);
    assertNotEquals(before, c.exec("0 POSITION"));
    assertEquals("Simulazione in corso", status());
    assertEquals("OK", c.exec("0 LOGOUT"));
    // After LOGOUT the server closes the socket, and with no team left the status returns to
    // waiting.
    assertNull(c.in.readLine());
    Thread.sleep(500);
    assertEquals("In attesa", status());
  }

  @Test
  void droppedConnectionFreesTheTeam() throws Exception {
    Client c = new Client();
    assertEquals("OK", c.exec("0 LOGIN G5 " + Parts.password("G5")));
    // Closing the socket without LOGOUT must free G5, so the same team can log in again.
    c.sock.close();
    Thread.sleep(500);
    assertFalse(World.team[4].active);
    Client again = new Client();
    assertEquals("OK", again.exec("0 LOGIN G5 " + Parts.password("G5")));
    assertEquals("OK", again.exec("0 LOGOUT"));
  }

  @Test
  void silentTeamTimesOut() throws Exception {
    // A 300 ms timeout drops an idle team within the 800 ms wait; the default 15000 is restored
    // for the tests that follow.
    NetServer.SO_TIMEOUT = 300;
    try {
      Client c = new Client();
      assertEquals("OK", c.exec("0 LOGIN G4 " + Parts.password("G4")));
      Thread.sleep(800);
      assertFalse(World.team[3].active);
      assertNull(c.in.readLine());
    } finally {
      NetServer.SO_TIMEOUT = 15000;
    }
  }

  @Test
  void exhaustedFieldIsRemade() throws Exception {
    Client c = new Client();
    assertEquals("OK", c.exec("0 LOGIN G2 " + Parts.password("G2")));
    Thread.sleep(500);
    Field old = World.field;
    // The field is cut to 99 nodules, and after the last team leaves, a new field of at least 500
    // is expected.
    old.manganese.setSize(99);
    assertEquals("OK", c.exec("0 LOGOUT"));
    Thread.sleep(500);
    assertNotSame(old, World.field);
    assertTrue(World.field.manganese.size() >= 500);
  }

  @Test
  @Order(Integer.MAX_VALUE)
  void closingTheWindowStopsTheServer() throws Exception {
    assertEquals("La commessa CoSMO", simulator.window.getTitle());
    assertTrue(simulator.window.isShowing());
    // A WINDOW_CLOSING event must end the simulation thread within two seconds; after exit, new
    // connections are refused.
    simulator.window.dispatchEvent(new WindowEvent(simulator.window, WindowEvent.WINDOW_CLOSING));
    simulation.join(2000);
    assertFalse(simulation.isAlive());
    server.exit();
    assertThrows(java.net.ConnectException.class, Client::new);
  }
}
