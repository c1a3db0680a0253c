/*
 * Shows the e-mail accounts of the current server in a read-only table and lets the user choose
 * between a local mailer and the Sesam mailer. The constructor builds the component tree, then
 * groups the radio buttons and wires the listeners. The connection is chosen only when the window
 * opens, and that handler then fills the table and sets the radio selection from the user
 * settings. One action listener routes each button click to a handler. These handlers open a modal
 * AccountsDialog, delete or test-mail the selected row, or, on OK, store the mailer choice before
 * saving the window bounds and disposing.
 */
package de.dorrora.sesam.gui.client.email;

import com.jidesoft.grid.TableColumnChooser;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang3.Strings;

public class AccountsTableDialog extends JDialog {

	private static final long serialVersionUID = 7225752983811619215L;

	/**
	 * Base title, also used as the window name and as the argument of the delete confirmation
	 * caption.
	 */
	final String sTitle = I18n.get("Label.EmailSettings");

	/**
	 * Backs the table; fillTable refills it and Delete removes rows from it directly, so it must
	 * remain the model installed in getAccountTable.
	 */
	protected AccountsTableModel accountsTableModel = new AccountsTableModel();

	private JPanel jContentPane;
	private JPanel panelNorth;
	private JRadioButton rbUseLocalMailer;
	private JRadioButton rbUseSepSesamMailer;
	private DefaultButtonPanel buttonPanel;
	private JPanel panelCenter;
	private JTable accountsTable;
	private final ContextLogger logger = new ContextLogger(getClass());
	private JFrame parent;
	/**
	 * Assigned only in the window-opened handler; every data access goes through it, so no handler
	 * that reads accounts or settings can run before the window has opened.
	 */
	LocalDBConns dbConnection;

	SymMouse aSymMouse = new SymMouse();
	SymAction lSymAction = new SymAction();
	SymWindow aSymWindow = new SymWindow();
	SymItem lSymItem = new SymItem();
	private JLabel lblMessage;
	/**
	 * Set by fillTable when an account is named exactly sesam; it then blanks the message label
	 * here and in the change dialog.
	 */
	boolean hasSesamAccount;

	/**
	 * initialize must run first: it creates the button panel and the table, which customInit and
	 * registerListeners then reach directly through their fields.
	 */
	public AccountsTableDialog(JFrame parent) {
		super(parent);
		this.parent = parent;
		initialize();
		customInit();
		registerListeners();
	}

	private void customInit() {
		// Reuses stored bounds when Placer finds any and otherwise centres the dialog;
		// doDisposeAction stores them again on close.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		// The group makes the two mailer options mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(getRbUseLocalMailer());
		bg.add(getRbUseSepSesamMailer());
		buttonPanel.getButtonCreateNew().setText(I18n.get("Button.New"));
	}

