/*
 * Modal login dialog that collects a username plus either a password or a certificate file for one
 * server connection. The initial values given to the constructor reach the content panel through
 * the inner container class, which also hands the panel this dialog as owner window and its button
 * panel. While the dialog is open, a toolkit-wide key listener and a document listener on the
 * certificate field both call updateEnablement, which keeps the Login button and the default
 * button matched to the field contents. On OK the username and certificate path, but not the
 * password, are stored in the user preferences, and the static getters read them back from there.
 */
package de.dorrora.sesam.gui.client.logon;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.gui.client.panel.DataMessagePanelContainerAdapter;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang3.StringUtils;

public class AuthenticationCredentialsDialog extends AbstractDialog<AuthenticationCredentialsPanel> {

    private static final long                  serialVersionUID = 627873781545357194L;
    private final String                       username;
    private final String                       password;
    private final String                       certificateFile;
    /**
     * Registered with the AWT toolkit in initializeListener and removed in doClosingAction; it
     * stays null if initializeListener never ran.
     */
    private AWTEventListener                   keyEventListener;

    /**
     * Lets the panel read this dialog's initial values, owner window and button panel through the
     * container interface, without depending on the dialog class.
     */
    private class AuthenticationCredentialsPanelContainer extends DataMessagePanelContainerAdapter
    implements AuthenticationCredentialsPanel.IAuthenticationCredentialsPanelContainer  {

        /**
         * Creates a new instance of AuthenticationCredentialsPanelContainer
         */
        public AuthenticationCredentialsPanelContainer() {
            super();
        }

        /* (non-Javadoc)
         * @see de.dorrora.sesam.gui.client.logon.AuthenticationCredentialsPanel.IAuthenticationCredentialsPanelContainer#getOwner()
         */
        @Override
        public Window getOwner() {
            return AuthenticationCredentialsDialog.this;
        }

        /* (non-Javadoc)
         * @see de.dorrora.sesam.gui.client.logon.AuthenticationCredentialsPanel.IAuthenticationCredentialsPanelContainer#getButtonPanel()
         */
        @Override
        public DefaultButtonPanel getButtonPanel() {
            // This cast throws ClassCastException if the button panel is not a DefaultButtonPanel,
            // whereas configureButtonPanel and updateEnablement test with instanceof first.
            return (DefaultButtonPanel) AuthenticationCredentialsDialog.this.getButtonPanel();
        }

        /**
         * {@inheritDoc} *
         */
        @Override
        public String getInitialUsername() {
            return username;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getInitialPassword() {
            return password;
        }

        /**
         *  {@inheritDoc}
         *
         */
        @Override
        public String getInitialCertificateFile() {
            return certificateFile;
        }

    }

    /**
     * Creates a new instance of AuthenticationCredentialsDialog
     * @param connection
     */
    public AuthenticationCredentialsDialog(final LocalDBConns connection, final String username, final String password, final String certificateFile) {
        super(null, connection);
        assert connection != null;
        this.username = username;
        this.password = password;
        this.certificateFile = certificateFile;

    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.dialogs.AbstractDialog#doCreateContentPanel()
     */
    @Override
    protected AuthenticationCredentialsPanel doCreateContentPanel() {
        return new AuthenticationCredentialsPanel(new AuthenticationCredentialsPanelContainer());
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.dialogs.AbstractDialog#getDialogTitle()
     */
    @Override
    protected String getDialogTitle() {
        assert getConnection() != null;
        return I18n.get("ActivateAuthenticationDialog.Title", 1, getConnection().getServerName());
    }


    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.dialogs.AbstractDialog#isCreateDialogModal()
     */
    @Override
    protected boolean isCreateDialogModal() {
        return true;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.dialogs.AbstractDialog#getDefaultMinimumSize()
     */
    @Override
    protected Dimension getDefaultMinimumSize() {
        return new Dimension(540, 280);
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.dialogs.AbstractDialog#onInitializeDone()
     */
    @Override
    protected void onInitializeDone() {
        super.onInitializeDone();
        // Keeps the login dialog above other windows once the base initialization has finished.
        setAlwaysOnTop(true);

    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.dialogs.AbstractDialog#initializeListener()
     */
    @Override
    protected void initializeListener() {
        super.initializeListener();

        // The listener receives key events from every window of the application, not only from
        // this dialog, and re-evaluates the buttons after each one; typing in the username or
        // password field is noticed only through this listener.
        keyEventListener = (AWTEvent event) -> {
            if (event instanceof KeyEvent) {
                onKeyEventReceived((KeyEvent) event);
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(keyEventListener, AWTEvent.KEY_EVENT_MASK);

        // Text placed in the certificate field without a key press, such as the path chosen with
        // the panel's browse button, is caught by this document listener.
        getContentPanel().getTfCertificateFile().getDocument().addDocumentListener( new DocumentListener() {
            /* (non-Javadoc)
             * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
             */
            @Override
            public void removeUpdate(final DocumentEvent e) {
                updateEnablement();
            }
            /* (non-Javadoc)
             * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
             */
            @Override
            public void insertUpdate(final DocumentEvent e) {
                updateEnablement();
            }
            /* (non-Javadoc)
             * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
             */
            @Override
            public void changedUpdate(final DocumentEvent e) {
                updateEnablement();
            }
        });
    }

    public String getUsername() {
        return getContentPanel().getTfUsername().getText();
    }

    public String getPassword() {
        // The password field returns a char array, which is turned into a String here; an empty
        // field gives an empty string.
        return String.valueOf(getContentPanel().getTfPassword().getPassword());
    }

    public String getCertificateFile() {
        return getContentPanel().getTfCertificateFile().getText();
    }


    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.dialogs.AbstractDialog#configureButtonPanel(javax.swing.JPanel)
     */
    @Override
    protected void configureButtonPanel(final JPanel buttonPanel) {
        super.configureButtonPanel(buttonPanel);
        if (buttonPanel instanceof DefaultButtonPanel) {
            DefaultButtonPanel panel = (DefaultButtonPanel)buttonPanel;
            // The OK button is relabelled Login and starts disabled, with Cancel as the default
            // button, so Enter cancels until updateEnablement finds usable input.
            panel.getButtonOk().setText(I18n.get("Button.Login"));
            panel.getButtonOk().setEnabled(false);
            getRootPane().setDefaultButton(panel.getButtonCancel());
        }
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.dialogs.AbstractDialog#doOpenAction(java.awt.event.WindowEvent)
     */
    @Override
    protected void doOpenAction(final WindowEvent e) {
        super.doOpenAction(e);
        // Focus goes to the username when it is blank; otherwise it goes to the password only when
        // both password and certificate are blank, so a prefilled certificate leaves focus
        // untouched here.
        if (StringUtils.isBlank(getContentPanel().getTfUsername().getText())) {
            getContentPanel().getTfUsername().requestFocus();
        } else if (StringUtils.isBlank(String.valueOf(getContentPanel().getTfPassword().getPassword())) && StringUtils.isBlank(getContentPanel().getTfCertificateFile().getText())) {
            getContentPanel().getTfPassword().requestFocus();
        }
        // Run once on open so that prefilled values enable Login without waiting for a key press.
        updateEnablement();
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.dialogs.AbstractDialog#doClosingAction(java.awt.AWTEvent)
     */
    @Override
    protected void doClosingAction(final AWTEvent e) {
        if (keyEventListener != null) {
            // Removing the global listener stops it from calling updateEnablement after this
            // dialog has closed.
            Toolkit.getDefaultToolkit().removeAWTEventListener(keyEventListener);
        }
        super.doClosingAction(e);
    }

    protected void updateEnablement() {
        if (getButtonPanel() instanceof DefaultButtonPanel) {
            DefaultButtonPanel panel = (DefaultButtonPanel)getButtonPanel();
            // Login is allowed when the username is not blank and at least one of password and
            // certificate file is not blank; for example, user1 with an empty password and
            // /home/a.crt enables it, while a blank username disables it whatever else is filled.
            boolean enableOK = StringUtils.isNotBlank(getContentPanel().getTfUsername().getText()) && (StringUtils.isNotBlank(String.valueOf(getContentPanel().getTfPassword().getPassword())) || StringUtils.isNotBlank(getContentPanel().getTfCertificateFile().getText()));
            JButton btnOk = panel.getButtonOk();
            assert btnOk  != null;
            btnOk.setEnabled(enableOK);
            JButton btnCancel = panel.getButtonCancel();
            assert btnCancel != null;
            // Enter triggers Login only while Login is enabled, and Cancel otherwise.
            getRootPane().setDefaultButton(enableOK ? btnOk : btnCancel);
        }
    }


    protected void onKeyEventReceived(final KeyEvent e) {
        if (e == null) {
            return;
        }
        updateEnablement();
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.dialogs.AbstractDialog#onOkButtonClicked(java.awt.event.ActionEvent)
     */
    @Override
    protected void onOkButtonClicked(final ActionEvent e) {
        // Values go to a child node named after the simple class name, under the user node for
        // this package; a blank field removes its key, so the matching static getter then returns
        // null.
        Preferences preferences = Preferences.userNodeForPackage(getClass());
        assert preferences != null;
        Preferences node = preferences.node(getClass().getSimpleName());
        assert node != null;
        if (StringUtils.isBlank(getContentPanel().getTfUsername().getText())) {
            node.remove("username");
        } else {
            node.put("username", getContentPanel().getTfUsername().getText());
        }
        if (StringUtils.isBlank(getContentPanel().getTfCertificateFile().getText())) {
            node.remove("certificateFile");
        } else {
            node.put("certificateFile", getContentPanel().getTfCertificateFile().getText());
        }
        try {
            // Flushing the package node also writes its child nodes; a failed flush is ignored,
            // and the login still proceeds through super.
            preferences.flush();
        } catch (BackingStoreException e1) {}
        super.onOkButtonClicked(e);
    }


    public static String getLastEnteredUsername() {
        // Reads the node that onOkButtonClicked writes only while that method runs on this class
        // itself, since it uses getClass(); returns null when nothing was stored or the key was
        // removed.
        Preferences preferences = Preferences.userNodeForPackage(AuthenticationCredentialsDialog.class);
        assert preferences != null;
        Preferences node = preferences.node(AuthenticationCredentialsDialog.class.getSimpleName());
        assert node != null;
        return node.get("username", null);
    }


    /**
     * Same lookup as getLastEnteredUsername, here for the stored certificate file path.
     */
    public static String getLastEnteredCertificateFile() {
        Preferences preferences = Preferences.userNodeForPackage(AuthenticationCredentialsDialog.class);
        assert preferences != null;
        Preferences node = preferences.node(AuthenticationCredentialsDialog.class.getSimpleName());
        assert node != null;
        return node.get("certificateFile", null);
    }

}
