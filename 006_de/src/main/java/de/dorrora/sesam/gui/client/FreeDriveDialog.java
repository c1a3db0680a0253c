/*
 * A modal dialog that lets the user pick a drive and release it on the selected server. When the
 * window opens, it chooses a connection: the master connection in no-master mode, otherwise the
 * connection for the server selected in the shared server combo model. It then sets the title and
 * fills the drive combo box through a lazily created RMIDataAccess. Start sends a break for the
 * chosen drive number through ExeDataAccess, shows a timed notice and closes. Cancel and closing
 * the window only save the bounds and dispose.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog to release a drive
 * 
 */
public class FreeDriveDialog extends JDialog {

	private static final long serialVersionUID = -4660420388594607509L;

	/**
	 * Shared by every instance; it is the base of the title set on window open and the title of
	 * the timed notice.
	 */
	static String sTitle = LocalStrings
			.getString("FreeDriveDialog.Title_Release_drive");

	/**
	 * Null until the window opens and setServerConnection runs; start_actionPerformed builds its
	 * ExeDataAccess from it.
	 */
	LocalDBConns dbConnection;

	/**
	 * Taken from ServerConnectionManager.getServerCBModel().getSelectedItem().
	 */
	private String serverName = null;

	/**
	 * Cached by getDataAccess and reset to null by setServerConnection, so a changed connection
	 * gets a fresh data access.
	 */
	private RMIDataAccess dataAccess = null;
	
	
	/**
	 * Creates the dialog with the given parent frame
	 * 
	 */
	public FreeDriveDialog(Frame parentFrame) {
        super(parentFrame);
        setModal(true);
        setTitle(LocalStrings
                .getString("FreeDriveDialog.Title_Release_drive"));
        setName(LocalStrings
                .getString("FreeDriveDialog.Title_Release_drive"));  
        // With no layout manager, every component is placed by its setBounds call in pixels.
        getContentPane().setLayout(null);
        // This is the content size; addNotify later grows it by the window insets.
        setSize(275,99);
        setVisible(false);
        driveLabel.setText(LocalStrings
                .getString("FreeDriveDialog.Label_Drive"));
        getContentPane().add(driveLabel);
        driveLabel.setBounds(37,18,72,24);
        laufwerkCB.setModel(LaufwerkCBModel);
        laufwerkCB.setMaximumRowCount(3);
        // Stays disabled until fillCombobox has loaded the drives on window open.
        laufwerkCB.setEnabled(false);
        getContentPane().add(laufwerkCB);
        laufwerkCB.setBounds(116,18,130,24);
        // The FlowLayout positions the buttons itself, so their setBounds calls below are replaced
        // when the panel lays out.
        buttonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(14,54,246,35);
        start.setText(LocalStrings
                .getString("FreeDriveDialog.Button_Start"));
        start.setActionCommand("Starten");
        buttonPanel.add(start);
        start.setBounds(76,5,77,25);
        Cancel.setText(LocalStrings
                .getString("FreeDriveDialog.Button_Cancel"));
        Cancel.setActionCommand("Abbruch");
        buttonPanel.add(Cancel);
        Cancel.setBounds(158,5,83,25);
        // Bounds saved by Placer.saveBounds in doDisposeAction are restored here; when none are
        // restored, the dialog is centered.
        if (!Placer.retrieveBounds(this)) {
			centerScreen();
        }
        // One listener serves both buttons and tells them apart by the event source.
        SymAction lSymAction = new SymAction();
        start.addActionListener(lSymAction);
        Cancel.addActionListener(lSymAction);
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
    }


	/**
	 * Create new instance of FreeDriveDialog with {@code null} as parent.
	 * 
	 * @see #FreeDriveDialog(Frame)
	 */
	public FreeDriveDialog() {
		this((Frame) null);
	}

	/**
	 * @see java.awt.Window#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * The dialog is centered on the screen, for example a 1920x1080 screen and a 275x99 dialog
	 * give (1645/2, 981/2) = (822, 490) with integer division.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	public static void main(String args[]) {
		(new FreeDriveDialog()).setVisible(true);
	}

	/**
	 * The size is read before super.addNotify, then the insets are added exactly once, guarded by
	 * frameSizeAdjusted; insets of 31 top, 8 bottom, 8 left and 8 right turn 275x99 into 291x138.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	/**
	 * Used for addNotify check.
	 */
	boolean frameSizeAdjusted = false;

