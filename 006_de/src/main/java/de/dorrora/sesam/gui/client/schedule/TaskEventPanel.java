/*
 * Builds a Swing form panel in a GridBagLayout with section headers and labelled controls: a
 * priority spinner, radio buttons that pair with two combo boxes, a backup-level combo with
 * enforce-full controls, online flag, media pool, drive group, drive, interface, options,
 * migration task, follow-up, failover event and a comment pane. The constructor runs initialize,
 * which places every control, and then customInit, which adds tooltips to controls that initialize
 * created. Most controls are created lazily by their getters, so a control that is placed and a
 * later getter call return the same instance. A few labels are created only inside initialize, so
 * the methods that use them rely on the constructor having run. Callers fill and read the controls
 * through the public getters and adjust them with switchTaskParameterBGPanelFields,
 * setAuftragOrGroupButtonVisible and setVisibilityByPermissionType.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.OnlineFlag;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.LimitedStringControlStyledDocument;
import de.dorrora.swing.MediaPoolsComboBoxTooltipRenderer;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import net.sf.oval.constraint.Length;

/**
 * Each control field stays null until its getter or initialize creates it, and is then reused for
 * the panel's lifetime. Code inside this class that reads a field directly, rather than through
 * its getter, therefore depends on the constructor having already run.
 */
public class TaskEventPanel extends JPanel {
	private static final long serialVersionUID = -714466862538473532L;

	private SectionHeaderLabel lblSequenceControl;
	private SectionHeaderLabel lblParameter;
	private SectionHeaderLabel lblObject;

	private JCheckBox cbEnforceFull;
	private JCheckBox cbEnforceFullWhenFailed;
	private JCheckBox chckbxSSDDFlag;
	private JCheckBox taskSuppressCB;

	private SepLabel nameLabel;
	private SepLabel mediaLabel;
	private SepLabel onoffLabel;
	private SepLabel taskBackupTypeLabel;
	private SepLabel taskDriveGroupLabel;
	private SepLabel taskDriveLabel;
	private SepLabel taskInterfaceLabel;
	private SepLabel taskMedienPooLabel;
	private SepLabel taskPrioLabel;
	private SepLabel migrationTaskLabel;
	private SepLabel lblOptions;
	private SepLabel failoverBackupEventLabel;

	private JRadioButton taskAuftragRB;
	private JRadioButton taskAuftragsgruppeRB;

	private JSpinner spinnerEnforceFull;
	private JSpinner taskLevelAdjuster;
	private JTextField nameField;
	private JTextField driveGroupField;
	private JTextField taskFollowUpCB;
	private JTextField tfOptions;
	private JTextPane noteTextArea;

	private JLabel labelEnforceFullWhenFailed;
	private JScrollPane noteScrollPane;

	private LabelWithIcon labelEnforceFull;
	private LabelWithIcon labelTaskFollowUp;

	private SepComboBox<Cfdi> taskFdicCB;
	private SepComboBox<HwDrives> taskDriveCB;
	private SepComboBox<Interfaces> taskInterfaceCB;
	private SepComboBox<Media> labelCB;
	private SepComboBox<MediaPools> taskMedienPoolCB;
	private StringComboBoxModel taskMedienPoolCBModel = new StringComboBoxModel();
	private JButton taskMemButton;
	private SepComboBox<OnlineFlag> onoffCB;
	private SepComboBox<TaskGroups> taskAuftragsgruppeCB;
	private SepComboBox<Tasks> taskAuftragCB;
	private SepComboBox<MigrationTasks> migrationTaskCB;
	private SepComboBoxNew<TaskEvents> failoverBackupEventsCB;

	/**
	 * The two radio buttons join this group in their own getters, so selecting one clears the
	 * other. The group handles only that exclusivity: no code here enables or disables either
	 * combo box when the selection changes.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * The order matters. customInit reads the labelEnforceFull field directly, and that field is
	 * set only when initialize calls getLabelEnforceFull. Running customInit first would throw a
	 * NullPointerException.
	 */
	public TaskEventPanel() {
		initialize();
		customInit();
	}

	/**
	 * Each tooltip is a localized MessageFormat pattern with the help-page URL for a given tag
	 * substituted as its argument. The URL comes from ProgramExecuter for this class and the tag
	 * "enforcefull" or "followup".
	 */
	private void customInit() {
		// Tooltip-Texte generieren
		String url = ProgramExecuter.getHelpTagUrl(getClass(), "enforcefull");
		String message = MessageFormat.format(
				I18n.get("ScheduleDialog.labelEnforceFull"), url);
		labelEnforceFull.setToolTipText(message);
		getLabelTaskFollowUp().setToolTipText(MessageFormat.format(
				I18n.get("ScheduleDialog.labelTaskFollowUp"),
				ProgramExecuter.getHelpTagUrl(getClass(), "followup")));
	}

	/**
	 * Lays out a 10-column by 22-row grid. Columns 0 and 8 and rows 0 and 20 are 5-pixel margins.
	 * Only columns 3 and 7 carry weight 1.0, so they share any extra width equally. Every row has
	 * weight 0 except the trailing row, whose Double.MIN_VALUE weight takes all extra height,
	 * which keeps the form pinned to the top. Rows that hold only hidden components collapse,
	 * because GridBagLayout skips invisible components. Each cell uses insets (0, 0, 5, 5), giving
	 * a 5-pixel gap below and to the right of it.
	 */
	private void initialize() {
		setMinimumSize(UIFactory.verifyDimension(new Dimension(640, 480)));
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 5, 15, 0, 24, 0, 0, 0, 24, 5,
				0 };
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 3, 0, 0, 0, 0, 0, 80, 5, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0,
				0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		// Section headers start in column 1 and span 7 columns (1–7), so they reach one column
		// further left than the labels in column 2 beneath them.
		GridBagConstraints gbc_lblSequenceControl = new GridBagConstraints();
		gbc_lblSequenceControl.gridwidth = 7;
		gbc_lblSequenceControl.fill = GridBagConstraints.BOTH;
		gbc_lblSequenceControl.insets = new Insets(0, 0, 5, 5);
		gbc_lblSequenceControl.gridx = 1;
		gbc_lblSequenceControl.gridy = 1;
		add(getLblSequenceControl(), gbc_lblSequenceControl);

