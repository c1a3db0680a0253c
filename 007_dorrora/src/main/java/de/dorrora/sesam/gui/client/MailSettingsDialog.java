/*
 * Edits one e-mail support account in a dialog whose fields belong to MailSettingsPanel, and
 * stores it through MailDataAccess over the given LocalDBConns. When the window opens, the title
 * is set and fillDialog loads the account named by accountNameForChange into the fields. OK calls
 * Apply_actionPerformed, which validates the fields, copies them into the shared Account object,
 * inserts or updates it depending on isNewEntry, and updates the DialogAccounts or MailSend owner.
 * A successful OK, Cancel and a window close all end in doDisposeAction, which saves the window
 * bounds and disposes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.MailDataAccess;
import de.dorrora.sesam.gui.client.accounts.DialogAccounts;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MailSettingsDialog extends JDialog {
    /**
     * Title of the validation error messages; MailSettingDialog_windowOpened uses its own local
     * title for the window.
     */
    final String sTitle = LocalStrings.getString("MailSettingDialog.Title_Settings_for_email_support");
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
    private ButtonPanel buttonPanel = null;
    private MailSettingsPanel mailSettingsPanel = null;
    private SymWindow lSymWindow = new SymWindow();
    private SymAction lSymAction = new SymAction();
    private MailSend mailSendNewDialog;
    LocalDBConns dbConnection;
    /**
     * Name of the account to load and edit. It stays null for new entries unless the MailSend
     * constructor passes a name, or the DialogAccounts constructor reads one from the selected
     * table row.
     */
    String accountNameForChange = null;
    DialogAccounts father;
    /**
     * True by default and set only by the DialogAccounts constructor, so the update branch in
     * Apply_actionPerformed can be reached only through that constructor.
     */
    boolean isNewEntry = true;
    private MailDataAccess dataAccess = null;
    /**
     * The account being edited. getAccount creates an empty one on demand, and fillDialog replaces
     * it with the loaded record.
     */
    Account account;
    PasswordController passwordController = PasswordController.getInstance();
    private final static String NO = LocalStrings.getString("DialogAccount.Dialog_Option_no");
    private final static String YES = LocalStrings.getString("DialogAccount.Dialog_Option_yes");

    /**
     *
     * @param owner
     */
    public MailSettingsDialog(java.awt.Frame owner) {
        super(owner);
        initialize();
        customInit();
    }

    /**
     *
     * @param parent
     * @param dbConnection
     * @param accountName
     */
    public MailSettingsDialog(MailSend parent, LocalDBConns dbConnection, String accountName) {
        // Delegates to the constructor without an owner, so the MailSend parent is kept for
        // notifications but does not own the window.
        this();
        mailSendNewDialog = parent;
        this.dbConnection = dbConnection;
        accountNameForChange = accountName;
    }
    /**
     *
     * @param parent
     * @param dbConnection
     */
    public MailSettingsDialog(Window parent, LocalDBConns dbConnection) {
        // Only the connection is stored; the dialog itself is created without an owner through
        // this().
        this();
        this.dbConnection = dbConnection;
    }

    /**
     * Default-Constructor
     */
    public MailSettingsDialog() {
        this((java.awt.Frame)null);
    }

    /**
     *
     * @param parent
     * @param dbConnection
     * @param father
     * @param newEntry
     */
    public MailSettingsDialog(JFrame parent, LocalDBConns dbConnection, DialogAccounts father, boolean newEntry) {
        // Builds the UI first. In edit mode, the account name is taken from column 0 of the
        // selected row in the owner's account table.
        this(parent);
        this.dbConnection = dbConnection;
        this.father = father;
        this.isNewEntry = newEntry;
        if(!newEntry) {
            int row = father.getAccountTable().getSelectedRow();
            // With no selected row there is nothing to edit, so the dialog is disposed and the
            // constructor returns with accountNameForChange still null.
            if(row < 0) {
                this.dispose();
                return;
            }
            int col = 0;
            this.accountNameForChange = father.getAccountTable().getValueAt(row, col).toString();
        }
    }

    /**
     * Custom intitialization
     */
    private void customInit() {
        this.addWindowListener(lSymWindow);
        getButtonPanel().getOk().addActionListener(lSymAction);
        getButtonPanel().getCancel().addActionListener(lSymAction);
        // Restores the bounds that doDisposeAction saved when Placer has them; otherwise centers
        // the dialog on screen.
        if (!Placer.retrieveBounds(this)) centerScreen();
        StringComboBoxModel model = new StringComboBoxModel();
        // The empty entry means no SSL option; the chosen string is stored as it is by
        // setSslOptions.
        model.addElement("");
        model.addElement("ssl");
        model.addElement("tls");
        this.getCBSsl().setModel(model);
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        this.setSize(560, 374);
        this.setContentPane(getJContentPane());
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
            jContentPane.add(getMailPanel(), BorderLayout.CENTER);
        }
        return jContentPane;
    }

    /**
     * This method initializes buttonPanel
     *
     * @return de.dorrora.sesam.gui.client.ButtonPanel
     */
    private ButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            int[] showButtons = new int[] {
                4, 5, 3
            };
            buttonPanel = new ButtonPanel(showButtons);
        }
        return buttonPanel;
    }

    /**
     * This method initializes mailSettingsPanel
     *
     * @return de.dorrora.sesam.gui.client.MailSettingsPanel
     */
    private MailSettingsPanel getMailPanel() {
        if (mailSettingsPanel == null) {
            mailSettingsPanel = new MailSettingsPanel();
        }
        return mailSettingsPanel;
    }

    class SymAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == getButtonPanel().getOk()) {
                Ok_actionPerformed(event);
            } else if (object == getButtonPanel().getCancel()) {
                Cancel_actionPerformed(event);
            }
        }
    }

    /**
     * Creates a new Account-DB-Entry or modifies an existing one
     * @param event The mouse-click event
     */
    public void Ok_actionPerformed(ActionEvent event) {
        // Only a successful save closes the dialog. On failure the error message has already been
        // shown, and the dialog stays open for correction.
        boolean success = Apply_actionPerformed(event);
        if (success) {
            if (mailSendNewDialog != null) {
                // Passes the saved account name to the MailSend dialog so that dialog can offer it
                // right away.
                mailSendNewDialog.addItemToAccountModel(getMailPanel().getTfAccount().getText());
            }
            doDisposeAction();
        }
    }

    boolean Apply_actionPerformed(ActionEvent event) {
        // Collects one line per missing field, so all problems appear in a single message box.
        StringBuffer sb = new StringBuffer();
        String sAccountName  = getMailPanel().getTfAccount().getText().trim();
        // Set when the account name is empty or already taken, so the later checks do not move
        // focus away from the account field.
        boolean setRequest = false;
        if (sAccountName != null && sAccountName.length() == 0) {
            sb.append(LocalStrings.getString("MailSettingDialog.Dialog_Error_account_empty")+"\n");
            getMailPanel().getTfAccount().requestFocus();
            setRequest = true;
        } else if(isNewEntry && this.existsAccountName(sAccountName)) {
            sb.append(LocalStrings.getString("MailSettingDialog.Dialog_Please_rename_the_account")+"\n");
            getMailPanel().getTfAccount().requestFocus();
            setRequest = true;
        }
        String sCustomer = getMailPanel().getTfCustomer().getText().trim();
        if (sCustomer == null || sCustomer.equals("")) {
            sb.append(LocalStrings.getString("MailSettingDialog.Dialog_Error_customer_empty")+"\n");
            if(!setRequest)
            getMailPanel().getTfCustomer().requestFocus();
        }
        String sSmtpEmailAddress = getMailPanel().getTfSender().getText().trim();
        if (sSmtpEmailAddress == null || sSmtpEmailAddress.length() == 0) {
            sb.append(LocalStrings.getString("MailSettingDialog.Dialog_Error_smtp_mail_address_empty")+"\n");
            if(!setRequest)
            getMailPanel().getTfSender().requestFocus();
        }
        String sSmtpServer = getMailPanel().getTfSMPTServer().getText().trim();
        if (sSmtpServer == null || sSmtpServer.length() == 0) {
            sb.append(LocalStrings.getString("MailSettingDialog.Dialog_Error_smtp_server_empty")+"\n");
            if(!setRequest)
            getMailPanel().getTfSMPTServer().requestFocus();
        }
        String sMailUser = getMailPanel().getTfSMPTUser().getText().trim();
        String password = getMailPanel().getPfPassword().getText().trim();
        // User name and password must be given together. A name without a password and a password
        // without a name are both errors, while both empty is accepted.
        if (sMailUser != null && sMailUser.length() > 0 && (password == null || password.length() == 0)) {
            sb.append(LocalStrings.getString("MailSettingDialog.Dialog_Error_password_empty")+"\n");
            if(!setRequest)
            getMailPanel().getTfSMPTUser().requestFocus();
        }
        if (password != null && password.length() > 0 && (sMailUser == null || sMailUser.length() == 0)) {
            sb.append(LocalStrings.getString("MailSettingDialog.Dialog_Error_username_empty")+"\n");
            if(!setRequest)
            getMailPanel().getPfPassword().requestFocus();
        }
        String sMailTo = getMailPanel().getTfMailTo().getText().trim();
        if (sMailTo == null || sMailTo.equals("")) {
            sb.append(LocalStrings.getString("MailSettingDialog.Dialog_Error_mailto_empty")+"\n");
            if(!setRequest)
            getMailPanel().getTfMailTo().requestFocus();
        }
        // Only a non-empty password is encrypted. An empty one stays empty and is later stored as
        // the string "null".
        String sMailPassword = "";
        if(password != null && password.length() > 0) {
            sMailPassword = passwordController.encryptPW(password);
        }
        String sMailCc = getMailPanel().getTfCC().getText().trim();
        String sMailBcc = getMailPanel().getTfBCC().getText().trim();
        String sSmtpPort = getMailPanel().getTfSMPTPort().getText().trim();
        String useSSL = (String)getCBSsl().getSelectedItem();
        String msg = sb.toString();
        if (msg != null && msg.length() > 0) {
            JXOptionPane.showMessageDialog(this, msg, sTitle, JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (sSmtpEmailAddress.indexOf("@") < 0 || sMailTo.indexOf("@") < 0) {
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("MailSettingDialog.Dialog_Please_enter_a_correct_email_address"), sTitle, JOptionPane.ERROR_MESSAGE);
            if (sSmtpEmailAddress.indexOf("@") < 0) {
                getMailPanel().getTfSender().requestFocus();
            } else if (sMailTo.indexOf("@") < 0) {
                getMailPanel().getTfMailTo().requestFocus();
            }
            return false;
        }
        else if((sMailCc.length() > 0 && sMailCc.indexOf("@") < 0) ||
                (sMailBcc.length() > 0 && sMailBcc.indexOf("@") < 0)) {
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("MailSettingDialog.Dialog_Please_enter_a_correct_email_address"), sTitle, JOptionPane.ERROR_MESSAGE);
            if (sMailCc.length() > 0 && sMailCc.indexOf("@") < 0) {
                getMailPanel().getTfCC().requestFocus();
            } else if (sMailBcc.length() > 0 && sMailBcc.indexOf("@") < 0) {
                getMailPanel().getTfBCC().requestFocus();
            }
            return false;
        }
        else {
            // All checks passed, so the fields are copied into the Account. Empty optional values
            // are stored as the literal string "null", which fillDialog turns back into empty text
            // for the user name, password, CC and BCC.
            getAccount().setAccountName(sAccountName);
            getAccount().setCustomer(sCustomer);
            getAccount().setSmtpEmailAddress(sSmtpEmailAddress);
            getAccount().setSmtpServer(sSmtpServer);

            if (sMailUser.length() > 0) {
                getAccount().setMailUsername(sMailUser);
            } else {
                getAccount().setMailUsername("null");
            }
            if (sMailPassword.length() > 0) {
                getAccount().setMailPassword(sMailPassword);
            } else {
                getAccount().setMailPassword("null");
            }
            getAccount().setMailTo(sMailTo);
            if (sMailCc.length() > 0) {
                getAccount().setMailCc(sMailCc);
            } else {
                getAccount().setMailCc("null");
            }
            if (sMailBcc.length() > 0) {
                getAccount().setMailBcc(sMailBcc);
            } else {
                getAccount().setMailBcc("null");
            }
            if (sSmtpPort.length() > 0) {
                getAccount().setSmtpPort(sSmtpPort);
            } else {
                getAccount().setSmtpPort("null");
            }
            getAccount().setSslOptions(useSSL);

            boolean success = false;
            // A new entry is inserted and, if there is a DialogAccounts owner, added as a table
            // row; an existing entry is updated and the owner's current row is replaced.
            if(isNewEntry) {
                success = getDataAccess().insertAccount(getAccount());
                if(success) {
                    if(father != null) {
                        father.addRow(getAccount());
                    }
                }
            } else {
                success = getDataAccess().updateAccount(getAccount());
                if(success) {
                    father.modifyCurrentEntry(getAccount());
                    // Records the saved name as the original name, so the original name and the
                    // current name match again after the update.
                    getAccount().setOriginalAccountName(getAccount().getAccountName());
                }
            }
            return success;
        }

    }

    /**
     * Cancels the settings dialog
     * @param event The mouse-click event
     */
    public void Cancel_actionPerformed(ActionEvent event) {
        doDisposeAction();
    }

    /**
     * Bounds are saved before disposing so that customInit can restore them next time; any
     * exception from saving or disposing is ignored.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception ex) {
        }
    }

    class SymWindow extends WindowAdapter {

        @Override
        public void windowOpened(WindowEvent event) {
            Object object = event.getSource();
            if (object == MailSettingsDialog.this) {
                MailSettingDialog_windowOpened(event);
            }
        }

        @Override
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == MailSettingsDialog.this) {
                MailSettingDialog_windowClosing(event);
            }

        }
    }

    void MailSettingDialog_windowOpened(WindowEvent event) {
        String sTitle = LocalStrings.getString("MailSettingDialog.Title");
        // Unless masterMode is "0", the title also names the connection's server, so dbConnection
        // must be set before the window opens.
        if ("0".equals(Globals.getClipped("masterMode"))) {
            this.setTitle(sTitle);
        } else {
            this.setTitle(sTitle + LocalStrings.getString("DialogAccount.Title_Server") + " " + dbConnection.getServerName() + "]");
        }
        // Loading runs when the window opens rather than in a constructor, so it happens after the
        // constructors have set dbConnection and accountNameForChange.
        fillDialog();
    }

    void MailSettingDialog_windowClosing(WindowEvent event) {
        doDisposeAction();
    }

    /**
     * Fills the dialog with the data of the account to change
     */
    void fillDialog() {
        // Replaces the current account with the loaded one. For a new entry accountNameForChange
        // is null, and what the data access returns for null decides whether the fields stay
        // empty.
        this.setAccount(getDataAccess().getAccount(accountNameForChange));
        if(getAccount() != null) {
            // Remembers the name as it was loaded, so an update can still match the stored record
            // if the user renames the account.
            getAccount().setOriginalAccountName(getAccount().getAccountName());
            getMailPanel().getTfAccount().setText(getAccount().getAccountName());
            getMailPanel().getTfCustomer().setText(getAccount().getCustomer());

            getMailPanel().getTfSender().setText(getAccount().getSmtpEmailAddress());
            getMailPanel().getTfSMPTServer().setText(getAccount().getSmtpServer());
            getMailPanel().getTfSMPTUser().setText("null".equals(getAccount().getMailUsername()) ? "" : getAccount().getMailUsername());
            String data = getAccount().getMailPassword();
            // A stored password is decrypted for display; an empty value or the string "null"
            // leaves the field blank.
            if (data != null && data.length() > 0 && !"null".equals(data)) {
                if (data != null && data.length() > 0) {
                    PasswordController passwordController = PasswordController.getInstance();
                    String password = passwordController
                                      .decryptPW(data);
                    getMailPanel().getPfPassword().
                    setText(password);
                }
            } else {
                getMailPanel().getPfPassword().setText("");
            }
            getMailPanel().getTfMailTo().setText(getAccount().getMailTo());
            getMailPanel().getTfCC().setText("null".equals(getAccount().getMailCc()) ? "" : getAccount().getMailCc());
            getMailPanel().getTfBCC().setText("null".equals(getAccount().getMailBcc()) ? "" : getAccount().getMailBcc());
            getMailPanel().getTfSMPTPort().setText(getAccount().getSmtpPort());
            // Selects the stored SSL option in the combo box that customInit filled.
            getMailPanel().getCbSLL().setSelectedItem(getAccount().getSslOptions());
            getAccount().setOriginalAccountName(getMailPanel().getTfAccount().getText());

        }
    }

    /**
     * Checks whether an account with the given name is already configured.
     *
     * @param accountName
     * @return <code>true</code> if the account name already exists
     */
    private boolean existsAccountName(String accountName) {
        // Counts stored accounts with this name through the data access; any count above zero
        // makes the name a duplicate.
        int count = getDataAccess().getAccountCount(accountName);
        return count > 0;
    }

    public MailDataAccess getDataAccess() {
        if(this.dataAccess == null) {
            // Created on first use with the connection held at that moment; later changes to
            // dbConnection do not reach the existing data access.
            this.dataAccess = new MailDataAccess(getServerConnection());
        }
        return this.dataAccess;
    }
    public LocalDBConns getServerConnection() {
        return this.dbConnection;
    }

    /**
     *
     * @param account
     */
    public void setAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        // Never returns null: an empty Account is created when none is loaded, so a new entry
        // starts from blank values.
        if(this.account == null) {
            this.account = new Account();
        }
        return this.account;
    }

   public void centerScreen() {
       Dimension dim = getToolkit().getScreenSize();
       Rectangle abounds = getBounds();
       // Places the dialog in the middle of the screen using integer division, e.g. on a 1920x1080
       // screen the 560x374 dialog goes to (680, 353).
       setLocation((dim.width - abounds.width) / 2,
                   (dim.height - abounds.height) / 2);
       requestFocus();
   }

    private JComboBox getCBSsl() {
        // The SSL combo box belongs to the mail panel; customInit and Apply_actionPerformed reach
        // it through this accessor.
        return getMailPanel().getCbSLL();
    }
}
