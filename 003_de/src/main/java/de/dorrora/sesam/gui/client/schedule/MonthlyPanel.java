/*
 * Lays out, at fixed pixel positions, the controls for a monthly schedule. Two radio buttons, one
 * per row, head a row with a day-of-month spinner and a month-interval spinner, and a row with two
 * combo boxes plus its own month-interval spinner. A third row holds an offset spinner with a days
 * label. Each input is created by its getter on first call and cached, so every caller gets the
 * same instance. The constructor runs initialize, which builds the labels and adds everything to
 * the panel, then customInit, which gives three spinners their ranges. Same-package code reads the
 * choices through the package-private getters.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class MonthlyPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private ErstenZweitenModel erstenZweitenModel = null;
	private JComboBox monthlyAmErstenZweitenCB = null;
	private JLabel monthlyAmMonateLabel = null;
	private JSpinner monthlyAmMonateAdjuster = null;
	private WochenTagModel wochenTagModel = null;
	private JComboBox monthlyAmWochentagCB = null;
	private JLabel monthlyAmAlleLabel = null;
	private JLabel monthlyTagAlleLabel = null;
	private JSpinner monthlyTagAdjuster = null;
	private JLabel monthlyTagMonateLabel = null;
	private JSpinner monthlyMonateAdjuster = null;
	private JButtonGroupPanel monthlyGroupPanel = null;
	private JRadioButton monthlyTagRB = null;
	private JRadioButton monthlyMonatRB = null;
	/**
	 * These two offset labels are package-private, so same-package code can reach them directly;
	 * every other label field is private.
	 */
	JLabel monthlyRelOffsetLabel = null;
	JLabel monthlyRelOffsetTageLabel = null;
	private JSpinner monthlyRelOffsetAdjuster = null;
	private JLabel dotLabel = null;
	/**
	 * This is the default constructor
	 */
	public MonthlyPanel() {
		super();
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Labels are built here instead of in getters, so their fields are non-null only after
		// initialize has run. dotLabel sits at x 125, just right of the day spinner, which spans x
		// 62 to 110.
		dotLabel = new JLabel();
		dotLabel.setBounds(new Rectangle(125, 12, 4, 25));
		dotLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		dotLabel.setText("."); //$NON-NLS-1$
		monthlyRelOffsetTageLabel = new JLabel();
		monthlyRelOffsetTageLabel.setBounds(new Rectangle(350, 108, 50, 25));
		monthlyRelOffsetTageLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		monthlyRelOffsetTageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyRelOffsetTageLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Days")); //$NON-NLS-1$
		monthlyRelOffsetLabel = new JLabel();
		monthlyRelOffsetLabel.setBounds(new Rectangle(150, 108, 138, 25));
		monthlyRelOffsetLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		monthlyRelOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyRelOffsetLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyRelOffsetLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
		monthlyRelOffsetLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Offset_optional")); //$NON-NLS-1$
		monthlyTagMonateLabel = new JLabel();
		monthlyTagMonateLabel.setBounds(new Rectangle(350, 12, 56, 25));
		monthlyTagMonateLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyTagMonateLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		monthlyTagMonateLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Months")); //$NON-NLS-1$
		monthlyTagAlleLabel = new JLabel();
		monthlyTagAlleLabel.setBounds(new Rectangle(258, 12, 30, 25));
		monthlyTagAlleLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		monthlyTagAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyTagAlleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyTagAlleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All")); //$NON-NLS-1$
		monthlyAmAlleLabel = new JLabel();
		monthlyAmAlleLabel.setBounds(new Rectangle(258, 76, 30, 25));
		monthlyAmAlleLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		monthlyAmAlleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		monthlyAmAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyAmAlleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All")); //$NON-NLS-1$
		monthlyAmMonateLabel = new JLabel();
		monthlyAmMonateLabel.setBounds(new Rectangle(350, 76, 56, 25));
		monthlyAmMonateLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		monthlyAmMonateLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Months")); //$NON-NLS-1$
		// No layout manager, so every bounds value is an absolute pixel position. The panel itself
		// sits at x 82, y 2 in its parent with size 455 by 138.
		this.setLayout(null);
		this.setBounds(new Rectangle(82, 2, 455, 138));
		this.add(getMonthlyAmErstenZweitenCB(), null);
		this.add(monthlyAmMonateLabel, null);
		this.add(getMonthlyAmMonateAdjuster(), null);
		this.add(getMonthlyAmWochentagCB(), null);
		this.add(monthlyAmAlleLabel, null);
		this.add(monthlyTagAlleLabel, null);
		this.add(getMonthlyTagAdjuster(), null);
		this.add(monthlyTagMonateLabel, null);
		this.add(getMonthlyMonateAdjuster(), null);
		// The group panel at (4, 4) places monthlyTagRB at y 12 and monthlyMonatRB at y 44 in this
		// panel's coordinates. These match the spinner row and the combo-box row.
		this.add(getMonthlyGroupPanel(), null);
		this.add(monthlyRelOffsetLabel, null);
		this.add(monthlyRelOffsetTageLabel, null);
		this.add(getMonthlyRelOffsetAdjuster(), null);
		this.add(dotLabel, null);
	}

	private void customInit() {
		// Day of month runs 1 to 31 and starts at 1. Nothing here checks the day against a month's
		// length, so 31 can be chosen for any month.
		SpinnerNumberModel monthlyTagModel = new SpinnerNumberModel(1,1,31,1);
		getMonthlyTagAdjuster().setModel(monthlyTagModel);
		
		// The two month-interval spinners get separate model instances with the same range, 1 to
		// 999 starting at 1, so stepping one does not move the other.
		SpinnerNumberModel monthlyMonateModel = new SpinnerNumberModel(1,1,999,1);
		getMonthlyMonateAdjuster().setModel(monthlyMonateModel);

		SpinnerNumberModel monthlyAmMonateModel = new SpinnerNumberModel(1,1,999,1);
		getMonthlyAmMonateAdjuster().setModel(monthlyAmMonateModel);
	}

	/**
	 * Created on the first call and returned on later ones. Only getMonthlyAmErstenZweitenCB uses
	 * it.
	 */
	private ErstenZweitenModel getErstenZweitenModel() {
		if (erstenZweitenModel == null) {
			erstenZweitenModel = new ErstenZweitenModel();
		}
		return erstenZweitenModel;
	}

	/**
	 * This method initializes monthlyAmErstenZweitenCB	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	JComboBox getMonthlyAmErstenZweitenCB() {
		if (monthlyAmErstenZweitenCB == null) {
			monthlyAmErstenZweitenCB = new JComboBox();
			monthlyAmErstenZweitenCB.setBounds(new Rectangle(62, 44, 127, 25));
			// The popup lists at most five rows before it scrolls.
			monthlyAmErstenZweitenCB.setMaximumRowCount(5);
			monthlyAmErstenZweitenCB.setModel(getErstenZweitenModel());
			// Selecting index 0 needs the model to hold at least one entry. JComboBox throws
			// IllegalArgumentException for an index past the end of its model.
			monthlyAmErstenZweitenCB.setSelectedIndex(0);
			monthlyAmErstenZweitenCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return monthlyAmErstenZweitenCB;
	}

	/**
	 * This method initializes monthlyAmMonateAdjuster	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	JSpinner getMonthlyAmMonateAdjuster() {
		if (monthlyAmMonateAdjuster == null) {
			monthlyAmMonateAdjuster = new JSpinner();
			monthlyAmMonateAdjuster.setBounds(new Rectangle(294, 76, 48, 25));
			monthlyAmMonateAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return monthlyAmMonateAdjuster;
	}

	/**
	 * Same lazy pattern as getErstenZweitenModel. The weekday combo box is its only user.
	 */
	private WochenTagModel getWochenTagModel() {
		if (wochenTagModel == null) {
			wochenTagModel = new WochenTagModel();
		}
		return wochenTagModel;
	}

	/**
	 * This method initializes monthlyAmWochentagCB	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	JComboBox getMonthlyAmWochentagCB() {
		if (monthlyAmWochentagCB == null) {
			monthlyAmWochentagCB = new JComboBox();
			monthlyAmWochentagCB.setBounds(new Rectangle(204, 44, 138, 25));
			monthlyAmWochentagCB.setMaximumRowCount(5);
			monthlyAmWochentagCB.setModel(getWochenTagModel());
			// As with the other combo box, index 0 requires a model with at least one entry.
			monthlyAmWochentagCB.setSelectedIndex(0);
			monthlyAmWochentagCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return monthlyAmWochentagCB;
	}

	/**
	 * This method initializes monthlyTagAdjuster	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	JSpinner getMonthlyTagAdjuster() {
		if (monthlyTagAdjuster == null) {
			monthlyTagAdjuster = new JSpinner();
			monthlyTagAdjuster.setBounds(new Rectangle(62, 12, 48, 25));
			monthlyTagAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return monthlyTagAdjuster;
	}

	/**
	 * This method initializes monthlyMonateAdjuster	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	JSpinner getMonthlyMonateAdjuster() {
		if (monthlyMonateAdjuster == null) {
			monthlyMonateAdjuster = new JSpinner();
			monthlyMonateAdjuster.setBounds(new Rectangle(294, 12, 48, 25));
			monthlyMonateAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return monthlyMonateAdjuster;
	}

	/**
	 * This method initializes monthlyGroupPanel	
	 * 	
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel	
	 */
	private JButtonGroupPanel getMonthlyGroupPanel() {
		if (monthlyGroupPanel == null) {
			monthlyGroupPanel = new JButtonGroupPanel();
			// Null layout here too, so the radio buttons' bounds are relative to this 56 by 72
			// group panel.
			monthlyGroupPanel.setLayout(null);
			monthlyGroupPanel.setBounds(new Rectangle(4, 4, 56, 72));
			monthlyGroupPanel.add(getMonthlyTagRB(), null);
			monthlyGroupPanel.add(getMonthlyMonatRB(), null);
		}
		return monthlyGroupPanel;
	}

	/**
	 * This method initializes monthlyTagRB	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	JRadioButton getMonthlyTagRB() {
		if (monthlyTagRB == null) {
			monthlyTagRB = new JRadioButton();
			monthlyTagRB.setBounds(new Rectangle(9, 8, 46, 25));
			monthlyTagRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			monthlyTagRB.setFocusPainted(false);
			// Only this button starts selected, so a new panel opens with the day-of-month row
			// chosen.
			monthlyTagRB.setSelected(true);
			monthlyTagRB.setText(LocalStrings.getString("ScheduleDialog.Radio_At")); //$NON-NLS-1$
		}
		return monthlyTagRB;
	}

	/**
	 * This method initializes monthlyMonatRB	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	JRadioButton getMonthlyMonatRB() {
		if (monthlyMonatRB == null) {
			monthlyMonatRB = new JRadioButton();
			monthlyMonatRB.setBounds(new Rectangle(9, 40, 46, 25));
			// Uses the same localized text as monthlyTagRB. The two buttons differ only by their
			// row position.
			monthlyMonatRB.setText(LocalStrings.getString("ScheduleDialog.Radio_At")); //$NON-NLS-1$
			monthlyMonatRB.setFocusPainted(false);
			monthlyMonatRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return monthlyMonatRB;
	}

	/**
	 * This method initializes monthlyRelOffsetAdjuster	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	JSpinner getMonthlyRelOffsetAdjuster() {
		if (monthlyRelOffsetAdjuster == null) {
			monthlyRelOffsetAdjuster = new JSpinner();
			// customInit gives this spinner no model, so it keeps JSpinner's default number model:
			// integers starting at 0 with no lower or upper bound, so negative offsets are
			// accepted.
			monthlyRelOffsetAdjuster.setBounds(new Rectangle(294, 108, 48, 25));
			monthlyRelOffsetAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return monthlyRelOffsetAdjuster;
	}

}