	private void registerListeners() {
		getButtonPanel().getButtonCancel().addActionListener(lSymAction);
		getButtonPanel().getButtonChange().addActionListener(lSymAction);
		getButtonPanel().getButtonDelete().addActionListener(lSymAction);
		getButtonPanel().getButtonCreateNew().addActionListener(lSymAction);
		getButtonPanel().getButtonTestMail().addActionListener(lSymAction);
		getButtonPanel().getButtonOk().addActionListener(lSymAction);
		addWindowListener(aSymWindow);
		accountsTable.addMouseListener(aSymMouse);
		// Delete is disabled whenever the selection contains a row whose first column is exactly
		// sesam, compared case-sensitively, so that account cannot be removed here; a row named
		// Sesam stays deletable.
		accountsTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					@Override
					public void valueChanged(ListSelectionEvent e) {
						boolean enableDelete = true;
						int[] rows = accountsTable.getSelectedRows();
						for (int idx : rows) {
							String name = (String) accountsTable.getValueAt(idx, 0);
							if (Strings.CS.equals(name, "sesam")) {
								enableDelete = false;
								break;
							}
						}
						getButtonPanel().getButtonDelete().setEnabled(enableDelete);
					}

				});
		// Item events fire when the window-opened handler or fillRB selects a button, so the table
		// visibility and button states follow the stored setting from the start.
		getRbUseLocalMailer().addItemListener(lSymItem);
		getRbUseSepSesamMailer().addItemListener(lSymItem);
	}

	private void initialize() {
		setMinimumSize(UIFactory
				.verifyDimension(new Dimension(900, 500)));
		setContentPane(getJContentPane());
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			GridBagLayout gbl_jContentPane = new GridBagLayout();
			// Columns 0 and 2 are fixed 10 and 5 pixel margins around content column 1, which
			// alone takes extra width; row 1, holding the table, alone takes extra height.
			gbl_jContentPane.columnWidths = new int[] { 10, 0, 5, 0 };
			gbl_jContentPane.rowHeights = new int[] { 0, 0, 0, 0, 5, 0 };
			gbl_jContentPane.columnWeights = new double[] { 0.0, 1.0, 0.0,
					Double.MIN_VALUE };
			gbl_jContentPane.rowWeights = new double[] { 0.0, 1.0, 0.0, 0.0,
					0.0, Double.MIN_VALUE };
			jContentPane.setLayout(gbl_jContentPane);
			GridBagConstraints gbc_panelNorth = new GridBagConstraints();
			gbc_panelNorth.fill = GridBagConstraints.BOTH;
			gbc_panelNorth.insets = new Insets(0, 0, 5, 5);
			gbc_panelNorth.gridx = 1;
			gbc_panelNorth.gridy = 0;
			jContentPane.add(getPanelNorth(), gbc_panelNorth);
			GridBagConstraints gbc_panelCenter = new GridBagConstraints();
			gbc_panelCenter.fill = GridBagConstraints.BOTH;
			gbc_panelCenter.insets = new Insets(0, 0, 5, 5);
			gbc_panelCenter.gridx = 1;
			gbc_panelCenter.gridy = 1;
			jContentPane.add(getPanelCenter(), gbc_panelCenter);
			GridBagConstraints gbc_lblMessage = new GridBagConstraints();
			gbc_lblMessage.fill = GridBagConstraints.BOTH;
			gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
			gbc_lblMessage.gridx = 1;
			gbc_lblMessage.gridy = 2;
			jContentPane.add(getLblMessage(), gbc_lblMessage);
			GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
			gbc_buttonPanel.insets = new Insets(0, 0, 5, 5);
			gbc_buttonPanel.fill = GridBagConstraints.BOTH;
			gbc_buttonPanel.gridx = 1;
			gbc_buttonPanel.gridy = 3;
			jContentPane.add(getButtonPanel(), gbc_buttonPanel);
		}
		return jContentPane;
	}

	private JRadioButton getRbUseLocalMailer() {
		if (rbUseLocalMailer == null) {
			rbUseLocalMailer = UIFactory
					.createJRadioButton(I18n
							.get("DialogAccount.RbUseLocalMailer"));
		}
		return rbUseLocalMailer;
	}

	JRadioButton getRbUseSepSesamMailer() {
		if (rbUseSepSesamMailer == null) {
			rbUseSepSesamMailer = UIFactory
					.createJRadioButton(I18n
							.get("DialogAccount.RbUseSesamMailer"));
		}
		return rbUseSepSesamMailer;
	}

	private JLabel getLblMessage() {
		if (lblMessage == null) {
			// Starts with the localized hint text; fillTable clears it once an account named sesam
			// exists.
			lblMessage = UIFactory.createJLabel(HtmlUtils.wrapBody(I18n
					.get("DialogAccount.Message.SesamAccount"), true));
		}
		return lblMessage;
	}

	private DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			// The id array is passed unchanged to DefaultButtonPanel; the panel is created once,
			// and every later getter call returns the same instance.
			final int[] buttons = { 7, 18, 4, 3, 1, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
		}
		return buttonPanel;
	}

	private JPanel getPanelNorth() {
		if (panelNorth == null) {
			panelNorth = UIFactory.createJPanel();
			GridBagLayout gbl_panelNorth = new GridBagLayout();
			gbl_panelNorth.columnWidths = new int[] { 0, 0 };
			// Row 0 is a 10 pixel top margin and row 3 a 5 pixel gap below the two radio buttons
			// in rows 1 and 2.
			gbl_panelNorth.rowHeights = new int[] { 10, 0, 0, 5, 0 };
			gbl_panelNorth.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
			gbl_panelNorth.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0,
					Double.MIN_VALUE };
			panelNorth.setLayout(gbl_panelNorth);
			GridBagConstraints gbc_rbUseLocalMailer = new GridBagConstraints();
			gbc_rbUseLocalMailer.insets = new Insets(0, 0, 5, 0);
			gbc_rbUseLocalMailer.fill = GridBagConstraints.BOTH;
			gbc_rbUseLocalMailer.gridx = 0;
			gbc_rbUseLocalMailer.gridy = 1;
			panelNorth.add(getRbUseLocalMailer(), gbc_rbUseLocalMailer);
			GridBagConstraints gbc_rbUseSepSesamMailer = new GridBagConstraints();
			gbc_rbUseSepSesamMailer.insets = new Insets(0, 0, 5, 0);
			gbc_rbUseSepSesamMailer.fill = GridBagConstraints.BOTH;
			gbc_rbUseSepSesamMailer.gridx = 0;
			gbc_rbUseSepSesamMailer.gridy = 2;
			panelNorth.add(getRbUseSepSesamMailer(), gbc_rbUseSepSesamMailer);
		}
		return panelNorth;
	}

	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = UIFactory.createJPanel();
			panelCenter.setOpaque(true);
			GridBagLayout gbl_panelCenter = new GridBagLayout();
			gbl_panelCenter.columnWidths = new int[] { 0, 0 };
			gbl_panelCenter.rowHeights = new int[] { 0, 0 };
			gbl_panelCenter.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
			gbl_panelCenter.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
			panelCenter.setLayout(gbl_panelCenter);
			JScrollPane scrollPane = UIFactory.createJScrollPane();
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			scrollPane.setOpaque(true);
			// The scroll pane holds the table and fills the panel's single cell, which carries all
			// the weight, so the table grows with the dialog.
			scrollPane.setViewportView(getAccountTable());
			GridBagConstraints gbc_scrollPane = new GridBagConstraints();
			gbc_scrollPane.fill = GridBagConstraints.BOTH;
			gbc_scrollPane.gridx = 0;
			gbc_scrollPane.gridy = 0;
			panelCenter.add(scrollPane, gbc_scrollPane);
		}
		return panelCenter;
	}

	/**
	 * Dispatches by comparing the event source with each button of the shared panel, so one
	 * instance serves all six registered buttons.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonPanel().getButtonCancel()) {
				Cancel_actionPerformed(event);
			} else if (object == getButtonPanel().getButtonOk()) {
				Ok_actionPerformed(event);
			} else if (object == getButtonPanel().getButtonChange()) {
				Change_actionPerformed(event);
			} else if (object == getButtonPanel().getButtonDelete()) {
				Delete_actionPerformed(event);
			} else if (object == getButtonPanel().getButtonCreateNew()) {
				New_actionPerformed(event);
			} else if (object == getButtonPanel().getButtonTestMail()) {
				testActionPerformed(event);
			}
		}
	}

	/**
	 * Only OK writes the radio choice; Cancel and closing the window dispose without storing it.
	 */
	private void Ok_actionPerformed(ActionEvent event) {
		writeLocalMailerFlagToDefaults();
		doDisposeAction();
	}

	private void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	private void writeLocalMailerFlagToDefaults() {
		// True records that the local mailer option is selected; fillRB and the window-opened
		// handler read the same setting back.
		getDataAccess().getUserSettings().setExternMailer(getRbUseLocalMailer().isSelected());
	}

	/**
	 * Bounds are saved before disposing so that customInit can restore them next time; an
	 * exception from either step ends the method with no further action.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {}
	}

	/**
	 * Only checks that a row is selected; after the modal dialog closes, the table and the radio
	 * buttons are reloaded from the server.
	 */
	private void Change_actionPerformed(ActionEvent event) {
		final String method = "Change_actionPerformed";
		int row = getAccountTable().getSelectedRow();
		if (row > -1) {
			try {
				// Differs from the call in New_actionPerformed only in the last argument, false
				// here and true there.
				AccountsDialog dialog = new AccountsDialog(parent, dbConnection, this, false);
				if (hasSesamAccount) {
					dialog.getMailPanel().getLblMessage().setText("");
				}
				// Because the dialog is modal, setVisible blocks until it closes, so the reload
				// below sees any changes made in it.
				dialog.setModal(true);
				dialog.setVisible(true);
				fillTable();
				fillRB();
			} catch (Exception e) {
				logger.error(method, e);
				e.printStackTrace();
			}
		}
	}

	private void fillRB() {
		// A null setting counts as false and selects the Sesam mailer option.
		Boolean flag = getDataAccess().getUserSettings().getExternMailer();
		if (flag != null && flag) {
			getRbUseLocalMailer().setSelected(true);
		} else {
			getRbUseSepSesamMailer().setSelected(true);
		}
	}

	private void Delete_actionPerformed(ActionEvent event) {
		// The wait cursor covers the confirmation and the server call; cursor type 0, set at the
		// end, is the default cursor.
		getButtonPanel().getButtonDelete().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int row = accountsTable.getSelectedRow();
		if (row > -1) {
			Object[] options = { I18n.get("Label.Yes"), I18n.get("Label.No") };
			String accountName;
			// No is the initially selected option, and closing the prompt returns a value other
			// than YES_OPTION, so both leave the account in place.
			int answer = JXOptionPane.showOptionDialog(
					this,
					I18n
							.get("DialogAccount.Dialog.DoYouReallyWantToDeleteThisAccount"),
					I18n.get("DialogAccount.DeleteConfirm", sTitle),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, I18n.get("Label.No"));
			if (answer == JOptionPane.YES_OPTION) {
				accountName = (String) accountsTableModel.getValueAt(
						accountsTable.getSelectedRow(), 0);
				// The account is deleted on the server first, then its row is removed from the
				// model by index without refilling the table.
				getDataAccess().deleteAccount(accountName);
				accountsTableModel.removeRow(row);
			}
		}
		getButtonPanel().getButtonDelete().setCursor(
				Cursor.getPredefinedCursor(0));
	}

	private void New_actionPerformed(ActionEvent event) {
		final String method = "New_actionPerformed";
		try {
			// Opened modally with true as the last argument; any exception is only logged.
			AccountsDialog dialog = new AccountsDialog(parent, dbConnection, this, true);
			dialog.setModal(true);
			dialog.setVisible(true);
		} catch (Exception e) {
			logger.error(method, e);
		}
	}

	private void testActionPerformed(ActionEvent event) {
		int row = accountsTable.getSelectedRow();
		if (row < 0) {
			return;
		}
		// Column 12 holds the Accounts object itself, matching AccountsTableModel.getCellClassAt,
		// and is read through the model.
		Accounts account = (Accounts) accountsTableModel.getValueAt(accountsTable.getSelectedRow(), 12);
		AccountsTestMail.sendTestMail(this, account, dbConnection);
	}

	JTable getAccountTable() {
		if (accountsTable == null) {
			accountsTable = UIFactory.createJTable();
			// Single selection means getSelectedRow names the one row that Change, Delete and Test
			// act on.
			accountsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			accountsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			accountsTable.setShowGrid(true);
			accountsTable.setShowHorizontalLines(true);
			accountsTable.setShowVerticalLines(true);

			accountsTableModel.setColumnIdentifiers(new Vector(
					AccountsViewColumns.getColumnNames()));
			accountsTable.setModel(accountsTableModel);

			// Hides the columns in colsToHide from the view only; the model keeps all of its
			// columns and values.
			TableColumnChooser.hideColumns(accountsTable,
					AccountsViewColumns.colsToHide);
		}
		return accountsTable;
	}

	private class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			DialogAccounts_windowOpened(event);
		}

		@Override
		public void windowClosing(WindowEvent event) {
			DialogAccounts_windowClosing(event);
		}
	}

	/**
	 * In no-master mode the master connection is used; otherwise the connection for the server
	 * selected in the shared server combo box is used.
	 */
	private void DialogAccounts_windowOpened(WindowEvent event) {
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			String serverName = ServerConnectionManager
					.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}

		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			// Outside no-master mode, the server name is appended to the title.
			setTitle(sTitle
					+ I18n.get("DialogAccount.Title_Server",
							dbConnection.getServerName()));
		}

		setName(sTitle);

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Must follow the connection choice above, since fillTable reads the accounts through
		// dbConnection.
		fillTable();

		// Same rule as fillRB: only a stored true selects the local mailer.
		Boolean flag = getDataAccess().getUserSettings().getExternMailer();
		if (flag != null && flag) {
			getRbUseLocalMailer().setSelected(true);
		} else {
			getRbUseSepSesamMailer().setSelected(true);
		}
		getButtonPanel().getButtonCancel().requestFocus();

		setCursor(Cursor.getPredefinedCursor(0));
	}

	private void DialogAccounts_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Resets the flag and clears the model first, so a reload never keeps stale rows; a null
	 * account list leaves the table empty. For example, accounts named smtp1 and sesam give two
	 * rows, set hasSesamAccount and blank the message label.
	 */
	void fillTable() {
		hasSesamAccount = false;
		accountsTableModel.clear();
		List<Accounts> accounts = getDataAccess().getAccounts();
		if (accounts != null) {
			for (Accounts account : accounts) {
				if (Strings.CS.equals(account.getName(), "sesam")) {
					hasSesamAccount = true;
				}
				Vector<Object> rowData = AccountsInfoData.retrieveInfoData(account);
				accountsTableModel.addRow(rowData);
			}
		}
		if (hasSesamAccount) {
			getLblMessage().setText("");
		}
	}

	/**
	 * Resolves dbConnection on every call, so it reads from whichever server the window-opened
	 * handler picked.
	 */
	private RMIDataAccess getDataAccess() {
		return getServerConnection().getAccess();
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	private class SymMouse extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent event) {
			// A double click opens the change dialog for the row selected by the first click;
			// afterwards, a click on a column enables the test and data-store-delete buttons only
			// while a row is selected.
			if (event.getClickCount() > 1) {
				Change_actionPerformed(null);
			}
			Point p = event.getPoint();
			int i = accountsTable.columnAtPoint(p);
			if (i >= 0) {
				getButtonPanel().getButtonTestMail()
				.setEnabled(accountsTable.getSelectedRow() >= 0);
				getButtonPanel().getButtonDeleteDataStore()
				.setEnabled(accountsTable.getSelectedRow() >= 0);
				getButtonPanel().getButtonTestMail()
				.setEnabled(accountsTable.getSelectedRow() >= 0);
			}
		}
	}

	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			Object o = e.getSource();
			// Choosing the local mailer hides the account table and disables Change, New and
			// Delete; choosing the Sesam mailer shows the table and enables them again.
			if (o == getRbUseLocalMailer()) {
				getPanelCenter().setVisible(false);
				getButtonPanel().getButtonChange().setEnabled(false);
				getButtonPanel().getButtonCreateNew().setEnabled(false);
				getButtonPanel().getButtonDelete().setEnabled(false);
			} else if (o == getRbUseSepSesamMailer()) {
				getPanelCenter().setVisible(true);
				getButtonPanel().getButtonChange().setEnabled(true);
				getButtonPanel().getButtonCreateNew().setEnabled(true);
				getButtonPanel().getButtonDelete().setEnabled(true);
			}
		}
	}

}
