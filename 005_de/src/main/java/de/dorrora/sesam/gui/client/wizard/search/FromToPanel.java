/*
 * A panel with a checkbox for limiting the search to a date range, and two labelled date pickers
 * for the start and end of that range. No listener ties the checkbox to the pickers, so both
 * pickers stay usable whether or not it is ticked; DateSelectionPage reads the checkbox and both
 * dates when it closes. The constructor builds the components first and then sets both pickers to
 * the current date, so an untouched range runs from today to today. GroupLayout places the
 * checkbox on top, with the From and To rows indented below it.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import com.jidesoft.combobox.DateSpinnerComboBox;

import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class FromToPanel extends JPanel {

	private static final long serialVersionUID = -1068202664751948749L;

	/**
	 * The three controls that hold the user's choice, handed out by the getters at the end of the
	 * class.
	 */
	private JCheckBox checkBoxDateRange;

	private DateSpinnerComboBox dateSpinnerComboBoxFrom;

	private DateSpinnerComboBox dateSpinnerComboBoxTo;

	private JLabel labelFrom;
	private JLabel labelTo;

	public FromToPanel() {
		super();
		initComponents();
		customInit();
	}

	/**
	 * Sets both date fields to the current date.
	 */
	private void customInit() {
		// Two separate Date objects are made, so the values can differ by a few milliseconds.
		dateSpinnerComboBoxFrom.setDate(new Date());
		dateSpinnerComboBoxTo.setDate(new Date());
	}

	/**
	 * Must run before customInit, since it creates the date pickers that customInit sets.
	 */
	private void initComponents() {
		checkBoxDateRange = new JCheckBox();
		labelFrom = new JLabel();
		labelTo = new JLabel();
		dateSpinnerComboBoxFrom = new DateSpinnerComboBox();
		dateSpinnerComboBoxTo = new DateSpinnerComboBox();

		// Captions come from LuceneSearchStrings, the same string holder the search pages use.
		checkBoxDateRange.setText(LuceneSearchStrings.CONTENT_TEXT_PERIOD_LIMIT);

		labelFrom
				.setText(LuceneSearchStrings.CONTENT_TEXT_CHANGED_IN_THE_PERIOD);

		labelTo.setText(LuceneSearchStrings.CONTENT_TEXT_TO_INCLUDING);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally: after the container gap, the checkbox and a sub-row share one left edge;
		// the sub-row indents 21 pixels, puts both labels in one column, leaves an 18 pixel gap,
		// then puts both pickers in a column where each prefers 120 pixels and may grow up to
		// Short.MAX_VALUE; a trailing gap that prefers 22 pixels and may grow closes the row.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addGap(21,
																		21,
																		21)
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addComponent(
																						labelFrom)
																				.addComponent(
																						labelTo))
																.addGap(18,
																		18,
																		18)
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addComponent(
																						dateSpinnerComboBoxTo,
																						GroupLayout.DEFAULT_SIZE,
																						120,
																						Short.MAX_VALUE)
																				.addComponent(
																						dateSpinnerComboBoxFrom,
																						GroupLayout.DEFAULT_SIZE,
																						120,
																						Short.MAX_VALUE)))
												.addComponent(checkBoxDateRange))
								.addContainerGap(22, Short.MAX_VALUE)));

		// Vertically: the checkbox, then the From label and picker on a shared baseline, then the
		// To row the same way, each separated by the layout style's related gap; PREFERRED_SIZE on
		// both sides fixes each picker at 27 pixels high, and a trailing gap of 22 pixels that may
		// grow takes any extra height.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(checkBoxDateRange)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(labelFrom)
												.addComponent(
														dateSpinnerComboBoxFrom,
														GroupLayout.PREFERRED_SIZE,
														27,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(labelTo)
												.addComponent(
														dateSpinnerComboBoxTo,
														GroupLayout.PREFERRED_SIZE,
														27,
														GroupLayout.PREFERRED_SIZE))
								.addContainerGap(22, Short.MAX_VALUE)));
	}

	/**
	 * The getters return the live components, so callers read the current checkbox state and dates
	 * directly.
	 */
	public JCheckBox getCheckBoxDateRange() {
		return checkBoxDateRange;
	}

	public DateSpinnerComboBox getDateSpinnerComboBoxFrom() {
		return dateSpinnerComboBoxFrom;
	}

	public DateSpinnerComboBox getDateSpinnerComboBoxTo() {
		return dateSpinnerComboBoxTo;
	}

}
