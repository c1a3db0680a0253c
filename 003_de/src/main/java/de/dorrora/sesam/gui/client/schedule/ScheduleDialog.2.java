package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MigrationDialog;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog for creating schedules and their events. Each newDialogFor... method sets up the tabs and
 * defaults for one dialogType, and the showing...Tab flags record which event panel was added to
 * tabbedPane.
 */
public class ScheduleDialog extends UpdateableJDialog {

	private String currentSchedule;
	private String sTitle;
	private String selectedID;
	private String selectedItemName;
	private String defaultDuration = "06:00";
	private String defaultStart = "00:00";
	private String dialogType; 
	private String GETOLDEST = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST");
	private String defaultMediaPool;
	private boolean showingTaskEventTab = false;
	private boolean showingRestoreEventTab = false;
	private boolean showingMediaEventTab = false;
	private boolean showingCommandEventTab = false;
	private boolean showingNewdayEventTab = false;
	private Schedule schedule = null;
	private TaskEvent taskEvent = null;
	private RestoreEvent restoreEvent = null;
	private MediapoolsEvent mediapoolsEvent = null;
	private CommandEvent commandEvent = null;
	private NewdayEvent newdayEvent = null;
	Frame parent;
	public LocalDBConns dbConnection;
	private boolean useExtern = false;
	MigrationDialog dialog = null;
	private int largeWidth = 678;
	private int largeHeight = 558;
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private JTabbedPane tabbedPane = new JTabbedPane();
	private TaskEventPanel taskEventPanel;
	private CmdEventPanel cmdEventPanel;
	private NewdayEventPanel newdayEventPanel;
	private RestoreTaskEventPanel restoreTaskEventPanel;

	class RestoreTasknameItem implements ItemListener {

		public void itemStateChanged(ItemEvent e) {

			Object object = e.getSource();

			// Only SELECTED events are handled, because a selection change also fires DESELECTED
			// for the previous item. Choosing the "new migration task" entry disables OK and Apply
			// so that this entry can't be confirmed as a task.
			if ((e.getStateChange() == e.SELECTED) && (object == getRestoreTaskEventPanel().getJComboBoxRestoreTaskname())) {
				String item = (String) e.getItem();
				if (LocalStrings.getString("RestoreTaskEventPanel.String_new_migration_task").equals(item)) {
					getOk().setEnabled(false);
					getApply().setEnabled(false);
					showMigrationDialog();
				} else {
					getOk().setEnabled(true);
					getApply().setEnabled(true);
					// The destination pool list depends on the chosen task's source pool, so pools
					// and drives are rebuilt for every newly selected task.
					fillTaskMedienPoolCB();
					fillTaskDriveCB();
				}
			}
		}
	}

