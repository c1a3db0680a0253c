/*
 * Key adapter bound to a schedule dialog, which it stores at construction and uses to reach the
 * dialog's command events panel; its keyTyped handler only reads the event source.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.commands.CommandEventsPanel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class ScheduleDialogKeyAdapter extends KeyAdapter {

    private ScheduleDialog scheduleDialog = null;

    public ScheduleDialogKeyAdapter(ScheduleDialog scheduleDialog) {
        super();
        this.scheduleDialog = scheduleDialog;
        customInit();
    }

    private void customInit() {
    }

    @Override
    public void keyTyped(KeyEvent e) {
        e.getSource();
    }

    private void cmdObject_keyTyped(KeyEvent e) {
        int count = getCmdEventPanel().getExecName().getText().length();
        char keyChar = e.getKeyChar();
        boolean consume = StringControl.umlautStringControl(keyChar);
        if (consume || count >= 50) {
            e.consume();
        }
    }

    private CommandEventsPanel getCmdEventPanel () {
        return this.scheduleDialog.getCmdEventPanel();
    }

}
