/*
 * Lays out a fixed-position form for editing a media pool: name, description, drive group, media
 * strategy, change strategy, locked days, directory, capacity, and two check boxes. Labels and
 * input fields sit in rows 25 pixels apart, with labels at x 134 and fields at x 299. A few narrow
 * combo boxes and an id field sit in a bottom row at y 209 to 211. initialize creates five labels
 * directly and gets everything else from lazy getters, which build a component on first call and
 * then return the same instance. Callers reach the fields through the public getters to read or
 * fill them.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class MediaPoolPanel extends JPanel {

	private static final long serialVersionUID = 2158013856919093878L;

	private JTextField poolName = null;

	private JTextField poolId = null;

	private JLabel descLabel = null;

	private JTextField descript = null;

	private JLabel drivegroupLabel = null;

	private JComboBox grpName = null;

	private JLabel mediaStrgLabel = null;

	private JComboBox mediaStrg = null;

	private JLabel mediaChgLabel = null;

	private JComboBox mediaChg = null;

	private JLabel eolLabel = null;

	private JSpinner eol = null;

	private JButton locationBitmap = null;

	private ImageIcon imageIcon1 = null;

	private JComboBox grpID = null;

	private JLabel directoryLabel = null;

	private JLabel capacityLabel = null;

	private JTextField directory = null;

	private JTextField capacity = null;

	private JTextField mediaChgTF = null;

	private JTextField mediaStrgTF = null;

	private JLabel poolNameLabel = null;

	private JCheckBox useStoragePools = null;

	private JCheckBox inactive = null;

	public MediaPoolPanel() {
		super();

		initialize();
	}



	/**
	 * Label rows follow y = 9 + 25·n. For example, the drive-group label is row 2: 9 + 50 = 59,
	 * and the capacity label is row 7: 9 + 175 = 184.
	 */
	private void initialize() {
		poolNameLabel = new JLabel();
		poolNameLabel.setBounds(new Rectangle(134, 9, 160, 22));
		poolNameLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		poolNameLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Name"));
		eolLabel = new JLabel();
		eolLabel.setBounds(new Rectangle(134, 134, 160, 22));
		eolLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		eolLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Locked_Days"));
		mediaChgLabel = new JLabel();
		mediaChgLabel.setBounds(new Rectangle(134, 109, 160, 22));
		mediaChgLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		mediaChgLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Change_Strategy"));
		mediaStrgLabel = new JLabel();
		mediaStrgLabel.setBounds(new Rectangle(134, 84, 160, 22));
		mediaStrgLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		mediaStrgLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Media_strategy"));
		drivegroupLabel = new JLabel();
		drivegroupLabel.setBounds(new Rectangle(134, 59, 160, 22));
		drivegroupLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		drivegroupLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Drive_group"));
		// A null layout means only the setBounds rectangles decide placement, so the add order
		// below does not change where anything appears.
		this.setSize(new Dimension(494, 271));
		this.setLayout(null);
		this.add(getTFPoolName(), null);
		this.add(getTFPoolId(), null);
		this.add(getDescLabel(), null);
		this.add(getTFDescript(), null);
		this.add(drivegroupLabel, null);
		this.add(getCBGrpName(), null);
		this.add(mediaStrgLabel, null);
		this.add(getCBMediaStrg(), null);
		this.add(mediaChgLabel, null);
		this.add(getCBMediaChg(), null);
		this.add(eolLabel, null);
		this.add(getSpinnerEol(), null);
		this.add(getBtnLocationBitmap(), null);
		this.add(getCBGrpID(), null);
		this.add(getDirectoryLabel(), null);
		this.add(getCapacityLabel(), null);
		this.add(getTFDirectory(), null);
		this.add(getTFCapacity(), null);
		this.add(getTFMediaChgTF(), null);
		this.add(getTFMediaStrgTF(), null);
		this.add(poolNameLabel, null);
		this.add(getCBUseStoragePools(), null);
		this.add(getCBInactive(), null);
	}

	/**
	 * Created lazily and placed in row 6 (y 159), beside the directory field.
	 */
	public JLabel getDirectoryLabel() {
		if (directoryLabel == null) {
			directoryLabel = new JLabel();
			directoryLabel.setBounds(new Rectangle(134, 159, 160, 22));
			directoryLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			directoryLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Directory"));
		}
		return directoryLabel;
	}

	/**
	 * Created lazily and placed in row 7 (y 184), beside the capacity field.
	 */
	public JLabel getCapacityLabel() {
		if (capacityLabel == null) {
			capacityLabel = new JLabel();
			capacityLabel.setBounds(new Rectangle(134, 184, 160, 22));
			capacityLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			capacityLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Capacity_MB"));
		}
		return capacityLabel;
	}

	public JTextField getTFPoolName() {
		if (poolName == null) {
			poolName = new JTextField();
			poolName.setBounds(new Rectangle(299, 9, 179, 22));
			poolName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return poolName;
	}

	/**
	 * No font is set here, unlike the other text fields. It starts with the literal text "poolId"
	 * and sits in the bottom row at x 225, 48 pixels wide.
	 */
	public JTextField getTFPoolId() {
		if (poolId == null) {
			poolId = new JTextField();
			poolId.setBounds(new Rectangle(225, 211, 48, 22));
			poolId.setText("poolId");
		}
		return poolId;
	}

	private JLabel getDescLabel() {
		if (descLabel == null) {
			descLabel = new JLabel();
			descLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Description"));
			descLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			descLabel.setBounds(new Rectangle(134, 34, 160, 22));
		}
		return descLabel;
	}

	public JTextField getTFDescript() {
		if (descript == null) {
			descript = new JTextField();
			descript.setBounds(new Rectangle(299, 34, 179, 22));
			descript.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return descript;
	}

	/**
	 * Fills the drive-group row (y 59) beside drivegroupLabel. This combo, not grpID, is the one
	 * aligned with that label.
	 */
	public JComboBox getCBGrpName() {
		if (grpName == null) {
			grpName = new JComboBox();
			grpName.setBounds(new Rectangle(299, 59, 179, 22));
			grpName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return grpName;
	}

	/**
	 * Only 24 pixels wide, in the bottom row. The media-strategy row at y 84 is filled by the text
	 * field from getTFMediaStrgTF, not by this combo.
	 */
	public JComboBox getCBMediaStrg() {
		if (mediaStrg == null) {
			mediaStrg = new JComboBox();
			mediaStrg.setBounds(new Rectangle(193, 209, 24, 22));
		}
		return mediaStrg;
	}

	/**
	 * Also 24 pixels wide in the bottom row. The change-strategy row at y 109 holds the text field
	 * from getTFMediaChgTF instead.
	 */
	public JComboBox getCBMediaChg() {
		if (mediaChg == null) {
			mediaChg = new JComboBox();
			mediaChg.setBounds(new Rectangle(165, 209, 24, 22));
		}
		return mediaChg;
	}


	/**
	 * No model is set, so JSpinner uses its default number model: it starts at 0, has no minimum
	 * or maximum, and steps by 1. Negative or large values are therefore accepted, unlike the
	 * bounded spinners in AutoReadCheckPanel.
	 */
	public JSpinner getSpinnerEol() {
		if (eol == null) {
			eol = new JSpinner();
			eol.setBounds(new Rectangle(299, 134, 179, 22));
			eol.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return eol;
	}

	private JButton getBtnLocationBitmap() {
		if (locationBitmap == null) {
			locationBitmap = new JButton();
			locationBitmap.setBounds(new Rectangle(10, 10, 111, 230));
			locationBitmap.setIcon(getImageIcon1());
		}
		return locationBitmap;
	}

	/**
	 * The icon is created once and cached for getBtnLocationBitmap.
	 */
	private ImageIcon getImageIcon1() {
		if (imageIcon1 == null) {
			ImageIcons imageIcons = ImageIcons.getInstance();
			imageIcon1 = new ImageIcon(imageIcons.getImage("mediapooldialog"));
		}
		return imageIcon1;
	}

	/**
	 * Sits at x 134 in the bottom row. It shares that row with the media-change and media-strategy
	 * combos at x 165 and x 193.
	 */
	public JComboBox getCBGrpID() {
		if (grpID == null) {
			grpID = new JComboBox();
			grpID.setBounds(new Rectangle(134, 209, 24, 22));
		}
		return grpID;
	}

	public JTextField getTFDirectory() {
		if (directory == null) {
			directory = new JTextField();
			directory.setBounds(new Rectangle(299, 159, 179, 22));
			directory.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return directory;
	}

	/**
	 * A plain text field with no numeric check, so whatever the user types, including letters or
	 * an empty string, is returned as text.
	 */
	public JTextField getTFCapacity() {
		if (capacity == null) {
			capacity = new JTextField();
			capacity.setBounds(new Rectangle(299, 184, 179, 22));
			capacity.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return capacity;
	}

	public JTextField getTFMediaChgTF() {
		if (mediaChgTF == null) {
			mediaChgTF = new JTextField();
			mediaChgTF.setBounds(new Rectangle(299, 109, 179, 22));
			mediaChgTF.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return mediaChgTF;
	}

	public JTextField getTFMediaStrgTF() {
		if (mediaStrgTF == null) {
			mediaStrgTF = new JTextField();
			mediaStrgTF.setBounds(new Rectangle(299, 84, 179, 22));
			mediaStrgTF.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return mediaStrgTF;
	}

	/**
	 * Placed at y 211, to the right of the narrow bottom-row controls. Its text comes from the
	 * localized string table.
	 */
	public JCheckBox getCBUseStoragePools() {
		if (useStoragePools == null) {
			useStoragePools = new JCheckBox();
			useStoragePools.setBounds(new Rectangle(301, 211, 175, 21));
			useStoragePools.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			useStoragePools.setText(LocalStrings.getString("MediaPoolDialog.Use_Storage_Pools"));
		}
		return useStoragePools;
	}

	/**
	 * Package-private, unlike most getters here, so only classes in this package can reach the
	 * inactive check box. It sits below the storage-pool check box at y 236.
	 */
	JCheckBox getCBInactive() {
		if (inactive == null) {
			inactive = new JCheckBox();
			inactive.setBounds(new Rectangle(301, 236, 175, 22));
			inactive.setText(LocalStrings.getString("MediaPoolDialog.Inactivate_pool"));
			inactive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return inactive;
	}
}
