/*
 * Shows a modal notice asking the user to complete a disaster restore, and runs the server-side
 * database update through CajoExeAccessNew when the user answers. OK starts the update with true
 * and spins the panel's progress bar while it waits. It then shows a success or error message and
 * ends the process. Cancel or closing the window starts the update with false, but only if no
 * result is stored yet. The shared fields retVal, noteReadReceipt and acceptance hold the outcome,
 * which the caller reads through the INotificationDialog methods after the dialog closes.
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class DisasterRestoreNotificationDialog extends JDialog
		implements INotificationDialog
{

	private static final long				serialVersionUID	= -142267159493677652L;

	private static SesamLogger				sesamLogger			= SesamLogger.getInstanceForClient();

	private Frame							parent;

	private DisasterRestoreNotificationPanel	notificationPanel;
	private JButton							okButton;
	private JCancelButton					cancelButton;

	/**
	 * One listener instance serves both buttons and dispatches on the event source.
	 */
	private SymAction						lSymAction			= new SymAction();
	/**
	 * Holds the acknowledgement reported by getAcceptanceValue; its value stays null until the OK
	 * path succeeds or the cancel path runs.
	 */
	private SymAcknowledged					acceptance = new SymAcknowledged();
	private SymWindow						aSymWindow			= new SymWindow();

	/**
	 * Set to true together with the ACCEPTED acknowledgement, so the caller knows to record that
	 * the notice was read.
	 */
	private boolean							noteReadReceipt = false;

	private JLabel							lblDBIcon;

	/**
	 * Result of the OK-path update; doCancelAction checks it for null so the update is not started
	 * a second time once OK has stored a result.
	 */
	private ExeInfo retVal = null;
	
	/**
	 * Builds the layout only: the message panel in the centre, the icon label on the left, and
	 * right-aligned OK and Cancel buttons below, with OK as the default button so Enter triggers
	 * it.
	 */
	public DisasterRestoreNotificationDialog()
	{
		setIconImage(Toolkit.getDefaultToolkit().getImage(DisasterRestoreNotificationDialog.class.getResource("/images/sesam_srv.gif")));
		setModal(true);
		setTitle(LocalStrings.getString("DefaultNotificationDialog.this.title"));
		// Initial size is 584 by 394; the message constructor may replace it with bounds saved by
		// Placer.
		setBounds(100, 100, 584, 394);
		getContentPane().setLayout(new BorderLayout());
		getNotificationPanel().setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(getNotificationPanel(), BorderLayout.CENTER);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				okButton = new JButton(LocalStrings.getString("Dialog.Button_OK"));
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
				okButton.addActionListener(lSymAction);

			}
			{
				cancelButton = new JCancelButton();
				cancelButton.setText(LocalStrings.getString("ButtonPanel.Button_Cancel"));
				buttonPane.add(cancelButton);
			}
		}
		getContentPane().add(getLblDBIcon(), BorderLayout.WEST);
		// Cancel goes through the same dispatcher as OK; only the message constructor adds the
		// window-close listener.
		cancelButton.addActionListener(lSymAction);
	}

	public DisasterRestoreNotificationDialog(Frame parentFrm, String message)
	{
		this();
		this.parent = parentFrm;
		// The panel's text pane has the text/html content type, so markup in the message is
		// rendered.
		getNotificationPanel().getEditorPaneMessageText().setText(message);
		// A false result means no saved position was applied, so the dialog is centred instead.
		if (!Placer.retrieveBounds(this))
		{
			centerScreen();
		}
		toFront();

		// closing the window acts like cancel
		addWindowListener(aSymWindow);
	}

	/**
	 * Auto-center helper
	 */
	public void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Uses the current size, e.g. a 1920x1080 screen and a 584x394 dialog give the location
		// (668, 343).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Opens the dialog without a parent or message through the layout-only constructor, so no
	 * window-close handler is attached.
	 */
	public static void main(String args[])
	{
		try
		{
			DisasterRestoreNotificationDialog dialog = new DisasterRestoreNotificationDialog();
			dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Created on first use; the constructor calls this twice and both calls return the same panel.
	 */
	private DisasterRestoreNotificationPanel getNotificationPanel()
	{
		if (notificationPanel == null)
		{
			notificationPanel = new DisasterRestoreNotificationPanel();
		}
		return notificationPanel;
	}

	/**
	 * Left-hand label with a localized caption and a database icon, held at 125 by 125 pixels.
	 */
	private JLabel getLblDBIcon()
	{
		if (lblDBIcon == null)
		{
			lblDBIcon = new JLabel(LocalStrings
					.getString("ImportSesamDBPanel.lblL.text")); //$NON-NLS-1$
			lblDBIcon.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
			lblDBIcon.setPreferredSize(new Dimension(125, 125));
			lblDBIcon.setIcon(SesamIconsFactory.getImageIcon("/images/DB_import.gif")); //$NON-NLS-1$
		}
		return lblDBIcon;
	}

	private class SymAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == okButton)
			{
				 okButton_actionPerformed(event);
			}
			if (object == cancelButton)
			{
				cancelButton_actionPerformed(event);
			}
		}
	}

	/**
	 * Mutable holder for the acknowledgement; getValue returns null until setValue has been
	 * called.
	 */
	protected class SymAcknowledged
	{
		NotificationsAcknowledged value;
		
		public void setValue(NotificationsAcknowledged value)
		{
			this.value = value;
		}
		
		public NotificationsAcknowledged getValue()
		{
			return value;
		}
	}		

	/**
	 * Fills the localized template with the success phrase and adds the restart notice. It shows
	 * this without a parent window, then exits the JVM with status -1, so the call does not
	 * return.
	 */
	private void restartGUI() {
		String title = LocalStrings.getString("NotificationPanel.getLblCompleteDisasterRestore.text");
		String mess = String.format(LocalStrings.getString("NotificationPanel.taDisasterRestoreFinished"), LocalStrings.getString("NotificationPanel.taDisasterRestoreSuccessfully"));
		String message = mess + "\n\n" + LocalStrings.getString("UpdateVersion.Message_Reboot");
			JXOptionPane.showMessageDialog(null, message, title,
					JOptionPane.INFORMATION_MESSAGE);
			sesamLogger.info("Closing GUI");
			System.exit(-1);

	}

	/**
	 * Same as restartGUI but with the server's error text, which is left out when retVal is null.
	 */
	private void stopGUIWithError(ExeInfo retVal) {
		String title = LocalStrings.getString("NotificationPanel.getLblCompleteDisasterRestore.text");
		String mess = String.format(LocalStrings.getString("NotificationPanel.taDisasterRestoreFinished"), LocalStrings.getString("NotificationPanel.taDisasterRestoreWithError"));
		String message = mess + "\n\n" + (retVal != null ? retVal.getErrorMessage() + "\n\n" : "") + LocalStrings.getString("UpdateVersion.Message_Reboot");
			JXOptionPane.showMessageDialog(null, message, title,
					JOptionPane.ERROR_MESSAGE);
			sesamLogger.info("Closing GUI");
			System.exit(-1);

	}

	/**
	 * Runs on the event thread from the OK handler, so the update call blocks the UI for its whole
	 * duration. The wait cursor and indeterminate bar are set before the call and cleared after
	 * it.
	 */
	private void doOKAction()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getNotificationPanel().getProgressBar().setIndeterminate(true);
		retVal = startSmDbUpdate(true);
		getNotificationPanel().getProgressBar().setIndeterminate(false);

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Success needs a result with exit code 0; a null result from a socket failure is handled
		// as an error.
		boolean success = retVal != null && retVal.getExitCode() == 0;
		if (success) {
			noteReadReceipt = true;
			acceptance.setValue(NotificationsAcknowledged.ACCEPTED);
			restartGUI();
		} else {
			stopGUIWithError(retVal);
		}

	}		
	
	void okButton_actionPerformed(ActionEvent event)
	{
		doOKAction();
		doDisposeAction();
	}


	
	void cancelButton_actionPerformed(ActionEvent event)
	{
		doCancelAction();
		doDisposeAction();
	}
	
	/**
	 * Runs the update with false only while no OK result exists. It marks the notice accepted even
	 * when that call returned null after a socket error.
	 */
	private void doCancelAction() {
		if (retVal == null) {
			retVal = startSmDbUpdate(false);	
			noteReadReceipt = true;
			acceptance.setValue(NotificationsAcknowledged.ACCEPTED);
		}
	}
	
	/**
	 * Saves the dialog's bounds for the next opening before disposing; any exception from either
	 * step is ignored.
	 */
	private void doDisposeAction()
	{
		try
		{
			Placer.saveBounds(this);
			dispose(); // *** supposed to kill this dialog
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public boolean mustNoteReadReceipt()
	{
		return noteReadReceipt;
	}
	
	@Override
	public int getAcceptanceValue()
	{
		// The acceptance value is null until an OK or cancel action sets it, so call this only
		// after the dialog has been answered.
		return acceptance.getValue().getNum(); 
	}

	@Override
	public String getResubmissionDate()
	{
		// This dialog offers no resubmission, so the date is always null.
		return null;
	}

	/**
	 * Sends the function name "update" and the flag to the server; a SocketException is logged and
	 * turns into a null result.
	 */
	private ExeInfo startSmDbUpdate(boolean b)
	{
		String function = "update";
		ExeInfo result = null;

    	CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
    	try {
    		result = trans.executeSmDbUpdate(function, b);
    	} catch(SocketException e) {
    		sesamLogger.error(getClass().getName() + ".executeSmDbUpdate: " + e.getMessage());
    	}
		return result;
	}
	
	private LocalDBConns getServerConnection() 
	{
		// The connection is looked up by the value stored under "masterServer" in ClipHandler.
		String argMasterServer = ClipHandler.getClipped("masterServer");
		LocalDBConns 	dbConnection = ServerConnectionManager.getConnection(argMasterServer);
		return dbConnection;
	}

	class SymWindow extends WindowAdapter
	{
		@Override
		public void windowClosing(WindowEvent event)
		{
			handleWindowClosingEvent();
		}
	}

	/**
	 * Same steps as Cancel: the update with false if no result exists yet, then save the bounds
	 * and dispose.
	 */
	public void handleWindowClosingEvent()
	{
		doCancelAction();
		doDisposeAction();
	}
	
}
