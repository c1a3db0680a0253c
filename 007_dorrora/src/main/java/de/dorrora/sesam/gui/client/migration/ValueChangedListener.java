/*
 * Marks the shared MigrationData as changed and refreshes the panel's indicator whenever a watched
 * form component is edited, whether by item changes, typed keys or spinner changes. The caller
 * passes in the panel, data and methods objects and must call setupChangedListener once so the
 * listener is attached to the panel's components. A change to the saveset count spinner also
 * updates the "unlimited" label through MigrationMethods.
 */
package de.dorrora.sesam.gui.client.migration;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * Just a class to reduce the work on tab panels
 */
public class ValueChangedListener extends KeyAdapter implements ChangeListener, ItemListener {

	/*
	 * local data, given by the caller
	 */
	private MigrationPanel _migrationPanel = null;
	/**
	 * Shared with the caller, so setting the flag here is seen by whatever code later saves the
	 * task.
	 */
	private MigrationData _migrationData = null;
	/**
	 * Needed only to update the "unlimited" label text.
	 */
	private MigrationMethods _migrationTaskMethods = null;

    /*
     * Constructor
     */
	public ValueChangedListener(MigrationPanel mtPanel, MigrationData mtData,  MigrationMethods mtMethods) {
	   this._migrationPanel = mtPanel;
	   this._migrationData = mtData;
	   this._migrationTaskMethods = mtMethods;
	}

	/*
	 * used from the ChangeListener for some components
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent event) {
		this._migrationData.setChanged(true);
		this._migrationPanel.updateIndicator();
		// Other spinners and the level adjuster only set the flag.
		if (event.getSource().equals(this._migrationPanel.getSpinnerSavesetcount())) {
			_migrationTaskMethods.setTextForLabelUnlimited(_migrationPanel);
		}
	}

	/*
	 * used from the KeyAdapter for some components
	 * @see java.awt.event.KeyAdapter#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event) {
		// Any typed key counts as a change, even one that leaves the text unchanged.
		this._migrationData.setChanged(true);
		this._migrationPanel.updateIndicator();
	}

	/*
	 * used from the ItemListener (checkbox)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent event) {
		// Fires for both the deselected and the selected state of a change, which is harmless
		// because setting the flag to true twice has the same effect as once.
		this._migrationData.setChanged(true);
		this._migrationPanel.updateIndicator();
	}
	/*
	 * reduce setup methods
	 */
	public void setupChangedListener() {
		// Each call adds this listener again, so calling it twice makes every event set the flag
		// twice.
		this._migrationPanel.getRadioButtonAbsSicherungstag().addItemListener(this);
		this._migrationPanel.getRadioButtonRelSicherungstag().addItemListener(this);
		this._migrationPanel.getCheckBoxC().addItemListener(this);
		this._migrationPanel.getCheckBoxF().addItemListener(this);
		this._migrationPanel.getCheckBoxD().addItemListener(this);
		this._migrationPanel.getCheckBoxI().addItemListener(this);
		this._migrationPanel.getCheckBoxG().addItemListener(this);
		this._migrationPanel.getComboBoxClient().addItemListener(this);
		this._migrationPanel.getComboBoxIName().addItemListener(this);
		this._migrationPanel.getComboBoxSaveset().addItemListener(this);
		this._migrationPanel.getComboBoxTask().addItemListener(this);
		this._migrationPanel.getComboBoxTaskgroup().addItemListener(this);
		this._migrationPanel.getComboBoxBackupState().addItemListener(this);
		this._migrationPanel.getCheckBoxAuftrag().addItemListener(this);
		this._migrationPanel.getCheckBoxAuftragsgruppe().addItemListener(this);
		this._migrationPanel.getDateSpinnerBegin().addItemListener(this);
		this._migrationPanel.getDateSpinnerEnd().addItemListener(this);
		this._migrationPanel.getTextFieldMigrationTask().addKeyListener(this);
		this._migrationPanel.getTextAreaUserComment().addKeyListener(this);
		this._migrationPanel.getSpinnerSichtagStart().addChangeListener(this);
		this._migrationPanel.getSpinnerSichtagEnd().addChangeListener(this);
		this._migrationPanel.getSpinnerSavesetcount().addChangeListener(this);
		// Unlike the dialog's inner listener, this one also watches the level adjuster, but not
		// the client check box.
		this._migrationPanel.getLevelAdjuster().addChangeListener(this);
	}
}
