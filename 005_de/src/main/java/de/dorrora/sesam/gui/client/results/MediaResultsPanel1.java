/*
 * Shows one result record of a media action as a fixed form. An image button sits on the left,
 * right-aligned captions fill one column with read-only values in the next, and a multi-line
 * message pane runs along the bottom. A null layout places every component at absolute bounds
 * inside a 535 by 330 panel. The constructor first builds and adds all components through lazy
 * getters, then customInit sets the picture and gives the message pane a text-field border.
 * Callers fill in values through the public getters; the client id field is added but stays
 * hidden.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class MediaResultsPanel1 extends JPanel {

	private static final long serialVersionUID = -6415096238603853871L;

	/**
	 * Image button with no painted border; its icon is set in customInit.
	 */
	private JButton mediaBitmap1 = null;

	private JLabel actionLabel = null;

	private JLabel stateLabel = null;

	private JLabel labelLabel = null;

	private JLabel clientLabel = null;

	private JLabel startTimeLabel = null;

	private JLabel stopTimeLabel = null;

	private JLabel messageLabel = null;

	private JTextField actionTField = null;

	/**
	 * A JLabel rather than a text field, so the state value is shown as plain label text.
	 */
	private JLabel stateTField = null;

	private JTextField labelTField = null;

	private JTextField clientTField = null;

	private JTextField startTimeTField = null;

	private JTextField stopTimeTField = null;

	private JTextPane messageTPane = null;

	/**
	 * Added to the panel but hidden in its getter, so callers can set its text without it
	 * appearing on screen.
	 */
	private JTextField clientIdTField = null;

	/**
	 * This is the default constructor
	 */
	public MediaResultsPanel1() {
		super();
		initialize();
		// Runs after initialize, so the getters it calls return the button and message pane
		// already placed on the panel.
		customInit();
	}

	/**
	 * custom init methode that creates ressource objects through ImageIcons
	 */
	private void customInit() {
		// The picture is fetched from the shared ImageIcons instance under the key "resultsdialog"
		// and wrapped in an ImageIcon for the button.
		ImageIcons imageIcons = ImageIcons.getInstance();

		ImageIcon imageIcon = new ImageIcon(imageIcons
				.getImage("resultsdialog"));
		this.getMediaBitmap1().setIcon(imageIcon);

		// This temporary text field only supplies the look-and-feel border, so the message pane is
		// framed like the read-only fields above it.
		JTextField defaultField = new JTextField();

		Border border = defaultField.getBorder();

		this.getMessageTPane().setBorder(border);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		actionLabel = new JLabel();
		// Caption column: x 140, width 120, right-aligned. Its right edge at 260 leaves 15 pixels
		// before the value fields at x 275. Rows step by 24 pixels (12, 36, 60).
		actionLabel.setBounds(new Rectangle(140, 12, 120, 21));
		actionLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		actionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		actionLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_Action"));
		stateLabel = new JLabel();
		stateLabel.setBounds(new Rectangle(140, 36, 120, 21));
		stateLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		stateLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_State"));
		labelLabel = new JLabel();
		labelLabel.setBounds(new Rectangle(140, 60, 120, 21));
		labelLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		labelLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_Label"));
		clientLabel = new JLabel();
		// Second caption group starts at y 99, 39 pixels below the label row, and continues at 123
		// and 147.
		clientLabel.setBounds(new Rectangle(140, 99, 120, 21));
		clientLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		clientLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_Client"));
		startTimeLabel = new JLabel();
		startTimeLabel.setBounds(new Rectangle(140, 123, 120, 21));
		startTimeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		startTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		startTimeLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_StartTime"));
		stopTimeLabel = new JLabel();
		stopTimeLabel.setBounds(new Rectangle(140, 147, 120, 21));
		stopTimeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		stopTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		stopTimeLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_StopTime"));
		messageLabel = new JLabel();
		// Message caption at x 14 lies below the image button, which spans y 14 to 234, and lines
		// up with the message pane at y 264.
		messageLabel.setBounds(new Rectangle(14, 264, 111, 18));
		messageLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		messageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		messageLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_Message"));
		// With a null layout only these sizes and bounds place the children; a parent's layout can
		// still resize the panel itself.
		this.setSize(535, 330);
		this.setLayout(null);
		// Each getter creates its component on this first call. After that the getters return
		// these same instances, unless setStateTField swaps the state label.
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
			// 111 by 220 pixels at the top left, the same width as the message caption below it.
			mediaBitmap1.setBounds(new Rectangle(14, 14, 111, 220));
			mediaBitmap1.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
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
			// Read-only, so its text changes only through callers' setText.
			actionTField.setEditable(false);
			actionTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
		}
		return actionTField;
	}

	/**
	 * This method initializes stateTField
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getStateTField() {
		// Same row and width as the text fields. No read-only setting is needed because a label is
		// not editable.
		if (stateTField == null) {
			stateTField = new JLabel();
			stateTField.setBounds(new Rectangle(275, 36, 240, 21));
			stateTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return stateTField;
	}

	/**
	 * Sets stateTField
	 * 
	 * @param stateTField
	 */
	public void setStateTField(JLabel stateTField) {
		// Only the reference changes. The label added in initialize stays on the panel, and later
		// getStateTField calls return the new one.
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
			labelTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
			// Client value opens the second group at y 99, followed by start time at 123 and stop
			// time at 147.
			clientTField.setBounds(new Rectangle(275, 99, 240, 21));
			clientTField.setEditable(false);
			clientTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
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
			startTimeTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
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
			stopTimeTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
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
			// 375 wide from x 140, so its right edge at 515 matches the fields' 275 + 240. Its
			// bottom at 264 + 55 = 319 stays inside the 330 panel height.
			messageTPane.setBounds(new Rectangle(140, 264, 375, 55));
			messageTPane.setEditable(false);
			messageTPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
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
			clientIdTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			// Hidden even though it has a position one row below stop time (y 178, 31 pixels under
			// 147).
			clientIdTField.setVisible(false);
		}
		return clientIdTField;
	}

}
