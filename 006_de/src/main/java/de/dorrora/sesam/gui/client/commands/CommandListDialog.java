/*
 * Lists the server's commands in a single-selection table and lets the user create, copy, change
 * or delete them, or pass one back to a calling ScheduleDialog or RunCommandDialog. The
 * constructors build the layout, restore or center the bounds and attach the listeners; the
 * caller-specific constructors then set the connection, title and extra buttons. When the window
 * opens, dialogWindowOpened picks the connection and start launches a thread that runs fillTable,
 * which reads commands through a lazily created RMIDataAccess. Create, copy and change open a
 * modal CommandDialog and reload the table when it closes, and closing the dialog saves its bounds
 * through Placer before disposing.
 */
package de.dorrora.sesam.gui.client.commands;

import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.start.RunCommandDialog;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.Commands;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class CommandListDialog extends JDialog implements Runnable {
	private static final long serialVersionUID = 2016382316598442996L;

	/**
	 * Base title. The ScheduleDialog constructor replaces it with a server-qualified title, and
	 * dialogWindowOpened uses it both as the prefix of the final title and as the component name.
	 */
	private String sTitle = LocalStrings.getString("CommandListDialog.Title_Commands");

	private JPanel jContentPane;

	private JPanel panelNorth;
	private DefaultButtonPanel buttonPanel = null;
	private JPanel panelCenter = null;

	/**
	 * Created eagerly so getCommandListTable can install it and the action handlers can read rows
	 * from it by model index.
	 */
	private CommandListTableModel commandListTableModel = new CommandListTableModel();
	/**
	 * Stored as a plain JDialog and cast back to ScheduleDialog or RunCommandDialog by the select
	 * and OK handlers; it stays null when only the one-argument constructor runs, and the handlers
	 * check for that.
	 */
	private JDialog caller;
	private ToolTipTreeTable commandListTable = null;

	private JFrame parent = null;

	/**
	 * Set by the caller constructors but replaced in dialogWindowOpened before any data is loaded.
	 */
	LocalDBConns dbConnection;

	/**
	 * Built on first use from whatever dbConnection holds at that moment, and then kept for the
	 * dialog's lifetime.
	 */
	private RMIDataAccess dataAccess = null;
	/**
	 * Listener instances are created during field initialization, which runs before the
	 * constructor body, so registerListeners can attach them.
	 */
	SymMouse aSymMouse = new SymMouse();
	SymAction lSymAction = new SymAction();

	SymWindow aSymWindow = new SymWindow();

	/**
	 * The order matters: initialize creates the button panel and the table that registerListeners
	 * dereferences, and customInit runs after setSize so centerScreen sees the final size.
	 */
	public CommandListDialog(Frame parent) {
		super(parent);
		this.parent = parent;

		initialize();
		customInit();
		registerListeners();

	}

	/**
	 * This runs after this(parent), so the layout and listeners already exist; only the caller,
	 * connection, title and select button are added here.
	 */
	public CommandListDialog(Frame parent, ScheduleDialog caller, LocalDBConns dbConnection) {
		this(parent);
		this.caller = caller;

		this.dbConnection = dbConnection;

		sTitle = LocalStrings.getString("CommandListDialog.Title_Commands")
				+ LocalStrings.getString("Dialog.Title_Server_")
				+ dbConnection.getServerName() + "]";
		this.setTitle(sTitle);

		if (this.caller != null) {
			getButtonPanel().addLeftSelectButton();
		}

	}

	/**
	 * In no-master mode the title stays the base title; otherwise the server name is appended.
	 */
	public CommandListDialog(Frame parent, RunCommandDialog caller, LocalDBConns dbConnection) {
		this(parent);
		this.caller = caller;

		this.dbConnection = dbConnection;

		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			setTitle(sTitle + LocalStrings.getString("CommandTableDialog.Title_Server_")
					+ dbConnection.getServerName() + "]");
		}

		// Hiding these leaves OK and Cancel as the visible buttons among those this class wires,
		// so a RunCommandDialog caller can only pick or close.
		if (this.caller != null) {
			getButtonPanel().addEastOkButton();

			// hide all other buttons
			getButtonPanel().getButtonCreate().setVisible(false);
			getButtonPanel().getButtonCopy().setVisible(false);
			getButtonPanel().getButtonChange().setVisible(false);
			getButtonPanel().getButtonDelete().setVisible(false);
			getButtonPanel().getButtonSelect().setVisible(false);
		}

	}

	/**
	 * Placer.retrieveBounds reports false when it cannot restore bounds, and only then is the
	 * dialog centered.
	 */
	private void customInit() {
		setIconImage(SesamIconsFactory.getImageIcon("/images/start.gif").getImage());
		if (!Placer.retrieveBounds(this)) {centerScreen();};
	}

	/**
	 * One shared SymAction handles all seven buttons and dispatches on the event source.
	 */
	private void registerListeners() {
		buttonPanel.getButtonCreate().addActionListener(lSymAction);
		buttonPanel.getButtonCopy().addActionListener(lSymAction);
		buttonPanel.getButtonOk().addActionListener(lSymAction);
		buttonPanel.getButtonChange().addActionListener(lSymAction);
		buttonPanel.getButtonDelete().addActionListener(lSymAction);
		buttonPanel.getButtonCancel().addActionListener(lSymAction);
		buttonPanel.getButtonSelect().addActionListener(lSymAction);

		this.addWindowListener(aSymWindow);
		commandListTable.addMouseListener(aSymMouse);
	}

	/**
	 * The 784x383 size is the one centerScreen uses when no stored bounds exist.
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
		// Built once: buttons in the south, an empty north spacer, and the scrolling table in the
		// center.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new java.awt.BorderLayout(1, 2));

			jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
			jContentPane.add(getPanelNorth(), java.awt.BorderLayout.NORTH);
			jContentPane.add(getPanelCenter(), java.awt.BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * @return Returns the buttonPanel.
	 */
	private DefaultButtonPanel getButtonPanel() {
		// Built lazily because both getJContentPane and the caller constructors reach it; the
		// create and cancel buttons get this dialog's own labels here.
		if (buttonPanel == null) {
			int buttons[] = {
					6,
					9,
					3,
					1,
					5
			};
			buttonPanel = new DefaultButtonPanel(buttons);

			buttonPanel.getButtonCreate().setText(LocalStrings.getString("Dialog.Button_New"));
			buttonPanel.getButtonCancel().setText(LocalStrings.getString("Dialog.Button_Close"));
		}
		return buttonPanel;
	}

	/**
	 * This method initializes panelNorth
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelNorth() {
		// With a null layout and a zero preferred size, this panel takes no space in the north
		// slot.
		if (panelNorth == null) {
			panelNorth = new javax.swing.JPanel();
			panelNorth.setLayout(null);
			panelNorth.setPreferredSize(new java.awt.Dimension(0, 0));
		}
		return panelNorth;
	}

	/**
	 * This method initializes panelCenter
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = new javax.swing.JPanel();
			panelCenter.setLayout(new BorderLayout());
			panelCenter.setOpaque(true);

			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setOpaque(true);
			scrollPane.setViewportView(getCommandListTable());

			panelCenter.add(scrollPane, BorderLayout.CENTER);
		}
		return panelCenter;
	}

	/**
	 * Compares the source by identity against each button; events from any other source are
	 * ignored.
	 */
	private class SymAction implements java.awt.event.ActionListener {

		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();

			if (object == getButtonPanel().getButtonCancel())
				cancelActionPerformed(event);
			else if (object == getButtonPanel().getButtonOk())
				okActionPerformed(event);
			else if (object == getButtonPanel().getButtonChange())
				changeActionPerformed(event);
			else if (object == getButtonPanel().getButtonDelete())
				deleteActionPerformed(event);
			else if (object == getButtonPanel().getButtonCreate())
				newActionPerformed(event);
			else if (object == getButtonPanel().getButtonCopy())
				copyActionPerformed(event);
			else if (object == getButtonPanel().getButtonSelect())
				selectActionPerformed(event);
		}
	}

	/**
	 * Copies the chosen command into the origin fields of the schedule's command event panel and
	 * selects it in the origin name combo model.
	 */
	public void updateCommand(CommandEventsPanel ep, Commands command) {
		ep.getOriginNameCBModel().setSelectedItem(command);
		ep.getOriginClient().setText(command.getHost());
		ep.getOriginUser().setText(command.getUserName());
		ep.getOriginCommand().setText(command.getCommand());
	}

	/**
	 * The selected view row is mapped to a model row because the table may show rows in a
	 * different order; if nothing is selected the row stays -1. For example, view row 2 that maps
	 * to model row 5 reads the command from model row 5. The dialog is disposed even when nothing
	 * was selected.
	 */
	private void selectActionPerformed(java.awt.event.ActionEvent event) {
		int row = getCommandListTable().getSelectedRow();
		row = TableModelWrapperUtils.getActualRowAt(getCommandListTable().getModel(), row, commandListTableModel);
		if (row > -1) {
			Commands command = (Commands) commandListTableModel.getValueAt(row,
					CommandListTableColumns.commandObjectCol);
			if (this.caller != null && command != null) {
				((ScheduleDialog) this.caller).fillCmdNames();
				updateCommand(((ScheduleDialog) this.caller).getCmdEventPanel(), command);
				((ScheduleDialog) this.caller).getCmdEventPanel().transferOriginToExec();
			}
		}
		doDisposeAction();
	}

	/**
	 * Like selectActionPerformed, but hands the command to RunCommandDialog.fillTextFields2; with
	 * no selection or no caller it just closes.
	 */
	private void okActionPerformed(java.awt.event.ActionEvent event) {
		int row = getCommandListTable().getSelectedRow();
		row = TableModelWrapperUtils.getActualRowAt(getCommandListTable().getModel(), row, commandListTableModel);
		if (row > -1) {
			Commands command = (Commands) commandListTableModel.getValueAt(row,
					CommandListTableColumns.commandObjectCol);
			if (this.caller != null && command != null) {
				((RunCommandDialog) this.caller).fillTextFields2(command);
			}
		}
		doDisposeAction();
	}

	private void cancelActionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Bounds are saved before dispose so the next customInit can restore them.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}
	}

	/**
	 * With no selection this does nothing. The event is unused, which lets SymMouse pass null.
	 * Because the dialog is modal, setVisible blocks until it closes, and fillTable then reloads
	 * every row.
	 */
	private void changeActionPerformed(java.awt.event.ActionEvent event) {

		int row = getCommandListTable().getSelectedRow();
		row = TableModelWrapperUtils.getActualRowAt(getCommandListTable().getModel(), row, commandListTableModel);
		if (row > -1) {
			// CLICKED ON A COMMAND

			Commands command = (Commands) commandListTableModel.getValueAt(row, CommandListTableColumns.commandObjectCol);
			try {
				CommandDialog dialog = new CommandDialog(parent, dbConnection, command, false);
				dialog.setModal(true);
				dialog.setVisible(true);

				fillTable();
			} catch (Exception e) {
				SesamLogger.getInstanceForClient().error("Exception " + e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * The wait cursor covers both the confirmation and the remote removal. "No" is the preselected
	 * option, and the command is removed by its name, taken from nameCol. The table is reloaded
	 * only when removeCommands reports success.
	 */
	private void deleteActionPerformed(java.awt.event.ActionEvent event) {

		getButtonPanel().getButtonDelete()
				.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

		int row = getCommandListTable().getSelectedRow();
		row = TableModelWrapperUtils.getActualRowAt(getCommandListTable().getModel(), row, commandListTableModel);
		if (row > -1) {
			String yes = LocalStrings.getString("Dialog.Button_Yes");
			String no = LocalStrings.getString("Dialog.Button_No");
			Object[] options = { yes, no };

			int answer = JXOptionPane
					.showOptionDialog(
							this,
							LocalStrings
									.getString(("CommandListDialog.Dialog_Do_you_really_want_to_delete_this_command")),
							LocalStrings.getString("CommandListDialog.Dialog_Title_delete"),
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
							options, no);
			if (answer == JOptionPane.YES_OPTION) {
				String commandName = (String) commandListTableModel.getValueAt(row,
						CommandListTableColumns.nameCol);
				List<String> removed = new ArrayList<String>();
				removed.add(commandName);
				boolean success = getDataAccess().removeCommands(removed);
				if (success)
					fillTable();
			}
		}
		getButtonPanel().getButtonDelete()
				.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Needs no selection; passing a null command opens an empty editor.
	 */
	private void newActionPerformed(java.awt.event.ActionEvent event) {
		try {
			CommandDialog dialog = new CommandDialog(parent, dbConnection, null, true);
			dialog.setModal(true);
			dialog.setVisible(true);

			fillTable();
		} catch (Exception e) {
			SesamLogger.getInstanceForClient().error("Exception " + e);
		}
	}

	/**
	 * Same flow as changeActionPerformed, but the selected command is passed with the true flag,
	 * as in newActionPerformed.
	 */
	private void copyActionPerformed(java.awt.event.ActionEvent event) {
		int row = getCommandListTable().getSelectedRow();
		row = TableModelWrapperUtils.getActualRowAt(getCommandListTable().getModel(), row, commandListTableModel);
		if (row > -1) {
			// CLICKED ON A COMMAND

			Commands command = (Commands) commandListTableModel.getValueAt(row, CommandListTableColumns.commandObjectCol);
			try {
				CommandDialog dialog = new CommandDialog(parent, dbConnection, command, true);
				dialog.setModal(true);
				dialog.setVisible(true);

				fillTable();
			} catch (Exception e) {
				SesamLogger.getInstanceForClient().error("Exception " + e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method initializes commandListTable
	 *
	 * @return ToolTipTreeTable
	 */
	ToolTipTreeTable getCommandListTable() {
		if (commandListTable == null) {
			commandListTable = new ToolTipTreeTable();

			commandListTable.setName("Commands");
			commandListTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			commandListTable.setRowMargin(4);
			commandListTable.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			commandListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			commandListTable.setShowGrid(true);
			commandListTable.setShowHorizontalLines(true);
			commandListTable.setShowVerticalLines(true);
			commandListTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
			commandListTable.setIntercellSpacing(new java.awt.Dimension(2, 1));

			commandListTableModel.setColumnIdentifiers(CommandListTableColumns.getColumnNames());
			commandListTable.setModel(commandListTableModel);

			TableColumnChooser.hideColumns(commandListTable, CommandListTableColumns.colsToHide);

		}

		return commandListTable;
	}

	/**
	 * Reacts only to events whose source is this dialog.
	 */
	private class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();

			if (object == CommandListDialog.this)
				dialogWindowOpened(event);
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();

			if (object == CommandListDialog.this)
				dialogWindowClosing(event);
		}
	}

	/**
	 * In no-master mode the master connection is used; otherwise the server selected in the shared
	 * server combo. This must happen before start, because getDataAccess caches its RMIDataAccess
	 * from the first connection it sees.
	 */
	private void dialogWindowOpened(java.awt.event.WindowEvent event) {
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			String serverName = (String) ServerConnectionManager.getServerCBModel()
					.getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}

		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			// The title becomes sTitle + the localized server label + a space + the server name +
			// "]".
			setTitle(sTitle + LocalStrings.getString("Dialog.Title_Server_")
					+ " " + dbConnection.getServerName() + "]");
		}
		setName(sTitle);

		try {
			start();
		} catch (Exception E) {
		}

		try {
			getButtonPanel().getButtonCancel().requestFocus();
		} catch (Exception e) {
		}
	}

	private void dialogWindowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Runs on the runner thread; the wait cursor stays on while the table loads.
	 */
	@Override
	public void run() {
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		fillTable();
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Clearing first makes a reload replace the rows instead of appending them. A null list leaves
	 * the table empty. Each row vector from CommandListInfoData must follow
	 * CommandListTableColumns, since the handlers cast column 0 to String and column 7 to
	 * Commands.
	 */
	void fillTable() {
		commandListTableModel.clear();

		List<Commands> commands = getDataAccess().getCommands();
		if (commands != null) {
			for (Commands command : commands) {
				Vector<Object> data = CommandListInfoData.retrieveInfoData(command);
				commandListTableModel.addRow(data);
			}
		}
	}

	/**
	 * The first call fixes which connection every later call uses.
	 */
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
	 * Non-null while a loader thread has been started, so start creates at most one thread until
	 * stop clears it.
	 */
	private Thread runner;

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("CommandListDialog.runner");
			runner.start();
		}
	}

	public void stop() {
		if (runner != null) {
			runner.stop();
			runner = null;
		}
	}

	/**
	 * A double-click (click count above 1) opens the change dialog for the selected row.
	 */
	private class SymMouse extends java.awt.event.MouseAdapter {
		@SuppressWarnings("deprecation")
		@Override
		public void mouseClicked(java.awt.event.MouseEvent event) {
			if (event.getClickCount() > 1) {
			    changeActionPerformed(null);
			}
		}
	}

	/**
	 * Example: on a 1920x1080 screen a 784x383 dialog is placed at ((1920-784)/2, (1080-383)/2) =
	 * (568, 348), with integer division dropping the half pixel.
	 */
	private void centerScreen()
	{
	    Dimension dim = getToolkit().getScreenSize();
	    Rectangle abounds = getBounds();
	    setLocation((dim.width - abounds.width) / 2,
	        (dim.height - abounds.height) / 2);
	    requestFocus();
	}

}
