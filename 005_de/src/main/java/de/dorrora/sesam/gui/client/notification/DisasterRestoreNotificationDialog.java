/*
 * Shows a modal disaster-restore notice whose buttons both trigger a remote database update call
 * through CajoExeAccessNew on the master server's connection. OK runs the call with update=true,
 * then shows a success or error message and ends the process with System.exit(-1) in either case.
 * Cancel and closing the window run the same call with update=false, but only while the shared
 * retVal field is still null, and mark the notification accepted and read. getResubmissionDate
 * always returns null.
 */
package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccessNew;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.SocketException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class DisasterRestoreNotificationDialog extends JDialog implements INotificationDialog {

	private static final long serialVersionUID = -142267159493677652L;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private Frame parent;
	private DisasterRestoreNotificationPanel notificationPanel;
	private JButton okButton;
	private JCancelButton cancelButton;
	private SymAction lSymAction = new SymAction();
	private SymAcknowledged acceptance = new SymAcknowledged();
	private SymWindow aSymWindow = new SymWindow();
	private boolean noteReadReceipt = false;
	private JLabel lblDBIcon;

	public DisasterRestoreNotificationDialog() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(DisasterRestoreNotificationDialog.class.getResource("/images/sesam_srv.gif")));
		setModal(true);
		setTitle(LocalStrings.getString("DefaultNotificationDialog.this.title"));
		// The dialog uses a fixed start size of 584x394, which Placer.retrieveBounds may later
		// replace with saved bounds.
		setBounds(100, 100, 584, 394);
		getContentPane().setLayout(new BorderLayout(0, 0));
		getNotificationPanel().setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(getNotificationPanel(), BorderLayout.CENTER);
		JPanel buttonPane = new JPanel();
		buttonPane.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		okButton = new JButton(LocalStrings.getString("Dialog.Button_OK"));
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(lSymAction);
		cancelButton = new JCancelButton();
		cancelButton.setText(LocalStrings.getString("ButtonPanel.Button_Cancel"));
		buttonPane.add(cancelButton);
		// The database icon label occupies the west side, to the left of the notification panel.
		getContentPane().add(getLblDBIcon(), BorderLayout.WEST);
		cancelButton.addActionListener(lSymAction);
	}

	public DisasterRestoreNotificationDialog(Frame parent, String message) {
		this();

		this.parent = parent;
		getNotificationPanel().getEditorPaneMessageText().setText(message);

		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		toFront();
		// The listener routes a frame close through the same cancel-and-dispose path as the Cancel
		// button.
		addWindowListener(aSymWindow);
	}

	/**
	 * center the dialog on the screen
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * method to test this dialog
	 */
	public static void main(String args[]) {
		try {
			DisasterRestoreNotificationDialog dialog = new DisasterRestoreNotificationDialog();
			dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private DisasterRestoreNotificationPanel getNotificationPanel() {
		if (notificationPanel == null) {
			notificationPanel = new DisasterRestoreNotificationPanel();
		}
		return notificationPanel;
	}

	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == okButton)
				okButton_actionPerformed(event);
			if (object == cancelButton)
				cancelButton_actionPerformed(event);
		}
	}

	protected class SymAcknowledged implements NotificationConstants.Acknowledged {
		int value;

		public void setValue(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Fills the success phrase into the "finished" template, appends the reboot note, and waits
	 * for the user to close the information box before exiting.
	 */
	private void restartGUI() {
		String title = LocalStrings.getString("NotificationPanel.getLblCompleteDisasterRestore.text");
		String mess = String.format(LocalStrings.getString("NotificationPanel.taDisasterRestoreFinished"), LocalStrings
				.getString("NotificationPanel.taDisasterRestoreSuccessfully"));
		String message = mess + "\n\n" + LocalStrings.getString("UpdateVersion.Message_Reboot");
		JXOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
		sesamLogger.info("Closing GUI");
		System.exit(-1);
	}
	
	private void stopGUIWithError(ExeInfo retVal) {
		String title = LocalStrings.getString("NotificationPanel.getLblCompleteDisasterRestore.text");
		String mess = String.format(LocalStrings.getString("NotificationPanel.taDisasterRestoreFinished"), LocalStrings
				.getString("NotificationPanel.taDisasterRestoreWithError"));
		// A null result, which occurs when the remote call failed with a SocketException, yields
		// an empty error line between the two text blocks.
		String message = mess + "\n\n" + (retVal != null ? retVal.getErrorMessage() : "") + "\n\n" + LocalStrings.getString("UpdateVersion.Message_Reboot");
		JXOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
		sesamLogger.info("Closing GUI");
		System.exit(-1);
	}
	
	/**
	 * Runs the update call synchronously on the calling thread; the wait cursor and the
	 * indeterminate progress bar are set before it and reset after it returns.
	 */
	private void doOKAction() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getNotificationPanel().getProgressBar().setIndeterminate(true);
		// Storing the result in the shared field makes a later doCancelAction skip its own server
		// call.
		retVal = startSmDbUpdate(true);
		getNotificationPanel().getProgressBar().setIndeterminate(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Success requires both a result and an exit code of 0; a null result therefore always
		// leads to the error path.
		boolean success = retVal != null && retVal.getExitCode() == 0;
		if (success) {
			noteReadReceipt = true;
			acceptance.setValue(NotificationConstants.Acknowledged.ACCEPTED);
			restartGUI();
		} else {
			stopGUIWithError(retVal);
		}
	}
	
	/**
	 * Both branches of doOKAction end in System.exit, so the dispose step below is not normally
	 * reached after OK.
	 */
	void okButton_actionPerformed(java.awt.event.ActionEvent event) {
		doOKAction();
		doDisposeAction();
	}

	void cancelButton_actionPerformed(java.awt.event.ActionEvent event) {
		doCancelAction();
		doDisposeAction();
	}
	
	/**
	 * The guard on retVal means at most one update call is made per dialog, even if both Cancel
	 * and a window close occur.
	 */
	private void doCancelAction() {
		if (retVal==null) {
			retVal = startSmDbUpdate(false);
			// These values are set after the call whatever its result, so the notification is
			// reported as accepted and read even if the call returned null.
			noteReadReceipt = true;
			acceptance.setValue(NotificationConstants.Acknowledged.ACCEPTED);
		}
	}

	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	@Override
	public boolean mustNoteReadReceipt() {
		return noteReadReceipt;
	}

	@Override
	public int getAcceptanceValue() {
		return acceptance.getValue();
	}

	@Override
	public String getResubmissionDate() {
		// No resubmission date applies to this notification.
		return null;
	}

	/**
	 * Shared result of the remote call: set by doOKAction or doCancelAction, and checked by
	 * doCancelAction to avoid a second call.
	 */
	ExeInfo retVal = null;
	private ExeInfo startSmDbUpdate(boolean update) {
		// The same function name is sent for both paths; only the update flag distinguishes OK
		// from Cancel.
		String function = ("update");
    	ExeInfo result = null;
    	CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
		try {
			result = trans.executeSmDbUpdate(function, update);
		} catch (SocketException e) {
			sesamLogger.error(getClass().getName() + ".executeSmDbUpdate: " + e.getMessage());
		}			
    	return result;		
	}

	private LocalDBConns getServerConnection() {
		// Looks up the master server name stored under "masterServer" in ClipHandler, then fetches
		// the matching connection from ServerConnectionManager.
		String argMasterServer = ClipHandler.getClipped("masterServer");
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(argMasterServer);
		return dbConnection;
	}
	
	class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			handleWindowClosingEvent();
		}
	}

	public void handleWindowClosingEvent() {
		doCancelAction();
		doDisposeAction();
	}

	/**
	 * Created on the first call only; shows a label text beside the database import icon, with a
	 * preferred size of 125x125.
	 */
	private JLabel getLblDBIcon() {
		if (lblDBIcon == null) {
			lblDBIcon = new JLabel(LocalStrings.getString("ImportSesamDBPanel.lblL.text"));
			lblDBIcon.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			lblDBIcon.setPreferredSize(new Dimension(125, 125));
			lblDBIcon.setIcon(SesamIconsFactory.getImageIcon("/images/DB_import.gif"));
		}
		return lblDBIcon;
	}
}
