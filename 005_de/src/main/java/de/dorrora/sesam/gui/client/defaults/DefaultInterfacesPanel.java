/*
 * Shows a drive group's name, description and default interface in read-only text fields, with a
 * combo box of user-defined interfaces, all on an absolutely positioned upper panel above a status
 * label. The constructor runs initialize and then customInit. getDriveGroupPanelInfo reads the
 * widgets back into a new DefaultInterfaceInfo, and setDriveGroupPanelInfo writes one into them;
 * init resets the panel through that setter. Most components are created lazily by their getters
 * and kept in fields, so layout code and the data methods work on the same instances.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.db.DefaultInterfaceInfo;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DefaultInterfacesPanel extends JPanel {

    private static final long serialVersionUID = -5071373942022308863L;
    private JTextField        textFieldGrpName = null;
    private JLabel            labelName        = null;
    private JLabel            labelDescription = null;
    private JPanel            upperPanel       = null;
	/**
	 * Status line in the SOUTH region. This class never sets its text, so any text comes from
	 * callers through getStatusTextField.
	 */
	private JLabel statusTextField = null;
	private JLabel labelDefaultIName = null;
	private JTextField textFieldDefaultIName = null;
	private JTextField textFieldDescription = null;
	/**
	 * Created inside getUpperPanel, not by its getter, so it stays null until the upper panel has
	 * been built.
	 */
	private JLabel labelExplanation = null;
	private JComboBox usersDefInterfaceCB = null;
	/**
	 * Holds the interface names. customInit attaches it to the combo box, and
	 * getDriveGroupPanelInfo reads the full list from this model rather than from the combo box.
	 */
	private StringComboBoxModel usersDefInterfaceCBModel = null;
	private JLabel labelUserDefInterface = null;

    /**
     * This is the default constructor
     */
    public DefaultInterfacesPanel() {
	super();
	initialize();
	// customInit must run after initialize: getLabelExplanation does no lazy creation, so before
	// getUpperPanel has run, setText would throw a NullPointerException.
	customInit();
    }

    /**
     * Sets the explanation text and attaches the combo box model.
     */
    private void customInit() {
	// The three localized parts are joined with no separator, so any spacing has to be inside the
	// strings themselves.
	StringBuffer sb = new StringBuffer();
	sb.append(LocalStrings.getString("DefaultsInterfacesDialog.Label_Explanation_1"));
	sb.append(LocalStrings.getString("DefaultsInterfacesDialog.Label_Explanation_2"));
	sb.append(LocalStrings.getString("DefaultsInterfacesDialog.Label_Explanation_3"));
	getLabelExplanation().setText(sb.toString());
	// The model is attached here, not in getUsersDefInterfaceCB, so the combo box only has this
	// model once construction has finished.
	getUsersDefInterfaceCB().setModel(getUsersDefInterfaceCBModel());
    }

    /**
     * This method initializes this
     */
    private void initialize() {
	// labelName and labelDescription must exist before getUpperPanel runs at the end of this
	// method, because it adds both labels through their fields.
	labelDescription = new JLabel();
	labelDescription.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	labelDescription.setBounds(new Rectangle(58, 35, 123, 22));
	labelDescription.setText(LocalStrings.getString("DefaultsInterfacesDialog.Label_Description"));
	labelName = new JLabel();
	labelName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	labelName.setBounds(new Rectangle(58, 11, 123, 22));
	labelName.setText(LocalStrings.getString("DefaultsInterfacesDialog.Label_Name"));
	this.setLayout(new BorderLayout());
	this.setSize(new Dimension(580, 245));
	// BorderLayout uses the upper panel's preferred height of 208 for the NORTH strip and
	// stretches its width to the panel, so its preferred width of 99 has no effect.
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
	    textFieldGrpName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    // All three text fields are read-only, so their text changes only through
	    // setDriveGroupPanelInfo or a caller holding the public getter.
	    textFieldGrpName.setEditable(false);
	    textFieldGrpName.setBounds(new Rectangle(194, 11, 240, 22));
	}
	return textFieldGrpName;
    }

    /**
     * Builds a new DefaultInterfaceInfo from the widget state: a DriveGroup from the three text
     * fields, every name in the combo model, and the selected item. The selected item is null when
     * nothing is selected.
     */
    public DefaultInterfaceInfo getDriveGroupPanelInfo() {
	DefaultInterfaceInfo info = new DefaultInterfaceInfo();
	
	DriveGroup driveGroup = new DriveGroup();
	driveGroup.setGrpName(getTextFieldGrpName().getText());
	driveGroup.setText(getTextFieldDescription().getText());
	driveGroup.setDefaultIName(getTextFieldDefaultIName().getText());
	info.setDriveGroup(driveGroup);
	
	String[] interfaces = getUsersDefInterfaceCBModel().getItems();
	info.setInterfaces(interfaces);
	
	String userDefinedInterface = (String) getUsersDefInterfaceCB().getSelectedItem();
	info.setUserDefinedInterface(userDefinedInterface);
	
	return info;
    }

    /**
     * Uses info and its DriveGroup directly, so neither may be null. Whatever a text getter
     * returns becomes the field's text.
     */
    public void setDriveGroupPanelInfo(DefaultInterfaceInfo info) {
	DriveGroup driveGroup = info.getDriveGroup();
	getTextFieldGrpName().setText(driveGroup.getGrpName());
	getTextFieldDescription().setText(driveGroup.getText());
	getTextFieldDefaultIName().setText(driveGroup.getDefaultIName());
	
	String[] interfaces = info.getInterfaces();
	// For a null list the model is emptied and no selection is applied.
	if (interfaces == null) {
	    getUsersDefInterfaceCBModel().clear();
	} else {
	    // Items are replaced before the selection is set so that the selection can find the
	    // interface in the new list. A non-editable JComboBox keeps its current selection when
	    // asked to select an item that is not in its list.
	    getUsersDefInterfaceCBModel().setItems(interfaces);
	    String userDefinedInterface = info.getUserDefinedInterface();
	    getUsersDefInterfaceCB().setSelectedItem(userDefinedInterface);
	}
    }

    /**
     * Resets the panel with an empty info object.
     */
    public void init() {
	// Whatever defaults a fresh DefaultInterfaceInfo carries become the displayed state.
	DefaultInterfaceInfo info = new DefaultInterfaceInfo();
	setDriveGroupPanelInfo(info);
    }

    /**
     * This method initializes upperPanel, composed of the name, description and default interface
     * fields, the explanation label and the user defined interface combo box
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getUpperPanel() {
	// Built once. The layout is null, so every child needs explicit bounds. Rows stack by y: name
	// at 11, description at 35, default interface at 59 and 60, explanation from 88 to 138,
	// heading at 150 and combo box at 172.
	if (upperPanel == null) {
	    labelUserDefInterface = new JLabel();
	    labelUserDefInterface.setBounds(new Rectangle(138, 150, 296, 22));
	    labelUserDefInterface.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    // A JLabel is transparent by default, so the gray background is painted only because of
	    // this call.
	    labelUserDefInterface.setOpaque(true);
	    labelUserDefInterface.setBackground(Color.gray);
	    labelUserDefInterface.setForeground(Color.white);
	    labelUserDefInterface.setHorizontalAlignment(SwingConstants.CENTER);
	    labelUserDefInterface.setText(LocalStrings.getString("DefaultsInterfacesDialog.Label_User_def_interface")); //$NON-NLS-1$
	    labelExplanation = new JLabel();
	    labelExplanation.setBounds(new Rectangle(23, 88, 534, 50));
	    labelExplanation.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_10));
	    // Left empty here; customInit fills it after construction.
	    labelExplanation.setText(""); //$NON-NLS-1$
	    labelDefaultIName = new JLabel();
	    labelDefaultIName.setBounds(new Rectangle(58, 59, 123, 22));
	    labelDefaultIName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    labelDefaultIName.setText(LocalStrings.getString("DefaultsInterfacesDialog.Label_Default_interface")); //$NON-NLS-1$
	    upperPanel = new JPanel();
	    upperPanel.setLayout(null);
	    upperPanel.setPreferredSize(new Dimension(99, 208));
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

    public JLabel getStatusTextField() {
	if (statusTextField == null) {
	    statusTextField = new JLabel();
	    statusTextField.setForeground(SepColor.blue);
	    statusTextField.setPreferredSize(new Dimension(20, 20));
	    statusTextField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    statusTextField.setHorizontalAlignment(SwingConstants.CENTER);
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
			textFieldDefaultIName.setBounds(new Rectangle(194, 60, 240, 22));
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
			textFieldDescription.setBounds(new Rectangle(194, 35, 240, 22));
			textFieldDescription.setEditable(false);
		}
		return textFieldDescription;
	}

	/**
	 * @return the labelExplanation
	 */
	public JLabel getLabelExplanation() {
	    return labelExplanation;
	}

	/**
	 * This method initializes usersDefInterfaceCB	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	JComboBox getUsersDefInterfaceCB() {
		if (usersDefInterfaceCB == null) {
			usersDefInterfaceCB = new JComboBox<>();
			usersDefInterfaceCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			usersDefInterfaceCB.setBounds(new Rectangle(138, 172, 296, 25));
		}
		return usersDefInterfaceCB;
	}

	/**
	 * This method initializes usersDefInterfaceCBModel	
	 * 	
	 * @return de.dorrora.swing.models.StringComboBoxModel	
	 */
	public StringComboBoxModel getUsersDefInterfaceCBModel() {
		if (usersDefInterfaceCBModel == null) {
			usersDefInterfaceCBModel = new StringComboBoxModel();
		}
		return usersDefInterfaceCBModel;
	}

}
