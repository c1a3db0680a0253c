/*
 * Shows the status of drives in a dockable panel: a toolbar holds a drive selector with Show, Help
 * and Print buttons, and a read-only monospaced text area below holds the report. Constructing it
 * with a Frame starts a background thread. Its run() picks the server connection, fills the
 * selector with drive numbers read through MessageDataAccess, prefixes "*" and then clicks Show.
 * The Show handler sends the selected entry to ExeDataAccess and shows the returned bytes, decoded
 * as UTF-8, in the text area. The thread, the button handlers and the lazily built data access
 * object all share the connection held in dbConnection.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideComboBox;
import com.jidesoft.swing.JideLabel;

import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.access.MessageDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;

public class MonitoringDrives extends DockableCenterPanel implements Runnable {
	private static final long serialVersionUID = -1508218696210111330L;

	/**
	 * The Frame whose waiting cursor is shown during Show and Help; only the Frame constructor
	 * sets it.
	 */
	Frame parent;

	Thread runner;

	LocalDBConns dbConnection;

	/**
	 * Built on first use from the connection current at that moment and dropped again when the
	 * connection is replaced.
	 */
	private MessageDataAccess dataAccess = null;

	public MonitoringDrives() {
		setAlignmentY(0.0F);
		setAlignmentX(0.0F);
		setLayout(new java.awt.BorderLayout(0, 0));
		setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		setSize(544, 305);
		toolBar.setFloatable(false);
		add("North", toolBar);
		toolBar.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel1.setText(LocalStrings.getString("MonitoringDrives.Label_Drive_Number_"));
		toolBar.add(JLabel1);
		JLabel1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		JLabel1.setBounds(24, 6, 117, 25);
		drivesCB.setModel(drivesCBModel);
		toolBar.add(drivesCB);
		drivesCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		drivesCB.setMinimumSize(cbSize);
		drivesCB.setPreferredSize(cbSize);
		drivesCB.setMaximumSize(cbSize);
		Show.setActionCommand(LocalStrings.getString("MonitoringDrives.Button_Show"));
		Show.setRequestFocusEnabled(false);
		Show.setEnabled(false);
		Show.setBorderPainted(false);
		toolBar.add(Show);
		Show.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		Show.setBounds(281, 6, 87, 25);
		Help.setActionCommand(LocalStrings.getString("MonitoringDrives.Button_Help"));
		Help.setRequestFocusEnabled(false);
		Help.setMnemonic(KeyEvent.VK_H);
		Help.setEnabled(false);
		Help.setBorderPainted(false);
		toolBar.add(Help);
		Help.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		Help.setBounds(373, 6, 59, 25);
		Print.setActionCommand(LocalStrings.getString("MonitoringDrives.Button_Print"));
		Print.setRequestFocusEnabled(false);
		Print.setMnemonic(KeyEvent.VK_P);
		Print.setEnabled(false);
		Print.setBorderPainted(false);
		toolBar.add(Print);
		Print.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		Print.setBounds(437, 6, 83, 25);
		Print.setVisible(false);
		panel.setLayout(new java.awt.BorderLayout(0, 0));
		add("Center", panel);
		panel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		panel.setBounds(0, 37, 544, 268);
		scrollPane.setOpaque(true);
		panel.add("Center", scrollPane);
		scrollPane.setBounds(0, 0, 544, 268);
		textArea.setEditable(false);
		scrollPane.getViewport().add(textArea);
		textArea.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, SepFont.SIZE_12));
		textArea.setBounds(0, 0, 541, 265);

		// In icon-only mode the labels go into tooltips and the button texts stay empty; otherwise
		// the labels are shown, and only Help gets a tooltip, the help-tag URL for this class.
		if (Globals.gbOnlyIconViewOnButtons) {
			Show.setToolTipText(LocalStrings.getString("MonitoringDrives.Tooltip_Show"));
			Help.setToolTipText(LocalStrings.getString("MonitoringDrives.Tooltip_Help"));
			Print.setToolTipText(LocalStrings.getString("MonitoringDrives.Tooltip_Print"));
		} else {
			Show.setText(LocalStrings.getString("MonitoringDrives.Button_Show"));
			Help.setText(LocalStrings.getString("MonitoringDrives.Button_Help"));
			Help.setToolTipText(ProgramExecuter.getHelpTagUrl(getClass()));
			Print.setText(LocalStrings.getString("MonitoringDrives.Button_Print"));
		}
		setFrameIcon(driveIcon);
		Show.setIcon(listIcon);
		Help.setIcon(helpIcon);
		Print.setIcon(printIcon);
		setTitle(LocalStrings.getString("MonitoringDrives.Title_Active_entries"));
		setName(LocalStrings.getString("MonitoringDrives.Title_Active_entries"));

		// One listener serves both Show and Help and tells them apart by the event source.
		SymAction lSymAction = new SymAction();
		Show.addActionListener(lSymAction);
		Help.addActionListener(lSymAction);

	}

	/**
	 * parent is assigned before start() because the thread ends with Show.doClick(), and the Show
	 * handler calls parent.beginWaitingCursor. Exceptions from starting the thread are swallowed.
	 */
	public MonitoringDrives(Frame frame) {
		this();
		parent = frame;
		try {
			start();
		} catch (Exception exception) {
		}
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	} // end of setVisible

	/**
	 * main method
	 */
	public static void main(String[] args) {
		new MonitoringDrives().setVisible(true);
	} // end of main method

	/**
	 * Enlarges the size by the insets, the menu bar and the heights of the child components, once.
	 */
	@Override
	public void addNotify() {
		// The width grows by the left and right insets. The height grows by the top and bottom
		// insets, the menu bar height and the preferred height of every child that is not a
		// JRootPane. For example, size 544x305 with insets of 2, no menu bar, a toolbar 30 high
		// and a panel 268 high gives 548x607.
		Dimension size = getSize();
		super.addNotify();
		// frameSizeAdjusted starts true, so the enlargement below only runs if that flag has been
		// set to false before this call.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null) {
			menuBarHeight = menuBar.getPreferredSize().height;
		}
		int offset = 0;
		Component[] comp = getComponents();
		for (int i = 0; i < comp.length; i++) {
			if (!(comp[i] instanceof JRootPane)) {
				offset += comp[i].getPreferredSize().height;

			}
		}
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight + offset);
	} // end of addNotify

	boolean frameSizeAdjusted = true;

	CommandBar toolBar = new CommandBar();

	JideLabel JLabel1 = new JideLabel();

	JideComboBox drivesCB = new JideComboBox();

	JideButton Show = new JideButton();

	JideButton Help = new JideButton();

	JideButton Print = new JideButton();

	JPanel panel = new JPanel();

	JScrollPane scrollPane = new JScrollPane();

	JTextArea textArea = new JTextArea();

	StringComboBoxModel drivesCBModel = new StringComboBoxModel();

	ImageIcons imageIcons = ImageIcons.getInstance();

	ImageIcon driveIcon = new ImageIcon(imageIcons.getImage("drivegroup"));

	ImageIcon listIcon = new ImageIcon(imageIcons.getImage("list"));

	ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));

	ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));

	Dimension cbSize = new Dimension(130, 25);

	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Show)
				Show_actionPerformed(event);
			else if (object == Help)
				Help_actionPerformed(event);
		}
	}

	/**
	 * Method start
	 */
	public void start() {
		// While runner is set, further calls start nothing; stop() clears the field so that a
		// later start() creates and starts a new thread.
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("MonitoringDrives.runner");
			runner.start(); // Start the new Thread...
		}
	} // end of start method

	/**
	 * Method stop
	 */
	public void stop() {
		// Only drops the reference; the thread itself is not interrupted.
		if (runner != null) {
			runner = null;
		}
	} // end of stop method

	/**
	 * Method run
	 */
	@Override
	public void run() {

		// The wait cursor on the toolbar covers connection lookup and drive listing and is reset
		// once the selector is filled.
		toolBar.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// No-master mode uses the master connection; otherwise it uses the connection of the
		// server currently selected in the global server combo box, and the title then carries
		// that server name followed by "]".
		if (ServerConnectionManager.isNoMasterMode())
			dbConnection = ServerConnectionManager.getMasterConnection();
		else {
			String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		if (ServerConnectionManager.isNoMasterMode())
			setTitle(LocalStrings.getString("MonitoringDrives.Title_Monitoring_Drives_"));
		else
			setTitle(LocalStrings.getString("MonitoringDrives.Title_Monitoring_Drives_Server_") +
					dbConnection.serverName + "]");
		setName(LocalStrings.getString("MonitoringDrives.Title_Monitoring_Drives_"));
		// A null result leaves the selector model unchanged.
		String[] driveNums = getDataAccess().getDriveNumsFromHwDrives();
		if (driveNums != null)
			drivesCBModel.setItems(driveNums);
		// For drives "1" and "2" the model becomes "*", "1", "2" with "*" selected, so the first
		// report covers all drives. With no drives nothing is inserted and Show stays disabled.
		if (!drivesCBModel.isEmpty()) {
			drivesCBModel.insertElementAt("*", 0);
			drivesCB.setSelectedIndex(0);
			Show.setEnabled(true);
		}
		Help.setEnabled(true);
		Print.setEnabled(true);

		toolBar.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		repaint();
		// Requests the first report automatically; a disabled Show button ignores doClick, so an
		// empty selector sends no request.
		Show.doClick();
	} // end of run

	void Show_actionPerformed(java.awt.event.ActionEvent event) {
		Show.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		parent.beginWaitingCursor();
		// A new ExeDataAccess is built on each click from the current dbConnection, so a
		// connection set through setServerConnection applies from the next click on. The request
		// passes "S", the selected entry and two nulls.
		ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
		byte[] driveStatus = exeDataAccess.executeSMDriveStsAsByteArray("S", (String) drivesCB.getSelectedItem(), // drive number
																													// or *
				null, null);
		try {
			// If decoding fails, the exception handler gets the error and the previous text
			// remains; the waiting cursors are still reset below.
			textArea.setText(new String(driveStatus, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			ExceptionHandler.handleException(e);
		}
		parent.endWaitingCursor(this);

		Show.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	} // end of Show_actionPerformed

	/**
	 * Opens the browser on this class's help page while the parent shows a waiting cursor.
	 */
	void Help_actionPerformed(java.awt.event.ActionEvent event) {
		parent.beginWaitingCursor();
		ProgramExecuter.startBrowser(getClass());
		parent.endWaitingCursor(this);
	} // end of Help_actionPerformed

	/**
	 * Stops the loader thread when the panel leaves its ancestor hierarchy and ignores any
	 * exception.
	 */
	void MonitoringDrives_ancestorRemoved(AncestorEvent event) {
		try {
			stop();
		} catch (Exception exception) {
		}
	} // end of MonitoringDrives_AncestorRemoved

	@SuppressWarnings("unused")
	String getCVSId() {
		String rev = "$Id: MonitoringDrives.java,v 1.37 2012/07/25 13:07:15 dev1 Exp $";
		return rev;
	} // end of getCVSId()

	/**
	 * @return Returns the dbConnection.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @param _dbConnection The dbConnection to set.
	 */
	public void setServerConnection(LocalDBConns _dbConnection) {
		// Clearing the data access here makes the next getDataAccess call bind to the new
		// connection.
		this.dbConnection = _dbConnection;
		setDataAccess(null);
	}

	/**
	 * run() assigns dbConnection before its first call here, so the lazily created object uses the
	 * chosen server.
	 */
	MessageDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new MessageDataAccess(getServerConnection());
		return dataAccess;
	}

	public void setDataAccess(MessageDataAccess _dataAccess) {
		this.dataAccess = _dataAccess;
	}

	@Override
	public CommandBar getToolBar() {
		return toolBar;
	}

	@Override
	public void updateTreeContent() {
	}

	@Override
	public void saveTreeContent() {
	}

}
