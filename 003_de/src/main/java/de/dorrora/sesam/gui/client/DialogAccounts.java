/*
 * A Swing dialog that lists mail accounts in a sortable table and lets the user add, change and
 * delete them. When the window opens, it looks up a database connection for the server selected in
 * ServerConnectionManager and starts a background thread that loads the accounts through a lazily
 * created MailDataAccess into the underlying table model. New and Change open a modal
 * MailSettingDialog that is handed this dialog, and modifyCurrentEntry rewrites the selected row
 * from an Account or a Table. Delete removes the account both in the data layer and in the model.
 * The connection must be set before the first getDataAccess call, because the cached access object
 * is built from whatever connection is current.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.access.MailDataAccess;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;

/**
 * Runnable so that loading the accounts can run on its own thread, started by start() from the
 * window-opened handler.
 */
public class DialogAccounts extends JDialog implements Runnable {

	private static final long serialVersionUID = -5242182914472061468L;

	/**
	 * Base of the window title, also used as the prefix of the delete confirmation title.
	 */
	final String sTitle = LocalStrings.getString("DialogAccount.Title"); //$NON-NLS-1$

	/**
	 * Holds the rows in insertion order; the JTable sees them only through sortModel, so view row
	 * indices can differ from model row indices once a column is sorted.
	 */
	protected ObjectTableModel medienTableModel = new ObjectTableModel();
	
	protected SortTableModel sortModel;

	protected ToolTipManager toolTipManager;

	LocalDBConns dbConnection;

	Frame parent;
	
	Thread runner;

	/**
	 * Column indices from here to mailBCC must match the order of the header names added in the
	 * constructor and of the values that both addRow methods append.
	 */
	int accountName = 0;

	int kunde = 1;

	int smtpEmailAdr = 2;

	int smtpServer = 3;

	int mailUsername = 4;

	int mailPassword = 5;

	int mailTo = 6;

	int mailCC = 7;

	int mailBCC = 8;
	
	/**
	 * Created on first use by getDataAccess and reset to null by setServerConnection.
	 */
	private MailDataAccess dataAccess = null;
	
	private String serverName;

	// used for addNotify check.
	boolean frameSizeAdjusted = false;

	JScrollPane medienScrollPane = new JScrollPane();

	JTable accountTable = new JTable();

	JPanel buttonPanel = new JPanel();

	JButton New = new JButton();

	JButton Change = new JButton();

	JButton Delete = new JButton();
	
	JCancelButton Ok = new JCancelButton();
	
	/**
	 * The layout managers reposition the components on layout, so the setBounds values below only
	 * hold until the first layout pass; the size 784x283 is the starting size before addNotify
	 * adds the insets.
	 */
	public DialogAccounts(Frame parent) {
		super(parent);
		this.parent = parent;
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(784, 283);
		setVisible(false);
		medienScrollPane.setOpaque(true);

		getContentPane().add("Center", medienScrollPane); //$NON-NLS-1$

		medienScrollPane.setBounds(12, 11, 760, 230);

		accountTable
				.setToolTipText(LocalStrings.getString("DialogAccount.Tooltip_Table_tooltip_text")); //$NON-NLS-1$
		medienScrollPane.getViewport().add(accountTable);

		accountTable.setForeground(Color.black);

		accountTable.setBounds(0, 0, 757, 0);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

		getContentPane().add("South", buttonPanel); //$NON-NLS-1$

		buttonPanel.setBounds(13, 243, 357, 35);

		New.setText(LocalStrings.getString("DialogAccount.Button_New")); //$NON-NLS-1$
		New.setActionCommand("Neu"); //$NON-NLS-1$
		New.setMnemonic('N');
		buttonPanel.add(New);
		New.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		New.setBounds(25, 5, 57, 25);

		Change.setText(LocalStrings.getString("DialogAccount.Button_Change")); //$NON-NLS-1$
		Change.setActionCommand("Change"); //$NON-NLS-1$
		Change.setMnemonic('C');
		Change.setEnabled(true);
		buttonPanel.add(Change);
		Change.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Change.setBounds(87, 5, 73, 25);

		Delete.setText(LocalStrings.getString("DialogAccount.Button_Delete")); //$NON-NLS-1$
		Delete.setActionCommand("Delete"); //$NON-NLS-1$
		Delete.setMnemonic('L');
		Delete.setEnabled(true);
		buttonPanel.add(Delete);
		Delete.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Delete.setBounds(165, 5, 83, 25);

		Ok.setHorizontalAlignment(SwingConstants.RIGHT);
		Ok.setText(LocalStrings.getString("DialogAccount.Button_Ok")); //$NON-NLS-1$
		Ok.setActionCommand("Ok"); //$NON-NLS-1$
		Ok.setMnemonic('O');
		buttonPanel.add(Ok);
		Ok.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Ok.setBounds(253, 5, 79, 25);

		// Try to retrieve saved bounds
		if (!Placer.retrieveBounds(this))
			centerScreen();
		// One listener handles all four buttons and picks the handler by event source.
		SymAction lSymAction = new SymAction();
		
		Ok.addActionListener(lSymAction);
		Change.addActionListener(lSymAction);
		Delete.addActionListener(lSymAction);
		New.addActionListener(lSymAction);
		
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);