		// Unlike most controls, this label has no lazy getter and exists only after this line has
		// run. setTaskParamsVisible dereferences it directly.
		taskPrioLabel = UIFactory.createSepLabel(I18n.get("Column.Priority"));
		GridBagConstraints gbc_taskPrioLabel = new GridBagConstraints();
		gbc_taskPrioLabel.fill = GridBagConstraints.BOTH;
		gbc_taskPrioLabel.insets = new Insets(0, 0, 5, 5);
		gbc_taskPrioLabel.gridx = 2;
		gbc_taskPrioLabel.gridy = 2;
		add(taskPrioLabel, gbc_taskPrioLabel);
		GridBagConstraints gbc_taskLevelAdjuster = new GridBagConstraints();
		gbc_taskLevelAdjuster.fill = GridBagConstraints.BOTH;
		gbc_taskLevelAdjuster.insets = new Insets(0, 0, 5, 5);
		gbc_taskLevelAdjuster.gridx = 3;
		gbc_taskLevelAdjuster.gridy = 2;
		add(getTaskLevelAdjuster(), gbc_taskLevelAdjuster);
		// The checkbox spans columns 4–7, filling the rest of row 2 to the right of the priority
		// spinner.
		GridBagConstraints gbc_taskSuppressCB = new GridBagConstraints();
		gbc_taskSuppressCB.gridwidth = 4;
		gbc_taskSuppressCB.fill = GridBagConstraints.BOTH;
		gbc_taskSuppressCB.insets = new Insets(0, 0, 5, 5);
		gbc_taskSuppressCB.gridx = 4;
		gbc_taskSuppressCB.gridy = 2;
		add(getTaskSuppressCB(), gbc_taskSuppressCB);

		GridBagConstraints gbc_lblObject = new GridBagConstraints();
		gbc_lblObject.gridwidth = 7;
		gbc_lblObject.fill = GridBagConstraints.BOTH;
		gbc_lblObject.insets = new Insets(0, 0, 5, 5);
		gbc_lblObject.gridx = 1;
		gbc_lblObject.gridy = 3;
		add(getLblObject(), gbc_lblObject);

		GridBagConstraints gbc_taskAuftragRB = new GridBagConstraints();
		gbc_taskAuftragRB.fill = GridBagConstraints.BOTH;
		gbc_taskAuftragRB.insets = new Insets(0, 0, 5, 5);
		gbc_taskAuftragRB.gridx = 2;
		gbc_taskAuftragRB.gridy = 4;
		add(getTaskAuftragRB(), gbc_taskAuftragRB);
		// The combo spans 5 columns (3–7), so it lines up with the full width used by the name,
		// options and follow-up fields below it.
		GridBagConstraints gbc_taskAuftragCB = new GridBagConstraints();
		gbc_taskAuftragCB.gridwidth = 5;
		gbc_taskAuftragCB.fill = GridBagConstraints.BOTH;
		gbc_taskAuftragCB.insets = new Insets(0, 0, 5, 5);
		gbc_taskAuftragCB.gridx = 3;
		gbc_taskAuftragCB.gridy = 4;
		add(getTaskAuftragCB(), gbc_taskAuftragCB);

		GridBagConstraints gbc_taskAuftragsgruppeRB = new GridBagConstraints();
		gbc_taskAuftragsgruppeRB.fill = GridBagConstraints.BOTH;
		gbc_taskAuftragsgruppeRB.insets = new Insets(0, 0, 5, 5);
		gbc_taskAuftragsgruppeRB.gridx = 2;
		gbc_taskAuftragsgruppeRB.gridy = 5;
		add(getTaskAuftragsgruppeRB(), gbc_taskAuftragsgruppeRB);
		GridBagConstraints gbc_taskAuftragsgruppeCB = new GridBagConstraints();
		gbc_taskAuftragsgruppeCB.gridwidth = 5;
		gbc_taskAuftragsgruppeCB.fill = GridBagConstraints.BOTH;
		gbc_taskAuftragsgruppeCB.insets = new Insets(0, 0, 5, 5);
		gbc_taskAuftragsgruppeCB.gridx = 3;
		gbc_taskAuftragsgruppeCB.gridy = 5;
		add(getTaskAuftragsgruppeCB(), gbc_taskAuftragsgruppeCB);

		// Created only here. switchTaskParameterBGPanelFields hides nameLabel and nameField
		// through their fields, so it must not run before initialize.
		nameLabel = UIFactory.createSepLabel(I18n.get("Label.Name"));
		GridBagConstraints gbc_nameLabel = new GridBagConstraints();
		gbc_nameLabel.insets = new Insets(0, 0, 5, 5);
		gbc_nameLabel.anchor = GridBagConstraints.WEST;
		gbc_nameLabel.fill = GridBagConstraints.VERTICAL;
		gbc_nameLabel.gridx = 2;
		gbc_nameLabel.gridy = 6;
		add(nameLabel, gbc_nameLabel);
		GridBagConstraints gbc_nameField = new GridBagConstraints();
		gbc_nameField.gridwidth = 5;
		gbc_nameField.insets = new Insets(0, 0, 5, 5);
		gbc_nameField.fill = GridBagConstraints.HORIZONTAL;
		gbc_nameField.gridx = 3;
		gbc_nameField.gridy = 6;
		add(getNameField(), gbc_nameField);

		GridBagConstraints gbc_lblParameter = new GridBagConstraints();
		gbc_lblParameter.gridwidth = 7;
		gbc_lblParameter.fill = GridBagConstraints.BOTH;
		gbc_lblParameter.insets = new Insets(0, 0, 5, 5);
		gbc_lblParameter.gridx = 1;
		gbc_lblParameter.gridy = 7;
		add(getLblParameter(), gbc_lblParameter);

		taskBackupTypeLabel = UIFactory.createSepLabel(I18n
				.get("RunBackupDialog.Label.BackupLevel"));
		GridBagConstraints gbc_taskBackupTypeLabel = new GridBagConstraints();
		gbc_taskBackupTypeLabel.fill = GridBagConstraints.BOTH;
		gbc_taskBackupTypeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_taskBackupTypeLabel.gridx = 2;
		gbc_taskBackupTypeLabel.gridy = 8;
		add(taskBackupTypeLabel, gbc_taskBackupTypeLabel);

