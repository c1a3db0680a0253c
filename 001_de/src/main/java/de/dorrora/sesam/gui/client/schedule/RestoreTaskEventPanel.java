/*
 * Builds a fixed-layout Swing panel where a schedule event picks a restore or migration task and
 * edits the saveset selection parameters for it, and turns those widget states into short string
 * codes and back. Construction calls initialize, which creates the plain labels and then builds
 * the nested panels through lazy get... factory methods; customInit then fills every combo, list
 * and spinner model from localized strings and ScheduleDataAccess queries before resetting
 * selections to defaults. A dialogType starting with "migration" changes the task query, the
 * selection choices and the fallback button shown when no task exists. The public get/set pairs
 * map combo indices to codes, so they depend on the item order fixed by the fill methods.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.models.StringListModel;

import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.SpinnerNumberModel;

/**
 * Every container here uses a null layout with absolute bounds, so moving or resizing one child
 * means adjusting its neighbours and the enclosing panel by hand.
 */
public class RestoreTaskEventPanel extends javax.swing.JPanel {

	private static final long serialVersionUID = -6803339439211969676L;
	private javax.swing.JLabel jLabelRuecksicherungauftrag = null;
    private javax.swing.JRadioButton jRadioButtonfixerRestore = null;
    private javax.swing.JRadioButton jRadioButtonAuswahl = null;
    private javax.swing.JLabel jLabelSavesetEingrenzung = null;
    private javax.swing.JComboBox jComboBoxSavesetStart = null;
    private javax.swing.JLabel jLabelBis = null;
    private javax.swing.JComboBox jComboBoxSavesetEnd = null;
    private javax.swing.JLabel jLabelSelektion = null;
    private javax.swing.JComboBox jComboBoxMinMax = null;
    private javax.swing.JSpinner jSpinnerSichtagStart = null;
    private javax.swing.JLabel jLabelFDITyp = null;
    private javax.swing.JCheckBox jCheckBoxF = null;
    private javax.swing.JCheckBox jCheckBoxD = null;
    private javax.swing.JCheckBox jCheckBoxC = null;
    private javax.swing.JCheckBox jCheckBoxI = null;
    private javax.swing.JLabel jLabelPoolEinschraenkung = null;
    private javax.swing.JLabel jLabelToleranz = null;
    private javax.swing.JComboBox jComboBoxToleranz = null;
    private javax.swing.JLabel jLabelPreferenz = null;
    private javax.swing.JComboBox jComboBoxPreferenz = null;

	/**
	 * These models are created lazily by their getters and filled once by the fill methods called
	 * from customInit; the getters and setters below read selections by index, so item order in
	 * each model is part of its contract.
	 */
	private StringComboBoxModel stringComboBoxModelSavesetStart = null;
    private StringComboBoxModel stringComboBoxModelSavesetEnd = null;
    private StringComboBoxModel stringComboBoxModelSelektion = null;
    private StringComboBoxModel stringComboBoxModelToleranz = null;
    private StringComboBoxModel stringComboBoxModelPreferenz = null;
	/**
	 * Task name combo; its model is replaced on every fillJComboBoxRestoreTaskname call rather
	 * than refilled in place.
	 */
	private javax.swing.JComboBox jComboBoxRestoreTaskname = null;
	private StringComboBoxModel stringComboBoxModelRestoreTaskName = null;
	/**
	 * Stored from the constructor or setServerConnection and returned by getServerConnection;
	 * getDataAccess resolves its own connection through ServerConnectionManager instead of reading
	 * this field.
	 */
	private LocalDBConns dbConnection = null;
	private javax.swing.JSpinner jSpinnerSichtagEnd = null;
	/**
	 * Container for the two mode radio buttons and the whole parameter area; building it through
	 * getJButtonGroupPanel creates the entire nested component tree.
	 */
	private com.symantec.itools.javax.swing.JButtonGroupPanel jButtonGroupPanel = null;
	private javax.swing.JComboBox jComboBoxStatus = null;
    private StringComboBoxModel stringComboBoxModelStatus = null;
    private javax.swing.JLabel jLabelStatus = null;
    private javax.swing.JScrollPane jScrollPanePools = null;
    private javax.swing.JList jListPools = null;
    private StringListModel stringListModelPools = null;
    private javax.swing.JLabel jLabelListMode = null;
    private javax.swing.JComboBox jComboBoxListMode = null;
    private javax.swing.JTextField jTextFieldBegin = null;
    private javax.swing.JTextField jTextFieldEnd = null;
    private javax.swing.JRadioButton jRadioButtonAbsSicherungstag = null;
    private javax.swing.JRadioButton jRadioButtonRelSicherungstag = null;
    private javax.swing.JLabel jLabelBis1 = null;
    private javax.swing.JPanel jButtonGroupPanelDatum = null;
	private javax.swing.JButton jButtonBegin = null;
    private javax.swing.JButton jButtonEnd = null;
    /**
     * One icon instance shared by jButtonBegin and jButtonEnd; field initializers run before the
     * constructor body, so it already exists when initialize builds those buttons.
     */
    ImageIcon buttonIcon = SesamIconsFactory.getImageIcon("/images/arrowdown.gif");
    Frame parent;
    UpdateableJDialog caller;
	private javax.swing.JPanel jPanelProperties = null;
	private javax.swing.JPanel jPanelFDI = null;
	private javax.swing.JPanel jPanelAuswahl = null;
	private javax.swing.JPanel jPanel4 = null;
	private javax.swing.JPanel jPanel = null;
	/**
	 * Only the "migration" prefix is tested; null and every other value select the plain restore
	 * mode.
	 */
	private String dialogType = null;
	/**
	 * Created hidden, but getCFDITtypes still appends "G" when setCFDITtypes has selected it, so
	 * the code can carry that letter even though the user cannot see the box.
	 */
	private javax.swing.JCheckBox jCheckBoxG = null;
	/**
	 * Shares the exact bounds of jComboBoxRestoreTaskname, so it is meant to be visible only when
	 * the combo is hidden.
	 */
	private javax.swing.JButton jButtonMissingMigrationTask = null;
	/**
	 * Created on first getDataAccess call and cleared by setServerConnection, so the next query
	 * builds a fresh ScheduleDataAccess.
	 */
	private ScheduleDataAccess dataAccess = null;

