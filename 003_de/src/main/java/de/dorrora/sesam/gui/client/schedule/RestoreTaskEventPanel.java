/*
 * Edits the parameters of a scheduled restore or migration task event in a Swing panel: the
 * restore task to run, the saveset range, the relative backup-day span, the backup type letters,
 * the media pool, the tolerance, the media preference and the required status. The constructor
 * builds the components through lazy getters placed with absolute coordinates. It then fills the
 * combo and list models, two of them from ScheduleDataAccess queries, and applies default
 * selections. Callers exchange values through get/set pairs that translate combo indices into
 * codes such as "MAX", "0,1" or a letter string. A dialogType beginning with "migration" changes
 * the task query, the selection entries and the min/max codes, and the data access is created
 * lazily and cached.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.models.StringListModel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * The panel and its inner panels use null layouts, so components are placed only by the bounds,
 * location and size set in their getters. Changing the look means editing those coordinates, and
 * nested coordinates are relative to the containing panel.
 */
public class RestoreTaskEventPanel extends JPanel {
	
	private static final long serialVersionUID = -6803339439211969676L;

	private JLabel jLabelRuecksicherungauftrag = null;
	/**
	 * Disabled in its getter, so the user cannot pick it; in this class only setAbsoluteFlag
	 * selects it, and getAbsoluteFlag returns "1" exactly when it is selected.
	 */
	private JRadioButton jRadioButtonfixerRestore = null;
	private JRadioButton jRadioButtonAuswahl = null;
	private JLabel jLabelSavesetEingrenzung = null;
	/**
	 * Created disabled and filled with four localized ordinal entries, with index 0 selected after
	 * filling; the end combo below is built the same way.
	 */
	private JComboBox jComboBoxSavesetStart = null;
	private JLabel jLabelBis = null;
	private JComboBox jComboBoxSavesetEnd = null;
	private JLabel jLabelSelektion = null;
	/**
	 * Holds one entry in non-migration dialogs and two (youngest, then oldest) in migration
	 * dialogs; getMinMax and setMinMax map its index to the codes.
	 */
	private JComboBox jComboBoxMinMax = null;
	/**
	 * Holds a Double between -32000 and 0 once fillJComboBoxSicherungstag has replaced the default
	 * model; getSichtagStart depends on that Double type.
	 */
	private JSpinner jSpinnerSichtagStart = null;
	private JLabel jLabelFDITyp = null;
	private JCheckBox jCheckBoxF = null;
	private JCheckBox jCheckBoxD = null;
	private JCheckBox jCheckBoxC = null;
	private JCheckBox jCheckBoxI = null;
	private JLabel jLabelPoolEinschraenkung = null;
	private JLabel jLabelToleranz = null;
	private JComboBox jComboBoxToleranz = null;
	private JLabel jLabelPreferenz = null;
	private JComboBox jComboBoxPreferenz = null;
	/**
	 * Combo models are created lazily by their getters and refilled with fixed localized entries;
	 * the entry order is what the get/set methods translate to codes.
	 */
	private StringComboBoxModel stringComboBoxModelSavesetStart = null;
	private StringComboBoxModel stringComboBoxModelSavesetEnd = null;
	private StringComboBoxModel stringComboBoxModelSelektion = null;
	private StringComboBoxModel stringComboBoxModelToleranz = null;
	private StringComboBoxModel stringComboBoxModelPreferenz = null;
	/**
	 * Either this combo or jButtonMissingMigrationTask is shown, since both share the same bounds;
	 * customInit hides this one when a migration dialog finds no tasks.
	 */
	private JComboBox jComboBoxRestoreTaskname = null;
	/**
	 * Replaced by a fresh model on each fillJComboBoxRestoreTaskname call, through
	 * setStringComboBoxModelRestoreTaskID.
	 */
	private StringComboBoxModel stringComboBoxModelRestoreTaskName = null;
	/**
	 * May be null; getDataAccess then falls back to the globally selected server.
	 */
	private LocalDBConns dbConnection = null;
	/**
	 * Same model rules as jSpinnerSichtagStart: Double values from -32000 to 0 after filling.
	 */
	private JSpinner jSpinnerSichtagEnd = null;
	/**
	 * Outer bordered group holding the two restore-mode radio buttons and jPanelAuswahl, which
	 * contains the parameter controls.
	 */
	private JButtonGroupPanel jButtonGroupPanel = null;
	private JComboBox jComboBoxStatus = null;
	private StringComboBoxModel stringComboBoxModelStatus = null;
	private JLabel jLabelStatus = null;
	private JScrollPane jScrollPanePools = null;
	/**
	 * Pool list in single-selection mode, so at most one pool is selected at a time.
	 */
	private JList jListPools = null;
	private StringListModel stringListModelPools = null;
	/**
	 * The list-mode label and combo are created hidden, and the combo is also disabled.
	 */
	private JLabel jLabelListMode = null;
	private JComboBox jComboBoxListMode = null;
	/**
	 * Begin and end text fields are created disabled, as is the absolute backup-day radio button
	 * in the same group.
	 */
	private JTextField jTextFieldBegin = null;
	private JTextField jTextFieldEnd = null;
	/**
	 * Absolute and relative backup-day choices share jButtonGroupPanelDatum; the relative one
	 * starts selected and the absolute one disabled.
	 */
	private JRadioButton jRadioButtonAbsSicherungstag = null;
	private JRadioButton jRadioButtonRelSicherungstag = null;
	private JLabel jLabelBis1 = null;
	private JButtonGroupPanel jButtonGroupPanelDatum = null;
	/**
	 * Both buttons show the same buttonIcon instance.
	 */
	private JButton jButtonBegin = null;
	private JButton jButtonEnd = null;
	/**
	 * Field initializers run after super() and before the rest of the constructor body, so
	 * buttonIcon already exists when initialize builds jButtonBegin and jButtonEnd.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon buttonIcon = new ImageIcon(imageIcons.getImage("arrowdown"));
	@SuppressWarnings("unused")
	Frame parent;
	@SuppressWarnings("unused")
	UpdateableJDialog caller;
	/**
	 * Inner panels are built on first request by their getters; jPanelAuswahl nests jPanel4,
	 * jButtonGroupPanelDatum, jPanelFDI and jPanelProperties, and jPanelProperties nests jPanel
	 * with the pool list.
	 */
	private JPanel jPanelProperties = null;
	private JPanel jPanelFDI = null;
	private JPanel jPanelAuswahl = null;
	private JPanel jPanel4 = null;
	private JPanel jPanel = null;
	
	/**
	 * Null with the default constructor; only its prefix "migration" is tested, in customInit, two
	 * fill methods and the min/max methods.
	 */
	private String dialogType = null;
	/**
	 * Created hidden, yet getCFDITtypes still reports its letter first when it is selected.
	 */
	private JCheckBox jCheckBoxG = null;
    /**
     * Occupies the same bounds as jComboBoxRestoreTaskname and starts hidden.
     */
    private JButton jButtonMissingMigrationTask = null;
    private String serverName = null;
	/**
	 * Cached by getDataAccess; cleared by setServerConnection or by setDataAccess(null).
	 */
	private ScheduleDataAccess dataAccess = null;

	/**
	 * This is the default constructor
	 */
	public RestoreTaskEventPanel() {
		super();
		// With no dialogType or connection, initialize lists the non-"fu" tasks and reads data
		// through the globally selected server.
		initialize();
	}

