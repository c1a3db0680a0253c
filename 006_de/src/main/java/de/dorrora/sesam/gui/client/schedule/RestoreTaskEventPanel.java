/*
 * Builds the Swing form for a restore event in the schedule dialog. The user picks a restore task
 * from names loaded from the server, then either uses the task's own backup selection or a custom
 * one. A custom selection sets a relative day range, result status, backup levels, youngest or
 * oldest, and a media pool. The form also holds a priority, a blocking-date checkbox, a drive and
 * a comment. The constructor lays out the grid, then customInit fills every combo and spinner
 * model before resetting them to defaults, because the reset writes to the pool model that the
 * fill creates. Public getter/setter pairs translate widget state into stored string codes such as
 * "MAX"/"MIN", "0,1" for status and letter strings like "FI" for backup levels, and back.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.grid.ComboBoxShrinkSearchableSupport;
import com.jidesoft.swing.ComboBoxSearchable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.restapi.core.filter.RestoreTasksFilter;
import de.dorrora.swing.LimitedStringControlStyledDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;

import net.sf.oval.constraint.Length;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Widgets are created lazily by their getters, so layout code and setters get the same instance
 * whichever reaches it first.
 */
public class RestoreTaskEventPanel extends JPanel {

	private static final long serialVersionUID = -6803339439211969676L;

	private SectionHeaderLabel lblBackupSelection;
	private SectionHeaderLabel lblParameter;
	private SectionHeaderLabel lblSequenceControl;
	private SectionHeaderLabel lblDestinationParameter;
	private JCheckBox cbFdiTypF;
	private JCheckBox cbFdiTypD;
	private JCheckBox cbFdiTypC;
	private JCheckBox cbFdiTypI;
	private JCheckBox cbSuppress;
	/**
	 * Holds the two localized Youngest/Oldest entries; getMinMax and setMinMax work by index
	 * position, not by the displayed text.
	 */
	private StringComboBoxModel stringComboBoxModelSelektion;
	/**
	 * Replaced by a fresh model on each fillJComboBoxRestoreTaskname call; setRestoreTaskname may
	 * append names to whichever model is held here.
	 */
	private StringComboBoxModel stringComboBoxModelRestoreTaskName;
	private StringComboBoxModel stringComboBoxModelStatus;
	private JComboBox<String> cbRestoreTaskName;
	private JComboBox<String> cbStatus;
	/**
	 * The two spinners bound the relative backup day range; both carry Double values between
	 * -32000 and 0 once fillJComboBoxSicherungstag has set their models.
	 */
	private JSpinner spinnerSichtagStart;
	private JSpinner spinnerSichtagEnd;
	/**
	 * Priority runs from 0 to 99 and starts at 1; while cbSuppress is checked its minimum is
	 * raised to 2.
	 */
	private JSpinner spinnerPriority;
	private JLabel lblBis;
	private SepLabel lblRestoreTask;
	private SepLabel lblSelection;
	private SepLabel lblFdiTyp;
	private SepLabel lblPoolRestriction;
	private SepLabel lblStatus;
	private SepLabel lblDrive;
	private SepLabel lblInterface;
	private SepLabel lblPriority;
	private JComboBox<String> cbMinMax;
	private SepComboBox<MediaPools> cbMediaPools;
	private SepComboBox<HwDrives> cbDrive;
	private SepComboBox<Interfaces> cbInterface;
	/**
	 * Null until fillSepListPools runs; getPools and setPools dereference it directly, so the
	 * models must be filled before they are called.
	 */
	private LabelComboBoxModel<MediaPools> poolsModel;
	private JRadioButton rbSelectionDefinedByTask;
	private JRadioButton rbCustomSelection;
	private SepLabel lblRelSicherungstag;
	/**
	 * Holds the day range, status, level, selection and pool controls; togglePanelComponents
	 * enables or disables most of them.
	 */
	private JPanel customBackupSelectionPanel;
	private JTextPane noteTextArea;
	private JScrollPane noteScrollPane;

	/**
	 * Der Verbindungscontainer mit allen Parametern für die Verbindung zum SEP sesam Server
	 */
	private LocalDBConns dbConnection;

	/**
	 * Referenz auf das übergeordnete Fenster
	 */
	JDialog caller;

	/**
	 * Frame, mit dem der Dialog verbunden ist
	 */
	Window parent;

