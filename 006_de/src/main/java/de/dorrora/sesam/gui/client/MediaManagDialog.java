/*
 * Modal dialog for three server media settings (accept empty, spare and end-of-life media), shown
 * as check boxes. When the window opens it picks the server connection, sets the title and starts
 * a background thread that loads the current settings into the check boxes, then enables the
 * buttons and attaches the change listener. Any later check box change sets the changed flag, and
 * OK writes all three values back only when that flag is set. OK, Cancel and closing the window
 * all save the window bounds and dispose the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.buttons.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

public class MediaManagDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = 1237754162399853526L;
	/**
	 * Resolved once from the localized strings and used both as the base of the title and as the
	 * component name.
	 */
	private final String sTitle = LocalStrings.getString("MediaManagDialog.mediamanagement");
	/**
	 * Set by SymItem and read by OK_actionPerformed, so an untouched dialog writes nothing back to
	 * the server.
	 */
	private boolean changed = false;
	private LocalDBConns dbConnection;
	private Thread runner;
	private RMIDataAccess dataAccess = null;

	/**
	 * Created during field initialization, before the constructor body runs, so the check box
	 * getters can reach it at any time.
	 */
	private MediaManagDialogPanelNB panel = new MediaManagDialogPanelNB();

	private DefaultButtonPanel panelButtons = null;

	/**
	 * Constructs the media management dialog.
	 *
	 * @param frame the parent frame
	 */
	public MediaManagDialog(java.awt.Frame frame) {
		super(frame);
		setModal(true);
		getContentPane().setLayout(new BorderLayout(3, 3));
		setSize(380, 280);
		setVisible(false);
		getContentPane().add("Center", panel);
		getContentPane().add("South", getPanelButtons());
		// Saved bounds are used when Placer reports them; otherwise the dialog keeps its 380 by
		// 280 default and is centered.
		if (!Placer.retrieveBounds(this)) centerScreen();
	           SymAction symAction = new SymAction();

		getButtonOK().addActionListener(symAction);
		getButtonCancel().addActionListener(symAction);        
		SymWindow symWindow = new SymWindow();
		this.addWindowListener(symWindow);		

	}

	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		// On a 1920 by 1080 screen a 380 by 280 dialog lands at (770, 400).
		setLocation((dim.width - abounds.width) / 2,
							(dim.height - abounds.height) / 2);
		requestFocus();

	}	

	/**
	 * start
	 */
	private void start() {
		// The null check allows only one loader thread per dialog, so a second start call does
		// nothing.
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("MediaManagDialog.runner");
			runner.start();
		}
	}

	/**
	 * run
	 */
	@Override
	public void run() {
		// The wait cursor stays up while fillCheckboxes reads the settings from the server.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillCheckboxes();
		getButtonOK().setEnabled(true);
		getButtonCancel().setEnabled(true);
		getAcceptEmptyCBox().setEnabled(true);
		getAcceptSpareCBox().setEnabled(true);
		getAcceptEOLCBox().setEnabled(true);
		// Listeners are attached only after fillCheckboxes has set the loaded values, so loading
		// does not mark the settings as changed.
		getAcceptEmptyCBox().addItemListener(symItem);
		getAcceptSpareCBox().addItemListener(symItem);
		getAcceptEOLCBox().addItemListener(symItem);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		repaint();
	}


	private class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonCancel()) Cancel_actionPerformed(event);
			else if (object == getButtonOK()) OK_actionPerformed(event);
		}
	}

		/**
	 * OK_actionPerformed
	 */
	private void OK_actionPerformed(ActionEvent event) {
		// All three values are written together once any box changes, even the ones the user left
		// alone.
		if (changed) {
			getDataAccess().getSystemSettings().setMediaAcceptEmpty(getAcceptEmptyCBox().isSelected());
			getDataAccess().getSystemSettings().setMediaAcceptSpare(getAcceptSpareCBox().isSelected());
			getDataAccess().getSystemSettings().setMediaAcceptEol(getAcceptEOLCBox().isSelected());
		}
		doDisposeAction();
	}
	 
	
	void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}


	private class SymWindow extends WindowAdapter {
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == MediaManagDialog.this) MediaManagDialog_windowOpened(event);
		}
 		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == MediaManagDialog.this) MediaManagDialog_windowClosing(event);
		}
	}

	/** 
	 *  MediaManagDialog_windowOpened
	 */
	void MediaManagDialog_windowOpened(WindowEvent event) {
		// In no-master mode the master connection is used; otherwise it is the connection of the
		// server selected in the server combo box.
		if (ServerConnectionManager.isNoMasterMode()) {
		  dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
		  String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
		  dbConnection = ServerConnectionManager.getConnection(serverName);
		}		
		if (ServerConnectionManager.isNoMasterMode()) {
		  setTitle(sTitle);
		} else {
		  // Outside no-master mode the title gains the server name, for example "<title> [Server
		  // backup1]".
		  setTitle(sTitle+" [Server "+dbConnection.getServerName()+"]");
		}		
		setName(sTitle);
		
		try { 
			// dbConnection is assigned above before the thread starts, because run reaches
			// getDataAccess, which builds its access object from that connection.
			start();
		} catch (Exception ex){
			 
		}		
		try { 
			getButtonCancel().requestFocus(); 
		} catch (Exception ex2){
			 
		}
	}


	void MediaManagDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}	 		

	/** 
	 *  fillCheckboxes
	 */
	private void fillCheckboxes() {
		Boolean tmp = null;
		tmp = getDataAccess().getSystemSettings().getMediaAcceptEmpty();
		// A null setting leaves its check box in its current state.
		if (tmp != null) getAcceptEmptyCBox().setSelected(tmp);
		tmp = getDataAccess().getSystemSettings().getMediaAcceptSpare();
		if (tmp != null)	getAcceptSpareCBox().setSelected(tmp);		
		tmp = getDataAccess().getSystemSettings().getMediaAcceptEol();
		if (tmp != null)	getAcceptEOLCBox().setSelected(tmp);
	}


	/** 
	 *  Marks the settings as changed whenever one of the check boxes changes.
	*/
	SymItem symItem = new SymItem();
	/**
	 * Reacts to both selection and deselection, so toggling a box twice still counts as a change.
	 */
	private class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
				changed = true;
		}
	}

	/**
	 * doDisposeAction
	 */
	private void doDisposeAction() {
		try {
		  Placer.saveBounds(this);
		  dispose();
		} catch (Exception ex) {
		  
		}		
	}

	/**
	 * Gets the OK button of the button panel.
	 *
	 * @return JButton
	 */
	private JButton getButtonOK() {
		// panelButtons is null until getPanelButtons has run, which the constructor does before it
		// fetches the buttons.
		return panelButtons.getButtonOk();
	}

	/**
	 * Gets the cancel button of the button panel.
	 *
	 * @return JCancelButton
	 */
	private JCancelButton getButtonCancel() {
		return panelButtons.getButtonCancel();
	}

	/** 
	 *  getPanelButtons
	 *
	 *  @return JPanel
	 * @see DefaultButtonPanel
	 */
	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			int sButtons[] = {4, 5};
			panelButtons = new DefaultButtonPanel(sButtons);
			// OK stays disabled until run has loaded the settings and enables it.
			panelButtons.getButtonOk().setEnabled(false);
			panelButtons.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		}
		return panelButtons;
	}

	/**
	 * Gets the check box for accepting empty media.
	 *
	 * @return JCheckBox
	 */
	private JCheckBox getAcceptEmptyCBox() {
		return panel.getAcceptEmptyCBox();
	}

	/**
	 * Gets the check box for accepting spare media.
	 *
	 * @return JCheckBox
	 */
	private JCheckBox getAcceptSpareCBox() {
		return panel.getAcceptSpareCBox();
	}

	/**
	 * Gets the check box for accepting end of life media.
	 *
	 * @return JCheckBox
	 */
	private JCheckBox getAcceptEOLCBox() {
		return panel.getAcceptEOLCBox();
	}

	private RMIDataAccess getDataAccess() {
		// Built from dbConnection on the first call and then cached, so the connection must be set
		// beforehand; later changes to dbConnection are not picked up.
		if (dataAccess == null)
			dataAccess = new RMIDataAccess(getServerConnection());
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return this.dbConnection;
	}	

}
