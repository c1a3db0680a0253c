/*
 * Action that opens the icon legend through the dialog's showLegend.
 */
package de.dorrora.sesam.gui.client.browser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowLegendAction extends AbstractAction
{
    private final CliBroDialog dialog;
    
    ShowLegendAction(CliBroDialog dialog, String name)
    {
	super(name);
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
	dialog.showLegend();
    }
}
