/*
 * Shows a modal dialog that lists the events still linked to a schedule: task events, media pool
 * events, command events and day-change events, each in its own scrolling list. The three-argument
 * constructor builds the fixed-position layout, sets a title based on
 * Globals.getClipped("masterMode"), and fills the lists through a ScheduleDataAccess that is
 * created lazily from the stored server connection. The OK button and closing the window both go
 * through one routine that saves the window bounds with Placer and then disposes of the dialog.
 * Changing the server connection drops the cached data access, so the next lookup uses the new
 * connection.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class ScheduleDelDialog extends JDialog
{
	private static final long serialVersionUID = 1698405153282223471L;

	LocalDBConns dbConnection;
	private String serverName = null;
	private ScheduleDataAccess dataAccess = null;
	
	public ScheduleDelDialog(java.awt.Frame parent)
	{
		super(parent);
		setModal(true);
		// With the null layout every component is placed with its own setBounds, so a new
		// component needs explicit bounds or it will not appear.
		getContentPane().setLayout(null);
		setSize(546,280);
		setVisible(false);
		labelTask.setHorizontalAlignment(SwingConstants.CENTER);
		labelTask.setText(LocalStrings.getString("ScheduleDelDialog.Label_This_schedule_has_still_active_entries"));
		getContentPane().add(labelTask);
		labelTask.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelTask.setBounds(7,11,533,28);
		JPanel1.setBorder(lineBorder1);
		JPanel1.setLayout(null);
		getContentPane().add(JPanel1);
		JPanel1.setBounds(7,55,533,170);
		newdayLabel.setHorizontalAlignment(SwingConstants.CENTER);
		newdayLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Day_change"));
		JPanel1.add(newdayLabel);
		newdayLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		newdayLabel.setBounds(407,10,120,23);
		taskScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		taskScrollPane.setOpaque(true);
		JPanel1.add(taskScrollPane);
		taskScrollPane.setBounds(11,41,120,120);
		taskScrollPane.getViewport().add(taskList);
		taskList.setBounds(0,0,102,117);
		mediaPollsScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		mediaPollsScrollPane.setOpaque(true);
		JPanel1.add(mediaPollsScrollPane);
		mediaPollsScrollPane.setBounds(143,41,120,120);
		mediaPollsScrollPane.getViewport().add(mediaPoolsList);
		mediaPoolsList.setBackground(java.awt.Color.white);
		mediaPoolsList.setBounds(0,0,102,117);
		commandScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		commandScrollPane.setOpaque(true);
		JPanel1.add(commandScrollPane);
		commandScrollPane.setBounds(275,41,120,120);
		commandScrollPane.getViewport().add(commandList);
		commandList.setBounds(0,0,102,117);
		taskEventsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		taskEventsLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Task_events"));
		JPanel1.add(taskEventsLabel);
		taskEventsLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		taskEventsLabel.setBounds(11,10,120,23);
		commandLabel.setHorizontalAlignment(SwingConstants.CENTER);
		commandLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Command_events"));
		JPanel1.add(commandLabel);
		commandLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		commandLabel.setBounds(275,10,120,23);
		mediaPoolsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		mediaPoolsLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Medientermine"));
		JPanel1.add(mediaPoolsLabel);
		mediaPoolsLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		mediaPoolsLabel.setBounds(143,10,120,23);
		newdayScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		newdayScrollPane.setOpaque(true);
		JPanel1.add(newdayScrollPane);
		newdayScrollPane.setBounds(407,41,120,120);
		newdayScrollPane.getViewport().add(newdayList);
		newdayList.setFont(new Font("Tahoma", Font.PLAIN, 11));
		newdayList.setBounds(0,0,102,117);
		entfernenLabel.setHorizontalAlignment(SwingConstants.CENTER);
		entfernenLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Please_remove_all_active_entries_at_first"));
		getContentPane().add(entfernenLabel);
		entfernenLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		entfernenLabel.setBounds(23,243,433,26);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(468,234,72,35);
		OKButton.setText(LocalStrings.getString("ScheduleDelDialog.Button_Ok"));
		// The action command is set but never read; SymAction identifies the button by event
		// source.
		OKButton.setActionCommand("Abbruch");
		buttonPanel.add(OKButton);
		OKButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		OKButton.setBounds(10,5,51,25);
		
		// Saved bounds from Placer are applied when retrieveBounds returns true; otherwise the
		// dialog is centred on the screen.
		if (! Placer.retrieveBounds(this))
			centerScreen();
		
		// SymWindow is static, so it is given the dialog explicitly; SymAction is an inner class
		// and reaches OKButton directly.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		OKButton.addActionListener(lSymAction);

	}
	
	public ScheduleDelDialog()
	{
		// Casting null to Frame selects the Frame-parent constructor, giving a dialog with no
		// owner.
		this((java.awt.Frame)null);
	}

	/**
	 * Initialize the title and the lists of active events.
	 * @param itemName for lookup
	 * @param db server to use
	 */
	public ScheduleDelDialog(java.awt.Frame parent,String itemName, LocalDBConns db)
	{
		// The components are built first. dbConnection must be set before populateScrollPanes,
		// because getDataAccess creates the data access from getServerConnection.
		this(parent);
		dbConnection = db;
		// Only when masterMode is exactly "0" is the title the schedule prefix plus itemName; in
		// every other case the deletion-denied text and the server name are added, and the title
		// ends with "]".
		if ("0".equals(Globals.getClipped("masterMode"))) {
			setTitle(LocalStrings.getString("ScheduleDelDialog.Title_Schedule") + itemName);
		} else {
			setTitle(LocalStrings.getString("ScheduleDelDialog.Title_Schedule") + 
			itemName + LocalStrings.getString("ScheduleDelDialog.Title_Deleting_denied") + LocalStrings.getString("ScheduleDelDialog.Title_Server") + db.serverName + "]");
		}
		populateScrollPanes(itemName);
	}

	/**
	 * This constructor sets no connection and fills no lists; setServerConnection and then
	 * populateScrollPanes are needed before any events appear.
	 */
	public ScheduleDelDialog(java.lang.String sTitle)
	{
		this();
		setTitle(sTitle);
	}

	public void setVisible(boolean b)
	{
		// Each call with true moves the dialog to (50,50) before showing it, which replaces the
		// position set by Placer or centerScreen.
		if (b)
			setLocation(50, 50);
		super.setVisible(b);
	}

	/**
	 * The size is read before super.addNotify because the insets are only known once the native
	 * peer exists. Example: a 546x280 size with insets of 4 left, 4 right, 30 top and 4 bottom
	 * becomes 554x314.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		super.addNotify();

		if (frameSizeAdjusted)
			return;
		// The flag keeps the insets from being added again if addNotify runs a second time.
		frameSizeAdjusted = true;

		// Adjust size of the dialog according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
	}


	boolean frameSizeAdjusted = false;
	JLabel labelTask = new JLabel();
	JPanel JPanel1 = new JPanel();
	JLabel newdayLabel = new JLabel();
	JScrollPane taskScrollPane = new JScrollPane();
	JList taskList = new JList();
	JScrollPane mediaPollsScrollPane = new JScrollPane();
	JList mediaPoolsList = new JList();
	JScrollPane commandScrollPane = new JScrollPane();
	JList commandList = new JList();
	JLabel taskEventsLabel = new JLabel();
	JLabel commandLabel = new JLabel();
	JLabel mediaPoolsLabel = new JLabel();
	JScrollPane newdayScrollPane = new JScrollPane();
	JList newdayList = new JList();
	com.symantec.itools.javax.swing.borders.LineBorder lineBorder1 = new com.symantec.itools.javax.swing.borders.LineBorder();
	JLabel entfernenLabel = new JLabel();
	JPanel buttonPanel = new JPanel();
	JButton OKButton = new JButton();

	/**
	 * All four lists are queried with the same schedule name, and each call replaces the current
	 * contents of every list.
	 */
	public void populateScrollPanes(String itemName){
		Vector v1 = getDataAccess().getObjectsFromTaskEvents(itemName);
		taskList.setListData(v1);

		Vector v2 = getDataAccess().getObjectsFromMediapoolsEvents(itemName);
		mediaPoolsList.setListData(v2);

		Vector v3 = getDataAccess().getObjectsFromCommandEvents(itemName);
		commandList.setListData(v3);

		Vector v4 = getDataAccess().getObjectsFromNewdayEvents(itemName);
		newdayList.setListData(v4);
	}
	/**
	 * Example: on a 1280x1024 screen a 546x280 dialog is placed at ((1280-546)/2, (1024-280)/2) =
	 * (367, 372).
	 */
	public void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Passes events on only when their source is the dialog itself.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final ScheduleDelDialog dialog;
		
		SymWindow(ScheduleDelDialog dialog) {
			this.dialog = dialog;
		}
		
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.ScheduleDelDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.ScheduleDelDialog_windowClosing(event);
		}
	}

	void ScheduleDelDialog_windowOpened(java.awt.event.WindowEvent event)
	{
		try {
			// A failed focus request is ignored, so opening the dialog never fails because of it.
			OKButton.requestFocus();
		}
		catch (Exception ex) {}
	}

	public void ScheduleDelDialog_windowClosing(java.awt.event.WindowEvent event)
	{
		doDisposeAction();
	}

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == OKButton)
				OKButton_actionPerformed(event);
		}
	}

	void OKButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		doDisposeAction();
	}
	
	/**
	 * Both the OK button and the window close go through here. The bounds are saved before dispose
	 * so the next dialog can restore them, and any exception is swallowed.
	 */
	private void doDisposeAction()
	{
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
			// ignore; we don't want to crash at this point
		}
	}
	
	String getCVSId()
	{
		return "$Id: ScheduleDelDialog.java,v 1.17 2008/11/10 16:35:43 usera Exp $";
	}
	
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	/**
	 * The lists already shown are not reloaded; populateScrollPanes must be called again to show
	 * data from the new connection.
	 */
	public void setServerConnection(LocalDBConns serverConnection) {
		// @todo	probably we should check if a server really was attached.
		this.dbConnection = serverConnection;
		// Set dataAccess to null to ensure that it is initialized again lazily
		setDataAccess(null);
	}
	/**
	 * Lazy: the data access is built from the current connection on first use and whenever
	 * setDataAccess(null) has cleared it.
	 */
	ScheduleDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new ScheduleDataAccess(getServerConnection());
		return dataAccess;
	}
	public void setDataAccess(ScheduleDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
