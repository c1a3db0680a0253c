/*
 * Provides a modal Swing dialog for writing an email and sending it with server file attachments
 * through a stored mail account. The dialog delegates data handling and sending to the
 * MailSendController instance it obtains from a static accessor, and passes the attachment text
 * area's content to that controller as the attachment specification. The constructor builds the
 * layout and wires the listeners. setVisible first lets the controller hand the mail to a local
 * mailer, and shows nothing if it does. Opening the window sets the title and fills the account
 * combo box. Send validates the fields, calls the controller, reports any error, destroys the
 * controller singleton and closes the dialog.
 */
package de.dorrora.sesam.gui.client.mailer;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.email.AccountsDialog;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.gui.common.types.FileLocation;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringComboBoxModel;

import jakarta.mail.MessagingException;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Dialog box implementation for sending the mails
 */
public class
 MailSend
										  extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 6617000667209682788L;
	private JPanel jContentPane = null;
	private JPanel panelBottom = null;

	private PanelMailData panelMailData = null;

	/** reference to the model that cares for the data */
	private final MailSendController model = MailSendController.getMailSendModel();
	// title
	private final String sTitle = I18n.get("MailSend.Title", 0);
	/**
	 * Kept so the attachment dialog opened from the protocol button can use the same owner frame.
	 */
	private final JFrame parent;

	/** the logger */
	private final ContextLogger log = new ContextLogger(this.getClass());
	/**
	 * Both buttons are created lazily by their getters, so the layout code and the listener wiring
	 * in initialize share one instance.
	 */
	private JButton btnSend = null;
	private JButton btnCancel = null;

	/**
	 * Backs the account combo box; it is filled by fillCB and addItemToAccountModel and attached
	 * to the combo in initialize.
	 */
	private final StringComboBoxModel accountNamesCBModel = new StringComboBoxModel();

	/**
	 * Changes which account fillCB selects, adds the ini attachment on open, and changes how
	 * recipients are filled in; setLicenseInfoMode mirrors it into the controller.
	 */
	private boolean licenseInfoMode = false;

	/**
	 * @param owner
	 */
	public MailSend(final JFrame owner) {
		super(owner);
		parent = owner;
		initialize();
	}
	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {

		setMinimumSize(new Dimension(720, 640));
		// Resets the controller's attachment list so attachments held from earlier use of the
		// controller do not carry over into this dialog.
		model.setAttachmentsList( null );
		// Starts in normal mode; a caller switches the mode after construction, which still takes
		// effect because windowOpened reads the flag only when the dialog opens.
		setLicenseInfoMode(false);

		// The real title is set in windowOpened because it depends on the master connection state
		// at opening time.
		this.setTitle("");
		this.setEnabled(true);
		this.setResizable(true);
		this.setModal(true);
		this.setContentPane(getJContentPane());

		// Restores the bounds that doDisposeAction saved last time, or centres the dialog when
		// none are stored.
		if (!Placer.retrieveBounds(this))
			Placer.centerScreen(this);

		SymWindow wSym = new SymWindow();
		this.addWindowListener(wSym);

		// The dialog is its own listener for all three buttons; actionPerformed tells them apart
		// by event source.
		getBtnSend().addActionListener(this);
		getPanelMailData().getBtnProtocol().addActionListener(this);
		getBtnCancel().addActionListener(this);


		getPanelMailData().getCbAccountNames().setModel(getServerCBModel());
		// JComboBox fires DESELECTED for the old item and SELECTED for the new one, so only
		// SELECTED is handled; a null or empty name is ignored. The controller is switched to the
		// chosen account first, then To, CC and BCC are loaded from it.
		getPanelMailData().getCbAccountNames().addItemListener(e -> {
			if(e.getStateChange()==ItemEvent.SELECTED) {
				String accountName = (String) getPanelMailData().getCbAccountNames().getSelectedItem();
				if(accountName==null || accountName.equals(""))
					return;
				model.setAccountName(accountName);
				getPanelMailData().getTfSendTo().setText(model.getMailToFromAccounts());
				getPanelMailData().getTfCC().setText(model.getAccount().getMailCc());
				getPanelMailData().getTfBCC().setText(model.getAccount().getMailBcc());

				// In license mode with this fixed account, To becomes the service address from the
				// defaults and BCC gets the account's recipients appended with ";", e.g. BCC "a@x"
				// and recipients "b@y" give "a@x;b@y". Without a stored BCC, the recipients alone
				// go to BCC.
				if (isLicenseInfoMode() && "sesam".equals(accountName)) {
					String value = DefaultsAccess.getServiceMailTo(model.getDbConnection());
					getPanelMailData().getTfSendTo().setText(value);
					if(model.getAccount().getMailBcc()!=null && !model.getAccount().getMailBcc().isEmpty())
						getPanelMailData().getTfBCC().setText(model.getAccount().getMailBcc()+";"+model.getMailToFromAccounts());
					else
						getPanelMailData().getTfBCC().setText(model.getMailToFromAccounts());

					// A non-blank MailTo stored on the account overrides the service address set
					// just above.
					if (StringUtils.isNotBlank(model.getAccount().getMailTo())) {
						getPanelMailData().getTfSendTo().setText(model.getAccount().getMailTo());
					}
				}

			}
		});

	}
	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Built once. The grid has a 10 px margin column, a stretching column and another 10 px
		// column; its rows are a 10 px top gap, the mail data row (weight 1, so it takes extra
		// height), a 10 px gap and the button row.
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			GridBagLayout gbl_jContentPane = new GridBagLayout();
			gbl_jContentPane.columnWidths = new int[] {10, 0, 10, 0};
			gbl_jContentPane.rowHeights = new int[] {10, 0, 10, 0, 0};
			gbl_jContentPane.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
			gbl_jContentPane.rowWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
			jContentPane.setLayout(gbl_jContentPane);
			GridBagConstraints gbc_panelSendMailCenter = new GridBagConstraints();
			gbc_panelSendMailCenter.fill = GridBagConstraints.BOTH;
			gbc_panelSendMailCenter.insets = new Insets(0, 0, 5, 5);
			gbc_panelSendMailCenter.gridx = 1;
			gbc_panelSendMailCenter.gridy = 1;
			// The mail data panel fills both directions in the centre cell.
			jContentPane.add(getPanelMailData(), gbc_panelSendMailCenter);
			GridBagConstraints gbc_panelBottom = new GridBagConstraints();
			gbc_panelBottom.insets = new Insets(0, 0, 0, 5);
			gbc_panelBottom.anchor = GridBagConstraints.NORTH;
			gbc_panelBottom.fill = GridBagConstraints.HORIZONTAL;
			gbc_panelBottom.gridx = 1;
			gbc_panelBottom.gridy = 3;
			// The button row only stretches horizontally and stays at the top of its cell.
			jContentPane.add(getPanelBottom(), gbc_panelBottom);
		}
		return jContentPane;
	}
	/**
	 * This method initializes panelBottom
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelBottom() {
		if (panelBottom == null) {
			panelBottom = UIFactory.createJPanel();
			FlowLayout fl_panelBottom = new FlowLayout();
			fl_panelBottom.setAlignment(FlowLayout.RIGHT);
		    panelBottom.setLayout(fl_panelBottom);
			// With right-to-left orientation the first component added lands rightmost, so Cancel
			// appears at the far right and Send to its left.
			panelBottom.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
			panelBottom.add(getBtnCancel(), null);
			panelBottom.add(getBtnSend(), null);
		}
		return panelBottom;
	}
	/**
	 * This method initializes panelMailData
	 *
	 * @return PanelMailData
	 */
	public final PanelMailData getPanelMailData() {
		// Lazily created; initialize already calls this, so every later caller gets the same
		// panel.
		if (panelMailData == null) {
			panelMailData = new PanelMailData();
		}
		return panelMailData;
	}

	public JTextArea getTaMailText() {
		return getPanelMailData().getTaMailText();
	}

	public JTextField getTfSubject() {
		return getPanelMailData().getTfSubject();
	}

	/**
	 * added the gv-filename to the textarea and adds the file to the mailobject
	 *
	 * @param pGvs
	 * @return
	 */
	public boolean addAttachmentToHash(final List<ServerFileListDto> pGvs) {
		// For each file, logs it, registers it with the controller and appends its gv string as a
		// new line in the attachments area. A null or empty list adds nothing, and the method
		// returns true in every case.
		String method = "addAttachmentToHash";
		if (CollectionUtils.isNotEmpty(pGvs)) {
			for (ServerFileListDto f : pGvs) {
				log.debug( method, "add attachment '" + f.toGvString() + "' to mail" );
				model.addAttachment( f );

				getPanelMailData().getTaExtensions().append(f.toGvString()+"\n");
			 }
		}
		return true;
	}

	/**
	 * The older form: one attachment named "gvPath-fileName", e.g. "gv_rw_lgc-job.lgc"; it is
	 * rejected without a '-' after the first character.
	 */
	public boolean addAttachmentToHash(final String att) {
		// Splits at the first '-', so a further hyphen stays in the name: "a-b-c" gives location
		// "a" and name "b-c". An index of -1 (no hyphen) or 0 (leading hyphen) is rejected.
		final int i = att.indexOf('-');
		if (i <= 0) {
			return false;
		}
		ServerFileListDto file = new ServerFileListDto();
		file.setLocation(att.substring(0, i));
		file.setName(att.substring(i + 1));
		return addAttachmentToHash(Collections.singletonList(file));
	}

	private JButton getBtnSend() {
		if (btnSend == null) {
			btnSend = UIFactory.createJButton(I18n.get("Button.Send"));
		}
		return btnSend;
	}

	private JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = UIFactory.createCancelButton();
		}
		return btnCancel;
	}

    /**
     * My interface of adapter <br>
     *
     */
    class SymWindow extends java.awt.event.WindowAdapter {
        @Override
		public void windowOpened(final java.awt.event.WindowEvent event) {
            // Only reacts when the event comes from this dialog itself.
            Object object = event.getSource();
            if (object == MailSend.this)
                MailSend_windowOpened(event);
        }
        @Override
		public void windowClosing(final java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == MailSend.this)
                MailSend_windowClosing(event);
        }
    }

    /**
     * performs all initialisations on open the dialog
     *
     * @param event
     */
    private void MailSend_windowOpened(final java.awt.event.WindowEvent event) {
    	// Defaults to title variant 0. With a master connection, variant 1 is used with the master
    	// server name. This local variable shadows the field, so the error dialogs keep variant 0.
    	String sTitle = I18n.get("MailSend.Title", 0);
	    if(!ServerConnectionManager.isNoMasterMode())
	        sTitle = I18n.get("MailSend.Title", 1, ServerConnectionManager.getMasterConnection().getServerName());
        setTitle(sTitle);
        setName(sTitle);
        // Filling happens at open time, so the mode set after construction decides the selection.
        fillCB();
        // Adds the ini attachment each time the window is opened in license mode.
        if(licenseInfoMode)
        	addLicAttachment();
		getBtnCancel().requestFocus();
    }

	private void addLicAttachment() {
		ServerFileListDto f = new ServerFileListDto();
		// Builds a reference to "sm.ini" at the INI location and registers it the same way
		// addAttachmentToHash does.
		f.setLocation(FileLocation.INI.getLoc());
		f.setName("sm.ini");
		model.addAttachment(f);
		getPanelMailData().getTaExtensions().append(f.toGvString()+"\n");
	}

    private StringComboBoxModel getServerCBModel() {
    	return accountNamesCBModel;
    }
    /**
     * fill the combobox with all accounts
     */
    private void fillCB()
    {
        List<Accounts> items = model.getAccounts();
        final String SALES = "Sales";
        // With no stored accounts, asks whether to create one, naming the server selected in the
        // connection combo, and on OK opens the accounts dialog modally.
        if(items==null || items.isEmpty())
        {
            String server = ServerConnectionManager.getServerCBModel().getSelectedItem();
            int reply = JXOptionPane.showOptionDialog(this,
            		I18n.get("MailSend.NoAccountExists"),
            		I18n.get("MailSend.Dialog_Missing_Account", server));
            if (reply==JXOptionPane.OK_OPTION)
            {
                // show the AccountsDlg
                AccountsDialog dlg = new AccountsDialog(this, model.getDbConnection());
                dlg.setModal(true);
                dlg.setVisible(true);

                if (items!=null && !items.isEmpty())
                    getPanelMailData().getCbAccountNames().setSelectedItem(items.get(0).getName());
            }
        } else {
            // Cleared first because the window can open more than once and would otherwise list
            // names twice.
            getServerCBModel().clear();
            boolean salesFound = false;
            for(Accounts a : items)
            {
                getServerCBModel().addElement(a.getName());
                // In normal mode the fixed account is selected when present; in license mode the
                // loop only records whether "Sales" exists.
                if (!licenseInfoMode ) {
                    if (a.getName().equals("sesam")) {
                        getServerCBModel().setSelectedItem("sesam");
                    }
                } else {
                    if(a.getName().equals(SALES))
                        salesFound = true;
                }
            }
            // In license mode a missing Sales account is created via createSalesAccount. "Sales"
            // is then added to the combo if it is not already listed, whether or not creation
            // succeeded, and selected. The controller's account is loaded from the database by
            // that name.
            if (licenseInfoMode) {
            	if(!salesFound)   {
            		createSalesAccount();
                    if(!Arrays.asList(getServerCBModel().getItems()).contains(SALES))
               			getServerCBModel().addElement(SALES);
            	}
                getServerCBModel().setSelectedItem(SALES);
                model.setAccount(model.getDbConnection().getAccess().getAccount(SALES));
            }
        }
    }
    /**
     * if no sales account exist, try to create one from an existing account
     * @return true, if the accound was created, otherwise if not (maybe no account exist)
     */
    boolean createSalesAccount()
    {
    	// Scans the mail text line by line for a "key: value" line with key "eMail". Only lines
    	// that split into exactly two parts count, so "eMail : x@y" yields "x@y" but "eMail: a:b"
    	// is skipped. The last matching line wins.
    	String buf = getPanelMailData().getTaMailText().getText();
		BufferedReader in = new BufferedReader( new StringReader(buf) );
		String line = null;
		String sendTo = null;
		try
		{
			while ( ( line = in.readLine() ) != null )
			{
				String[] tmp = line.split(":");
				if(tmp.length==2)
				{
					String key = tmp[0].trim();
					String val = tmp[1].trim();
					if(key.equals("eMail"))
						sendTo = val ;
				}
			}
			// Reading from a StringReader does no real I/O, but the API still declares
			// IOException.
			in.close();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}

		// create sales account
		Accounts salesAcc = new Accounts();
		salesAcc.setName("Sales");
		// Without an address, nothing is written to the database.
		if(StringUtils.isBlank(sendTo))
	    	return false;
		salesAcc.setMailTo(sendTo);

		Accounts acc = null;
		try {
	    	// An existing Sales account is left untouched and reported as not created.
	    	if(model.getDbConnection().getAccess().getAccount("Sales")!=null)
	    		return false;
	    	// The new account copies its SMTP server and sender address from the first stored
	    	// account.
	    	acc = model.getDbConnection().getAccess().getAccountsDao().getAll().get(0);
	    	salesAcc.setSmtpServer(acc.getSmtpServer());
	    	salesAcc.setSmtpEmailAddress(acc.getSmtpEmailAddress());
			// save the new account into the DB
			model.getDbConnection().getAccess().insertAccounts(salesAcc);
			return true;
		} catch (ServiceException e) {
			return false;
		}
    }

    /**
     * performs all cleanup action on close the window
     *
     * @param event
     */
    private void MailSend_windowClosing(final java.awt.event.WindowEvent event) {
        doDisposeAction();
    }

    @Override
	public void actionPerformed(final ActionEvent event) {
    	// Dispatch is by object identity against the lazily created buttons.
    	Object source = event.getSource();
    	if (source == getPanelMailData().getBtnProtocol())
      		attachButton_ActionPerformed(event);
    	else if (source == getBtnSend())
    		sendButton_ActionPerformed(event);
    	else if (source == getBtnCancel())
    		cancelButton_ActionPerformed(event);
    }

    /**
     * perform action on click the "cancel" button
     *
     * @param event
     */
    private void cancelButton_ActionPerformed(final ActionEvent event) {
        doDisposeAction();
    }
    /**
     * show the attach Dialog
     *
     * @param event
     */
    private void attachButton_ActionPerformed(final ActionEvent event) {
        // show the DialogAttach
        SendLogDialogNew dlg = new SendLogDialogNew(parent,this, model.getAttachmentsList(getPanelMailData().getTaExtensions().getText()));
        // Modal, so this handler blocks until the attachment dialog closes. The dialog receives
        // this dialog and the list the controller derives from the attachments text.
        dlg.setModal(true);
        dlg.setVisible(true);
    }


    /**
     * Clears the attachments area, then rewrites it with one gv string per line for each
     * attachment the controller returns.
     */
    void fillComboBox()
    {
        // refill the attachment list
        getPanelMailData().getTaExtensions().setText("");
        for(ServerFileListDto f : model.getAttachmentsList(getPanelMailData().getTaExtensions().getText()))
        	getPanelMailData().getTaExtensions().append(f.toGvString()+"\n");
    }

    /**
     * perform action on click the "send" button
     *
     * @param event
     */
    private void sendButton_ActionPerformed(final java.awt.event.ActionEvent event) {
        String method = "sendButton_ActionPerformed";
    	// All field values are read before validation; validation reads the fields again itself.
    	String subject  = getPanelMailData().getTfSubject().getText();
    	String message  = getPanelMailData().getTaMailText().getText();
        String mailTo   = getPanelMailData().getTfSendTo().getText();
        String cc = getPanelMailData().getTfCC().getText();
        String bcc = getPanelMailData().getTfBCC().getText();

        if (!checkRequiredParameter()) {
        	return;
        }

        // Selection is non-null here, since checkRequiredParameter reports a missing account and
        // returns false.
        String accountName = getPanelMailData().getCbAccountNames().getSelectedItem().toString();

        log.info(method, "sending email...");
        // Wait cursor is set on the button only and is reset after the send attempt, whatever its
        // outcome.
        this.getBtnSend().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );

        log.debug(method, "MailSend.exec sendButton_ActionPerformed()...");
        try
        {
            // The raw attachments text is passed along with the addresses; CC and BCC may be empty
            // since they are not validated.
            model.sendLogFiles( accountName, subject, message, mailTo, cc, bcc, getPanelMailData().getTaExtensions().getText() );

        } catch (MessagingException mex) {
            // Falls back to toString when the exception carries no message.
            String mexText = mex.getMessage();
            if (mexText == null) {
            	mexText = mex.toString();
            }
            JXOptionPane.showMessageDialog(this, I18n.get("MailSend.Dialog_Error_sending_email",mexText), sTitle, JXOptionPane.ERROR_MESSAGE);
            log.error(method, mex);
        } catch (ServiceException e) {
          	// Text is built as a mail server configuration hint, a blank line, the exception
          	// header and then its long message.
          	String mexText = "";
        	StringBuilder sb = new StringBuilder();
            sb.append(I18n.get("MailSend.Dialog.CheckConfigurationOfMailServer"));
            sb.append("\n");
            sb.append("\n");
            sb.append(e.getHeader());
            sb.append("\n");
            sb.append(e.getLongMessage());
            mexText = sb.toString();
            JXOptionPane.showMessageDialog(this, I18n.get("MailSend.Dialog_Error_sending_email",mexText), sTitle, JXOptionPane.ERROR_MESSAGE);

        } catch (Exception x) {
        	// Any other failure goes to the global handler first. The shown text then depends on
        	// the cause: an authentication cause gives the authentication message, and a service
        	// cause gives the configuration hint with its own cause and long message. Otherwise
        	// the text stays empty.
        	ExceptionHandler.handleException(x);

            String mexText = "";
            Exception cause = (Exception)x.getCause();

            if (cause instanceof AuthenticationException) {
            	mexText = I18n.get("MailSend.AuthentificationFailed");
            } else if (cause instanceof ServiceException) {
            	mexText = I18n.get("MailSend.Dialog.CheckConfigurationOfMailServer",
                		cause.getCause(), ((ServiceException)cause).getLongMessage());
            }
            if (mexText == null) {
            	mexText = x.toString();
            }
            JXOptionPane.showMessageDialog(this, I18n.get("MailSend.Dialog_Error_sending_email",mexText), sTitle, JXOptionPane.ERROR_MESSAGE);
        }

        // Reached after success and after each handled error, so the dialog always closes after a
        // send attempt and the controller singleton is discarded.
        this.getBtnSend().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // destroy the singleton
        MailSendController.destroySingelton();
        doDisposeAction();
    }

    /**
     * checks if all required parameters are set
     *
     * @return
     */
    private boolean checkRequiredParameter() {

    	// Gathers the messages for every missing field into one dialog. Focus goes to the first
    	// missing field in the order account, receiver, subject, message. A whitespace-only
    	// message is rejected by isBlank, while subject and receiver are only checked for being
    	// empty.
    	StringBuilder sb = new StringBuilder();
        boolean focusSet = false;
        if(getPanelMailData().getCbAccountNames().getSelectedItem()==null) {
            sb.append(I18n.get("MailSend.Dialog.ErrorMissingAccount"));
            if (!focusSet) {
            	getPanelMailData().getCbAccountNames().requestFocus();
                focusSet = true;
            }
        }

        String mailTo = getPanelMailData().getTfSendTo().getText();
        if(mailTo==null || mailTo.equals("")) {
            sb.append(I18n.get("MailSend.Dialog.ErrorMissingReceiver"));
            if (!focusSet) {
            	getPanelMailData().getTfSendTo().requestFocus();
                focusSet = true;
            }
        }

        String subject = getPanelMailData().getTfSubject().getText();
        if(subject==null || subject.equals("")) {
            sb.append(I18n.get("MailSend.Dialog.ErrorMissingSubject"));
            if (!focusSet) {
            	getPanelMailData().getTfSubject().requestFocus();
                focusSet = true;
            }
        }

        String message = getPanelMailData().getTaMailText().getText();
        if(StringUtils.isBlank(message)) {
            sb.append(I18n.get("MailSend.Dialog.ErrorMissingMessage"));
            if (!focusSet) {
            	getPanelMailData().getTaMailText().requestFocus();
                focusSet = true;
            }
        }

        String msg = sb.toString();
        if (msg.length()>0) {
            JXOptionPane.showMessageDialog(this, msg, sTitle, JXOptionPane.ERROR_MESSAGE);
            // Restores the cursor for the early return, since sendButton_ActionPerformed stops
            // before its own reset.
            this.getBtnSend().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            return false;
        }
        return true;
    }

    /**
     * perform all cleanup action on close the dialog
     */
    private void doDisposeAction() {
        // dialog-size and position to store
        Placer.saveBounds(this);
        // Bounds are saved before dispose so that initialize can restore them on the next opening.
        this.dispose();
    }

    /**
     * resets the view settings of the logfile view
     */
    public void resetViewPosition() {
    	JTextArea ta = getPanelMailData().getTaMailText();
        // Moving the caret to 0 scrolls the mail text back to its start.
        ta.setCaretPosition(0);
    }

    /**
     * add a new item to the account combobox
     *
     * @param account
     */
    public void addItemToAccountModel(final String account) {
    	// The new name is appended and index count-1 is selected. When that changes the selection,
    	// the item listener from initialize loads the account's addresses.
    	accountNamesCBModel.addElement(account);
    	int anz = getPanelMailData().getCbAccountNames().getItemCount();
        getPanelMailData().getCbAccountNames().setSelectedIndex(anz-1);
    }


	public void setLicenseInfoMode(final boolean value) {
		// Keeps the dialog's flag and the controller's flag in step.
		this.licenseInfoMode = value;
		model.setLicenseInfoMode(value);
	}

	private boolean isLicenseInfoMode() {
		return licenseInfoMode;
	}
	/**
	 * @return true, if local mailer is defined
	 */
	public boolean isExternalMailer()
	{
		return model.isExternalMailer();
	}
	@Override
	public void setVisible(final boolean b)
	{
		// The current subject, text, CC, BCC and attachments are offered to the controller. When
		// it uses a local mailer, the dialog is disposed without being shown, through
		// super.dispose, so doDisposeAction's bounds saving is skipped.
		String mailtext = getPanelMailData().getTaMailText().getText();
		String subject  = getPanelMailData().getTfSubject().getText();
		String cc = getPanelMailData().getTfCC().getText();
		String bcc = getPanelMailData().getTfBCC().getText();
		// if the local mailer is used, the dialog is not shown
		if( model.useLocalMailer(subject, mailtext, cc, bcc, getPanelMailData().getTaExtensions().getText()))
		{
			super.dispose();
			return;
		}

		super.setVisible(b);
	}
}
