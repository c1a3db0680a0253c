/*
 * Builds a fixed-position Swing panel of schedule settings in three titled boxes: a priority
 * spinner with a checkbox on top, a grid of execution parameters in the middle, and a
 * task-or-task-group choice at the bottom. Every child is created lazily by its getter, cached in
 * a field and reused, so the build step in the constructor and any later caller get the same
 * instance. The constructor first assembles the layout, then loads the fixed backup-type and
 * on/offline lists, the button icon and one tooltip into the already placed components. Callers
 * replace list models through the setters, and switchTaskParameterBGPanelFields enables or
 * disables parameter fields for a given dialog type.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.SesamConstants;
import de.dorrora.swing.DefaultOverlayLabel;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * All placement is absolute, so moving a control means editing its rectangle and checking the
 * neighbours by hand.
 */
public class TaskEventPanel extends JPanel {

	private static final long serialVersionUID = -714466862538473532L;
	private JButtonGroupPanel taskParameterBGPanel = null;
	private JLabel taskBackupTypeLabel = null;

	private JComboBox taskFdicCB = null;

	/**
	 * Stays empty until customInit loads SesamConstants.FDI_TYPES into it; taskFdicCB shows this
	 * same instance.
	 */
	private StringComboBoxModel fdicModel = null;

	private JLabel onoffLabel = null;

	private JComboBox onoffCB = null;

	private JLabel taskMedienPooLabel = null;

	private JComboBox taskMedienPoolCB = null;

	private JLabel taskFollowUpLabel = null;

	/**
	 * Despite the CB suffix this is a text field, built in getTaskFollowUpCB with a
	 * LimitedStringControlDocument.
	 */
	private JTextField taskFollowUpCB = null;

	private JLabel taskDriveGroupLabel = null;

	private JComboBox taskDriveCB = null;

	private JComboBox taskInterfaceCB = null;

	private JLabel taskDriveLabel = null;

	private JLabel taskInterfaceLabel = null;

	private JTextField driveGroupField = null;

	private JButton taskMemButton = null;

	private JPanel levelPanel = null;

	private JSpinner taskLevelAdjuster = null;

	private SpinnerNumberModel taskLevelModel = null;

	private JCheckBox taskSuppressCB = null;

	private JLabel taskPrioLabel = null;

	private JButtonGroupPanel auftragOderGruppeButtonGroupPanel = null;

	private JRadioButton taskAuftragRB = null;

	private JRadioButton taskAuftragsgruppeRB = null;

	private JComboBox taskAuftragCB = null;

	private JComboBox taskAuftragsgruppeCB = null;

	private StringComboBoxModel onoffModel = null;

	private StringComboBoxModel taskMedienPoolCBModel = null;

	private StringComboBoxModel driveCBModel = null;

	private StringComboBoxModel interfaceCBModel = null;

	private StringComboBoxModel taskAuftragCBModel = null;

	private JLabel mediaLabel = null;

	private JComboBox labelCB = null;

	private StringComboBoxModel labelCBModel = null;

	private StringComboBoxModel taskAuftragsgruppeCBModel = null;

	/**
	 * Read directly in customInit, so it must already exist by then; initialize creates it through
	 * getTaskParameterBGPanel.
	 */
	private DefaultOverlayLabel labelEnforceFull = null;

	private JSpinner spinnerEnforceFull = null;

