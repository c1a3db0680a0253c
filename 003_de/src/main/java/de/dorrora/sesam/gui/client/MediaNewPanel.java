/*
 * Lays out a fixed-position form for entering a new medium. It has pool and drive choosers,
 * read-only type, device, client and loader fields, a media type chooser, an introduce-mode radio
 * pair, and a choice of label number with a text field beside it. Each input is built lazily by a
 * package-visible getter, so outside code can fetch the same instance to fill or read it. The
 * constructor calls each getter once through initialize to place everything. With a null layout,
 * every component carries its own absolute bounds.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class MediaNewPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JLabel mediaPoolLabel = null;
	private JLabel laufwerkLabel = null;
	private JComboBox driveNum = null;
	private JLabel laderLabel = null;
	private JTextField loaderNum = null;
	private JLabel typLabel = null;
	private JLabel deviceLabel = null;
	private JLabel clientLabel = null;
	private JLabel mediaTypeLabel = null;
	private JLabel labelIntromode = null;
	private JComboBox mediaPool = null;
	private JTextField typ = null;
	private JTextField device = null;
	private JTextField client = null;
	private JComboBox mediaType = null;
	private JButtonGroupPanel numberPanel = null;
	private JLabel numberLabel = null;
	private JRadioButton nextFreeRB = null;
	private JRadioButton fromCodeRB = null;
	private JButtonGroupPanel intromodePanel = null;
	private JRadioButton intromodeOver = null;
	private JRadioButton intromodeTake = null;
	private JTextField label = null;
	private JComboBox storagePool = null;
	private JLabel labelStoragePool = null;
	/**
	 * Builds the whole form at once, so every getter below already returns a placed component once
	 * construction finishes.
	 */
	public MediaNewPanel() {
		super();
		initialize();
	}
	/**
	 * Rows use a label column at x=19 (width 120) and a field column at x=148 (width 162), ending
	 * at x=310 inside the 322-pixel panel. Row tops run 7, 29, 53, 75, 97, 119, 141, 163, about 22
	 * pixels apart.
	 */
	private void initialize() {
		// The storage pool row sits at y=29, between media pool (y=7) and drive (y=53).
		labelStoragePool = new JLabel();
		labelStoragePool.setBounds(new Rectangle(19, 29, 120, 20));
		labelStoragePool.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelStoragePool.setText("Storagepool");
		labelIntromode = new JLabel();
		labelIntromode.setBounds(new Rectangle(18, 195, 290, 17));
		labelIntromode.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelIntromode.setText(LocalStrings
				.getString("Inventory.Introduce_Mode_Header"));
		mediaTypeLabel = new JLabel();
		mediaTypeLabel.setBounds(new Rectangle(19, 163, 120, 20));
		mediaTypeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		mediaTypeLabel.setText(LocalStrings
				.getString("MediaNew.Label_Media_type"));
		clientLabel = new JLabel();
		clientLabel.setBounds(new Rectangle(19, 119, 120, 20));
		clientLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		clientLabel.setText(LocalStrings
				.getString("MediaNew.Label_Client"));
		deviceLabel = new JLabel();
		deviceLabel.setBounds(new Rectangle(19, 97, 120, 20));
		deviceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		deviceLabel.setText(LocalStrings
				.getString("MediaNew.Label_Device_SCSI_ID"));
		typLabel = new JLabel();
		typLabel.setBounds(new Rectangle(19, 75, 120, 20));
		typLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		typLabel.setText(LocalStrings
				.getString("MediaNew.Label_Type"));
		laderLabel = new JLabel();
		laderLabel.setBounds(new Rectangle(19, 141, 120, 20));
		laderLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		laderLabel.setText(LocalStrings
				.getString("MediaNew.Label_Loader"));
		laufwerkLabel = new JLabel();
		laufwerkLabel.setBounds(new Rectangle(19, 53, 120, 20));
		laufwerkLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		laufwerkLabel.setText(LocalStrings
				.getString("MediaNew.Label_Drive"));
		mediaPoolLabel = new JLabel();
		mediaPoolLabel.setBounds(new Rectangle(19, 7, 120, 20));
		mediaPoolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		mediaPoolLabel.setText(LocalStrings
				.getString("MediaNew.Label_Media_pool"));
		// The height of 344 covers the lowest component, the number panel, whose bottom is at 285
		// + 53 = 338.
		this.setSize(322, 344);
		this.setLayout(null);
		this.add(mediaPoolLabel, null);
		this.add(laufwerkLabel, null);
		this.add(getDriveNum(), null);
		this.add(laderLabel, null);
		this.add(getLoaderNum(), null);
		this.add(typLabel, null);
		this.add(deviceLabel, null);
		this.add(clientLabel, null);
		this.add(mediaTypeLabel, null);
		this.add(labelIntromode, null);
		this.add(getMediaPool(), null);
		this.add(getTyp(), null);
		this.add(getDevice(), null);
		this.add(getClient(), null);
		this.add(getMediaType(), null);
		// getNumberPanel also creates numberLabel as a side effect, so it must run before
		// numberLabel is added two lines below; otherwise add would receive null.
		this.add(getNumberPanel(), null);
		this.add(getIntromodePanel(), null);
		this.add(numberLabel, null);
		this.add(getStoragePool(), null);
		this.add(labelStoragePool, null);
	}
	/**
	 * The combo is created once and then cached, so initialize and any caller share one instance
	 * and items added later appear in the form.
	 */
	JComboBox getDriveNum() {
		if (driveNum == null) {
			driveNum = new JComboBox<Object>();
			driveNum.setBounds(new Rectangle(148, 53, 162, 20));
			driveNum.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return driveNum;
	}
	/**
	 * Display-only: not editable, and mouse clicks do not request focus, so the value can only be
	 * set by code through setText.
	 */
	JTextField getLoaderNum() {
		if (loaderNum == null) {
			loaderNum = new JTextField();
			loaderNum.setBounds(new Rectangle(148, 141, 162, 20));
			loaderNum.setEditable(false);
			loaderNum.setText("");
			loaderNum.setFont(new Font("Tahoma", Font.PLAIN, 11));
			loaderNum.setRequestFocusEnabled(false);
		}
		return loaderNum;
	}
	JComboBox getMediaPool() {
		if (mediaPool == null) {
			mediaPool = new JComboBox<Object>();
			mediaPool.setBounds(new Rectangle(148, 7, 162, 20));
			mediaPool.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return mediaPool;
	}
	/**
	 * Same read-only, display-only pattern as the loader field; the device and client fields below
	 * follow it too.
	 */
	JTextField getTyp() {
		if (typ == null) {
			typ = new JTextField();
			typ.setBounds(new Rectangle(148, 75, 162, 20));
			typ.setEditable(false);
			typ.setFont(new Font("Tahoma", Font.PLAIN, 11));
			typ.setRequestFocusEnabled(false);
		}
		return typ;
	}
	JTextField getDevice() {
		if (device == null) {
			device = new JTextField();
			device.setBounds(new Rectangle(148, 97, 162, 20));
			device.setEditable(false);
			device.setFont(new Font("Tahoma", Font.PLAIN, 11));
			device.setRequestFocusEnabled(false);
		}
		return device;
	}
	JTextField getClient() {
		if (client == null) {
			client = new JTextField();
			client.setBounds(new Rectangle(148, 119, 162, 20));
			client.setEditable(false);
			client.setFont(new Font("Tahoma", Font.PLAIN, 11));
			client.setRequestFocusEnabled(false);
		}
		return client;
	}
	JComboBox getMediaType() {
		if (mediaType == null) {
			mediaType = new JComboBox<Object>();
			mediaType.setBounds(new Rectangle(148, 163, 162, 20));
			mediaType.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return mediaType;
	}
	/**
	 * Private because its only caller is initialize. Child bounds are relative to this panel,
	 * which is placed at (18, 285).
	 */
	private JButtonGroupPanel getNumberPanel() {
		if (numberPanel == null) {
			numberLabel = new JLabel();
			numberLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			numberLabel.setBounds(new Rectangle(18, 258, 90, 20));
			numberLabel.setText(LocalStrings
					.getString("MediaNew.Label_Label_number"));
			// The panel uses a null layout, so the radio buttons and text field inside it need
			// explicit bounds like the outer form.
			numberPanel = new JButtonGroupPanel();
			numberPanel.setLayout(null);
			numberPanel.setBounds(new Rectangle(18, 285, 289, 53));
			numberPanel.add(getNextFreeRB(), null);
			numberPanel.add(getFromCodeRB(), null);
			numberPanel.add(getLabel(), null);
		}
		return numberPanel;
	}
	JRadioButton getNextFreeRB() {
		if (nextFreeRB == null) {
			nextFreeRB = new JRadioButton();
			nextFreeRB.setBounds(new Rectangle(20, 0, 264, 20));
			nextFreeRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			nextFreeRB.setText(LocalStrings
					.getString("MediaNew.Radio_Automatic_assign_next_number"));
			// Automatic numbering is the starting choice, so the form has a selection before the
			// user touches it.
			nextFreeRB.setSelected(true);
		}
		return nextFreeRB;
	}
	JRadioButton getFromCodeRB() {
		if (fromCodeRB == null) {
			fromCodeRB = new JRadioButton();
			// Width 151 puts this button's right edge at x=171, just left of the label text field
			// at x=174 on the same row (y=22).
			fromCodeRB.setBounds(new Rectangle(20, 22, 151, 20));
			fromCodeRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			fromCodeRB.setText(LocalStrings
					.getString("MediaNew.Radio_Get_label_fom_media"));
		}
		return fromCodeRB;
	}
	/**
	 * The "take" button sits at y=0 and "over" at y=18. Screen order follows these bounds, not the
	 * order the buttons are added.
	 */
	private JButtonGroupPanel getIntromodePanel() {
		if (intromodePanel == null) {
			intromodePanel = new JButtonGroupPanel();
			intromodePanel.setLayout(null);
			intromodePanel.setBounds(new Rectangle(18, 216, 289, 36));
			intromodePanel.add(getIntromodeOver(), null);
			intromodePanel.add(getIntromodeTake(), null);
		}
		return intromodePanel;
	}
	JRadioButton getIntromodeOver() {
		if (intromodeOver == null) {
			intromodeOver = new JRadioButton();
			intromodeOver.setBounds(new Rectangle(20, 18, 264, 18));
			intromodeOver.setFont(new Font("Tahoma", Font.PLAIN, 11));
			intromodeOver.setText(LocalStrings
					.getString("Inventory.Introduce_Mode_Over"));
		}
		return intromodeOver;
	}
	JRadioButton getIntromodeTake() {
		if (intromodeTake == null) {
			intromodeTake = new JRadioButton();
			intromodeTake.setBounds(new Rectangle(20, 0, 264, 18));
			intromodeTake.setFont(new Font("Tahoma", Font.PLAIN, 11));
			intromodeTake.setText(LocalStrings
					.getString("Inventory.Introduce_Mode_Take"));
			// "Take" is the starting introduce mode.
			intromodeTake.setSelected(true);
		}
		return intromodeTake;
	}
	/**
	 * Sits on the same row as the "from media" radio button (y=22) within the number panel.
	 */
	JTextField getLabel() {
		if (label == null) {
			label = new JTextField();
			label.setBounds(new Rectangle(174, 22, 60, 20));
			label.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return label;
	}
	/**
	 * Aligned with labelStoragePool at y=29 in the field column.
	 */
	JComboBox getStoragePool() {
		if (storagePool == null) {
			storagePool = new JComboBox<Object>();
			storagePool.setBounds(new Rectangle(148, 29, 162, 20));
			storagePool.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return storagePool;
	}
}
