/*
 * Connects a schedule dialog's command-event panel: it listens to the panel's browse button, sets
 * the EOL spinner's range, and opens a modal command list using the dialog's database connection
 * on each press.
 */
package de.dorrora.sesam.gui.client.schedule.command;

import de.dorrora.sesam.gui.client.commands.CommandListDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SpinnerNumberModel;

public class CmdEventActionListener implements ActionListener
{

    private ScheduleDialog scheduleDialog = null;

    public CmdEventActionListener(ScheduleDialog scheduleDialog)
    {
        this.scheduleDialog = scheduleDialog;

        this.scheduleDialog.getCmdEventPanel().getBtnBrowse().addActionListener(this);

        // Starts at 30 and steps by 1 between 1 and 9999.
        SpinnerNumberModel eolModel = new SpinnerNumberModel(30, 1, 9999, 1);
        this.scheduleDialog.getCmdEventPanel().getSpinnerEol().setModel(eolModel);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        CommandListDialog dlg = new CommandListDialog(this.scheduleDialog, this.scheduleDialog.getDbConnection());
        // Setting modal before setVisible makes setVisible block until the list closes.
        dlg.setModal(true);
        dlg.setVisible(true);
    }

}
