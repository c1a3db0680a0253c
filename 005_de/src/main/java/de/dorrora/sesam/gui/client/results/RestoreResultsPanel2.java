/*
 * Builds a fixed-layout summary panel for a restore result. A picture button sits on the left,
 * with a column of right-aligned localized captions and matching non-editable text fields that
 * outside code fills through the public getters. The constructor runs initialize, which creates
 * the captions and places every component at absolute pixel bounds. It then runs customInit, which
 * loads the "resultsdialog" image from ImageIcons into the picture button. Each component with a
 * getter is created on its first call and the same instance is returned afterwards.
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Captions share a column at x=140, 120 px wide, ending at 260, and fields a column at x=275, 240
 * px wide, ending at 515; the 535 px panel width leaves a 20 px right margin.
 */
public class RestoreResultsPanel2
extends JPanel {

	private static final long serialVersionUID = 733978894251947862L;
	/**
	 * Borderless button used as an image holder; getMediaBitmap2 creates it and customInit gives
	 * it its icon.
	 */
	private JButton mediaBitmap2 = null;
	private JLabel sourceLabel = null;
	private JLabel stateLabel = null;
	private JLabel taskLabel = null;
	private JLabel interfaceLabel = null;
	private JLabel locationLabel = null;
	private JLabel clientLabel = null;
	private JLabel drive_numLabel = null;
	private JLabel cntLabel = null;
	private JLabel start_timLabel = null;
	private JLabel stop_timLabel = null;
	/**
	 * Unlike the other fields this one spans both columns (x=140, 375 px wide), so its caption
	 * sourceLabel sits at x=14, below the picture.
	 */
	private JTextField targetTField = null;
	private JTextField stateTField = null;
	private JTextField taskTField = null;
	private JTextField interfaceTField = null;
	private JTextField locationTField = null;
	private JTextField clientTField = null;
	private JTextField drive_numTField = null;
	private JTextField cntTField = null;
	private JTextField start_timTField = null;
	private JTextField stop_timTField = null;
	private JLabel userCommentLabel = null;
	private JScrollPane scrollPaneUserComment = null;
	/**
	 * Shown as the viewport view of scrollPaneUserComment; only the scroll pane is added to the
	 * panel.
	 */
	private JTextArea taUserComment = null;

	public RestoreResultsPanel2() {
		super();
		initialize();
		customInit();
	}

	/**
	 * customInit reuses the button that initialize already added, because getMediaBitmap2 returns
	 * the cached instance; the button's 111x220 bounds are not adjusted to the image size.
	 */
	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("resultsdialog"));
		getMediaBitmap2().setIcon(imageIcon1);
	}

	/**
	 * Creates the eleven captions, each with the SepFont default face and size, right alignment
	 * and text from LocalStrings. It then sizes the panel and adds everything; the getters in the
	 * add calls create the button, fields and scroll pane on first use.
	 */
	private void initialize() {
		userCommentLabel = new JLabel();
		userCommentLabel.setBounds(new Rectangle(14, 304, 111, 25));
		userCommentLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		userCommentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		userCommentLabel.setText(LocalStrings.getString("ResultsDialog.Label_User_comment"));
		// Placed at x=14 because its field is the wide one starting at 140; the picture ends at
		// y=234, so y=277 is clear of it.
		sourceLabel = new JLabel();
		sourceLabel.setBounds(new Rectangle(14, 277, 111, 21));
		sourceLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		sourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sourceLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Target"));
		// Rows come in three groups spaced 24 px apart (12/36/60, 99/123/147, 188/212/236),
		// separated by gaps of 39 and 41 px.
		stateLabel = new JLabel();
		stateLabel.setBounds(new Rectangle(140, 12, 120, 21));
		stateLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		stateLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_State"));
		taskLabel = new JLabel();
		taskLabel.setBounds(new Rectangle(140, 36, 120, 21));
		taskLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		taskLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		taskLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Backup_task"));
		interfaceLabel = new JLabel();
		interfaceLabel.setBounds(new Rectangle(140, 60, 120, 21));
		interfaceLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		interfaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		interfaceLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Interfaces"));
		locationLabel = new JLabel();
		locationLabel.setBounds(new Rectangle(140, 99, 120, 21));
		locationLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		locationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		locationLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Location"));
		clientLabel = new JLabel();
		clientLabel.setBounds(new Rectangle(140, 123, 120, 21));
		clientLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		clientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		clientLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Client"));
		drive_numLabel = new JLabel();
		drive_numLabel.setBounds(new Rectangle(140, 147, 120, 21));
		drive_numLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		drive_numLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		drive_numLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Drive"));
		cntLabel = new JLabel();
		cntLabel.setBounds(new Rectangle(140, 188, 120, 21));
		cntLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		cntLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cntLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Backup_count"));
		start_timLabel = new JLabel();
		start_timLabel.setBounds(new Rectangle(140, 212, 120, 21));
		start_timLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		start_timLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		start_timLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Start_time"));
		stop_timLabel = new JLabel();
		stop_timLabel.setBounds(new Rectangle(140, 236, 120, 21));
		stop_timLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		stop_timLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		stop_timLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Stop_time"));
		// 535x372 holds the lowest component, the comment scroll pane ending at y=305+56=361, with
		// 11 px to spare.
		this.setSize(535, 372);
		// With no layout manager, the bounds set on each component are the only positioning, so a
		// longer localized caption gets no more than its 120 px.
		this.setLayout(null);
		this.add(getMediaBitmap2(), null);
		this.add(sourceLabel, null);
		this.add(stateLabel, null);
		this.add(taskLabel, null);
		this.add(interfaceLabel, null);
		this.add(locationLabel, null);
		this.add(clientLabel, null);
		this.add(drive_numLabel, null);
		this.add(cntLabel, null);
		this.add(start_timLabel, null);
		this.add(stop_timLabel, null);
		// Later calls to these getters from outside return the same field already added here.
		this.add(getTargetTField(), null);
		this.add(getStateTField(), null);
		this.add(getTaskTField(), null);
		this.add(getInterfaceTField(), null);
		this.add(getLocationTField(), null);
		this.add(getClientTField(), null);
		this.add(getDrive_numTField(), null);
		this.add(getCntTField(), null);
		this.add(getStart_timTField(), null);
		this.add(getStop_timTField(), null);
		this.add(userCommentLabel, null);
		this.add(getScrollPaneUserComment(), null);
	}

	private JButton getMediaBitmap2() {
		if (mediaBitmap2 == null) {
			mediaBitmap2 = new JButton();
			mediaBitmap2.setBounds(new Rectangle(14, 14, 111, 220));
			mediaBitmap2.setBorderPainted(false);
		}
		return mediaBitmap2;
	}

	/**
	 * Public so the owner can show the restore target; the user cannot edit the field, but setText
	 * still works.
	 */
	public JTextField getTargetTField() {
		if (targetTField == null) {
			targetTField = new JTextField();
			targetTField.setBounds(new Rectangle(140, 277, 375, 21));
			targetTField.setEditable(false);
		}
		return targetTField;
	}

	/**
	 * Same pattern as every field getter here: create once at its row's bounds in the field
	 * column, mark it non-editable and return the cached field.
	 */
	public JTextField getStateTField() {
		if (stateTField == null) {
			stateTField = new JTextField();
			stateTField.setBounds(new Rectangle(275, 12, 240, 21));
			stateTField.setEditable(false);
		}
		return stateTField;
	}

	public JTextField getTaskTField() {
		if (taskTField == null) {
			taskTField = new JTextField();
			taskTField.setBounds(new Rectangle(275, 36, 240, 21));
			taskTField.setEditable(false);
		}
		return taskTField;
	}

	public JTextField getInterfaceTField() {
		if (interfaceTField == null) {
			interfaceTField = new JTextField();
			interfaceTField.setBounds(new Rectangle(275, 60, 240, 21));
			interfaceTField.setEditable(false);
		}
		return interfaceTField;
	}

	public JTextField getLocationTField() {
		if (locationTField == null) {
			locationTField = new JTextField();
			locationTField.setBounds(new Rectangle(275, 99, 240, 21));
			locationTField.setEditable(false);
		}
		return locationTField;
	}

	public JTextField getClientTField() {
		if (clientTField == null) {
			clientTField = new JTextField();
			clientTField.setBounds(new Rectangle(275, 123, 240, 21));
			clientTField.setEditable(false);
		}
		return clientTField;
	}

	public JTextField getDrive_numTField() {
		if (drive_numTField == null) {
			drive_numTField = new JTextField();
			drive_numTField.setBounds(new Rectangle(275, 147, 240, 21));
			drive_numTField.setEditable(false);
		}
		return drive_numTField;
	}

	public JTextField getCntTField() {
		if (cntTField == null) {
			cntTField = new JTextField();
			cntTField.setBounds(new Rectangle(275, 188, 240, 21));
			cntTField.setEditable(false);
		}
		return cntTField;
	}

	public JTextField getStart_timTField() {
		if (start_timTField == null) {
			start_timTField = new JTextField();
			start_timTField.setBounds(new Rectangle(275, 212, 240, 21));
			start_timTField.setEditable(false);
		}
		return start_timTField;
	}

	public JTextField getStop_timTField() {
		if (stop_timTField == null) {
			stop_timTField = new JTextField();
			stop_timTField.setBounds(new Rectangle(275, 236, 240, 21));
			stop_timTField.setEditable(false);
		}
		return stop_timTField;
	}

	private JScrollPane getScrollPaneUserComment() {
		if(scrollPaneUserComment == null) {
			scrollPaneUserComment = new JScrollPane();
			// Matches the target field's wide span (x=140, 375 px) at 56 px tall, so a multi-line
			// comment scrolls instead of growing the panel.
			scrollPaneUserComment.setBounds(new Rectangle(140, 305, 375, 56));
			scrollPaneUserComment.setViewportView(getTaUserComment());
		}
		return scrollPaneUserComment;
	}

	/**
	 * Package-private, so only classes in this package reach the comment area. Unlike the fields
	 * it gets no setEditable(false) call and no bounds, since the scroll pane's viewport sizes it.
	 */
	JTextArea getTaUserComment() {
		if(taUserComment == null) {
			taUserComment = new JTextArea();
		}
		return taUserComment;
	}
}
