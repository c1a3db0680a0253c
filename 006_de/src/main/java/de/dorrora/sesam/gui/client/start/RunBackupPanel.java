/*
 * Builds a Swing form for starting a backup: a header, two radio buttons that choose between one
 * task and a task group, labelled rows for task type, backup level, hot/cold mode, media pool,
 * source-side deduplication, drive group, drive, interface and migration task, a hidden VM-config
 * checkbox and an info note. Each component is created lazily by its getter, so the constructor
 * and outside callers share one instance per field. The constructor places the components in a
 * GridBagLayout by calling the getters in row order, then customInit groups the radio buttons.
 * Most combo boxes start disabled, and the radio listeners switch which of the two selection combo
 * boxes is enabled.
 */
package de.dorrora.sesam.gui.client.start;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.MediaPoolsComboBoxTooltipRenderer;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class RunBackupPanel extends JPanel {
	private static final long serialVersionUID = -3243026225975439662L;
	private SectionHeaderLabel lblHeader;
	private JRadioButton taskRB;
	private SepComboBoxNew<Tasks> taskCB;
	private JRadioButton taskgroupRB;
	private SepComboBoxNew<TaskGroups> taskgroupCB;
	private SepLabel lblTaskType;
	private JTextField tfTaskType;
	private SepLabel backupTypeLabel;
	private SepComboBoxNew<Cfdi> typeCB;
	private SepLabel onoffLabel;
	/**
	 * The suppression covers this JComboBox field held by a Serializable panel; the other
	 * component fields carry no such annotation.
	 */
	@SuppressWarnings({ "squid:S1948", "serial" })
	private JComboBox<String> onoffCB;
	private SepLabel mediaPoolLabel;
	private SepComboBoxNew<MediaPools> mediaPoolCB;
	private JCheckBox chckbxSSDDFlag;
	private SepLabel groupLabel;
	private JTextField gruppeTextField;
	private SepLabel driveLabel;
	private SepComboBoxNew<HwDrives> driveCB;
	private SepLabel interfaceLabel;
	private SepComboBoxNew<Interfaces> interfaceCB;
	private SepLabel migrationTaskLabel;
	private SepComboBoxNew<MigrationTasks> migrationTasksCB;
	private JCheckBox cbBackupVMConfig;
	private JLabel labelNote;

	/**
	 * Create the panel.
	 */
	public RunBackupPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Seventeen rows, indices 0 to 16; only row 14 has weight 1.0, so any spare height goes to
		// that empty row. That pushes the note in row 15 to the bottom, below the VM-config
		// checkbox in row 13. Row 0 is a fixed 10-pixel top margin, and row 14 keeps at least 20
		// pixels.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 20, 0, 0 };
		// Column 0 is a 10-pixel left margin, column 1 a 15-pixel indent that only the header
		// spans, and column 4 a 10-pixel right margin. Column 3 has weight 1.0, so the input
		// fields in it take all spare width while the labels in column 2 keep their preferred
		// width.
		gridBagLayout.columnWidths = new int[] { 10, 15, 0, 0, 10 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0 };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_lblHeader = new GridBagConstraints();
		// The header spans columns 1 to 3, so it begins at the indent column and sits further left
		// than the labels below it.
		gbc_lblHeader.gridwidth = 3;
		gbc_lblHeader.fill = GridBagConstraints.HORIZONTAL;
		// The bottom and right insets of 5 used on nearly every cell give the spacing between rows
		// and between the label and field columns.
		gbc_lblHeader.insets = new Insets(0, 0, 5, 5);
		gbc_lblHeader.gridx = 1;
		gbc_lblHeader.gridy = 1;
		add(getLblHeader(), gbc_lblHeader);
		// Rows 2 and 3 pair each radio button in column 2 with the combo box it enables in column
		// 3.
		GridBagConstraints gbc_taskRB = new GridBagConstraints();
		gbc_taskRB.fill = GridBagConstraints.HORIZONTAL;
		gbc_taskRB.anchor = GridBagConstraints.WEST;
		gbc_taskRB.insets = new Insets(0, 0, 5, 5);
		gbc_taskRB.gridx = 2;
		gbc_taskRB.gridy = 2;
		add(getTaskRB(), gbc_taskRB);
		GridBagConstraints gbc_taskCB = new GridBagConstraints();
		gbc_taskCB.insets = new Insets(0, 0, 5, 5);
		gbc_taskCB.fill = GridBagConstraints.HORIZONTAL;
		gbc_taskCB.gridx = 3;
		gbc_taskCB.gridy = 2;
		add(getTaskCB(), gbc_taskCB);
		GridBagConstraints gbc_taskgroupRB = new GridBagConstraints();
		gbc_taskgroupRB.fill = GridBagConstraints.HORIZONTAL;
		gbc_taskgroupRB.anchor = GridBagConstraints.WEST;
		gbc_taskgroupRB.insets = new Insets(0, 0, 5, 5);
		gbc_taskgroupRB.gridx = 2;
		gbc_taskgroupRB.gridy = 3;
		add(getTaskgroupRB(), gbc_taskgroupRB);
		GridBagConstraints gbc_taskgroupCB = new GridBagConstraints();
		gbc_taskgroupCB.insets = new Insets(0, 0, 5, 5);
		gbc_taskgroupCB.fill = GridBagConstraints.HORIZONTAL;
		gbc_taskgroupCB.gridx = 3;
		gbc_taskgroupCB.gridy = 3;
		add(getTaskgroupCB(), gbc_taskgroupCB);
		// With fill HORIZONTAL each label is stretched to the width of the column, so the EAST
		// anchor has no visible effect; the right alignment comes from
		// setHorizontalAlignment(TRAILING) in the label getters.
		GridBagConstraints gbc_lblTaskType = new GridBagConstraints();
		gbc_lblTaskType.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblTaskType.anchor = GridBagConstraints.EAST;
		gbc_lblTaskType.insets = new Insets(0, 0, 5, 5);
		gbc_lblTaskType.gridx = 2;
		gbc_lblTaskType.gridy = 4;
		add(getLblTaskType(), gbc_lblTaskType);
		GridBagConstraints gbc_tfTaskType = new GridBagConstraints();
		gbc_tfTaskType.insets = new Insets(0, 0, 5, 5);
		gbc_tfTaskType.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfTaskType.gridx = 3;
		gbc_tfTaskType.gridy = 4;
		add(getTfTaskType(), gbc_tfTaskType);
		GridBagConstraints gbc_backupTypeLabel = new GridBagConstraints();
		gbc_backupTypeLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_backupTypeLabel.anchor = GridBagConstraints.EAST;
		gbc_backupTypeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_backupTypeLabel.gridx = 2;
		gbc_backupTypeLabel.gridy = 5;
		add(getBackupTypeLabel(), gbc_backupTypeLabel);
		GridBagConstraints gbc_typeCB = new GridBagConstraints();
		gbc_typeCB.insets = new Insets(0, 0, 5, 5);
		gbc_typeCB.fill = GridBagConstraints.HORIZONTAL;
		gbc_typeCB.gridx = 3;
		gbc_typeCB.gridy = 5;
		add(getTypeCB(), gbc_typeCB);
		GridBagConstraints gbc_onoffLabel = new GridBagConstraints();
		gbc_onoffLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_onoffLabel.anchor = GridBagConstraints.EAST;
		gbc_onoffLabel.insets = new Insets(0, 0, 5, 5);
		gbc_onoffLabel.gridx = 2;
		gbc_onoffLabel.gridy = 6;
		add(getOnoffLabel(), gbc_onoffLabel);
		GridBagConstraints gbc_onoffCB = new GridBagConstraints();
		gbc_onoffCB.insets = new Insets(0, 0, 5, 5);
		gbc_onoffCB.fill = GridBagConstraints.HORIZONTAL;
		gbc_onoffCB.gridx = 3;
		gbc_onoffCB.gridy = 6;
		add(getOnoffCB(), gbc_onoffCB);
		GridBagConstraints gbc_mediaPoolLabel = new GridBagConstraints();
		gbc_mediaPoolLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_mediaPoolLabel.anchor = GridBagConstraints.EAST;
		gbc_mediaPoolLabel.insets = new Insets(0, 0, 5, 5);
		gbc_mediaPoolLabel.gridx = 2;
		gbc_mediaPoolLabel.gridy = 7;
		add(getMediaPoolLabel(), gbc_mediaPoolLabel);
		GridBagConstraints gbc_mediaPoolCB = new GridBagConstraints();
		gbc_mediaPoolCB.insets = new Insets(0, 0, 5, 5);
		gbc_mediaPoolCB.fill = GridBagConstraints.HORIZONTAL;
		gbc_mediaPoolCB.gridx = 3;
		gbc_mediaPoolCB.gridy = 7;
		add(getMediaPoolCB(), gbc_mediaPoolCB);
		// Row 8 has no label in column 2, so the checkbox lines up under the media pool combo box.
		GridBagConstraints gbc_chckbxSSDDFlag = new GridBagConstraints();
		gbc_chckbxSSDDFlag.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxSSDDFlag.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbxSSDDFlag.gridx = 3;
		gbc_chckbxSSDDFlag.gridy = 8;
		add(getChckbxSSDDFlag(), gbc_chckbxSSDDFlag);
		GridBagConstraints gbc_groupLabel = new GridBagConstraints();
		gbc_groupLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_groupLabel.anchor = GridBagConstraints.EAST;
		gbc_groupLabel.insets = new Insets(0, 0, 5, 5);
		gbc_groupLabel.gridx = 2;
		gbc_groupLabel.gridy = 9;
		add(getGroupLabel(), gbc_groupLabel);
		GridBagConstraints gbc_gruppeTextField = new GridBagConstraints();
		gbc_gruppeTextField.insets = new Insets(0, 0, 5, 5);
		gbc_gruppeTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_gruppeTextField.gridx = 3;
		gbc_gruppeTextField.gridy = 9;
		add(getGruppeTextField(), gbc_gruppeTextField);
		GridBagConstraints gbc_driveLabel = new GridBagConstraints();
		gbc_driveLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_driveLabel.anchor = GridBagConstraints.EAST;
		gbc_driveLabel.insets = new Insets(0, 0, 5, 5);
		gbc_driveLabel.gridx = 2;
		gbc_driveLabel.gridy = 10;
		add(getDriveLabel(), gbc_driveLabel);
		GridBagConstraints gbc_driveCB = new GridBagConstraints();
		gbc_driveCB.insets = new Insets(0, 0, 5, 5);
		gbc_driveCB.fill = GridBagConstraints.HORIZONTAL;
		gbc_driveCB.gridx = 3;
		gbc_driveCB.gridy = 10;
		add(getDriveCB(), gbc_driveCB);
		GridBagConstraints gbc_interfaceLabel = new GridBagConstraints();
		gbc_interfaceLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_interfaceLabel.anchor = GridBagConstraints.EAST;
		gbc_interfaceLabel.insets = new Insets(0, 0, 5, 5);
		gbc_interfaceLabel.gridx = 2;
		gbc_interfaceLabel.gridy = 11;
		add(getInterfaceLabel(), gbc_interfaceLabel);
		GridBagConstraints gbc_interfaceCB = new GridBagConstraints();
		gbc_interfaceCB.insets = new Insets(0, 0, 5, 5);
		gbc_interfaceCB.fill = GridBagConstraints.HORIZONTAL;
		gbc_interfaceCB.gridx = 3;
		gbc_interfaceCB.gridy = 11;
		add(getInterfaceCB(), gbc_interfaceCB);
		GridBagConstraints gbc_migrationTaskLabel = new GridBagConstraints();
		gbc_migrationTaskLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_migrationTaskLabel.anchor = GridBagConstraints.EAST;
		gbc_migrationTaskLabel.insets = new Insets(0, 0, 5, 5);
		gbc_migrationTaskLabel.gridx = 2;
		gbc_migrationTaskLabel.gridy = 12;
		add(getMigrationTaskLabel(), gbc_migrationTaskLabel);
		GridBagConstraints gbc_migrationTasksCB = new GridBagConstraints();
		gbc_migrationTasksCB.insets = new Insets(0, 0, 5, 5);
		gbc_migrationTasksCB.fill = GridBagConstraints.HORIZONTAL;
		gbc_migrationTasksCB.gridx = 3;
		gbc_migrationTasksCB.gridy = 12;
		add(getMigrationTasksCB(), gbc_migrationTasksCB);
		// The checkbox in row 13 starts invisible, and GridBagLayout leaves invisible components
		// out of its size calculation, so this row takes no height while it is hidden.
		GridBagConstraints gbc_cbBackupVMConfig = new GridBagConstraints();
		gbc_cbBackupVMConfig.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbBackupVMConfig.insets = new Insets(0, 0, 5, 5);
		gbc_cbBackupVMConfig.gridx = 3;
		gbc_cbBackupVMConfig.gridy = 13;
		add(getCbBackupVMConfig(), gbc_cbBackupVMConfig);
		// The note spans columns 2 and 3 and sits in row 15, directly below the stretching row 14.
		GridBagConstraints gbc_noteLabel = new GridBagConstraints();
		gbc_noteLabel.anchor = GridBagConstraints.WEST;
		gbc_noteLabel.gridwidth = 2;
		gbc_noteLabel.insets = new Insets(0, 0, 5, 5);
		gbc_noteLabel.gridx = 2;
		gbc_noteLabel.gridy = 15;
		add(getLabelNote(), gbc_noteLabel);
		// Runs after every component has been added; the getters return the same radio button
		// instances that were placed in the layout, so the group joins exactly the visible
		// buttons.
		customInit();
	}

	private void customInit() {
		// The ButtonGroup makes the two radio buttons mutually exclusive; selecting one deselects
		// the other, which is what lets each item listener react only to SELECTED.
		ButtonGroup bg = new ButtonGroup();
		bg.add(getTaskRB());
		bg.add(getTaskgroupRB());
	}

	private SectionHeaderLabel getLblHeader() {
		// Lazy creation: the first call builds and configures the component, and later calls
		// return the same instance.
		if(lblHeader==null) {
			lblHeader = UIFactory.createSectionHeaderLabel(I18n.get("Label.Parameter"));
		}
		return lblHeader;
	}

	/**
	 * Package-private so other code in this package can read the selection and enable the button.
	 */
	JRadioButton getTaskRB() {
		if(taskRB==null) {
			taskRB = UIFactory.createJRadioButton(I18n.get("RunBackupDialog.Radio_Task_"));
			taskRB.setEnabled(false);
			// The listener is added after setSelected(true), so no SELECTED event reaches it
			// during creation and taskCB keeps the disabled state set in getTaskCB. Both radio
			// buttons also start disabled, so the user cannot switch between them until other code
			// enables them.
			taskRB.setSelected(true);
			// Only SELECTED events act; the DESELECTED event fired for the other button of the
			// group is ignored, so exactly one handler runs per switch. Example: choosing the task
			// group button fires DESELECTED here, which does nothing, and SELECTED in the task
			// group listener, which enables taskgroupCB and disables taskCB.
			taskRB.addItemListener(e -> {
				if(e.getStateChange()==ItemEvent.SELECTED) {
					getTaskCB().setEnabled(true);
					getTaskgroupCB().setEnabled(false);
				}
			});
		}
		return taskRB;
	}

	SepComboBoxNew<Tasks> getTaskCB() {
		if(taskCB==null) {
			// Starts disabled even though taskRB is selected; the listener on taskRB enables it
			// only when the selection changes back to taskRB.
			taskCB = UIFactory.createSepComboBoxNew();
			taskCB.setEnabled(false);
		}
		return taskCB;
	}

	JRadioButton getTaskgroupRB() {
		if(taskgroupRB==null) {
			taskgroupRB = UIFactory.createJRadioButton(I18n.get("Label.TaskGroup"));
			taskgroupRB.setEnabled(false);
			// Mirrors the taskRB listener with the two combo boxes swapped.
			taskgroupRB.addItemListener(e -> {
				if(e.getStateChange()==ItemEvent.SELECTED) {
					getTaskCB().setEnabled(false);
					getTaskgroupCB().setEnabled(true);
				}
			});
		}
		return taskgroupRB;
	}

	SepComboBoxNew<TaskGroups> getTaskgroupCB() {
		if(taskgroupCB==null) {
			taskgroupCB = UIFactory.createSepComboBoxNew();
			taskgroupCB.setEnabled(false);
		}
		return taskgroupCB;
	}

	private SepLabel getLblTaskType() {
		if(lblTaskType==null) {
			lblTaskType = UIFactory.createSepLabel(I18n.get("RunBackupDialog.Label.TaskType"));
			lblTaskType.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblTaskType;
	}

	JTextField getTfTaskType() {
		if(tfTaskType==null) {
			// Non-editable but still enabled, so the text stays readable and selectable while the
			// user cannot change it.
			tfTaskType = UIFactory.createJTextField();
			tfTaskType.setText("");
			tfTaskType.setEditable(false);
		}
		return tfTaskType;
	}

	private SepLabel getBackupTypeLabel() {
		if(backupTypeLabel==null) {
			backupTypeLabel = UIFactory.createSepLabel(I18n.get("RunBackupDialog.Label.BackupLevel"));
			backupTypeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return backupTypeLabel;
	}

	SepComboBoxNew<Cfdi> getTypeCB() {
		if(typeCB==null) {
			typeCB = UIFactory.createSepComboBoxNew();
			typeCB.setEnabled(false);
		}
		return typeCB;
	}

	private SepLabel getOnoffLabel() {
		if(onoffLabel==null) {
			onoffLabel = UIFactory.createSepLabel(I18n.get("RunBackupDialog.Label.OnOffline"));
			onoffLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return onoffLabel;
	}

	@SuppressWarnings("unchecked")
	public JComboBox<String> getOnoffCB() {
		if(onoffCB==null) {
			onoffCB = UIFactory.createJComboBox();
			// The two items are literal, untranslated strings. Since nothing is selected yet, the
			// combo box selects the first item added, so "hot" is the initial value.
			onoffCB.addItem("hot");
			onoffCB.addItem("cold");
			onoffCB.setEnabled(false);
			onoffCB.setEditable(false);
		}
		return onoffCB;
	}

	private SepLabel getMediaPoolLabel() {
		if(mediaPoolLabel==null) {
			mediaPoolLabel = UIFactory.createSepLabel(I18n.get("RunBackupDialog.Label.MediaPool"));
			mediaPoolLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return mediaPoolLabel;
	}

	SepComboBoxNew<MediaPools> getMediaPoolCB() {
		if(mediaPoolCB==null) {
			mediaPoolCB = UIFactory.createSepComboBoxNew();
			mediaPoolCB.setEnabled(false);
			// The renderer is given the combo box it renders for.
			mediaPoolCB.setRenderer(new MediaPoolsComboBoxTooltipRenderer(mediaPoolCB));
		}
		return mediaPoolCB;
	}

	JCheckBox getChckbxSSDDFlag() {
		if(chckbxSSDDFlag==null) {
			chckbxSSDDFlag = UIFactory.createJCheckBox(I18n.get("TaskEventPanel.Checkbox.SourceSideDeduplication"));
			// Unlike most inputs here, this checkbox is explicitly enabled from the start, and it
			// is unchecked by default.
			chckbxSSDDFlag.setEnabled(true);
		}
		return chckbxSSDDFlag;
	}

	public SepLabel getGroupLabel() {
		if (groupLabel == null) {
			groupLabel = UIFactory.createSepLabel(I18n.get("Label.DriveGroup"));
			groupLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return groupLabel;
	}

	public JTextField getGruppeTextField() {
		if (gruppeTextField == null) {
			gruppeTextField = UIFactory.createJTextField();
			gruppeTextField.setEnabled(false);
			// The field is both disabled and non-editable; the gray disabled text colour keeps its
			// content legible.
			gruppeTextField.setDisabledTextColor(Color.gray);
			gruppeTextField.setEditable(false);
		}
		return gruppeTextField;
	}

	public SepLabel getDriveLabel() {
		if (driveLabel == null) {
			driveLabel = UIFactory.createSepLabel(I18n.get("Label.DriveOptional"));
			driveLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return driveLabel;
	}

	public SepComboBoxNew<HwDrives> getDriveCB() {
		if (driveCB == null) {
			// Unlike the earlier combo boxes, this one is built by passing a HwDrives instance to
			// the factory.
			driveCB = UIFactory.createSepComboBoxNew(new HwDrives());
			driveCB.setEnabled(false);
		}
		return driveCB;
	}

	public SepLabel getInterfaceLabel() {
		if (interfaceLabel == null) {
			interfaceLabel = UIFactory.createSepLabel(I18n.get("Label.Interface"));
			interfaceLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return interfaceLabel;
	}

	public SepComboBoxNew<Interfaces> getInterfaceCB() {
		if (interfaceCB == null) {
			// Built from an Interfaces instance with an empty name and the Interfaces sorter. No
			// setEnabled(false) is called here, so it starts enabled.
			interfaceCB = UIFactory.createSepComboBoxNew(new Interfaces(""), Interfaces.sorter());
		}
		return interfaceCB;
	}

	public SepLabel getMigrationTaskLabel() {
		if (migrationTaskLabel == null) {
			migrationTaskLabel = UIFactory.createSepLabel(I18n.get("Label.MigrationTask"));
			migrationTaskLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return migrationTaskLabel;
	}

	public SepComboBoxNew<MigrationTasks> getMigrationTasksCB() {
		if (migrationTasksCB == null) {
			// Also left enabled, unlike the drive and media pool combo boxes.
			migrationTasksCB = UIFactory.createSepComboBoxNew(new MigrationTasks(""));
		}
		return migrationTasksCB;
	}

	private JCheckBox getCbBackupVMConfig() {
		if (cbBackupVMConfig == null) {
			cbBackupVMConfig = UIFactory.createJCheckBox(I18n.get("RunBackupDialog.Checkbox.BackupVmConfig"));
			// Hidden from the start; the getter is private, so its visibility can only be changed
			// from inside this class.
			cbBackupVMConfig.setVisible(false);
		}
		return cbBackupVMConfig;
	}

	protected JLabel getLabelNote() {
		if (labelNote == null) {
			// The label starts with the literal text "Uninitialized". The protected getter lets
			// subclasses and same-package code reach it to set the real text.
			labelNote = UIFactory.createJLabel("Uninitialized",
					ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
			// The colour comes from the look-and-feel defaults under the key shown, made one step
			// darker.
			labelNote.setForeground(UIManager.getColor("Sesam.Color.Blue").darker());
		}
		return labelNote;
	}
}
