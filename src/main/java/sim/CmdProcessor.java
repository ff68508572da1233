/*
 * Interprets one text command line per call and answers with a reply string that starts with OK,
 * FAIL or NULL. parse reads an arpa index and a command word and routes LOGIN before any auth
 * check. It then requires authTeamNo to have been set by a successful login and passes the
 * remaining commands to private handlers that read or change the shared static World state (the
 * team array and the field's manganese vector). Movement, sensing and dock commands run only while
 * the addressed arpa has positive charge, and dock, grab, scan and send subtract charge as a cost.
 * Exceptions thrown by a handler, such as a bad index or a missing token, come back as FAIL
 * replies instead of escaping parse.
 */
package sim;

import java.awt.geom.Point2D;
import java.util.StringTokenizer;

public class CmdProcessor {

  /**
   * Login name of the team this processor logged in as; only a normal, non-service login sets it,
   * and LOGOUT writes it into its log lines.
   */
  public String login = null;

  /**
   * Team index that later commands act on; -1 means not logged in, which parse rejects for every
   * command except LOGIN, and logout resets it to -1.
   */
  public int authTeamNo = -1;

  /**
   * When the arpa-number field of a LOGIN line equals this value, valid credentials enter service
   * mode instead of claiming the team slot.
   */
  public static int MAGIC_LOGIN_CODE = 74927304;

  /**
   * Set to true by a service-mode login and back to false by a normal login.
   */
  public boolean service = false;

  /**
   * Replies with the arpa's charge truncated to an int, e.g. a charge of 7.9 gives "OK 7".
   */
  private String batt(int teamNo, int arpaNo, StringTokenizer st) {
    try {
      return "OK " + (int) disturb(World.team[teamNo].arpa[arpaNo].charge);
    } catch (Exception exc) {
      return "FAIL " + exc;
    }
  }

  /**
   * Narrows a double to float; position and batt pass their reply numbers through it.
   */
  private float disturb(double value) {
    return (float) value;
  }

  /**
   * Attaches a stopped arpa to its team's bardo, moves it onto the bardo and starts charging.
   */
  private String dock(int teamNo, int arpaNo, StringTokenizer st) {
    try {
      PhysBardo bardo = World.team[teamNo].bardo;
      PhysArpa arpa = World.team[teamNo].arpa[arpaNo];
      // The 0.5 cost is taken before the moving check, so a refused dock still costs charge.
      arpa.charge -= 0.5;
      if (arpa.moving)
        return "FAIL moving";
      // Locking the bardo makes the busy check and the claim of dockedArpa a single step, so two
      // dock commands for the same team running at once cannot both succeed.
      synchronized (bardo) {
        if (bardo.dockedArpa != null)
          return "FAIL dock busy";
        // distanceSq is squared, so the limit is a real distance of sqrt(10), about 3.16 units.
        if (bardo.pos.distanceSq(arpa.pos) > 10)
          return "FAIL too far";
        bardo.dockedArpa = arpa;
        arpa.docked = true;
        arpa.charging = true;
        arpa.pos.x = bardo.pos.x;
        arpa.pos.y = bardo.pos.y;
        return "OK";
      }
    } catch (Exception exc) {
      return "FAIL " + exc;
    }
  }

  /**
   * Picks up every manganese point closer than 10 units (squared distance 100) while the arpa has
   * room and charge, and replies with how many were taken.
   */
  private String grab(int teamNo, int arpaNo, StringTokenizer st) {
    try {
      int pos;
      Point2D.Double manPos, arpaPos;

      int acquired = 0;
      PhysArpa arpa = World.team[teamNo].arpa[arpaNo];
      // Base cost of 0.1 is charged even if the arpa turns out to be moving.
      arpa.charge -= 0.1;
      if (arpa.moving)
        return "FAIL moving";

      arpaPos = arpa.pos;
      // The vector is locked for the whole scan because elements are removed during the loop.
      synchronized (World.field.manganese) {
        for (pos = 0; pos < World.field.manganese.size(); pos++) {
          manPos = (Point2D.Double) World.field.manganese.elementAt(pos);
          // Each pickup needs load below PhysArpa.maxload and positive charge and costs 0.2 more;
          // e.g. with charge 0.3 left after the base cost, two points are taken (0.3 to 0.1 to
          // -0.1).
          if (manPos.distanceSq(arpaPos) < 100 && arpa.load < PhysArpa.maxload
              && arpa.charge > 0) {
            acquired++;
            arpa.load++;
            arpa.charge -= 0.2;
            World.field.manganese.removeElementAt(pos);
            // Stepping pos back re-checks the element that shifted into the removed slot, which
            // would otherwise be skipped.
            pos--;
          }
        }
      }
      return "OK " + acquired;
    } catch (Exception exc) {
      return "FAIL " + exc;
    }
  }

