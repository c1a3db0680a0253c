/*
 * Lays out the shared properties form for a data store and gives callers direct access to its
 * inner controls. The constructor builds the sub-panels in initialize and then calls the
 * overridable customInit and initListener hooks, in that order. Subclasses can therefore show or
 * hide sections once every sub-panel exists. The sections are stacked top to bottom in one
 * GridBagLayout column: name, last action, drives table, drive parameters, a row holding sizes and
 * disk usage side by side, and the comment area. The remaining public methods forward to the
 * sub-panels, so callers reach a field without knowing which section holds it.
 */
package de.dorrora.sesam.gui.client.datastores.properties;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDriveParamPanel;
import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDrivesPanel;
import de.dorrora.sesam.gui.client.datastores.properties.types.DataStoreTypesComboBox;
import de.dorrora.sesam.model.Clients;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public abstract class AbstractDatastorePanel extends JPanel {

	private static final long serialVersionUID = -8878217224002754844L;

	/**
	 * Each sub-panel field is assigned once in initialize and not replaced afterwards; the
	 * forwarding getters below assume initialize has already run.
	 */
	private DataStoreNamePanel		  		namePanel;
	private DataStoreSizesPanel				sizesPanel;
	private DataStoreDiskSizePanel			diskSizePanel;
	private DataStoreCommentPanel			commentPanel;
	private DataStoreDrivesPanel			drivesPanel;
	private DataStoreLastActionPanel		lastActionPanel;
	private DataStoreDriveParamPanel		driveParamPanel;

	/**
	 * Holds sizesPanel and diskSizePanel side by side in row 5 of the main grid.
	 */
	private JPanel		  		gridPanel;

	/**
	 * The three overridable calls run inside this constructor, before any field initializers of a
	 * subclass, so overrides must not depend on subclass fields. initialize comes first because
	 * the hooks and all getters read the sub-panel fields it assigns.
	 */
	public AbstractDatastorePanel() {
		initialize();
		customInit();
		initListener();
	}

	protected void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		// The whole form lives in one inner panel placed in the center of a BorderLayout, so it
		// takes all the space this panel is given.
		setLayout(new BorderLayout(0, 0));

		JPanel 			panel = UIFactory.createJPanel();
		add(panel, BorderLayout.CENTER);
		GridBagLayout gbl_panel = new GridBagLayout();
		// Columns 0 and 4 are 10-pixel margins, and every section spans columns 1 to 3 through
		// gridwidth 3. Spare width goes to columns 1 and 3, the two with weight 1.0.
		gbl_panel.columnWidths = new int[]{10, 0, 0, 0, 10, 0};
		// Rows 0 and 7 are 10-pixel margins and rows 1 to 6 hold the six sections. Only row 6 has
		// weight 1.0, so the comment area absorbs any extra height while the other sections keep
		// their preferred size.
		gbl_panel.rowHeights = new int[]{10, 0, 0, 0, 0, 0, 0, 10, 0};
		gbl_panel.columnWeights = new double[]{0.0, 1.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);

		namePanel = new DataStoreNamePanel();
		GridBagConstraints gbc_namePanel = new GridBagConstraints();
		gbc_namePanel.insets = new Insets(0, 0, 5, 5);
		gbc_namePanel.fill = GridBagConstraints.BOTH;
		gbc_namePanel.gridx = 1;
		gbc_namePanel.gridy = 1;
		gbc_namePanel.gridwidth = 3;
		panel.add(namePanel, gbc_namePanel);

		lastActionPanel = new DataStoreLastActionPanel();
		GridBagConstraints gbc_lastActionPanel = new GridBagConstraints();
		gbc_lastActionPanel.insets = new Insets(0, 0, 5, 5);
		gbc_lastActionPanel.fill = GridBagConstraints.BOTH;
		gbc_lastActionPanel.gridx = 1;
		gbc_lastActionPanel.gridy = 2;
		gbc_lastActionPanel.gridwidth = 3;
		panel.add(lastActionPanel, gbc_lastActionPanel);

		drivesPanel = new DataStoreDrivesPanel();
		GridBagConstraints gbc_drivesPanel = new GridBagConstraints();
		gbc_drivesPanel.insets = new Insets(0, 0, 5, 5);
		gbc_drivesPanel.fill = GridBagConstraints.BOTH;
		gbc_drivesPanel.gridx = 1;
		gbc_drivesPanel.gridy = 3;
		gbc_drivesPanel.gridwidth = 3;
		panel.add(drivesPanel, gbc_drivesPanel);

		driveParamPanel = new DataStoreDriveParamPanel();
		GridBagConstraints gbc_driveParamPanel = new GridBagConstraints();
		gbc_driveParamPanel.insets = new Insets(0, 0, 5, 5);
		gbc_driveParamPanel.fill = GridBagConstraints.BOTH;
		gbc_driveParamPanel.gridx = 1;
		gbc_driveParamPanel.gridy = 4;
		gbc_driveParamPanel.gridwidth = 3;
		panel.add(driveParamPanel, gbc_driveParamPanel);

		gridPanel = UIFactory.createJPanel();
		gridPanel.setBorder(null);
		GridBagConstraints gbc_gridPanel = new GridBagConstraints();
		gbc_gridPanel.gridwidth = 3;
		gbc_gridPanel.insets = new Insets(0, 0, 5, 5);
		gbc_gridPanel.fill = GridBagConstraints.BOTH;
		gbc_gridPanel.gridx = 1;
		gbc_gridPanel.gridy = 5;
		panel.add(gridPanel, gbc_gridPanel);
		// Zero rows with two columns means rows are added as needed, so the two panels added below
		// sit side by side at equal width with a 5-pixel gap.
		gridPanel.setLayout(new GridLayout(0, 2, 5, 0));

		sizesPanel = new DataStoreSizesPanel();
		sizesPanel.setBorder(null);
		gridPanel.add(sizesPanel);

		diskSizePanel = new DataStoreDiskSizePanel();
		diskSizePanel.setBorder(null);
		gridPanel.add(diskSizePanel);

		commentPanel = new DataStoreCommentPanel();
		GridBagConstraints gbc_dataStoreCommentPanel = new GridBagConstraints();
		gbc_dataStoreCommentPanel.insets = new Insets(0, 0, 5, 5);
		gbc_dataStoreCommentPanel.fill = GridBagConstraints.BOTH;
		gbc_dataStoreCommentPanel.gridx = 1;
		gbc_dataStoreCommentPanel.gridy = 6;
		gbc_dataStoreCommentPanel.gridwidth = 3;
		panel.add(commentPanel, gbc_dataStoreCommentPanel);
	}

	/**
	 * Hook run by the constructor after initialize; subclasses override it to show or hide
	 * sections, and every sub-panel already exists when it runs.
	 */
	protected void customInit() {
	}

	protected void initListener() {

	}

	// DataStoreNamePanel
	public DataStoreNamePanel getDataStoreNamePanel() {
		return this.namePanel;
	}
	/**
	 * The asserts only fire when the JVM runs with assertions enabled. Otherwise a null sub-panel
	 * surfaces as a NullPointerException on the forwarding call.
	 */
	public JTextField getTfName() {
		assert namePanel != null;
		return namePanel.getTfName();
	}
	public DataStoreTypesComboBox getComboBoxStoreTypes() {
		assert namePanel != null;
		return namePanel.getComboBoxStoreTypes();
	}
	public JTextPane getTpMessage() {
		assert namePanel != null;
		return namePanel.getTpMessage();
	}

	// DataStoreDrivesPanel
	public DataStoreDrivesPanel getDataStoreDrivesPanel() {
		return this.drivesPanel;
	}
	public SortableTable getTableDrives() {
		assert drivesPanel != null;
		return drivesPanel.getTableDrives();
	}
	/**
	 * Two sections offer this checkbox, and which one is returned depends on visibility at call
	 * time. When the drives panel is visible, as DataStoreEditPanel sets it, the drives panel's
	 * checkbox comes back; when it is hidden, the drive parameter panel's checkbox comes back.
	 */
	public JCheckBox getCbCalculationDSO() {
		assert drivesPanel != null;
		assert driveParamPanel != null;
		return drivesPanel.isVisible() ? drivesPanel.getCbCalculationDSO() : driveParamPanel.getCbCalculationDSO();
	}

	// DataStoreDriveParamPanel
	public DataStoreDriveParamPanel getDriveParamPanel() {
		return this.driveParamPanel;
	}
	public JCheckBox getCheckBoxCreateDrive() {
		assert driveParamPanel != null;
		return driveParamPanel.getCbCreateDrive();
	}
	/**
	 * Returns the same control as getCbCreateSecondDrive further down.
	 */
	public JCheckBox getCheckBoxCreateSecondDrive() {
		assert driveParamPanel != null;
		return driveParamPanel.getCbCreateSecondDrive();
	}
	public JTextField getTextFieldDriveNumber() {
		assert driveParamPanel != null;
		return driveParamPanel.getTextFieldDriveNumber();
	}
	public SepComboBox<Clients> getComboBoxRds() {
		assert driveParamPanel != null;
		return driveParamPanel.getComboBoxRds();
	}
	public JTextField getHwDrivePath() {
		assert driveParamPanel != null;
		return driveParamPanel.getHwDrivePath();
	}
	/**
	 * Returns the reference object itself, so a value set on it through this getter is seen by
	 * anyone holding that same reference.
	 */
	public AtomicReference<BrowserDto> getBrowserDto() {
		assert driveParamPanel != null;
		return driveParamPanel.getBrowserDto();
	}
	public JButton getCliBroButton() {
		assert driveParamPanel != null;
		return driveParamPanel.getCliBroButton();
	}
	public JSpinner getSpinnerHwDriveSmsCnts() {
		assert driveParamPanel != null;
		return driveParamPanel.getSpinnerHwDriveSmsCnts();
	}
	public JCheckBox getCbCreateSecondDrive() {
		assert driveParamPanel != null;
		return driveParamPanel.getCbCreateSecondDrive();
	}
	public JRadioButton getRadioButtonCreateNewDriveGroup() {
		assert driveParamPanel != null;
		return driveParamPanel.getRadioButtonCreateNewDriveGroup();
	}
	public JRadioButton getRadioButtonUseExistingDriveGroup() {
		assert driveParamPanel != null;
		return driveParamPanel.getRadioButtonUseExistingDriveGroup();
	}
	public JComboBox<String> getComboBoxGrpName() {
		assert driveParamPanel != null;
		return driveParamPanel.getComboBoxGrpName();
	}
	public JTextField getTextFieldNewDriveGroup() {
		assert driveParamPanel != null;
		return driveParamPanel.getTextFieldNewDriveGroup();
	}

	// DataStoreSizesPanel
	public DataStoreSizesPanel getDataStoreSizesPanel() {
		return this.sizesPanel;
	}

	// DataStoreDiskSizePanel
	public DataStoreDiskSizePanel getDataStoreDiskSizePanel() {
		return this.diskSizePanel;
	}
	public JTextField getTfFree() {
		assert diskSizePanel != null;
		return diskSizePanel.getTfFree();
	}
	public JTextField getTfTotal() {
		assert diskSizePanel != null;
		return diskSizePanel.getTfTotal();
	}
	public JTextField getTfUsed() {
		assert diskSizePanel != null;
		return diskSizePanel.getTfUsed();
	}
	public JTextField getTfDedupRate() {
		assert diskSizePanel != null;
		return diskSizePanel.getTfDedupRate();
	}
	public JLabel getLabelDedupRate() {
		assert diskSizePanel != null;
		return diskSizePanel.getLabelDedupRate();
	}

	// DataStoreLastActionPanel
	public DataStoreLastActionPanel getDataStoreLastActionPanel() {
		return this.lastActionPanel;
	}
	public JTextField getTfLastAction() {
		assert lastActionPanel != null;
		return lastActionPanel.getTfLastAction();
	}
	public JTextField getTfTimestamp() {
		assert lastActionPanel != null;
		return lastActionPanel.getTfTimestamp();
	}

	// DataStoreCommentPanel
	public DataStoreCommentPanel getDataStoreCommentPanel() {
		return this.commentPanel;
	}
	public JTextPane getTpComment() {
		assert commentPanel != null;
		return commentPanel.getTpComment();
	}
}