		// Create column names
		Vector columnNames = new Vector();
		columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_account")); //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_costumer")); //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_smtp_email")); //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_smtp_server")); //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_username")); //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_password")); //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_addressee")); //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_cc")); //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("DialogAccount.Table_Column_Head_bcc")); //$NON-NLS-1$

		// Set column names
		medienTableModel.setColumnIdentifiers(columnNames);
		// Create a TableSorter
		sortModel = new SortTableModel(medienTableModel);

        accountTable.setModel(sortModel);
		medienTableModel.setModelEditable(true);
		// Add listener to the header of the table
		sortModel.addMouseListenerToHeaderInTable(accountTable);
		
		accountTable.setToolTipText(null);

		// stringClass is resolved once and cached in the static field; the custom renderer is
		// registered for columns whose class is String.
		accountTable.setDefaultRenderer(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, //$NON-NLS-1$
				new AccountTableCellRenderer(this));

		// Preferred widths only set ratios, since the table distributes the viewport width among
		// the columns.
		accountTable.getColumnModel().getColumn(accountName)
				.setPreferredWidth(33);
		accountTable.getColumnModel().getColumn(kunde).setPreferredWidth(33);
		accountTable.getColumnModel().getColumn(smtpEmailAdr).setPreferredWidth(
						39);
		accountTable.getColumnModel().getColumn(smtpServer).setPreferredWidth(
						33);
		accountTable.getColumnModel().getColumn(mailUsername)
				.setPreferredWidth(33);
		accountTable.getColumnModel().getColumn(mailPassword)
				.setPreferredWidth(33);
		accountTable.getColumnModel().getColumn(mailTo).setPreferredWidth(33);
		accountTable.getColumnModel().getColumn(mailCC).setPreferredWidth(30);
		accountTable.getColumnModel().getColumn(mailBCC).setPreferredWidth(30);

	}

	/**
	 * Runs without a parent frame, as main does when the dialog is started on its own.
	 */
	public DialogAccounts() {
		this((Frame) null);
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	static public void main(String args[]) {
		(new DialogAccounts()).setVisible(true);
	}

	/**
	 * Centers using the current size, e.g. screen 1920x1080 and bounds 784x283 give location (568,
	 * 398) with integer division.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * The size is read before super.addNotify because the insets are only known once the native
	 * peer exists; the window is then grown by the insets exactly once, e.g. 784x283 with insets
	 * 4/4 left-right and 30/4 top-bottom becomes 792x317.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}
	
    /**
     * Starts a loader thread only if none is recorded, so repeated calls do not load the table
     * twice.
     */
    public void start ()
    {
	if (runner == null)
	    {
		runner = new Thread (this);
		runner.start ();
	    }
    }

    /**
     * Clearing runner allows a later start() to create a fresh thread.
     */
    public void stop ()
    {
	if (runner != null)
	    {
		runner.stop();
		runner = null;
	    }
    }
    
    /**
     * Shows a wait cursor for the duration of the load and restores the default cursor afterwards.
     */
    public void run ()
    {
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
    	fillTable(); 
    	
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }
	


	/** Erzeugt alle vorhandenen Accounts in der Tabelle. */
	private void fillTable() {
		// A null array adds no rows; the first row is selected whenever the model has any rows
		// afterwards, including rows added earlier.
		Account[] accounts = getDataAccess().getAccounts();				
		if (accounts != null) {
			for (int j = 0; j < accounts.length; j++) {
				Account account = accounts[j];
				addRow(account);
			}
		}
		if (medienTableModel.getRowCount() > 0) {
			accountTable.setRowSelectionInterval(0, 0);
		}
	}

	void Ok_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Does nothing without a selected row; the false flag passed to MailSettingDialog differs from
	 * the true flag used by New. Exceptions from the dialog are only logged.
	 */
	void Change_actionPerformed(ActionEvent event) {
		int row = accountTable.getSelectedRow();
		if (row > -1) {
			try {
				MailSettingDialog currentSession = new MailSettingDialog(parent, dbConnection,
						this, false);
				currentSession.setModal(true);
				currentSession.show();
			} catch (Exception e) {
				SesamLogger.getInstanceForClient().error("Exception " + e);
			}
		}
	}

	void Delete_actionPerformed(ActionEvent event) {
		// The wait cursor is set on the button itself and reset at the end whatever the outcome.
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		int row = accountTable.getSelectedRow();
		if (row > -1) {
			String yes = LocalStrings.getString("DialogAccount.Dialog_Option_yes"); //$NON-NLS-1$
			String no = LocalStrings.getString("DialogAccount.Dialog_Option_no"); //$NON-NLS-1$
			Object[] options = { yes, no };
			// The "no" option is passed as the initial value, so a plain Enter keeps the account.
			int answer = JXOptionPane.showOptionDialog(
					this,
                LocalStrings.getString("DialogAccount.Dialog_Do_you_really_want_to_delete_this_account") //$NON-NLS-1$
                            , sTitle
                            + LocalStrings
                                    .getString("DialogAccount.Dialog_Title_delete") //$NON-NLS-1$
							, JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null, options, no);
			if (answer == JOptionPane.YES_OPTION) {
				// The account name is read through the sort model at the view row, then the data
				// layer deletes by that name.
				String account = (String) sortModel.getValueAt(
						accountTable.getSelectedRow(), accountName);
				getDataAccess().deleteAccount(account);
				// The matching row of the underlying model is located by its account name.
				for (int i = 0; i < medienTableModel.getRowCount(); i++) {
					Object value = medienTableModel.getValueAt(i, accountName);
					// Null-safe comparison; only the first model row with an equal name is
					// removed, because of the break.
					if (value == account || (account != null && account.equals(value))) {
						medienTableModel.removeRow(i);
						break;
					}
				}
			}
		}
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));			
	}

	void New_actionPerformed(ActionEvent event) {
		try {
			MailSettingDialog currentSession = new MailSettingDialog(parent, dbConnection,
					this, true);
			currentSession.setModal(true);
			currentSession.show();
		} catch (Exception e) {
			SesamLogger.getInstanceForClient().error("Exception " + e);
		}
	}

	/**
	 * The password column never shows the password itself: a non-null password becomes the
	 * localized "yes" text, a null one the "no" text.
	 */
	void addRow(Account account) {
		Vector data = new Vector();

		data.addElement(account.getAccountName());
		data.addElement(account.getCustomer());
		data.addElement(account.getSmtpEmailAddress());
		data.addElement(account.getSmtpServer());
		data.addElement(account.getMailUsername());

		String password = account.getMailPassword();
		if (password != null)
			password = LocalStrings.getString("DialogAccount.Table_Entry_Password_yes"); //$NON-NLS-1$
		else
			password = LocalStrings.getString("DialogAccount.Table_Entry_Password_no"); //$NON-NLS-1$
		data.addElement(password);

		data.addElement(account.getMailTo());
		data.addElement(account.getMailCc());
		data.addElement(account.getMailBcc());
		
		medienTableModel.addRow(data);
	}

	/**
	 * Values are taken from the column map by database column name; a value equal to the text
	 * "null" is shown as empty for username, CC and BCC, and as the "no" text for the password.
	 */
	void addRow(Table t) {
		Vector data = new Vector();

		String accountName = (String) t.col.get("account_name"); //$NON-NLS-1$

		String kunde = (String) t.col.get("kunde"); //$NON-NLS-1$

		String smtpEmailAddress = (String) t.col.get("smtp_email_address"); //$NON-NLS-1$

		String smtpServer = (String) t.col.get("smtp_server"); //$NON-NLS-1$
		String mailUsername = (String) t.col.get("mail_username"); //$NON-NLS-1$
		String mailPassword = (String) t.col.get("mail_password"); //$NON-NLS-1$
		String mailTo = (String) t.col.get("mail_to"); //$NON-NLS-1$
		String mailCC = (String) t.col.get("mail_cc"); //$NON-NLS-1$
		String mailBCC = (String) t.col.get("mail_bcc"); //$NON-NLS-1$

		data.addElement(accountName);
		data.addElement(kunde);
		data.addElement(smtpEmailAddress);
		data.addElement(smtpServer);
		if (mailUsername.equals("null")){ //$NON-NLS-1$
			mailUsername = "" ; //$NON-NLS-1$
		}
		data.addElement(mailUsername);

		if (mailPassword.equals("null")){ //$NON-NLS-1$
			mailPassword = LocalStrings.getString("DialogAccount.Table_Entry_Password_no"); //$NON-NLS-1$
		} else {
			mailPassword = LocalStrings.getString("DialogAccount.Table_Entry_Password_yes"); //$NON-NLS-1$
		}
		data.addElement(mailPassword);

		data.addElement(mailTo);

		if (mailCC.equals("null")) { //$NON-NLS-1$
			mailCC = ""; //$NON-NLS-1$
		}
		data.addElement(mailCC);

		if (mailBCC.equals("null")) { //$NON-NLS-1$
			mailBCC = ""; //$NON-NLS-1$
		}
		data.addElement(mailBCC);
		medienTableModel.addRow(data);
	}

	/**
	 * Updates the selected view row in place, writing through the JTable so the values reach the
	 * model via the sort model. Text "null" in username, CC or BCC becomes empty, and the password
	 * cell gets the localized yes or no text.
	 */
	public void modifyCurrentEntry(Account account) {
		int row = accountTable.getSelectedRow();
		if (row > -1) {
			String mailUsername = account.getMailUsername();
			if (mailUsername.equals("null")) { //$NON-NLS-1$
				mailUsername = ""; //$NON-NLS-1$
			}

			String mailPassword = account.getMailPassword();

			if (mailPassword.equals("null")) { //$NON-NLS-1$
				mailPassword = LocalStrings.getString("DialogAccount.Table_Entry_Password_no"); //$NON-NLS-1$
			} else
				mailPassword = LocalStrings.getString("DialogAccount.Table_Entry_Password_yes"); //$NON-NLS-1$

			String mailCC = account.getMailCc();
			if (mailCC.equals("null")) { //$NON-NLS-1$
				mailCC = ""; //$NON-NLS-1$
			}

			String mailBCC = account.getMailBcc();
			if (mailBCC.equals("null")) { //$NON-NLS-1$
				mailBCC = ""; //$NON-NLS-1$
			}
	
			// modify current row
	
			accountTable.setValueAt(account.getAccountName(), row, 0);
	
			accountTable.setValueAt(account.getCustomer(), row, 1);
	
			accountTable.setValueAt(account.getSmtpEmailAddress(), row, 2);
	
			accountTable.setValueAt(account.getSmtpServer(), row, 3);
	
			accountTable.setValueAt(mailUsername, row, 4);
	
			accountTable.setValueAt(mailPassword, row, 5);
	
			accountTable.setValueAt(account.getMailTo(), row, 6);
	
			accountTable.setValueAt(mailCC, row, 7);
	
			accountTable.setValueAt(mailBCC, row, 8);
		}
	}

	/**
	 * Same row update as the Account version, with the values read from the column map of a Table.
	 */
	public void modifyCurrentEntry(Table t) {
		int row = accountTable.getSelectedRow();
		if (row > -1) {
			String accountName = (String) t.col.get("account_name"); //$NON-NLS-1$
	
			String kunde = (String) t.col.get("kunde"); //$NON-NLS-1$
	
			String smtpEmailAddress = (String) t.col.get("smtp_email_address"); //$NON-NLS-1$
	
			String smtpServer = (String) t.col.get("smtp_server"); //$NON-NLS-1$
	
			String mailUsername = (String) t.col.get("mail_username"); //$NON-NLS-1$
	
			String mailPassword = (String) t.col.get("mail_password"); //$NON-NLS-1$
	
			String mailTo = (String) t.col.get("mail_to"); //$NON-NLS-1$
	
			String mailCC = (String) t.col.get("mail_cc"); //$NON-NLS-1$
	
			String mailBCC = (String) t.col.get("mail_bcc"); //$NON-NLS-1$
	
			// modify current row
	
			accountTable.setValueAt(accountName, row, 0);
	
			accountTable.setValueAt(kunde, row, 1);
	
			accountTable.setValueAt(smtpEmailAddress, row, 2);
	
			accountTable.setValueAt(smtpServer, row, 3);
	
			if (mailUsername.equals("null")) { //$NON-NLS-1$
				mailUsername = ""; //$NON-NLS-1$
			}
			accountTable.setValueAt(mailUsername, row, 4);
	
			if (mailPassword.equals("null")) { //$NON-NLS-1$
				mailPassword = LocalStrings.getString("DialogAccount.Table_Entry_Password_no"); //$NON-NLS-1$
			} else
				mailPassword = LocalStrings.getString("DialogAccount.Table_Entry_Password_yes"); //$NON-NLS-1$
	
			accountTable.setValueAt(mailPassword, row, 5);
	
			accountTable.setValueAt(mailTo, row, 6);
	
			if (mailCC.equals("null")) { //$NON-NLS-1$
				mailCC = ""; //$NON-NLS-1$
			}
	
			accountTable.setValueAt(mailCC, row, 7);
	
			if (mailBCC.equals("null")) { //$NON-NLS-1$
				mailBCC = ""; //$NON-NLS-1$
			}
	
			accountTable.setValueAt(mailBCC, row, 8);
		}
	}

	/**
	 * The server name comes from the selected item of the shared server combo box model, and its
	 * connection is stored for later data access.
	 */
	void DialogAccounts_windowOpened(WindowEvent event) {
		String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
		
		dbConnection = ServerConnectionManager.getConnection(serverName);

		if (Globals.getClipped("masterMode") == "0") { //$NON-NLS-1$ //$NON-NLS-2$
			setTitle(sTitle);
		} else {
			// Title form is the base title, the localized server text, a space, the server name
			// and a closing bracket.
			setTitle(sTitle 
					+ LocalStrings.getString("DialogAccount.Title_Server") + " " 
					+ dbConnection.getServerName() + "]");
		}
		
        // Loading starts only after dbConnection is set, because getDataAccess builds its access
        // object from that connection; exceptions here are ignored.
        try {
            start ();
        } catch (Exception e) {
            }

        try {
			Ok.requestFocus();
		} catch (Exception e) {
			}
	}

	void DialogAccounts_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Shared by the Ok button and window closing, so both save the placement that the constructor
	 * restores through Placer.retrieveBounds.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}
	}

	/**
	 * Dispatches by comparing the event source with each button field.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == Ok)
				Ok_actionPerformed(event);
			else if (object == Change)
				Change_actionPerformed(event);
			else if (object == Delete)
				Delete_actionPerformed(event);
			else if (object == New)
				New_actionPerformed(event);
		}
	}

	/**
	 * FensterListener
	 */
	static class SymWindow extends WindowAdapter {
		private final DialogAccounts dialog;

		SymWindow(DialogAccounts dialog) {
			this.dialog = dialog;
		}

		/**
		 * Only events whose source is the wrapped dialog are forwarded.
		 */
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.DialogAccounts_windowOpened(event);
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.DialogAccounts_windowClosing(event);
		}
	}

	/**
	 * Renderer für die Helligkeit der Tabellenrows
	 */
	static class AccountTableCellRenderer extends JLabel implements
			TableCellRenderer {

		private static final long serialVersionUID = 5683397605419338684L;

		private final DialogAccounts dialog;

		AccountTableCellRenderer(DialogAccounts dialog) {
			this.dialog = dialog;
		}

		/**
		 * Selected rows use the table's selection colors; other rows alternate, with odd rows such
		 * as 1 and 3 drawn in a darker shade of the table background.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			Color c;

			table.getModel().getValueAt(row, 0).toString();

			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				// Set Background
				setBackground(table.getBackground());

				// every second row is shaded darker
				if (row % (2) > 0) {
					c = table.getBackground();
					c = ColorUtils.darker(c, true);
				} else {
					c = table.getBackground();
				}
				setBackground(c);
				c = table.getForeground();
				setForeground(c);
			}

			setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$

			// Null cell values are shown as empty text.
			setText((value == null) ? "" : value.toString()); //$NON-NLS-1$
			
			// Needed because a JLabel does not paint its background unless it is opaque, which
			// would hide the row shading.
			setOpaque(true);
			return this;
		}
	}
	
    /**
     * Builds the access object on first call from the current connection and reuses it afterwards.
     */
    public MailDataAccess getDataAccess() {
       if (dataAccess == null)
           this.dataAccess = new MailDataAccess(getServerConnection());

       return dataAccess;
   }

   public LocalDBConns getServerConnection() {
       return this.dbConnection;
   }   
   
   /**
    * Drops the cached access object so the next getDataAccess call builds one on the new
    * connection.
    */
   public void setServerConnection(LocalDBConns con) {
       this.dbConnection = con;
       setDataAccess(null);
   }

   public void setDataAccess(MailDataAccess dataAccess) {
       this.dataAccess = dataAccess;
   }

   static Class stringClass;

   /**
    * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
    * same message.
    */
   static Class classForName(String s) {
   try {
       return Class.forName(s);
   } catch (ClassNotFoundException classnotfoundexception) {
       throw new NoClassDefFoundError(classnotfoundexception.getMessage());
   }
   }
}
