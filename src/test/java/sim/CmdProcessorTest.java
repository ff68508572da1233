/*
 * Tests the team command protocol in-process. Each test starts from a fresh World with team G1
 * logged in through one CmdProcessor, sends text lines of the form "<arpa index> COMMAND args" to
 * parse, and checks the reply strings. State is arranged by writing arpa, bardo and field fields
 * directly. World.update advances the simulation one step, so movement, charge and docking effects
 * can be measured. World state is static and shared, which is why the login step rebuilds it
 * first.
 */
package sim;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** I comandi delle squadre attraverso CmdProcessor.parse, dopo una LOGIN */
class CmdProcessorTest {
  CmdProcessor cp;
  Team team;
  PhysArpa arpa;

  @BeforeEach
  void login() throws Exception {
    // Constructing World is relied on to reset the static teams and field left over from the
    // previous test.
    new World();
    cp = new CmdProcessor();
    // The password comes from the same properties resource the server reads, so authentication is
    // exercised for real.
    assertEquals("OK", cp.parse("0 LOGIN G1 " + Parts.password("G1")));
    team = World.team[0];
    arpa = team.arpa[0];
  }

  /**
   * Replaces every nodule on the field with the given points, so scans and grabs see only these.
   */
  static void field(Point2D.Double... nodules) {
    World.field.manganese.clear();
    for (Point2D.Double p : nodules)
      World.field.manganese.add(p);
  }

  @Test
  void loginRules() throws Exception {
    CmdProcessor other = new CmdProcessor();
    // A bad login fails, and a second plain login of a connected team is refused. The same
    // credentials with 74927304 as the leading number are accepted and give a connection that
    // reads the team state.
    assertEquals("FAIL Authentication failed", other.parse("0 LOGIN G26 x"));
    assertEquals("FAIL Already connected", other.parse("0 LOGIN G1 " + Parts.password("G1")));
    assertEquals("OK", other.parse("74927304 LOGIN G1 " + Parts.password("G1")));
    assertEquals(team.xform(), other.parse("0 UPDATETEAM"));
    // After LOGOUT the team is inactive and every later command on that processor is refused.
    assertEquals("OK", cp.parse("0 LOGOUT"));
    assertFalse(team.active);
    assertEquals("FAIL not logged in", cp.parse("0 BATT"));
  }

  @Test
  void driving() {
    assertEquals("OK", cp.parse("0 THRUST ON"));
    assertEquals("OK", cp.parse("0 TURN R"));
    // Expected after one update: heading grows by 7.2 degrees, the arpa moves 2 units along the
    // new heading, and charge drops from 100 by 0.17.
    double x = arpa.pos.x, y = arpa.pos.y, h = arpa.heading + Math.toRadians(7.2);
    World.update();
    assertEquals(h, arpa.heading, 1e-9);
    assertEquals(x + 2 * Math.cos(h), arpa.pos.x, 1e-9);
    assertEquals(y + 2 * Math.sin(h), arpa.pos.y, 1e-9);
    assertEquals(100 - 0.17, arpa.charge, 1e-9);
    assertEquals("FAIL status must be ON or OFF", cp.parse("0 THRUST UP"));
    assertEquals("FAIL dir must be R, L or S", cp.parse("0 TURN X"));
    // A docked arpa refuses both thrust and turning.
    team.arpa[1].docked = true;
    assertEquals("FAIL docked", cp.parse("1 THRUST ON"));
    assertEquals("FAIL docked", cp.parse("1 TURN L"));
  }

  @Test
  void sensing() {
    // POSITION is reported relative to the team's bardo, so an offset of (3, -4) reads back as
    // "3.0 -4.0".
    arpa.pos = new Point2D.Double(team.bardo.pos.x + 3, team.bardo.pos.y - 4);
    assertEquals("OK 3.0 -4.0", cp.parse("0 POSITION"));
    assertEquals("OK 100", cp.parse("0 BATT"));
    // LOAD replies with two numbers, 0 and 20 for a fresh arpa; 20 is also where the mining test
    // stops the load.
    assertEquals("OK 0 20", cp.parse("0 LOAD"));
    assertEquals("OK " + arpa.hashCode(), cp.parse("0 ID"));
    // With zero charge even POSITION fails.
    arpa.charge = 0;
    assertEquals("FAIL out of battery power", cp.parse("0 POSITION"));
  }

