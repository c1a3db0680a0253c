package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * ScheduleDialog. Dialog for new/edit schedules with tabPanel.
 *
 */
public class ScheduleDialog extends UpdateableJDialog {

    private boolean isDefined;
    private boolean isFillDialogFinished;
    private RestoreEvent restoreEvent = null;
    private boolean useOffsetColumn = false;
    private StringComboBoxModel hiddenLabelCBModel = new StringComboBoxModel();
    private StringComboBoxModel visibleLabelCBModel = new StringComboBoxModel();

    /**
     * Dispatches item events of the dialog's components to their handlers.
     */
    class SymItem implements ItemListener {
	/**
	 * Sources are matched by identity against the getters, and the first match wins. Events from
	 * components not listed here are ignored.
	 */
	public void itemStateChanged(final ItemEvent event) {
	    final Object object = event.getSource();

	    if (object == getDailyDaysRB()) {
		dailyDaysRB_itemStateChanged(event);
	    } else if (object == getDailyHoursRB())
		dailyHoursRB_itemStateChanged(event);
	    else if (object == getDailyMinutesRB())
		dailyMinutesRB_itemStateChanged(event);
	    else if (object == getWeeklyMoCB())
		weeklyMoCB_itemStateChanged(event);
	    else if (object == getWeeklyDiCB())
		weeklyDiCB_itemStateChanged(event);
	    else if (object == getWeeklyMiCB())
		weeklyMiCB_itemStateChanged(event);
	    else if (object == getWeeklyDoCB())
		weeklyDoCB_itemStateChanged(event);
	    else if (object == getWeeklyFrCB())
		weeklyFrCB_itemStateChanged(event);
	    else if (object == getWeeklySaCB())
		weeklySaCB_itemStateChanged(event);
	    else if (object == getWeeklySoCB())
		weeklySoCB_itemStateChanged(event);
	    else if (object == getYearlyAbsMonatCB())
		yearlyAbsMonatCB_itemStateChanged(event);
	    else if (object == getTaskMedienPoolCB()) {
		taskMedienPoolCB_itemStateChanged(event);
	    } else if (object == getMedienPoolCB()) {
		medienPoolCB_itemStateChanged(event);
	    } else if (object == getRbInit()) {
		rbInit_itemStateChanged(event);
	    } else if (object == getRbCloseTape()) {
		rbCloseTape_itemStateChanged(event);
	    } else if (object == getRbReadCheck()) {
		rbReadCheck_itemStateChanged(event);
	    } else if (object == getLaufwerkCB()) {
		getLaufwerkCB_itemStateChanged(event);
	    } else if (object == getScheduleCB()) {
		scheduleCB_itemStateChanged(event);
	    } else if (object == getYesRB()) {
		yesRB_itemStateChanged(event);
	    } else if (object == getNoRB()) {
		noRB_itemStateChanged(event);
	    } else if (object == getUseEndCheckBox()) {
		useEndCheckBox_itemStateChanged(event);
	    } else if (object == getYearlyAbsRB()) {
		yearlyAbsRB_itemStateChanged(event);
	    } else if (object == getYearlyRelRB()) {
		yearlyRelRB_itemStateChanged(event);
	    } else if (object == getMonthlyTagRB()) {
		monthlyTagRB_itemStateChanged(event);
	    } else if (object == getMonthlyMonatRB()) {
		monthlyMonatRB_itemStateChanged(event);
	    } else if (object == getMonthlyAmErstenZweitenCB()) {
		monthlyAmErstenZweitenCB_itemStateChanged(event);
	    } else if (object == getMonthlyAmWochentagCB()) {
		monthlyAmWochentagCB_itemStateChanged(event);
	    } else if (object == getYearlyRelErstenZweitenCB()) {
		yearlyRelErstenZweitenCB_itemStateChanged(event);
	    } else if (object == getYearlyRelWochentagCB()) {
		yearlyRelWochentagCB_itemStateChanged(event);
	    } else if (object == getYearlyRelMonatCB()) {
		yearlyRelMonatCB_itemStateChanged(event);
	    } else if (object == getTaskDriveCB()) {
		taskDriveCB_itemStateChanged(event);
	    }
	}
    }