		// Row 8 splits into the backup-level combo in column 3, then the enforce-full checkbox,
		// its label and its count spinner in columns 5, 6 and 7.
		GridBagConstraints gbc_taskFdicCB = new GridBagConstraints();
		gbc_taskFdicCB.fill = GridBagConstraints.BOTH;
		gbc_taskFdicCB.insets = new Insets(0, 0, 5, 5);
		gbc_taskFdicCB.gridx = 3;
		gbc_taskFdicCB.gridy = 8;
		add(getTaskFdicCB(), gbc_taskFdicCB);
		GridBagConstraints gbc_cbEnforceFull = new GridBagConstraints();
		gbc_cbEnforceFull.fill = GridBagConstraints.BOTH;
		gbc_cbEnforceFull.insets = new Insets(0, 0, 5, 5);
		gbc_cbEnforceFull.gridx = 5;
		gbc_cbEnforceFull.gridy = 8;
		add(getCbEnforceFull(), gbc_cbEnforceFull);
		GridBagConstraints gbc_labelEnforceFull = new GridBagConstraints();
		gbc_labelEnforceFull.fill = GridBagConstraints.BOTH;
		gbc_labelEnforceFull.insets = new Insets(0, 0, 5, 5);
		gbc_labelEnforceFull.gridx = 6;
		gbc_labelEnforceFull.gridy = 8;
		add(getLabelEnforceFull(), gbc_labelEnforceFull);
		GridBagConstraints gbc_spinnerEnforceFull = new GridBagConstraints();
		gbc_spinnerEnforceFull.fill = GridBagConstraints.BOTH;
		gbc_spinnerEnforceFull.insets = new Insets(0, 0, 5, 5);
		gbc_spinnerEnforceFull.gridx = 7;
		gbc_spinnerEnforceFull.gridy = 8;
		add(getSpinnerEnforceFull(), gbc_spinnerEnforceFull);

		GridBagConstraints gbc_cbEnforceFullWhenFailed = new GridBagConstraints();
		gbc_cbEnforceFullWhenFailed.fill = GridBagConstraints.BOTH;
		gbc_cbEnforceFullWhenFailed.insets = new Insets(0, 0, 5, 5);
		gbc_cbEnforceFullWhenFailed.gridx = 5;
		gbc_cbEnforceFullWhenFailed.gridy = 9;
		add(getCbEnforceFullWhenFailed(), gbc_cbEnforceFullWhenFailed);
		// This label spans columns 6–7 because row 9 has no spinner next to it, unlike the
		// enforce-full row above.
		GridBagConstraints gbc_labelEnforceFullWhenFailed = new GridBagConstraints();
		gbc_labelEnforceFullWhenFailed.fill = GridBagConstraints.BOTH;
		gbc_labelEnforceFullWhenFailed.gridwidth = 2;
		gbc_labelEnforceFullWhenFailed.insets = new Insets(0, 0, 5, 5);
		gbc_labelEnforceFullWhenFailed.gridx = 6;
		gbc_labelEnforceFullWhenFailed.gridy = 9;
		add(getLabelEnforceFullWhenFailed(), gbc_labelEnforceFullWhenFailed);

		// The online-flag label and combo occupy the left half of row 9, beside the
		// enforce-full-when-failed pair on the right.
		onoffLabel = UIFactory.createSepLabel(I18n
				.get("ScheduleDialog.Label.OnOffline"));
		GridBagConstraints gbc_onoffLabel = new GridBagConstraints();
		gbc_onoffLabel.fill = GridBagConstraints.BOTH;
		gbc_onoffLabel.insets = new Insets(0, 0, 5, 5);
		gbc_onoffLabel.gridx = 2;
		gbc_onoffLabel.gridy = 9;
		add(onoffLabel, gbc_onoffLabel);
		GridBagConstraints gbc_onoffCB = new GridBagConstraints();
		gbc_onoffCB.fill = GridBagConstraints.BOTH;
		gbc_onoffCB.insets = new Insets(0, 0, 5, 5);
		gbc_onoffCB.gridx = 3;
		gbc_onoffCB.gridy = 9;
		add(getOnoffCB(), gbc_onoffCB);

		taskMedienPooLabel = UIFactory.createSepLabel(I18n
				.get("ScheduleDialog.Label.MediaPool"));
		GridBagConstraints gbc_taskMedienPooLabel = new GridBagConstraints();
		gbc_taskMedienPooLabel.fill = GridBagConstraints.BOTH;
		gbc_taskMedienPooLabel.insets = new Insets(0, 0, 5, 5);
		gbc_taskMedienPooLabel.gridx = 2;
		gbc_taskMedienPooLabel.gridy = 10;
		add(taskMedienPooLabel, gbc_taskMedienPooLabel);
		GridBagConstraints gbc_taskMedienPoolCB = new GridBagConstraints();
		gbc_taskMedienPoolCB.fill = GridBagConstraints.BOTH;
		gbc_taskMedienPoolCB.insets = new Insets(0, 0, 5, 5);
		gbc_taskMedienPoolCB.gridx = 3;
		gbc_taskMedienPoolCB.gridy = 10;
		add(getTaskMedienPoolCB(), gbc_taskMedienPoolCB);

		// The right half of rows 10–12 holds drive group, drive and interface in columns 6–7, and
		// the left half holds media pool, the deduplication checkbox and the media pair.
		taskDriveGroupLabel = UIFactory.createSepLabel(I18n
				.get("Label.DriveGroup"));
		GridBagConstraints gbc_taskDriveGroupLabel = new GridBagConstraints();
		gbc_taskDriveGroupLabel.fill = GridBagConstraints.BOTH;
		gbc_taskDriveGroupLabel.insets = new Insets(0, 0, 5, 5);
		gbc_taskDriveGroupLabel.gridx = 6;
		gbc_taskDriveGroupLabel.gridy = 10;
		add(taskDriveGroupLabel, gbc_taskDriveGroupLabel);
		taskDriveGroupLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		GridBagConstraints gbc_driveGroupField = new GridBagConstraints();
		gbc_driveGroupField.fill = GridBagConstraints.BOTH;
		gbc_driveGroupField.insets = new Insets(0, 0, 5, 5);
		gbc_driveGroupField.gridx = 7;
		gbc_driveGroupField.gridy = 10;
		add(getDriveGroupField(), gbc_driveGroupField);

