package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * When a restore task is chosen, OK and Apply are enabled and the media pool and drive combo boxes
 * are refilled.
 */
public class RestoreTasknameItemListener implements ItemListener {

	private ScheduleDialog scheduleDialog = null;
	@SuppressWarnings("unused")
	private SesamLogger sesamLogger = null;

	public RestoreTasknameItemListener(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		sesamLogger = SesamLogger.getInstanceForClient();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		Object object = e.getSource();
		// Reacts only to SELECTED events coming from the restore task name combo box.
		if (e.getStateChange() == ItemEvent.SELECTED &&
				object == getRestoreTaskEventPanel().getJComboBoxRestoreTaskname()) {
			getButtonPanel().getOk().setEnabled(true);
			getButtonPanel().getApply().setEnabled(true);
			
			fillTaskMedienPoolCB();
			TaskEventMethods.fillTaskDriveCB(getTaskEventPanel(), scheduleDialog);
		}
	}

	/**
	 * ermittelt nach Wahl des restore-tasknamens den Namen des SaveSets
	 * 
	 * @param rTask
	 *          Name des restore-tasks
	 * @return Name des von diesem restore_task restorierten save_sets
	 */
	private String getSourcePool(String rTask) {
		// May return null or an empty name. The caller then removes no pool.
		String result = scheduleDialog.getDataAccess()
				.getSaveSetFromRestoreTasks(rTask);
		return result;
	}

	/**
	 * Fuellt die MediaPool-ComboBox mit allen MediaPool-Namen; die inaktiven
	 * Pools, sowie der sogennante SPARE-Pool sind nicht enthalten.
	 * 
	 * @return true, wenn die ComboBox mindestens einen Eintrag enthaelt
	 */
	private boolean fillTaskMedienPoolCB() {
		boolean isFilled = false;
		getTaskEventPanel().getTaskMedienPoolCBModel().clear();

		StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
		// der SPARE-Pool und die inaktiven Pools werden NICHT in die ComboBox eingetragen.
		String excludePoolsList = "SPARE";
		boolean excludeInactivePools = true;
		String[] names = scheduleDialog.getDataAccess().getNamesFromMediaPools(
				excludePoolsList, excludeInactivePools);
		if (names != null) {
			stringComboBoxModel.setItems(names);
		}
		getTaskEventPanel().setTaskMedienPoolCBModel(
				stringComboBoxModel);
		

		// Namen des Pools entfernen, in den der zu restoriende Pool geschrieben
		// wird:
		String excludePoolName = getSourcePool(getRestoreTaskEventPanel().getRestoreTaskname());
		// if the medienpool list has the name of the restore pool: remove it.
		if (excludePoolName != null && excludePoolName.length() > 0) {
			// Removal matches the looked-up save-set name exactly. A pool with any other name
			// stays in the list.
			getTaskEventPanel().getTaskMedienPoolCBModel().removeElement(
					excludePoolName);
		}

		getTaskEventPanel().getTaskMedienPoolCB().setModel(
				getTaskEventPanel().getTaskMedienPoolCBModel());
		// On an empty model, setSelectedIndex(0) throws IllegalArgumentException. That case is
		// swallowed, and the box is left without a selection.
		try {
			getTaskEventPanel().getTaskMedienPoolCB().setSelectedIndex(
					0);
		} catch (IllegalArgumentException iae) {
			// do nothing
		}

		// The default pool wins only in a "migrationNew" dialog, and only if the media event
		// panel's pool model (not this box's model) is non-empty. Otherwise, without a selected ID
		// the selected item name is chosen, and with one the restore event's stored pool is
		// chosen.
		if (scheduleDialog.getDefaultMediaPool() != null && !getMediaEventPanel().getMedienPoolCBModel().isEmpty() && 
		          scheduleDialog.getDialogType().equals("migrationNew")) {
		        getTaskEventPanel().getTaskMedienPoolCB().setSelectedItem(scheduleDialog.getDefaultMediaPool()); 
		      } else {
		        if (scheduleDialog.getSelectedID() == null || 
		            "".equals(scheduleDialog.getSelectedID())) {
		          getTaskEventPanel().getTaskMedienPoolCB().setSelectedItem(scheduleDialog.getSelectedItemName());
		        } else {
		          Object data = scheduleDialog.getRestoreEvent().getMediaPool();
		          if (data != null && data.hashCode() != 0) {
		           getTaskEventPanel().getTaskMedienPoolCB().setSelectedItem(data.toString());
		          }
		        }
		      }
		// if the medienpool list has a name: return true
		isFilled = getTaskEventPanel().getTaskMedienPoolCBModel().getSize() > 0;

		// The result counts entries after the pool exclusion.
		return isFilled;
	}

	private RestoreTaskEventPanel getRestoreTaskEventPanel() {
		return this.scheduleDialog.getRestoreTaskEventPanel();
	}
	
	private TaskEventPanel getTaskEventPanel() {
		return this.scheduleDialog.getTaskEventPanel();
	}
	
	private MediaEventPanel getMediaEventPanel() {
		return this.scheduleDialog.getMediaEventPanel();
	}
	
	private DefaultButtonPanel getButtonPanel() {
		return this.scheduleDialog.getButtonPanel();
	}
}
