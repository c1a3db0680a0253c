/*
 * Builds a 494 by 246 form for editing a media pool. A tall image button runs down the left side,
 * with a column of localized labels and a column of inputs in rows 25 pixels apart. A bottom row
 * holds small combo boxes, a short text field and a checkbox. The constructor runs initialize(),
 * which creates five labels directly and gets every other component through a lazy getter before
 * adding it to a panel with no layout manager. The public getters return those same attached
 * instances, so dialog code reads and fills the form through them after construction.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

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

/**
 * Panel for MediaPool dialog
 */
public class MediaPoolPanel extends JPanel {

    /**
     * Explicit stream version for the Serializable contract JPanel inherits; changing it makes
     * previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 2158013856919093878L;

    /**
     * Each field below starts null. Most are filled once by their getter, while the five labels
     * built in initialize() are assigned there directly and have no getter.
     */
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
    /**
     * Held so getImageIcon() wraps the image only once per panel.
     */
    private ImageIcon imageIcon = null;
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
     * Default constructor
     */
    public MediaPoolPanel() {
	super();
	initialize();
    }

    /**
     * Initialize this panel
     */
    private void initialize() {
	// Rows sit at y = 9 + 25*n, with labels at x 134 (160 wide) and fields at x 299 (179 wide).
	// For example, the drive group row (n = 2) is at y 59: its label ends at x 294 and its field
	// spans 299 to 478, inside the 494-pixel width.
	poolNameLabel = new JLabel();
	poolNameLabel.setBounds(new Rectangle(134, 9, 160, 22));
	poolNameLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
	poolNameLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Name"));
	eolLabel = new JLabel();
	eolLabel.setBounds(new Rectangle(134, 134, 160, 22));
	eolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
	eolLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Locked_Days"));
	mediaChgLabel = new JLabel();
	mediaChgLabel.setBounds(new Rectangle(134, 109, 160, 22));
	mediaChgLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
	mediaChgLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Change_Strategy"));
	mediaStrgLabel = new JLabel();
	mediaStrgLabel.setBounds(new Rectangle(134, 84, 160, 22));
	mediaStrgLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
	mediaStrgLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Media_strategy"));
	drivegroupLabel = new JLabel();
	drivegroupLabel.setBounds(new Rectangle(134, 59, 160, 22));
	drivegroupLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
	drivegroupLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Drive_group"));
	// The size covers the grid: the left button ends at y 240 and the bottom row by y 233, both
	// within 246.
	this.setSize(494, 246);
	// With a null layout the panel never repositions children, so each setBounds call alone places
	// its component. Without this line, JPanel's default FlowLayout would override those bounds.
	this.setLayout(null);
	// Adding through the getters creates each component on first use, so later calls to the public
	// getters hand out these same on-screen instances.
	this.add(getPoolName(), null);
	this.add(getPoolId(), null);
	this.add(getDescLabel(), null);
	this.add(getDescript(), null);
	this.add(drivegroupLabel, null);
	this.add(getGrpName(), null);
	this.add(mediaStrgLabel, null);
	this.add(getMediaStrg(), null);
	this.add(mediaChgLabel, null);
	this.add(getMediaChg(), null);
	this.add(eolLabel, null);
	this.add(getEol(), null);
	// The image button fills the strip from x 10 to 121, left of the label column at 134.
	this.add(getLocationBitmap(), null);
	// The bottom row holds grpID at x 134, mediaChg at 165, mediaStrg at 193 and poolId at 225,
	// with the checkbox from 301; their x ranges do not overlap.
	this.add(getGrpID(), null);
	this.add(getDirectoryLabel(), null);
	this.add(getCapacityLabel(), null);
	this.add(getDirectory(), null);
	this.add(getCapacity(), null);
	this.add(getMediaChgTF(), null);
	this.add(getMediaStrgTF(), null);
	this.add(poolNameLabel, null);
	this.add(getUseStoragePools(), null);
    }

    /**
     * This method initializes directoryLabel
     * 
     * @return javax.swing.JLabel
     */
    public JLabel getDirectoryLabel() {
	// Created on the first call only; initialize() makes that first call, and any later caller
	// gets the same label.
	if (directoryLabel == null) {
	    directoryLabel = new JLabel();
	    directoryLabel.setBounds(new Rectangle(134, 159, 160, 22));
	    directoryLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    directoryLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Directory"));
	}
	return directoryLabel;
    }

    /**
     * This method initializes capacityLabel
     * 
     * @return javax.swing.JLabel
     */
    public JLabel getCapacityLabel() {
	// The capacity row is row 7: 9 + 25*7 = 184.
	if (capacityLabel == null) {
	    capacityLabel = new JLabel();
	    capacityLabel.setBounds(new Rectangle(134, 184, 160, 22));
	    capacityLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
	    // Shares y 9 with poolNameLabel, forming the first row.
	    poolName.setBounds(new Rectangle(299, 9, 179, 22));
	}
	return poolName;
    }