		GridBagConstraints gbc_chckbxSSDDFlag = new GridBagConstraints();
		gbc_chckbxSSDDFlag.fill = GridBagConstraints.BOTH;
		gbc_chckbxSSDDFlag.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxSSDDFlag.gridx = 3;
		gbc_chckbxSSDDFlag.gridy = 11;
		add(getChckbxSSDDFlag(), gbc_chckbxSSDDFlag);

		taskDriveLabel = UIFactory.createSepLabel(I18n
				.get("Label.DriveOptional"));
		GridBagConstraints gbc_taskDriveLabel = new GridBagConstraints();
		gbc_taskDriveLabel.fill = GridBagConstraints.BOTH;
		gbc_taskDriveLabel.insets = new Insets(0, 0, 5, 5);
		gbc_taskDriveLabel.gridx = 6;
		gbc_taskDriveLabel.gridy = 11;
		add(taskDriveLabel, gbc_taskDriveLabel);
		GridBagConstraints gbc_taskDriveCB = new GridBagConstraints();
		gbc_taskDriveCB.fill = GridBagConstraints.BOTH;
		gbc_taskDriveCB.insets = new Insets(0, 0, 5, 5);
		gbc_taskDriveCB.gridx = 7;
		gbc_taskDriveCB.gridy = 11;
		add(getTaskDriveCB(), gbc_taskDriveCB);

		mediaLabel = UIFactory.createSepLabel(I18n
				.get("ScheduleDialog.Label.MediaOpt"));
		// The media label starts hidden, and getLabelCB hides its combo too, so row 12 shows only
		// the interface pair on the right. No method in this class makes the pair visible again.
		mediaLabel.setVisible(false);
		GridBagConstraints gbc_mediaLabel = new GridBagConstraints();
		gbc_mediaLabel.fill = GridBagConstraints.BOTH;
		gbc_mediaLabel.insets = new Insets(0, 0, 5, 5);
		gbc_mediaLabel.gridx = 2;
		gbc_mediaLabel.gridy = 12;
		add(mediaLabel, gbc_mediaLabel);
		GridBagConstraints gbc_labelCB = new GridBagConstraints();
		gbc_labelCB.fill = GridBagConstraints.BOTH;
		gbc_labelCB.insets = new Insets(0, 0, 5, 5);
		gbc_labelCB.gridx = 3;
		gbc_labelCB.gridy = 12;
		add(getLabelCB(), gbc_labelCB);

		taskInterfaceLabel = UIFactory.createSepLabel(I18n
				.get("Label.Interface"));
		GridBagConstraints gbc_taskInterfaceLabel = new GridBagConstraints();
		gbc_taskInterfaceLabel.fill = GridBagConstraints.BOTH;
		gbc_taskInterfaceLabel.insets = new Insets(0, 0, 5, 5);
		gbc_taskInterfaceLabel.gridx = 6;
		gbc_taskInterfaceLabel.gridy = 12;
		add(taskInterfaceLabel, gbc_taskInterfaceLabel);
		GridBagConstraints gbc_taskInterfaceCB = new GridBagConstraints();
		gbc_taskInterfaceCB.fill = GridBagConstraints.BOTH;
		gbc_taskInterfaceCB.insets = new Insets(0, 0, 5, 5);
		gbc_taskInterfaceCB.gridx = 7;
		gbc_taskInterfaceCB.gridy = 12;
		add(getTaskInterfaceCB(), gbc_taskInterfaceCB);

		// Row 13 has a fixed height of 3 pixels and holds only this separator. It spans columns
		// 2–7 to divide the parameter rows from the options, migration, follow-up and failover
		// rows.
		JSeparatorEx separatorFollowUp = UIFactory.createJSeparatorEx();
		GridBagConstraints gbc_separatorFollowUp = new GridBagConstraints();
		gbc_separatorFollowUp.gridwidth = 6;
		gbc_separatorFollowUp.fill = GridBagConstraints.HORIZONTAL;
		gbc_separatorFollowUp.insets = new Insets(0, 0, 5, 5);
		gbc_separatorFollowUp.gridx = 2;
		gbc_separatorFollowUp.gridy = 13;
		add(separatorFollowUp, gbc_separatorFollowUp);

		GridBagConstraints gbc_lblCbMigrationOptions = new GridBagConstraints();
		gbc_lblCbMigrationOptions.fill = GridBagConstraints.BOTH;
		gbc_lblCbMigrationOptions.insets = new Insets(0, 0, 5, 5);
		gbc_lblCbMigrationOptions.gridx = 2;
		gbc_lblCbMigrationOptions.gridy = 14;
		// The constraint names say "Migration", but these constraints place the general options
		// label and text field in row 14.
		add(getLblOptions(), gbc_lblCbMigrationOptions);
		GridBagConstraints gbc_tfMigrationOptions = new GridBagConstraints();
		gbc_tfMigrationOptions.gridwidth = 5;
		gbc_tfMigrationOptions.fill = GridBagConstraints.BOTH;
		gbc_tfMigrationOptions.insets = new Insets(0, 0, 5, 5);
		gbc_tfMigrationOptions.gridx = 3;
		gbc_tfMigrationOptions.gridy = 14;
		add(getOptionsTextField(), gbc_tfMigrationOptions);
		GridBagConstraints gbc_migrationTaskLabel = new GridBagConstraints();
		gbc_migrationTaskLabel.fill = GridBagConstraints.BOTH;
		gbc_migrationTaskLabel.insets = new Insets(0, 0, 5, 5);
		gbc_migrationTaskLabel.gridx = 2;
		gbc_migrationTaskLabel.gridy = 15;
		add(getMigrationTaskLabel(), gbc_migrationTaskLabel);
		GridBagConstraints gbc_migrationTaskCB = new GridBagConstraints();
		gbc_migrationTaskCB.gridwidth = 5;
		gbc_migrationTaskCB.fill = GridBagConstraints.BOTH;
		gbc_migrationTaskCB.insets = new Insets(0, 0, 5, 5);
		gbc_migrationTaskCB.gridx = 3;
		gbc_migrationTaskCB.gridy = 15;
		add(getMigrationTaskCB(), gbc_migrationTaskCB);

