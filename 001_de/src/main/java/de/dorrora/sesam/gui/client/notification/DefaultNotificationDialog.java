/*
 * Shows a modal dialog in which the user reads an HTML notification and picks one of three answers
 * on the embedded panel: accept, later or dismiss. Item events from the panel's radio buttons
 * enable the OK button and record the choice in a small holder. Pressing OK or Cancel sets the
 * read-receipt flag, saves the window bounds and disposes the dialog. Because the dialog is modal,
 * the caller's setVisible(true) returns only after disposal, and the caller can then read the
 * flag, the chosen value and the resubmission date.
 */
package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class DefaultNotificationDialog extends JDialog implements INotificationDialog {

	private static final long serialVersionUID = -142267159493677652L;

	private DefaultNotificationPanel notificationPanel;

	private JButton okButton;
	private JCancelButton cancelButton;
	/**
	 * One action listener serves both buttons and tells them apart by comparing the event source
	 * with each field.
	 */
	private SymAction lSymAction = new SymAction();
	private SymItemListener lSymItemListener = new SymItemListener();
	/**
	 * Holds the last selected answer; it stays null until a radio button fires a SELECTED event.
	 */
	private SymAcknowledged acceptance = new SymAcknowledged();
	/**
	 * Set only by the button handlers: true after OK and false after Cancel, so a dialog closed
	 * any other way reports false.
	 */
	private boolean noteReadReceipt = false;


	/**
	 * Default constructor
	 * 
	 */
	public DefaultNotificationDialog() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(DefaultNotificationDialog.class.getResource("/images/sesam_srv.gif")));
		
		// Modality is what makes a caller's setVisible(true) block until doDisposeAction runs.
		setModal(true);
		setTitle(LocalStrings.getString("DefaultNotificationDialog.this.title"));
		setBounds(100, 100, 720, 440);

		//Contentpane
		getContentPane().setLayout(new BorderLayout());
		getNotificationPanel().setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(getNotificationPanel(), BorderLayout.CENTER);

		//ButtonPanel
		JPanel buttonPane = new JPanel();
		buttonPane.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		//OK button
		okButton = new JButton(LocalStrings.getString("Dialog.Button_OK"));
		// OK starts disabled because the panel's button group starts with no selection, and
		// SymItemListener turns it on at the first choice. The default-button binding below lets
		// Enter trigger OK only once it is enabled.
		okButton.setEnabled(false);
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(lSymAction);
		//Cancel button
		cancelButton = new JCancelButton();
		cancelButton.setText(LocalStrings.getString("ButtonPanel.Button_Cancel"));
		buttonPane.add(cancelButton);
		cancelButton.addActionListener(lSymAction);
		
	}
	/**
	 * 
	 * @param frame
	 * @param message
	 */
	public DefaultNotificationDialog(Frame frame, String message) {
		this();
		// The editor pane is set to text/html by the panel, so the message is rendered as HTML,
		// and any links in it are handled by the panel.
		getNotificationPanel().getEditorPaneMessageText().setText(message);
		// Uses the bounds Placer stored earlier when it reports success, otherwise falls back to
		// centring.
		if(!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		toFront();
	}

	/**
	 * Auxiliary method for calculating the center of the screen
	 */
	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: on a 1920x1080 screen with the 720x440 default bounds, the dialog is placed at
		// (600, 320).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Main method for dialog
	 */
	public static void main(String[] args) {
		try {
			DefaultNotificationDialog dialog = new DefaultNotificationDialog();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the notificationPanel
	 */
	private DefaultNotificationPanel getNotificationPanel() {
		// Lazily built on the first call, which the constructor makes, so the dialog's item
		// listener is attached to the three radio buttons exactly once. The panel has already
		// added its own listener to each of them.
		if (notificationPanel == null) {
			notificationPanel = new DefaultNotificationPanel();
			notificationPanel.getRdbtnAccept().addItemListener(lSymItemListener);
			notificationPanel.getRdbtnLater().addItemListener(lSymItemListener);
			notificationPanel.getRdbtnDismiss().addItemListener(lSymItemListener);
		}
		return notificationPanel;
	}

	/******************************************** Listeners **************************************************/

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
	protected class SymAcknowledged
	{
		NotificationsAcknowledged value;
		public void setValue ( NotificationsAcknowledged value ) { this.value = value; }
		public NotificationsAcknowledged getValue ()              { return value;      }
	}
	private class SymItemListener implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent e) {
			// Deselection events are ignored, since choosing another button in the group fires
			// SELECTED for that button anyway.
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				okButton.setEnabled(true);
				Object object = e.getSource();
				if (object == notificationPanel.getRdbtnAccept()) {
					acceptance.setValue(NotificationsAcknowledged.ACCEPTED);
				}
				if (object == notificationPanel.getRdbtnLater()) {
					acceptance.setValue(NotificationsAcknowledged.LATER);
				}
				if (object == notificationPanel.getRdbtnDismiss()) {
					acceptance.setValue(NotificationsAcknowledged.DISMISSED);
				}
			}
		}
	}

	/********************************************** Buttons **************************************************/

	void okButton_actionPerformed(ActionEvent event) {
		noteReadReceipt = true;
		doDisposeAction();
	}
	void cancelButton_actionPerformed(ActionEvent event) {
		noteReadReceipt = false;
		doDisposeAction();
	}
	/**
	 * Bounds are saved before dispose so that the next dialog created with a message can restore
	 * them through Placer.retrieveBounds.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	/**************************************** INotificationDialog ***************************************/
	@Override
	public boolean mustNoteReadReceipt() {
		return noteReadReceipt;
	}
	@Override
	public int getAcceptanceValue() {
		// Maps the recorded choice to its numeric code through getNum.
		return acceptance.getValue().getNum();
	}
	@Override
	public String getResubmissionDate() {
		// Reads the spinner date whatever answer was chosen, and formats it with DateUtils for
		// table display.
		Date d = getNotificationPanel().getMinMaxDateSpinnerComboBox().getDate();
		String retVal = DateUtils.dateToTableFormat(d); 
		return retVal;
	}

}
