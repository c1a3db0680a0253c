package de.dorrora.sesam.gui.client.loader.dialogs;

import de.dorrora.sesam.common.logging.ContextLogger;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class LoaderCaretListener implements CaretListener {

    LoaderDialogVE dialog;
    private ContextLogger logger = new ContextLogger(getClass());

    public LoaderCaretListener(LoaderDialogVE dialog) {
        this.dialog = dialog;
    }

    @Override
    public void caretUpdate(CaretEvent event) {
        Object object = event.getSource();
        if (object == dialog.getLoaderPanel().getLoaderType()) {
            updateLoaderType(event);
        } else if (object == dialog.getLoaderPanel().getLoaderName()) {
            updateLoaderName(event);
        }
    }

    private void updateLoaderType(CaretEvent event) {
        // Enforce maximum length
        int max = 32;
        doTextFieldUpdate(dialog.getLoaderPanel().getLoaderType(), max);
    }

    private void updateLoaderName(CaretEvent event) {
        int max = 32;
        doTextFieldUpdate(dialog.getLoaderPanel().getLoaderName(), max);
    }

    /**
     * aux. Method, implementing the logic for restricting text field Content to maxLength. Since this might be called
     * with a field that generates an event on every key press, we have to wrap it in invokeLater because otherwise, we
     * would have to modify the field's contents while it's updating them which will throw a nasty
     * IllegalStateException, of course.
     *
     * @param field a {@link javax.swing.JTextField} object.
     * @param maxLength a int.
     */
    protected void doTextFieldUpdate(final JTextField field, final int maxLength) {
        final String method = "doTextFieldUpdate";
        SwingUtilities.invokeLater(() -> {
            String s = field.getText();
            if (s.length() > maxLength) {
                s = s.substring(0, maxLength);
                field.setText(s);
                logger.debug(method,
                        "LoaderCaretListener: Cut " + field.getName() + " to " + maxLength + " chars.");
            }
        });
    }
}
