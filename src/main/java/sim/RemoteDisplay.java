/*
 * Shows a match running on the server, reusing Simulator's window and world. It speaks a line
 * protocol: exec sends one command line and blocks for exactly one reply line. The constructor
 * connects and logs in. run then polls about every 250 ms: team positions on every tick, the
 * nodule list every 8th tick and the load every 10th. Replies are written into the static
 * World.team and World.field, which the window's MapDisplay reads.
 */
package sim;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;

/**
 * Classe di visualizzazione remota di una partita in corso.
 * Tecnicamente si tratta di una 
 * connessione al server usando login/password. Richiede una squadra 
 */
public class RemoteDisplay extends sim.Simulator {
  private java.io.BufferedReader in;
  private java.io.PrintWriter out;
  public int teamno; // numero della squadra, ricavato dalla login

  public RemoteDisplay(String server, String login, String password) {
    super();
    try {
      Socket sock =
      new Socket(server, NetServer.HUB_PORT);
      // A reply slower than SO_TIMEOUT makes readLine throw an IOException instead of blocking
      // forever.
      sock.setSoTimeout(NetServer.SO_TIMEOUT);
      out =
      new PrintWriter(new OutputStreamWriter(sock.getOutputStream()), true);
      in =
      new BufferedReader(new InputStreamReader(sock.getInputStream()));
      String res =
      exec(CmdProcessor.MAGIC_LOGIN_CODE + " LOGIN " + login + " " + password);
      // Only the first two characters are checked. A failed login is printed and execution carries
      // on.
      if (!res.substring(0, 2).equalsIgnoreCase("OK")) {
        System.err.println(res);
      }
      // The characters after the first give the team. For example, login "S3" gives teamno 2.
      teamno = Integer.parseInt(login.substring(1)) - 1; // memorizza per dopo
    } catch (java.io.IOException ioe) {
      System.out.println(ioe);
    }
  }

  /// Manda una richiesta e ritorna la risposta
  public String exec(String cmd) throws java.io.IOException {
    out.println(cmd);
    return in.readLine();
  }

  public static void main(String args[]) {
    String server;
    // The arguments are login, password and an optional server, which defaults to localhost.
    if (args.length <= 2) {
      server = "localhost";
    } else {
      server = args[2];
    }
    RemoteDisplay rd = new RemoteDisplay(server, args[0], args[1]);
    rd.window.setTitle(rd.window.getTitle() + ": " + args[0]);
    rd.window.setStatus("Connesso a " + server);
    rd.run();
    System.exit(0);
  }

  public void run() {
    long cnt = 0;
    long sleep = 250; // stima
    // This keeps the team hidden until updateTeam has filled in real positions and sets active
    // back to true.
    World.team[teamno].active = false; // sparisce solo al primo giro
    updateWorld();
    window.repaint(1000); // un po' di tempo prima di partire..
    while (window.isDisplayable()) {
      long time = System.currentTimeMillis();
      if (window.isRefreshEnabled()) {
        updateTeam();
        if (cnt % 8 == 0) {
          updateWorld();
        }
        window.repaint(100);
      }
      if (cnt % 10 == 0) {
        updateLoad();
        window.repaint(100);
        // This shows the milliseconds used of the 250 ms budget on the previous tick. For example,
        // a sleep of 180 shows 70, and an overrun makes sleep negative and the value exceed 250.
        window.setTime(250 - (int)sleep);
      }
      cnt++;
      try {
        sleep = time + 250 - System.currentTimeMillis();
        if (sleep > 0) {
          Thread.sleep(sleep);
        }
      } catch (InterruptedException e) {
      }
    }
  }

  public void updateLoad() {
    try {
      String res = exec("0 UPDATELOAD");
      java.util.StringTokenizer st = new java.util.StringTokenizer(res);
      int load = Integer.parseInt(st.nextToken());
      window.setLoad(load);
    } catch (java.io.IOException ioe) {
      System.err.println(ioe);
    }
  }

  public void updateTeam() {
    try {
      String res = exec("0 UPDATETEAM"); // coordinate di bardo e arpa della squadra
      // The reply is "x,y x,y ...", as Team.xform builds it: the bardo's pair first, then numArpa
      // arpa pairs.
      java.util.StringTokenizer st = new java.util.StringTokenizer(res, ", ");
      World.team[teamno].bardo.pos.x = Integer.parseInt(st.nextToken());
      World.team[teamno].bardo.pos.y = Integer.parseInt(st.nextToken());
      for (int i = 0; i < Team.numArpa; i++) {
        World.team[teamno].arpa[i].pos.x = Integer.parseInt(st.nextToken());
        World.team[teamno].arpa[i].pos.y = Integer.parseInt(st.nextToken());
      }
      World.team[teamno].active = true; // disegna
    } catch (java.io.IOException ioe) {
      System.err.println(ioe);
    }
  }

  public void updateWorld() {
    try {
      String res = exec("0 UPDATEWORLD"); // coordinate dei noduli rimasti
      java.util.StringTokenizer st = new java.util.StringTokenizer(res, ", ");
      // sostituisce la lista dei noduli con quella ricevuta
      Vector manganese = World.field.manganese;
      // This holds the same lock MapDisplay.paint takes, so painting never sees the list empty or
      // partly refilled.
      synchronized (manganese) {
        manganese.clear();
        int x, y;
        while (st.hasMoreTokens()) {
          x = Integer.parseInt(st.nextToken());
          // Tokens are consumed in x,y pairs.
          y = Integer.parseInt(st.nextToken());
          manganese.add(new java.awt.geom.Point2D.Double(x, y));
        }
      }
    } catch (java.io.IOException ioe) {
      System.err.println(ioe);
    }
  }
}
