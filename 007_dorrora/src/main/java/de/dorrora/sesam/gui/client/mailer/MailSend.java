/*
 * Modal dialog that shows a mail text, lets the user pick a sending account and then either hands
 * the message to a local mail program or sends it, with the collected attachments, through the
 * shared MailSendController. The constructor builds the panels lazily and routes all buttons to
 * actionPerformed, which dispatches by event source. When the window opens it sets the title and
 * loads the account names, offering the settings dialog if there are none. Choosing an account
 * copies its To, CC and BCC addresses into the fields. A send that passes validation, or a
 * local-mailer send, drops the controller singleton and disposes the dialog, saving its bounds for
 * the next instance.
 */
package de.dorrora.sesam.gui.client.mailer;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MailSettingsDialog;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.buttons.ButtonCancel;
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
import java.util.HashSet;
import java.util.Iterator;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog mit Anzeige der vom Server generierten Mailausgabe im Mailformat. Liest Mail-Einstellungen in
 * DB, bietet ComboBox zur Auswahl des Sendekontos an, eine Action sendet Log per E-Mail an vermerkte
 * Adresse.
 */
public class MailSend extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private PanelSendMailTop panelSendMailTop = null;

	private JPanel panelBottom = null;

	private PanelSendMailCenter panelSendMailCenter = null;

	/**
	 * The dialog keeps this controller for its whole life, even after destroySingelton clears the
	 * static reference after a send.
	 */
	private final MailSendController model = MailSendController.getMailSendModel();

	private final String sTitle = LocalStrings.getString("MailSend.Title");

	/**
	 * Kept so the attachment dialog opened from the protocol button is owned by the same frame.
	 */
	private final JFrame parent;

	private final SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

	private JButton btnSend = null;

	private ButtonCancel btnCancel = null;

	/**
	 * Backs the account combo box; it is filled by fillCB and extended by addItemToAccountModel.
	 */
	private final StringComboBoxModel accountNamesCBModel = new StringComboBoxModel();

	/**
	 * Creates the dialog for the given owner frame
	 */
	public MailSend(final JFrame f) {
		super(f);
		parent = f;
		initialize();
	}

	public JTextArea getTaMailText() {
		return getPanelSendMailCenter().getTaMailText();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {

		this.setSize(720, 600);
		this.setTitle("");
		this.setEnabled(true);
		this.setResizable(true);
		this.setModal(true);
		// Setting the content pane runs the lazy getters that create panelSendMailTop.
		// getCbAccountNames reads that field directly, so the combo box wiring below must come
		// after this line.
		this.setContentPane(getJContentPane());

		// Stored bounds from Placer win; the dialog is centered only when none could be restored.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

		final SymWindow wSym = new SymWindow();
		addWindowListener(wSym);

		getBtnSend().addActionListener(this);
		getPanelSendMailCenter().getBtnProtocol().addActionListener(this);
		getBtnCancel().addActionListener(this);
		getCbAccountNames().setModel(getServerCBModel());
		// Reacts only to SELECTED events. It switches the radio button to the server mailer before
		// checking the name, so even an empty selection changes the mode. A real name loads the
		// account into the controller and overwrites the To, CC and BCC fields with that account's
		// values.
		getCbAccountNames().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					MailSend.this.getPanelSendMailTop().getRbSesamMailer().setSelected(true);
					final String accountName = (String) MailSend.this.panelSendMailTop.getCbAccountNames().getSelectedItem();
					if (accountName == null || accountName.equals("")) {
						return;
					}
					MailSend.this.model.setAccountName(accountName);
					getPanelSendMailCenter().getPanelMailData().getTfSendTo().setText(MailSend.this.model.getMailToFromAccounts());
					getPanelSendMailCenter().getPanelMailData().getTfCC().setText(MailSend.this.model.getAccount().getMailCc());
					getPanelSendMailCenter().getPanelMailData().getTfBCC().setText(MailSend.this.model.getAccount().getMailBcc());
				}
			}
		});

	}

	/**
	 * Precondition: the top panel must already exist, because this getter does not go through
	 * getPanelSendMailTop.
	 */
	public JComboBox getCbAccountNames() {
		return panelSendMailTop.getCbAccountNames();
	}

	/**
	 * Bildschirmzentrierung für Panel
	 */
	public void centerScreen() {
		final Dimension dim = getToolkit().getScreenSize();
		final Rectangle abounds = getBounds();

		// Example: a 1920x1080 screen and a 720x600 dialog give the location (600, 240).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Each lazy getter builds its component on the first call and returns the same instance
		// afterwards.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPanelSendMailTop(), BorderLayout.NORTH);
			jContentPane.add(getPanelSendMailCenter(), BorderLayout.CENTER);
			jContentPane.add(getPanelBottom(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes panelSendMailTop
	 *
	 * @return PanelSendMailTop
	 */
	private PanelSendMailTop getPanelSendMailTop() {
		if (panelSendMailTop == null) {
			panelSendMailTop = new PanelSendMailTop();
			panelSendMailTop.setPreferredSize(new Dimension(400, 90));
		}
		return panelSendMailTop;
	}

	/**
	 * This method initializes panelBottom
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelBottom() {
		if (panelBottom == null) {
			panelBottom = new JPanel();
			panelBottom.setLayout(new FlowLayout());
			// With right-to-left orientation the first added component, Cancel, sits at the right
			// edge, and Send sits to its left.
			panelBottom.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			panelBottom.add(getBtnCancel(), null);
			panelBottom.add(getBtnSend(), null);
		}
		return panelBottom;
	}

	/**
	 * This method initializes panelSendMailCenter
	 *
	 * @return PanelSendMailCenter
	 */
	private PanelSendMailCenter getPanelSendMailCenter() {
		if (panelSendMailCenter == null) {
			panelSendMailCenter = new PanelSendMailCenter();
		}
		return panelSendMailCenter;
	}

	/**
	 * Expects the form "<gvPath>-<fileName>", split at the first hyphen. For example "abc-log.txt"
	 * gives gvPath "abc" and fileName "log.txt". Input with no hyphen, or with one at index 0,
	 * returns false without contacting the server.
	 */
	public boolean addAttachmentToHash(final String att) {

		sesamLogger.debug("add attachment '" + att + "' to mail");
		final int i = att.indexOf('-');
		String gvPath = null;
		String fileName = null;
		if (i > 0) {
			gvPath = att.substring(0, i);
			fileName = att.substring(i + 1);

			final InfoService info = new CajoInfoAccess(model.getDbConnection());
			// The server is asked for the file. If the returned text contains the server's
			// localized string for that key, the attachment is rejected and nothing is recorded.
			final String result = info.getFile(gvPath, fileName);
			if (result.contains(de.dorrora.sesam.gui.server.LocalStrings.getString("RemoteInfo.Protokoll_existiert_nicht._39"))) {
				sesamLogger.debug("add attachment '" + att + "' to mail failed");
				return false; // abort
			} else {
				// On success the name goes into the controller's attachment set and is also shown
				// in the extensions text area.
				model.addAttachment(att);
				getPanelSendMailCenter().getPanelMailData().getTaExtensions().append(att + "\n");
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * This method initializes btnSend
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSend() {
		if (btnSend == null) {
			btnSend = new JButton();
			btnSend.setText(LocalStrings.getString("MailSend.Button_send"));
			btnSend.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return btnSend;
	}

	/**
	 * This method initializes btnCancel
	 *
	 * @return ButtonCancel
	 */
	private ButtonCancel getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new ButtonCancel();
		}
		return btnCancel;
	}

	/**
	 * Auto-generated main method to display this JDialog
	 */
	public static void main(final String[] args) {
		// Opens the dialog with no owner frame.
		new MailSend(null).setVisible(true);
	}

	/**
	 * Forwards open and close events only when their source is this dialog.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {

		@Override
		public void windowOpened(final java.awt.event.WindowEvent event) {
			final Object object = event.getSource();
			if (object == MailSend.this) {
				MailSend_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(final java.awt.event.WindowEvent event) {
			final Object object = event.getSource();
			if (object == MailSend.this) {
				MailSend_windowClosing(event);
			}
		}
	}

	private void MailSend_windowOpened(final java.awt.event.WindowEvent event) {

		// When the master mode value is "0" the plain title is used; otherwise the server name is
		// appended, followed by a closing bracket.
		if ("0".equals(Globals.getClipped("masterMode"))) {
			setTitle(sTitle);
		} else {
			setTitle(sTitle + LocalStrings.getString("MailSend.Title_Server_") + Frame.getServerName() + "]");
		}

		// Accounts are loaded on open rather than in the constructor, so the no-account prompt can
		// use this dialog as its parent.
		fillCB();

		getBtnCancel().requestFocus();
	}

	private StringComboBoxModel getServerCBModel() {
		return accountNamesCBModel;
	}

	/**
	 * Füllt ComboBox mit Accountliste von DB
	 */
	private void fillCB() {

		// Names come from the database of the server the controller was bound to. If an entry
		// equals "sales", it becomes the preselected item.
		final String[] items = model.getAccountNames();
		if (items != null && items.length > 0) // Es sind ACCOUNTS vorhanden
		{
			getServerCBModel().setItems(items);

			for (final String item : items) {
				if (item.equals("sales")) {
					getServerCBModel().setSelectedItem("sales");
				}
			}

		} else {
			// Es gibt NOCH KEINE ACCOUNTS für den Server
			final String server = (String) Globals.getServerCBModel().getSelectedItem();
			// No accounts exist for the server. A reply of 0, the first option, opens the mail
			// settings dialog modally, and the names are read again once it closes.
			final int reply = JXOptionPane
					.showOptionDialog(
							this,
							LocalStrings.getString("MailSend.No_Account_exists"),
							LocalStrings.getString("MailSend.Dialog_Missing_Account") + LocalStrings.getString("MailSend.Title_Server_")
							+ server + "]");
			if (reply == 0) {
				final MailSettingsDialog mailSettingDialog = new MailSettingsDialog(this, model.getDbConnection(), null);
				mailSettingDialog.setModal(true);
				mailSettingDialog.setVisible(true);

				final String[] accountNames = model.getAccountNames();
				// Selects the first name only when the reread list holds more than one entry.
				if (accountNames.length > 1) {
					getPanelSendMailTop().getCbAccountNames().setSelectedItem(accountNames[0]);
				}

			}
		}
	}

	private void MailSend_windowClosing(final java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Matches the source by identity against the three buttons; events from other sources are
	 * ignored.
	 */
	@Override
	public void actionPerformed(final java.awt.event.ActionEvent event) {
		final Object object = event.getSource();
		if (object == getPanelSendMailCenter().getBtnProtocol()) {
			attachButton_ActionPerformed(event);
		} else if (object == getBtnSend()) {
			sendButton_ActionPerformed(event);
		} else if (object == getBtnCancel()) {
			cancelButton_ActionPerformed(event);
		}
	}

	private void cancelButton_ActionPerformed(final ActionEvent event) {
		doDisposeAction();
	}

	private void attachButton_ActionPerformed(final ActionEvent event) {

		try {
			// Passes the controller's live attachment set, which is still null until the first
			// addAttachment. Any exception while building or showing the dialog is ignored, and
			// this dialog stays open.
			final SendLogDialogNew dlg = new SendLogDialogNew(this.parent, this, model.getAttachmentsList());
			dlg.setModal(true);
			dlg.show();
		} catch (final Exception exx) {
		}
	}

	/**
	 * Rebuilds the extensions text area from the controller's attachment set, one line per entry.
	 * Because the set is a HashSet, the order of the lines is not fixed.
	 */
	void fillComboBox() {
		getPanelSendMailCenter().getPanelMailData().getTaExtensions().setText("");
		final HashSet hashSet = model.getAttachmentsList();
		for (final Iterator it = hashSet.iterator(); it.hasNext();) {
			getPanelSendMailCenter().getPanelMailData().getTaExtensions().append(it.next().toString() + "\n");
		}
	}

	private void sendButton_ActionPerformed(final java.awt.event.ActionEvent event) {
		final String subject = getTfSubject().getText();
		final String message = getPanelSendMailCenter().getTaMailText().getText();
		final String mailTo = getPanelSendMailCenter().getPanelMailData().getTfSendTo().getText();
		final String cc = getPanelSendMailCenter().getPanelMailData().getTfCC().getText();
		final String bcc = getPanelSendMailCenter().getPanelMailData().getTfBCC().getText();
		// The local mailer path hands the field values to an external program without running
		// checkRequiredParameter and without attachments.
		if (getPanelSendMailTop().getRbLocalMailer().isSelected()) {
			this.model.useLocalMailer(mailTo, cc, bcc, subject, message);
		} else {
			// If validation fails, the method returns before the controller is destroyed, so the
			// dialog stays open for corrections.
			if (!checkRequiredParameter()) {
				return;
			}
			final String accountName = getPanelSendMailTop().getCbAccountNames().getSelectedItem().toString();

			sesamLogger.info("sending email...");
			getBtnSend().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			sesamLogger.debug("MailSend.exec sendButton_ActionPerformed()...");

			try {
				model.sendLogFiles(accountName, subject, message, mailTo, cc, bcc);
			}

			catch (final MessagingException mex) {
				// Some MessagingExceptions have no message, so the exception's toString is shown
				// instead.
				String mexText = mex.getMessage();
				if (mexText == null) {
					mexText = mex.toString();
				}

				JXOptionPane.showMessageDialog(this,
						LocalStrings.getString("MailSend.Dialog_Error_sending_email") + mexText, sTitle, JOptionPane.ERROR_MESSAGE);
				sesamLogger.warn("MessagingException: " + mexText);
			} catch (final Exception x) {
				ExceptionHandler.handleException(x);
				String mexText = "";
				final Exception cause = (Exception) x.getCause();

				if (cause instanceof AuthenticationFailedException) {
					sesamLogger.debug("javax.mail.AuthenticationFailedException - access denied");
					mexText = LocalStrings.getString("MailSend.Authentification_failed");
				}

				if (cause instanceof NoSuchProviderException) {
					sesamLogger.debug("javax.mail.NoSuchProviderException - send failed");
					mexText = cause.getCause() + " " + cause.getMessage();
				}

				if (mexText == null) {
					mexText = x.toString();
				}

				JXOptionPane.showMessageDialog(this, LocalStrings.getString("MailSend.Dialog_Error_sending_email") + "\n" + mexText,
						sTitle, JOptionPane.ERROR_MESSAGE);
				sesamLogger.warn("MessagingException: " + mexText);
			}
			// Restores the cursor whether or not sending threw.
			getBtnSend().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		// Dropping the singleton makes the next dialog get a fresh controller, bound to the
		// currently selected server and with no attachments. The dialog is then disposed whatever
		// the outcome of the send.
		MailSendController.destroySingelton();

		doDisposeAction();

	}

	/**
	 * Checks the account, the receiver and the subject in that order and collects one message for
	 * each missing value. Focus goes to the first missing field only. Example: with an empty
	 * receiver and an empty subject, both messages appear in a single error dialog, focus goes to
	 * the receiver field, and the result is false.
	 */
	private boolean checkRequiredParameter() {
		final StringBuffer sb = new StringBuffer();
		boolean focusSet = false;

		if (getPanelSendMailTop().getCbAccountNames().getSelectedItem() == null) {
			sb.append(LocalStrings.getString("MailSend.Dialog_Error_missing_account") + "\n\n");
			if (!focusSet) {
				getPanelSendMailTop().getCbAccountNames().requestFocus();
				focusSet = true;
			}
		}

		final String mailTo = getPanelSendMailCenter().getPanelMailData().getTfSendTo().getText();
		if (mailTo == null || mailTo.equals("")) {
			sb.append(LocalStrings.getString("MailSend.Dialog_Error_missing_receiver") + "\n\n");
			if (!focusSet) {
				getPanelSendMailCenter().getPanelMailData().getTfSendTo().requestFocus();
				focusSet = true;
			}
		}

		final String subject = getTfSubject().getText();
		if (subject == null || subject.equals("")) {
			sb.append(LocalStrings.getString("MailSend.Dialog_Error_missing_subject") + "\n\n");
			if (!focusSet) {
				getTfSubject().requestFocus();
				focusSet = true;
			}
		}

		final String msg = sb.toString();
		if (msg.length() > 0) {
			JXOptionPane.showMessageDialog(this, msg, sTitle, JOptionPane.ERROR_MESSAGE);
			getBtnSend().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		return true;
	}

	public JTextField getTfSubject() {
		return getPanelSendMailCenter().getPanelMailData().getTfSubject();
	}

	private JTextField getTfCC() {
		return getPanelSendMailCenter().getPanelMailData().getTfCC();
	}

	private JTextField getTfBCC() {
		return getPanelSendMailCenter().getPanelMailData().getTfBCC();
	}

	/**
	 * Only used within this (gui)
	 */
	private void doDisposeAction() {
		// Bounds are saved before dispose, so the next instance's Placer.retrieveBounds can
		// restore them. Exceptions from either step are ignored.
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (final Exception ex) {
		}
	}

	/**
	 * aufgeschlungene Textmeldung auf erste Zeile verschieben
	 */
	public void resetViewPosition() {
		final JTextArea ta = getPanelSendMailCenter().getTaMailText();
		// Moving the caret to 0 scrolls the mail text back to its first line.
		ta.setCaretPosition(0);
	}

	/**
	 * public, damit von außerhalb aktualisierbar (aus Dialog Mailsettings)
	 *
	 * @param account
	 */
	public void addItemToAccountModel(final String account) {
		// The new name is appended at the end, so the last index selects it. For example, with two
		// accounts the count becomes 3 and index 2 is selected, which fires the item listener and
		// fills the address fields.
		accountNamesCBModel.addElement(account);
		final int anz = getCbAccountNames().getItemCount();
		getCbAccountNames().setSelectedIndex(anz - 1);// zuletzt hinzugefuegten Account selektieren
	}

	/**
	 * mit Umleitung auf Mail Client
	 */
	@Override
	public void setVisible(final boolean b) {
		// Before any change of visibility, the controller is asked whether the user has configured
		// an external mailer. If so, the current subject, text, CC and BCC go to that mailer and
		// the dialog stays hidden; otherwise the requested visibility applies.
		final String mailtext = getTaMailText().getText();
		final String subject = getTfSubject().getText();
		final String cc = getTfCC().getText();
		final String bcc = getTfBCC().getText();
		if (this.model.useLocalMailer(subject, mailtext, cc, bcc)) {
			super.setVisible(false);
		} else {
			super.setVisible(b);
		}
	}
}