    /**
     * This method initializes poolId
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getPoolId() {
	if (poolId == null) {
	    poolId = new JTextField();
	    // Only 48 pixels wide in the bottom row, and it holds the literal text "poolId" unless a
	    // caller sets other text.
	    poolId.setBounds(new Rectangle(225, 211, 48, 22));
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
	if (descLabel == null) {
	    descLabel = new JLabel();
	    // This getter is private, so only initialize() reaches the description label.
	    descLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Description"));
	    descLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    descLabel.setBounds(new Rectangle(134, 34, 160, 22));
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
	    // Row 1 at y 34, beside descLabel.
	    descript.setBounds(new Rectangle(299, 34, 179, 22));
	}
	return descript;
    }

    /**
     * This method initializes grpName
     * 
     * @return javax.swing.JComboBox
     */
    public JComboBox getGrpName() {
	if (grpName == null) {
	    grpName = new JComboBox();
	    // A no-argument JComboBox starts with an empty model, so it offers nothing until items are
	    // added to it.
	    grpName.setBounds(new Rectangle(299, 59, 179, 22));
	}
	return grpName;
    }

    /**
     * This method initializes mediaStrg
     * 
     * @return javax.swing.JComboBox
     */
    public JComboBox getMediaStrg() {
	if (mediaStrg == null) {
	    mediaStrg = new JComboBox();
	    // A 24-pixel combo in the bottom row, distinct from mediaStrgTF, which fills the media
	    // strategy row at y 84.
	    mediaStrg.setBounds(new Rectangle(193, 209, 24, 22));
	}
	return mediaStrg;
    }

    /**
     * This method initializes mediaChg
     * 
     * @return javax.swing.JComboBox
     */
    public JComboBox getMediaChg() {
	if (mediaChg == null) {
	    mediaChg = new JComboBox();
	    // A 24-pixel combo in the bottom row, distinct from mediaChgTF, which fills the change
	    // strategy row at y 109.
	    mediaChg.setBounds(new Rectangle(165, 209, 24, 22));
	}
	return mediaChg;
    }

    /**
     * This method initializes eol
     * 
     * @return javax.swing.JSpinner
     */
    public JSpinner getEol() {
	if (eol == null) {
	    // A no-argument JSpinner uses an integer model starting at 0 with no minimum or maximum,
	    // so this row at y 134 enforces no range.
	    eol = new JSpinner();
	    eol.setBounds(new Rectangle(299, 134, 179, 22));
	}
	return eol;
    }

    /**
     * This method initializes locationBitmap
     * 
     * @return javax.swing.JButton
     */
    private JButton getLocationBitmap() {
	if (locationBitmap == null) {
	    locationBitmap = new JButton();
	    // At 111 by 230 pixels from (10, 10), it spans nearly the whole panel height.
	    locationBitmap.setBounds(new Rectangle(10, 10, 111, 230));
	    locationBitmap.setIcon(getImageIcon());
	}
	return locationBitmap;
    }

    /**
     * This method initializes imageIcon
     * 
     * @return javax.swing.ImageIcon
     */
    private ImageIcon getImageIcon() {
	if (imageIcon == null) {
	    // The image is fetched from the ImageIcons singleton under the key "mediapooldialog".
	    ImageIcons imageIcons = ImageIcons.getInstance();
	    imageIcon = new ImageIcon(imageIcons.getImage("mediapooldialog"));
	}
	return imageIcon;
    }

    /**
     * This method initializes grpID
     * 
     * @return javax.swing.JComboBox
     */
    public JComboBox getGrpID() {
	if (grpID == null) {
	    grpID = new JComboBox();
	    // The leftmost bottom-row combo, aligned with the label column at x 134.
	    grpID.setBounds(new Rectangle(134, 209, 24, 22));
	}
	return grpID;
    }

    /**
     * This method initializes directory
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getDirectory() {
	if (directory == null) {
	    directory = new JTextField();
	    // Row 6: 9 + 25*6 = 159, beside directoryLabel.
	    directory.setBounds(new Rectangle(299, 159, 179, 22));
	}
	return directory;
    }

    /**
     * This method initializes capacity
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getCapacity() {
	if (capacity == null) {
	    capacity = new JTextField();
	    // Row 7 at y 184, beside capacityLabel.
	    capacity.setBounds(new Rectangle(299, 184, 179, 22));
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
	    // Row 4 at y 109, beside mediaChgLabel.
	    mediaChgTF.setBounds(new Rectangle(299, 109, 179, 22));
	}
	return mediaChgTF;
    }

    /**
     * This method initializes mediaStrgTF
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getMediaStrgTF() {
	if (mediaStrgTF == null) {
	    mediaStrgTF = new JTextField();
	    // Row 3 at y 84, beside mediaStrgLabel.
	    mediaStrgTF.setBounds(new Rectangle(299, 84, 179, 22));
	}
	return mediaStrgTF;
    }

    /**
     * This method initializes useStoragePools	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getUseStoragePools() {
	if (useStoragePools == null) {
	    useStoragePools = new JCheckBox();
	    // Spans x 301 to 476 at y 211 and is 21 high rather than the 22 used elsewhere.
	    useStoragePools.setBounds(new Rectangle(301, 211, 175, 21));
	    useStoragePools.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    useStoragePools.setText(LocalStrings.getString("MediaPoolDialog.Use_Storage_Pools"));
	}
	return useStoragePools;
    }

}