	// ////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////
	// Konstruktoren und Initialisierungsmethoden
	//
	public RestoreTaskEventPanel(Window parent, JDialog caller, LocalDBConns dbConnection) {
		this.parent = parent;
		this.caller = caller;
		this.dbConnection = dbConnection;

		// initialize ends by loading data through dbConnection, so the three fields must be
		// assigned before this call.
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
		// Minimum size of 640 by 320 is passed through UIFactory.verifyDimension before it is
		// applied.
		setMinimumSize(UIFactory.verifyDimension(new Dimension(640, 320)));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 8 are 5-pixel margins, and only column 6 has a weight, so it absorbs any
		// extra width.
		gridBagLayout.columnWidths = new int[] { 5, 15, 30, 0, 0, 0, 0, 0, 5, 0 };
		// Row 12 gets a fixed 80 pixels so the comment pane has height; rows 0 and 13 are margins.
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 80, 5, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// Section headers span columns 1 to 7; row labels start one column in, at column 2, and
		// their fields at column 4.
		lblParameter = new SectionHeaderLabel(I18n.get("Label.Parameter"));
		GridBagConstraints gbc_lblParameter = new GridBagConstraints();
		gbc_lblParameter.gridwidth = 7;
		gbc_lblParameter.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblParameter.insets = new Insets(0, 0, 5, 5);
		gbc_lblParameter.gridx = 1;
		gbc_lblParameter.gridy = 1;
		add(lblParameter, gbc_lblParameter);

		lblRestoreTask = UIFactory.createSepLabel(I18n.get("Label.RestoreTask"));
		GridBagConstraints gbc_lblRestoreTask = new GridBagConstraints();
		gbc_lblRestoreTask.gridwidth = 2;
		gbc_lblRestoreTask.fill = GridBagConstraints.BOTH;
		gbc_lblRestoreTask.insets = new Insets(0, 0, 5, 5);
		gbc_lblRestoreTask.gridx = 2;
		gbc_lblRestoreTask.gridy = 2;
		add(lblRestoreTask, gbc_lblRestoreTask);
		GridBagConstraints gbc_cbRestoreTaskName = new GridBagConstraints();
		gbc_cbRestoreTaskName.fill = GridBagConstraints.BOTH;
		gbc_cbRestoreTaskName.insets = new Insets(0, 0, 5, 5);
		gbc_cbRestoreTaskName.gridwidth = 4;
		gbc_cbRestoreTaskName.gridx = 4;
		gbc_cbRestoreTaskName.gridy = 2;
		add(getCbRestoreTaskName(), gbc_cbRestoreTaskName);

		// ######################################
		// ### Backup Selection
		lblBackupSelection = new SectionHeaderLabel(I18n.get("RestoreTaskEventPanel.Title.BackupSelection"));
		GridBagConstraints gbc_lblParam = new GridBagConstraints();
		gbc_lblParam.gridwidth = 7;
		gbc_lblParam.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblParam.insets = new Insets(0, 0, 5, 5);
		gbc_lblParam.gridx = 1;
		gbc_lblParam.gridy = 3;
		add(lblBackupSelection, gbc_lblParam);
		GridBagConstraints gbc_rbSelectionDefinedByTask = new GridBagConstraints();
		gbc_rbSelectionDefinedByTask.gridwidth = 2;
		gbc_rbSelectionDefinedByTask.insets = new Insets(0, 0, 10, 5);
		gbc_rbSelectionDefinedByTask.gridx = 2;
		gbc_rbSelectionDefinedByTask.gridy = 4;
		add(getRbSelectionDefinedByTask(), gbc_rbSelectionDefinedByTask);
		GridBagConstraints gbc_rbCustomSelection = new GridBagConstraints();
		gbc_rbCustomSelection.insets = new Insets(0, 0, 10, 5);
		gbc_rbCustomSelection.gridx = 4;
		gbc_rbCustomSelection.gridy = 4;
		add(getRbCustomSelection(), gbc_rbCustomSelection);

		// die zwei Radio-Buttons schließen sich gegenseitig aus
		ButtonGroup group = new ButtonGroup();
		group.add(getRbSelectionDefinedByTask());
		group.add(getRbCustomSelection());

		GridBagConstraints gbc_customBackupSelectionPanel = new GridBagConstraints();
		gbc_customBackupSelectionPanel.insets = new Insets(0, 0, 5, 5);
		gbc_customBackupSelectionPanel.fill = GridBagConstraints.BOTH;
		gbc_customBackupSelectionPanel.gridwidth = 5;
		gbc_customBackupSelectionPanel.gridx = 3;
		gbc_customBackupSelectionPanel.gridy = 5;
		// The custom selection panel sits at column 3 under the radio row. Creating it here also
		// creates lblStatus, lblFdiTyp and lblSelection, which togglePanelComponents uses.
		add(getCustomBackupSelectionPanel(), gbc_customBackupSelectionPanel);

		// ### Backup Selection
		// ######################################

		// ######################################
		// ### Sequence Control
		lblSequenceControl = new SectionHeaderLabel(I18n.get("ScheduleDialog.Border.SequenceControl"));
		GridBagConstraints gbc_lblSequenceControl = new GridBagConstraints();
		gbc_lblSequenceControl.gridwidth = 7;
		gbc_lblSequenceControl.fill = GridBagConstraints.BOTH;
		gbc_lblSequenceControl.insets = new Insets(0, 0, 5, 5);
		gbc_lblSequenceControl.gridx = 1;
		gbc_lblSequenceControl.gridy = 6;
		add(lblSequenceControl, gbc_lblSequenceControl);
		lblPriority = UIFactory.createSepLabel(I18n.get("Column.Priority"));
		GridBagConstraints gbc_lblPriority = new GridBagConstraints();
		gbc_lblPriority.gridwidth = 2;
		gbc_lblPriority.fill = GridBagConstraints.BOTH;
		gbc_lblPriority.insets = new Insets(0, 0, 5, 5);
		gbc_lblPriority.gridx = 2;
		gbc_lblPriority.gridy = 7;
		add(lblPriority, gbc_lblPriority);
		GridBagConstraints gbc_spinnerPriority = new GridBagConstraints();
		gbc_spinnerPriority.gridwidth = 3;
		gbc_spinnerPriority.fill = GridBagConstraints.BOTH;
		gbc_spinnerPriority.insets = new Insets(0, 0, 5, 0);
		gbc_spinnerPriority.gridx = 4;
		gbc_spinnerPriority.gridy = 7;
		// The priority spinner spans three columns and leaves column 7 free for the blocking-date
		// checkbox on the same row.
		add(getPrioritySpinner(), gbc_spinnerPriority);

		GridBagConstraints gbc_cbSuppress = new GridBagConstraints();
		gbc_cbSuppress.fill = GridBagConstraints.BOTH;
		gbc_cbSuppress.insets = new Insets(0, 0, 5, 5);
		gbc_cbSuppress.gridx = 7;
		gbc_cbSuppress.gridy = 7;
		add(getCbSuppress(), gbc_cbSuppress);

		// ### Sequence Control
		// ######################################

		// ######################################
		// ### Destination
		lblDestinationParameter = new SectionHeaderLabel(I18n.get("ScheduleDialog.Pane.Destination"));
		GridBagConstraints gbc_lblDestinationParameter = new GridBagConstraints();
		gbc_lblDestinationParameter.gridwidth = 7;
		gbc_lblDestinationParameter.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblDestinationParameter.insets = new Insets(0, 0, 5, 5);
		gbc_lblDestinationParameter.gridx = 1;
		gbc_lblDestinationParameter.gridy = 8;
		add(lblDestinationParameter, gbc_lblDestinationParameter);
		lblDrive = UIFactory.createSepLabel(I18n.get("Label.Drive"));
		GridBagConstraints gbc_lblDrive = new GridBagConstraints();
		gbc_lblDrive.gridwidth = 2;
		gbc_lblDrive.fill = GridBagConstraints.BOTH;
		gbc_lblDrive.insets = new Insets(0, 0, 5, 5);
		gbc_lblDrive.gridx = 2;
		gbc_lblDrive.gridy = 9;
		add(lblDrive, gbc_lblDrive);
		GridBagConstraints gbc_cbDrive = new GridBagConstraints();
		gbc_cbDrive.gridwidth = 4;
		gbc_cbDrive.fill = GridBagConstraints.BOTH;
		gbc_cbDrive.insets = new Insets(0, 0, 5, 5);
		gbc_cbDrive.gridx = 4;
		gbc_cbDrive.gridy = 9;
		add(getCbDrive(), gbc_cbDrive);

		lblInterface = UIFactory.createSepLabel(I18n.get("Label.Interface"));
		// The interface row is laid out but starts hidden and disabled, matching how
		// getCbInterface creates the combo box.
		lblInterface.setEnabled(false);
		lblInterface.setVisible(false);
		GridBagConstraints gbc_lblInterface = new GridBagConstraints();
		gbc_lblInterface.gridwidth = 2;
		gbc_lblInterface.fill = GridBagConstraints.BOTH;
		gbc_lblInterface.insets = new Insets(0, 0, 5, 5);
		gbc_lblInterface.gridx = 2;
		gbc_lblInterface.gridy = 10;
		add(lblInterface, gbc_lblInterface);

		GridBagConstraints gbc_cbInterface = new GridBagConstraints();
		gbc_cbInterface.gridwidth = 4;
		gbc_cbInterface.insets = new Insets(0, 0, 5, 5);
		gbc_cbInterface.fill = GridBagConstraints.BOTH;
		gbc_cbInterface.gridx = 4;
		gbc_cbInterface.gridy = 10;
		add(getCbInterface(), gbc_cbInterface);

		SectionHeaderLabel noteHeaderLabel = UIFactory.createSectionHeaderLabel(I18n.get("Label.Comment"));
		GridBagConstraints gbc_noteHeaderLabel = new GridBagConstraints();
		gbc_noteHeaderLabel.gridwidth = 7;
		gbc_noteHeaderLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_noteHeaderLabel.insets = new Insets(0, 0, 5, 5);
		gbc_noteHeaderLabel.gridx = 1;
		gbc_noteHeaderLabel.gridy = 11;
		add(noteHeaderLabel, gbc_noteHeaderLabel);

		GridBagConstraints gbc_noteTextArea = new GridBagConstraints();
		gbc_noteTextArea.fill = GridBagConstraints.BOTH;
		gbc_noteTextArea.gridwidth = 6;
		gbc_noteTextArea.insets = new Insets(0, 0, 5, 5);
		gbc_noteTextArea.gridx = 2;
		gbc_noteTextArea.gridy = 12;
		// The comment editor goes in through its scroll pane, so its height comes from row 12's 80
		// pixels.
		add(getNoteScrollPane(), gbc_noteTextArea);

		// Ende der Destination
		// ######################################

		customInit();
	}