	/**
	 * Creates the panel for the given dialog type and connection
	 */
	public RestoreTaskEventPanel(Frame parent, UpdateableJDialog caller, String dialogType, LocalDBConns dbConnection) {
		super();
		this.parent = parent;
		this.caller = caller;
		this.dialogType = dialogType;
		// Both fields must be set before initialize, because customInit reads dialogType and
		// getDataAccess reads dbConnection during the fill.
		this.dbConnection = dbConnection;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The labels are created before any getter that adds them to a sub-panel, since the nested
		// getters reached from getJButtonGroupPanel add jLabelBis, jLabelBis1, jLabelToleranz and
		// others; a label still null at that point would make Container.add throw.
		jLabelBis1 = new JLabel();
		jLabelBis1.setForeground(Color.black);
		jLabelBis1.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_to")); //$NON-NLS-1$
		jLabelBis1.setBounds(new Rectangle(302, 11, 17, 16));
		jLabelBis1.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		jLabelListMode = new JLabel();
		jLabelListMode.setBounds(new Rectangle(288, 35, 106, 16));
		jLabelListMode.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_list_mode")); //$NON-NLS-1$
		jLabelListMode.setForeground(Color.gray);
		jLabelListMode.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		jLabelListMode.setVisible(false);
		jLabelStatus = new JLabel();
		jLabelStatus.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		jLabelStatus.setPreferredSize(new Dimension(106, 16));
		jLabelStatus.setBounds(new Rectangle(92, 280, 44, 16));
		jLabelStatus.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_status")); //$NON-NLS-1$
		jLabelPreferenz = new JLabel();
		jLabelPreferenz.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		jLabelPreferenz.setSize(new Dimension(102, 16));
		jLabelPreferenz.setLocation(new Point(45, 35));
		jLabelPreferenz.setPreferredSize(new Dimension(106, 16));
		jLabelPreferenz.setEnabled(false);
		jLabelPreferenz.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_media_preference")); //$NON-NLS-1$
		jLabelToleranz = new JLabel();
		jLabelToleranz.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		jLabelToleranz.setSize(new Dimension(67, 16));
		jLabelToleranz.setLocation(new Point(82, 61));
		jLabelToleranz.setPreferredSize(new Dimension(106, 16));
		jLabelToleranz.setEnabled(false);
		jLabelToleranz.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_tolerance")); //$NON-NLS-1$
		jLabelPoolEinschraenkung = new JLabel();
		jLabelPoolEinschraenkung.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		jLabelPoolEinschraenkung.setPreferredSize(new Dimension(106, 16));
		jLabelPoolEinschraenkung.setSize(new Dimension(127, 16));
		jLabelPoolEinschraenkung.setLocation(new Point(13, 8));
		jLabelPoolEinschraenkung.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_pool_restriction")); //$NON-NLS-1$
		jLabelFDITyp = new JLabel();
		jLabelFDITyp.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		jLabelFDITyp.setBounds(new Rectangle(45, 9, 105, 16));
		jLabelFDITyp.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_fdi_type")); //$NON-NLS-1$
		jLabelSelektion = new JLabel();
		jLabelSelektion.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		jLabelSelektion.setSize(new Dimension(103, 16));
		jLabelSelektion.setLocation(new Point(45, 7));
		jLabelSelektion.setPreferredSize(new Dimension(106, 16));
		jLabelSelektion.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_selection")); //$NON-NLS-1$
		jLabelBis = new JLabel();
		jLabelBis.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		jLabelBis.setForeground(Color.black);
		jLabelBis.setBounds(new Rectangle(302, 39, 17, 16));
		jLabelBis.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_to")); //$NON-NLS-1$
		jLabelSavesetEingrenzung = new JLabel();
		jLabelSavesetEingrenzung.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		jLabelSavesetEingrenzung.setForeground(Color.gray);
		jLabelSavesetEingrenzung.setBounds(new Rectangle(28, 7, 127, 16));
		jLabelSavesetEingrenzung.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_limitation")); //$NON-NLS-1$
		jLabelRuecksicherungauftrag = new JLabel();
		jLabelRuecksicherungauftrag.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_restore_task")); //$NON-NLS-1$
		jLabelRuecksicherungauftrag.setSize(new Dimension(147, 16));
		jLabelRuecksicherungauftrag.setLocation(new Point(130, 10));
		jLabelRuecksicherungauftrag.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		this.setLayout(null);
		// The fixed 663 by 423 bounds must enclose jButtonGroupPanel, placed at (14, 59) with size
		// 633 by 349, so its right edge is at 647 and its bottom at 408.
		this.setBounds(new Rectangle(0, 0, 663, 423));
		this.add(jLabelRuecksicherungauftrag, null);
		// The task combo and jButtonMissingMigrationTask are both added at bounds (288, 5, 258,
		// 25); visibility decides which one shows.
		this.add(getJComboBoxRestoreTaskname(), null);
		// Building jButtonGroupPanel creates the whole nested parameter tree through its getters.
		this.add(getJButtonGroupPanel(), null);
		this.add(jLabelListMode, null);
		this.add(getJComboBox(), null);
		this.add(getJButtonMissingMigrationTask(), null);
		// Runs last because it fills models into the components created above and may swap the
		// task combo for the button.
		customInit();
	}

	private void customInit() {

		boolean isFilled = fillModels();
		// without any migration task, offer a button to create one instead of the combo box
        if (!isFilled && dialogType != null &&
        		dialogType.startsWith("migration")) {
        	getJComboBoxRestoreTaskname().setVisible(false);
        	getJButtonMissingMigrationTask().setVisible(true);
        }
		// Applied after filling because the fill methods only set index 0; this call then sets the
		// default restore mode and min/max, for example setMinMax("MAX") picks "youngest" in a
		// migration dialog.
		resetSelectedIndices();
	}

	/**
	 * Fills the models in a fixed order and returns only the task-list result, which is false when
	 * the restore task query returned no names; the other fills do not affect it.
	 */
	private boolean fillModels() {
		boolean isFilled = fillJComboBoxRestoreTaskname();
		fillJComboBoxSavesetStart();
		fillJComboBoxSavesetEnd();
		fillJComboBoxSelektion();
		fillJComboBoxSicherungstag();
		fillFDICheckboxen();
		fillJListPools();
		fillJComboBoxToleranz();
		fillJComboBoxPreferenz();
		fillJComboBoxStatus();
		return isFilled;
	}

	/**
	 * Passes "" or "MAX" to each setter. setAbsoluteFlag("") selects the selection button, the
	 * spinners and status ignore an unparsable or unknown value and keep what they hold, and
	 * setPreferenz falls to index 0. setCFDITtypes and setPools select nothing but also clear
	 * nothing, so boxes checked earlier or a selected pool stay as they are.
	 */
	public void resetSelectedIndices() {
		String empty = "";
		setAbsoluteFlag(empty);
		setSavesetStart(empty);
		setSavesetEnd(empty);
		setMinMax("MAX");
		setSichtagStart(empty);
		setSichtagEnd(empty);
		setStatus(empty);
		setCFDITtypes(empty);
		setPools(empty);
		setToleranz(empty);
		setPreferenz(empty);
	}
	
	/**
	 * Reloads the task names into a new model and reports whether the query returned any. The
	 * return happens before the new-migration-task entry is appended, so a migration dialog with
	 * no "fu" tasks gets false and customInit shows the create button instead.
	 */
	boolean fillJComboBoxRestoreTaskname() {
		StringComboBoxModel rTasks = new StringComboBoxModel();
		String[] items;
		// migration dialogs list the restore tasks of type "fu", all others the remaining ones
		if (dialogType != null &&
				dialogType.startsWith("migration")) {
			items = getDataAccess().getRTasksFromRestoreTasksByRestTyp("fu");
		} else {
			items = getDataAccess().getRTasksFromRestoreTasksByRestTyp("!fu");
		}
		rTasks.setItems(items);
		setStringComboBoxModelRestoreTaskID(rTasks);
		// The combo is given the model just stored by setStringComboBoxModelRestoreTaskID, so
		// later reads through getStringComboBoxModelRestoreTaskName see the same instance.
		getJComboBoxRestoreTaskname().setModel(getStringComboBoxModelRestoreTaskName());
		if (getStringComboBoxModelRestoreTaskName().isEmpty()) {
			return false;
		}
		String newMigrationTask = LocalStrings.getString("RestoreTaskEventPanel.String_new_migration_task"); //$NON-NLS-1$
		// The model is new, so this entry is present only if the query returned a task with
		// exactly that name; removing it keeps the entry from appearing twice. If it was the only
		// name, a non-migration dialog ends with an empty combo yet still returns true.
		if (getStringComboBoxModelRestoreTaskName().contains(newMigrationTask)) {
			getStringComboBoxModelRestoreTaskName().removeElement(newMigrationTask);
		}
		if (dialogType != null &&
				dialogType.startsWith("migration")) {
			// Appended last, so in migration dialogs it follows all task names from the query.
			getStringComboBoxModelRestoreTaskName().addElement(newMigrationTask);
		}
		return true;
	}

