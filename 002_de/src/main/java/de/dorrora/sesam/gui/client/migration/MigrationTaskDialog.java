package de.dorrora.sesam.gui.client.migration;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.cli.CliMigration;
import de.dorrora.sesam.gui.client.CalendarDialog;
import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TaskDelDialog;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.MigrationDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Runs its data loading in run(), which start() hands to a new thread once the window has opened;
 * the widgets belong to a MigrationTaskPanel and the buttons to a ButtonPanel, and the dialog
 * reaches both through the delegating getters near the end.
 */
public class MigrationTaskDialog extends JDialog implements Runnable{

	private static final long serialVersionUID = -3027961942830198051L;

	private JPanel jContentPane = null;

	private MigrationTaskPanel migrationTaskPanel = null;

	private ButtonPanel buttonPanel = null;

	private JFrame parent = null;

	private TabTree treePanel = null;

	private LocalDBConns dbConnection = null;

	/**
	 * Name of the task shown in the dialog. doApplyAction inserts when it is the empty string and
	 * updates otherwise; doInsert sets it to the stored name, a rename with a tree attached makes
	 * it follow the new name, and doCreateNewAction sets it back to the empty string so the next
	 * apply inserts.
	 */
	private String givenTaskName = null;

	/**
	 * Context string compared case-insensitively with "start", "new" and "schedule" in the
	 * constructor, run, switchButtons, setupFocus and the start button; any other value matches
	 * none of these branches.
	 */
	private String context = null;

	/**
	 * The one task record the dialog edits. getMigrationTask creates an empty one on first use,
	 * and fillDialog replaces it with the task loaded from the server.
	 */
	private MigrationTask migrationTask = null;
	
	/**
	 * Event whose values overlaySpecialInputFields lays over the loaded task in the schedule
	 * context; null or an event without an id means no overlay.
	 */
	private MigrationEvent basedMigrationEvent = null;
	
	/**
	 * Set by the listeners on user edits and cleared at the end of run and after a successful
	 * apply. While false, doApplyAction and doCreateNewAction return true without storing, and the
	 * schedule OK button closes the dialog without asking.
	 */
	private boolean changed = false;

	/**
	 * The five name arrays below are each fetched from the server by their getAll method on first
	 * use and then kept for the life of the dialog; setServerConnection does not clear them.
	 */
	private String[] allMediaPoolsNames = null;

	private String[] allClientNames = null;

	private String[] allTaskNames = null;

	private String[] allTaskGroupNames = null;

	private String[] allMigrationTaskNames = null;

	/**
	 * Set once by start(), so a second call does not launch a second loader thread.
	 */
	private Thread runner;
	
	/**
	 * Built lazily from dbConnection by getDataAccess; setServerConnection sets it to null so the
	 * next use builds one for the new connection.
	 */
	private MigrationDataAccess dataAccess = null;

	String serverName = null;
	
	/**
	 * Each model is bound to its combo box by bindAllModels and refilled through setItems by the
	 * fill methods and the cascade listeners.
	 */
	private StringComboBoxModel sourcePoolCBModel = new StringComboBoxModel();
	private StringComboBoxModel sourceDriveCBModel = new StringComboBoxModel();
	private StringComboBoxModel targetPoolCBModel = new StringComboBoxModel();
	private StringComboBoxModel targetDriveCBModel = new StringComboBoxModel();
	private StringComboBoxModel iNameCBModel = new StringComboBoxModel();
	private StringComboBoxModel clientCBModel = new StringComboBoxModel();
	private StringComboBoxModel labelCBModel = new StringComboBoxModel();
	private StringComboBoxModel savesetCBModel = new StringComboBoxModel();
	private StringComboBoxModel taskCBModel = new StringComboBoxModel();
	private StringComboBoxModel taskGroupCBModel = new StringComboBoxModel();
	private StringComboBoxModel migrationTaskNamesCBModel = new StringComboBoxModel();
	
	/**
	 * Created on first use by getConfirmDialog, which attaches its OK listener that one time only.
	 */
	private ConfirmDialog confirmDialog = null;

	/**
	 * Only the seven-argument constructor sets this; doConfirmAction hands the edited task and
	 * name to it, so the schedule context needs that constructor.
	 */
	private ScheduleDialog scheduleDialog = null;

	/**
	 * Localized marker that overlaySpecialInputFields inserts at index 1 of the task list;
	 * choosing it makes the task listener reselect the loaded task's own task value.
	 */
	private String inheritFromMigrationTask = LocalStrings.getString("MigrationTaskDialog.String_inherit_from_task");	

	/**
	 * @param owner
	 * @throws HeadlessException
	 */
	public MigrationTaskDialog(Frame owner) {
		// initialize must build the content pane before customInit, which reads the panel's combo
		// box and saveset controls.
		super(owner);
		initialize();
		customInit();
	}

	/**
	 * @param parent
	 * @param migrationName
	 * @param treePanel
	 * @param dbConnection
	 * @param context
	 * @throws HeadlessException
	 */
	public MigrationTaskDialog(
			JFrame parent,
			String migrationName,
			TabTree treePanel,
			LocalDBConns dbConnection,
			String context) {
		// Delegates to the Frame constructor first, so the layout and placement are done before
		// the fields are stored; run reads these fields later, when the window opens.
		this((Frame)parent);
		this.parent = parent;
		givenTaskName= migrationName;
		this.treePanel = treePanel;
		this.dbConnection = dbConnection;
		this.context = context;
		StringBuffer sb = new StringBuffer();
		if (migrationName == ""){
			// Without a task name the context picks the title prefix; new and schedule also
			// disable Delete because nothing is stored yet, while start keeps it until
			// switchButtons disables it.
			if ("start".equalsIgnoreCase(context)){
				sb.append(LocalStrings.getString("MigrationDialog.Start_migration_"));
			}
			else if ("new".equalsIgnoreCase(context)){
				sb.append(LocalStrings.getString("MigrationDialog.New_migration_task_"));
				this.getButtonDelete().setEnabled(false);
			}
			else if ("schedule".equalsIgnoreCase(context)){
				sb.append(LocalStrings.getString("MigrationDialog.New_migration_task_"));
				this.getButtonDelete().setEnabled(false);
			}
		}
		else	{
			sb.append(migrationName);
		}
		// The title ends with the localized server prefix, the server name and "]"; for task "M1"
		// on server "srv" it is "M1", that prefix, "srv" and "]".
		sb.append(LocalStrings.getString("Dialog.Title_Server_"));
		// A null dbConnection fails here with a NullPointerException.
		sb.append(dbConnection.serverName);
		sb.append("]");
		this.setTitle(sb.toString());
	}

