/*
 * Declares the getters an implementation must provide: id, priority, schedule and label object.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.model.Schedules;

public interface SepEventModel{

	public Long				getId();
	
	public Long				getPriority();
	
	public Schedules 		getSchedule();
	
	public LabelModelClass 	getObject();

}
