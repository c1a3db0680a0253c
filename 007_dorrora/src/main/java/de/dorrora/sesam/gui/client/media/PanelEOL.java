/*
 * Builds a Swing panel with five mutually exclusive EOL filter choices: off, two date options each
 * paired with a date picker, and two day-count options each paired with a spinner and a "days."
 * label. The constructor runs initComponents, which creates every component, puts the radio
 * buttons in one ButtonGroup, wires listeners and lays everything out with a GroupLayout. Editing
 * a picker's date or a spinner's value selects the radio button beside it, so the group's
 * selection follows the input the user last touched. The panel keeps no filter values of its own;
 * callers read the choice and the inputs through the public getters.
 */
package de.dorrora.sesam.gui.client.media;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXDatePicker;

public class PanelEOL extends JPanel {

	public PanelEOL() {
		// initComponents must run here because every field stays null until it does, and each
		// getter returns its field directly.
		initComponents();
	}

	private void initComponents() {
		// All components are created before any listener or layout code, because both refer to
		// them by field.
		buttonGroup = new ButtonGroup();
		rbEOLFilterOff = new JRadioButton();
		rbProbablyFreeAt = new JRadioButton();
		rbLockedUntil = new JRadioButton();
		rbProbablyFreeIn = new JRadioButton();
		rbFreeSince = new JRadioButton();
		pickerProbablyFreeAt = new JXDatePicker();
		pickerLockedUntil = new JXDatePicker();
		spinnerProbablyFreeIn = new JSpinner();
		spinnerFreeSince = new JSpinner();
		labelFreeInDaysFreeIn = new JLabel();
		labelDaysFreeSince = new JLabel();

		buttonGroup.add(rbEOLFilterOff);
		// Starting with this option selected gives the group a defined choice; when any other
		// member is later selected, the ButtonGroup clears this one.
		rbEOLFilterOff.setSelected(true);
		rbEOLFilterOff.setText("EOL Filter off");
		rbEOLFilterOff.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				rbEOLFilterOffActionPerformed(evt);
			}
		});

		buttonGroup.add(rbProbablyFreeAt);
		rbProbablyFreeAt.setText("The media is probably free at");
		// An ItemListener fires on deselection as well as selection, so one switch between options
		// calls two handlers: the one for the option losing the selection and the one for the
		// option gaining it.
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

		// No property name is given, so this fires for every bound property of the picker; only a
		// change of its date selects the matching option.
		pickerProbablyFreeAt.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				pickerProbablyFreeAtPropertyChange(evt);
			}
		});

		// Same rule as the other picker: a change of the date selects the locked-until option.
		pickerLockedUntil.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				pickerLockedUntilPropertyChange(evt);
			}
		});

		// This keeps the spinner at least 69 by 20 pixels if GroupLayout has to shrink the panel.
		spinnerProbablyFreeIn.setMinimumSize(new Dimension(69, 20));
		// Each change of the spinner's value, from the arrows or from committed typed input,
		// selects the probably-free-in option.
		spinnerProbablyFreeIn.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				spinnerProbablyFreeInStateChanged(evt);
			}
		});

		spinnerFreeSince.setMinimumSize(new Dimension(69, 20));
		spinnerFreeSince.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				spinnerFreeSinceStateChanged(evt);
			}
		});

		labelFreeInDaysFreeIn.setText("days.");

		labelDaysFreeSince.setText("days.");


		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The off option sits at the container gap and the other four options are indented 21
		// pixels below it. Both pickers start 6 pixels after the wider of their two radio buttons
		// and keep a fixed width of 114. The spinner column is a non-resizable parallel group, so
		// its width is fixed at the larger spinner preference, and both spinners, allowed to grow
		// to Short.MAX_VALUE, stretch to that same width.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(rbEOLFilterOff)
						.addGroup(layout.createSequentialGroup()
							.addGap(21, 21, 21)
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
									.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(rbProbablyFreeAt)
										.addComponent(rbLockedUntil))
									.addGap(6, 6, 6)
									.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(pickerLockedUntil, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
										.addComponent(pickerProbablyFreeAt, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)))
								.addGroup(layout.createSequentialGroup()
									.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(rbProbablyFreeIn)
										.addComponent(rbFreeSince))
									.addGap(18, 18, 18)
									.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(spinnerProbablyFreeIn, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(spinnerFreeSince, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(labelDaysFreeSince)
										.addComponent(labelFreeInDaysFreeIn))))))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Rows run top to bottom: off, probably free at, locked until, probably free in, free
		// since. Each row aligns its radio button, input and label on a shared baseline, with
		// unrelated-size gaps between rows.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(rbEOLFilterOff)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(rbProbablyFreeAt)
						.addComponent(pickerProbablyFreeAt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(rbLockedUntil)
						.addComponent(pickerLockedUntil, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(rbProbablyFreeIn)
						.addComponent(spinnerProbablyFreeIn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(labelFreeInDaysFreeIn))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(rbFreeSince)
						.addComponent(spinnerFreeSince, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(labelDaysFreeSince))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}

	/**
	 * Selecting this button makes the ButtonGroup clear the previous choice, so entering a day
	 * count switches the filter to this mode.
	 */
	private void spinnerProbablyFreeInStateChanged(ChangeEvent evt) {
		rbProbablyFreeIn.setSelected(true);
	}

	private void spinnerFreeSinceStateChanged(ChangeEvent evt) {
		rbFreeSince.setSelected(true);
	}

	private void pickerProbablyFreeAtPropertyChange(PropertyChangeEvent evt) {
		// Calling equals on the literal also handles events whose property name is null; they
		// return early, like every property other than the date.
		if (!"date".equals(evt.getPropertyName())) {
			return;
		}
		rbProbablyFreeAt.setSelected(true);



	}

	/**
	 * Same filtering as the other picker handler, but it selects the locked-until option.
	 */
	private void pickerLockedUntilPropertyChange(PropertyChangeEvent evt) {
		if (!"date".equals(evt.getPropertyName())) {
			return;
		}
		rbLockedUntil.setSelected(true);

	}

	private void rbEOLFilterOffActionPerformed(ActionEvent evt) {
	}

	private void rbProbablyFreeAtItemStateChanged(ItemEvent evt) {

	}

	private void rbLockedUntilItemStateChanged(ItemEvent evt) {
	}

	private void rbProbablyFreeInItemStateChanged(ItemEvent evt) {

	}

	private void rbFreeSinceItemStateChanged(ItemEvent evt) {

	}

	/**
	 * The getters return the live components, so callers can read the chosen filter and also
	 * change the selection or the values directly.
	 */
	public ButtonGroup getButtonGroup() {
		return buttonGroup;
	}

	public JRadioButton getRbEOLFilterOff() {
		return rbEOLFilterOff;
	}

	public JRadioButton getRbProbablyFreeAt() {
		return rbProbablyFreeAt;
	}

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

	public JSpinner getSpinnerProbablyFreeIn() {
		return spinnerProbablyFreeIn;
	}

	public JRadioButton getRbFreeSince() {
		return rbFreeSince;
	}

	public JSpinner getSpinnerFreeSince() {
		return spinnerFreeSince;
	}

	/**
	 * Each field is assigned once in initComponents and never reassigned.
	 */
	private ButtonGroup buttonGroup;
	private JLabel labelDaysFreeSince;
	private JLabel labelFreeInDaysFreeIn;
	private JXDatePicker pickerLockedUntil;
	private JXDatePicker pickerProbablyFreeAt;
	private JRadioButton rbEOLFilterOff;
	private JRadioButton rbFreeSince;
	private JRadioButton rbLockedUntil;
	private JRadioButton rbProbablyFreeAt;
	private JRadioButton rbProbablyFreeIn;
	private JSpinner spinnerFreeSince;
	private JSpinner spinnerProbablyFreeIn;
}
