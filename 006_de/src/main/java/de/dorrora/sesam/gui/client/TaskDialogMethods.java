package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.task.TaskEventsTableModel;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;

import java.util.List;

/**
 * Writes the schedule assignments edited in eventTableModel to the server and keeps
 * vTaskEventsByTask in step with what was stored.
 */
public class TaskDialogMethods {

	private static final String SCHEDULE_ASSIGNED = "s_assigned";

	private boolean changeTaskEvent;
	private TaskEventsTableModel eventTableModel;
	private Tasks task; //wird hier nur lesend zugegriffen
	private TaskGroups taskGroup; //wird hier nur lesend zugegriffen
	private RMIDataAccess dataAccess;
	private List<TaskEvents> vTaskEventsByTask;

    public TaskDialogMethods(boolean changeTaskEvent, TaskEventsTableModel eventTableModel, Tasks task, TaskGroups taskGroup, RMIDataAccess dataAccess, List<TaskEvents> vTaskEventsByTask) {
        this.changeTaskEvent = changeTaskEvent;
        this.eventTableModel = eventTableModel;
        this.task = task;
        this.taskGroup = taskGroup;
        this.dataAccess = dataAccess;
        this.vTaskEventsByTask = vTaskEventsByTask;
    }


	/**
	 * Führt die nötigen Controller-Methoden auf dem Server aus
	 */
	public boolean applyTaskEventChanges() {
		// With no pending change, returns true without any server call.
		if (!changeTaskEvent)
			return true;

		// The result is false if any server call fails. If no call is made, the result is
		// false.
		boolean success = false;
		boolean failed = false;
		for (int i = 0; i < eventTableModel.getRowCount(); i++) {
			TaskEvents taskEvent = eventTableModel.get(i);
			Boolean selected = eventTableModel.getCustomData(i, SCHEDULE_ASSIGNED, Boolean.class);
			if (selected) {
				// The lookup relies on TaskEvents.equals. An event counts as existing only if it
				// has an id and is already in the list; otherwise it is inserted.
				int replaceIndex = vTaskEventsByTask.indexOf(taskEvent);
				if (taskEvent.getId() != null && replaceIndex != -1) {
					taskEvent = dataAccess.updateTaskEvent(taskEvent);
					success = taskEvent != null;
					failed |= !success;
					if (success)
						vTaskEventsByTask.set(replaceIndex, taskEvent);
				} else {
					// A non-null task takes precedence. The task group is used only when task is
					// null, and grpFlag records which one was set.
					if (task != null) {
						taskEvent.setTask(task);
						taskEvent.setGrpFlag(false);
					} else {
						taskEvent.setTaskGroup(taskGroup);
						taskEvent.setGrpFlag(true);
					}
					taskEvent.setOwner(LocalGuiSettings.get().getUser());

					taskEvent = dataAccess.insertTaskEvent(taskEvent);
					success = taskEvent != null;
					failed |= !success;
					if (success) {
						// The row is replaced with the server's returned copy, so later runs find
						// it through its id.
						eventTableModel.set(i, taskEvent);
						vTaskEventsByTask.add(taskEvent);						
					}
				}
			} else if (vTaskEventsByTask.contains(taskEvent)) {
					success = dataAccess.removeTaskEvent(taskEvent.getId());
					failed |= !success;
					// The event is dropped from the local list even when the server removal fails.
					vTaskEventsByTask.remove(taskEvent);
			}
		}
		// Clearing the flag when no call failed makes a second call a no-op that returns true.
		if (!failed)
			changeTaskEvent = false;

		return success && !failed;
	}
}
