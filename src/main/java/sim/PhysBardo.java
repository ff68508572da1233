/*
 * Each update moves one load unit from the docked arpa into the bardo. While the arpa is charging,
 * it adds 1.0 charge until the charge reaches 99 or more. Reaching maxload calls World.finish.
 */
package sim;

import java.awt.geom.Point2D;

/** L'astro bardo */
public class PhysBardo {

  public Point2D.Double pos;
  public PhysArpa dockedArpa = null;
  public int load = 0;
  public static int maxload = 250;

  public void update() {
    if (dockedArpa == null) {
      return;
    }
    if (dockedArpa.charging) {
      if (dockedArpa.charge < 99.0) {
        dockedArpa.charge += 1.0;
      } else {
        dockedArpa.charging = false;
      }
    }
    if (dockedArpa.load > 0) {
      dockedArpa.load--;
      load++;
      if (load >= maxload) {
        World.finish(this);
      }
    }
  }
}
