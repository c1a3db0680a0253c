/*
 * Shows one Notifications record in a modal dialog and lets the user pick a reply: accept, later,
 * dismiss or resolve. The constructor builds the layout and wires the listeners, and the message
 * and times are filled in only when the window opens. Radio selections update the shared
 * acceptance field. OK reloads the record from the chosen server connection and, unless it changed
 * and the user declines, sends the acknowledgement. OK, Cancel and closing the window all save the
 * bounds and dispose.
 */
package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

 /**
 * {@summary Dialog for Notifications.}
 * 
 * <p>
 * <dl>
 * <dt><b>Prefix for I18n: </b><dd><code>DefaultNotificationDialog</code></dd></dt>
 * </p>
 * 
 * @see de.dorrora.sesam.model.Notifications
 */
public class DefaultNotificationDialog extends JDialog {

    private static final long serialVersionUID = -142267159493677652L;
    private DefaultNotificationPanel notificationPanel;
    private JButton okButton;
    private JCancelButton cancelButton;
    /**
     * Reply sent on OK; it defaults to ACCEPTED in initialize and each selected radio button
     * overwrites it.
     */
    private NotificationsAcknowledged acceptance;
    private final Notifications notification;
    
    /**
     * Constructor.
     * 
     * @param notification the <code>Notification</code>
     */
    public DefaultNotificationDialog(final Notifications notification) {
        super(LocalGuiSettings.get().getMainFrame());
        assert notification != null;
        this.notification = notification;
        setMinimumSize(new Dimension(720, 560));
        setModalityType(ModalityType.APPLICATION_MODAL);
        
        String serverName = notification.getHost();
        // A blank host falls back to the master connection's server name, but only when
        // ServerConnectionManager.isNoMasterMode() is true.
        if(StringUtils.isBlank(serverName) && ServerConnectionManager.isNoMasterMode()) {
        	serverName = ServerConnectionManager.getMasterConnection().getServerName();
        }
        // The flag tests for null, not blank, so a blank host that was not replaced still selects
        // the form with a server name.
        setTitle(I18n.get("DefaultNotificationDialog.Title", serverName != null ? 1 : 0, serverName));
        
        initialize();
        // Must follow initialize, because it adds listeners to okButton and cancelButton, which
        // initialize creates.
        customInit();
        
        if(StringUtils.isNotBlank(notification.getSubject())) {
        	setTitle(getTitle() + ": " + I18n.translate("Notifications", notification.getSubject(), null));
        }
    }

    private void initialize() {
        JPanel contentPane = UIFactory.createJPanel();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(getNotificationPanel(), BorderLayout.CENTER);

        JPanel buttonPane = UIFactory.createJPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        okButton = UIFactory.createOkButton();
        buttonPane.add(okButton);
        cancelButton = UIFactory.createCancelButton();
        cancelButton.setText(I18n.get("Button.Cancel"));
        buttonPane.add(cancelButton);
        contentPane.add(buttonPane, BorderLayout.SOUTH);

        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
        getRootPane().setContentPane(contentPane);
        acceptance = NotificationsAcknowledged.ACCEPTED;
    }

    private class SymWindow extends WindowAdapter {
        
        @Override
        public void windowOpened(final WindowEvent event) {
            runOnce();
        }

        @Override
        public void windowClosing(final WindowEvent event) {
            doDisposeAction();
        }
    }

    private void customInit() {
        // Restores the saved bounds if there are any, otherwise centres the dialog on the screen.
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }

