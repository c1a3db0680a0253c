/*
 * Lets the user pick one drive number and send a release request for it to the server connection
 * chosen when the window opens. The constructor lays out a label, a drive combo box and
 * Start/Cancel buttons with absolute bounds and wires the listeners. The window-opened handler
 * resolves the connection, sets the title and fills the combo box through the lazily created drive
 * data access. Start sends the request, shows a modal progress dialog, then saves the bounds and
 * disposes. Cancel and closing the window only save the bounds and dispose.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.DriveDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FreeDriveDialog extends JDialog {
	private static final long serialVersionUID = -4660420388594607509L;
	/**
	 * Loaded once when the class initializes and reused for the titles set on open and for the
	 * progress dialog shown after a release.
	 */
	static String sTitle = LocalStrings.getString("FreeDriveDialog.Title_Release_drive");
	
	/**
	 * Assigned directly in the window-opened handler rather than through setServerConnection, so a
	 * data access already created or injected keeps the connection it was built with.
	 */
	LocalDBConns dbConnection;
	private String serverName = null;
	private DriveDataAccess dataAccess = null; 

	public FreeDriveDialog(Frame parent) {
		super(parent);
		setModal(true);

		setTitle(LocalStrings.getString("FreeDriveDialog.Title_Release_drive"));
		setName(LocalStrings.getString("FreeDriveDialog.Title_Release_drive"));
		// With a null layout every child is placed by the setBounds calls below; the 275x99 size
		// is the client area, which addNotify later enlarges by the window insets.
		getContentPane().setLayout(null);
		setSize(275, 99);
		setVisible(false);
		JLabel1.setText(LocalStrings.getString("FreeDriveDialog.Label_Drive"));
		getContentPane().add(JLabel1);
		JLabel1.setBounds(37, 18, 72, 24);
		laufwerkCB.setModel(LaufwerkCBModel);
		laufwerkCB.setMaximumRowCount(3);
		// Stays disabled until fillCombobox has loaded the drive numbers when the window opens.
		laufwerkCB.setEnabled(false);
		getContentPane().add(laufwerkCB);
		laufwerkCB.setBounds(116, 18, 130, 24);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(14, 54, 246, 35);
		start.setText(LocalStrings.getString("FreeDriveDialog.Button_Start"));
		start.setActionCommand("Starten");
		buttonPanel.add(start);
		start.setBounds(76, 5, 77, 25);
		Cancel.setText(LocalStrings.getString("FreeDriveDialog.Button_Cancel"));
		Cancel.setActionCommand("Abbruch");
		buttonPanel.add(Cancel);
		Cancel.setBounds(158, 5, 83, 25);

		// Restores bounds saved by doDisposeAction on an earlier close, and centers the dialog
		// only when none can be restored.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		
		SymAction lSymAction = new SymAction();
		start.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
	}

	public FreeDriveDialog() {
		this((Frame)null);
	}

	public void setVisible(boolean b) {
		if (b) {
			// Every showing moves the dialog to (50,50), after any bounds restored or centered in
			// the constructor; hiding leaves the location alone.
			setLocation(50, 50);
		}
		super.setVisible(b);
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, 
					(dim.height - abounds.height) / 2);
		this.requestFocus();
	}


	public static void main(String args[]) {
		(new FreeDriveDialog()).setVisible(true);
	}

	public void addNotify() {
		// The size is read before super.addNotify creates the native peer, because real insets
		// exist only after that; the flag makes the growth happen once. Example: with insets left
		// 4, right 4, top 23 and bottom 4, the 275x99 size becomes 283x126.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	boolean frameSizeAdjusted = false;

	JLabel JLabel1 = new JLabel();

	JComboBox laufwerkCB = new JComboBox();

	StringComboBoxModel LaufwerkCBModel = new StringComboBoxModel();

	JPanel buttonPanel = new JPanel();

	JButton start = new JButton();

	JCancelButton Cancel = new JCancelButton(); 

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == start)
				start_actionPerformed(event);
			else if (object == Cancel)
				cancel_actionPerformed(event);
		}
	}

	void start_actionPerformed(ActionEvent event) {
		//Make the drive request...
		start.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Sends the release for the selected drive number over the connection resolved on open;
		// the fixed "A" and "GUI" arguments and the nulls are passed as they stand, and no result
		// is checked.
		ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
		String caller 	= "GUI"; 
		String driveNum 	= (String) laufwerkCB.getSelectedItem(); 
		exeDataAccess.executeSMBreak("A", caller, null, null, driveNum, null, null, null, null, null, null, null, null); 

		String drive_num = (String) laufwerkCB.getSelectedItem();
		TimedDialog timedDialog = new TimedDialog(sTitle, "", LocalStrings.getString("FreeDriveDialog.Dialog_Releasing_Drive") + drive_num + LocalStrings.getString("FreeDriveDialog.Dialog_Releasing_Drive_2"), "", 1500);
		timedDialog.setModal(true);
		// The progress dialog is modal, so show blocks here until it closes; only then is this
		// dialog saved and disposed and the cursor reset.
		timedDialog.show();
		doDisposeAction();
		start.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}
	void fillCombobox() {
		// Reads the drives through getDataAccess, which builds its access from the current
		// connection on first use, so this must run after the open handler has set dbConnection;
		// the first entry is then preselected.
		String[] drives 	= getDataAccess().getDriveNumsFromHwDrives();
		
		LaufwerkCBModel.setItems(drives);
		laufwerkCB.setSelectedItem(LaufwerkCBModel.getElementAt(0));
		laufwerkCB.setEnabled(true);
	}
	class SymWindow extends WindowAdapter {
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == FreeDriveDialog.this)
				FreeDriveDialog_windowOpened(event);
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == FreeDriveDialog.this)
				FreeDriveDialog_windowClosing(event);
		}
	}

	void FreeDriveDialog_windowOpened(WindowEvent event) {
		// No-master mode always uses the master connection; otherwise the server selected in the
		// shared server combo model picks the connection, and its name goes into the title.
		if(ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}

		if (ServerConnectionManager.isNoMasterMode()) setTitle(sTitle);
		else                                          setTitle(sTitle + LocalStrings.getString("FreeDriveDialog.Dialog_Server_") + dbConnection.serverName + "]");
		setName(sTitle);
		fillCombobox();
		// A failing focus request is ignored so the open handler still completes.
		try{
			Cancel.requestFocus();
		}catch(Exception e){
		}
	}

	void FreeDriveDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Shared by Start, Cancel and window close. The bounds are saved first so the next dialog's
	 * constructor can restore them, and any exception from saving or disposing is swallowed.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception exep) {
		}
	}

	String getCVSId() {
		return "$Id: FreeDriveDialog.java,v 1.22 2011/12/14 16:05:39 cg Exp $";
	}
	/**
	 * 
	 * @return dataAccess
	 */
	public DriveDataAccess getDataAccess() {
		// Created once from getServerConnection; if it is first called before a connection is set,
		// it keeps a null connection until setServerConnection clears the cache.
		if (dataAccess == null) {
			dataAccess = new DriveDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * Sets new DataAccess-Class for the Frame
	 * @param dataAccess
	 */
	public void setDataAccess(DriveDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * 
	 * @return dbConnection
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Sets the server connection and resets the data access
	 * @param dbConnection
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached access makes the next getDataAccess build a new one on the new
		// connection.
		setDataAccess(null);
	}

	
}
