/*
 * Shows the mail accounts stored on the selected server in a table and lets the user choose
 * between a local mail client and the built-in mailer, storing that choice per OS user as a
 * default on OK. The constructor builds the widgets lazily, restores or centers the window and
 * wires the listeners. Opening the window picks the database connection and starts a worker
 * thread. That thread loads the accounts and the mailer flag off the event thread, then fills the
 * table and radio buttons via invokeLater. The connection must be set before getDataAccess is
 * first called, because that call caches a MailDataAccess built on it. Changing the radio
 * selection shows or hides the table and toggles the edit buttons.
 */
package de.dorrora.sesam.gui.client.email;

import com.jidesoft.grid.TableColumnChooser;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.MailDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * <p>
 * Diese Klasse stellt dem Benutzer einen Dialog zur Verwaltung der
 * E-Mail-Accounts zur Verfügung. Das Anlegen sowie das Ändern der Accounts
 * übernimmt die {@link AccountsDialog} Klasse.
 * </p>
 */

public class AccountsTableDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = 7225752983811619215L;

	/**
	 * Key of the per-user default that holds the mailer choice, written as "1" when the local
	 * mailer is selected and "0" otherwise.
	 */
	private static final String EXTERN_MAILER_FLAG = "use_extern_mailer";

	/**
	 * Base title; the server name is appended when the window opens, and a delete suffix is
	 * appended for the confirmation prompt.
	 */
	final String sTitle = LocalStrings.getString("DialogAccount.Title");

	/** Tabellen Model Object. */
	protected AccountsTableModel accountsTableModel = new AccountsTableModel();
	/** ContentPane */
	private JPanel jContentPane = null;
	/** Panel mit RadioButtons */
	private JPanel panelNorth;
	/**
	 * The two radio buttons are put into one ButtonGroup in customInit, so only one can be
	 * selected, and SymItem reacts to their changes.
	 */
	private JRadioButton rbUseLocalMailer;
	private JRadioButton rbUseSepSesamMailer;
	/** Buttons-Panel. */
	private DefaultButtonPanel buttonPanel = null;
	/** Panel mit ScrollPane in dem die Tabelle angezeigt wird. */
	private JPanel panelCenter = null;
	/** Zeigt die Accounts in einer Tabelle an. */
	private ToolTipTreeTable accountsTable = null;

	/**
	 * Owner passed on to every AccountsDialog opened from here.
	 */
	private JFrame parent = null;

	/** {@link LocalDBConns} object. */
	LocalDBConns dbConnection;

	/**
	 * Created once by getDataAccess and then reused, so it keeps whichever connection dbConnection
	 * held at that first call.
	 */
	private MailDataAccess dataAccess = null;

	/**
	 * One instance of each listener class is shared by all the components it is registered on.
	 */
	SymMouse aSymMouse = new SymMouse();
	SymAction lSymAction = new SymAction();
	SymWindow aSymWindow = new SymWindow();
	SymItem lSymItem = new SymItem();

	/**
	 * Worker started by start(); while it stays non-null, start() creates no further thread.
	 */
	Thread runner;
	/**
	 * OS login name; together with EXTERN_MAILER_FLAG it identifies the default row that holds the
	 * mailer choice.
	 */
	String userName = System.getProperty("user.name");

	/**
	 * The order matters: initialize builds the button panel, the radios and the table, and
	 * customInit and registerListeners then read those fields directly.
	 */
	public AccountsTableDialog(JFrame parent) {
		super(parent);
		this.parent = parent;
		initialize();
		customInit();
		registerListeners();
	}

	private void customInit() {
		// Bounds saved by doDisposeAction on an earlier close are reused; only when none can be
		// restored is the dialog centered.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		ButtonGroup bg = new ButtonGroup();
		bg.add(getRbUseLocalMailer());
		bg.add(getRbUseSepSesamMailer());
		// Relabels the panel's create button.
		buttonPanel.getCreate().setText(LocalStrings.getString("Dialog.Button_New"));
	}
	private void registerListeners() {
		getButtonPanel().getCancel().addActionListener(lSymAction);
		getButtonPanel().getChange().addActionListener(lSymAction);
		getButtonPanel().getDelete().addActionListener(lSymAction);
		getButtonPanel().getCreate().addActionListener(lSymAction);
		getButtonPanel().getButtonTestMail().addActionListener(lSymAction);
		getButtonPanel().getOk().addActionListener(lSymAction);
		this.addWindowListener(aSymWindow);
		accountsTable.addMouseListener(aSymMouse);
		getRbUseLocalMailer().addItemListener(lSymItem);
		getRbUseSepSesamMailer().addItemListener(lSymItem);
	}


	private void initialize(){
		// The size must be set before customInit runs, because centerScreen computes the position
		// from the current bounds.
		this.setSize(784, 383);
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
			jContentPane.setLayout(new BorderLayout(1,2));
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getPanelNorth(), BorderLayout.NORTH);
			jContentPane.add(getPanelCenter(), BorderLayout.CENTER);
		}
		return jContentPane;
	}
	/**
	 * This method initializes local mail client radio button
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRbUseLocalMailer() {
		if (rbUseLocalMailer == null) {
			rbUseLocalMailer = new JRadioButton();
			// Absolute bounds are required because panelNorth uses no layout manager.
			rbUseLocalMailer.setBounds(new Rectangle(15, 5, 260, 22));
			rbUseLocalMailer.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			rbUseLocalMailer.setText(LocalStrings.getString("DialogAccount.RB_use_local_mailer"));
		}
		return rbUseLocalMailer;
	}
	/**
	 * This method initializes own smtp client radio button
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRbUseSepSesamMailer() {
		if (rbUseSepSesamMailer == null) {
			rbUseSepSesamMailer = new JRadioButton();
			rbUseSepSesamMailer.setBounds(new Rectangle(15, 25, 260, 26));
			rbUseSepSesamMailer.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			rbUseSepSesamMailer.setText(LocalStrings.getString("DialogAccount.RB_use_sesam_mailer"));
		}
		return rbUseSepSesamMailer;
	}

	/**
	 * This method initializes buttonPanel
	 *
	 * @return de.dorrora.sesam.gui.client.DefaultButtonPanel
	 */
	private DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			int[] buttons = {
					6,
					15,
					4,
					3,
					1,
					5
			};

			buttonPanel = new DefaultButtonPanel(buttons);
		}
		return buttonPanel;
	}
	/**
	 * This method initializes the panelNorth
	 *
	 * @return the jPanel
	 */
	private JPanel getPanelNorth() {
		if (panelNorth == null) {
			panelNorth = new JPanel();
			panelNorth.setLayout( null );
			// With a null layout the panel cannot compute its own size, so BorderLayout.NORTH
			// would give it no height; 53 pixels fits both radios, which span y 5 to 51.
			panelNorth.setPreferredSize(new Dimension(281,53));
			panelNorth.add(getRbUseLocalMailer());
			panelNorth.add(getRbUseSepSesamMailer());
		}
		return panelNorth;
	}
	/**
	 * This method initializes the panelCenter
	 *
	 * @return the jPanel
	 */
	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = new JPanel();
			panelCenter.setLayout(new BorderLayout());
			panelCenter.setOpaque(true);
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setOpaque(true);
			// The scroll pane supplies the table header and scrolling for the many account
			// columns.
			scrollPane.setViewportView(getAccountTable());
			panelCenter.add(scrollPane, BorderLayout.CENTER);
		}
		return panelCenter;
	}

	/**
	 * Compares the event source with each button by identity and forwards to the matching handler;
	 * events from any other source are ignored.
	 */
	private class SymAction implements java.awt.event.ActionListener {

		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonPanel().getCancel()) {
				AccountsTableDialog.this.Cancel_actionPerformed(event);
			} else
			if (object == getButtonPanel().getOk()) {
				AccountsTableDialog.this.Ok_actionPerformed(event);
			} else
			if (object == getButtonPanel().getChange()) {
				AccountsTableDialog.this.Change_actionPerformed(event);
			} else
			if (object == getButtonPanel().getDelete()) {
				AccountsTableDialog.this.Delete_actionPerformed(event);
			} else
			if (object == getButtonPanel().getCreate()) {
				AccountsTableDialog.this.New_actionPerformed(event);
			} else
			if (object == getButtonPanel().getButtonTestMail()) {
				AccountsTableDialog.this.testActionPerformed(event);
			}
		}
	}

	/**
	 * The flag is written before the dialog is disposed; Cancel skips the write, so the choice
	 * made in the dialog is lost.
	 */
	private void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		writeLocalMailerFlagToDefaults();
		doDisposeAction();
	}

	private void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Looks up the stored value first and inserts when it is null or empty, otherwise updates. For
	 * example, the first OK with the local mailer selected inserts "1", and a later OK updates
	 * that row using EXTERN_MAILER_FLAG as the original key.
	 */
	private void writeLocalMailerFlagToDefaults() {
		Default d = new Default();
		String value = "0";
		if (getRbUseLocalMailer().isSelected()) {
			value = "1";
		}
		d.setKey(EXTERN_MAILER_FLAG);
		d.setUserName(userName);
		d.setValue(value);
		String oldVal = getDataAccess().getDefaultsValue(EXTERN_MAILER_FLAG, userName);
		if (oldVal == null || oldVal.equals("")) {
			getDataAccess().insertDefault(d);
		} else {
			d.setOriginalKey(EXTERN_MAILER_FLAG);
			getDataAccess().updateDefault(d);
		}
	}

	/**
	 * Saves the bounds so the next Placer.retrieveBounds can restore them; exceptions from saving
	 * or disposing are swallowed.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {}
	}

	/**
	 * Startet den Dialog, um einen bestehenden Accounts-Datensatz, zu ändern.
	 *
	 * @param event
	 *            {@link java.awt.event.ActionEvent}
	 */
	private void Change_actionPerformed(java.awt.event.ActionEvent event) {
		// Does nothing without a selected row. The dialog is modal, so setVisible blocks until it
		// closes; the table is then reloaded from the database and the radios are re-read.
		int row = getAccountTable().getSelectedRow();
		if (row > -1) {
			try {
				AccountsDialog dialog = new AccountsDialog(this.parent,
						this.dbConnection, this, false);
				dialog.setModal(true);
				dialog.setVisible(true);
				// Table leeren und aktualisiert wieder füllen
				this.accountsTableModel.clear();
				fillTable();
				fillRB();
			} catch (Exception e) {
				SesamLogger.getInstanceForClient().error("Exception " + e);
				e.printStackTrace();
			}
		}
	}

	private void fillRB(){
		String userName = System.getProperty("user.name");
		// The flag is read for the current OS user; only "1" selects the local mailer, and any
		// other value, including null or empty, selects the built-in mailer.
		String flag = getDataAccess().getDefaultsValue(EXTERN_MAILER_FLAG, userName);
		// Gesetzt falls flag null ist
		if (flag == null || flag.length()==0){
			getRbUseSepSesamMailer().setSelected(true);
		}
		if ("1".equals(flag)) {
			getRbUseLocalMailer().setSelected(true);
		}else{
			getRbUseSepSesamMailer().setSelected(true);
		}
	}

	private void Delete_actionPerformed(java.awt.event.ActionEvent event) {
		// Cursor Wait Cursor
		this.getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Zu löschende Zeile ermitteln
		int row = this.accountsTable.getSelectedRow();
		// Wurde etwas ausgewählt ??
		if (row > -1) {
			String string1 = LocalStrings.getString("DialogAccount.Dialog_Option_yes");
			String string2 = LocalStrings.getString("DialogAccount.Dialog_Option_no");
			Object[] options = { string1, string2 };
			// showOptionDialog returns the index of the chosen option, so index 0 (the "yes" text)
			// equals YES_OPTION; "no" is the preselected default.
			int answer = JXOptionPane.showOptionDialog(AccountsTableDialog.this,
					LocalStrings.getString("DialogAccount.Dialog_Do_you_really_want_to_delete_this_account"), sTitle + LocalStrings
							.getString("DialogAccount.Dialog_Title_delete"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
					options, string2);
			if (answer == JOptionPane.YES_OPTION) {
				// Column 0 holds the account name that deleteAccount uses as its key; the row is
				// then removed from the model instead of reloading the whole table.
				String accountName = (String) this.accountsTableModel.getValueAt(this.accountsTable.getSelectedRow(), 0);
				getDataAccess().deleteAccount(accountName);
				this.accountsTableModel.removeRow(row);
			}
		}
		// Cursor Default Cursor
		this.getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * Startet den Dialog, um einen neuen Accounts-Eintrag anzulegen.
	 *
	 * @param event
	 *            {@link java.awt.event.ActionEvent}
	 */
	private void New_actionPerformed(java.awt.event.ActionEvent event) {
		// Opens a modal AccountsDialog for a new entry; any exception from it is logged.
		try {
			// Neuen Accounts-Eintrag mittels AccountDialog erstellen
			AccountsDialog dialog = new AccountsDialog(this.parent, this.dbConnection,
					this, true);
			dialog.setModal(true);
			dialog.setVisible(true);
		} catch (Exception e) {
			SesamLogger.getInstanceForClient().error("Exception " + e);
		}
	}

	/**
	 * Sends a test mail with the Accounts object stored in the selected row; without a selection
	 * it returns silently.
	 */
	private void testActionPerformed(java.awt.event.ActionEvent event) {
		Accounts account;
		int row;

		row = this.accountsTable.getSelectedRow();
		if (row < 0) {
			return;
		}
		// Spalte 12 enthält das Accounts-Objekt der Zeile
		account = (Accounts) this.accountsTableModel.getValueAt(this.accountsTable.getSelectedRow(), 12);
		AccountsTestMail accountsTestMail = new AccountsTestMail();
		accountsTestMail.sendTestMail(this, account, this.dbConnection);
	}
	/**
	 * Liefert die Tabelle zur Anzeige der verwalteten Accounts.
	 *
	 * @return Tabelle
	 */
	ToolTipTreeTable getAccountTable() {
		// Built once. Single selection makes getSelectedRow identify exactly one account. The
		// model's columns are named from AccountsViewColumns, and hideColumns only removes columns
		// from the view, so model indices such as 0 and 12 stay valid.
		if (accountsTable == null) {
			accountsTable = new ToolTipTreeTable();
			accountsTable.setName("Accounts");
			accountsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			accountsTable.setRowMargin(4);
			accountsTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			accountsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			accountsTable.setShowGrid(true);
			accountsTable.setShowHorizontalLines(true);
			accountsTable.setShowVerticalLines(true);
			accountsTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
			accountsTable.setIntercellSpacing(new Dimension(2, 1));
			accountsTableModel.setColumnIdentifiers(AccountsViewColumns.getColumnNames());
			accountsTable.setModel(accountsTableModel);
			TableColumnChooser.hideColumns(accountsTable, AccountsViewColumns.colsToHide);
		}
		return accountsTable;
	}

	/**
	 * Only events whose source is this dialog are forwarded.
	 */
	private class SymWindow extends java.awt.event.WindowAdapter {

		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == AccountsTableDialog.this) {
				AccountsTableDialog.this.DialogAccounts_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == AccountsTableDialog.this) {
				AccountsTableDialog.this.DialogAccounts_windowClosing(event);
			}
		}
	}

	/**
	 * In no-master mode the master connection is used, otherwise the connection of the server
	 * currently selected in the shared combo model. This must happen before start(), because the
	 * worker's first getDataAccess call fixes the connection.
	 */
	private void DialogAccounts_windowOpened(java.awt.event.WindowEvent event) {
		// Check which DB Connection should be used
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		// Set the title
		if (ServerConnectionManager.isNoMasterMode()) {
			this.setTitle(sTitle);
		} else {
			this.setTitle(sTitle + LocalStrings.getString("DialogAccount.Title_Server") + " " + dbConnection.serverName + "]");
		}
		this.setName(sTitle);
		try {
			// Start the worker thread that fill the dialog
			start();
		} catch (Exception e) {}
		// Set focus on Cancel button
		try {
			this.getButtonPanel().getCancel().requestFocus();
		} catch (Exception e) {}
	}

	private void DialogAccounts_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * The database calls run on the worker thread, and the Swing updates are posted to the event
	 * thread, which is why the results are captured in final locals.
	 */
	@Override
	public void run() {
		// Cursor Wait Cursor
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Alle vorhandenen Accounts Datensätze holen
		final Accounts[] accounts = getDataAccess().getAllAccounts();
		final String key = getDataAccess().getDefaultsValue(EXTERN_MAILER_FLAG, userName);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Vorhandene Datensätze tabellarisch anzeigen
				accountsTableModel.clear();
				if (accounts != null) {
					for (Accounts account : accounts) {
						Vector<Object> rowData = AccountsInfoData.retrieveInfoData(account);
						accountsTableModel.addRow(rowData);
					}
				}
				// RadioButton setzen
				// A missing, empty or "0" value selects the SEP sesam mailer, and any other value selects
				// the local mailer.
				if (key == null || key.equals("0") || key.equals("")) {
					getRbUseSepSesamMailer().setSelected(true);
				} else {
					getRbUseLocalMailer().setSelected(true);
				}
				// Cursor default Cursor
				AccountsTableDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
	}

	/**
	 * Fills the table with all existing accounts.
	 */
	void fillTable() {
		// Table leeren
		this.accountsTableModel.clear();
		// Alle vorhandenen Accounts Datensätze holen
		Accounts[] accounts = getDataAccess().getAllAccounts();
		if (accounts != null) {
			for (Accounts account : accounts) {
				Vector<Object> rowData = AccountsInfoData.retrieveInfoData(account);
				this.accountsTableModel.addRow(rowData);
			}
		}
	}

	private MailDataAccess getDataAccess() {
		if (this.dataAccess == null) {
			// Uses the dbConnection current at this first call; later changes to dbConnection do
			// not reach the cached object.
			this.dataAccess = new MailDataAccess(getServerConnection());
		}
		return this.dataAccess;
	}

	/**
	 * Returns the selected {@link LocalDBConns} object.
	 *
	 * @return {@link LocalDBConns} object.
	 */
	private LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * Because runner is never reset here, a second call starts no second thread.
	 */
	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("DialogAccounts.runner");
			runner.start();
		}
	}

	/**
	 * Resets runner so that a later start() can create a new thread.
	 */
	public void stop() {
		if (runner != null) {
			runner.stop();
			runner = null;
		}
	}

	private class SymMouse extends java.awt.event.MouseAdapter {

		@Override
		public void mouseClicked(java.awt.event.MouseEvent event) {
			// A double-click behaves like the change button; the null event is fine because
			// Change_actionPerformed does not read it.
			if (event.getClickCount() > 1) {
				AccountsTableDialog.this.Change_actionPerformed(null);
			}
		}
	}

	/**
	 * The handler ignores whether the event is a selection or a deselection. When the user
	 * switches buttons, the group first deselects the old button and then selects the new one, so
	 * the new button's event runs last and decides the state. Selecting the local mailer hides the
	 * table and disables change, create and delete, while test mail and OK stay enabled.
	 */
	private class SymItem implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			Object o=e.getSource();
			if (o == getRbUseLocalMailer()){
				getPanelCenter().setVisible(false);
				getButtonPanel().getChange().setEnabled(false);
				getButtonPanel().getCreate().setEnabled(false);
				getButtonPanel().getDelete().setEnabled(false);
			} else if( o == getRbUseSepSesamMailer()) {
				getPanelCenter().setVisible(true);
				getButtonPanel().getChange().setEnabled(true);
				getButtonPanel().getCreate().setEnabled(true);
				getButtonPanel().getDelete().setEnabled(true);
			}
		}
	}

	/**
	 * Uses integer division; for example, a 1920x1080 screen and the 784x383 default size give the
	 * location (568, 348).
	 */
	private void centerScreen(){
		//Get the dim of the user's screen.
		Dimension dim = this.getToolkit().getScreenSize();
		//Get the bounds of the window.
		Rectangle abounds = this.getBounds();
		//Center the window.
		this.setLocation((dim.width - abounds.width) / 2,
		(dim.height - abounds.height) / 2);
		this.requestFocus();
	}

	/**
	 * Standalone launch with no owner; the connection is still taken from ServerConnectionManager
	 * when the window opens.
	 */
	public static void main(String[] args) {
		AccountsTableDialog d = new AccountsTableDialog(null);
		d.setVisible(true);
	}
}
