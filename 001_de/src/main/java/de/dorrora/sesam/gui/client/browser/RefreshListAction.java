/*
 * Rebuilds the dialog's selection list from the path in its hidden address field, then moves the
 * progress bar to the new list length.
 */
package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.common.StringUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshListAction extends AbstractAction
{
    private final CliBroDialog dialog;
    
    RefreshListAction(CliBroDialog dialog, String name)
    {
	super(name);
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ev)
    {
	// Captured before setSelectionList changes the list, so checkgListLength can be given both the
	// old and the new list.
	String oldList = dialog.getListString();
	dialog.traceTextFields();
	String path = dialog.invisibleAddressTextField.getText();
	// NetWare volumes: prefix the path with the actual source
	if (StringUtils.contains(dialog.rootDirString, "/NetWare/"))
	    path =  dialog.actSource + path;
	dialog.setSelectionList(path);
	// The progress bar shows the list length before checkgListLength's result is stored.
	dialog.progressBar.setValue(dialog.getListString().length());
	dialog.setListString(dialog.checkgListLength(oldList,
							    dialog.getListString()));
    }
}
