/*
 * Swing dialog for editing one mail account record: customer, SMTP sender address and server,
 * login, password, and To/Cc/Bcc recipients. The constructor places the widgets with fixed bounds
 * and wires the button and window listeners. When the window opens, the Blowfish key is rebuilt
 * from four hex fragments, and fillDialog then loads the account named by accountNameForChange and
 * decrypts its stored password into the field. OK runs Apply_actionPerformed, which validates the
 * input, encrypts the password with the same key, copies the values into the shared Account,
 * inserts or updates it, and notifies the owning DialogAccounts if one is set. Cancel, closing the
 * window and a successful OK all end in doDisposeAction.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.client.access.MailDataAccess;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class MailSettingDialog extends JDialog
{
    private static final long serialVersionUID = -6636308594946630132L;
	/**
	 * Used as the caption of the error boxes in Apply_actionPerformed;
	 * MailSettingDialog_windowOpened declares a local of the same name for the window title
	 * instead.
	 */
	final String sTitle = LocalStrings
			.getString("MailSettingDialog.Title_Settings_for_email_support");
	/**
	 * Chooses insert or update in Apply_actionPerformed, and whether a name that already exists is
	 * rejected.
	 */
	boolean isNewEntry = true;
	DialogAccounts father;

	LocalDBConns dbConnection;
	/**
	 * Name passed to getAccount when the window opens; null for a new entry, and the two-argument
	 * constructor derives isNewEntry from exactly that.
	 */
	String accountNameForChange = null;

	Account account;
	
	// Encrypted parts of the password key, decrypted when the dialog opens
	String s1 = "4b7357577dcfe036";
	String s2 = "d2feb5c59a48a3e5";
	String s3 = "a415245341e448cd";
	String s4 = "e72ef3246ee91eed";

	/**
	 * Used once, in MailSettingDialog_windowOpened, to turn s1..s4 into ky, and destroyed right
	 * after, so it must not be used again.
	 */
	BlowfishEasy blow = new BlowfishEasy("");
	/**
	 * Stays empty until the window opens; fillDialog and Apply_actionPerformed both use it, so
	 * they depend on MailSettingDialog_windowOpened having run first.
	 */
	String ky = "";
	/**
	 * Created lazily by getDataAccess from dbConnection; setServerConnection sets it back to null
	 * so the next call builds one for the new connection.
	 */
	private MailDataAccess dataAccess = null;
	private String serverName;
	
  /**
   * The widget fields declared further down are already built here, because Java runs field
   * initializers right after super(parent) returns and before the rest of this body.
   */
  public MailSettingDialog(JFrame parent)
  {
    super(parent);
    getContentPane().setLayout(new BorderLayout(0, 0));
    // This is the content size; addNotify later adds the window insets on top of it.
    setSize(560,338);
    setVisible(false);
    getContentPane().add("Center", tabbedPane);
    tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
    tabbedPane.setBounds(9,4,543,284);
    panel.setLayout(null);
    tabbedPane.add(panel);
    panel.setBounds(2,27,538,254);
    panel.setVisible(false);
    mailBitmap.setBorderPainted(false);
    panel.add(mailBitmap);
    mailBitmap.setFont(new Font("Tahoma", Font.PLAIN, 11));
    mailBitmap.setBounds(10,10,111,230);
    accountLabel.setText(LocalStrings.getString("MailSettingDialog.Label_Maintenance_portal"));
    panel.add(accountLabel);
    accountLabel.setForeground(java.awt.Color.black);
    accountLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
    accountLabel.setBounds(133,10,148,22);
    accountLabel.setToolTipText(LocalStrings.getString("MailSettingDialog.Tooltip_account"));
    accountName.setEditable(true);
    accountName.setEnabled(true);
    accountName.setToolTipText(LocalStrings.getString("MailSettingDialog.Tooltip_account"));
    // Default name shown for a new entry; fillDialog overwrites it when an existing account is
    // loaded.
    accountName.setText("sesam");
    panel.add(accountName);
    accountName.setBounds(289,10,235,22);
    kundeLabel.setText(LocalStrings.getString("MailSettingDialog.Label_Sesam_customer"));
    panel.add(kundeLabel);
    kundeLabel.setForeground(java.awt.Color.black);
    kundeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
    kundeLabel.setBounds(133,32,148,22);
    kunde.setEditable(true);
    kunde.setEnabled(true);
    panel.add(kunde);
    kunde.setBounds(289,32,235,22);
    smtpEmailAddressLabel.setText(LocalStrings.getString("MailSettingDialog.Label_SMTP_email_address"));
    panel.add(smtpEmailAddressLabel);
    smtpEmailAddressLabel.setForeground(java.awt.Color.black);
    smtpEmailAddressLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
    smtpEmailAddressLabel.setBounds(133,62,148,22);
    panel.add(smtpEmailAddress);
    smtpEmailAddress.setBounds(289,62,235,22);
    smtpServerLabel.setText(LocalStrings.getString("MailSettingDialog.Label_SMTP_server"));
    panel.add(smtpServerLabel);
    smtpServerLabel.setForeground(java.awt.Color.black);
    smtpServerLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
    smtpServerLabel.setBounds(133,84,148,22);
    panel.add(smtpServer);
    smtpServer.setBounds(289,84,235,22);
    userLabel.setText(LocalStrings.getString("MailSettingDialog.Label_Account_name"));
    panel.add(userLabel);
    userLabel.setForeground(java.awt.Color.black);
    userLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
    userLabel.setBounds(133,114,148,22);
    panel.add(benutzer);
    benutzer.setBounds(289,114,235,22);
    passwordLabel.setText(LocalStrings.getString("MailSettingDialog.Label_Password"));
    panel.add(passwordLabel);
    passwordLabel.setForeground(java.awt.Color.black);
    passwordLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
    passwordLabel.setBounds(133,136,148,22);
    panel.add(password);
    password.setBounds(289,136,235,22);
    labelMailTo.setText(LocalStrings.getString("MailSettingDialog.Label_Recipient"));
    panel.add(labelMailTo);
    labelMailTo.setForeground(java.awt.Color.black);
    labelMailTo.setFont(new Font("Tahoma", Font.PLAIN, 11));
    labelMailTo.setBounds(133,174,148,22);
    mailTo.setEditable(true);
    mailTo.setEnabled(true);
    panel.add(mailTo);
    mailTo.setBounds(289,174,235,22);
    mailCcLabel.setText(LocalStrings.getString("MailSettingDialog.Label_Cc"));
    panel.add(mailCcLabel);
    mailCcLabel.setForeground(java.awt.Color.black);
    mailCcLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
    mailCcLabel.setBounds(133,196,148,22);
    panel.add(mailCc);
    mailCc.setBounds(289,196,235,22);
    mailBccLabel.setText(LocalStrings.getString("MailSettingDialog.Label_Bcc"));
    panel.add(mailBccLabel);
    mailBccLabel.setForeground(java.awt.Color.black);
    mailBccLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
    mailBccLabel.setBounds(133,218,148,22);
    panel.add(mailBcc);
    mailBcc.setBounds(289,218,235,22);
    
    tabbedPane.setSelectedComponent(panel);
    tabbedPane.setSelectedIndex(0);
    tabbedPane.setTitleAt(0, LocalStrings.getString("MailSettingDialog.Label_Settings"));
    // Alignment 2 is FlowLayout.RIGHT, so OK and Cancel sit at the right edge with 5-pixel gaps.
    buttonPanel.setLayout(new FlowLayout(2, 5, 5));
    getContentPane().add("South", buttonPanel);
    buttonPanel.setBounds(11,294,538,35);
    Ok.setText(LocalStrings.getString("MailSettingDialog.Button_Ok"));
    Ok.setActionCommand("OK");
    buttonPanel.add(Ok);
    Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
    Ok.setBounds(400,5,49,25);
    Cancel.setText(LocalStrings.getString("MailSettingDialog.Button_Cancel"));
    Cancel.setActionCommand("Abbruch");
    buttonPanel.add(Cancel);
    Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
    Cancel.setBounds(454,5,79,25);
    
    mailBitmap.setIcon(mailIcon);
    
		// Restores the bounds that doDisposeAction stored through Placer.saveBounds; only when
		// none are available is the dialog centered.
		if (!Placer.retrieveBounds(this)) {
			
			centerScreen();
		}
    
    SymAction lSymAction = new SymAction();
    Ok.addActionListener(lSymAction);
    Cancel.addActionListener(lSymAction);
    SymWindow aSymWindow = new SymWindow(this);
    this.addWindowListener(aSymWindow);
  }

  
  public MailSettingDialog()
  {
    this((JFrame)null);
  }

  /**
   * MailSettingDialog_windowOpened always sets its own title when the window opens, which replaces
   * the title given here.
   */
  public MailSettingDialog(String sTitle)
    {
      this();
      setTitle(sTitle);
    }
    public void setVisible(boolean b)
    {
      super.setVisible(b);
    }

    /**
     * Places the current bounds in the middle of the screen; a 1920x1080 screen and a 560x338
     * dialog give the location (680, 371).
     */
    public void centerScreen()
    {
      Dimension dim = getToolkit().getScreenSize();
      Rectangle abounds = getBounds();

      setLocation((dim.width - abounds.width) / 2,
          (dim.height - abounds.height) / 2);
      requestFocus();
    }

    /**
     * Takes the size before super.addNotify, because the insets are only known once the native
     * peer exists, then grows the window by them. With insets of 4 on the left, right and bottom
     * and 30 on top, 560x338 becomes 568x372. The frameSizeAdjusted flag stops a later addNotify
     * from adding the insets again.
     */
    public void addNotify()
    {
      Dimension size = getSize();

      super.addNotify();

      if (frameSizeAdjusted)
      {
        return;
      }
      frameSizeAdjusted = true;

      Insets insets = getInsets();

      setSize(insets.left + insets.right + size.width, insets.top +
              insets.bottom + size.height);
    }

    boolean frameSizeAdjusted = false;
    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel panel = new JPanel();
    JButton mailBitmap = new JButton();
    JLabel accountLabel = new JLabel();
    JTextField accountName = new JTextField();
    JLabel kundeLabel = new JLabel();
    JTextField kunde = new JTextField();
    JLabel smtpEmailAddressLabel = new JLabel();
    JTextField smtpEmailAddress = new JTextField();
    JLabel smtpServerLabel = new JLabel();
    JTextField smtpServer = new JTextField();
    JLabel userLabel = new JLabel();
    JTextField benutzer = new JTextField();
    JLabel passwordLabel = new JLabel();
    JPasswordField password = new JPasswordField();
    JLabel labelMailTo = new JLabel();
    JTextField mailTo = new JTextField();
    JLabel mailCcLabel = new JLabel();
    JTextField mailCc = new JTextField();
    JLabel mailBccLabel = new JLabel();
    JTextField mailBcc = new JTextField();
    JPanel buttonPanel = new JPanel();
    JButton Ok = new JButton();
    JCancelButton Cancel = new JCancelButton();
    ImageIcons imageIcons = ImageIcons.getInstance();
    ImageIcon mailIcon = new ImageIcon(imageIcons.getImage("maildialog"));

    /**
     * Constructor used by the account list. For an edit, the account name is read from column 0 of
     * the owner's selected table row.
     */
    public MailSettingDialog(JFrame parent, LocalDBConns dbConnection, DialogAccounts father, boolean newEntry) {
       this(parent);
       this.dbConnection = dbConnection;
       this.father = father;
       this.isNewEntry = newEntry;
    	if (!newEntry) {
    		int row =father.accountTable.getSelectedRow();
    		if (row < 0)
    			dispose();
    		int col=0;
    		accountNameForChange = father.medienTableModel.getValueAt(row,col).toString();
    	}
    }
   
    /**
     * Constructor without an owner list: father stays null, so Apply_actionPerformed skips the
     * table updates, and a null name means a new account.
     */
    public MailSettingDialog(LocalDBConns dbConnection, String accountName) {
        this();
        this.dbConnection = dbConnection;
        this.accountNameForChange = accountName;
        this.isNewEntry = accountName == null;
	}

    /**
     * Replaces the current Account with the one loaded by name. If none comes back, the fields
     * keep their defaults and getAccount later creates an empty Account for Apply to fill. The
     * loaded name is recorded as the original account name.
     */
    void fillDialog() {
		setAccount(getDataAccess().getAccount(accountNameForChange));
		if (getAccount() != null) {
			getAccount().setOriginalAccountName(getAccount().getAccountName());
			accountName.setText(getAccount().getAccountName());
			kunde.setText(getAccount().getCustomer());
			smtpEmailAddress.setText(getAccount().getSmtpEmailAddress());
			smtpServer.setText(getAccount().getSmtpServer());
			benutzer.setText(getAccount().getMailUsername());
			String data = getAccount().getMailPassword();
			// A null or empty stored password clears the field instead of being decrypted.
			if (data != null && data.length() > 0) {
				BlowfishEasy bfe = new BlowfishEasy(ky);
				String source = bfe.decryptString(data);
				password.setText(source);
				bfe.destroy();
			} else
				password.setText("");
			mailTo.setText(getAccount().getMailTo());
			mailCc.setText(getAccount().getMailCc());
			mailBcc.setText(getAccount().getMailBcc());
			getAccount().setOriginalAccountName(accountName.getText());
		}
    }

    /**
     * True when the data access reports at least one account with this name.
     */
    private boolean existsAccountName(String accountName) {
    	int count = getDataAccess().getAccountCount(accountName);
		return count > 0;
	}

	/**
	 * Sends each event to the handler of the button it came from, OK or Cancel.
	 */
	class SymAction implements java.awt.event.ActionListener
    {
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
        Object object = event.getSource();
        if (object == Ok)
          Ok_actionPerformed(event);
        else if (object == Cancel)
          Cancel_actionPerformed(event);
      }
    }

    /**
     * On a failed apply the dialog stays open so the user can correct the input.
     */
    void Ok_actionPerformed(java.awt.event.ActionEvent event) {
    	boolean success = Apply_actionPerformed(event);
    	if (success)
    		doDisposeAction();
    }

    /**
     * The steps run in order: reject a duplicate name (new entries only), encrypt the password,
     * require the mandatory fields, check for '@', copy everything into the Account, then persist
     * it. The first failing check shows a message and returns false before anything is saved.
     */
    boolean Apply_actionPerformed(java.awt.event.ActionEvent event) {
    	String sAccountName = accountName.getText().trim();
    	if (isNewEntry && existsAccountName(sAccountName)) {
    		JXOptionPane.showMessageDialog(this, LocalStrings.getString("MailSettingDialog.Dialog_Please_rename_the_account"), sTitle, JOptionPane.ERROR_MESSAGE);
    		return false;
    	}
    	String sKunde = kunde.getText().trim();
    	String sSmtpEmailAddress = smtpEmailAddress.getText().trim();
    	String sSmtpServer = smtpServer.getText().trim();
    	String sMailUser = benutzer.getText().trim();
    	String source = password.getText().trim();
    	String sMailPassword = "";
        if (source != null && source.length() > 0) {
            BlowfishEasy bfe = new BlowfishEasy(ky);
            sMailPassword = bfe.encryptString(source);
            bfe.destroy();
        }
    	String sMailTo = mailTo.getText().trim();
    	String sMailCc = mailCc.getText().trim();
    	String sMailBcc = mailBcc.getText().trim();

    	// Login, password, Cc and Bcc are optional; account name, customer, sender address, server
    	// and To are mandatory, and all values are trimmed first.
    	if (sAccountName.length() == 0 || sKunde.length() == 0 || sSmtpEmailAddress.length() == 0 || sSmtpServer.length() == 0
    			|| sMailTo.length() == 0) {
    		JXOptionPane.showMessageDialog(this, LocalStrings.getString("MailSettingDialog.Dialog_Please_enter_all_input_fields"), sTitle, JOptionPane.ERROR_MESSAGE);
    		accountName.requestFocus();
    		return false;
    	}
    	// Only checks that an '@' is present, and Cc and Bcc only when they are filled in. Focus
    	// goes to the first bad field in the order sender, To, Cc, Bcc; for example, a Cc of
    	// "team" with a valid To puts the focus on mailCc.
    	if (sSmtpEmailAddress.indexOf("@") < 0 || sMailTo.indexOf("@") < 0 || (sMailCc.length() > 0 && sMailCc.indexOf("@") < 0)|| (sMailBcc.length() > 0 && sMailBcc.indexOf("@") < 0)) {
    		JXOptionPane.showMessageDialog(this, LocalStrings.getString("MailSettingDialog.Dialog_Please_enter_a_correct_email_address"), sTitle, JOptionPane.ERROR_MESSAGE);
    		if (sSmtpEmailAddress.indexOf("@") < 0)
    			smtpEmailAddress.requestFocus();
    		else if (sMailTo.indexOf("@") < 0)
    			mailTo.requestFocus();
    		else if (sMailCc.length() > 0 && sMailCc.indexOf("@") < 0)
    			mailCc.requestFocus();
    		else if (sMailBcc.length() > 0 && sMailBcc.indexOf("@") < 0)
    			mailBcc.requestFocus();
    		return false;
    	}
    	getAccount().setAccountName(sAccountName);
    	getAccount().setCustomer(sKunde);
    	getAccount().setSmtpEmailAddress(sSmtpEmailAddress);
    	getAccount().setSmtpServer(sSmtpServer);
    	// An empty login, password, Cc or Bcc is stored as the literal text "null" rather than as
    	// an empty string.
    	if (sMailUser.length()>0)
    		getAccount().setMailUsername(sMailUser);
    	else
    		getAccount().setMailUsername("null");
    	if (sMailPassword.length()>0)
    		getAccount().setMailPassword(sMailPassword);
    	else
    		getAccount().setMailPassword("null");
    	getAccount().setMailTo(sMailTo);
		if (sMailCc.length() > 0)
			getAccount().setMailCc(sMailCc);
		else
			getAccount().setMailCc("null");
		if (sMailBcc.length() > 0)
			getAccount().setMailBcc(sMailBcc);
		else
			getAccount().setMailBcc("null");
		
		boolean success = false;
		// A successful insert adds a row to the owner's table. A successful update changes the
		// owner's current entry and resets the original name to the name just saved.
		if ( isNewEntry ){
			success = getDataAccess().insertAccount(getAccount());
			if (success && father != null)
				father.addRow(getAccount());
		} else {
			success = getDataAccess().updateAccount(getAccount());
			if (success) {
				if (father != null)
					father.modifyCurrentEntry(getAccount());
				getAccount().setOriginalAccountName(getAccount().getAccountName());
			}
		}
		return success;
    }
    
    void Cancel_actionPerformed(java.awt.event.ActionEvent event)
    {
      doDisposeAction();
    }

    /**
     * Static listener that holds its own reference to the dialog and reacts only to events whose
     * source is that dialog.
     */
    static class SymWindow extends java.awt.event.WindowAdapter
    {
      private final MailSettingDialog dialog;
      SymWindow(MailSettingDialog dialog) {
    	  this.dialog = dialog;
      }
      public void windowOpened(java.awt.event.WindowEvent event)
      {
        Object object = event.getSource();
        if (object == dialog)
          dialog.MailSettingDialog_windowOpened(event);
      }

      public void windowClosing(java.awt.event.WindowEvent event)
      {
        Object object = event.getSource();
        if (object == dialog)
          dialog.MailSettingDialog_windowClosing(event);
      }
    }

    /**
     * The title shows the server name unless the global "masterMode" is "0". The key must be
     * rebuilt before fillDialog runs, because fillDialog decrypts the stored password with ky.
     */
    void MailSettingDialog_windowOpened(java.awt.event.WindowEvent event) {
    	String sTitle = LocalStrings.getString("DialogAccount.Title");
    	if ("0".equals(Globals.getClipped("masterMode"))) 
			setTitle(sTitle);
	    else {
	    	setTitle(sTitle + LocalStrings.getString("DialogAccount.Title_Server") + " "
	    			+ dbConnection.getServerName() + "]");
	    }

		StringBuffer sb = new StringBuffer();
		sb.append(s1);
		sb.append(s2);
		sb.append(s3);
		sb.append(s4);
		ky = blow.decryptString(sb.toString());
		blow.destroy();

		fillDialog();
	}

	void MailSettingDialog_windowClosing(java.awt.event.WindowEvent event) {
    	doDisposeAction();
	}

	/**
	 * Stores the window bounds for Placer.retrieveBounds to restore next time; any exception from
	 * saving or disposing is ignored.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}

	}

	String getCVSId() {
		return "$Id: MailSettingDialog.java,v 1.32 2008/12/10 15:20:55 jdoe Exp $";
	}

	public MailDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new MailDataAccess(getServerConnection());
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	/**
	 * Creates an empty Account on first use, so a new entry is filled into a fresh object.
	 */
	public Account getAccount() {
		if (account == null)
			account = new Account();
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public void setDataAccess(MailDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
