/*
 * Shows, read-only, which drives belong to a drive group and which media pools name that group.
 * The 4-argument constructor stores the connection first and then fills both lists, because the
 * data access object is built lazily from that connection. The title adds a deletion-denied note
 * and the server name when masterMode is not "0". OK or closing the window saves the bounds and
 * disposes the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.access.DriveDataAccess;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JDialog;

public class DriveGroupDelDialog extends JDialog {
	private static final long serialVersionUID = 2063038173345651896L;
	LocalDBConns dbConnection;
	/**
	 * Built on first use from dbConnection and cleared whenever the connection changes.
	 */
	private DriveDataAccess dataAccess = null;
	String serverName = null;
	
	DriveGroupDelPanel panel = new DriveGroupDelPanel();
	
	public DriveGroupDelDialog(Frame parent) {
		super(parent);
		getContentPane().setLayout(null);
		setSize(366, 282);
		setVisible(false);
		getContentPane().add(getPanel());
		if( !Placer.retrieveBounds( this ) ) {
			centerScreen();
		}

		SymAction lSymAction = new SymAction();
		getPanel().getOK().addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow( this );
		this.addWindowListener(aSymWindow);
	}


	/**
	 * Has no parent and no connection, so populateScrollPanes must not be called until
	 * setServerConnection has supplied one.
	 */
	public DriveGroupDelDialog() {
		this((Frame) null);
	}
	
	public DriveGroupDelDialog(String sTitle) {
		this();
		setTitle(sTitle);
	}
	
	public DriveGroupDelDialog(Frame parent, String iconValue,
			String itemName,
			LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		if (Globals.getClipped("masterMode") == "0")
		{
			setTitle(LocalStrings.getString("DriveGroupDelDialog.Title_Drive_group") + itemName); 
		}
		else
		{
			setTitle(LocalStrings.getString("DriveGroupDelDialog.Title_Drive_group")
					+ itemName + LocalStrings.getString("DriveGroupDelDialog.Title_Deleting_denied")
					+ LocalStrings.getString("DriveGroupDelDialog.Title_Server")  + dbConnection.getServerName() + "]"); 
		}
		populateScrollPanes(iconValue);
	}
	
	public void setVisible(boolean b) {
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
		(new DriveGroupDelDialog()).setVisible(true);
	}

	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom
				+ size.height);
	}

	// Used for addNotify check.
	boolean frameSizeAdjusted = false;
	
	/**
	 * iconValue is the drive-group id used by both queries. A null result leaves that list as it
	 * was, while an empty array clears it. Each array is copied into a Vector, which setListData
	 * accepts.
	 */
	public void populateScrollPanes( String iconValue ) {
		// First fill the allocated drive list.
        String[] driveNums = getDataAccess().getDriveNumsFromHwDrivesByGrpId(iconValue);
		if (driveNums != null)
		{
			java.util.Vector v = new java.util.Vector();
			for (int i = 0; i < driveNums.length; i++)
			{
				String driveNum = driveNums[i];
				v.add(driveNum);
			}
			getPanel().getDriveList().setListData(v);
		}

		// Now fill the required mediapool list.
		String[] mediaPools = getDataAccess().getNamesFromMediaPoolsByDriveGrp(iconValue);
		if (mediaPools != null)
		{
			java.util.Vector v = new java.util.Vector();
			for (int i = 0; i < mediaPools.length; i++)
			{
				String mediaPool = mediaPools[i];
				v.add(mediaPool);
			}
			getPanel().getMediapoolsList().setListData(v);
		}
	}
	

	/**
	 * Listens for action events.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getPanel().getOK())
				OK_actionPerformed(event);
		}
	}

	void OK_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Listens for window events.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final DriveGroupDelDialog dialog;
		SymWindow(DriveGroupDelDialog dialog) {
			this.dialog = dialog;
		}
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.DriveGroupDelDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.DriveGroupDelDialog_windowClosing(event);
		}
	}

	/**
	 * Puts focus on OK; any failure to take focus is ignored.
	 */
	void DriveGroupDelDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			getPanel().getOK().requestFocus();
		} catch (Exception e) {
		}
	}

	void DriveGroupDelDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Saving the bounds before dispose lets the next dialog restore its position; exceptions are
	 * swallowed so closing never throws.
	 */
	private void doDisposeAction() {
    	try {
			Placer.saveBounds( this );
        	dispose();
    	}
    	catch (Exception ex) {}
	}

	String getCVSId() {
		return "$Id: DriveGroupDelDialog.java,v 1.17 2008/10/31 12:24:49 dev Exp $";
	}

	/**
	 * @return Returns the panel.
	 */
	public DriveGroupDelPanel getPanel() {
		if ( this.panel == null ) {
			this.panel = new DriveGroupDelPanel();
		}
		return this.panel;
	}

	/**
	 * @return Returns the dataAccess.
	 */
	public DriveDataAccess getDataAccess() {
		if ( this.dataAccess == null ) {
			this.dataAccess = new DriveDataAccess(getServerConnection());
		}
		return this.dataAccess;
	}

	/**
	 * @return Returns the dbConnection.
	 */
	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}
	/**
	 * @param dbConnection The dbConnection to set.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		this.setDataAccess(null);
	}

	/**
	 * @param dataAccess The dataAccess to set.
	 */
	public void setDataAccess(DriveDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
