/*
 * Turns a list of schedules into event-table rows, one row per schedule. A row is filled from the
 * task event that matches the schedule and object when that event's id appears in the task's event
 * list, and from fixed defaults otherwise. The events array is kept in a field that the lookup
 * reads, so it is stored before the loop.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.common.info.TaskEvent;

import java.util.Vector;

public class TaskUtils {

	public TaskUtils() {
	}

	TaskEvent[] allEvents = null;
	
	/**
	 * Search the specific TaskEvent by Schedule 
	 * @param schedule
	 * @param object
	 * @return the matching event or null
	 */
	private TaskEvent getEventBySchedule(String schedule, String object) {
		// Returns the first event whose non-null schedule equals the given schedule and whose
		// object matches.
		for (TaskEvent taskEvent : allEvents) {
			if(taskEvent.getSchedule()!=null && taskEvent.getSchedule().equals(schedule) && taskEvent.getObject().equals(object))
				return taskEvent;
		}
		return null;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void fillEventTableModelRows(String object, String[] schedules, TaskEvent[] allEvents, Vector eventsByTask, TaskEventTableModel taskEventTableModel) {
		TaskEvent taskEvent;
		String eventPrio = null;
		Boolean suppr = null;
		String fdiTyp = null;
		String convertedFdiTyp = null;
		Vector vRow = null;
		Boolean found = null;
		String suppressText = null;
		Integer suppressValue = null;
		this.allEvents = allEvents;
		String hotCold = null;

		if(schedules==null || schedules.length==0) {
			return;
		}
		for (String schedule : schedules) {
			vRow = new Vector();
			taskEvent = getEventBySchedule(schedule, object);
			found = new Boolean(false);
			if (taskEvent != null) {
				taskEvent.getObject();
				if (eventsByTask.contains(taskEvent.getId())) {
					found = true;
				}
			}
			// The row has eleven columns: found flag, schedule, priority, suppress flag, FDI type,
			// media pool, drive number, IName, hot/cold, a false flag and the event id.
			if (found) {
				vRow.addElement(found);
				vRow.addElement(taskEvent.getSchedule());
				eventPrio = taskEvent.getPriority();
				// A priority that cannot be parsed becomes -1.
				try {
					vRow.addElement(Integer.parseInt(eventPrio));
				} catch (Exception e) {
					vRow.addElement(-1);					
				}
				suppr = false;
				suppressText = taskEvent.getSuppress();
				if (suppressText != null) {
					// Any suppress value above 0 marks the row as suppressed; a null value leaves
					// it false.
					suppressValue = new Integer(suppressText);
					if (suppressValue.intValue() > 0)
						suppr = true;
				}
				vRow.addElement(suppr);
				fdiTyp = taskEvent.getFdiType();
				convertedFdiTyp = null;
				// The first letter picks the type name and the last letter picks the hot/cold
				// column. For example, "DH" gives DIFF and hot, and "IC" gives INC and cold. Any
				// other letter leaves that column null.
				if (fdiTyp.startsWith("F"))
					convertedFdiTyp = "FULL";
				else if (fdiTyp.startsWith("D"))
					convertedFdiTyp = "DIFF";
				else if (fdiTyp.startsWith("I"))
					convertedFdiTyp = "INC";
				else if (fdiTyp.startsWith("C"))
					convertedFdiTyp = "COPY";
				vRow.addElement(convertedFdiTyp);
				vRow.addElement(taskEvent.getMediaPool());
				vRow.addElement(taskEvent.getDriveNum());
				vRow.addElement(taskEvent.getIName());
				hotCold = null;
				if (fdiTyp.endsWith("H")) {
					hotCold = "hot";
				} else if (fdiTyp.endsWith("C")) {
					hotCold = "cold";
				}
				vRow.addElement(hotCold);
				vRow.addElement(new Boolean(false));
				vRow.addElement(taskEvent.getId());

				taskEventTableModel.addRow(vRow);
			} else {
				// Schedules without a linked event get defaults: unchecked, priority 1, FULL, hot,
				// empty text columns and an empty id.
				vRow.addElement(new Boolean(false));
				vRow.addElement(schedule);
				vRow.addElement(new Integer(1));
				vRow.addElement(new Boolean(false));
				vRow.addElement("FULL");
				vRow.addElement("");
				vRow.addElement("");
				vRow.addElement("");
				vRow.addElement("hot");
				vRow.addElement(new Boolean(false));
				vRow.addElement("");

				taskEventTableModel.addRow(vRow);
			}
		}
	}

}
