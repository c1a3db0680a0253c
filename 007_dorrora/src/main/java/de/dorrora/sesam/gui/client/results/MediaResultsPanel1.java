/*
 * Shows the details of one media result in a fixed 535 by 330 pixel form with an image button on
 * the left, a column of right-aligned captions and a column of read-only fields for action, state,
 * label, client, start and stop time, and a message pane below. The constructor first places every
 * component with absolute bounds, then sets the button icon and gives the message pane the border
 * of a plain text field. The public getters return the same lazily created components each time,
 * so callers fill the form through them; a client id field is placed but hidden.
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
	/**
	 * Has no caption and starts hidden, so it can hold a value without being shown.
	 */
	private JTextField clientIdTField = null;

	/**
	 * Default constructor
	 */
	public MediaResultsPanel1(){
		super();
		initialize();
		// Runs after initialize, once the bitmap button and message pane exist in the layout.
		customInit();
	}
		
	/**
	 * Custom initialization of components after calling initialize() method
	 */
	private void customInit(){
		// retrieves the image from the ImageIcons collection and sets it as icon of the bitmap button
		ImageIcons imageIcons = ImageIcons.getInstance();
		// The image is looked up by key in the shared ImageIcons instance and wrapped into an icon
		// for the button.
		ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("resultsdialog"));
		
		this.getMediaBitmap1().setIcon(imageIcon1);

		// A throwaway text field supplies its look-and-feel border, so the message pane is framed
		// like the read-only fields above it.
		JTextField borrowBorder = new JTextField();
		Border b = borrowBorder.getBorder();
		getMessageTPane().setBorder(b);

	}

	private void initialize(){
        actionLabel = new JLabel();
        // Captions sit at x 140 with width 120 and right alignment, so their text ends at x 260,
        // 15 pixels left of the value fields at x 275.
        actionLabel.setBounds(new Rectangle(140, 12, 120, 21));
        actionLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        actionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        actionLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Action")); //$NON-NLS-1$
        stateLabel = new JLabel();
        stateLabel.setBounds(new Rectangle(140, 36, 120, 21));
        stateLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stateLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_State")); //$NON-NLS-1$
        labelLabel = new JLabel();
        labelLabel.setBounds(new Rectangle(140, 60, 120, 21));
        labelLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        labelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labelLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Label")); //$NON-NLS-1$
        clientLabel = new JLabel();
        // The client block starts at y 99 instead of 84, leaving a wider gap after the label row
        // to separate the two groups of fields.
        clientLabel.setBounds(new Rectangle(140, 99, 120, 21));
        clientLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        clientLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Client")); //$NON-NLS-1$
        startTimeLabel = new JLabel();
        startTimeLabel.setBounds(new Rectangle(140, 123, 120, 21));
        startTimeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        startTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        startTimeLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_StartTime")); //$NON-NLS-1$
        stopTimeLabel = new JLabel();
        stopTimeLabel.setBounds(new Rectangle(140, 147, 120, 21));
        stopTimeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        stopTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stopTimeLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_StopTime")); //$NON-NLS-1$
        messageLabel = new JLabel();
        // The message caption shares x 14 and width 111 with the image button, so it lines up
        // under the picture rather than with the other captions.
        messageLabel.setBounds(new Rectangle(14, 264, 111, 18));
        messageLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        messageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        messageLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Message")); //$NON-NLS-1$
		this.setSize(535, 330);
        // With a null layout the bounds set on each component are final, so moving or resizing
        // anything means editing those rectangles.
        this.setLayout(null);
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
	
	private JButton getMediaBitmap1() {
		if (mediaBitmap1 == null) {
			mediaBitmap1 = new JButton();
			// 111 by 220 from 14, 14 spans down to y 234, above the message row at y 264.
			mediaBitmap1.setBounds(new Rectangle(14, 14, 111, 220));
			mediaBitmap1.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			mediaBitmap1.setBorderPainted(false);
		}
		return mediaBitmap1;
	}

	public JTextField getActionTField() {
		if (actionTField == null) {
			actionTField = new JTextField();
			// Value fields run from x 275 to 515, leaving a 20 pixel margin to the 535 pixel panel
			// width; rows are 24 pixels apart.
			actionTField.setBounds(new Rectangle(275, 12, 240, 21));
			actionTField.setEditable(false);
			actionTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return actionTField;
	}

	/**
	 * State is shown in a label rather than a text field, so unlike the other values it has no
	 * editable state and no text-field border.
	 */
	public JLabel getStateTField() {
		if (stateTField == null) {
			stateTField = new JLabel();
			stateTField.setBounds(new Rectangle(275, 36, 240, 21));
			stateTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return stateTField;
	}

	/**
	 * Replaces only the reference returned by getStateTField; the components already added to the
	 * panel are not changed here.
	 */
	public void setStateTField(JLabel stateTField) {
		this.stateTField = stateTField;
	}

	public JTextField getLabelTField() {
		if (labelTField == null) {
			labelTField = new JTextField();
			labelTField.setBounds(new Rectangle(275, 60, 240, 21));
			labelTField.setEditable(false);
			labelTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return labelTField;
	}

	public JTextField getClientTField() {
		if (clientTField == null) {
			clientTField = new JTextField();
			clientTField.setBounds(new Rectangle(275, 99, 240, 21));
			clientTField.setEditable(false);
			clientTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return clientTField;
	}

	public JTextField getStartTimeTField() {
		if (startTimeTField == null) {
			startTimeTField = new JTextField();
			startTimeTField.setBounds(new Rectangle(275, 123, 240, 21));
			startTimeTField.setEditable(false);
			startTimeTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return startTimeTField;
	}

	public JTextField getStopTimeTField() {
		if (stopTimeTField == null) {
			stopTimeTField = new JTextField();
			stopTimeTField.setBounds(new Rectangle(275, 147, 240, 21));
			stopTimeTField.setEditable(false);
			stopTimeTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return stopTimeTField;
	}

	public JTextPane getMessageTPane() {
		if (messageTPane == null) {
			messageTPane = new JTextPane();
			// At 140, 264 with size 375 by 55, the pane ends at x 515 and y 319, inside the 330
			// pixel height and aligned with the right edge of the fields.
			messageTPane.setBounds(new Rectangle(140, 264, 375, 55));
			messageTPane.setEditable(false);
			messageTPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return messageTPane;
	}

	public JTextField getClientIdTField() {
		if (clientIdTField == null) {
			clientIdTField = new JTextField();
			// Placed one row below stop time at y 178, following the 24 pixel row spacing with an
			// extra 7 pixels.
			clientIdTField.setBounds(new Rectangle(275, 178, 240, 21));
			clientIdTField.setEditable(false);
			clientIdTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			clientIdTField.setVisible(false);
		}
		return clientIdTField;
	}

}
