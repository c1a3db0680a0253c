package de.dorrora.test;

import de.dorrora.sesam.gui.client.TimeAdjuster;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Testing panel for Time Adjuster
 * 
 */
public class TestTimeAdjuster extends JPanel {

	private static final long serialVersionUID = 1L;
	private TimeAdjuster timeAdjuster = null;

	/**
	 * This is the default constructor
	 */
	public TestTimeAdjuster() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Fixed size for the test panel. A parent layout may still resize it.
		this.setSize(300, 200);
		this.setLayout(new FlowLayout());
		this.add(getTimeAdjuster(), null);
	}

	/**
	 * This method initializes timeAdjuster
	 * 
	 * @return de.dorrora.sesam.gui.client.TimeAdjuster
	 */
	private TimeAdjuster getTimeAdjuster() {
		// Created once. Later calls return the same instance.
		if (timeAdjuster == null) {
			timeAdjuster = new TimeAdjuster();
			// FlowLayout honours the preferred size, so the adjuster shows at 80x20.
			timeAdjuster.setPreferredSize(new Dimension(80, 20));
		}
		return timeAdjuster;
	}

}
