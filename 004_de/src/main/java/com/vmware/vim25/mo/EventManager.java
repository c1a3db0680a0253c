/*
 * Wraps the event manager and posts events to the server through the shared VIM service, sending
 * its own reference with each call.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.Event;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TaskInfo;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * Posts events to the server.
 */
public class EventManager extends ManagedObject {

	public EventManager(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * The entity is dereferenced without a check, so a null entity throws NullPointerException
	 * before anything is sent.
	 */
	public void logUserEvent(ManagedEntity entity, String msg) throws RuntimeFaultFaultMsg {
		getVimService().logUserEvent(getMor(), entity.getMor(), msg);
	}

	/**
	 * Both the event and the task info go to the server unchanged.
	 */
	public void postEvent(Event eventToPost, TaskInfo taskInfo) throws RuntimeFaultFaultMsg {
		getVimService().postEvent(getMor(), eventToPost, taskInfo);
	}
}