  private String id(int teamNo, int arpaNo, StringTokenizer st) {
    try {

      PhysArpa arpa = World.team[teamNo].arpa[arpaNo];
      // Replies with the arpa object's hashCode().
      return "OK " + arpa.hashCode();
    } catch (Exception exc) {
      return "FAIL " + exc;
    }

  }

  private String load(int teamNo, int arpaNo, StringTokenizer st) {
    try {
      PhysArpa arpa = World.team[teamNo].arpa[arpaNo];
      // Replies with the current load followed by PhysArpa.maxload, separated by a space.
      return "OK " + arpa.load + " " + PhysArpa.maxload;
    } catch (Exception exc) {
      return "FAIL " + exc;
    }

  }

  /**
   * Expects login and password tokens; the team comes from Authenticator.checkCredentials, and a
   * negative result means rejection, so the teamNo argument is not used.
   */
  private String login(int teamNo, int arpaNo, StringTokenizer st) {
    try {
      int teamno;
      String login = st.nextToken();
      String passwd = st.nextToken();
      teamno = Authenticator.checkCredentials(login, passwd);
      if (teamno < 0)
        return "FAIL Authentication failed";
      // A service login records the team and returns before the active check, so it succeeds even
      // while that team is connected and leaves the team's state untouched.
      if (arpaNo == MAGIC_LOGIN_CODE) {
        authTeamNo = teamno;
        service = true;
        return "OK";
      }
      // Only one normal session per team: an active team is refused.
      if (World.team[teamno].active)
        return "FAIL Already connected";
      // A fresh Team replaces the slot, so nothing from an earlier session of this team carries
      // over.
      World.team[teamno] = new Team();
      World.team[teamno].login = login;
      this.login = login;
      World.team[teamno].active = true;
      service = false;
      World.team[teamno].startTime = System.currentTimeMillis();
      Logger.log("LOGIN " + login + " " + World.field.manganese.size()
          + " noduli presenti");
      authTeamNo = teamno;
      return "OK";
    } catch (Exception exc) {
      return "FAIL " + exc;
    }

  }

  /**
   * Marks the team inactive so it can log in again, clears this processor's auth, and logs the
   * session length and the team's stats.
   */
  private String logout(int teamNo, int arpaNo) {
    try {
      if (!World.team[teamNo].active)
        return "FAIL Already disconnected";

      World.team[teamNo].active = false;
      authTeamNo = -1;
      Logger.log("LOGOUT " + login + " after "
          + (System.currentTimeMillis() - World.team[teamNo].startTime) + "ms");
      Logger.log("LSTATS " + login + " " + World.team[teamNo].stats());
      return "OK";
    } catch (Exception exc) {
      return "FAIL " + exc;
    }

  }

  public static void main(String args[]) {
  }