	/**
	 * Four entries with index 0 selected; the combo is disabled, so the user cannot change it.
	 */
	private void fillJComboBoxSavesetStart() {
		String[] tempString = new String[4];
		tempString[0] = (LocalStrings.getString("RestoreTaskEventPanel.String_first")); //$NON-NLS-1$
		tempString[1] = (LocalStrings.getString("RestoreTaskEventPanel.String_second")); //$NON-NLS-1$
		tempString[2] = (LocalStrings.getString("RestoreTaskEventPanel.String_third")); //$NON-NLS-1$
		tempString[3] = (LocalStrings.getString("RestoreTaskEventPanel.String_umpteen")); //$NON-NLS-1$
		getStringComboBoxSavesetStart().setItems(tempString);
		getJComboBoxSavesetStart().setModel(getStringComboBoxSavesetStart());
		getJComboBoxSavesetStart().setSelectedIndex(0);
	}

	/**
	 * Same shape as the start combo, counting from the last saveset instead of the first.
	 */
	private void fillJComboBoxSavesetEnd() {
		String[] tempString = new String[4];
		tempString[0] = (LocalStrings.getString("RestoreTaskEventPanel.String_last")); //$NON-NLS-1$
		tempString[1] = (LocalStrings.getString("RestoreTaskEventPanel.String_last_but_one")); //$NON-NLS-1$
		tempString[2] = (LocalStrings.getString("RestoreTaskEventPanel.String_last_but_two")); //$NON-NLS-1$
		tempString[3] = (LocalStrings.getString("RestoreTaskEventPanel.String_umpteen")); //$NON-NLS-1$
		getStringComboBoxSavesetEnd().setItems(tempString);
		getJComboBoxSavesetEnd().setModel(getStringComboBoxSavesetEnd());
		getJComboBoxSavesetEnd().setSelectedIndex(0);
	}

	private void fillJComboBoxSelektion() {
		// tempStringMigration, which holds the single "all" entry, is used by non-migration
		// dialogs, and tempStringRestore is used by migration dialogs, as the branch below shows.
		String[] tempStringMigration = new String[1];
		tempStringMigration[0] = LocalStrings.getString("RestoreTaskEventPanel.String_all"); //$NON-NLS-1$
		String[] tempStringRestore = new String[2];
		tempStringRestore[0] = LocalStrings.getString("RestoreTaskEventPanel.String_youngest"); //$NON-NLS-1$
		tempStringRestore[1] = LocalStrings.getString("RestoreTaskEventPanel.String_oldest"); //$NON-NLS-1$
		if (dialogType != null &&
				dialogType.startsWith("migration")) {
			// Migration dialogs offer two selection entries, youngest first, and other dialogs
			// offer a single one. getMinMax and setMinMax rely on this order.
			getStringComboBoxModelSelektion().setItems(tempStringRestore);
		} else {
			// With one entry only index 0 exists, which getMinMax reports as " " and setMinMax
			// always selects.
			getStringComboBoxModelSelektion().setItems(tempStringMigration);
		}
		getJComboBoxMinMax().setModel(getStringComboBoxModelSelektion());
		getJComboBoxMinMax().setSelectedIndex(0);
	}

	private void fillJComboBoxSicherungstag() {
		// Double literals make the model hold Double values, which getSichtagStart and
		// getSichtagEnd cast to; the arrows step by 1 between -32000 and 0, so the offsets never
		// become positive through the spinner arrows.
		SpinnerNumberModel startModel = new SpinnerNumberModel(0d, -32000d, 0d, 1d); // value, minimum, maximum, stepSize
		getjSpinnerSichtagStart().setModel(startModel);
		SpinnerNumberModel endModel = new SpinnerNumberModel(0d, -32000d, 0d, 1d); // value, minimum, maximum, stepSize
		getjSpinnerSichtagEnd().setModel(endModel);
	}

	private void fillFDICheckboxen() {
		// The only place the five boxes are cleared, since setCFDITtypes can only check boxes.
		getJCheckBoxC().setSelected(false);
		getJCheckBoxF().setSelected(false);
		getJCheckBoxD().setSelected(false);
		getJCheckBoxI().setSelected(false);
                getJCheckBoxG().setSelected(false);
	}

	private void fillJListPools() {
		StringListModel stringListModel = new StringListModel();
		String excludePools = "";
		// Pool names come from ScheduleDataAccess, and excludePools is passed unchanged.
		stringListModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
		// The new model is stored first and then read back through its getter, so the field and
		// the list share one instance.
		setStringListModelPools(stringListModel);
		getJListPools().setModel(getStringListModelPools());
	}

	private void fillJComboBoxToleranz() {
		// The index order is the contract with getToleranz and setToleranz: 0 none, 1 available, 2
		// EOL-protected.
		String[] tempString = new String[3];
		tempString[0] = LocalStrings.getString("RestoreTaskEventPanel.String_none"); //$NON-NLS-1$
		tempString[1] = LocalStrings.getString("RestoreTaskEventPanel.String_available"); //$NON-NLS-1$
		tempString[2] = LocalStrings.getString("RestoreTaskEventPanel.String_eol_protected"); //$NON-NLS-1$
		getStringComboBoxModelToleranz().setItems(tempString);
		getJComboBoxToleranz().setModel(getStringComboBoxModelToleranz());
		getJComboBoxToleranz().setSelectedIndex(0);
	}

	private void fillJComboBoxPreferenz() {
		// Index 0 none, 1 media, 2 clone, matching getPreferenz and setPreferenz.
		String[] tempString = new String[3];
		tempString[0] = LocalStrings.getString("RestoreTaskEventPanel.String_none"); //$NON-NLS-1$
		tempString[1] = LocalStrings.getString("RestoreTaskEventPanel.String_media"); //$NON-NLS-1$
		tempString[2] = LocalStrings.getString("RestoreTaskEventPanel.String_clone"); //$NON-NLS-1$
		getStringComboBoxModelPreferenz().setItems(tempString);
		getJComboBoxPreferenz().setModel(getStringComboBoxModelPreferenz());
		getJComboBoxPreferenz().setSelectedIndex(0);
	}

	private void fillJComboBoxStatus() {
		// The index order matches the codes in getStatus and setStatus: 0 maps to "0,1", 1 to "0",
		// 2 to "1" and 3 to "2".
		String[] tempString = new String[4];
		tempString[0] = LocalStrings.getString("RestoreTaskEventPanel.String_successfully_or_with_warnings"); //$NON-NLS-1$
		tempString[1] = LocalStrings.getString("RestoreTaskEventPanel.String_only_successful"); //$NON-NLS-1$
		tempString[2] = LocalStrings.getString("RestoreTaskEventPanel.String_only_with_warnings"); //$NON-NLS-1$
		tempString[3] = LocalStrings.getString("RestoreTaskEventPanel.String_partially_restorable"); //$NON-NLS-1$
		getStringComboBoxModelStatus().setItems(tempString);
		getJComboBoxStatus().setModel(getStringComboBoxModelStatus());
		getJComboBoxStatus().setSelectedIndex(0);
	}