        // events
        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);
        SymAction lSymAction = new SymAction();
        okButton.addActionListener(lSymAction);
        cancelButton.addActionListener(lSymAction);
        SymItemListener itemListener = new SymItemListener();
        getNotificationPanel().getBtnAccept().addItemListener(itemListener);
        getNotificationPanel().getBtnLater().addItemListener(itemListener);
        getNotificationPanel().getBtnDismiss().addItemListener(itemListener);
        getNotificationPanel().getBtnResolve().addItemListener(itemListener);
    }

    private DefaultNotificationPanel getNotificationPanel() {
        // Created on first access, so initialize and customInit share one panel instance.
        if (notificationPanel == null) {
            notificationPanel = new DefaultNotificationPanel();
        }
        return notificationPanel;
    }

    /**
     * Runs from windowOpened, so the message and both times are filled only when the dialog is
     * shown. The presented-at time is the moment of opening.
     */
    private void runOnce() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        getNotificationPanel().getEditorPaneMessageText().setText(HtmlUtils.wrapBody(I18n.translate("Notifications",notification.getMessage(), null)));
        // Scrolls the message back to the top after setText.
        getNotificationPanel().getEditorPaneMessageText().setCaretPosition(0);
        
        getNotificationPanel().getHappenedAtDateTime().setText(DateUtils.dateToDateTimeStr(notification.getTimestamp()));
        getNotificationPanel().getPresentedAtDateTime().setText(DateUtils.dateToDateTimeStr(new Date()));

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    private void doDisposeAction() {
        // Any Exception from saving bounds or disposing is caught and ignored, so none propagates
        // to the button or window handler.
        try {
            Placer.saveBounds(this);
            dispose();
        } catch (Exception ex) {
        }
    }

    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(final ActionEvent event) {
            Object object = event.getSource();
            if (object != null) {
                if (object.equals(okButton)) {
                    okButton_actionPerformed(event);
                }
                if (object.equals(cancelButton)) {
                    cancelButton_actionPerformed(event);
                }
            }
        }
    }

    private class SymItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Reacts only to SELECTED events; the matching DESELECTED event from the previous
            // button is ignored. Any selection enables OK.
            if(e.getStateChange() == ItemEvent.SELECTED) {
                okButton.setEnabled(true);
                Object object = e.getSource();
                if (object != null) {
                    if (object.equals(notificationPanel.getBtnAccept())) {
                        acceptance = NotificationsAcknowledged.ACCEPTED;
                    }
                    if (object.equals(notificationPanel.getBtnLater())) {
                        acceptance = NotificationsAcknowledged.LATER;
                    }
                    if (object.equals(notificationPanel.getBtnDismiss())) {
                        acceptance = NotificationsAcknowledged.DISMISSED;
                    }
                    if (object.equals(notificationPanel.getBtnResolve())) {
                        acceptance = NotificationsAcknowledged.RESOLVED;
                    }            
                }
            }
        }
    }
    
    private void okButton_actionPerformed(ActionEvent event) {
        assert notification != null;
        
        String serverName = notification.getHost();
        if(StringUtils.isBlank(serverName) && ServerConnectionManager.isNoMasterMode()) {
        	serverName = ServerConnectionManager.getMasterConnection().getServerName();
        }
        // A non-blank server name picks that server's connection, otherwise the master connection
        // is used.
        LocalDBConns connection = StringUtils.isNotBlank(serverName) ? ServerConnectionManager.getConnection(serverName) : ServerConnectionManager.getMasterConnection();

        if (connection != null && connection.getAccess() != null
        		&& acceptance != null) {
        	// Reloads the current server copy so checkResolved can detect changes made since this
        	// dialog's copy was loaded.
        	Notifications n = connection.getAccess().getNotification(notification.getId());
        	// The acknowledgement is skipped only when checkResolved returns true. Either way the
        	// dialog is disposed afterwards.
        	if(!checkResolved(notification, n)) {
        		connection.getAccess().acknowledgeNotification(notification.getId(), acceptance,
        				LocalGuiSettings.get().getUser(), getNotificationPanel().getResubmissionDateSpinnerCB().getDate());
        	}
        }
        doDisposeAction();
    }
    /**
     * Returns true when the caller should not acknowledge. That happens when the server copy's
     * mtime differs from the local one and the user answers anything but Yes. A null server copy
     * or a null local mtime counts as unmodified.
     */
    private boolean checkResolved(Notifications notification, Notifications other) {
    	assert notification != null;
    	boolean modified = false;
    	if(other != null && notification.getMtime() != null) {
        	if(!notification.getMtime().equals(other.getMtime())) {
        		modified = true;
        	}
        }
		if (modified) {
			// DISMISSED and RESOLVED report the resolver and resolve date; any other state reports
			// the acknowledging user and date.
			NotificationsAcknowledged ack = other.getAcknowledged();
			String date = null;
			String user = null;
			if (NotificationsAcknowledged.DISMISSED.equals(ack)
					|| NotificationsAcknowledged.RESOLVED.equals(ack)) {
				user = other.getResolvedBy();
				if (other.getResolvedDate() != null) {
					date = DateUtils.dateToDateTimeStr(other.getResolvedDate());
				}
			} else {
				user = other.getAckBy();
				if (other.getAckDate() != null) {
					date = DateUtils.dateToDateTimeStr(other.getAckDate());
				}
			}
			// The message takes five arguments: 1 if the record was dismissed or resolved, 1 if
			// the user is blank, the user, 0 if the date is blank, and the date. For example,
			// RESOLVED by a named user with a date gives 1, 0, user, 1, date.
			int answer = JXOptionPane.showConfirmDialog(
					this,
					I18n.get("DefaultNotificationDialog.Message.Modified",
							(NotificationsAcknowledged.DISMISSED.equals(ack)
									|| NotificationsAcknowledged.RESOLVED
											.equals(ack)) ? 1 : 0,
							StringUtils.isBlank(user) ? 1 : 0, user,
							StringUtils.isBlank(date) ? 0 : 1, date),
							I18n.get("Common.Title.Confirm"), JOptionPane.YES_NO_OPTION);
			// Yes means acknowledge anyway, so the result is reset to false. For example, with a
			// local mtime of T1 and a server mtime of T2, the answer Yes returns false and the
			// reply is sent, while No returns true and it is skipped.
			if (answer == JOptionPane.YES_OPTION) {
				modified = false;
			}
		}
    	return modified;
    }
    
    private void cancelButton_actionPerformed(ActionEvent event) {
        // Closes without sending anything to the server.
        doDisposeAction();
    }
}
