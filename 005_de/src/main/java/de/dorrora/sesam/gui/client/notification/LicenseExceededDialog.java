package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Modal notification. The caller reads mustNoteReadReceipt, getAcceptanceValue and
 * getResubmissionDate after setVisible returns.
 */
public class LicenseExceededDialog extends JDialog implements INotificationDialog {

	private static final long serialVersionUID = -142267159493677652L;

	/** Frame calling this dialog. */
	private Frame parent;

	/** The current LocalDBConns of this application. */
	private LocalDBConns localDBConns = null;

	private DefaultNotificationPanel notificationPanel;
	private Action action;

	private JButton okButton;
	private JCancelButton cancelButton;

	private SymAction lSymAction = new SymAction();
	private SymItemListener lSymItemListener = new SymItemListener();
	/**
	 * Its value stays 0 until one of the three radio buttons is selected.
	 */
	private SymAcknowledged acceptance = new SymAcknowledged();
	/**
	 * Stays false unless OK closes the dialog. Closing through Cancel or the window frame leaves
	 * it false.
	 */
	private boolean noteReadReceipt = false;

	/**
	 * Create the dialog.
	 */
	public LicenseExceededDialog() {
		// Being modal, setVisible(true) blocks the caller until the dialog is disposed.
		setModal(true);
		setTitle("SEP sesam");
		// Default size and position. The two-argument constructor replaces them with stored bounds
		// when there are any.
		setBounds(100, 100, 720, 440);
		getContentPane().setLayout(new BorderLayout());
		// Creating the panel here attaches the item listeners before okButton exists. That works
		// because selection events only arrive after construction has finished.
		getNotificationPanel().setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(getNotificationPanel(), BorderLayout.CENTER);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			okButton = new JButton(LocalStrings.getString("Dialog.Button_OK")); //$NON-NLS-1$
			// OK stays disabled until a radio button is selected. So closing with OK always leaves
			// acceptance at 2, 3 or 4.
			okButton.setEnabled(false);
			buttonPane.add(okButton);
			getRootPane().setDefaultButton(okButton);
			{
				// Both buttons share one SymAction, which dispatches on the event source.
				okButton.addActionListener(lSymAction);
			}
			cancelButton = new JCancelButton();
			cancelButton.setText(LocalStrings.getString("ButtonPanel.Button_Cancel")); //$NON-NLS-1$
			buttonPane.add(cancelButton);
			cancelButton.addActionListener(lSymAction);
		}
	}

	/**
	 * Creates the dialog with the given parent frame and message.
	 * 
	 * @param parent
	 *            the {@link Frame} creating the notification.
	 * @param message
	 *            the message to be shown in the dialog.
	 */
	public LicenseExceededDialog(Frame parent, String message) {
		this();
		this.parent = parent;
		getNotificationPanel().getEditorPaneMessageText().setText(message);
		// Centres the dialog only when Placer has no bounds to restore.
		if (!Placer.retrieveBounds(this)) {
			// Sets the dialog at screen center
			this.centerScreen();
		}
		this.toFront();
	}

	/**
	 * Positions the dialog in the center of screen size.
	 */
	public void centerScreen() {

		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// For example, a 1920x1080 screen and a 720x440 dialog give the location (600, 320).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Starts the dialog as standalone application for testing purpose.
	 * 
	 * @param args
	 *            not used.
	 */
	public static void main(String[] args) {
		try {
			LicenseExceededDialog dialog = new LicenseExceededDialog();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private DefaultNotificationPanel getNotificationPanel() {
		if (notificationPanel == null) {
			notificationPanel = new DefaultNotificationPanel();
			notificationPanel.getBtnAccept().addItemListener(lSymItemListener);
			notificationPanel.getBtnLater().addItemListener(lSymItemListener);
			notificationPanel.getBtnDismiss().addItemListener(lSymItemListener);
		}
		return notificationPanel;
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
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
			return this.value;
		}
	}

	private class SymItemListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			// Only SELECTED is handled. The DESELECTED event fired for the previously chosen
			// button is ignored.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				okButton.setEnabled(true);
				Object object = e.getSource();
				if (object == notificationPanel.getBtnAccept()) {
					// Accept, later and dismiss map to 2, 3 and 4, the values returned by
					// getAcceptanceValue.
					acceptance.setValue(2);
				}
				if (object == notificationPanel.getBtnLater()) {
					acceptance.setValue(3);
				}
				if (object == notificationPanel.getBtnDismiss()) {
					acceptance.setValue(4);
				}
			}
		}

	}

	/**
	 * Action performed if you press the 'OK' button; the read receipt is to
	 * be noted.
	 * 
	 * @param event
	 *            event
	 */
	void okButton_actionPerformed(ActionEvent event) {
		// Set before disposing, so the flag is already valid when the modal setVisible call
		// returns.
		noteReadReceipt = true;
		this.doDisposeAction();
	}

	/**
	 * Action performed if you press the 'Cancel' button; no read receipt is
	 * to be noted.
	 * 
	 * @param event
	 *            event
	 */
	void cancelButton_actionPerformed(ActionEvent event) {
		noteReadReceipt = false;
		this.doDisposeAction();
	}

	/**
	 * disposes the dialog
	 */
	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose so that the next retrieveBounds restores this size
			// and position.
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.notification.INotificationDialog#mustNoteReadReceipt()
	 */
	@Override
	public boolean mustNoteReadReceipt() {
		return noteReadReceipt;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.notification.INotificationDialog#getAcceptanceValue()
	 */
	@Override
	public int getAcceptanceValue() {
		return acceptance.getValue();
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.notification.INotificationDialog#getResubmissionDate()
	 */
	@Override
	public Date getResubmissionDate() {
		// Read from the spinner whichever radio button was chosen.
		Date d = getNotificationPanel().getResubmissionDateSpinnerCB().getDate();
		return d;
	}

}
