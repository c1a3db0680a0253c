/*
 * Shows a drive group's name, description and default interface in read-only text fields, and
 * offers a combo box for choosing a user-defined interface, as one page of a defaults dialog. The
 * constructor lays out a fixed-position upper panel with a status label beneath it, then sets the
 * explanation text. setDriveGroupPanelInfo copies a DefaultInterfaceDto into the widgets.
 * getDriveGroupPanelInfo and updateDriveGroupPanelInfo read the widgets back into a new or a given
 * DTO. init resets the page from an empty DTO.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.dto.DefaultInterfaceDto;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * "Interfaces" page of the DefaultsDialog.
 * 
 */
public class DefaultInterfacesPanel extends JPanel {
    private static final long serialVersionUID = -5071373942022308863L;

    /**
     * Created lazily by its getter, like the other widget fields; null until the getter first
     * runs.
     */
    private JTextField textFieldGrpName = null;

    private SepLabel labelName = null;

    private SepLabel labelDescription = null;

    private JPanel upperPanel = null;

    private JLabel statusTextField = null;

    private SepLabel labelDefaultIName = null;

    private JTextField textFieldDefaultIName = null;

    private JTextField textFieldDescription = null;

    private JLabel labelExplanation = null;

    private SepComboBox<Interfaces> usersDefInterfaceCB = null;

    private JLabel labelUserDefInterface = null;

    /**
     * This is the default constructor
     */
    public DefaultInterfacesPanel() {
        super();
        // initialize must run before customInit, because getLabelExplanation returns null until
        // getUpperPanel, called from initialize, has created the label.
        initialize();
        customInit();
    }

    private void customInit() {
        // The explanation label is sized 534x50 so this localized text can wrap over more than one
        // line.
        getLabelExplanation().setText(I18n.get("DefaultsInterfacesDialog.Label.Explanation"));
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        labelDescription = new SepLabel();
        labelDescription.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labelDescription.setBounds(new java.awt.Rectangle(58, 35, 123, 22));
        labelDescription.setText(I18n.get("Label.Description"));
        // Both labels are created here rather than in getUpperPanel, which adds them to its
        // null-layout panel; they must exist before the getUpperPanel call below, or null
        // components would be added.
        labelName = new SepLabel();
        labelName.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        labelName.setBounds(new java.awt.Rectangle(58, 11, 123, 22));
        labelName.setText(I18n.get("Label.Name"));
        this.setLayout(new BorderLayout());
        // The upper panel's preferred height of 208 fixes how much of this 245-pixel height
        // BorderLayout gives to NORTH; the status label takes the remaining strip at the bottom.
        this.setSize(new java.awt.Dimension(580, 245));
        this.add(getUpperPanel(), java.awt.BorderLayout.NORTH);
        this.add(getStatusTextField(), java.awt.BorderLayout.SOUTH);
    }

    /**
     * This method initializes textFieldGrpName
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getTextFieldGrpName() {
        if (textFieldGrpName == null) {
            textFieldGrpName = new JTextField();
            textFieldGrpName.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            textFieldGrpName.setEditable(false);
            textFieldGrpName.setBounds(new java.awt.Rectangle(194, 11, 240, 22));
        }
        return textFieldGrpName;
    }

    /**
     * get the values of the panel
     * 
     * @return a new DefaultInterfaceDto filled from the panel
     */
    public DefaultInterfaceDto getDriveGroupPanelInfo() {
        // A fresh DriveGroups is built from the text fields, with the default interface rebuilt
        // from its name text alone; nothing from the DTO that originally filled the panel is
        // reused.
        DefaultInterfaceDto info = new DefaultInterfaceDto();

        DriveGroups driveGroup = new DriveGroups();
        driveGroup.setName(getTextFieldGrpName().getText());
        driveGroup.setUsercomment(getTextFieldDescription().getText());
        driveGroup.setDefaultIFace(new Interfaces(getTextFieldDefaultIName().getText()));

        info.setDriveGroup(driveGroup);

        // The interface list is whatever the combo model holds now, i.e. what
        // setDriveGroupPanelInfo last put there.
        info.setInterfaces(getUsersDefInterfaceCB().model().getItems());

        // The selection is read back as a String, the same kind of value setDriveGroupPanelInfo
        // uses to select an entry from the DTO.
        String userDefinedInterface = (String) getUsersDefInterfaceCB().getSelectedItem();
        info.setUserDefinedInterface(userDefinedInterface);

        return info;
    }

