/*
 * Static helpers show a modal OK/Cancel option pane wrapping an AuthorizeWithPasswordPanel, and
 * the shorter overloads pass null defaults and labels to the full one. The typed password and user
 * are read only when OK was chosen, and a blank user falls back to defaultUser.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;

public final class AuthorizeWithPasswordDialog {

    /**
     * Shows a password input dialog with given owner and given title.
     */
    public static Object[] authorize(final Window owner, final String title, final String message) {
        return authorize(owner, title, message, null, null);
    }

    /**
     * Shows a password input dialog with given owner and given title.
     */
    public static Object[] authorize(final Window owner, final String title, final String message, final String defaultUser, final String defaultPassword) {
        return authorize(owner, title, message, defaultUser, defaultPassword, null, null);
    }

    /**
     * Shows a password input dialog with given owner and given title. Returns the selected option, the password and
     * the user.
     */
    public static Object[] authorize(final Window owner, final String title, final String message, final String defaultUser, final String defaultPassword, final String labelUserField, final String labelPasswordField) {
        final AuthorizeWithPasswordPanel pPnl = new AuthorizeWithPasswordPanel(message, defaultUser, defaultPassword, labelUserField,
                labelPasswordField);
        final JOptionPane op = new JOptionPane(pPnl, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        final JDialog dlg = op.createDialog(owner, StringUtils.isNotBlank(title) ? title : I18n.get("AuthorizeWithPasswordDialog.title"));
        // The dialog gets a taller minimum size when a default user is supplied, 240 rather than
        // 190 pixels.
        dlg.setMinimumSize(new Dimension(480, defaultUser == null ? 190 : 240));
        // Each time the dialog regains focus, the panel is told so it can react.
        dlg.addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowGainedFocus(final WindowEvent e) {
                pPnl.gainedFocus();
            }
        });
        // The option-pane dialog is modal, so this call blocks until the user closes it.
        dlg.setVisible(true);
        String user = null;
        String password = null;
        // getValue holds the chosen option, or null if the window was closed without pressing a
        // button.
        if (op.getValue() != null && op.getValue().equals(JOptionPane.OK_OPTION)) {
            password = String.valueOf(pPnl.getPasswordField().getPassword());
            user = pPnl.getUserField().getText();
        }
        dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING));
        dlg.dispose();
        {
            if (StringUtils.isBlank(user)) {
                user = defaultUser;
            }
        }
        // A non-null password marks the OK path; an empty password still counts as OK. Otherwise
        // the password and user are both null in the result.
        final Object[] result = password != null ? new Object[] { Integer.valueOf(JOptionPane.OK_OPTION), password, user }
                : new Object[] { Integer.valueOf(JOptionPane.CANCEL_OPTION), null, null };
        return result;
    }
}
