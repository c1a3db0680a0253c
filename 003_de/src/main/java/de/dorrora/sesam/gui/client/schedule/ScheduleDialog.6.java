package de.dorrora.sesam.gui.client.schedule;
import de.dorrora.sesam.gui.client.DateMaker;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.UpdateableJDialog;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JXOptionPane;
import java.awt.Color;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.swing.JOptionPane;

/**
 * Dialog that edits a schedule and its events and computes the next execution and end for the
 * term.
 */
public class ScheduleDialog extends UpdateableJDialog {

	private String selectedItemName	= null;
	private String dialogType		= null;
	/**
	 * doCalculate does nothing until this is set, so it has no effect while the dialog is still
	 * being filled.
	 */
	private boolean isFillDialogFinished;
	
	private boolean showingTaskEventTab		= false;
	private boolean showingRestoreEventTab 	= false;
	private boolean showingMediaEventTab	= false;
	private boolean showingCommandEventTab	= false;
	private boolean showingNewdayEventTab	= false;
	

	private Schedule  schedule  = null;
	private TaskEvent    taskEvent    = null;
	private RestoreEvent restoreEvent = null;
	private MediapoolsEvent mediapoolsEvent = null;
	private CommandEvent	commandEvent = null;
	private NewdayEvent	newdayEvent = null;
	private Term term = null;

    TabTree treePanel;

	public LocalDBConns dbConnection;
	
	/**
	 * When false, the monthly and yearly relative offsets are ignored.
	 */
	private boolean useOffsetColumn = false;
	/**
	 * When false, the suppress flag of new-day and command events is not written.
	 */
	private boolean useSuppressColumn = false;
	
    public UserDefScheduDialog gUDSD = null;

