/*
 * Tracks typing in the device, type, control and slots fields of the loader dialog, routing each
 * keyTyped event by its source. Accepted input sets the dialog's changed flag, the type field is
 * capped at 20 characters, and the slots field accepts only digits, backspace and delete, beeping
 * at and dropping any other key.
 */
package de.dorrora.sesam.gui.client.loader;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 *
 * <div class="de">
 * Klasse LoaderKeyListener
 * </div>
 * <div class="en">
 * Class LoaderKeyListener
 * </div>
 */

public class LoaderKeyListener extends KeyAdapter {
    LoaderDialogVE dialog;

    public LoaderKeyListener(LoaderDialogVE dialog) {
        this.dialog = dialog;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    @Override
    public void keyTyped(KeyEvent event) {
        Object object = event.getSource();
        if (object == this.dialog.getDevice()) {
            device_keyTyped(event);
        } else if (object == this.dialog.getTypeField()) {
            type_keyTyped(event);
        } else if (object == this.dialog.getCtrl()) {
            ctrl_keyTyped(event);
        } else if (object == this.dialog.getSlots()) {
            slots_keyTyped(event);
        }
    }

    void device_keyTyped(KeyEvent event) {
        this.dialog.changed = true;
    }

    void type_keyTyped(KeyEvent event) {
        int textLength = this.dialog.getTypeField().getText().length();
        // Length is measured before the typed key is inserted, so at 20 characters every further
        // key except backspace is consumed, e.g. typing 'x' at length 20 is dropped. Keys that
        // reach this branch, backspace included, do not set changed.
        if (textLength >= 20) {
            if (event.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
                event.consume();
            }
        } else {
            this.dialog.changed = true;
        }
    }

    void ctrl_keyTyped(KeyEvent event) {
        this.dialog.changed = true;
    }

    void slots_keyTyped(KeyEvent event) {
        char c = event.getKeyChar();
        // Digits and the two editing keys count as edits, e.g. '7' is kept, while 'a' beeps and is
        // discarded.
        if (c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE) {
            this.dialog.changed = true;
        } else if (c >= '0' && c <= '9') {
            this.dialog.changed = true;
        } else {
            Toolkit.getDefaultToolkit().beep();
            event.consume();
        }
    }
}
