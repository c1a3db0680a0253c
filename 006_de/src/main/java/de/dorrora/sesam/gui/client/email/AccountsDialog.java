/*
 * Dialog for creating or editing an e-mail account. When the window opens it fills the mail
 * settings panel from the stored account, if there is one. OK and Test both save through
 * Apply_actionPerformed: populateAccount validates the fields and copies them into `account`, then
 * the account is inserted, renamed and updated, or only updated, depending on `original`. Button
 * clicks reach these methods through SymAction, and window open and close events through
 * SymWindow. Server access and the server part of the title use dbConnection, which only the
 * MailSend and JFrame constructors set.
 */
package de.dorrora.sesam.gui.client.email;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.MailSettingsPanel;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.type.SslOption;
import de.dorrora.sesam.security.PasswordController;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public class AccountsDialog extends JDialog {
	private static final long serialVersionUID = -6899076664507782530L;

	/**
	 * Working copy that populateAccount overwrites and that is then sent to the server; getAccount
	 * creates it lazily when it is null.
	 */
	private Accounts account;
	
	/**
	 * The account as last read from the server. Null means nothing is saved yet, which makes
	 * Apply_actionPerformed insert instead of update.
	 */
	private Accounts original;

	private AccountsTableDialog accountsTableDialog;

	private DefaultButtonPanel buttonPanel = null;
	private JPanel jContentPane = null;
	private LocalDBConns dbConnection;
	private MailSend mailSendNewDialog;

	private MailSettingsPanel mailSettingsPanel = null;
	/**
	 * While true, populateAccount rejects any account name that already exists on the server. It
	 * is cleared after the first successful insert.
	 */
	private boolean isNewEntry = true;
	/**
	 * Title used for the error message boxes. MailSettingDialog_windowOpened shadows it with a
	 * local of the same name for the window title.
	 */
	private final String sTitle = I18n.get("MailSettingDialog.Title.SettingsForEmailSupport");

	private final SymAction lSymAction = new SymAction();
	private final SymWindow lSymWindow = new SymWindow();
	private PasswordController passwordController = PasswordController.getInstance();

	/**
	 * Builds the panels and wires the listeners. It leaves dbConnection, original and account
	 * unset.
	 */
	public AccountsDialog(final Frame owner) {
		super(owner);
		initialize();
		customInit();
	}

	/**
	 * Used from the mail send dialog. No original is loaded, so the first save inserts, and the
	 * saved name is then added to the parent's account list.
	 */
	public AccountsDialog(final MailSend parent, final LocalDBConns dbConnection) {
		this();
		mailSendNewDialog = parent;
		this.dbConnection = dbConnection;
		account = null;
	}

	public AccountsDialog() {
		this((Frame) null);
	}
	
	public AccountsDialog(final JFrame parent, final LocalDBConns dbConnection,
			final AccountsTableDialog accountsTableDialog, final boolean newEntry) {
		this(parent);
		this.dbConnection = dbConnection;
		this.accountsTableDialog = accountsTableDialog;
		isNewEntry = newEntry;

		// Edit mode needs a selected table row. Without one the dialog disposes itself before it
		// is ever shown.
		if (!newEntry) {
			int row = accountsTableDialog.getAccountTable().getSelectedRow();
			if (row < 0) {
				dispose();
				return;
			}
			int col = 0;
			// Column 0 holds the account name, which is used to reload the full account from the
			// server.
			String accountName = accountsTableDialog.getAccountTable().getValueAt(row, col).toString();
			original = dbConnection.getAccess().getAccount(accountName);
			// The fields are filled later from original by fillDialog. This empty object only
			// receives the edited values.
			account = new Accounts();
		}
	}

	private void customInit() {
		addWindowListener(lSymWindow);
		// One SymAction instance handles all three buttons and tells them apart by event source.
		getButtonPanel().getButtonOk().addActionListener(lSymAction);
		getButtonPanel().getButtonCancel().addActionListener(lSymAction);
		getButtonPanel().getButtonTestMail().addActionListener(lSymAction);
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}  
		// The choices are the SslOption toString values, which populateAccount turns back into
		// enums with SslOption.fromString.
		StringComboBoxModel model = new StringComboBoxModel();
		model.addElement(SslOption.NONE.toString());
		model.addElement(SslOption.SSL.toString());
		model.addElement(SslOption.TLS.toString());
		getCBSsl().setModel(model);
		LimitedStringControlDocument formatDoc = new LimitedStringControlDocument();
		// The pattern is a negated class: it matches any character other than letters, digits, _,
		// ., @ and -.
		formatDoc.setFilter("[^a-zA-Z0-9_\\.@-]");
		getMailPanel().getTfSender().setDocument(formatDoc);
		getButtonPanel().getButtonTestMail().setEnabled(true);
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		setMinimumSize(UIFactory.scaleDimension(new Dimension(560, 480)));
		setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The panel getters are lazy, so initialize, which runs first, and customInit both work on
		// the same button and mail panel instances.
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getMailPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return a DefaultButtonPanel
	 */
	private DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			// button ids: ok, test mail and cancel
			int[] showButtons = {18, 4, 5};
			buttonPanel = new DefaultButtonPanel(showButtons);
		}
		return buttonPanel;
	}

	public MailSettingsPanel getMailPanel() {
		if (mailSettingsPanel == null) {
			mailSettingsPanel = new MailSettingsPanel();
		}
		return mailSettingsPanel;
	}

	private class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(final ActionEvent event) {
			Object object = event.getSource();
			// Sources are compared by identity against the shared button panel's buttons.
			if (object == getButtonPanel().getButtonOk()) {
				okActionPerformed(event);
			} else if (object == getButtonPanel().getButtonCancel()) {
				cancelActionPerformed(event);
			} else if (object == getButtonPanel().getButtonTestMail()) {
				testActionPerformed(event);
			}
		}
	}

	/**
	 * The dialog closes only after a successful save. On any failure it stays open so the input
	 * can be corrected.
	 */
	private void okActionPerformed(final ActionEvent event) {
		boolean success = Apply_actionPerformed(event);
		if (success) {
			if (mailSendNewDialog != null) {
				// add the name of the new account in the AccountList item of the MailSendDialog
				mailSendNewDialog.addItemToAccountModel(getMailPanel().getTfAccount().getText());
			}

			doDisposeAction();
		}

	}

	/**
	 * Example: with original named "alpha" and the field set to "beta", this calls
	 * renameAccounts("alpha", "beta") and then updateAccounts; if the rename fails, the update is
	 * skipped.
	 */
	private boolean Apply_actionPerformed(final ActionEvent event) {

		boolean success = populateAccount();
		if(success) {
			if (original == null) {
				success = getDataAccess().insertAccounts(getAccount()) != null;
				if (success) {
					// Re-reading the saved account and clearing isNewEntry makes a second OK or
					// Test in the same dialog update the account, instead of failing the
					// duplicate-name check on its own name.
					original = getDataAccess().getAccount(getAccount().getName());
					isNewEntry = false;
				}
			} else if (!original.getName().equals(getAccount().getName())) {
				success = getDataAccess().renameAccounts(original.getName(), getAccount().getName());
				if (success)
					success = getDataAccess().updateAccounts(getAccount());
			} else {
				success = getDataAccess().updateAccounts(getAccount());
			}
			if (success) {
				// A successful save turns off the external mailer setting and selects the built-in
				// mailer option in the table dialog.
				getDataAccess().getUserSettings().setExternMailer(false);
				if (accountsTableDialog != null) {
					accountsTableDialog.getRbUseSepSesamMailer().setSelected(true);
				}
				
			}
			// The table is refreshed whenever validation passed, even if the server call failed.
			if (accountsTableDialog != null) {
				accountsTableDialog.fillTable();
			}
		}
		return success;
	}

	/**
	 * All error messages are collected into one text. Only an account-name error stops the later
	 * failing fields from requesting focus; otherwise each failing field requests focus in turn.
	 * Returns false without touching the account if anything is wrong.
	 */
	private boolean populateAccount() {
		StringBuilder sb = new StringBuilder();
		String sAccountName = getMailPanel().getTfAccount().getText().trim();
		boolean setRequestFocus = false;
		if (sAccountName != null && sAccountName.length() == 0) {
			sb.append(I18n.get("MailSettingDialog.Dialog_Error_account_empty"));
			getMailPanel().getTfAccount().requestFocus();
			setRequestFocus = true;
		} else if (isNewEntry && existsAccountName(sAccountName)) {
			sb.append(I18n.get("MailSettingDialog.Dialog_Please_rename_the_account"));
			getMailPanel().getTfAccount().requestFocus();
			setRequestFocus = true;
		}
		String sCustomer = getMailPanel().getTfCustomer().getText().trim();
		if (sCustomer == null || sCustomer.equals("")) {
			sb.append(I18n.get("MailSettingDialog.Dialog_Error_customer_empty"));
			if (!setRequestFocus) {
				getMailPanel().getTfCustomer().requestFocus();
			}
		}
		String sSender = getMailPanel().getTfSender().getText().trim();
		if (sSender == null || sSender.length() == 0) {
			sb.append(I18n.get("MailSettingDialog.Dialog_Error_smtp_mail_address_empty"));
			if (!setRequestFocus) {
				getMailPanel().getTfSender().requestFocus();
			}
		}
		String sSmtpServer = getMailPanel().getTfSMPTServer().getText().trim();
		if (sSmtpServer == null || sSmtpServer.length() == 0) {
			sb.append(I18n.get("MailSettingDialog.Dialog_Error_smtp_server_empty"));
			if (!setRequestFocus) {
				getMailPanel().getTfSMPTServer().requestFocus();
			}
		}
		String sMailUser = getMailPanel().getTfSMPTUser().getText().trim();
		String sPassword = new String(getMailPanel().getPfPassword().getPassword()).trim();
		// Username and password must be both filled or both empty. Example: user "mailer" with an
		// empty password adds the password-empty message.
		if (sMailUser != null && sMailUser.length() > 0 && (sPassword == null || sPassword.length() == 0)) {
			sb.append(I18n.get("MailSettingDialog.Dialog_Error_password_empty"));
			if (!setRequestFocus) {
				getMailPanel().getTfSMPTUser().requestFocus();
			}
		}
		if (sPassword != null && sPassword.length() > 0 && (sMailUser == null || sMailUser.length() == 0)) {
			sb.append(I18n.get("MailSettingDialog.Dialog_Error_username_empty"));
			if (!setRequestFocus) {
				getMailPanel().getPfPassword().requestFocus();
			}
		}
		String sMailTo = getMailPanel().getTfMailTo().getText().trim();
		if (sMailTo == null || sMailTo.equals("")) {
			sb.append(I18n.get("MailSettingDialog.Dialog_Error_mailto_empty"));
			if (!setRequestFocus) {
				getMailPanel().getTfMailTo().requestFocus();
			}
		}
		// A non-empty password is stored only in encrypted form. An empty one stays "" and is
		// later saved as null.
		String sMailPassword = "";
		if (sPassword != null && sPassword.length() > 0) {
			sMailPassword = passwordController.encrypt(sPassword);
		}
		String sMailCc = getMailPanel().getTfCC().getText().trim();
		String sMailBcc = getMailPanel().getTfBCC().getText().trim();
		String selectedSSLItem = (String) getCBSsl().getSelectedItem();
		// sendt eine Fehlermeldung, wenn die Eingabe falsch war
		String msg = sb.toString();
		// Any collected message aborts with a single combined error box. The address checks below
		// run only once every required field is present.
		if (msg != null && msg.length() > 0) {
			JXOptionPane.showMessageDialog(this, msg, sTitle, JXOptionPane.ERROR_MESSAGE);
			return false;
		} else {
			// An address only has to contain "@". CC and BCC are checked only when filled in.
			// Example: To "admin" fails, while To "admin@host" with an empty CC passes.
			if (sMailTo.indexOf("@") < 0 || (sMailCc.length() > 0 && sMailCc.indexOf("@") < 0)
					|| (sMailBcc.length() > 0 && sMailBcc.indexOf("@") < 0)) {

				JXOptionPane.showMessageDialog(this,
						I18n.get("MailSettingDialog.Dialog.PleaseEnterACorrectEmailAddress"), sTitle,
						JXOptionPane.ERROR_MESSAGE);

				// Focus goes to the first bad address in the order To, CC, BCC.
				if (sMailTo.indexOf("@") < 0) {
					getMailPanel().getTfMailTo().requestFocus();
				} else if (sMailCc.length() > 0 && sMailCc.indexOf("@") < 0) {
					getMailPanel().getTfCC().requestFocus();
				} else if (sMailBcc.length() > 0 && sMailBcc.indexOf("@") < 0) {
					getMailPanel().getTfBCC().requestFocus();
				}
				return false;
			}
			// the entered data are ok

			getAccount().setName(sAccountName);
			getAccount().setCustomer(sCustomer);
			getAccount().setSmtpEmailAddress(sSender);
			getAccount().setSmtpServer(sSmtpServer);
			// Empty optional fields are stored as null rather than as empty strings.
			if (sMailUser.length() > 0) {
				getAccount().setMailUsername(sMailUser);
			} else {
				getAccount().setMailUsername(null);
			}
			if (sMailPassword.length() > 0) {
				getAccount().setMailPassword(sMailPassword);
			} else {
				getAccount().setMailPassword(null);
			}
			getAccount().setMailTo(sMailTo);
			if (sMailCc.length() > 0) {
				getAccount().setMailCc(sMailCc);
			} else {
				getAccount().setMailCc(null);
			}
			if (sMailBcc.length() > 0) {
				getAccount().setMailBcc(sMailBcc);
			} else {
				getAccount().setMailBcc(null);
			}
			String sSMPTPort = getMailPanel().getTfSMPTPort().getText().trim();
			if (StringUtils.isEmpty(sSMPTPort)) {
				getAccount().setSmtpPort(null);
			} else {
				// The port text must be a decimal number; otherwise Long.parseLong throws
				// NumberFormatException, which this method does not catch.
				Long port = Long.parseLong(getMailPanel().getTfSMPTPort().getText().trim());
				getAccount().setSmtpPort(port);
			}
			// SSL
			if (selectedSSLItem == null || selectedSSLItem.isEmpty()) {
				getAccount().setSslOptions(SslOption.NONE);
			} else {
				getAccount().setSslOptions(SslOption.fromString(selectedSSLItem));
			}
			return true;
		}
	}

	private void cancelActionPerformed(final ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Saving the bounds lets customInit's Placer.retrieveBounds restore the size and position next
	 * time. Any exception from saving or disposing is swallowed.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {
		}
	}

	/**
	 * Test saves first, and sends the test mail only if the save succeeded, using the same account
	 * object that was just stored.
	 */
	private void testActionPerformed(final ActionEvent event) {
		boolean success = Apply_actionPerformed(event);
		if(success && mailSendNewDialog != null) {
			// add the name of the new account in the AccountList item of the MailSendDialog
			mailSendNewDialog.addItemToAccountModel(getMailPanel().getTfAccount().getText());
		}
		if(success) {
			AccountsTestMail.sendTestMail(this, account, dbConnection);	
		}
		
	}

	private class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(final WindowEvent event) {
			Object object = event.getSource();
			if (object == AccountsDialog.this) {
				MailSettingDialog_windowOpened(event);
			}
		}

		public void windowClosing(final WindowEvent event) {
			Object object = event.getSource();
			if (object == AccountsDialog.this) {
				MailSettingDialog_windowClosing(event);
			}
		}
	}

	/**
	 * Runs on window open, after the constructors have set dbConnection and original, so the
	 * fields can be filled here. In no-master mode the title leaves out the server name.
	 */
	private void MailSettingDialog_windowOpened(final WindowEvent event) {
		String sTitle = I18n.get("MailSettingDialog.Title");
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			setTitle(sTitle + I18n.get("DialogAccount.Title_Server", dbConnection.getServerName()));
		}
		this.setName(sTitle);
		fillDialog();
	}

	private void MailSettingDialog_windowClosing(final WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Does nothing for a new entry. The stored password is decrypted for display, a null port
	 * becomes empty text, and a null SSL option shows as NONE.
	 */
	private void fillDialog() {
		if(original != null) {
		getMailPanel().getTfAccount().setText(original.getName());
		getMailPanel().getTfCustomer().setText(original.getCustomer());
		getMailPanel().getTfSender().setText(original.getSmtpEmailAddress());
		getMailPanel().getTfSMPTServer().setText(original.getSmtpServer());
		getMailPanel().getTfSMPTUser().setText(original.getMailUsername());
		String sPassword;
		String data = original.getMailPassword();
		if (data != null && data.length() > 0) {
			if (data != null && data.length() > 0) {
				PasswordController passwordController = PasswordController.getInstance();
				sPassword = passwordController.decrypt(data);
				getMailPanel().getPfPassword().setText(sPassword);
			}
		} else {
			getMailPanel().getPfPassword().setText("");
		}
		getMailPanel().getTfMailTo().setText(original.getMailTo());
		getMailPanel().getTfCC().setText(original.getMailCc());
		getMailPanel().getTfBCC().setText(original.getMailBcc());
		getMailPanel().getTfSMPTPort().setText(original.getSmtpPort() == null ? "" : String.valueOf(original.getSmtpPort()));
		// SSL
		SslOption sslOption = original.getSslOptions();
		if (sslOption == null) {
			getMailPanel().getCbSLL().setSelectedItem(SslOption.NONE.toString());
		} else {
			getMailPanel().getCbSLL().setSelectedItem(sslOption.toString());
		}
		// The account named "sesam" cannot be renamed: its name field becomes read-only, the
		// message label is cleared and focus moves to the customer field.
		if (StringUtils.equals(original.getName(), "sesam")) {
			getMailPanel().getTfAccount().setEditable(false);
			getMailPanel().getLblMessage().setText("");
			getMailPanel().getTfCustomer().requestFocus();
		}
		}
	}

	/**
	 * A name counts as taken if the server returns an account for it.
	 */
	private boolean existsAccountName(final String accountName) {
		return getDataAccess().getAccount(accountName) != null;
	}

	private RMIDataAccess getDataAccess() {
		return getServerConnection().getAccess();
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	private Accounts getAccount() {
		if (account == null) {
			account = new Accounts();
		}
		return account;
	}

	/**
	 * The SSL combo box belongs to the mail settings panel; this dialog only sets its model and
	 * reads the selection.
	 */
	private JComboBox<String> getCBSsl() {
		return getMailPanel().getCbSLL();
	}

}