	private String new_name = "";
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	private void doCalculate()
	{
		sesamLogger.debug("ScheduleDialog.doCalculate() isFillDialogFinished=" + isFillDialogFinished);
	    if (isFillDialogFinished)
	    {
	    	FormatedDate fd = new FormatedDate();

		    
	    	Date dStart = (Date) getStartAdjuster().getValue();
	    	
		    int startHours = dStart.getHours();
		    int startMinutes = dStart.getMinutes();
		    int startSeconds = dStart.getSeconds();
	
		    GregorianCalendar exec = new GregorianCalendar();
		    
		    // The current time comes from the TimeService rather than the local clock, so all
		    // comparisons use the same source.
		    TimeService fdate = new CajoTimeAccess(dbConnection);		    
		    String sCurrentDateTime = fdate.currentDateTime();
		    exec = fd.toGregorianCalendar(sCurrentDateTime);
		    
		    // Seconds are cleared so that exec and now compare at minute granularity.
		    exec.set(Calendar.SECOND, 0);
	
		    GregorianCalendar begin = new GregorianCalendar();
		    String sBegin = fdate.currentDateTime();
		    begin = fd.toGregorianCalendar(sBegin);
		    
		    // If the begin text does not parse, d stays at the local current time and begin is
		    // taken as now.
		    Date d = new Date();
		    try {
                d = DateUtils.varStrToDate(getBeginTextField().getText());
            } catch (ParseException e1) { }
		
		    int beginDay =d.getDate();
		    int beginMon =d.getMonth();
		    int beginYea =d.getYear();
		    
		    begin.set(GregorianCalendar.DAY_OF_MONTH, beginDay);
		    begin.set(GregorianCalendar.MONTH, beginMon);
		    // Date.getYear counts from 1900.
		    begin.set(GregorianCalendar.YEAR, beginYea+1900);
		    
		    int beginHour = d.getHours();
		    int beginMin = d.getMinutes();
		    int beginSec = d.getSeconds();
		    
		    begin.set(GregorianCalendar.HOUR_OF_DAY, beginHour);
		    begin.set(GregorianCalendar.MINUTE, beginMin);
		    begin.set(GregorianCalendar.SECOND, beginSec);
		    
		    // A begin date in the future replaces the current time, so no run is computed before
		    // the schedule begins.
		    if (begin.after(exec))
		    {
		    	exec.setTime(begin.getTime());
		    }
	
		    // start has exec's date with the configured time of day. It is only used by the weekly
		    // branch.
		    GregorianCalendar start = new GregorianCalendar();
		    String sStart = fdate.currentDateTime();
		    start = fd.toGregorianCalendar(sStart);
		    
		    start.setTime(exec.getTime());
		    start.set(Calendar.HOUR_OF_DAY, startHours);
		    start.set(Calendar.MINUTE, startMinutes);
		    start.set(Calendar.SECOND, startSeconds);
		
		    GregorianCalendar now = new GregorianCalendar();
		    now = fd.toGregorianCalendar(sCurrentDateTime);
		    now.set(GregorianCalendar.SECOND, 0);
	
		    if(   getBaseTabbedPane().getSelectedComponent() == getOncePanel()
		       || getBaseTabbedPane().getSelectedComponent() == getDailyPanel())
		    {
    			exec.set(Calendar.HOUR_OF_DAY, startHours);
    			exec.set(Calendar.MINUTE, startMinutes);
    			exec.set(Calendar.SECOND, startSeconds);
    		
			    boolean beginAfterExec = begin.after(exec);
			    boolean execBeforeNow = exec.before(now);
			    
    			if (beginAfterExec || execBeforeNow) {
    				
    				if(    getBaseTabbedPane().getSelectedComponent() == getOncePanel())
    				{
    					exec.add(Calendar.DATE, 1);						
    				}
    				else
	    			{
	    				if(getDailyDaysRB().isSelected())
	    				{
							exec.add(Calendar.DATE, 1);
	    				}
	    				if(getDailyHoursRB().isSelected())
	    				{	
				    		// Steps in whole hours from the start time until the first slot not
				    		// earlier than now, which keeps the start minute.
				    		while (exec.before(now))
				    		{
						    	exec.add(GregorianCalendar.HOUR_OF_DAY, 1);
				    		}
	    				
	    				}
	    				if(getDailyMinutesRB().isSelected())
	    				{
	    					while (exec.before(now))
				    		{
	    						exec.add(GregorianCalendar.MINUTE, 1);
					    	}
	    				}
	    			}
				}
	    			
		    }
		    else
		    if (getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel() ) 
		    {
		    	// days from the current day to each weekday, Monday first
		    	int[] dist0 =		{1,2,3,4,5,6,0};
		    	int[] dist =		{0,0,0,0,0,0,0};
		    	// 9 marks an unselected weekday. It is larger than any distance (at most 7), so
		    	// the minimum below only picks selected days.
		    	int[] sel =		{9,9,9,9,9,9,9};
		    	
			    // DAY_OF_WEEK is 1 for Sunday, so dow runs 0 (Sunday) to 6 (Saturday). dist0 is
			    // the table for Sunday, and other days use it rotated by dow.
			    int dow = exec.get(GregorianCalendar.DAY_OF_WEEK)-1;
			    if (dow==0) {
			    	dist = dist0;
			    } else 
			    if (dow==1) {
			    	dist = rotateArray(dist0,1);
			    } else 
			    if (dow==2) {
			    	dist = rotateArray(dist0,2);			    	
			    } else
			    if (dow==3) {
			    	dist = rotateArray(dist0,3);
			    } else
			    if (dow==4) {
			    	dist = rotateArray(dist0,4);
			    } else
			    if (dow==5) {
			    	dist = rotateArray(dist0,5);
			    } else
			    if (dow==6) {
			    	dist = rotateArray(dist0,6);			    	
			    }
			    
			    // If the start time on exec's day is already earlier than exec, that day cannot
			    // run again, so a distance of 0 becomes 7 and points to the same weekday next
			    // week.
			    if (start.before(exec)) {
			    	for (int cnt=0; cnt<dist.length; cnt++) {
			    		if (dist[cnt]==0) {
			    			dist[cnt] = 7;
			    		}
			    	}
			    }
			    
			    if (getWeeklyMoCB().isSelected()) {
			    	sel[0] = dist[0];
			    }
			    
			    if (getWeeklyDiCB().isSelected()) {
			    	sel[1] = dist[1];
			    }
			    
			    if (getWeeklyMiCB().isSelected()) {
			    	sel[2] = dist[2];
			    }
			    
			    if (getWeeklyDoCB().isSelected()) {
			    	sel[3] = dist[3];
			    }
			    
			    if (getWeeklyFrCB().isSelected()) {
			    	sel[4] = dist[4];
			    }
			    
			    if (getWeeklySaCB().isSelected()) {
			    	sel[5] = dist[5];
			    }
			    
			    if (getWeeklySoCB().isSelected()) {
			    	sel[6] = dist[6];
			    }
			    
			    // With no weekday selected, every entry stays 9 and exec moves 9 days. The weekly
			    // check further down then shows "never".
			    int i = 999;
			    for (int cnt=0; cnt<sel.length; cnt++) {
			    	if (sel[cnt] < i) {
			    		i = sel[cnt];
			    	}
			    }
			    
			    exec.add(GregorianCalendar.DATE, i);
			    
			    exec.set(Calendar.HOUR_OF_DAY, startHours);
			    exec.set(Calendar.MINUTE, startMinutes);
		    }
		    else
		    if (getBaseTabbedPane().getSelectedComponent() == getMonthlyPanel() ) 
		    {
		    	if (getMonthlyTagRB().isSelected()) {
		    		// The lenient calendar rolls an overlong day into the next month, e.g. day 31
		    		// in April becomes May 1.
		    		exec.set(Calendar.DATE, ((Integer)getMonthlyTagAdjuster().getValue()).intValue());
		    		exec.set(Calendar.HOUR_OF_DAY, startHours);
				    exec.set(Calendar.MINUTE, startMinutes);
		    		if (begin.after(exec) || now.after(exec)) {
				    	exec.add(GregorianCalendar.MONTH, 1);
				    }
		    	} else {
		    		int year = exec.get(GregorianCalendar.YEAR);
		    		int month = exec.get(GregorianCalendar.MONTH);
				    int dayIndex = getMonthlyAmWochentagCB().getSelectedIndex();
		    		int iterationIndex = getMonthlyAmErstenZweitenCB().getSelectedIndex();
		    		DateMaker dm = new DateMaker();
		    		exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
		    		exec.set(Calendar.HOUR_OF_DAY, startHours);
				    exec.set(Calendar.MINUTE, startMinutes);
		    		

				    if (begin.after(exec) || now.after(exec)) {
		    			// In December month+1 is 12, and it is passed on unchanged.
		    			exec = dm.calculateDate(year, month+1, dayIndex, iterationIndex);
		    			exec.set(Calendar.HOUR_OF_DAY, startHours);
					    exec.set(Calendar.MINUTE, startMinutes);
				    }
				    
				    if (useOffsetColumn)
				    {
					    // The offset is added after the month is chosen, so the shifted date is
					    // not compared with begin or now again.
					    exec.add(GregorianCalendar.DAY_OF_MONTH, ((Integer)getMonthlyRelOffsetAdjuster().getValue()).intValue());
				    }

		    	}
			    
		    }
		    else
		    if (getBaseTabbedPane().getSelectedComponent() == getYearlyPanel() ) 
		    {
		    	if (getYearlyAbsRB().isSelected())
		    	{
		    		// The calendar is lenient and resolves DATE and MONTH together, so day 31 with
		    		// month index 1 (February) in a non-leap year becomes March 3.
		    		exec.set(Calendar.DATE, ((Integer)getYearlyAbsErstenZweitenAdjuster().getValue()).intValue());
		    		// The combobox index is used directly as the Calendar month, with 0 being
		    		// January.
		    		exec.set(Calendar.MONTH, getYearlyAbsMonatCB().getSelectedIndex());
		    		exec.set(Calendar.HOUR_OF_DAY, startHours);
				    exec.set(Calendar.MINUTE, startMinutes);
				    
		    		if (begin.after(exec) || now.after(exec)) {
		    			exec.add(GregorianCalendar.YEAR, 1);
		    		}
		    	}
		    	else
		    	if (getYearlyRelRB().isSelected())
		    	{
		    		int year = exec.get(GregorianCalendar.YEAR);
		    		int month = getYearlyRelMonatCB().getSelectedIndex();
				    int dayIndex = getYearlyRelWochentagCB().getSelectedIndex();
		    		int iterationIndex = getYearlyRelErstenZweitenCB().getSelectedIndex();
		    		DateMaker dm = new DateMaker();
		    		exec = dm.calculateDate(year, month, dayIndex, iterationIndex);
		    		exec.set(Calendar.HOUR_OF_DAY, startHours);
				    exec.set(Calendar.MINUTE, startMinutes);
		    		if (begin.after(exec) || now.after(exec)) {
		    			exec = dm.calculateDate(year+1, month, dayIndex, iterationIndex);
		    			exec.set(Calendar.HOUR_OF_DAY, startHours);
					    exec.set(Calendar.MINUTE, startMinutes);
		    		}
		    		
				    if (useOffsetColumn)
				    {
					    exec.add(GregorianCalendar.DAY_OF_MONTH, ((Integer)getYearlyRelOffsetAdjuster().getValue()).intValue());
				    }
		    	}
		    }
		    else
		    if (getBaseTabbedPane().getSelectedComponent() == getUserDefPanel() && gUDSD != null) 
		    {
		    	// An empty schedule name or an empty next-exec string leaves exec at its value
		    	// from above.
		    	if (getCurrentSchedule().length()>0)
		    	{
				    gUDSD.vSetNextExec(getCurrentSchedule());
				    String nextExecConv = gUDSD.getNextExec(getCurrentSchedule());
				    if (nextExecConv.length()>0)
				    {
					    sesamLogger.debug("doCalculate() time get exec=" + nextExecConv);
					    exec = gUDSD.setGregorCal(nextExecConv);			    	
				    }
		    	}
		    }
		   		    
			Integer min 	= new Integer(exec.get(GregorianCalendar.MINUTE));
			Integer hou 	= new Integer(exec.get(GregorianCalendar.HOUR_OF_DAY));
			Integer day 	= new Integer(exec.get(GregorianCalendar.DAY_OF_MONTH));
			// Calendar months are 0-based, and the stored date uses 1 to 12.
			Integer mon     = new Integer(exec.get(GregorianCalendar.MONTH)+1);
			Integer yea     = new Integer(exec.get(GregorianCalendar.YEAR));
			
			String converted = fd.toTermsDate(convertDate(min,hou,day,mon,yea));
			sesamLogger.debug("doCalculate() converted next_exec date: " + converted);
	    	// A null or empty conversion leaves the term's previous next exec untouched.
	    	if (converted != null && !converted.equals("")) {
	    		// The term gets this value even when isValid turns out false below. Only the
	    		// displayed text depends on isValid.
	    		term.setNextExec(converted);
	    	}
			getNextExecDate().setForeground(Color.blue.darker());
			
		    boolean isValid = false;
		    
		    // exec must be strictly before the end. An end text that fails to parse turns into the
		    // local current time.
		    if (getUseEndCheckBox().isSelected())
		    {
			    GregorianCalendar end = new GregorianCalendar();
			    String sEnd = fdate.currentDateTime();
			    end = fd.toGregorianCalendar(sEnd);
	
			    d = new Date();
			    try {
                    d = DateUtils.varStrToDate(getEndTextField().getText());
                } catch (ParseException e1) {    }
			    int endDay  = d.getDate();
			    int endMon  = d.getMonth();
			    int endYea  = d.getYear();
			    
			    end.set(GregorianCalendar.DAY_OF_MONTH, endDay);
			    end.set(GregorianCalendar.MONTH, endMon);
			    end.set(GregorianCalendar.YEAR, endYea+1900);
			    
			    int endHour = d.getHours();
			    int endMin  = d.getMinutes();
			    int endSec  = d.getSeconds();
			    end.set(GregorianCalendar.HOUR_OF_DAY, endHour);
			    end.set(GregorianCalendar.MINUTE, endMin);
			    end.set(GregorianCalendar.SECOND, endSec);
			    
			    if (exec.before(end))
			    {
			    	isValid = true;
			    }
		    }
		    else
		    {
		    	isValid = true;
		    }
		    // A weekly schedule with no weekday selected never runs, whatever the end date.
		    if (   	   isValid 
		        && getBaseTabbedPane().getSelectedComponent() == getWeeklyPanel() ) {
		    	isValid =    getWeeklyMoCB().isSelected()
		    	          || getWeeklyDiCB().isSelected()
		    	          || getWeeklyMiCB().isSelected()
		    	          || getWeeklyDoCB().isSelected()
		    	          || getWeeklyFrCB().isSelected()
		    	          || getWeeklySaCB().isSelected()
		    	          || getWeeklySoCB().isSelected();
		    }
		
		    
		    if (isValid)
		    {
		    	sesamLogger.debug("doCalculate() getNextExecDate().setText()=" + converted);
		    	
		    	try {
                    // The display text is built by reparsing the term date. If that fails, the
                    // field keeps its previous text.
                    d = DateUtils.timeStampStrToDate(converted);
                    String s = DateUtils.dateToDateTimeStr(d);
                    getNextExecDate().setText(s);
		    	} catch (Exception e) {
                    e.printStackTrace();
                }
		    	
		    }
		    else
		    {
                    getNextExecDate().setText(LocalStrings.getString("ScheduleDialog.Textfield_Never"));
		    }
		    
			// The duration spinner values are reused in startHours and startMinutes, so the next
			// end is exec plus the duration, e.g. exec 22:30 with a 3:00 duration gives 01:30 on
			// the next day.
			startHours = getSpinnerHours((Date) getDurationAdjuster().getValue());
			startMinutes = getSpinnerMinutes((Date) getDurationAdjuster().getValue());			
			exec.add(GregorianCalendar.HOUR_OF_DAY, startHours);
			exec.add(GregorianCalendar.MINUTE, startMinutes);
			
			min 	= new Integer(exec.get(GregorianCalendar.MINUTE));
			hou 	= new Integer(exec.get(GregorianCalendar.HOUR_OF_DAY));
			day 	= new Integer(exec.get(GregorianCalendar.DAY_OF_MONTH));
			mon     = new Integer(exec.get(GregorianCalendar.MONTH)+1);
			yea     = new Integer(exec.get(GregorianCalendar.YEAR));
			
			converted = fd.toTermsDate(convertDate(min,hou,day,mon,yea));
			sesamLogger.debug("doCalculate() converted next_end date: " + converted);
	    	if (!converted.equals("")) {
	    		term.setNextEnd(converted);
	    	}
	    }	
	}

