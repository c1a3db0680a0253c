/*
 * Panel with three absolutely positioned rows. Each row has a right-aligned caption, a numeric
 * spinner and a "days" label, for the lifetimes of Sesam logs, read-check logs and calendar sheet
 * entries. initialize() builds the labels and adds the spinners through their lazy getters.
 * customInit() then gives each spinner a number model running from 0 to 9999 in steps of 1. The
 * spinner getters are package-private so other classes in this package can read and set the
 * values.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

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

	public EndOfLifetimePanel() {
		// initialize() must come first, since customInit replaces the models of spinners that the
		// getters create there.
		initialize();
		customInit();
	}

	private void customInit() {
		// Arguments are the initial value 0, minimum 0, maximum 9999 and step 1; the arrow buttons
		// stop at those bounds.
		SpinnerNumberModel modelSesamLogs = new SpinnerNumberModel(0, 0, 9999, 1);
		getSpinnerSesamLogs().setModel(modelSesamLogs);
		SpinnerNumberModel modelReadCheckLogs = new SpinnerNumberModel(0, 0, 9999, 1);
		getSpinnerReadCheckLogs().setModel(modelReadCheckLogs);
		SpinnerNumberModel modelCalSheetEntries = new SpinnerNumberModel(0, 0, 9999, 1);
		getSpinnerCalSheetEntries().setModel(modelCalSheetEntries);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Columns: captions span x 24 to 184 right-aligned, spinners x 188 to 248, and "days"
		// labels x 252 to 282. Rows are 30 px apart.
		labelDays2 = new JLabel();
		labelDays2.setText(de.dorrora.sesam.gui.client.LocalStrings.getString("DefaultsDialog.Label_Days")); //$NON-NLS-1$
		labelDays2.setLocation(new Point(252, 111));
		labelDays2.setSize(new Dimension(30, 16));
		labelDays2.setPreferredSize(new Dimension(30, 16));
		labelDays2.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelDays1 = new JLabel();
		labelDays1.setText(de.dorrora.sesam.gui.client.LocalStrings.getString("DefaultsDialog.Label_Days")); //$NON-NLS-1$
		labelDays1.setLocation(new Point(252, 81));
		labelDays1.setSize(new Dimension(30, 16));
		labelDays1.setPreferredSize(new Dimension(30, 16));
		labelDays1.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelDays = new JLabel();
		labelDays.setText(de.dorrora.sesam.gui.client.LocalStrings.getString("DefaultsDialog.Label_Days")); //$NON-NLS-1$
		labelDays.setSize(new Dimension(30, 16));
		// The 16 px labels sit about 4 to 5 px below their 24 px spinners to line up the centers:
		// label 51+8=59 against spinner 46+12=58.
		labelDays.setLocation(new Point(252, 51));
		labelDays.setPreferredSize(new Dimension(30, 16));
		labelDays.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelCalSheetEntries = new JLabel();
		labelCalSheetEntries.setText(de.dorrora.sesam.gui.client.LocalStrings
				.getString("DefaultsDialog.Label_Calsheets")); //$NON-NLS-1$
		labelCalSheetEntries.setLocation(new Point(24, 111));
		labelCalSheetEntries.setSize(new Dimension(160, 16));
		labelCalSheetEntries.setPreferredSize(new Dimension(160, 16));
		labelCalSheetEntries.setHorizontalAlignment(SwingConstants.RIGHT);
		labelCalSheetEntries.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelReadCheckLogs = new JLabel();
		labelReadCheckLogs.setText(de.dorrora.sesam.gui.client.LocalStrings
				.getString("DefaultsDialog.Label_Readcheck_logs")); //$NON-NLS-1$
		labelReadCheckLogs.setLocation(new Point(24, 81));
		labelReadCheckLogs.setSize(new Dimension(160, 16));
		labelReadCheckLogs.setPreferredSize(new Dimension(160, 16));
		labelReadCheckLogs.setHorizontalAlignment(SwingConstants.RIGHT);
		labelReadCheckLogs.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelSesamLogs = new JLabel();
		labelSesamLogs.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelSesamLogs.setLocation(new Point(24, 50));
		labelSesamLogs.setSize(new Dimension(160, 16));
		labelSesamLogs.setPreferredSize(new Dimension(160, 16));
		labelSesamLogs.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSesamLogs.setText(de.dorrora.sesam.gui.client.LocalStrings.getString("DefaultsDialog.Label_Sesam_logs")); //$NON-NLS-1$
		// With the null layout set just below, every child needs the explicit size and location
		// given above. The preferred size matters only to an enclosing layout.
		this.setSize(387, 214);
		this.setLayout(null);
		this.setPreferredSize(new Dimension(387, 214));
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
	 * Created once and reused, so initialize() and customInit() both refer to the same spinner.
	 */
	JSpinner getSpinnerSesamLogs() {
		if (spinnerSesamLogs == null) {
			spinnerSesamLogs = new JSpinner();
			spinnerSesamLogs.setMinimumSize(new Dimension(60, 24));
			spinnerSesamLogs.setPreferredSize(new Dimension(60, 24));
			spinnerSesamLogs.setSize(new Dimension(60, 24));
			// Placed at y 46, 4 px above its caption's y 50, to center it on the 16 px caption.
			spinnerSesamLogs.setLocation(new Point(188, 46));
			spinnerSesamLogs.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return spinnerSesamLogs;
	}

	JSpinner getSpinnerReadCheckLogs() {
		if (spinnerReadCheckLogs == null) {
			spinnerReadCheckLogs = new JSpinner();
			spinnerReadCheckLogs.setMinimumSize(new Dimension(60, 24));
			spinnerReadCheckLogs.setPreferredSize(new Dimension(60, 24));
			spinnerReadCheckLogs.setSize(new Dimension(60, 24));
			spinnerReadCheckLogs.setLocation(new Point(188, 76));
			spinnerReadCheckLogs.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return spinnerReadCheckLogs;
	}

	JSpinner getSpinnerCalSheetEntries() {
		if (spinnerCalSheetEntries == null) {
			spinnerCalSheetEntries = new JSpinner();
			spinnerCalSheetEntries.setMinimumSize(new Dimension(60, 24));
			spinnerCalSheetEntries.setPreferredSize(new Dimension(60, 24));
			spinnerCalSheetEntries.setSize(new Dimension(60, 24));
			spinnerCalSheetEntries.setLocation(new Point(188, 106));
			spinnerCalSheetEntries.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return spinnerCalSheetEntries;
	}

}
