/*
 * Receives item events and passes on only those whose source is the origin-name combo box of the
 * panel the schedule dialog currently returns.
 */
package de.dorrora.sesam.gui.client.schedule.command;

import de.dorrora.sesam.gui.client.commands.CommandEventsPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CmdItemListener implements ItemListener {

    private ScheduleDialog scheduleDialog = null;

    public CmdItemListener(ScheduleDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
        customInit();
    }

    private void customInit() {
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        Object object = event.getSource();
        if (object == getCmdEventPanel().getOriginNameCB()) {
            cmdNameCB_itemStateChanged(event);
        }

    }

    private void cmdNameCB_itemStateChanged(ItemEvent event) {
        // A combo box also fires an event when its old item is deselected; this check keeps only
        // the newly selected one.
        if (event.getStateChange() == ItemEvent.SELECTED) {

        }
    }

    private CommandEventsPanel getCmdEventPanel() {
        return scheduleDialog.getCmdEventPanel();
    }

}