  /**
   * Line format is "<arpaNo> <COMMAND> [args]", with commands matched case-insensitively; e.g. "2
   * scan 45" runs scan for arpa 2 of the logged-in team.
   */
  public String parse(String s) {
    try {
      StringTokenizer st = new StringTokenizer(s);
      // The team always comes from this processor's login, never from the line, so a client
      // reaches only its own team's arpas.
      int teamNo = authTeamNo;
      int arpaNo = Integer.parseInt(st.nextToken());
      String cmnd = st.nextToken();
      // LOGIN is routed before the auth check because it is the command that sets authTeamNo.
      if (cmnd.equalsIgnoreCase("LOGIN"))
        return login(teamNo, arpaNo, st);
      if (authTeamNo < 0)
        return "FAIL not logged in";
      if (cmnd.equalsIgnoreCase("LOGOUT"))
        return logout(teamNo, arpaNo);
      if (cmnd.equalsIgnoreCase("UPDATEWORLD"))
        return updateWorld(teamNo, arpaNo, st);
      if (cmnd.equalsIgnoreCase("UPDATETEAM"))
        return updateTeam(teamNo, arpaNo, st);
      if (cmnd.equalsIgnoreCase("UPDATELOAD"))
        return updateLoad(teamNo, arpaNo, st);

      // This check follows the UPDATE and LOGOUT branches, so those still work with an empty
      // battery; an out-of-range arpa index throws here and becomes a FAIL reply.
      if (World.team[teamNo].arpa[arpaNo].charge <= 0)
        return "FAIL out of battery power";
      if (cmnd.equalsIgnoreCase("THRUST"))
        return thrust(teamNo, arpaNo, st);
      if (cmnd.equalsIgnoreCase("TURN"))
        return turn(teamNo, arpaNo, st);
      if (cmnd.equalsIgnoreCase("POSITION"))
        return position(teamNo, arpaNo, st);
      if (cmnd.equalsIgnoreCase("SCAN"))
        return scan(teamNo, arpaNo, st);
      if (cmnd.equalsIgnoreCase("GRAB"))
        return grab(teamNo, arpaNo, st);
      if (cmnd.equalsIgnoreCase("DOCK"))
        return dock(teamNo, arpaNo, st);
      if (cmnd.equalsIgnoreCase("UNDOCK"))
        return undock(teamNo, arpaNo, st);
      if (cmnd.equalsIgnoreCase("BATT"))
        return batt(teamNo, arpaNo, st);
      if (cmnd.equalsIgnoreCase("SEND"))
        return send(teamNo, arpaNo, st);
      if (cmnd.equalsIgnoreCase("RECV"))
        return recv(teamNo, arpaNo, st);
      if (cmnd.equalsIgnoreCase("LOAD"))
        return load(teamNo, arpaNo, st);
      if (cmnd.equalsIgnoreCase("ID"))
        return id(teamNo, arpaNo, st);
      return "FAIL Unknown command";
    } catch (Exception exc) {
      return "FAIL " + exc;
    }
  }

  /**
   * Replies with the arpa's offset from its bardo as two floats, not its absolute field
   * coordinates.
   */
  private String position(int teamNo, int arpaNo, StringTokenizer st) {
    try {
      PhysArpa arpa = World.team[teamNo].arpa[arpaNo];
      Point2D.Double arpaPos = arpa.pos;
      Point2D.Double bardoPos = World.team[teamNo].bardo.pos;
      return "OK " + disturb(arpaPos.x - bardoPos.x) + " "
          + disturb(arpaPos.y - bardoPos.y);
    } catch (Exception exc) {
      return "FAIL " + exc;
    }
  }

  private String recv(int teamNo, int arpaNo, StringTokenizer st) {
    try {
      // An empty queue answers NULL rather than FAIL; otherwise the head is removed with poll().
      if (World.team[teamNo].arpa[arpaNo].msgQueue.isEmpty())
        return "NULL no messages";
      return "OK " + World.team[teamNo].arpa[arpaNo].msgQueue.poll();
    } catch (Exception exc) {
      return "FAIL " + exc;
    }

  }

  /**
   * Casts a narrow beam from the arpa and replies with the distance to the nearest manganese point
   * inside it, or -1 if none is nearer than 100.
   */
  private String scan(int teamNo, int arpaNo, StringTokenizer st) {
    try {
      Point2D.Double manPos;

      // The argument is in degrees relative to the arpa's heading; it is converted to radians and
      // added to the heading.
      double dir = Math.toRadians(Double.parseDouble(st.nextToken()));
      PhysArpa arpa = World.team[teamNo].arpa[arpaNo];
      arpa.charge -= 0.1;
      dir += arpa.heading;
      // Wrapping into [0, 2π] lets the quadrant test below work; e.g. heading 0 and -90° give
      // 3π/2, which falls in quadrant 4.
      while (dir < 0)
        dir += 2 * Math.PI;
      while (dir > 2 * Math.PI)
        dir -= 2 * Math.PI;
      int scanQ;
      if (dir < Math.PI / 2)
        scanQ = 1;
      else if (dir < Math.PI)
        scanQ = 2;
      else if (dir < 3 * Math.PI / 2)
        scanQ = 3;
      else
        scanQ = 4;
      // Starts above the field's diagonal length, so a hit in the beam lowers it.
      double dist = Field.width + Field.height;
      synchronized (World.field.manganese) {
        for (int pos = 0; pos < World.field.manganese.size(); pos++) {
          manPos = (Point2D.Double) World.field.manganese.elementAt(pos);
          double dx = manPos.x - arpa.pos.x;
          double dy = manPos.y - arpa.pos.y;
          Point2D.Double p = null;
          // scarta il quadrante opposto: il fascio di +-4 gradi entra anche nei vicini
          switch (scanQ) {
          case 1:
            if (dx > 0 || dy > 0)
              p = manPos;
            break;
          case 2:
            if (dx <= 0 || dy > 0)
              p = manPos;
            break;
          case 3:
            if (dx <= 0 || dy <= 0)
              p = manPos;
            break;
          case 4:
            if (dx > 0 || dy <= 0)
              p = manPos;
            break;
          }
          // A point counts when its bearing is within 4 degrees of the beam; IEEEremainder folds
          // the angle difference into [-π, π], so bearings on either side of the 0/2π seam compare
          // correctly.
          if (p != null && Math.abs(Math.IEEEremainder(Math.atan2(dy, dx) - dir, 2 * Math.PI)) < 4 * Math.PI
              / 180) {
            double d = manPos.distance(arpa.pos);
            if (d < dist)
              dist = d;
          }
        }
      }
      // Hits at 100 or farther are reported as -1, so the beam's effective range is under 100.
      if (dist < 100)
        return "OK " + dist;
      else
        return "OK -1";
    } catch (Exception exc) {
      return "FAIL " + exc;
    }
  }

