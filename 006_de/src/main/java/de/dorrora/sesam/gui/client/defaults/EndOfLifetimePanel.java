/*
 * Shows a defaults form with four day counts, each with a label, a number spinner and a days
 * suffix, placed under one section header. Construction runs initialize, which lays out the grid
 * and creates the spinners through lazy package-private getters. It then runs customInit, which
 * replaces each spinner's model with a bounded integer model. Other classes in the same package
 * read and write the values through those getters. This class itself loads and saves nothing.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class EndOfLifetimePanel extends JPanel {

	private static final long serialVersionUID = -4726744189846192139L;
	private JLabel labelDays1;
	private JLabel labelDays2;
	private JLabel labelDays3;
	private JLabel labelDays;
	private JSpinner spinnerCalSheetEntries;
	private JSpinner spinnerEOL;
	private JSpinner spinnerReadCheckLogs;
	private JSpinner spinnerSesamLogs;
	private SepLabel labelCalSheetEntries;
	private SepLabel labelEOL;
	private SepLabel labelReadCheckLogs;
	private SepLabel labelSesamLogs;
	private SectionHeaderLabel lblEndofLifetime;

	/**
	 * Create the panel.
	 */
	public EndOfLifetimePanel() {
		// The order matters. initialize must run first so that the models set by customInit are
		// the last ones assigned and are not replaced. The getters create the spinners on first
		// use regardless of which method calls them.
		initialize();
		customInit();
	}

	/**
	 * Sets the day range models of the spinners.
	 */
	private void customInit() {
		// The arguments are the initial value 0, the minimum 0, the maximum 9999 and the step 1.
		// As an example, stepping down from 0 or up from 9999 leaves the value unchanged, because
		// the model returns no next value beyond its bounds.
		SpinnerNumberModel modelSesamLogs = new SpinnerNumberModel(0, 0, 9999,
				1);
		getSpinnerSesamLogs().setModel(modelSesamLogs);

		SpinnerNumberModel modelReadCheckLogs = new SpinnerNumberModel(0, 0,
				9999, 1);
		getSpinnerReadCheckLogs().setModel(modelReadCheckLogs);

		SpinnerNumberModel modelCalSheetEntries = new SpinnerNumberModel(0, 0,
				9999, 1);
		getSpinnerCalSheetEntries().setModel(modelCalSheetEntries);

		// Each spinner gets its own model instance rather than one shared model. Sharing a model
		// would make the four spinners show the same value.
		SpinnerNumberModel modelEol = new SpinnerNumberModel(0, 0, 9999, 1);
		getSpinnerEOL().setModel(modelEol);

	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 5 are 5-pixel margins, and column 1 is a 15-pixel indent under the header.
		// Columns 2, 3 and 4 hold the label, the spinner and the days text. The last zero-width
		// column only holds the trailing weight.
		gridBagLayout.columnWidths = new int[] { 5, 15, 0, 0, 0, 5, 0 };
		// Row 0 is a 5-pixel top margin, row 1 holds the header, and rows 2 to 5 hold the four
		// settings.
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0 };
		// Columns 2, 3 and 4 each have weight 1.0, so any extra width is split equally among the
		// label, spinner and days columns.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 1.0, 1.0,
				0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		setLayout(gridBagLayout);
		{
			lblEndofLifetime = UIFactory.createSectionHeaderLabel(I18n.get("DefaultsDialog.Title.EndOfLifetime"));
			GridBagConstraints gbc_lblEndofLifetime = new GridBagConstraints();
			// A width of 4 spans columns 1 to 4, so the header covers the indent and all three
			// content columns.
			gbc_lblEndofLifetime.gridwidth = 4;
			gbc_lblEndofLifetime.fill = GridBagConstraints.BOTH;
			gbc_lblEndofLifetime.insets = new Insets(0, 0, 5, 5);
			gbc_lblEndofLifetime.gridx = 1;
			gbc_lblEndofLifetime.gridy = 1;
			add(lblEndofLifetime, gbc_lblEndofLifetime);
		}
		{
			labelSesamLogs = UIFactory.createSepLabel(I18n.get("DefaultsDialog.Label.SesamLogs"));
			GridBagConstraints gbc_labelSesamLogs = new GridBagConstraints();
			gbc_labelSesamLogs.fill = GridBagConstraints.BOTH;
			gbc_labelSesamLogs.insets = new Insets(0, 0, 5, 5);
			gbc_labelSesamLogs.gridx = 2;
			gbc_labelSesamLogs.gridy = 2;
			add(labelSesamLogs, gbc_labelSesamLogs);
			{
				GridBagConstraints gbc_spinnerSesamLogs = new GridBagConstraints();
				gbc_spinnerSesamLogs.fill = GridBagConstraints.BOTH;
				gbc_spinnerSesamLogs.insets = new Insets(0, 0, 5, 5);
				gbc_spinnerSesamLogs.gridx = 3;
				gbc_spinnerSesamLogs.gridy = 2;
				add(getSpinnerSesamLogs(), gbc_spinnerSesamLogs);
			}
			{
				labelDays = UIFactory.createJLabel(I18n.get("DefaultsDialog.Label.Days"));
				// Each days label is given the same 30 by 16 preferred size, so the suffix column
				// has a fixed preferred width.
				labelDays.setPreferredSize(new Dimension(30, 16));
				GridBagConstraints gbc_lblTage = new GridBagConstraints();
				gbc_lblTage.fill = GridBagConstraints.BOTH;
				gbc_lblTage.insets = new Insets(0, 0, 5, 5);
				gbc_lblTage.gridx = 4;
				gbc_lblTage.gridy = 2;
				add(labelDays, gbc_lblTage);
			}
		}
		{
			labelReadCheckLogs = UIFactory.createSepLabel(I18n.get("DefaultsDialog.Label.ReadcheckLogs"));
			// The three lower setting labels get a 160 by 16 preferred size. The first setting
			// label gets no fixed size and keeps its natural one.
			labelReadCheckLogs.setPreferredSize(new Dimension(160, 16));
			GridBagConstraints gbc_label = new GridBagConstraints();
			gbc_label.fill = GridBagConstraints.BOTH;
			gbc_label.insets = new Insets(0, 0, 5, 5);
			gbc_label.gridx = 2;
			gbc_label.gridy = 3;
			add(labelReadCheckLogs, gbc_label);
		}
		{
			GridBagConstraints gbc_spinnerReadCheckLogs = new GridBagConstraints();
			gbc_spinnerReadCheckLogs.fill = GridBagConstraints.BOTH;
			gbc_spinnerReadCheckLogs.insets = new Insets(0, 0, 5, 5);
			gbc_spinnerReadCheckLogs.gridx = 3;
			gbc_spinnerReadCheckLogs.gridy = 3;
			add(getSpinnerReadCheckLogs(), gbc_spinnerReadCheckLogs);
		}
		{
			labelDays1 = UIFactory.createJLabel(I18n.get("DefaultsDialog.Label.Days"));
			labelDays1.setPreferredSize(new Dimension(30, 16));
			GridBagConstraints gbc_labelDays1 = new GridBagConstraints();
			gbc_labelDays1.fill = GridBagConstraints.BOTH;
			gbc_labelDays1.insets = new Insets(0, 0, 5, 5);
			gbc_labelDays1.gridx = 4;
			gbc_labelDays1.gridy = 3;
			add(labelDays1, gbc_labelDays1);
		}
		{
			labelCalSheetEntries = UIFactory.createSepLabel(I18n.get("DefaultsDialog.Label.Calsheets"));
			labelCalSheetEntries.setPreferredSize(new Dimension(160, 16));
			GridBagConstraints gbc_label = new GridBagConstraints();
			gbc_label.fill = GridBagConstraints.BOTH;
			gbc_label.insets = new Insets(0, 0, 5, 5);
			gbc_label.gridx = 2;
			gbc_label.gridy = 4;
			add(labelCalSheetEntries, gbc_label);
		}
		{
			GridBagConstraints gbc_spinnerCalSheetEntries = new GridBagConstraints();
			gbc_spinnerCalSheetEntries.fill = GridBagConstraints.BOTH;
			gbc_spinnerCalSheetEntries.insets = new Insets(0, 0, 5, 5);
			gbc_spinnerCalSheetEntries.gridx = 3;
			gbc_spinnerCalSheetEntries.gridy = 4;
			add(getSpinnerCalSheetEntries(), gbc_spinnerCalSheetEntries);
		}
		{
			labelDays2 = UIFactory.createJLabel(I18n.get("DefaultsDialog.Label.Days"));
			labelDays2.setPreferredSize(new Dimension(30, 16));
			GridBagConstraints gbc_labelDays2 = new GridBagConstraints();
			gbc_labelDays2.fill = GridBagConstraints.BOTH;
			gbc_labelDays2.insets = new Insets(0, 0, 5, 5);
			gbc_labelDays2.gridx = 4;
			gbc_labelDays2.gridy = 4;
			add(labelDays2, gbc_labelDays2);
		}
		{
			labelEOL = UIFactory.createSepLabel(I18n.get("DefaultsDialog.Label.Eol"));
			labelEOL.setPreferredSize(new Dimension(160, 16));
			{
				GridBagConstraints gbc_labelEOL = new GridBagConstraints();
				gbc_labelEOL.fill = GridBagConstraints.BOTH;
				// The last row uses a bottom inset of 0 instead of 5 because no row follows it.
				gbc_labelEOL.insets = new Insets(0, 0, 0, 5);
				gbc_labelEOL.gridx = 2;
				gbc_labelEOL.gridy = 5;
				add(labelEOL, gbc_labelEOL);
			}
			{
				GridBagConstraints gbc_spinnerEOL = new GridBagConstraints();
				gbc_spinnerEOL.fill = GridBagConstraints.BOTH;
				gbc_spinnerEOL.insets = new Insets(0, 0, 0, 5);
				gbc_spinnerEOL.gridx = 3;
				gbc_spinnerEOL.gridy = 5;
				add(getSpinnerEOL(), gbc_spinnerEOL);
			}
			{
				labelDays3 = UIFactory.createJLabel(I18n.get("DefaultsDialog.Label.Days"));
				labelDays3.setPreferredSize(new Dimension(30, 16));
				GridBagConstraints gbc_labelDays3 = new GridBagConstraints();
				gbc_labelDays3.fill = GridBagConstraints.BOTH;
				gbc_labelDays3.insets = new Insets(0, 0, 0, 5);
				gbc_labelDays3.gridx = 4;
				gbc_labelDays3.gridy = 5;
				add(labelDays3, gbc_labelDays3);
			}
		}
	}

	/**
	 * Lazily creates the spinner on the first call and returns the same instance afterwards.
	 * Package-private access lets other classes in this package get and set the value.
	 */
	JSpinner getSpinnerSesamLogs() {
		if (spinnerSesamLogs == null) {
			spinnerSesamLogs = UIFactory.createJSpinner();
			// The 60 by 24 minimum size keeps the layout from shrinking the spinner below a usable
			// width when space is short. All four spinners use this same minimum.
			spinnerSesamLogs.setMinimumSize(new Dimension(60, 24));
		}
		return spinnerSesamLogs;
	}

	JSpinner getSpinnerReadCheckLogs() {
		if (spinnerReadCheckLogs == null) {
			spinnerReadCheckLogs = UIFactory.createJSpinner();
			spinnerReadCheckLogs.setMinimumSize(new Dimension(60, 24));
		}
		return spinnerReadCheckLogs;
	}

	JSpinner getSpinnerCalSheetEntries() {
		if (spinnerCalSheetEntries == null) {
			spinnerCalSheetEntries = UIFactory.createJSpinner();
			spinnerCalSheetEntries.setMinimumSize(new Dimension(60, 24));
		}
		return spinnerCalSheetEntries;
	}

	JSpinner getSpinnerEOL() {
		if (spinnerEOL == null) {
			spinnerEOL = UIFactory.createJSpinner();
			spinnerEOL.setMinimumSize(new Dimension(60, 24));
		}
		return spinnerEOL;
	}

}