    /**
     * write the values of the panel into the given DefaultInterfaceDto
     */
    public void updateDriveGroupPanelInfo(DefaultInterfaceDto info) {
        // Same field mapping as getDriveGroupPanelInfo, but the result goes into the caller's DTO
        // instead of a new one, so info must not be null.
        DriveGroups driveGroup = new DriveGroups();
        driveGroup.setName(getTextFieldGrpName().getText());
        driveGroup.setUsercomment(getTextFieldDescription().getText());
        driveGroup.setDefaultIFace(new Interfaces(getTextFieldDefaultIName().getText()));
        info.setDriveGroup(driveGroup);

        info.setInterfaces(getUsersDefInterfaceCB().model().getItems());

        String userDefinedInterface = (String) getUsersDefInterfaceCB().getSelectedItem();
        info.setUserDefinedInterface(userDefinedInterface);

    }

    /**
     * Fills the panel from the given DefaultInterfaceDto.
     */
    public void setDriveGroupPanelInfo(DefaultInterfaceDto info) {
        // Both info and its drive group are dereferenced at once, so neither may be null.
        DriveGroups driveGroup = info.getDriveGroup();
        getTextFieldGrpName().setText(driveGroup.getName());
        getTextFieldDescription().setText(driveGroup.getUsercomment());
        // A drive group without a default interface shows an empty field instead of failing on
        // getName.
        if (driveGroup.getDefaultIFace() == null) {
            getTextFieldDefaultIName().setText("");
        } else {
            getTextFieldDefaultIName().setText(driveGroup.getDefaultIFace().getName());
        }

        List<Interfaces> interfaces = info.getInterfaces();

        // Without an interface list the combo gets only a deselect entry plus an empty item list,
        // and no selection is made. With a list, the deselect entry is added after setItems.
        if (interfaces == null) {
            getUsersDefInterfaceCB().model().addDeselectEntry(new Interfaces(""), ""); //$NON-NLS-1$ //$NON-NLS-2$
            getUsersDefInterfaceCB().model().setItems(new ArrayList<Interfaces>());
        } else {
            getUsersDefInterfaceCB().setItems(interfaces);
            getUsersDefInterfaceCB().model().addDeselectEntry(new Interfaces(""), ""); //$NON-NLS-1$ //$NON-NLS-2$
            // The entry to select comes from the DTO's stored user-defined interface string.
            String userDefinedInterface = info.getUserDefinedInterface();
            getUsersDefInterfaceCB().setSelectedItem(userDefinedInterface);
        }
    }

