/*
 * Resets the dialog's selection list and sets the progress bar to the length of the list string
 * left afterwards.
 */
package de.dorrora.sesam.gui.client.browser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetListAction extends AbstractAction
{
    private final CliBroDialog dialog;
    
    ResetListAction (CliBroDialog dialog, String name)
    {
        super(name);
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ev)
    {
	dialog.resetList();
	// Must follow resetList so the bar reflects the list after the reset.
	dialog.progressBar.setValue(dialog.getListString().length());
    }
}
