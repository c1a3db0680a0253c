/*
 * Builds a fixed-layout Swing panel for a schedule event's task parameters. It has three boxes: a
 * sequence-control box with a priority spinner and a blocking checkbox; an execution-parameter box
 * with backup type, online/offline, media pool, drive group, drive, interface and media controls;
 * and an object box that chooses between a task and a task group. Each component is created lazily
 * by its getter and cached in a field, so later calls return the same instance. The constructor
 * runs initialize, which pulls the three boxes through their getters, then customInit, which fills
 * the fixed-choice models. Callers fill the other lists through the public model getters, and
 * switchTaskParameterBGPanelFields enables or disables execution fields by dialog type.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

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
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Positions everything absolutely: each component gets explicit pixel bounds relative to its
 * parent. Moving or resizing one control means editing its Rectangle and checking its neighbours
 * by hand.
 */
public class TaskEventPanel extends JPanel {

	private static final long serialVersionUID = -714466862538473532L;

	/**
	 * Each component field starts null and is assigned once by its getter. Code that reads a field
	 * directly, rather than through its getter, relies on that getter having already run.
	 */
	private JButtonGroupPanel taskParameterBGPanel = null;
	private JLabel taskBackupTypeLabel = null;
	private JComboBox taskfdicCB = null;

	/**
	 * taskfdicCB holds this same instance, so the four backup types that customInit puts here are
	 * the entries of that combo box.
	 */
	private StringComboBoxModel fdicModel = null;

	private JLabel onoffLabel = null;
	private JComboBox onoffCB = null;
	private JLabel taskMedienPooLabel = null;

	private JComboBox taskMedienPoolCB = null;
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
	 * Builds the component tree first and then fills the fixed lists. Because every getter creates
	 * on demand, both steps work on the same cached instances.
	 */
	public TaskEventPanel() {
		super();
		initialize();
		customInit();
	}

