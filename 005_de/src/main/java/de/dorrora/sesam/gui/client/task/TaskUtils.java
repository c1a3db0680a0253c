package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.common.info.TaskEvent;

import java.util.Vector;

/**
 * Builds the rows of a TaskEventTableModel, one row per schedule.
 */
public class TaskUtils {
	
	/**
	 * Set on each fillEventTableModelRows call and read by getEventBySchedule.
	 */
	TaskEvent[] allEvents=null;
	
	/**
	 * Returns the first event matching both schedule and object, or null.
	 */
	private TaskEvent getEventBySchedule(String name, String object){
		for (TaskEvent taskEvent : allEvents) {
			if(taskEvent.getSchedule().equals(name) && taskEvent.getObject().equals(object))
				return taskEvent;
		}
		return null;
	}
	
				
	/**
	 * 
	 * adds rows to TaskEventTableModel
	 * @param object
	 * @param schedules
	 * @param allEvents
	 * @param eventsByTask
	 * @param taskEventTableModel
	 */
	public void fillEventTableModelRows(String object, String[] schedules, TaskEvent[] allEvents, Vector eventsByTask, TaskEventTableModel taskEventTableModel) {
		
		this.allEvents = allEvents;

		if(schedules==null || schedules.length==0)
			return;
		
		for (String schedule : schedules) {
			// Both branches add the same eleven columns in the same order: activated, schedule,
			// prio, suppress, FDI type, media pool, drive, iname, hot/cold, history disabled, ID.
			Vector vRow = new Vector();

			// get active event, if available
			TaskEvent event = getEventBySchedule(schedule, object);
			
			Boolean eventFound = new Boolean(false);
			// A matching event counts as active only if its id is among this task's events.
			if(event!=null && event.getObject().equals(object) && eventsByTask.contains(event.getId())  )
				eventFound=true;
			
			// event is active
			if(eventFound){
				vRow.addElement(eventFound); // activated
				vRow.addElement(event.getSchedule()); // schedule
				String prio = event.getPriority();
				try{
					vRow.addElement(Integer.parseInt(prio)); // prio
				}catch(Exception ex){
					// A non-numeric priority becomes -1.
					vRow.addElement(-1); // prio
				}
				
				String s  = event.getSuppress();
				Boolean suppress =false;
				if(s!=null){
					// A non-numeric suppress value throws NumberFormatException. Only positive
					// numbers set suppress.
					Integer i = new Integer(s);
					if(i.intValue() > 0) 
						suppress=true;
				}
				vRow.addElement(suppress); // suppress
				
				// FDI Type: full, copy, incremental, diffrential
				String fdiTyp = event.getFdiType();
				String convertedFdiTyp = null;
				// The first letter gives the type and the last letter gives hot or cold; "IC"
				// gives INC and cold. Other letters leave null.
				if(fdiTyp.startsWith("F")) convertedFdiTyp="FULL";
				else if(fdiTyp.startsWith("D")) convertedFdiTyp="DIFF";
				else if(fdiTyp.startsWith("I")) convertedFdiTyp="INC";
				else if(fdiTyp.startsWith("C")) convertedFdiTyp="COPY";
				vRow.addElement(convertedFdiTyp); // fdi Type
				vRow.addElement(event.getMediaPool()); // Media Pool
				vRow.addElement(event.getDriveNum()); // Drive Number
				vRow.addElement(event.getIName()); // iname
				String hotCold = null;
				if(fdiTyp.endsWith("H"))hotCold="hot";
				else if(fdiTyp.endsWith("C"))hotCold="cold";
				vRow.addElement(hotCold); // Hot/Cold
				vRow.addElement(new Boolean(false)); // History_disabled
				
				vRow.addElement(event.getId()); // ID
					
			// event ins not active
			}else{
				// An inactive schedule gets the defaults: prio 1, FULL, hot, empty pool, drive,
				// iname and ID.
				vRow.addElement(new Boolean(false)); // activated
				vRow.addElement(schedule); // schedule
				vRow.addElement(new Integer(1)); // prio
				vRow.addElement(new Boolean(false)); // suppress
				vRow.addElement("FULL"); // fdi typ
				vRow.addElement(""); // Media Pool
				vRow.addElement(""); // Drive Number
				vRow.addElement(""); // iname
				vRow.addElement("hot"); // hot/cold
				vRow.addElement(new Boolean(false)); // History_disabled
				
				vRow.addElement(""); // ID
			}

			taskEventTableModel.addRow(vRow);
		}

	}

}