	// Ende der Konstruktoren und Initialisierungsmethoden
	// ////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////

	private void customInit() {
		// fillModels runs first because resetSelectedIndices calls setPools, which uses the
		// poolsModel field that fillSepListPools assigns; reversed, setPools would meet a null
		// model.
		fillModels();
		resetSelectedIndices();

		// One listener serves both radio buttons. It reacts only to user clicks, because
		// setSelected fires no action event.
		SymAction lSymAction = new SymAction();
		getRbSelectionDefinedByTask().addActionListener(lSymAction);
		getRbCustomSelection().addActionListener(lSymAction);
	}

	/**
	 * Any source other than the task-defined button enables the custom controls. A click on
	 * rbCustomSelection gives b = true, and a click on rbSelectionDefinedByTask gives false.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			boolean b = true;

			if (object == getRbSelectionDefinedByTask()) {
				b = false;
			}

			togglePanelComponents(b);
		}
	}

	/**
	 * Returns only whether any restore task names were found; the other fill steps report nothing.
	 */
	private boolean fillModels() {
		boolean isFilled = false;

		isFilled = fillJComboBoxRestoreTaskname();
		fillJComboBoxSelektion();
		fillJComboBoxSicherungstag();
		fillFDICheckboxen();
		// Passing null makes fillSepListPools load all pools through the panel's connection.
		fillSepListPools(null);
		fillJComboBoxStatus();

		return isFilled;
	}

	/**
	 * Switches the day range, level checkboxes, youngest/oldest combo and status combo together
	 * with their labels. The labels are fields set in getCustomBackupSelectionPanel, so that panel
	 * must already exist.
	 */
	private void togglePanelComponents(boolean b) {
		getLblRelSicherungstag().setEnabled(b);
		getSpinnerSichtagStart().setEnabled(b);
		getSpinnerSichtagEnd().setEnabled(b);

		lblFdiTyp.setEnabled(b);
		getCbFdiTypC().setEnabled(b);
		getCbFdiTypF().setEnabled(b);
		getCbFdiTypD().setEnabled(b);
		getCbFdiTypI().setEnabled(b);

		lblSelection.setEnabled(b);
		getCbMinMax().setEnabled(b);

		lblStatus.setEnabled(b);
		getCbStatus().setEnabled(b);
	}

	/**
	 * Resets to custom selection with "MAX". The empty strings match no status code and fail
	 * Double parsing, so status and day spinners keep their current state. setCFDITtypes clears
	 * all boxes.
	 */
	public void resetSelectedIndices() {
		String s = "";

		// false selects the custom radio button, but since setSelected fires no action event, the
		// enabled state of the custom controls is not changed here.
		setAbsoluteFlag(false);
		setMinMax("MAX");
		setSichtagStart(s);
		setSichtagEnd(s);
		setStatus(s);
		setCFDITtypes(s);
		setPools(s);
	}

