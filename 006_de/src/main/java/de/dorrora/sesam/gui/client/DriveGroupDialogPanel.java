/*
 * Builds a drive group form: a borderless icon button on the left, a column of right-aligned
 * captions, and a column of input fields with an encryption status label beneath them. The
 * constructor runs initialize, which creates the captions and lays everything out with
 * GroupLayout, then customInit, which puts the image on the button. Fields are created lazily by
 * getters, so every getter call returns the one instance that sits in the layout. Code in the same
 * package reads and fills the fields through package-private getters, and one of three setters
 * decides what the encryption label shows.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This panel lists the details of a component.<br>
 */
public class DriveGroupDialogPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Created lazily by getDriveGroupBitmap; it only displays the drive group image.
     */
    private JButton            driveGroupBitmap = null;

    private JLabel             labelName = null;

    private JTextField         grpName = null;

    private JLabel             labellSMS_Flag = null;

    /**
     * A raw JComboBox; this panel adds no items to it, and the same holds for defaultInterfaceCB.
     */
    private JComboBox smsCB = null;

    private JLabel             labelText = null;

    private JTextField         descriptionText = null;

    private JComboBox defaultInterfaceCB = null;

    private JLabel             labelDefInterface = null;

    /**
     * Stays empty until one of the encryption setters gives it text and an icon.
     */
    private JLabel labelEncryptionCapable;

    /**
     * This is the default constructor
     */
    public DriveGroupDialogPanel() {
        // initialize must run before customInit, because getDriveGroupBitmap then returns the
        // button already placed in the layout, so the icon lands on the visible component.
        super();
        initialize();
        customInit();
    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {
        // The captions are built first because the layout below uses these fields directly rather
        // than through getters, so they must not be null when it runs.
        labelDefInterface = new JLabel();
        labelDefInterface.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labelDefInterface.setHorizontalAlignment(SwingConstants.RIGHT);
        labelDefInterface.setHorizontalTextPosition(SwingConstants.CENTER);
        // VK_UNDEFINED gives the caption no keyboard mnemonic.
        labelDefInterface.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
        labelDefInterface.setText(LocalStrings.getString("DriveGroupDialog.Label_Default_interface")); //$NON-NLS-1$
        labelText = new JLabel();
        labelText.setHorizontalTextPosition(SwingConstants.CENTER);
        labelText.setHorizontalAlignment(SwingConstants.RIGHT);
        labelText.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labelText.setText(LocalStrings.getString("DriveGroupDialog.Label_Description")); //$NON-NLS-1$
        labellSMS_Flag = new JLabel();
        labellSMS_Flag.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labellSMS_Flag.setHorizontalTextPosition(SwingConstants.CENTER);
        labellSMS_Flag.setHorizontalAlignment(SwingConstants.RIGHT);
        // In the layout this caption and labelName use DEFAULT_SIZE, so their 120x22 preferred
        // size fixes their width; labelText and labelDefInterface get 120 from the layout itself,
        // so all four captions share one column width.
        labellSMS_Flag.setPreferredSize(new Dimension(120, 22));
        labellSMS_Flag.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labellSMS_Flag.setText(LocalStrings.getString("DriveGroupDialog.Label_SMS")); //$NON-NLS-1$
        labelName = new JLabel();
        labelName.setHorizontalTextPosition(SwingConstants.CENTER);
        labelName.setHorizontalAlignment(SwingConstants.RIGHT);
        labelName.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labelName.setPreferredSize(new Dimension(120, 22));
        labelName.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labelName.setText(LocalStrings.getString("DriveGroupDialog.Label_Name")); //$NON-NLS-1$
        // The width matches the horizontal group: 10 gap + 111 icon + 5 + 120 captions + 5 + 240
        // fields + 11 = 502.
        this.setSize(502, 254);
        this.setPreferredSize(new Dimension(502, 254));

        // Each component must appear in both the horizontal and the vertical group; the getters
        // are called once per group and return the same instance both times.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        //@formatter:off
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(10)
                    .addComponent(getDriveGroupBitmap(), GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                    .addGap(5)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(labelName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(labelText, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addComponent(labelDefInterface, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addComponent(labellSMS_Flag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(5)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(getGrpName(), GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                        .addComponent(getDescriptionText(), GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                        .addComponent(getDefaultInterfaceCB(), 0, 240, Short.MAX_VALUE)
                        .addComponent(getSmsCB(), 0, 240, Short.MAX_VALUE)
                    	.addComponent(getLabelEncryptionCapable(), GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE))
                    .addGap(11))
        );
        // Three sequences run in parallel from the top: the icon (10 + 230 = 240 high), the
        // captions, and the fields. Captions and fields both start after a 20 gap and step by 22 +
        // 5, so each caption lines up with its field. The encryption label follows the SMS box
        // after a 14 gap and has no caption, for a field column height of 20 + 4*22 + 3*5 + 14 +
        // 22 = 159.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(10)
                    .addComponent(getDriveGroupBitmap(), GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                    .addGap(20)
                    .addComponent(labelName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(5)
                    .addComponent(labelText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addGap(5)
                    .addComponent(labelDefInterface, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addGap(5)
                    .addComponent(labellSMS_Flag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                    .addGap(20)
                    .addComponent(getGrpName(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addGap(5)
                    .addComponent(getDescriptionText(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addGap(5)
                    .addComponent(getDefaultInterfaceCB(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addGap(5)
                    .addComponent(getSmsCB(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addGap(14)
                    .addComponent(getLabelEncryptionCapable(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
        );
        //@formatter:on

    }

    private void customInit() {
        // The image is looked up by classpath path through SesamIconsFactory and set on the lazily
        // created button.
        ImageIcon img = SesamIconsFactory.getImageIcon("/images/drivegroupdialog.gif");
        getDriveGroupBitmap().setIcon(img);
    }

    /**
     * This method initializes driveGroupBitmap
     *
     * @return javax.swing.JButton
     */
    private JButton getDriveGroupBitmap() {
        // Lazy creation: the first call builds the button and later calls return it unchanged.
        if (driveGroupBitmap == null) {
            driveGroupBitmap = new JButton();
            // With no border painted, the button shows only its icon.
            driveGroupBitmap.setBorderPainted(false);
        }
        return driveGroupBitmap;
    }

    /**
     * This method initializes grpName
     *
     * @return javax.swing.JTextField
     */
    JTextField getGrpName() {
        // Package-private, so only classes in this package can read or fill the name field.
        if (grpName == null) {
            grpName = new JTextField();
        }
        return grpName;
    }

    /**
     * This method initializes smsCB
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getSmsCB() {
        // Created empty; the panel itself never selects or adds a value.
        if (smsCB == null) {
            smsCB = new JComboBox();
        }
        return smsCB;
    }

    /**
     * This method initializes descriptionText
     *
     * @return javax.swing.JTextField
     */
    JTextField getDescriptionText() {
        if (descriptionText == null) {
            descriptionText = new JTextField();
        }
        return descriptionText;
    }

    /**
     * @return the SMS flag label.
     */
    public JLabel getLabellSMS_Flag() {
        // Set by initialize during construction, so it is not null once the constructor has
        // returned.
        return labellSMS_Flag;
    }

    /**
     * This method initializes defaultInterfaceCB
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getDefaultInterfaceCB() {
        if (defaultInterfaceCB == null) {
            defaultInterfaceCB = new JComboBox();
            // Only this combo box gets the shared SepFont; smsCB keeps the look-and-feel default
            // font.
            defaultInterfaceCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return defaultInterfaceCB;
    }

	public JLabel getLabelEncryptionCapable() {
		// The layout's first call creates the label, so the encryption setters find it already in
		// place.
		if (labelEncryptionCapable == null)
			labelEncryptionCapable = new JLabel();
		return labelEncryptionCapable;
	}

	/**
	 * Reads the field directly rather than through the getter; this works because construction has
	 * already created the label through the layout.
	 */
	public void setLabelEncryptionCapable() {
		labelEncryptionCapable.setText(LocalStrings.getString("DriveGroupDialog.Label_Encryption_capable")); //$NON-NLS-1$
		// The icon comes from the classpath through getResource on this class, using an absolute
		// path.
		labelEncryptionCapable.setIcon( new ImageIcon(DriveGroupDialogPanel.class.getResource("/com/jidesoft/swing/icons/overlay_correct.png")));
	}

	/**
	 * Each encryption setter replaces both text and icon, so the last one called decides what is
	 * shown.
	 */
	public void setLabelNotEncryptionCapable() {
		getLabelEncryptionCapable().setText(LocalStrings.getString("DriveGroupDialog.Label_Not_encryption_capable")); //$NON-NLS-1$
		getLabelEncryptionCapable().setIcon( new ImageIcon(DriveGroupDialogPanel.class.getResource("/com/jidesoft/swing/icons/overlay_attention.png")));
	}

	/**
	 * @return the labelDefInterface
	 */
	public JLabel getLabelDefInterface() {
		// Created in initialize, like the other captions, before the layout uses it.
		return labelDefInterface;
	}

	/**
	 * Text replaces whatever the other encryption setters set; no icon is shown (an empty group or
	 * a disk store group, where drive encryption does not apply).
	 */
	public void setLabelEncryptionNotApplicable() {
		getLabelEncryptionCapable().setText(LocalStrings.getString("DriveGroupDialog.Label_Encryption_not_applicable")); //$NON-NLS-1$
		// A null icon removes the image that either of the other setters may have left on the
		// label.
		getLabelEncryptionCapable().setIcon(null);
	}

	/**
	 * @return the name label
	 */
	public JLabel getLabelName() {
		return labelName;
	}

	/**
	 * @return the description label
	 */
	public JLabel getLabelDescription() {
		// labelText is the caption that initialize fills with the Description string.
		return labelText;
	}

}
