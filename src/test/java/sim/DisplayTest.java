/*
 * Tests the Swing views without a server. The map is painted into an offscreen image and its
 * pixels compared. The team panel is filled from a Team and its parts found by component name.
 * Each main method is started, and the frames they show are counted.
 */
package sim;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JProgressBar;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

/** La mappa, il pannello della squadra e le finestre avviate da sole */
class DisplayTest {

  @Test
  void mapPaintsNodulesAndActiveTeams() {
    MapDisplay map = new MapDisplay();
    map.setWorld(new World());
    map.setSize(512, 512);
    // At 512 by 512, field coordinates land on the same pixels, so nodule and bardo colours are
    // read back directly; an inactive team's bardo leaves the black background.
    World.field.manganese.clear();
    World.field.manganese.add(new Point2D.Double(100, 100));
    World.team[2].active = true;
    World.team[2].bardo.pos = new Point2D.Double(300, 300);
    World.team[3].bardo.pos = new Point2D.Double(400, 400);
    BufferedImage img = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    map.paint(g);
    g.dispose();
    assertEquals(Color.red.getRGB(), img.getRGB(100, 100));
    assertEquals(MapDisplay.colorForTeam(2).getRGB(), img.getRGB(300, 300));
    assertEquals(Color.black.getRGB(), img.getRGB(400, 400));
  }

  @Test
  void teamPanelShowsTheTeam() {
    Team team = new Team("G7");
    team.active = true;
    team.bardo.load = 120;
    // Charges 5.5, 15.5 and so on are expected to show truncated as 5, 15 and so on.
    for (int i = 0; i < Team.numArpa; i++)
      team.arpa[i].charge = 10 * i + 5.5;
    TeamDisplay panel = new TeamDisplay();
    panel.setTeam(team);
    panel.update();
    assertEquals(120, ((JProgressBar) Parts.find(panel, "JProgressBar1")).getValue());
    // Component names of the bars for arpa 0 to 4, in that order.
    String[] bars = { "JProgressBar2", "JProgressBar", "JProgressBar3", "JProgressBar4", "JProgressBar5" };
    for (int i = 0; i < Team.numArpa; i++)
      assertEquals(10 * i + 5, ((JProgressBar) Parts.find(panel, bars[i])).getValue());
    // The radio button carries the team login and is selected while the team is active.
    JRadioButton button = (JRadioButton) Parts.find(panel, "JRadioButton1");
    assertEquals("G7", button.getText());
    assertTrue(button.isSelected());
  }

  @Test
  void partsShowAlone() {
    TeamDisplay.main(new String[0]);
    Console.main(new String[0]);
    SimulatorWindow.main(new String[0]);
    // Counts showing frames that hold a team panel or a map, and disposes every frame so no window
    // outlives the test.
    int shown = 0;
    for (Frame f : Frame.getFrames()) {
      if (f.isShowing() && (Parts.find(f, "TeamDisplay") != null || Parts.find(f, "Map") != null))
        shown++;
      f.dispose();
    }
    assertEquals(3, shown);
  }
}