		GridBagConstraints gbc_labelTaskFollowUp = new GridBagConstraints();
		gbc_labelTaskFollowUp.fill = GridBagConstraints.BOTH;
		gbc_labelTaskFollowUp.insets = new Insets(0, 0, 5, 5);
		gbc_labelTaskFollowUp.gridx = 2;
		gbc_labelTaskFollowUp.gridy = 16;
		add(getLabelTaskFollowUp(), gbc_labelTaskFollowUp);
		GridBagConstraints gbc_taskFollowUpCB = new GridBagConstraints();
		gbc_taskFollowUpCB.gridwidth = 5;
		gbc_taskFollowUpCB.fill = GridBagConstraints.BOTH;
		gbc_taskFollowUpCB.insets = new Insets(0, 0, 5, 5);
		gbc_taskFollowUpCB.gridx = 3;
		gbc_taskFollowUpCB.gridy = 16;
		add(getTaskFollowUpCB(), gbc_taskFollowUpCB);

		// The failover label and combo start hidden in their getters, so row 17 stays collapsed
		// until a caller shows them.
		GridBagConstraints gbc_failoverTaskEventLabel = new GridBagConstraints();
		gbc_failoverTaskEventLabel.fill = GridBagConstraints.BOTH;
		gbc_failoverTaskEventLabel.insets = new Insets(0, 0, 5, 5);
		gbc_failoverTaskEventLabel.gridx = 2;
		gbc_failoverTaskEventLabel.gridy = 17;
		add(getFailoverBackupEventLabel(), gbc_failoverTaskEventLabel);
		GridBagConstraints gbc_failoverTaskEventCB = new GridBagConstraints();
		gbc_failoverTaskEventCB.gridwidth = 5;
		gbc_failoverTaskEventCB.fill = GridBagConstraints.BOTH;
		gbc_failoverTaskEventCB.insets = new Insets(0, 0, 5, 5);
		gbc_failoverTaskEventCB.gridx = 3;
		gbc_failoverTaskEventCB.gridy = 17;
		add(getFailoverBackupEventsCB(), gbc_failoverTaskEventCB);

		SectionHeaderLabel noteHeaderLabel = UIFactory
				.createSectionHeaderLabel(I18n.get("Label.Comment"));
		GridBagConstraints gbc_noteHeaderLabel = new GridBagConstraints();
		gbc_noteHeaderLabel.gridwidth = 7;
		gbc_noteHeaderLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_noteHeaderLabel.insets = new Insets(0, 0, 5, 5);
		gbc_noteHeaderLabel.gridx = 1;
		gbc_noteHeaderLabel.gridy = 18;
		add(noteHeaderLabel, gbc_noteHeaderLabel);

