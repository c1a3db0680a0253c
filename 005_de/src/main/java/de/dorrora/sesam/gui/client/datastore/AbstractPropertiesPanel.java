/*
 * Gives a data store properties view one place to reach the widgets of its nine sub-panels. Each
 * sub-panel reference is stored through its setter. Every widget accessor further down forwards
 * first to the getter of the owning sub-panel and then to that panel's own getter, so callers read
 * and fill fields without knowing which sub-panel holds them. The sub-panels must be set before
 * any forwarding accessor is used.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.datastore.types.DataStoreTypesComboBox;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Declared abstract, so only subclasses are created. The code here only keeps references to the
 * sub-panels and does not add them to the Swing component hierarchy.
 */
public abstract class AbstractPropertiesPanel extends JPanel {

	private static final long	serialVersionUID	= -6997012390265618101L;

	/**
	 * References to the sub-panels. Each stays null until its setter is called, and calling the
	 * setter again replaces the reference that the forwarding accessors use.
	 */
	private DataStoreAcessModePanel dataStoreAcessModePanel;
	private DataStoreCommentPanel dataStoreCommentPanel;
	private DataStoreDiskSizePanel dataStoreDiskSizePanel;
	private DataStoreDriveParamPanel dataStoreDriveParamPanel;
	private DataStoreIconPanel dataStoreIconPanel;
	private DataStoreNamePanel dataStoreNamePanel;
	private DataStoreSizesPanel dataStoreSizesPanel;
	private DataStoreLastActionPanel dataStoreLastActionPanel;
	private DataStoreDrivesPanel dataStoreDrivesPanel;

	/**
	 * Leaves every sub-panel field null; a subclass or caller has to supply them through the
	 * setters.
	 */
	public AbstractPropertiesPanel() {
	}

	public DataStoreAcessModePanel getDataStoreAcessModePanel() {
		return dataStoreAcessModePanel;
	}

	public void setDataStoreAcessModePanel(DataStoreAcessModePanel dataStoreAcessModePanel) {
		this.dataStoreAcessModePanel = dataStoreAcessModePanel;
	}

	public DataStoreCommentPanel getDataStoreCommentPanel() {
		return dataStoreCommentPanel;
	}

	public void setDataStoreCommentPanel(DataStoreCommentPanel dataStoreCommentPanel) {
		this.dataStoreCommentPanel = dataStoreCommentPanel;
	}

	public DataStoreDiskSizePanel getDataStoreDiskSizePanel() {
		return dataStoreDiskSizePanel;
	}

	public void setDataStoreDiskSizePanel(DataStoreDiskSizePanel dataStoreDiskSizePanel) {
		this.dataStoreDiskSizePanel = dataStoreDiskSizePanel;
	}

	public DataStoreDriveParamPanel getDataStoreDriveParamPanel() {
		return dataStoreDriveParamPanel;
	}

	public void setDataStoreDriveParamPanel(DataStoreDriveParamPanel dataStoreDriveParamPanel) {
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

	public void setDataStoreLastActionPanel(DataStoreLastActionPanel dataStoreLastActionPanel) {
		this.dataStoreLastActionPanel = dataStoreLastActionPanel;
	}

	public void setDataStoreDrivesPanel(DataStoreDrivesPanel dataStoreDrivesPanel) {
		this.dataStoreDrivesPanel = dataStoreDrivesPanel;
	}
	
	public DataStoreDrivesPanel getDataStoreDrivesPanel() {
		return dataStoreDrivesPanel;
	}

	/**
	 * Each forwarding accessor dereferences its sub-panel directly, so it throws
	 * NullPointerException while the owning sub-panel is unset. It returns whatever widget that
	 * sub-panel hands out.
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

	/**
	 * The free, total, used and dedup rate fields and the dedup label all belong to the disk size
	 * sub-panel.
	 */
	public JTextField getTfFree() {
		return getDataStoreDiskSizePanel().getTfFree();
	}

	public JTextField getTfTotal() {
		return getDataStoreDiskSizePanel().getTfTotal();
	}

	public JTextField getTfUsed() {
		return getDataStoreDiskSizePanel().getTfUsed();
	}

	public JTextField getTfDedupRate() {
		return getDataStoreDiskSizePanel().getTfDedupRate();
	}

	public JLabel getLabelDedupRate() {
		return getDataStoreDiskSizePanel().getLabelDedupRate();
	}

	/**
	 * The drive parameter sub-panel backs more accessors than any other. Besides these five, it
	 * supplies the drive number field, the create-drive check box, the two drive group radio
	 * buttons, the new group field and the enable switch further down.
	 */
	public JComboBox getComboBoxRds() {
		return getDataStoreDriveParamPanel().getComboBoxRds();
	}

	public JButton getCliBroButton() {
		return getDataStoreDriveParamPanel().getCliBroButton();
	}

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

	/**
	 * Capacity, the two water marks and the filled field come from the sizes sub-panel.
	 */
	public JSpinner getSpinnerCapacity() {
		return getDataStoreSizesPanel().getSpinnerCapacity();
	}

	public JSpinner getSpinnerHighWaterMark() {
		return getDataStoreSizesPanel().getSpinnerHighWaterMark();
	}

	public JSpinner getSpinnerLowWaterMark() {
		return getDataStoreSizesPanel().getSpinnerLowWaterMark();
	}

	public JTextField getTfFilled() {
		return getDataStoreSizesPanel().getTfFilled();
	}

	public JTextField getTfLastAction() {
		return getDataStoreLastActionPanel().getTfLastAction();
	}

	public JTextField getTfTimestamp() {
		return getDataStoreLastActionPanel().getTfTimestamp();
	}

	/**
	 * Delegates to getTextFieldDriveNumber; the accessor name here differs from the sub-panel's
	 * method name.
	 */
	public JTextField getTfDriveNumber() {
		return getDataStoreDriveParamPanel().getTextFieldDriveNumber();
	}

	public JCheckBox getCheckBoxCreateDrive() {
		return getDataStoreDriveParamPanel().getCheckBoxCreateDrive();
	}

	/**
	 * Only passes the flag on. The actual enabling and disabling of widgets happens inside the
	 * drive parameter sub-panel.
	 */
	public void setEnableDrivePanel(boolean b) {
		getDataStoreDriveParamPanel().setEnableDrivePanel(b);
	}

	public JRadioButton getRadioButtonCreateNewDriveGroup() {
		return getDataStoreDriveParamPanel().getRadioButtonCreateNewDriveGroup();
	}

	public JRadioButton getRadioButtonUseExistingDriveGroup() {
		return getDataStoreDriveParamPanel().getRadioButtonUseExistingDriveGroup();
	}

	public JTextField getTextFieldNewDriveGroup() {
		return getDataStoreDriveParamPanel().getTextFieldNewDriveGroup();
	}

}
