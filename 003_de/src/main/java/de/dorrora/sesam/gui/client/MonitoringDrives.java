/*
 * Internal frame that lets the user pick a drive number from a toolbar combo box and, on Show,
 * runs the remote monitoringDrives command for that choice and puts its text output into a
 * read-only monospaced text area. The Frame constructor builds the widgets and starts a worker
 * thread. That thread's run() resolves the connection of the server currently selected in Globals,
 * fills the combo box through MessageDataAccess and enables the buttons. Show and Help are gated
 * by a shared WaitWatcher and bracket their work with the parent frame's waiting cursor. The data
 * access object is created lazily from dbConnection and dropped whenever a new connection is set.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.MessageDataAccess;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class MonitoringDrives extends BaseInternalFrame implements Runnable {
	private static final long serialVersionUID = -1508218696210111330L;
	/**
	 * Owning frame, assigned by the Frame constructor; Show and Help call its beginWaitingCursor
	 * and endWaitingCursor around their work.
	 */
	Frame parent;
	/**
	 * Shared gate for Show and Help: each acts only while isOver() is true and then calls
	 * setTimeStamp(true); run() sets interval 1 and setTimeStamp(false) before enabling the
	 * buttons.
	 */
	WaitWatcher waitTime = new WaitWatcher();
	/**
	 * Worker thread executing run(); start() creates one only while this is null, so repeated
	 * start() calls launch a single thread until stop() clears it.
	 */
	Thread runner;
	/**
	 * Connection for the server chosen in run(); used for the remote shell calls and, through
	 * getServerConnection(), to build dataAccess.
	 */
	LocalDBConns dbConnection;

	/**
	 * Built lazily by getDataAccess() from the current connection; setServerConnection() resets it
	 * so the next use rebuilds it for the new server.
	 */
	private MessageDataAccess	dataAccess = null;


	/**
	 * Builds the widgets only: nothing is fetched and no thread starts here, so Show, Help and
	 * Print stay disabled until run() enables them.
	 */
	public MonitoringDrives() {
		setTitle("Monitoring");
		setAlignmentY(Component.TOP_ALIGNMENT);
		setAlignmentX(Component.LEFT_ALIGNMENT);
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11));
		setSize(544, 305);
		toolBar.setFloatable(false);
		getContentPane().add("North", toolBar);
		toolBar.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel1.setText(LocalStrings.getString("MonitoringDrives.Label_Drive_Number")); //$NON-NLS-1$
		toolBar.add(JLabel1);
		JLabel1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JLabel1.setBounds(24,6,117,25);
		drivesCB.setModel(drivesCBModel);
		toolBar.add(drivesCB);
		drivesCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		drivesCB.setMinimumSize(cbSize);
        drivesCB.setPreferredSize(cbSize);
        drivesCB.setMaximumSize(cbSize);
		Show.setActionCommand(LocalStrings.getString("MonitoringDrives.Button_Show")); //$NON-NLS-1$
		Show.setRequestFocusEnabled(false);
		Show.setEnabled(false);
		Show.setBorderPainted(false);
		toolBar.add(Show);
		Show.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Show.setBounds(281,6,87,25);
		Help.setActionCommand(LocalStrings.getString("MonitoringDrives.Button_Help")); //$NON-NLS-1$
		Help.setRequestFocusEnabled(false);
		Help.setMnemonic('H');
		Help.setEnabled(false);
		Help.setBorderPainted(false);
		toolBar.add(Help);
		Help.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Help.setBounds(373,6,59,25);
		Print.setActionCommand(LocalStrings.getString("MonitoringDrives.Button_Print")); //$NON-NLS-1$
		Print.setRequestFocusEnabled(false);
		Print.setMnemonic('P');
		Print.setEnabled(false);
		Print.setBorderPainted(false);
		toolBar.add(Print);
		Print.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Print.setBounds(437,6,83,25);
		Print.setVisible(false);
		panel.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", panel);
		panel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		panel.setBounds(0,37,544,268);
		scrollPane.setOpaque(true);
		panel.add("Center", scrollPane);
		scrollPane.setBounds(0,0,544,268);
		textArea.setEditable(false);
		scrollPane.getViewport().add(textArea);
		textArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		textArea.setBounds(0,0,541,265);

		// Icon-only mode puts the localized labels into tooltips, otherwise they become button
		// text; the icons below are set in both cases.
		if ( Globals.gbOnlyIconViewOnButtons ) {
			Show.setToolTipText(LocalStrings.getString("MonitoringDrives.Tooltip_Show")); //$NON-NLS-1$
			Help.setToolTipText(LocalStrings.getString("MonitoringDrives.Tooltip_Help")); //$NON-NLS-1$
			Print.setToolTipText(LocalStrings.getString("MonitoringDrives.Tooltip_Print")); //$NON-NLS-1$
		} else {
			Show.setText(LocalStrings.getString("MonitoringDrives.Button_Show")); //$NON-NLS-1$
			Help.setText(LocalStrings.getString("MonitoringDrives.Button_Help")); //$NON-NLS-1$
			Print.setText(LocalStrings.getString("MonitoringDrives.Button_Print")); //$NON-NLS-1$
		}
		this.setFrameIcon(driveIcon);
		Show.setIcon(listIcon);
		Help.setIcon(helpIcon);
		Print.setIcon(printIcon);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setClosable(true);
		this.setTitle(LocalStrings.getString("MonitoringDrives.Title_Active_entries"));
		// One SymAction dispatches by event source; Show and Help are the buttons registered with
		// it.
		SymAction lSymAction = new SymAction();
		Show.addActionListener(lSymAction);
		Help.addActionListener(lSymAction);
	}

	/**
	 * Builds the UI, records the owning frame and starts the worker thread; an exception from
	 * start() is swallowed, leaving the frame without data.
	 */
	public MonitoringDrives(Frame frame)
	{
		this();
		parent = frame;
		try {
			start();
		}
		catch (Exception ex) {
		}
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Standalone launch uses the no-argument constructor, so no worker thread runs and the combo
	 * box stays empty.
	 */
	public static void main(String args[]) {
		(new MonitoringDrives()).setVisible(true);
	}

	/**
	 * Grows the frame once after the peer exists, by its insets, the menu bar's preferred height
	 * and the preferred heights of direct children other than the root pane; this runs only while
	 * frameSizeAdjusted is false, and this class initializes it to true.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets and menu bar
		Insets insets = getInsets();
		javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null) {
			menuBarHeight = menuBar.getPreferredSize().height;
		}
		int offset = 0;
		Component cc[] = getComponents();
		for (int i = 0; i < cc.length; i++) {
			if (!(cc[i] instanceof JRootPane))
				offset += cc[i].getPreferredSize().height;
		}
		// For example 544 by 305 with insets of 4 on every side, no menu bar and no extra children
		// becomes 552 by 313.
		setSize(insets.left + insets.right + d.width, insets.top
				+ insets.bottom + d.height + menuBarHeight + offset);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = true;

	JToolBar toolBar = new JToolBar();
	JLabel JLabel1 = new JLabel();
	JComboBox drivesCB = new JComboBox<>();
	JButton Show = new JButton();
	JButton Help = new JButton();
	JButton Print = new JButton();
	JPanel panel = new JPanel();
	JScrollPane scrollPane = new JScrollPane();
	JTextArea textArea = new JTextArea();

	StringComboBoxModel drivesCBModel = new StringComboBoxModel();
	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon driveIcon = new ImageIcon(imageIcons.getImage("drivegroup"));
	ImageIcon listIcon = new ImageIcon(imageIcons.getImage("list"));
	ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
	ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));

	Dimension cbSize = new Dimension(130,25);

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	/**
	 * Only clears the reference, which lets a later start() create and start a fresh thread.
	 */
	public void stop() {
		if (runner != null) {
			runner = null;
		}
	}

	/**
	 * Runs on the worker thread with a wait cursor over the toolbar: resolves the connection,
	 * titles the frame, loads drive numbers and enables the buttons.
	 */
	public void run() {
		toolBar.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String serverName = (String) Globals.getServerCBModel()
				.getSelectedItem();
		dbConnection = Globals.getConnection(serverName);
		// If singleServer holds, the plain localized title is used; otherwise the connection's
		// serverName is appended and closed with ']'.
		boolean singleServer = Globals.getClipped("masterMode") == "0";
		if (singleServer) {
			setTitle(LocalStrings.getString("MonitoringDrives.Title_Monitoring_Drives")); //$NON-NLS-1$
		} else {
			setTitle(LocalStrings.getString("MonitoringDrives.Title_Monitoring_Drives_Server") //$NON-NLS-1$
						+ dbConnection.serverName + "]"); //$NON-NLS-1$
		}

		// getDataAccess() builds the access object from the dbConnection just assigned if none
		// exists yet; a null result leaves the model untouched.
		String[] driveNums = getDataAccess().getDriveNumsFromHwDrives();
		if(driveNums != null) {
			drivesCBModel.setItems(driveNums);
		}
		
		// With at least one drive, "*" is inserted first and selected before Show is enabled; e.g.
		// drive numbers {"1","2"} give entries *, 1, 2 with * selected. With no drives Show stays
		// disabled.
		if (drivesCBModel.isEmpty() == false) {
			drivesCBModel.insertElementAt("*", 0);
			drivesCB.setSelectedIndex(0);
			Show.setEnabled(true);
		}

		waitTime.setInterval(1);
		waitTime.setTimeStamp(false);

		Help.setEnabled(true);
		Print.setEnabled(true);

		toolBar.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		repaint();
	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Show)
				Show_actionPerformed(event);
			else if (object == Help)
				Help_actionPerformed(event);
		}
	}

	/**
	 * Runs the remote monitoringDrives command with the selected combo entry as the sixth argument
	 * to makeCommandString and replaces the text area with the returned output; nothing happens
	 * while the WaitWatcher is not over.
	 */
	void Show_actionPerformed(java.awt.event.ActionEvent event) {
		Show.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (waitTime.isOver()) {
			parent.beginWaitingCursor();
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			srs.makeCommandString("S", "monitoringDrives", "", "", "",
					(String) drivesCB.getSelectedItem(), "", "", "", "");
			textArea.setText (srs.callRemoteShel());
		parent.endWaitingCursor(this);
		waitTime.setTimeStamp(true);
		}
		// Reset outside the isOver() check, so the cursor returns to normal even when the click
		// was ignored.
		Show.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Opens the monitoringdrives help in a browser through ProgramExecuter, gated by the same
	 * WaitWatcher as Show.
	 */
	void Help_actionPerformed(java.awt.event.ActionEvent event) {
		if (waitTime.isOver()) {
			parent.beginWaitingCursor();
			ProgramExecuter.startBrowser("monitoringdrives");
			parent.endWaitingCursor(this);
			waitTime.setTimeStamp(true);
		}
	}

	/**
	 * Clears the thread reference and disposes the frame, each in its own try, so a failure in
	 * stop() does not prevent dispose().
	 */
	void MonitoringDrives_ancestorRemoved(javax.swing.event.AncestorEvent event) {
		try {
			stop();
		} catch (Exception e) {
		}
		try {
			dispose();
		} catch (Exception e) {
		}
	}

	/**
	 * Return version info for CVS
	 */
	String getCVSId() {
		return "$Id: MonitoringDrives.java,v 1.24 2008/11/20 11:35:51 devuser Exp $";
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Replacing the connection drops the cached dataAccess, so getDataAccess() recreates it
	 * against the new connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}
	
	MessageDataAccess getDataAccess() {
		if(dataAccess == null) {
			dataAccess = new MessageDataAccess(getServerConnection());
		}
		return dataAccess;
	}
	
	public void setDataAccess(MessageDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