    public void init() {
        // A blank DTO clears the page; setDriveGroupPanelInfo still requires its drive group to be
        // non-null.
        DefaultInterfaceDto info = new DefaultInterfaceDto();
        setDriveGroupPanelInfo(info);
    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getUpperPanel() {
        if (upperPanel == null) {
            // The panel uses no layout manager, so each widget gets absolute bounds. This gray
            // banner label ends at y 172, where the combo box starts.
            labelUserDefInterface = new JLabel();
            labelUserDefInterface.setBounds(new java.awt.Rectangle(138, 150, 296, 22));
            labelUserDefInterface.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            labelUserDefInterface.setOpaque(true);
            labelUserDefInterface.setBackground(Color.gray);
            labelUserDefInterface.setForeground(Color.white);
            labelUserDefInterface.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            labelUserDefInterface.setText(I18n.get("DefaultsInterfacesDialog.Label.UserDefInterface"));
            labelExplanation = new JLabel();
            labelExplanation.setBounds(new java.awt.Rectangle(23, 88, 534, 50));
            labelExplanation.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10));
            labelExplanation.setText("");
            labelDefaultIName = new SepLabel();
            labelDefaultIName.setBounds(new java.awt.Rectangle(58, 59, 123, 22));
            labelDefaultIName.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            labelDefaultIName.setText(I18n.get("DefaultsInterfacesDialog.Label.DefaultInterface"));
            upperPanel = new JPanel();
            // With a null layout, children without bounds would not be visible. labelName and
            // labelDescription already got their bounds in initialize.
            upperPanel.setLayout(null);
            // A height of 208 covers the lowest widget, the combo box, whose bottom edge is at 172
            // + 25 = 197. The width of 99 is smaller than the widgets' extent, so BorderLayout's
            // stretching of NORTH sets the real width.
            upperPanel.setPreferredSize(new java.awt.Dimension(99, 208));
            upperPanel.add(labelName, null);
            upperPanel.add(labelDescription, null);
            upperPanel.add(getTextFieldGrpName(), null);
            upperPanel.add(labelDefaultIName, null);
            upperPanel.add(getTextFieldDefaultIName(), null);
            upperPanel.add(getTextFieldDescription(), null);
            upperPanel.add(labelExplanation, null);
            upperPanel.add(getUsersDefInterfaceCB(), null);
            upperPanel.add(labelUserDefInterface, null);
        }
        return upperPanel;
    }

    /**
     * This method initializes statusTextField
     * 
     * @return javax.swing.JLabel
     */
    public JLabel getStatusTextField() {
        if (statusTextField == null) {
            // This class never sets the label's text; the public getter lets callers show status
            // messages in blue under the form.
            statusTextField = new JLabel();
            statusTextField.setForeground(SepColor.BLUE);
            statusTextField.setPreferredSize(new java.awt.Dimension(20, 20));
            statusTextField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            statusTextField.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        }
        return statusTextField;
    }

    /**
     * This method initializes textFieldDefaultIName
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getTextFieldDefaultIName() {
        if (textFieldDefaultIName == null) {
            textFieldDefaultIName = new JTextField();
            textFieldDefaultIName.setBounds(new java.awt.Rectangle(194, 60, 240, 22));
            // Not editable, so the field only changes through setDriveGroupPanelInfo, and the name
            // read back is the one shown.
            textFieldDefaultIName.setEditable(false);
        }
        return textFieldDefaultIName;
    }

    /**
     * This method initializes textFieldDescription
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTextFieldDescription() {
        if (textFieldDescription == null) {
            textFieldDescription = new JTextField();
            textFieldDescription.setBounds(new java.awt.Rectangle(194, 35, 240, 22));
            textFieldDescription.setEditable(false);
        }
        return textFieldDescription;
    }

    /**
     * Returns labelExplanation (created in getUpperPanel)
     * 
     * @return javax.swing.JLabel
     */
    public JLabel getLabelExplanation() {
        // Unlike the other getters, this one does not create the label. It returns null if called
        // before getUpperPanel, but the constructor has always run that first.
        return labelExplanation;
    }

    /**
     * This method initializes usersDefInterfaceCB
     * 
     * @return SepComboBox
     */
    SepComboBox<Interfaces> getUsersDefInterfaceCB() {
        // Package-private. The single lazily created instance is shared by the fill and read
        // methods, so items and the selection survive between them.
        if (usersDefInterfaceCB == null) {
            usersDefInterfaceCB = new SepComboBox<Interfaces>();
            usersDefInterfaceCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            usersDefInterfaceCB.setBounds(new java.awt.Rectangle(138, 172, 296, 25));
        }
        return usersDefInterfaceCB;
    }

}
