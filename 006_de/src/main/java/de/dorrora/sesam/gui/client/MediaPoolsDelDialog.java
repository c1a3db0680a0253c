/*
 * Dialog listing what still refers to a media pool (media, locations, media pool events, restore
 * events and task events) in five lists of an embedded panel, with an OK button that closes it.
 * The full constructor chains to the frame constructor, which builds the panel, wires the window
 * and button listeners and restores or centers the bounds. It then sets the title from localized
 * strings, adding the server name outside no-master mode, and fills the lists from the reference
 * object. OK and window closing both save the bounds and dispose. The data access is built lazily
 * from the connection and dropped whenever the connection is replaced.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.dto.MediapoolReferenceDto;
import de.dorrora.swing.LabelJList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 *  	Dialog listing the references that prevent a media pool from being deleted.
 */
public class MediaPoolsDelDialog extends JDialog {

	private static final long serialVersionUID = 8511801559669667823L;

	/** The global connection */
	LocalDBConns dbConnection;

	/** The dataAccess */
	private RMIDataAccess dataAccess = null;
	
	/**
	 * Built lazily by getMediaPoolsDelPanel, through which all list and OK getters go.
	 */
	MediaPoolsDelPanel mediaPoolsDelPanel;

	class SymWindow extends WindowAdapter {
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == MediaPoolsDelDialog.this) MediaPoolsDelDialog_windowOpened(event);
		}
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == MediaPoolsDelDialog.this) MediaPoolsDelDialog_windowClosing(event);
		}
	}

	/**
	 *  MediaPoolsDelDialog_windowOpened
	 */
	void MediaPoolsDelDialog_windowOpened(WindowEvent event) {
		try { 
			// Puts keyboard focus on OK so Enter closes the dialog at once; any failure here is
			// ignored.
			getOK().requestFocus(); 
		} catch (Exception ex2){
		}
	}

	/**
	 *  MediaPoolsDelDialog_windowClosing
	 */
	void MediaPoolsDelDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == MediaPoolsDelDialog.this.getOK()) MediaPoolsDelDialog.this.OK_actionPerformed(event);
		}
	}

	/**
	 *  OK_actionPerformed
	 */
	void OK_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 *  doDisposeAction
	 */
	private void doDisposeAction() {
		try {
		  Placer.saveBounds(this);
		  dispose();
		} catch (Exception ex) {}
	}

	public MediaPoolsDelDialog() {
		// Delegates to the frame constructor with no owner frame.
		this((JFrame) null);
	}

	public MediaPoolsDelDialog(JFrame frame) {
		super(frame);
		
		getContentPane().setLayout(new BorderLayout());
		setSize(764, 284);
		// Goes through the overridden setVisible; with false it skips the (50, 50) move.
		setVisible(false);
		getContentPane().add(getMediaPoolsDelPanel(), "Center");

		SymWindow symWindow = new SymWindow();
		this.addWindowListener(symWindow);

		SymAction symAction = new SymAction();
		getOK().addActionListener(symAction);		
		// Saved bounds are used when Placer reports them; otherwise the dialog is centered.
		if (!Placer.retrieveBounds(this)) centerScreen();
	}

	/**
	 * 
	 * @param frame
	 * @param mediapoolName Mediapool name to delete.
	 * @param references The references found for the media pool.
	 * @param dbConnection A reference to server. 
	 */
	public MediaPoolsDelDialog(JFrame frame, String mediapoolName, MediapoolReferenceDto references, LocalDBConns dbConnection) {		
		this(frame);
		// Assigned after the frame constructor has run and before the title below, which reads the
		// server name from it.
		this.dbConnection = dbConnection;
		
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(LocalStrings.getString("MediaPoolsDelDialog.Title_Media_pool")+mediapoolName+ LocalStrings.getString("MediaPoolsDelDialog.Title_Deleting_denied_"));
		} else {
			// The server variant appends the server name and a closing bracket to the localized
			// title parts.
			setTitle(LocalStrings.getString("MediaPoolsDelDialog.Title_Media_pool")+mediapoolName+ LocalStrings.getString("MediaPoolsDelDialog.Title_Deleting_denied_server_")+dbConnection.getServerName()+"]");
		}		
		// The name always uses the no-server title parts, separated by spaces, whatever the mode.
		setName(LocalStrings.getString("MediaPoolsDelDialog.Title_Media_pool") + " " + LocalStrings.getString("MediaPoolsDelDialog.Title_Deleting_denied_"));
		populateScrollPanes(mediapoolName, references);
	}


	/**
	* Sets the visibility of the dialog window.
	*/
	public void setVisible(boolean visible) {
		// Every time the dialog is shown it moves to (50, 50), replacing the location restored or
		// centered in the constructor.
		if (visible) setLocation(50, 50);
		super.setVisible(visible);
	}

	/**
	 * Center screen
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// On a 1920 by 1080 screen a 764 by 284 dialog lands at (578, 398).
		setLocation((dim.width - abounds.width) / 2,
							(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Whether the dialog size has already been enlarged by the insets.
	 */
	boolean frameSizeAdjusted = false;

	/**
	 * Enlarges the dialog size by its insets once the peer is created.
	 */
	public void addNotify() {
		Dimension size = getSize();
		// The size is read first because the insets are only known once super.addNotify has
		// created the peer.
		super.addNotify();
		// The flag makes the enlargement happen once, so a later addNotify does not grow the
		// dialog again.
		if (frameSizeAdjusted) return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		// With insets of 4 left and right, 30 top and 4 bottom, 764 by 284 becomes 772 by 318,
		// keeping the content area at the set size.
		setSize(insets.left + insets.right + size.width,
			insets.top + insets.bottom + size.height);
	}

	/**
	 * Populate all scrollpanes.
	 * @param mediapool
	 * @param references
	 */
	public void populateScrollPanes(String mediapool, MediapoolReferenceDto references){		
		// When nothing is referenced, all five lists are left as they are.
		if (!references.isReferenced()) return;
		
		// Each list's contents are replaced by the matching data from the reference object.
		getMediaList().setListData(references.getMedia());
		
		getLocationsList().setListData(references.getLocations());
		
		getMediaEventsList().setListData(references.getEvents());
		
		getRestoreEventsList().setListData(references.getRestoreEvents());
		
		getTaskEventsList().setListData(references.getTaskEvents());
	}

	/**
	 * @return the dataAccess
	 */
	public RMIDataAccess getDataAccess() {
		if (this.dataAccess == null) {
			this.dataAccess = new RMIDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached access makes the next getDataAccess build one for the new
		// connection.
		setDataAccess(null);
	}

	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * @return the mediaPoolsDelPanel
	 */
	public MediaPoolsDelPanel getMediaPoolsDelPanel() {
		if (mediaPoolsDelPanel == null) {
			mediaPoolsDelPanel = new MediaPoolsDelPanel();
			// These bounds are replaced by the layout manager once the BorderLayout lays out the
			// content pane.
			mediaPoolsDelPanel.setBounds(0, 0, 748, 246);
		}
		return mediaPoolsDelPanel;
	}

	/**
	 * @return the locationsList
	 */
	public LabelJList<MediapoolLocations> getLocationsList() {
		return getMediaPoolsDelPanel().getLocationsList();
	}

	/**
	 * @return the mediaEventsList
	 */
	public LabelJList<MediapoolsEvents> getMediaEventsList() {
		return getMediaPoolsDelPanel().getMediaEventsList();
	}

	/**
	 * @return the taskEventsList
	 */
	public LabelJList<TaskEvents> getTaskEventsList() {
		return getMediaPoolsDelPanel().getTaskEventsList();
	}

	/**
	 * @return the restoreEventsList
	 */
	public LabelJList<RestoreEvents> getRestoreEventsList() {
		return getMediaPoolsDelPanel().getRestoreEventsList();
	}

	/**
	 * @return the mediaList
	 */
	public LabelJList<Media> getMediaList() {
		return getMediaPoolsDelPanel().getMediaList();
	}

	/**
	 * @return the OK button
	 */
	public JButton getOK() {
		return getMediaPoolsDelPanel().getOK();
	}

}
