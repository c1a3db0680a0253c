/*
 * Limits the dialog's loader type and loader name text fields to 32 characters each. Each caret
 * event's source is compared by identity with the two fields, and events from other components are
 * ignored. A match queues a truncation on the Swing event thread.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class LoaderCaretListener implements CaretListener {

    LoaderDialogVE dialog;

    private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.CLIENT);

    public LoaderCaretListener(LoaderDialogVE dialog) {
        this.dialog = dialog;
    }

    public void caretUpdate(CaretEvent event) {
        Object object = event.getSource();
        if (object == dialog.getLoaderType()) {
            updateLoaderType(event);
        } else if (object == dialog.getLoaderName()) {
            updateLoaderName(event);
        }
    }

    private void updateLoaderType(CaretEvent event) {
        int max = 32;
        doTextFieldUpdate(dialog.getLoaderType(), max);
    }

    private void updateLoaderName(CaretEvent event) {
        int max = 32;
        doTextFieldUpdate(dialog.getLoaderName(), max);
    }

    protected void doTextFieldUpdate(final JTextField field, final int maxLength) {
        final String method = "doTextFieldUpdate";
        // The check runs later on the event thread instead of inside the caret notification. The
        // setText call then causes a new caret event, which finds the text within the limit and
        // changes nothing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                String s = field.getText();
                // A 40-character entry keeps characters 0 to 31, so its length becomes exactly 32.
                if (s.length() > maxLength) {
                    s = s.substring(0, maxLength);
                    field.setText(s);
                    logger.debug(method, "LoaderCaretListener: Cut " +
                            field.getName() + " to " +
                            maxLength + " chars.");
                }
            }
        });
    }

}
