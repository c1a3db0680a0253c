/*
 * Shows which drives and media pools still reference a drive group, in a dialog with no delete
 * action. Construction lays out a fixed-size panel, restores saved bounds through Placer or
 * centres the dialog, and routes both the OK button and window closing to one dispose path that
 * saves the bounds first. The full constructor builds the title from the master mode and fills
 * both lists from the reference DTO.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.swing.table.converters.StringListConverter;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.dto.DriveGroupReferenceDto;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;

public class DriveGroupDelDialog extends JDialog {
	private static final long		serialVersionUID	= 2063038173345651896L;

	/**
	 * Supplies the server name for the title and backs getDataAccess; setServerConnection also
	 * clears the cached data access so the next getDataAccess call rebuilds it from the new
	 * connection.
	 */
	LocalDBConns					dbConnection;

	private RMIDataAccess dataAccess = null;

	String serverName = null;

	DriveGroupDelPanel panel = new DriveGroupDelPanel();

	public DriveGroupDelDialog(Frame owner) {
		super(owner);
		// With a null layout, the panel's own bounds decide its placement; 366x282 is the content
		// size before addNotify adds the insets.
		getContentPane().setLayout(null);
		setSize(366, 282);
		setVisible(false);
		getContentPane().add(getPanel());
		// The dialog is centred only when Placer does not restore saved bounds.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		SymAction symAction = new SymAction();
		getPanel().getOK().addActionListener(symAction);
		SymWindow lSymWindow = new SymWindow();
		this.addWindowListener(lSymWindow);
	}

	public DriveGroupDelDialog() {
		this((Frame) null);

	}

	public DriveGroupDelDialog(Frame owner, Long groupId, String itemName, DriveGroupReferenceDto references, LocalDBConns dbConnection) {
		this(owner);
		this.dbConnection = dbConnection;
		// In no-master mode the title is just the group name; otherwise it adds the
		// deletion-denied note and the server name, closed with "]".
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(LocalStrings.getString("DriveGroupDelDialog.Title_Drive_group") + itemName); //$NON-NLS-1$
		} else {
			setTitle(LocalStrings.getString("DriveGroupDelDialog.Title_Drive_group") + itemName //$NON-NLS-1$
					+ LocalStrings.getString("DriveGroupDelDialog.Title_Deleting_denied") //$NON-NLS-1$
					+ LocalStrings.getString("DriveGroupDelDialog.Title_Server_") + dbConnection.getServerName() + "]"); //$NON-NLS-1$
		}
		this.setName(LocalStrings.getString("DriveGroupDelDialog.Title")); //$NON-NLS-1$
		// references must be non-null, because populateScrollPanes dereferences it straight away.
		populateScrollPanes(references);
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Each time the dialog is shown it moves to (50, 50), which replaces the position
			// chosen in the constructor.
			this.setLocation(50, 50);
		}
		super.setVisible(visible);
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: on a 1920x1080 screen with 366x282 bounds, the dialog goes to ((1920-366)/2,
		// (1080-282)/2) = (777, 399).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		this.requestFocus();
	}

	public static void main(String args[]) {
		(new DriveGroupDelDialog()).setVisible(true);
	}

	@Override
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		// Insets are known only once the native peer exists, so the size was read beforehand as
		// the pure content size.
		super.addNotify();

		// The flag limits the adjustment to the first addNotify, so a later peer creation does not
		// grow the dialog again.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// Example: with insets of 8 left, 8 right, 31 top and 8 bottom, 366x282 becomes 382x321.
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
	}

	// Used for addNotify check.
	boolean frameSizeAdjusted = false;

	public void populateScrollPanes(DriveGroupReferenceDto references) {
		List<HwDrives> driveNums = references.getDrives();
		// A null list from the DTO leaves that list's existing data untouched.
		if (driveNums != null) {
			getPanel().getDriveList().setListData(StringListConverter.getNums(driveNums).toArray(new String[0]));
		}
		List<MediaPools> mediaPools = references.getMediapools();
		if (mediaPools != null) {
			Vector<String> data = new Vector<String>();
			// Names keep the DTO's order, and duplicates are kept.
			for (MediaPools pool : mediaPools) {
				data.add(pool.getName());
			}
			getPanel().getMediapoolsList().setListData(data);
		}

	}

	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Only events from the OK button are handled; any other source is ignored.
			if (object == getPanel().getOK())
				OK_actionPerformed(event);
		}
	}

	void OK_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == DriveGroupDelDialog.this)
				DriveGroupDelDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == DriveGroupDelDialog.this)
				DriveGroupDelDialog_windowClosing(event);
		}
	}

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
	 * Save last bounds of the dialog and dispose the dialog.
	 */
	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose so a later dialog can restore them; exceptions from
			// either call are swallowed, so if saveBounds throws, dispose is not reached.
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}
	}

	public DriveGroupDelPanel getPanel() {
		// The field is already initialised at declaration; this creates a panel only if the field
		// is null.
		if (panel == null) {
			panel = new DriveGroupDelPanel();
		}
		return panel;
	}

	public RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached access makes the next getDataAccess call build a new one from the
		// new connection.
		setDataAccess(null);
	}

	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