	/**
	 * Order matters: initialize creates every component, and customInit then fills models and
	 * reads labelEnforceFull, which would still be null if the two calls were swapped.
	 */
	public TaskEventPanel() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		// The combos already hold these model instances from initialize, so loading items into the
		// models is enough for the lists to appear.
		getFdicModel().setItems(SesamConstants.FDI_TYPES);
		getOnoffModel().setItems(SesamConstants.HOT_COLD);
		ImageIcons imageIcons = ImageIcons.getInstance();
		// The button was created during initialize, so only its icon is added here.
		ImageIcon memIcon=new ImageIcon(imageIcons.getImage("mem"));		
		getTaskMemButton().setIcon(memIcon);
		// ResourceBundle.getBundle and getString throw MissingResourceException when the bundle or
		// key is absent, which would abort construction of the panel.
		ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/ToolTips");
		labelEnforceFull.setToolTipText(bundle.getString("ScheduleDialog.labelEnforceFull"));
	}
	private void initialize() {
		// With a null layout each child keeps exactly the bounds given in its getter, and nothing
		// is resized when the panel changes size.
		this.setLayout(null);
		// The size is 557x282 while the preferred size is 558x350; the object box ends at y=339
		// (297+42), so it is fully visible only when the container uses the preferred height.
		this.setSize(new Dimension(557, 282));
		this.setPreferredSize(new Dimension(558, 350));
		// The boxes stack without overlap: the level box covers y 12 to 70, the parameter box 70
		// to 286, and the object box 297 to 339.
		this.add(getTaskParameterBGPanel(), null);
		this.add(getLevelPanel(), null);
		this.add(getAuftragOderGruppeButtonGroupPanel(), null);
	}

	/**
	 * This method initializes taskParameterBGPanel
	 * 
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel
	 */
	public JButtonGroupPanel getTaskParameterBGPanel() {
		// The label fields are created only inside this branch, so they stay null until the first
		// call; getOnoffLabel and switchTaskParameterBGPanelFields rely on this having run.
		if (taskParameterBGPanel == null) {
			// Starts hidden, like labelCB, which sits in the same row.
			mediaLabel = new JLabel();
			mediaLabel.setBounds(new Rectangle(258, 157, 120, 21));
			mediaLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Media_opt")); //$NON-NLS-1$
			mediaLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			mediaLabel.setVisible(false);
			taskInterfaceLabel = new JLabel();
			taskInterfaceLabel.setBounds(new Rectangle(258, 132, 120, 21));
			taskInterfaceLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			taskInterfaceLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Interface")); //$NON-NLS-1$
			taskDriveLabel = new JLabel();
			taskDriveLabel.setBounds(new Rectangle(258, 105, 120, 21));
			taskDriveLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			taskDriveLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_opt")); //$NON-NLS-1$
			taskDriveGroupLabel = new JLabel();
			taskDriveGroupLabel.setBounds(new Rectangle(258, 78, 120, 21));
			taskDriveGroupLabel.setHorizontalTextPosition(SwingConstants.LEFT);
			taskDriveGroupLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			taskDriveGroupLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_group")); //$NON-NLS-1$
			taskMedienPooLabel = new JLabel();
			taskMedienPooLabel.setBounds(new Rectangle(8, 77, 92, 22));
			taskMedienPooLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			taskMedienPooLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Media_pool")); //$NON-NLS-1$
			taskFollowUpLabel = new JLabel();
			taskFollowUpLabel.setBounds(new Rectangle(8, 183, 92, 22));
			taskFollowUpLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			taskFollowUpLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Follow_up")); //$NON-NLS-1$
			onoffLabel = new JLabel();
			onoffLabel.setBounds(new Rectangle(8, 50, 92, 22));
			onoffLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			onoffLabel.setText(LocalStrings.getString("ScheduleDialog.Label_On_Offline")); //$NON-NLS-1$
			taskBackupTypeLabel = new JLabel();
			taskBackupTypeLabel.setBounds(new Rectangle(8, 23, 92, 22));
			taskBackupTypeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			taskBackupTypeLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Backup_type")); //$NON-NLS-1$
			// The grid has two columns: left labels at x=8 with controls at x=102, right labels at
			// x=258 with controls at x=379, and rows roughly 27 pixels apart from y=23.
			taskParameterBGPanel = new JButtonGroupPanel();
			taskParameterBGPanel.setLayout(null);
			taskParameterBGPanel.setBounds(new Rectangle(8, 70, 541, 216));
			taskParameterBGPanel
					.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Execution_parameter"), TitledBorder.DEFAULT_JUSTIFICATION, //$NON-NLS-1$
							TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_10), Color.black));
			taskParameterBGPanel.add(taskBackupTypeLabel, null);
			taskParameterBGPanel.add(getTaskFdicCB(), null);
			taskParameterBGPanel.add(onoffLabel, null);
			taskParameterBGPanel.add(getOnoffCB(), null);
			taskParameterBGPanel.add(taskMedienPooLabel, null);
			taskParameterBGPanel.add(getTaskMedienPoolCB(), null);
			taskParameterBGPanel.add(taskFollowUpLabel, null);
			taskParameterBGPanel.add(getTaskFollowUpCB(), null);
			taskParameterBGPanel.add(taskDriveGroupLabel, null);
			taskParameterBGPanel.add(getTaskDriveCB(), null);
			taskParameterBGPanel.add(getTaskInterfaceCB(), null);
			taskParameterBGPanel.add(taskDriveLabel, null);
			taskParameterBGPanel.add(taskInterfaceLabel, null);
			taskParameterBGPanel.add(getDriveGroupField(), null);
			taskParameterBGPanel.add(getTaskMemButton(), null);
			taskParameterBGPanel.add(mediaLabel, null);
			taskParameterBGPanel.add(getLabelCB(), null);
			taskParameterBGPanel.add(getLabelEnforceFull(), null);
			taskParameterBGPanel.add(getSpinnerEnforceFull(), null);
			// The follow-up mode is read once, when the box is built; changing it later does not
			// show or hide the field again.
			boolean show = Defaults.getFollowUpEventMode();
			taskFollowUpLabel.setVisible(show);
			getTaskFollowUpCB().setVisible(show);
		}
		return taskParameterBGPanel;
	}

	/**
	 * This method initializes taskFdicCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getTaskFdicCB() {
		// Same lazy pattern as every getter here: the first call builds and configures the
		// component, and later calls return the cached one.
		if (taskFdicCB == null) {
			taskFdicCB = new JComboBox();
			taskFdicCB.setBounds(new Rectangle(102, 23, 120, 22));
			// Under the parent's null layout the bounds decide the size; the minimum and preferred
			// sizes do not change where it is placed.
			taskFdicCB.setMinimumSize(new Dimension(120, 22));
			taskFdicCB.setPreferredSize(new Dimension(120, 22));
			taskFdicCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			taskFdicCB.setModel(getFdicModel());
			// The popup shows up to seven entries before it scrolls.
			taskFdicCB.setMaximumRowCount(7);
		}
		return taskFdicCB;
	}

	/**
	 * @return the fdicModel
	 */
	public StringComboBoxModel getFdicModel() {
		// The model starts empty; customInit loads its items after the combo is built.
		if (fdicModel == null) {
			fdicModel = new StringComboBoxModel();
		}
		return fdicModel;
	}


	/**
	 * This method initializes onoffCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getOnoffCB() {
		if (onoffCB == null) {
			onoffCB = new JComboBox();
			onoffCB.setBounds(new Rectangle(102, 50, 120, 22));
			onoffCB.setMaximumRowCount(7);
			onoffCB.setModel(getOnoffModel());
			onoffCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return onoffCB;
	}

	/**
	 * This method initializes taskMedienPoolCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getTaskMedienPoolCB() {
		if (taskMedienPoolCB == null) {
			taskMedienPoolCB = new JComboBox();
			taskMedienPoolCB.setBounds(new Rectangle(102, 77, 120, 22));
			taskMedienPoolCB.setMaximumRowCount(7);
			taskMedienPoolCB.setModel(getTaskMedienPoolCBModel());
			taskMedienPoolCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return taskMedienPoolCB;
	}

	/**
	 * This method initializes taskFollowUpCB
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTaskFollowUpCB() {
		if (taskFollowUpCB == null) {

			taskFollowUpCB = new JTextField();
			// Spans 427 pixels, from x=102 to 529, the full width of both columns.
			taskFollowUpCB.setBounds(new Rectangle(102, 183, 427, 22));
			taskFollowUpCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Replaces the default document on a fresh, empty field, so all typed text goes
			// through the LimitedStringControlDocument built with 1024.
			taskFollowUpCB.setDocument(new LimitedStringControlDocument(1024));
		}
		return taskFollowUpCB;
	}

	/**
	 * This method initializes taskDriveCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getTaskDriveCB() {
		if (taskDriveCB == null) {
			taskDriveCB = new JComboBox();
			taskDriveCB.setBounds(new Rectangle(379, 104, 150, 22));
			taskDriveCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			taskDriveCB.setModel(getDriveCBModel());
			taskDriveCB.setMaximumRowCount(7);
		}
		return taskDriveCB;
	}

	/**
	 * This method initializes taskInterfaceCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getTaskInterfaceCB() {
		if (taskInterfaceCB == null) {
			taskInterfaceCB = new JComboBox();
			taskInterfaceCB.setBounds(new Rectangle(379, 131, 150, 22));
			taskInterfaceCB.setModel(getInterfaceCBModel());
			taskInterfaceCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return taskInterfaceCB;
	}

	/**
	 * This method initializes driveGroupField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getDriveGroupField() {
		if (driveGroupField == null) {
			driveGroupField = new JTextField();
			driveGroupField.setBounds(new Rectangle(379, 77, 150, 22));
			driveGroupField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Users cannot type here, but code can still set its text.
			driveGroupField.setEditable(false);
		}
		return driveGroupField;
	}

	/**
	 * This method initializes taskMemButton
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getTaskMemButton() {
		if (taskMemButton == null) {
			taskMemButton = new JButton();
			// Sits at x=226, just right of the media pool combo, which ends at 222 (102+120); its
			// icon is set in customInit.
			taskMemButton.setBounds(new Rectangle(226, 77, 22, 22));
			taskMemButton.setToolTipText(LocalStrings.getString("ScheduleDialog.Button_Use_as_default_media_pool")); //$NON-NLS-1$
		}
		return taskMemButton;
	}

	/**
	 * This method initializes levelPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getLevelPanel() {
		if (levelPanel == null) {
			// Like the parameter box, this label exists only after getLevelPanel has run once.
			taskPrioLabel = new JLabel();
			taskPrioLabel.setBounds(new Rectangle(8, 30, 92, 22));
			taskPrioLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			taskPrioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority")); //$NON-NLS-1$
			levelPanel = new JPanel();
			levelPanel.setLayout(null);
			// Its 58 pixel height ends at y=70, where the parameter box begins.
			levelPanel.setBounds(new Rectangle(9, 12, 541, 58));
			levelPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Sequence_control"), TitledBorder.DEFAULT_JUSTIFICATION, //$NON-NLS-1$
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_10), Color.black));
			levelPanel.add(getTaskLevelAdjuster(), null);
			levelPanel.add(getTaskSuppressCB(), null);
			levelPanel.add(taskPrioLabel, null);
		}
		return levelPanel;
	}

	/**
	 * This method initializes taskLevelAdjuster
	 * 
	 * @return javax.swing.JSpinner
	 */
	public JSpinner getTaskLevelAdjuster() {
		if (taskLevelAdjuster == null) {
			taskLevelAdjuster = new JSpinner();
			taskLevelAdjuster.setBounds(new Rectangle(101, 27, 54, 25));
			taskLevelAdjuster.setModel(getTaskLevelModel());
			taskLevelAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return taskLevelAdjuster;
	}

	/**
	 * Starts at 0 and steps by 1 between 0 and 99; at 99 the model gives null as the next value,
	 * so the up arrow leaves the value unchanged.
	 */
	private SpinnerNumberModel getTaskLevelModel() {
		if (taskLevelModel == null) {
			taskLevelModel = new SpinnerNumberModel(0, 0, 99, 1);
		}
		return taskLevelModel;
	}

	/**
	 * This method initializes taskSuppressCB
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getTaskSuppressCB() {
		if (taskSuppressCB == null) {
			taskSuppressCB = new JCheckBox();
			taskSuppressCB.setBounds(new Rectangle(258, 27, 120, 30));
			taskSuppressCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Created disabled, and nothing in this class enables it.
			taskSuppressCB.setEnabled(false);
			taskSuppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date")); //$NON-NLS-1$
		}
		return taskSuppressCB;
	}

	/**
	 * This method initializes auftragOderGruppeButtonGroupPanel
	 * 
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel
	 */
	public JButtonGroupPanel getAuftragOderGruppeButtonGroupPanel() {
		if (auftragOderGruppeButtonGroupPanel == null) {
			auftragOderGruppeButtonGroupPanel = new JButtonGroupPanel();
			auftragOderGruppeButtonGroupPanel.setLayout(null);
			// Placed at y=297, below the 282 pixel height set in initialize but inside the 350
			// pixel preferred height.
			auftragOderGruppeButtonGroupPanel.setBounds(new Rectangle(8, 297, 539, 42));
			auftragOderGruppeButtonGroupPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Object"), TitledBorder.DEFAULT_JUSTIFICATION, //$NON-NLS-1$
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_10), Color.black));
			auftragOderGruppeButtonGroupPanel.add(getTaskAuftragRB(), null);
			auftragOderGruppeButtonGroupPanel.add(getTaskAuftragsgruppeRB(), null);
			auftragOderGruppeButtonGroupPanel.add(getTaskAuftragCB(), null);
			auftragOderGruppeButtonGroupPanel.add(getTaskAuftragsgruppeCB(), null);
		}
		return auftragOderGruppeButtonGroupPanel;
	}

	/**
	 * This method initializes taskAuftragRB
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getTaskAuftragRB() {
		if (taskAuftragRB == null) {
			taskAuftragRB = new JRadioButton();
			// Spans x 20 to 100; the task group radio button starts at 102.
			taskAuftragRB.setBounds(new Rectangle(20, 16, 80, 25));
			taskAuftragRB.setText(LocalStrings.getString("ScheduleDialog.Radio_Task_")); //$NON-NLS-1$
			taskAuftragRB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return taskAuftragRB;
	}

	/**
	 * This method initializes taskAuftragsgruppeRB
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getTaskAuftragsgruppeRB() {
		if (taskAuftragsgruppeRB == null) {
			taskAuftragsgruppeRB = new JRadioButton();
			taskAuftragsgruppeRB.setBounds(new Rectangle(102, 16, 123, 25));
			taskAuftragsgruppeRB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			taskAuftragsgruppeRB.setText(LocalStrings.getString("ScheduleDialog.Radio_Task_group")); //$NON-NLS-1$
		}
		return taskAuftragsgruppeRB;
	}

	/**
	 * This method initializes taskAuftragCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getTaskAuftragCB() {
		if (taskAuftragCB == null) {
			taskAuftragCB = new JComboBox();
			taskAuftragCB.setBounds(new Rectangle(259, 17, 270, 22));
			taskAuftragCB.setMaximumRowCount(7);
			taskAuftragCB.setModel(getTaskAuftragCBModel());
			taskAuftragCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return taskAuftragCB;
	}

	/**
	 * This method initializes taskAuftragsgruppeCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getTaskAuftragsgruppeCB() {
		if (taskAuftragsgruppeCB == null) {
			taskAuftragsgruppeCB = new JComboBox();
			// Uses exactly the same rectangle as taskAuftragCB, so the two combos lie on top of
			// each other; nothing in this class hides either one.
			taskAuftragsgruppeCB.setBounds(new Rectangle(259, 17, 270, 22));
			taskAuftragsgruppeCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			taskAuftragsgruppeCB.setModel(getTaskAuftragsgruppeCBModel());
			taskAuftragsgruppeCB.setMaximumRowCount(7);
		}
		return taskAuftragsgruppeCB;
	}

	/**
	 * @return the onoffModel
	 */
	public StringComboBoxModel getOnoffModel() {
		if (onoffModel == null) {
			onoffModel = new StringComboBoxModel();
		}
		return onoffModel;
	}

	/**
	 * @return the taskMedienPoolCBModel
	 */
	public StringComboBoxModel getTaskMedienPoolCBModel() {
		if (taskMedienPoolCBModel == null) {
			taskMedienPoolCBModel = new StringComboBoxModel();
		}
		return taskMedienPoolCBModel;
	}

	/**
	 * @return the driveCBModel
	 */
	public StringComboBoxModel getDriveCBModel() {
		if (driveCBModel == null) {
			driveCBModel = new StringComboBoxModel();
		}
		return driveCBModel;
	}

	/**
	 * @return the interfaceCBModel
	 */
	StringComboBoxModel getInterfaceCBModel() {
		if (interfaceCBModel == null) {
			interfaceCBModel = new StringComboBoxModel();
		}
		return interfaceCBModel;
	}

	/**
	 * @return the taskAuftragCBModel
	 */
	public StringComboBoxModel getTaskAuftragCBModel() {
		if (taskAuftragCBModel == null) {
			taskAuftragCBModel = new StringComboBoxModel();
		}
		return taskAuftragCBModel;
	}

	/**
	 * @return the onoffLabel
	 */
	public JLabel getOnoffLabel() {
		// Unlike the other getters this does not create anything: it returns null until
		// getTaskParameterBGPanel has built the label.
		return onoffLabel;
	}

	/**
	 * @param dialogType
	 */
	public void switchTaskParameterBGPanelFields(String dialogType) {
		// Calling the getter first makes sure the labels and controls used below exist, because
		// they are read directly from their fields.
		this.getTaskParameterBGPanel().setVisible(true);
		// Backup type and on/offline are always disabled here, whatever the dialog type.
		this.taskBackupTypeLabel.setEnabled(false);
		this.taskFdicCB.setEnabled(false);
		this.getOnoffLabel().setEnabled(false);
		this.getOnoffCB().setEnabled(false);
		// dialogType must be non-null, since startsWith is called on it; the match is
		// case-sensitive, so "migration_x" enables the block below while "Migration_x" or
		// "restore" disables it.
		if (dialogType.startsWith("migration")) {
			this.taskMedienPooLabel.setEnabled(true);
			this.taskMedienPoolCB.setEnabled(true);
			this.taskDriveGroupLabel.setEnabled(true);
			this.driveGroupField.setEnabled(true);
			this.taskInterfaceLabel.setEnabled(true);
			this.taskInterfaceCB.setEnabled(true);
		} else {
			this.taskMedienPooLabel.setEnabled(false);
			this.taskMedienPoolCB.setEnabled(false);
			this.taskDriveGroupLabel.setEnabled(false);
			this.driveGroupField.setEnabled(false);
			this.taskInterfaceLabel.setEnabled(false);
			this.taskInterfaceCB.setEnabled(false);
		}
		// The drive row is always enabled, and its caption is switched from the optional-drive
		// text to the plain drive text; nothing here switches it back.
		this.taskDriveLabel.setEnabled(true);
		this.taskDriveLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive"));
		this.taskDriveCB.setEnabled(true);
		// Hidden for every dialog type; this method never shows it again.
		this.taskMemButton.setVisible(false);
	}

	/**
	 * @return the labelCB
	 */
	public JComboBox getLabelCB() {
		if (labelCB == null) {
			labelCB = new JComboBox();
			labelCB.setBounds(new Rectangle(379, 157, 150, 22));
			// Being editable, the combo accepts typed text that is not one of the model's items.
			labelCB.setEditable(true);
			labelCB.setModel(this.getLabelCBModel());
			labelCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelCB.setVisible(false);
		}
		return labelCB;
	}

	/**
	 * @return the labelCBModel
	 */
	public StringComboBoxModel getLabelCBModel() {
		if (labelCBModel == null) {
			labelCBModel = new StringComboBoxModel();
		}
		return labelCBModel;
	}

	/**
	 * @param taskMedienPoolCBModel the taskMedienPoolCBModel to set
	 */
	public void setTaskMedienPoolCBModel(StringComboBoxModel taskMedienPoolCBModel) {
		// A null argument is not kept: the getter in the next line sees null, creates a new empty
		// model and installs that one instead.
		this.taskMedienPoolCBModel = taskMedienPoolCBModel;
		// The combo gets the new model at once, so it shows the new items without being rebuilt.
		getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());
	}

	/**
	 * @return the taskAuftragsGruppeCBModel
	 */
	public StringComboBoxModel getTaskAuftragsgruppeCBModel() {
		if (taskAuftragsgruppeCBModel == null) {
			taskAuftragsgruppeCBModel = new StringComboBoxModel();
		}
		return taskAuftragsgruppeCBModel;
	}

	/**
	 * @param taskAuftragsGruppeCBModel the taskAuftragsGruppeCBModel to set
	 */
	public void setTaskAuftragsgruppeCBModel(StringComboBoxModel taskAuftragsGruppeCBModel) {
		// Same replace-then-install pattern as setTaskMedienPoolCBModel, with the same handling of
		// null.
		this.taskAuftragsgruppeCBModel = taskAuftragsGruppeCBModel;
		getTaskAuftragsgruppeCB().setModel(getTaskAuftragsgruppeCBModel());
	}

	/**
	 * @param taskAuftragCBModel the taskAuftragCBModel to set
	 */
	public void setTaskAuftragCBModel(StringComboBoxModel taskAuftragCBModel) {
		this.taskAuftragCBModel = taskAuftragCBModel;
		getTaskAuftragCB().setModel(getTaskAuftragCBModel());
	}

	/**
	 * @param model the driveCBModel to set
	 */
	public void setDriveCBModel(StringComboBoxModel model) {
		// Replacing the drive model does not change the drive label text or the enabled state set
		// by switchTaskParameterBGPanelFields.
		this.driveCBModel = model;
		getTaskDriveCB().setModel(getDriveCBModel());
	}

	/**
	 * @param model the interfaceCBModel to set
	 */
	public void setInterfaceCBModel(StringComboBoxModel model) {
		this.interfaceCBModel = model;
		getTaskInterfaceCB().setModel(getInterfaceCBModel());
	}

	/**
	 * @param model the labelCBModel to set
	 */
	public void setLabelCBModel(StringComboBoxModel model) {
		this.labelCBModel = model;
		getLabelCB().setModel(getLabelCBModel());
	}

	/**
	 * This method initializes labelEnforceFull
	 * 
	 * @return de.dorrora.swing.DefaultOverlayLabel
	 */
	public DefaultOverlayLabel getLabelEnforceFull() {
		if (labelEnforceFull == null) {
			labelEnforceFull = new DefaultOverlayLabel();
			// Moves the component returned by getActualComponent to x=10, y=0 before the overlay
			// label itself is placed in the grid.
			labelEnforceFull.getActualComponent().setLocation(10, 0);
			labelEnforceFull.setBounds(new Rectangle(258, 23, 113, 22));
			labelEnforceFull.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Its tooltip comes from a separate bundle and is set later in customInit.
			labelEnforceFull.setText(LocalStrings.getString("ScheduleDialog.Label_enforce_full"));
		}
		return labelEnforceFull;
	}

	/**
	 * This method initializes spinnerEnforceFull
	 * 
	 * @return javax.swing.JSpinner
	 */
	public JSpinner getSpinnerEnforceFull() {
		if (spinnerEnforceFull == null) {
			spinnerEnforceFull = new JSpinner();
			// Sits in the first row of the right column, across from the backup type combo.
			spinnerEnforceFull.setBounds(new Rectangle(379, 23, 150, 22));
			spinnerEnforceFull.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

			// Starts at 0 and steps by 1 between 0 and 999; the arrows stop at either end.
			SpinnerModel model = new SpinnerNumberModel(0, 0, 999, 1);
			spinnerEnforceFull.setModel(model);
		}
		return spinnerEnforceFull;
	}

}
