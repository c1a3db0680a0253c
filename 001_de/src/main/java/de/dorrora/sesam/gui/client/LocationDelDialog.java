/*
 * A modal-style Swing dialog that lists the clients and sub-locations still attached to a
 * location, with a single OK button to close it. The four-argument constructor stores the server
 * connection before filling the list, because the LocationDataAccess used for reading is created
 * lazily from that connection. Controls are laid out with absolute bounds. addNotify then grows
 * the dialog once by the window insets. OK and window closing both go through doDisposeAction,
 * which saves the bounds through Placer and disposes the dialog.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.LocationDataAccess;
import de.dorrora.sesam.gui.common.info.Location;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class LocationDelDialog extends JDialog {
	/**
	 * UID for serialisation
	 */
	private static final long serialVersionUID = 1988608085462890802L;
	LocalDBConns dbConnection;
	private LocationDataAccess dataAccess = null;
	String serverName = null;

	public LocationDelDialog(SepFrame aframe) {

		// A null frame is allowed; the no-argument constructor passes one.
		super(aframe);
		//{{INIT_CONTROLS
		getContentPane().setLayout(null);
		setSize(355, 314);
		setVisible(false);
		removeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		removeLabel.setText(LocalStrings.getString("LocationDelDialog.Label_Please_remove_all_active_entries_at_first"));
		getContentPane().add(removeLabel);
		removeLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		removeLabel.setBounds(14, 244, 335, 23);
		JPanel1.setBorder(lineBorder1);
		JPanel1.setLayout(null);
		getContentPane().add(JPanel1);
		JPanel1.setBounds(31, 63, 292, 171);
		clientScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		clientScrollPane.setOpaque(true);
		JPanel1.add(clientScrollPane);
		clientScrollPane.setBounds(15, 31, 256, 131);
		clientScrollPane.getViewport().add(clientList);
		clientList.setBounds(0, 0, 238, 128);
		clientLabel.setHorizontalAlignment(SwingConstants.CENTER);
		clientLabel.setText(LocalStrings.getString("LocationDelDialog.Label_Clients"));
		JPanel1.add(clientLabel);
		clientLabel.setBounds(15, 3, 256, 21);
		locationLabel.setHorizontalAlignment(SwingConstants.CENTER);
		locationLabel.setText(LocalStrings.getString("LocationDelDialog.Label_This_location_has_following"));
		getContentPane().add(locationLabel);
		locationLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		locationLabel.setBounds(14, 7, 335, 21);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(14, 270, 335, 35);
		OKButton.setText(LocalStrings.getString("LocationDelDialog.Button_Ok"));
		OKButton.setActionCommand(LocalStrings.getString("LocationDelDialog.Button_Cancel"));
		buttonPanel.add(OKButton);
		OKButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		OKButton.setBounds(279, 5, 51, 25);
		JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel1.setText(LocalStrings.getString("LocationDelDialog.Label_Active_entries"));
		getContentPane().add(JLabel1);
		JLabel1.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		JLabel1.setBounds(14, 30, 335, 21);
		//}}

		if (!Placer.retrieveBounds(this)) {
			// Centering happens only when Placer has no stored bounds to restore.
			centerScreen();
		}

		//{{REGISTER_LISTENERS
		SymAction lSymAction = new SymAction();
		OKButton.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		//}}
	}

	public LocationDelDialog() {
		// The cast picks the single-argument constructor. There is no connection, so reading data
		// would need setServerConnection first.
		this((SepFrame)null);
	}

	public LocationDelDialog(SepFrame aframe, String iconName, String mclient, LocalDBConns dbConnection) {
		this(aframe);
		this.dbConnection = dbConnection;

		// In no-master mode the title leaves out the server suffix. Otherwise dbConnection must be
		// non-null, because its serverName is read here.
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(LocalStrings.getString("LocationDelDialog.Title_Location") + iconName + LocalStrings.getString("LocationDelDialog.Title_Deleting_denied"));

		} else {
			setTitle(LocalStrings.getString("LocationDelDialog.Title_Location") + iconName + LocalStrings.getString("LocationDelDialog.Title_Deleting_denied") + LocalStrings.getString("LocationDelDialog.Title_Server_") + dbConnection.serverName + "]");
		}
		// Unlike the title, the name leaves out the icon name, so it is the same for every
		// location.
		setName(LocalStrings.getString("LocationDelDialog.Title_Location") + " " + LocalStrings.getString("LocationDelDialog.Title_Deleting_denied"));

		// the server connection has to be set before the data is read
		populateScrollPanes(mclient);
	}

	public void setVisible(boolean b) {

		if (b) {
			// Every time the dialog is shown it is moved to (50, 50). This replaces any position
			// set earlier by centerScreen or Placer.
			setLocation(50, 50);
		}

		super.setVisible(b);
	}

	public void centerScreen() {

		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		// For example, a 1920x1080 screen and a 355x314 dialog give the location (782, 383).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);

		requestFocus();

	}

	public void addNotify() {

		// The size is read before the peer exists. Insets are only known after super.addNotify,
		// and they are added on top of this content size.
		Dimension size = getSize();

		super.addNotify();

		// The guard keeps the insets from being added again if addNotify runs more than once.
		if (frameSizeAdjusted) {
			return;
		}
		frameSizeAdjusted = true;

		Insets insets = getInsets();

		// For example, 355x314 with insets of left 4, right 4, top 30 and bottom 4 becomes
		// 363x348.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

	}

	boolean frameSizeAdjusted = false;
	JLabel removeLabel = new JLabel();
	JPanel JPanel1 = new JPanel();
	JScrollPane clientScrollPane = new JScrollPane();
	JList clientList = new JList();
	JLabel clientLabel = new JLabel();
	JLabel locationLabel = new JLabel();
	JPanel buttonPanel = new JPanel();
	JButton OKButton = new JButton();
	LineBorder lineBorder1 = new LineBorder();
	JLabel JLabel1 = new JLabel();



	/**
	 * Populate the scrollpanes on this dialog with the clients and sub locations
	 * of the given location.
	 */
	public void populateScrollPanes(String iconName) {

		// Read from the database here
		Vector v1 = new Vector();
		// The Vector allocated above is replaced by this result. Client names come first in the
		// list.
		v1 = getDataAccess().getClientNamesFromClientsByLocation(iconName);
		Location[] subLocations = null;
		// If the lookup returns null, only clients are shown. Otherwise every sub-location name is
		// appended after the clients.
		if((subLocations = getDataAccess().getLocations(iconName)) != null){
			// When there are no clients, the list header is relabelled so it describes locations
			// instead.
			if(v1.isEmpty())
				clientLabel.setText(LocalStrings.getString("LocationDelDialog.Label_Locations"));
			for(Location location : subLocations){
				v1.addElement(location.getName());
			}
		}

		clientList.setListData(v1);
	}

	class SymAction implements java.awt.event.ActionListener {

		/**
		 * The listener dispatches on the event source, so it only reacts to OKButton.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event) {

			Object object = event.getSource();

			if (object == OKButton) {
				OKButton_actionPerformed(event);
			}
		}
	}

	void OKButton_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	class SymWindow extends java.awt.event.WindowAdapter {

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();

			// Only events from this dialog itself are forwarded.
			if (object == LocationDelDialog.this) {
				LocationDelDialog_windowOpened(event);
			}
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();

			if (object == LocationDelDialog.this) {
				LocationDelDialog_windowClosing(event);
			}

		}
	}

	void LocationDelDialog_windowOpened(java.awt.event.WindowEvent event) {

		try {
			// Any exception from the focus request is ignored.
			this.OKButton.requestFocus();
		} catch (Exception e) {
		}
	}

	void LocationDelDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose, the counterpart of Placer.retrieveBounds in the
			// constructor. Exceptions from either call are swallowed.
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {}
	}

	/**
	 * Return the version tag as shown in cvs.
	 * @return
	 */
	String getCVSId() {
		String versionId = "$Id: LocationDelDialog.java,v 1.27 2011/08/02 15:27:45 wf Exp $";
		return versionId;
	}

	public LocationDataAccess getDataAccess() {
		// Created on first use from the current connection, then reused.
		if (dataAccess == null) {
			dataAccess = new LocationDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * @param dbConnection
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Dropping the cached access makes the next getDataAccess build a new one for the new
		// connection.
		setDataAccess(null);
	}
	/**
	 * @param dataAccess
	 */
	public void setDataAccess(LocationDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
