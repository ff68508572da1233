/*
 * A frame holding a single Console in the centre of a BorderLayout content pane, with both created
 * lazily by their getters. The public setters and isRefreshEnabled forward to that console.
 * Through them the Simulator and RemoteDisplay loops report status, load and time, and read the
 * repaint switch. Exceptions during construction go to handleException, which has an empty body,
 * so they are dropped.
 */
package sim;

/** una finestra contiene la console */
public class SimulatorWindow extends javax.swing.JFrame {
  private Console ivjconsole = null;
  private javax.swing.JPanel ivjJFrameContentPane = null;

  public SimulatorWindow() {
    super();
    initialize();
  }

  public SimulatorWindow(String title) {
    super(title);
  }

  /**
   * Return the console property value.
   * @return Console
   */
  private Console getconsole() {
    // The console is created once and reused by every later call.
    if (ivjconsole == null) {
      try {
        ivjconsole = new Console();
        ivjconsole.setName("console");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjconsole;
  }

  /**
   * Return the JFrameContentPane property value.
   * @return javax.swing.JPanel
   */
  private javax.swing.JPanel getJFrameContentPane() {
    if (ivjJFrameContentPane == null) {
      try {
        ivjJFrameContentPane = new javax.swing.JPanel();
        ivjJFrameContentPane.setName("JFrameContentPane");
        ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
        // The field is already set at this point, so this inner call returns the same panel
        // instead of recursing.
        getJFrameContentPane().add(getconsole(), "Center");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJFrameContentPane;
  }

  /**
   * Called whenever the part throws an exception.
   * @param exception java.lang.Throwable
   */
  private void handleException(java.lang.Throwable exception) {
  }

  /**
   * Inizializza la finestra
   */
  private void initialize() {
    try {
      setName("SimulatorWindow");
      // Disposing on close makes isDisplayable false, which is what ends the run loops in
      // Simulator and RemoteDisplay.
      setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
      setResizable(true);
      setSize(520, 560);
      setVisible(true);
      setTitle("La commessa CoSMO");
      setContentPane(getJFrameContentPane());
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    // pack resizes the frame to the console's preferred size, replacing the 520x560 set above. The
    // size is then fixed.
    pack();
    setResizable(false);
  }

  /**
   * Determina se ridisegnare o no
   * @return boolean
   */
  public boolean isRefreshEnabled() {
    // The run loops skip repainting the map when this switch is off.
    return getconsole().getRepaintSwitchSelected();
  }

  /**
   * Avvia la finestra da sola
   */
  public static void main(String[] args) {
    try {
      SimulatorWindow aSimulatorWindow;
      aSimulatorWindow = new SimulatorWindow();
      // Run standalone, closing the window exits the JVM.
      aSimulatorWindow.addWindowListener(new java.awt.event.WindowAdapter() {
	    public void windowClosing(java.awt.event.WindowEvent e) {
	      System.exit(0);
	    }
	  });
      aSimulatorWindow.show();
      java.awt.Insets insets = aSimulatorWindow.getInsets();
      // This enlarges the frame by its border insets so the content keeps its full size.
      aSimulatorWindow.setSize(aSimulatorWindow.getWidth() + insets.left + insets.right, aSimulatorWindow.getHeight() + insets.top + insets.bottom);
      aSimulatorWindow.setVisible(true);
    } catch (java.lang.Throwable exception) {
      System.err.println("Exception occurred in main() of javax.swing.JFrame");
      exception.printStackTrace(System.out);
    }
  }
  
  public void setLoad(int n) {
    getconsole().setLoad(n);
  }

  public void setStatus(String msg) {
    getconsole().setStatus(msg);
  }
  
  public void setTime(int n) {
    getconsole().setTime(n);
  }
}
