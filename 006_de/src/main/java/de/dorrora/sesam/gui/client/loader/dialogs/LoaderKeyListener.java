/*
 * Listens for typed keys on the loader dialog's panel fields, finds the source by comparing the
 * event's source to each field, and stops the type and name fields from growing past 32
 * characters.
 */
package de.dorrora.sesam.gui.client.loader.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class LoaderKeyListener extends KeyAdapter {
    LoaderDialogVE dialog;

    public LoaderKeyListener(LoaderDialogVE dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
	public void keyTyped(KeyEvent e) {
        Object object = e.getSource();
        if (object == dialog.getLoaderPanel().getDevice()) {
            device_keyTyped(e);
        }
        else if (object == dialog.getLoaderPanel().getLoaderType()) {
            type_keyTyped(e);
        }
        else if (object == dialog.getLoaderPanel().getLoaderName()) {
            loaderName_keyTyped(e);
        }
        else if (object == dialog.getLoaderPanel().getSlots()) {
            slots_keyTyped(e);
        }
    }

    private void device_keyTyped(KeyEvent e) {
    }

    private void type_keyTyped(KeyEvent e) {

    	int x = dialog.getLoaderPanel().getLoaderType().getText().length();
    	// keyTyped runs before the character is inserted. If the field already holds 32
    	// characters, every typed key except backspace is consumed, so typing stops at 32, while
    	// backspace still gets through to shorten the text.
    	if (x >= 32 && e.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
    		e.consume();
    	}

    }

    private void loaderName_keyTyped(KeyEvent e) {

    	int x = dialog.getLoaderPanel().getLoaderName().getText().length();
    	if (x >= 32 && e.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
    		e.consume();
    	}
    }

    private void slots_keyTyped(KeyEvent e) {
    }
}
