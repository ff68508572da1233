package sim;

import java.awt.geom.Point2D;

/**
 * Un oggetto Team contiene tutti i parametri della squadra
 */
public class Team implements java.io.Serializable {

  public PhysBardo bardo;
  public PhysArpa[] arpa; // un array di astri (numArpa).
  public String login;
  public String password;
  public static int numArpa = 5;
  public boolean active = false; // se false la squadra non viene simulata ne' disegnata
  
  protected transient java.beans.PropertyChangeSupport propertyChange;

  public long startTime = 0;

  /** costruttore: posiziona bardo e arpa a caso */
  public Team() {
    super();
    arpa = new PhysArpa[numArpa];
    for (int i = 0; i < arpa.length; i++) {
      arpa[i] = new PhysArpa();
    }
    bardo = new PhysBardo();
    // The bardo is placed at random, and each arpa near it, with 60.0 passed to Field.randomPoint,
    // facing a random direction.
    bardo.pos = Field.randomPoint();
    for (int i = 0; i < arpa.length; i++) {
      arpa[i].pos = Field.randomPoint(bardo.pos, 60.0);
      arpa[i].heading = Math.random() * 2 * Math.PI;
    }
  }

  /// Creazione di una squadra data login
  public Team(String login) {
    this();
    this.login = login;
  }

  /// riassunto testuale dello stato della squadra
  public String stats() {
    // For example "120/250 units, 0(87,3) 1(45,0) ... 812 noduli rimasti".
    StringBuffer res = new StringBuffer(bardo.load + "/" + PhysBardo.maxload + " units, ");
    for (int i = 0; i < numArpa; i++) {
      res.append(i + "(" + (int) arpa[i].charge + "," + arpa[i].load + ") ");
    }
    res.append(World.field.manganese.size() + " noduli rimasti");
    return res.toString();
  }

  /// Questo e' il core metodo che deve contenere tutte le regole per
  /// l'aggiornamento di ogni singola squadra e modellizzare il comportamento
  /// fisico di un robot
  public void update() {
    // The team counts as dead when no arpa has more than 1 unit of charge, so charge in (0, 1]
    // already counts as dry.
    boolean dead = true; // se tutti gli arpa stanno a secco
    // The bardo goes first, so a docked arpa is unloaded and charged before its own drain this
    // tick.
    bardo.update();
    for (int i = 0; i < arpa.length; i++) {
      arpa[i].update();
      if (arpa[i].charge > 1) {
        dead = false;
      }
    }
    if (dead) {
      active = false;
      Logger.log("DEAD " + login + " after " + (System.currentTimeMillis() - startTime) + "ms");
      Logger.log("DSTATS " + login + " " + stats());
    }
    // Both checks can fire in the same update, logging both DEAD and FULL.
    if (bardo.load >= PhysBardo.maxload) {
      active = false;
      Logger.log("FULL! " + login + " after " + (System.currentTimeMillis() - startTime) + "ms");
      Logger.log("FSTATS " + login + " " + stats());
    }
  }

  /**
   * Posizioni intere di bardo e arpa come testo "x,y x,y ..."
   */
  public String xform() {
    // Coordinates are truncated to int. One pair for the bardo, then numArpa pairs, each followed
    // by a space, as RemoteDisplay.updateTeam parses them: a bardo at (10.7, 20.2) gives "10,20 ".
    StringBuffer sb = new StringBuffer();
    Point2D.Double p;
    p = bardo.pos;
    sb.append((int)p.x);
    sb.append(",");
    sb.append((int)p.y);
    sb.append(" ");
    for (int i = 0; i < numArpa; i++) {
      p = arpa[i].pos;
      sb.append((int)p.x);
      sb.append(",");
      sb.append((int)p.y);
      sb.append(" ");
    }
    return sb.toString();
  }
}
