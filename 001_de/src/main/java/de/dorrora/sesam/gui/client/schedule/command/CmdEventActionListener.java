/*
 * Opens the command list dialog when the pick-list button of the schedule dialog's command-event
 * panel is clicked. The new dialog gets the schedule dialog's parent frame, the schedule dialog
 * itself and its database connection, and events from any other source are ignored.
 */
package de.dorrora.sesam.gui.client.schedule.command;

import de.dorrora.sesam.gui.client.commands.CommandListDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CmdEventActionListener implements ActionListener {
    private ScheduleDialog scheduleDialog = null;
    @SuppressWarnings("unused")
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public CmdEventActionListener(ScheduleDialog adaptee) {
        this.scheduleDialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object object = e.getSource();
        // The source is compared by identity with the button the panel holds now, which is looked
        // up through the schedule dialog on every event.
        if (object == getCmdEventPanel().getButtonPickList()) {
            pickList_actionPerformed(e);
        }
    }

    private void pickList_actionPerformed(ActionEvent e) {
        CommandListDialog dlg = new CommandListDialog(
                        scheduleDialog.getParentFrame(),
                        scheduleDialog,
                        scheduleDialog.getDbConnection());
        dlg.setVisible(true);
    }

    private CmdEventPanel getCmdEventPanel() {
        return scheduleDialog.getCmdEventPanel();
    }
}
