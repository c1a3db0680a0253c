/*
 * Keeps the command-event panel's fields in step with its command-name combo box. The constructor
 * registers this listener on that combo box, and each selection looks the chosen name up through
 * the schedule dialog's data access and hands any match to CommandMethods to fill the panel.
 */
package de.dorrora.sesam.gui.client.schedule.command;

import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.Commands;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CmdItemListener implements ItemListener {
    private ScheduleDialog scheduleDialog = null;
    @SuppressWarnings("unused")
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public CmdItemListener(ScheduleDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
        // Registration happens during construction, so the schedule dialog must already return its
        // command-event panel here.
        customInit();
    }

    private void customInit() {
        getCmdEventPanel().getCmdNameCB().addItemListener(this);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object object = e.getSource();
        if (object == getCmdEventPanel().getCmdNameCB()) {
            cmdNameCB_itemStateChanged(e);
        }
    }

    private void cmdNameCB_itemStateChanged(ItemEvent e) {
        // A selection change also fires DESELECTED for the old item, and only SELECTED triggers a
        // lookup.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            Object object = e.getItem();
            String name = object.toString();
            Commands info = scheduleDialog.getDataAccess().getCommand(name);
            // A name with no stored command leaves the fields as they were.
            if (info != null) {
                CommandMethods.updateCommand(getCmdEventPanel(), info);
            }
        }
    }

    private CmdEventPanel getCmdEventPanel() {
        return scheduleDialog.getCmdEventPanel();
    }
}
