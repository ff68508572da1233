/*
 * Shows one team's state in a small Swing panel: a disabled radio button with the team's login and
 * active flag, a horizontal load bar, and five vertical charge bars labelled 1 to 5. Each
 * component is built on first call to its getter and then reused. The no-argument constructor then
 * places the components on a GridBagLayout through initialize. setTeam stores the team and fires a
 * "Team" property change but does not touch the bars; update must be called to copy the team's
 * load, charges, active flag and login into the components. Errors while building are passed to
 * handleException, which discards them.
 */
package sim;

public class TeamDisplay extends javax.swing.JPanel {
	/**
	 * Every component field starts null and is filled once by its getter. initialize and update
	 * always go through the getters, so calling them in any order yields the same component
	 * objects.
	 */
	private javax.swing.JLabel label1 = null;
	private javax.swing.JLabel label2 = null;
	private javax.swing.JLabel label3 = null;
	private javax.swing.JLabel label4 = null;
	private javax.swing.JLabel label5 = null;
	/**
	 * Charge bars map to team.arpa by the number in their name: update writes arpa[i] into
	 * arpaBarI, and initialize puts label i+1 just left of it.
	 */
	private javax.swing.JProgressBar arpaBar1 = null;
	private javax.swing.JProgressBar loadBar = null;
	private javax.swing.JProgressBar arpaBar0 = null;
	private javax.swing.JProgressBar arpaBar2 = null;
	private javax.swing.JProgressBar arpaBar3 = null;
	private javax.swing.JProgressBar arpaBar4 = null;
	private javax.swing.JRadioButton teamButton = null;
	/**
	 * Held only through setCurrentTeam; while it is null, update returns without changing any
	 * component.
	 */
	private sim.Team team = null;
/**
 * Creates the panel and lays out its components.
 */
public TeamDisplay() {
	super();
	// Only this constructor builds the layout; the other three leave the panel with no children.
	initialize();
}
/**
 * @param layout java.awt.LayoutManager
 */
public TeamDisplay(java.awt.LayoutManager layout) {
	// initialize is not called, so the panel stays empty. update still creates and fills the bars
	// through the getters, but they are never added to the panel.
	super(layout);
}
/**
 * @param layout java.awt.LayoutManager
 * @param isDoubleBuffered boolean
 */
public TeamDisplay(java.awt.LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
}
/**
 * @param isDoubleBuffered boolean
 */
public TeamDisplay(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}
/**
 * Return the label for slot 1.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getLabel1() {
	// Created and cached on first call. If setup throws, handleException drops the error, so the
	// field can stay null or hold a partly set-up label.
	if (label1 == null) {
		try {
			label1 = new javax.swing.JLabel();
			label1.setName("JLabel");
			// An 8-point bold font keeps the digit narrow enough to sit between the charge bars in
			// the 25-pixel-high panel.
			label1.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 8));
			label1.setText("1");
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	};
	return label1;
}
/**
 * Return the label for slot 2.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getLabel2() {
	if (label2 == null) {
		try {
			label2 = new javax.swing.JLabel();
			label2.setName("JLabel2");
			label2.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 8));
			label2.setText("2");
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	};
	return label2;
}
/**
 * Return the label for slot 3.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getLabel3() {
	if (label3 == null) {
		try {
			label3 = new javax.swing.JLabel();
			label3.setName("JLabel3");
			label3.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 8));
			label3.setText("3");
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	};
	return label3;
}
/**
 * Return the label for slot 4.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getLabel4() {
	if (label4 == null) {
		try {
			label4 = new javax.swing.JLabel();
			label4.setName("JLabel4");
			label4.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 8));
			label4.setText("4");
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	};
	return label4;
}
/**
 * Return the label for slot 5.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getLabel5() {
	if (label5 == null) {
		try {
			label5 = new javax.swing.JLabel();
			label5.setName("JLabel5");
			label5.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 8));
			label5.setText("5");
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	};
	return label5;
}
/**
 * Return the charge bar of arpa 1.
 * @return javax.swing.JProgressBar
 */
private javax.swing.JProgressBar getArpaBar1() {
	if (arpaBar1 == null) {
		try {
			// Keeps the JProgressBar default range of 0 to 100, and update never changes it.
			// Charges above 100 therefore show as a full bar.
			arpaBar1 = new javax.swing.JProgressBar();
			arpaBar1.setName("JProgressBar");
			arpaBar1.setMinimumSize(new java.awt.Dimension(10, 8));
			arpaBar1.setOrientation(javax.swing.JProgressBar.VERTICAL);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	};
	return arpaBar1;
}
/**
 * Return the load bar.
 * @return javax.swing.JProgressBar
 */
private javax.swing.JProgressBar getLoadBar() {
	if (loadBar == null) {
		try {
			loadBar = new javax.swing.JProgressBar();
			loadBar.setName("JProgressBar1");
			// Horizontal by default. Its maximum is not set here but on every update call, from
			// PhysBardo.maxload.
			loadBar.setMinimumSize(new java.awt.Dimension(10, 6));
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	};
	return loadBar;
}
/**
 * Return the charge bar of arpa 0.
 * @return javax.swing.JProgressBar
 */
private javax.swing.JProgressBar getArpaBar0() {
	if (arpaBar0 == null) {
		try {
			arpaBar0 = new javax.swing.JProgressBar();
			arpaBar0.setName("JProgressBar2");
			arpaBar0.setMinimumSize(new java.awt.Dimension(10, 8));
			arpaBar0.setOrientation(javax.swing.JProgressBar.VERTICAL);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	};
	return arpaBar0;
}
/**
 * Return the charge bar of arpa 2.
 * @return javax.swing.JProgressBar
 */
private javax.swing.JProgressBar getArpaBar2() {
	if (arpaBar2 == null) {
		try {
			arpaBar2 = new javax.swing.JProgressBar();
			arpaBar2.setName("JProgressBar3");
			arpaBar2.setMinimumSize(new java.awt.Dimension(10, 8));
			arpaBar2.setOrientation(javax.swing.JProgressBar.VERTICAL);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	};
	return arpaBar2;
}
/**
 * Return the charge bar of arpa 3.
 * @return javax.swing.JProgressBar
 */
private javax.swing.JProgressBar getArpaBar3() {
	if (arpaBar3 == null) {
		try {
			arpaBar3 = new javax.swing.JProgressBar();
			arpaBar3.setName("JProgressBar4");
			arpaBar3.setMinimumSize(new java.awt.Dimension(10, 8));
			arpaBar3.setOrientation(javax.swing.JProgressBar.VERTICAL);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	};
	return arpaBar3;
}
/**
 * Return the charge bar of arpa 4.
 * @return javax.swing.JProgressBar
 */
private javax.swing.JProgressBar getArpaBar4() {
	if (arpaBar4 == null) {
		try {
			arpaBar4 = new javax.swing.JProgressBar();
			arpaBar4.setName("JProgressBar5");
			arpaBar4.setMinimumSize(new java.awt.Dimension(10, 8));
			arpaBar4.setOrientation(javax.swing.JProgressBar.VERTICAL);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	};
	return arpaBar4;
}
/**
 * Return the team button.
 * @return javax.swing.JRadioButton
 */
private javax.swing.JRadioButton getTeamButton() {
	if (teamButton == null) {
		try {
			teamButton = new javax.swing.JRadioButton();
			teamButton.setName("JRadioButton1");
			// This text is shown only until the first update, which replaces it with the team's
			// login.
			teamButton.setText("G24");
			teamButton.setMaximumSize(new java.awt.Dimension(50, 22));
			teamButton.setFont(new java.awt.Font("dialog", java.awt.Font.PLAIN, 10));
			// Disabled so that user clicks cannot change the selection; only update sets it, from
			// team.active.
			teamButton.setEnabled(false);
			teamButton.setMinimumSize(new java.awt.Dimension(42, 18));
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	};
	return teamButton;
}
/**
 * Return the Team property value.
 * @return sim.Team
 */
private sim.Team getCurrentTeam() {
	// The single read point for the team field, shared by getTeam, setCurrentTeam and update.
	return team;
}
/**
 * Returns the displayed team.
 */
public Team getTeam() {
	return getCurrentTeam();
}
/**
 * Called whenever the part throws an exception; exceptions are ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}
/**
 * Initializes the layout and components.
 */
private void initialize() {
	try {
		setName("TeamDisplay");
		setFont(new java.awt.Font("dialog", java.awt.Font.PLAIN, 8));
		// Grid plan: column 0 holds the button, rows 0 to 2. Row 0, columns 1 to 10, holds the
		// load bar. Row 1 alternates digit labels in odd columns 1 to 9 with charge bars in even
		// columns 2 to 10.
		setLayout(new java.awt.GridBagLayout());
		// main reads this size back with getSize to size its frame.
		setSize(162, 25);

		java.awt.GridBagConstraints constraintsTeamButton = new java.awt.GridBagConstraints();
		constraintsTeamButton.gridx = 0; constraintsTeamButton.gridy = 0;
		// Spans three rows although only rows 0 and 1 hold components, so the button fills the
		// panel's full height.
		constraintsTeamButton.gridheight = 3;
		constraintsTeamButton.fill = java.awt.GridBagConstraints.VERTICAL;
		constraintsTeamButton.anchor = java.awt.GridBagConstraints.WEST;
		constraintsTeamButton.insets = new java.awt.Insets(4, 2, 1, 0);
		add(getTeamButton(), constraintsTeamButton);

		java.awt.GridBagConstraints constraintsLoadBar = new java.awt.GridBagConstraints();
		constraintsLoadBar.gridx = 1; constraintsLoadBar.gridy = 0;
		// Spanning columns 1 to 10 makes the load bar as wide as the whole row of labels and
		// charge bars beneath it.
		constraintsLoadBar.gridwidth = 10;
		constraintsLoadBar.fill = java.awt.GridBagConstraints.HORIZONTAL;
		// The load bar and the five charge bars carry weightx 1.0 and share the extra width. The
		// labels keep the default weight of 0 and stay at their natural width.
		constraintsLoadBar.weightx = 1.0;
		constraintsLoadBar.insets = new java.awt.Insets(4, 2, 1, 2);
		add(getLoadBar(), constraintsLoadBar);

		java.awt.GridBagConstraints constraintsArpaBar0 = new java.awt.GridBagConstraints();
		constraintsArpaBar0.gridx = 2; constraintsArpaBar0.gridy = 1;
		constraintsArpaBar0.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsArpaBar0.weightx = 1.0;
		constraintsArpaBar0.insets = new java.awt.Insets(1, 2, 1, 4);
		add(getArpaBar0(), constraintsArpaBar0);

		java.awt.GridBagConstraints constraintsArpaBar1 = new java.awt.GridBagConstraints();
		constraintsArpaBar1.gridx = 4; constraintsArpaBar1.gridy = 1;
		constraintsArpaBar1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsArpaBar1.weightx = 1.0;
		constraintsArpaBar1.insets = new java.awt.Insets(1, 2, 1, 4);
		add(getArpaBar1(), constraintsArpaBar1);

		java.awt.GridBagConstraints constraintsArpaBar2 = new java.awt.GridBagConstraints();
		constraintsArpaBar2.gridx = 6; constraintsArpaBar2.gridy = 1;
		constraintsArpaBar2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsArpaBar2.weightx = 1.0;
		constraintsArpaBar2.insets = new java.awt.Insets(1, 2, 1, 4);
		add(getArpaBar2(), constraintsArpaBar2);

		java.awt.GridBagConstraints constraintsArpaBar3 = new java.awt.GridBagConstraints();
		constraintsArpaBar3.gridx = 8; constraintsArpaBar3.gridy = 1;
		constraintsArpaBar3.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsArpaBar3.weightx = 1.0;
		constraintsArpaBar3.insets = new java.awt.Insets(1, 2, 1, 4);
		add(getArpaBar3(), constraintsArpaBar3);

		java.awt.GridBagConstraints constraintsArpaBar4 = new java.awt.GridBagConstraints();
		constraintsArpaBar4.gridx = 10; constraintsArpaBar4.gridy = 1;
		constraintsArpaBar4.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintsArpaBar4.weightx = 1.0;
		constraintsArpaBar4.insets = new java.awt.Insets(1, 2, 1, 4);
		add(getArpaBar4(), constraintsArpaBar4);

		java.awt.GridBagConstraints constraintsLabel1 = new java.awt.GridBagConstraints();
		constraintsLabel1.gridx = 1; constraintsLabel1.gridy = 1;
		constraintsLabel1.insets = new java.awt.Insets(2, 0, 0, 0);
		// Labels get no fill or weight, so each stays centred in its own narrow column.
		add(getLabel1(), constraintsLabel1);

		java.awt.GridBagConstraints constraintsLabel2 = new java.awt.GridBagConstraints();
		constraintsLabel2.gridx = 3; constraintsLabel2.gridy = 1;
		constraintsLabel2.insets = new java.awt.Insets(2, 0, 0, 0);
		add(getLabel2(), constraintsLabel2);

		java.awt.GridBagConstraints constraintsLabel3 = new java.awt.GridBagConstraints();
		constraintsLabel3.gridx = 5; constraintsLabel3.gridy = 1;
		constraintsLabel3.insets = new java.awt.Insets(2, 0, 0, 0);
		add(getLabel3(), constraintsLabel3);

		java.awt.GridBagConstraints constraintsLabel4 = new java.awt.GridBagConstraints();
		constraintsLabel4.gridx = 7; constraintsLabel4.gridy = 1;
		constraintsLabel4.insets = new java.awt.Insets(2, 0, 0, 0);
		add(getLabel4(), constraintsLabel4);

		java.awt.GridBagConstraints constraintsLabel5 = new java.awt.GridBagConstraints();
		constraintsLabel5.gridx = 9; constraintsLabel5.gridy = 1;
		constraintsLabel5.insets = new java.awt.Insets(2, 0, 0, 0);
		add(getLabel5(), constraintsLabel5);
	} catch (java.lang.Throwable e) {
		handleException(e);
	}
}
/**
 * Shows the panel in a frame of its own.
 */
public static void main(java.lang.String[] args) {
	// Opens the panel with no team set, so the bars stay empty and the button shows its initial
	// text.
	try {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		TeamDisplay aTeamDisplay;
		aTeamDisplay = new TeamDisplay();
		frame.setContentPane(aTeamDisplay);
		frame.setSize(aTeamDisplay.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// Closing the preview window ends the whole JVM.
				System.exit(0);
			};
		});
		frame.show();
		java.awt.Insets insets = frame.getInsets();
		// Insets are only known once the frame is shown. Adding them widens the frame so the
		// content area matches the panel's size; with insets of 4, 4, 30 and 4 a 162x25 panel
		// gives a 170x59 frame.
		frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * Set the Team property value.
 * @param newValue sim.Team
 */
private void setCurrentTeam(sim.Team newValue) {
	// Compares by identity: passing the same Team object again fires nothing, while a different
	// object always fires, even if it holds equal data.
	if (this.team != newValue) {
		try {
			// Read before the field is overwritten so that listeners receive both the previous and
			// the new team.
			sim.Team oldValue = getCurrentTeam();
			this.team = newValue;
			firePropertyChange("Team", oldValue, newValue);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	};
}
/**
 * Sets the displayed team.
 * @param team sim.Team
 */
public void setTeam(Team team) {
	setCurrentTeam(team);
}
/**
 * Refreshes the bars and button from the current team state.
 */
public void update() {
	// Read once so that every component below is filled from the same team.
	Team current = getCurrentTeam();
	if (current == null) {
		return;
	}
	// The maximum is set before the value, because JProgressBar clamps a value to its current
	// maximum. For example, a load of 300 set while the maximum was still 100 would be stored as
	// 100.
	getLoadBar().setMaximum(PhysBardo.maxload);
	getLoadBar().setValue(current.bardo.load);
	// The int cast truncates, so a charge of 37.9 shows as 37, on the bar's 0 to 100 range.
	getArpaBar0().setValue((int) current.arpa[0].charge);
	getArpaBar1().setValue((int) current.arpa[1].charge);
	getArpaBar2().setValue((int) current.arpa[2].charge);
	getArpaBar3().setValue((int) current.arpa[3].charge);
	getArpaBar4().setValue((int) current.arpa[4].charge);
	// The text changes from its initial value to the team's login on the first update.
	getTeamButton().setSelected(current.active);
	getTeamButton().setText(current.login);
}
}
