/*
 * Builds a panel that places three labelled whole-number spinners at fixed pixel positions, each
 * followed by a days label. The constructor first runs initialize, which creates the labels and
 * adds them with the spinners to a panel that has no layout manager. It then runs customInit,
 * which gives each spinner a number model limited to 0–999. Each spinner is created once by its
 * package-private getter and cached in a field, so every caller gets the same instance that the
 * panel displays.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Each row pairs a right-aligned caption, a spinner and a trailing days label; the three rows
 * differ only in their caption text and vertical position.
 */
public class EndOfLifetimePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JLabel labelSesamLogs = null;
	private JSpinner spinnerSesamLogs = null;
	private JLabel labelReadCheckLogs = null;
	private JSpinner spinnerReadCheckLogs = null;
	private JLabel labelCalSheetEntries = null;
	private JSpinner spinnerCalSheetEntries = null;
	private JLabel labelDays = null;
	private JLabel labelDays1 = null;
	private JLabel labelDays2 = null;

	/**
	 * The order of the two calls does not matter for identity: customInit reaches the spinners
	 * through the caching getters, so its models go on the very instances initialize already
	 * added.
	 */
	public EndOfLifetimePanel() {
		initialize();
		customInit();
	}

	private void customInit() {
		// Each model starts at 0 with minimum 0, maximum 999 and step 1, so the arrow buttons stop
		// at the bounds and a typed value outside 0–999 is not committed.
		SpinnerNumberModel modelSesamLogs = new SpinnerNumberModel(0, 0, 999, 1);
		getSpinnerSesamLogs().setModel(modelSesamLogs);

		SpinnerNumberModel modelReadCheckLogs = new SpinnerNumberModel(0, 0, 999, 1);
		getSpinnerReadCheckLogs().setModel(modelReadCheckLogs);

		SpinnerNumberModel modelCalSheetEntries = new SpinnerNumberModel(0, 0, 999, 1);
		getSpinnerCalSheetEntries().setModel(modelCalSheetEntries);
	}
	
	/**
	 * Columns are laid out by hand: captions at x=24, 160 wide, right-aligned and ending at x=184;
	 * spinners at x=188, 60 wide, ending at x=248; days labels at x=252. The rows are about 30 px
	 * apart. For example, the first spinner spans y 46–70 and its caption y 50–66, so both are
	 * centred on y=58.
	 */
	private void initialize() {
		labelDays2 = new JLabel();
		labelDays2.setText(LocalStrings.getString("DefaultsDialog.Label_Days"));
		labelDays2.setLocation(new Point(252,111));
		labelDays2.setSize(new Dimension(30,16));
		labelDays2.setPreferredSize(new Dimension(30,16));
		labelDays2.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelDays1 = new JLabel();
		labelDays1.setText(LocalStrings.getString("DefaultsDialog.Label_Days"));
		labelDays1.setLocation(new Point(252,81));
		labelDays1.setSize(new Dimension(30,16));
		labelDays1.setPreferredSize(new Dimension(30,16));
		labelDays1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelDays = new JLabel();
		labelDays.setText(LocalStrings.getString("DefaultsDialog.Label_Days"));
		labelDays.setSize(new Dimension(30,16));
		labelDays.setLocation(new Point(252,51));
		labelDays.setPreferredSize(new Dimension(30,16));
		labelDays.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelCalSheetEntries = new JLabel();
		labelCalSheetEntries.setText(LocalStrings.getString("DefaultsDialog.Label_Calsheets"));
		labelCalSheetEntries.setLocation(new Point(24,111));
		labelCalSheetEntries.setSize(new Dimension(160,16));
		labelCalSheetEntries.setPreferredSize(new Dimension(160,16));
		labelCalSheetEntries.setHorizontalAlignment(SwingConstants.RIGHT);
		labelCalSheetEntries.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelReadCheckLogs = new JLabel();
		labelReadCheckLogs.setText(LocalStrings.getString("DefaultsDialog.Label_Readcheck_logs"));
		labelReadCheckLogs.setLocation(new Point(24,81));
		labelReadCheckLogs.setSize(new Dimension(160,16));
		labelReadCheckLogs.setPreferredSize(new Dimension(160,16));
		labelReadCheckLogs.setHorizontalAlignment(SwingConstants.RIGHT);
		labelReadCheckLogs.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelSesamLogs = new JLabel();
		labelSesamLogs.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelSesamLogs.setLocation(new Point(24,50));
		labelSesamLogs.setSize(new Dimension(160,16));
		labelSesamLogs.setPreferredSize(new Dimension(160,16));
		labelSesamLogs.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSesamLogs.setText(LocalStrings.getString("DefaultsDialog.Label_Sesam_logs"));
		this.setSize(387,214);
		// With a null layout, only each child's setLocation and setSize decide placement. The
		// preferred size lets an enclosing layout reserve the full 387x214 area.
		this.setLayout(null);
		this.setPreferredSize(new Dimension(387,214));
		this.add(labelSesamLogs, null);
		this.add(getSpinnerSesamLogs(), null);
		this.add(labelReadCheckLogs, null);
		this.add(getSpinnerReadCheckLogs(), null);
		this.add(labelCalSheetEntries, null);
		this.add(getSpinnerCalSheetEntries(), null);
		this.add(labelDays, null);
		this.add(labelDays1, null);
		this.add(labelDays2, null);
	}

	/**
	 * The spinner is created lazily on the first call. Package-private access lets other classes
	 * in this package read or set its value on the displayed instance.
	 */
	JSpinner getSpinnerSesamLogs() {
		if (spinnerSesamLogs == null) {
			spinnerSesamLogs = new JSpinner();
			spinnerSesamLogs.setMinimumSize(new Dimension(60,24));
			spinnerSesamLogs.setPreferredSize(new Dimension(60,24));
			spinnerSesamLogs.setSize(new Dimension(60,24));
			spinnerSesamLogs.setLocation(new Point(188,46));
			spinnerSesamLogs.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return spinnerSesamLogs;
	}

	JSpinner getSpinnerReadCheckLogs() {
		if (spinnerReadCheckLogs == null) {
			spinnerReadCheckLogs = new JSpinner();
			spinnerReadCheckLogs.setMinimumSize(new Dimension(60,24));
			spinnerReadCheckLogs.setPreferredSize(new Dimension(60,24));
			spinnerReadCheckLogs.setSize(new Dimension(60,24));
			spinnerReadCheckLogs.setLocation(new Point(188,76));
			spinnerReadCheckLogs.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return spinnerReadCheckLogs;
	}

	JSpinner getSpinnerCalSheetEntries() {
		if (spinnerCalSheetEntries == null) {
			spinnerCalSheetEntries = new JSpinner();
			spinnerCalSheetEntries.setMinimumSize(new Dimension(60,24));
			spinnerCalSheetEntries.setPreferredSize(new Dimension(60,24));
			spinnerCalSheetEntries.setSize(new Dimension(60,24));
			spinnerCalSheetEntries.setLocation(new Point(188,106));
			spinnerCalSheetEntries.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return spinnerCalSheetEntries;
	}
}
