/*
 * Shows a modal dialog where the user picks a hardware drive number and sends a release command
 * for it to the server currently selected in the shared server combo box. When the window opens,
 * it looks up the connection through Globals, sets the title and fills the drive list through a
 * lazily created DriveDataAccess. Start sends the command through SesamRemoteShell, shows a timed
 * notice and closes the dialog. Start, Cancel and the window's close box all end in
 * doDisposeAction, which saves the bounds through Placer before disposing.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.DriveDataAccess;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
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
	 * Shared by every instance: windowOpened builds the title from it and the start handler uses
	 * it as the notice's title.
	 */
	static String sTitle = LocalStrings.getString("FreeDriveDialog.Title_Release_drive");

	LocalDBConns dbConnection;
	
	private String serverName = null;

	private DriveDataAccess dataAccess = null;

	public FreeDriveDialog(Frame parent) {
		super(parent);
		setModal(true);
		setTitle(LocalStrings.getString("FreeDriveDialog.Title_Release_drive") );
		// With a null layout each component is placed by its setBounds call below. The 275x99 size
		// is the content area, which addNotify later grows by the frame insets.
		getContentPane().setLayout(null);
		setSize(275,99);
		setVisible(false);
		JLabel1.setText(LocalStrings.getString("FreeDriveDialog.Label_Drive"));
		getContentPane().add(JLabel1);
		JLabel1.setBounds(37,18,72,24);
		laufwerkCB.setModel( LaufwerkCBModel );
		laufwerkCB.setMaximumRowCount(3);
		// The drive list stays disabled until fillCombobox loads the drive numbers when the window
		// opens.
		laufwerkCB.setEnabled(false);
		getContentPane().add(laufwerkCB);
		laufwerkCB.setBounds(116,18,130,24);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(14,54,246,35);
		start.setText(LocalStrings.getString("FreeDriveDialog.Button_Start"));
		start.setActionCommand("Starten");
		buttonPanel.add(start);
		start.setBounds(76,5,77,25);
		Cancel.setText(LocalStrings.getString("FreeDriveDialog.Button_Cancel"));
		Cancel.setActionCommand("Abbruch");
		buttonPanel.add(Cancel);
		Cancel.setBounds(158,5,83,25);
		// Saved bounds are restored when Placer has them; otherwise the dialog is centered.
		if ( !Placer.retrieveBounds(this) ) {
			centerScreen();
		}
		SymAction lSymAction = new SymAction();
		start.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
	}
	
	
	public FreeDriveDialog() {
		this((Frame) null);
	}
	
	/**
	 * Every time the dialog is shown it is moved to (50,50), after any bounds restored or centered
	 * in the constructor.
	 */
	public void setVisible(boolean b)
	{
		if ( b ) {
			setLocation(50,50);
		}
		super.setVisible(b);
	}
	
	public void centerScreen() {
		Dimension dm = getToolkit().getScreenSize();
		Rectangle dr = getBounds();
		// For example, a 1280x1024 screen and a 275x99 dialog give the location (502,462), since
		// the integer division truncates.
		setLocation(( dm.width - dr.width ) / 2,
				( dm.height - dr.height ) / 2 );
		requestFocus();
	}
	
	public static void main(String args[]) {
		new FreeDriveDialog().setVisible(true);
	}
	
	public void addNotify() {
		// The size is read before super.addNotify because insets are only known once the native
		// peer exists. The flag makes the growth happen once: with insets of 4 on each side and 23
		// on top, the size becomes 283x126.
		Dimension d = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top
				+ insets.bottom + d.height);
	}
	
	boolean frameSizeAdjusted = false;

	JLabel JLabel1 = new JLabel();
	JComboBox laufwerkCB = new JComboBox();
	StringComboBoxModel LaufwerkCBModel = new StringComboBoxModel();
	JPanel buttonPanel = new JPanel();
	JButton start = new JButton();
	JCancelButton Cancel = new JCancelButton();

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Dispatches by event source, since one listener serves both buttons.
			if (object == start)
				start_actionPerformed(event);
			else if (object == Cancel)
				cancel_actionPerformed(event);
		}
	}

	void start_actionPerformed(java.awt.event.ActionEvent event) {
		start.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		// The selected drive number is passed as the -d argument, so drive 2 becomes "-d 2".
		srs.makeCommandString("A", "freeDrive2", "", "", "-u GUI","-d "  + (String) laufwerkCB.getSelectedItem() , "", "", "",""); 
		srs.callRemoteShel();

		String drive_num =  (String) laufwerkCB.getSelectedItem() ;
		TimedDialog timedDialog = new TimedDialog(
        		sTitle,
        		"",
        		LocalStrings.getString("FreeDriveDialog.Dialog_Releasing_Drive") + drive_num +
        		LocalStrings.getString("FreeDriveDialog.Dialog_Releasing_Drive_2"),
        		"",1500);
		timedDialog.setModal(true); 
		timedDialog.show();

		doDisposeAction();
		start.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
	}

	void cancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Requires dbConnection to be set already, because the first call to getDataAccess builds
	 * DriveDataAccess from it. The first drive number is preselected.
	 */
	void fillCombobox(){
		String[] sArr;
		sArr = getDataAccess().getDriveNumsFromHwDrives();
		LaufwerkCBModel.setItems(sArr);
		laufwerkCB.setSelectedItem(LaufwerkCBModel.getElementAt(0));
		laufwerkCB.setEnabled(true);
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		FreeDriveDialog adaptee;

		SymWindow(FreeDriveDialog adaptee) {
			this.adaptee = adaptee;
		}

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == adaptee)
				adaptee.FreeDriveDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == adaptee)
				adaptee.FreeDriveDialog_windowClosing(event);
		}
	}

	void FreeDriveDialog_windowOpened(java.awt.event.WindowEvent event) {

		// The connection must be resolved before fillCombobox runs. When the clipped masterMode is
		// "0" the plain title is used; otherwise the server name is appended in brackets.
		serverName = (String)Globals.getServerCBModel().getSelectedItem();
		dbConnection = Globals.getConnection(serverName);// fuer master/slave mode

		if (Globals.getClipped("masterMode") == "0") {
			setTitle(sTitle);
		} else {
			setTitle(sTitle + LocalStrings.getString("FreeDriveDialog.Dialog_Server")+ dbConnection.serverName + "]");
		}

		fillCombobox();
		try {
			Cancel.requestFocus();
		} catch (Exception e) {
		}
	}

	void FreeDriveDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {
		}
	}

	String getCVSId() {
		return "$Id: FreeDriveDialog.java,v 1.16 2008/11/21 12:56:31 dev1 Exp $";
	}

	public DriveDataAccess getDataAccess() {
		// Created on first use and then cached, which is why setServerConnection clears it so that
		// the next call rebuilds it with the new connection.
		if(dataAccess == null) {
			dataAccess = new DriveDataAccess(getServerConnection()); 
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns serverConnection) {
		this.dbConnection = serverConnection;
		setDataAccess(null);
	}

	public void setDataAccess(DriveDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