	/**
	 * Builds a new model from the server's restore task names, installs it in the combo box and
	 * returns true when at least one name came back.
	 */
	boolean fillJComboBoxRestoreTaskname() {
		StringComboBoxModel rTasks = new StringComboBoxModel();

		RestoreTasksFilter filter = new RestoreTasksFilter();
		// An empty RestoreTasksFilter is passed. Names come through getDataAccess, so without a
		// panel connection the globally selected server supplies them.
		List<String> items = getDataAccess().getAllRestoreTaskNames(filter);
		if (CollectionUtils.isNotEmpty(items)) {
			// Sorts the returned list in place; the null or empty case is skipped.
			Collections.sort(items);
		}
		rTasks.setItems(items);

		stringComboBoxModelRestoreTaskName = rTasks;
		getCbRestoreTaskName().setModel(getStringComboBoxModelRestoreTaskName());

		if (getStringComboBoxModelRestoreTaskName().isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	private void fillJComboBoxSelektion() {
		// Position matters: getMinMax reads index 0 (Youngest) as MAX and index 1 (Oldest) as MIN.
		String[] tempStringRestore = new String[2];

		tempStringRestore[0] = I18n.get("RestoreTaskEventPanel.String.Youngest");
		tempStringRestore[1] = I18n.get("RestoreTaskEventPanel.String.Oldest");

		getStringComboBoxModelSelektion().setItems(tempStringRestore);
		getCbMinMax().setModel(getStringComboBoxModelSelektion());

		// Index 0 makes MAX the starting choice.
		getCbMinMax().setSelectedIndex(0);
	}

	private void fillJComboBoxSicherungstag() {
		// Konfiguration des Spinners für den Bereich des Startbackuptags, mit
		// einem Maximum von 0 und dem Standardwert 0
		SpinnerNumberModel startModel = new SpinnerNumberModel(0.0, -32000.0, 0.0, 1.0);
		getSpinnerSichtagStart().setModel(startModel);

		// Konfiguration des Spinners für den Bereich des Endbackuptag, mit
		// einem Maximum von 0 und dem Standardwert 0
		SpinnerNumberModel endModel = new SpinnerNumberModel(0.0, -32000.0, 0.0, 1.0);
		// Both models hold Double values, and getSichtagStart and getSichtagEnd cast the spinner
		// value to Double, so the model type here and those casts must stay in step.
		getSpinnerSichtagEnd().setModel(endModel);
	}

	/**
	 * Clears all four level checkboxes; the later reset passes an empty string to setCFDITtypes,
	 * which clears them again.
	 */
	private void fillFDICheckboxen() {
		getCbFdiTypC().setSelected(false);
		getCbFdiTypF().setSelected(false);
		getCbFdiTypD().setSelected(false);
		getCbFdiTypI().setSelected(false);
	}

	/**
	 * When pools is null, the list is loaded through the panel's own dbConnection field rather
	 * than getDataAccess. Clone pools are removed from that list itself, so a list passed in by
	 * the caller loses its clone entries too. Each call builds a new model and replaces both the
	 * poolsModel field and the combo box model.
	 */
	public void fillSepListPools(List<MediaPools> pools) {

		LabelComboBoxModel<MediaPools> poolsModel = new LabelComboBoxModel<MediaPools>();
		List<MediaPools> poolsToShow;
		if (pools == null) {
			poolsToShow = dbConnection.getAccess().getMediaPoolsDao().getAllPools(null, true);
		} else {
			poolsToShow = pools;
		}

		// Clone pools are not offered for selection
		if (poolsToShow != null) {
			// ListIterator.remove drops entries during the walk without a
			// ConcurrentModificationException.
			ListIterator<MediaPools> iterator = poolsToShow.listIterator();
			while (iterator.hasNext()) {
				MediaPools pool = iterator.next();
				if (MediaPoolType.CLONE.equals(pool.getType())) {
					iterator.remove();
				}
			}
		}

		// The filtered list is handed to the model as is, including when it is null.
		poolsModel.setItems(poolsToShow);
		// The deselect entry is a blank MediaPools with an empty label, added after the real
		// pools.
		poolsModel.addDeselectEntry(new MediaPools(), "");
		setPoolsModel(poolsModel);
		getCbMediaPools().setModel(poolsModel);
	}

	// Füllt die JComboBox cbStatus mit den vier Statusoptionen
	private void fillJComboBoxStatus() {
		String[] tempString = new String[4];

		// Index order is the contract with getStatus and setStatus: 0 maps to "0,1", 1 to "0", 2
		// to "1" and 3 to "2".
		tempString[0] = I18n.get("MigrationTaskDialog.String.SuccessfullyOrWithWarnings");
		tempString[1] = I18n.get("RestoreTaskEventPanel.String.OnlySuccessful");
		tempString[2] = I18n.get("RestoreTaskEventPanel.String.OnlyWithWarnings");
		tempString[3] = I18n.get("RestoreTaskEventPanel.String.PartiallyRestorable");

		getStringComboBoxModelStatus().setItems(tempString);
		getCbStatus().setModel(getStringComboBoxModelStatus());

		// Index 0 makes "0,1" the starting status.
		getCbStatus().setSelectedIndex(0);
	}

	/**
	 * This method initializes rbSelectionDefinedByTask
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbSelectionDefinedByTask() {
		if (rbSelectionDefinedByTask == null) {
			rbSelectionDefinedByTask = UIFactory.createJRadioButton(I18n
					.get("RestoreTaskEventPanel.String.FixRestore"));
			// Starts unselected while rbCustomSelection starts selected, which matches the custom
			// controls being enabled at first.
			rbSelectionDefinedByTask.setSelected(false);
			rbSelectionDefinedByTask.setEnabled(true);
			rbSelectionDefinedByTask.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		return rbSelectionDefinedByTask;
	}

	/**
	 * This method initializes rbCustomSelection
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbCustomSelection() {
		if (rbCustomSelection == null) {
			rbCustomSelection = UIFactory.createJRadioButton(I18n.get("Label.Custom"));
			// The action command is set, but SymAction compares only the event source.
			rbCustomSelection.setActionCommand(I18n.get("Label.Custom"));
			rbCustomSelection.setSelected(true);
		}
		return rbCustomSelection;
	}

	private JComboBox<String> getCbMinMax() {
		if (cbMinMax == null) {
			cbMinMax = UIFactory.createJComboBox();
		}
		return cbMinMax;
	}

	private JSpinner getSpinnerSichtagStart() {
		if (spinnerSichtagStart == null) {
			spinnerSichtagStart = UIFactory.createJSpinner();
			// A default spinner; fillJComboBoxSicherungstag later replaces its model with the
			// Double range.
			spinnerSichtagStart.setEnabled(true);
		}
		return spinnerSichtagStart;
	}

	private JCheckBox getCbFdiTypF() {
		if (cbFdiTypF == null) {
			cbFdiTypF = UIFactory.createJCheckBox();
			cbFdiTypF.setToolTipText("full");
			// The tooltip names the level, and the letter shown is the one getCFDITypes emits.
			cbFdiTypF.setText("F");
		}
		return cbFdiTypF;
	}

	private JCheckBox getCbFdiTypD() {
		if (cbFdiTypD == null) {
			cbFdiTypD = UIFactory.createJCheckBox();
			cbFdiTypD.setToolTipText("diff");
			cbFdiTypD.setText("D");
		}
		return cbFdiTypD;
	}

	private JCheckBox getCbFdiTypC() {
		if (cbFdiTypC == null) {
			cbFdiTypC = UIFactory.createJCheckBox();
			cbFdiTypC.setToolTipText("copy");
			cbFdiTypC.setText("C");
		}
		return cbFdiTypC;
	}

	public String getCFDITypes() {
		StringBuilder sb = new StringBuilder();
		if (getCbFdiTypC().isSelected())
			sb.append("C");
		if (getCbFdiTypF().isSelected())
			sb.append("F");
		if (getCbFdiTypD().isSelected())
			sb.append("D");
		if (getCbFdiTypI().isSelected())
			sb.append("I");
		return sb.length() > 0 ? sb.toString() : null;
	}

	/**
	 * Matching is by case-sensitive containment, so "FI" checks F and I and clears C and D. A null
	 * argument throws NullPointerException.
	 */
	public void setCFDITtypes(String s) {
		// Lower-case letters match nothing, so "fi" clears all four boxes, while "CFDI" checks all
		// of them.
		getCbFdiTypC().setSelected(s.indexOf("C") > -1);
		getCbFdiTypF().setSelected(s.indexOf("F") > -1);
		getCbFdiTypD().setSelected(s.indexOf("D") > -1);
		getCbFdiTypI().setSelected(s.indexOf("I") > -1);
	}

	/**
	 * This method initializes cbFdiTypI
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getCbFdiTypI() {
		if (cbFdiTypI == null) {
			cbFdiTypI = UIFactory.createJCheckBox();
			cbFdiTypI.setToolTipText("inc");
			cbFdiTypI.setText("I");
		}
		return cbFdiTypI;
	}

	/**
	 * This method initializes stringComboBoxModelSelektion
	 *
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	private StringComboBoxModel getStringComboBoxModelSelektion() {
		if (stringComboBoxModelSelektion == null) {
			stringComboBoxModelSelektion = new StringComboBoxModel();
		}
		return stringComboBoxModelSelektion;
	}

	/**
	 * The restore task name combo box under its older name (the older RestoreTasknameItemListener reads it).
	 */
	public JComboBox<String> getJComboBoxRestoreTaskname() {
		return getCbRestoreTaskName();
	}

	/**
	 * This method initializes cbRestoreTaskName
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox<String> getCbRestoreTaskName() {
		if (cbRestoreTaskName == null) {
			cbRestoreTaskName = UIFactory.createJComboBox();
			// Search support is attached once, on creation. The ComboBoxShrinkSearchableSupport
			// object is not kept; it is built only for its effect on this combo box.
			ComboBoxSearchable searchable = new ComboBoxSearchable(cbRestoreTaskName);
			new ComboBoxShrinkSearchableSupport(searchable);
		}
		return cbRestoreTaskName;
	}

	/**
	 * This method initializes stringComboBoxModelRestoreTaskName
	 *
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	private StringComboBoxModel getStringComboBoxModelRestoreTaskName() {
		if (stringComboBoxModelRestoreTaskName == null) {
			stringComboBoxModelRestoreTaskName = new StringComboBoxModel();
		}
		return stringComboBoxModelRestoreTaskName;
	}

	/**
	 * This method initializes spinnerSichtagEnd
	 *
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getSpinnerSichtagEnd() {
		if (spinnerSichtagEnd == null) {
			spinnerSichtagEnd = UIFactory.createJSpinner();
			spinnerSichtagEnd.setEnabled(true);
		}
		return spinnerSichtagEnd;
	}

	/**
	 * This method initializes spinnerPriority
	 *
	 * @return javax.swing.JSpinner
	 */
	public JSpinner getPrioritySpinner() {
		if (spinnerPriority == null) {
			// Integer model from 0 to 99 starting at 1; the cbSuppress listener relies on its
			// values being Integers.
			spinnerPriority = UIFactory.createJSpinner(new SpinnerNumberModel(1, 0, 99, 1));
		}
		return spinnerPriority;
	}

	/**
	 * This method initializes cbSuppress
	 *
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbSuppress() {
		if (cbSuppress == null) {
			cbSuppress = UIFactory.createJCheckBox(I18n.get("Label.BlockingDate"));
			// getCbSuppress creates the checkbox disabled.
			cbSuppress.setEnabled(false);
			// While checked, priority must be at least 2: a value of 0 or 1 is first set to 2,
			// then the model minimum becomes 2. Unchecking drops the minimum back to 0 but leaves
			// the value, so 2 stays 2.
			cbSuppress.addItemListener(e -> {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					Object value = getPrioritySpinner().getValue();
					if (value instanceof Integer){
						if ((Integer) value < 2) {
							getPrioritySpinner().setValue(2);
						}
					}
					((SpinnerNumberModel) getPrioritySpinner().getModel()).setMinimum(2);
				} else {
					((SpinnerNumberModel) getPrioritySpinner().getModel()).setMinimum(0);
				}
			});
		}
		return cbSuppress;
	}

	/**
	 * This method initializes cbDrive
	 *
	 * @return javax.swing.JComboBox
	 */
	public SepComboBox<HwDrives> getCbDrive() {
		if (cbDrive == null) {
			cbDrive = UIFactory.createSepComboBox();
			// Drives are ordered by HwDrives.sorter(), and the popup shows at most 7 rows before
			// scrolling.
			cbDrive.model().setComparator(HwDrives.sorter());
			cbDrive.setMaximumRowCount(7);
		}
		return cbDrive;
	}

	/**
	 * This method initializes cbInterface
	 *
	 * @return javax.swing.JComboBox
	 */
	public SepComboBox<Interfaces> getCbInterface() {
		if (cbInterface == null) {
			cbInterface = UIFactory.createSepComboBox();
			cbInterface.model().setComparator(Interfaces.sorter());
			// Created hidden and disabled, like its label in initialize.
			cbInterface.setEnabled(false);
			cbInterface.setVisible(false);
		}
		return cbInterface;
	}

	public boolean getAbsoluteFlag() {
		// true means the selection is defined by the task; false means the custom selection
		// applies.
		return getRbSelectionDefinedByTask().isSelected();
	}

	public void setAbsoluteFlag(Boolean s) {
		// Only Boolean.TRUE selects the task-defined option; false and null both select custom.
		// setSelected fires no action event, so togglePanelComponents does not run and the custom
		// controls keep their current enabled state.
		if (Boolean.TRUE.equals(s)) {
			getRbSelectionDefinedByTask().setSelected(true);
			getRbCustomSelection().setSelected(false);
		} else {
			getRbSelectionDefinedByTask().setSelected(false);
			getRbCustomSelection().setSelected(true);
		}
	}

	/**
	 * This method initializes cbStatus
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCbStatus() {
		if (cbStatus == null) {
			cbStatus = UIFactory.createJComboBox();
		}
		return cbStatus;
	}

	/**
	 * This method initializes stringComboBoxModelStatus
	 *
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	private StringComboBoxModel getStringComboBoxModelStatus() {
		if (stringComboBoxModelStatus == null) {
			stringComboBoxModelStatus = new StringComboBoxModel();
		}
		return stringComboBoxModelStatus;
	}

	public String getRestoreTaskname() {
		// Returns the selected item cast to String, or null when nothing is selected.
		if (getCbRestoreTaskName().getSelectedItem() != null) {
			return (String) getCbRestoreTaskName().getSelectedItem();
		}

		return null;
	}

	public void setRestoreTaskname(String s) {
		// Makes sure s is in the model before selecting it. An empty model gets s from the first
		// check, after which contains finds it and the second add is skipped. For a model holding
		// "A" and "B", passing "C" appends C and selects it.
		if (getStringComboBoxModelRestoreTaskName().isEmpty()) {
			getStringComboBoxModelRestoreTaskName().addElement(s);
		}

		if (!getStringComboBoxModelRestoreTaskName().contains(s)) {
			getStringComboBoxModelRestoreTaskName().addElement(s);
		}

		// After fillJComboBoxRestoreTaskname has run, the model edited above is the one installed
		// in the combo box, so the selection can find s.
		getCbRestoreTaskName().setSelectedItem(s);
	}

	public String getSichtagStart() {
		String s = "";

		try {
			// Cuts the Double at its decimal point to get an integer string: -3.0 gives "-3" and
			// 0.0 gives "0".
			Double d = (Double) getSpinnerSichtagStart().getValue();
			s = d.toString();
			s = s.substring(0, s.indexOf("."));
		} catch (NumberFormatException e) {
			// wir ignorieren eine nachricht einfach so
		}

		return s;
	}

	public void setSichtagStart(String s) {
		try {
			// Text that fails to parse, such as the empty string from resetSelectedIndices, leaves
			// the spinner unchanged; "-7" sets -7.0. A null argument throws NullPointerException,
			// which the catch does not cover.
			Double d = Double.valueOf(s);
			getSpinnerSichtagStart().setValue(d);

		} catch (NumberFormatException e) {
			// wir ignorieren eine nachricht einfach so
		}
	}

	public String getSichtagEnd() {
		String s = "";

		try {
			// Same conversion as getSichtagStart, applied to the end spinner; -12.0 gives "-12".
			Double d = (Double) getSpinnerSichtagEnd().getValue();
			s = d.toString();
			s = s.substring(0, s.indexOf("."));
		} catch (NumberFormatException e) {
			// wir ignorieren eine nachricht einfach so
		}

		return s;
	}

	public void setSichtagEnd(String s) {
		try {
			// Same parsing rules as setSichtagStart, applied to the end spinner.
			Double d = Double.valueOf(s);
			getSpinnerSichtagEnd().setValue(d);
		} catch (NumberFormatException e) {
			// wir ignorieren eine nachricht einfach so
		}
	}

	public String getMinMax() {
		// Maps index 0 (Youngest) to MAX and index 1 (Oldest) to MIN. With nothing selected, or
		// any other index, it falls through to MAX.
		if (getCbMinMax().getSelectedItem() != null) {
			if (getCbMinMax().getSelectedIndex() == 0) {
				return "MAX";
			} else if (getCbMinMax().getSelectedIndex() == 1) {
				return "MIN";
			}
		}
		return "MAX";
	}

	public void setMinMax(String s) {
		// The match is case-insensitive, so "min" selects Oldest. Any other text, including the
		// empty string, leaves the selection as it is, and null throws NullPointerException.
		if (s.equalsIgnoreCase("MIN")) {
			getCbMinMax().setSelectedIndex(1);
		} else if (s.equalsIgnoreCase("MAX")) {
			getCbMinMax().setSelectedIndex(0);
		}
	}

	public MediaPools getPools() {
		// Reads from poolsModel rather than the combo box; the two refer to the same model after
		// fillSepListPools. The result can be the blank deselect entry.
		return poolsModel.getSelectedItem();
	}

	public void setPools(String s) {
		// Passes the string to the pool model's own setSelectedItem, so poolsModel must already be
		// set.
		poolsModel.setSelectedItem(s);
	}

	public String getStatus() {

		// For example, index 2 (only with warnings) yields "1". With nothing selected the result
		// is the empty string.
		if (getCbStatus().getSelectedItem() != null) {
			if (getCbStatus().getSelectedIndex() == 0) {
				return "0,1";
			} else if (getCbStatus().getSelectedIndex() == 1) {
				return "0";
			} else if (getCbStatus().getSelectedIndex() == 2) {
				return "1";
			} else if (getCbStatus().getSelectedIndex() == 3) {
				return "2";
			}
		}
		return "";
	}

	public void setStatus(String s) {
		// Each case-insensitive check is independent and needs an exact match: "0,1" selects index
		// 0 and "2" selects index 3. Anything else, such as the empty string, leaves the selection
		// unchanged, and null throws NullPointerException.
		if (s.equalsIgnoreCase("0,1")) {
			getCbStatus().setSelectedIndex(0);
		}

		if (s.equalsIgnoreCase("0")) {
			getCbStatus().setSelectedIndex(1);
		}

		if (s.equalsIgnoreCase("1")) {
			getCbStatus().setSelectedIndex(2);
		}

		if (s.equalsIgnoreCase("2")) {
			getCbStatus().setSelectedIndex(3);
		}
	}

	SepComboBox<MediaPools> getCbMediaPools() {
		if (cbMediaPools == null) {
			// A CUSTOM-type combo box whose pools are ordered by MediaPools.sorter();
			// fillSepListPools later replaces its model.
			cbMediaPools = UIFactory.createSepComboBox(SepComboBoxType.CUSTOM);
			cbMediaPools.model().setComparator(MediaPools.sorter());
		}
		return cbMediaPools;
	}

	private JLabel getLblRelSicherungstag() {
		if (lblRelSicherungstag == null) {
			lblRelSicherungstag = UIFactory.createSepLabel(I18n.get("RestoreTaskEventPanel.Button.RelativeBackupDay"));
		}
		return lblRelSicherungstag;
	}

	/**
	 * This method initializes noteScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	public JScrollPane getNoteScrollPane() {
		if (noteScrollPane == null) {
			noteScrollPane = UIFactory.createJScrollPane();
			// The vertical scroll bar is always shown, even when the comment is short.
			noteScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			noteScrollPane.setViewportView(getNoteTextArea());
		}
		return noteScrollPane;
	}

	/**
	 * This method initializes noteTextArea
	 *
	 * @return javax.swing.JTextPane
	 */
	public JTextPane getNoteTextArea() {
		if (noteTextArea == null) {
			// The maximum length comes from the Length annotation on RestoreEvents.usercomment,
			// read by reflection, so the limit follows that model field. If the annotation is
			// missing, its max is not positive, or the field lookup fails, no limited document is
			// installed here.
			noteTextArea = UIFactory.createJTextPane(true);

			// Enforce text limit
			try {
				Field field = RestoreEvents.class.getDeclaredField("usercomment");
				Length l = field.getAnnotation(Length.class);
				if (l != null && l.max() > 0) {
					LimitedStringControlStyledDocument doc = new LimitedStringControlStyledDocument(l.max());
					noteTextArea.setDocument(doc);
				}
			} catch (NoSuchFieldException | SecurityException e) {
				// Never happens
			}
		}
		return noteTextArea;
	}

	private JPanel getCustomBackupSelectionPanel() {
		// Three rows. The first is the relative day range, whose end spinner spans five columns.
		// The second is the status combo and the four level checkboxes. The third is the
		// youngest/oldest combo and the pool combo. Columns 1 and 7 take any extra width. This
		// also creates lblBis, lblStatus, lblFdiTyp, lblSelection and lblPoolRestriction.
		if (customBackupSelectionPanel == null) {
			customBackupSelectionPanel = UIFactory.createJPanel();
			GridBagLayout gbl_customBackupSelectionPanel = new GridBagLayout();
			gbl_customBackupSelectionPanel.columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			gbl_customBackupSelectionPanel.rowHeights = new int[] { 0, 0, 0, 0 };
			gbl_customBackupSelectionPanel.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0,
					Double.MIN_VALUE };
			gbl_customBackupSelectionPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
			customBackupSelectionPanel.setLayout(gbl_customBackupSelectionPanel);
			GridBagConstraints gbc_jRadioButtonRelSicherungstag = new GridBagConstraints();
			gbc_jRadioButtonRelSicherungstag.fill = GridBagConstraints.BOTH;
			gbc_jRadioButtonRelSicherungstag.insets = new Insets(0, 0, 5, 5);
			gbc_jRadioButtonRelSicherungstag.gridx = 0;
			gbc_jRadioButtonRelSicherungstag.gridy = 0;
			customBackupSelectionPanel.add(getLblRelSicherungstag(), gbc_jRadioButtonRelSicherungstag);

			GridBagConstraints gbc_spinnerSichtagStart = new GridBagConstraints();
			gbc_spinnerSichtagStart.fill = GridBagConstraints.BOTH;
			gbc_spinnerSichtagStart.insets = new Insets(0, 0, 5, 5);
			gbc_spinnerSichtagStart.gridx = 1;
			gbc_spinnerSichtagStart.gridy = 0;
			customBackupSelectionPanel.add(getSpinnerSichtagStart(), gbc_spinnerSichtagStart);

			lblBis = UIFactory.createSepLabel(I18n.get("Label.To"));
			GridBagConstraints gbc_lblBis = new GridBagConstraints();
			gbc_lblBis.fill = GridBagConstraints.BOTH;
			gbc_lblBis.insets = new Insets(0, 5, 5, 5);
			gbc_lblBis.gridx = 2;
			gbc_lblBis.gridy = 0;
			customBackupSelectionPanel.add(lblBis, gbc_lblBis);

			GridBagConstraints gbc_spinnerSichtagEnd = new GridBagConstraints();
			gbc_spinnerSichtagEnd.gridwidth = 5;
			gbc_spinnerSichtagEnd.insets = new Insets(0, 0, 5, 0);
			gbc_spinnerSichtagEnd.fill = GridBagConstraints.BOTH;
			gbc_spinnerSichtagEnd.gridx = 3;
			gbc_spinnerSichtagEnd.gridy = 0;
			customBackupSelectionPanel.add(getSpinnerSichtagEnd(), gbc_spinnerSichtagEnd);

			lblStatus = UIFactory.createSepLabel(I18n.get("Column.State"));
			GridBagConstraints gbc_lblStatus = new GridBagConstraints();
			gbc_lblStatus.fill = GridBagConstraints.BOTH;
			gbc_lblStatus.insets = new Insets(0, 0, 5, 5);
			gbc_lblStatus.gridx = 0;
			gbc_lblStatus.gridy = 1;
			customBackupSelectionPanel.add(lblStatus, gbc_lblStatus);

			GridBagConstraints gbc_cbStatus = new GridBagConstraints();
			gbc_cbStatus.fill = GridBagConstraints.BOTH;
			gbc_cbStatus.insets = new Insets(0, 0, 5, 5);
			gbc_cbStatus.gridx = 1;
			gbc_cbStatus.gridy = 1;
			customBackupSelectionPanel.add(getCbStatus(), gbc_cbStatus);

			lblFdiTyp = UIFactory.createSepLabel(I18n.get("MigrationTaskPanel.BackupLevel"));
			GridBagConstraints gbc_lblFdiTyp = new GridBagConstraints();
			gbc_lblFdiTyp.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblFdiTyp.insets = new Insets(0, 5, 5, 5);
			gbc_lblFdiTyp.gridx = 2;
			gbc_lblFdiTyp.gridy = 1;
			customBackupSelectionPanel.add(lblFdiTyp, gbc_lblFdiTyp);

			GridBagConstraints gbc_cbFdiTypC = new GridBagConstraints();
			gbc_cbFdiTypC.fill = GridBagConstraints.HORIZONTAL;
			gbc_cbFdiTypC.insets = new Insets(0, 0, 5, 5);
			gbc_cbFdiTypC.gridx = 3;
			gbc_cbFdiTypC.gridy = 1;
			customBackupSelectionPanel.add(getCbFdiTypC(), gbc_cbFdiTypC);

			GridBagConstraints gbc_cbFdiTypF = new GridBagConstraints();
			gbc_cbFdiTypF.fill = GridBagConstraints.HORIZONTAL;
			gbc_cbFdiTypF.insets = new Insets(0, 0, 5, 5);
			gbc_cbFdiTypF.gridx = 4;
			gbc_cbFdiTypF.gridy = 1;
			customBackupSelectionPanel.add(getCbFdiTypF(), gbc_cbFdiTypF);

			GridBagConstraints gbc_cbFdiTypD = new GridBagConstraints();
			gbc_cbFdiTypD.fill = GridBagConstraints.HORIZONTAL;
			gbc_cbFdiTypD.insets = new Insets(0, 0, 5, 5);
			gbc_cbFdiTypD.gridx = 5;
			gbc_cbFdiTypD.gridy = 1;
			customBackupSelectionPanel.add(getCbFdiTypD(), gbc_cbFdiTypD);

			GridBagConstraints gbc_cbFdiTypI = new GridBagConstraints();
			gbc_cbFdiTypI.fill = GridBagConstraints.HORIZONTAL;
			gbc_cbFdiTypI.insets = new Insets(0, 0, 5, 5);
			gbc_cbFdiTypI.gridx = 6;
			gbc_cbFdiTypI.gridy = 1;
			customBackupSelectionPanel.add(getCbFdiTypI(), gbc_cbFdiTypI);

			lblSelection = UIFactory.createSepLabel(I18n.get("Label.Selection"));
			GridBagConstraints gbc_lblSelection = new GridBagConstraints();
			gbc_lblSelection.fill = GridBagConstraints.BOTH;
			gbc_lblSelection.insets = new Insets(0, 0, 5, 5);
			gbc_lblSelection.gridx = 0;
			gbc_lblSelection.gridy = 2;
			customBackupSelectionPanel.add(lblSelection, gbc_lblSelection);

			GridBagConstraints gbc_cbMinMax = new GridBagConstraints();
			gbc_cbMinMax.fill = GridBagConstraints.BOTH;
			gbc_cbMinMax.insets = new Insets(0, 0, 5, 5);
			gbc_cbMinMax.gridx = 1;
			gbc_cbMinMax.gridy = 2;
			customBackupSelectionPanel.add(getCbMinMax(), gbc_cbMinMax);

			lblPoolRestriction = UIFactory.createSepLabel(I18n.get("RestoreTaskEventPanel.Label.PoolRestriction"));
			GridBagConstraints gbc_lblPoolRestriction = new GridBagConstraints();
			gbc_lblPoolRestriction.insets = new Insets(0, 5, 5, 5);
			gbc_lblPoolRestriction.gridx = 2;
			gbc_lblPoolRestriction.gridy = 2;
			customBackupSelectionPanel.add(lblPoolRestriction, gbc_lblPoolRestriction);

			GridBagConstraints gbc_cbMediaPools = new GridBagConstraints();
			gbc_cbMediaPools.insets = new Insets(0, 0, 5, 0);
			gbc_cbMediaPools.fill = GridBagConstraints.BOTH;
			gbc_cbMediaPools.gridwidth = 5;
			gbc_cbMediaPools.gridx = 3;
			gbc_cbMediaPools.gridy = 2;
			customBackupSelectionPanel.add(getCbMediaPools(), gbc_cbMediaPools);
		}
		return customBackupSelectionPanel;
	}

	/**
	 * @return Returns the dbConnection.
	 */
	public LocalDBConns getServerConnection() {
		// May be null; getDataAccess covers that case by falling back to the shared server
		// connections.
		return dbConnection;
	}

	/**
	 * @param dbConnection
	 *            The dbConnection to set.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		// Affects only later lookups; models already filled are not reloaded by this setter.
		this.dbConnection = dbConnection;
	}

	/**
	 * Liefert den Datenzugriff der aktuell gewählten Verbindung zum SEP sesam Server
	 */
	RMIDataAccess getDataAccess() {
		// The connection given to this panel is used when set. Without one, in no-master mode the
		// master connection is used, otherwise the server currently selected in the global server
		// combo decides.
		if (this.dbConnection != null) {
			return this.dbConnection.getAccess();
		}
		LocalDBConns dbConnection;
		String serverName = "";
		// ohne Master-Modus -> Hauptverbindung
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			// The server name is the selected item of the shared server combo model.
			serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		return dbConnection.getAccess();
	}

	public void setPoolsModel(LabelComboBoxModel<MediaPools> poolsModel) {
		// Only the field is set; the combo box keeps whatever model it has until fillSepListPools
		// installs one.
		this.poolsModel = poolsModel;
	}

}
