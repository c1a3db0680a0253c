/*
 * Ties a ScheduleDialog's window events to dialog actions: on opening it sets the day offset and
 * moves focus to a component chosen by dialog type, and on closing it delegates to the dialog's
 * dispose action.
 */
package de.dorrora.sesam.gui.client.schedule;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ScheduleDialogWindowAdapter extends WindowAdapter {

    private ScheduleDialog scheduleDialog = null;

    public ScheduleDialogWindowAdapter(ScheduleDialog scheduleDialog) {
        assert (scheduleDialog != null);
        this.scheduleDialog = scheduleDialog;
        // Self-registration makes construction enough; a second instance would run both handlers
        // twice.
        scheduleDialog.addWindowListener(this);
    }

    @Override
    public void windowOpened(WindowEvent event) {
        Object object = event.getSource();
        if (object == scheduleDialog) {
            ScheduleDialog_windowOpened(event);
        }
    }

    @Override
    public void windowClosing(WindowEvent event) {
        Object object = event.getSource();
        if (object == scheduleDialog) {
            ScheduleDialog_windowClosing(event);
        }
    }

    private void ScheduleDialog_windowOpened(WindowEvent event) {
        scheduleDialog.setDayOffset(true);
        // Any exception from the focus lookup is caught and dropped; the day offset set above
        // stays in place.
        try {
            if (scheduleDialog.getDialogType().equals(ScheduleDialogTypes.SCHEDULE_NEW)) {
                scheduleDialog.getSchedulePanel().getScheduleTextField()
                        .requestFocus();
            } else if (scheduleDialog.getDialogType().equals(ScheduleDialogTypes.COMMAND_NEW)) {
            	scheduleDialog.getCommandPanel().getCommandCB().requestFocus();
            } else {
				scheduleDialog.getButtonPanel().getButtonCancel()
                .requestFocus();
            }
        } catch(Exception ex) {}

    }

    private void ScheduleDialog_windowClosing(WindowEvent event) {
        scheduleDialog.doDisposeAction();
    }
}
