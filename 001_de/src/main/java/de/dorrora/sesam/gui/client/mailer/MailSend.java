/*
 * Shows a modal dialog for composing and sending a mail with log files as attachments, through
 * either a configured server account or a local mail program. The dialog builds its panels lazily
 * and reads all mail fields from them. It hands the data to a shared MailSendController, which
 * holds the chosen account, the attachment set and the database connection. Selecting an account
 * fills the address fields from that account, and license-info mode changes how the "sesam"
 * account fills them. Sending, cancelling and closing the window all end in doDisposeAction, which
 * saves the window bounds before disposing.
 */
package de.dorrora.sesam.gui.client.mailer;

import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.email.AccountsDialog;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.DefaultOverlayLabel;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.buttons.ButtonCancel;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileNotFoundException;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.mail.EmailException;

/*****************************************************************************************
 * MailSend Dialog
 ****************************************************************************************/
public class MailSend extends javax.swing.JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private PanelSendMailTop panelSendMailTop = null;

	private JPanel panelBottom = null;

	private PanelSendMailCenter panelSendMailCenter = null;

	/**
	 * Taken once from the controller's shared instance when the dialog is built;
	 * sendButton_ActionPerformed destroys that instance after a send attempt.
	 */
	private final MailSendController model = MailSendController.getMailSendModel();
	
	private final String sTitle = LocalStrings.getString("MailSend.Title");

	private final JFrame parent;

	private final SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
	
	private JButton btnSend = null;

	private ButtonCancel btnCancel = null;
	
	private final StringComboBoxModel accountNamesCBModel = new StringComboBoxModel();
	
	/**
	 * Only read inside the account selection listener, so it must be set before an account is
	 * selected to affect the address fields.
	 */
	private boolean licenseInfoMode =  false;

	/**
	 * Creates the mail dialog
	 * 
	 */
	public MailSend(JFrame parent)
	{
		super(parent);
		this.parent = parent;
		// initialize runs first because it creates the panels that customInit reads the send-to
		// label from.
		initialize();
		customInit();
	}
	
	private void customInit() {
		DefaultOverlayLabel lblSendTo = getPanelSendMailCenter().getPanelMailData().getLblSendTo();
		// Loads the bundle directly instead of going through LocalStrings to set the tooltip of
		// the overlay label.
		java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
		lblSendTo.setToolTipText(bundle.getString("MailSend.lblSendTo"));
	}
	
	public JTextArea getTaMailText(){
		return this.getPanelSendMailCenter().getTaMailText();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		setSize(720, 600);
		setTitle("");
		setEnabled(true);
		setResizable(true);
		setModal(true);
		setContentPane(getJContentPane());
		// Restores bounds saved by doDisposeAction on an earlier close; the dialog is centred only
		// when none could be restored.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		SymWindow wSym = new SymWindow();
		this.addWindowListener(wSym);
		getBtnSend().addActionListener(this);
		getPanelSendMailCenter().getBtnProtocol().addActionListener(this);
		getBtnCancel().addActionListener(this);
		// getCbAccountNames reads the panelSendMailTop field directly, so it works only because
		// getJContentPane above has already created the top panel.
		getCbAccountNames().setModel(getServerCBModel());
		getCbAccountNames().addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Reacts only to SELECTED, so the deselect event of the previous item is ignored
				// and the fields are filled once per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					getPanelSendMailTop().getRbSesamMailer().setSelected(true);
					String accountName = (String) panelSendMailTop.getCbAccountNames().getSelectedItem();
					// A null or empty entry returns after the server-mailer radio button is
					// selected but before any field is changed.
					if (accountName == null || accountName.equals("")){
						return;
					}
					
					model.setAccountName(accountName);
					getPanelSendMailCenter().getPanelMailData().getTfSendTo().setText(model.getMailToFromAccounts());
					getPanelSendMailCenter().getPanelMailData().getTfCC().setText(model.getAccount().getMailCc());
					getPanelSendMailCenter().getPanelMailData().getTfBCC().setText(model.getAccount().getMailBcc());
					if ( isLicenseInfoMode() ){
						// For the "sesam" account, the To field gets the service address from the
						// defaults, and the account's own To address moves into BCC. For example,
						// BCC "a@x" and account To "b@y" give BCC "a@x;b@y"; an empty BCC gives
						// just "b@y".
						if ( "sesam".equals(accountName) ){
							String value = DefaultsAccess.getServiceMailTo(model.getDbConnection());
							getPanelSendMailCenter().getPanelMailData().getTfSendTo().setText(value);
							if ( model.getAccount().getMailBcc() != null && !model.getAccount().getMailBcc().isEmpty() )
								getPanelSendMailCenter().getPanelMailData().getTfBCC().setText(model.getAccount().getMailBcc()+";"+model.getMailToFromAccounts());
							else
								getPanelSendMailCenter().getPanelMailData().getTfBCC().setText(model.getMailToFromAccounts());
							getPanelSendMailCenter().getPanelMailData().getLblSendTo().setOverlayVisible(true);
						} else {
							getPanelSendMailCenter().getPanelMailData().getLblSendTo().setOverlayVisible(false);
						}
					}
				}
			}});
	}
	public JComboBox getCbAccountNames(){
		return panelSendMailTop.getCbAccountNames();
	}

	public void centerScreen() {
		// Centres the dialog on the screen: a 1920x1080 screen and a 720x600 dialog give the
		// location (600, 240).
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		this.requestFocus();
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{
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
	 * @return de.dorrora.sesam.gui.client.mailer.PanelSendMailTop
	 */
	private PanelSendMailTop getPanelSendMailTop()
	{
		if (panelSendMailTop == null) {
			panelSendMailTop = new PanelSendMailTop();
			panelSendMailTop.setPreferredSize(new java.awt.Dimension(400,90));
		}
		return panelSendMailTop;
	}

	/**
	 * This method initializes panelBottom
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelBottom()
	{
		if (panelBottom == null) {
			panelBottom = new JPanel();
			panelBottom.setLayout(new java.awt.FlowLayout());
			// Right-to-left orientation puts the first-added Cancel button at the right edge, with
			// Send to its left.
			panelBottom.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
			panelBottom.add(getBtnCancel(), null);
			panelBottom.add(getBtnSend(), null);
		}
		return panelBottom;
	}

	/**
	 * This method initializes panelSendMailCenter
	 * 
	 * @return de.dorrora.sesam.gui.client.mailer.PanelSendMailCenter
	 */
	private PanelSendMailCenter getPanelSendMailCenter()
	{
		if (panelSendMailCenter == null) {
			panelSendMailCenter = new PanelSendMailCenter();
		}
		return panelSendMailCenter;
	}

	/**
	 * Expects "path:file", split at the first colon. "gv1:logs/a.txt" gives path "gv1" and file
	 * "logs/a.txt". No colon or a leading colon returns false. The file is fetched once only to
	 * prove it exists, and a FileNotFoundException returns false without recording anything.
	 */
	public boolean addAttachmentToHash(String att)
	{
		sesamLogger.debug("add attachment '" + att + "' to mail");
		int i = att.indexOf(':');
		if (i <= 0) return false;
		String gvPath = att.substring(0, i);
		String fileName = att.substring(i + 1);

		InfoService info = new CajoInfoAccess(model.getDbConnection());
		// only checks that the file can be fetched
		try {
			info.getFile(gvPath, fileName);
		} 
		catch (FileNotFoundException fne) {
			sesamLogger.debug("add attachment '" + att + "' to mail failed");
			return false;
		}
		model.addAttachment(att);
		// Keeps the visible attachment list in step with the controller's attachment set.
		getPanelSendMailCenter().getPanelMailData().getTaExtensions().append(att + "\n");
		return true;
	}

	/**
	 * This method initializes btnSend
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnSend()
	{
		if (btnSend == null) {
			btnSend = new JButton();
			btnSend.setText(LocalStrings.getString("MailSend.Button_send"));
			btnSend.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return btnSend;
	}

	/**
	 * This method initializes btnCancel
	 * 
	 * @return de.dorrora.swing.buttons.ButtonCancel
	 */
	private ButtonCancel getBtnCancel()
	{
		if (btnCancel == null) {
			btnCancel = new ButtonCancel();
		}
		return btnCancel;
	}

	/**
	 * main method
	 * 
	 */
	public static void main(String[] args)
	{
		// Opens the dialog with no parent frame.
		new MailSend(null).setVisible(true);
	}

	/**
	 * Forwards open and close events to the dialog's handlers only when the event's source is this
	 * dialog.
	 */
	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == MailSend.this) MailSend.this.MailSend_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == MailSend.this) MailSend_windowClosing(event);
		}
	}

	private void MailSend_windowOpened(java.awt.event.WindowEvent event)
	{

		// Outside no-master mode, the title ends with the master server, wrapped by the localized
		// prefix and a closing bracket.
		if ( ServerConnectionManager.isNoMasterMode() ){
			setTitle(sTitle);
		} else {
			setTitle(sTitle + LocalStrings.getString("MailSend.Title_Server_") + Frame.getArgMasterServer() + "]");
		}
		setName(sTitle);
		// Account name combobox
		
		fillCB();
		
		// Gives Cancel the initial focus.
		getBtnCancel().requestFocus();
		
	}
	private StringComboBoxModel getServerCBModel(){
		return accountNamesCBModel;
	}
	
	/**
	 * When accounts exist, they replace the combo items, and "sales" is preselected if present.
	 * Setting the selection fires the item listener, which fills the address fields. With no
	 * accounts, the user is asked whether to create one. On YES, a modal AccountsDialog opens and
	 * the names are read again afterwards; the first name is selected only when more than one
	 * exists.
	 */
	private void fillCB(){
		String[] items = model.getAccountNames();
		if ( items != null && items.length > 0){
			getServerCBModel().setItems(items);
			for(String item : items){
				if ( item.equals("sales") ){
					getServerCBModel().setSelectedItem("sales");
				}
			}
		} else {
			String server = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
			int reply = JXOptionPane.showOptionDialog(this, LocalStrings.getString("MailSend.No_Account_exists"), LocalStrings.getString("MailSend.Dialog_Missing_Account") + LocalStrings.getString("MailSend.Title_Server_") + server + "]");
			if ( reply == JOptionPane.YES_OPTION){
				AccountsDialog dlg = new AccountsDialog(this,model.getDbConnection(), null);
				dlg.setModal(true);
				dlg.setVisible(true);
				String[] accountNames = model.getAccountNames();
				if ( accountNames != null && accountNames.length > 1 ){
					getPanelSendMailTop().getCbAccountNames().setSelectedItem(accountNames[0]);
				}
			}
		}
	}

	private void MailSend_windowClosing(java.awt.event.WindowEvent event)
	{
		doDisposeAction();
	}

	/**
	 * This method is called if an actionEvent occurred
	 * 
	 */
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		Object object = event.getSource();
		if (object == getPanelSendMailCenter().getBtnProtocol()) {
			attachButton_ActionPerformed(event);
		} else if (object == getBtnSend()) {
			sendButton_ActionPerformed(event);
		} else if (object == getBtnCancel()) {
			cancelButton_ActionPerformed(event);
		}
	}

	private void cancelButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		doDisposeAction();
	}

	/**
	 * Opens a modal dialog over the current attachment set; any exception it throws is swallowed,
	 * and the mail dialog stays open.
	 */
	private void attachButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		try {
			SendLogDialogNew dlg = new SendLogDialogNew(parent,this, model.getAttachmentsList());
			dlg.setModal(true);
			dlg.show();
		}
		catch (Exception e1) {
		}
	}

	/**
	 * Rebuilds the attachment text area from the controller's set. The text is cleared first so
	 * entries are not listed twice, and the order follows the set's iteration order.
	 */
	void fillComboBox()
	{
		getPanelSendMailCenter().getPanelMailData().getTaExtensions().setText("");

		java.util.HashSet hashSet = model.getAttachmentsList();
		for (java.util.Iterator iterator = hashSet.iterator(); iterator.hasNext();) {
			getPanelSendMailCenter().getPanelMailData().getTaExtensions().append(iterator.next().toString() + "\n");
		}
	}

	/**
	 * All field values are read before branching. The local-mailer branch passes them to the
	 * controller without validation. The server branch validates first and returns early on
	 * missing input, leaving the dialog open. Once past that check, the controller singleton is
	 * destroyed and the dialog disposed, even when sending failed and an error was shown.
	 */
	private void sendButton_ActionPerformed(java.awt.event.ActionEvent event) {
		String subject = getTfSubject().getText();
		String message = getPanelSendMailCenter().getTaMailText().getText();
		String mailTo = getPanelSendMailCenter().getPanelMailData().getTfSendTo().getText();
		String cc = getPanelSendMailCenter().getPanelMailData().getTfCC().getText();
		String bcc = getPanelSendMailCenter().getPanelMailData().getTfBCC().getText();

		if (getPanelSendMailTop().getRbLocalMailer().isSelected())
			this.model.useLocalMailer(mailTo, cc, bcc, subject, message);
		else {
			if (!checkRequiredParameter()) // check, if all required
				// parameter has been set
				return;

			// checkRequiredParameter has already ensured a selected item, so toString is not
			// called on null here.
			String accountName = getPanelSendMailTop().getCbAccountNames().getSelectedItem().toString();

			sesamLogger.info("sending email...");
			// The wait cursor is set only on the Send button and is reset after both the success
			// and error paths.
			getBtnSend().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			sesamLogger.debug("MailSend.exec sendButton_ActionPerformed()...");

			//send mail
			try {
				this.model.sendLogFiles(accountName, subject, message, mailTo, cc, bcc);
			}
			catch (MessagingException mex) {
				// Some MessagingExceptions carry no message, so toString is the fallback text.
				String mexText = mex.getMessage();
				if (mexText == null)
					mexText = mex.toString();
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("MailSend.Dialog_Error_sending_email") + mexText, sTitle, JOptionPane.ERROR_MESSAGE);
				sesamLogger.warn("MessagingException: " + mexText);
			}
			catch (Exception x) {
				ExceptionHandler.handleException(x);
				String mexText = "";
				// The dialog text depends on the wrapped cause. A failed login gives the localized
				// authentication text. A missing provider gives the nested cause plus message. A
				// commons-mail EmailException gives a configuration hint, a blank line, then the
				// nested cause and message. Any other cause leaves mexText empty, so only the
				// localized prefix is shown.
				Exception	cause = (Exception)x.getCause();
				if ( cause instanceof AuthenticationFailedException ){
					sesamLogger.debug("javax.mail.AuthenticationFailedException - access denied");
					mexText = LocalStrings.getString("MailSend.Authentification_failed");
				} 
				else if (cause instanceof NoSuchProviderException) {
					sesamLogger.debug("javax.mail.NoSuchProviderException - send failed");
					mexText = cause.getCause() + " " + cause.getMessage();
				}
				else if (cause instanceof EmailException) {
					sesamLogger.debug("org.apache.commons.mail.EmailException - send failed");
					StringBuffer sb = new StringBuffer();
					sb.append(LocalStrings.getString("MailSend.Dialog_Check_configuration_of_mail_server"));
					sb.append("\n");
					sb.append("\n");
					sb.append(cause.getCause());
					sb.append("");
					sb.append("\n");
					sb.append(cause.getMessage());
					mexText = sb.toString();
				}

				if (mexText == null)
					mexText = x.toString();
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("MailSend.Dialog_Error_sending_email") + "\n" + mexText, sTitle, JOptionPane.ERROR_MESSAGE);
				sesamLogger.warn("MessagingException: " + mexText);              
			}
			getBtnSend().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		MailSendController.destroySingelton();
		
		doDisposeAction();
	}

	/**
	 * Collects a message for every missing value and shows them together in one dialog. Focus goes
	 * to the first missing field, in the order account, receiver, subject. For example, with both
	 * receiver and subject empty, both messages are shown and the To field gets focus.
	 */
	private boolean checkRequiredParameter()
	{
		StringBuffer sb = new StringBuffer();
		boolean focusSet = false;
		//check parameter - if error occurs set focus
		if (getPanelSendMailTop().getCbAccountNames().getSelectedItem() == null) {
			sb.append(LocalStrings.getString("MailSend.Dialog_Error_missing_account") + "\n\n");
			if (!focusSet) {
				getPanelSendMailTop().getCbAccountNames().requestFocus();
				focusSet = true;
			}
		}

		String mailTo = getPanelSendMailCenter().getPanelMailData().getTfSendTo().getText();
		if (mailTo == null || mailTo.equals("")) {
			sb.append(LocalStrings.getString("MailSend.Dialog_Error_missing_receiver") + "\n\n");
			if (!focusSet) {
				getPanelSendMailCenter().getPanelMailData().getTfSendTo().requestFocus();
				focusSet = true;
			}
		}

		String subject = getTfSubject().getText();
		if (subject == null || subject.equals("")) {
			sb.append(LocalStrings.getString("MailSend.Dialog_Error_missing_subject") + "\n\n");
			if (!focusSet) {
				getTfSubject().requestFocus();
				focusSet = true;
			}
		}

		String msg = sb.toString();
		if (msg.length() > 0) {
			JXOptionPane.showMessageDialog(this, msg, sTitle, JOptionPane.ERROR_MESSAGE);
		// Resets the Send button cursor here too, so a failed check never leaves the wait cursor
		// showing.
		getBtnSend().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		else
			return true;
	}

	public JTextField getTfSubject()
	{
		return getPanelSendMailCenter().getPanelMailData().getTfSubject();
	}

	private JTextField getTfCC()
	{
		return getPanelSendMailCenter().getPanelMailData().getTfCC();
	}

	private JTextField getTfBCC()
	{
		return getPanelSendMailCenter().getPanelMailData().getTfBCC();
	}

    /**
     * Saves the bounds before disposing so the next dialog opens at the same place and size.
     * Exceptions from either step are swallowed so that closing never fails.
     */
    private void doDisposeAction() {
            try {
            	Placer.saveBounds(this);
                this.dispose();
            } catch (Exception ex) {
            }
    }
    
    /**
     * Moving the caret to 0 scrolls the mail text back to its first line.
     */
    public void resetViewPosition(){
    	JTextArea ta = getPanelSendMailCenter().getTaMailText();
    	ta.setCaretPosition(0);
    }
    
    /**
     * Appends the account and selects the last index. With two items, the new one is at count 3
     * minus 1 = index 2. The selection fires the item listener, which fills the address fields
     * from the new account.
     */
    public void addItemToAccountModel(String account){
    	accountNamesCBModel.addElement(account);
    	int anz = getCbAccountNames().getItemCount();
    	getCbAccountNames().setSelectedIndex(anz-1);
    }

    /**
     * Before showing, the current subject, text, CC and BCC are offered to the controller's local
     * mailer. If it reports true, the dialog is hidden instead of shown, whatever b is.
     */
    public void setVisible(boolean b) {
    	String mailtext     = getTaMailText().getText();
    	String subject     = getTfSubject().getText();
    	String cc     = getTfCC().getText();
    	String bcc     = getTfBCC().getText();
    	
    	if ( model.useLocalMailer(subject, mailtext, cc, bcc) ){
    		super.setVisible(false);
        	return;
    	} 
    	super.setVisible(b);
    }
	/**
	 * @param licenseInfoMode the licenseInfoMode to set
	 */
	public void setLicenseInfoMode(boolean licenseInfoMode) {
		this.licenseInfoMode = licenseInfoMode;
	}

	/**
	 * @return the licenseInfoMode
	 */
	public boolean isLicenseInfoMode() {
		return licenseInfoMode;
	}
}