    /**
     * Radio buttons react only to SELECTED. Switching fires a deselect on one button and a select
     * on another, so the next execution is calculated once.
     */
    private void dailyDaysRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    public void cmdNameCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    final Object object = event.getItem();
	    final String name = object.toString();
	    // An unknown command name leaves the dialog unchanged.
	    final Command info = getDataAccess().getCommand(name);
	    if (info != null) {
		updateCommand(info);
	    }
	}
    }

    /**
     * OK is enabled for any non-empty name, even when no migration task is found for it.
     */
    public void migrationNamesCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    final Object object = event.getItem();
	    final String name = object.toString();
	    final MigrationTask task = getDataAccess().getMigrationTask(name);
	    if (task != null) {
		getMigrationNamesCB().setSelectedItem(task.getName());
		setMigrationTask(task);
	    }
	    if (name != null && name.length() != 0) {
		getButtonPanel().getOk().setEnabled(true);
	    } else {
		getButtonPanel().getOk().setEnabled(false);
	    }
	}
    }

    /**
     * Copies every field of the task into the migration event, with the task's client going into
     * the data mover. A null task changes nothing.
     */
    private void transferMigrationTaskToEventValues(final MigrationTask task) {
	if (task == null) {
	    return;
	}

	String object = task.getName();
	getMigrationEvent().setObject(object);

	String saveset = task.getSaveset();
	getMigrationEvent().setSaveset(saveset);

	String grpflag = task.getGrpflag();
	getMigrationEvent().setGrpflag(grpflag);

	String tTask = task.getTask();
	getMigrationEvent().setTask(tTask);

	String taskGroup = task.getTaskGroup();
	getMigrationEvent().setTaskGroup(taskGroup);

	String savesetCnt = task.getSavesetCnt();
	getMigrationEvent().setSavesetCnt(savesetCnt);

	String targetDrive = task.getTargetDrive();
	getMigrationEvent().setTargetDrive(targetDrive);

	String targetPool = task.getTargetPool();
	getMigrationEvent().setTargetPool(targetPool);

	String iName = task.getIName();
	getMigrationEvent().setIName(iName);

	String absoluteFlag = task.getAbsoluteFlag();
	getMigrationEvent().setAbsoluteFlag(absoluteFlag);

	String dateStart = task.getDateStart();
	getMigrationEvent().setDateStart(dateStart);

	String dateEnd = task.getDateEnd();
	getMigrationEvent().setDateEnd(dateEnd);

	String cfdiType = task.getCfdiType();
	getMigrationEvent().setCfdiType(cfdiType);

	String label = task.getLabel();
	getMigrationEvent().setLabel(label);

	String dataMover = task.getClient();
	getMigrationEvent().setDataMover(dataMover);

	String migrationCmd = task.getMigrationCmd();
	getMigrationEvent().setMigrationCmd(migrationCmd);

	String userComment = task.getUserComment();
	getMigrationEvent().setUserComment(userComment);
    }

    private void dailyHoursRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    private void dailyMinutesRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    /**
     * Weekday boxes react to checking and unchecking alike, since either changes the next
     * execution and the button state.
     */
    private void weeklyMoCB_itemStateChanged(final ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklyDiCB_itemStateChanged(final ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklyMiCB_itemStateChanged(final ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklyDoCB_itemStateChanged(final ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklyFrCB_itemStateChanged(final ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklySaCB_itemStateChanged(final ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklySoCB_itemStateChanged(final ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void yearlyAbsMonatCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    /**
     * The Drive box depends on the selection in the Media box.
     * 
     * @param e
     */
    private void taskMedienPoolCB_itemStateChanged(final ItemEvent e) {
	// Without a restore event, drive groups and interfaces are refilled on both select and
	// deselect events. With a restore event, only a selection rebuilds the drive box.
	if (this.restoreEvent == null) {
	    fillDriveGrp_and_Interfaces();
	} else if (e.getStateChange() == ItemEvent.SELECTED)
	    fillTaskDriveCB();
    }

    /**
     * Rebuilds the target drive list from the drives of the selected pool. The box always ends up
     * with at least one entry, and the first entry is selected.
     */
    private void fillTaskDriveCB() {
	getDriveCBModel().clear();
	String poolName = (String) getTaskMedienPoolCB().getSelectedItem();
	final StringComboBoxModel model = new StringComboBoxModel();
	String[] driveNums = getDataAccess().getDriveNumByMediaPoolName(poolName);
	if (driveNums != null) {
	    model.setItems(driveNums);
	}
	setDriveCBModel(model);
	getTaskDriveCB().setModel(getDriveCBModel());
	if (!getDriveCBModel().isEmpty()) {
	    // The source drive of the restore task is taken out of the list, so it cannot also be
	    // chosen as the target.
	    String excludeDrive = getSourceDrive(getRestoreTaskEventPanel().getRestoreTaskname());
	    if (excludeDrive != null) {
		getDriveCBModel().removeElement(excludeDrive);
	    }
	}
	if (getDriveCBModel().isEmpty()) {
	    // A single blank entry keeps the box non-empty when the pool has no drives or its only
	    // drive was excluded.
	    getDriveCBModel().addElement(" "); //$NON-NLS-1$
	}
	if (!getDriveCBModel().isEmpty()) {
	    getTaskDriveCB().setSelectedIndex(0);
	}
    }

    /**
     * Filters the BandLabelCB for selected MediaPool.
     * 
     * @param pool
     */
    private void updateBandlabelCB(final String pool) {
	this.hiddenLabelCBModel.clear();
	this.visibleLabelCBModel.clear();
	Vector hv = new Vector();
	Vector vv = new Vector();
	Media[] infos = getDataAccess().getMediaByPool(pool);
	if (infos != null) {
	    for (int i = 0; i < infos.length; i++) {
		Media info = infos[i];
		hv.add(info.getLabel());
		StringBuffer sb = new StringBuffer();
		sb.append(info.getLabel());
		if (info.getLader() != null && info.getLader().length() > 0) {
		    sb.append(LocalStrings.getString("RunMediaDialog.Label_In_loader_")); //$NON-NLS-1$
		    sb.append(info.getLader());
		}
		vv.add(sb.toString());
	    }
	}
	String[] items = (String[]) hv.toArray(new String[0]);
	this.hiddenLabelCBModel.setItems(items);
	this.hiddenLabelCBModel.insertElementAt("", 0);//$NON-NLS-1$
	String[] visibleItems = (String[]) vv.toArray(new String[0]);
	this.visibleLabelCBModel.setItems(visibleItems);
	this.visibleLabelCBModel.insertElementAt("", 0);//$NON-NLS-1$
	// Always true after the blank insert, so the blank entry is what gets selected.
	if (!this.visibleLabelCBModel.isEmpty()) {
	    getBandlabelCB().setSelectedIndex(0);
	}
    }

    private void showDriveGroup() {
	getLaufwerksgruppeField().setVisible(true);
	getLaufwerksgruppeLabel().setVisible(true);
    }

    private void hideDriveGroup() {
	getLaufwerksgruppeField().setVisible(false);
	getLaufwerksgruppeLabel().setVisible(false);
    }

    /**
     * Field visibility doubles as the mode flag. The pool handlers and updateLaderField branch on
     * it, so the show and hide calls must run before them.
     */
    private boolean isDriveGroupUsed() {
	return getLaufwerksgruppeField().isVisible();
    }

    private void showOptions() {
	getOptionsField().setVisible(true);
	getOptionsLabel().setVisible(true);
    }

    /**
     * The text is cleared as well, so options typed earlier are not kept while the field is
     * hidden.
     */
    private void hideAndClearOptions() {
	getOptionsField().setText("");
	getOptionsField().setVisible(false);
	getOptionsLabel().setVisible(false);
    }

    private void showLoader() {
	getLaderLabel().setVisible(true);
	getLaderField().setVisible(true);

    }

    private void hideLoader() {
	getLaderLabel().setVisible(false);
	getLaderField().setVisible(false);

    }

    private boolean isLoaderUsed() {
	return getLaderField().isVisible();
    }

    private void disableFieldsInExecutionPanel() {
	getMedienPoolCB().setEnabled(false);
	getLaufwerksgruppeField().setEnabled(false);
	getLaufwerkCB().setEnabled(false);
	getLaderField().setEnabled(false);
	getBandlabelCB().setEnabled(false);
	getOptionsField().setEnabled(false);
    }

    private void enableFieldsInExecutionPanel() {
	getMedienPoolCB().setEnabled(true);
	getLaufwerksgruppeField().setEnabled(true);
	getLaufwerkCB().setEnabled(true);
	getLaderField().setEnabled(true);
	getBandlabelCB().setEnabled(true);
	getOptionsField().setEnabled(true);
    }

    public void getLaufwerkCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    updateLaderField();
	}
    }

    /**
     * This only acts while the loader field is visible. A blank drive selection leaves the field
     * unchanged. The lookup returns the loader number first and its name second, and the name is
     * shown unless it is empty.
     */
    private void updateLaderField() {
	if (isLoaderUsed()) {
	    String[] info = null;
	    String driveNum = (String) getLaufwerkCB().getSelectedItem();
	    if (driveNum != null && driveNum.trim().length() > 0) {
		info = getDataAccess().getLoaderNumAndNameByHwDriveNum(driveNum);
	    }
	    if (info != null && info.length > 0) {
		String loaderNum = info[0];
		String name = info[1];
		if (name == null || name.length() == 0) {
		    getLaderField().setText(loaderNum);
		} else {
		    getLaderField().setText(name);
		}
	    }
	}
    }

    /**
     * updateLaderField must run after showLoader, because it does nothing while the loader field
     * is hidden.
     */
    private void rbReadCheck_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    getOk().setEnabled(true);
	    hideDriveGroup();
	    hideAndClearOptions();
	    showLoader();
	    enableFieldsInExecutionPanel();
	    updateLaderField();
	}
    }

    /**
     * Close tape and init share one layout: drive group and options are shown, and the loader is
     * hidden.
     */
    private void rbCloseTape_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    getOk().setEnabled(true);
	    hideLoader();
	    showDriveGroup();
	    showOptions();
	    enableFieldsInExecutionPanel();
	}
    }

    public void rbInit_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    getOk().setEnabled(true);
	    hideLoader();
	    showDriveGroup();
	    showOptions();
	    enableFieldsInExecutionPanel();
	}
    }

    /**
     * The order matters. Interaction2 clears the drive model and sets the drive group,
     * Interaction3 then rebuilds the drive list, and Interaction5 refreshes the labels.
     */
    private void medienPoolCB_itemStateChanged(final ItemEvent event) {
	mediaPoolCB_itemStateChanged_Interaction2(event);
	mediaPoolCB_itemStateChanged_Interaction3(event);
	mediaPoolCB_itemStateChanged_Interaction5(event);
    }

    void mediaPoolCB_itemStateChanged_Interaction5(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    String pool = (String) getMedienPoolCB().getSelectedItem();
	    updateBandlabelCB(pool);
	}
    }

    /**
     * Which drives are offered depends on which field is visible. A visible drive group gives the
     * pool's drives, and a visible loader gives all hardware drives. With neither visible, only
     * the blank entry remains.
     */
    void mediaPoolCB_itemStateChanged_Interaction3(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    getLaufwerkCBModel().clear();
	    String[] driveNums = null;
	    if (isDriveGroupUsed()) {
		String poolName = (String) getMedienPoolCB().getSelectedItem();
		driveNums = getDataAccess().getDriveNumByMediaPoolName(poolName);
	    } else if (isLoaderUsed()) {
		driveNums = getDataAccess().getDriveNumsFromHwDrives();
	    }
	    if (driveNums != null) {
		getLaufwerkCBModel().setItems(driveNums);
	    }
	    // The blank entry is always appended last, so index 0 is the first drive when there is one
	    // and the blank entry otherwise.
	    getLaufwerkCBModel().addElement(" ");//$NON-NLS-1$
	    if (!getLaufwerkCBModel().isEmpty()) {
		getLaufwerkCB().setSelectedIndex(0);
	    }
	}
    }

    void mediaPoolCB_itemStateChanged_Interaction2(final ItemEvent event) {
	// The group text is cleared first, so a pool without a drive group leaves the field empty.
	if (isDriveGroupUsed() && event.getStateChange() == ItemEvent.SELECTED) {
	    getLaufwerksgruppeField().setText(""); //$NON-NLS-1$
	    getLaufwerkCBModel().removeAllElements();
	    String name = (String) getMedienPoolCB().getSelectedItem();
	    DriveGroup driveGroup = getDataAccess().getDriveGroup(name);
	    if (driveGroup == null) {
		return;
	    }
	    getLaufwerksgruppeField().setText(driveGroup.getGrpName());
	}
    }

    void mediaPoolCB_itemStateChanged_Interaction1(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    String strat = null;
	    // With no pool selected, the text is set to null.
	    String s = (String) getMedienPoolCB().getSelectedItem();
	    if (s != null) {
		strat = getDataAccess().getMediaStrgFromMediaPools(s);
	    }
	    try {
		getWechselstrategieTextField().setText(strat);
	    } catch (Exception e) {
	    }
	}
    }

    private void scheduleCB_itemStateChanged(final ItemEvent event) {
	// Selection changes made while the dialog is still being filled are ignored, so that setting
	// the box programmatically does not reload the schedule tab. After that, picking a schedule
	// marks the dialog as defined and refills the tab from it.
	if (event.getStateChange() == ItemEvent.SELECTED && this.isFillDialogFinished) {
	    this.isDefined = true;
	    setCurrentSchedule((String) getScheduleCB().getSelectedItem());
	    fillScheduleTab();
	}
    }

    private void useEndCheckBox_itemStateChanged(final ItemEvent event) {
	// This reacts to both checking and unchecking, but only once filling has finished.
	if (this.isFillDialogFinished) {
	    if (getUseEndCheckBox().isSelected()) {
		getEndTextField().setEnabled(true);
		// With no end date yet, the end date starts at the begin date. An end date earlier than
		// the begin date is then raised to it, so end is never before begin.
		if (getEndTextField().getDate() == null) {
		    getEndTextField().setDate(getBeginTextField().getDate());
		}
		if (getBeginTextField().getDate().after(getEndTextField().getDate())) {
		    getEndTextField().setDate(getBeginTextField().getDate());
		}
		// Each date model bounds the other: begin may not pass end, and end may not precede begin.
		getBeginTextField().getDateModel().setMaxDate(getEndTextField().getCalendar());
		getEndTextField().getDateModel().setMinDate(getBeginTextField().getCalendar());
		calculateNextExec();
	    } else {
		getEndTextField().setEnabled(false);
		// Unchecking lifts only the upper bound on begin. The end field is disabled rather than
		// cleared.
		getBeginTextField().getDateModel().setMaxDate(null);
	    }
	    calculateNextExec();
	}
    }

    private void yesRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    // The editable fields are switched before the next execution is calculated, so the
	    // calculation sees the new state.
	    switchEditableObjects();
	    calculateNextExec();
	}
    }

    private void noRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    switchEditableObjects();
	    calculateNextExec();
	}
    }

    /**
     * Enables the absolute yearly fields if b is true, otherwise the relative
     * ones.
     * 
     * @param b
     */
    private void switchYearly(final boolean b) {
	getYearlyAbsMonatCB().setEnabled(b);
	getYearlyAbsErstenZweitenAdjuster().setEnabled(b);
	getYearlyAbsJahreAdjuster().setEnabled(b);

	getYearlyRelErstenZweitenCB().setEnabled(!b);
	getYearlyRelWochentagCB().setEnabled(!b);
	getYearlyRelMonatCB().setEnabled(!b);
	getYearlyRelJahreAdjuster().setEnabled(!b);
	if (this.useOffsetColumn) {
	    getYearlyRelOffsetAdjuster().setEnabled(!b);
	}
    }

    private void yearlyAbsRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    switchYearly(true);
	    calculateNextExec();
	}
    }

    private void yearlyRelRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    switchYearly(false);
	    calculateNextExec();
	}
    }

    /**
     * Enables the day-of-month fields if b is true, otherwise the relative
     * weekday fields.
     * 
     * @param b
     */
    private void switchMonthly(final boolean b) {
	getMonthlyTagAdjuster().setEnabled(b);
	getMonthlyMonateAdjuster().setEnabled(b);

	getMonthlyAmErstenZweitenCB().setEnabled(!b);
	getMonthlyAmWochentagCB().setEnabled(!b);
	getMonthlyAmMonateAdjuster().setEnabled(!b);
	if (this.useOffsetColumn) {
	    getMonthlyRelOffsetAdjuster().setEnabled(!b);
	}
    }

    private void monthlyTagRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    switchMonthly(true);
	    calculateNextExec();
	}
    }

    private void monthlyMonatRB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    switchMonthly(false);
	    calculateNextExec();
	}
    }

    private void monthlyAmErstenZweitenCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    private void monthlyAmWochentagCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    private void yearlyRelErstenZweitenCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    private void yearlyRelWochentagCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    private void yearlyRelMonatCB_itemStateChanged(final ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

}
