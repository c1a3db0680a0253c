/*
 * Builds a 455 by 138 panel with a null layout whose only content is one fixed-position label
 * showing the text looked up under a schedule-dialog key.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class OncePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel onceJLabel = null;

	/**
	 * This is the default constructor
	 */
	public OncePanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		onceJLabel = new JLabel();
		onceJLabel.setBounds(new Rectangle(26, 12, 180, 24));
		onceJLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		onceJLabel.setText(LocalStrings.getString("ScheduleDialog.Label_No_further_parameters"));
		// The same 455 by 138 size that MonthlyPanel gives itself through setBounds.
		this.setSize(455, 138);
		this.setLayout(null);
		this.add(onceJLabel, null);
	}

}
