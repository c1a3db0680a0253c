package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.client.schedule.command.CmdEventPanel;
import de.dorrora.sesam.model.Commands;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener for command
 */
public class CmdItemListener implements ItemListener {
    private ScheduleDialog scheduleDialog = null;
    private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * @param scheduleDialog type ScheduleDialog
     */
    public CmdItemListener(final ScheduleDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
        customInit();
    }

    /**
     * performs custom initialization of members of this class
     */
    private void customInit() {
        // Registers on the command name combo box, so the dialog's command panel must already
        // exist when this listener is built.
        getCmdEventPanel().getCmdNameCB().addItemListener(this);
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public void itemStateChanged(final ItemEvent event) {
        final Object object = event.getSource();
        if (object == getCmdEventPanel().getCmdNameCB()) {
            //load methods for a new command
            cmdNameCB_itemStateChanged(event);
        }
    }

    /**
     * loads all parameters of the newly selected command into the command fields
     */
    private void cmdNameCB_itemStateChanged(final ItemEvent event) {
        Commands info = null;
        // Only SELECTED events are handled; the DESELECTED event for the previously chosen item is
        // ignored.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            final Object object = event.getItem();
            final String name = object.toString();
            info = scheduleDialog.getDataAccess().getCommand(name);
            // An unknown command name leaves all command fields unchanged.
            if (info != null) {
                CommandMethods.updateCommand(getCmdEventPanel(), info);
            }
        }
    }

    private CmdEventPanel getCmdEventPanel() {
        return scheduleDialog.getCmdEventPanel();
    }
}
