/*
 * Builds a fixed-layout Swing panel of controls for monthly scheduling: radio buttons sit beside
 * the first two rows, where one row has a day spinner and a month-interval spinner and the other
 * has two combo boxes, followed by a second month-interval row and an offset spinner. The
 * constructor runs initialize, which places the labels and adds every control obtained through its
 * lazy getter, and then customInit, which gives three spinners bounded number models. Each getter
 * creates its component on the first call and returns that same instance afterwards, so this panel
 * and any class in the package that calls the package-private getters share one set of controls.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class MonthlyPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until getErstenZweitenModel first runs; that single instance then becomes the model of
	 * the first combo box.
	 */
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
	 * Unlike the other labels, these two are package-private fields, so classes in this package
	 * can reach them directly without a getter.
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
		// The models are set after initialize, when the spinners already exist and have been
		// added; calling the getters here returns those same instances rather than new ones.
		customInit();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		dotLabel = new JLabel();
		// x 125 places the dot just right of the day spinner, which spans x 62 to 110 on the same
		// y 12 row.
		dotLabel.setBounds(new java.awt.Rectangle(125, 12, 4, 25));
		dotLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		dotLabel.setText(".");
		monthlyRelOffsetTageLabel = new JLabel();
		monthlyRelOffsetTageLabel.setBounds(new java.awt.Rectangle(350, 108, 50, 25));
		monthlyRelOffsetTageLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		// 0 equals SwingConstants.CENTER, and the font style 0 used throughout equals Font.PLAIN.
		monthlyRelOffsetTageLabel.setHorizontalTextPosition(0);
		monthlyRelOffsetTageLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Days"));
		monthlyRelOffsetLabel = new JLabel();
		monthlyRelOffsetLabel.setBounds(new java.awt.Rectangle(150, 108, 138, 25));
		monthlyRelOffsetLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		monthlyRelOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyRelOffsetLabel.setHorizontalTextPosition(0);
		// A mnemonic of 0 means no key is underlined or bound for this label.
		monthlyRelOffsetLabel.setDisplayedMnemonic(0);
		monthlyRelOffsetLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Offset_optional"));
		monthlyTagMonateLabel = new JLabel();
		monthlyTagMonateLabel.setBounds(new java.awt.Rectangle(350, 12, 56, 25));
		monthlyTagMonateLabel.setHorizontalTextPosition(0);
		monthlyTagMonateLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		monthlyTagMonateLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Months"));
		monthlyTagAlleLabel = new JLabel();
		monthlyTagAlleLabel.setBounds(new java.awt.Rectangle(258, 12, 30, 25));
		monthlyTagAlleLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		monthlyTagAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyTagAlleLabel.setHorizontalTextPosition(0);
		monthlyTagAlleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All"));
		monthlyAmAlleLabel = new JLabel();
		monthlyAmAlleLabel.setBounds(new java.awt.Rectangle(258, 76, 30, 25));
		monthlyAmAlleLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		monthlyAmAlleLabel.setHorizontalTextPosition(0);
		monthlyAmAlleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		monthlyAmAlleLabel.setText(LocalStrings.getString("ScheduleDialog.Label_All"));
		monthlyAmMonateLabel = new JLabel();
		monthlyAmMonateLabel.setBounds(new java.awt.Rectangle(350, 76, 56, 25));
		monthlyAmMonateLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		monthlyAmMonateLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Months"));
		// With no layout manager, each child's setBounds alone decides its position and size; a
		// layout manager would override those bounds.
		this.setLayout(null);
		this.setBounds(new java.awt.Rectangle(82, 2, 455, 138));
		// Each getter both creates the control on first use and returns it, so every control is
		// added exactly once here.
		this.add(getMonthlyAmErstenZweitenCB(), null);
		this.add(monthlyAmMonateLabel, null);
		this.add(getMonthlyAmMonateAdjuster(), null);
		this.add(getMonthlyAmWochentagCB(), null);
		this.add(monthlyAmAlleLabel, null);
		this.add(monthlyTagAlleLabel, null);
		this.add(getMonthlyTagAdjuster(), null);
		this.add(monthlyTagMonateLabel, null);
		this.add(getMonthlyMonateAdjuster(), null);
		this.add(getMonthlyGroupPanel(), null);
		this.add(monthlyRelOffsetLabel, null);
		this.add(monthlyRelOffsetTageLabel, null);
		this.add(getMonthlyRelOffsetAdjuster(), null);
		this.add(dotLabel, null);

	}

	private void customInit() {

		// Day of month runs from 1 to 31, starting at 1; at 31 the up arrow has no next value and
		// the spinner stays at 31.
		SpinnerNumberModel monthlyTagModel = new SpinnerNumberModel(1, 1, 31, 1);
		getMonthlyTagAdjuster().setModel(monthlyTagModel);

		// Month interval from 1 to 999 in steps of 1, starting at 1.
		SpinnerNumberModel monthlyMonateModel = new SpinnerNumberModel(1, 1, 999, 1);
		getMonthlyMonateAdjuster().setModel(monthlyMonateModel);

		// Same 1 to 999 range for the month interval on the combo-box rows, kept in a separate
		// model so the two spinners change independently.
		SpinnerNumberModel monthlyAmMonateModel = new SpinnerNumberModel(1, 1, 999, 1);
		getMonthlyAmMonateAdjuster().setModel(monthlyAmMonateModel);

	}

	/**
	 * This method initializes erstenZweitenModel
	 * 
	 * @return ErstenZweitenModel
	 */
	private ErstenZweitenModel getErstenZweitenModel() {
		// Lazily created, so both this panel and its combo box always use the one instance.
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
			monthlyAmErstenZweitenCB = new javax.swing.JComboBox();
			monthlyAmErstenZweitenCB.setBounds(new java.awt.Rectangle(62, 44, 127, 25));
			// With more than five entries the open list scrolls instead of growing.
			monthlyAmErstenZweitenCB.setMaximumRowCount(5);
			monthlyAmErstenZweitenCB.setModel(getErstenZweitenModel());
			// Index 0 must exist, so the model needs at least one entry; for an empty model
			// JComboBox.setSelectedIndex(0) throws IllegalArgumentException.
			monthlyAmErstenZweitenCB.setSelectedIndex(0);
			monthlyAmErstenZweitenCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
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
			monthlyAmMonateAdjuster = new javax.swing.JSpinner();
			monthlyAmMonateAdjuster.setBounds(new java.awt.Rectangle(294, 76, 48, 25));
			monthlyAmMonateAdjuster.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		}
		return monthlyAmMonateAdjuster;
	}

	/**
	 * This method initializes wochenTagModel
	 * 
	 * @return WochenTagModel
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
			monthlyAmWochentagCB = new javax.swing.JComboBox();
			monthlyAmWochentagCB.setBounds(new java.awt.Rectangle(204, 44, 138, 25));
			monthlyAmWochentagCB.setMaximumRowCount(5);
			monthlyAmWochentagCB.setModel(getWochenTagModel());
			monthlyAmWochentagCB.setSelectedIndex(0);
			monthlyAmWochentagCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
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
			monthlyTagAdjuster = new javax.swing.JSpinner();
			monthlyTagAdjuster.setBounds(new java.awt.Rectangle(62, 12, 48, 25));
			monthlyTagAdjuster.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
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
			monthlyMonateAdjuster = new javax.swing.JSpinner();
			monthlyMonateAdjuster.setBounds(new java.awt.Rectangle(294, 12, 48, 25));
			monthlyMonateAdjuster.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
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
			monthlyGroupPanel = new com.symantec.itools.javax.swing.JButtonGroupPanel();
			monthlyGroupPanel.setLayout(null);
			// The group panel starts at y 4 and the radio buttons sit at y 8 and 40 inside it, so
			// they appear at y 12 and 44, level with the day-spinner row and the combo-box row.
			monthlyGroupPanel.setBounds(new java.awt.Rectangle(4, 4, 56, 72));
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
			monthlyTagRB = new javax.swing.JRadioButton();
			monthlyTagRB.setBounds(new java.awt.Rectangle(9, 8, 46, 25));
			monthlyTagRB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			monthlyTagRB.setFocusPainted(false);
			// Only this radio button starts selected; the second one is left unselected.
			monthlyTagRB.setSelected(true);
			monthlyTagRB.setText(LocalStrings.getString("ScheduleDialog.Radio_At"));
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
			monthlyMonatRB = new javax.swing.JRadioButton();
			monthlyMonatRB.setBounds(new java.awt.Rectangle(9, 40, 46, 25));
			// Both radio buttons get the same text from the same key; they are told apart only by
			// the row they sit beside.
			monthlyMonatRB.setText(LocalStrings.getString("ScheduleDialog.Radio_At"));
			monthlyMonatRB.setFocusPainted(false);
			monthlyMonatRB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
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
			monthlyRelOffsetAdjuster = new javax.swing.JSpinner();
			// customInit sets no model for this spinner, so it keeps JSpinner's default unbounded
			// number model, starting at 0 with step 1.
			monthlyRelOffsetAdjuster.setBounds(new java.awt.Rectangle(294, 108, 48, 25));
			monthlyRelOffsetAdjuster.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		}
		return monthlyRelOffsetAdjuster;
	}

}
