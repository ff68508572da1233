/*
 * Builds the simulator's Swing monitor panel: a 512x512 map on top and, below it, one row holding
 * a status line, a load bar, a time bar and a repaint checkbox. Each widget is created by its
 * getter the first time it is requested and reused after that, so the getters can be called in any
 * order. Only the no-argument constructor runs initialize, which lays out the widgets and gives a
 * newly made World to the map. Other code drives the display through setStatus, setLoad, setTime
 * and the repaint switch accessors.
 */
package sim;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Console extends JPanel {
  /**
   * Widget fields stay null until their getter first runs, so code should use the getters rather
   * than read these fields.
   */
  private MapDisplay ivjMap = null;
  private World ivjworld = null;
  private JCheckBox ivjRepaintSwitch = null;
  private JPanel ivjJPanel1 = null;
  private JProgressBar ivjLoadBar = null;
  private JTextField ivjStatusLine = null;
  private JProgressBar ivjTimeBar = null;

  public Console() {
    super();
    initialize();
  }

  /**
   * Skips initialize, so no widgets are added to a panel built with this or the next two
   * constructors.
   */
  public Console(LayoutManager layout) {
    super(layout);
  }

  public Console(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
  }

  public Console(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
  }

  /**
   * Gives the map the World from getworld(), creating it if needed; a failure is printed rather
   * than thrown.
   */
  private void connPtoP1SetTarget() {
    try {
      getMap().setWorld(getworld());
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Lays the controls out in one GridBagLayout row: the status line in column 0 takes four times
   * the spare width of each bar (weights 4:1:1), and the checkbox in column 3 takes none.
   */
  private JPanel getJPanel1() {
    if (ivjJPanel1 == null) {
      try {
        ivjJPanel1 = new javax.swing.JPanel();
        ivjJPanel1.setName("JPanel1");
        ivjJPanel1.setLayout(new GridBagLayout());

        GridBagConstraints constraintsRepaintSwitch = new GridBagConstraints();
        constraintsRepaintSwitch.gridx = 3;
        constraintsRepaintSwitch.gridy = 0;
        constraintsRepaintSwitch.insets = new Insets(4, 4, 4, 4);
        // The nested getJPanel1() call returns the panel already stored above rather than creating
        // another one.
        getJPanel1().add(getRepaintSwitch(), constraintsRepaintSwitch);

        GridBagConstraints constraintsStatusLine = new GridBagConstraints();
        constraintsStatusLine.gridx = 0;
        constraintsStatusLine.gridy = 0;
        constraintsStatusLine.fill = GridBagConstraints.HORIZONTAL;
        constraintsStatusLine.weightx = 4.0;
        constraintsStatusLine.insets = new Insets(4, 4, 4, 4);
        getJPanel1().add(getStatusLine(), constraintsStatusLine);

        GridBagConstraints constraintsLoadBar = new GridBagConstraints();
        constraintsLoadBar.gridx = 1;
        constraintsLoadBar.gridy = 0;
        constraintsLoadBar.fill = GridBagConstraints.HORIZONTAL;
        constraintsLoadBar.weightx = 1.0;
        constraintsLoadBar.insets = new Insets(0, 4, 0, 4);
        getJPanel1().add(getLoadBar(), constraintsLoadBar);

        GridBagConstraints constraintsTimeBar = new GridBagConstraints();
        constraintsTimeBar.gridx = 2;
        constraintsTimeBar.gridy = 0;
        constraintsTimeBar.fill = GridBagConstraints.HORIZONTAL;
        constraintsTimeBar.weightx = 1.0;
        constraintsTimeBar.insets = new Insets(4, 4, 4, 4);
        getJPanel1().add(getTimeBar(), constraintsTimeBar);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJPanel1;
  }

  private JProgressBar getLoadBar() {
    if (ivjLoadBar == null) {
      try {
        ivjLoadBar = new javax.swing.JProgressBar();
        ivjLoadBar.setName("LoadBar");
        ivjLoadBar.setPreferredSize(new java.awt.Dimension(60, 14));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLoadBar;
  }

  private MapDisplay getMap() {
    if (ivjMap == null) {
      try {
        ivjMap = new MapDisplay();
        ivjMap.setName("Map");
        ivjMap.setIconTextGap(0);
        ivjMap.setDoubleBuffered(false);
        ivjMap.setHorizontalTextPosition(JLabel.CENTER);
        ivjMap.setVerticalAlignment(JLabel.TOP);
        // Minimum, preferred and maximum are all fixed at 512x512 so the layout does not resize
        // the map.
        ivjMap.setMinimumSize(new java.awt.Dimension(512, 512));
        ivjMap.setRequestFocusEnabled(false);
        ivjMap.setOpaque(true);
        ivjMap.setText("");
        ivjMap.setBackground(new java.awt.Color(188, 197, 238));
        ivjMap.setMaximumSize(new java.awt.Dimension(512, 512));
        // The map image is loaded from the classpath root.
        ivjMap.setIcon(new javax.swing.ImageIcon(getClass().getResource(
            "/CoSMO-Sea.gif")));
        ivjMap.setPreferredSize(new java.awt.Dimension(512, 512));
        ivjMap.setAlignmentX(0.5F);
        ivjMap.setFont(new java.awt.Font("sansserif",
            java.awt.Font.PLAIN, 10));
        ivjMap.setEnabled(true);
        ivjMap.setHorizontalAlignment(SwingConstants.LEFT);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMap;
  }

  private JCheckBox getRepaintSwitch() {
    if (ivjRepaintSwitch == null) {
      try {
        ivjRepaintSwitch = new javax.swing.JCheckBox();
        ivjRepaintSwitch.setName("RepaintSwitch");
        ivjRepaintSwitch.setText("Aggiorna");
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjRepaintSwitch;
  }

  public boolean getRepaintSwitchSelected() {
    // Lets callers read the checkbox state without access to the widget.
    return getRepaintSwitch().isSelected();
  }

  private JTextField getStatusLine() {
    if (ivjStatusLine == null) {
      try {
        ivjStatusLine = new javax.swing.JTextField();
        ivjStatusLine.setName("StatusLine");
        ivjStatusLine.setPreferredSize(new java.awt.Dimension(120, 20));
        ivjStatusLine.setBorder(null);
        ivjStatusLine.setEditable(false);
        ivjStatusLine.setMinimumSize(new java.awt.Dimension(80, 20));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjStatusLine;
  }

  private JProgressBar getTimeBar() {
    if (ivjTimeBar == null) {
      try {
        ivjTimeBar = new javax.swing.JProgressBar();
        ivjTimeBar.setName("TimeBar");
        ivjTimeBar.setPreferredSize(new java.awt.Dimension(60, 14));
        ivjTimeBar.setMaximum(100);
        ivjTimeBar.setForeground(new java.awt.Color(200, 98, 77));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTimeBar;
  }

  private World getworld() {
    if (ivjworld == null) {
      try {
        ivjworld = new World();
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjworld;
  }

  /**
   * Prints the stack trace to standard output and returns; the calling getter then returns
   * whatever its field holds, which may still be null.
   */
  private void handleException(Throwable exception) {
    System.out.println("--------- UNCAUGHT EXCEPTION ---------");
    exception.printStackTrace(System.out);
  }

  private void initConnections() throws Exception {
    connPtoP1SetTarget();
  }

  /**
   * The map sits in row 0 with zero weights, so extra width and height go to the control row in
   * row 1 (weights 1.0).
   */
  private void initialize() {
    try {
      setName("Console");
      setLayout(new GridBagLayout());
      // main sizes its frame from this 520x550 size.
      setSize(520, 550);

      GridBagConstraints constraintsMap = new GridBagConstraints();
      constraintsMap.gridx = 0;
      constraintsMap.gridy = 0;
      constraintsMap.fill = GridBagConstraints.BOTH;
      constraintsMap.insets = new Insets(4, 4, 4, 4);
      add(getMap(), constraintsMap);

      GridBagConstraints constraintsJPanel1 = new GridBagConstraints();
      constraintsJPanel1.gridx = 0;
      constraintsJPanel1.gridy = 1;
      constraintsJPanel1.fill = GridBagConstraints.BOTH;
      constraintsJPanel1.weightx = 1.0;
      constraintsJPanel1.weighty = 1.0;
      constraintsJPanel1.insets = new Insets(4, 4, 4, 4);
      add(getJPanel1(), constraintsJPanel1);

      // Runs after both children are added and connects the world to the map.
      initConnections();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Stand-alone launcher that shows the panel in a frame and exits the JVM when the window is
   * closed.
   */
  public static void main(String[] args) {
    try {
      JFrame frame;

      frame = new JFrame();
      Console aConsole;
      aConsole = new Console();
      frame.setContentPane(aConsole);
      frame.setSize(aConsole.getSize());
      frame.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent e) {
          System.exit(0);
        };
      });
      frame.show();
      // Insets are known only once the frame is shown; adding them keeps the content area at the
      // panel's 520x550.
      java.awt.Insets insets = frame.getInsets();
      frame.setSize(frame.getWidth() + insets.left + insets.right, frame
          .getHeight()
          + insets.top + insets.bottom);
      frame.setVisible(true);
    } catch (Throwable exception) {
      System.err
          .println("Exception occurred in main() of javax.swing.JPanel");
      exception.printStackTrace(System.out);
    }
  }

  /**
   * Each connected team adds 4 to a 0..100 bar, e.g. 5 teams show 20, so 25 teams fill it and
   * larger counts stay at 100.
   */
  public void setLoad(int l) {
    getLoadBar().setValue(l * 4);
    getLoadBar().setMaximum(100);
    getLoadBar().setToolTipText(
        String.valueOf(l) + " team collegati");
  }

  public void setRepaintSwitchSelected(boolean s) {
    getRepaintSwitch().setSelected(s);
  }

  /**
   * Text and tooltip are set to the same string, so a message cut off by the narrow field can
   * still be read by hovering.
   */
  public void setStatus(String s) {
    getStatusLine().setText(s);
    getStatusLine().setToolTipText(s);
  }

  public void setTime(int t) {
    // Shows t on a 0..250 scale; the tooltip labels the bar as CPU load.
    getTimeBar().setValue(t);
    getTimeBar().setMaximum(250);
    getTimeBar().setToolTipText("Carico CPU");
  }
}