  @Test
  void scanFindsNodulesInEveryDirection() {
    // Angles are degrees from the x axis towards growing y, so (200,210) lies at 90 and is
    // expected under SCAN 88; a found nodule returns its exact distance.
    arpa.pos = new Point2D.Double(200, 200);
    arpa.heading = 0;
    // al centro di ogni quadrante, poi appena oltre i confini dei quadranti e dello zero
    int[][] cases = { { 220, 220, 45 }, { 180, 220, 135 }, { 180, 180, 225 }, { 220, 180, 315 },
        { 210, 200, 2 }, { 200, 210, 88 }, { 210, 200, 358 }, { 180, 199, 179 } };
    // (210,200), at angle 0, must be found from both 2 and 358, so a scan covers a width on either
    // side of its direction and wraps across zero.
    for (int[] c : cases) {
      Point2D.Double nodule = new Point2D.Double(c[0], c[1]);
      field(nodule);
      assertEquals("OK " + nodule.distance(arpa.pos), cp.parse("0 SCAN " + c[2]), "SCAN " + c[2]);
    }
    // With only (180,199) left on the field, looking at 270 finds nothing; a nodule 100 units
    // straight ahead also gives -1.
    assertEquals("OK -1", cp.parse("0 SCAN 270"));
    field(new Point2D.Double(300, 200));
    assertEquals("OK -1", cp.parse("0 SCAN 0"));
  }

  @Test
  void mining() {
    arpa.pos = new Point2D.Double(100, 100);
    // Nodules lie at distance 5 and 11, and only the near one is collected.
    field(new Point2D.Double(105, 100), new Point2D.Double(111, 100));
    assertEquals("OK 1", cp.parse("0 GRAB"));
    // Adding 25 more at distance 5 gives 26 nodules; the grab stops once the load reaches 20 after
    // 19 more, leaving 26 - 19 = 7.
    for (int i = 0; i < 25; i++)
      World.field.manganese.add(new Point2D.Double(100, 95));
    assertEquals("OK 19", cp.parse("0 GRAB"));
    assertEquals(20, arpa.load);
    assertEquals(7, World.field.manganese.size());
    arpa.moving = true;
    assertEquals("FAIL moving", cp.parse("0 GRAB"));
  }

  @Test
  void docking() {
    Point2D.Double b = team.bardo.pos;
    // Docking fails at 10 units and while moving, and succeeds at 1 unit when stopped.
    arpa.pos = new Point2D.Double(b.x + 10, b.y);
    assertEquals("FAIL too far", cp.parse("0 DOCK"));
    arpa.pos = new Point2D.Double(b.x + 1, b.y);
    arpa.moving = true;
    assertEquals("FAIL moving", cp.parse("0 DOCK"));
    arpa.moving = false;
    arpa.load = 3;
    arpa.charge = 50.5;
    assertEquals("OK", cp.parse("0 DOCK"));
    // Only one arpa can be docked at a time.
    team.arpa[1].pos = new Point2D.Double(b.x, b.y);
    assertEquals("FAIL dock busy", cp.parse("1 DOCK"));
    // Four steps docked: the 3 load units move to the bardo, and charge goes from 50.5 to the
    // expected 54 - 4 × 0.02 = 53.92.
    for (int i = 0; i < 4; i++)
      World.update();
    assertEquals(54 - 4 * 0.02, arpa.charge, 1e-9);
    assertEquals(0, arpa.load);
    assertEquals(3, team.bardo.load);
    // UNDOCK is accepted only for the docked arpa and only once; after it thrust works again.
    assertEquals("FAIL not docked", cp.parse("1 UNDOCK"));
    assertEquals("OK", cp.parse("0 UNDOCK"));
    assertEquals("FAIL not docked", cp.parse("0 UNDOCK"));
    assertEquals("OK", cp.parse("0 THRUST ON"));
  }

  @Test
  void messages() {
    // A message from arpa 2 reaches each of the other four arpas exactly once, with one or more
    // spaces after OK, and never the sender.
    assertEquals("OK", cp.parse("2 SEND ciao a tutti"));
    for (int k : new int[] { 0, 1, 3, 4 }) {
      assertTrue(cp.parse(k + " RECV").matches("OK +ciao a tutti"));
      assertEquals("NULL no messages", cp.parse(k + " RECV"));
    }
    assertEquals("NULL no messages", cp.parse("2 RECV"));
  }

  @Test
  void endOfGameAndEventLog() throws Exception {
    // Logger prints to System.out, so the stream is captured to read the event lines and restored
    // in finally.
    PrintStream out = System.out;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setOut(new PrintStream(log, true));
    try {
      // A bardo at maxload ends the team's game in one update.
      team.bardo.load = PhysBardo.maxload;
      World.update();
      assertFalse(team.active);
      // Calling login again rebuilds the world and logs in anew; its LOGIN line is the one the
      // timestamp pattern can match, since the first was printed before capture.
      login();
      // A charge of 0.01 runs out in one step for every arpa, ending the team the other way.
      for (PhysArpa a : team.arpa)
        a.charge = 0.01;
      World.update();
      assertFalse(team.active);
    } finally {
      System.setOut(out);
    }
    String text = log.toString();
    assertTrue(text.contains(" FULL! G1 after "));
    assertTrue(text.contains(" FSTATS G1 250/250 units"));
    assertTrue(Pattern.compile("(?m)^\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d LOGIN G1 \\d+ noduli presenti$").matcher(text).find(), text);
    assertTrue(text.contains(" DEAD G1 after "));
    assertTrue(text.contains(" DSTATS G1 "));
  }
}
