/*
 * Lets only certain keys through to four text fields of a loader dialog and marks the dialog as
 * changed when an edit is let through. keyTyped dispatches on the event's source component to one
 * handler per field, and every handler writes the same dialog.changed flag.
 */
package de.dorrora.sesam.gui.client.loader;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class LoaderKeyListener extends KeyAdapter {
    /**
     * Dialog whose field getters are compared against the event source and whose changed flag is
     * set.
     */
    LoaderDialogVE dialog;

    public LoaderKeyListener(LoaderDialogVE dialog) {
        this.dialog = dialog;
    }

    @Override
    public void
    keyTyped(KeyEvent event) {
        Object object = event.getSource();
        if (object == dialog.getDevice())
            device_keyTyped(event);
        else if (object == dialog.getType_2())
            type_keyTyped(event);
        else if (object == dialog.getLoaderName())
            loaderName_keyTyped(event);
        else if (object == dialog.getSlots())
            slots_keyTyped(event);
    }


    private void
    device_keyTyped(KeyEvent event) {
        dialog.changed = true;
    }



    private void
    type_keyTyped(KeyEvent event) {
        // keyTyped fires before the character is inserted, so a field holding 31 characters still
        // accepts one more; at 32 every key except backspace is consumed, and changed is not set.
        int length = dialog.getType_2().getText().length();
        if (length >= 32) { // nur 32 Zeichen sind zugelassen
            if (event.getKeyChar() != '\b')
                event.consume();
        }
        else
            dialog.changed = true;
    }



    private void
    loaderName_keyTyped(KeyEvent event) {
        int length = dialog.getLoaderName().getText().length();
        if (length >= 32) { // nur 32 Zeichen sind zugelassen
            if (event.getKeyChar() != '\b')
                event.consume();
        }
        else
            dialog.changed = true;
    }



    private void
    slots_keyTyped(KeyEvent event) {
        // Accepts only backspace, delete (code 127) and the digits 0 to 9; any other key beeps and
        // is consumed, so it never reaches the field.
        char ch = event.getKeyChar();
        if (ch == '\b' || ch == 127) // zuruecksetzen
            dialog.changed = true;
        else if (ch >= '0' && ch <= '9')
            dialog.changed = true;
        else {
            Toolkit.getDefaultToolkit().beep();
            event.consume();
        }
    }
}
