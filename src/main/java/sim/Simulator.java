package sim;

/**
* Classe principale di controllo del thread di simulazione. I metodi principali
* sono run e main
*/
public class Simulator implements Runnable{

  /// Pannello di controllo con comandi di simulazione
  public SimulatorWindow window = null;
  /// Istanza dello spazio contenente tutti i dati della sessione
  public World world = null;

  public Simulator() {
    super();
    world = new World();
    window = new SimulatorWindow();
  }

  public static void main(String args[]) {
    Simulator simulator = new Simulator();
    NetServer server = new NetServer();
    Thread t1 = new Thread(simulator, "Simulatore");
    Thread t2 = new Thread(server, "Main Net Server");
    t1.start();
    t2.start();
    // Closing the window ends this poll, stops the network listener and exits the process.
    while (simulator.window.isDisplayable()) {
      try {
        Thread.sleep(1000);
      } catch (Exception e) {
      }
    }
    server.exit();
    System.exit(0);
  }

  public void run() {
    boolean idle = true;
    long cnt=0;
    long sleep = 250; // stima
    window.setStatus("Avvio");
    while (window.isDisplayable()) { // dura fino a che la finestra esiste
      long time = System.currentTimeMillis();
      // The world is advanced only while at least one team is active.
      if (World.getActiveTeams() > 0) {
        sim.World.update();
        if (idle) {
          window.setStatus("Simulazione in corso");
          idle=false;
        }
        if (window.isRefreshEnabled()) {
          window.repaint(250);
        }
      } else {
        // This runs once per change from simulating to idle, not on every idle tick.
        if (!idle) {
          window.setStatus("In attesa");
          // The field is regenerated only when fewer than 100 nodules are left.
          if (World.field.manganese.size() <100) {
            Logger.log("RESTART Campo esaurito, viene rigenerato");
            World.field = new Field();
          }
          window.repaint();
          idle = true;
        }
      }
      if (cnt %8 == 0) {
        // update statistics
        window.setLoad(World.getActiveTeams());
      }
      if (cnt % 2 == 0) {
        window.setTime(250 - (int)sleep);
      }
      try {
        sleep = time + 250 - System.currentTimeMillis();
        // Collection runs at most every 100 ticks, and only with over 150 ms to spare. The sleep
        // is then recomputed so the collection time counts against this tick.
        if (sleep > 150 && cnt % 100 == 0) {
          System.gc();
          sleep = time + 250 - System.currentTimeMillis();
        }
        if (sleep > 0) {
          Thread.sleep(sleep);
        }
      } catch (java.lang.InterruptedException e) {}
      cnt++;
    }
  }
}
