/*
 * Lets the user choose between a local mailer and the server-side mailer and manage the mail
 * accounts listed in a table. When the window opens, the server connection is taken from
 * ServerConnectionManager and a background thread loads the accounts and sets the radio buttons
 * from a per-user defaults entry. The Create and Change buttons open a modal MailSettingsDialog,
 * Delete removes the account from the database and the table, and OK stores the mailer choice
 * before closing. accountTableModel, dbConnection and the lazily built dataAccess are shared by
 * all of these paths, and dataAccess is bound to the connection that exists at its first use.
 */
package de.dorrora.sesam.gui.client.accounts;

import de.dorrora.sesam.gui.client.ButtonPanel;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MailSettingsDialog;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.access.MailDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class DialogAccounts extends JDialog implements Runnable {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults key holding the mailer choice for the current user; "1" is written when the local
	 * mailer is selected and "0" otherwise.
	 */
	private static final String EXTERN_MAILER_FLAG = "use_extern_mailer";
	final String sTitle = LocalStrings.getString("DialogAccount.Title");
	/**
	 * Created during field initialization, before the constructor body runs, so initialize can
	 * hand it to the AccountTable; its constructor also registers SslConverter for Boolean values.
	 */
	protected AccountTableModel accountTableModel = new AccountTableModel();
	
	//GUI-Elements
	private JPanel jContentPane = null;
	private JPanel panelNorth;
	private JRadioButton rbUseLocalMailer;
	private JRadioButton rbUseSepSesamMailer;
	private ButtonPanel buttonPanel = null;
	private JPanel panelCenter = null;
	private AccountTable accountTable = null;
	private JFrame parent = null;
	/**
	 * Stays null until DialogAccounts_windowOpened assigns it, and getDataAccess captures whatever
	 * value it holds at its first call.
	 */
	LocalDBConns dbConnection;
	private MailDataAccess dataAccess = null;
		
	//Listener-Sym
	SymMouse aSymMouse = new SymMouse();
	SymAction lSymAction = new SymAction();
	SymWindow aSymWindow = new SymWindow();
	SymItem lSymItem = new SymItem();
	
	/**
	 * Set by start so that only one loader thread is started per dialog; stop clears it again.
	 */
	Thread runner ;
	
	// userName
	String userName = System.getProperty("user.name");
	
	/**
	 * initialize must run before registerListeners, because registerListeners attaches the mouse
	 * listener to the accountTable field directly, and that field is created only while the
	 * content pane is built.
	 */
	public DialogAccounts(JFrame owner) {
		super(owner);
		parent = owner;
		initialize();
		customInit();
		registerListeners();
	}
	
	private void customInit() {
		// Uses the bounds stored by Placer when it reports success; otherwise it centres the
		// dialog using the size set in initialize.
		if (!Placer.retrieveBounds(this))
			centerScreen();
		
		// Grouping the two radio buttons makes selecting one deselect the other.
		ButtonGroup bg = new ButtonGroup();
		bg.add(getRbUseLocalMailer());
		bg.add(getRbUseSepSesamMailer());
	}
	
	private void registerListeners() {
        getButtonPanel().getCancel().addActionListener(lSymAction);
	    getButtonPanel().getChange().addActionListener(lSymAction);
	    getButtonPanel().getDelete().addActionListener(lSymAction);
	    getButtonPanel().getCreate().addActionListener(lSymAction);
	    getButtonPanel().getOk().addActionListener(lSymAction);

	    addWindowListener(aSymWindow);
	    accountTable.addMouseListener(aSymMouse);
	    getRbUseLocalMailer().addItemListener(lSymItem);
	    getRbUseSepSesamMailer().addItemListener(lSymItem);
	}
	
	private void initialize() {
		// A fixed initial size of 784 by 383 pixels, which centerScreen uses when no stored bounds
		// exist.
		this.setSize(784, 383);
        this.setContentPane(getJContentPane());
	}
	
	private JPanel getJContentPane() {
        if (jContentPane == null) {
        	jContentPane = new JPanel();
        	jContentPane.setLayout(new BorderLayout(1, 2));
        	jContentPane.add(getButtonPanel(), "South");
        	jContentPane.add(getPanelNorth(), "North");
        	jContentPane.add(getPanelCenter(), "Center");
        }
        return jContentPane;
	}
	
	private JRadioButton getRbUseLocalMailer() {
        if (rbUseLocalMailer  == null) {
        	rbUseLocalMailer  = new JRadioButton();
        	// Absolute bounds are needed because panelNorth has no layout manager.
        	rbUseLocalMailer.setBounds(new Rectangle(15, 5, 260, 22));
        	rbUseLocalMailer.setFont(new Font( SepFont.DEFAULT_NAME,Font.PLAIN, 11));
        	rbUseLocalMailer.setText(LocalStrings.getString("DialogAccount.RB_use_local_mailer"));
        }
        return rbUseLocalMailer ;
	}

	private JRadioButton getRbUseSepSesamMailer() {
        if (rbUseSepSesamMailer  == null) {
        	rbUseSepSesamMailer  = new JRadioButton();
        	rbUseSepSesamMailer.setBounds(new Rectangle(15, 25, 260, 26));
        	rbUseSepSesamMailer.setFont(new Font( SepFont.DEFAULT_NAME,Font.PLAIN, 11));
        	rbUseSepSesamMailer.setText(LocalStrings.getString("DialogAccount.RB_use_sesam_mailer"));
        }
        return rbUseSepSesamMailer ;
	}

	private ButtonPanel getButtonPanel() {
	    if (buttonPanel == null) {
		   buttonPanel = new ButtonPanel();
		   // OK and Change are shown and Apply is hidden for this dialog.
		   buttonPanel.getOk().setVisible(true);
		   buttonPanel.getApply().setVisible(false);
		   buttonPanel.getChange().setVisible(true);
	    }
	    return buttonPanel;
	}
	
	private JPanel getPanelNorth() {
		if (panelNorth == null) {
			panelNorth = new JPanel();
			panelNorth.setLayout(null);
			// With no layout manager the panel can't size itself from its children, so this fixed
			// 53-pixel height is what the North region receives.
			panelNorth.setPreferredSize(new Dimension(281, 53));
			panelNorth.add(getRbUseLocalMailer());
			panelNorth.add(getRbUseSepSesamMailer());
		}
		return panelNorth;
	}
	private JPanel getPanelCenter() {
        if (panelCenter == null) {
		   panelCenter = new JPanel();
		   panelCenter.setLayout(new BorderLayout());
		   panelCenter.setOpaque(true);
		   JScrollPane scrollPane = new JScrollPane();
		   scrollPane.setOpaque(true);
		   scrollPane.setViewportView(getAccountTable());
		   panelCenter.add(scrollPane, "Center");
		}
		return panelCenter;
	}
		
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Dispatches by comparing the event source with each button of the panel by identity.
			if (object == getButtonPanel().getCancel())
				Cancel_actionPerformed(event);
			else if (object == getButtonPanel().getOk())
				Ok_actionPerformed(event);
			else if (object == getButtonPanel().getChange())
				Change_actionPerformed(event);
			else if (object == getButtonPanel().getDelete())
				Delete_actionPerformed(event);
			else if (object == getButtonPanel().getCreate())
				New_actionPerformed(event);
		}
	}

	void Ok_actionPerformed(ActionEvent event) {
		// The mailer flag is written before the dialog is disposed, so it is stored even though
		// the window then closes.
		writeLocalMailerFlagToDefaults();
		doDisposeAction();
	}
	
	/** 
	 * writes the local mailer-flag to Table Defaults 
	 */
	private void writeLocalMailerFlagToDefaults() {
		Default d = new Default();
		String value = "0";
		if (getRbUseLocalMailer().isSelected())
			value = "1";

		d.setKey(EXTERN_MAILER_FLAG);
		d.setUserName(userName);
		d.setValue(value);

		// An existing value decides between insert and update: with no stored value (null or
		// empty) a new entry is inserted, and otherwise the entry is updated with the key also
		// given as the original key.
		String oldVal = getDataAccess().getDefaultsValue(EXTERN_MAILER_FLAG, userName);
		if (oldVal==null || oldVal.equals("")) {
			getDataAccess().insertDefault(d);
		} else {
			d.setOriginalKey(EXTERN_MAILER_FLAG);
			getDataAccess().updateDefault(d);
		}



	}

	void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}
	
    /**
     * The bounds are saved before disposing, so the next retrieveBounds in customInit can restore
     * this position; exceptions are swallowed.
     */
    private void doDisposeAction() {
      try {
		Placer.saveBounds(this);
		dispose();
      } catch (Exception ex) {
      }
    }
	
	/**
	 * Acts only when a row is selected. show blocks until the modal settings dialog closes, and
	 * only then is the table cleared and reloaded and the radio buttons read again, so edits made
	 * in the dialog appear. A double click also calls this, passing a null event.
	 */
	void Change_actionPerformed(ActionEvent event) {
		int row = getAccountTable().getSelectedRow();
		if (row > -1){
	      try {
	    	MailSettingsDialog dialog = new MailSettingsDialog(parent, dbConnection, this, false);	
			dialog.setModal(true);
	    	dialog.show();
			accountTableModel.clear();
	        fillTable();
	        fillRB();
	      }catch (Exception e){
	    	  SesamLogger.getInstanceForClient().error("Exception " + e);
	      }	
		}		
	}

	/**
	 * Only the value "1" selects the local mailer; null, empty or any other value selects the
	 * other button.
	 */
	private void fillRB() {
		String userName = System.getProperty("user.name");
		String flag = getDataAccess().getDefaultsValue(EXTERN_MAILER_FLAG, userName);
		if (flag == null || flag.length() == 0)
			getRbUseSepSesamMailer().setSelected(true);
		if ("1".equals(flag))
			getRbUseLocalMailer().setSelected(true);
		else
			getRbUseSepSesamMailer().setSelected(true);
	}

	void Delete_actionPerformed(ActionEvent event) {
		// The wait cursor is set on the Delete button only and is reset at the end of the method.
		getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
    	int row = accountTable.getSelectedRow();
    	
		if (row > -1){
    			int answer;
    			String oStringYes = LocalStrings.getString("DialogAccount.Dialog_Option_yes");
    			String oStringNo = LocalStrings.getString("DialogAccount.Dialog_Option_no");
    			Object[] options = { oStringYes, oStringNo };
    			answer = JXOptionPane.showOptionDialog(this, LocalStrings.getString("DialogAccount.Dialog_Do_you_really_want_to_delete_this_account"),
    						sTitle + LocalStrings.getString("DialogAccount.Dialog_Title_delete"), JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE,
    					null, options, oStringNo);

    			if (answer == JXOptionPane.YES_OPTION) {
    				// The account is deleted from the database by name first, and only then
    				// removed from the table.
    				// The view row is mapped to the model row, so a sorted table deletes the selected account.
    				row = accountTable.getActualRowAt(row);
    				// The account name is read from the model row after mapping, and it is the key
    				// passed to deleteAccount.
    				String account = (String) accountTableModel.getValueAt(row, AccountTableConstants.ACCOUNT_NAME);
    				getDataAccess().deleteAccount(account);
    				accountTableModel.removeRow(row);    	
    			}
    	    }
		getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	void New_actionPerformed(ActionEvent event) {
	      try {
	    	// Works like Change but passes true and does not need a selected row; any exception
	    	// from the dialog is logged and not rethrown.
	    	MailSettingsDialog dialog = new MailSettingsDialog(parent, dbConnection, this, true);	
			dialog.setModal(true);
	    	dialog.show();
	      }catch (Exception e){
	    	  SesamLogger.getInstanceForClient().error("Exception " + e);
	      }
	}

    /**
     * Created on first use with the shared accountTableModel; AUTO_RESIZE_ALL_COLUMNS spreads the
     * dialog width over all columns in proportion to the preferred widths set in AccountTable.
     */
    public AccountTable getAccountTable() {
        if (accountTable == null) {
        	accountTable = new AccountTable(accountTableModel);
        	accountTable.setForeground(Color.black);
        	accountTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        	accountTable.setColumnResizable(true);
        }
        return accountTable;
    }
    
	/**
	 * Forwards open and close events only when their source is this dialog.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == DialogAccounts.this)
				DialogAccounts_windowOpened(event);
		}
		
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == DialogAccounts.this)
				DialogAccounts_windowClosing(event);
		}
	}
	
	void DialogAccounts_windowOpened(java.awt.event.WindowEvent event) {
	    // The server connection is resolved here from the server currently selected in ServerConnectionManager. It
	    // must happen before start(), because the loader uses getDataAccess.
	    String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
	    dbConnection = ServerConnectionManager.getConnection(serverName);
	    // When masterMode is "0" only the base title is shown; otherwise the title gets the
	    // localized server label, the connection's server name and a closing bracket.
	    if ("0".equals(Globals.getClipped("masterMode")))
	    	this.setTitle(sTitle);
	    else
	    	this.setTitle(sTitle + LocalStrings.getString("DialogAccount.Title_Server") + " " + dbConnection.getServerName() + "]");
	    // Exceptions from starting the loader and from the focus request are ignored, so the
	    // dialog still opens.
	    try {
	    	this.start();
	    } catch (Exception e){}
	    try {
	    	this.getButtonPanel().getCancel().requestFocus();
	    } catch (Exception e){}
	}
	
	void DialogAccounts_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Runs on the runner thread. A flag of null, "0" or "" selects the other mailer and any other
	 * value selects the local mailer, so a stored "2" shows as local here but as the other mailer
	 * in fillRB.
	 */
	@Override
	public void run() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        fillTable();
        String key = getDataAccess().getDefaultsValue(EXTERN_MAILER_FLAG, userName);
        if (key == null || key.equals("0") || key.equals("")) {
        	getRbUseSepSesamMailer().setSelected(true);
        } else {
        	getRbUseLocalMailer().setSelected(true);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Appends rows without clearing, so a reload must clear the model first, as
	 * Change_actionPerformed does. A null array adds nothing, and the first row is selected only
	 * when the table is not empty.
	 */
	private void fillTable() {
		Account[] accounts = getDataAccess().getAccounts();
    	Account account = null;
    	
        if (accounts != null)
            for (int j=0; j< accounts.length; j++){
            	account = accounts[j];
            	addRow(account);
            }
        if ( accountTableModel.getRowCount() > 0 )
        	accountTable.setRowSelectionInterval(0, 0);		
	}

    /**
	 * @param account
	 */
	@SuppressWarnings("unchecked")
	public void addRow(Account account) {
		// Values are added in the column order of AccountTableConstants. The password itself is
		// not put into the row: it shows the localized yes when getMailPassword is non-null and no
		// otherwise.
		Vector data = new Vector();
        data.addElement(account.getAccountName());
        data.addElement(account.getCustomer());
        data.addElement(account.getSmtpEmailAddress());
        data.addElement(account.getSmtpServer());
        data.addElement(account.getSmtpPort());
        data.addElement(account.getMailUsername());
        String s = account.getMailPassword();
        if (s != null) {
            s = LocalStrings.getString("DialogAccount.Table_Entry_Password_yes");
        } else {
        	s = LocalStrings.getString("DialogAccount.Table_Entry_Password_no");
        }
        data.addElement(s);
        data.addElement(account.getMailTo());
        data.addElement(account.getMailCc());
        data.addElement(account.getMailBcc());
        data.addElement(account.getSslOptions());

        accountTableModel.addRow(data);
	}

	/**
	 * Built once with the connection held at that moment; a later change to dbConnection does not
	 * reach this instance.
	 */
	public MailDataAccess getDataAccess() {
		if (dataAccess==null)
			dataAccess = new MailDataAccess(getServerConnection());
		return dataAccess;
	}

	
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	
	/**
	 * Does nothing while runner is set, so repeated window-open events start at most one loader.
	 */
	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("DialogAccounts.runner");
			runner.start();
		}
	}

	/**
	 * Clearing runner lets a later start create a new thread.
	 */
	public void stop() {
		if (runner != null) {	
			runner.stop();
			runner = null;
		}
	}
	
	/**
     * <p>Modifies the current entry of the table with the given field values</p>
     * <p>doesn't load the field-values from the database, so check this first!</p>
	 * @param account
	 */
	public void modifyCurrentEntry(Account account) {
		// Writes into the selected view row through the table. Each getter below must return a
		// non-null String, because equals is called on its result; the literal text "null" is
		// turned into an empty cell, and for the password into the localized no.
		int row = accountTable.getSelectedRow();
		if (row > -1) {

        String p = account.getSmtpPort();
    	if ( p.equals( "null" ) ) {
    		p = "";
    	}
    	String mUser = account.getMailUsername();
    	if ( mUser.equals( "null" ) ) {
    		mUser = "";
    	}
    	String mPW = account.getMailPassword();
    	if (mPW.equals("null")){
        	mPW = LocalStrings.getString("DialogAccount.Table_Entry_Password_no");
        } else {
        	mPW = LocalStrings.getString("DialogAccount.Table_Entry_Password_yes");
        }
    	String cc = account.getMailCc();
    	if ( cc.equals( "null" ) ) {
    	    cc = "";
   		}
    	String bcc = account.getMailBcc();
    	if ( bcc.equals( "null" ) ) {
    	    bcc = "";
   		}
        // Only the string "1" gives true; null or any other value gives false, and the Boolean is
        // stored in the SSL column at index 10.
        boolean sslFlag = account.getSslOptions() != null && account.getSslOptions().equals("1") ? true : false;

    	accountTable.setValueAt(account.getAccountName() , row, AccountTableConstants.ACCOUNT_NAME );
    	accountTable.setValueAt(account.getCustomer(), row, AccountTableConstants.CUSTOMER );
    	accountTable.setValueAt(account.getSmtpEmailAddress(), row, AccountTableConstants.SMTP_MAIL_ADR );
    	accountTable.setValueAt(account.getSmtpServer(), row, AccountTableConstants.SMTP_SERVER );
    	accountTable.setValueAt(p, row, AccountTableConstants.SMPT_PORT );
    	accountTable.setValueAt(mUser, row, AccountTableConstants.MAIL_USERNAME );
    	accountTable.setValueAt(mPW, row, AccountTableConstants.MAIL_PASSWORD );
    	accountTable.setValueAt(account.getMailTo(), row, AccountTableConstants.MAIL_TO );
    	accountTable.setValueAt(cc, row, AccountTableConstants.MAIL_CC );
    	accountTable.setValueAt(bcc, row, AccountTableConstants.MAIL_BCC );
    	accountTable.setValueAt(sslFlag, row, AccountTableConstants.MAIL_BCC+1 );
		}
	}
	
	class SymMouse extends java.awt.event.MouseAdapter {
		@Override
        public void mouseClicked(java.awt.event.MouseEvent event) {
            // A click count above one, that is a double click, opens the change dialog for the
            // selected row.
            if (event.getClickCount()>1)
            	Change_actionPerformed(null);
        }
    }
    
    /**
     * Reacts by event source, not by selection state: an event from the local mailer button hides
     * the table and disables Change, Create and Delete, and an event from the other button shows
     * the table and enables them again.
     */
    class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent e){
			Object o = e.getSource();
			if (o == getRbUseLocalMailer()){
				getPanelCenter().setVisible(false);
				getButtonPanel().getChange().setEnabled(false);
				getButtonPanel().getCreate().setEnabled(false);
				getButtonPanel().getDelete().setEnabled(false);
			}
			else if(o == getRbUseSepSesamMailer()){
				getPanelCenter().setVisible(true);
				getButtonPanel().getChange().setEnabled(true);
				getButtonPanel().getCreate().setEnabled(true);
				getButtonPanel().getDelete().setEnabled(true);
			}
		}
	}
	
	/**
	 * centers the dialog on the screen
	 */
	public void centerScreen() {
		Dimension dim = this.getToolkit().getScreenSize();
	    Rectangle abounds = this.getBounds();
	    // For example, on a 1920 by 1080 screen a 784 by 383 dialog is placed at (568, 348),
	    // because integer division drops the half pixel.
	    this.setLocation( (dim.width - abounds.width)/2, (dim.height - abounds.height)/2 );
        this.requestFocus();
    }
    
    /**
     * Opens the dialog with no owner; the connection is still resolved in
     * DialogAccounts_windowOpened.
     */
    public static void main(String[] args){
        DialogAccounts d = new DialogAccounts(null);
        d.setVisible(true);
    }
}