	/**
	 * Fills the backup type and online/offline models and sets the icon of
	 * the media pool button.
	 */
	private void customInit() {
		// The variable is reused: a new four-element array goes to the backup type model, then a
		// new two-element array goes to the online/offline model, so each model receives its own
		// array.
		String[] tempString;
		tempString = new String[4];
		tempString[0] = "FULL";
		tempString[1] = "DIFF";
		tempString[2] = "INC ";
		tempString[3] = "COPY";
		getFdicModel().setItems(tempString);
		tempString = new String[2];
		tempString[0] = "online"; //$NON-NLS-1$
		tempString[1] = "offline"; //$NON-NLS-1$
		getOnoffModel().setItems(tempString);
		// Looks up the image by the key "mem" from the shared ImageIcons instance and wraps it in
		// an ImageIcon. The button has no text, only a tooltip, so this icon is all it shows.
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon memIcon = new ImageIcon(imageIcons.getImage("mem")); //$NON-NLS-1$
		getTaskMemButton().setIcon(memIcon);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// With a null layout the boxes keep their own bounds: sequence control spans y 12 to 84
		// (12+72), execution parameters y 86 to 221 (86+135), and object y 223 to 275 (223+52),
		// all inside the 557 by 282 panel.
		this.setLayout(null);
		this.setSize(new Dimension(557, 282));
		// Size and preferred size are both 557 by 282, so a parent layout that asks for the
		// preferred size gets the area the absolute bounds were laid out for.
		this.setPreferredSize(new Dimension(557, 282));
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
		// All labels of the execution box are created inside this branch, so their fields stay
		// null until this getter first runs. The first call builds and adds fifteen children;
		// later calls only return the panel.
		if (taskParameterBGPanel == null) {
			// Starts hidden, as does labelCB, which sits beside it at the same y of 103, so that
			// row of the right column stays empty until a caller shows both.
			mediaLabel = new JLabel();
			mediaLabel.setBounds(new Rectangle(259, 103, 120, 21));
			mediaLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Media_opt")); //$NON-NLS-1$
			mediaLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			mediaLabel.setVisible(false);
			taskInterfaceLabel = new JLabel();
			taskInterfaceLabel.setBounds(new Rectangle(259, 78, 120, 21));
			taskInterfaceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			taskInterfaceLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Interface")); //$NON-NLS-1$
			taskDriveLabel = new JLabel();
			taskDriveLabel.setBounds(new Rectangle(259, 51, 120, 21));
			taskDriveLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			taskDriveLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_opt")); //$NON-NLS-1$
			taskDriveGroupLabel = new JLabel();
			taskDriveGroupLabel.setBounds(new Rectangle(259, 24, 120, 21));
			taskDriveGroupLabel.setHorizontalTextPosition(SwingConstants.LEFT);
			taskDriveGroupLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			taskDriveGroupLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive_group")); //$NON-NLS-1$
			// Left-column labels sit at x 8 with their controls at x 102, and right-column labels
			// sit at x 259 with their controls at x 380. Rows are about 27 pixels apart, at y
			// 23/24, 50/51, 77/78 and 103.
			taskMedienPooLabel = new JLabel();
			taskMedienPooLabel.setBounds(new Rectangle(8, 77, 92, 22));
			taskMedienPooLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			taskMedienPooLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Media_pool")); //$NON-NLS-1$
			onoffLabel = new JLabel();
			onoffLabel.setBounds(new Rectangle(8, 50, 92, 22));
			onoffLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			onoffLabel.setText(LocalStrings.getString("ScheduleDialog.Label_On_Offline")); //$NON-NLS-1$
			taskBackupTypeLabel = new JLabel();
			taskBackupTypeLabel.setBounds(new Rectangle(8, 23, 92, 22));
			taskBackupTypeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			taskBackupTypeLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Backup_type")); //$NON-NLS-1$
			taskParameterBGPanel = new JButtonGroupPanel();
			taskParameterBGPanel.setLayout(null);
			taskParameterBGPanel.setBounds(new Rectangle(8, 86, 541, 135));
			// The titled border uses a 10-point Tahoma font, one point smaller than the 11-point
			// font of the controls inside it.
			taskParameterBGPanel
					.setBorder(BorderFactory.createTitledBorder(
							null,
							LocalStrings.getString("ScheduleDialog.Border_Exectution_parameter"), //$NON-NLS-1$
							TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION, new Font("Tahoma", //$NON-NLS-1$
									Font.PLAIN, 10), Color.black));
			// Each label is added next to its control. Since bounds fix the positions, the add
			// order only decides painting order where children overlap.
			taskParameterBGPanel.add(taskBackupTypeLabel, null);
			taskParameterBGPanel.add(getTaskfdicCB(), null);
			taskParameterBGPanel.add(onoffLabel, null);
			taskParameterBGPanel.add(getOnoffCB(), null);
			taskParameterBGPanel.add(taskMedienPooLabel, null);
			taskParameterBGPanel.add(getTaskMedienPoolCB(), null);
			taskParameterBGPanel.add(taskDriveGroupLabel, null);
			taskParameterBGPanel.add(getTaskDriveCB(), null);
			taskParameterBGPanel.add(getTaskInterfaceCB(), null);
			taskParameterBGPanel.add(taskDriveLabel, null);
			taskParameterBGPanel.add(taskInterfaceLabel, null);
			taskParameterBGPanel.add(getDriveGroupField(), null);
			taskParameterBGPanel.add(getTaskMemButton(), null);
			taskParameterBGPanel.add(mediaLabel, null);
			taskParameterBGPanel.add(getLabelCB(), null);
		}
		return taskParameterBGPanel;
	}

