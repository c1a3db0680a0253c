package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.migration.MigrationEventData;
import de.dorrora.sesam.gui.client.migration.MigrationEventPanel;
import de.dorrora.sesam.gui.client.migration.MigrationMethods;
import de.dorrora.sesam.gui.client.migration.MigrationTaskData;
import de.dorrora.sesam.model.MigrationTasks;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *
 * If the user chooses a given migration task during schedule creation or
 * editing, this class extends the client to fill the other components
 * of the panel according to the characteristics saved in the task.
 *
 *
 */
public class MigrationItemListener implements ItemListener {

	private ScheduleDialog scheduleDialog = null;

	public MigrationItemListener(ScheduleDialog scheduleDialog) {
		super();
		this.scheduleDialog = scheduleDialog;
		customInit();
	}

	private void customInit() {
		this.getMigrationTaskPanel().getComboBoxMigrationTaskNames().addItemListener(this);
	}

	/**
	 * Forwards selection changes of the migration task name combo box.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		Object object = event.getSource();
		if (object == this.getMigrationTaskPanel().getComboBoxMigrationTaskNames()) {
			this.migrationNamesCB_itemStateChanged(event);
		}
	}

	/**
	 * Fills the migration panels from the selected migration task and
	 * enables the OK button if a task name is selected.
	 *
	 * @param event The selection event of the migration task name combo box
	 */
	public void migrationNamesCB_itemStateChanged(ItemEvent event) {
		// Deselection events are ignored, so each change of selection is handled once.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			Object object = event.getItem();
			String name = object.toString();
			MigrationTasks migrationTask = this.scheduleDialog.getDataAccess().getMigrationTask(name);
			if (migrationTask != null) {
				this.getMigrationTaskPanel().getComboBoxMigrationTaskNames().setSelectedItem(migrationTask.getName());
				// Only the new and start dialog types copy the task's settings into the panels.
				// The other types only update the OK button.
				if (this.scheduleDialog.getDialogType().equals(ScheduleDialogTypes.MIGRATION_NEW)
						|| this.scheduleDialog.getDialogType().equals(ScheduleDialogTypes.REPLICATION_NEW)
						|| this.scheduleDialog.getDialogType().equals(ScheduleDialogTypes.MIGRATION_START)
						|| this.scheduleDialog.getDialogType().equals(ScheduleDialogTypes.REPLICATION_START)) {
					this.getMigrationTaskData().setGivenTaskName(name);
					MigrationMethods migrationTaskMethods = new MigrationMethods(
							this.getMigrationTaskPanel(),
							this.getMigrationTaskData());
					migrationTaskMethods.fillMigrationPanel(
							this.scheduleDialog,
							this.getMigrationTaskPanel(),
							this.getMigrationTaskData(),
							migrationTask);
					// This reads the name after fillMigrationPanel has run, so it sees whatever
					// that call left. Returning here also skips the OK button update below.
					if ((this.getMigrationTaskData().getGivenTaskName() == null)
							|| (this.getMigrationTaskData().getGivenTaskName().length() == 0)) {
						return;
					}
					MigrationMethods.transferContent(
							this.getMigrationTaskPanel(),
							this.getMigrationEventPanel(),
							this.getMigrationTaskData(),
							this.getMigrationEventData());
					// The event data is marked as changed after the transfer.
					this.getMigrationEventData().setChanged(true);
				}
			}

			// An empty name disables OK and moves the focus to Cancel. Any other name enables OK
			// and focuses it.
			if ((name == null) || (name.length() == 0)) {
				this.getButtonPanel().getButtonOk().setEnabled(false);
				this.getButtonPanel().getButtonCancel().requestFocus();
			} else {
				this.getButtonPanel().getButtonOk().setEnabled(true);
				this.getButtonPanel().getButtonOk().requestFocus();
			}
		}
	}

	private MigrationEventPanel getMigrationTaskPanel() {
		return this.scheduleDialog.getMigrationTaskPanel();
	}

	private MigrationEventPanel getMigrationEventPanel() {
		return this.scheduleDialog.getMigrationEventPanel();
	}

	private DefaultButtonPanel getButtonPanel() {
		return this.scheduleDialog.getButtonPanel();
	}

	private MigrationEventData getMigrationEventData() {
		return this.scheduleDialog.getMigrationEventData();
	}

	private MigrationTaskData getMigrationTaskData() {
		return this.scheduleDialog.getMigrationTaskData();
	}

}
