/*
 * Marks the migration form as edited whenever one of its inputs changes. One object serves as
 * item, key and change listener for the panel's components, and every event sets the changed flag
 * on the shared MigrationData and then asks the panel to refresh its indicator.
 * setupChangedListener must be called after the panel's components exist, because it is what
 * attaches this object to them.
 */
package de.dorrora.sesam.gui.client.migration;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


/**
 * Extends KeyAdapter so that only keyTyped needs overriding; key presses and releases fall through
 * to the adapter's empty methods.
 */
public class ValueChangedListener extends KeyAdapter implements ChangeListener, ItemListener {

	/**
	 * The panel, data and helper are passed in by the caller and shared with the rest of the
	 * migration dialog. All three must be non-null before any event arrives, since no handler
	 * checks them.
	 */
	private MigrationPanel _migrationPanel = null;
	private MigrationData _migrationData = null;
	private MigrationMethods _migrationTaskMethods = null;

	public ValueChangedListener(MigrationPanel mtPanel, MigrationData mtData, MigrationMethods mtMethods) {
		_migrationPanel = mtPanel;
		_migrationData = mtData;
		_migrationTaskMethods = mtMethods;

	}

	/**
	 * Reached from the spinners, the level adjuster and the suppress check box. Only the
	 * saveset-count spinner also refreshes the unlimited label; the event source is matched with
	 * equals against the spinner the panel currently returns.
	 */
	@Override
	public void stateChanged(ChangeEvent event) {
		_migrationData.setChanged(true);
		_migrationPanel.updateIndicator();
		if (event.getSource().equals(_migrationPanel.getSpinnerSavesetcount()))
			_migrationTaskMethods.setTextForLabelUnlimited(_migrationPanel);
	}

	/**
	 * Runs once per typed character in the task name field or the comment area, so the flag is set
	 * even if the typed text is later deleted.
	 */
	@Override
	public void keyTyped(KeyEvent event) {
		_migrationData.setChanged(true);
		_migrationPanel.updateIndicator();
	}

	/**
	 * A combo box selection change fires both a deselect and a select event, so this can run twice
	 * for one change. That is harmless because setting the flag again changes nothing.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		_migrationData.setChanged(true);
		_migrationPanel.updateIndicator();
	}


	/**
	 * Radio buttons, check boxes, combo boxes and date spinners get item listeners. The two text
	 * components get key listeners, and the spinners, level adjuster and suppress box get change
	 * listeners.
	 */
	public void setupChangedListener() {
		_migrationPanel.getRadioButtonAbsSicherungstag().addItemListener(this);
		_migrationPanel.getRadioButtonRelSicherungstag().addItemListener(this);

		_migrationPanel.getCheckBoxC().addItemListener(this);
		_migrationPanel.getCheckBoxF().addItemListener(this);
		_migrationPanel.getCheckBoxD().addItemListener(this);
		_migrationPanel.getCheckBoxI().addItemListener(this);
		_migrationPanel.getCheckBoxG().addItemListener(this);

		_migrationPanel.getComboBoxClient().addItemListener(this);
		_migrationPanel.getComboBoxIName().addItemListener(this);
		_migrationPanel.getComboBoxSaveset().addItemListener(this);
		_migrationPanel.getComboBoxTask().addItemListener(this);
		_migrationPanel.getComboBoxTaskgroup().addItemListener(this);
		_migrationPanel.getComboBoxBackupState().addItemListener(this);

		_migrationPanel.getCheckBoxAuftrag().addItemListener(this);
		_migrationPanel.getCheckBoxAuftragsgruppe().addItemListener(this);

		_migrationPanel.getDateSpinnerBegin().addItemListener(this);
		_migrationPanel.getDateSpinnerEnd().addItemListener(this);

		_migrationPanel.getTextFieldMigrationTask().addKeyListener(this);
		_migrationPanel.getTextAreaUserComment().addKeyListener(this);

		_migrationPanel.getSpinnerSichtagStart().addChangeListener(this);
		_migrationPanel.getSpinnerSichtagEnd().addChangeListener(this);
		_migrationPanel.getSpinnerSavesetcount().addChangeListener(this);
		_migrationPanel.getLevelAdjuster().addChangeListener(this);
		_migrationPanel.getSuppressCB().addChangeListener(this);

		_migrationPanel.getComboBoxBasedOn().addItemListener(this);
		_migrationPanel.getCheckBoxMigratedFlag().addItemListener(this);
		_migrationPanel.getCheckBoxDeleteFlag().addItemListener(this);

	}

}