	/**
	 * This method initializes taskfdicCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getTaskfdicCB() {
		if (taskfdicCB == null) {
			taskfdicCB = new JComboBox<String>();
			taskfdicCB.setBounds(new Rectangle(102, 23, 120, 22));
			// The minimum and preferred sizes match the bounds, but under the parent's null layout
			// only the bounds decide where and how large the box is drawn.
			taskfdicCB.setMinimumSize(new Dimension(120, 22));
			taskfdicCB.setPreferredSize(new Dimension(120, 22));
			taskfdicCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			taskfdicCB.setModel(getFdicModel());
			// A popup of up to seven rows shows all four backup types without a scroll bar.
			taskfdicCB.setMaximumRowCount(7);
		}
		return taskfdicCB;
	}

	/**
	 * This method initializes fdicModel
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	public StringComboBoxModel getFdicModel() {
		// Created empty; its four entries come from customInit, not from here.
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
			onoffCB = new JComboBox<String>();
			onoffCB.setBounds(new Rectangle(102, 50, 120, 22));
			onoffCB.setMaximumRowCount(7);
			// Uses onoffModel, which customInit fills with two entries, online and offline.
			onoffCB.setModel(getOnoffModel());
			onoffCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			taskMedienPoolCB = new JComboBox<String>();
			taskMedienPoolCB.setBounds(new Rectangle(102, 77, 120, 22));
			taskMedienPoolCB.setMaximumRowCount(7);
			// Takes its model through the getter, so it holds whichever instance exists at this
			// first call; callers fill that instance through getTaskMedienPoolCBModel.
			taskMedienPoolCB.setModel(getTaskMedienPoolCBModel());
			taskMedienPoolCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return taskMedienPoolCB;
	}

	/**
	 * This method initializes taskDriveCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getTaskDriveCB() {
		if (taskDriveCB == null) {
			taskDriveCB = new JComboBox<String>();
			// The right-column controls are 150 pixels wide, wider than the 120-pixel left-column
			// boxes, and end at x 530 inside the 541-pixel execution box.
			taskDriveCB.setBounds(new Rectangle(380, 50, 150, 22));
			taskDriveCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			taskInterfaceCB = new JComboBox<String>();
			taskInterfaceCB.setBounds(new Rectangle(380, 77, 150, 22));
			taskInterfaceCB.setModel(getInterfaceCBModel());
			taskInterfaceCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			driveGroupField.setBounds(new Rectangle(380, 23, 150, 22));
			driveGroupField.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			// Not editable, so the user cannot type a drive group; only code can set its text
			// through setText.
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
			// A 22-pixel square placed right of the media pool combo box, which ends at x 222
			// (102+120), on the same row. switchTaskParameterBGPanelFields hides it.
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
			taskPrioLabel = new JLabel();
			taskPrioLabel.setBounds(new Rectangle(8, 30, 92, 22));
			taskPrioLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			taskPrioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority")); //$NON-NLS-1$
			levelPanel = new JPanel();
			levelPanel.setLayout(null);
			levelPanel.setBounds(new Rectangle(9, 12, 541, 72));
			levelPanel.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("ScheduleDialog.Border_Sequence_control"), //$NON-NLS-1$
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Tahoma", //$NON-NLS-1$
							Font.PLAIN, 10), Color.black));
			levelPanel.add(getTaskLevelAdjuster(), null);
			levelPanel.add(getTaskSuppressCB(), null);
			levelPanel.add(taskPrioLabel, null);
		}
		return levelPanel;
	}

	/**
	 * This method initializes taskLevelAdjuster
	 * 
	 * @return JSpinner
	 */
	public JSpinner getTaskLevelAdjuster() {
		if (taskLevelAdjuster == null) {
			taskLevelAdjuster = new JSpinner();
			// The priority label spans x 8 to 100 (8+92), so the spinner starts just after it at x
			// 101.
			taskLevelAdjuster.setBounds(new Rectangle(101, 27, 54, 25));
			taskLevelAdjuster.setModel(getTaskLevelModel());
			taskLevelAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return taskLevelAdjuster;
	}

	/**
	 * This method initializes taskLevelModel
	 * 
	 * @return SpinnerNumberModel
	 */
	private SpinnerNumberModel getTaskLevelModel() {
		if (taskLevelModel == null) {
			// The value starts at 0 and steps by 1 within 0 to 99. The model returns no next value
			// past 99, so stepping up from 99 leaves it at 99, and stepping down from 0 leaves it
			// at 0.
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
			taskSuppressCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			// Starts disabled, and nothing in this class enables it, so a caller must call
			// setEnabled(true) before the user can tick it.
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
			// Placed at y 223, two pixels below the execution box, which ends at y 221.
			auftragOderGruppeButtonGroupPanel.setBounds(new Rectangle(8, 223,
					539, 52));
			auftragOderGruppeButtonGroupPanel
					.setBorder(BorderFactory
							.createTitledBorder(
									null,
									LocalStrings.getString("ScheduleDialog.Border_Object"), //$NON-NLS-1$
									TitledBorder.DEFAULT_JUSTIFICATION,
									TitledBorder.DEFAULT_POSITION, new Font(
											"Tahoma", Font.PLAIN, 10), //$NON-NLS-1$
									Color.black));
			auftragOderGruppeButtonGroupPanel.add(getTaskAuftragRB(), null);
			auftragOderGruppeButtonGroupPanel
					.add(getTaskAuftragsgruppeRB(), null);
			auftragOderGruppeButtonGroupPanel.add(getTaskAuftragCB(), null);
			auftragOderGruppeButtonGroupPanel.add(getTaskAuftragsgruppeCB(),
					null);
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
			taskAuftragRB.setBounds(new Rectangle(20, 16, 80, 25));
			taskAuftragRB.setText(LocalStrings.getString("ScheduleDialog.Radio_Task")); //$NON-NLS-1$
			taskAuftragRB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			// Starts at x 102, just right of the task radio button, which spans x 20 to 100.
			taskAuftragsgruppeRB.setBounds(new Rectangle(102, 16, 123, 25));
			taskAuftragsgruppeRB
					.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			taskAuftragCB = new JComboBox<String>();
			taskAuftragCB.setBounds(new Rectangle(259, 17, 270, 22));
			taskAuftragCB.setMaximumRowCount(7);
			taskAuftragCB.setModel(getTaskAuftragCBModel());
			taskAuftragCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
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
			taskAuftragsgruppeCB = new JComboBox<String>();
			// Shares the exact rectangle of taskAuftragCB, so the two boxes overlap at x 259 to
			// 529. If both are visible, taskAuftragCB, which was added first, is drawn on top
			// because Swing paints lower child indexes last.
			taskAuftragsgruppeCB.setBounds(new Rectangle(259, 17, 270, 22));
			taskAuftragsgruppeCB
					.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			taskAuftragsgruppeCB.setModel(getTaskAuftragsgruppeCBModel());
			taskAuftragsgruppeCB.setMaximumRowCount(7);
		}
		return taskAuftragsgruppeCB;
	}

	/**
	 * This method initializes onoffModel
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	public StringComboBoxModel getOnoffModel() {
		// Created empty; customInit supplies its two entries.
		if (onoffModel == null) {
			onoffModel = new StringComboBoxModel();
		}
		return onoffModel;
	}

	/**
	 * This method initializes taskMedienPoolCBModel
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	public StringComboBoxModel getTaskMedienPoolCBModel() {
		if (taskMedienPoolCBModel == null) {
			taskMedienPoolCBModel = new StringComboBoxModel();
		}
		return taskMedienPoolCBModel;
	}

	/**
	 * This method initializes driveCBModel
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	public StringComboBoxModel getDriveCBModel() {
		if (driveCBModel == null) {
			driveCBModel = new StringComboBoxModel();
		}
		return driveCBModel;
	}

	/**
	 * This method initializes interfaceCBModel
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	StringComboBoxModel getInterfaceCBModel() {
		if (interfaceCBModel == null) {
			interfaceCBModel = new StringComboBoxModel();
		}
		return interfaceCBModel;
	}

	/**
	 * This method initializes taskAuftragCBModel
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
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
		// Returns the field without creating it, so the result is null until
		// getTaskParameterBGPanel has run. The constructor runs that getter, so on a constructed
		// panel the field is set.
		return onoffLabel;
	}

	/**
	 * @param dialogType
	 *            the dialog type; a value starting with "migration" enables
	 *            the media pool, drive group and interface fields
	 */
	public void switchTaskParameterBGPanelFields(String dialogType) {
		// Calling the panel getter first ensures that the label and control fields used below
		// exist, since several of them are read directly rather than through their getters.
		this.getTaskParameterBGPanel().setVisible(true);
		// Backup type and online/offline are disabled here whatever the dialog type.
		taskBackupTypeLabel.setEnabled(false);
		taskfdicCB.setEnabled(false);

		this.getOnoffLabel().setEnabled(false);
		this.getOnoffCB().setEnabled(false);

		// A null dialogType throws NullPointerException here. The test is case-sensitive:
		// "migration" or "migrationTask" enables the media pool, drive group and interface rows,
		// while "backup" or "Migration" disables all three.
		if (dialogType.startsWith("migration")) { //$NON-NLS-1$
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
		}

		// In both branches the drive row is enabled, and its label switches from the
		// Label_Drive_opt text set at creation to Label_Drive.
		taskDriveLabel.setEnabled(true);
		taskDriveLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Drive")); //$NON-NLS-1$
		taskDriveCB.setEnabled(true);
		// Hidden in both branches; this method never shows the button again.
		taskMemButton.setVisible(false);
	}

	/**
	 * This method initializes labelCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getLabelCB() {
		if (labelCB == null) {
			labelCB = new JComboBox<String>();
			labelCB.setBounds(new Rectangle(380, 103, 150, 22));
			// Editable, so the user can type a value that is not in labelCBModel as well as pick
			// one from it.
			labelCB.setEditable(true);
			labelCB.setModel(getLabelCBModel());
			labelCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			// Hidden at creation, together with mediaLabel.
			labelCB.setVisible(false);
		}
		return labelCB;
	}

	/**
	 * This method initializes labelCBModel
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	public StringComboBoxModel getLabelCBModel() {
		if (labelCBModel == null) {
			labelCBModel = new StringComboBoxModel();
		}
		return labelCBModel;
	}

	/**
	 * @param taskMedienPoolCBModel
	 *            the taskMedienPoolCBModel to set
	 */
	public void setTaskMedienPoolCBModel(
			StringComboBoxModel taskMedienPoolCBModel) {
		// Replaces only the field, so getTaskMedienPoolCBModel returns the new instance from then
		// on. Passing null makes the next getter call create a fresh empty model.
		this.taskMedienPoolCBModel = taskMedienPoolCBModel;
	}

	/**
	 * @return the taskAuftragsgruppeCBModel
	 */
	public StringComboBoxModel getTaskAuftragsgruppeCBModel() {
		// Created on first request like the other models; taskAuftragsgruppeCB gets it through
		// this getter when it is built.
		if (taskAuftragsgruppeCBModel == null) {
			taskAuftragsgruppeCBModel = new StringComboBoxModel();
		}
		return taskAuftragsgruppeCBModel;
	}
	/**
	 * @param taskAuftragsgruppeCBModel
	 *            the taskAuftragsgruppeCBModel to set
	 */
	public void setTaskAuftragsgruppeCBModel(StringComboBoxModel taskAuftragsgruppeCBModel) {
		// Replaces only the field. Passing null makes the next getter call create a fresh empty
		// model.
		this.taskAuftragsgruppeCBModel = taskAuftragsgruppeCBModel;
	}
	/**
	 * @param taskAuftragCBModel
	 *            the taskAuftragCBModel to set
	 */
	public void setTaskAuftragCBModel(StringComboBoxModel taskAuftragCBModel) {
		// Replaces only the field, so getTaskAuftragCBModel returns this instance from then on, or
		// a fresh empty one if null was passed.
		this.taskAuftragCBModel = taskAuftragCBModel;
	}
	/**
	 * @param model
	 *            the driveCBModel to set
	 */
	public void setDriveCBModel(StringComboBoxModel model) {
		// Replaces only the field, so getDriveCBModel returns this instance from then on, or a
		// fresh empty one if null was passed.
		driveCBModel = model;
	}
	/**
	 * @param model
	 *            the interfaceCBModel to set
	 */
	public void setInterfaceCBModel(StringComboBoxModel model) {
		// Replaces only the field read by the package-private getInterfaceCBModel. Passing null
		// makes that getter create a fresh empty model.
		interfaceCBModel = model;
	}
	/**
	 * @param model
	 *            the labelCBModel to set
	 */
	public void setLabelCBModel(StringComboBoxModel model) {
		// Replaces only the field, so getLabelCBModel returns this instance from then on, or a
		// fresh empty one if null was passed.
		labelCBModel = model;
	}

}