	/**
	 * This method initializes jRadioButtonfixerRestore
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getJRadioButtonfixerRestore() {
		if (jRadioButtonfixerRestore == null) {
			jRadioButtonfixerRestore = new JRadioButton();
			jRadioButtonfixerRestore.setText(LocalStrings.getString("RestoreTaskEventPanel.String_fix_restore")); //$NON-NLS-1$
			jRadioButtonfixerRestore.setSelected(false);
			jRadioButtonfixerRestore.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jRadioButtonfixerRestore.setBounds(new Rectangle(15, 12, 115, 24));
			// Disabled, so a click cannot select it; only setAbsoluteFlag does.
			jRadioButtonfixerRestore.setEnabled(false);
			jRadioButtonfixerRestore.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
		}
		return jRadioButtonfixerRestore;
	}

	/**
	 * This method initializes jRadioButtonAuswahl
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getJRadioButtonAuswahl() {
		if (jRadioButtonAuswahl == null) {
			jRadioButtonAuswahl = new JRadioButton();
			jRadioButtonAuswahl.setActionCommand(LocalStrings.getString("RestoreTaskEventPanel.String_Selection")); //$NON-NLS-1$
			jRadioButtonAuswahl.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			// Selected by default, which getAbsoluteFlag reports as "0".
			jRadioButtonAuswahl.setSelected(true);
			jRadioButtonAuswahl.setSize(new Dimension(115, 24));
			jRadioButtonAuswahl.setLocation(new Point(17, 39));
			jRadioButtonAuswahl.setText(LocalStrings.getString("RestoreTaskEventPanel.String_Selection")); //$NON-NLS-1$
		}
		return jRadioButtonAuswahl;
	}

	/**
	 * This method initializes jComboBoxSavesetStart
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxSavesetStart() {
		if (jComboBoxSavesetStart == null) {
			jComboBoxSavesetStart = new JComboBox();
			jComboBoxSavesetStart.setEnabled(false);
			jComboBoxSavesetStart.setBounds(new Rectangle(167, 4, 106, 25));
			jComboBoxSavesetStart.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return jComboBoxSavesetStart;
	}

	/**
	 * This method initializes jComboBoxSavesetEnd
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxSavesetEnd() {
		if (jComboBoxSavesetEnd == null) {
			jComboBoxSavesetEnd = new JComboBox();
			jComboBoxSavesetEnd.setEnabled(false);
			jComboBoxSavesetEnd.setBounds(new Rectangle(325, 5, 106, 25));
			jComboBoxSavesetEnd.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return jComboBoxSavesetEnd;
	}

	/**
	 * This method initializes jComboBoxMinMax
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxMinMax() {
		if (jComboBoxMinMax == null) {
			jComboBoxMinMax = new JComboBox();
			jComboBoxMinMax.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			// No model is set here; fillJComboBoxSelektion supplies it.
			jComboBoxMinMax.setLocation(new Point(164, 4));
			jComboBoxMinMax.setSize(new Dimension(106, 25));
		}
		return jComboBoxMinMax;
	}

	/**
	 * This method initializes jSpinnerSichtagStart
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getjSpinnerSichtagStart() {
		if (jSpinnerSichtagStart == null) {
			// The default JSpinner model holds an Integer, so until fillJComboBoxSicherungstag
			// sets the Double model, the Double cast in the getters would fail.
			jSpinnerSichtagStart = new JSpinner();
			jSpinnerSichtagStart.setEnabled(true);
			jSpinnerSichtagStart.setBounds(new Rectangle(166, 35, 106, 25));
			jSpinnerSichtagStart.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return jSpinnerSichtagStart;
	}

	/**
	 * This method initializes jCheckBoxF
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxF() {
		if (jCheckBoxF == null) {
			jCheckBoxF = new JCheckBox();
			jCheckBoxF.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jCheckBoxF.setSize(new Dimension(40, 21));
			jCheckBoxF.setLocation(new Point(221, 7));
			jCheckBoxF.setToolTipText("full"); //$NON-NLS-1$
			jCheckBoxF.setText("F"); //$NON-NLS-1$
		}
		return jCheckBoxF;
	}

	/**
	 * This method initializes jCheckBoxD
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxD() {
		if (jCheckBoxD == null) {
			jCheckBoxD = new JCheckBox();
			jCheckBoxD.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jCheckBoxD.setSize(new Dimension(40, 21));
			jCheckBoxD.setLocation(new Point(272, 7));
			jCheckBoxD.setToolTipText("diff"); //$NON-NLS-1$
			jCheckBoxD.setText("D"); //$NON-NLS-1$
		}
		return jCheckBoxD;
	}

	/**
	 * This method initializes jCheckBoxC
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxC() {
		if (jCheckBoxC == null) {
			jCheckBoxC = new JCheckBox();
			jCheckBoxC.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jCheckBoxC.setBounds(new Rectangle(167, 7, 40, 21));
			jCheckBoxC.setToolTipText("copy"); //$NON-NLS-1$
			jCheckBoxC.setText("C"); //$NON-NLS-1$
		}
		return jCheckBoxC;
	}

	/**
	 * Gibt die Buchstaben der selektierten Checkboxen zurück,
	 * oder "null", wenn keine selektiert ist.
	 * 
	 * @return String
	 */
	public String getCFDITtypes() {
		StringBuffer sb = new StringBuffer();
		if (getJCheckBoxG().isSelected()) {
			sb.append("G");
                }
		if (getJCheckBoxC().isSelected()) {
			sb.append("C");
                }
		if (getJCheckBoxF().isSelected()) {
			sb.append("F");
                }
		if (getJCheckBoxD().isSelected()) {
			sb.append("D");
                }
		if (getJCheckBoxI().isSelected()) {
			sb.append("I");
                }
                if (sb.length() > 0) {
                    return sb.toString();
                }
		return "null";
	}

	/**
	 * Hakt die in types enthaltenen Checkboxen an
	 * 
	 * @param types
	 *            String
	 */
	public void setCFDITtypes(String types) {
		// Each letter is tested with a case-sensitive indexOf, so order and other characters are
		// ignored: "ICx" checks C and I, and the string "null" from getCFDITtypes checks nothing.
		// Boxes whose letter is missing are left as they are, not cleared, and a null argument
		// throws.
		if (types.indexOf("C") > -1) {
			getJCheckBoxC().setSelected(true);
                }
		if (types.indexOf("F") > -1) {
			getJCheckBoxF().setSelected(true);
                }
		if (types.indexOf("D") > -1) {
			getJCheckBoxD().setSelected(true);
                }
		if (types.indexOf("I") > -1) {
			getJCheckBoxI().setSelected(true);
                }
		if (types.indexOf("G") > -1) {
			getJCheckBoxG().setSelected(true);
                }
	}

	/**
	 * This method initializes jCheckBoxI
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxI() {
		if (jCheckBoxI == null) {
			jCheckBoxI = new JCheckBox();
			jCheckBoxI.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jCheckBoxI.setSize(new Dimension(40, 21));
			jCheckBoxI.setLocation(new Point(325, 7));
			jCheckBoxI.setToolTipText("inc"); //$NON-NLS-1$
			jCheckBoxI.setText("I"); //$NON-NLS-1$
		}
		return jCheckBoxI;
	}


	/**
	 * This method initializes jComboBoxToleranz
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxToleranz() {
		if (jComboBoxToleranz == null) {
			jComboBoxToleranz = new JComboBox();
			jComboBoxToleranz.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jComboBoxToleranz.setLocation(new Point(164, 57));
			// The tolerance and preference combos and their labels are disabled, so their values
			// change only through setToleranz and setPreferenz.
			jComboBoxToleranz.setEnabled(false);
			jComboBoxToleranz.setSize(new Dimension(106, 25));
		}

		return jComboBoxToleranz;
	}

	/**
	 * This method initializes jComboBoxPreferenz
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxPreferenz() {
		if (jComboBoxPreferenz == null) {
			jComboBoxPreferenz = new JComboBox();
			jComboBoxPreferenz.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jComboBoxPreferenz.setLocation(new Point(164, 30));
			jComboBoxPreferenz.setEnabled(false);
			jComboBoxPreferenz.setSize(new Dimension(106, 25));
		}
		return jComboBoxPreferenz;
	}

	/**
	 * This method initializes stringComboBoxModelSavesetStart
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	private StringComboBoxModel getStringComboBoxSavesetStart() {
		if (stringComboBoxModelSavesetStart == null) {
			stringComboBoxModelSavesetStart = new StringComboBoxModel();
		}
		return stringComboBoxModelSavesetStart;
	}

	/**
	 * This method initializes stringComboBoxModelSavesetEnd
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	private StringComboBoxModel getStringComboBoxSavesetEnd() {
		if (stringComboBoxModelSavesetEnd == null) {
			stringComboBoxModelSavesetEnd = new StringComboBoxModel();
		}
		return stringComboBoxModelSavesetEnd;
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
	 * This method initializes stringComboBoxModelToleranz
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	private StringComboBoxModel getStringComboBoxModelToleranz() {
		if (stringComboBoxModelToleranz == null) {
			stringComboBoxModelToleranz = new StringComboBoxModel();
		}
		return stringComboBoxModelToleranz;
	}


	/**
	 * This method initializes stringComboBoxModelPreferenz
	 * 
	 * @return de.dorrora.swing.models.StringComboBoxModel
	 */
	private StringComboBoxModel getStringComboBoxModelPreferenz() {
		if (stringComboBoxModelPreferenz == null) {
			stringComboBoxModelPreferenz = new StringComboBoxModel();
		}
		return stringComboBoxModelPreferenz;
	}