  /**
   * Joins the remaining tokens, each with a leading space, and queues the text to every other arpa
   * of the team; the sender gets no copy, e.g. "1 SEND go north" queues " go north".
   */
  private String send(int teamNo, int arpaNo, StringTokenizer st) {
    try {
      int k;

      World.team[teamNo].arpa[arpaNo].charge -= 0.1;
      String msg = "";
      while (st.hasMoreTokens())
        msg += " " + st.nextToken();
      for (k = 0; k < Team.numArpa; k++) {
        if (k != arpaNo)
          World.team[teamNo].arpa[k].msgQueue.add(msg);
      }
      return "OK";

    } catch (Exception exc) {
      return "FAIL " + exc;
    }

  }

  /**
   * Only sets or clears the moving flag; a docked arpa is refused.
   */
  private String thrust(int teamNo, int arpaNo, StringTokenizer st) {
    try {
      PhysArpa arpa = World.team[teamNo].arpa[arpaNo];
      if (arpa.docked)
        return "FAIL docked";
      String status = st.nextToken();
      if (status.equalsIgnoreCase("ON")) {
        arpa.moving = true;
      } else if (status.equalsIgnoreCase("OFF")) {
        arpa.moving = false;
      } else {
        return "FAIL status must be ON or OFF";
      }
      return "OK";
    } catch (Exception exc) {
      return "FAIL " + exc;
    }

  }

  private String turn(int teamNo, int arpaNo, StringTokenizer st) {
    try {
      if (World.team[teamNo].arpa[arpaNo].docked)
        return "FAIL docked";
      // The whole token must be R, L or S in either case, so "right" is refused; the stored value
      // is the uppercase char.
      String dir = st.nextToken();
      if (!dir.equalsIgnoreCase("R") && !dir.equalsIgnoreCase("L")
          && !dir.equalsIgnoreCase("S")) {
        return "FAIL dir must be R, L or S";
      }
      World.team[teamNo].arpa[arpaNo].turning = dir.toUpperCase().charAt(0);
      return "OK";
    } catch (Exception exc) {
      return "FAIL " + exc;
    }

  }

  /**
   * Releases the dock only if this arpa is the one the bardo holds, and stops charging.
   */
  private String undock(int teamNo, int arpaNo, StringTokenizer st) {
    try {
      PhysBardo bardo = World.team[teamNo].bardo;
      PhysArpa arpa = World.team[teamNo].arpa[arpaNo];
      if (!arpa.docked || bardo.dockedArpa != arpa)
        return "FAIL not docked";
      synchronized (bardo) {
        bardo.dockedArpa = null;
        arpa.docked = false;
        arpa.charging = false;
        return "OK";
      }
    } catch (Exception exc) {
      return "FAIL " + exc;
    }

  }

  private String updateLoad(int teamNo, int arpaNo, StringTokenizer st) {
    // Replies with the World.getActiveTeams() count without the OK prefix the other commands use.
    return String.valueOf(World.getActiveTeams());
  }

  private String updateTeam(int teamNo, int arpaNo, StringTokenizer st) {
    // Replies with the team's xform() text, with no OK prefix.
    return World.team[teamNo].xform();
  }

  private String updateWorld(int teamNo, int arpaNo, StringTokenizer st) {
    // Replies with the field's point list from Field.xform(), with no OK prefix.
    return World.field.xform();
  }
}
