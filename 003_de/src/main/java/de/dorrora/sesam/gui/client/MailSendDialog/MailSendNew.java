/*
 * Lets the user mail log files through an account held by MailSendModel, in a modal, resizable
 * dialog made of a top panel (account combobox, Send and Protocol buttons), a center panel (text,
 * recipient, subject, attachment list) and a bottom status bar. When the window opens it sets the
 * title and fills the account combobox, offering the mail settings dialog if no account exists.
 * Choosing an account copies that account's recipient into the Send-to field. Protocol opens
 * SendLogDialog on the model's attachment set, and fillComboBox shows that set as text. Send reads
 * the fields, calls MailSendModel.sendLogFiles, reports any error and then closes the dialog.
 */
package de.dorrora.sesam.gui.client.MailSendDialog;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MailSendDialog.model.MailSendModel;
import de.dorrora.sesam.gui.client.MailSettingDialog;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Iterator;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXStatusBar;

/**
 * Dialog to send log files by mail.
 */
public class MailSendNew extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private PanelSendMailTop panelSendMailTop = null;
    private JPanel panelBottom = null;
    private PanelSendMailCenter panelSendMailCenter = null;
    private JXStatusBar jxStatusBar = null;
    /**
     * Obtained from the static MailSendModel.getMailSendModel(); account names, recipients,
     * attachments and sending all go through it.
     */
    private MailSendModel model = MailSendModel.getMailSendModel();
    /**
     * Read from the localized strings once per dialog; the window title and the error dialogs use
     * it.
     */
    final String sTitle = LocalStrings.getString("MailSend.Title");
    /**
     * Kept as the owner handed on to SendLogDialog; it may be null, as in main.
     */
    private JFrame parent;
    private SesamLogger sesamLogger;

    public MailSendNew(JFrame owner) {
        super(owner);
        sesamLogger = SesamLogger.getInstanceWithoutFileLog();
        parent = owner;
        initialize();
    }

    /**
     * To retrieve the message text
     */
    public JTextArea getTaMailText() {
        // Delegates to the center panel, creating it if needed.
        return getPanelSendMailCenter().getTaMailText();
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        // The size is set before Placer.retrieveBounds so that centering uses 720x600 when no
        // stored bounds apply: a 1920x1080 screen gives the location (600, 240).
        setSize(720, 600);
        setTitle("");
        setEnabled(true);
        setResizable(true);
        setModal(true);
        // Must run before the listener registration below, since getJContentPane is what creates
        // panelSendMailTop; without it the field would still be null.
        setContentPane(getJContentPane());
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }
        // Add window listener
        MailSendNew.SymWindow wSym = new MailSendNew.SymWindow();
        this.addWindowListener(wSym);
        // Add action and itemstate listeners
        this.panelSendMailTop.getBtnSend().addActionListener(this);
        this.panelSendMailTop.getBtnProtocol().addActionListener(this);
        // Runs on every item state change of the account combobox, so both a deselect and a select
        // event can arrive; a null or empty selection is ignored, otherwise the model's account is
        // switched and its recipient address is written into Send-to, replacing any typed text.
        this.panelSendMailTop.getCbServer().addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                String server = (String) MailSendNew.this.panelSendMailTop.getCbServer().getSelectedItem();
                if (server != null && !server.equals("")) {
                    MailSendNew.this.model.setAccountName(server);
                    MailSendNew.this.getPanelSendMailCenter().getPanelMailData().getTfSendTo().
                            setText(MailSendNew.this.model.getMailToFromAccounts());
                }
            }
        });
    }

    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (this.jContentPane == null) {
            this.jContentPane = new JPanel();
            this.jContentPane.setLayout(new BorderLayout());
            this.jContentPane.add(getPanelSendMailTop(), BorderLayout.NORTH);
            this.jContentPane.add(getPanelSendMailCenter(), BorderLayout.CENTER);
            this.jContentPane.add(getPanelBottom(), BorderLayout.SOUTH);
        }
        return this.jContentPane;
    }

    /**
     * This method initializes panelSendMailTop
     *
     * @return PanelSendMailTop
     */
    private PanelSendMailTop getPanelSendMailTop() {
        if (this.panelSendMailTop == null) {
            this.panelSendMailTop = new PanelSendMailTop();
            // In the NORTH slot of the BorderLayout only the preferred height of 31 is used; the
            // width is stretched to the dialog.
            this.panelSendMailTop.setPreferredSize(new Dimension(500, 31));
        }
    	 return this.panelSendMailTop;
    }

    /**
     * This method initializes panelBottom
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanelBottom() {
        if (this.panelBottom == null) {
            this.panelBottom = new JPanel();
            this.panelBottom.setLayout(new FlowLayout());
            // Align content right
            this.panelBottom.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            // Add status bar
            this.panelBottom.add(getJxStatusBar(), null);
        }
        return this.panelBottom;
    }

    /**
     * This method initializes panelSendMailCenter
     *
     * @return PanelSendMailCenter
     */
    private PanelSendMailCenter getPanelSendMailCenter() {
        if (this.panelSendMailCenter == null) {
            this.panelSendMailCenter = new PanelSendMailCenter();
        }
        return this.panelSendMailCenter;
    }

    /**
     * This method initializes jxStatusBar
     *
     * @return org.jdesktop.swingx.JXStatusBar
     */
    private JXStatusBar getJxStatusBar() {
        if (jxStatusBar == null) {
            jxStatusBar = new JXStatusBar();
            jxStatusBar.setPreferredSize(new Dimension(100, 20));
        }
        return jxStatusBar;
    }

    /**
     * Opens the dialog without an owner; the modal setVisible call returns when it is closed.
     */
    public static void main(String[] args) {
        MailSendNew test = new MailSendNew(null);
        test.setVisible(true);
    }

    /**
     * Forwards open and close events of this dialog to MailSend_windowOpened and
     * MailSend_windowClosing.
     */
    class SymWindow extends WindowAdapter {

        @Override
        public void windowOpened(WindowEvent event) {
            Object source = event.getSource();

            if (source == MailSendNew.this) {
                MailSend_windowOpened(event);
            }
        }

        @Override
        public void windowClosing(WindowEvent event) {
            Object source = event.getSource();

            if (source == MailSendNew.this) {
                MailSend_windowClosing(event);
            }
        }
    }

    private void MailSend_windowOpened(WindowEvent event) {
        String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
        // The comparison uses ==, so the plain title is chosen only when getClipped returns the
        // same String instance as the "0" literal; any other result appends the server name in
        // brackets.
        if (Globals.getClipped("masterMode") == "0") {
            setTitle(sTitle);
        } else {
            setTitle(sTitle + LocalStrings.getString("MailSend.Title_Server_") + Frame.getServerName() + "]");
        }
        fillCB();
    }

    public StringComboBoxModel getServerCBModel() {
        return this.panelSendMailTop.getServerCBModel();
    }

    /**
     * Loads the account names into the top combobox and selects "sesam" when present; for example
     * {"backup","sesam"} ends with "sesam" selected, which through the item listener fills
     * Send-to. With no accounts it asks whether to create one, and a reply of 0 opens the mail
     * settings dialog modally, then reloads the names and selects the first.
     */
    private void fillCB() {
        String items[] = model.getAccountNames();
        if (items != null && items.length > 0) {
            this.getServerCBModel().setItems(items);
            for (String item : items) {
                if (item.equals("sesam")) {
                    this.getServerCBModel().setSelectedItem("sesam");
                }
            }
        } else {
            String server = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
            // The dialog title names the server currently selected in ServerConnectionManager's
            // combobox model.
            int reply = JXOptionPane.showOptionDialog(this, LocalStrings.getString("MailSend.No_Account_exists"),
                    LocalStrings.getString("MailSend.Dialog_Missing_Account") + "[Server " + server + "]");
            if (reply == 0) {
                MailSettingDialog mailSettingDialog = new MailSettingDialog(this.model.getDbConnection(), null);
                mailSettingDialog.setModal(true);
                mailSettingDialog.setVisible(true);
                String[] servers = model.getAccountNames();
                // the settings dialog may have been closed without creating an account
                if (servers != null && servers.length > 0) {
                    if (servers.length > 1) {
                    }
                    this.getServerCBModel().setItems(servers);
                    this.getPanelSendMailTop().getCbServer().setSelectedItem(servers[0]);
                }
            }
        }
    }

    private void MailSend_windowClosing(WindowEvent event) {
        doDisposeAction();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // Both buttons register this dialog as their listener; the source is matched by identity
        // against the top panel's buttons.
        if (source == this.getPanelSendMailTop().getBtnProtocol()) {
            attachButton_ActionPerformed(event);
        } else if (source == this.getPanelSendMailTop().getBtnSend()) {
            sendButton_ActionPerformed(event);
        }
    }

    /**
     * Evokes the modal Send log dialog.
     *
     */
    private void attachButton_ActionPerformed(ActionEvent event) {
        try {
        	// Exceptions from creating or showing the log dialog are ignored, leaving this dialog
        	// open and unchanged.
        	SendLogDialog dlg = new SendLogDialog(parent, MailSendNew.this,  model.getAttachmentsList());
            dlg.setModal(true);
            dlg.show();
        } catch (Exception e) {
        }
    }

    /**
     * Fills the attachment list into the extensions text area.
     *
     */
    public void fillComboBox() {
        // Clears the extensions area, then appends each attachment's toString followed by a
        // newline; for example a set of "a.log" and "b.log" gives two lines, in the HashSet's
        // iteration order, which is not defined.
        this.getPanelSendMailCenter().getPanelMailData().getTaExtensions().setText("");
        HashSet hashSet = this.model.getAttachmentsList();
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            this.getPanelSendMailCenter().getPanelMailData().getTaExtensions().append(
                    it.next().toString() + '\n');
        }
    }

    /**
     * Triggers by sendbutton.
     *
     */
    void sendButton_ActionPerformed(ActionEvent event) {
        this.sesamLogger.info("sending email...");
        // Show 'hour glass' while processing
        this.getPanelSendMailTop().getBtnSend().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Check if account given
        try {
            // The value is discarded; this call only tests that an account is selected.
            this.getPanelSendMailTop().getCbServer().getSelectedItem().toString();
        // Catch NullPointer exception thrown if combobox item not set
        } catch (NullPointerException ex) {
            // With no account the error is shown, the cursor restored and the method returns with
            // the dialog still open.
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("MailSend.Dialog_Error_missing_account"),
                sTitle, JOptionPane.ERROR_MESSAGE);
            this.getPanelSendMailTop().getBtnSend().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        // Get data and send
        this.sesamLogger.debug("MailSend.exec sendButton_ActionPerformed()...");
        String accountName = this.getPanelSendMailTop().getCbServer().getSelectedItem().toString();
        String subject = this.getTfSubject().getText();
        String message = this.getPanelSendMailCenter().getTaMailText().getText();
        String mailTo = this.getPanelSendMailCenter().getPanelMailData().getTfSendTo().getText();
        // Begin sending email
        try {
            // The subject, message and recipient are passed exactly as typed, including empty
            // strings.
            model.sendLogFiles(accountName, subject, message, mailTo);
        } catch (MessagingException mex) {
            String mexText = mex.getMessage();
            // A MessagingException may carry no message, so its toString is used for the dialog
            // text instead.
            if (mexText == null) mexText = mex.toString();
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("MailSend.Dialog_Error_sending_email") +
                mexText, sTitle, JOptionPane.ERROR_MESSAGE);
            this.sesamLogger.warn("MessagingException: " + mexText);
        } catch (Exception x) {
            ExceptionHandler.handleException(x);
            String mexText = null;
            // Only an AuthenticationFailedException cause gets the localized authentication text;
            // other failures show the exception's toString.
            Exception cause = (Exception) x.getCause();
            if (cause instanceof AuthenticationFailedException) {
                this.sesamLogger.debug("javax.mail.AuthenticationFailedException - access denied");
                mexText = LocalStrings.getString("MailSend.Authentification_failed");
            }
            if (mexText == null) mexText = x.toString();
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("MailSend.Dialog_Error_sending_email") +
                "\n" + mexText, sTitle,
                JOptionPane.ERROR_MESSAGE);
            this.sesamLogger.warn("MessagingException: " + mexText);
        }
        // Discard the 'hour glass'
        this.getPanelSendMailTop().getBtnSend().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Reached after success and after either error path, so the dialog closes once any error
        // dialog has returned.
        doDisposeAction();
    }

    public JTextField getTfSubject() {
        return this.getPanelSendMailCenter().getPanelMailData().getTfSubject();
    }

    /**
     * Saves the bounds before disposing so the next dialog reopens there; exceptions from either
     * step are ignored.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            dispose(); 	// close dialog (end)
        } catch (Exception ex) {
        }
    }
}
