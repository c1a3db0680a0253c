/*
 * Lays out four retention settings, each a right-aligned label, a day-count spinner and a days
 * unit label, at absolute positions on a null-layout panel. The constructor runs initialize, which
 * builds and adds every component. It then runs customInit, which gives each spinner a number
 * model from 0 to 9999 in steps of 1. The spinners are created lazily by package-private getters,
 * so code in the same package can reach them, and each call returns the instance already added to
 * the panel.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.LocalStrings;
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
	private JLabel labelEOL = null;
	private JSpinner spinnerEOL = null;
	/**
	 * Unit labels by row: labelDays beside the Sesam log spinner, labelDays1 beside read-check
	 * logs, labelDays2 beside calendar sheet entries and labelDays3 beside end of life.
	 */
	private JLabel labelDays = null;
	private JLabel labelDays1 = null;
	private JLabel labelDays2 = null;
	private JLabel labelDays3 = null;

	/**
	 * This is the default constructor
	 */
	public EndOfLifetimePanel() {
		super();
		initialize();
		// customInit works on spinners that initialize has already created and added. The lazy
		// getters return those same instances, so the new models reach the visible spinners.
		customInit();
	}

	/**
	 * Sets the number models (0 to 9999 days) of the spinners.
	 */
	private void customInit() {
		// Each spinner gets its own model, because spinners sharing one model would all show the
		// same value. Each starts at 0, and the arrows stop at 0 and 9999.
		SpinnerNumberModel modelSesamLogs = new SpinnerNumberModel(0, 0, 9999, 1);
		getSpinnerSesamLogs().setModel(modelSesamLogs);
		SpinnerNumberModel modelReadCheckLogs = new SpinnerNumberModel(0, 0, 9999, 1);
		getSpinnerReadCheckLogs().setModel(modelReadCheckLogs);
		SpinnerNumberModel modelCalSheetEntries = new SpinnerNumberModel(0, 0, 9999, 1);
		getSpinnerCalSheetEntries().setModel(modelCalSheetEntries);
		SpinnerNumberModel modelEol = new SpinnerNumberModel(0, 0, 9999, 1);
		getSpinnerEOL().setModel(modelEol);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The setBounds call at the end replaces the earlier setSize and setLocation, so this
		// label ends up at x 329, y 138, in line with the end-of-life spinner.
		labelDays3 = new JLabel();
		labelDays3.setText(LocalStrings.getString("DefaultsDialog.Label_Days"));
		labelDays3.setSize(new Dimension(30, 16));
		labelDays3.setPreferredSize(new Dimension(30, 16));
		labelDays3.setLocation(new Point(252, 111));
		labelDays3.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelDays3.setBounds(329, 138, 30, 16);
		labelDays2 = new JLabel();
		labelDays2.setText(LocalStrings.getString("DefaultsDialog.Label_Days"));
		// Placed at x 329, y 111, beside the calendar sheet spinner at y 107.
		labelDays2.setLocation(new Point(329, 111));
		labelDays2.setSize(new Dimension(30, 16));
		labelDays2.setPreferredSize(new Dimension(30, 16));
		labelDays2.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelDays1 = new JLabel();
		labelDays1.setText(LocalStrings.getString("DefaultsDialog.Label_Days"));
		labelDays1.setLocation(new Point(329, 81));
		labelDays1.setSize(new Dimension(30, 16));
		labelDays1.setPreferredSize(new Dimension(30, 16));
		labelDays1.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelDays = new JLabel();
		labelDays.setText(LocalStrings.getString("DefaultsDialog.Label_Days"));
		labelDays.setSize(new Dimension(30, 16));
		labelDays.setLocation(new Point(329, 50));
		labelDays.setPreferredSize(new Dimension(30, 16));
		labelDays.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelEOL = new JLabel();
		// The setBounds call below replaces the location (24, 111) and width 160 set first. The
		// label ends at x 0, width 248, like the other row labels.
		labelEOL.setText(LocalStrings.getString("DefaultsDialog.Label_Eol"));
		labelEOL.setSize(new Dimension(160, 16));
		labelEOL.setPreferredSize(new Dimension(160, 16));
		labelEOL.setLocation(new Point(24, 111));
		labelEOL.setHorizontalAlignment(SwingConstants.RIGHT);
		labelEOL.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelEOL.setBounds(0, 138, 248, 16);
		labelCalSheetEntries = new JLabel();
		labelCalSheetEntries.setText(LocalStrings.getString("DefaultsDialog.Label_Calsheets"));
		labelCalSheetEntries.setLocation(new Point(0, 111));
		labelCalSheetEntries.setSize(new Dimension(248, 16));
		// With a null layout only size and location take effect, so preferred sizes such as 160
		// here do not change placement.
		labelCalSheetEntries.setPreferredSize(new Dimension(160, 16));
		labelCalSheetEntries.setHorizontalAlignment(SwingConstants.RIGHT);
		labelCalSheetEntries.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelReadCheckLogs = new JLabel();
		labelReadCheckLogs.setText(LocalStrings.getString("DefaultsDialog.Label_Readcheck_logs"));
		labelReadCheckLogs.setLocation(new Point(0, 81));
		labelReadCheckLogs.setSize(new Dimension(248, 16));
		labelReadCheckLogs.setPreferredSize(new Dimension(160, 16));
		labelReadCheckLogs.setHorizontalAlignment(SwingConstants.RIGHT);
		labelReadCheckLogs.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelSesamLogs = new JLabel();
		labelSesamLogs.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelSesamLogs.setLocation(new Point(0, 50));
		labelSesamLogs.setSize(new Dimension(248, 16));
		labelSesamLogs.setPreferredSize(new Dimension(160, 16));
		labelSesamLogs.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSesamLogs.setText(LocalStrings.getString("DefaultsDialog.Label_Sesam_logs"));
		
		// The null layout keeps every child at the bounds given above. The preferred size of 387
		// by 214 lets an enclosing layout reserve room for those fixed positions.
		this.setSize(387, 214);
		this.setLayout(null);
		this.setPreferredSize(new Dimension(387, 214));
		this.add(labelSesamLogs, null);
		this.add(getSpinnerSesamLogs(), null);
		this.add(labelReadCheckLogs, null);
		this.add(getSpinnerReadCheckLogs(), null);
		this.add(labelCalSheetEntries, null);
		this.add(getSpinnerCalSheetEntries(), null);
		this.add(labelEOL);
		this.add(getSpinnerEOL());
		this.add(labelDays, null);
		this.add(labelDays1, null);
		this.add(labelDays2, null);
		this.add(labelDays3);
	}

	/**
	 * This method initializes spinnerSesamLogs
	 * 
	 * @return javax.swing.JSpinner
	 */
	JSpinner getSpinnerSesamLogs() {
		if (spinnerSesamLogs == null) {
			spinnerSesamLogs = new JSpinner();
			spinnerSesamLogs.setMinimumSize(new Dimension(60, 24));
			spinnerSesamLogs.setPreferredSize(new Dimension(60, 24));
			spinnerSesamLogs.setSize(new Dimension(60, 24));
			spinnerSesamLogs.setLocation(new Point(265, 46));
			spinnerSesamLogs.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return spinnerSesamLogs;
	}

	/**
	 * This method initializes spinnerReadCheckLogs
	 * 
	 * @return javax.swing.JSpinner
	 */
	JSpinner getSpinnerReadCheckLogs() {
		if (spinnerReadCheckLogs == null) {
			spinnerReadCheckLogs = new JSpinner();
			spinnerReadCheckLogs.setMinimumSize(new Dimension(60, 24));
			spinnerReadCheckLogs.setPreferredSize(new Dimension(60, 24));
			spinnerReadCheckLogs.setSize(new Dimension(60, 24));
			// Second row at y 77, with its label at 81, using the same 4-pixel offset for
			// centring.
			spinnerReadCheckLogs.setLocation(new Point(265, 77));
			spinnerReadCheckLogs.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return spinnerReadCheckLogs;
	}

	/**
	 * This method initializes spinnerCalSheetEntries
	 * 
	 * @return javax.swing.JSpinner
	 */
	JSpinner getSpinnerCalSheetEntries() {
		if (spinnerCalSheetEntries == null) {
			spinnerCalSheetEntries = new JSpinner();
			spinnerCalSheetEntries.setMinimumSize(new Dimension(60, 24));
			spinnerCalSheetEntries.setPreferredSize(new Dimension(60, 24));
			spinnerCalSheetEntries.setSize(new Dimension(60, 24));
			// Third row at y 107, with its label at 111.
			spinnerCalSheetEntries.setLocation(new Point(265, 107));
			spinnerCalSheetEntries.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return spinnerCalSheetEntries;
	}

	/**
	 * This method initializes spinnerEOL
	 * 
	 * @return javax.swing.JSpinner
	 */
	JSpinner getSpinnerEOL() {
		if (spinnerEOL == null) {
			spinnerEOL = new JSpinner();
			spinnerEOL.setSize(new Dimension(60, 24));
			spinnerEOL.setPreferredSize(new Dimension(60, 24));
			spinnerEOL.setMinimumSize(new Dimension(60, 24));
			spinnerEOL.setLocation(new Point(188, 106));
			spinnerEOL.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Replaces the location (188, 106) set above. The spinner ends at x 265 like the
			// others, at y 134, so 134 + 12 = 146 = 138 + 8 centres it on labelEOL.
			spinnerEOL.setBounds(265, 134, 60, 24);
		}
		return spinnerEOL;
	}

}
