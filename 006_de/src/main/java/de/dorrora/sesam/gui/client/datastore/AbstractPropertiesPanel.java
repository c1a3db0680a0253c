/*
 * Groups nine data-store sub-panels behind one panel and exposes their widgets through flat
 * getters, so callers reach a field without knowing which sub-panel holds it. Each sub-panel is
 * injected through its setter. Each widget getter then fetches the sub-panel through its accessor
 * at call time and forwards to that sub-panel's own getter. The class only stores references: it
 * never adds the sub-panels to itself or lays them out.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.datastore.types.DataStoreTypesComboBox;
import de.dorrora.sesam.model.Clients;
import de.dorrora.swing.SepComboBox;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public abstract class AbstractPropertiesPanel extends JPanel {

	private static final long serialVersionUID = -6997012390265618101L;

	/**
	 * Each sub-panel field stays null until its setter runs. The forwarding getters below
	 * dereference it without a check, so using one before its setter throws a
	 * NullPointerException.
	 */
	private DataStoreAcessModePanel dataStoreAcessModePanel;
	private DataStoreCommentPanel dataStoreCommentPanel;
	private DataStoreDiskSizePanel dataStoreDiskSizePanel;
	private DataStoreDriveParamPanel dataStoreDriveParamPanel;
	/**
	 * The icon and sizes panels have no forwarding widget getters below. They can only be reached
	 * through their own accessors.
	 */
	private DataStoreIconPanel dataStoreIconPanel;
	private DataStoreNamePanel dataStoreNamePanel;
	private DataStoreSizesPanel dataStoreSizesPanel;
	private DataStoreLastActionPanel dataStoreLastActionPanel;
	private DataStoreDrivesPanel dataStoreDrivesPanel;

	public DataStoreAcessModePanel getDataStoreAcessModePanel() {
		return dataStoreAcessModePanel;
	}

	public void setDataStoreAcessModePanel(
			DataStoreAcessModePanel dataStoreAcessModePanel) {
		this.dataStoreAcessModePanel = dataStoreAcessModePanel;
	}

	public DataStoreCommentPanel getDataStoreCommentPanel() {
		return dataStoreCommentPanel;
	}

	public void setDataStoreCommentPanel(
			DataStoreCommentPanel dataStoreCommentPanel) {
		this.dataStoreCommentPanel = dataStoreCommentPanel;
	}

	public DataStoreDiskSizePanel getDataStoreDiskSizePanel() {
		return dataStoreDiskSizePanel;
	}

	public void setDataStoreDiskSizePanel(
			DataStoreDiskSizePanel dataStoreDiskSizePanel) {
		this.dataStoreDiskSizePanel = dataStoreDiskSizePanel;
	}

	public DataStoreDriveParamPanel getDataStoreDriveParamPanel() {
		return dataStoreDriveParamPanel;
	}

	public void setDataStoreDriveParamPanel(
			DataStoreDriveParamPanel dataStoreDriveParamPanel) {
		this.dataStoreDriveParamPanel = dataStoreDriveParamPanel;
	}

	public DataStoreIconPanel getDataStoreIconPanel() {
		return dataStoreIconPanel;
	}

	public void setDataStoreIconPanel(DataStoreIconPanel dataStoreIconPanel) {
		this.dataStoreIconPanel = dataStoreIconPanel;
	}

	public DataStoreNamePanel getDataStoreNamePanel() {
		return dataStoreNamePanel;
	}

	public void setDataStoreNamePanel(DataStoreNamePanel dataStoreNamePanel) {
		this.dataStoreNamePanel = dataStoreNamePanel;
	}

	public DataStoreSizesPanel getDataStoreSizesPanel() {
		return dataStoreSizesPanel;
	}

	public void setDataStoreSizesPanel(DataStoreSizesPanel dataStoreSizesPanel) {
		this.dataStoreSizesPanel = dataStoreSizesPanel;
	}

	public DataStoreLastActionPanel getDataStoreLastActionPanel() {
		return dataStoreLastActionPanel;
	}

	public void setDataStoreLastActionPanel(
			DataStoreLastActionPanel dataStoreLastActionPanel) {
		this.dataStoreLastActionPanel = dataStoreLastActionPanel;
	}

	public void setDataStoreDrivesPanel(
			DataStoreDrivesPanel dataStoreDrivesPanel) {
		this.dataStoreDrivesPanel = dataStoreDrivesPanel;
	}

	public DataStoreDrivesPanel getDataStoreDrivesPanel() {
		return dataStoreDrivesPanel;
	}

	/**
	 * Widget getters re-read the sub-panel on every call. Replacing a sub-panel through its setter
	 * therefore redirects all later lookups to the new instance, while earlier widget references
	 * still point at the old one.
	 */
	public JTextField getTfAccessMode() {
		return getDataStoreAcessModePanel().getTfAccessMode();
	}

	public JTextField getTfState() {
		return getDataStoreAcessModePanel().getTfState();
	}

	public JTextPane getTpComment() {
		return getDataStoreCommentPanel().getTpComment();
	}

	public JTextField getTfFree() {
		return getDataStoreDiskSizePanel().getTfFree();
	}

	public JTextField getTfTotal() {
		return getDataStoreDiskSizePanel().getTfTotal();
	}

	public JTextField getTfUsed() {
		return getDataStoreDiskSizePanel().getTfUsed();
	}

	/**
	 * The dedup rate field and its label both come from the disk size panel. A caller that hides
	 * one usually needs the matching getter below for the other.
	 */
	public JTextField getTfDedupRate() {
		return getDataStoreDiskSizePanel().getTfDedupRate();
	}

	public JLabel getLabelDedupRate() {
		return getDataStoreDiskSizePanel().getLabelDedupRate();
	}

	/**
	 * The combo box is typed with Clients, so its selected item can be read as a Clients value
	 * without a cast.
	 */
	public SepComboBox<Clients> getComboBoxRds() {
		return getDataStoreDriveParamPanel().getComboBoxRds();
	}

	public JButton getCliBroButton() {
		return getDataStoreDriveParamPanel().getCliBroButton();
	}

	/**
	 * Unlike the Clients combo, this one is a raw JComboBox, so its items come back as Object and
	 * callers must cast them.
	 */
	public JComboBox getComboBoxGrpName() {
		return getDataStoreDriveParamPanel().getComboBoxGrpName();
	}

	public JTextField getHwDrivePath() {
		return getDataStoreDriveParamPanel().getHwDrivePath();
	}

	public JSpinner getSpinnerHwDriveSmsCnts() {
		return getDataStoreDriveParamPanel().getSpinnerHwDriveSmsCnts();
	}

	public JTextField getTfName() {
		return getDataStoreNamePanel().getTfName();
	}

	public DataStoreTypesComboBox getComboBoxStoreTypes() {
		return getDataStoreNamePanel().getComboBoxStoreTypes();
	}

	public JTextPane getTpMessage() {
		return getDataStoreNamePanel().getTpMessage();
	}

	public JTextField getTfLastAction() {
		return getDataStoreLastActionPanel().getTfLastAction();
	}

	public JTextField getTfTimestamp() {
		return getDataStoreLastActionPanel().getTfTimestamp();
	}

	/**
	 * The drive number field lives in the drive parameter panel, whose getter uses the longer name
	 * getTextFieldDriveNumber.
	 */
	public JTextField getTfDriveNumber() {
		return getDataStoreDriveParamPanel().getTextFieldDriveNumber();
	}

	public JCheckBox getCheckBoxCreateDrive() {
		return getDataStoreDriveParamPanel().getCheckBoxCreateDrive();
	}

	public JCheckBox getCbCreateSecondDrive() {
		return getDataStoreDriveParamPanel().getCbCreateSecondDrive();
	}

	/**
	 * Enabling or disabling is handed whole to the drive parameter panel. Which of its controls
	 * change is decided there, not here.
	 */
	public void setEnableDrivePanel(boolean b) {
		getDataStoreDriveParamPanel().setEnableDrivePanel(b);
	}

	/**
	 * The two radio buttons and the new group name field below all come from the drive parameter
	 * panel.
	 */
	public JRadioButton getRadioButtonCreateNewDriveGroup() {
		return getDataStoreDriveParamPanel().getRadioButtonCreateNewDriveGroup();
	}

	public JRadioButton getRadioButtonUseExistingDriveGroup() {
		return getDataStoreDriveParamPanel().getRadioButtonUseExistingDriveGroup();
	}

	public JTextField getTextFieldNewDriveGroup() {
		return getDataStoreDriveParamPanel().getTextFieldNewDriveGroup();
	}

	/**
	 * Two calculation DSO checkboxes exist. This one comes from the drive parameter panel, while
	 * the ForEditDS getter below reads the drives panel. A subclass that sets only one of those
	 * sub-panels can use only the matching getter.
	 */
	public JCheckBox getCbCalculationDSO() {
		return getDataStoreDriveParamPanel().getCbCalculationDSO();
	}

	public JCheckBox getCbCalculationDSOForEditDS() {
		return getDataStoreDrivesPanel().getCbCalculationDSO();
	}

}
