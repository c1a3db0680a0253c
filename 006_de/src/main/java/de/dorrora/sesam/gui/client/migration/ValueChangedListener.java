/*
 * Marks the migration data as changed whenever one of the panel's inputs is edited, and keeps
 * dependent widgets in step. setupChangedListener attaches a single instance to the panel's
 * buttons, combos, spinners and text fields. Key presses only set the changed flag. Item and
 * change events also set it, then schedule a refresh that updates the event data and redraws the
 * special input fields. The panel, data and methods objects come from the caller and are used on
 * every event.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.model.MigrationEvents;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ValueChangedListener extends KeyAdapter implements ChangeListener, ItemListener {

    private final MigrationEventPanel migrationPanel;
    private final MigrationData migrationData;
    private final MigrationMethods migrationTaskMethods;
    /**
     * Passed along to overlaySpecialInputFields; unlike the other three arguments it is not
     * asserted non-null.
     */
    private final MigrationEvents migrationEvent;

    public ValueChangedListener(MigrationEventPanel mtPanel, MigrationData mtData, MigrationMethods mtMethods, MigrationEvents mtEvent) {
        super();
        // These asserts check only when Java assertions are enabled; without them a null panel,
        // data or methods object fails later, on the first event.
        assert mtPanel != null;
        this.migrationPanel = mtPanel;
        assert mtData != null;
        this.migrationData = mtData;
        assert mtMethods != null;
        this.migrationTaskMethods = mtMethods;
        this.migrationEvent = mtEvent;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
    	migrationData.setChanged(true);
        // The saveset-count spinner refreshes the unlimited label, and each day spinner adjusts
        // the other, so start and end stay in step as either one moves.
        if (event.getSource().equals(migrationPanel.getSpinnerSavesetcount())) {
            migrationTaskMethods.setTextForLabelUnlimited(migrationPanel);
        }
        if (event.getSource().equals(migrationPanel.getSpinnerSichtagStart())) {
            migrationTaskMethods.updateSpinnerSichtagEnd(migrationPanel);
        }
        if (event.getSource().equals(migrationPanel.getSpinnerSichtagEnd())) {
            migrationTaskMethods.updateSpinnerSichtagStart(migrationPanel);
        }

        // invokeLater queues the refresh on the event thread to run after the current event and
        // its other listeners finish, so it reads widget values that are already settled. Only
        // MigrationEventData holds an event to update; other data kinds get just the overlay.
        SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (ValueChangedListener.this.migrationData instanceof MigrationEventData) {
                        	((MigrationEventData)ValueChangedListener.this.migrationData).updateEvent(ValueChangedListener.this.migrationPanel);
                        }
                        ValueChangedListener.this.migrationTaskMethods.overlaySpecialInputFields(ValueChangedListener.this.migrationPanel, ValueChangedListener.this.migrationData, ValueChangedListener.this.migrationEvent);
					}
        }
       );
    }

    @Override
    public void keyTyped(final KeyEvent event) {
        // Typing only marks the data changed; refreshing dependent fields is left to item and
        // change events.
        this.migrationData.setChanged(true);
    }

    @Override
    public void itemStateChanged(final ItemEvent event) {
        this.migrationData.setChanged(true);
        // Any item change re-enables the schedule dialog's OK button, as long as that dialog and
        // its button exist.
        if (this.migrationPanel.getScheduleDialog() != null && this.migrationPanel.getScheduleDialog().getOk() != null)
        	this.migrationPanel.getScheduleDialog().getOk().setEnabled(true);
        SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if (ValueChangedListener.this.migrationData instanceof MigrationEventData) {
                	((MigrationEventData) ValueChangedListener.this.migrationData).updateEvent(ValueChangedListener.this.migrationPanel);
                }
                ValueChangedListener.this.migrationTaskMethods.overlaySpecialInputFields(ValueChangedListener.this.migrationPanel, ValueChangedListener.this.migrationData, ValueChangedListener.this.migrationEvent);

			}

        }
       );

    }

    public void setupChangedListener() {
        this.migrationPanel.getRadioButtonAbsSicherungstag().addItemListener(this);
        this.migrationPanel.getRadioButtonRelSicherungstag().addItemListener(this);
        this.migrationPanel.getCheckBoxC().addItemListener(this);
        this.migrationPanel.getCheckBoxF().addItemListener(this);
        this.migrationPanel.getCheckBoxD().addItemListener(this);
        this.migrationPanel.getCheckBoxI().addItemListener(this);
        this.migrationPanel.getCheckBoxG().addItemListener(this);
        this.migrationPanel.getComboBoxBackupState().addItemListener(this);
        this.migrationPanel.getComboBoxTargetIName().addItemListener(this);
        this.migrationPanel.getComboBoxTask().addItemListener(this);
        this.migrationPanel.getComboBoxTaskgroup().addItemListener(this);
        this.migrationPanel.getComboBoxClient().addItemListener(this);
        this.migrationPanel.getCheckBoxAuftrag().addItemListener(this);
        this.migrationPanel.getCheckBoxTaskGroup().addItemListener(this);
        this.migrationPanel.getCheckBoxClient().addItemListener(this);
        this.migrationPanel.getDateSpinnerBegin().addItemListener(this);
        this.migrationPanel.getDateSpinnerEnd().addItemListener(this);
        // Text inputs get only the key listener, so typing marks the data changed without starting
        // the deferred refresh.
        this.migrationPanel.getTextFieldMigrationTask().addKeyListener(this);
        this.migrationPanel.getTextAreaUserComment().addKeyListener(this);
        this.migrationPanel.getTextFieldMigrationOptions().addKeyListener(this);
        this.migrationPanel.getSpinnerSichtagStart().addChangeListener(this);
        this.migrationPanel.getSpinnerSichtagEnd().addChangeListener(this);
        this.migrationPanel.getSpinnerSavesetcount().addChangeListener(this);
        this.migrationPanel.getLevelAdjuster().addChangeListener(this);
        this.migrationPanel.getSuppressCB().addChangeListener(this);
        this.migrationPanel.getComboBoxBasedOn().addItemListener(this);
        this.migrationPanel.getCheckBoxMigratedFlag().addItemListener(this);
        this.migrationPanel.getComboBoxDeleteFlag().addItemListener(this);
        this.migrationPanel.getCheckBoxSubmit().addItemListener(this);
        // Anonymous wrappers that forward to this listener's own handlers, attached to the day
        // spinners and the date spinners.
        ChangeListener lc  = new ChangeListener(){

			@Override
			public void stateChanged(ChangeEvent e) {
				ValueChangedListener.this.stateChanged(e);

			}
        };
        this.migrationPanel.getSpinnerSichtagStart().addChangeListener(lc);
        this.migrationPanel.getSpinnerSichtagEnd().addChangeListener(lc);
        ItemListener li = new ItemListener(){

			@Override
			public void itemStateChanged(ItemEvent e) {
				ValueChangedListener.this.itemStateChanged(e);

			}
        };
        this.migrationPanel.getDateSpinnerBegin().addItemListener(li);
        this.migrationPanel.getDateSpinnerEnd().addItemListener(li);

    }

}
