/*
 * Ties a LoaderDialogVE to its window life cycle: when that dialog opens it calls invokeRun, and
 * when a close is requested it calls doDisposeAction. Events whose source is any other window are
 * ignored.
 */
package de.dorrora.sesam.gui.client.loader.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window adapter for LoaderDialogVE
 *
 */
public class LoaderWindowAdapter extends WindowAdapter {

    LoaderDialogVE dialog;

    public LoaderWindowAdapter(LoaderDialogVE dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        Object src = e.getSource();
        if (src == dialog) {
            dialog.invokeRun();
        }
    }

    @Override
    public void windowClosing(WindowEvent e) {
        Object src = e.getSource();
        if (src == dialog) {
            dialog.doDisposeAction();
        }
    }
}
