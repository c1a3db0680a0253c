/*
 * Builds the form for one media pool: a picture button at the top left, a column of right-aligned
 * labels beside it, a column of input fields on the right, and a row of small combos and a pool id
 * field under the picture, all placed with GroupLayout. Some labels are made directly in
 * initialize, and the other components come from lazy getters that create each one once and then
 * return the same instance, so the layout and outside callers share the same objects. The media
 * strategy, change strategy, directory and storage pools rows start hidden. showCapacityFields and
 * showDirectoryFields switch a label and its field together.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.swing.LimitedStringControlDocument;

import java.awt.Component;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class MediaPoolMainPanel extends JPanel {

	private static final long serialVersionUID = 2158013856919093878L;

	/**
	 * Pool name input; its document limits what may be typed (see getTFPoolName).
	 */
	private JTextField poolName = null;

	/**
	 * Shown only in the narrow 48-pixel slot of the row under the picture.
	 */
	private JTextField poolId = null;

	private JLabel descLabel = null;

	private JTextField descript = null;

	private JLabel drivegroupLabel = null;

	/**
	 * Drive group combo in the main field column; no items or model are set in this class, so the
	 * caller must fill it.
	 */
	private JComboBox grpName = null;

	private JLabel mediaStrgLabel = null;

	/**
	 * Media strategy exists twice: this combo in the bottom row, and the hidden text field
	 * mediaStrgTF in the main column. Change strategy is split the same way.
	 */
	private JComboBox mediaStrg = null;

	private JLabel mediaChgLabel = null;

	private JComboBox mediaChg = null;

	private JLabel eolLabel = null;

	private JSpinner eol = null;

	private JButton locationBitmap = null;

	private ImageIcon imageIcon = null;

	/**
	 * Narrow combo in the bottom row; like the other combos it starts empty.
	 */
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

	/**
	 * This is the default constructor
	 */
	public MediaPoolMainPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// These five labels are made here, before the layout is built, because the layout code
		// reads the fields directly; GroupLayout rejects a null component, so building the groups
		// first would fail.
		poolNameLabel = new JLabel();
		poolNameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		poolNameLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		poolNameLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Name"));
		eolLabel = new JLabel();
		eolLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		eolLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		eolLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Retention_time")); //$NON-NLS-1$
		mediaChgLabel = new JLabel();
		mediaChgLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		mediaChgLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		mediaChgLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Change_Strategy")); //$NON-NLS-1$
		// GroupLayout honours visibility by default, so a hidden label is laid out as if absent
		// while hidden.
		mediaChgLabel.setVisible(false);
		mediaStrgLabel = new JLabel();
		mediaStrgLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		mediaStrgLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		mediaStrgLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Media_strategy")); //$NON-NLS-1$
		mediaStrgLabel.setVisible(false);
		drivegroupLabel = new JLabel();
		drivegroupLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		drivegroupLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		drivegroupLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Drive_group")); //$NON-NLS-1$
		// Initial size; 271 matches the height the vertical layout reaches (see below).
		this.setSize(494, 271);
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally: a 10-pixel left margin, then either the 111-wide picture, a 13 gap and the
		// label column, or the bottom row of three 24-wide combos and the 48-wide pool id, each
		// separated by small gaps. Next comes a related gap and the field column, with a 35-pixel
		// right margin. Each field prefers 163 but may grow to Short.MAX_VALUE, so extra width
		// goes to the fields and not to the labels.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(10)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(getBtnLocationBitmap(), GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
							.addGap(13)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
									.addComponent(getDescLabel(), GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
									.addComponent(drivegroupLabel, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
									.addComponent(mediaChgLabel, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
									.addComponent(getCapacityLabel(), GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
									.addComponent(getDirectoryLabel(), GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
									.addComponent(poolNameLabel, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
									.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(eolLabel, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)))
								.addComponent(mediaStrgLabel, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(getCBGrpID(), GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
							.addGap(7)
							.addComponent(getCBMediaChg(), GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
							.addGap(4)
							.addComponent(getCBMediaStrg(), GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
							.addGap(8)
							.addComponent(getTFPoolId(), GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(getTFPoolName(), GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
						.addComponent(getTFDescript(), GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
						.addComponent(getCBGrpName(), 0, 163, Short.MAX_VALUE)
						.addComponent(getTFMediaStrgTF(), GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
						.addComponent(getTFMediaChgTF(), GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
						.addComponent(getSpinnerEol(), GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
						.addComponent(getTFCapacity(), GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
						.addComponent(getTFDirectory(), GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(getCBUseStoragePools(), GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
							.addGap(4))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(getCBInactive(), GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
							.addGap(4)))
					.addGap(35))
		);
		// Vertically the field column and the label column are stacked side by side. Labels start
		// 1 pixel lower, in rows of 22 with gaps of 3, beside the 230-tall picture. The picture is
		// taller than the 8 label rows (8×22 + 7×3 = 197), so the bottom row starts at 9 + 1 + 230
		// + 7 = 247 and ends at 269. Field rows follow the same order as the label rows (name,
		// description, group, strategy, change, retention, capacity, directory). Each label and
		// its field must be hidden or shown as a pair, or the rows stop lining up.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(9)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(getTFPoolName(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addGap(3)
							.addComponent(getTFDescript(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addGap(3)
							.addComponent(getCBGrpName(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addGap(3)
							.addComponent(getTFMediaStrgTF(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addGap(3)
							.addComponent(getTFMediaChgTF(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addGap(3)
							.addComponent(getSpinnerEol(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addGap(3)
							.addComponent(getTFCapacity(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addGap(3)
							.addComponent(getTFDirectory(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addGap(5)
							.addComponent(getCBUseStoragePools(), GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
							.addGap(4)
							.addComponent(getCBInactive(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(1)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(getBtnLocationBitmap(), GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
								.addGroup(groupLayout.createSequentialGroup()
									.addComponent(poolNameLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									.addGap(3)
									.addComponent(getDescLabel(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									.addGap(3)
									.addComponent(drivegroupLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									.addGap(3)
									.addComponent(mediaStrgLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									.addGap(3)
									.addComponent(mediaChgLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									.addGap(3)
									.addComponent(eolLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									.addGap(3)
									.addComponent(getCapacityLabel(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									.addGap(3)
									.addComponent(getDirectoryLabel(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))
							.addGap(7)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(getCBGrpID(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
								.addComponent(getCBMediaChg(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
								.addComponent(getCBMediaStrg(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
								.addGroup(groupLayout.createSequentialGroup()
									.addGap(2)
									.addComponent(getTFPoolId(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))))))
		);
		// Linked components get a common width, the largest preferred width among them, so all
		// labels line up regardless of the widths given in the horizontal group.
		groupLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {poolNameLabel, eolLabel, mediaChgLabel, mediaStrgLabel, drivegroupLabel, getDescLabel(), getCapacityLabel(), getDirectoryLabel()});
		// The layout was created with this panel as its host, so installing it after both groups
		// are set completes the setup.
		this.setLayout(groupLayout);
	}

	/**
	 * Private and hidden at first; only showDirectoryFields can make it visible.
	 */
	private JLabel getDirectoryLabel() {
		if (directoryLabel == null) {
			directoryLabel = new JLabel();
			directoryLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			directoryLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			directoryLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Directory")); //$NON-NLS-1$
			directoryLabel.setVisible(false);
		}
		return directoryLabel;
	}

	/**
	 * Unlike the directory label, the capacity label starts visible, so the capacity row shows
	 * until showCapacityFields(false) is called.
	 */
	public JLabel getCapacityLabel() {
		if (capacityLabel == null) {
			capacityLabel = new JLabel();
			capacityLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			capacityLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			capacityLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Capacity_MB")); //$NON-NLS-1$
		}
		return capacityLabel;
	}

	public JTextField getTFPoolName() {
		if (poolName == null) {
			poolName = new JTextField();
			poolName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// The document gets MediaPool.MAX_MEDIAPOOL_LENGTH, 0, and a character class that
			// matches any character other than ASCII letters, digits, underscore and hyphen.
			poolName.setDocument(new LimitedStringControlDocument(MediaPool.MAX_MEDIAPOOL_LENGTH, 0, "[^a-zA-Z0-9_-]"));
		}
		return poolName;
	}

	public JTextField getTFPoolId() {
		if (poolId == null) {
			poolId = new JTextField();
			// Starts with the literal text "poolId" until a caller replaces it.
			poolId.setText("poolId");
		}
		return poolId;
	}

	private JLabel getDescLabel() {
		if (descLabel == null) {
			descLabel = new JLabel();
			// RIGHT, where the other labels use TRAILING; the two match in left-to-right
			// orientation but differ in right-to-left orientation.
			descLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			descLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Description"));
			descLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return descLabel;
	}

	public JTextField getTFDescript() {
		if (descript == null) {
			descript = new JTextField();
			descript.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return descript;
	}

	public JComboBox getCBGrpName() {
		if (grpName == null) {
			grpName = new JComboBox();
			grpName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return grpName;
	}

	/**
	 * No font is set on this combo, mediaChg or grpID, so they keep the look-and-feel default
	 * font.
	 */
	public JComboBox getCBMediaStrg() {
		if (mediaStrg == null) {
			mediaStrg = new JComboBox();
		}
		return mediaStrg;
	}

	public JComboBox getCBMediaChg() {
		if (mediaChg == null) {
			mediaChg = new JComboBox();
		}
		return mediaChg;
	}

	public JSpinner getSpinnerEol() {
		if (eol == null) {
			eol = new JSpinner();
			eol.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return eol;
	}

	private JButton getBtnLocationBitmap() {
		if (locationBitmap == null) {
			locationBitmap = new JButton();
			// The icon comes from the cached getImageIcon, so the image resource is looked up at
			// most once per panel while the lookup returns non-null.
			locationBitmap.setIcon(getImageIcon());
		}
		return locationBitmap;
	}

	private ImageIcon getImageIcon() {
		if (imageIcon == null) {
			// A null result leaves the field null, so the next call looks up the resource again.
			imageIcon = SesamIconsFactory.getImageIcon("/images/mediapooldialog.gif");
		}
		return imageIcon;
	}

	public JComboBox getCBGrpID() {
		if (grpID == null) {
			grpID = new JComboBox();
		}
		return grpID;
	}

	/**
	 * Protected and hidden at first; shown together with its label by showDirectoryFields.
	 */
	protected JTextField getTFDirectory() {
		if (directory == null) {
			directory = new JTextField();
			directory.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			directory.setVisible(false);
		}
		return directory;
	}

	/**
	 * This method initializes TFCapacity
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getTFCapacity() {
		if (capacity == null) {
			capacity = new JTextField();
			capacity.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return capacity;
	}

	public JTextField getTFMediaChgTF() {
		if (mediaChgTF == null) {
			mediaChgTF = new JTextField();
			mediaChgTF.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Hidden at first, in the same row as the hidden change strategy label.
			mediaChgTF.setVisible(false);
		}
		return mediaChgTF;
	}

	public JTextField getTFMediaStrgTF() {
		if (mediaStrgTF == null) {
			mediaStrgTF = new JTextField();
			mediaStrgTF.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Hidden at first, in the same row as the hidden media strategy label.
			mediaStrgTF.setVisible(false);
		}
		return mediaStrgTF;
	}

	/**
	 * This method initializes CBUseStoragePools
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCBUseStoragePools() {
		// Hidden at first, and no method in this class makes it visible; its row sits below the
		// directory row.
		if (useStoragePools == null) {
			useStoragePools = new JCheckBox();
			useStoragePools.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			useStoragePools.setText(LocalStrings.getString("MediaPoolDialog.Use_Storage_Pools"));
			useStoragePools.setVisible(false);
		}
		return useStoragePools;
	}

	/**
	 * This method initializes CBInactive
	 *
	 * @return JCheckBox
	 */
	JCheckBox getCBInactive() {
		// Package-private; unlike the other checkbox it starts visible.
		if (inactive == null) {
			inactive = new JCheckBox();
			inactive.setText(LocalStrings.getString("MediaPoolDialog.Inactivate_pool")); //$NON-NLS-1$
			inactive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return inactive;
	}

	/**
	 * Switches the capacity field and its label together so the label and field rows stay aligned.
	 */
	public void showCapacityFields(boolean show) {
		getTFCapacity().setVisible(show);
		getCapacityLabel().setVisible(show);
	}

	/**
	 * Same pairing for the directory row, which starts hidden on both sides.
	 */
	public void showDirectoryFields(boolean show) {
		getDirectoryLabel().setVisible(show);
		getTFDirectory().setVisible(show);
	}
}
