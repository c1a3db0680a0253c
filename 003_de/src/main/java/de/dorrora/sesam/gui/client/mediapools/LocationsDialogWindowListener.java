/*
 * Connects the dialog's window events to its lifecycle: opening starts the background loading
 * through start and ignores any exception, and closing from the window control goes through
 * doDisposeAction, so the bounds are saved just as with Cancel.
 */
package de.dorrora.sesam.gui.client.mediapools;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * WindowListener of LocationsDialog
 */
class LocationsDialogWindowListener extends WindowAdapter {
    private final LocationsDialog owner;

    LocationsDialogWindowListener(LocationsDialog owner) {
        this.owner = owner;
    }

    public void windowOpened(WindowEvent event) {
        Object object = event.getSource();
        if (object == owner) {
            try {
                owner.start();
            } catch (Exception e) {
                // don't care!
            }
        }
    }

    public void windowClosing(WindowEvent event) {
        Object object = event.getSource();
        if (object == owner) {
            owner.doDisposeAction();
        }
    }
}
