/*
 * Builds a fixed-layout, read-only panel for one result record: a picture button on the left, a
 * column of right-aligned captions, a column of non-editable value fields beside them, and a
 * scrolling message area at the bottom. The constructor runs initialize, which places every
 * component at absolute bounds, then customInit, which sets the picture and the message border.
 * Each value component is created on first request by its getter and cached in its field. Repeated
 * calls, whether from initialize, customInit or other code through the public getters, therefore
 * return the instance that is on screen.
 */
package de.dorrora.sesam.gui.client.results.media;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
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
	private JTextField clientIdTField = null;
	/**
	 * Holds messageTPane as its viewport view and is the component actually added to the panel; it
	 * is created lazily by getScrollPane like the other parts.
	 */
	private JScrollPane scrollPane;

	public MediaResultsPanel1() {
		super();
		// customInit runs second and, through the lazy getters, decorates the same button and
		// message pane that initialize has already added.
		initialize();
		customInit();
	}
	
	private void customInit() {
		ImageIcon icon = SesamIconsFactory.getImageIcon("/images/resultsdialog.gif");
		getMediaBitmap1().setIcon(icon);
		
		// A throwaway text field supplies the look-and-feel's text field border, so the message
		// pane is framed like the fields above it; the borrowed field itself is never added to the
		// panel.
		JTextField borrowBorder = new JTextField();
		Border border = borrowBorder.getBorder();
		getMessageTPane().setBorder(border);
	}

	private void initialize() {
		// Captions span x 140 to 218 (width 78) and are right-aligned, so their text ends 17
		// pixels before the field column at x 235; rows step down 24 pixels (12, 36, 60).
		this.actionLabel = new JLabel();
		this.actionLabel.setBounds(new Rectangle(140, 12, 78, 21));
		this.actionLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.actionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.actionLabel.setText(I18n.get("Label.Action"));
		this.stateLabel = new JLabel();
		this.stateLabel.setBounds(new Rectangle(140, 36, 78, 21));
		this.stateLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.stateLabel.setText(I18n.get("Column.State"));
		this.labelLabel = new JLabel();
		this.labelLabel.setBounds(new Rectangle(140, 60, 78, 21));
		this.labelLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.labelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.labelLabel.setText(I18n.get("MediaResultsDialog.Label.Label"));
		this.clientLabel = new JLabel();
		// The step from 60 to 99 is 39 pixels rather than 24, which visually separates the client
		// and time rows into a second group.
		this.clientLabel.setBounds(new Rectangle(140, 99, 78, 21));
		this.clientLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.clientLabel.setText(I18n.get("MediaResultsDialog.Label.Client"));
		this.startTimeLabel = new JLabel();
		this.startTimeLabel.setBounds(new Rectangle(140, 123, 78, 21));
		this.startTimeLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.startTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.startTimeLabel.setText(I18n.get("Label.StartTime"));
		this.stopTimeLabel = new JLabel();
		this.stopTimeLabel.setBounds(new Rectangle(140, 147, 78, 21));
		this.stopTimeLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.stopTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.stopTimeLabel.setText(I18n.get("Label.StopTime"));
		this.messageLabel = new JLabel();
		// The message caption sits at y 210, level with the top of the scroll pane rather than on
		// the 24-pixel grid.
		this.messageLabel.setBounds(new Rectangle(140, 210, 78, 21));
		this.messageLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.messageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.messageLabel.setText(I18n.get("Label.Message"));
		// With setLayout(null) no layout manager moves anything, so each component must carry its
		// own bounds; the width of 493 leaves 18 pixels right of the fields, which end at 235 +
		// 240 = 475.
		this.setSize(493, 330);
		this.setLayout(null);
		this.add(getMediaBitmap1(), null);
		this.add(this.actionLabel, null);
		this.add(this.stateLabel, null);
		this.add(this.labelLabel, null);
		this.add(this.clientLabel, null);
		this.add(this.startTimeLabel, null);
		this.add(this.stopTimeLabel, null);
		this.add(this.messageLabel, null);
		this.add(getActionTField(), null);
		this.add(getStateTField(), null);
		this.add(getLabelTField(), null);
		this.add(getClientTField(), null);
		this.add(getStartTimeTField(), null);
		this.add(getStopTimeTField(), null);
		// The client id field is added but hidden by its getter, so it takes no visible space, yet
		// setText and getText still work on it.
		this.add(getClientIdTField(), null);
		// The message pane reaches the panel only through this scroll pane's viewport, which is
		// why getMessageTPane sets no bounds of its own.
		this.add(getScrollPane());

	}

	private JButton getMediaBitmap1() {
		if (this.mediaBitmap1 == null) {
			this.mediaBitmap1 = new JButton();
			// Spans y 14 to 234, beside the caption rows; with the border unpainted the button
			// shows mainly the icon that customInit sets.
			this.mediaBitmap1.setBounds(new Rectangle(14, 14, 111, 220));
			this.mediaBitmap1.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			this.mediaBitmap1.setBorderPainted(false);

		}
		return this.mediaBitmap1;
	}

	/**
	 * This method initializes actionTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getActionTField() {
		if (this.actionTField == null) {
			this.actionTField = new JTextField();
			// Value fields sit 2 pixels below their captions (14 against 12) and are all 240 wide;
			// setEditable(false) blocks user typing, while setText from code still changes the
			// shown value.
			this.actionTField.setBounds(new Rectangle(235, 14, 240, 21));
			this.actionTField.setEditable(false);
			this.actionTField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return this.actionTField;
	}

	/**
	 * This method initializes stateTField
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getStateTField() {
		if (this.stateTField == null) {
			// A JLabel rather than a text field, so the state appears as plain text with no field
			// border, although it is aligned with the fields.
			this.stateTField = new JLabel();
			this.stateTField.setBounds(new Rectangle(235, 38, 240, 21));
			this.stateTField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return this.stateTField;
	}

	/**
	 * Sets stateTField
	 * 
	 * @param stateTField the label showing the state
	 */
	public void setStateTField(JLabel stateTField) {
		// Only the stored reference changes: the label added in initialize stays on the panel, and
		// later getStateTField calls return the new object; with null, the next call builds a
		// fresh label that initialize never added.
		this.stateTField = stateTField;
	}

	/**
	 * This method initializes labelTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getLabelTField() {
		if (this.labelTField == null) {
			this.labelTField = new JTextField();
			this.labelTField.setBounds(new Rectangle(235, 62, 240, 21));
			this.labelTField.setEditable(false);
			this.labelTField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return this.labelTField;
	}

	/**
	 * This method initializes clientTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getClientTField() {
		if (this.clientTField == null) {
			this.clientTField = new JTextField();
			this.clientTField.setBounds(new Rectangle(235, 101, 240, 21));
			this.clientTField.setEditable(false);
			this.clientTField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return this.clientTField;
	}

	/**
	 * This method initializes startTimeTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getStartTimeTField() {
		if (this.startTimeTField == null) {
			this.startTimeTField = new JTextField();
			this.startTimeTField.setBounds(new Rectangle(235, 125, 240, 21));
			this.startTimeTField.setEditable(false);
			this.startTimeTField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return this.startTimeTField;
	}

	/**
	 * This method initializes stopTimeTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getStopTimeTField() {
		if (this.stopTimeTField == null) {
			this.stopTimeTField = new JTextField();
			this.stopTimeTField.setBounds(new Rectangle(235, 149, 240, 21));
			this.stopTimeTField.setEditable(false);
			this.stopTimeTField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return this.stopTimeTField;
	}

	/**
	 * This method initializes messageTPane
	 * 
	 * @return javax.swing.JTextPane
	 */
	public JTextPane getMessageTPane() {
		if (this.messageTPane == null) {
			// Not given bounds or added directly; its size comes from the scroll pane's viewport.
			this.messageTPane = new JTextPane();
			this.messageTPane.setEditable(false);
			this.messageTPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return this.messageTPane;
	}

	/**
	 * This method initializes clientIdTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getClientIdTField() {
		if (this.clientIdTField == null) {
			this.clientIdTField = new JTextField();
			// At y 180 it would fall between the stop time row (149) and the message area (210),
			// but the setVisible(false) below keeps that space empty.
			this.clientIdTField.setBounds(new Rectangle(235, 180, 240, 21));
			this.clientIdTField.setEditable(false);
			this.clientIdTField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			this.clientIdTField.setVisible(false);
		}
		return this.clientIdTField;
	}

	/**
	 * This method initializes scrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPane() {
		if (this.scrollPane == null) {
			this.scrollPane = new JScrollPane();
			// The vertical bar is always shown, so its width is reserved even for short messages;
			// the pane spans y 210 to 301, inside the 330-pixel panel height.
			this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			this.scrollPane.setBounds(235, 210, 240, 91);
			this.scrollPane.setViewportView(getMessageTPane());
		}
		return this.scrollPane;
	}

}
