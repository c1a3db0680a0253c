/*
 * Shows a modal dialog that loads command definitions over a server connection into a sortable,
 * filterable table, lets the user create, copy, delete and edit rows, and on OK sends one batch of
 * insert, update and delete records back. Loading starts when the window opens, on a background
 * thread that hands the table fill to the event thread through invokeAndWait. Each row is an
 * eight-element vector whose last element is a modified flag. A second buffer holds the rows as
 * loaded, and OK removes from it every name still in the table, so whatever is left is saved as a
 * deletion. The isCommandTableChanged flag decides whether OK saves anything at all, and a
 * successful save refreshes the calling schedule dialog, if there is one, with the selected
 * command.
 */
package de.dorrora.sesam.gui.client.commands;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorListener;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringArrayCellEditor;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapper;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.access.CommandDataAccess;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.command.CommandMethods;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.db.CommandChecker;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Implements Runnable so that start() can hand the dialog itself to a worker thread; that thread
 * only switches the cursor and waits while the table is filled on the event thread.
 */
public class CommandListDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = 2016382316598442996L;

	private final SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

	/**
	 * Set only by the three-argument constructor and reused as the title of the too-long warning
	 * dialogs; with the one-argument constructor it stays null.
	 */
	private String sTitle;
	private JPanel contentPane;
	/**
	 * Its getModel() is cast to TableModelWrapper further down, so row indexes taken from the
	 * table are view rows, which can differ from model rows after sorting or filtering.
	 */
	private SortableTable _commandTable;

	private JScrollPane scrollPane;

	private DefaultButtonPanel buttonPanel;

	/**
	 * Replaced by a new instance on every fillCommandTable call; holds all eight columns,
	 * including the hidden ones.
	 */
	private CommandTableModel _commandTableModel;

	private Frame parent;

	/**
	 * Optional; null with the one-argument constructor, in which case OK only saves and closes.
	 */
	private ScheduleDialog caller;

	/**
	 * Start() checks this for null, so at most one loader thread is ever created per dialog.
	 */
	private Thread runner;

	private LocalDBConns dbConnection = null;
	/**
	 * Set by mouse presses, cell edits, create, copy and delete; while it is false, OK returns
	 * success without contacting the server.
	 */
	private boolean isCommandTableChanged = false;

	/**
	 * Rows as they were loaded; the same vector objects are also handed to the table model. OK
	 * shrinks this buffer and treats what remains as deleted commands.
	 */
	private Vector _bufferedDataVector = null;

	/**
	 * Makes the dialog modal and builds the layout and listeners, but sets neither a connection
	 * nor a title.
	 */
	public CommandListDialog(final Frame parent) {
		super(parent);
		this.parent = parent;
		this.setModal(true);
		this.initialize();
		this.customInit();
	}

	/**
	 * Create the dialog.
	 */
	public CommandListDialog(final Frame parent, final ScheduleDialog caller, final LocalDBConns dbConnection) {
		// This(parent) builds the whole UI before caller and dbConnection are assigned; that order
		// works because no data is read until the window opens. The title is the two localized
		// strings followed by the server name and a closing bracket.
		this(parent);
		this.caller = caller;
		this.dbConnection = dbConnection;
		this.sTitle = LocalStrings.getString("CommandsDialog.Title_Commands")
				+ LocalStrings.getString("CommandsDialog.Title_Server_") + dbConnection.getServerName() + "]";
		this.setTitle(this.sTitle);
	}

	private void initialize() {
		// Default size only; customInit may replace it with bounds stored by Placer.
		this.setSize(800, 450);
		this.contentPane = new JPanel();
		this.contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.contentPane.setLayout(new BorderLayout(0, 0));
		this.setContentPane(this.contentPane);

		{ // Buttons
			final int[] buttons = { 5, 4, 6, 9, 1 };
			this.buttonPanel = new DefaultButtonPanel(buttons);
			this.contentPane.add(this.buttonPanel, BorderLayout.SOUTH);
		}

		this.scrollPane = new JScrollPane();
		this.contentPane.add(this.scrollPane, BorderLayout.CENTER);
		this._commandTable = new SortableTable();
		// Ends an open cell edit when focus leaves the table, so clicking OK commits the edit and
		// fires editingStopped before the values are read.
		this._commandTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		this.scrollPane.setViewportView(this._commandTable);
	}

	private void customInit() {
		this.setIconImage(SesamIconsFactory.getImageIcon("/images/start.gif").getImage());

		// Centers the dialog only when Placer has no stored bounds to restore.
		if (!Placer.retrieveBounds(this)) {
			this.centerScreen();
		}

		final SymAction symAction = new SymAction();
		this.buttonPanel.getCancel().addActionListener(symAction);
		this.buttonPanel.getOk().addActionListener(symAction);
		this.buttonPanel.getCreate().addActionListener(symAction);
		this.buttonPanel.getCopy().addActionListener(symAction);
		this.buttonPanel.getDelete().addActionListener(symAction);
		// OK stays disabled until a row is selected or the table is changed.
		this.buttonPanel.getOk().setEnabled(false);

		final SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		final CommandListDialog.TableMouseListener mouseListener = new CommandListDialog.TableMouseListener();
		this._commandTable.addMouseListener(mouseListener);
	}

	/**
	 * Example: on a 1920x1080 screen an 800x450 dialog is placed at (560, 315).
	 */
	public void centerScreen() {
		final Dimension dim = this.getToolkit().getScreenSize();
		final Rectangle bounds = this.getBounds();
		this.setLocation((dim.width - bounds.width) / 2, (dim.height - bounds.height) / 2);
		this.requestFocus();
	}

	/**
	 * Forwards open and close events only when they come from this dialog itself.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(final java.awt.event.WindowEvent event) {
			final Object object = event.getSource();
			if (object == CommandListDialog.this)
				CommandListDialog.this.frame_windowOpened(event);
		}

		@Override
		public void windowClosing(final java.awt.event.WindowEvent event) {
			final Object object = event.getSource();
			if (object == CommandListDialog.this)
				CommandListDialog.this.frame_windowClosing(event);
		}
	}

	/**
	 * Starts the loader when the window opens and then moves focus to Cancel; exceptions from
	 * either step are swallowed.
	 */
	private void frame_windowOpened(final java.awt.event.WindowEvent event) {
		try {
			this.start();
		} catch (final Exception e) {
		}
		try {
			this.buttonPanel.getCancel().requestFocus();
		} catch (final Exception e) {
		}
	}

	/**
	 * Forwards presses only when they come from the command table.
	 */
	private class TableMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(final MouseEvent e) {

			final Object source = e.getSource();

			if (source == CommandListDialog.this._commandTable) {
				CommandListDialog.this.commandTable_mousePerformed(e);
			}
		}
	}

	/**
	 * Any press in the table counts as a change, even one that edits nothing. A press on a row
	 * also sets column 7, the modified flag, to true through the wrapper model at that view row; a
	 * press below the last row yields -1 and only sets the change flag.
	 */
	public void commandTable_mousePerformed(final MouseEvent e) {

		this.isCommandTableChanged = true;

		final Point p = e.getPoint();
		final int rowIndex = this._commandTable.rowAtPoint(p);

		if (rowIndex > -1) {
			this._commandTable.getModel().setValueAt(new Boolean(true), rowIndex, 7);
		}
	}

	/**
	 * Guarded by the null check, so a second windowOpened does not load the data again.
	 */
	private void start() {
		if (this.runner == null) {
			this.runner = new Thread(this);
			this.runner.setName("CmdLstDlg.runner");
			this.runner.start();
		}
	}

	@Override
	public void run() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					CommandListDialog.this.fillDialog();
				}
			});
		} catch (final Exception e) {
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Must follow fillCommandTable, because setModel replaces the model and the column hiding and
	 * sizing below act on the new one.
	 */
	private void fillDialog() {
		this.fillCommandTable();

		// Set up column sizes.
		TableColumnChooser.hideColumns(this._commandTable, new int[] { 1, 2, 6, 7 });

		TableUtils.autoResizeAllColumns(this._commandTable);

		final CommandListDialog.ListSelection listSelection = new CommandListDialog.ListSelection();

		final ListSelectionModel listSelectionModel = this._commandTable.getSelectionModel();
		listSelectionModel.addListSelectionListener(listSelection);
		this._commandTable.addCellEditorListener(this.cellEditorListener);

		final AutoFilterTableHeader header = new AutoFilterTableHeader(this._commandTable);
		header.setShowFilterName(true);
		header.setShowSortArrow(true);
		header.setAllowMultipleValues(false);
		header.setShowFilterIcon(true);
		this._commandTable.setTableHeader(header);
		this._commandTable.setRowMargin(4);
		this._commandTable.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		// 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedRow always names the one row the
		// button handlers act on.
		this._commandTable.setSelectionMode(0);
		this._commandTable.setShowGrid(true);
		this._commandTable.setGridColor(java.awt.Color.lightGray);
		this._commandTable.setShowHorizontalLines(true);
		this._commandTable.setShowVerticalLines(true);
		this._commandTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
		this._commandTable.setIntercellSpacing(new java.awt.Dimension(1, 1));
		this._commandTable.repaint();
	}

	/**
	 * Enables OK once a selection settles; it never disables it again.
	 */
	public class ListSelection implements ListSelectionListener {
		@Override
		public void valueChanged(final ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) {
				return;
			}

			final ListSelectionModel lsm = (ListSelectionModel) e.getSource();

			if (!lsm.isSelectionEmpty()) {
				// get the top index of the selection
				final int row = CommandListDialog.this._commandTable.getSelectedRow();

				CommandListDialog.this.sesamLogger
						.nolog("CommandListDialog.ListSelection.valueChanged.row=" + row);

				CommandListDialog.this.buttonPanel.getOk().setEnabled(true);
			}
		}
	}

	/**
	 * Returns seven localized header labels in the order shown; fillCommandTable takes its headers
	 * from the table model's own getColumnNames instead.
	 */
	public Vector<String> getColumnNames() {
		final Vector<String> v = new Vector<String>();
		v.add(LocalStrings.getString("CommandPanel.Label_Name")); // Name
		v.add(LocalStrings.getString("CommandPanel.Label_Owner")); // Owner
		v.add(LocalStrings.getString("CommandPanel.Label_Type")); // Type
		v.add(LocalStrings.getString("CommandPanel.Label_Client")); // Client

		v.add(LocalStrings.getString("CommandPanel.Label_User")); // User
		v.add(LocalStrings.getString("CommandPanel.invisibleOriginalName")); // originalName
		v.add(LocalStrings.getString("CommandPanel.invisibleColumn")); // modified flag

		return v;
	}

	/**
	 * Builds a new model and a new buffer and fills both from the server's commands, adding the
	 * same row vector to each.
	 */
	private void fillCommandTable() {
		// Table model erzeugen
		this._commandTableModel = new CommandTableModel(this.getServerConnection());

		// Vector (interner Buffer) erzeugen
		this._bufferedDataVector = new Vector();

		final CommandDataAccess dataAccess = new CommandDataAccess(this.getServerConnection());
		final Command[] commands = dataAccess.getCommands();
		final Vector<String> columnIdentifiers = this._commandTableModel.getColumnNames();

		// Not the best method: Import through vector storage
		final Vector dataVector = new Vector();

		for (final Command command : commands) {
			final Vector v = new Vector();
			v.addElement(command.getName()); // name
			v.addElement(command.getOwner()); // Owner
			v.addElement(command.getType()); // Type
			v.addElement(command.getHost()); // Client
			v.addElement(command.getUserName()); // Username
			v.addElement(command.getCommand()); // Command
			v.addElement(command.getOriginalName()); // originalName
			// Loaded rows start unmodified; only edits or mouse presses set the flag, and
			// untouched rows are not sent on OK.
			v.addElement(new Boolean(false)); // modified flag

			dataVector.addElement(v);
			this._bufferedDataVector.addElement(v);
		}

		// The model takes over the data, and setting it on the table puts the sortable wrapper in
		// front of it.
		this._commandTableModel.setDataVector(dataVector, columnIdentifiers);
		this._commandTable.setModel(this._commandTableModel);
	}

	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	private void frame_windowClosing(final java.awt.event.WindowEvent event) {
		this.doDisposeAction();
	}

	/**
	 * Dispatches each button press by comparing the event source with the panel's buttons.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(final java.awt.event.ActionEvent event) {
			final Object object = event.getSource();

			if (object == CommandListDialog.this.buttonPanel.getCancel()) {
				CommandListDialog.this.cancel_actionPerformed(event);
			} else if (object == CommandListDialog.this.buttonPanel.getOk()) {
				// Ok_actionPerformed also returns true when nothing changed, so the caller update
				// and the dispose below still happen.
				boolean success = false;
				success = CommandListDialog.this.ok_actionPerformed(event);
				if (success) {
					// The selected command comes from the current view row; with no selection
					// nothing is passed to the caller.
					if (CommandListDialog.this.caller != null) {
						final Command command = CommandListDialog.this.getSelectedCommand();
						if (command != null) {
							// Refreshes the caller's command names first, then hands the selected
							// command to CommandMethods.updateCommand together with the caller's
							// event panel.
							CommandListDialog.this.caller.fillCmdNames();
							CommandMethods.updateCommand(
									CommandListDialog.this.caller.getCmdEventPanel(),
									command);
						}
					}
					// The dialog closes only after a successful save; on failure it stays open
					// with the edits kept.
					CommandListDialog.this.doDisposeAction();
				}
			} else if (object == CommandListDialog.this.buttonPanel.getCreate()) {
				CommandListDialog.this.create_actionPerformed(event);
			} else if (object == CommandListDialog.this.buttonPanel.getCopy()) {
				CommandListDialog.this.copy_actionPerformed(event);
			} else if (object == CommandListDialog.this.buttonPanel.getDelete()) {
				CommandListDialog.this.delete_actionPerformed(event);
			}
		}
	}

	/**
	 * @param event
	 *            is never null
	 */
	private void create_actionPerformed(final java.awt.event.ActionEvent event) {
		// The new row has an empty name and command, owner and user taken from the user.name
		// system property, and type "X". Because OK clears the modified flag of rows with a blank
		// name or command, such a row is not saved until both are filled in.
		final String name = "";
		final String owner = System.getProperty("user.name");
		final String type = "X";
		final String host = "";
		final String userName = System.getProperty("user.name");
		final String cmd = "";
		final String originalName = "";

		this.addRow(name, owner, type, host, userName, cmd, originalName);

		// The new row is appended at the end of the model, so the view row showing the last model
		// row is the one to select and scroll to.
		final int lastRow = ((TableModelWrapper) this._commandTable.getModel())
				.getVisualRowAt(this._commandTableModel.getRowCount() - 1);
		// GetVisualRowAt gives -1 when the new row is hidden by the active header filter, and then
		// no row is selected.
		if (lastRow > -1) {
			this._commandTable.setRowSelectionInterval(lastRow, lastRow);
		}

		this._commandTable.scrollRectToVisible(new Rectangle(this._commandTable.getCellRect(
				lastRow, 0, true)));

		this.isCommandTableChanged = true;
		this.buttonPanel.getOk().setEnabled(true);
	}

	/**
	 * Rows added here always start with the modified flag true, unlike loaded rows, so OK saves
	 * them once they have a name and a command.
	 */
	private void addRow(final String name, final String owner, final String type,
			final String host, final String userName, final String cmd, final String originalName) {
		final Vector<Comparable> v = new Vector<Comparable>();
		v.addElement(name); // name
		v.addElement(owner); // Owner
		v.addElement(type); // type
		v.addElement(host); // Client
		v.addElement(userName); // Username
		v.addElement(cmd); // cmd
		v.addElement(originalName); // originalName
		v.addElement(new Boolean(true)); // modified flag
		this._commandTableModel.addRow(v);
	}

	/**
	 * Returns null when no command event refers to the name; otherwise it joins the events'
	 * schedule names with commas, so events in schedules A and B give "A,B".
	 */
	private String checkIfCommandIsInUseBySchedule(final String commandName) {

		// Check if event is in use by a schedule
		final CommandDataAccess dataAccess = new CommandDataAccess(this.getServerConnection());
		final CommandEvent[] commandEvents = dataAccess.getCommandEventByCommand(commandName);

		if (commandEvents == null || commandEvents.length == 0) {
			return null;
		}

		final StringBuffer sb = new StringBuffer();

		for (int i = 0; i < commandEvents.length; i++) {
			final CommandEvent commandEvent = commandEvents[i];
			sb.append(commandEvent.getSchedule());
			if (i < commandEvents.length - 1) {
				sb.append(",");
			}
		}

		return sb.toString();
	}

	/**
	 * @param event
	 *            is never null
	 */
	private void delete_actionPerformed(final java.awt.event.ActionEvent event) {
		// Deleting only removes the row from the model; its buffer entry stays, so the next OK
		// sends it as a deletion. The name is read at the view row, while removal uses the model
		// row found through getActualRowAt.
		int row = this._commandTable.getSelectedRow();

		if (row > -1) {
			final String commandName = (String) this._commandTable.getModel().getValueAt(row, 0);

			final String referencedCommandEvents = this.checkIfCommandIsInUseBySchedule(commandName);

			if (referencedCommandEvents == null) {
				this._commandTableModel.removeRow(TableModelWrapperUtils.getActualRowAt(
						this._commandTable.getModel(), row));

				this.isCommandTableChanged = true;
				this.buttonPanel.getOk().setEnabled(true);

				// Selects the view row above the deleted one; when the first row was deleted, row
				// becomes -1 and nothing is selected.
				if (--row > -1) {
					this._commandTable.setRowSelectionInterval(row, row);
				}
			} else {
				final String title = String.format(LocalStrings
						.getString("CommandsDialog.Title_Delete_command"), commandName);
				final String message = String.format(LocalStrings
						.getString("CommandsDialog.Message_Command_already_in_use_2"), commandName,
						referencedCommandEvents);
				// A command still used by a schedule is not removed; a modal timed dialog names
				// the schedules instead.
				final TimedDialog timedDialog = new TimedDialog(title, "", message, "", 1500);
				timedDialog.setModal(true);
				timedDialog.setVisible(true);
			}
		}
	}

	/**
	 * @param event
	 *            is never null
	 */
	private void copy_actionPerformed(final java.awt.event.ActionEvent event) {
		// Copies all seven string columns of the selected row, including the hidden owner, type
		// and original name, and replaces the name with one that does not clash with any loaded or
		// current name.
		final int i = this._commandTable.getSelectedRow();
		if (i > -1) {
			String name = (String) this._commandTable.getModel().getValueAt(i, 0);
			final String owner = (String) this._commandTable.getModel().getValueAt(i, 1);
			final String type = (String) this._commandTable.getModel().getValueAt(i, 2);
			final String host = (String) this._commandTable.getModel().getValueAt(i, 3);
			final String userName = (String) this._commandTable.getModel().getValueAt(i, 4);
			final String cmd = (String) this._commandTable.getModel().getValueAt(i, 5);
			final String originalName = (String) this._commandTable.getModel().getValueAt(i, 6);

			final String startName = name;
			final String[] assignedNames = this.getAssignedNames();
			name = StringUtils.getNextFreeName(startName, assignedNames);

			this.addRow(name, owner, type, host, userName, cmd, originalName);

			final int lastRow = ((TableModelWrapper) this._commandTable.getModel())
					.getVisualRowAt(this._commandTableModel.getRowCount() - 1);
			if (lastRow > -1) {
				this._commandTable.setRowSelectionInterval(lastRow, lastRow);
			}

			this._commandTable.scrollRectToVisible(new Rectangle(this._commandTable.getCellRect(
					lastRow, 0, true)));

			this.isCommandTableChanged = true;
			this.buttonPanel.getOk().setEnabled(true);
		}
	}

	/**
	 * @param event
	 *            is never null
	 */
	private void cancel_actionPerformed(final java.awt.event.ActionEvent event) {
		this.doDisposeAction();
	}

	/**
	 * @param event
	 *            is never null
	 */
	private boolean ok_actionPerformed(final java.awt.event.ActionEvent event) {
		String name;
		String owner;
		String type;
		String host;
		String userName;
		String cmd;
		String originalName;

		// Nothing changed, so the server is not contacted and the caller treats this as success.
		if (!this.isCommandTableChanged) {
			return true;
		}

		final Vector<Command> v = new Vector<Command>();

		// commands still in the table
		for (int i = 0; i < this._commandTable.getRowCount(); i++) {
			// modified Flag
			final TableModel model = this._commandTable.getModel();
			final CommandTableModel commandTableModel = this._commandTableModel;
			Boolean rowIsModified = (Boolean) model.getValueAt(i, 7);

			name = (String) this._commandTable.getModel().getValueAt(i, 0);
			cmd = (String) this._commandTable.getModel().getValueAt(i, 5);

			name = name.trim();
			cmd = cmd.trim();

			// A row with a blank name or command has its flag cleared, so it is not sent; it is
			// still taken off the buffer below.
			if (name == null || name.isEmpty() || cmd == null || cmd.isEmpty()) {
				rowIsModified = false;
			}

			if (rowIsModified != null && rowIsModified) {
				owner = (String) this._commandTable.getModel().getValueAt(i, 1);
				type = (String) this._commandTable.getModel().getValueAt(i, 2);
				host = (String) this._commandTable.getModel().getValueAt(i, 3);
				userName = (String) this._commandTable.getModel().getValueAt(i, 4);
				originalName = (String) this._commandTable.getModel().getValueAt(i, 6);

				// The saved name is the trimmed name after the character filter and length limit.
				name = this.getFilteredName(name);

				final Command command = new Command();
				command.setName(name);
				command.setOwner(owner);
				command.setType(type);
				command.setHost(host);
				command.setUserName(userName);
				command.setCommand(cmd);

				// A name found in the buffer is sent as an update that carries the row's original
				// name; any other name is an insert whose original name is the new name, so a new
				// row named "nightly" is inserted with "nightly" as its original name.
				if (this.isInBuffer(name)) {
					command.setOriginalName(originalName);
					command.setUpdate(true);
				} else {
					command.setOriginalName(name);
					command.setInsert(true);
				}

				v.add(command);
			}

			// from buffer raus
			this.removeFromBuffer(name);
		}

		// commands which have been deleted
		if (!this._bufferedDataVector.isEmpty()) {
			for (int i = 0; i < this._bufferedDataVector.size(); i++) {
				final Vector vRow = (Vector) this._bufferedDataVector.elementAt(i);
				name = (String) vRow.elementAt(0);
				owner = (String) vRow.elementAt(1);
				type = (String) vRow.elementAt(2);
				host = (String) vRow.elementAt(3);
				userName = (String) vRow.elementAt(4);
				cmd = (String) vRow.elementAt(5);
				originalName = (String) vRow.elementAt(6);

				final Command command = new Command();
				command.setName(name);
				command.setOwner(owner);
				command.setType(type);
				command.setHost(host);
				command.setUserName(userName);
				command.setCommand(cmd);
				command.setOriginalName(originalName);
				command.setDelete(true);

				v.add(command);
			}
		}

		final Command[] commands = v.toArray(new Command[v.size()]);

		// All inserts, updates and deletes go to the server in a single saveCommands call, and its
		// result decides whether the dialog closes.
		final boolean success = this.saveCommands(commands);

		return success;
	}

	/**
	 * Applies LimitedStringControlDocument's filter pattern, which matches any character other
	 * than a letter, digit, underscore or hyphen, and its limit of 32 by setting the text through
	 * a throwaway JTextField and reading back what the document kept.
	 */
	private String getFilteredName(final String name) {
		// Build filter
		final LimitedStringControlDocument nameDoc = new LimitedStringControlDocument();
		nameDoc.setFilter("[^a-zA-Z0-9_-]");
		nameDoc.setLimit(32);

		// Filter name
		final JTextField tf = new JTextField();
		tf.setDocument(nameDoc);
		tf.setText(name);

		return tf.getText();
	}

	/**
	 * Builds a Command from the selected view row, trimming and filtering the name the same way OK
	 * does but setting no insert, update or delete mark; returns null when no row is selected.
	 */
	private Command getSelectedCommand() {
		final int i = this._commandTable.getSelectedRow();
		if (i > -1) {
			String name = (String) this._commandTable.getModel().getValueAt(i, 0);
			final String owner = (String) this._commandTable.getModel().getValueAt(i, 1);
			final String type = (String) this._commandTable.getModel().getValueAt(i, 2);
			final String host = (String) this._commandTable.getModel().getValueAt(i, 3);
			final String userName = (String) this._commandTable.getModel().getValueAt(i, 4);
			String cmd = (String) this._commandTable.getModel().getValueAt(i, 5);
			final String originalName = (String) this._commandTable.getModel().getValueAt(i, 6);

			name = name.trim();
			cmd = cmd.trim();

			name = this.getFilteredName(name);

			final Command command = new Command();
			command.setName(name);
			command.setOwner(owner);
			command.setType(type);
			command.setHost(host);
			command.setUserName(userName);
			command.setCommand(cmd);
			command.setOriginalName(originalName);

			return command;
		}
		return null;
	}

	private boolean saveCommands(final Command[] commands) {
		final CommandDataAccess dataAccess = new CommandDataAccess(this.getServerConnection());
		final boolean success = dataAccess.saveCommands(commands);

		return success;
	}

	/**
	 * Exact, case-sensitive match of the name against column 0 of the rows still in the buffer.
	 */
	private boolean isInBuffer(final String name) {
		for (int i = 0; i < this._bufferedDataVector.size(); i++) {
			final Vector v = (Vector) this._bufferedDataVector.elementAt(i);

			final String bufferedName = (String) v.elementAt(0);
			if (bufferedName.equals(name)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Collects every loaded name plus every current table name not already collected, so a copy
	 * gets a name that clashes with neither; null table names are skipped.
	 */
	private String[] getAssignedNames() {
		final Vector<String> v = new Vector<String>();

		// store buffered commands names
		for (int i = 0; i < this._bufferedDataVector.size(); i++) {
			final Vector row = (Vector) this._bufferedDataVector.elementAt(i);
			final String bufferedName = (String) row.elementAt(0);
			v.addElement(bufferedName);
		}

		// add new commands names
		for (int i = 0; i < this._commandTable.getRowCount(); i++) {
			final String newName = (String) this._commandTable.getModel().getValueAt(i, 0);
			if (newName != null && !v.contains(newName)) {
				v.addElement(newName);
			}
		}

		final String[] result = v.toArray(new String[v.size()]);
		return result;
	}

	/**
	 * Removes only the first buffered row with that name and reports whether one was found.
	 */
	private boolean removeFromBuffer(final String name) {
		for (int i = 0; i < this._bufferedDataVector.size(); i++) {
			final Vector v = (Vector) this._bufferedDataVector.elementAt(i);

			final String bufferedName = (String) v.elementAt(0);
			if (bufferedName.equals(name)) {
				this._bufferedDataVector.remove(i);
				return true;
			}
		}

		return false;
	}

	/**
	 * Stores the bounds before disposing, so the next dialog's customInit can restore them; used
	 * by Cancel, window closing and a successful OK, and exceptions are ignored.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (final Exception ex) {
		}
	}

	/**
	 * Of its five callbacks, only editingStopped acts; the others allow every edit to start and
	 * stop.
	 */
	private JideCellEditorListener cellEditorListener = new JideCellEditorListener() {
		@Override
		public boolean editingStarting(final ChangeEvent e) {
			return true;
		}

		@Override
		public void editingStarted(final ChangeEvent e) {

		}

		@Override
		public boolean editingStopping(final ChangeEvent e) {
			return true;
		}

		@Override
		public void editingCanceled(final ChangeEvent e) {
		}

		@Override
		public void editingStopped(final ChangeEvent e) {
			// After an edit, the selected view row is taken as the edited row, marked modified and
			// checked against the length limits in the order name, host, user, command. Only the
			// first value that is too long is reported, and the value stays in the table, so the
			// message is a warning only.
			if (e.getSource() instanceof CellEditor
					|| e.getSource() instanceof StringArrayCellEditor
					|| e.getSource() instanceof CellChangeEvent) {
				final int row = CommandListDialog.this._commandTable.getSelectedRow();
				if (row < 0) {
					return;
				}
				CommandListDialog.this.isCommandTableChanged = true;
				CommandListDialog.this._commandTable.getModel().setValueAt(new Boolean(true), row, 7);
				final String name = (String) CommandListDialog.this._commandTable.getModel()
						.getValueAt(row, 0);
				final String host = (String) CommandListDialog.this._commandTable.getModel()
						.getValueAt(row, 3);
				final String userName = (String) CommandListDialog.this._commandTable.getModel()
						.getValueAt(row, 4);
				final String cmd = (String) CommandListDialog.this._commandTable.getModel()
						.getValueAt(row, 5);
				String message = null;
				if (CommandChecker.isCommandNameTooLong(name)) {
					message = String.format(LocalStrings.getString("CommandsDialog.Message_Too_long"),
							name);
				} else if (CommandChecker.isCommandHostTooLong(host)) {
					message = String.format(LocalStrings.getString("CommandsDialog.Message_Too_long"),
							host);
				} else if (CommandChecker.isCommandUserNameTooLong(userName)) {
					message = String.format(LocalStrings.getString("CommandsDialog.Message_Too_long"),
							userName);
				} else if (CommandChecker.isCommandTooLong(cmd)) {
					message = String.format(LocalStrings.getString("CommandsDialog.Message_Too_long"),
							cmd);
				}
				if (message != null) {
					final String title = CommandListDialog.this.sTitle;
					final TimedDialog timedDialog = new TimedDialog(title, "", message, "", 1500);
					timedDialog.setModal(true);
					timedDialog.setVisible(true);
				}
			}
		}
	};

}
