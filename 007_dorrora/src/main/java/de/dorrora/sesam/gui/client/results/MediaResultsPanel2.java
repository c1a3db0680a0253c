/*
 * Builds a fixed-position, read-only panel: a borderless image button on the left, a column of
 * right-aligned localized labels, and a matching column of non-editable text fields that callers
 * fill through the public getters. The constructor runs initialize, which creates the labels and
 * adds every component. The button and the fields are created lazily by their getters, which
 * initialize calls, so all of them exist once construction returns. customInit then puts an icon
 * on the same cached button. Each label and its field share a y coordinate, so moving a row means
 * changing both bounds.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MediaResultsPanel2 extends JPanel {

	private static final long	serialVersionUID	= -7080140179571519999L;
	/**
	 * Borderless button that only shows an image. It is built on the first getMediaBitmap2 call
	 * and gets its icon in customInit.
	 */
	private JButton mediaBitmap2;

	private JLabel jlbl_id;
	private JLabel jlbl_datum;
	private JLabel jlbl_run;
	private JLabel jlbl_priority;
	private JLabel jlbl_pool;
	private JLabel jlbl_drive_num;
	private JLabel jlbl_device;
	private JLabel jlbl_device_name;
	private JLabel jlbl_session_id;
	private JLabel jlbl_blocks;
	private JLabel jlbl_throughput;

	/**
	 * Each field stays null until its getter first runs, and initialize calls every getter. Code
	 * outside the class should reach these only through the getters, never the raw fields.
	 */
	private JTextField jtf2_id;
	private JTextField jtf2_datum;
	private JTextField jtf2_run;
	private JTextField jtf2_priority;
	private JTextField jtf2_pool;
	private JTextField jtf2_drive_num;
	private JTextField jtf2_device;
	private JTextField jtf2_device_name;
	private JTextField jtf2_session_id;
	private JTextField jtf2_blocks;
	private JTextField jtf2_throughput;

	/**
	 * initialize adds the button and customInit later sets its icon. This works because
	 * getMediaBitmap2 hands back the one cached instance both times.
	 */
	public MediaResultsPanel2() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		// The image is looked up by key from the ImageIcons singleton and wrapped in a Swing
		// ImageIcon.
		ImageIcon icon = new ImageIcon(imageIcons.getImage("resultsdialog"));
		getMediaBitmap2().setIcon(icon);
	}

	/**
	 * Labels sit at x 140 with width 120, so they end at 260. Right alignment puts their text next
	 * to the field column starting at x 275. Rows step 24 px (12, 36, 60). Larger jumps (60 to 99,
	 * 147 to 188, 236 to 277) open visual gaps between groups of rows.
	 */
	private void initialize() {
		jlbl_id = new JLabel();
		jlbl_id.setBounds(new Rectangle(140, 12, 120, 21));
		// Style 0 is Font.PLAIN, used here at size 11.
		jlbl_id.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		jlbl_id.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jlbl_id.setText(LocalStrings.getString("MediaResultsDialog.Label_Id"));
		jlbl_datum = new JLabel();
		jlbl_datum.setBounds(new Rectangle(140, 36, 120, 21));
		jlbl_datum.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		jlbl_datum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jlbl_datum.setText(LocalStrings.getString("MediaResultsDialog.Label_Datum"));
		jlbl_run = new JLabel();
		jlbl_run.setBounds(new Rectangle(140, 60, 120, 21));
		jlbl_run.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		jlbl_run.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jlbl_run.setText(LocalStrings.getString("MediaResultsDialog.Label_Run"));
		jlbl_priority = new JLabel();
		jlbl_priority.setBounds(new Rectangle(140, 99, 120, 21));
		jlbl_priority.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		jlbl_priority.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jlbl_priority.setText(LocalStrings.getString("MediaResultsDialog.Label_Priority"));
		jlbl_pool = new JLabel();
		jlbl_pool.setBounds(new Rectangle(140, 123, 120, 21));
		jlbl_pool.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		jlbl_pool.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jlbl_pool.setText(LocalStrings.getString("MediaResultsDialog.Label_Pool"));
		jlbl_drive_num = new JLabel();
		jlbl_drive_num.setBounds(new Rectangle(140, 147, 120, 21));
		jlbl_drive_num.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		jlbl_drive_num.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jlbl_drive_num.setText(LocalStrings.getString("MediaResultsDialog.Label_DriveNum"));
		jlbl_device = new JLabel();
		jlbl_device.setBounds(new Rectangle(140, 188, 120, 21));
		jlbl_device.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		jlbl_device.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jlbl_device.setText(LocalStrings.getString("MediaResultsDialog.Label_Device"));
		jlbl_device_name = new JLabel();
		jlbl_device_name.setBounds(new Rectangle(140, 212, 120, 21));
		jlbl_device_name.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		jlbl_device_name.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jlbl_device_name.setText(LocalStrings.getString("MediaResultsDialog.Label_DeviceName"));
		jlbl_session_id = new JLabel();
		jlbl_session_id.setBounds(new Rectangle(140, 277, 120, 21));
		jlbl_session_id.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		jlbl_session_id.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jlbl_session_id.setText(LocalStrings.getString("MediaResultsDialog.Label_Session_id"));
		jlbl_blocks = new JLabel();
		jlbl_blocks.setBounds(new Rectangle(140, 301, 120, 21));
		jlbl_blocks.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		jlbl_blocks.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jlbl_blocks.setText(LocalStrings.getString("MediaResultsDialog.Label_Blocks"));
		jlbl_throughput = new JLabel();
		// The throughput row is created last but placed at y 236. That puts it on screen between
		// device name (212) and session id (277).
		jlbl_throughput.setBounds(new Rectangle(140, 236, 120, 21));
		jlbl_throughput.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		jlbl_throughput.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jlbl_throughput.setText(LocalStrings.getString("MediaResultsDialog.Label_Throughput"));
		// Fields end at 275 + 240 = 515, leaving a 20 px right margin in the 535 width. The lowest
		// row (blocks) ends at 301 + 21 = 322, inside the height of 330.
		this.setSize(535, 330);
		// With no layout manager, every child must carry explicit bounds. A child added without
		// setBounds would have zero size and not be visible.
		this.setLayout(null);
		this.add(getMediaBitmap2(), null);
		this.add(jlbl_id, null);
		this.add(jlbl_datum, null);
		this.add(jlbl_run, null);
		this.add(jlbl_priority, null);
		this.add(jlbl_pool, null);
		this.add(jlbl_drive_num, null);
		this.add(jlbl_device, null);
		this.add(jlbl_device_name, null);
		this.add(jlbl_session_id, null);
		this.add(jlbl_blocks, null);
		this.add(jlbl_throughput, null);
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

	private JButton getMediaBitmap2() {
		if (mediaBitmap2 == null) {
			mediaBitmap2 = new JButton();
			// The button spans x 14 to 125, left of the label column at 140. Its height of 220
			// reaches y 234, level with the device-name row.
			mediaBitmap2.setBounds(new Rectangle(14, 14, 111, 220));
			mediaBitmap2.setBorderPainted(false);
		}
		return mediaBitmap2;
	}

	/**
	 * Lazy getter shared by all the text fields: the field is created and positioned on the first
	 * call, and the same instance is returned afterwards. Its bounds line up with the label row of
	 * the same y.
	 */
	public JTextField getIdTField() {
		if (jtf2_id == null) {
			jtf2_id = new JTextField();
			jtf2_id.setBounds(new Rectangle(275, 12, 240, 21));
			// Read-only, so the user can select text but not change it. Content comes only from
			// callers using setText.
			jtf2_id.setEditable(false);
		}
		return jtf2_id;
	}

	public JTextField getDatumTField() {
		if (jtf2_datum == null) {
			jtf2_datum = new JTextField();
			jtf2_datum.setBounds(new Rectangle(275, 36, 240, 21));
			jtf2_datum.setEditable(false);
		}
		return jtf2_datum;
	}

	public JTextField getRunTField() {
		if (jtf2_run == null) {
			jtf2_run = new JTextField();
			jtf2_run.setBounds(new Rectangle(275, 60, 240, 21));
			jtf2_run.setEditable(false);
		}
		return jtf2_run;
	}

	public JTextField getPriorityTField() {
		if (jtf2_priority == null) {
			jtf2_priority = new JTextField();
			jtf2_priority.setBounds(new Rectangle(275, 99, 240, 21));
			jtf2_priority.setEditable(false);
		}
		return jtf2_priority;
	}

	public JTextField getPoolTField() {
		if (jtf2_pool == null) {
			jtf2_pool = new JTextField();
			jtf2_pool.setBounds(new Rectangle(275, 123, 240, 21));
			jtf2_pool.setEditable(false);
		}
		return jtf2_pool;
	}

	public JTextField getDriveNumTField() {
		if (jtf2_drive_num == null) {
			jtf2_drive_num = new JTextField();
			jtf2_drive_num.setBounds(new Rectangle(275, 147, 240, 21));
			jtf2_drive_num.setEditable(false);
		}
		return jtf2_drive_num;
	}

	public JTextField getDeviceTField() {
		if (jtf2_device == null) {
			jtf2_device = new JTextField();
			jtf2_device.setBounds(new Rectangle(275, 188, 240, 21));
			jtf2_device.setEditable(false);
		}
		return jtf2_device;
	}

	public JTextField getDeviceNameTField() {
		if (jtf2_device_name == null) {
			jtf2_device_name = new JTextField();
			jtf2_device_name.setBounds(new Rectangle(275, 212, 240, 21));
			jtf2_device_name.setEditable(false);
		}
		return jtf2_device_name;
	}

	public JTextField getSession_idTField() {
		if (jtf2_session_id == null) {
			jtf2_session_id = new JTextField();
			jtf2_session_id.setBounds(new Rectangle(275, 277, 240, 21));
			jtf2_session_id.setEditable(false);
		}
		return jtf2_session_id;
	}

	public JTextField getBlocksTField() {
		if (jtf2_blocks == null) {
			jtf2_blocks = new JTextField();
			jtf2_blocks.setBounds(new Rectangle(275, 301, 240, 21));
			jtf2_blocks.setEditable(false);
		}
		return jtf2_blocks;
	}

	public JTextField getThroughputTField() {
		if (jtf2_throughput == null) {
			jtf2_throughput = new JTextField();
			// y 236 matches the throughput label; both must move together if this row is
			// relocated.
			jtf2_throughput.setBounds(new Rectangle(275, 236, 240, 21));
			jtf2_throughput.setEditable(false);
		}
		return jtf2_throughput;
	}

}
