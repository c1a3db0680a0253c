/*
 * An abstract base panel that holds references to nine data store sub-panels: access mode,
 * comment, disk size, drive parameters, icon, name, sizes, last action and drives. Subclasses
 * supply these sub-panels through the setters. The remaining getters reach through a sub-panel to
 * one of its widgets, so callers can address a field without knowing which sub-panel holds it.
 * Each delegating getter calls a method on the stored sub-panel reference. A sub-panel must
 * therefore be set before its delegating getters are used, or a NullPointerException results.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.datastore.types.DataStoreTypesComboBox;
import de.dorrora.sesam.gui.client.datastores.properties.DataStoreCommentPanel;
import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDrivesPanel;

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
 * The Abstract Superclass of the DataStore properties panels,
 * has all DataStore Properties components.
 * 
 */
public abstract class AbstractPropertiesPanel extends JPanel {
	private static final long serialVersionUID = -6997012390265618101L;

	/**
     * Is available on all Properties Panels
     */
    private DataStoreAcessModePanel dataStoreAcessModePanel;
	/**
     * Is available on all Properties Panels
     */
    private DataStoreCommentPanel dataStoreCommentPanel;
    /**
     * Is available on all Properties Panels
     */
    private DataStoreDiskSizePanel dataStoreDiskSizePanel;
    /**
     * Is available on all Properties Panels
     */
    private DataStoreDriveParamPanel dataStoreDriveParamPanel;
    /**
     * Is available on all Properties Panels
     */
    private DataStoreIconPanel dataStoreIconPanel;
    /**
     * Is available on all Properties Panels
     */
    private DataStoreNamePanel dataStoreNamePanel;
    /**
     * Is available on all Properties Panels
     */
    private DataStoreSizesPanel dataStoreSizesPanel;
    /**
     * Is available on all Properties Panels
     */
    private DataStoreLastActionPanel dataStoreLastActionPanel;
    /**
     * DataStoreDrivesPanel holds the Drives
     */
    private DataStoreDrivesPanel dataStoreDrivesPanel;

     /**
     * @return the dataStoreAcessModePanel
     */
    public DataStoreAcessModePanel getDataStoreAcessModePanel() {
        // Returns null until setDataStoreAcessModePanel has been called.
        return dataStoreAcessModePanel;
    }

    /**
     * @param dataStoreAcessModePanel the dataStoreAcessModePanel to set
     */
    public void setDataStoreAcessModePanel(
            DataStoreAcessModePanel dataStoreAcessModePanel) {
        // Only stores the reference; nothing in this class adds the panel to the layout or removes
        // an earlier one.
        this.dataStoreAcessModePanel = dataStoreAcessModePanel;
    }

    /**
     * @return the dataStoreCommentPanel
     */
    public DataStoreCommentPanel getDataStoreCommentPanel() {
        return dataStoreCommentPanel;
    }

    /**
     * @param dataStoreCommentPanel the dataStoreCommentPanel to set
     */
    public void setDataStoreCommentPanel(DataStoreCommentPanel dataStoreCommentPanel) {
        this.dataStoreCommentPanel = dataStoreCommentPanel;
    }

    /**
     * @return the dataStoreDiskSizePanel
     */
    public DataStoreDiskSizePanel getDataStoreDiskSizePanel() {
        return dataStoreDiskSizePanel;
    }

    /**
     * @param dataStoreDiskSizePanel the dataStoreDiskSizePanel to set
     */
    public void setDataStoreDiskSizePanel(
            DataStoreDiskSizePanel dataStoreDiskSizePanel) {
        this.dataStoreDiskSizePanel = dataStoreDiskSizePanel;
    }

    /**
     * @return the dataStoreDriveParamPanel
     */
    public DataStoreDriveParamPanel getDataStoreDriveParamPanel() {
        return dataStoreDriveParamPanel;
    }

    /**
     * @param dataStoreDriveParamPanel the dataStoreDriveParamPanel to set
     */
    public void setDataStoreDriveParamPanel(
            DataStoreDriveParamPanel dataStoreDriveParamPanel) {
        this.dataStoreDriveParamPanel = dataStoreDriveParamPanel;
    }

    /**
     * @return the dataStoreIconPanel
     */
    public DataStoreIconPanel getDataStoreIconPanel() {
        return dataStoreIconPanel;
    }

    /**
     * @param dataStoreIconPanel the dataStoreIconPanel to set
     */
    public void setDataStoreIconPanel(DataStoreIconPanel dataStoreIconPanel) {
        this.dataStoreIconPanel = dataStoreIconPanel;
    }

    /**
     * @return the dataStoreNamePanel
     */
    public DataStoreNamePanel getDataStoreNamePanel() {
        return dataStoreNamePanel;
    }

    /**
     * @param dataStoreNamePanel the dataStoreNamePanel to set
     */
    public void setDataStoreNamePanel(DataStoreNamePanel dataStoreNamePanel) {
        this.dataStoreNamePanel = dataStoreNamePanel;
    }

