/*
 * Holds the field's manganese points as a Vector of Point2D.Double, generates them in random
 * clusters when an instance is built, and turns them into text with xform. Cluster centers fall
 * inside the 512x512 area, and points are scattered around each center.
 */
package sim;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.Vector;

public class Field implements Serializable {
  public Vector manganese = new Vector();

  {
    // Adds clusters until at least 8 seeds and 500 points exist, after which each further round
    // stops with chance 0.02; each seed gets a geometrically distributed count of points (mean 9,
    // possibly 0).
    int n = 0;
    while (n++ < 8 || Math.random() < seedP || manganese.size() < 500) {
      Point2D.Double seed = randomPoint();
      while (Math.random() < groupP)
        manganese.add(randomPoint(seed, groupArea));
    }
  }

  public static double groupArea = 30;

  public static double groupP = 0.9;

  public static int height = 512;

  public static double seedP = 0.98;

  public static int width = 512;

  public static Point2D.Double randomPoint() {
    return new Point2D.Double(Math.random() * width, Math.random()
        * height);
  }

  /**
   * Each axis gets an offset of area*(2uv - 1) with u and v uniform, so points range from -area to
   * +area around the seed and may fall outside the field.
   */
  public static Point2D.Double randomPoint(Point2D.Double p, double area) {
    return new Point2D.Double(p.x + Math.random() * Math.random() * 2
        * area - area, p.y + Math.random() * Math.random() * 2 * area
        - area);
  }

  /**
   * Writes "x,y " for each point, truncating toward zero, e.g. (10.7, 3.2) gives "10,3 ".
   */
  public String xform() {
    int m = manganese.size();
    StringBuffer b = new StringBuffer();
    for (int j = 0; j < m; j++) {
      Point2D.Double p = (Point2D.Double) manganese.elementAt(j);
      b.append((int) p.x);
      b.append(",");
      b.append((int) p.y);
      b.append(" ");
    }
    return b.toString();
  }

}
