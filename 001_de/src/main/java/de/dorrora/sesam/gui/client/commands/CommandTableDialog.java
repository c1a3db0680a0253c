/*
 * Shows a modal picker listing the stored commands so the user can copy one into the
 * RunCommandDialog that opened it. The constructor lays out the dialog, restores or centers its
 * bounds, then loads rows through a lazily built StartDataAccess into both the table model and the
 * parallel rawData list. OK, a double click on the table, or a "doubleClick" property event from
 * the table hands the chosen row's four values to callingDialog.fillTextFields2 and then disposes
 * the dialog. Cancel and closing the window only dispose. Every way out goes through
 * doDisposeAction, which stores the window bounds first.
 */
package de.dorrora.sesam.gui.client.commands;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.StartDataAccess;
import de.dorrora.sesam.gui.client.start.RunCommandDialog;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class CommandTableDialog extends javax.swing.JDialog {
	private static final long serialVersionUID = -5757348824225481541L;
	String sTitle = LocalStrings.getString("CommandTableDialog.Dialog_File_Or_Command");

	/**
	 * Owner of this dialog, and the receiver of the selected command through fillTextFields2.
	 */
	RunCommandDialog callingDialog;
	private ToolTipSortableTable commandTable;
	protected CommandTableModel commandTableModel;
	/**
	 * One 4-element Vector per command (name, command, user, host), added in the same order as the
	 * model rows. sendData reads it by the model index of the table's selected row.
	 */
	Vector rawData = new Vector();
	/**
	 * Used to build the data access and to put the server name in the title, so it must be set
	 * before fillCommands runs.
	 */
	LocalDBConns dbConnection;
	int nameCol = 0, commandCol = 1, userCol = 2, clientCol = 3;
	Vector vCommands = new Vector();
	private StartDataAccess dataAccess;

	/**
	 * The fields are assigned before fillCommands because getDataAccess builds its StartDataAccess
	 * from dbConnection on first use. The setBounds calls size the parts, but the BorderLayout and
	 * FlowLayout set here decide the final positions once the dialog is laid out.
	 */
	public CommandTableDialog(RunCommandDialog callingDialog, LocalDBConns dbConnection) {
		super(callingDialog);
		this.dataAccess = null;
		this.callingDialog = callingDialog;
		this.dbConnection = dbConnection;
		setModal(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(673, 391);
		setVisible(false);
		HeadLabel.setText(LocalStrings.getString("CommandTableDialog.Label_Available_Commands")); //$NON-NLS-1$
		getContentPane().add("North", HeadLabel);
		HeadLabel.setForeground(Color.black);
		HeadLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		HeadLabel.setBounds(0, 0, 673, 15);
		tPanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", tPanel);
		tPanel.setBackground(Color.white);
		tPanel.setBounds(0, 15, 673, 341);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 356, 673, 35);
		Ok.setText(LocalStrings.getString("CommandTableDialog.Button_Ok")); //$NON-NLS-1$
		Ok.setActionCommand(LocalStrings.getString("CommandTableDialog.Button_Ok")); //$NON-NLS-1$
		buttonPanel.add(Ok);
		Ok.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Ok.setBounds(535, 5, 49, 25);
		Cancel.setText(LocalStrings.getString("CommandTableDialog.Button_Cancel")); //$NON-NLS-1$
		Cancel.setActionCommand(LocalStrings.getString("CommandTableDialog.Button_Ok")); //$NON-NLS-1$
		buttonPanel.add(Cancel);
		Cancel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Cancel.setBounds(589, 5, 79, 25);
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		// A double click runs the same path as pressing OK, so the empty-selection check in
		// Ok_actionPerformed applies to it too.
		getCommandTable().addMouseListener( new MouseAdapter() {
			public void mouseClicked(MouseEvent paramMouseEvent) {
				if ( paramMouseEvent.getClickCount() == 2 ) {
					Ok.doClick();
				}
			}
		});

		// In no-master mode the title is the plain text; otherwise the connected server name is
		// appended, closed by a bracket.
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		}
		else {
			setTitle(sTitle+LocalStrings.getString("CommandTableDialog.Title_Server_")+dbConnection.getServerName()+"]"); //$NON-NLS-1$
		}
		setName(sTitle);
		// Bounds saved from an earlier session take precedence; centerScreen runs only when none
		// were restored.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

		fillCommands();

		autoResizeCommandTable();
	}

	protected void autoResizeCommandTable() {
		// Deferred to the event queue so the columns are measured after the rows have been added
		// and the dialog has been laid out.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TableUtils.autoResizeAllColumns(getCommandTable());
			}
		});
	}
	public void setVisible(boolean b) {
		super.setVisible(b);
	}
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Integer division centers the dialog; for example a 1920x1080 screen and a 681x425 dialog
		// give the location (619, 327).
		setLocation((dim.width-abounds.width)/2,
		(dim.height-abounds.height)/2);

		requestFocus();
	}
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		// The insets are only known once the native peer exists, so the size is read before
		// super.addNotify and enlarged afterwards.
		super.addNotify();

		if (frameSizeAdjusted)
			return;
		// The flag makes the enlargement happen once, so adding the dialog again does not keep
		// growing it. Example: a 673x391 size with insets of 4 left, 4 right, 30 top and 4 bottom
		// becomes 681x425, leaving the content area at the size set in the constructor.
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize( insets.left + insets.right + size.width, insets.top +
		insets.bottom + size.height);
	}
	// Used by addNotify
	boolean frameSizeAdjusted = false;
	JLabel HeadLabel = new JLabel();
	JPanel tPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();
	JCancelButton Cancel = new JCancelButton();
	/**
	 * Called once from the constructor; each call appends the rows again and adds another scroll
	 * pane to tPanel. A null result from getCommands leaves the table empty but still installs it.
	 */
	void fillCommands() {
		Command[] commands = getDataAccess().getCommands();
		if(commands != null) {
			for (Command command : commands) {
				Vector data = new Vector();
				data.addElement(command.getName());
				data.addElement(command.getCommand());
				data.addElement(command.getUserName());
				data.addElement(command.getHost());
				// rawData and the model receive each row in the same order, so a model row index
				// also indexes rawData.
				rawData.addElement(data);
				getCommandTableModel().addRow(data);
			}
		}
		JScrollPane sp = new JScrollPane();
		sp.setViewportView(getCommandTable());
		tPanel.add(sp);
		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		this.getCommandTable().addPropertyChangeListener(lSymPropertyChange);
		this.getCommandTable().reshape( 0, 0, tPanel.getSize().width, tPanel.getSize().height);
		this.getCommandTable().validate();
		this.getCommandTable().repaint();
	}
	/**
	 * Built lazily on the dialog's single model; the header popup gets entries to auto-resize
	 * columns and to choose which columns are visible.
	 */
	ToolTipSortableTable getCommandTable() {
		if (commandTable == null) {
			commandTable = new ToolTipSortableTable(getCommandTableModel());
			commandTable.setName("commandTable");
			TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(commandTable);
			installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());			
		}
		return commandTable;
	}
	CommandTableModel getCommandTableModel() {
		if (commandTableModel == null) {
			commandTableModel = new CommandTableModel();
		}
		return commandTableModel;
	}
	public void sendData() {
		Vector selectedData = new Vector();
		// Requires a selected row, which Ok_actionPerformed checks before calling. The view row is
		// mapped back to the model row, so the lookup still finds the right entry after the user
		// has sorted the table.
		selectedData=(Vector)rawData.elementAt(TableModelWrapperUtils.getActualRowAt(getCommandTable().getModel(), getCommandTable().getSelectedRow()));
		// Element order is name, command, user, host, as built in fillCommands.
		String objectStrg=(String)selectedData.elementAt(0);
		String commandStrg=(String)selectedData.elementAt(1);
		String userStrg=(String)selectedData.elementAt(2);
		String hostStrg=(String)selectedData.elementAt(3);
		callingDialog.fillTextFields2(objectStrg, commandStrg, userStrg, hostStrg);
	}
	/**
	 * Dispatches by event source, since one listener instance serves both buttons.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Ok) {
				Ok_actionPerformed(event);
			} else if (object == Cancel) {
				cancel_actionPerformed(event);
			}
		}
	}

	void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		// The wait cursor is set back to the default at the end on both branches.
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int row = getCommandTable().getSelectedRow();
		// With nothing selected the user gets a notice and the dialog stays open.
		if (row<0) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CommandTableDialog.Dialog_No_Command_Selected"), LocalStrings.getString("CommandTableDialog.Dialog_File_Or_Command"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$//$NON-NLS-2$
		} else {
			sendData();
			doDisposeAction();
		}
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	void cancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}
	class SymPropertyChange implements java.beans.PropertyChangeListener {
		public void propertyChange(java.beans.PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == CommandTableDialog.this.getCommandTable())
				tablePanel_propertyChange(event);
		}
	}

	public void tablePanel_propertyChange(java.beans.PropertyChangeEvent event) {
		String propName = event.getPropertyName();
		// Acts only on a property named "mouseClicked" whose new value is "doubleClick", fired by
		// the table, and then sends the row and closes like OK.
		if (propName == "mouseClicked" && event.getNewValue() == "doubleClick") {
			sendData();
			doDisposeAction();
		}
	}
	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == CommandTableDialog.this)
				CommandTableDialog_windowClosing(event);
		}
	}
	public void CommandTableDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	private void doDisposeAction() {
		// Bounds are saved while the dialog still exists so a later instance can restore them in
		// its constructor; any exception from saving or disposing is dropped.
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {}
	}
	String getCVSId() {
		return "$Id: CommandTableDialog.java,v 1.1 2012/05/16 15:39:12 dev Exp $";
	}

	/**
	 * @return the dataAccess
	 */
	public StartDataAccess getDataAccess() {
		if (this.dataAccess == null) {
			this.dataAccess = new StartDataAccess(getServerConnection());
		}
		return this.dataAccess;
	}

	/**
	 * @return the serverConnection
	 */
	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * @param paramOEMServerConnection the serverConnection to set
	 */
	public void setServerConnection(LocalDBConns paramOEMServerConnection) {
		// Swapping the connection clears dataAccess so the next getDataAccess builds one for the
		// new connection; rows already loaded stay as they are.
		this.dbConnection = paramOEMServerConnection;
		this.setDataAccess(null);
	}

	/**
	 * @param paramDataAccess the dataAccess to set
	 */
	public void setDataAccess(StartDataAccess paramDataAccess) {
		this.dataAccess = paramDataAccess;
	}
	/**
	 * Read-only four-column model for this dialog's table. Inside the dialog this nested type is
	 * what the name CommandTableModel refers to, not the package-level class.
	 */
	class CommandTableModel extends DefaultContextSensitiveTableModel {
		public Class getCellClassAt(int row, int column) {
			switch (column) {
			case 0:
				return java.lang.String.class;
			case 1:
				return java.lang.String.class;
			case 2:
				return java.lang.String.class;
			case 3:
				return java.lang.String.class;
			case 4:
				return java.lang.String.class;
			default:
				return null;
			}
		}
		public int getColumnCount() {
			// Name, command, user and client, matching the element order of each rawData vector.
			return 4;
		}
		public String getColumnName(int column) {
			switch (column) {
			case 0:
				return LocalStrings.getString("CommandTableDialog.Element_Name"); //$NON-NLS-1$
			case 1:
				return LocalStrings.getString("CommandTableDialog.Element_Command"); //$NON-NLS-1$
			case 2:
				return LocalStrings.getString("CommandTableDialog.Element_User"); //$NON-NLS-1$
			case 3:
				return LocalStrings.getString("CommandTableDialog.Element_Client"); //$NON-NLS-1$
			}
			return ""; //$NON-NLS-1$
		}
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}
}
