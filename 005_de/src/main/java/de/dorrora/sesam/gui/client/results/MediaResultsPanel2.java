/*
 * Shows a second set of result details for a media action: an image button on the left and eleven
 * right-aligned captions, each paired with a read-only text field on the same row. A null layout
 * places every component at absolute bounds in a 535 by 330 panel, in four row groups (y 12 to 60,
 * 99 to 147, 188 to 236, 277 to 301). The constructor builds and adds all components through lazy
 * getters, then customInit sets the button's picture. Callers fill values through the public field
 * getters, which after construction return the instances already on the panel. Unlike the
 * captions, the text fields get no SepFont font and keep the look-and-feel default.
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
import javax.swing.SwingConstants;

public class MediaResultsPanel2 extends JPanel {

    private static final long serialVersionUID = -7080140179571519999L;
	/**
	 * Picture button with no painted border; its icon is set in customInit.
	 */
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

	/**
	 * Its row (y 236) sits between device name and session id, even though it is declared and
	 * added after blocks.
	 */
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

	/**
	 * This is the default constructor
	 */
	public MediaResultsPanel2() {
		super();
		initialize();
		// Runs after initialize, so getMediaBitmap2 returns the button already on the panel.
		customInit();
	}

	/**
	 * custom init methode that creates ressource objects through ImageIcons
	 */
	private void customInit() {
		// Fetches the picture under the key "resultsdialog" from the shared ImageIcons instance,
		// the same key MediaResultsPanel1 uses.
		ImageIcons imageIcons = ImageIcons.getInstance();

		ImageIcon imageIcon = new ImageIcon(imageIcons
				.getImage("resultsdialog"));
		this.getMediaBitmap2().setIcon(imageIcon);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		idLabel = new JLabel();
		// Captions share x 140, width 120 and right alignment, ending at 260, 15 pixels left of
		// the value fields at x 275. Rows step by 24 pixels inside a group.
		idLabel.setBounds(new Rectangle(140, 12, 120, 21));
		idLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		idLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_Id"));
		datumLabel = new JLabel();
		datumLabel.setBounds(new Rectangle(140, 36, 120, 21));
		datumLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		datumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		datumLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_Datum"));
		runLabel = new JLabel();
		runLabel.setBounds(new Rectangle(140, 60, 120, 21));
		runLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		runLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		runLabel
				.setText(LocalStrings.getString("MediaResultsDialog.Label_Run"));
		priorityLabel = new JLabel();
		// Second group starts at y 99, 39 pixels below the run row at 60.
		priorityLabel.setBounds(new Rectangle(140, 99, 120, 21));
		priorityLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		priorityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		priorityLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_Priority"));
		poolLabel = new JLabel();
		poolLabel.setBounds(new Rectangle(140, 123, 120, 21));
		poolLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		poolLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		poolLabel
				.setText(LocalStrings.getString("MediaResultsDialog.Label_Pool"));
		driveNumLabel = new JLabel();
		driveNumLabel.setBounds(new Rectangle(140, 147, 120, 21));
		driveNumLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		driveNumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		driveNumLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_DriveNum"));
		deviceLabel = new JLabel();
		// Third group starts at y 188, 41 pixels below the drive number row at 147.
		deviceLabel.setBounds(new Rectangle(140, 188, 120, 21));
		deviceLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		deviceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		deviceLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_Device"));
		deviceNameLabel = new JLabel();
		deviceNameLabel.setBounds(new Rectangle(140, 212, 120, 21));
		deviceNameLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		deviceNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		deviceNameLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_DeviceName"));
		session_idLabel = new JLabel();
		// Fourth group starts at y 277. The blocks row below ends at 301 + 21 = 322, inside the
		// 330 panel height.
		session_idLabel.setBounds(new Rectangle(140, 277, 120, 21));
		session_idLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		session_idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		session_idLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_Session_id"));
		blocksLabel = new JLabel();
		blocksLabel.setBounds(new Rectangle(140, 301, 120, 21));
		blocksLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		blocksLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		blocksLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_Blocks"));
		throughputLabel = new JLabel();
		// Third row of the third group (212 + 24 = 236), filling the gap between device name and
		// session id.
		throughputLabel.setBounds(new Rectangle(140, 236, 120, 21));
		throughputLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		throughputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		throughputLabel.setText(LocalStrings
				.getString("MediaResultsDialog.Label_Throughput"));
		// Same 535 by 330 size as MediaResultsPanel1; with a null layout only these bounds
		// position the children.
		this.setSize(535, 330);
		this.setLayout(null);
		// Each getter creates its component on this first call, so afterwards every getter returns
		// an existing instance.
		this.add(getMediaBitmap2(), null);
		this.add(idLabel, null);
		this.add(datumLabel, null);
		this.add(runLabel, null);
		this.add(priorityLabel, null);
		this.add(poolLabel, null);
		this.add(driveNumLabel, null);
		this.add(deviceLabel, null);
		this.add(deviceNameLabel, null);
		this.add(session_idLabel, null);
		this.add(blocksLabel, null);
		this.add(throughputLabel, null);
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
		this.add(getThroughputTField(), null);
	}

	/**
	 * This method initializes mediaBitmap2
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getMediaBitmap2() {
		if (mediaBitmap2 == null) {
			mediaBitmap2 = new JButton();
			// 111 by 220 at the top left, left of the caption column that starts at x 140. No font
			// is set because the button gets no text.
			mediaBitmap2.setBounds(new Rectangle(14, 14, 111, 220));
			mediaBitmap2.setBorderPainted(false);
		}
		return mediaBitmap2;
	}

	/**
	 * This method initializes idTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getIdTField() {
		if (idTField == null) {
			idTField = new JTextField();
			// Value column: x 275, width 240, right edge 515, 20 pixels short of the panel width.
			// Read-only, so only callers' setText changes it.
			idTField.setBounds(new Rectangle(275, 12, 240, 21));
			idTField.setEditable(false);
		}
		return idTField;
	}

	/**
	 * This method initializes datumTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getDatumTField() {
		if (datumTField == null) {
			datumTField = new JTextField();
			// Row 36, paired with datumLabel; read-only like every value field here.
			datumTField.setBounds(new Rectangle(275, 36, 240, 21));
			datumTField.setEditable(false);
		}
		return datumTField;
	}

	/**
	 * This method initializes runTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getRunTField() {
		if (runTField == null) {
			runTField = new JTextField();
			// Row 60, the last row of the first group, paired with runLabel.
			runTField.setBounds(new Rectangle(275, 60, 240, 21));
			runTField.setEditable(false);
		}
		return runTField;
	}

	/**
	 * This method initializes priorityTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getPriorityTField() {
		if (priorityTField == null) {
			priorityTField = new JTextField();
			// Row 99, first of the second group, paired with priorityLabel.
			priorityTField.setBounds(new Rectangle(275, 99, 240, 21));
			priorityTField.setEditable(false);
		}
		return priorityTField;
	}

	/**
	 * This method initializes poolTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getPoolTField() {
		if (poolTField == null) {
			poolTField = new JTextField();
			// Row 123, paired with poolLabel in the second group.
			poolTField.setBounds(new Rectangle(275, 123, 240, 21));
			poolTField.setEditable(false);
		}
		return poolTField;
	}

	/**
	 * This method initializes driveNumTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getDriveNumTField() {
		if (driveNumTField == null) {
			driveNumTField = new JTextField();
			// Row 147, the last of the second group, paired with driveNumLabel.
			driveNumTField.setBounds(new Rectangle(275, 147, 240, 21));
			driveNumTField.setEditable(false);
		}
		return driveNumTField;
	}

	/**
	 * This method initializes deviceTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getDeviceTField() {
		if (deviceTField == null) {
			deviceTField = new JTextField();
			// Row 188, first of the third group, paired with deviceLabel.
			deviceTField.setBounds(new Rectangle(275, 188, 240, 21));
			deviceTField.setEditable(false);
		}
		return deviceTField;
	}

	/**
	 * This method initializes deviceNameTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getDeviceNameTField() {
		if (deviceNameTField == null) {
			deviceNameTField = new JTextField();
			// Row 212, paired with deviceNameLabel; throughput follows at 236.
			deviceNameTField.setBounds(new Rectangle(275, 212, 240, 21));
			deviceNameTField.setEditable(false);
		}
		return deviceNameTField;
	}

	/**
	 * This method initializes session_idTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getSession_idTField() {
		if (session_idTField == null) {
			session_idTField = new JTextField();
			// Row 277, first of the fourth group, paired with session_idLabel.
			session_idTField.setBounds(new Rectangle(275, 277, 240, 21));
			session_idTField.setEditable(false);
		}
		return session_idTField;
	}

	/**
	 * This method initializes blocksTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getBlocksTField() {
		if (blocksTField == null) {
			blocksTField = new JTextField();
			// Row 301, the lowest row on the panel, paired with blocksLabel; its bottom edge is at
			// 322.
			blocksTField.setBounds(new Rectangle(275, 301, 240, 21));
			blocksTField.setEditable(false);
		}
		return blocksTField;
	}

	/**
	 * This method initializes throughputTField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getThroughputTField() {
		if (throughputTField == null) {
			throughputTField = new JTextField();
			// Row 236, third row of the third group, paired with throughputLabel even though it is
			// created last.
			throughputTField.setBounds(new Rectangle(275, 236, 240, 21));
			throughputTField.setEditable(false);
		}
		return throughputTField;
	}

}
