/*
 * Builds a second fixed-layout, read-only results panel: a picture button on the left and eleven
 * caption and value pairs in two columns, each pair on one row. initialize creates the captions,
 * switches the panel to a null layout and adds every component at absolute bounds. customInit then
 * sets the picture on the same lazily created button. Each value field is built once by its public
 * getter and cached, so other code reaches the field that is actually displayed. Unlike the
 * captions, the value fields and the button set no font, so they keep the look-and-feel default.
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MediaResultsPanel2 extends JPanel {
	private static final long serialVersionUID = -7080140179571519999L;

	private JButton mediaBitmap2 = null;

	private JLabel idLabel = null;

	private JLabel datumLabel = null;

	private JLabel runLabel = null;

	private JLabel priorityLabel = null;

	private JLabel poolLabel = null;

	private JLabel driveNumLabel = null;

	private JLabel deviceLabel = null;

	private JLabel deviceNameLabel = null;

	private JLabel session_idLabel = null;

	private JLabel blocksLabel = null;

	private JLabel throughputLabel = null;

	private JTextField idTField = null;

	private JTextField datumTField = null;

	private JTextField runTField = null;

	private JTextField priorityTField = null;

	private JTextField poolTField = null;

	private JTextField driveNumTField = null;

	private JTextField deviceTField = null;

	private JTextField deviceNameTField = null;

	private JTextField session_idTField = null;

	private JTextField blocksTField = null;

	private JTextField throughputTField = null;

	public MediaResultsPanel2() {
		super();
		// Both steps go through getMediaBitmap2, so customInit gets the button that initialize
		// added; the lazy getter guarantees a single instance whichever call comes first.
		initialize();
		customInit();
	}

	private void customInit() {
		// Uses the same image resource as MediaResultsPanel1, so both panels show the same
		// picture.
		ImageIcon icon = SesamIconsFactory.getImageIcon("/images/resultsdialog.gif");
		getMediaBitmap2().setIcon(icon);
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Captions span x 140 to 260 (width 120, wider than the 78 used in MediaResultsPanel1) and
		// are right-aligned, ending 15 pixels before the field column at x 275.
		this.idLabel = new JLabel();
		this.idLabel.setBounds(new Rectangle(140, 12, 120, 21));
		this.idLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.idLabel.setText(I18n.get("MediaResultsDialog.Label.Id"));
		this.datumLabel = new JLabel();
		// Rows inside a group step by 24 pixels; the groups are 12/36/60, 99/123/147, 188/212/236
		// and 277/301, separated by gaps of 39 or 41 pixels.
		this.datumLabel.setBounds(new Rectangle(140, 36, 120, 21));
		this.datumLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.datumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.datumLabel.setText(I18n.get("MediaResultsDialog.Label.Datum"));
		this.runLabel = new JLabel();
		this.runLabel.setBounds(new Rectangle(140, 60, 120, 21));
		this.runLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.runLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.runLabel.setText(I18n.get("MediaResultsDialog.Label.Run"));
		this.priorityLabel = new JLabel();
		this.priorityLabel.setBounds(new Rectangle(140, 99, 120, 21));
		this.priorityLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.priorityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.priorityLabel.setText(I18n.get("Label.Priority"));
		this.poolLabel = new JLabel();
		this.poolLabel.setBounds(new Rectangle(140, 123, 120, 21));
		this.poolLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.poolLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.poolLabel.setText(I18n.get("Label.Pool"));
		this.driveNumLabel = new JLabel();
		this.driveNumLabel.setBounds(new Rectangle(140, 147, 120, 21));
		this.driveNumLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.driveNumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.driveNumLabel.setText(I18n.get("Label.Drive"));
		this.deviceLabel = new JLabel();
		// 188 opens the third group, 41 pixels below the drive row at 147.
		this.deviceLabel.setBounds(new Rectangle(140, 188, 120, 21));
		this.deviceLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.deviceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.deviceLabel.setText(I18n.get("Label.Device"));
		this.deviceNameLabel = new JLabel();
		this.deviceNameLabel.setBounds(new Rectangle(140, 212, 120, 21));
		this.deviceNameLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.deviceNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.deviceNameLabel.setText(I18n.get("Label.Name"));
		this.session_idLabel = new JLabel();
		// On screen the session id row (277) comes after the throughput row (236), even though
		// throughput is created later.
		this.session_idLabel.setBounds(new Rectangle(140, 277, 120, 21));
		this.session_idLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.session_idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.session_idLabel.setText(I18n.get("MediaResultsDialog.Label.SessionId"));
		this.blocksLabel = new JLabel();
		this.blocksLabel.setBounds(new Rectangle(140, 301, 120, 21));
		this.blocksLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.blocksLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// The blocks row is captioned with the Label.Size key rather than a blocks-specific key.
		this.blocksLabel.setText(I18n.get("Label.Size"));
		this.throughputLabel = new JLabel();
		this.throughputLabel.setBounds(new Rectangle(140, 236, 120, 21));
		this.throughputLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.throughputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.throughputLabel.setText(I18n.get("Label.Throughput"));
		// Fields end at 275 + 240 = 515, leaving 20 pixels of the 535 width; the lowest row ends
		// at 301 + 21 = 322, inside the 330 height.
		this.setSize(535, 330);
		// Without a layout manager, each component's setBounds alone decides where it appears, and
		// resizing the panel does not reflow anything.
		this.setLayout(null);
		this.add(getMediaBitmap2(), null);
		this.add(this.idLabel, null);
		this.add(this.datumLabel, null);
		this.add(this.runLabel, null);
		this.add(this.priorityLabel, null);
		this.add(this.poolLabel, null);
		this.add(this.driveNumLabel, null);
		this.add(this.deviceLabel, null);
		this.add(this.deviceNameLabel, null);
		this.add(this.session_idLabel, null);
		this.add(this.blocksLabel, null);
		this.add(this.throughputLabel, null);
		this.add(getIdTField(), null);
		this.add(getDatumTField(), null);
		this.add(getRunTField(), null);
		this.add(getPriorityTField(), null);
		this.add(getPoolTField(), null);
		this.add(getDriveNumTField(), null);
		this.add(getDeviceTField(), null);
		this.add(getDeviceNameTField(), null);
		this.add(getSession_idTField(), null);
		this.add(getBlocksTField(), null);
		// With a null layout the add order does not change positions; rows appear in y order, so
		// throughput shows above session id and blocks even though it is added last.
		this.add(getThroughputTField(), null);

	}

	private JButton getMediaBitmap2() {
		if (this.mediaBitmap2 == null) {
			this.mediaBitmap2 = new JButton();
			// Same bounds as the button in MediaResultsPanel1: y 14 to 234, covering the first two
			// row groups; the unpainted border leaves just the icon visible.
			this.mediaBitmap2.setBounds(new Rectangle(14, 14, 111, 220));
			this.mediaBitmap2.setBorderPainted(false);
		}
		return this.mediaBitmap2;
	}

	/**
	 * This method initializes idTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getIdTField() {
		if (this.idTField == null) {
			this.idTField = new JTextField();
			// Value fields use the same y as their caption (12 here) instead of sitting 2 pixels
			// lower as in MediaResultsPanel1; all are 240 wide and setEditable(false) leaves them
			// writable only from code.
			this.idTField.setBounds(new Rectangle(275, 12, 240, 21));
			this.idTField.setEditable(false);
		}
		return this.idTField;
	}

	/**
	 * This method initializes datumTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getDatumTField() {
		if (this.datumTField == null) {
			this.datumTField = new JTextField();
			this.datumTField.setBounds(new Rectangle(275, 36, 240, 21));
			this.datumTField.setEditable(false);
		}
		return this.datumTField;
	}

	/**
	 * This method initializes runTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getRunTField() {
		if (this.runTField == null) {
			this.runTField = new JTextField();
			this.runTField.setBounds(new Rectangle(275, 60, 240, 21));
			this.runTField.setEditable(false);
		}
		return this.runTField;
	}

	/**
	 * This method initializes priorityTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getPriorityTField() {
		if (this.priorityTField == null) {
			this.priorityTField = new JTextField();
			// 99 begins the second group, matching priorityLabel; a gap of 39 pixels follows the
			// run row at 60.
			this.priorityTField.setBounds(new Rectangle(275, 99, 240, 21));
			this.priorityTField.setEditable(false);
		}
		return this.priorityTField;
	}

	/**
	 * This method initializes poolTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getPoolTField() {
		if (this.poolTField == null) {
			this.poolTField = new JTextField();
			this.poolTField.setBounds(new Rectangle(275, 123, 240, 21));
			this.poolTField.setEditable(false);
		}
		return this.poolTField;
	}

	/**
	 * This method initializes driveNumTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getDriveNumTField() {
		if (this.driveNumTField == null) {
			this.driveNumTField = new JTextField();
			this.driveNumTField.setBounds(new Rectangle(275, 147, 240, 21));
			this.driveNumTField.setEditable(false);
		}
		return this.driveNumTField;
	}

	/**
	 * This method initializes deviceTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getDeviceTField() {
		if (this.deviceTField == null) {
			this.deviceTField = new JTextField();
			// Matches deviceLabel at 188, the top row of the third group.
			this.deviceTField.setBounds(new Rectangle(275, 188, 240, 21));
			this.deviceTField.setEditable(false);
		}
		return this.deviceTField;
	}

	/**
	 * This method initializes deviceNameTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getDeviceNameTField() {
		if (this.deviceNameTField == null) {
			this.deviceNameTField = new JTextField();
			this.deviceNameTField.setBounds(new Rectangle(275, 212, 240, 21));
			this.deviceNameTField.setEditable(false);
		}
		return this.deviceNameTField;
	}

	/**
	 * This method initializes session_idTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getSession_idTField() {
		if (this.session_idTField == null) {
			this.session_idTField = new JTextField();
			// 277 starts the last group, 41 pixels below the throughput row at 236.
			this.session_idTField.setBounds(new Rectangle(275, 277, 240, 21));
			this.session_idTField.setEditable(false);
		}
		return this.session_idTField;
	}

	/**
	 * This method initializes blocksTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getBlocksTField() {
		if (this.blocksTField == null) {
			this.blocksTField = new JTextField();
			// The bottom row of the panel, ending at y 322.
			this.blocksTField.setBounds(new Rectangle(275, 301, 240, 21));
			this.blocksTField.setEditable(false);
		}
		return this.blocksTField;
	}

	/**
	 * This method initializes throughputTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getThroughputTField() {
		if (this.throughputTField == null) {
			this.throughputTField = new JTextField();
			// 236 places this field third in the device group, directly under the device name
			// field at 212.
			this.throughputTField.setBounds(new Rectangle(275, 236, 240, 21));
			this.throughputTField.setEditable(false);
		}
		return this.throughputTField;
	}

}