	/**
	 * Adds a tree node under the given parent for the property dialogs. Dialog types other than
	 * the three below add a node with an empty label, type and id.
	 */
	private void addTreeObject(IconNode fixParent)
	{
    	IconNode parentNode = fixParent;
    	String label = "";
    	String nodeType = "";
    	String nodeId = "";
		
    	if (dialogType.equals("taskProp"))
    	{
    		label = LocalStrings.getString("ScheduleDialog._Prio") + taskEvent.getPriority()+") "+taskEvent.getObject();
    		nodeType = "taskevent";
    		nodeId = taskEvent.getId();
    	}
    	if (dialogType.equals("mediapoolsProp"))
    	{
    		label = LocalStrings.getString("ScheduleDialog._Prio") + mediapoolsEvent.getPriority()+") "+mediapoolsEvent.getObject();
    		nodeType = "mediaevent";
    		nodeId = mediapoolsEvent.getId();
    	}
    	if (dialogType.equals("commandProp"))
    	{
    		label = LocalStrings.getString("ScheduleDialog._Prio") + commandEvent.getPriority()+") "+commandEvent.getObject();
    		nodeType = "commandevent";
    		nodeId = commandEvent.getId();
    	}

		boolean parentIsRoot = true;
    	treePanel.addObject(parentNode, label, parentIsRoot, nodeType, nodeId);
	}
	
