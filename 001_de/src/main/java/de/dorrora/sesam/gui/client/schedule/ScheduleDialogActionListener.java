/*
 * Routes the task-event panel's two radio buttons and its mem button to this listener, which
 * registers itself when constructed. actionPerformed picks the handler by comparing the event
 * source with each widget. The radio handlers switch which of the two combo boxes is visible, and
 * the button asks the dialog to set the default media pool.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ScheduleDialogActionListener implements ActionListener {

    private ScheduleDialog scheduleDialog = null;
    private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Registration happens inside the constructor, so the task-event panel must already exist in
     * the dialog when this is created.
     */
    public ScheduleDialogActionListener(ScheduleDialog scheduleDialog)
    {
        this.scheduleDialog = scheduleDialog;
        customInit();
    }


    private void customInit()
    {
        this.getTaskEventPanel().getTaskAuftragRB().addActionListener(this);
        this.getTaskEventPanel().getTaskAuftragsgruppeRB().addActionListener(this);
        this.getTaskEventPanel().getTaskMemButton().addActionListener(this);
    }


    @Override
    public void actionPerformed(ActionEvent event)
    {
        Object object = event.getSource();
        // Sources are compared by identity with the panel's current widgets; events from any other
        // source are ignored.
        if (object == getTaskEventPanel().getTaskAuftragRB())
        {
            this.taskAuftragRB_actionPerformed(event);
        }
        else if (object == getTaskEventPanel().getTaskAuftragsgruppeRB())
        {
            this.taskAuftragsgruppeRB_actionPerformed(event);
        }
        else if (object == getTaskEventPanel().getTaskMemButton())
        {
            this.taskMemButton_actionPerformed(event);
        }
    }


    //handles radiobutton changes
    private void taskAuftragRB_actionPerformed(ActionEvent event)
    {
        // After either radio handler, one combo is shown and the other hidden, so only the combo
        // that matches the selected radio button stays visible.
        this.getTaskEventPanel().getTaskAuftragCB().setVisible(true);
        this.getTaskEventPanel().getTaskAuftragsgruppeCB().setVisible(false);
    }


    //handles radiobutton changes
    private void taskAuftragsgruppeRB_actionPerformed(ActionEvent event)
    {
        this.getTaskEventPanel().getTaskAuftragsgruppeCB().setVisible(true);
        this.getTaskEventPanel().getTaskAuftragCB().setVisible(false);
    }


    private void taskMemButton_actionPerformed(ActionEvent event)
    {
        // All media-pool work is done by the dialog; this handler only forwards the click.
        scheduleDialog.setDefMediaPool();
    }


    private TaskEventPanel getTaskEventPanel()
    {
        return scheduleDialog.getTaskEventPanel();
    }

    private String getDefaultMediaPool()
    {
        return scheduleDialog.getDefaultMediaPool();
    }

}
