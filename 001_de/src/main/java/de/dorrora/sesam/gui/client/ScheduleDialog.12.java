package de.dorrora.sesam.gui.client;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.Trace;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScheduleDialog extends UpdateableJDialog {

    private String currentSchedule;
    private boolean isDefined;
    private boolean isFillDialogFinished;
    private Table scheduleTable;
    private Table restoreEventsTable;
    Frame parent;
    LocalDBConns dbConnection;
    private boolean useOffsetColumn = false;

    UserDefScheduDialog gUDSD = null;
    private static boolean gbUseUDSD = true;

    JPanel gPanelUserDef = new JPanel();
    JCheckBox useEndCheckBox = new JCheckBox();
    JTextField beginTextField = new JTextField();
    JTextField endTextField = new JTextField();
    JRadioButton yesRB = new JRadioButton();
    JRadioButton noRB = new JRadioButton();
    JComboBox scheduleCB = new JComboBox();
    JTabbedPane pBaseTabbedPane = new JTabbedPane();
    JRadioButton dailyDaysRB = new JRadioButton();
    JRadioButton dailyHoursRB = new JRadioButton();
    JRadioButton dailyMinutesRB = new JRadioButton();
    JCheckBox weeklyMoCB = new JCheckBox();
    JCheckBox weeklyDiCB = new JCheckBox();
    JCheckBox weeklyMiCB = new JCheckBox();
    JCheckBox weeklyDoCB = new JCheckBox();
    JCheckBox weeklyFrCB = new JCheckBox();
    JCheckBox weeklySaCB = new JCheckBox();
    JCheckBox weeklySoCB = new JCheckBox();
    JPanel monthlyPanel = new JPanel();
    JComboBox monthlyAmErstenZweitenCB = new JComboBox();
    JSpinner monthlyAmMonateAdjuster = new JSpinner();
    JComboBox monthlyAmWochentagCB = new JComboBox();
    JSpinner monthlyTagAdjuster = new JSpinner();
    JSpinner monthlyMonateAdjuster = new JSpinner();
    JRadioButton monthlyTagRB = new JRadioButton();
    JRadioButton monthlyMonatRB = new JRadioButton();
    JSpinner monthlyRelOffsetAdjuster = new JSpinner();
    JPanel yearlyPanel = new JPanel();
    JRadioButton yearlyAbsRB = new JRadioButton();
    JRadioButton yearlyRelRB = new JRadioButton();
    JSpinner yearlyAbsErstenZweitenAdjuster = new JSpinner();
    JComboBox yearlyAbsMonatCB = new JComboBox();
    JSpinner yearlyAbsJahreAdjuster = new JSpinner();
    JComboBox yearlyRelErstenZweitenCB = new JComboBox();
    JComboBox yearlyRelWochentagCB = new JComboBox();
    JComboBox yearlyRelMonatCB = new JComboBox();
    JSpinner yearlyRelJahreAdjuster = new JSpinner();
    JSpinner yearlyRelOffsetAdjuster = new JSpinner();
    JComboBox taskMedienPoolCB = new JComboBox();
    JComboBox taskDriveCB = new JComboBox();
    JComboBox taskInterfaceCB = new JComboBox();
    JTextField driveGroupField = new JTextField();
    JComboBox medienPoolCB = new JComboBox();
    JTextField wechselstrategieTextField = new JTextField();
    StringComboBoxModel driveCBModel = new StringComboBoxModel();
    StringComboBoxModel interfaceCBModel = new StringComboBoxModel();

    /**
     * Calendar handling
     */
    private void beginButton_actionPerformed(ActionEvent event) {
	// The calendar opens only after the dialog has been filled, so clicks during setup are
	// ignored.
	if(isFillDialogFinished) {
	    Component comp = beginTextField;

	    int x = 0;
	    int y = 0;
	    // Sums each component's offset within its parent up to this dialog. beginTextField must
	    // sit inside this dialog, or getParent() eventually returns null and the loop fails.
	    while(comp != this) {
		x+=comp.getLocation().x;
		y+=comp.getLocation().y;
		comp=comp.getParent();
	    }

	    // Adds the dialog's own location, giving a position relative to the dialog's parent; the
	    // extra 21 pixels drops the calendar just below the field.
	    x+=comp.getLocation().x;
	    y+=comp.getLocation().y+21;

	    CalendarDialog dlg=new CalendarDialog(parent,this,"begin",LocalStrings.getString("ScheduleDialog.Dialog_Calendar"),x,y);
	    dlg.show();
	}
    }

    /**
     * Called back by CalendarDialog with the tag given at creation. Any tag other than "begin"
     * updates the end date.
     */
    public void updateTextField(String whichField,String newDate) {
	String last = "";
	FormatedDate formattedDate = new FormatedDate();
	// The picked date gets a midnight time, e.g. a date D becomes "D 00:00:00", before conversion
	// to the table format.
	String dateTime = new StringBuffer().append(newDate).append(" 00:00:00").toString();
	if(whichField.equals("begin")) {
	    last = beginTextField.getText();
	    if(dateTime!=last) {
		beginTextField.setText(dateTime);
		scheduleTable.col.put("start_date",formattedDate.toTableFormat(dateTime));
	    }
	} else {
	    last = endTextField.getText();
	    if(dateTime!=last) {
		endTextField.setText(dateTime);
		scheduleTable.col.put("end_date",formattedDate.toTableFormat(dateTime));
	    }
	}

	// Runs after either branch, so the next execution always reflects the new begin or end date.
	calculateNextExec();
    }

    private void endButton_actionPerformed(ActionEvent event) {
	if(isFillDialogFinished) {
	    // The end date can only be picked while the end date is in use.
	    if(useEndCheckBox.isSelected()) {
		Component comp = endTextField;

		int x = 0;
		int y = 0;
		while(comp != this) {
		    x+=comp.getLocation().x;
		    y+=comp.getLocation().y;
		    comp=comp.getParent();
		}

		x+=comp.getLocation().x;
		y+=comp.getLocation().y+21;

		CalendarDialog dlg=new CalendarDialog(parent,this,"end",LocalStrings.getString("ScheduleDialog.Dialog_Calendar"),x,y);
		dlg.show();
	    }
	}
    }

    class SymChange implements ChangeListener {
	@Override
	public void stateChanged(ChangeEvent event) {
	    Object object = event.getSource();
	    if(object == pBaseTabbedPane)
		pBaseTabbedPane_stateChanged(event);
	}
    }

    private void pBaseTabbedPane_stateChanged(ChangeEvent event) {
	// A tab switch reapplies the enabled state of the monthly or yearly controls from their radio
	// buttons, because those panels can be shown without a radio event.
	if(pBaseTabbedPane.getSelectedComponent() == monthlyPanel) {
	    switchMonthly(monthlyTagRB.isSelected());
	} else if(pBaseTabbedPane.getSelectedComponent() == yearlyPanel) {
	    switchYearly(yearlyAbsRB.isSelected());
	}

	// Every tab change closes the previous user-defined schedule helper's table and builds a new
	// one; it is shown only when the user-defined tab is selected.
	if(gbUseUDSD) {
	    if(gUDSD!=null) {
		gUDSD.vCloseTable();
		gUDSD=null;
	    }

	    if(gUDSD==null) {
		gUDSD=new UserDefScheduDialog(this);
	    }
	    if(pBaseTabbedPane.getSelectedComponent() == gPanelUserDef) {
		if(gUDSD!=null)
		    gUDSD.vShow(currentSchedule);
	    }
	}

	// Recomputed for any tab, since the selected tab determines the schedule type.
	calculateNextExec();
	setButtons();
    }

    class SymItem implements ItemListener {
	@Override
	public void itemStateChanged(ItemEvent event) {
	    // Deselection events stop here, so no handler below runs when a radio button, checkbox or
	    // combo entry is deselected.
	    if(event.getStateChange() == ItemEvent.DESELECTED)
		return;
	    Object object = event.getSource();
	    if(object == dailyDaysRB)
		dailyDaysRB_itemStateChanged(event);
	    else if(object == dailyHoursRB)
		dailyHoursRB_itemStateChanged(event);
	    else if(object == dailyMinutesRB)
		dailyMinutesRB_itemStateChanged(event);
	    else if(object == weeklyMoCB)
		weeklyMoCB_itemStateChanged(event);
	    else if(object == weeklyDiCB)
		weeklyDiCB_itemStateChanged(event);
	    else if(object == weeklyMiCB)
		weeklyMiCB_itemStateChanged(event);
	    else if(object == weeklyDoCB)
		weeklyDoCB_itemStateChanged(event);
	    else if(object == weeklyFrCB)
		weeklyFrCB_itemStateChanged(event);
	    else if(object == weeklySaCB)
		weeklySaCB_itemStateChanged(event);
	    else if(object == weeklySoCB)
		weeklySoCB_itemStateChanged(event);
	    else if(object == yearlyAbsMonatCB)
		yearlyAbsMonatCB_itemStateChanged(event);
	    else if(object == taskMedienPoolCB)
		taskMedienPoolCB_itemStateChanged(event);
	    else if(object == medienPoolCB)
		medienPoolCB_itemStateChanged(event);
	    else if(object == scheduleCB)
		scheduleCB_itemStateChanged(event);
	    else if(object == yesRB)
		yesRB_itemStateChanged(event);
	    else if(object == noRB)
		noRB_itemStateChanged(event);
	    else if(object == useEndCheckBox)
		useEndCheckBox_itemStateChanged(event);
	    else if(object == yearlyAbsRB)
		yearlyAbsRB_itemStateChanged(event);
	    else if(object == yearlyRelRB)
		yearlyRelRB_itemStateChanged(event);
	    else if(object == monthlyTagRB)
		monthlyTagRB_itemStateChanged(event);
	    else if(object == monthlyMonatRB)
		monthlyMonatRB_itemStateChanged(event);
	    else if(object == monthlyAmErstenZweitenCB)
		monthlyAmErstenZweitenCB_itemStateChanged(event);
	    else if(object == monthlyAmWochentagCB)
		monthlyAmWochentagCB_itemStateChanged(event);
	    else if(object == yearlyRelErstenZweitenCB)
		yearlyRelErstenZweitenCB_itemStateChanged(event);
	    else if(object == yearlyRelWochentagCB)
		yearlyRelWochentagCB_itemStateChanged(event);
	    else if(object == yearlyRelMonatCB)
		yearlyRelMonatCB_itemStateChanged(event);
	    else if(object == taskDriveCB)
		taskDriveCB_itemStateChanged(event);
	}
    }

    class RestoreTasknameItem implements ItemListener {

	@Override
	public void itemStateChanged(ItemEvent e) {
	    Object object = e.getSource();
	    // A new restore task name changes the media and drive choices, so both lists are refilled.
	    if(object == getRestoreTaskEventPanel().getJComboBoxRestoreTaskname()) {
		fillMediaEntries();
		fillDriveGrp_and_Interfaces();
	    }
	}
    }

    private void dailyDaysRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void dailyHoursRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void dailyMinutesRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void weeklyMoCB_itemStateChanged(ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklyDiCB_itemStateChanged(ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklyMiCB_itemStateChanged(ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklyDoCB_itemStateChanged(ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklyFrCB_itemStateChanged(ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklySaCB_itemStateChanged(ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void weeklySoCB_itemStateChanged(ItemEvent event) {
	calculateNextExec();
	setButtons();
    }

    private void yearlyAbsMonatCB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void taskMedienPoolCB_itemStateChanged(ItemEvent e) {
	// Without restore events the drive group and interfaces are refilled on any pool event; with
	// them, only a newly selected pool refills the drive list.
	if(restoreEventsTable == null)
	    fillDriveGrp_and_Interfaces();
	else if(e.getStateChange() == ItemEvent.SELECTED)
	    fillTaskDriveCB();
    }

    /**
     * Doubles single quotes so a value can be placed inside an SQL string literal.
     */
    private static String sqlQuote(Object value) {
	return value == null ? null : value.toString().replace("'", "''");
    }

    private void fillTaskDriveCB() {
	// Cleared first so drives of a previously selected pool do not remain.
	driveCBModel.clear();

	ComboBox cb = new ComboBox(dbConnection);
	String query =  new StringBuffer().append(" SELECT hw_drives.drive_num") //$NON-NLS-1$
		.append(" FROM hw_drives, media_pools") //$NON-NLS-1$
		.append(" WHERE media_pools.drive_grp = hw_drives.grp_id") //$NON-NLS-1$
		.append(" AND ((media_pools.name='").append(sqlQuote(getTaskMediaPool())) //$NON-NLS-1$
		.append("'))").toString(); //$NON-NLS-1$
	cb.fill(driveCBModel, query, false);

	// The first drive is selected whenever the pool has any; an empty result leaves the combo box
	// without a selection.
	if(!driveCBModel.isEmpty()) {
	    taskDriveCB.setSelectedIndex(0);
	}

    }

    private void medienPoolCB_itemStateChanged(ItemEvent event) {
	Statement st = dbConnection.getDBConnectionStatement();
	String strat = null;
	String selected = (String)medienPoolCB.getSelectedItem();

	// With no selected pool no query runs, and the strategy field is cleared below.
	if(selected!=null) {
	    String query = new StringBuffer().append(" SELECT media_strg FROM media_pools WHERE name='").append(sqlQuote(selected)).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    try {
		if (Trace.actLevel >= 6) MessageView.trcTA.trace(new StringBuffer().append("Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		ResultSet rs = st.executeQuery(query);
		// If several rows match, the last one's strategy wins; no row leaves it null.
		while (rs.next()) {
		    strat = rs.getString(1);
		}
	    }
	    catch (SQLException ex) {
		// SQL errors are only traced; the strategy field is then cleared and the media entries are
		// still refilled.
		if (Trace.actLevel >= 1) MessageView.trcTA.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
	    }
	}
	try {
	    wechselstrategieTextField.setText(strat);
	} catch(Exception e) {
	    // do nothing
	}
	fillMediaEntries();
    }

    private void scheduleCB_itemStateChanged(ItemEvent event) {
	// Ignored until the dialog is filled, so filling scheduleCB during setup does not reload the
	// schedule tab.
	if(event.getStateChange() == ItemEvent.SELECTED && isFillDialogFinished) {
	    isDefined=true;
	    currentSchedule = (String)scheduleCB.getSelectedItem();
	    fillScheduleTab();
	}
    }

    private void useEndCheckBox_itemStateChanged(ItemEvent event) {
	if(isFillDialogFinished) {
	    if(useEndCheckBox.isSelected()) {
		String endDate = (String) scheduleTable.col.get("end_date");
		// An empty stored end date shows today; otherwise the stored timestamp is reformatted for
		// display.
		if(endDate.equals("")) {
		    endTextField.setText(today());
		} else {
		    Date date = DateUtils.timeStampStrToDate(endDate);
		    endDate = DateUtils.dateToDateTimeStr(date);
		    endTextField.setText(endDate);
		}
		endTextField.setEnabled(true);
	    } else
		endTextField.setEnabled(false);
	    calculateNextExec();
	}
    }

    private void yesRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED) {
	    switchEditableObjects();
	    calculateNextExec();
	}}

    private void noRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange()==ItemEvent.SELECTED) {
	    switchEditableObjects();
	    calculateNextExec();
	}
    }

    /**
     * absolute true enables the fixed-date controls and disables the relative weekday controls;
     * false does the reverse.
     */
    private void switchYearly(boolean absolute) {
	yearlyAbsMonatCB.setEnabled(absolute);
	yearlyAbsErstenZweitenAdjuster.setEnabled(absolute);
	yearlyAbsJahreAdjuster.setEnabled(absolute);
	yearlyRelErstenZweitenCB.setEnabled(!absolute);
	yearlyRelWochentagCB.setEnabled(!absolute);
	yearlyRelMonatCB.setEnabled(!absolute);
	yearlyRelJahreAdjuster.setEnabled(!absolute);
	// The offset adjuster is touched only when the offset column is in use; otherwise its enabled
	// state is left unchanged.
	if(useOffsetColumn)
	    yearlyRelOffsetAdjuster.setEnabled(!absolute);
    }

    private void yearlyAbsRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED) {
	    switchYearly(true);
	    calculateNextExec();
	}
    }

    private void yearlyRelRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED) {
	    switchYearly(false);
	    calculateNextExec();
	}
    }

    /**
     * tagBased true enables the day-of-month controls and disables the weekday-in-month controls;
     * false does the reverse.
     */
    private void switchMonthly(boolean tagBased) {
	monthlyTagAdjuster.setEnabled(tagBased);
	monthlyMonateAdjuster.setEnabled(tagBased);
	monthlyAmErstenZweitenCB.setEnabled(!tagBased);
	monthlyAmWochentagCB.setEnabled(!tagBased);
	monthlyAmMonateAdjuster.setEnabled(!tagBased);
	// As in switchYearly, the offset adjuster follows the relative controls only when the offset
	// column is in use.
	if(useOffsetColumn)
	    monthlyRelOffsetAdjuster.setEnabled(!tagBased);
    }

    private void monthlyTagRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED) {
	    switchMonthly(true);
	    calculateNextExec();
	}
    }

    private void monthlyMonatRB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED) {
	    switchMonthly(false);
	    calculateNextExec();
	}
    }

    private void monthlyAmErstenZweitenCB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED) {
	    calculateNextExec();
	}
    }

    private void monthlyAmWochentagCB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void yearlyRelErstenZweitenCB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void yearlyRelWochentagCB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void yearlyRelMonatCB_itemStateChanged(ItemEvent event) {
	if(event.getStateChange() == ItemEvent.SELECTED)
	    calculateNextExec();
    }

    private void taskDriveCB_itemStateChanged(ItemEvent event) {
	String selected = (String)taskDriveCB.getSelectedItem();
	// Null or blank drive entries are skipped, so the interface list keeps its contents until a
	// real drive is chosen.
	if(selected != null && !selected.trim().isEmpty()) {
	    if(event.getStateChange() == ItemEvent.SELECTED) {
		interfaceCBModel.clear();
		ComboBox cb = new ComboBox(dbConnection);
		// Interfaces come from clients owning a drive with the selected number in the drive group
		// named in driveGroupField; DISTINCT and ORDER BY give one sorted entry per name.
		String query =  new StringBuffer().append(" SELECT DISTINCT interfaces.i_name") //$NON-NLS-1$
			.append(" FROM drive_groups, hw_drives, interfaces") //$NON-NLS-1$
			.append(" WHERE interfaces.client_id = hw_drives.client_id") //$NON-NLS-1$
			.append(" AND hw_drives.grp_id = drive_groups.grp_id") //$NON-NLS-1$
			.append(" AND drive_groups.grp_name='").append(sqlQuote(driveGroupField.getText()))  //$NON-NLS-1$
			.append("'").append(" AND hw_drives.drive_num='").append(sqlQuote(taskDriveCB.getSelectedItem()))  //$NON-NLS-1$ //$NON-NLS-2$
			.append("'").append(" ORDER BY interfaces.i_name").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		cb.fill(interfaceCBModel, query, false);

		// The first interface is preselected when any exist.
		if(!interfaceCBModel.isEmpty()) {
		    taskInterfaceCB.setSelectedIndex(0);
		}
	    }
	}
    }
}