    /**
     * The parent is the current tree selection. For "scheduleNew" the node id stays empty and the
     * label is also added to the schedule combobox.
     */
    private void addTreeObject()
    {
    	IconNode parentNode = null;
    	String label = "";
    	String nodeType = "";
    	String nodeId = "";
    	
    	if (dialogType.equals("scheduleNew"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = schedule.getName();
    		nodeType = "schedule";    		
    	}
    	if (dialogType.equals("taskNewAuftrag"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		// This type and "mediapoolsNewComponent" label the node with the schedule name instead
    		// of the event object.
    		label = LocalStrings.getString("ScheduleDialog._Prio") + taskEvent.getPriority()+") "+schedule.getName();
    		nodeType = "taskevent";
    		nodeId = taskEvent.getId();
    	}
    	if (dialogType.equals("taskNew"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + taskEvent.getPriority()+") "+taskEvent.getObject();
    		nodeType = "taskevent";
    		nodeId = taskEvent.getId();
    	}    	
    	if (dialogType.equals("restoreNew"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + restoreEvent.getPriority()+") "+restoreEvent.getObject();
    		nodeType = "restoreevent";
    		nodeId = restoreEvent.getId();
    	}
    	if (dialogType.equals("migrationNew"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + restoreEvent.getPriority()+") "+restoreEvent.getObject();
    		nodeType = "migrationevent";
    		nodeId = restoreEvent.getId();
    	}
    	if (dialogType.equals("mediapoolsNew"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + mediapoolsEvent.getPriority()+") "+mediapoolsEvent.getObject();
    		nodeType = "mediaevent";
    		nodeId = mediapoolsEvent.getId();
    	}
    	if (dialogType.equals("mediapoolsNewComponent"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + mediapoolsEvent.getPriority()+") "+schedule.getName();
    		nodeType = "mediaevent";
    		nodeId = mediapoolsEvent.getId();
    	}    	
    	if (dialogType.equals("commandNew"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + commandEvent.getPriority()+") "+commandEvent.getObject();
    		nodeType = "commandevent";
    		nodeId = commandEvent.getId();
    	}
    	if (dialogType.equals("newdayNew"))
    	{
    		parentNode = treePanel.getSelectionPathNode();
    		label = LocalStrings.getString("ScheduleDialog._Prio") + newdayEvent.getPriority()+") "+newdayEvent.getObject();
    		nodeType = "newdayevent";
    		nodeId = newdayEvent.getId();
    	}


    	treePanel.addObject(parentNode, label, nodeType, nodeId);
    	
    	if (dialogType.equals("scheduleNew"))
    	{
    		getScheduleCBModel().addElement(label);
    	}
    }

    
	private void putValuesToTables() {
		sesamLogger.debug("ScheduleDialog.putValuesToTables() getCurrentSchedule(): '" + getCurrentSchedule() + "'");
		
		if (dialogType.equals("scheduleNew"))
    	{
			String str = StringControl.standardStringFilter(getScheduleTextField().getText());
			setCurrentSchedule(str);
    	}
		if (dialogType.equals("migrationStart"))
		{
			// The name is the localized "immediate" text followed by the max ID string.
			setCurrentSchedule(LocalStrings.getString("SaveDialog._Immediate")+ getMaxIDString());
		}
		schedule.setName(getCurrentSchedule());
		
	    if (dialogType.equals("scheduleProp"))
	    {
	    	String str = StringControl.standardStringFilter(getScheduleTextField().getText());
	    	setCurrentSchedule(str);
	    	new_name = getCurrentSchedule();
	    	// For a rename the schedule keeps the old selected name, and the new one is held in
	    	// new_name. This must stay after the setName call above, or the old name would be
	    	// lost.
	    	schedule.setName(selectedItemName);
	    }
	    
		putValuesToScheduleTable();
		

		// Only the first shown event tab is written, and the others are ignored even if shown.
		if (showingTaskEventTab)
		{
			putValuesToTaskEventsTable(getCurrentSchedule());
		}
		else
		if (showingRestoreEventTab)
		{
			putValuesToRestoreEventsTable(getCurrentSchedule());
		}
		else
		if (showingMediaEventTab)
		{
			putValuesToMediapoolsEventsTable(getCurrentSchedule());
		}
		else
		if (showingCommandEventTab)
		{
			putValuesToCommandEventsTable(getCurrentSchedule());
		}
		else
		if (showingNewdayEventTab)
		{
			putValuesToNewdayEventsTable(getCurrentSchedule());
		}

		// Runs last so the term gets the final name, which is already filtered for new and renamed
		// schedules.
		term.setSchedule(getCurrentSchedule());
	}

	private void putValuesToNewdayEventsTable(String currSchedule)
	{
		newdayEvent.setSchedule(currSchedule);
		newdayEvent.setObject("SEP-SESAM");
		newdayEvent.setPriority(getNewdayLevel());
		// Without the suppress column the event's suppress value is left as it was.
		if (useSuppressColumn)
		{
			if (getNewdaySuppressCB().isSelected())
			{
				newdayEvent.setSuppress("1");
			}
			else
			{
				newdayEvent.setSuppress("0");
			}
		}
		newdayEvent.setOwner(Globals.getClipped("user"));
	}

	private void putValuesToCommandEventsTable(String currSchedule)
	{
		// All four fields must be non-empty. Otherwise only a message is shown and commandEvent is
		// left unchanged, while the caller still goes on.
		if (   !getCmdCommand().getText().equals("")
			&& !getCmdUser().getText().equals("") 
			&& !getCmdObject().getText().equals("") 
			&& !getCmdClient().getText().equals("") ) 
		{
			commandEvent.setSchedule(currSchedule);
			// Only the object is filtered, and the other fields are stored as typed.
			String str = StringControl.standardStringFilter(getCmdObject().getText());
			commandEvent.setObject(str);
			commandEvent.setPriority(getCmdLevel());
			if (useSuppressColumn)
			{
				if (getCmdSuppressCB().isSelected())
				{
					commandEvent.setSuppress("1");
				}
				else
				{
					commandEvent.setSuppress("0");
				}
			}
			commandEvent.setOwner(Globals.getClipped("user"));
	
			commandEvent.setType(getCmdType().getText());
			commandEvent.setHost(getCmdClient().getText());
			commandEvent.setUserName(getCmdUser().getText());
			commandEvent.setCommand(getCmdCommand().getText());
		}
		else
		{
			JXOptionPane.showMessageDialog(this,
	        	    LocalStrings.getString("ScheduleDialog.Dialog_Please_select_a_command"), 
	        	    LocalStrings.getString("ScheduleDialog.Dialog_Command_event"), 
	        	    JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
