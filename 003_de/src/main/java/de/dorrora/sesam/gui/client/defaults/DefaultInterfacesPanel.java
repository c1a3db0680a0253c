/*
 * Displays one drive group's details and lets the user choose a user-defined interface from a
 * combo box. initialize lays out an absolutely positioned upper panel with read-only text fields
 * and labels, plus a status label at the bottom. customInit then fills the explanation text and
 * attaches the combo model, and this must come after initialize. setDriveGroupPanelInfo copies a
 * DefaultInterfaceInfo into the fields and the combo model. getDriveGroupPanelInfo does the
 * reverse and builds new DriveGroup and DefaultInterfaceInfo objects from what is currently shown.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.LocalStrings;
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
	private JTextField textFieldGrpName = null;
	private JLabel labelName = null;
	private JLabel labelDescription = null;
	private JPanel upperPanel = null;
	private JLabel statusTextField = null;
	private JLabel labelDefaultIName = null;
	private JTextField textFieldDefaultIName = null;
	private JTextField textFieldDescription = null;
	private JLabel labelExplanation = null;
	private JComboBox usersDefInterfaceCB = null;
	private StringComboBoxModel usersDefInterfaceCBModel = null;
	private JLabel labelUserDefInterface = null;

	/**
	 * This is the default constructor
	 */
	public DefaultInterfacesPanel() {
		// The order matters because customInit reads labelExplanation through a getter that does
		// not create it; that label only exists once initialize has built the upper panel.
		super();
		initialize();
		customInit();
	}

	/**
	 * Fills the explanation label and attaches the combo box model
	 */
	private void customInit() {
		// The three localized pieces are joined with no separator, so any spacing or line breaks
		// between them must be in the strings themselves.
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("DefaultsInterfacesDialog.Label_Explanation_1"));
		sb.append(LocalStrings.getString("DefaultsInterfacesDialog.Label_Explanation_2"));
		sb.append(LocalStrings.getString("DefaultsInterfacesDialog.Label_Explanation_3"));
		this.getLabelExplanation().setText(sb.toString());
		// The combo box has no custom model until this line. getUsersDefInterfaceCB does not set
		// one itself.
		getUsersDefInterfaceCB().setModel(getUsersDefInterfaceCBModel());
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// labelDescription and labelName are made here, not lazily, and must exist before
		// getUpperPanel runs at the end of this method, because it adds them by field reference.
		labelDescription = new JLabel();
		labelDescription.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelDescription.setBounds(new Rectangle(58, 35, 123, 22));
		labelDescription.setText(LocalStrings.getString("DefaultsInterfacesDialog.Label_Description"));
		labelName = new JLabel();
		labelName.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelName.setBounds(new Rectangle(58, 11, 123, 22));
		labelName.setText(LocalStrings.getString("DefaultsInterfacesDialog.Label_Name"));
		// Only north and south are filled, so the centre of this BorderLayout stays empty.
		this.setLayout(new BorderLayout());
		this.setSize(new java.awt.Dimension(580, 245));
		this.add(getUpperPanel(), BorderLayout.NORTH);
		this.add(getStatusTextField(), BorderLayout.SOUTH);
	}

	/**
	 * This method initializes textFieldGrpName
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldGrpName() {
		if (textFieldGrpName == null) {
			textFieldGrpName = new JTextField();
			textFieldGrpName.setFont(new Font("Tahoma", Font.PLAIN, 11));
			textFieldGrpName.setEditable(false);
			textFieldGrpName.setBounds(new Rectangle(194, 11, 240, 22));
		}
		return textFieldGrpName;
	}

	/**
	 * A new DefaultInterfaceInfo is built on each call from the shown text, so changing the result
	 * does not change the panel.
	 */
	public DefaultInterfaceInfo getDriveGroupPanelInfo() {
		DefaultInterfaceInfo result = new DefaultInterfaceInfo();
		DriveGroup driveGroup = new DriveGroup();
		driveGroup.setGrpName(getTextFieldGrpName().getText());
		driveGroup.setText(getTextFieldDescription().getText());
		driveGroup.setDefaultIName(getTextFieldDefaultIName().getText());
		result.setDriveGroup(driveGroup);
		// All entries in the combo model are returned, not just the selected one.
		String[] interfaces = getUsersDefInterfaceCBModel().getItems();
		result.setInterfaces(interfaces);
		// The cast assumes the combo holds strings. getSelectedItem gives null when nothing is
		// selected, and that null is stored as is.
		String userDefinedInterface = (String)getUsersDefInterfaceCB().getSelectedItem();
		result.setUserDefinedInterface(userDefinedInterface);
		return result;
	}
	
	public void setDriveGroupPanelInfo(DefaultInterfaceInfo dgpInfo) {
		// dgpInfo and its drive group are used without a null check, so callers must supply both.
		DriveGroup driveGroup = dgpInfo.getDriveGroup();
		getTextFieldGrpName().setText(driveGroup.getGrpName());
		getTextFieldDescription().setText(driveGroup.getText());
		getTextFieldDefaultIName().setText(driveGroup.getDefaultIName());
		String[] interfaces = dgpInfo.getInterfaces();
		// When interfaces is null the model is emptied, and the user-defined interface from
		// dgpInfo is not applied.
		if (interfaces == null)
			getUsersDefInterfaceCBModel().clear();
		else {
			getUsersDefInterfaceCBModel().setItems(interfaces);
			String userDefinedInterface = dgpInfo.getUserDefinedInterface();
			// The selection is set only after setItems has replaced the entries, so the stored
			// value can match one of the new items.
			getUsersDefInterfaceCB().setSelectedItem(userDefinedInterface);
		}
	}
	
	/**
	 * Resets the panel by applying a freshly constructed DefaultInterfaceInfo, so what is shown
	 * afterwards depends on that class's defaults.
	 */
	public void init() {
		DefaultInterfaceInfo dgpInfo = new DefaultInterfaceInfo();
		setDriveGroupPanelInfo(dgpInfo);
	}

	/**
	 * This method initializes upperPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getUpperPanel() {
		if (upperPanel == null) {
			labelUserDefInterface = new JLabel();
			labelUserDefInterface.setBounds(new Rectangle(138, 150, 296, 22));
			labelUserDefInterface.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelUserDefInterface.setOpaque(true);
			labelUserDefInterface.setBackground(Color.gray);
			labelUserDefInterface.setForeground(Color.white);
			labelUserDefInterface.setHorizontalAlignment(SwingConstants.CENTER);
			labelUserDefInterface.setText(LocalStrings.getString("DefaultsInterfacesDialog.Label_User_def_interface"));
			labelExplanation = new JLabel();
			labelExplanation.setBounds(new Rectangle(23, 88, 534, 50));
			labelExplanation.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.PLAIN, 10));
			labelExplanation.setText("");
			labelDefaultIName = new JLabel();
			labelDefaultIName.setBounds(new Rectangle(58, 59, 123, 22));
			labelDefaultIName.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelDefaultIName.setText(LocalStrings.getString("DefaultsInterfacesDialog.Label_Default_interface"));
			upperPanel = new JPanel();
			// With a null layout each child is placed by its setBounds rectangle. The labels sit
			// at x=58 and the text fields at x=194, 240 wide, in rows starting at y=11, 35 and 59
			// (60 for the default-interface field).
			upperPanel.setLayout(null);
			// The height 208 leaves room for the combo box, which ends at 172+25=197. In the NORTH
			// region BorderLayout stretches the panel to full width, so the width of 99 has no
			// effect.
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

	/**
	 * This method initializes statusTextField
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getStatusTextField() {
		if (statusTextField == null) {
			statusTextField = new JLabel();
			statusTextField.setForeground(Color.blue);
			statusTextField.setPreferredSize(new java.awt.Dimension(20, 20));
			statusTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
		// This returns the field directly and returns null until getUpperPanel has run.
		return labelExplanation;
	}

	/**
	 * This method initializes usersDefInterfaceCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	JComboBox getUsersDefInterfaceCB() {
		if (usersDefInterfaceCB == null) {
			usersDefInterfaceCB = new JComboBox();
			usersDefInterfaceCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// The combo box lies just under its gray caption label, which uses the same x=138 and
			// width 296 and ends at y=172.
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
