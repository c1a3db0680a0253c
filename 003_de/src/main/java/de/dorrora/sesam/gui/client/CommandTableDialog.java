/*
 * A modal dialog that lists the command events reported by StartDataAccess and lets the user
 * choose one for a RunCommandDialog. The constructor builds the layout, then calls fillCommands,
 * which fetches the events through the connection given at construction and shows them in a
 * TabTable with five columns. Either the Ok button with a selected row or a double-click on the
 * table calls sendData, which passes the five strings of the chosen row to fillTextFields2 on the
 * calling dialog. Every exit path (Ok, Cancel, the window close button) then goes through
 * doDisposeAction, which saves the window bounds with Placer and disposes the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.access.StartDataAccess;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CommandTableDialog extends JDialog
{

	private static final long serialVersionUID = -5757348824225481541L;
	String sTitle = LocalStrings.getString("CommandTableDialog.Dialog_File_Or_Command");
	RunCommandDialog callingDialog;
	TabTable tablePanel;
	/**
	 * One Vector per event, in the column order name, command, schedule, user, client. sendData
	 * indexes rows and cells here directly, so this order must match fillCommands and the column
	 * constants below.
	 */
	Vector rawData = new Vector();
	LocalDBConns dbConnection;

	/**
	 * Column indices used by setColumnWidths; they follow the order in which fillCommands adds
	 * column names.
	 */
	int nameCol = 0;
	int commandCol = 1;
	int scheduleCol = 2;
	int userCol = 3;
	int clientCol = 4;
	
	private StartDataAccess dataAccess = null;

	public CommandTableDialog(RunCommandDialog callingDialog, LocalDBConns dbConnection)
	{
		super(callingDialog);
		this.callingDialog = callingDialog;
		this.dbConnection = dbConnection;
		setModal(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(673, 391);
		setVisible(false);
		HeadLabel.setText(LocalStrings.getString("CommandTableDialog.Label_Available_Commands"));
		getContentPane().add("North", HeadLabel);
		HeadLabel.setForeground(Color.black);
		HeadLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		HeadLabel.setBounds(0, 0, 673, 15);
		tPanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", tPanel);
		tPanel.setBackground(Color.white);
		tPanel.setBounds(0, 15, 673, 341);
		buttonPanel.setLayout(new FlowLayout(2, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 356, 673, 35);
		Ok.setText(LocalStrings.getString("CommandTableDialog.Button_Ok"));
		Ok.setActionCommand(LocalStrings.getString("CommandTableDialog.Button_Ok"));
		buttonPanel.add(Ok);
		Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Ok.setBounds(535, 5, 49, 25);
		Cancel.setText(LocalStrings.getString("CommandTableDialog.Button_Cancel"));
		Cancel.setActionCommand(LocalStrings.getString("CommandTableDialog.Button_Ok"));
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Cancel.setBounds(589, 5, 79, 25);

		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		// A masterMode of "0" gives the plain title; any other value appends the server name of
		// the connection and a closing bracket.
		if ("0".equals(Globals.getClipped("masterMode")))
		{
			setTitle(sTitle);
		} else
		{
			setTitle(sTitle + LocalStrings.getString("CommandTableDialog.Title_Server") + dbConnection.serverName + "]");
		}
		// Placer restores saved bounds when it has them, otherwise the dialog is centred. The data
		// is loaded last, so dbConnection must already be set.
		if( ! Placer.retrieveBounds( this)) {
			centerScreen();
		}
		fillCommands();
	}

	/**
	 * Delegates with no calling dialog and no connection.
	 */
	public CommandTableDialog()
	{
		this((RunCommandDialog) null, (LocalDBConns) null);
	}

	public void setVisible(boolean b)
	{
		if (b)
		{
			// Every time the dialog is shown, it is moved to (50, 50), whatever bounds it had been
			// given before.
			setLocation(50, 50);
		}
		super.setVisible(b);
	}

	public void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: on a 1280x1024 screen, a 673x391 dialog lands at (303, 316).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	public void addNotify()
	{
		// The size is read before the native peer exists, then enlarged by the insets exactly
		// once, so 673x391 becomes the content size. For example, insets of 30 at the top and 8 on
		// each other side give 689x429.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	boolean frameSizeAdjusted = false;

	JLabel HeadLabel = new JLabel();
	JPanel tPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();
	JCancelButton Cancel = new JCancelButton();

	/**
	 * Builds the column headers, fetches the events and adds one row per event to rawData. A null
	 * result from getCommandEvents leaves the table empty. rawData is never cleared, so each call
	 * appends to the rows that are already there.
	 */
	void fillCommands()
	{

		Vector columnNames = new Vector();
		columnNames.addElement(LocalStrings.getString("CommandTableDialog.Element_Name"));
		columnNames.addElement(LocalStrings.getString("CommandTableDialog.Element_Command"));
		columnNames.addElement(LocalStrings.getString("CommandTableDialog.Element_In_Schedule"));
		columnNames.addElement(LocalStrings.getString("CommandTableDialog.Element_User"));
		columnNames.addElement(LocalStrings.getString("CommandTableDialog.Element_Client"));

		CommandEvent[] events = getDataAccess().getCommandEvents();
		if(events != null)
		{
			for(int i=0; i < events.length; i++)
			{
				CommandEvent event  = events[i];
				Vector data = new Vector();
				data.addElement(event.getObject());
				data.addElement(event.getCommand());
				data.addElement(event.getSchedule());
				data.addElement(event.getUserName());
				data.addElement(event.getHost());
				rawData.addElement(data);
			}
		}

		tablePanel = new TabTable(rawData, columnNames);

		tPanel.add(tablePanel);
		// The property listener is what turns a double-click on the table into a selection.
		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		tablePanel.addPropertyChangeListener(lSymPropertyChange);
		tablePanel.reshape(0, 0, tPanel.getSize().width, tPanel.getSize().height);
		tablePanel.validate();
		tablePanel.repaint();

	}

	void setColumnWidths()
	{
		tablePanel.getColumnModel().getColumn(nameCol).setPreferredWidth(60);
		tablePanel.getColumnModel().getColumn(commandCol).setPreferredWidth(288);
		tablePanel.getColumnModel().getColumn(scheduleCol).setPreferredWidth(96);
		tablePanel.getColumnModel().getColumn(userCol).setPreferredWidth(54);
		tablePanel.getColumnModel().getColumn(clientCol).setPreferredWidth(60);
	}

	/**
	 * Requires a selected row. The selected row index is used directly as the index into rawData,
	 * and the five cells are cast to String.
	 */
	public void sendData()
	{
		Vector selectedData = new Vector();
		selectedData = ((Vector) rawData.elementAt(tablePanel.getSelectedRow()));
		String objectStrg = (String) selectedData.elementAt(0);
		String commandStrg = (String) selectedData.elementAt(1);
		String scheduleStrg = (String) selectedData.elementAt(2);
		String userStrg = (String) selectedData.elementAt(3);
		String hostStrg = (String) selectedData.elementAt(4);

		callingDialog.fillTextFields2(objectStrg, commandStrg, scheduleStrg, userStrg, hostStrg);
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == Ok)
				Ok_actionPerformed(event);
			else if (object == Cancel)
				cancel_actionPerformed(event);
		}
	}

	/**
	 * The wait cursor stays on the button while data is sent. With no row selected, the user gets
	 * a message and the dialog stays open.
	 */
	void Ok_actionPerformed(ActionEvent event)
	{
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		int row = tablePanel.getSelectedRow();
		if (row < 0)
		{
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("CommandTableDialog.Dialog_No_Command_Selected"), LocalStrings.getString("CommandTableDialog.Dialog_File_Or_Command"), JXOptionPane.INFORMATION_MESSAGE);

		} else
		{
			sendData();
			doDisposeAction();
		}
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void cancel_actionPerformed(ActionEvent event)
	{
		doDisposeAction();
	}

	class SymPropertyChange implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			Object object = event.getSource();
			if (object == tablePanel)
				tablePanel_propertyChange(event);
		}
	}

	public void tablePanel_propertyChange(PropertyChangeEvent event)
	{
		String propName = event.getPropertyName();
		// TabTable reports a double-click as a "mouseClicked" property change whose new value is
		// "doubleClick". That choice is accepted just as Ok would accept it.
		if (propName == "mouseClicked" && event.getNewValue() == "doubleClick")
		{
			sendData();
			doDisposeAction();
		}

	}

	/**
	 * Static, so it holds the dialog explicitly and forwards only closing events whose source is
	 * that dialog.
	 */
	static class SymWindow extends WindowAdapter
	{
		private final CommandTableDialog dialog;
		SymWindow(CommandTableDialog dialog) {
			this.dialog = dialog;
		}
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.CommandTableDialog_windowClosing(event);
		}
	}

	public void CommandTableDialog_windowClosing(WindowEvent event)
	{
		doDisposeAction();
	}

	/**
	 * The bounds are saved before dispose so Placer.retrieveBounds can restore them the next time
	 * this dialog opens. Any exception from either step is swallowed.
	 */
	private void doDisposeAction()
	{
		try {
			Placer.saveBounds( this);
			dispose();
		} catch (Exception ex) {

		}
	}

	String getCVSId()
	{
		return "$Id: CommandTableDialog.java,v 1.23 2008/12/10 15:20:54 devuser Exp $";
	}

	/**
	 * @return the dataAccess
	 */
	public StartDataAccess getDataAccess()
	{
		// The data access is created on first use from the current connection and cached
		// afterwards.
		if(this.dataAccess == null)
		{
			this.dataAccess = new StartDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection()
	{
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection)
	{
		// Clearing the cached data access makes the next getDataAccess call build one for the new
		// connection. Rows already loaded are not refreshed.
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(StartDataAccess dataAccess)
	{
		this.dataAccess = dataAccess;
	}

}