	/**
	 * @param parent
	 * @param migrationName
	 * @param treePanel
	 * @param dbConnection
	 * @param context
	 * @param basedMigrationEvent
	 * @param scheduleDialog
	 */
	public MigrationTaskDialog(
			JFrame parent,
			String migrationName,
			TabTree treePanel,
			LocalDBConns dbConnection,
			String context,
			MigrationEvent basedMigrationEvent,
			ScheduleDialog scheduleDialog) {
		this(parent, 
				migrationName,
				treePanel,
				dbConnection,
				context);
		// Both are stored before the dialog is shown, which is when run reads them for the overlay
		// and the confirm actions.
		this.basedMigrationEvent = basedMigrationEvent;
		this.scheduleDialog = scheduleDialog;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Default size of 640 by 628, which customInit replaces when Placer has stored bounds; the
		// title is replaced by the constructors that take a task name.
		this.setSize(640, 628);
		this.setTitle("MigrationTaskDialog");
		this.setContentPane(getJContentPane());
		// Closing the window goes through doDisposeAction, and opening it launches the loader
		// thread; any exception from start is swallowed so the window still opens.
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				doDisposeAction();
			}
			public void windowOpened(WindowEvent e) {
				try{
					start();
				}catch(Exception ex){}
			}
		});
	}

	private void customInit() {
		// Placer.retrieveBounds reports whether it applied stored bounds; the dialog is centred
		// only when it did not.
		if(! Placer.retrieveBounds(this)){
			centerScreen();
		}
		// The task-name picker stays hidden unless setupConditionsForStart puts it in place of the
		// name field.
		getComboBoxMigrationTaskNames().setVisible(false);
		
		switchExpertMode();
	}

	void switchExpertMode() {
		// The saveset controls are shown only when the default expert option is exactly "1"; null
		// or any other value hides them.
		String callArg = Defaults.getDefaultExpertOpt(null);
		if (callArg != null && callArg.equals("1")){
			getMigrationTaskPanel().setSavesetVisible(true);
		}
		else{
			getMigrationTaskPanel().setSavesetVisible(false);
		}
	}

	public void centerScreen() {
		// Places the dialog in the middle of the screen: a 1920 by 1080 screen and a 640 by 628
		// dialog give the location (640, 226).
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}
	

	/**
	 * Loads the named task and shows it. A null or empty name returns at once, so a new task keeps
	 * the widget defaults.
	 */
	private void fillDialog() {
		if ((givenTaskName == null) || (givenTaskName.length() == 0)){
			return;
		}
		MigrationTask migrationTask = getDataAccess().getMigrationTask(givenTaskName);
		// The dependent lists are refilled from the stored values in cascade order (drives of the
		// source pool, pools other than the source pool, drives of the target pool without the
		// source drive, interface names of the target drive, labels of the source pool, savesets
		// of the label) before fillMaskFromMigrationTask selects those values.
		setMigrationTask(migrationTask);
		fillSourceDriveCBModel(getMigrationTask().getSourcePool());
		fillTargetPoolCBModel(getMigrationTask().getSourcePool());
		fillTargetDriveCBModel(getMigrationTask().getTargetPool(), getMigrationTask().getSourceDrive());
		fillINameCBModel(getMigrationTask().getTargetDrive());
		fillLabelCBModel(getMigrationTask().getSourcePool());
		fillSavesetCBModel(getMigrationTask().getLabel());
		fillMaskFromMigrationTask();
	}

	/**
	 * Fills the lists that depend on no other choice. Client, task and task group get "*" at index
	 * 0 as the any-value entry, which fillMigrationTaskFromMask stores as the string "null".
	 */
	private void fillIndependentModels() {
		
		sourcePoolCBModel.setItems(getAllMediaPoolsNames());
		clientCBModel.setItems(getAllClientNames());
		clientCBModel.insertElementAt("*", 0);
		taskCBModel.setItems(getAllTaskNames());
		taskCBModel.insertElementAt("*", 0);
		taskGroupCBModel.setItems(getAllTaskGroupNames());
		taskGroupCBModel.insertElementAt("*", 0);
		migrationTaskNamesCBModel.setItems(getAllMigrationTaskNames());
	}

	/**
	 * Called first in run, so every later fill is shown by its combo box.
	 */
	private void bindAllModels() {
		
		getComboBoxSourcepool().setModel(sourcePoolCBModel);
		getComboBoxSourcedrive().setModel(sourceDriveCBModel);
		getComboBoxTargetpool().setModel(targetPoolCBModel);
		getComboBoxTargetdrive().setModel(targetDriveCBModel);
		getComboBoxIName().setModel(iNameCBModel);
		getComboBoxClient().setModel(clientCBModel);
		getComboBoxLabel().setModel(labelCBModel);
		getComboBoxSaveset().setModel(savesetCBModel);
		getComboBoxTask().setModel(taskCBModel);
		getComboBoxTaskgroup().setModel(taskGroupCBModel);
		getComboBoxMigrationTaskNames().setModel(migrationTaskNamesCBModel);
		
	}

	/**
	 * Called from run only after fillDialog, so the selections made while loading do not trigger
	 * the cascade listeners or mark the dialog as changed.
	 */
	private void setupListeners() {
		setupStartListener();
		setupSaveListener();
		setupCreateListener();
		setupDeleteListener();
		setupCancelListener();
		setupButtonBeginListener();
		setupButtonEndListener();
		setupComboBoxSourcePoolListener();
		setupComboBoxSourceDriveListener();
		setupComboBoxTargetPoolListener();
		setupComboBoxTargetDriveListener();
		setupComboBoxLabelListener();
		setupComboBoxMigrationTaskNamesListener();
		setupComboBoxTaskListener();
		setupStateChangedListener();
		setupChangedListener();
	}

	/**
	 * Only SELECTED events act, since the newly chosen button does the work. Media pool and expert
	 * show every group; media hides only the date group; saveset hides the date, client, state,
	 * CFDI, starting-on-media and task groups.
	 */
	private void setupStateChangedListener() {
		getRadioButtonMediaPool().addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED){
					getJButtonGroupPanelDatum().setVisible(true);
					getPanelClient().setVisible(true);
					getPanelState().setVisible(true);
					setCFDIVisible(true);
					setStartingOnMediaVisible(true);
					getPanelTask().setVisible(true);
				}
			}
		});
		getRadioButtonMedia().addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED){
					getJButtonGroupPanelDatum().setVisible(false);
					getPanelClient().setVisible(true);
					getPanelState().setVisible(true);
					setCFDIVisible(true);
					setStartingOnMediaVisible(true);
					getPanelTask().setVisible(true);
				}
			}
		});
		getRadioButtonSaveset().addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED){
					getJButtonGroupPanelDatum().setVisible(false);
					getPanelClient().setVisible(false);
					getPanelState().setVisible(false);
					setCFDIVisible(false);
					setStartingOnMediaVisible(false);
					getPanelTask().setVisible(false);
				}
			}
		});
		getRadioButtonExpert().addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED){
					getJButtonGroupPanelDatum().setVisible(true);
					getPanelClient().setVisible(true);
					getPanelState().setVisible(true);
					setCFDIVisible(true);
					setStartingOnMediaVisible(true);
					getPanelTask().setVisible(true);
				}
			}
		});
	}

	/**
	 * One listener instance marks the dialog as changed on any item, key or spinner event; item
	 * listeners fire for both deselection and selection, so switching a radio pair marks it twice.
	 */
	private void setupChangedListener() {
		ValueChangedListener changedListener = new ValueChangedListener();
		
		getRadioButtonAbsSicherungstag().addItemListener(changedListener);
		getRadioButtonRelSicherungstag().addItemListener(changedListener);
		getButtonBegin().addItemListener(changedListener);
		getButtonEnd().addItemListener(changedListener);
		getCheckBoxC().addItemListener(changedListener);
		getCheckBoxF().addItemListener(changedListener);
		getCheckBoxD().addItemListener(changedListener);
		getCheckBoxI().addItemListener(changedListener);
		getCheckBoxG().addItemListener(changedListener);
		getComboBoxClient().addItemListener(changedListener);
		getComboBoxIName().addItemListener(changedListener);
		getComboBoxSaveset().addItemListener(changedListener);
		getComboBoxTask().addItemListener(changedListener);
		getComboBoxTaskgroup().addItemListener(changedListener);
		getComboBoxBackupState().addItemListener(changedListener);
		getRadioButtonAuftrag().addItemListener(changedListener);
		getRadioButtonAuftragsgruppe().addItemListener(changedListener);
		getTextFieldBegin().addKeyListener(changedListener);
		getTextFieldEnd().addKeyListener(changedListener);
		getTextFieldMigrationTask().addKeyListener(changedListener);
		getTextAreaUserComment().addKeyListener(changedListener);
		getSpinnerSichtagStart().addChangeListener(changedListener);
		getSpinnerSichtagEnd().addChangeListener(changedListener);
		getSpinnerSavesetcount().addChangeListener(changedListener);
	}

	/**
	 * Extends KeyAdapter for keyTyped and adds the change and item interfaces, so the one object
	 * can be registered on combo boxes, radio buttons, text fields and spinners alike.
	 */
	class ValueChangedListener extends KeyAdapter implements ChangeListener, ItemListener{

		public void stateChanged(ChangeEvent event) {
			setChanged(true);
			// The saveset count spinner also refreshes the label next to it.
			if (event.getSource().equals(getSpinnerSavesetcount())){
				setTextForLabelUnlimited();
			}
		}

		public void keyTyped(KeyEvent event) {
			setChanged(true);
		}

		public void itemStateChanged(ItemEvent event) {
			setChanged(true);
		}
		
	}

	/**
	 * The spinner value is unboxed from Integer, so a value of another type throws
	 * ClassCastException. A count of 0 shows the localized unlimited text; a count of 3 clears the
	 * label.
	 */
	private void setTextForLabelUnlimited() {
		int copy = (Integer) getSpinnerSavesetcount().getValue();
		if (copy == 0){
			getLabelUnlimited().setText(LocalStrings.getString("MigrationTaskDialog.Label_Unlimited"));
		}
		else{
			getLabelUnlimited().setText("");
		}
	}

	private void setupStartListener() {
		// In the new context the task is stored first, and a failed store stops here; in the start
		// context the widgets are copied into the task without storing it. The dialog closes only
		// when the start also succeeds, so any failure leaves it open.
		getButtonStart().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				boolean success = true;
				if ("new".equalsIgnoreCase(getContext())){
					success = doApplyAction();
				}
				if (success){
					if ("start".equalsIgnoreCase(getContext())){
						fillMigrationTaskFromMask();
					}
					success = doStart();
				}
				if (success){
					doDisposeAction();
				}
			}
		});
	}

	private void setupSaveListener() {
		getButtonSave().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Closes only when the apply succeeds; with no changes doApplyAction returns true
				// at once, so Save then simply closes.
				if (doApplyAction()){
					doDisposeAction();
				}
			}
		});
	}

	private void setupCreateListener() {
		getButtonCreate().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Stores the current widgets as a new task under the name in the name field.
				doCreateNewAction();
			}
		});
	}

	private void setupDeleteListener() {
		getButtonDelete().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				doDeleteAction();
			}
		});
	}

	private void setupCancelListener() {
		getButtonClose().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				doDisposeAction();
			}
		});
	}

	private void setupButtonBeginListener() {
		getButtonBegin().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Marks the dialog as changed, opens the calendar below the begin field, then
				// selects absolute mode because a chosen date only has meaning there.
				changed = true;
				dateButtonActionPerformed(getTextFieldBegin());
				getRadioButtonAbsSicherungstag().setSelected(true);
			}
		});
	}

	private void setupButtonEndListener() {
		getButtonEnd().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Same as the begin button, for the end date field.
				changed = true;
				dateButtonActionPerformed(getTextFieldEnd());
				getRadioButtonAbsSicherungstag().setSelected(true);
			}
		});
	}

	/**
	 * Adds up the locations along the parent chain from the field to this dialog, then the
	 * dialog's own location, and 21 more on y. With offsets (10, 5) and (0, 30) on the way and the
	 * dialog at (100, 200), the calendar opens at (110, 256). The field must lie inside this
	 * dialog, or the walk reaches a null parent.
	 */
	private void dateButtonActionPerformed(JTextField field) {
		Component comp = field;
		int x = 0, y = 0;
		while(comp != this) {
			x += comp.getLocation().x;
			y += comp.getLocation().y;
			comp = comp.getParent();
		}
		x += comp.getLocation().x;
		y += comp.getLocation().y + 21;
		CalendarDialog dlg = new CalendarDialog(
				parent,
				field,
				LocalStrings.getString("ScheduleDialog.Dialog_Calendar"),x,y);
		dlg.show();
	}

	private void setupComboBoxMigrationTaskNamesListener() {
		// Selecting a name in the start picker loads that task. The listeners are attached by
		// then, so the selections made by fillDialog also fire the cascade listeners and mark the
		// dialog as changed.
		getComboBoxMigrationTaskNames().addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED){
					givenTaskName = (String) getComboBoxMigrationTaskNames().getSelectedItem();
					fillDialog();
					if ("start".equalsIgnoreCase(getContext())) {
						getButtonStart().requestFocus();
					} else {
						getButtonClose().requestFocus();
					}
				};
			}
		});
	}

	private void setupComboBoxTaskListener() {
		getComboBoxTask().addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED){
					String givenTask = (String) getComboBoxTask().getSelectedItem();
					// Choosing the inherit marker makes the combo box go back to the loaded task's
					// task value. The reset is queued with invokeLater so that it runs after the
					// current selection event has been delivered.
					if (inheritFromMigrationTask.equalsIgnoreCase(givenTask)){
						final String tTask = getMigrationTask().getTask();
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								getComboBoxTask().setSelectedItem(tTask);
							}
						});
					}
				}
			}
		});
	}

	private void setupComboBoxLabelListener() {
		getComboBoxLabel().addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// A new label refills the savesets for that label, sets the date controls for it
				// and marks the dialog as changed.
				if (e.getStateChange() == ItemEvent.SELECTED){
					String label = (String) getComboBoxLabel().getSelectedItem();
					fillSavesetCBModel(label);
					switchButtonGroupPanelDatum(label);
					setChanged(true);
				};
			}
		});
	}

	/**
	 * Savesets recorded for the label, with "*" at index 0 as the any-value entry.
	 */
	private void fillSavesetCBModel(String label) {
		String[] savesets = getDataAccess().getSavesetsFromResultLbls(label);
		savesetCBModel.setItems(savesets);
		savesetCBModel.insertElementAt("*", 0);
	}

	/**
	 * A null, empty or "*"-prefixed label enables both date modes without changing their values.
	 * Any other label selects relative mode, sets the start spinner to -9999 and the end spinner
	 * to 0, and disables every date input.
	 */
	private void switchButtonGroupPanelDatum(String label) {
		if (    (label == null)
				|| (label.length() == 0)
				|| (label.startsWith("*"))){
			getRadioButtonAbsSicherungstag().setEnabled(true);
			getTextFieldBegin().setEnabled(true);
			getTextFieldEnd().setEnabled(true);
			getRadioButtonRelSicherungstag().setEnabled(true);
			getSpinnerSichtagStart().setEnabled(true);
			getSpinnerSichtagEnd().setEnabled(true);
		}
		else{
			getRadioButtonAbsSicherungstag().setEnabled(false);
			getTextFieldBegin().setEnabled(false);
			getTextFieldEnd().setEnabled(false);
			getRadioButtonRelSicherungstag().setSelected(true);
			getRadioButtonRelSicherungstag().setEnabled(false);
			Integer startValue = -9999;
			getSpinnerSichtagStart().setValue(startValue);
			getSpinnerSichtagStart().setEnabled(false);
			Integer endValue = 0;
			getSpinnerSichtagEnd().setValue(endValue);
			getSpinnerSichtagEnd().setEnabled(false);
		}
	}

	private void setupComboBoxSourceDriveListener() {
		getComboBoxSourcedrive().addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED){
					// A new source drive empties the target drive and interface name lists. The
					// target drives are rebuilt without the source drive (drives 1, 2 and 3 with
					// source drive 2 give 1 and 3), and the interface names stay empty until a
					// target drive is chosen.
					targetDriveCBModel.clear();
					getComboBoxTargetdrive().setSelectedItem(null);
					String sourceDrive = (String) getComboBoxSourcedrive().getSelectedItem();
					String targetPool = (String) getComboBoxTargetpool().getSelectedItem();
					fillTargetDriveCBModel(targetPool, sourceDrive);
					iNameCBModel.clear();
					getComboBoxIName().setSelectedItem(null);
					setChanged(true);
				};
			}
		});
	}

	private void setupComboBoxTargetDriveListener() {
		getComboBoxTargetdrive().addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED){
					// Interface names for the chosen drive, with an empty entry first that
					// fillMigrationTaskFromMask stores as the string "null".
					String targetDrive = (String) getComboBoxTargetdrive().getSelectedItem();
					iNameCBModel.clear();
					getComboBoxIName().setSelectedItem(null);
					String[] iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(targetDrive);
					iNameCBModel.setItems(iNames);
					iNameCBModel.insertElementAt("", 0);
					setChanged(true);
				};
			}
		});
	}

	private void setupComboBoxSourcePoolListener() {
		getComboBoxSourcepool().addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED){
					// All current selections are read before any list is refilled, so the
					// dependent lists are rebuilt from the target pool, drives and label that were
					// selected when the pool changed.
					String sourcepoolName = (String) getComboBoxSourcepool().getSelectedItem();
					String targetPool = (String) getComboBoxTargetpool().getSelectedItem();
					String sourceDrive = (String) getComboBoxSourcedrive().getSelectedItem();
					String targetDrive = (String) getComboBoxTargetdrive().getSelectedItem();
					String label = (String) getComboBoxLabel().getSelectedItem();
					fillSourceDriveCBModel(sourcepoolName);
					fillTargetPoolCBModel(sourcepoolName);
					fillTargetDriveCBModel(targetPool, sourceDrive);
					fillINameCBModel(targetDrive);
					fillLabelCBModel(sourcepoolName);
					fillSavesetCBModel(label);
					setChanged(true);
				};
			}
		});
	}

	private void setupComboBoxTargetPoolListener() {
		getComboBoxTargetpool().addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED){
					// A new target pool empties its drive list and refills it with the pool's
					// drives, minus the selected source drive; the interface names are left as
					// they were.
					targetDriveCBModel.clear();
					getComboBoxTargetdrive().setSelectedItem(null);
					String sourceDrive = (String) getComboBoxSourcedrive().getSelectedItem();
					String targetPool = (String) getComboBoxTargetpool().getSelectedItem();
					fillTargetDriveCBModel(targetPool, sourceDrive);
					setChanged(true);
				};
			}
		});
	}

	/**
	 * Schedule context only: every caret move or edit in the name field re-enables the source pool
	 * and drive and updates the confirm dialog's choices.
	 */
	private void setupTextFieldMigrationTaskListener() {
		getTextFieldMigrationTask().addCaretListener(new CaretListener(){
			public void caretUpdate(CaretEvent e) {
				enableImmutableFields();
				switchConfirmDialogRadioButtons(e);
			}
		});
	}
	
	protected void switchConfirmDialogRadioButtons(CaretEvent e) {
		// While the name still equals givenTaskName, the event-only choice is enabled and
		// preselected; after a rename it is disabled and changing the task is preselected.
		// givenTaskName must not be null here.
		String changedTask = getTextFieldMigrationTask().getText();
		if (givenTaskName.equals(changedTask)){
			getConfirmDialog().getRadioButtonEventOnly().setEnabled(true);
			getConfirmDialog().getRadioButtonEventOnly().setSelected(true);
		}
		else{
			getConfirmDialog().getRadioButtonEventOnly().setEnabled(false);
			getConfirmDialog().getRadioButtonChange().setSelected(true);
		}
	}

	/**
	 * Carries out the choice made in the ConfirmDialog. The change and new-task choices hand the
	 * task and the name field to scheduleDialog whether or not the store succeeded; the event-only
	 * choice copies the widgets into the task without storing it; cancel returns true so the
	 * dialog closes. With no choice selected it returns false.
	 */
	private boolean doConfirmAction() {
		boolean success = false;
		// when user decide to change task
		if (getConfirmDialog().getRadioButtonChange().isSelected()){
			success = doApplyAction();
			scheduleDialog.setModifiedMigrationTask(getMigrationTask());
			scheduleDialog.updateMigrationNamesCB(getTextFieldMigrationTask().getText());
		}
		// when user decide to create new task
		else if (getConfirmDialog().getRadioButtonNewTemplate().isSelected()){
			success = doCreateNewAction();
			scheduleDialog.setModifiedMigrationTask(getMigrationTask());
			scheduleDialog.updateMigrationNamesCB(getTextFieldMigrationTask().getText());
		}
		// when user decide only to change event
		else if (getConfirmDialog().getRadioButtonEventOnly().isSelected()){
			fillMigrationTaskFromMask();
			scheduleDialog.setModifiedMigrationTask(getMigrationTask());
			success = true;
		}
		// when user decide to cancel the changing
		else if (getConfirmDialog().getRadioButtonCancel().isSelected()){
			success = true;
		}
		return success;
	}

	private boolean doCreateNewAction() {
		// Nothing is stored when nothing changed. Otherwise the new name must differ from the name
		// the task was last stored under: after loading "M1" and renaming it to "M2", "M2" is
		// inserted and "M1" stays as it was, while keeping "M1" shows the already-in-use message.
		if (!changed){
			return true;
		}
		fillMigrationTaskFromMask();
		String name = getMigrationTask().getName();
		String originalName = getMigrationTask().getOriginalName();
		if(originalName.equals(name)){
			showAlreadyInUseMessage();
			return false;
		}
		givenTaskName = "";
		return doApplyAction();
	}

	private boolean doApplyAction() {
		// Copies the widgets into the task, validates, then inserts or updates. On success the
		// stored name becomes the original name and the changed flag is cleared, so a second Save
		// without edits stores nothing.
		if (!changed){
			return true;
		}
		boolean success = false;
		fillMigrationTaskFromMask();
		if (!validateTableValues()){
			return false;
		}
		if (givenTaskName == ""){
			success = doInsert();
		}
		else{
			success = doUpdate();
		}
		if (success){
			getMigrationTask().setOriginalName(getMigrationTask().getName());
			changed = false;
		}
		return success;
	}

	/**
	 * Text that is not a whole number, null included, sets the spinner to 0: "5" gives 5, while
	 * "abc" or "null" gives 0.
	 */
	private void setSpinnerValue(String value, JSpinner spinner) {
		int i = 0;
		try{
			i = Integer.parseInt(value);
		}
		catch(NumberFormatException ex){}
		spinner.setValue(new Integer(i));
	}

	private void fillMaskFromMigrationTask() {

		// Copies the task into the widgets, field by field.
		String name = getMigrationTask().getName();
		getTextFieldMigrationTask().setText(name);

		String sourcepool = getMigrationTask().getSourcePool();
		getComboBoxSourcepool().setSelectedItem(sourcepool);

		String targetpool = getMigrationTask().getTargetPool();
		getComboBoxTargetpool().setSelectedItem(targetpool);

		String sourcedrive = getMigrationTask().getSourceDrive();
		getComboBoxSourcedrive().setSelectedItem(sourcedrive);

		String targetdrive = getMigrationTask().getTargetDrive();
		getComboBoxTargetdrive().setSelectedItem(targetdrive);

		String sesamDate = getMigrationTask().getSesamDate();

		String savesetcnt = getMigrationTask().getSavesetCnt();
		// The label is refreshed here because, on the first fill from run, the spinner's change
		// listener is not attached yet.
		setSpinnerValue(savesetcnt, getSpinnerSavesetcount());
		setTextForLabelUnlimited();

		String dateStart = getMigrationTask().getDateStart();
		String dateEnd = getMigrationTask().getDateEnd();
		String absoluteFlag = getMigrationTask().getAbsoluteFlag();
		// An absolute flag of "1" turns the stored timestamps into date text for the begin and end
		// fields; any other flag puts the stored values into the relative spinners through
		// setSpinnerValue.
		if ("1".equals(absoluteFlag)){
			getRadioButtonAbsSicherungstag().setSelected(true);
			Date ds = DateUtils.timeStampStrToDate(dateStart);
			dateStart = DateUtils.dateToDateStr(ds);
			getTextFieldBegin().setText(dateStart);
			Date de = DateUtils.timeStampStrToDate(dateEnd);
			dateEnd = DateUtils.dateToDateStr(de);
			getTextFieldEnd().setText(dateEnd);
		}
		else{
			getRadioButtonRelSicherungstag().setSelected(true);
			setSpinnerValue(dateStart, getSpinnerSichtagStart());
			setSpinnerValue(dateEnd, getSpinnerSichtagEnd());
		}

		String saveset = getMigrationTask().getSaveset();
		// A null saveset, task, task group, label or client is shown as the "*" entry.
		if (saveset == null) saveset = "*";
		getComboBoxSaveset().setSelectedItem(saveset);

		String grpflag = getMigrationTask().getGrpflag();
		String task = getMigrationTask().getTask();
		// A non-empty task selects the task radio button, and a non-empty task group the task
		// group radio button below.
		if (task != null && task.length() > 0) {
			getRadioButtonAuftrag().setSelected(true);
		}
		if (task == null) task = "*";
		getComboBoxTask().setSelectedItem(task);

		String taskGroup = getMigrationTask().getTaskGroup();
		if (taskGroup != null && taskGroup.length() > 0) {
			getRadioButtonAuftragsgruppe().setSelected(true);
		}
		if (taskGroup == null) taskGroup = "*";
		getComboBoxTaskgroup().setSelectedItem(taskGroup);

		String backupState = getMigrationTask().getBackupState();
		// A null or empty backup state is shown as "1".
		if (backupState == null || backupState.length() == 0){
			backupState = "1";
		}
		getComboBoxBackupState().setSelectedItem(backupState);

		String cfdiType = getMigrationTask().getCfdiType();
		setCFDITtypes(cfdiType);

		String label = getMigrationTask().getLabel();
		if (label == null) label = "*";
		getComboBoxLabel().setSelectedItem(label);

		String genmode = getMigrationTask().getGenmode();
		String original = getMigrationTask().getOriginal();

		String client = getMigrationTask().getClient();
		if (client == null) client = "*";
		getComboBoxClient().setSelectedItem(client);

		String iName = getMigrationTask().getIName();
		getComboBoxIName().setSelectedItem(iName);

		String filter = getMigrationTask().getFilter();
		String makeStamp = getMigrationTask().getMakeStamp();
		String eol = getMigrationTask().getEol();
		String cmd = getMigrationTask().getMigrationCmd();
		String options = getMigrationTask().getOptions();
		String userComment = getMigrationTask().getUserComment();
		getTextAreaUserComment().setText(userComment);
	}

	/**
	 * Copies the widgets into the task. The "*" entries and blank values become the string "null".
	 * Any NullPointerException, for instance from a source pool combo box with nothing selected,
	 * ends the copy at that field: later fields keep their earlier values, and the caller is not
	 * told.
	 */
	private void fillMigrationTaskFromMask() {
		try{
			String name = StringControl.umlautStringFilter(getTextFieldMigrationTask().getText());
			getMigrationTask().setName(name);

			String sourcepool = getComboBoxSourcepool().getSelectedItem().toString();
			getMigrationTask().setSourcePool(sourcepool);

			// With no target pool, source drive or target drive selected, the task keeps its
			// previous value, whereas saveset, label and interface name become "null".
			if (getComboBoxTargetpool().getSelectedIndex() != -1){
				String targetpool = getComboBoxTargetpool().getSelectedItem().toString();
				getMigrationTask().setTargetPool(targetpool);
			}

			if (getComboBoxSourcedrive().getSelectedIndex() != -1){
				String sourcedrive = getComboBoxSourcedrive().getSelectedItem().toString();
				getMigrationTask().setSourceDrive(sourcedrive);
			}

			if (getComboBoxTargetdrive().getSelectedIndex() != -1){
				String targetdrive = getComboBoxTargetdrive().getSelectedItem().toString();
				getMigrationTask().setTargetDrive(targetdrive);
			}

			// Stored as the spinner's text, so a count of 0 is stored as "0".
			String savesetCnt = getSpinnerSavesetcount().getValue().toString();
			getMigrationTask().setSavesetCnt(savesetCnt);

			// The spinner values are the defaults. In absolute mode a date that fails to parse
			// leaves the relative spinner number in place of that date; validateTableValues then
			// refuses to store it.
			String dateStart = getSpinnerSichtagStart().getValue().toString();
			String dateEnd = getSpinnerSichtagEnd().getValue().toString();
			String absoluteFlag = "0";
			if (getRadioButtonAbsSicherungstag().isSelected()){
				absoluteFlag = "1";
				try {
					Date d = DateUtils.varStrToDate(getTextFieldBegin().getText());
					dateStart = DateUtils.dateToTableFormat(d);
				}
				catch (ParseException e) {}
				try {
					Date d = DateUtils.varStrToDate(getTextFieldEnd().getText());
					dateEnd = DateUtils.dateToTableFormat(d);
				}
				catch (ParseException e) {}
			}
			getMigrationTask().setAbsoluteFlag(absoluteFlag);
			getMigrationTask().setDateStart(dateStart);
			getMigrationTask().setDateEnd(dateEnd);

			// A selected "*" or a blank saveset, and no selection at all, are both stored as
			// "null".
			if (getComboBoxSaveset().getSelectedIndex() != -1){
				String saveset = getComboBoxSaveset().getSelectedItem().toString();
				if ("*".equals(saveset) || saveset.trim().length() == 0){
					saveset = "null";
				}
				getMigrationTask().setSaveset(saveset);
			}
			else{
				getMigrationTask().setSaveset("null");
			}

			// The group flag is always stored as "0".
			String grpflag = "0";
			getMigrationTask().setGrpflag(grpflag);
			// The task is taken only while the task radio button is selected; otherwise "null" is
			// stored. The task group and client below follow the same rule with their own radio
			// buttons.
			if ( getRadioButtonAuftrag().isSelected()
					&&    getComboBoxTask().getSelectedIndex() != -1){
				String task = getComboBoxTask().getSelectedItem().toString();
				if ("*".equals(task) || task.trim().length() == 0){
					task = "null";
				}
				getMigrationTask().setTask(task);
			}
			else{
				getMigrationTask().setTask("null");
			}

			if ( getRadioButtonAuftragsgruppe().isSelected()
					&&    getComboBoxTaskgroup().getSelectedIndex() != -1){
				String taskGroup = getComboBoxTaskgroup().getSelectedItem().toString();
				if ("*".equals(taskGroup) || taskGroup.trim().length() == 0){
					taskGroup = "null";
				}
				getMigrationTask().setTaskGroup(taskGroup);
			}
			else{
				getMigrationTask().setTaskGroup("null");
			}

			String backupState = (String) getComboBoxBackupState().getSelectedItem();
			getMigrationTask().setBackupState(backupState);

			// getCFDITtypes already returns "null" when no box is checked.
			String cfdiType = getCFDITtypes();
			if (cfdiType.trim().length() == 0){
				cfdiType = "null";
			}
			getMigrationTask().setCfdiType(cfdiType);

			if (getComboBoxLabel().getSelectedIndex() != -1){
				String label = getComboBoxLabel().getSelectedItem().toString();
				if ("*".equals(label) || label.trim().length() == 0){
					label = "null";
				}
				getMigrationTask().setLabel(label);
			}
			else{
				getMigrationTask().setLabel("null");
			}

			if (getRadioButtonClient().isSelected()
					&& getComboBoxClient().getSelectedIndex() != -1){
				String client = getComboBoxClient().getSelectedItem().toString();
				if ("*".equals(client) || client.trim().length() == 0){
					client = "null";
				}
				getMigrationTask().setClient(client);
			}
			else{
				getMigrationTask().setClient("null");
			}

			if (getComboBoxIName().getSelectedIndex() != -1){
				String iName = getComboBoxIName().getSelectedItem().toString();
				if (iName.trim().length() == 0){
					iName = "null";
				}
				getMigrationTask().setIName(iName);
			}
			else{
				getMigrationTask().setIName("null");
			}

			// The make stamp is set once, from the server's clock, and an existing stamp is kept
			// across later edits.
			if (    (getMigrationTask().getMakeStamp() == null)
					|| (getMigrationTask().getMakeStamp().length() == 0)){
				String makeStamp = getServersTimeStamp();
				getMigrationTask().setMakeStamp(makeStamp);
			}
			// The eol value is always stored as "0".
			String eol = "0";
			getMigrationTask().setEol(eol);

			// A blank user comment is stored as "null".
			String userComment = getTextAreaUserComment().getText();
			if (userComment.trim().length() == 0){
				userComment = "null";
			}
			getMigrationTask().setUserComment(userComment);
		}
		catch (NullPointerException ex){
		}
	}

	/**
	 * Checks name, source pool, source drive, target pool and target drive in that order, then in
	 * absolute mode the begin and end dates. The first empty or unreadable one is reported and
	 * focused, and the check stops there.
	 */
	private boolean validateTableValues() {
		// Each failed check adds its localized field name to this prompt before the warning is
		// shown, so a missing name gives the prompt followed by the localized name label.
		String message = LocalStrings.getString("MigrationTaskPanel.Please_fill_field_");
		String title = LocalStrings.getString("MigrationTaskPanel.Title_missing_parameter");
		String s = null;
		// The fields are read from the task, so fillMigrationTaskFromMask must run before this
		// check.
		s = getMigrationTask().getName();
		if (s == null || s.length() == 0){
			message += LocalStrings.getString("MigrationTaskPanel.Name");
			showWarningMessage(message, title);
			getTextFieldMigrationTask().requestFocus();
			return false;
		}
		s = getMigrationTask().getSourcePool();
		if (s == null || s.length() == 0){
			message += LocalStrings.getString("MigrationTaskPanel.Media_pool") + ": " + LocalStrings.getString("MigrationTaskPanel.Pool");
			showWarningMessage(message, title);
			getComboBoxSourcepool().requestFocus();
			return false;
		}
		s = getMigrationTask().getSourceDrive();
		if (s == null || s.length() == 0){
			message += LocalStrings.getString("MigrationTaskPanel.Media_pool") + ": " + LocalStrings.getString("MigrationTaskPanel.Drive");
			showWarningMessage(message, title);
			getComboBoxSourcedrive().requestFocus();
			return false;
		}
		s = getMigrationTask().getTargetPool();
		if (s == null || s.length() == 0){
			message += LocalStrings.getString("MigrationTaskPanel.Destination") + ": " + LocalStrings.getString("MigrationTaskPanel.Pool");
			showWarningMessage(message, title);
			getComboBoxTargetpool().requestFocus();
			return false;
		}
		s = getMigrationTask().getTargetDrive();
		if (s == null || s.length() == 0){
			message += LocalStrings.getString("MigrationTaskPanel.Destination") + ": " + LocalStrings.getString("MigrationTaskPanel.Drive");
			showWarningMessage(message, title);
			getComboBoxTargetdrive().requestFocus();
			return false;
		}
		// The dates are checked from the text fields themselves; a parse failure passes a null
		// message, which makes showWarningMessage use its generic text.
		if (getRadioButtonAbsSicherungstag().isSelected()){
			try {
				DateUtils.varStrToDate(getTextFieldBegin().getText());
			}
			catch (ParseException e) {
				showWarningMessage(null, title);
				getTextFieldBegin().requestFocus();
				return false;
			}
			try {
				DateUtils.varStrToDate(getTextFieldEnd().getText());
			}
			catch (ParseException e) {
				showWarningMessage(null, title);
				getTextFieldEnd().requestFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * A null or empty message or title is replaced by a localized default, and the message is
	 * always shown as an error.
	 */
	private void showWarningMessage(
			String message,
			String title) {
		Component parentComponent = this;
		if (message == null || message.length() == 0){
			message = LocalStrings.getString("Dialog.Complete_please_inputs");
		}
		if (title == null || title.length() == 0){
			title = LocalStrings.getString("MigrationDialog.Error_message_title");
		}
		int messageType = JXOptionPane.ERROR_MESSAGE;
		JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
	}

	/**
	 * Names the task by its current name, taken from the name field.
	 */
	private void showAlreadyInUseMessage(){
		JXOptionPane.showMessageDialog(
				this,
				LocalStrings.getString("TaskDialog.Dialog_The_task_name")
				+ getMigrationTask().getName()
				+ LocalStrings.getString("TaskDialog.Dialog_Is_already_in_use"),
				LocalStrings.getString("TaskDialog.Dialog_New_task"),
				JXOptionPane.ERROR_MESSAGE
		);
	}

	private boolean doInsert() {
		// On success, with a tree attached, the new node goes under the selected node, or under
		// that node's parent when the selected node is itself a migration task, so that a new task
		// becomes its sibling. The new node is then selected, and givenTaskName takes the stored
		// name so that the next save updates.
		boolean success = getDataAccess().insertMigrationTask(getMigrationTask());
		String taskStr = getMigrationTask().getName();
		if (success){
			if (treePanel != null){
				String taskStrFull = taskStr;
				IconNode parent = treePanel.getSelectionPathNode();
				Object child = taskStrFull;
				String icon = "migrationtask";
				String value = taskStr;
				if (    (parent.iconName != null)
						&& (parent.iconName.equals("migrationtask"))) {
					parent = (IconNode) parent.getParent();
				}
				IconNode newNode = treePanel.addObject(parent, child, icon, value);
				treePanel.setSelectionRowForNode(newNode);
			}
			givenTaskName = taskStr;
		}
		return success;
	}

	private boolean doUpdate() {
		// The task's original name is set to the name the dialog loaded, while its name field
		// holds the edited name.
		String oldTask = givenTaskName;
		getMigrationTask().setOriginalName(oldTask);
		boolean success = getDataAccess().updateMigrationTask(getMigrationTask());
		if (success){
			String newTask = getMigrationTask().getName();
			// modify current node, when name change
			if (treePanel != null && ! oldTask.equals(newTask)){
				treePanel.modifyCurrentNode(newTask, true);
				givenTaskName = newTask;
			}
		}
		return success;
	}

	/**
	 * Looks for references to the task in task group relations, restore users and migration
	 * events, in that order, and stops at the first positive count. If any exist, TaskDelDialog
	 * takes over.
	 */
	private void doDeleteAction() {
		boolean references = false;
		int count = 0;
		// count references in task_group_relation
		count = getDataAccess().getTaskGroupRelationsCount(givenTaskName);
		if (count > 0){
			references = true;
		}
		// count references in restore_user
		if (!references){
			count = getDataAccess().getRestoreUsersCount(givenTaskName);
			if (count > 0){
				references = true;
			}
		}
		// count references in migration_event
		if (!references){
			count = getDataAccess().getMigrationEventsCount(givenTaskName);
			if (count > 0){
				references = true;
			}
		}
		// open TaskDelDialog, if references exist 
		if (references){
			TaskDelDialog taskDelDlg = new TaskDelDialog(parent, givenTaskName, dbConnection);
			taskDelDlg.show();
		}
		else {
			String string1 = LocalStrings.getString("TaskDialog._Yes");
			String string2 = LocalStrings.getString("TaskDialog._No");
			Object[] options = { string1, string2 };
			// Without references, asks with No as the default. After Yes the loaded task is
			// removed and the dialog closes, even if the removal failed; on success the tree node
			// and any clipboard entry for this task on this server are removed too.
			int n = JXOptionPane.showOptionDialog(this,
					LocalStrings.getString("TaskDialog.Dialog_Do_you_really_want_to_delete_this_task"),
					LocalStrings.getString("TaskDialog.Dialog_Delete_Task"),
					JXOptionPane.YES_NO_OPTION,
					JXOptionPane.QUESTION_MESSAGE,
					null,
					options,
					string2);
			if (n == JXOptionPane.YES_OPTION) {
				boolean success = getDataAccess().removeMigrationTask(getMigrationTask());
				if (success){
					if (treePanel != null){
						treePanel.removeCurrentNode();
					}
					if (
							givenTaskName.equals(
									Globals.getClipped("clippedMigrationTask_" + dbConnection.serverName))){
						Globals.removeClipped("clippedMigrationTask_" + dbConnection.serverName);
					}
				}
				doDisposeAction();
			}
		}
	}

	/**
	 * Exceptions from dispose are swallowed, so closing never fails.
	 */
	private void doDisposeAction() {
		try{
			dispose();
		}
		catch(Exception ex){}
	}

	/**
	 * Launches the loader thread at most once per dialog; windowOpened calls it.
	 */
	public void start() {
		if (runner==null){
			runner = new Thread(this);
			runner.setName("MigrationTaskDialog.runner");
			runner.start();
		}
	}

	public void run() {

		// The wait cursor stays until every step below is done.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		bindAllModels();

		fillIndependentModels();

		// Context setup runs before fillDialog: start swaps in the name picker, schedule wires the
		// OK button, and new sets defaults that a loaded task then replaces.
		if ("start".equalsIgnoreCase(getContext())) {
			setupConditionsForStart();
		}
		
		if ("schedule".equalsIgnoreCase(getContext())) {
			setupConditionsForSchedule();
		}
		
		if ("new".equalsIgnoreCase(getContext())) {
			setupConditionsForNew();
		}
		
		fillDialog();
		
		// Overlay must follow fillDialog because it compares the event with the loaded task. It
		// runs before the listeners are attached, so its selections start no cascade and do not
		// mark the dialog as changed; the schedule OK button therefore closes without asking
		// unless the user edits something.
		if ("schedule".equalsIgnoreCase(getContext())) {
			disableImmutableFields();
			overlaySpecialInputFields();
			setupTextFieldMigrationTaskListener();
		}
		
		setupListeners();

		switchButtons();
		
		setupFocus();

		// The dialog starts out as unchanged, whatever the setup steps did.
		setChanged(false);
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
	}

	/**
	 * Start gives focus to the picker when it is shown and otherwise to Start; new gives it to the
	 * name field, and every other context to Close.
	 */
	private void setupFocus() {
		if ("start".equalsIgnoreCase(getContext())) {
			if (getComboBoxMigrationTaskNames().isVisible()){
				getComboBoxMigrationTaskNames().requestFocus();
			}
			else{
				getButtonStart().requestFocus();
			}
		}
		else if ("new".equalsIgnoreCase(getContext())) {
			getTextFieldMigrationTask().requestFocus();
		}
		else {
			getButtonClose().requestFocus();
		}
	}

	/**
	 * Without a given name the picker takes the name field's bounds and place, and the name field
	 * is hidden.
	 */
	private void setupConditionsForStart() {
		if (givenTaskName == ""){
			getTextFieldMigrationTask().setVisible(false);
			Rectangle r = getTextFieldMigrationTask().getBounds();
			getComboBoxMigrationTaskNames().setBounds(r);
			getComboBoxMigrationTaskNames().setVisible(true);
		}
	}

	private void setupConditionsForNew() {
		getCheckBoxC().setSelected(true);
		getCheckBoxF().setSelected(true);
		getCheckBoxD().setSelected(true);
		getCheckBoxI().setSelected(true);
		getComboBoxTask().setSelectedItem("*");
		getComboBoxTaskgroup().setSelectedItem("*");
		getComboBoxClient().setSelectedItem("*");
	}
	
	/**
	 * OK with no changes just closes. With changes and a task name, the confirm dialog is shown
	 * and its own OK runs doConfirmAction. With changes and no name, the new-task choice is
	 * preselected and carried out at once, closing on success.
	 */
	private void setupConditionsForSchedule() {
		getButtonPanel().getButtonOK().setVisible(true);
		getButtonPanel().getButtonOK().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if (changed){
					if (givenTaskName != null && givenTaskName.length() != 0){
						getConfirmDialog().setVisible(true);
					}
					else{
						getConfirmDialog().getRadioButtonNewTemplate().setSelected(true);
						boolean success = doConfirmAction();
						if (success){
							doDisposeAction();
						}
					}
				}
				else{
					doDisposeAction();
				}
			}
		});
	}

	/**
	 * The source pool and drive stay locked in the schedule context until the caret listener on
	 * the name field enables them again.
	 */
	private void disableImmutableFields() {
		getComboBoxSourcepool().setEnabled(false);
		getComboBoxSourcedrive().setEnabled(false);
	}

	private void enableImmutableFields() {
		getComboBoxSourcepool().setEnabled(true);
		getComboBoxSourcedrive().setEnabled(true);
	}

	/**
	 * Every event value that differs from the task, by mustBeOverlayed, replaces the shown value
	 * and is drawn in blue. A null event value for saveset, client, label, task or task group is
	 * shown as "*"; the dates go into the relative spinners whatever the mode. The event's data
	 * mover is compared with the task's client.
	 */
	private void overlaySpecialInputFields(){
		Color bg = Color.blue;
		MigrationEvent evt = getBasedMigrationEvent();
		MigrationTask tsk = getMigrationTask();
		if (evt == null || tsk == null){
			return;
		}
		if (evt.getId() == null || evt.getId().length() == 0){
			return;
		}
		
		// Target pool
		String eTargetpool = evt.getTargetPool();
		String tTargetpool = tsk.getTargetPool();
		if (mustBeOverlayed(eTargetpool, tTargetpool))
		{
			getComboBoxTargetpool().setSelectedItem(eTargetpool);
			getComboBoxTargetpool().setForeground(bg);
		}
		
		// Target drive
		String eTargetdrive = evt.getTargetDrive();
		String tTargetdrive = tsk.getTargetDrive();
		if (mustBeOverlayed(eTargetdrive, tTargetdrive))
		{
			getComboBoxTargetdrive().setSelectedItem(eTargetdrive);
			getComboBoxTargetdrive().setForeground(bg);
		}
		
		// Saveset
		String eSaveset = evt.getSaveset();
		String tSaveset = tsk.getSaveset();
		if (mustBeOverlayed(eSaveset, tSaveset))
		{
			if (eSaveset == null){
				eSaveset = "*";
			}
			getComboBoxSaveset().setSelectedItem(eSaveset);
			getComboBoxSaveset().setForeground(bg);
		}

		// IName
		String eIName = evt.getIName();
		String tIName = tsk.getIName();
		if (mustBeOverlayed(eIName, tIName))
		{
			getComboBoxIName().setSelectedItem(eIName);
			getComboBoxIName().setForeground(bg);
		}

		// DateStart
		String eDateStart = evt.getDateStart();
		String tDateStart = tsk.getDateStart();
		if (mustBeOverlayed(eDateStart, tDateStart))
		{
			setSpinnerValue(eDateStart, getSpinnerSichtagStart());
			getSpinnerSichtagStart().setForeground(bg);
		}

		// DateEnd
		String eDateEnd = evt.getDateEnd();
		String tDateEnd = tsk.getDateEnd();
		if (mustBeOverlayed(eDateEnd, tDateEnd))
		{
			setSpinnerValue(eDateEnd, getSpinnerSichtagEnd());
			getSpinnerSichtagEnd().setForeground(bg);
		}
		
		// Client
		String eClient = evt.getDataMover();
		String tClient = tsk.getClient();
		if (mustBeOverlayed(eClient, tClient))
		{
			if (eClient == null){
				eClient = "*";
			}
			getComboBoxClient().setSelectedItem(eClient);
			getComboBoxClient().setForeground(bg);
		}

		// Label
		String eLabel = evt.getLabel();
		String tLabel = tsk.getLabel();
		if (mustBeOverlayed(eLabel, tLabel))
		{
			if (eLabel == null){
				eLabel = "*";
			}
			getComboBoxLabel().setSelectedItem(eLabel);
			getComboBoxLabel().setForeground(bg);
		}

		// Task
		String eTask = evt.getTask();
		String tTask = tsk.getTask();
		if (mustBeOverlayed(eTask, tTask))
		{
			if (eTask == null){
				eTask = "*";
			}
			getComboBoxTask().setSelectedItem(eTask);
			getComboBoxTask().setForeground(bg);
			// Only when the event's task differs is the inherit marker offered at index 1, after
			// "*", so the user can return to the task's own value.
			taskCBModel.insertElementAt(inheritFromMigrationTask, 1);
		}
		
		// Task group
		String eTaskGroup = evt.getTaskGroup();
		String tTaskGroup = tsk.getTaskGroup();
		if (mustBeOverlayed(eTaskGroup, tTaskGroup))
		{
			if (eTaskGroup == null){
				eTaskGroup = "*";
			}
			getComboBoxTaskgroup().setSelectedItem(eTaskGroup);
			getComboBoxTaskgroup().setForeground(bg);
		}
		
		// Cfdi Type
		String eCfdiType = evt.getCfdiType();
		String tCfdiType = tsk.getCfdiType();
		if (mustBeOverlayed(eCfdiType, tCfdiType))
		{
			setCFDITtypes(eCfdiType);
			getMigrationTaskPanel().getCheckBoxC().setForeground(bg);
			getMigrationTaskPanel().getCheckBoxF().setForeground(bg);
			getMigrationTaskPanel().getCheckBoxD().setForeground(bg);
			getMigrationTaskPanel().getCheckBoxI().setForeground(bg);
		}

		// Savesetcnt
		String eSavesetcnt = evt.getSavesetCnt();
		String tSavesetcnt = tsk.getSavesetCnt();
		if (mustBeOverlayed(eSavesetcnt, tSavesetcnt))
		{
			setSpinnerValue(eSavesetcnt, getSpinnerSavesetcount());
			getSpinnerSavesetcount().setForeground(bg);
		}

		// UserComment
		String eUserComment = evt.getUserComment();
		String tUserComment = tsk.getUserComment();
		if (mustBeOverlayed(eUserComment, tUserComment))
		{
			getTextAreaUserComment().setText(eUserComment);
			getTextAreaUserComment().setForeground(bg);
		}
		
	}

	/**
	 * True when exactly one value is null, or when both are set and differ by compareTo: ("A","A")
	 * and (null, null) give false, while ("A", null), (null, "B") and ("A", "B") give true.
	 */
	private boolean mustBeOverlayed(String evtValue, String tskValue) {
		if ( (evtValue != null && (tskValue == null || evtValue.compareTo(tskValue) != 0))
				|| (evtValue == null && tskValue != null)
		){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * New without a name disables Create and Delete; start always disables both; schedule hides
	 * everything but Close, leaving the OK button made visible by setupConditionsForSchedule.
	 */
	private void switchButtons() {
		if ("new".equalsIgnoreCase(getContext())) {
			if (givenTaskName == ""){
				getButtonCreate().setEnabled(false);
				getButtonDelete().setEnabled(false);
			}
			else{
				getButtonCreate().setEnabled(true);
				getButtonDelete().setEnabled(true);
			}
		}
		if ("start".equalsIgnoreCase(getContext())) {
			getButtonCreate().setEnabled(false);
			getButtonDelete().setEnabled(false);
		}
		if ("schedule".equalsIgnoreCase(getContext())) {
			getButtonStart().setVisible(false);
			getButtonSave().setVisible(false);
			getButtonCreate().setVisible(false);
			getButtonDelete().setVisible(false);
			getButtonClose().setVisible(true);
		}
	}

	/**
	 * Returns the same array when no item is to be left out; otherwise a new array without every
	 * entry equal to it, so {"P1","P2","P3"} without "P2" gives {"P1","P3"}. allItems must not be
	 * null once an item is given.
	 */
	private String[] getFilteredItems(
			String[] allItems,
			String omittedItem) {
		if (    (omittedItem == null)
				|| (omittedItem.length() == 0)){
			return allItems;
		}
		Vector<String> v = new Vector<>();
		for (int i=0; i<allItems.length; i++){
			if (allItems[i].compareTo(omittedItem) != 0){
				v.add(allItems[i]);
			}
		}
		String[] items = (String[]) (String[]) v.toArray(new String[v.size()]);
		return items;
	}

	private String[] getAllMediaPoolsNames(){
		if (allMediaPoolsNames == null){
			// "SPARE" is passed as the pool exclusion argument; the result is cached in
			// allMediaPoolsNames.
			String excludePools = "SPARE";
			allMediaPoolsNames = getDataAccess().getNamesFromMediaPools(excludePools);
		}
		return allMediaPoolsNames;
	}

	private String[] getAllClientNames(){
		if (allClientNames == null){
			allClientNames = getDataAccess().getClientNames();
		}
		return allClientNames;
	}

	private String[] getAllTaskNames(){
		if (allTaskNames == null){
			allTaskNames = getDataAccess().getTaskNames();
		}
		return allTaskNames;
	}

	private String[] getAllTaskGroupNames(){
		if (allTaskGroupNames == null){
			allTaskGroupNames = getDataAccess().getTaskGroupNames();
		}
		return allTaskGroupNames;
	}

	private String[] getAllMigrationTaskNames(){
		if (allMigrationTaskNames == null){
			allMigrationTaskNames = getDataAccess().getMigrationTaskNames();
		}
		return allMigrationTaskNames;
	}

	/**
	 * Reads the "media_pool" default for the user name kept in the Globals clipboard under "user".
	 */
	private String getMemorizedMediaPool() {
		String result = null;
		String key = "media_pool";
		String userName = Globals.getClipped("user");
		result = getDataAccess().getDefaultsValue(key, userName);
		return result;
	}

	/**
	 * Checks each box whose letter is in the string and unchecks the others. A null or empty
	 * string changes nothing.
	 */
	private void setCFDITtypes(String s) {
		if (s == null || s.length() == 0){
			return;
		}
		// "GC" checks G and C and unchecks F, D and I.
		getCheckBoxC().setSelected(s.indexOf("C") > -1);
		getCheckBoxF().setSelected(s.indexOf("F") > -1);
		getCheckBoxD().setSelected(s.indexOf("D") > -1);
		getCheckBoxI().setSelected(s.indexOf("I") > -1);
		getCheckBoxG().setSelected(s.indexOf("G") > -1);
	}

	private String getCFDITtypes() {
		StringBuffer sb = new StringBuffer();
		if (getCheckBoxG().isSelected()){
			sb.append("G");
		}
		if (getCheckBoxC().isSelected()){
			sb.append("C");
		}
		if (getCheckBoxF().isSelected()){
			sb.append("F");
		}
		if (getCheckBoxD().isSelected()){
			sb.append("D");
		}
		if (getCheckBoxI().isSelected()){
			sb.append("I");
		}
		if (sb.length() > 0){
			return sb.toString();
		}
		return "null";
	}

	/**
	 * Reads the server's clock through CajoTimeAccess and reformats it. A parse failure returns an
	 * empty string, which leaves the make stamp empty, so the next copy asks the server again.
	 */
	private String getServersTimeStamp(){
		TimeService fdate = new CajoTimeAccess(getDbConnection());
		String timeVar = fdate.currentDateTime();
		StringBuffer sb = new StringBuffer();
		try {
			Date d = DateUtils.varStrToDateTime(timeVar);
			sb.append(DateUtils.dateToFileNameStr(d));
		}
		catch (ParseException e) {
		}
		return sb.toString();
	}

	/**
	 * Overrides Component.getParent to return the stored frame, which stays null when only the
	 * one-argument constructor ran.
	 */
	public Frame getParent() {
		return parent;
	}

	private LocalDBConns getDbConnection() {
		return dbConnection;
	}

	private String getContext() {
		return context;
	}

	/**
	 * 
	 * This method initializes JContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJContentPane() {
		// Built once, during initialize: the task panel in the centre and the buttons along the
		// south edge.
		if (jContentPane == null) {
			jContentPane = new javax.swing.JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getMigrationTaskPanel(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	public MigrationDataAccess getDataAccess(){
		if (dataAccess == null){
			dataAccess = new MigrationDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Dropping the data access makes the next getDataAccess build one for the new connection; the
	 * cached name lists are kept.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(MigrationDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	private MigrationTaskPanel getMigrationTaskPanel() {
		if(migrationTaskPanel == null){
			migrationTaskPanel = new MigrationTaskPanel();
		}
		return migrationTaskPanel;
	}

	private ButtonPanel getButtonPanel() {
		if (buttonPanel == null){
			buttonPanel = new ButtonPanel();
		}
		return buttonPanel;
	}

	/**
	 * This getter and the ones that follow hand out widgets owned by MigrationTaskPanel; the
	 * dialog keeps no widget references of its own.
	 */
	private JRadioButton getRadioButtonAbsSicherungstag() {
		return getMigrationTaskPanel().getRadioButtonAbsSicherungstag();
	}

	private JTextField getTextFieldBegin() {
		return getMigrationTaskPanel().getTextFieldBegin();
	}

	private JTextField getTextFieldEnd() {
		return getMigrationTaskPanel().getTextFieldEnd();
	}

	private JRadioButton getRadioButtonRelSicherungstag() {
		return getMigrationTaskPanel().getRadioButtonRelSicherungstag();
	}

	private JSpinner getSpinnerSichtagStart() {
		return getMigrationTaskPanel().getSpinnerSichtagStart();
	}

	private JSpinner getSpinnerSichtagEnd() {
		return getMigrationTaskPanel().getSpinnerSichtagEnd();
	}

	private JButton getButtonBegin() {
		return getMigrationTaskPanel().getButtonBegin();
	}

	private JButton getButtonEnd() {
		return getMigrationTaskPanel().getButtonEnd();
	}

	private JCheckBox getCheckBoxC() {
		return getMigrationTaskPanel().getCheckBoxC();
	}

	private JCheckBox getCheckBoxF() {
		return getMigrationTaskPanel().getCheckBoxF();
	}

	private JCheckBox getCheckBoxD() {
		return getMigrationTaskPanel().getCheckBoxD();
	}

	private JCheckBox getCheckBoxI() {
		return getMigrationTaskPanel().getCheckBoxI();
	}

	private JCheckBox getCheckBoxG() {
		return getMigrationTaskPanel().getCheckBoxG();
	}

	private JTextField getTextFieldMigrationTask() {
		return getMigrationTaskPanel().getTextFieldMigrationTask();
	}

	private JComboBox getComboBoxSourcepool() {
		return getMigrationTaskPanel().getComboBoxSourcepool();
	}

	private JComboBox getComboBoxSourcedrive() {
		return getMigrationTaskPanel().getComboBoxSourcedrive();
	}

	private JComboBox getComboBoxTargetpool() {
		return getMigrationTaskPanel().getComboBoxTargetpool();
	}

	private JComboBox getComboBoxTargetdrive() {
		return getMigrationTaskPanel().getComboBoxTargetdrive();
	}

	private JComboBox getComboBoxClient() {
		return getMigrationTaskPanel().getComboBoxClient();
	}

	private JComboBox getComboBoxIName() {
		return getMigrationTaskPanel().getComboBoxIName();
	}

	private JComboBox getComboBoxLabel() {
		return getMigrationTaskPanel().getComboBoxLabel();
	}

	private JComboBox getComboBoxMigrationTaskNames() {
		return getMigrationTaskPanel().getComboBoxMigrationTaskNames();
	}

	private BackupStateComboBox getComboBoxBackupState() {
		return getMigrationTaskPanel().getComboBoxBackupState();
	}

	private JComboBox getComboBoxSaveset() {
		return getMigrationTaskPanel().getComboBoxSaveset();
	}

	private JComboBox getComboBoxTask() {
		return getMigrationTaskPanel().getComboBoxTask();
	}

	private JComboBox getComboBoxTaskgroup() {
		return getMigrationTaskPanel().getComboBoxTaskgroup();
	}

	private JRadioButton getRadioButtonClient() {
		return getMigrationTaskPanel().getRadioButtonClient();
	}

	private JRadioButton getRadioButtonAuftragsgruppe() {
		return getMigrationTaskPanel().getRadioButtonAuftragsgruppe();
	}

	private JRadioButton getRadioButtonAuftrag() {
		return getMigrationTaskPanel().getRadioButtonAuftrag();
	}

	private JSpinner getSpinnerSavesetcount() {
		return getMigrationTaskPanel().getSpinnerSavesetcount();
	}

	private JTextArea getTextAreaUserComment() {
		return getMigrationTaskPanel().getTextAreaUserComment();
	}

	private JRadioButton getRadioButtonMediaPool() {
		return getMigrationTaskPanel().getRadioButtonMediaPool();
	}

	private JRadioButton getRadioButtonMedia() {
		return getMigrationTaskPanel().getRadioButtonMedia();
	}

	private JRadioButton getRadioButtonSaveset() {
		return getMigrationTaskPanel().getRadioButtonSaveset();
	}

	private JRadioButton getRadioButtonExpert() {
		return getMigrationTaskPanel().getRadioButtonExpert();
	}

	private JButtonGroupPanel getJButtonGroupPanelDatum() {
		return getMigrationTaskPanel().getJButtonGroupPanelDatum();
	}

	private JPanel getPanelClient() {
		return getMigrationTaskPanel().getPanelClient();
	}

	private JPanel getPanelState() {
		return getMigrationTaskPanel().getPanelState();
	}

	private JPanel getPanelTask() {
		return getMigrationTaskPanel().getPanelTask();
	}

	private void setCFDIVisible(boolean aFlag){
		getMigrationTaskPanel().setCFDIVisible(aFlag);
	}

	private void setStartingOnMediaVisible(boolean aFlag){
		getMigrationTaskPanel().setStartingOnMediaVisible(aFlag);
	}

	/**
	 * Creates an empty task on first use, so the copy methods work even when nothing has been
	 * loaded.
	 */
	private MigrationTask getMigrationTask() {
		if (migrationTask == null){
			migrationTask = new MigrationTask();
		}
		return migrationTask;
	}

	private void setMigrationTask(MigrationTask migrationTask) {
		this.migrationTask = migrationTask;
	}

	public JButton getButtonSave() {
		return getButtonPanel().getButtonSave();
	}

	public JButton getButtonCreate() {
		return getButtonPanel().getButtonCreate();
	}

	public JButton getButtonDelete() {
		return getButtonPanel().getButtonDelete();
	}

	public JCancelButton getButtonClose() {
		return getButtonPanel().getButtonClose();
	}

	public JButton getButtonStart() {
		return getButtonPanel().getButtonStart();
	}

	private void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * Created once. Its OK button runs doConfirmAction and closes this dialog when that succeeds.
	 */
	public ConfirmDialog getConfirmDialog() {
		if (confirmDialog == null){
			confirmDialog = new ConfirmDialog(this);
			confirmDialog.getButtonOk().addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if (doConfirmAction()) {
						doDisposeAction();
					}
				}
			});
		}
		return confirmDialog;
	}
	
	/**
	 * Clears the target pool list and its selection, then lists every pool but the source pool:
	 * pools A, B and C with source pool B give A and C.
	 */
	private void fillTargetPoolCBModel(String sourcepoolName) {
		targetPoolCBModel.clear();
		getComboBoxTargetpool().setSelectedItem(null);
		String[] pools = getFilteredItems(getAllMediaPoolsNames(),sourcepoolName);
		targetPoolCBModel.setItems(pools);
	}

	/**
	 * Labels of the media in the source pool, with "*" at index 0 as the any-value entry.
	 */
	private void fillLabelCBModel(String sourcepoolName) {
		String[] labels = getDataAccess().getLabelsFromMedia(sourcepoolName);
		labelCBModel.setItems(labels);
		labelCBModel.insertElementAt("*", 0);
	}

	private void fillSourceDriveCBModel(String sourcepoolName) {
		String[] sourceDrives = getDataAccess().getDriveNumByMediaPoolName(sourcepoolName);
		sourceDriveCBModel.setItems(sourceDrives);
	}

	/**
	 * Interface names for the drive, with an empty entry first that is stored as the string
	 * "null".
	 */
	private void fillINameCBModel(String driveNum) {
		String[] iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(driveNum);
		iNameCBModel.setItems(iNames);
		iNameCBModel.insertElementAt("", 0);
	}
	
	/**
	 * Starts the current task through CliMigration. Any exception returns false without a message,
	 * which keeps the dialog open.
	 */
	private boolean doStart() {
		CliMigration cliMigration = new CliMigration(dbConnection);
		try {
			cliMigration.startMigration(getMigrationTask());
			return true;
		} catch (Exception e) {
			
		}
		return false;
	}

	/**
	 * Drives of the target pool, leaving out the selected source drive through getFilteredItems.
	 */
	private void fillTargetDriveCBModel(String targetPool, String sourceDrive) {
		String[] targetDrives = getDataAccess().getDriveNumByMediaPoolName(targetPool);
		String[] drives = getFilteredItems(targetDrives, sourceDrive);
		targetDriveCBModel.setItems(drives);
	}

	public MigrationEvent getBasedMigrationEvent() {
		return basedMigrationEvent;
	}

	public void setBasedMigrationEvent(MigrationEvent basedMigrationEvent) {
		this.basedMigrationEvent = basedMigrationEvent;
	}

	public JLabel getLabelUnlimited() {
		return getMigrationTaskPanel().getLabelUnlimited();
	}

}  //  @jve:decl-index=0:visual-constraint="23,11"