		// Row 19 is the only row with a nonzero minimum height, 80 pixels, so the comment pane
		// keeps a usable size even when the panel is short.
		GridBagConstraints gbc_noteTextArea = new GridBagConstraints();
		gbc_noteTextArea.fill = GridBagConstraints.BOTH;
		gbc_noteTextArea.gridwidth = 6;
		gbc_noteTextArea.insets = new Insets(0, 0, 5, 5);
		gbc_noteTextArea.gridx = 2;
		gbc_noteTextArea.gridy = 19;
		add(getNoteScrollPane(), gbc_noteTextArea);
	}

	/**
	 * Same lazy pattern as the other getters: the field is created on the first call and returned
	 * on every later call. initialize makes that first call, so the field already exists when the
	 * constructor returns.
	 */
	public JTextField getNameField() {
		if (nameField == null) {
			nameField = UIFactory.createJTextField();
			nameField.setToolTipText(I18n
					.get("ScheduleDialog.Tooltip.EventName.Task"));
		}
		return nameField;
	}

	/**
	 * The combo gets a fixed minimum and preferred size of 120×22. The comparator is cleared
	 * before the four values are inserted at explicit indices 0 to 3, giving the list FULL, DIFF,
	 * INCR, COPY in that order.
	 */
	public SepComboBox<Cfdi> getTaskFdicCB() {
		if (taskFdicCB == null) {
			taskFdicCB = UIFactory.createSepComboBox("TaskEventPanel_CFDI");
			taskFdicCB.setMinimumSize(new Dimension(120, 22));
			taskFdicCB.setPreferredSize(new Dimension(120, 22));
			taskFdicCB.setMaximumRowCount(7);
			LabelComboBoxModel<Cfdi> fdicModel = taskFdicCB.model();
			fdicModel.setComparator(null);
			fdicModel.add(0, Cfdi.FULL);
			fdicModel.add(1, Cfdi.DIFF);
			fdicModel.add(2, Cfdi.INCR);
			fdicModel.add(3, Cfdi.COPY);
		}
		return taskFdicCB;
	}

	/**
	 * With the comparator cleared, the choices are HOT then COLD, as passed to setItems.
	 */
	public SepComboBox<OnlineFlag> getOnoffCB() {
		if (onoffCB == null) {
			onoffCB = UIFactory.createSepComboBox("TaskEventPanel_OnlineMode");
			onoffCB.setMaximumRowCount(7);
			LabelComboBoxModel<OnlineFlag> onoffModel = onoffCB.model();
			onoffModel.setComparator(null);
			onoffModel.setItems(new OnlineFlag[] { OnlineFlag.HOT, OnlineFlag.COLD });
		}
		return onoffCB;
	}

	/**
	 * The media pool names model of the older schedule dialog listener (RestoreTasknameItemListener), which
	 * sets it on the media pool combo box.
	 */
	public StringComboBoxModel getTaskMedienPoolCBModel() {
		return taskMedienPoolCBModel;
	}

	/**
	 * Only swaps the stored reference. The media pool combo box keeps whatever model it already
	 * has, and nothing here attaches the new model to it.
	 */
	public void setTaskMedienPoolCBModel(StringComboBoxModel taskMedienPoolCBModel) {
		this.taskMedienPoolCBModel = taskMedienPoolCBModel;
	}

	/**
	 * Created with the AUTOCOMPLETE combo type. The tooltip renderer receives the combo itself, so
	 * it is built after the combo exists.
	 */
	public SepComboBox<MediaPools> getTaskMedienPoolCB() {
		if (taskMedienPoolCB == null) {
			taskMedienPoolCB = UIFactory.createSepComboBox(
					SepComboBoxType.AUTOCOMPLETE, "TaskEventPanel_MediaPools");
			taskMedienPoolCB.setMaximumRowCount(7);
			taskMedienPoolCB
					.setRenderer(new MediaPoolsComboBoxTooltipRenderer(
							taskMedienPoolCB));
		}
		return taskMedienPoolCB;
	}

	/**
	 * Input is held to 1024 characters by the document. The key listener also drops every typed
	 * character outside the printable ASCII range ' ' (0x20) to '~' (0x7E). For example, a typed
	 * 'ä' (0xE4) or tab (0x09) is consumed. Editing keys such as Backspace work through key
	 * bindings on key presses, so consuming their typed events does not block them. Pasted text
	 * does not pass through this listener; only the length limit applies to it.
	 */
	public JTextField getTaskFollowUpCB() {
		if (taskFollowUpCB == null) {
			taskFollowUpCB = UIFactory.createJTextField();
			taskFollowUpCB
					.setDocument(new LimitedStringControlDocument(1024));
			taskFollowUpCB.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(final KeyEvent e) {
					char c = e.getKeyChar();
					if (c < ' ' || c > '~')
						e.consume();
				}
			});
		}
		return taskFollowUpCB;
	}

	public SepComboBox<HwDrives> getTaskDriveCB() {
		if (taskDriveCB == null) {
			taskDriveCB = UIFactory.createSepComboBox("TaskEventPanel_HwDrives");
			taskDriveCB.setMaximumRowCount(7);
		}
		return taskDriveCB;
	}

	/**
	 * Items in this model are ordered by Interfaces.sorter(), unlike the backup-level and
	 * online-flag combos, whose comparators are cleared.
	 */
	public SepComboBox<Interfaces> getTaskInterfaceCB() {
		if (taskInterfaceCB == null) {
			taskInterfaceCB = UIFactory
					.createSepComboBox("TaskEventPanel_Interfaces");
			final LabelComboBoxModel<Interfaces> interfacesCBModel = taskInterfaceCB
					.model();
			interfacesCBModel.setComparator(Interfaces.sorter());
		}
		return taskInterfaceCB;
	}

	/**
	 * The field is read-only for the user. switchTaskParameterBGPanelFields toggles whether it is
	 * enabled, but it stays non-editable either way, so it is filled only by code.
	 */
	public JTextField getDriveGroupField() {
		if (driveGroupField == null) {
			driveGroupField = UIFactory.createJTextField();
			driveGroupField.setEditable(false);
		}
		return driveGroupField;
	}

	/**
	 * The priority spinner starts at 1, steps by 1 and ranges from 0 to 99. The checkbox listener
	 * in getTaskSuppressCB raises the lower bound to 2 while that box is checked.
	 */
	public JSpinner getTaskLevelAdjuster() {
		if (taskLevelAdjuster == null) {
			taskLevelAdjuster = UIFactory
					.createJSpinner(new SpinnerNumberModel(1, 0, 99, 1));
		}
		return taskLevelAdjuster;
	}

	/**
	 * Starts disabled, so some caller must enable it. Checking it first lifts any Integer value
	 * below 2 up to 2 and then raises the spinner minimum to 2. Unchecking only lowers the minimum
	 * back to 0 and leaves the value unchanged. For example, value 0 → check → value 2, min 2 →
	 * uncheck → value 2, min 0. The value is raised before the minimum because
	 * SpinnerNumberModel.setMinimum does not adjust the current value, which would otherwise sit
	 * below the new bound.
	 */
	public JCheckBox getTaskSuppressCB() {
		if (taskSuppressCB == null) {
			taskSuppressCB = UIFactory
					.createJCheckBox(I18n.get("Label.BlockingDate"));
			taskSuppressCB.setEnabled(false);

			taskSuppressCB.addItemListener(e -> {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					Object value = getTaskLevelAdjuster().getValue();
					if (value instanceof Integer && ((Integer) value) < 2) {
						getTaskLevelAdjuster().setValue(2);
					}
					((SpinnerNumberModel) getTaskLevelAdjuster().getModel())
							.setMinimum(2);
				} else {
					((SpinnerNumberModel) getTaskLevelAdjuster().getModel())
							.setMinimum(0);
				}
			});

		}
		return taskSuppressCB;
	}

	/**
	 * This radio is selected by default. That matches the group combo starting disabled in
	 * getTaskAuftragsgruppeCB, while the task combo stays enabled.
	 */
	public JRadioButton getTaskAuftragRB() {
		if (taskAuftragRB == null) {
			taskAuftragRB = UIFactory.createJRadioButton(I18n
					.get("ScheduleDialog.Radio_Task_"));
			taskAuftragRB.setSelected(true);
			buttonGroup.add(taskAuftragRB);
		}
		return taskAuftragRB;
	}

	public JRadioButton getTaskAuftragsgruppeRB() {
		if (taskAuftragsgruppeRB == null) {
			taskAuftragsgruppeRB = UIFactory.createJRadioButton(I18n
					.get("Label.TaskGroup"));
			buttonGroup.add(taskAuftragsgruppeRB);
		}
		return taskAuftragsgruppeRB;
	}

	public SepComboBox<Tasks> getTaskAuftragCB() {
		if (taskAuftragCB == null) {
			taskAuftragCB = UIFactory
					.createSepComboBox("TaskEventPanel_Tasks");
			taskAuftragCB.setMaximumRowCount(7);
		}
		return taskAuftragCB;
	}

	public SepComboBox<TaskGroups> getTaskAuftragsgruppeCB() {
		if (taskAuftragsgruppeCB == null) {
			taskAuftragsgruppeCB = UIFactory
					.createSepComboBox("TaskEventPanel_TaskGroups");
			taskAuftragsgruppeCB.setEnabled(false);
			taskAuftragsgruppeCB.setMaximumRowCount(7);
		}
		return taskAuftragsgruppeCB;
	}

	/**
	 * Returns the field set in initialize, with no lazy creation, so it is null before the
	 * constructor has finished.
	 */
	public SepLabel getOnoffLabel() {
		return onoffLabel;
	}

	/**
	 * Shows the sequence-control row, hides the name row, and disables the backup-level and
	 * online-flag controls. The seven listed migration and replication types enable media pool,
	 * drive group and interface. Every other type disables those and also the enforce-full
	 * checkboxes, label and spinner. The migration and replication branch leaves the enforce-full
	 * controls in whatever state they were in. In all cases the drive label gets the "Label.Drive"
	 * text and is enabled along with the drive combo. The method reads fields directly, so it
	 * requires a constructed panel, and a null dialogType throws at the first equals call.
	 */
	public void switchTaskParameterBGPanelFields(
			final ScheduleDialogTypes dialogType) {
		setTaskParamsVisible(true);
		nameLabel.setVisible(false);
		nameField.setVisible(false);
		taskBackupTypeLabel.setEnabled(false);
		taskFdicCB.setEnabled(false);
		getOnoffLabel().setEnabled(false);
		getOnoffCB().setEnabled(false);

		if (dialogType.equals(ScheduleDialogTypes.MIGRATION_NEW)
				|| dialogType.equals(ScheduleDialogTypes.MIGRATION_PROP)
				|| dialogType
						.equals(ScheduleDialogTypes.MIGRATION_PROP_AUFTRAG)
				|| dialogType.equals(ScheduleDialogTypes.REPLICATION_NEW)
				|| dialogType.equals(ScheduleDialogTypes.REPLICATION_PROP)
				|| dialogType.equals(ScheduleDialogTypes.REPLICATION_START)
				|| dialogType.equals(ScheduleDialogTypes.MIGRATION_START)) {
			taskMedienPooLabel.setEnabled(true);
			taskMedienPoolCB.setEnabled(true);
			taskDriveGroupLabel.setEnabled(true);
			driveGroupField.setEnabled(true);
			taskInterfaceLabel.setEnabled(true);
			taskInterfaceCB.setEnabled(true);
		} else {
			taskMedienPooLabel.setEnabled(false);
			taskMedienPoolCB.setEnabled(false);
			taskDriveGroupLabel.setEnabled(false);
			driveGroupField.setEnabled(false);
			taskInterfaceLabel.setEnabled(false);
			taskInterfaceCB.setEnabled(false);
			cbEnforceFull.setEnabled(false);
			cbEnforceFullWhenFailed.setEnabled(false);
			labelEnforceFull.setEnabled(false);
			spinnerEnforceFull.setEnabled(false);
		}
		taskDriveLabel.setEnabled(true);
		taskDriveLabel.setText(I18n.get("Label.Drive"));
		taskDriveCB.setEnabled(true);
	}

	/**
	 * The media combo is editable, so the user can type a value that is not in the list. It starts
	 * hidden, like mediaLabel.
	 */
	public SepComboBox<Media> getLabelCB() {
		if (labelCB == null) {
			labelCB = UIFactory.createSepComboBox("TaskEventPanel_Media");
			labelCB.setEditable(true);
			labelCB.setVisible(false);
		}
		return labelCB;
	}

	/**
	 * Reads the field without creating it, so it relies on getLabelCB having run, which initialize
	 * does.
	 */
	public LabelComboBoxModel<Media> getLabelCBModel() {
		return labelCB.model();
	}

	/**
	 * The tooltip for this label is added later, in customInit, not here.
	 */
	public LabelWithIcon getLabelEnforceFull() {
		if (labelEnforceFull == null) {
			labelEnforceFull = UIFactory.createLabelWithIcon();
			labelEnforceFull.setText(I18n.get("Label.EnforceFull"));
		}
		return labelEnforceFull;
	}

	public JLabel getLabelEnforceFullWhenFailed() {
		if (labelEnforceFullWhenFailed == null) {
			labelEnforceFullWhenFailed = UIFactory.createJLabel(I18n.get("Label.EnforceFullWhenFailed"));
		}
		return labelEnforceFullWhenFailed;
	}

	public LabelWithIcon getLabelTaskFollowUp() {
		if (labelTaskFollowUp == null) {
			labelTaskFollowUp = UIFactory.createLabelWithIcon();
			labelTaskFollowUp.setText(I18n.get("Label.FollowUp"));
		}
		return labelTaskFollowUp;
	}

	/**
	 * The model is replaced right after creation. The spinner counts from 0 to 999 in steps of 1
	 * and starts at 0.
	 */
	public JSpinner getSpinnerEnforceFull() {
		if (spinnerEnforceFull == null) {
			spinnerEnforceFull = UIFactory.createJSpinner();
			SpinnerModel model = new SpinnerNumberModel(0, 0, 999, 1);
			spinnerEnforceFull.setModel(model);
		}
		return spinnerEnforceFull;
	}

	JCheckBox getChckbxSSDDFlag() {
		if (chckbxSSDDFlag == null) {
			chckbxSSDDFlag = new JCheckBox(
					I18n.get("TaskEventPanel.Checkbox.SourceSideDeduplication")) {
				private static final long serialVersionUID = -4457041404876506974L;

				/**
				 * Enables memory of selection state for disabled check box.
				 */
				boolean memorize = false;

				@Override
				public void setEnabled(final boolean b) {
					if (!b) {
						memorize = isSelected();
						setSelected(false);
					} else {
						setSelected(memorize);
					}
					super.setEnabled(b);
				}
			};
			chckbxSSDDFlag.setEnabled(true);
		}
		return chckbxSSDDFlag;
	}

	/**
	 * Both enforce-full checkboxes start disabled. switchTaskParameterBGPanelFields only disables
	 * them again, so enabling them is left to callers.
	 */
	public JCheckBox getCbEnforceFull() {
		if (cbEnforceFull == null) {
			cbEnforceFull = UIFactory.createJCheckBox();
			cbEnforceFull.setEnabled(false);
		}
		return cbEnforceFull;
	}

	public JCheckBox getCbEnforceFullWhenFailed() {
		if (cbEnforceFullWhenFailed == null) {
			cbEnforceFullWhenFailed = UIFactory.createJCheckBox();
			cbEnforceFullWhenFailed.setEnabled(false);
		}
		return cbEnforceFullWhenFailed;
	}

	/**
	 * Toggles the priority row and its section header together. The priority label is read as a
	 * field, so this must run after initialize.
	 */
	private void setTaskParamsVisible(final boolean visible) {
		getLblSequenceControl().setVisible(visible);
		taskPrioLabel.setVisible(visible);
		getTaskLevelAdjuster().setVisible(visible);
		getTaskSuppressCB().setVisible(visible);
	}

	/**
	 * Shows or hides both radio buttons and both combos as one unit. Their enabled state and the
	 * radio selection are left unchanged.
	 */
	public void setAuftragOrGroupButtonVisible(final boolean visible) {
		getTaskAuftragCB().setVisible(visible);
		getTaskAuftragRB().setVisible(visible);
		getTaskAuftragsgruppeCB().setVisible(visible);
		getTaskAuftragsgruppeRB().setVisible(visible);
	}

	/**
	 * Acts only when the user lacks the ADMIN permission type, and then only hides controls.
	 * Nothing here shows them again, so calling it again when the permission changes does not
	 * restore them. The hidden rows collapse in the GridBagLayout because their components are
	 * invisible.
	 */
	public void setVisibilityByPermissionType() {
		if (LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.ADMIN)) {
			taskDriveGroupLabel.setVisible(false);
			getDriveGroupField().setVisible(false);

			taskDriveLabel.setVisible(false);
			getTaskDriveCB().setVisible(false);

			mediaLabel.setVisible(false);
			getLabelCB().setVisible(false);

			taskInterfaceLabel.setVisible(false);
			getTaskInterfaceCB().setVisible(false);

			// Migrationstask für PermissionTypes begrenzen
			getMigrationTaskLabel().setVisible(false);
			getMigrationTaskCB().setVisible(false);

			getLabelTaskFollowUp().setVisible(false);
			getTaskFollowUpCB().setVisible(false);
		}
	}

	/**
	 * @return the lblSequenceControl
	 */
	private SectionHeaderLabel getLblSequenceControl() {
		if (lblSequenceControl == null) {
			lblSequenceControl = UIFactory
					.createSectionHeaderLabel(I18n
							.get("ScheduleDialog.Border.SequenceControl"));
		}
		return lblSequenceControl;
	}

	/**
	 * @return the lblParameter
	 */
	private SectionHeaderLabel getLblParameter() {
		if (lblParameter == null) {
			lblParameter = UIFactory.createSectionHeaderLabel(I18n.get("Label.Parameter"));
		}
		return lblParameter;
	}

	/**
	 * @return the lblObject
	 */
	private SectionHeaderLabel getLblObject() {
		if (lblObject == null) {
			lblObject = UIFactory.createSectionHeaderLabel(I18n.get("Label.Object"));
		}
		return lblObject;
	}

	/**
	 * Initializes the migrationTaskLabel.
	 *
	 * @return the migrationTaskLabel
	 */
	public JLabel getMigrationTaskLabel() {
		// The declared return type is JLabel although the field is a SepLabel. The label starts
		// hidden, as does its combo.
		if (migrationTaskLabel == null) {
			migrationTaskLabel = UIFactory
					.createSepLabel(I18n.get("Label.MigrationTask"));
			migrationTaskLabel.setVisible(false);
		}
		return migrationTaskLabel;
	}

	/**
	 * Initializes the migrationTaskCB.
	 *
	 * @return the migrationTaskCB
	 */
	public SepComboBox<MigrationTasks> getMigrationTaskCB() {
		// Starts hidden. setVisibilityByPermissionType hides it again, and no method here shows
		// it.
		if (migrationTaskCB == null) {
			migrationTaskCB = UIFactory
					.createSepComboBox("TaskEventPanel_MigrationTasks");
			migrationTaskCB.setVisible(false);
		}
		return migrationTaskCB;
	}

	public JLabel getFailoverBackupEventLabel() {
		if(failoverBackupEventLabel == null) {
			failoverBackupEventLabel = UIFactory.createSepLabel(I18n.get("Label.FailoverBackupEvent"));
			failoverBackupEventLabel.setVisible(false);
		}
		return failoverBackupEventLabel;
	}

	/**
	 * Created through UIFactory with a TaskEvents instance and the TaskEvents.sorterName()
	 * comparator. It starts hidden.
	 */
	public SepComboBoxNew<TaskEvents> getFailoverBackupEventsCB() {
		if(failoverBackupEventsCB == null) {
			failoverBackupEventsCB = UIFactory.createSepComboBoxNew(new TaskEvents(), TaskEvents.sorterName());
			failoverBackupEventsCB.setVisible(false);
		}
		return failoverBackupEventsCB;
	}

	/**
	 * @return the lblOptions
	 */
	public JLabel getLblOptions() {
		if (lblOptions == null) {
			lblOptions = UIFactory.createSepLabel(I18n.get("Label.Options"));
		}
		return lblOptions;
	}

	/**
	 * Initializes the options text field.
	 *
	 * @return the tfOptions
	 */
	public JTextField getOptionsTextField() {
		if (tfOptions == null) {
			tfOptions = UIFactory.createJTextField();
			try {
				Field field = TaskEvents.class.getDeclaredField("options");
				Length l = field.getAnnotation(Length.class);
				if (l != null && l.max() > 0) {
					LimitedStringControlStyledDocument doc = new LimitedStringControlStyledDocument(l.max());
					tfOptions.setDocument(doc);
				}
			} catch (NoSuchFieldException | SecurityException e) {
				// keine Maximaleinschränkung
			}
		}
		return tfOptions;
	}

	/**
	 * The vertical scrollbar is always shown, so the pane's width does not change when the comment
	 * starts to overflow.
	 */
	public JScrollPane getNoteScrollPane() {
		if (noteScrollPane == null) {
			noteScrollPane = UIFactory.createJScrollPane();
			noteScrollPane
					.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			noteScrollPane.setViewportView(getNoteTextArea());
		}
		return noteScrollPane;
	}

	public JTextPane getNoteTextArea() {
		if (noteTextArea == null) {
			noteTextArea = UIFactory.createJTextPane(true);
			try {
				Field field = TaskEvents.class.getDeclaredField("usercomment");
				Length l = field.getAnnotation(Length.class);
				if (l != null && l.max() > 0) {
					LimitedStringControlStyledDocument doc = new LimitedStringControlStyledDocument(
							l.max());
					noteTextArea.setDocument(doc);
				}
			} catch (NoSuchFieldException | SecurityException e) {
				// keine maximale Begrenzung
			}
		}
		return noteTextArea;
	}

	/**
	 * This method initializes taskMemButton
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getTaskMemButton() {
		if (taskMemButton == null) {
			taskMemButton = new JButton();
			taskMemButton.setBounds(new Rectangle(226, 77, 22, 22));
			taskMemButton.setToolTipText(LocalStrings.getString("ScheduleDialog.Button_Use_as_default_media_pool")); //$NON-NLS-1$
		}
		return taskMemButton;
	}
}
