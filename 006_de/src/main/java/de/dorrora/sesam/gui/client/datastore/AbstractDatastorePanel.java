/*
 * Base form for data store properties. It lays out name, last action, drives, drive parameter,
 * sizes, disk size and comment sub-panels in a nested GridBagLayout. Their individual widgets are
 * exposed through getters that delegate to the owning sub-panel. The constructor runs initialize,
 * customInit and initListener in that order; the last two are empty hooks for subclasses. Because
 * all three, and getIcon, run from this constructor, a subclass's own field initializers have not
 * yet executed when its overrides are called. The access mode panel is created on demand outside
 * the layout.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.datastores.properties.DataStoreCommentPanel;
import de.dorrora.sesam.gui.client.datastores.properties.DataStoreNamePanel;
import de.dorrora.sesam.gui.client.datastores.properties.DataStoreSizesPanel;
import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDriveParamPanel;
import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDrivesPanel;
import de.dorrora.sesam.gui.client.datastores.properties.types.DataStoreTypesComboBox;
import de.dorrora.sesam.model.Clients;
import de.dorrora.swing.SepComboBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.Icon;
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

	// VARIABLES
	private JLabel lblIcon = new JLabel();

	/**
	 * All of these are assigned in initialize; they stay null if a subclass overrides initialize
	 * without calling it, which the getter asserts check.
	 */
	private DataStoreNamePanel namePanel;
	private DataStoreSizesPanel sizesPanel;
	private DataStoreDiskSizePanel diskSizePanel;
	private DataStoreCommentPanel commentPanel;
	private DataStoreDrivesPanel drivesPanel;
	private DataStoreLastActionPanel lastActionPanel;
	private DataStoreDriveParamPanel driveParamPanel;
	private JPanel gridPanel;

	// CONSTRUCTOR
	public AbstractDatastorePanel() {
		// Initialize UI
		initialize();
		// Order matters: customInit and initListener may rely on the sub-panels that initialize
		// has just created.
		customInit();
		initListener();
	}

	// INIT
	protected void initialize() {
		// The outer grid has one real row and column with weight 1.0. The inner panel spans two
		// columns and fills both ways, so it takes all the space. The trailing Double.MIN_VALUE
		// entries follow the usual GridBagLayout pattern for the extra slot.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// Icon
		if (lblIcon.getIcon() != null) {
			Dimension d = new Dimension(lblIcon.getIcon().getIconWidth(), lblIcon.getIcon().getIconHeight());
			lblIcon.setMaximumSize(d);
			lblIcon.setMinimumSize(d);
		}

		// MAIN PANEL
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.gridwidth = 2;
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		// Columns 0 and 4 are 30-pixel margins, and columns 1 and 3 share the spare width equally.
		// Row 0 is a 5-pixel top gap, and row 6, the comment row, has weight 1.0, so it absorbs
		// extra height.
		gbl_panel.columnWidths = new int[] { 30, 0, 0, 0, 30, 0 };
		gbl_panel.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 1.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		// lblIcon
		lblIcon = new JLabel();
		GridBagConstraints gbc_lblIcon = new GridBagConstraints();
		gbc_lblIcon.insets = new Insets(0, 0, 5, 5);
		gbc_lblIcon.gridx = 0;
		gbc_lblIcon.gridy = 1;
		panel.add(lblIcon, gbc_lblIcon);
		// The icon sits in column 0 next to the name panel; that column widens beyond its 30-pixel
		// minimum to the icon's width.
		lblIcon.setIcon(getIcon());
		lblIcon.setBorder(null);

		// DataStoreNamePanel
		namePanel = new DataStoreNamePanel();
		GridBagConstraints gbc_namePanel = new GridBagConstraints();
		gbc_namePanel.insets = new Insets(10, 10, 5, 5);
		gbc_namePanel.fill = GridBagConstraints.BOTH;
		gbc_namePanel.gridx = 1;
		gbc_namePanel.gridy = 1;
		// Each sub-panel spans columns 1 to 3 in its own row: name at 1, last action at 2, drives
		// at 3, drive parameters at 4, the size pair at 5 and the comment at 6.
		gbc_namePanel.gridwidth = 3;
		panel.add(namePanel, gbc_namePanel);

		// DataStoreLastActionPanel
		lastActionPanel = new DataStoreLastActionPanel();
		GridBagConstraints gbc_lastActionPanel = new GridBagConstraints();
		gbc_lastActionPanel.insets = new Insets(10, 10, 5, 5);
		gbc_lastActionPanel.fill = GridBagConstraints.BOTH;
		gbc_lastActionPanel.gridx = 1;
		gbc_lastActionPanel.gridy = 2;
		gbc_lastActionPanel.gridwidth = 3;
		panel.add(lastActionPanel, gbc_lastActionPanel);

		// drivesPanel
		drivesPanel = new DataStoreDrivesPanel();
		GridBagConstraints gbc_drivesPanel = new GridBagConstraints();
		gbc_drivesPanel.insets = new Insets(10, 10, 5, 5);
		gbc_drivesPanel.fill = GridBagConstraints.BOTH;
		gbc_drivesPanel.gridx = 1;
		gbc_drivesPanel.gridy = 3;
		gbc_drivesPanel.gridwidth = 3;
		panel.add(drivesPanel, gbc_drivesPanel);

		// DataStoreDriveParamPanel
		driveParamPanel = new DataStoreDriveParamPanel();
		GridBagConstraints gbc_driveParamPanel = new GridBagConstraints();
		gbc_driveParamPanel.insets = new Insets(10, 10, 5, 5);
		gbc_driveParamPanel.fill = GridBagConstraints.BOTH;
		gbc_driveParamPanel.gridx = 1;
		gbc_driveParamPanel.gridy = 4;
		gbc_driveParamPanel.gridwidth = 3;
		panel.add(driveParamPanel, gbc_driveParamPanel);

		gridPanel = new JPanel();
		gridPanel.setBorder(null);
		GridBagConstraints gbc_gridPanel = new GridBagConstraints();
		gbc_gridPanel.gridwidth = 3;
		gbc_gridPanel.insets = new Insets(10, 10, 5, 5);
		gbc_gridPanel.fill = GridBagConstraints.BOTH;
		gbc_gridPanel.gridx = 1;
		gbc_gridPanel.gridy = 5;
		panel.add(gridPanel, gbc_gridPanel);
		// Zero rows means any number of rows in two equal columns, so the sizes panel sits on the
		// left and the disk size panel on the right of row 5.
		gridPanel.setLayout(new GridLayout(0, 2, 0, 0));

		sizesPanel = new DataStoreSizesPanel();
		sizesPanel.setBorder(null);
		gridPanel.add(sizesPanel);

		diskSizePanel = new DataStoreDiskSizePanel();
		diskSizePanel.setBorder(null);
		gridPanel.add(diskSizePanel);

		// DataStoreCommentPanel
		commentPanel = new DataStoreCommentPanel();
		GridBagConstraints gbc_dataStoreCommentPanel = new GridBagConstraints();
		gbc_dataStoreCommentPanel.insets = new Insets(10, 10, 5, 5);
		gbc_dataStoreCommentPanel.fill = GridBagConstraints.BOTH;
		gbc_dataStoreCommentPanel.gridx = 1;
		gbc_dataStoreCommentPanel.gridy = 6;
		gbc_dataStoreCommentPanel.gridwidth = 3;
		panel.add(commentPanel, gbc_dataStoreCommentPanel);
	}

	// CUSTOM INIT
	protected void customInit() {
	}

	// INIT LISTENER
	protected void initListener() {
	}

	// ICON GETTER
	protected Icon getIcon() {
		// Default large icon; subclasses override this to show a different one. The override runs
		// during construction, so it must not depend on subclass fields.
		return SesamIconsFactory.getImageIcon("/images/new/datastore_large.png");
	}

	// GETTER
	public DataStoreNamePanel getDataStoreNamePanel() {
		return namePanel;
	}

	/**
	 * Like the other widget getters, this asserts that initialize created the owning sub-panel and
	 * then delegates to it.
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

	public DataStoreDrivesPanel getDataStoreDrivesPanel() {
		return drivesPanel;
	}

	public SortableTable getTableDrives() {
		assert drivesPanel != null;
		return drivesPanel.getTableDrives();
	}

	public JCheckBox getCbCalculationDSO() {
		assert drivesPanel != null;
		assert driveParamPanel != null;
		// Picks the checkbox at call time from whichever panel is visible. If the drives panel is
		// hidden, the drive parameter panel's checkbox is returned, so callers should not cache
		// the result across visibility changes.
		return drivesPanel.isVisible() ? drivesPanel.getCbCalculationDSO() : driveParamPanel.getCbCalculationDSO();
	}

	public DataStoreDriveParamPanel getDataStoreDriveParamPanel() {
		return driveParamPanel;
	}

	public JCheckBox getCheckBoxCreateDrive() {
		assert driveParamPanel != null;
		return driveParamPanel.getCbCreateDrive();
	}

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

	public JButton getCliBroButton() {
		assert driveParamPanel != null;
		return driveParamPanel.getCliBroButton();
	}

	public JSpinner getSpinnerHwDriveSmsCnts() {
		assert driveParamPanel != null;
		return driveParamPanel.getSpinnerHwDriveSmsCnts();
	}

	/**
	 * Returns the same checkbox as getCheckBoxCreateSecondDrive.
	 */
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

	public DataStoreSizesPanel getDataStoreSizesPanel() {
		return sizesPanel;
	}

	public JSpinner getSpinnerCapacity() {
		assert sizesPanel != null;
		return sizesPanel.getSpinnerCapacity();
	}

	public JSpinner getSpinnerHighWaterMark() {
		assert sizesPanel != null;
		return sizesPanel.getSpinnerHighWaterMark();
	}

	public JSpinner getSpinnerLowWaterMark() {
		assert sizesPanel != null;
		return sizesPanel.getSpinnerLowWaterMark();
	}

	public JTextField getTfFilled() {
		assert sizesPanel != null;
		return sizesPanel.getTfFilled();
	}

	public JCheckBox getChckbxRange() {
		assert sizesPanel != null;
		return sizesPanel.getChckbxRange();
	}

	public DataStoreDiskSizePanel getDataStoreDiskSizePanel() {
		return diskSizePanel;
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

	public DataStoreLastActionPanel getDataStoreLastActionPanel() {
		return lastActionPanel;
	}

	public JTextField getTfLastAction() {
		assert lastActionPanel != null;
		return lastActionPanel.getTfLastAction();
	}

	public JTextField getTfTimestamp() {
		assert lastActionPanel != null;
		return lastActionPanel.getTfTimestamp();
	}

	public DataStoreCommentPanel getDataStoreCommentPanel() {
		return commentPanel;
	}

	public JTextPane getTpComment() {
		assert commentPanel != null;
		return commentPanel.getTpComment();
	}

	/*
	 * Members of the older properties panel (AbstractPropertiesPanel) that the older data store
	 * frame calls: the access mode and state fields, which this panel does not lay out, the drive
	 * number field and the drive panel switch.
	 */
	private DataStoreAcessModePanel acessModePanel;

	/**
	 * Created on first use and then reused, so getTfAccessMode and getTfState always return fields
	 * of one instance, whose values persist between calls.
	 */
	public DataStoreAcessModePanel getDataStoreAcessModePanel() {
		if (acessModePanel == null) {
			acessModePanel = new DataStoreAcessModePanel();
		}
		return acessModePanel;
	}

	public JTextField getTfAccessMode() {
		return getDataStoreAcessModePanel().getTfAccessMode();
	}

	public JTextField getTfState() {
		return getDataStoreAcessModePanel().getTfState();
	}

	/**
	 * Alias of getTextFieldDriveNumber, returning the drive parameter panel's field.
	 */
	public JTextField getTfDriveNumber() {
		return getTextFieldDriveNumber();
	}

	/**
	 * Only the drive parameter panel receives the flag; the drives panel and the other sub-panels
	 * keep their enablement.
	 */
	public void setEnableDrivePanel(boolean b) {
		getDataStoreDriveParamPanel().setEnableDrivePanel(b);
	}
}
