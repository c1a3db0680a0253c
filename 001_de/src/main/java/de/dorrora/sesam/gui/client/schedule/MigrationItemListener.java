/*
 * Reacts to a selection in the schedule dialog's migration task name combo box. It looks up the
 * chosen task through the dialog's data access and stores it in the shared task-side
 * MigrationData. For "migrationNew" and "migrationStart" dialogs it then fills the task panel,
 * copies its content into the event panel and event data, and marks that data changed. Finally it
 * enables and focuses OK for a non-empty name, or disables OK and focuses Cancel. Every panel,
 * data object and helper comes from the ScheduleDialog, so this listener keeps no state besides
 * that reference.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.migration.MigrationData;
import de.dorrora.sesam.gui.client.migration.MigrationMethods;
import de.dorrora.sesam.gui.client.migration.MigrationPanel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.MigrationTask;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class MigrationItemListener implements ItemListener {

	private ScheduleDialog scheduleDialog = null;
	private final SesamLogger sesamLogger;
	public MigrationItemListener(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		sesamLogger = SesamLogger.getInstanceForClient();
		customInit();
	}
	
	private void customInit(){
		// Registering here needs the dialog's migration task panel to exist at construction time.
		getMigrationTaskPanel().getComboBoxMigrationTaskNames().addItemListener(this);
	}
	
	@Override
	public void itemStateChanged(ItemEvent event) {
		Object object = event.getSource();
		if (object == getMigrationTaskPanel().getComboBoxMigrationTaskNames()) {
			migrationNamesCB_itemStateChanged(event);
		}
	}

	 public void migrationNamesCB_itemStateChanged(ItemEvent e) {
		    // A combo box change also fires DESELECTED for the old item; only SELECTED is handled,
		    // so each change causes one lookup.
		    if (e.getStateChange() == ItemEvent.SELECTED){
		      Object object = e.getItem();
		      String name = object.toString();
		      // look for taskobject in DB:
		      MigrationTask migrationTask = scheduleDialog.getDataAccess()
		      		.getMigrationTask(name);
		      if (migrationTask != null) {
		    	  getMigrationTaskPanel().getComboBoxMigrationTaskNames().setSelectedItem(migrationTask.getName());
		        getMigrationTaskData().setMigrationTask(migrationTask);
		        if (scheduleDialog.getDialogType().equals(
		        		"migrationNew") ||
		        		scheduleDialog.getDialogType().equals(
		        				"migrationStart")) {

		          // The indicator is reset before the transfer and updated again after setChanged,
		          // so it reflects only this selection.
		          getMigrationEventPanel().resetIndicator();

		          // Reads the name back from the combo box after it was set to the stored task's
		          // name above.
		          getMigrationTaskData().setGivenTaskName((String)(getMigrationTaskPanel().getComboBoxMigrationTaskNames().getSelectedItem())); 
		          getMigrationMethods().fillMigrationTaskPanel(getMigrationTaskPanel(),
		        		  getMigrationTaskData());
		          // An empty given name returns here, before the transfer and also before the
		          // OK/Cancel update below, so the buttons keep their previous state.
		          if (getMigrationTaskData().getGivenTaskName() == null || getMigrationTaskData().getGivenTaskName().length() == 0) {
		              return;
		          }
		          getMigrationMethods().transferContent(getMigrationTaskPanel(),
		              getMigrationEventPanel(),getMigrationTaskData(),getMigrationEventData());
		          // The changed flag is set only after transferContent has copied the task panel
		          // into the event panel and event data.
		          getMigrationEventData().setChanged(true);
		          getMigrationEventPanel().updateIndicator(); 
		        } 
		      }    

		      // This runs even when no migration task was found, so a non-empty name that is
		      // unknown to the data access still enables OK.
		      String taskname = name;
		      if(taskname != null && taskname.length() != 0){
		    	  getButtonPanel().getOk().setEnabled(true);
		        getButtonPanel().getOk().requestFocus();
		      } else {
		    	  getButtonPanel().getOk().setEnabled(false);
		        getButtonPanel().getCancel().requestFocus();
		      }

		    }
		  }
	    
	 /**
	  * handleMigrationTaskChangeRequest - switches the schedule dialog to the
	  * migration event tab
	  * @param eventTaskName String 
	  * @param selectedTaskName String 
	  */
	  private void handleMigrationTaskChangeRequest(String eventTaskName, String selectedTaskName) {
		  scheduleDialog.transferToMigrationEventTab();
	  }
		  

	
	
	
	
	private MigrationPanel getMigrationTaskPanel(){
		return this.scheduleDialog.getMigrationTaskPanel();
	}
	
	private MigrationPanel getMigrationEventPanel(){
		return this.scheduleDialog.getMigrationEventPanel();
	}
	
	private DefaultButtonPanel getButtonPanel(){
		return this.scheduleDialog.getButtonPanel();
	}
	
	private MigrationMethods getMigrationMethods(){
		return this.scheduleDialog.getMigrationMethods();
	}

	/**
	 * The event-side and task-side MigrationData are separate objects held by the dialog;
	 * transferContent moves content from the task side to the event side.
	 */
	private MigrationData getMigrationEventData() {
		return scheduleDialog.getMigrationEventData();
	}

	private MigrationData getMigrationTaskData() {
		return scheduleDialog.getMigrationTaskData();
	}

}
