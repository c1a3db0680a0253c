/*
 * Shows a dialog that lists the commands of one server and lets the user open, create and remove
 * them. The constructor builds the layout and registers listeners. When the window opens, the
 * server connection is chosen and a background thread loads the rows through RMIDataAccess into
 * CommandsTableModel. Each row keeps its Commands object in a hidden last column, which Change
 * passes to CommandDialog. Change and New reload the whole table after the modal editor closes.
 * Delete first asks the server whether any schedule refers to the command.
 */
package de.dorrora.sesam.gui.client.commands;

import com.jidesoft.grid.TableColumnChooser;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.commons.collections.CollectionUtils;

public class CommandsTableDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = 1992307479730564485L;
	String sTitle = LocalStrings.getString("CommandsDialog.Title_Commands");

	/**
	 * Its column identifiers come from CommandsTableColumns, so the column constants there index
	 * into this model.
	 */
	protected CommandsTableModel commandsTableModel = new CommandsTableModel();

	private JPanel jContentPane = null;
	private JPanel panelNorth;
	private DefaultButtonPanel buttonPanel = null;
	private JPanel panelCenter = null;
	private ToolTipTreeTable commandsTable = null;
	private JFrame parent = null;
    /**
     * Stays null until the window opens, so nothing that reaches the server may run earlier.
     */
    private LocalDBConns dbConnection;

	/**
	 * Created on first use from dbConnection and kept afterwards, so it stays bound to the
	 * connection that was current at that moment.
	 */
	private RMIDataAccess dataAccess = null;

	private SymMouse aSymMouse = new SymMouse();
	private SymAction lSymAction = new SymAction();
	private SymWindow aSymWindow  = new SymWindow();

	/**
	 * initialize must run before registerListeners, because building the content pane creates the
	 * buttons and the table that the listeners are attached to.
	 */
	public CommandsTableDialog(Frame frame) {
		super(frame);
		this.parent = frame;
		initialize();
		customInit();
		registerListeners();
	}

	/**
	 * Saved bounds are restored when Placer finds them; otherwise the dialog is centred.
	 */
	private void customInit() {
		if (!Placer.retrieveBounds(this))
			centerScreen();
		buttonPanel.getButtonCreate().setText(LocalStrings.getString("Dialog.Button_New"));
	}

	private void registerListeners() {
		this.getButtonPanel().getButtonCancel().addActionListener(lSymAction);
		this.getButtonPanel().getButtonChange().addActionListener(lSymAction);
		this.getButtonPanel().getButtonDelete().addActionListener(lSymAction);
		this.getButtonPanel().getButtonCreate().addActionListener(lSymAction);
		this.getButtonPanel().getButtonOk().addActionListener(lSymAction);
		this.addWindowListener(aSymWindow);
		commandsTable.addMouseListener(aSymMouse);
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		this.setSize(784, 383);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if(jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout(1, 2));
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getPanelNorth(), BorderLayout.NORTH);
			jContentPane.add(getPanelCenter(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes buttonPanel
	 *
	 * @return de.dorrora.sesam.gui.client.DefaultButtonPanel
	 */
	private DefaultButtonPanel getButtonPanel() {
		if(buttonPanel == null) {
			final int[] buttons = new int[] { 6, 4, 3, 1, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes panelNorth
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelNorth() {
		if(panelNorth == null) {
			panelNorth = new JPanel();
			// The north panel has no layout manager and only reserves 53 pixels of height above
			// the table.
			panelNorth.setLayout(null);
			panelNorth.setPreferredSize(new Dimension(281, 53));
		}
		return panelNorth;
	}

	/**
	 * This method initializes panelCenter
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelCenter() {
		if(panelCenter == null) {
			panelCenter = new JPanel();
			panelCenter.setLayout(new BorderLayout());
			panelCenter.setOpaque(true);
			final JScrollPane scrollPane = new JScrollPane();
			scrollPane.setOpaque(true);
			scrollPane.setViewportView(getAccountTable());
			panelCenter.add(scrollPane, BorderLayout.CENTER);
		}
		return panelCenter;
	}

	/**
	 * One listener serves all five buttons and routes by identity comparison with the event
	 * source.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			final Object object = e.getSource();
			if (object == getButtonPanel().getButtonCancel())
				Cancel_actionPerformed(e);
			else if (object == getButtonPanel().getButtonOk())
				Ok_actionPerformed(e);
			else if (object == getButtonPanel().getButtonChange())
				Change_actionPerformed(e);
			else if (object == getButtonPanel().getButtonDelete())
				Delete_actionPerformed(e);
			else if (object == getButtonPanel().getButtonCreate())
				New_actionPerformed(e);
		}
	}

	private void Ok_actionPerformed(ActionEvent e) {
		doDisposeAction();
	}

	private void Cancel_actionPerformed(ActionEvent e) {
		doDisposeAction();
	}

	/**
	 * Bounds are saved before dispose so the next dialog reopens in the same place; any exception
	 * from either step is ignored.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {}
	}

	/**
	 * Does nothing without a selected row. Double-clicking also calls this method, with a null
	 * event.
	 */
	private void Change_actionPerformed(ActionEvent e) {
		final int row = commandsTable.getSelectedRow();
		if (row > -1) {
			// The row's Commands object is read from the hidden column through the table's model,
			// not from the visible text.
			final Commands command = (Commands) commandsTable.getModel().getValueAt(row, CommandsTableColumns.commandObjectCol);
			try {
				final CommandDialog dialog = new CommandDialog(parent, dbConnection, command);
				dialog.setVisible(true);
				// Runs after the dialog returns and rebuilds every row, so edits made in
				// CommandDialog appear in the table.
				commandsTableModel.clear();
				fillTable();
			} catch (Exception t) {
				SesamLogger.getInstanceForClient().error("Exception " + t);
				t.printStackTrace();
			}
		}
	}

	private void Delete_actionPerformed(ActionEvent e) {
		// A wait cursor is shown on the Delete button during the server lookup and is reset at the
		// end in both branches.
		getButtonPanel().getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int row = commandsTable.getSelectedRow();
		if (row > -1) {
			String commandName = (String) commandsTableModel.getValueAt(row, CommandsTableColumns.nameCol);
			String referencedCommandEvents = checkIfCommandIsInUseBySchedule(commandName);
			if (referencedCommandEvents == null) { // command is not in use
				// The row is removed from the table model only and the OK button is enabled.
				commandsTableModel.removeRow(row);
				buttonPanel.getButtonOk().setEnabled(true);
				// After row removal select the previous row
				if (--row > -1)
					commandsTable.setRowSelectionInterval(row, row);
			} else {
				// The title and the message are format strings filled with the command name and,
				// in the message, the list of schedule names.
				String title = String.format(LocalStrings.getString("CommandsDialog.Title_Delete_command"), commandName);
				String message = String.format(
						LocalStrings.getString("CommandsDialog.Message_Command_already_in_use_2"), commandName,
						referencedCommandEvents);
				TimedDialog timedDialog = new TimedDialog(title, "", message, "", 1500);
				timedDialog.setModal(true);
				timedDialog.setVisible(true);
			}
		}
		getButtonPanel().getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Check if given command is in use by any schedule
	 * @param commandName the name of the Command that should be checked
	 * @return comma separated names of the schedules referencing the given command, or null if unused
	 */
	private String checkIfCommandIsInUseBySchedule(String commandName) {
		// A new RMIDataAccess is built for each check instead of the cached one.
		RMIDataAccess dataAccess = new RMIDataAccess(getServerConnection());
		List<CommandEvents> commandEvents = dataAccess.getCommandEventByCommand(commandName);
		if (CollectionUtils.isEmpty(commandEvents)) {
			return null;
		}
		// Names are joined with commas and no spaces; schedules "A" and "B" give "A,B".
		StringBuffer sb = new StringBuffer();
		for (CommandEvents event : commandEvents) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(event.getScheduleName());
		}
		return sb.toString();
	}

	/**
	 * A null command opens CommandDialog for a new entry; the dialog is modal, so the reload runs
	 * only after it closes.
	 */
	private void New_actionPerformed(ActionEvent e) {
		final CommandDialog dialog;
		try {
			dialog = new CommandDialog(parent, dbConnection, null);
			dialog.setModal(true);
			dialog.setVisible(true);
			commandsTableModel.clear();
			fillTable();
		} catch (Exception t) {
			SesamLogger.getInstanceForClient().error("Exception " + t);
		}
	}

	ToolTipTreeTable getAccountTable() {
		if (commandsTable == null) {
			commandsTable = new ToolTipTreeTable();
			commandsTable.setName("Accounts");
			commandsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			commandsTable.setRowMargin(4);
			commandsTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));;
			commandsTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			commandsTable.setShowGrid(true);
			commandsTable.setShowHorizontalLines(true);
			commandsTable.setShowVerticalLines(true);
			commandsTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
			commandsTable.setIntercellSpacing(new Dimension(2, 1));
			// Identifiers are set before the model is attached and before columns are hidden, so
			// hideColumns finds the columns by index.
			commandsTableModel.setColumnIdentifiers(CommandsTableColumns.getColumnNames());
			commandsTable.setModel(commandsTableModel);
			TableColumnChooser.hideColumns(commandsTable, CommandsTableColumns.colsToHide);
		}
		return commandsTable;
	}

	private class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent e) {
			Object object = e.getSource();
			if (object == CommandsTableDialog.this)
				DialogCommands_windowOpened(e);
		}

		@Override
		public void windowClosing(WindowEvent e) {
			Object object = e.getSource();
			if (object == CommandsTableDialog.this)
				DialogCommands_windowClosing(e);
		}
	}

	/**
	 * The connection is chosen here: the master connection in no-master mode, otherwise the one
	 * named by the selected server in the server combo box.
	 */
	private void DialogCommands_windowOpened(WindowEvent event) {
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			// Outside no-master mode the title gets a server label, the server name and a closing
			// bracket.
			setTitle(sTitle + LocalStrings.getString("DialogAccount.Title_Server") + " " +
				dbConnection.getServerName() + "]");
		}
		setName(sTitle);
		try {
			// Must follow the connection choice, because the loader thread builds its
			// RMIDataAccess from dbConnection.
			start();
		} catch (Exception e) {
		}

		try {
			getButtonPanel().getButtonCancel().requestFocus();
		} catch (Exception e) {
		}
	}

	private void DialogCommands_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Runs on the runner thread and shows the wait cursor while the rows load.
	 */
	@Override
	public void run() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillTable();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The model is cleared and refilled from the server; a null result leaves the table empty.
	 */
	void fillTable() {
		commandsTableModel.clear();
		final List<Commands> commands = getDataAccess().getCommands();
		if (commands != null) {
			for (Commands command : commands) {
				final Vector<Object> rowData = retrieveInfoData(command);
				commandsTableModel.addRow(rowData);
			}
		}
	}

	/**
	 * The element order must match the CommandsTableColumns indexes; the last element is the
	 * Commands object itself.
	 */
	private Vector<Object> retrieveInfoData(Commands command) {
		final Vector<Object>rowData = new Vector<Object>();

		rowData.add(command.getName());
		rowData.add(command.getOwner());
		rowData.add(command.getType());
		rowData.add(command.getHost());
		rowData.add(command.getUserName());
		rowData.add(command.getCommand());
		rowData.add(command.getOptions());
		rowData.add(command);
		return rowData;
	}

	private RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Created once, so start() loads the table in the background only the first time it is called.
	 */
	private Thread runner;

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("DialogCommands.runner");// NOI18N
			runner.start();
		}
	}

	private class SymMouse extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent event) {
			// Any click count above one, such as a double click, opens the selected command for
			// editing.
			if (event.getClickCount() > 1) {
				Change_actionPerformed(null);
			}
		}
	}

	/**
	 * Screen size 1920x1080 and dialog size 784x383 give the location (568, 348), using integer
	 * division.
	 */
	private void centerScreen() {
		final Dimension dim = getToolkit().getScreenSize();
		final Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		this.requestFocus();
	}
}