	/**
	 * This method initializes jComboBoxRestoreTaskname
	 * 
	 * @return javax.swing.JComboBox
	 */
	JComboBox getJComboBoxRestoreTaskname() {
		if (jComboBoxRestoreTaskname == null) {
			jComboBoxRestoreTaskname = new JComboBox();
			jComboBoxRestoreTaskname.setBounds(new Rectangle(288, 5, 258, 25));
			jComboBoxRestoreTaskname.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return jComboBoxRestoreTaskname;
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
	 * This method initializes jSpinnerSichtagEnd
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getjSpinnerSichtagEnd() {
		if (jSpinnerSichtagEnd == null) {
			jSpinnerSichtagEnd = new JSpinner();
			jSpinnerSichtagEnd.setEnabled(true);
			jSpinnerSichtagEnd.setBounds(new Rectangle(325, 35, 106, 25));
			jSpinnerSichtagEnd.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return jSpinnerSichtagEnd;
	}

	/**
	 * Gibt das flag für absolute oder selektierte Rücksicherung zurück
	 * 
	 * @return String
	 */
	public String getAbsoluteFlag() {
		// Returns "1" for the fixed restore and "0" otherwise; the selection radio button itself
		// is not consulted.
		if (getJRadioButtonfixerRestore().isSelected()) {
			return "1";
		}
		return "0";
	}

	/**
	 * Hakt absolute oder selektierte Rücksicherung an
	 * 
	 * @param flag
	 *            enthält es '1', absolut, sonst selektiert
	 */
	public void setAbsoluteFlag(String flag) {
		// Matches any "1" in the string, so "1", "10" and "21" all choose the fixed restore, while
		// "" or "0" choose the selection. Both buttons are set explicitly so that one ends up
		// selected, and a null flag throws.
		if (flag.indexOf("1") > -1) {
			getJRadioButtonfixerRestore().setSelected(true);
			getJRadioButtonAuswahl().setSelected(false);
		} else {
			getJRadioButtonfixerRestore().setSelected(false);
			getJRadioButtonAuswahl().setSelected(true);
		}
	}
	/**
	 * This method initializes jButtonGroupPanel
	 * 
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel
	 */
	private JButtonGroupPanel getJButtonGroupPanel() {
		// Building this group pulls in getJPanelAuswahl, which creates the nested parameter panels
		// and their controls right away.
		if (jButtonGroupPanel == null) {
			jButtonGroupPanel = new JButtonGroupPanel();
			jButtonGroupPanel.setLayout(null);
			jButtonGroupPanel.setBounds(new Rectangle(14, 59, 633, 349));
			jButtonGroupPanel.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
			jButtonGroupPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			jButtonGroupPanel.add(getJPanelAuswahl(), null);
			jButtonGroupPanel.add(getJRadioButtonfixerRestore(), null);
			jButtonGroupPanel.add(getJRadioButtonAuswahl(), null);
		}
		return jButtonGroupPanel;
	}

	/**
	 * This method initializes jComboBoxStatus
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxStatus() {
		if (jComboBoxStatus == null) {
			jComboBoxStatus = new JComboBox();
			jComboBoxStatus.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jComboBoxStatus.setBounds(new Rectangle(174, 276, 282, 25));
		}
		return jComboBoxStatus;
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

	/**
	 * @return Name des in der Rücksicherungsauftrag-Box ausgewählten Auftrags, oder null
	 */
	public String getRestoreTaskname() {
		// The cast relies on the task model holding strings, as the fill and setRestoreTaskname
		// put there.
		if (getJComboBoxRestoreTaskname().getSelectedItem() != null) {
			return (String) getJComboBoxRestoreTaskname().getSelectedItem();
		}
		return null;
	}

	/**
	 * Setzt den Namen des Rücksicherungsauftrags
	 *
	 * @param restoreTaskname
	 *            Name, der in die Combobox aufgenommen und ausgewählt wird
	 */
	public void setRestoreTaskname(String restoreTaskname) {
		// On an empty model the first check adds the name and the contains check then finds it, so
		// it is added only once. A name the query did not list is appended and selected, so a
		// stored event shows its task even when the filter left it out.
		if (getStringComboBoxModelRestoreTaskName().isEmpty())
			getStringComboBoxModelRestoreTaskName().addElement(restoreTaskname);
		if (!getStringComboBoxModelRestoreTaskName().contains(restoreTaskname))
			getStringComboBoxModelRestoreTaskName().addElement(restoreTaskname);
		getJComboBoxRestoreTaskname().setSelectedItem(restoreTaskname);
	}

	/**
	 * Gibt immer einen leeren String zurück
	 * 
	 * @return String
	 */
	public String getSavesetStart() {
		return "";
	}

	/**
	 * Wählt den Saveset Start aus
	 * 
	 * @param savesetStart
	 *            der auszuwählende Eintrag
	 */
	public void setSavesetStart(String savesetStart) {
		// A non-editable JComboBox ignores setSelectedItem for an item not in its model, so
		// unknown values keep the current selection; the end combo behaves the same.
		getJComboBoxSavesetStart().setSelectedItem(savesetStart);
	}

	/**
	 * Gibt immer einen leeren String zurück
	 * 
	 * @return String
	 */
	public String getSavesetEnd() {
		return "";
	}

	/**
	 * Wählt das Saveset Ende aus
	 * 
	 * @param savesetEnd
	 *            der auszuwählende Eintrag
	 */
	public void setSavesetEnd(String savesetEnd) {
		getJComboBoxSavesetEnd().setSelectedItem(savesetEnd);
	}

	/**
	 * Gibt den Start des relativen Sicherungstags ganzzahlig zurück
	 * 
	 * @return String
	 */
	public String getSichtagStart() {
		String result = "";
		try {
			// The cast requires the Double model set by fillJComboBoxSicherungstag.
			Double value = (Double) getjSpinnerSichtagStart().getValue();
			result = value.toString();
			// Cuts the fraction off Double.toString: -5.0 gives "-5", and -2.7 set through
			// setSichtagStart gives "-2", which truncates toward zero. Within -32000 to 0,
			// Double.toString always contains a '.', so indexOf finds it.
			result = result.substring(0, result.indexOf("."));
		} catch (NumberFormatException ex) {
		}
		return result;
	}

	/**
	 * Setzt den Start des relativen Sicherungstags
	 * 
	 * @param sichtag
	 *            Sicherungstag als Zahl; nicht lesbare Werte werden ignoriert
	 */
	public void setSichtagStart(String sichtag) {
		try {
			// Double.valueOf accepts "-3" or "-3.0". Text that is not a number, including "",
			// throws NumberFormatException, which is swallowed so the spinner keeps its value. A
			// null argument raises NullPointerException, which is not caught.
			Double value = Double.valueOf(sichtag);
			getjSpinnerSichtagStart().setValue(value);
		} catch (NumberFormatException ex) {
		}
	}

	/**
	 * Gibt das Ende des relativen Sicherungstags ganzzahlig zurück
	 * 
	 * @return String
	 */
	public String getSichtagEnd() {
		// Same conversion as getSichtagStart, applied to the end spinner.
		String result = "";
		try {
			Double value = (Double) getjSpinnerSichtagEnd().getValue();
			result = value.toString();
			result = result.substring(0, result.indexOf("."));
		} catch (NumberFormatException ex) {
		}
		return result;
	}

	/**
	 * Setzt das Ende des relativen Sicherungstags
	 * 
	 * @param sichtag
	 *            Sicherungstag als Zahl; nicht lesbare Werte werden ignoriert
	 */
	public void setSichtagEnd(String sichtag) {
		try {
			// Same parsing rules as setSichtagStart.
			Double value = Double.valueOf(sichtag);
			getjSpinnerSichtagEnd().setValue(value);
		} catch (NumberFormatException ex) {
		}
	}

	/**
	 * Gibt max / min Auswahl zurück
	 * 
	 * @return String
	 */
	public String getMinMax() {
		// In a migration dialog index 0 maps to "MAX" and 1 to "MIN"; in other dialogs index 0
		// maps to " "; with nothing selected the result is "MAX". So a non-migration panel given
		// setMinMax("MAX") returns " " here, not "MAX".
		if (getJComboBoxMinMax().getSelectedItem() != null) {
			if (dialogType != null &&
					dialogType.startsWith("migration")) {
				if (getJComboBoxMinMax().getSelectedIndex() == 0) {
					return "MAX";
				}
				if (getJComboBoxMinMax().getSelectedIndex() == 1) {
					return "MIN";
				}
			}
			if (getJComboBoxMinMax().getSelectedIndex() == 0) {
				return " ";
			}
		}
		return "MAX";
	}

	/**
	 * Hakt min / max Auswahl an
	 * 
	 * @param minMax
	 *            "MIN" oder "MAX"
	 */
	public void setMinMax(String minMax) {
		// In a migration dialog "MIN" selects index 1 and "MAX" selects index 0,
		// case-insensitively, any other value leaves the selection, and null throws. Outside
		// migration dialogs index 0 is selected whatever the value.
		if (dialogType != null &&
				dialogType.startsWith("migration")) {
			if (minMax.equalsIgnoreCase("MIN")) {
				getJComboBoxMinMax().setSelectedIndex(1);
			} else if (minMax.equalsIgnoreCase("MAX")) {
				getJComboBoxMinMax().setSelectedIndex(0);
			}
		} else {
			getJComboBoxMinMax().setSelectedIndex(0);
		}
	}

	/**
	 * Gibt Toleranz zurück
	 * 
	 * @return String
	 */
	public String getToleranz() {
		// Index 0 maps to " ", 1 to the localized "available" string, and 2 to the localized
		// "protected" string rather than the "EOL protected" text the combo shows; with no
		// selection the result is the localized "empty" string.
		if (getJComboBoxToleranz().getSelectedItem() != null) {
			if (getJComboBoxToleranz().getSelectedIndex() == 0) {
				return " ";
			}
			if (getJComboBoxToleranz().getSelectedIndex() == 1) {
				return LocalStrings.getString("RestoreTaskEventPanel.String_available"); //$NON-NLS-1$
			}
			if (getJComboBoxToleranz().getSelectedIndex() == 2) {
				return LocalStrings.getString("RestoreTaskEventPanel.String_protected"); //$NON-NLS-1$
			}
		}
		return LocalStrings.getString("RestoreTaskEventPanel.String_empty"); //$NON-NLS-1$
	}

	/**
	 * Hakt Toleranz an
	 * 
	 * @param toleranz
	 *            String
	 */
	public void setToleranz(String toleranz) {
		// Compared case-insensitively with the same two localized strings that getToleranz returns
		// for indices 1 and 2, so those values select their entries again; anything else selects
		// index 0.
		if (toleranz.equalsIgnoreCase(LocalStrings.getString("RestoreTaskEventPanel.String_protected"))) { //$NON-NLS-1$
			getJComboBoxToleranz().setSelectedIndex(2);
		} else if (toleranz.equalsIgnoreCase(LocalStrings.getString("RestoreTaskEventPanel.String_available"))) { //$NON-NLS-1$
			getJComboBoxToleranz().setSelectedIndex(1);
		} else {
			getJComboBoxToleranz().setSelectedIndex(0);
		}
	}

	/**
	 * Gibt Preferenz zurück
	 * 
	 * @return String
	 */
	public String getPreferenz() {
		// Index 0 maps to the localized "space" string, 1 to localized "media" and 2 to localized
		// "clone"; no selection also gives the "space" string.
		if (getJComboBoxPreferenz().getSelectedItem() != null) {
			if (getJComboBoxPreferenz().getSelectedIndex() == 0) {
				return LocalStrings.getString("RestoreTaskEventPanel.String_space"); //$NON-NLS-1$
			}
			if (getJComboBoxPreferenz().getSelectedIndex() == 1) {
				return LocalStrings.getString("RestoreTaskEventPanel.String_media"); //$NON-NLS-1$
			}
			if (getJComboBoxPreferenz().getSelectedIndex() == 2) {
				return LocalStrings.getString("RestoreTaskEventPanel.String_clone"); //$NON-NLS-1$
			}
		}
		return LocalStrings.getString("RestoreTaskEventPanel.String_space"); //$NON-NLS-1$
	}

	/**
	 * Hakt Preferenz an
	 * 
	 * @param preferenz
	 *            String
	 */
	public void setPreferenz(String preferenz) {
		// Compares with the literals "clone" and "media", not with the localized strings
		// getPreferenz returns. A returned value therefore reselects its entry only if the
		// localized text equals one of those words ignoring case; anything else selects index 0.
		if (preferenz.equalsIgnoreCase("clone")) {
			getJComboBoxPreferenz().setSelectedIndex(2);
		} else if (preferenz.equalsIgnoreCase("media")) {
			getJComboBoxPreferenz().setSelectedIndex(1);
		} else {
			getJComboBoxPreferenz().setSelectedIndex(0);
		}
	}

	/**
	 * Joins the selected pool names, each followed by a space, for example "pool1 ". The list
	 * allows one selection, so at most one name appears, and no selection gives "" from the empty
	 * array.
	 */
	public String getPools() {
		Object [] selectedPools = getJListPools().getSelectedValues();
		if (selectedPools == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<selectedPools.length; i++) {
			sb.append(selectedPools[i]);
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * Splits on spaces and calls setSelectedValue for each token without scrolling. With single
	 * selection each call replaces the previous one, and JList clears the selection for a token
	 * not in the list, so the last token decides. A pool name containing a space is split into
	 * tokens and cannot be restored this way.
	 */
	public void setPools(String pools) {
		boolean shouldScroll = false;
		StringTokenizer tokens = new StringTokenizer(pools, " ");
		while (tokens.hasMoreTokens()) {
			getJListPools().setSelectedValue(tokens.nextToken(), shouldScroll);
		}
	}

	/**
	 * Gibt Status zurück
	 * 
	 * @return String
	 */
	public String getStatus() {
		// Index 0 maps to "0,1", 1 to "0", 2 to "1", 3 to "2", and nothing selected gives "".
		if (getJComboBoxStatus().getSelectedItem() != null) {
			if (getJComboBoxStatus().getSelectedIndex() == 0) {
				return "0,1";
			}
			if (getJComboBoxStatus().getSelectedIndex() == 1) {
				return "0";
			}
			if (getJComboBoxStatus().getSelectedIndex() == 2) {
				return "1";
			}
			if (getJComboBoxStatus().getSelectedIndex() == 3) {
				return "2";
			}
		}
		return "";
	}

	/**
	 * Hakt letzen Status an
	 * 
	 * @param status
	 *            String
	 */
	public void setStatus(String status) {
		// Only exact case-insensitive matches count, so "0,1" must be written without spaces. An
		// unknown or empty status leaves the current selection, and a null one throws.
		if (status.equalsIgnoreCase("0,1")) {
			getJComboBoxStatus().setSelectedIndex(0);
		}
		if (status.equalsIgnoreCase("0")) {
			getJComboBoxStatus().setSelectedIndex(1);
		}
		if (status.equalsIgnoreCase("1")) {
			getJComboBoxStatus().setSelectedIndex(2);
		}
		if (status.equalsIgnoreCase("2")) {
			getJComboBoxStatus().setSelectedIndex(3);
		}
	}

	/**
	 * Creates the scroll pane with jListPools as its view, so both exist after the first call;
	 * getJPanel adds it to the pool section.
	 */
	public JScrollPane getJScrollPanePools() {
		if (jScrollPanePools == null) {
			jScrollPanePools = new JScrollPane();
			jScrollPanePools.setSize(new Dimension(127, 56));
			jScrollPanePools.setLocation(new Point(13, 28));
			jScrollPanePools.setViewportView(getJListPools());
		}
		return jScrollPanePools;
	}

	/**
	 * This method initializes jListPools
	 *
	 * @return javax.swing.JList
	 */
	JList getJListPools() {
		if (jListPools == null) {
			jListPools = new JList();
			jListPools.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jListPools.setSize(new Dimension(124, 48));
			// Single selection limits getPools to one name.
			jListPools.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return jListPools;
	}

        /**
         * This method initializes stringListModelPools
         *
         * @return de.dorrora.swing.models.StringListModel
         */
        private StringListModel getStringListModelPools() {
                // fillJListPools normally stores a fresh model through setStringListModelPools
                // first; this getter creates an empty one only if none was stored.
                if (stringListModelPools == null) {
                        stringListModelPools = new StringListModel();
                }
                return stringListModelPools;
        }

	/**
	 * This method initializes jComboBoxListMode
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBox() {
		// Hidden and disabled at creation; initialize adds it to the panel in that state.
		if (jComboBoxListMode == null) {
			jComboBoxListMode = new JComboBox();
			jComboBoxListMode.setBounds(new Rectangle(440, 31, 106, 25));
			jComboBoxListMode.setEnabled(false);
			jComboBoxListMode.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jComboBoxListMode.setVisible(false);
		}
		return jComboBoxListMode;
	}

	/**
	 * This method initializes jTextFieldBegin
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldBegin() {
		if (jTextFieldBegin == null) {
			jTextFieldBegin = new JTextField();
			jTextFieldBegin.setPreferredSize(new Dimension(106, 24));
			jTextFieldBegin.setLocation(new Point(166, 7));
			jTextFieldBegin.setEnabled(false);
			jTextFieldBegin.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jTextFieldBegin.setSize(new Dimension(106, 24));
		}
		return jTextFieldBegin;
	}

	/**
	 * This method initializes jTextFieldEnd
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldEnd() {
		if (jTextFieldEnd == null) {
			jTextFieldEnd = new JTextField();
			jTextFieldEnd.setPreferredSize(new Dimension(106, 24));
			jTextFieldEnd.setEnabled(false);
			jTextFieldEnd.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jTextFieldEnd.setBounds(new Rectangle(325, 7, 106, 24));
		}
		return jTextFieldEnd;
	}

	/**
	 * This method initializes jRadioButtonAbsSicherungstag
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getJRadioButtonAbsSicherungstag() {
		if (jRadioButtonAbsSicherungstag == null) {
			jRadioButtonAbsSicherungstag = new JRadioButton();
			jRadioButtonAbsSicherungstag.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jRadioButtonAbsSicherungstag.setLocation(new Point(12, 9));
			jRadioButtonAbsSicherungstag.setSize(new Dimension(152, 24));
			jRadioButtonAbsSicherungstag.setPreferredSize(new Dimension(152, 24));
			// Disabled, so the relative backup-day choice, selected in the next getter, is the one
			// in effect.
			jRadioButtonAbsSicherungstag.setEnabled(false);
			jRadioButtonAbsSicherungstag.setText(LocalStrings.getString("RestoreTaskEventPanel.Button_backup_day")); //$NON-NLS-1$
		}
		return jRadioButtonAbsSicherungstag;
	}

	/**
	 * This method initializes jRadioButtonRelSicherungstag
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getJRadioButtonRelSicherungstag() {
		if (jRadioButtonRelSicherungstag == null) {
			jRadioButtonRelSicherungstag = new JRadioButton();
			jRadioButtonRelSicherungstag.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jRadioButtonRelSicherungstag.setSelected(true);
			jRadioButtonRelSicherungstag.setPreferredSize(new Dimension(152, 24));
			jRadioButtonRelSicherungstag.setLocation(new Point(12, 37));
			jRadioButtonRelSicherungstag.setSize(new Dimension(152, 24));
			jRadioButtonRelSicherungstag.setText(LocalStrings.getString("RestoreTaskEventPanel.Button_relative_backup_day")); //$NON-NLS-1$
		}
		return jRadioButtonRelSicherungstag;
	}

	/**
	 * This method initializes jButtonGroupPanelDatum
	 *
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel
	 */
	private JButtonGroupPanel getJButtonGroupPanelDatum() {
		// Adds jLabelBis1 and jLabelBis directly from their fields, so initialize must create
		// those labels before this getter runs.
		if (jButtonGroupPanelDatum == null) {
			jButtonGroupPanelDatum = new JButtonGroupPanel();
			jButtonGroupPanelDatum.setLayout(null);
			jButtonGroupPanelDatum.setBounds(new Rectangle(10, 60, 463, 67));
			jButtonGroupPanelDatum.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			jButtonGroupPanelDatum.setPreferredSize(new Dimension(484, 67));
			jButtonGroupPanelDatum.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
			jButtonGroupPanelDatum.add(getJRadioButtonAbsSicherungstag(), null);
			jButtonGroupPanelDatum.add(getJTextFieldBegin(), null);
			jButtonGroupPanelDatum.add(jLabelBis1, null);
			jButtonGroupPanelDatum.add(getJTextFieldEnd(), null);
			jButtonGroupPanelDatum.add(getJRadioButtonRelSicherungstag(), null);
			jButtonGroupPanelDatum.add(getjSpinnerSichtagStart(), null);
			jButtonGroupPanelDatum.add(jLabelBis, null);
			jButtonGroupPanelDatum.add(getjSpinnerSichtagEnd(), null);
			jButtonGroupPanelDatum.add(getJButtonBegin(), null);
			jButtonGroupPanelDatum.add(getJButtonEnd(), null);
		}
		return jButtonGroupPanelDatum;
	}

	/**
	 * This method initializes jButtonBegin
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonBegin() {
		if (jButtonBegin == null) {
			jButtonBegin = new JButton();
			jButtonBegin.setBounds(new Rectangle(274, 8, 22, 22));
			jButtonBegin.setPreferredSize(new Dimension(22, 22));
			jButtonBegin.setSize(new Dimension(22, 22));
			jButtonBegin.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jButtonBegin.setBackground(Color.gray);
			// Same icon object as jButtonEnd.
			jButtonBegin.setIcon(buttonIcon);
		}
		return jButtonBegin;
	}

	/**
	 * This method initializes jButtonEnd
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonEnd() {
		if (jButtonEnd == null) {
			jButtonEnd = new JButton();
			jButtonEnd.setBounds(new Rectangle(432, 8, 22, 22));
			jButtonEnd.setPreferredSize(new Dimension(22, 22));
			jButtonEnd.setBackground(Color.gray);
			jButtonEnd.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
			jButtonEnd.setIcon(buttonIcon);
		}
		return jButtonEnd;
	}

	/**
	 * This method initializes jPanelProperties
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelProperties() {
		// Its preferred size differs from its bounds, but under the null layout of jPanelAuswahl
		// only the bounds (10, 178, 463, 93) place it.
		if (jPanelProperties == null) {
			jPanelProperties = new JPanel();
			jPanelProperties.setLayout(null);
			jPanelProperties.setBounds(new Rectangle(10, 178, 463, 93));
			jPanelProperties.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			jPanelProperties.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
			jPanelProperties.setPreferredSize(new Dimension(484, 172));
			jPanelProperties.add(getJComboBoxToleranz(), null);
			jPanelProperties.add(jLabelToleranz, null);
			jPanelProperties.add(getJComboBoxPreferenz(), null);
			jPanelProperties.add(jLabelPreferenz, null);
			jPanelProperties.add(getJComboBoxMinMax(), null);
			jPanelProperties.add(jLabelSelektion, null);
			jPanelProperties.add(getJPanel(), null);
		}
		return jPanelProperties;
	}

	/**
	 * This method initializes jPanelFDI
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelFDI() {
		// Holds the five type checkboxes, including the hidden G box at x 378.
		if (jPanelFDI == null) {
			jPanelFDI = new JPanel();
			jPanelFDI.setLayout(null);
			jPanelFDI.setBounds(new Rectangle(10, 134, 463, 32));
			jPanelFDI.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			jPanelFDI.add(jLabelFDITyp, null);
			jPanelFDI.add(getJCheckBoxC(), null);
			jPanelFDI.add(getJCheckBoxF(), null);
			jPanelFDI.add(getJCheckBoxD(), null);
			jPanelFDI.add(getJCheckBoxI(), null);
			jPanelFDI.add(getJCheckBoxG(), null);
		}
		return jPanelFDI;
	}

	/**
	 * This method initializes jPanelAuswahl
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelAuswahl() {
		// Its children are stacked at y 24 (saveset), 60 (backup day), 134 (types), 178
		// (properties) and 276 (status), in this panel's own coordinates.
		if (jPanelAuswahl == null) {
			jPanelAuswahl = new JPanel();
			jPanelAuswahl.setLayout(null);
			jPanelAuswahl.setBounds(new Rectangle(135, 15, 485, 319));
			jPanelAuswahl.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("RestoreTaskEventPanel.Title_parameter"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 10), Color.blue)); //$NON-NLS-1$
			jPanelAuswahl.add(getJPanel4(), null);
			jPanelAuswahl.add(getJButtonGroupPanelDatum(), null);
			jPanelAuswahl.add(getJPanelFDI(), null);
			jPanelAuswahl.add(getJPanelProperties(), null);
			jPanelAuswahl.add(getJComboBoxStatus(), null);
			jPanelAuswahl.add(jLabelStatus, null);
		}
		return jPanelAuswahl;
	}

	/**
	 * This method initializes jPanel4
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			jPanel4 = new JPanel();
			jPanel4.setLayout(null);
			jPanel4.setBounds(new Rectangle(10, 24, 463, 33));
			jPanel4.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
			jPanel4.add(jLabelSavesetEingrenzung, null);
			jPanel4.add(getJComboBoxSavesetStart(), null);
			jPanel4.add(getJComboBoxSavesetEnd(), null);
		}
		return jPanel4;
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Pool section placed at (286, 4) inside jPanelProperties, holding the restriction label
		// and the scrolling pool list.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(null);
			jPanel.setPreferredSize(new Dimension(160, 86));
			jPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jPanel.setLocation(new Point(286, 4));
			jPanel.setSize(new Dimension(160, 86));
			jPanel.add(jLabelPoolEinschraenkung, null);
			jPanel.add(getJScrollPanePools(), null);
		}
		return jPanel;
	}

	public JLabel getJLabelPoolEinschraenkung() {
		return jLabelPoolEinschraenkung;
	}

	/**
	 * @return jLabelRuecksicherungauftrag
	 */
	public JLabel getJLabelRuecksicherungauftrag() {
		return jLabelRuecksicherungauftrag;
	}

	/**
	 * Replaces jLabelRuecksicherungauftrag
	 *
	 * @param labelRuecksicherungauftrag the new label
	 */
	public void setJLabelRuecksicherungauftrag(JLabel labelRuecksicherungauftrag) {
		// Only the field changes: the label added to the panel in initialize stays displayed,
		// while getJLabelRuecksicherungauftrag then returns the new object.
		jLabelRuecksicherungauftrag = labelRuecksicherungauftrag;
	}

        /**
         * This method initializes jCheckBoxG
         *
         * @return javax.swing.JCheckBox
         */
        public JCheckBox getJCheckBoxG() {
                // Hidden at creation, yet getCFDITtypes and setCFDITtypes handle its letter G like
                // the visible boxes.
                if (jCheckBoxG == null) {
                        jCheckBoxG = new JCheckBox();
                        jCheckBoxG.setBounds(new java.awt.Rectangle(378, 7, 40, 21));
                        jCheckBoxG.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
                        jCheckBoxG.setText("G");
                        jCheckBoxG.setToolTipText(LocalStrings.getString("RestoreTaskEventPanel.Tooltip_generation")); //$NON-NLS-1$
                        jCheckBoxG.setVisible(false);
                }
                return jCheckBoxG;
        }
        
        /**
         * @return the jButtonMissingMigrationTask
         */
        public JButton getJButtonMissingMigrationTask() {
        	// Created hidden with the same bounds as the task combo; customInit shows it when a
        	// migration dialog has no tasks.
        	if (jButtonMissingMigrationTask == null) {
        		jButtonMissingMigrationTask = new JButton();
        		jButtonMissingMigrationTask.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        		jButtonMissingMigrationTask.setBounds(new Rectangle(288, 5, 258, 25));
        		jButtonMissingMigrationTask.setToolTipText(LocalStrings.getString("RestoreTaskEventPanel.Tooltip_create_migration_task")); //$NON-NLS-1$
        		jButtonMissingMigrationTask.setText(LocalStrings.getString("RestoreTaskEventPanel.Button_create_migration_task")); //$NON-NLS-1$
        		jButtonMissingMigrationTask.setForeground(Color.red);
        		jButtonMissingMigrationTask.setVisible(false);
        	}
        	return jButtonMissingMigrationTask;
        }

		/**
		 * @return the connection given to this panel
		 */
		public LocalDBConns getServerConnection() {
				// Returns the connection given to the constructor or to setServerConnection.
				// getDataAccess builds its data access from it when it is set.
				return dbConnection;
		}

		/**
		 * Sets the connection and drops the cached data access
		 *
		 * @param dbConnection the new connection
		 */
		public void setServerConnection(LocalDBConns dbConnection) {
				// Clears the cached data access so the next getDataAccess builds on this
				// connection; lists already filled are not reloaded here.
				this.dbConnection = dbConnection;
				this.setDataAccess(null);
		}

		ScheduleDataAccess getDataAccess() {
			if (dataAccess == null) {
				// The data access is built on first use from the connection given to this panel,
				// or, without one, from the server currently selected in the global server model.
				// The instance is cached until setDataAccess or setServerConnection clears
				// it.
		        LocalDBConns dbConnection = this.dbConnection;
		        if (dbConnection == null) {
		        	// The global server selection is read only when the cache is empty, so
		        	// changing it later does not affect this panel until the cache is cleared.
		        	String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		        	dbConnection = Globals.getConnection(serverName);
		        }
				dataAccess = new ScheduleDataAccess(dbConnection);
			}
			return dataAccess;
		}

		/**
		 * Stores the model only; the JList keeps showing its current model until fillJListPools
		 * passes the stored one to setModel.
		 */
		public void setStringListModelPools(StringListModel stringListModelPools) {
			this.stringListModelPools = stringListModelPools;
		}

		/**
		 * Stores the model in the restore task name field; the combo switches to it only when
		 * fillJComboBoxRestoreTaskname calls setModel.
		 */
		public void setStringComboBoxModelRestoreTaskID(StringComboBoxModel stringComboBoxModelRestoreTaskID) {
			this.stringComboBoxModelRestoreTaskName = stringComboBoxModelRestoreTaskID;
		}

		/**
		 * Passing null drops the cache so the next getDataAccess creates a new instance; a
		 * non-null value is used as it is.
		 */
		public void setDataAccess(ScheduleDataAccess dataAccess) {
			this.dataAccess = dataAccess;
		}

}
