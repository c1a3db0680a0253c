/*
 * Builds a panel of five mutually exclusive radio options for an end-of-life filter on media: off,
 * two date-based options each with a date picker, and two day-count options each with a spinner.
 * Editing a picker's date or a spinner's value selects the radio button beside it, so the chosen
 * option follows what the user last edited. The panel keeps no filter value of its own. Callers
 * read the choice and its input through the public getters, and the Swing components themselves
 * are the shared state.
 */
package de.dorrora.sesam.gui.client.media;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXDatePicker;

public class PanelEOL extends javax.swing.JPanel {

	/**
	 * Holds all five radio buttons, so selecting any one deselects the one that was selected
	 * before.
	 */
	private javax.swing.ButtonGroup buttonGroup;
	private javax.swing.JLabel labelDaysFreeSince;
	private javax.swing.JLabel labelFreeInDaysFreeIn;
	private org.jdesktop.swingx.JXDatePicker pickerLockedUntil;
	private org.jdesktop.swingx.JXDatePicker pickerProbablyFreeAt;
	private javax.swing.JRadioButton rbEOLFilterOff;
	private javax.swing.JRadioButton rbFreeSince;
	private javax.swing.JRadioButton rbLockedUntil;
	private javax.swing.JRadioButton rbProbablyFreeAt;
	private javax.swing.JRadioButton rbProbablyFreeIn;
	private javax.swing.JSpinner spinnerFreeSince;
	private javax.swing.JSpinner spinnerProbablyFreeIn;


	public PanelEOL() {
		initComponents();
	}