    /**
     * @return the dataStoreSizesPanel
     */
    public DataStoreSizesPanel getDataStoreSizesPanel() {
        return dataStoreSizesPanel;
    }

    /**
     * @param dataStoreSizesPanel the dataStoreSizesPanel to set
     */
    public void setDataStoreSizesPanel(DataStoreSizesPanel dataStoreSizesPanel) {
        this.dataStoreSizesPanel = dataStoreSizesPanel;
    }

    /**
     * @return the dataStoreLastActionPanel
     */
    public DataStoreLastActionPanel getDataStoreLastActionPanel() {
        return dataStoreLastActionPanel;
    }

    /**
     * @param dataStoreLastActionPanel the dataStoreLastActionPanel to set
     */
    public void setDataStoreLastActionPanel(
            DataStoreLastActionPanel dataStoreLastActionPanel) {
        this.dataStoreLastActionPanel = dataStoreLastActionPanel;
    }

    /**
     * @param dataStoreDrivesPanel the dataStoreDrivesPanel to set
     */
    public void setDataStoreDrivesPanel(DataStoreDrivesPanel dataStoreDrivesPanel) {
        // Stored like the other sub-panels; no delegating getter in this class reaches into it.
        this.dataStoreDrivesPanel = dataStoreDrivesPanel;
    }

    /**
     * @return the dataStoreDrivesPanel
     */
    public DataStoreDrivesPanel getDataStoreDrivesPanel() {
        return dataStoreDrivesPanel;
    }

    public JTextField getTfAccessMode() {
		// Fails with a NullPointerException if the access mode panel has not been set.
		return getDataStoreAcessModePanel().getTfAccessMode();
	}

	public JTextField getTfState() {
		return getDataStoreAcessModePanel().getTfState();
	}

	/**
	 * The comment text comes from the comment sub-panel as a JTextPane rather than a JTextField.
	 */
	public JTextPane getTpComment() {
		return getDataStoreCommentPanel().getTpComment();
	}

	/**
	 * This getter and the next three all reach the disk size sub-panel, which must be set first.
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

	/**
	 * Returns the label rather than the field for the dedup rate, so callers can change the label
	 * on its own.
	 */
	public JLabel getLabelDedupRate() {
		return getDataStoreDiskSizePanel().getLabelDedupRate();
	}

	/**
	 * The drive parameter sub-panel backs this getter and every getter from here through
	 * getTextFieldNewDriveGroup, except the name, sizes and last action ones.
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

	/**
	 * The hardware drive path is exposed as a plain text field and its count as a spinner in the
	 * next getter.
	 */
	public JTextField getHwDrivePath() {
        return getDataStoreDriveParamPanel().getHwDrivePath();
    }

    public JSpinner getSpinnerHwDriveSmsCnts() {
        return getDataStoreDriveParamPanel().getSpinnerHwDriveSmsCnts();
    }

    public JTextField getTfName() {
        // This getter and the next two delegate to the name sub-panel.
        return getDataStoreNamePanel().getTfName();
    }

    public DataStoreTypesComboBox getComboBoxStoreTypes() {
        // Returns the specific DataStoreTypesComboBox type rather than a plain JComboBox, so
        // callers can use its own methods.
        return getDataStoreNamePanel().getComboBoxStoreTypes();
    }

    public JTextPane getTpMessage() {
        return getDataStoreNamePanel().getTpMessage();
    }

    public JSpinner getSpinnerCapacity() {
        // This getter and the next four delegate to the sizes sub-panel.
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

    public JCheckBox getChckbxRange() {
        return getDataStoreSizesPanel().getChckbxRange();
    }

    public JTextField getTfLastAction() {
        // This getter and the next delegate to the last action sub-panel.
        return getDataStoreLastActionPanel().getTfLastAction();
    }

    public JTextField getTfTimestamp() {
        return getDataStoreLastActionPanel().getTfTimestamp();
    }

    public JTextField getTfDriveNumber() {
		// The public name differs from the delegate's name: it forwards to getTextFieldDriveNumber
		// on the drive parameter sub-panel.
		return getDataStoreDriveParamPanel().getTextFieldDriveNumber();
	}
	public JCheckBox getCheckBoxCreateDrive() {
		return getDataStoreDriveParamPanel().getCheckBoxCreateDrive();
	}

	public void setEnableDrivePanel(boolean b){
		// Forwards the flag unchanged; what it enables or disables is decided by the drive
		// parameter sub-panel.
		getDataStoreDriveParamPanel().setEnableDrivePanel(b);
	}

	public JRadioButton getRadioButtonCreateNewDriveGroup() {
		// This getter and the next expose the two drive group radio buttons; the new group name
		// field comes from the next getter.
		return getDataStoreDriveParamPanel().getRadioButtonCreateNewDriveGroup();
	}

	public JRadioButton getRadioButtonUseExistingDriveGroup() {
		return getDataStoreDriveParamPanel().getRadioButtonUseExistingDriveGroup();
	}

	public JTextField getTextFieldNewDriveGroup() {
		return getDataStoreDriveParamPanel().getTextFieldNewDriveGroup();
	}



}
