/*
 * Ties the loader dialog's window events to its own actions: opening calls invokeRun and closing
 * calls doDisposeAction.
 */
package de.dorrora.sesam.gui.client.loader;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class LoaderWindowAdapter extends WindowAdapter {
    LoaderDialogVE dialog;

    public LoaderWindowAdapter(LoaderDialogVE dialog) {
        this.dialog = dialog;
    }

    @Override
    public void
    windowOpened(WindowEvent event) {
        Object object = event.getSource();
        // Events from other windows are ignored.
        if (object == dialog) {
            dialog.invokeRun();
        }
    }

    @Override
    public void
    windowClosing(WindowEvent event) {
        Object object = event.getSource();
        if (object == dialog) {
            dialog.doDisposeAction();
        }
    }
}
