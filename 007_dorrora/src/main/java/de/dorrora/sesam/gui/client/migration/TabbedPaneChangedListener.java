/*
 * Watches the schedule dialog's tabbed pane and registers itself there when it is constructed.
 * When the migration event tab is selected and the task chosen in the migration task panel's combo
 * box differs from the event's task name, it asks the user whether to switch. If the answer is
 * yes, the schedule dialog's transferToMigrationEventTab is called.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.swing.JXOptionPane;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedPaneChangedListener implements ChangeListener {
	ScheduleDialog scheduleDialog = null;

	public TabbedPaneChangedListener(ScheduleDialog scheduleDialog){
		this.scheduleDialog = scheduleDialog;
		customInit();
    }

    private void customInit() {
		scheduleDialog.getTabbedPane().addChangeListener(this);
	}
    
    public void stateChanged(ChangeEvent event) {
		Object object = event.getSource();
	    if (object == scheduleDialog.getTabbedPane()) {
	    	tabbedPane_stateChanged(event);
	    }
    }
    
    private void tabbedPane_stateChanged(ChangeEvent event) {
    	Component c = scheduleDialog.getTabbedPane().getSelectedComponent();
    	// Both checks must hold, so a different MigrationPanel instance on another tab is ignored.
    	if( (c instanceof MigrationPanel) && (c == scheduleDialog.getMigrationEventPanel()) ){
    		String eventTaskName = scheduleDialog.getMigrationEventPanel().getTextFieldMigrationTask().getText();
    		
    		String selectedTaskName = (String)scheduleDialog.getMigrationTaskPanel().getComboBoxMigrationTaskNames().getSelectedItem();
    		
    		// A null selection or matching names end the handling without a question.
    		if( (selectedTaskName != null) && !selectedTaskName.equals(eventTaskName)){
    			// Ask user for changing the selected tasks or leaving the tabbed pane
    			handleMigrationTaskChangeRequest(eventTaskName, selectedTaskName);
    		}
    	}
    }
    
    private void handleMigrationTaskChangeRequest(String eventTaskName, String selectedTaskName){
    	
    	String yes = LocalStrings.getString("Dialog.Button_Yes");
    	String no = LocalStrings.getString("Dialog.Button_No");
        Component parentComponent = this.scheduleDialog;
        Object message = LocalStrings.getString("MigrationTaskDialog.String_basic_task_changed1") + selectedTaskName + LocalStrings.getString("MigrationTaskDialog.String_basic_task_changed2");
        // The title joins a localized label with the literal " zu ", e.g. event task "A" and
        // selected task "B" give the label followed by " 'A' zu 'B''" style text 'A' zu 'B'.
        String title = LocalStrings.getString("ScheduleDialog.Label_Task_change")+" '"+eventTaskName+"' zu '"+selectedTaskName+"'";
        int optionType = JOptionPane.YES_NO_OPTION;
        int messageType = JOptionPane.QUESTION_MESSAGE;
        Icon icon = null;
        Object options[] = {yes, no};
        // "No" is preselected, so pressing Enter keeps the current event task.
        Object initialValue = no;
        int reply =
        	JXOptionPane.showOptionDialog(parentComponent,
                message, title, optionType, messageType, icon, options, initialValue);

        if (reply == JOptionPane.YES_OPTION) {
            scheduleDialog.transferToMigrationEventTab();
       	}
    }
}
