package sim;

import java.awt.geom.Point2D;

import java.util.concurrent.ConcurrentLinkedQueue;

/** L'astro arpa */
public class PhysArpa {

  public Point2D.Double pos; // null finche' non assegnato
  public double charge = 100;
  public boolean charging = false;
  public boolean docked = false;
  public double heading = 0.0;
  public int load = 0;
  public boolean loading = false; // se stazionario e vicino a nodulo
  public static int maxload = 20;
  public boolean moving = false; // avanti di 2 per aggiornamento
  public ConcurrentLinkedQueue msgQueue = new ConcurrentLinkedQueue();
  public char turning = 'S'; // 'L' left, 'R' right, 'S' fermo

  public void update() {
    // Once charge is exhausted, nothing changes and no further drain is applied.
    if (charge <= 0.0) {
      return;
    }
    charge -= 0.02; // consumo energia idle

    // The idle drain alone can empty the charge, so all activity stops at that point.
    if (charge <= 0.0) {
      moving = false;
      turning = 'S';
      loading = false;
      return;
    }

    // While docked, only the idle drain applies, with no turning or moving.
    if (docked) {
      return;
    }

    if (turning == 'R') {
      charge -= 0.05;
      heading += Math.PI / 25; // 7.2 gradi
      loading = false;
    } else if (turning == 'L') {
      charge -= 0.05;
      heading -= Math.PI / 25; // 7.2 gradi
      loading = false;
    }

    // Moving while turning costs 0.02 + 0.05 + 0.1 = 0.17 per update. Moving needs a non-null pos.
    if (moving) {
      charge -= 0.1; // consumo energia movimento
      pos.x += Math.cos(heading) * 2.0;
      pos.y += Math.sin(heading) * 2.0;
      loading = false;
    }
  }
}