	/**
	 * This is the default constructor
	 */
	public RestoreTaskEventPanel() {
		// With this constructor dialogType and dbConnection stay null, so the panel runs in
		// restore mode and queries through getDataAccess as usual.
		super();
		initialize();
	}
	/**
	 * This is the  constructor
	 */
	public RestoreTaskEventPanel(Frame parent, UpdateableJDialog caller, String dialogType, LocalDBConns dbConnection) {
		super();
		this.parent = parent;
		this.caller = caller;
		this.dialogType = dialogType;
		this.dbConnection = dbConnection;
		// Runs last because customInit, reached from initialize, reads dialogType when choosing
		// the task query and selection items.
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// The labels must exist before getJButtonGroupPanel runs, because the nested panel getters
		// add these label fields directly and Container.add throws NullPointerException for a null
		// component.
		jLabelBis1 = new javax.swing.JLabel();
        jLabelBis1.setForeground(java.awt.Color.black);
		jLabelBis1.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_to")); //$NON-NLS-1$
        jLabelBis1.setBounds(new java.awt.Rectangle(302,11,17,16));
        jLabelBis1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        jLabelListMode = new javax.swing.JLabel();
        jLabelListMode.setBounds(new java.awt.Rectangle(288,35,106,16));
        jLabelListMode.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_list_mode")); //$NON-NLS-1$
        jLabelListMode.setForeground(java.awt.Color.gray);
        jLabelListMode.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        // Hidden together with jComboBoxListMode; neither is filled or read anywhere in this
        // class.
        jLabelListMode.setVisible(false);
        jLabelStatus = new javax.swing.JLabel();
        jLabelStatus.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        jLabelStatus.setPreferredSize(new java.awt.Dimension(106,16));
        jLabelStatus.setBounds(new java.awt.Rectangle(92,280,44,16));
        jLabelStatus.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_status")); //$NON-NLS-1$
        jLabelPreferenz = new javax.swing.JLabel();
        jLabelPreferenz.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        jLabelPreferenz.setSize(new java.awt.Dimension(103,16));
        jLabelPreferenz.setLocation(new java.awt.Point(45,35));
        jLabelPreferenz.setPreferredSize(new java.awt.Dimension(106,16));
        jLabelPreferenz.setEnabled(false);
        jLabelPreferenz.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_media_preference")); //$NON-NLS-1$
        jLabelToleranz = new javax.swing.JLabel();
        jLabelToleranz.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        jLabelToleranz.setSize(new java.awt.Dimension(103,16));
        jLabelToleranz.setLocation(new java.awt.Point(45,61));
        jLabelToleranz.setPreferredSize(new java.awt.Dimension(106,16));
        jLabelToleranz.setEnabled(false);
        jLabelToleranz.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_tolerance")); //$NON-NLS-1$
        jLabelPoolEinschraenkung = new javax.swing.JLabel();
        jLabelPoolEinschraenkung.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        jLabelPoolEinschraenkung.setPreferredSize(new java.awt.Dimension(106,16));
        jLabelPoolEinschraenkung.setSize(new java.awt.Dimension(127,16));
        jLabelPoolEinschraenkung.setLocation(new java.awt.Point(13,8));
        jLabelPoolEinschraenkung.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_pool_restriction")); //$NON-NLS-1$
		jLabelFDITyp = new javax.swing.JLabel();
		jLabelFDITyp.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		jLabelFDITyp.setBounds(new java.awt.Rectangle(45,9,105,16));
		jLabelFDITyp.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_fdi_type")); //$NON-NLS-1$
		jLabelSelektion = new javax.swing.JLabel();
		jLabelSelektion.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		jLabelSelektion.setSize(new java.awt.Dimension(103,16));
		jLabelSelektion.setLocation(new java.awt.Point(45,7));
		jLabelSelektion.setPreferredSize(new java.awt.Dimension(106,16));
		jLabelSelektion.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_selection")); //$NON-NLS-1$
		jLabelBis = new javax.swing.JLabel();
		jLabelBis.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		jLabelBis.setForeground(java.awt.Color.black);
		jLabelBis.setBounds(new java.awt.Rectangle(302,39,17,16));
		jLabelBis.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_to")); //$NON-NLS-1$
        jLabelSavesetEingrenzung = new javax.swing.JLabel();
        jLabelSavesetEingrenzung.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        jLabelSavesetEingrenzung.setForeground(java.awt.Color.gray);
        jLabelSavesetEingrenzung.setBounds(new java.awt.Rectangle(28,7,127,16));
        jLabelSavesetEingrenzung.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_limitation")); //$NON-NLS-1$
        jLabelRuecksicherungauftrag = new javax.swing.JLabel();
        jLabelRuecksicherungauftrag.setText(LocalStrings.getString("RestoreTaskEventPanel.Label_restore_task")); //$NON-NLS-1$
        jLabelRuecksicherungauftrag.setSize(new java.awt.Dimension(147,16));
        jLabelRuecksicherungauftrag.setLocation(new java.awt.Point(130,10));
        jLabelRuecksicherungauftrag.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		// With no layout manager the panel's 663x423 bounds and every child's bounds are used as
		// given.
		this.setLayout(null);
        this.setBounds(new java.awt.Rectangle(0,0,663,423));
        this.add(jLabelRuecksicherungauftrag, null);
        this.add(getJComboBoxRestoreTaskname(), null);
        // This single call builds the radio buttons, the parameter panel and all of their nested
        // panels through the lazy getters.
        this.add(getJButtonGroupPanel(), null);
        this.add(jLabelListMode, null);
        this.add(getJComboBox(), null);
        this.add(getJButtonMissingMigrationTask(), null);
        // customInit comes after all components are added so the fill methods attach models to the
        // same cached instances that are on screen.
        customInit();
	}

	private void customInit() {
	    // Models must be filled before resetSelectedIndices, because the setters it calls select
	    // indices or items that only exist once the models are populated.
	    boolean isFilled = fillModels();
        if (!isFilled) {
            // Only in migration mode with an empty task list is the combo swapped for the
            // create-task button in the same place; in restore mode an empty combo simply stays
            // visible.
            if (this.dialogType != null && this.dialogType.startsWith("migration")) {
                this.getJComboBoxRestoreTaskname().setVisible(false);
                this.getJButtonMissingMigrationTask().setVisible(true);
            }
        }

		// setze zunächst alle Vorbelegungsvariablen auf null bzw. auf leer
		resetSelectedIndices();
		// Listeners are attached after the reset; setSelected on a radio button fires no
		// ActionEvent anyway, so the reset never runs togglePanelComponents and the initial
		// enabled states come from the component getters.
		SymAction lSymAction = new SymAction();
		getJRadioButtonfixerRestore().addActionListener(lSymAction);
		getJRadioButtonAuswahl().addActionListener(lSymAction);

	}

	/**
	 * Shared listener for both mode radio buttons; the lazy getters return cached instances, so
	 * comparing the event source by reference identifies which one fired.
	 */
	private class SymAction implements java.awt.event.ActionListener
	{
		@Override
        public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();

			// default:  neu: immer wie in eigenem Parameterbereich...
			boolean b = true;
			if (object == getJRadioButtonfixerRestore())
				// Festrechnung
				b = false;

