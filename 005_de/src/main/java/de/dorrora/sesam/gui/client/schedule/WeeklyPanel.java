/*
 * Builds a fixed-layout Swing panel for a weekly setting: a number spinner between two localized
 * labels on the left, and seven checkboxes on the right whose texts come from the Checkbox_Monday
 * to Checkbox_Sunday keys. The constructor runs initialize, which places the labels and adds every
 * control, and then customInit, which gives the spinner a bounded number model. Each control is
 * created lazily by its package-private getter, so initialize and any later caller get the same
 * instance.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class WeeklyPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel 			weeklyEveryLabel				= null;
	private JLabel 			weeklyWeekLabel					= null;
	private JCheckBox 		weeklyMoCB						= null;
	private JCheckBox 		weeklyDiCB						= null;
	private JCheckBox 		weeklyMiCB						= null;
	private JCheckBox 		weeklyDoCB						= null;
	private JCheckBox 		weeklyFrCB						= null;
	private JCheckBox 		weeklySaCB						= null;
	private JCheckBox 		weeklySoCB						= null;
	private JSpinner		weeklyAdjuster					= null;

	/**
	 * This is the default constructor
	 */
	public WeeklyPanel() {
		super();
		// initialize is where every control is added to the panel; customInit runs afterwards and
		// only swaps the spinner's model.
		initialize();
		customInit();

	}

	private void customInit() {
		// Arguments are value, minimum, maximum and step: the spinner starts at 1 and moves in
		// steps of 1 within 1 to 999, replacing the unbounded default model of a plain JSpinner.
		SpinnerNumberModel weeklyModel = new SpinnerNumberModel(1,1,999,1);
		getWeeklyAdjuster().setModel(weeklyModel);
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		weeklyWeekLabel = new JLabel();
		// Bounds are absolute pixels because the panel has no layout manager; this label spans x
		// 122 to 202, right of the spinner at 62 to 110 and left of the checkbox column at 230.
		weeklyWeekLabel.setBounds(new Rectangle(122, 12, 80, 25));
		weeklyWeekLabel.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		weeklyWeekLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Weeks_at"));
		weeklyEveryLabel = new JLabel();
		weeklyEveryLabel.setBounds(new Rectangle(26, 12, 35, 25));
		weeklyEveryLabel.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		weeklyEveryLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All"));
		this.setSize(455, 138);
		// With a null layout each child keeps exactly the bounds it was given; a child added
		// without setBounds would stay 0 by 0 pixels and not be seen.
		this.setLayout(null);
		this.add(weeklyEveryLabel, null);
		this.add(weeklyWeekLabel, null);
		this.add(getWeeklyMoCB(), null);
		this.add(getWeeklyDiCB(), null);
		this.add(getWeeklyMiCB(), null);
		this.add(getWeeklyDoCB(), null);
		this.add(getWeeklyFrCB(), null);
		this.add(getWeeklySaCB(), null);
		this.add(getWeeklySoCB(), null);
		this.add(getWeeklyAdjuster(), null);
	}

	/**
	 * This method initializes weeklyMoCB
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getWeeklyMoCB() {
		// Created on the first call only; later calls return the same checkbox, so the user's
		// selection is still there when other code reads it.
		if (weeklyMoCB == null) {
			weeklyMoCB = new JCheckBox();
			// The first column sits at x 230 with rows 22 pixels apart, at y 15, 37, 59, 81 and
			// 103, so the fifth box ends at 125, inside the 138 pixel panel height.
			weeklyMoCB.setBounds(new Rectangle(230, 15, 92, 22));
			weeklyMoCB.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
			weeklyMoCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Monday"));
		}
		return weeklyMoCB;
	}

	/**
	 * This method initializes weeklyDiCB
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getWeeklyDiCB() {
		if (weeklyDiCB == null) {
			weeklyDiCB = new JCheckBox();
			weeklyDiCB.setBounds(new Rectangle(230, 37, 92, 22));
			weeklyDiCB.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
			weeklyDiCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Tuesday"));
		}
		return weeklyDiCB;
	}

	/**
	 * This method initializes weeklyMiCB
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getWeeklyMiCB() {
		if (weeklyMiCB == null) {
			weeklyMiCB = new JCheckBox();
			weeklyMiCB.setBounds(new Rectangle(230, 59, 92, 22));
			weeklyMiCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Wednesday"));
			weeklyMiCB.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		}
		return weeklyMiCB;
	}

	/**
	 * This method initializes weeklyDoCB
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getWeeklyDoCB() {
		if (weeklyDoCB == null) {
			weeklyDoCB = new JCheckBox();
			weeklyDoCB.setBounds(new Rectangle(230, 81, 92, 22));
			weeklyDoCB.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
			weeklyDoCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Thursday"));
		}
		return weeklyDoCB;
	}

	/**
	 * This method initializes weeklyFrCB
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getWeeklyFrCB() {
		if (weeklyFrCB == null) {
			weeklyFrCB = new JCheckBox();
			weeklyFrCB.setBounds(new Rectangle(230, 103, 92, 22));
			weeklyFrCB.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
			weeklyFrCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Friday"));
		}
		return weeklyFrCB;
	}

	/**
	 * This method initializes weeklySaCB
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getWeeklySaCB() {
		if (weeklySaCB == null) {
			weeklySaCB = new JCheckBox();
			// The last two boxes start a second column at x 338, reusing the y values 15 and 37 of
			// the first two rows.
			weeklySaCB.setBounds(new Rectangle(338, 15, 92, 22));
			weeklySaCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Saturday"));
			weeklySaCB.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		}
		return weeklySaCB;
	}

	/**
	 * This method initializes weeklySoCB
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getWeeklySoCB() {
		if (weeklySoCB == null) {
			weeklySoCB = new JCheckBox();
			weeklySoCB.setBounds(new Rectangle(338, 37, 93, 22));
			weeklySoCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Sunday"));
			weeklySoCB.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		}
		return weeklySoCB;
	}

	/**
	 *
	 * This method initializes weeklyAdjuster
	 *
	 * @return javax.swing.JSpinner
	 */
	JSpinner getWeeklyAdjuster() {
		if (weeklyAdjuster == null) {
			// This starts with the JSpinner default model; customInit replaces it during
			// construction, so callers afterwards see the 1 to 999 model.
			weeklyAdjuster = new JSpinner();
			weeklyAdjuster.setBounds(new Rectangle(62, 12, 48, 25));
			weeklyAdjuster.setFont(new Font(SepFont.DEFAULT_NAME,0,SepFont.DEFAULT_SIZE));
		}
		return weeklyAdjuster;
	}



}  //  @jve:decl-index=0:visual-constraint="10,10"