	JLabel driveLabel = new JLabel();

	JComboBox laufwerkCB = new JComboBox();

	StringComboBoxModel LaufwerkCBModel = new StringComboBoxModel();

	JPanel buttonPanel = new JPanel();

	JButton start = new JButton();

	JCancelButton Cancel = new JCancelButton();

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == start)
				start_actionPerformed(event);
			else if (object == Cancel)
				cancel_actionPerformed(event);
		}
	}

	/**
	 * Releases the selected drive by sending a break to the server.
	 * 
	 * @param event
	 */
	void start_actionPerformed(java.awt.event.ActionEvent event) {
		start.setCursor(java.awt.Cursor
				.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);

		// The selected item is converted with SEPUtils.toLong for the call; the same item is cast
		// to String below for the message text.
		Long driveNum = SEPUtils.toLong(laufwerkCB.getSelectedItem());

		// Only the fixed "GUI" string and the drive number are given; every other argument is
		// null.
		exeDataAccess.executeSMBreak(false, "GUI", null, null, driveNum, null,
				null, null, null, null, null, null, null);

		String drive_num = (String)laufwerkCB.getSelectedItem();

		TimedDialog timedDialog = new TimedDialog(sTitle,"",LocalStrings
				.getString("FreeDriveDialog.Dialog_Releasing_Drive") 
				+ drive_num 
				+ LocalStrings
				.getString("FreeDriveDialog.Dialog_Releasing_Drive_2"),
				"", 1500);
		// Because the timed dialog is modal, show blocks until it closes, so this dialog is
		// disposed only afterwards.
		timedDialog.setModal(true);
		timedDialog.show();
		doDisposeAction();

		start.setCursor(java.awt.Cursor
				.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	void cancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Must run after setServerConnection, because getDataAccess builds its RMIDataAccess on the
	 * current dbConnection; the first drive is preselected.
	 */
	void fillCombobox() {
		List<HwDrives> drives = this.getDataAccess().getHwDrives();

		LaufwerkCBModel.setItemsByLabel(drives);
		laufwerkCB.setSelectedItem(LaufwerkCBModel.getElementAt(0));
		laufwerkCB.setEnabled(true);
	}

	class SymWindow extends java.awt.event.WindowAdapter {

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == FreeDriveDialog.this)
				FreeDriveDialog_windowOpened(event);
		}

        @Override
        public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == FreeDriveDialog.this)
				FreeDriveDialog_windowClosing(event);
		}
	}

	/**
	 * The connection is set first because the title in master mode and fillCombobox both read
	 * dbConnection.
	 */
	void FreeDriveDialog_windowOpened(java.awt.event.WindowEvent event) {
		if (ServerConnectionManager.isNoMasterMode()) {
			setServerConnection(ServerConnectionManager.getMasterConnection());
		} else {
			serverName = ServerConnectionManager.getServerCBModel()
					.getSelectedItem();
			setServerConnection(ServerConnectionManager.getConnection(serverName));
		}
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			// In master mode the title is sTitle, the localized server label, the server name of
			// the connection and a closing "]".
			setTitle(sTitle
					+ LocalStrings
							.getString("FreeDriveDialog.Dialog_Server_")
					+ dbConnection.getServerName() + "]");
		}
		setName(sTitle);
		fillCombobox();
		try {
			Cancel.requestFocus();
		} catch (Exception e) {
		}
	}

	void FreeDriveDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Saving the bounds before dispose lets the next retrieveBounds in the constructor reuse them;
	 * exceptions are ignored.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	public RMIDataAccess getDataAccess() {
		if (this.dataAccess == null) {
			this.dataAccess = new RMIDataAccess(this.getServerConnection());
		}
		return this.dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing the cached data access makes the next getDataAccess call build one on the new
	 * connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		this.setDataAccess(null); // We need to create a new data access!
	}

	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