			togglePanelComponents(b);
		}
	}

	/**
	 * Fills all the components (ComboBoxes and Lists) of the panel.
	 * Returns true if restore tasks were found.
	 * @return boolean
	 */
	private boolean fillModels() {
		// Only the task lookup result is returned, because it is the one list whose emptiness
		// customInit reacts to; the other fills run regardless of it.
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
	 * Only the listed controls follow the mode; the saveset combos, tolerance and preference
	 * combos, text fields and absolute-day radio keep the disabled state set when they were
	 * created.
	 */
	private void togglePanelComponents(boolean b) {
		//if selected "fixer restor" the "enabled" of the other components has to be set to false
		//else the "enabled" has to be true

		getJRadioButtonRelSicherungstag().setEnabled(b);
		getjSpinnerSichtagStart().setEnabled(b);
		getjSpinnerSichtagEnd().setEnabled(b);

		// The label fields are used directly because initialize created them before this listener
		// could fire.
		jLabelFDITyp.setEnabled(b);
		getJCheckBoxC().setEnabled(b);
		getJCheckBoxF().setEnabled(b);
		getJCheckBoxD().setEnabled(b);
		getJCheckBoxI().setEnabled(b);

		jLabelSelektion.setEnabled(b);
		getJComboBoxMinMax().setEnabled(b);

		jLabelStatus.setEnabled(b);
		getJComboBoxStatus().setEnabled(b);
	}

	/**
	 * Public so callers can return the panel to defaults before applying stored values through the
	 * setters.
	 */
	public void resetSelectedIndices() {
		// Traced with the empty string: setAbsoluteFlag selects jRadioButtonAuswahl,
		// setSelectedItem("") on the non-editable saveset combos finds no match and leaves them
		// unchanged, the spinners throw NumberFormatException inside their setters and keep their
		// values, setStatus and setCFDITtypes match nothing, setPools gets no tokens, and
		// tolerance and preference fall back to index 0.
		String s = "";  //$NON-NLS-1$
		setAbsoluteFlag(s);

		setSavesetStart(s);
		setSavesetEnd(s);
		// "MAX" maps to index 0, which exists in both restore and migration item sets.
		setMinMax("MAX"); //$NON-NLS-1$
		setSichtagStart(s);
		setSichtagEnd(s);
		setStatus(s);
		setCFDITtypes(s);
		setPools(s);
		setToleranz(s);
		setPreferenz(s);
	}

	/**
	 * Package-private; migration mode asks the data access for tasks with the argument "fu" and
	 * restore mode with "!fu", and the return value tells customInit whether any task was found.
	 */
	boolean fillJComboBoxRestoreTaskname() {
		StringComboBoxModel rTasks = new StringComboBoxModel();
		String[] items;
		if (this.dialogType != null && this.dialogType.startsWith("migration")) {
			items = getDataAccess().getRTasksFromRestoreTasksByRestTyp("fu");
		} else {
			items = getDataAccess().getRTasksFromRestoreTasksByRestTyp("!fu");
		}
		// A new model is built, stored through setStringComboBoxModelRestoreTaskID and then
		// attached, so getStringComboBoxModelRestoreTaskName afterwards returns this same
		// instance.
		rTasks.setItems(items);
		this.setStringComboBoxModelRestoreTaskID(rTasks);
		this.getJComboBoxRestoreTaskname().setModel(this.getStringComboBoxModelRestoreTaskName());
		// The early return skips the placeholder entry, so an empty migration list gets no "new
		// migration task" item and customInit shows the button instead.
		if (this.getStringComboBoxModelRestoreTaskName().isEmpty()) {
			return false;
		}
		String s = LocalStrings.getString("RestoreTaskEventPanel.String_new_migration_task");
		// Removing before re-adding keeps the placeholder exactly once and at the end; example in
		// migration mode: [A, New] becomes [A] and then [A, New], while in restore mode a returned
		// item equal to the placeholder is dropped and not added back.
		if (this.getStringComboBoxModelRestoreTaskName().contains(s)) {
			this.getStringComboBoxModelRestoreTaskName().removeElement(s);
		}
		if (this.dialogType != null && this.dialogType.startsWith("migration")) {
			this.getStringComboBoxModelRestoreTaskName().addElement(s);
		}
		return true;
	}

	/**
	 * Index 3 is the open-ended entry; the combo is disabled at creation and togglePanelComponents
	 * never enables it.
	 */
	private void fillJComboBoxSavesetStart() {
		// Einträge: "den ersten", "den zweiten" und "den dritten" und "X-ten"
		String[] tempString = new String[4];
		tempString[0] = LocalStrings.getString("RestoreTaskEventPanel.String_first"); //$NON-NLS-1$
		tempString[1] = LocalStrings.getString("RestoreTaskEventPanel.String_second"); //$NON-NLS-1$
		tempString[2] = LocalStrings.getString("RestoreTaskEventPanel.String_third"); //$NON-NLS-1$
		tempString[3] = LocalStrings.getString("RestoreTaskEventPanel.String_umpteen"); //$NON-NLS-1$
		getStringComboBoxSavesetStart().setItems(tempString);
		getJComboBoxSavesetStart().setModel(getStringComboBoxSavesetStart());
		// Safe to select index 0 because the model was just given four items.
		getJComboBoxSavesetStart().setSelectedIndex(0);
	}

	private void fillJComboBoxSavesetEnd() {
		// Einträge: "den letzten", "den vor-letzten" und "den vor-vor-letzten" und "Y-ten"
		String[] tempString = new String[4];
		tempString[0] = LocalStrings.getString("RestoreTaskEventPanel.String_last"); //$NON-NLS-1$
		tempString[1] = LocalStrings.getString("RestoreTaskEventPanel.String_last_but_one"); //$NON-NLS-1$
		tempString[2] = LocalStrings.getString("RestoreTaskEventPanel.String_last_but_two"); //$NON-NLS-1$
		tempString[3] = LocalStrings.getString("RestoreTaskEventPanel.String_umpteen"); //$NON-NLS-1$
		getStringComboBoxSavesetEnd().setItems(tempString);
		getJComboBoxSavesetEnd().setModel(getStringComboBoxSavesetEnd());
		getJComboBoxSavesetEnd().setSelectedIndex(0);
	}

	/**
	 * Item order matters to getMinMax: in restore mode index 0 reads as "MAX" and index 1 as
	 * "MIN"; migration mode offers only the single entry at index 0.
	 */
	private void fillJComboBoxSelektion() {
		// Einträge: "jüngste" und "älteste" bzw. "alle" bei Migration
		String[] tempStringMigration = new String[1];
		tempStringMigration[0] = LocalStrings.getString("RestoreTaskEventPanel.String_all");
		String[] tempStringRestore = new String[2];
		tempStringRestore[0] = LocalStrings.getString("RestoreTaskEventPanel.String_youngest"); //$NON-NLS-1$
		tempStringRestore[1] = LocalStrings.getString("RestoreTaskEventPanel.String_oldest"); //$NON-NLS-1$
		if (this.dialogType != null && this.dialogType.startsWith("migration")) {
			getStringComboBoxModelSelektion().setItems(tempStringMigration);
		} else {
			getStringComboBoxModelSelektion().setItems(tempStringRestore);
		}
		getJComboBoxMinMax().setModel(getStringComboBoxModelSelektion());
		// Index 0 exists in both item sets, so this call never selects outside the model.
		getJComboBoxMinMax().setSelectedIndex(0);
	}

	private void fillJComboBoxSicherungstag() {
		// Value 0, minimum -32000, maximum 0, step 1, so the spinner holds zero or negative whole
		// numbers; the double-typed arguments make the values Double, which getSichtagStart and
		// getSichtagEnd rely on when they cast.
		SpinnerNumberModel startModel = new SpinnerNumberModel(
				0.0, -32000.0, 0.0, 1.0);
		getjSpinnerSichtagStart().setModel(startModel);
		SpinnerNumberModel endModel = new SpinnerNumberModel(
				0.0, -32000.0, 0.0, 1.0);
		getjSpinnerSichtagEnd().setModel(endModel);
	}

	/**
	 * Clears all five boxes, including the hidden G box; this matters because setCFDITtypes can
	 * only select boxes and never clears them.
	 */
	private void fillFDICheckboxen() {
		getJCheckBoxC().setSelected(false);
		getJCheckBoxF().setSelected(false);
		getJCheckBoxD().setSelected(false);
		getJCheckBoxI().setSelected(false);
		getJCheckBoxG().setSelected(false);
	}

	/**
	 * Pool names come from the data access with inactive pools excluded and an empty exclusion
	 * list.
	 */
	private void fillJListPools() {
		StringListModel stringListModel = new StringListModel();
		String excludePoolsList = ""; //$NON-NLS-1$
		boolean excludeInactivePools = true;
		String[] items = getDataAccess().getNamesFromMediaPools(excludePoolsList, excludeInactivePools);
		stringListModel.setItems(items);
		// As with the task combo, the new model is stored first and then attached to the list.
		this.setStringListModelPools(stringListModel);
		this.getJListPools().setModel(this.getStringListModelPools());
	}

	/**
	 * Display uses String_eol_protected for index 2 while getToleranz returns String_protected for
	 * it, so stored values are compared against that key and not against the displayed text.
	 */
	private void fillJComboBoxToleranz() {
		// Einträge: keine, Verfuegbarkeit und Verfuegbarkeit + EOL Schutz
		String[] tempString = new String[3];
		tempString[0] = LocalStrings.getString("RestoreTaskEventPanel.String_none"); //$NON-NLS-1$
		tempString[1] = LocalStrings.getString("RestoreTaskEventPanel.String_available"); //$NON-NLS-1$
		tempString[2] = LocalStrings.getString("RestoreTaskEventPanel.String_eol_protected"); //$NON-NLS-1$
		getStringComboBoxModelToleranz().setItems(tempString);
		getJComboBoxToleranz().setModel(getStringComboBoxModelToleranz());
		getJComboBoxToleranz().setSelectedIndex(0);
	}

	/**
	 * Index order none, media, clone is what getPreferenz and setPreferenz map to.
	 */
	private void fillJComboBoxPreferenz() {
		// Einträge: keine, Medium und Clone
		String[] tempString = new String[3];
		tempString[0] = LocalStrings.getString("RestoreTaskEventPanel.String_none"); //$NON-NLS-1$
		tempString[1] = LocalStrings.getString("RestoreTaskEventPanel.String_media"); //$NON-NLS-1$
		tempString[2] = LocalStrings.getString("RestoreTaskEventPanel.String_clone"); //$NON-NLS-1$
		getStringComboBoxModelPreferenz().setItems(tempString);
		getJComboBoxPreferenz().setModel(getStringComboBoxModelPreferenz());
		getJComboBoxPreferenz().setSelectedIndex(0);
	}

	/**
	 * The index order here is what getStatus turns into codes: 0 becomes "0,1", 1 "0", 2 "1" and 3
	 * "2".
	 */
	private void fillJComboBoxStatus() {
		//Einträge: erfolgreich oder mit Warnungen, nur erfolgreich, nur mit Warnungen oder teilweise restaurierbar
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
	private javax.swing.JRadioButton getJRadioButtonfixerRestore() {
		// Starts unselected and enabled; setAbsoluteFlag, called from resetSelectedIndices,
		// decides which of the two mode buttons ends up selected.
		if (jRadioButtonfixerRestore == null) {
			jRadioButtonfixerRestore = new javax.swing.JRadioButton();
			jRadioButtonfixerRestore.setText(LocalStrings.getString("RestoreTaskEventPanel.String_fix_restore")); //$NON-NLS-1$
			jRadioButtonfixerRestore.setSelected(false);
			jRadioButtonfixerRestore.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jRadioButtonfixerRestore.setBounds(new java.awt.Rectangle(15,12,115,24));
			jRadioButtonfixerRestore.setEnabled(true);
			jRadioButtonfixerRestore.setComponentOrientation(
					java.awt.ComponentOrientation.LEFT_TO_RIGHT);
		}
		return jRadioButtonfixerRestore;
	}
	/**
	 * This method initializes jRadioButtonAuswahl
	 *
	 * @return javax.swing.JRadioButton
	 */
	private javax.swing.JRadioButton getJRadioButtonAuswahl() {
		// Selected at creation, so the panel opens in the mode whose parameter controls are
		// enabled; the action command is the same localized text as the label.
		if (jRadioButtonAuswahl == null) {
			jRadioButtonAuswahl = new javax.swing.JRadioButton();
			jRadioButtonAuswahl.setActionCommand(LocalStrings.getString("RestoreTaskEventPanel.String_Selection")); //$NON-NLS-1$
			jRadioButtonAuswahl.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jRadioButtonAuswahl.setSelected(true);
			jRadioButtonAuswahl.setSize(new java.awt.Dimension(115,24));
			jRadioButtonAuswahl.setLocation(new java.awt.Point(17,39));
			jRadioButtonAuswahl.setText(LocalStrings.getString("RestoreTaskEventPanel.String_Selection")); //$NON-NLS-1$
		}
		return jRadioButtonAuswahl;
	}
		/**
	 * This method initializes jComboBoxSavesetStart
	 *
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getJComboBoxSavesetStart() {
		// Disabled at creation and not included in togglePanelComponents, so users cannot change
		// it in either mode.
		if (jComboBoxSavesetStart == null) {
			jComboBoxSavesetStart = new javax.swing.JComboBox<>();
			jComboBoxSavesetStart.setEnabled(false);
			jComboBoxSavesetStart.setBounds(new java.awt.Rectangle(167,4,106,25));
			jComboBoxSavesetStart.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return jComboBoxSavesetStart;
	}
	/**
	 * This method initializes jComboBoxSavesetEnd
	 *
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getJComboBoxSavesetEnd() {
		if (jComboBoxSavesetEnd == null) {
			jComboBoxSavesetEnd = new javax.swing.JComboBox<>();
			jComboBoxSavesetEnd.setEnabled(false);
			jComboBoxSavesetEnd.setBounds(new java.awt.Rectangle(325,5,106,25));
			jComboBoxSavesetEnd.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return jComboBoxSavesetEnd;
	}
	/**
	 * This method initializes jComboBoxMinMax
	 *
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getJComboBoxMinMax() {
		// The same combo receives either the restore or the migration item set in
		// fillJComboBoxSelektion; its model is assigned there, not here.
		if (jComboBoxMinMax == null) {
			jComboBoxMinMax = new javax.swing.JComboBox<>();
			jComboBoxMinMax.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jComboBoxMinMax.setLocation(new java.awt.Point(164,4));
			jComboBoxMinMax.setSize(new java.awt.Dimension(106,25));
		}
		return jComboBoxMinMax;
	}
		/**
	 * This method initializes jSpinnerSichtagStart
	 *
	 * @return javax.swing.JSpinner
	 */
	private javax.swing.JSpinner getjSpinnerSichtagStart() {
		// Enabled at creation; its range-limited number model is assigned later by
		// fillJComboBoxSicherungstag.
		if (jSpinnerSichtagStart == null) {
			jSpinnerSichtagStart = new javax.swing.JSpinner();
			jSpinnerSichtagStart.setEnabled(true);
			jSpinnerSichtagStart.setBounds(new java.awt.Rectangle(166,35,106,25));
			jSpinnerSichtagStart.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return jSpinnerSichtagStart;
	}
		/**
	 * This method initializes jCheckBoxF
	 *
	 * @return javax.swing.JCheckBox
	 */
	private javax.swing.JCheckBox getJCheckBoxF() {
		if (jCheckBoxF == null) {
			jCheckBoxF = new javax.swing.JCheckBox();
			jCheckBoxF.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jCheckBoxF.setSize(new java.awt.Dimension(40,21));
			jCheckBoxF.setLocation(new java.awt.Point(221,7));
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
	private javax.swing.JCheckBox getJCheckBoxD() {
		if (jCheckBoxD == null) {
			jCheckBoxD = new javax.swing.JCheckBox();
			jCheckBoxD.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jCheckBoxD.setSize(new java.awt.Dimension(40,21));
			jCheckBoxD.setLocation(new java.awt.Point(272,7));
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
	private javax.swing.JCheckBox getJCheckBoxC() {
		if (jCheckBoxC == null) {
			jCheckBoxC = new javax.swing.JCheckBox();
			jCheckBoxC.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jCheckBoxC.setBounds(new java.awt.Rectangle(167,7,40,21));
			jCheckBoxC.setToolTipText("copy"); //$NON-NLS-1$
			jCheckBoxC.setText("C"); //$NON-NLS-1$
		}
		return jCheckBoxC;
	}

	/**
	 * Returns the selected checkbox values G, C, F, D and I
	 *
	 * @return String
	 */
	public String getCFDITtypes() {
		StringBuffer sb = new StringBuffer();
		if (getJCheckBoxG().isSelected())
			sb.append("G");

		if (getJCheckBoxC().isSelected())
			sb.append("C");
		if (getJCheckBoxF().isSelected())
			sb.append("F");
		if (getJCheckBoxD().isSelected())
			sb.append("D");
		if (getJCheckBoxI().isSelected())
			sb.append("I");

		if (sb.length() > 0)
			return sb.toString();
		else
			return "null"; //$NON-NLS-1$
	}

	/**
	 * Each letter is found anywhere in s, so order does not matter: "IF" and "FI" both select F
	 * and I. Boxes whose letter is absent keep their current state, so replacing a selection needs
	 * fillFDICheckboxen or an explicit clear first; a null s throws NullPointerException at the
	 * first indexOf.
	 */
	public void setCFDITtypes(String s) {
		if (s.indexOf("C") > -1) //$NON-NLS-1$
			getJCheckBoxC().setSelected(true);
		if (s.indexOf("F") > -1) //$NON-NLS-1$
			getJCheckBoxF().setSelected(true);
		if (s.indexOf("D") > -1) //$NON-NLS-1$
			getJCheckBoxD().setSelected(true);
		if (s.indexOf("I") > -1) //$NON-NLS-1$
			getJCheckBoxI().setSelected(true);
		if (s.indexOf("G") > -1) //$NON-NLS-1$
			getJCheckBoxG().setSelected(true);
	}

	/**
	 * This method initializes jCheckBoxI
	 *
	 * @return javax.swing.JCheckBox
	 */
	private javax.swing.JCheckBox getJCheckBoxI() {
		if (jCheckBoxI == null) {
			jCheckBoxI = new javax.swing.JCheckBox();
			jCheckBoxI.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jCheckBoxI.setSize(new java.awt.Dimension(40,21));
			jCheckBoxI.setLocation(new java.awt.Point(325,7));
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
	private javax.swing.JComboBox getJComboBoxToleranz() {
		// Disabled at creation and left out of togglePanelComponents, so the tolerance stays at
		// whatever setToleranz selected.
		if (jComboBoxToleranz == null) {
			jComboBoxToleranz = new javax.swing.JComboBox<>();
			jComboBoxToleranz.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jComboBoxToleranz.setLocation(new java.awt.Point(164,57));
			jComboBoxToleranz.setEnabled(false);
			jComboBoxToleranz.setSize(new java.awt.Dimension(106,25));
		}
		return jComboBoxToleranz;
	}
		/**
	 * This method initializes jComboBoxPreferenz
	 *
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getJComboBoxPreferenz() {
		// Like the tolerance combo, disabled at creation and never enabled by
		// togglePanelComponents.
		if (jComboBoxPreferenz == null) {
			jComboBoxPreferenz = new javax.swing.JComboBox<>();
			jComboBoxPreferenz.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jComboBoxPreferenz.setLocation(new java.awt.Point(164,30));
			jComboBoxPreferenz.setEnabled(false);
			jComboBoxPreferenz.setSize(new java.awt.Dimension(106,25));
		}
		return jComboBoxPreferenz;
	}

	/**
	 * Lazy model getters: the first call creates an empty model, and later calls return that same
	 * instance that the fill method attached.
	 */
	private StringComboBoxModel getStringComboBoxSavesetStart() {
		if (stringComboBoxModelSavesetStart == null) {
			stringComboBoxModelSavesetStart = new StringComboBoxModel();
		}
		return stringComboBoxModelSavesetStart;
	}

	private StringComboBoxModel getStringComboBoxSavesetEnd() {
		if (stringComboBoxModelSavesetEnd == null) {
			stringComboBoxModelSavesetEnd = new StringComboBoxModel();
		}
		return stringComboBoxModelSavesetEnd;
	}

	private StringComboBoxModel getStringComboBoxModelSelektion() {
		if (stringComboBoxModelSelektion == null) {
			stringComboBoxModelSelektion = new StringComboBoxModel();
		}
		return stringComboBoxModelSelektion;
	}

	private StringComboBoxModel getStringComboBoxModelToleranz() {
		if (stringComboBoxModelToleranz == null) {
			stringComboBoxModelToleranz = new StringComboBoxModel();
		}
		return stringComboBoxModelToleranz;
	}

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
	javax.swing.JComboBox getJComboBoxRestoreTaskname() {
		// Package-private; it occupies the same bounds as jButtonMissingMigrationTask, and
		// customInit hides it when a migration dialog finds no tasks.
		if (jComboBoxRestoreTaskname == null) {
			jComboBoxRestoreTaskname = new javax.swing.JComboBox<>();
			jComboBoxRestoreTaskname.setBounds(new java.awt.Rectangle(288,5,258,25));
			jComboBoxRestoreTaskname.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return jComboBoxRestoreTaskname;
	}
	/**
	 * @return the stringComboBoxModelRestoreTaskName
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
	private javax.swing.JSpinner getjSpinnerSichtagEnd() {
		if (jSpinnerSichtagEnd == null) {
			jSpinnerSichtagEnd = new javax.swing.JSpinner();
			jSpinnerSichtagEnd.setEnabled(true);
			jSpinnerSichtagEnd.setBounds(new java.awt.Rectangle(325,35,106,25));
			jSpinnerSichtagEnd.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return jSpinnerSichtagEnd;
	}

	/**
	 * "1" when the fixed-restore button is selected, otherwise "0".
	 */
	public String getAbsoluteFlag() {
		return getJRadioButtonfixerRestore().isSelected() == true ? "1" : "0"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Any string containing the character '1' selects fixed restore, so "1" and "10" behave alike
	 * while "" or "0" select jRadioButtonAuswahl. Both buttons are set explicitly so they stay
	 * exclusive, and because setSelected fires no ActionEvent the enabled state of the parameter
	 * controls does not change here.
	 */
	public void setAbsoluteFlag(String s) {
		if (s.indexOf("1") > -1) { //$NON-NLS-1$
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
	private com.symantec.itools.javax.swing.JButtonGroupPanel getJButtonGroupPanel() {
		// Holds the parameter panel to the right of the two mode radio buttons; its 633x349 bounds
		// start below the task name row.
		if (jButtonGroupPanel == null) {
			jButtonGroupPanel = new com.symantec.itools.javax.swing.JButtonGroupPanel();
			jButtonGroupPanel.setLayout(null);
			jButtonGroupPanel.setBounds(new java.awt.Rectangle(14,59,633,349));
			jButtonGroupPanel.setComponentOrientation(
					java.awt.ComponentOrientation.LEFT_TO_RIGHT);
			jButtonGroupPanel.setBorder(javax.swing.BorderFactory.createLineBorder(
					java.awt.Color.gray,1));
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
	private javax.swing.JComboBox getJComboBoxStatus() {
		if (jComboBoxStatus == null) {
			jComboBoxStatus = new javax.swing.JComboBox<>();
			jComboBoxStatus.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jComboBoxStatus.setBounds(new java.awt.Rectangle(174,276,282,25));
		}
		return jComboBoxStatus;
	}
	/**
	 * @return the stringComboBoxModelStatus
	 */
	private StringComboBoxModel getStringComboBoxModelStatus() {
		if (stringComboBoxModelStatus == null) {
			stringComboBoxModelStatus = new StringComboBoxModel();
		}
		return stringComboBoxModelStatus;
	}

	/**
	 * Returns null when nothing is selected, which happens when the task model is empty.
	 */
	public String getRestoreTaskname() {
		if (getJComboBoxRestoreTaskname().getSelectedItem() != null)
			return (String) getJComboBoxRestoreTaskname().getSelectedItem();
		return null;
	}

	/**
	 * Example with an empty model and s "X": the first branch adds "X", the contains test then
	 * finds it so it is not added twice, and "X" is selected. A name missing from a filled model
	 * is appended at the end before selection.
	 */
	public void setRestoreTaskname(String s) {
		if (getStringComboBoxModelRestoreTaskName().isEmpty()) {
			getStringComboBoxModelRestoreTaskName().addElement(s);
		}
		if (!getStringComboBoxModelRestoreTaskName().contains(s)) {
			getStringComboBoxModelRestoreTaskName().addElement(s);
		}
		getJComboBoxRestoreTaskname().setSelectedItem(s);
	}


	public String getSavesetStart() {
		return ""; //$NON-NLS-1$
	}

	/**
	 * Selects the entry equal to s; for this non-editable combo a string not among its items
	 * leaves the current selection unchanged.
	 */
	public void setSavesetStart(String s) {
		getJComboBoxSavesetStart().setSelectedItem(s);
	}

	public String getSavesetEnd() {
		return ""; //$NON-NLS-1$
	}

	public void setSavesetEnd(String s) {
		getJComboBoxSavesetEnd().setSelectedItem(s);
	}

	/**
	 * Example: a spinner value of -5.0 becomes "-5.0" and is cut at the dot to "-5"; the range of
	 * 0 to -32000 keeps Double.toString out of exponent notation, so the dot is always present.
	 */
	public String getSichtagStart() {
		String s = ""; //$NON-NLS-1$
		try {
			Double d = (Double) getjSpinnerSichtagStart().getValue();
			s = d.toString();
			s = s.substring(0, s.indexOf(".")); //$NON-NLS-1$
		} catch (NumberFormatException e) {
		}
		return s;
	}

	/**
	 * "-3" becomes -3.0 in the spinner; an empty or non-numeric string throws
	 * NumberFormatException, which is caught, leaving the spinner value unchanged.
	 */
	public void setSichtagStart(String s) {
		try {
			Double d = Double.valueOf(s);
			getjSpinnerSichtagStart().setValue(d);
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * Same conversion as getSichtagStart, applied to the end spinner: -12.0 reads back as "-12".
	 */
	public String getSichtagEnd() {
		String s = ""; //$NON-NLS-1$
		try {
			Double d = (Double) getjSpinnerSichtagEnd().getValue();
			s = d.toString();
			s = s.substring(0, s.indexOf(".")); //$NON-NLS-1$
		} catch (NumberFormatException e) {
		}
		return s;
	}

	/**
	 * Same parsing as setSichtagStart; unparseable input leaves the end spinner where it was.
	 */
	public void setSichtagEnd(String s) {
		try {
			Double d = Double.valueOf(s);
			getjSpinnerSichtagEnd().setValue(d);
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * Index 0 reads as "MAX" and index 1 as "MIN"; with no selection the result is also "MAX", and
	 * in migration mode only index 0 exists, so the result is always "MAX" there.
	 */
	public String getMinMax() {
		if (getJComboBoxMinMax().getSelectedItem() != null) {
			if (getJComboBoxMinMax().getSelectedIndex() == 0)
				return "MAX"; //$NON-NLS-1$
			else if (getJComboBoxMinMax().getSelectedIndex() == 1)
				return "MIN"; //$NON-NLS-1$
		}
		return "MAX"; //$NON-NLS-1$
	}

	/**
	 * Matching ignores case; strings other than MIN or MAX leave the current selection as it is.
	 */
	public void setMinMax(String s) {
		if (s.equalsIgnoreCase("MIN")) { //$NON-NLS-1$
			getJComboBoxMinMax().setSelectedIndex(1);
		} else if (s.equalsIgnoreCase("MAX")) { //$NON-NLS-1$
			getJComboBoxMinMax().setSelectedIndex(0);
		}
	}

	/**
	 * Index 0 yields a single space rather than an empty string; the fallback after the checks
	 * uses the String_empty text.
	 */
	public String getToleranz() {
		if (getJComboBoxToleranz().getSelectedItem() != null) {
			if (getJComboBoxToleranz().getSelectedIndex() == 0)
				return " "; //$NON-NLS-1$
			else if (getJComboBoxToleranz().getSelectedIndex() == 1)
				return LocalStrings.getString("RestoreTaskEventPanel.String_available"); //$NON-NLS-1$
			else if (getJComboBoxToleranz().getSelectedIndex() == 2)
				return LocalStrings.getString("RestoreTaskEventPanel.String_protected"); //$NON-NLS-1$
		}
		return LocalStrings.getString("RestoreTaskEventPanel.String_empty"); //$NON-NLS-1$
	}

	/**
	 * Compared case-insensitively against the localized texts that getToleranz returns; every
	 * other input, including "", selects index 0.
	 */
	public void setToleranz(String s) {
		if (s.equalsIgnoreCase(LocalStrings.getString("RestoreTaskEventPanel.String_protected"))) { //$NON-NLS-1$
			getJComboBoxToleranz().setSelectedIndex(2);
		} else if (s.equalsIgnoreCase(LocalStrings.getString("RestoreTaskEventPanel.String_available"))) { //$NON-NLS-1$
			getJComboBoxToleranz().setSelectedIndex(1);
		} else {
			getJComboBoxToleranz().setSelectedIndex(0);
		}
	}

	/**
	 * Both the none entry and the no-selection case return the String_space text.
	 */
	public String getPreferenz() {
		if (getJComboBoxPreferenz().getSelectedItem() != null) {
			if (getJComboBoxPreferenz().getSelectedIndex() == 0)
				return LocalStrings.getString("RestoreTaskEventPanel.String_space"); //$NON-NLS-1$
			else if (getJComboBoxPreferenz().getSelectedIndex() == 1)
				return LocalStrings.getString("RestoreTaskEventPanel.String_media"); //$NON-NLS-1$
			else if (getJComboBoxPreferenz().getSelectedIndex() == 2)
				return LocalStrings.getString("RestoreTaskEventPanel.String_clone"); //$NON-NLS-1$
		}
		return LocalStrings.getString("RestoreTaskEventPanel.String_space"); //$NON-NLS-1$
	}

	/**
	 * Matched case-insensitively against the literal words "clone" and "media", not against the
	 * localized texts getPreferenz returns; anything else selects index 0.
	 */
	public void setPreferenz(String s) {
		if (s.equalsIgnoreCase("clone")) { //$NON-NLS-1$
			getJComboBoxPreferenz().setSelectedIndex(2);
		} else if (s.equalsIgnoreCase("media")) { //$NON-NLS-1$
			getJComboBoxPreferenz().setSelectedIndex(1);
		} else {
			getJComboBoxPreferenz().setSelectedIndex(0);
		}
	}

	/**
	 * Selected names are joined with single spaces and the trailing space is trimmed; with nothing
	 * selected the array is empty and the result is "". The list allows single selection only, so
	 * at most one name appears.
	 */
	public String getPools() {
		Object[] selectedPools = this.getJListPools().getSelectedValues();
		if (selectedPools == null) {
			return ""; //$NON-NLS-1$
		}
		StringBuffer sb = new StringBuffer();
		for (Object selectedPool : selectedPools) {
			sb.append(selectedPool);
			sb.append(" "); //$NON-NLS-1$
		}
		return sb.toString().trim();
	}

	/**
	 * Tokens are split on spaces, so pool names are taken to contain none. Because the list is in
	 * single selection mode each setSelectedValue replaces the previous selection, so only the
	 * last token's selection can remain; shouldScroll false keeps the viewport where it is.
	 */
	public void setPools(String s) {
		boolean shouldScroll = false;
		StringTokenizer content = new StringTokenizer(s, " "); //$NON-NLS-1$
		while (content.hasMoreTokens()) {
			this.getJListPools().setSelectedValue(content.nextToken(), shouldScroll);
		}
	}

	/**
	 * Maps the combo index to status codes: index 0 gives "0,1", 1 gives "0", 2 gives "1" and 3
	 * gives "2"; with no selection the result is "".
	 */
	public String getStatus()
	{
		if (getJComboBoxStatus().getSelectedItem() != null)
		{
			if (getJComboBoxStatus().getSelectedIndex() == 0)
				return "0,1"; //$NON-NLS-1$
			else if (getJComboBoxStatus().getSelectedIndex() == 1)
				return "0"; //$NON-NLS-1$
			else if (getJComboBoxStatus().getSelectedIndex() == 2)
				return "1"; //$NON-NLS-1$
			else if (getJComboBoxStatus().getSelectedIndex() == 3)
				return "2"; //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * The inverse of getStatus; the checks are independent, but at most one can match, and unknown
	 * strings such as "" leave the selection unchanged.
	 */
	public void setStatus(String s) {
		if (s.equalsIgnoreCase("0,1")) { //$NON-NLS-1$
			getJComboBoxStatus().setSelectedIndex(0);
		}
		if (s.equalsIgnoreCase("0")) { //$NON-NLS-1$
			getJComboBoxStatus().setSelectedIndex(1);
		}
		if (s.equalsIgnoreCase("1")) { //$NON-NLS-1$
			getJComboBoxStatus().setSelectedIndex(2);
		}
		if (s.equalsIgnoreCase("2")) { //$NON-NLS-1$
			getJComboBoxStatus().setSelectedIndex(3);
		}
	}

    /**
     * This method initializes jScrollPanePools
     *
     * @return javax.swing.JScrollPane
     */
    public javax.swing.JScrollPane getJScrollPanePools() {
        // Wraps jListPools at (13,28) just below the pool restriction label inside jPanel.
        if (jScrollPanePools == null) {
            jScrollPanePools = new javax.swing.JScrollPane();
            jScrollPanePools.setSize(new java.awt.Dimension(127,56));
            jScrollPanePools.setLocation(new java.awt.Point(13,28));
            jScrollPanePools.setViewportView(getJListPools());
        }
        return jScrollPanePools;
    }
    /**
     * This method initializes jListPools
     *
     * @return javax.swing.JList
     */
    javax.swing.JList getJListPools() {
        // Package-private; single selection mode shapes both getPools and setPools.
        if (jListPools == null) {
            jListPools = new javax.swing.JList<>();
            jListPools.setFont(new java.awt.Font(
                    SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            jListPools.setSize(new java.awt.Dimension(124,48));
            jListPools.setSelectionMode(
                    javax.swing.ListSelectionModel.SINGLE_SELECTION);
        }
        return jListPools;
    }

    /**
     * @return the stringListModelPools
     */
    private StringListModel getStringListModelPools() {
        if (stringListModelPools == null) {
            stringListModelPools = new StringListModel();
        }
        return stringListModelPools;
    }

    /**
     * This method initializes jComboBox
     *
     * @return javax.swing.JComboBox
     */
    private javax.swing.JComboBox getJComboBox() {
        // Kept hidden and disabled; no model is ever assigned to it.
        if (jComboBoxListMode == null) {
            jComboBoxListMode = new javax.swing.JComboBox<>();
            jComboBoxListMode.setBounds(new java.awt.Rectangle(440,31,106,25));
            jComboBoxListMode.setEnabled(false);
            jComboBoxListMode.setFont(new java.awt.Font(
                    SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            jComboBoxListMode.setVisible(false);
        }
        return jComboBoxListMode;
    }

   /**
     * This method initializes jTextFieldBegin
     *
     * @return javax.swing.JTextField
     */
    private javax.swing.JTextField getJTextFieldBegin() {
        // Disabled at creation; togglePanelComponents does not touch the two date text fields.
        if (jTextFieldBegin == null) {
            jTextFieldBegin = new javax.swing.JTextField();
            jTextFieldBegin.setPreferredSize(new java.awt.Dimension(106,24));
            jTextFieldBegin.setLocation(new java.awt.Point(166,7));
            jTextFieldBegin.setEnabled(false);
            jTextFieldBegin.setFont(new java.awt.Font(
                    SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            jTextFieldBegin.setSize(new java.awt.Dimension(106,24));
        }
        return jTextFieldBegin;
    }

    /**
     * This method initializes jTextFieldEnd
     *
     * @return javax.swing.JTextField
     */
    private javax.swing.JTextField getJTextFieldEnd() {
        if (jTextFieldEnd == null) {
            jTextFieldEnd = new javax.swing.JTextField();
            jTextFieldEnd.setPreferredSize(new java.awt.Dimension(106,24));
            jTextFieldEnd.setEnabled(false);
            jTextFieldEnd.setFont(new java.awt.Font(
                    SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            jTextFieldEnd.setBounds(new java.awt.Rectangle(325,7,106,24));
        }
        return jTextFieldEnd;
    }

   /**
     * This method initializes jRadioButtonAbsSicherungstag
     *
     * @return javax.swing.JRadioButton
     */
    private javax.swing.JRadioButton getJRadioButtonAbsSicherungstag() {
        // Disabled at creation and excluded from togglePanelComponents, so the relative option
        // remains the only choice users can make.
        if (jRadioButtonAbsSicherungstag == null) {
            jRadioButtonAbsSicherungstag = new javax.swing.JRadioButton();
            jRadioButtonAbsSicherungstag.setFont(new java.awt.Font(
                    SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            jRadioButtonAbsSicherungstag.setLocation(new java.awt.Point(12,9));
            jRadioButtonAbsSicherungstag.setSize(new java.awt.Dimension(152,24));
            jRadioButtonAbsSicherungstag.setPreferredSize(new java.awt.Dimension(152,24));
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
    private javax.swing.JRadioButton getJRadioButtonRelSicherungstag() {
        // Selected at creation; the ButtonGroup built in getJButtonGroupPanelDatum keeps it
        // exclusive with the absolute option.
        if (jRadioButtonRelSicherungstag == null) {
            jRadioButtonRelSicherungstag = new javax.swing.JRadioButton();
            jRadioButtonRelSicherungstag.setFont(new java.awt.Font(
                    SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            jRadioButtonRelSicherungstag.setSelected(true);
            jRadioButtonRelSicherungstag.setPreferredSize(new java.awt.Dimension(152,24));
            jRadioButtonRelSicherungstag.setLocation(new java.awt.Point(12,37));
            jRadioButtonRelSicherungstag.setSize(new java.awt.Dimension(152,24));
            jRadioButtonRelSicherungstag.setText(LocalStrings.getString("RestoreTaskEventPanel.Button_relative_backup_day")); //$NON-NLS-1$
        }
        return jRadioButtonRelSicherungstag;
    }

    /**
     * This method initializes jButtonGroupPanelDatum
     *
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getJButtonGroupPanelDatum() {
        // Lays out the date row (absolute text fields with arrow buttons) above the relative row
        // (spinners) with the "to" labels between them.
        if (jButtonGroupPanelDatum == null) {
            jButtonGroupPanelDatum = new javax.swing.JPanel();
            jButtonGroupPanelDatum.setLayout(null);
            jButtonGroupPanelDatum.setBounds(new java.awt.Rectangle(10,60,463,67));
            jButtonGroupPanelDatum.setBorder(javax.swing.BorderFactory.createLineBorder(
                    java.awt.Color.gray,1));
            jButtonGroupPanelDatum.setPreferredSize(new java.awt.Dimension(484,67));
            jButtonGroupPanelDatum.setComponentOrientation(
                    java.awt.ComponentOrientation.LEFT_TO_RIGHT);
            jButtonGroupPanelDatum.add(getJRadioButtonAbsSicherungstag(), null);
            jButtonGroupPanelDatum.add(getJTextFieldBegin(), null);
            // jLabelBis1 and jLabelBis are plain fields set in initialize, which is why initialize
            // creates them before building the panels.
            jButtonGroupPanelDatum.add(jLabelBis1, null);
            jButtonGroupPanelDatum.add(getJTextFieldEnd(), null);
            jButtonGroupPanelDatum.add(getJRadioButtonRelSicherungstag(), null);
            jButtonGroupPanelDatum.add(getjSpinnerSichtagStart(), null);
            jButtonGroupPanelDatum.add(jLabelBis, null);
            jButtonGroupPanelDatum.add(getjSpinnerSichtagEnd(), null);
            jButtonGroupPanelDatum.add(getJButtonBegin(), null);
            jButtonGroupPanelDatum.add(getJButtonEnd(), null);
            // The ButtonGroup makes the absolute and relative day buttons mutually exclusive; the
            // group itself is not stored in a field.
            ButtonGroup group = new ButtonGroup();
            group.add(getJRadioButtonAbsSicherungstag());
            group.add(getJRadioButtonRelSicherungstag());
        }
        return jButtonGroupPanelDatum;
    }

  /**
     * This method initializes jButtonBegin
     *
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getJButtonBegin() {
        // Begin and end arrow buttons share buttonIcon; no action listener is attached to either
        // one in this class.
        if (jButtonBegin == null) {
            jButtonBegin = new javax.swing.JButton();
            jButtonBegin.setBounds(new java.awt.Rectangle(274,8,22,22));
            jButtonBegin.setPreferredSize(new java.awt.Dimension(22,22));
            jButtonBegin.setSize(new java.awt.Dimension(22,22));
            jButtonBegin.setFont(new java.awt.Font(
                    SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            jButtonBegin.setBackground(java.awt.Color.gray);
            jButtonBegin.setIcon(buttonIcon);
        }
        return jButtonBegin;
    }

    /**
     * This method initializes jButtonEnd
     *
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getJButtonEnd() {
        if (jButtonEnd == null) {
            jButtonEnd = new javax.swing.JButton();
            jButtonEnd.setBounds(new java.awt.Rectangle(432,8,22,22));
            jButtonEnd.setPreferredSize(new java.awt.Dimension(22,22));
            jButtonEnd.setBackground(java.awt.Color.gray);
            jButtonEnd.setFont(new java.awt.Font(
                    SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            jButtonEnd.setIcon(buttonIcon);
        }
        return jButtonEnd;
    }
  /**
     * This method initializes jPanelProperties
     *
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getJPanelProperties() {
      // The bounds (463x93) rather than the preferred size (484x172) decide the on-screen size,
      // since the parent uses a null layout.
      if (jPanelProperties == null) {
            jPanelProperties = new javax.swing.JPanel();
            jPanelProperties.setLayout(null);
            jPanelProperties.setBounds(new java.awt.Rectangle(10,178,463,93));
            jPanelProperties.setBorder(javax.swing.BorderFactory.createLineBorder(
                      java.awt.Color.gray,1));
            jPanelProperties.setComponentOrientation(
                      java.awt.ComponentOrientation.LEFT_TO_RIGHT);
            jPanelProperties.setPreferredSize(new java.awt.Dimension(484,172));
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
    private javax.swing.JPanel getJPanelFDI() {
        // One bordered row holding the FDI label and all five checkboxes, the hidden G box
        // included.
        if (jPanelFDI == null) {
          jPanelFDI = new javax.swing.JPanel();
          jPanelFDI.setLayout(null);
          jPanelFDI.setBounds(new java.awt.Rectangle(10,134,463,32));
          jPanelFDI.setBorder(javax.swing.BorderFactory.createLineBorder(
              java.awt.Color.gray,1));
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
    private javax.swing.JPanel getJPanelAuswahl() {
        // Children are stacked vertically inside the titled border: saveset row at y 24, date rows
        // at 60, FDI row at 134, properties at 178 and the status combo at 276.
        if (jPanelAuswahl == null) {
            jPanelAuswahl = new javax.swing.JPanel();
            jPanelAuswahl.setLayout(null);
            jPanelAuswahl.setBounds(new java.awt.Rectangle(135,15,485,319));
            jPanelAuswahl.setBorder(javax.swing.BorderFactory.createTitledBorder(
                    null,
                    LocalStrings.getString("RestoreTaskEventPanel.Title_parameter"), //$NON-NLS-1$
                    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                    javax.swing.border.TitledBorder.DEFAULT_POSITION,
                    new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_10),
                    SepColor.blue));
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
    private javax.swing.JPanel getJPanel4() {
        // Holds the saveset range label and the start and end combos in one row.
        if (jPanel4 == null) {
          jPanel4 = new javax.swing.JPanel();
          jPanel4.setLayout(null);
      jPanel4.setBounds(new java.awt.Rectangle(10,24,463,33));
      jPanel4.setBorder(javax.swing.BorderFactory.createLineBorder(
          java.awt.Color.lightGray,1));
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
    private javax.swing.JPanel getJPanel() {
        // Sits at the right of jPanelProperties and carries the pool label above the scrolling
        // pool list.
        if (jPanel == null) {
          jPanel = new javax.swing.JPanel();
          jPanel.setLayout(null);
          jPanel.setPreferredSize(new java.awt.Dimension(160,86));
          jPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
          jPanel.setLocation(new java.awt.Point(286,4));
          jPanel.setSize(new java.awt.Dimension(160,86));
          jPanel.add(jLabelPoolEinschraenkung, null);
          jPanel.add(getJScrollPanePools(), null);
        }
        return jPanel;
    }
    /**
     * Returns the Label "Pool Einschraenkung".
     *
     * @return javax.swing.JLabel
     */
    public javax.swing.JLabel getJLabelPoolEinschraenkung() {
        // Returns the label created in initialize; both constructors run initialize, so it is
        // non-null once the panel exists.
        return jLabelPoolEinschraenkung;
    }
    /**
     * @return the jLabelRuecksicherungauftrag
     */
    public javax.swing.JLabel getJLabelRuecksicherungauftrag() {
        return jLabelRuecksicherungauftrag;
    }
    /**
     * @param labelRuecksicherungauftrag the jLabelRuecksicherungauftrag to set
     */
    public void setJLabelRuecksicherungauftrag(
            javax.swing.JLabel labelRuecksicherungauftrag) {
        // Only the field is replaced; the label already added to this panel stays on screen.
        jLabelRuecksicherungauftrag = labelRuecksicherungauftrag;
    }

    /**
     * Public so callers can show or set the hidden G box; it is created invisible and added to
     * jPanelFDI.
     */
    public javax.swing.JCheckBox getJCheckBoxG() {
		if (jCheckBoxG == null) {
			jCheckBoxG = new javax.swing.JCheckBox();
			jCheckBoxG.setBounds(new java.awt.Rectangle(378,7,40,21));
			jCheckBoxG.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jCheckBoxG.setText("G");
			jCheckBoxG.setToolTipText(LocalStrings.getString("RestoreTaskEventPanel.Tooltip_generation"));
			jCheckBoxG.setVisible(false);
		}
		return jCheckBoxG;
	}
    /**
     * Public so the owning dialog can attach its own action; hidden by default and made visible
     * only by customInit.
     */
    public javax.swing.JButton getJButtonMissingMigrationTask() {
		if (jButtonMissingMigrationTask == null) {
			jButtonMissingMigrationTask = new javax.swing.JButton();
			jButtonMissingMigrationTask.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jButtonMissingMigrationTask.setBounds(new java.awt.Rectangle(288,5,258,25));
			jButtonMissingMigrationTask.setToolTipText(LocalStrings.getString("RestoreTaskEventPanel.Tooltip_create_migration_task"));
			jButtonMissingMigrationTask.setText(LocalStrings.getString("RestoreTaskEventPanel.Button_create_migration_task"));
			jButtonMissingMigrationTask.setForeground(java.awt.Color.red);
			jButtonMissingMigrationTask.setVisible(false);
		}
		return jButtonMissingMigrationTask;
	}
    /**
     * @return the serverConnection
     */
    public LocalDBConns getServerConnection() {
        return dbConnection;
    }
    /**
     * @param dbConnection the serverConnection to set
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        // Clearing dataAccess makes the next getDataAccess call build a new ScheduleDataAccess.
        this.dbConnection = dbConnection;
        this.setDataAccess(null);
    }

	/**
	 * Package-private lazy accessor used by the fill methods; the instance is built once and
	 * reused until setServerConnection or setDataAccess replaces it.
	 */
	ScheduleDataAccess getDataAccess() {
		if (dataAccess == null) {
			LocalDBConns dbConnection;
			// In no-master mode the master connection is used; otherwise the connection for the
			// server currently selected in ServerConnectionManager's server combo model is looked
			// up by name.
			if (ServerConnectionManager.isNoMasterMode()) {
				dbConnection = ServerConnectionManager.getMasterConnection();
			} else {
				String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
				dbConnection = ServerConnectionManager.getConnection(serverName);
			}
			dataAccess = new ScheduleDataAccess(dbConnection);
		}
		return dataAccess;
	}
    /**
     * @param stringListModelPools the stringListModelPools to set
     */
    public void setStringListModelPools(
            StringListModel stringListModelPools) {
        // Replaces only the stored model; fillJListPools attaches it to jListPools afterwards, so
        // calling this alone does not change what the list shows.
        this.stringListModelPools = stringListModelPools;
    }
    /**
     * @param stringComboBoxModelRestoreTaskID the stringComboBoxModelRestoreTaskID to set
     */
    public void setStringComboBoxModelRestoreTaskID(
            StringComboBoxModel stringComboBoxModelRestoreTaskID) {
        // Stores the task name model under the restore task name field; like the pools setter, it
        // does not attach the model to the combo.
        this.stringComboBoxModelRestoreTaskName = stringComboBoxModelRestoreTaskID;
    }
    /**
     * @param dataAccess the dataAccess to set
     */
	public void setDataAccess(ScheduleDataAccess dataAccess) {
		// Passing null makes getDataAccess rebuild the instance on its next call.
		this.dataAccess = dataAccess;
	}

}
