/*
 * Shows a modal notification dialog with a message and three choices (accept, later, dismiss) and
 * reports the user's answer through the INotificationDialog getters. Selecting any radio button
 * enables OK and stores the matching Acknowledged code in the shared acceptance object. OK sets
 * the read-receipt flag and Cancel clears it; both then save the window bounds and dispose the
 * dialog. Because the dialog is modal, setVisible(true) blocks until it is disposed, after which
 * mustNoteReadReceipt, getAcceptanceValue and getResubmissionDate hold the answer.
 */
package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class DefaultNotificationDialog extends JDialog implements INotificationDialog {

	private static final long serialVersionUID = -142267159493677652L;
	private Frame parent;
	private LocalDBConns localDBConns = null;
	private DefaultNotificationPanel notificationPanel;
	private Action action;
	private JButton okButton;
	private JCancelButton cancelButton;
	/**
	 * Field initializers run before the constructor body, so these listeners already exist when
	 * the constructor calls getNotificationPanel and attaches them.
	 */
	private SymAction lSymAction = new SymAction();
	private SymItemListener lSymItemListener = new SymItemListener();
	private SymAcknowledged acceptance = new SymAcknowledged();
	private boolean noteReadReceipt = false;

	public DefaultNotificationDialog() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(DefaultNotificationDialog.class.getResource("/images/sesam_srv.gif")));
		setModal(true);
		setTitle(LocalStrings.getString("DefaultNotificationDialog.this.title"));
		setBounds(100, 100, 720, 440);
		getContentPane().setLayout(new BorderLayout(0, 0));
		getNotificationPanel().setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(getNotificationPanel(), BorderLayout.CENTER);
		JPanel buttonPane = new JPanel();
		buttonPane.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		okButton = new JButton(LocalStrings.getString("Dialog.Button_OK"));
		// OK stays disabled until a radio button is selected, so pressing OK always leaves a real
		// Acknowledged code in acceptance rather than the int default 0.
		okButton.setEnabled(false);
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(lSymAction);
		cancelButton = new JCancelButton();
		cancelButton.setText(LocalStrings.getString("ButtonPanel.Button_Cancel"));
		buttonPane.add(cancelButton);
		cancelButton.addActionListener(lSymAction);
	}

	/**
	 * Builds the layout through this(), fills the message pane, then places the dialog.
	 */
	public DefaultNotificationDialog(Frame parent, String message) {
		this();
		this.parent = parent;
		getNotificationPanel().getEditorPaneMessageText().setText(message);

		// When Placer.retrieveBounds returns false, the dialog is centred instead, at the 720x440
		// size set by the no-argument constructor.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		toFront();

	}

	/**
	 * center the dialog on the screen
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: a 1920x1080 screen and a 720x440 dialog give the location ((1920-720)/2,
		// (1080-440)/2) = (600, 320).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * method to test this dialog
	 */
	public static void main(String args[]) {
		try {
			DefaultNotificationDialog dialog = new DefaultNotificationDialog();
			dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the panel on the first call only, so the item listener is attached to each radio
	 * button exactly once however often this getter runs.
	 */
	private DefaultNotificationPanel getNotificationPanel() {
		if (notificationPanel == null) {
			notificationPanel = new DefaultNotificationPanel();
			notificationPanel.getRdbtnAccept().addItemListener(lSymItemListener);
			notificationPanel.getRdbtnLater().addItemListener(lSymItemListener);
			notificationPanel.getRdbtnDismiss().addItemListener(lSymItemListener);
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

	private class SymItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			// Only SELECTED events count; the DESELECTED event fired by the previously chosen
			// button is ignored, so acceptance always holds the latest choice.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				okButton.setEnabled(true);
				Object object = e.getSource();
				if (object == notificationPanel.getRdbtnAccept())
					acceptance.setValue(NotificationConstants.Acknowledged.ACCEPTED);
				if (object == notificationPanel.getRdbtnLater())
					acceptance.setValue(NotificationConstants.Acknowledged.LATER);
				if (object == notificationPanel.getRdbtnDismiss())
					acceptance.setValue(NotificationConstants.Acknowledged.DISMISSED);
			}
		}
	}

	void okButton_actionPerformed(java.awt.event.ActionEvent event) {
		noteReadReceipt = true;
		doDisposeAction();
	}

	/**
	 * Closing the window with its frame button skips this path, because no window listener is
	 * registered: the flag stays false and the bounds are not saved.
	 */
	void cancelButton_actionPerformed(java.awt.event.ActionEvent event) {
		noteReadReceipt = false;
		doDisposeAction();
	}

	/**
	 * Saves the bounds before disposing, so the next dialog opened with the message constructor
	 * can restore this size and position. Any exception from either step is swallowed.
	 */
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

	/**
	 * Returns 0 if the dialog was closed before any radio button was selected, since 0 is not one
	 * of the Acknowledged codes.
	 */
	@Override
	public int getAcceptanceValue() {
		return acceptance.getValue();
	}

	@Override
	public String getResubmissionDate() {
		// Reads the date chosen in the panel's spinner combo box and converts it with
		// DateUtils.dateToTableFormat. The value is returned whichever radio button was chosen.
		Date d = getNotificationPanel().getMinMaxDateSpinnerComboBox().getDate();
		String retVal = DateUtils.dateToTableFormat(d);
		return retVal;
	}

}
