/*
 * Marks the loader dialog as changed whenever a key is typed into one of its four watched fields,
 * and caps the type and name fields at 32 characters by discarding further typed keys other than
 * backspace.
 */
package de.dorrora.sesam.gui.client.loader;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class  LoaderKeyListener extends KeyAdapter  {

    LoaderDialogVE dialog;
    
    public LoaderKeyListener(LoaderDialogVE dialog) {
        this.dialog = dialog;
    }
    
    public void keyTyped(KeyEvent e) {
        Object o = e.getSource();
        if (o ==  dialog.getDevice()) {
            Device_keyTyped(e);
        } else if (o == dialog.getLoaderType()) {
            Type_keyTyped(e);
        } else if (o == dialog.getLoaderName()) {
            LoaderName_keyTyped(e);
        } else if (o == dialog.getSlots()) {
            Slots_keyTyped(e);
        }
    }

    private void Device_keyTyped(KeyEvent e) {
        dialog.changed = true;
    }

    
    /**
     * The length is read before the typed character is inserted, so at 31 characters one more is
     * accepted, and at 32 every key but backspace is consumed without setting the changed flag.
     */
    private void Type_keyTyped(KeyEvent e) {
        int size = dialog.getLoaderType().getText().length();
        if (size >= 32) {
            if (e.getKeyChar() != e.VK_BACK_SPACE) {
                e.consume();
            }
        } else {
            dialog.changed = true;
        }

    }
    
    private void LoaderName_keyTyped(KeyEvent e) {
        int size = dialog.getLoaderName().getText().length();
        if (size >= 32) {
            if (e.getKeyChar() != e.VK_BACK_SPACE) {
                e.consume();
            }
        } else {
            dialog.changed = true;
        }
    }

    private void Slots_keyTyped(KeyEvent e) {
        dialog.changed = true;
    }

    
    
}
