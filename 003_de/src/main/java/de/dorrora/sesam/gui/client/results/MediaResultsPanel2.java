/*
 * Builds a fixed-layout Swing panel that shows result values as right-aligned captions, each next
 * to a read-only text field, with a borderless icon button at the left. The constructor runs
 * initialize, which creates the captions and adds them, the button and every text field to the
 * panel at absolute positions, then customInit puts an image from the shared ImageIcons instance
 * on the button. The public getters create each field on first call and return that same instance
 * afterwards. Callers fill in the values through those getters, and users cannot type into the
 * fields.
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
import javax.swing.SwingConstants;

public class MediaResultsPanel2 extends JPanel {

	private static final long serialVersionUID = -7080140179571519999L;
	/**
	 * Created lazily by getMediaBitmap2, so initialize and customInit both work on this single
	 * button.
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
	private JLabel throughputLabel = null;
	/**
	 * Each text field stays null until its getter first runs; initialize calls every getter, so
	 * all are set once the constructor returns.
	 */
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
	 * initialize runs first so the button is already on the panel when customInit sets its icon;
	 * both reach it through getMediaBitmap2 and so share one instance.
	 */
	public MediaResultsPanel2() {
		super();
		initialize();
		customInit();
	}

	/**
	 * The image is looked up by key in the shared ImageIcons instance and wrapped in a new
	 * ImageIcon; this runs once, from the constructor.
	 */
	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon icon = new ImageIcon(imageIcons.getImage("resultsdialog"));
		getMediaBitmap2().setIcon(icon);
	}

	/**
	 * Captions sit in a column at x 140 to 260, right-aligned so their text ends 15 px before the
	 * fields start at x 275. Rows are 24 px apart (12, 36, 60), and larger jumps (60 to 99, 147 to
	 * 188, 236 to 277) split the rows into groups.
	 */
	private void initialize() {
		idLabel = new JLabel();
		idLabel.setBounds(new Rectangle(140, 12, 120, 21));
		idLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		idLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Id"));
		datumLabel = new JLabel();
		datumLabel.setBounds(new Rectangle(140, 36, 120, 21));
		datumLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		datumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		datumLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Datum"));
		runLabel = new JLabel();
		runLabel.setBounds(new Rectangle(140, 60, 120, 21));
		runLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		runLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		runLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Run"));
		priorityLabel = new JLabel();
		priorityLabel.setBounds(new Rectangle(140, 99, 120, 21));
		priorityLabel.setFont(new Font("SansSerif", Font.PLAIN, 11));
		priorityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		priorityLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Priority"));
		poolLabel = new JLabel();
		poolLabel.setBounds(new Rectangle(140, 123, 120, 21));
		poolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		poolLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		poolLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Pool"));
		driveNumLabel = new JLabel();
		driveNumLabel.setBounds(new Rectangle(140, 147, 120, 21));
		driveNumLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		driveNumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		driveNumLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_DriveNum"));
		deviceLabel = new JLabel();
		deviceLabel.setBounds(new Rectangle(140, 188, 120, 21));
		deviceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		deviceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		deviceLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Device"));
		deviceNameLabel = new JLabel();
		deviceNameLabel.setBounds(new Rectangle(140, 212, 120, 21));
		deviceNameLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		deviceNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		deviceNameLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_DeviceName"));
		session_idLabel = new JLabel();
		session_idLabel.setBounds(new Rectangle(140, 277, 120, 21));
		session_idLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		session_idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		session_idLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Session_id"));
		blocksLabel = new JLabel();
		blocksLabel.setBounds(new Rectangle(140, 301, 120, 21));
		blocksLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		blocksLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		blocksLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Blocks"));
		throughputLabel = new JLabel();
		// Created last but placed at y 236, between the device name row (212) and the session row
		// (277); with a null layout the bounds, not the add order, set the position.
		throughputLabel.setBounds(new Rectangle(140, 236, 120, 21));
		throughputLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		throughputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		throughputLabel.setText(LocalStrings.getString("MediaResultsDialog.Label_Throughput"));
		// Sized to fit the content: fields end at 275 + 240 = 515, leaving 20 px at the right, and
		// the lowest row ends at 301 + 21 = 322, inside the height of 330.
		this.setSize(535, 330);
		// A null layout makes every setBounds call decide position and size; with a layout manager
		// those bounds would be overridden.
		this.setLayout(null);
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
	 * The button spans x 14 to 125, left of the caption column at 140. With its border not painted
	 * it shows mainly the icon; no action is attached here.
	 */
	private JButton getMediaBitmap2() {
		if (mediaBitmap2 == null) {
			mediaBitmap2 = new JButton();
			mediaBitmap2.setBounds(new Rectangle(14, 14, 111, 220));
			mediaBitmap2.setBorderPainted(false);
		}
		return mediaBitmap2;
	}

	/**
	 * First call creates the field and later calls return it, so callers writing text reach the
	 * same field that initialize added; its row at y 12 matches idLabel.
	 */
	public JTextField getIdTField() {
		if (idTField == null) {
			idTField = new JTextField();
			idTField.setBounds(new Rectangle(275, 12, 240, 21));
			idTField.setEditable(false);
		}
		return idTField;
	}

	/**
	 * Row y 36, matching datumLabel.
	 */
	public JTextField getDatumTField() {
		if (datumTField == null) {
			datumTField = new JTextField();
			datumTField.setBounds(new Rectangle(275, 36, 240, 21));
			datumTField.setEditable(false);
		}
		return datumTField;
	}

	/**
	 * Row y 60, matching runLabel.
	 */
	public JTextField getRunTField() {
		if (runTField == null) {
			runTField = new JTextField();
			runTField.setBounds(new Rectangle(275, 60, 240, 21));
			runTField.setEditable(false);
		}
		return runTField;
	}

	/**
	 * Row y 99, after the first gap, matching priorityLabel.
	 */
	public JTextField getPriorityTField() {
		if (priorityTField == null) {
			priorityTField = new JTextField();
			priorityTField.setBounds(new Rectangle(275, 99, 240, 21));
			priorityTField.setEditable(false);
		}
		return priorityTField;
	}

	public JTextField getPoolTField() {
		if (poolTField == null) {
			poolTField = new JTextField();
			poolTField.setBounds(new Rectangle(275, 123, 240, 21));
			poolTField.setEditable(false);
		}
		return poolTField;
	}

	/**
	 * Row y 147, matching driveNumLabel, the last row of its group.
	 */
	public JTextField getDriveNumTField() {
		if (driveNumTField == null) {
			driveNumTField = new JTextField();
			driveNumTField.setBounds(new Rectangle(275, 147, 240, 21));
			driveNumTField.setEditable(false);
		}
		return driveNumTField;
	}

	/**
	 * Row y 188, after the second gap, matching deviceLabel.
	 */
	public JTextField getDeviceTField() {
		if (deviceTField == null) {
			deviceTField = new JTextField();
			deviceTField.setBounds(new Rectangle(275, 188, 240, 21));
			deviceTField.setEditable(false);
		}
		return deviceTField;
	}

	/**
	 * Row y 212, matching deviceNameLabel.
	 */
	public JTextField getDeviceNameTField() {
		if (deviceNameTField == null) {
			deviceNameTField = new JTextField();
			deviceNameTField.setBounds(new Rectangle(275, 212, 240, 21));
			deviceNameTField.setEditable(false);
		}
		return deviceNameTField;
	}

	/**
	 * Row y 277, after the third gap, matching session_idLabel.
	 */
	public JTextField getSession_idTField() {
		if (session_idTField == null) {
			session_idTField = new JTextField();
			session_idTField.setBounds(new Rectangle(275, 277, 240, 21));
			session_idTField.setEditable(false);
		}
		return session_idTField;
	}

	/**
	 * Row y 301, the lowest row on the panel, matching blocksLabel.
	 */
	public JTextField getBlocksTField() {
		if (blocksTField == null) {
			blocksTField = new JTextField();
			blocksTField.setBounds(new Rectangle(275, 301, 240, 21));
			blocksTField.setEditable(false);
		}
		return blocksTField;
	}

	/**
	 * Row y 236, matching throughputLabel, so it sits between the device name and session rows
	 * despite coming last in the file.
	 */
	public JTextField getThroughputTField() {
		if (throughputTField == null) {
			throughputTField = new JTextField();
			throughputTField.setBounds(new Rectangle(275, 236, 240, 21));
			throughputTField.setEditable(false);
		}
		return throughputTField;
	}

}
