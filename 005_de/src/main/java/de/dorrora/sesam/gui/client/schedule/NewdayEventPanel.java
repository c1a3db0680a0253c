/*
 * Builds a fixed-layout panel with a titled group holding a priority label, a level spinner and a
 * checkbox, plus a bold blue message label that starts hidden. The constructor runs initialize to
 * lay out and add the components, then customInit to install the spinner's number model. Getters
 * create each control once and return that instance afterwards. A combo box model is also held
 * here and can be replaced through its setter, but no control in this class uses it.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class NewdayEventPanel extends JPanel {

	private static final long serialVersionUID = -3325200706790488191L;
	private JPanel newdayLevelPanel = null;
	private JSpinner newdayLevelAdjuster = null;
	private JCheckBox newdaySuppressCB = null;
	private JLabel newdayPrioLabel = null;
	private StringComboBoxModel newdayClientCBModel = null;
	/**
	 * Hidden at start; it is exposed through getBasicMessageLabel so other code can show it.
	 */
	private javax.swing.JLabel basicMessageLabel = null;

	/**
	 * This is the default constructor
	 */
	public NewdayEventPanel() {
		super();
		initialize();
		customInit();

	}

	private void customInit() {
        // Level starts at 1 and may range from 0 to 99; stepping past 99 or below 0 leaves the
        // value unchanged.
        SpinnerNumberModel newdayLevelModel = new SpinnerNumberModel(1, 0, 99, 1);
        getNewdayLevelAdjuster().setModel(newdayLevelModel);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.basicMessageLabel = new javax.swing.JLabel();
		// y 120 puts the message below the bordered group, which ends at y 84 (12 plus height 72).
		basicMessageLabel.setBounds(new java.awt.Rectangle(30,120,497,16));
		basicMessageLabel.setForeground(SepColor.blue);
		basicMessageLabel.setText(LocalStrings.getString("NewdayEventPanel.Label_newday_must_exist")); //$NON-NLS-1$ //$NON-NLS-1$
		basicMessageLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.BOLD,SepFont.DEFAULT_SIZE));
		basicMessageLabel.setVisible(false);
		this.setLayout(null);
		// Null layout, so every child needs explicit bounds; the size here is set with setSize and
		// no location is set.
		this.setSize(new java.awt.Dimension(557,282));
		this.add(getNewdayLevelPanel(), null);
		this.add(basicMessageLabel, null);

	}

	/**
	 * This method initializes newdayLevelPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getNewdayLevelPanel() {
		if (newdayLevelPanel == null) {
			// The priority label is built inside the group panel's getter, so it exists only once
			// that getter has run, which initialize guarantees.
			newdayPrioLabel = new JLabel();
			newdayPrioLabel.setBounds(new java.awt.Rectangle(8, 30, 95, 21));
			newdayPrioLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			newdayPrioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority")); //$NON-NLS-1$
			TitledBorder titledBorder = javax.swing.BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Sequence_control"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.BOLD, SepFont.DEFAULT_SIZE), java.awt.Color.black); //$NON-NLS-1$
			// This replaces the bold title font given to createTitledBorder just above, so the
			// title is shown in plain style at SIZE_10.
			titledBorder.setTitleFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_10));
			newdayLevelPanel = new JPanel();
			newdayLevelPanel.setLayout(null);
			newdayLevelPanel.setBounds(new java.awt.Rectangle(9, 12, 541, 72));
			newdayLevelPanel.setBorder(titledBorder);
			newdayLevelPanel.add(getNewdayLevelAdjuster(), null);
			newdayLevelPanel.add(getNewdaySuppressCB(), null);
			newdayLevelPanel.add(newdayPrioLabel, null);
		}
		return newdayLevelPanel;
	}

	/**
	 * This method initializes newdayLevelAdjuster
	 * 
	 * @return javax.swing.JSpinner
	 */
	JSpinner getNewdayLevelAdjuster() {
		if (newdayLevelAdjuster == null) {
			newdayLevelAdjuster = new javax.swing.JSpinner();
			newdayLevelAdjuster.setBounds(new java.awt.Rectangle(101, 27, 50, 25));
			newdayLevelAdjuster.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			// Made non-opaque so the group panel's background shows through behind the spinner.
			newdayLevelAdjuster.setOpaque(false);
		}
		return newdayLevelAdjuster;
	}

	/**
	 * This method initializes newdaySuppressCB
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getNewdaySuppressCB() {
		if (newdaySuppressCB == null) {
			newdaySuppressCB = new javax.swing.JCheckBox();
			newdaySuppressCB.setBounds(new java.awt.Rectangle(258, 27, 120, 30));
			newdaySuppressCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			newdaySuppressCB.setEnabled(true);
			newdaySuppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date")); //$NON-NLS-1$
		}
		return newdaySuppressCB;
	}

	/**
	 * This method initializes newdayClientCBModel
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	StringComboBoxModel getNewdayClientCBModel() {
		// Returns the model passed to setNewdayClientCBModel if there was one; otherwise,
		// including after a null was set, it creates a new model on the next call and keeps it.
		if (newdayClientCBModel == null) {
			newdayClientCBModel = new StringComboBoxModel();
		}
		return newdayClientCBModel;
	}

	public void setNewdayClientCBModel(StringComboBoxModel scbm) {
		this.newdayClientCBModel = scbm;
	}

	/**
	 * Returned as a Component, so callers can change its visibility but need a cast to reach label
	 * methods.
	 */
	public Component getBasicMessageLabel() {
		return this.basicMessageLabel;
	}
}