	class CmdSymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == getCmdNameCB())
				cmdNameCB_itemStateChanged(event);
		}
	}

	private void fillMedienPoolCB() {

		// hook up medienPoolCB model, exclude SPARE
		StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
		// The SPARE pool is never offered as a choice.
		String excludePools = "SPARE";
		stringComboBoxModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
		setMedienPoolCBModel(stringComboBoxModel);
		getMedienPoolCB().setModel(getMedienPoolCBModel());

		// dialogType must be set before this runs. A preset pool wins only for "mediapoolsNew".
		// Without an event the model's own default selection is kept.
		if (defaultMediaPool != null && !getMedienPoolCBModel().isEmpty() && dialogType.equals("mediapoolsNew")) {
			getMedienPoolCB().setSelectedItem(defaultMediaPool);	
		}
		else if (mediapoolsEvent == null) {
			return;
		}
		else {
			// initialize mediaPool
			Object data = mediapoolsEvent.getObject();
			// A stored pool is restored only when one is present. Otherwise the first pool is
			// selected.
			if ((data != null) && (data.hashCode() != 0)) {
				getMedienPoolCB().setSelectedItem(data.toString());
			}

			else {
				getMedienPoolCB().setSelectedIndex(0);
			}
		}

	}

	private boolean fillTaskMedienPoolCB() {  
		boolean isFilled = false;
		
		getTaskMedienPoolCBModel().clear();

		// hook up medienPoolCB model, exclude SPARE
		StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
		String excludePools = "SPARE"; 
		String[] names = getDataAccess().getNamesFromMediaPools(excludePools);
		  // A null name list leaves the model empty, and the method then returns false.
		  if (names != null) {
		    stringComboBoxModel.setItems(names);
		  }
		setTaskMedienPoolCBModel(stringComboBoxModel);
		
		// source pool can not be used as destination pool
		String excludePoolName = getSourcePool(getRestoreTaskEventPanel().getRestoreTaskname());		
		if (excludePoolName != null && excludePoolName.length() > 0) {
			getTaskMedienPoolCBModel().removeElement(excludePoolName);
		}
		
		getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());

		try {
			// JComboBox throws IllegalArgumentException for index 0 on an empty list, for example
			// when the only pool left was the source pool. An empty list is reported through the
			// return value instead.
			getTaskMedienPoolCB().setSelectedIndex(0);	
		}  catch (IllegalArgumentException e) {
			// ignore
		}

		// Order matters: index 0 is selected first as a fallback. A non-editable JComboBox ignores
		// setSelectedItem for a value not in its list, so an unknown or removed name (such as the
		// excluded source pool) keeps the first pool selected.
		if (defaultMediaPool != null && !getMedienPoolCBModel().isEmpty() && dialogType.equals("migrationNew")) {
			getTaskMedienPoolCB().setSelectedItem(defaultMediaPool);		
		}
		else if (selectedID != null && selectedID != "") {
			Object data = restoreEvent.getMediaPools();
			if ((data != null) && (data.hashCode() != 0)) {
				getTaskMedienPoolCB().setSelectedItem(data.toString());
			}
		} else {
			getTaskMedienPoolCB().setSelectedItem(selectedItemName);
		}
		
		// True when at least one destination pool remains. The migration setup disables OK, Apply
		// and Delete when this is false.
		isFilled = getTaskMedienPoolCBModel().getSize() > 0;
		return isFilled;
	}

	private void vTermByTaskDialog() {
	}

	private void newDialogForSchedule() {
		sesamLogger.debug("ScheduleDialog.scheduleNewDialog()");
		fillScheduleCB();
		getScheduleCB().setVisible(false);
		getScheduleTextField().setVisible(true);
		getScheduleTextField().setEditable(true);
		
		schedule = new Schedule();
		setCurrentSchedule("");

		String str = today();
		
		getBeginTextField().setText(str);
		getBeginTextField().setEnabled(true);
		getBeginTextField().setEditable(true);
		getEndTextField().setText(str);
		getEndTextField().setEnabled(false);
		getEndTextField().setEditable(true);
		getYesRB().setSelected(true);

		// Start + Dauer
		getStartAdjuster().setEnabled(true);
		getDurationAdjuster().setEnabled(true);

		// Expects today() to put the hh:mm time at character positions 11 to 15, after a
		// 10-character date and one separator. The start spinner then defaults to the current
		// time.
		int beginIndex = 11;
		int endIndex = 16;
		defaultStart = str.substring(beginIndex, endIndex);
		Date dStart = setSpinnerValue(defaultStart);
		getStartAdjuster().setValue(dStart);
		Date dDur = setSpinnerValue(defaultDuration);
		getDurationAdjuster().setValue(dDur);
		getBaseTabbedPane().setSelectedComponent(getOncePanel());
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		getSchedulePanel().setVisible(true);
	}

	private void newComponentDialogForMediapools() {
		sesamLogger.debug("ScheduleDialog.mediapoolsNewComponentDialog()");
		showingMediaEventTab = true;
		tabbedPane.add(getMediaEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(getMediaEventPanel());

		// Beginn + Ende
		fillScheduleCB();
		setCurrentSchedule((String) getScheduleCB().getSelectedItem());
		getScheduleCB().setVisible(true);
		fillScheduleTab();

		mediapoolsEvent = new MediapoolsEvent();
		mediapoolsEvent.setOwner(Globals.getClipped("user"));

		// hook up laufwerkCB model
		StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
		stringComboBoxModel.setItems(getDataAccess().getDriveNumsFromHwDrives());
		setLaufwerkCBModel(stringComboBoxModel);
		getLaufwerkCB().setModel(getLaufwerkCBModel());
		// The drive list may be empty, so a selection is made only when drives exist.
		if (getLaufwerkCB().getItemCount() > 0) {
			getLaufwerkCB().setSelectedIndex(0);
		}

		// hook up bandLabelCB model
		StringComboBoxModel stringComboBoxModel1 = new StringComboBoxModel();
		String[] items = getDataAccess().getMediaLabels();
		stringComboBoxModel1.setItems(items);
		// GETOLDEST is put in front of the labels, so index 0 always exists and is the default
		// choice.
		stringComboBoxModel1.add(0, GETOLDEST);
		setBandLabelModel(stringComboBoxModel1);
		getBandlabelCB().setModel(getBandLabelModel());
		if (!getBandLabelModel().isEmpty()) {
			getBandlabelCB().setSelectedIndex(0);
		}

		// hook up ersatzLabelCB model
		StringComboBoxModel stringComboBoxModel2 = new StringComboBoxModel();
		stringComboBoxModel2.setItems(items);
		// The spare label list gets the same GETOLDEST entry at index 0.
		stringComboBoxModel2.add(0, GETOLDEST);
		setErsatzLabelModel(stringComboBoxModel2);
		getErsatzlabelCB().setModel(getErsatzLabelModel());
		if (!getErsatzLabelModel().isEmpty()) {
			getErsatzlabelCB().setSelectedIndex(0);
		}

		getAnzahlAdjuster().setValue(new Integer(1));
		getMediaLevelAdjuster().setValue(new Integer(1));
		// The begin time comes from the time service on dbConnection, not from the local clock.
		TimeService fdate =	new CajoTimeAccess(dbConnection);
		getBeginTextField().setText(fdate.currentDateTime());
	}

	private void newDialogForMediapools() {
		sesamLogger.debug("ScheduleDialog.mediapoolsNewDialog()");
		showingMediaEventTab = true;
		tabbedPane.add(getMediaEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(getMediaEventPanel());
		setCurrentSchedule(selectedItemName);

		// Beginn + Ende
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		fillScheduleTab();

		mediapoolsEvent = new MediapoolsEvent();
		mediapoolsEvent.setOwner(Globals.getClipped("user"));

		// hook up laufwerkCB model
		StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
		stringComboBoxModel.setItems(getDataAccess().getDriveNumsFromHwDrives());
		setLaufwerkCBModel(stringComboBoxModel);
		getLaufwerkCB().setModel(getLaufwerkCBModel());
		if (getLaufwerkCB().getItemCount() > 0) {
			getLaufwerkCB().setSelectedIndex(0);
		}

		// hook up bandLabelCB model
		String[] items = getDataAccess().getMediaLabels();
		StringComboBoxModel stringComboBoxModel1 = new StringComboBoxModel();
		stringComboBoxModel1.setItems(items);
		stringComboBoxModel1.add(0, GETOLDEST);
		setBandLabelModel(stringComboBoxModel1);
		getBandlabelCB().setModel(getBandLabelModel());
		if (!getBandLabelModel().isEmpty()) {
			getBandlabelCB().setSelectedIndex(0);
		}

		// hook up ersatzLabelCB model
		StringComboBoxModel stringComboBoxModel2 = new StringComboBoxModel();
		stringComboBoxModel2.setItems(items);
		stringComboBoxModel2.add(0, GETOLDEST);
		setErsatzLabelModel(stringComboBoxModel2);
		getErsatzlabelCB().setModel(getErsatzLabelModel());
		if (!getErsatzLabelModel().isEmpty()) {
			getErsatzlabelCB().setSelectedIndex(0);
		}

		getAnzahlAdjuster().setValue(new Integer(1));
		getMediaLevelAdjuster().setValue(new Integer(1));
	}

	private void newAuftragDialogForTask() {
		sesamLogger.debug("ScheduleDialog.taskNewAuftragDialog()");
		showingTaskEventTab = true;
		getScheduleTextField().setVisible(false);
		getScheduleCB().setVisible(true);

		// schedule
		fillScheduleCB();
		setCurrentSchedule((String) getScheduleCB().getItemAt(0));
		tabbedPane.add(getTaskEventPanel(),LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(getTaskEventPanel());
		
		fillScheduleTab();

		taskEvent = new TaskEvent();
		taskEvent.setOwner(Globals.getClipped("user"));

		getTaskAuftragRB().setSelected(true);
		getTaskAuftragCB().setVisible(true);
		getTaskAuftragsgruppeCB().setVisible(false);
		// hook up medienPoolCB model
		StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
		String excludePools = "SPARE";
		stringComboBoxModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
		setTaskMedienPoolCBModel(stringComboBoxModel);
		getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());

		if (!getFdicModel().isEmpty()) {
			getTaskfdicCB().setSelectedIndex(0);
		}

		if (!getTaskMedienPoolCBModel().isEmpty()) {
			getTaskMedienPoolCB().setSelectedIndex(0);
		}

		getTaskLevelAdjuster().setValue(new Integer(1));
		fillDriveGrp_and_Interfaces();
		getAuftragOderGruppeButtonGroupPanel().setVisible(false);
		String task = StringUtils.getQuery(sTitle, '\'', 1);
		String backup_type = getDataAccess().getBackupTypeFromTasks(task);
		if (backup_type == null)
			backup_type = "";
		// A null backup type is treated as empty, so the on/off choice is shown. It stays hidden
		// for Path and win32-unicode tasks.
		if (!backup_type.equals("Path") && !backup_type.equals("win32-unicode")) {
			getOnoffLabel().setVisible(true);
			getOnoffCB().setVisible(true);
			getOnoffCB().setSelectedIndex(0);
		}
	}

	private void newDialogForTask() {
		sesamLogger.debug("ScheduleDialog.taskNewDialog()");
		showingTaskEventTab = true;
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		setCurrentSchedule(selectedItemName);
		tabbedPane.add(getTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(getTaskEventPanel());

		Date dStart = setSpinnerValue(defaultStart);
		getStartAdjuster().setValue(dStart);
		Date dDur = setSpinnerValue(defaultDuration);
		getDurationAdjuster().setValue(dDur);
		fillScheduleTab();
		taskEvent = new TaskEvent();
		taskEvent.setOwner(Globals.getClipped("user"));

		getTaskAuftragRB().setSelected(true);
		getTaskAuftragCB().setVisible(true);
		getTaskAuftragsgruppeCB().setVisible(false);
		// hook up medienPoolCB model
		StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
		String excludePools = "SPARE";
		stringComboBoxModel.setItems(getDataAccess().getNamesFromMediaPools(excludePools));
		setTaskMedienPoolCBModel(stringComboBoxModel);
		getTaskMedienPoolCB().setModel(getTaskMedienPoolCBModel());

		if (!getFdicModel().isEmpty()) {
			getTaskfdicCB().setSelectedIndex(0);
		}

		// A preset media pool is used when given. Otherwise the first pool is selected.
		if (!getTaskMedienPoolCBModel().isEmpty())
			if (defaultMediaPool == null) {
				getTaskMedienPoolCB().setSelectedIndex(0);
			}
			else {
				getTaskMedienPoolCB().setSelectedItem(defaultMediaPool);
			}

		getTaskLevelAdjuster().setValue(new Integer(1));
		fillDriveGrp_and_Interfaces();

		StringComboBoxModel stringComboBoxModel1 = new StringComboBoxModel();
		stringComboBoxModel1.setItems(getDataAccess().getExternTasksFromTask(new Boolean(useExtern)));
		setTaskAuftragCBModel(stringComboBoxModel1);
		getTaskAuftragCB().setModel(getTaskAuftragCBModel());

		// hook up groups
		StringComboBoxModel stringComboBoxModel2 = new StringComboBoxModel();
		stringComboBoxModel2.setItems(getDataAccess().getGrpNamesFromTaskGroups());
		setTaskAuftragsgruppeCBModel(stringComboBoxModel2);
		getTaskAuftragsgruppeCB().setModel(getTaskAuftragsgruppeCBModel());

		getAuftragOderGruppeButtonGroupPanel().setVisible(true);

		getOnoffLabel().setVisible(true);
		getOnoffCB().setVisible(true);
		getOnoffCB().setSelectedIndex(0);
	}

	private void newDialogForRestore() {
		sesamLogger.debug("ScheduleDialog.restoreNewDialog()");
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		setCurrentSchedule(selectedItemName);
		// The panel must be set before switchRestoreTaskEventPanelFields runs, because that method
		// uses the field directly.
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, dbConnection));

		showingRestoreEventTab = true;
		setSize(largeWidth, largeHeight);

		tabbedPane.add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source"));
		tabbedPane.add(getTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Destination"));
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());

		getAuftragOderGruppeButtonGroupPanel().setVisible(false);

		fillScheduleTab(); 

		getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);

		fillDriveCBModel();
		restoreEvent = new RestoreEvent();
		restoreEvent.setOwner(Globals.getClipped("user"));
	}

	/**
	 * Only dialog types starting with "migration" change the layout. These hide the pool
	 * restriction list and show the G checkbox. Restore dialogs keep the default fields.
	 */
	private void switchRestoreTaskEventPanelFields(String dialogType) {
	    if (dialogType.startsWith("migration")) {
			// label für Ruecksicherungsauftrag
	    	restoreTaskEventPanel.getJLabelRuecksicherungauftrag().setText(LocalStrings.getString("ScheduleDialog.Label_migration_task"));
	    	// Label für Pool-Einschraenkung
	    	restoreTaskEventPanel.getJScrollPanePools().setVisible(false);
	    	restoreTaskEventPanel.getJLabelPoolEinschraenkung().setVisible(false);
	    	restoreTaskEventPanel.getJCheckBoxG().setVisible(true);
		}
	}

	private void newDialogForMigration() {
		sesamLogger.debug("ScheduleDialog.migrationNewDialog()");
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		currentSchedule = selectedItemName;
		setRestoreTaskEventPanel(new RestoreTaskEventPanel(parent, this, dialogType, dbConnection));
		// The first source pool is selected before the list is switched to single selection below.
		getRestoreTaskEventPanel().getJListPools().setSelectedIndex(0);

		showingRestoreEventTab = true;
		setSize(largeWidth, largeHeight);

		tabbedPane.add(getRestoreTaskEventPanel(), LocalStrings.getString("ScheduleDialog.Pane_Source"));
		tabbedPane.add(taskEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Destination"));
		tabbedPane.setSelectedComponent(getRestoreTaskEventPanel());

		getAuftragOderGruppeButtonGroupPanel().setVisible(false); // Migration
		// kann nur mit Auftraegen arbeiten

		getTaskEventPanel().switchTaskParameterBGPanelFields(dialogType);
		switchRestoreTaskEventPanelFields(dialogType);

		// Pools are filled after the restore panel exists, because the excluded source pool is
		// looked up from the task chosen there.
		boolean isFilled = fillTaskMedienPoolCB();
		fillTaskDriveCB();
		getTaskLevelAdjuster().setValue(new Integer(1));
		fillScheduleTab();

		restoreEvent = new RestoreEvent();
		restoreEvent.setOwner(Globals.getClipped("user"));

		// source pool selection --> no multiple pool possible
		getRestoreTaskEventPanel().getJListPools().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The listener is attached only after the first fill, so the initial selection does not
		// run it.
		RestoreTasknameItem restoreTasknameItem = new RestoreTasknameItem();

		getRestoreTaskEventPanel().getJComboBoxRestoreTaskname().addItemListener(restoreTasknameItem);

		// With no destination pool left, the dialog can't be confirmed. The button that opens the
		// migration dialog only gets its listener in this case.
		if (!isFilled) {
			getOk().setEnabled(false);
			getApply().setEnabled(false);
			getDelete().setEnabled(false);
			getRestoreTaskEventPanel().getJButtonMissingMigrationTask().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showMigrationDialog();
				}
			});
		}

	}

	protected void showMigrationDialog() {
		String sTitle = "";
		String grpName = "";
		String clientID = "";
		// The migration dialog opens with an empty title, group and client ID.
		dialog = new MigrationDialog(parent, this, sTitle, null, dbConnection, grpName, clientID);
		dialog.show();
	}

	private void newDialogForCommand() {
		sesamLogger.debug("ScheduleDialog.commandNewDialog()");
		showingCommandEventTab = true;
		getScheduleTextField().setVisible(true);
		getScheduleCB().setVisible(false);
		setCurrentSchedule(selectedItemName);

		tabbedPane.add(cmdEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
		tabbedPane.setSelectedComponent(cmdEventPanel);

		// A new listener is added each time this method runs.
		cmdEventPanel.getButtonAuswahl().addActionListener(getButtonAuswahlActionlistener());

		fillScheduleTab();

		commandEvent = new CommandEvent();
		commandEvent.setOwner(Globals.getClipped("user"));

		getCmdLevelAdjuster().setValue(new Integer(1));

		fillCmdNames();
		// The first command is selected before CmdSymItem is attached, so this default does not
		// run cmdNameCB_itemStateChanged.
		getCmdNameCB().setSelectedIndex(0);

		CmdSymItem cSymItem = new CmdSymItem();
		getCmdNameCB().addItemListener(cSymItem);

		TimeService fdate =	new CajoTimeAccess(dbConnection);
		getBeginTextField().setText(fdate.currentDateTime());
		getCmdObject().requestFocus();
	}

	private void newDialogForNewday() {
	    sesamLogger.debug("ScheduleDialog.newDialogForNewday()");
	    showingNewdayEventTab = true;
	    getScheduleTextField().setVisible(true);
	    getScheduleCB().setVisible(false);
	    setCurrentSchedule(selectedItemName);

	    tabbedPane.add(newdayEventPanel, LocalStrings.getString("ScheduleDialog.Pane_Parameter"));
	    tabbedPane.setSelectedComponent(newdayEventPanel);

	    fillScheduleTab();

	    newdayEvent = new NewdayEvent();
	    newdayEvent.setOwner(Globals.getClipped("user"));

	    getCmdLevelAdjuster().setValue(new Integer(1));

	    TimeService fdate = new CajoTimeAccess(dbConnection);
	    getBeginTextField().setText(fdate.currentDateTime());
	    getCmdObject().requestFocus();
	  }
}