	/**
	 * Creates every component before it is wired or laid out, because the listeners and the
	 * GroupLayout refer to the fields and would meet nulls otherwise.
	 */
	private void initComponents() {

		buttonGroup = new javax.swing.ButtonGroup();
		rbEOLFilterOff = new javax.swing.JRadioButton();
		rbProbablyFreeAt = new javax.swing.JRadioButton();
		rbLockedUntil = new javax.swing.JRadioButton();
		rbProbablyFreeIn = new javax.swing.JRadioButton();
		rbFreeSince = new javax.swing.JRadioButton();
		pickerProbablyFreeAt = new org.jdesktop.swingx.JXDatePicker();
		pickerLockedUntil = new org.jdesktop.swingx.JXDatePicker();
		spinnerProbablyFreeIn = new javax.swing.JSpinner();
		spinnerFreeSince = new javax.swing.JSpinner();
		labelFreeInDaysFreeIn = new javax.swing.JLabel();
		labelDaysFreeSince = new javax.swing.JLabel();

		buttonGroup.add(rbEOLFilterOff);
		// The off option starts selected, so the panel opens with no filter chosen.
		rbEOLFilterOff.setSelected(true);
		rbEOLFilterOff.setText("EOL Filter off");
		// This option uses an ActionListener rather than an ItemListener. AbstractButton fires
		// action events only for user clicks, not for setSelected calls.
		rbEOLFilterOff.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				rbEOLFilterOffActionPerformed(evt);
			}
		});

		buttonGroup.add(rbProbablyFreeAt);
		rbProbablyFreeAt.setText("The media is probably free at");
		rbProbablyFreeAt.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				rbProbablyFreeAtItemStateChanged(evt);
			}
		});

		buttonGroup.add(rbLockedUntil);
		rbLockedUntil.setText("The media is locked until");
		rbLockedUntil.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				rbLockedUntilItemStateChanged(evt);
			}
		});

		buttonGroup.add(rbProbablyFreeIn);
		rbProbablyFreeIn.setText("The media is probably free in ");
		rbProbablyFreeIn.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				rbProbablyFreeInItemStateChanged(evt);
			}
		});

		buttonGroup.add(rbFreeSince);
		rbFreeSince.setText("The media is free since");
		rbFreeSince.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				rbFreeSinceItemStateChanged(evt);
			}
		});

		// A PropertyChangeListener receives every bound property change of the picker, not only a
		// new date. Only a change of the date selects this option.
		pickerProbablyFreeAt.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				pickerProbablyFreeAtPropertyChange(evt);
			}
		});

		pickerLockedUntil.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				pickerLockedUntilPropertyChange(evt);
			}
		});

		// Gives each spinner a lower size limit, so the layout cannot shrink it below 69 by 20
		// pixels.
		spinnerProbablyFreeIn.setMinimumSize(new java.awt.Dimension(69, 20));
		spinnerProbablyFreeIn.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent evt) {
				spinnerProbablyFreeInStateChanged(evt);
			}
		});

		spinnerFreeSince.setMinimumSize(new java.awt.Dimension(69, 20));
		spinnerFreeSince.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent evt) {
				spinnerFreeSinceStateChanged(evt);
			}
		});

		labelFreeInDaysFreeIn.setText("days.");
		labelDaysFreeSince.setText("days.");

		// Horizontally, the off option sits at the left edge and the other four rows are indented
		// by 21 pixels. The pickers have a fixed width of 114, after a 6-pixel gap. The two
		// spinners sit after an 18-pixel gap in a parallel group created with resizable set to
		// false, so both take the same width. A "days." label follows each spinner.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
						layout.createSequentialGroup().addContainerGap()
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(rbEOLFilterOff)
										.addGroup(layout.createSequentialGroup().addGap(21, 21, 21).addGroup(
												layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(layout.createSequentialGroup().addGroup(
																layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																		.addComponent(rbProbablyFreeAt).addComponent(rbLockedUntil)).addGap(6, 6, 6)
																.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																		.addComponent(pickerLockedUntil, GroupLayout.PREFERRED_SIZE, 114,
																				GroupLayout.PREFERRED_SIZE)
																		.addComponent(pickerProbablyFreeAt, GroupLayout.PREFERRED_SIZE, 114,
																				GroupLayout.PREFERRED_SIZE)))
														.addGroup(layout.createSequentialGroup().addGroup(layout
																.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(rbProbablyFreeIn)
																.addComponent(rbFreeSince)).addGap(18, 18, 18).addGroup(
																		layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
																				.addComponent(spinnerProbablyFreeIn, javax.swing.GroupLayout.Alignment.TRAILING,
																						GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																				.addComponent(spinnerFreeSince, javax.swing.GroupLayout.Alignment.TRAILING,
																						GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
																.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																		.addComponent(labelDaysFreeSince).addComponent(labelFreeInDaysFreeIn))))))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Vertically, the five rows are stacked in the order of the radio buttons with
		// unrelated-size gaps. Each row is baseline-aligned, so a button's text lines up with its
		// picker or spinner and label.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout
				.createSequentialGroup().addContainerGap().addComponent(rbEOLFilterOff)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(rbProbablyFreeAt)
								.addComponent(pickerProbablyFreeAt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(rbLockedUntil)
						.addComponent(pickerLockedUntil, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(rbProbablyFreeIn)
						.addComponent(spinnerProbablyFreeIn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(labelFreeInDaysFreeIn))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(rbFreeSince)
						.addComponent(spinnerFreeSince, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(labelDaysFreeSince))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	/**
	 * JSpinner fires a ChangeEvent for every value change, including setValue called from code.
	 * Setting a spinner value programmatically therefore also switches the selected option.
	 */
	private void spinnerProbablyFreeInStateChanged(ChangeEvent evt) {
		rbProbablyFreeIn.setSelected(true);
	}

	/**
	 * Same rule as the other spinner: any change of the days-free-since value selects that option.
	 */
	private void spinnerFreeSinceStateChanged(ChangeEvent evt) {
		rbFreeSince.setSelected(true);
	}

	/**
	 * Comparing from the string literal means an event with a null property name simply returns
	 * instead of throwing.
	 */
	private void pickerProbablyFreeAtPropertyChange(PropertyChangeEvent evt) {
		if (!"date".equals(evt.getPropertyName())) {
			return;
		}
		// Because the button belongs to the group, this also deselects whichever option was
		// selected before. That fires the item listeners of both buttons.
		rbProbablyFreeAt.setSelected(true);
	}

	private void pickerLockedUntilPropertyChange(PropertyChangeEvent evt) {
		if (!"date".equals(evt.getPropertyName())) {
			return;
		}
		rbLockedUntil.setSelected(true);
	}

	/**
	 * Nothing needs to happen here for the selection itself, because the button group already
	 * deselects the other options.
	 */
	private void rbEOLFilterOffActionPerformed(ActionEvent evt) {
	}

	/**
	 * getStateChange prints ItemEvent.SELECTED (1) or DESELECTED (2). Switching from this option
	 * to another logs 2 here and 1 for the other button. The same happens when a picker or spinner
	 * handler selects a button from code.
	 */
	private void rbProbablyFreeAtItemStateChanged(ItemEvent evt) {
		System.out.println("rbProbablyFreeAtItemStateChanged: " + evt.getStateChange());
	}

	private void rbLockedUntilItemStateChanged(ItemEvent evt) {
		System.out.println("rbLockedUntilItemStateChanged: " + evt.getStateChange());
	}

	private void rbProbablyFreeInItemStateChanged(ItemEvent evt) {
		System.out.println("rbProbablyFreeInItemStateChanged: " + evt.getStateChange());
	}

	private void rbFreeSinceItemStateChanged(ItemEvent evt) {
		System.out.println("rbFreeSinceItemStateChanged: " + evt.getStateChange());
	}

	
	
	
	/**
	 * Exposes the group so callers can ask which option is selected, for example through
	 * getSelection.
	 */
	public ButtonGroup getButtonGroup() {
		return buttonGroup;
	}



	/**
	 * When this button is selected, the values in the pickers and spinners are ignored by the
	 * selection logic here. They stay as last edited.
	 */
	public JRadioButton getRbEOLFilterOff() {
		return rbEOLFilterOff;
	}



	public JRadioButton getRbProbablyFreeAt() {
		return rbProbablyFreeAt;
	}



	/**
	 * The picker's date is only meaningful for the filter while getRbProbablyFreeAt is selected;
	 * the panel does not clear it when another option is chosen.
	 */
	public JXDatePicker getPickerProbablyFreeAt() {
		return pickerProbablyFreeAt;
	}



	public JRadioButton getRbLockedUntil() {
		return rbLockedUntil;
	}



	public JXDatePicker getPickerLockedUntil() {
		return pickerLockedUntil;
	}



	public JRadioButton getRbProbablyFreeIn() {
		return rbProbablyFreeIn;
	}



	/**
	 * The spinner's value is read through its model. Changing it from the caller's side also
	 * selects the matching radio button through the ChangeListener.
	 */
	public JSpinner getSpinnerProbablyFreeIn() {
		return spinnerProbablyFreeIn;
	}



	public JRadioButton getRbFreeSince() {
		return rbFreeSince;
	}



	public JSpinner getSpinnerFreeSince() {
		return spinnerFreeSince;
	}



}
