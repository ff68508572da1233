/*
 * Draws a snapshot of the simulation onto a Swing label. After the normal label painting it draws
 * the nodules in World.field.manganese as red dots, then each active team's bardo and arpa in that
 * team's colour. Positions come from the static World fields; the world property only decides
 * whether anything is drawn. Team colours sit in a static table indexed by team number, which
 * paint builds on its first call.
 */
package sim;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * L'oggetto MapDisplay visualizza il contenuto di un'istanza di World
 */
public class MapDisplay extends JLabel {
  /**
   * When null, paint draws only a cross over the label.
   */
  private World fieldWorld = null;	
  
  public MapDisplay() {
    super();
  }

  public MapDisplay(String text) {
    super(text);
  }

  public MapDisplay(String text, int horizontalAlignment) {
    super(text, horizontalAlignment);
  }

  public MapDisplay(String text, Icon icon, int horizontalAlignment) {
    super(text, icon, horizontalAlignment);
  }

  public MapDisplay(Icon image) {
    super(image);
  }

  public MapDisplay(Icon image, int horizontalAlignment) {
    super(image, horizontalAlignment);
  }

  public World getWorld() {
    return fieldWorld;
  }

  /**
   * This is a bound property, so listeners registered for "world" get the old and new values.
   */
  public void setWorld(World world) {
    World oldValue = fieldWorld;
    fieldWorld = world;
    firePropertyChange("world", oldValue, world);
    return;
  }

  public void paint(Graphics g) {
    // colorForTeam indexes this table, so it must be built before any team is painted.
    if (teamColors == null) {
      initTeamColors();
    }
    super.paint(g);
    if (getWorld() == null) {
      g.setColor(Color.black);
      g.drawLine(0, 0, getWidth(), getHeight());
      g.drawLine(0, getHeight(), getWidth(), 0);
      return;
    }
    // Disegna noduli
    g.setColor(Color.red);
    // This holds the Vector's lock for the whole size/get loop, the same lock
    // RemoteDisplay.updateWorld takes while it clears and refills the list, so paint never walks a
    // half-rebuilt list.
    synchronized (World.field.manganese) { // vector lock
      for (int i = 0; i < World.field.manganese.size(); i++) {
        Point2D.Double p = (Point2D.Double) World.field.manganese.get(i);
        // A 3x3 dot centred on the point, from x-1 to x+1.
        g.fillOval((int) p.x - 1, (int) p.y - 1, 3, 3);
      }
    }
    // Disegna astri di ogni squadra
    for (int t = 0; t < World.team.length; t++) {
      Team team = World.team[t];
      // Null and inactive teams are skipped entirely.
      if (team != null && team.active) {
        paintBardo(g, team.bardo.pos, t);
        for (int a = 0; a < team.arpa.length; a++)
          paintArpa(g, team.arpa[a].pos, t, a);
      }
    }
  }

  // Le squadre sono identificate da numeri d'ordine.
  // pos = coordinate in pixel
  public void paintBardo(Graphics g, Point2D.Double pos, int teamno) {
    g.setColor(colorForTeam(teamno));
    // A 5x5 square centred on the bardo, labelled "G" plus the 1-based team number to its right.
    g.fillRoundRect((int) pos.x - 2, (int) pos.y - 2, 5, 5, 1, 1);
    g.drawString("G" + (teamno + 1), (int) pos.x + 5, (int) pos.y + 3);
  }

  private static Color teamColors[] = null;

  public static Color colorForTeam(int no) {
    return teamColors[no];
  }

  public static void initTeamColors() {
    int l = World.team.length;
    teamColors = new Color[l];
    for (int i = 0; i < l; i++) {
      // Red rises with the team index. For i = l-1 it is 32 + (l-1)*224/l, which stays below 256.
      int r = 32 + i * 224 / l;
      int g = 64 + (l - i) % (l / 3) * 192 / l;
      int b = 192 + i % (l / 4) * 64 / l;
      teamColors[i] = new Color(r, g, b);
    }
  }

  public void paintArpa(Graphics g, Point2D.Double pos, int teamno, int arpano) {
    g.setColor(colorForTeam(teamno));
    // drawRect with width 2 outlines a 3-pixel square centred on the arpa. The label is its
    // 1-based index.
    g.drawRect((int) (pos.x - 1), (int) (pos.y - 1), 2, 2);
    g.drawString(String.valueOf(arpano + 1), (int) (pos.x + 3), (int) (pos.y - 3));
  }
}
