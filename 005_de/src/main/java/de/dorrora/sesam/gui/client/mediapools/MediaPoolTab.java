/*
 * Builds a fixed form panel for a media pool, placed with a GroupLayout: a picture button on the
 * left, a column of right-aligned localized labels, and a column of stretchable input fields
 * beside them. The constructor runs initialize. Initialize creates five labels directly and gets
 * every other component through lazy getters, which create a component on the first call and
 * return the same instance after that. The panel keeps no values of its own, so other code reads
 * and fills the form only through the public getters. The three narrow combo boxes and the pool id
 * field sit in one row below the labels, not in the field column.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The component fields start null. Each is filled once, either by its getter or, for the five
 * labels built there, by initialize.
 */
public class MediaPoolTab extends JPanel {
	private static final long serialVersionUID = 1L;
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

	/**
	 * Nothing is loaded into the inputs here; they stay empty, apart from the pool id text, until
	 * something sets them through the getters.
	 */
	public MediaPoolTab() {
		super();
		initialize();
	}

	/**
	 * Both layout groups below use the five labels built at the top through their fields, not
	 * through getters, so these fields must be assigned before the groups are built.
	 */
	private void initialize() {
		poolNameLabel = new JLabel();
		poolNameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		poolNameLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		poolNameLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Name"));
		eolLabel = new JLabel();
		eolLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		eolLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		eolLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Retention_time"));
        mediaChgLabel = new JLabel();
        mediaChgLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        mediaChgLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        mediaChgLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Change_Strategy"));
        mediaStrgLabel = new JLabel();
        mediaStrgLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        mediaStrgLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        mediaStrgLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Media_strategy"));
        drivegroupLabel = new JLabel();
        drivegroupLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        drivegroupLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        drivegroupLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Drive_group"));
        // The width of 494 equals the preferred horizontal sum traced below: 10 + 111 + 13 + 160 +
        // 5 + 179 + 16.
        this.setSize(new java.awt.Dimension(494,246));
        GroupLayout groupLayout = new GroupLayout(this);
        // The horizontal plan is a gap of 10, the picture at 111 wide, a gap of 13, a label column
        // 160 wide, a gap of 5, a field column, then a gap of 16. The fields prefer 179 but may
        // grow without limit. The row of three combos and the pool id takes 24 + 7 + 24 + 4 + 24 +
        // 8 + 48 = 139 pixels, so it fits inside the 160-wide label column.
        groupLayout.setHorizontalGroup(
        	groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addGroup(groupLayout.createSequentialGroup()
		    	.addGap(10)
		    	.addComponent(getLocationBitmap(), GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
		    	.addGap(13)
	        	.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	        		.addComponent(poolNameLabel, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
	        		.addComponent(getDescLabel(), GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
	        		.addComponent(drivegroupLabel, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
	        		.addComponent(mediaStrgLabel, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
	        		.addComponent(mediaChgLabel, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
	        		.addComponent(eolLabel, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
						.addComponent(getDirectoryLabel(), GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
						.addComponent(getCapacityLabel(), GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
						.addGroup(groupLayout.createSequentialGroup()
		        		.addComponent(getGrpID(), GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
		        		.addGap(7)
		        		.addComponent(getMediaChg(), GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
			        	.addGap(4)
		        		.addComponent(getMediaStrg(), GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
			        	.addGap(8)
		        		.addComponent(getPoolId(), GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)))
		        	.addGap(5)
	        		.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	        			.addComponent(getPoolName(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
	        			.addComponent(getDescript(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
						.addComponent(getGrpName(), 0, 179, Short.MAX_VALUE)
						.addComponent(getMediaStrgTF(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
						.addComponent(getMediaChgTF(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
						.addComponent(getEol(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
						.addComponent(getDirectory(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
						.addComponent(getCapacity(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
				    		.addGap(2)
				    		.addComponent(getUseStoragePools(), GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)))
		        	.addGap(16)
        ));
        // The vertical plan runs three parallel stacks from the top: the picture (230 high after a
        // gap of 10), the labels, and the fields. Each row is 22 high with gaps of 3. Every
        // component added horizontally must also be added here, because GroupLayout needs each
        // component in both dimensions. The pool id is pushed down 2 pixels relative to the combos
        // in its row.
        groupLayout.setVerticalGroup(
        	groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addGroup(groupLayout.createSequentialGroup()
		    	.addGap(10)
		    	.addComponent(getLocationBitmap(), GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE))
		    .addGroup(groupLayout.createSequentialGroup()
		    	.addGap(9)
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
					.addComponent(getDirectoryLabel(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addGap(3)
					.addComponent(getCapacityLabel(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
		    	.addGap(3)
		    	.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		    		.addComponent(getGrpID(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
		    		.addComponent(getMediaChg(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
		    		.addComponent(getMediaStrg(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
		    		.addGroup(groupLayout.createSequentialGroup()
			    		.addGap(2)
			    		.addComponent(getPoolId(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))))
		    .addGroup(groupLayout.createSequentialGroup()
		    	.addGap(9)
		    	.addComponent(getPoolName(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
		    	.addGap(3)
		    	.addComponent(getDescript(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
		    	.addGap(3)
		    	.addComponent(getGrpName(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
		    	.addGap(3)
		    	.addComponent(getMediaStrgTF(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
		    	.addGap(3)
		    	.addComponent(getMediaChgTF(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
		    	.addGap(3)
		    	.addComponent(getEol(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addGap(3)
					.addComponent(getDirectory(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addGap(3)
					.addComponent(getCapacity(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addGap(5)
				.addComponent(getUseStoragePools(), GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)));
        // The layout is installed only after both groups are complete.
        this.setLayout(groupLayout);
	}

	/**
	 * This method initializes directoryLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getDirectoryLabel() {
		// The getters are lazy so that the two calls, one from the horizontal group and one from
		// the vertical group, return the same component. If a new component were created on each
		// call, each instance would be placed in only one dimension.
		if (directoryLabel == null) {
			directoryLabel = new JLabel();
			directoryLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			directoryLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			directoryLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Directory"));
		}
		return directoryLabel;
	}

	/**
	 * Built like the directory label; only the string key differs.
	 */
	public JLabel getCapacityLabel() {
		if (capacityLabel == null) {
			capacityLabel = new JLabel();
			capacityLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			capacityLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			capacityLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Capacity_MB"));
		}
		return capacityLabel;
	}

		/**
	 * This method initializes poolName
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getPoolName() {
		if (poolName == null) {
			poolName = new JTextField();
		}
		return poolName;
	}

	/**
	 * This method initializes poolId
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getPoolId() {
		// The field starts with the literal text "poolId" and keeps it until a caller replaces it,
		// so reading it before then returns that text.
		if (poolId == null) {
			poolId = new JTextField();
			poolId.setText("poolId");
		}
		return poolId;
	}

	/**
	 * This method initializes descLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getDescLabel() {
		// Private, so code outside this panel cannot reach this label; only the layout above
		// places it.
		if (descLabel == null) {
			descLabel = new JLabel();
			descLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			descLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Description"));
			descLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return descLabel;
	}

	/**
	 * This method initializes descript
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getDescript() {
		if (descript == null) {
			descript = new JTextField();
		}
		return descript;
	}

	/**
	 * No items are added here, so the box stays empty until items are added through the returned
	 * instance.
	 */
	public JComboBox getGrpName() {
		if (grpName == null) {
			grpName = new JComboBox();
		}
		return grpName;
	}

	public JComboBox getMediaStrg() {
		if (mediaStrg == null) {
			mediaStrg = new JComboBox();
		}
		return mediaStrg;
	}

	public JComboBox getMediaChg() {
		if (mediaChg == null) {
			mediaChg = new JComboBox();
		}
		return mediaChg;
	}

	/**
	 * A new JSpinner() uses a default SpinnerNumberModel that starts at 0, steps by 1 and has no
	 * minimum or maximum, so no range is enforced on this value here.
	 */
	public JSpinner getEol() {
		if (eol == null) {
			eol = new JSpinner();
		}
		return eol;
	}

	/**
	 * This method initializes locationBitmap
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getLocationBitmap() {
		// The button only shows the picture; no action listener is attached here.
		if (locationBitmap == null) {
			locationBitmap = new JButton();
			locationBitmap.setIcon(getImageIcon1());
		}
		return locationBitmap;
	}

	/**
	 * This method initializes imageIcon1
	 * 
	 * @return javax.swing.ImageIcon
	 */
	private ImageIcon getImageIcon1() {
		// The icon is built once from the image that the ImageIcons instance returns for the key
		// "mediapooldialog". The button then reuses it.
		if (imageIcon1 == null) {
    		ImageIcons imageIcons= ImageIcons.getInstance();
			imageIcon1 = new ImageIcon(imageIcons.getImage("mediapooldialog"));
		}
		return imageIcon1;
	}

	/**
	 * This method initializes grpID
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getGrpID() {
		// Sits in the 24-pixel-wide slots of the row under the labels, together with the media
		// change and media strategy combos.
		if (grpID == null) {
			grpID = new JComboBox();
		}
		return grpID;
	}

		/**
		 * Directory and capacity are plain text boxes. The capacity text is not checked as a
		 * number here.
		 */
		public JTextField getDirectory() {
			if (directory == null) {
			directory = new JTextField();
		}
			return directory;
		}

			public JTextField getCapacity() {
			if (capacity == null) {
			capacity = new JTextField();
		}
			return capacity;
		}

	/**
	 * This method initializes mediaChgTF
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getMediaChgTF() {
		if (mediaChgTF == null) {
			mediaChgTF = new JTextField();
		}
		return mediaChgTF;
	}

	/**
	 * This method initializes mediaStrgTF
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getMediaStrgTF() {
		// This text field and the change strategy text field sit in the field column, opposite
		// their labels. The combo boxes with similar names sit in the narrow row below the labels.
		if (mediaStrgTF == null) {
			mediaStrgTF = new JTextField();
		}
		return mediaStrgTF;
	}

	/**
	 * This method initializes useStoragePools
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getUseStoragePools() {
		// Unlike the other inputs, the check box carries its own localized caption and needs no
		// separate label. It spans 175 pixels after a 2-pixel indent in the field column.
		if (useStoragePools == null) {
			useStoragePools = new JCheckBox();
			useStoragePools.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			useStoragePools.setText(LocalStrings.getString("MediaPoolDialog.Use_Storage_Pools"));
		}
		return useStoragePools;
	}

}
