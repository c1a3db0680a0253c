package com.vmware.vim25.mo;

import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TaskInfoState;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * A task on the server. Its info is read anew on each call.
 */
public class Task extends ManagedObject {

	public Task(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	public TaskInfo getTaskInfo() throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		return (TaskInfo) retrieveProperties(new String[] { "info" }).get("info");
	}

	public void cancelTask() throws InvalidStateFaultMsg, RuntimeFaultFaultMsg {
		getVimService().cancelTask(getMor());
	}

	/**
	 * Waits until the task has ended.
	 *
	 * @return the state the task ended in ("success" or "error")
	 */
	public String waitForTask() throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg, InterruptedException {
		long sleep = 500;
		while (true) {
			final TaskInfo info = getTaskInfo();
			final TaskInfoState state = info != null ? info.getState() : null;
			if (TaskInfoState.SUCCESS.equals(state) || TaskInfoState.ERROR.equals(state)) {
				return state.value();
			}
			Thread.sleep(sleep);
			sleep = Math.min(sleep * 2, 5000);
		}
	}
}
