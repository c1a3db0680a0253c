/*
 * Shows a modal notification after a disaster restore and, on confirmation, starts the SM database
 * update on the master server through a remote exe call. OK runs startSmDbUpdate(true) under a
 * wait cursor and busy progress bar. It then reports success (exit code 0) or failure with the
 * returned error text and ends the process. Cancel and closing the window run
 * startSmDbUpdate(false) unless a result is already stored, mark the notification as accepted, and
 * dispose the dialog after saving its bounds. The INotificationDialog methods give the caller the
 * read-receipt flag, the acceptance code and a null resubmission date.
 */
package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccessNew;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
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
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class DisasterRestoreNotificationDialog extends JDialog
		implements INotificationDialog {

	private static final long serialVersionUID = -142267159493677652L;

	private SesamLogger sesamLogger = new SesamLogger(this.getClass(),
			SesamComponent.SWINGUI);
	private Frame parent;
	private DisasterRestoreNotificationPanel notificationPanel;
	private JButton okButton;
	private JCancelButton cancelButton;
	/**
	 * One listener serves both buttons; actionPerformed dispatches on the event source.
	 */
	private SymAction lSymAction = new SymAction();
	/**
	 * Holds the acknowledgement state, which stays unset until the OK success path or the cancel
	 * path stores ACCEPTED.
	 */
	private SymAcknowledged acceptance = new SymAcknowledged();
	private SymWindow aSymWindow = new SymWindow();
	/**
	 * Set to true by doOKAction on success and by doCancelAction when it runs the update.
	 */
	private boolean noteReadReceipt = false;
	private JLabel lblDBIcon;
	/**
	 * Result of the last update call; doCancelAction treats a non-null value as proof that the
	 * update already ran.
	 */
	private ExeInfo retVal = null;

	/**
	 * Builds the layout only: the message panel in the center, the DB icon on the west, and OK and
	 * Cancel right-aligned at the bottom. This form sets no parent, message, position or window
	 * listener.
	 */
	public DisasterRestoreNotificationDialog() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				DisasterRestoreNotificationDialog.class
						.getResource("/images/sesam_srv.gif")));
		setModal(true);
		setTitle(LocalStrings.getString("DefaultNotificationDialog.this.title"));
		setBounds(100, 100, 584, 394);
		getContentPane().setLayout(new BorderLayout());
		getNotificationPanel().setBorder(
				new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(getNotificationPanel(), BorderLayout.CENTER);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setBorder(new EtchedBorder(
					EtchedBorder.LOWERED, null, null));
			buttonPane.setLayout(new FlowLayout(
					FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				okButton = new JButton(
						LocalStrings.getString("Dialog.Button_OK"));
				buttonPane.add(okButton);
				// OK is the root pane's default button, so Enter starts the update path.
				getRootPane().setDefaultButton(okButton);
				okButton.addActionListener(lSymAction);
			}
			{
				cancelButton = new JCancelButton();
				cancelButton.setText(LocalStrings
						.getString("ButtonPanel.Button_Cancel"));
				buttonPane.add(cancelButton);
			}
			getContentPane().add(getLblDBIcon(), BorderLayout.WEST);
		}

		cancelButton.addActionListener(lSymAction);
	}

	/**
	 * Adds the message text and restores saved bounds or centers the dialog. Only this constructor
	 * attaches the window listener that routes closing to the cancel path.
	 */
	public DisasterRestoreNotificationDialog(Frame parent, String message) {
		this();
		this.parent = parent;
		getNotificationPanel().getEditorPaneMessageText().setText(message);
		// When Placer.retrieveBounds returns false, no stored bounds were applied, so the dialog
		// falls back to centering.
		if (!Placer.retrieveBounds(this))
			centerScreen();
		toFront();
		addWindowListener(aSymWindow);
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: on a 1920x1080 screen, the 584x394 dialog is placed at (668, 343).
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Standalone entry point that shows the dialog without a parent or message, using only the
	 * no-argument constructor.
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

	/**
	 * Created lazily so the constructor and later accessors share one panel instance.
	 */
	private DisasterRestoreNotificationPanel getNotificationPanel() {
		if (notificationPanel == null) {
			notificationPanel = new DisasterRestoreNotificationPanel();
		}
		return notificationPanel;
	}

	private JLabel getLblDBIcon() {
		if (lblDBIcon == null) {
			lblDBIcon = new JLabel(
					LocalStrings.getString("ImportSesamDBPanel.lblL.text"));
			lblDBIcon.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			lblDBIcon.setPreferredSize(new Dimension(125, 125));
			lblDBIcon.setIcon(SesamIconsFactory
					.getImageIcon("/images/DB_import.gif"));
		}
		return lblDBIcon;
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okButton) {
				okButton_actionPerformed(event);
			}
			if (object == cancelButton) {
				cancelButton_actionPerformed(event);
			}
		}
	}

	protected class SymAcknowledged {
		NotificationsAcknowledged value;

		public void setValue(NotificationsAcknowledged value) {
			this.value = value;
		}

		public NotificationsAcknowledged getValue() {
			return value;
		}
	}

	private void restartGUI() {
		final String title = LocalStrings
				.getString("NotificationPanel.getLblCompleteDisasterRestore.text");
		// The finished-message template is filled with the success text, and the reboot note is
		// appended after a blank line.
		final String mess = String
				.format(LocalStrings
						.getString("NotificationPanel.taDisasterRestoreFinished"),
						LocalStrings
								.getString("NotificationPanel.taDisasterRestoreSuccessfully"));
		String message = mess + "\n\n"
				+ LocalStrings.getString("UpdateVersion.Message_Reboot");
		JXOptionPane.showMessageDialog(null, message, title,
				JXOptionPane.INFORMATION_MESSAGE);
		sesamLogger.info("Closing GUI");
		// Ends the JVM with status -1 once the message dialog returns.
		System.exit(-1);
	}

	private void stopGUIWithError(ExeInfo retVal) {
		final String title = LocalStrings
				.getString("NotificationPanel.getLblCompleteDisasterRestore.text");
		final String mess = String
				.format(LocalStrings
						.getString("NotificationPanel.taDisasterRestoreFinished"),
						LocalStrings
								.getString("NotificationPanel.taDisasterRestoreWithError"));
		// The error text from retVal is inserted only when a result exists; when the remote call
		// returned null, the message holds just the template and the reboot note.
		String message = mess + "\n\n" + (retVal != null ? retVal.getErrorMessage() + "\n\n" : "")
				+ LocalStrings.getString("UpdateVersion.Message_Reboot");
		JXOptionPane.showMessageDialog(null, message, title,
				JXOptionPane.ERROR_MESSAGE);
		sesamLogger.info("Closing GUI");
		System.exit(-1);
	}

	private void doOKAction() {
		this.setCursor(Cursor
				.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getNotificationPanel().getProgressBar().setIndeterminate(true);
		// The call blocks until the server answers, and the cursor and progress bar are reset only
		// afterwards.
		retVal = startSmDbUpdate(true);
		getNotificationPanel().getProgressBar().setIndeterminate(false);
		this.setCursor(Cursor.getDefaultCursor());
		// A null result, for example after a SocketException in startSmDbUpdate, counts as
		// failure, as does any non-zero exit code.
		boolean success = retVal != null && retVal.getExitCode() == 0;
		if (success) {
			noteReadReceipt = true;
			acceptance.setValue(NotificationsAcknowledged.ACCEPTED);
			restartGUI();
		} else {
			stopGUIWithError(retVal);
		}
	}

	/**
	 * OK first runs the update and reports the outcome, then saves the bounds and disposes.
	 */
	void okButton_actionPerformed(ActionEvent event) {
		doOKAction();
		doDisposeAction();
	}

	void cancelButton_actionPerformed(ActionEvent event) {
		doCancelAction();
		doDisposeAction();
	}

	private void doCancelAction() {
		// The update runs only when no result is stored yet. A null result from a failed call
		// leaves this open, so a later cancel or close calls the update again.
		if (retVal == null) {
			retVal = startSmDbUpdate(false);
			noteReadReceipt = true;
			acceptance.setValue(NotificationsAcknowledged.ACCEPTED);
		}
	}

	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {

		}
	}

	@Override
	public boolean mustNoteReadReceipt() {
		return noteReadReceipt;
	}

	@Override
	public int getAcceptanceValue() {
		// Returns the numeric code of the stored NotificationsAcknowledged, which only the OK
		// success path and the cancel path set.
		return acceptance.getValue().getNum();
	}

	@Override
	public Date getResubmissionDate() {
		// resubmit not allowed
		return null;
	}

	/**
	 * This function starts the update of the SM database.
	 */
	private ExeInfo startSmDbUpdate(boolean flag) {

		// Passes the function name "update" and the flag to the server's SM database update; a
		// SocketException is logged and yields null.
		final String function = "update";
		ExeInfo result = null;
		CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
		try {
			result = trans.executeSmDbUpdate(function, flag);
		} catch (SocketException e) {
			sesamLogger.error(getClass().getName() + ".executeSmDbUpdate: "
					+ e.getMessage());
		}
		return result;
	}

	private LocalDBConns getServerConnection() {
		// The connection always targets the master server named in the local GUI settings.
		final String argMasterServer = LocalGuiSettings.get().getMasterServer();
		final LocalDBConns dbConnection = ServerConnectionManager
				.getConnection(argMasterServer);
		return dbConnection;
	}

	class SymWindow extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent event) {
			handleWindowClosingEvent();
		}
	}

	/**
	 * Public, so callers can trigger the same cancel-and-dispose sequence as the window's close
	 * box.
	 */
	public void handleWindowClosingEvent() {
		doCancelAction();
		doDisposeAction();
	}
}
