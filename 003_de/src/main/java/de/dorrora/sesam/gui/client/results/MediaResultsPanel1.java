/*
 * Shows the details of one media result as a fixed form: a picture button on the left, captions at
 * x=140 and read-only values at x=275, each caption on the same row as its value. The constructor
 * runs initialize(), which places each component by absolute bounds on a null layout, then
 * customInit(), which loads an image from the ImageIcons singleton onto the picture button. The
 * public getters create each value component on the first call and return the same instance
 * afterwards, so callers fill in a result by setting text on the components already on screen.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class MediaResultsPanel1 extends JPanel {

	private static final long serialVersionUID = -6415096238603853871L;
	private JButton mediaBitmap1 = null;
	private JLabel actionLabel = null;
	private JLabel stateLabel = null;
	private JLabel labelLabel = null;
	private JLabel clientLabel = null;
	private JLabel startTimeLabel = null;
	private JLabel stopTimeLabel = null;
	private JLabel messageLabel = null;
	private JTextField actionTField = null;
	private JLabel stateTField = null;
	private JTextField labelTField = null;
	private JTextField clientTField = null;
	private JTextField startTimeTField = null;
	private JTextField stopTimeTField = null;
	private JTextPane messageTPane = null;
	private JTextField clientIdTField = null;

	/**
	 * This is the default constructor
	 */
	public MediaResultsPanel1() {
		super();
        initialize();
        customInit();
	}

    private void customInit() {
        // The image is looked up under the key "resultsdialog" and becomes the icon of the picture
        // button that initialize placed.
        ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("resultsdialog"));
        getMediaBitmap1().setIcon(imageIcon1);
    }

    /**
	 * This method initializes this
	 */
	private void initialize() {
		// Captions share x=140 and width 120. Each has the same y as its value at x=275, e.g.
		// action at y=12 and state at y=36. Rows step by 24, with wider gaps before the client row
		// (60 to 99) and the hidden id row (147 to 178).
		actionLabel = new JLabel();
		actionLabel.setBounds(new Rectangle(140, 12, 120, 21));
		actionLabel.setFont(new Font("Tahoma", 0, 11));
		actionLabel.setHorizontalAlignment(4);
		actionLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Action"));
		stateLabel = new JLabel();
		stateLabel.setBounds(new Rectangle(140, 36, 120, 21));
		stateLabel.setFont(new Font("Tahoma", 0, 11));
		stateLabel.setHorizontalAlignment(4);
		stateLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_State"));
		labelLabel = new JLabel();
		labelLabel.setBounds(new Rectangle(140, 60, 120, 21));
		labelLabel.setFont(new Font("Tahoma", 0, 11));
		labelLabel.setHorizontalAlignment(4);
		labelLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Label"));
		clientLabel = new JLabel();
		clientLabel.setBounds(new Rectangle(140, 99, 120, 21));
		clientLabel.setFont(new Font("Tahoma", 0, 11));
		clientLabel.setHorizontalAlignment(4);
		clientLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Client"));
		startTimeLabel = new JLabel();
		startTimeLabel.setBounds(new Rectangle(140, 123, 120, 21));
		startTimeLabel.setFont(new Font("Tahoma", 0, 11));
		startTimeLabel.setHorizontalAlignment(4);
		startTimeLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_StartTime"));
		stopTimeLabel = new JLabel();
		stopTimeLabel.setBounds(new Rectangle(140, 147, 120, 21));
		stopTimeLabel.setFont(new Font("Tahoma", 0, 11));
		stopTimeLabel.setHorizontalAlignment(4);
		stopTimeLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_StopTime"));
		messageLabel = new JLabel();
		// The message caption moves to x=14, below the picture button, which ends at y=234
		// (14+220).
		messageLabel.setBounds(new Rectangle(14, 264, 111, 18));
		messageLabel.setFont(new Font("Tahoma", 0, 11));
		messageLabel.setHorizontalAlignment(4);
		messageLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Message"));
		this.setSize(535, 330);
		// With no layout manager the bounds above are final. The width of 535 is what keeps the
		// value fields, x=275 plus width 240 ending at 515, inside the panel.
		this.setLayout(null);
		// The getters called here create the value components, so later outside calls get these
		// same instances.
		this.add(getMediaBitmap1(), null);
		this.add(actionLabel, null);
		this.add(stateLabel, null);
		this.add(labelLabel, null);
		this.add(clientLabel, null);
		this.add(startTimeLabel, null);
		this.add(stopTimeLabel, null);
		this.add(messageLabel, null);
		this.add(getActionTField(), null);
		this.add(getStateTField(), null);
		this.add(getLabelTField(), null);
		this.add(getClientTField(), null);
		this.add(getStartTimeTField(), null);
		this.add(getStopTimeTField(), null);
		this.add(getMessageTPane(), null);
		this.add(getClientIdTField(), null);
	}

	/**
	 * This method initializes mediaBitmap1
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getMediaBitmap1() {
		if (mediaBitmap1 == null) {
			mediaBitmap1 = new JButton();
			// 111 by 220 at (14,14) fills the left column. With the border not painted, the button
			// shows only its image.
			mediaBitmap1.setBounds(new Rectangle(14, 14, 111, 220));
			mediaBitmap1.setFont(new Font("Tahoma", 0, 11));
			mediaBitmap1.setBorderPainted(false);
		}
		return mediaBitmap1;
	}

	/**
	 * This method initializes actionTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getActionTField() {
		if (actionTField == null) {
			actionTField = new JTextField();
			actionTField.setBounds(new Rectangle(275, 12, 240, 21));
			actionTField.setEditable(false);
			actionTField.setFont(new Font("Tahoma", 0, 11));
		}
		return actionTField;
	}

	/**
	 * This method initializes stateTField
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getStateTField() {
		// Unlike the other values this is a JLabel, which can show an icon beside its text and has
		// no editable flag to clear.
		if (stateTField == null) {
			stateTField = new JLabel();
			stateTField.setBounds(new Rectangle(275, 36, 240, 21));
			stateTField.setFont(new Font("Tahoma", 0, 11));
		}
		return stateTField;
	}

	/**
	 * @param stateTField
	 *            the stateTField to set
	 */
	public void setStateTField(JLabel stateTField) {
		// Only the field is replaced. The label already added to the panel stays on screen, while
		// getStateTField afterwards returns the new one.
		this.stateTField = stateTField;
	}

	/**
	 * This method initializes labelTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getLabelTField() {
		if (labelTField == null) {
			labelTField = new JTextField();
			labelTField.setBounds(new Rectangle(275, 60, 240, 21));
			labelTField.setEditable(false);
			labelTField.setFont(new Font("Tahoma", 0, 11));
		}
		return labelTField;
	}

	/**
	 * This method initializes clientTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getClientTField() {
		if (clientTField == null) {
			clientTField = new JTextField();
			clientTField.setBounds(new Rectangle(275, 99, 240, 21));
			clientTField.setEditable(false);
			clientTField.setFont(new Font("Tahoma", 0, 11));
		}
		return clientTField;
	}

	/**
	 * This method initializes startTimeTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getStartTimeTField() {
		if (startTimeTField == null) {
			startTimeTField = new JTextField();
			startTimeTField.setBounds(new Rectangle(275, 123, 240, 21));
			startTimeTField.setEditable(false);
			startTimeTField.setFont(new Font("Tahoma", 0, 11));
		}
		return startTimeTField;
	}

	/**
	 * This method initializes stopTimeTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getStopTimeTField() {
		if (stopTimeTField == null) {
			stopTimeTField = new JTextField();
			stopTimeTField.setBounds(new Rectangle(275, 147, 240, 21));
			stopTimeTField.setEditable(false);
			stopTimeTField.setFont(new Font("Tahoma", 0, 11));
		}
		return stopTimeTField;
	}

	/**
	 * This method initializes messageTPane
	 * 
	 * @return javax.swing.JTextPane
	 */
	public JTextPane getMessageTPane() {
		if (messageTPane == null) {
			messageTPane = new JTextPane();
			// The pane starts under the caption column at x=140 rather than at 275, so it runs 375
			// wide to the same right edge of 515.
			messageTPane.setBounds(new Rectangle(140, 264, 375, 55));
			messageTPane.setEditable(false);
			messageTPane.setFont(new Font("Tahoma", 0, 11));
		}
		return messageTPane;
	}

	/**
	 * This method initializes clientIdTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getClientIdTField() {
		if (clientIdTField == null) {
			clientIdTField = new JTextField();
			clientIdTField.setBounds(new Rectangle(275, 178, 240, 21));
			clientIdTField.setEditable(false);
			clientIdTField.setFont(new Font("Tahoma", 0, 11));
			// Created hidden at y=178, below the stop time row. It is on the panel but stays
			// invisible until setVisible(true) is called on it.
			clientIdTField.setVisible(false);
		}
		return clientIdTField;
	}
}
