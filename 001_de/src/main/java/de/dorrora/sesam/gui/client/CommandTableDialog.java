/*
 * A modal dialog that lists command events fetched through a StartDataAccess and hands the values
 * of the chosen row back to the calling RunCommandDialog. The constructor builds the layout, sets
 * the title by the masterMode global, then restores saved bounds or centers itself, and finally
 * loads the rows with fillCommands. A choice made by Ok or by a double-click goes to sendData,
 * which reads that row from rawData and calls fillTextFields2. Ok, Cancel and the window-closing
 * event all end in doDisposeAction, which saves the bounds and then disposes the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.StartDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CommandTableDialog extends JDialog {
	
	private static final long serialVersionUID = -5757348824225481541L;

	String sTitle=LocalStrings.getString("CommandTableDialog.Dialog_File_Or_Command");
	
	RunCommandDialog 		callingDialog;
	TabTable			tablePanel;

	/**
	 * Each element is a Vector of five values in column order: object, command, schedule, user,
	 * host. sendData indexes this list with the table's selected row.
	 */
	Vector			rawData		=new Vector(); //table rows
	LocalDBConns	dbConnection;

	/**
	 * These column indexes match the order in which fillCommands adds values to each row.
	 */
	int nameCol				=0;
	int commandCol			=1;
	int scheduleCol			=2;
	int userCol				=3;
	int clientCol			=4;

	/** DataAccess for this dialog */
	private StartDataAccess dataAccess=null;

	public CommandTableDialog(RunCommandDialog callingDialog, LocalDBConns dbConnection)
	{
		super(callingDialog);
		this.callingDialog=callingDialog;
		this.dbConnection=dbConnection;
		// Being modal, the dialog blocks the caller's setVisible(true) until it is disposed.
		setModal(true);
		getContentPane().setLayout(new BorderLayout(0,0));
		setSize(673,391);
		setVisible(false);
		HeadLabel.setText(LocalStrings.getString("CommandTableDialog.Label_Available_Commands"));
		getContentPane().add(BorderLayout.NORTH, HeadLabel);
		HeadLabel.setForeground(java.awt.Color.black);
		HeadLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		HeadLabel.setBounds(0,0,673,15);
		tPanel.setLayout(new BorderLayout(0,0));
		getContentPane().add(BorderLayout.CENTER, tPanel);
		tPanel.setBackground(java.awt.Color.white);
		tPanel.setBounds(0,15,673,341);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add(BorderLayout.SOUTH, buttonPanel);
		buttonPanel.setBounds(0,356,673,35);
		Ok.setText(LocalStrings.getString("CommandTableDialog.Button_Ok"));
		Ok.setActionCommand(LocalStrings.getString("CommandTableDialog.Button_Ok"));
		buttonPanel.add(Ok);
		Ok.setFont(new Font("SansSerif", Font.PLAIN, 12));
		Ok.setBounds(535,5,49,25);
		Cancel.setText(LocalStrings.getString("CommandTableDialog.Button_Cancel"));
		Cancel.setActionCommand(LocalStrings.getString("CommandTableDialog.Button_Ok"));
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		Cancel.setBounds(589,5,79,25);

		// One listener serves both buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
        // If masterMode is "0", the title is the base text alone. Otherwise the server label,
        // dbConnection's server name and a closing bracket are appended.
        if ("0".equals(Globals.getClipped("masterMode")))
        setTitle (sTitle);
        else setTitle (sTitle+LocalStrings.getString("CommandTableDialog.Title_Server")+dbConnection.getServerName()+"]");
        // The dialog is centered only when Placer.retrieveBounds returns false.
        if (!Placer.retrieveBounds(this)) {
        	centerScreen();
        }

		// Rows are loaded last, after tPanel has been laid out into the content pane.
		fillCommands();

	}

	public CommandTableDialog()
	{
		this((RunCommandDialog)null,(LocalDBConns)null);
	}

    public void setVisible(boolean b)
    {
        super.setVisible(b);
    }

  	/* Center screen  */
	public void centerScreen()
	{
        // Integer division truncates. For example, a 1280x1024 screen with 673x391 bounds puts the
        // dialog at (303, 316).
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2,	(dim.height - abounds.height) / 2);
        this.requestFocus();

	}

	/**
	 * Grows the dialog once by its window insets, so that the 673x391 set in the constructor
	 * becomes the inner area. For example, insets of 30 on top and 8 on the other sides give
	 * 689x429. The flag stops later addNotify calls from growing it again.
	 */
	public void addNotify()
  	{
   		Dimension size = getSize();
   		super.addNotify();
   		if (frameSizeAdjusted)
   			return;
   		frameSizeAdjusted = true;
   		// Insets are read after super.addNotify because they are only valid once the native peer
   		// exists.
   		Insets insets = getInsets();
   		setSize(insets.left + insets.right + size.width, insets.top+ insets.bottom + size.height);
	}
  	boolean frameSizeAdjusted = false;

	/**
	 * These field initializers run before the constructor body, even though they are declared
	 * after it, so the components are ready when the constructor uses them.
	 */
	JLabel HeadLabel = new JLabel();
	JPanel tPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();
	JCancelButton Cancel = new JCancelButton();

	/**
	 * A null events array leaves an empty table. Calling this again would append rows to rawData
	 * and add a second TabTable, because neither is cleared.
	 */
	void fillCommands() {

		Vector columnNames = new Vector();
		columnNames.addElement(LocalStrings.getString("CommandTableDialog.Element_Name"));
		columnNames.addElement(LocalStrings.getString("CommandTableDialog.Element_Command"));
		columnNames.addElement(LocalStrings.getString("CommandTableDialog.Element_In_Schedule"));
		columnNames.addElement(LocalStrings.getString("CommandTableDialog.Element_User"));
		columnNames.addElement(LocalStrings.getString("CommandTableDialog.Element_Client"));

		CommandEvent[] events = getDataAccess().getCommandEvents();
		if (events!=null) {
			for (int i=0; i<events.length; i++) {
				CommandEvent event =(CommandEvent)events[i];
				Vector data = new Vector();
				data.addElement(event.getObject());
				data.addElement(event.getCommand());
				data.addElement(event.getSchedule());
				data.addElement(event.getUserName());
				data.addElement(event.getHost());
				rawData.addElement(data);
			}
		}
		tablePanel=new TabTable(rawData,columnNames);
		tPanel.add(tablePanel);

		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		// The dialog listens for the table's property events to catch double-clicks.
		tablePanel.addPropertyChangeListener(lSymPropertyChange);

		// tPanel's BorderLayout puts the table in the center, and the table is sized to tPanel's
		// current size right away.
		tablePanel.reshape(0,0,tPanel.getSize().width,tPanel.getSize().height);
		tablePanel.validate();
		tablePanel.repaint();
	}

	/**
	 * The preferred widths add up to 558 px, with most of the room going to the command column.
	 */
	void setColumnWidths() {
		tablePanel.getColumnModel().getColumn(nameCol).setPreferredWidth(60); //name
		tablePanel.getColumnModel().getColumn(commandCol).setPreferredWidth(288); //command
		tablePanel.getColumnModel().getColumn(scheduleCol).setPreferredWidth(96); //schedule
		tablePanel.getColumnModel().getColumn(userCol).setPreferredWidth(54); //user
		tablePanel.getColumnModel().getColumn(clientCol).setPreferredWidth(60); //host
	}

	public void sendData() {
		Vector selectedData= new Vector();
		// A row must be selected and callingDialog must not be null. A row of -1 makes elementAt
		// throw. Ok_actionPerformed checks for this before calling.
		selectedData=(Vector)rawData.elementAt(tablePanel.getSelectedRow());
		// Each cast needs the value that fillCommands stored from the CommandEvent to be a String
		// or null.
		String objectStrg=(String)selectedData.elementAt(0);
		String commandStrg=(String)selectedData.elementAt(1);
		String scheduleStrg=(String)selectedData.elementAt(2);
		String userStrg=(String)selectedData.elementAt(3);
		String hostStrg=(String)selectedData.elementAt(4);
		callingDialog.fillTextFields2(objectStrg,commandStrg,scheduleStrg,userStrg,hostStrg);
	}

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == Ok)
				Ok_actionPerformed(event);
			else if (object == Cancel)
				cancel_actionPerformed(event);
		}
	}

	void Ok_actionPerformed(java.awt.event.ActionEvent event)
	{
		// The wait cursor covers the selection work and is reset afterwards, including when the
		// modal "no selection" message is shown.
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int row=tablePanel.getSelectedRow();
		if (row<0) {
			JOptionPane.showMessageDialog(
							  this,
							  LocalStrings.getString("CommandTableDialog.Dialog_No_Command_Selected"),
							  LocalStrings.getString("CommandTableDialog.Dialog_File_Or_Command"),
							  JOptionPane.INFORMATION_MESSAGE
							  );
		}
		else {
			sendData();
			doDisposeAction();
		}
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void cancel_actionPerformed(java.awt.event.ActionEvent event)
	{
		doDisposeAction();		
	}

	class SymPropertyChange implements java.beans.PropertyChangeListener
	{
		public void propertyChange(java.beans.PropertyChangeEvent event)
		{
			Object object = event.getSource();
			if (object == tablePanel)
				tablePanel_propertyChange(event);
		}
	}

	public void tablePanel_propertyChange(java.beans.PropertyChangeEvent event)
	{
		String propName=event.getPropertyName();
		// The table reports clicks as a mouseClicked property. Only the doubleClick value acts,
		// and it does the same as Ok.
		if (propName=="mouseClicked") {
			if (event.getNewValue()=="doubleClick") {
				sendData();
				doDisposeAction();
			}
		}
	}

	static class SymWindow extends java.awt.event.WindowAdapter
	{
		/**
		 * This static adapter holds its own dialog reference and forwards closing events only when
		 * they come from that dialog.
		 */
		private final CommandTableDialog dialog;

		SymWindow(final CommandTableDialog dialog) {
			this.dialog = dialog;
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.CommandTableDialog_windowClosing(event);
		}
	}

	public void CommandTableDialog_windowClosing(java.awt.event.WindowEvent event)
	{
		doDisposeAction();
	}

	/**
	 * The bounds are saved before dispose. Any exception from either step is swallowed, and a
	 * failed save also skips the dispose.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}
	
	String getCVSId()
	{
		return "$Id: CommandTableDialog.java,v 1.21 2008/07/15 15:52:54 dev Exp $";
	}

	/**
	 * Returns the dataAccess.
	 * @return StartDataAccess
	 */
	public StartDataAccess getDataAccess() {
		// Created on first use from the current connection and reused after that.
		if (dataAccess==null)
			dataAccess = new StartDataAccess(getServerConnection());
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * The cached data access is dropped so the next getDataAccess builds one on the new
	 * connection. Rows that are already loaded are not reloaded.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection=dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(StartDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
