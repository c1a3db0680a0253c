/*
 * Constants naming the server model object kinds, CLIENT through MIGRATIONEVENT.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum ServerModelType implements Serializable{
	CLIENT,
	DRIVEGROUP,
	HWDRIVE,
	HWLOADER,
	LOCATION,
	MEDIAPOOL,
	TASK,
	TASKGROUP,
	RESTORETASK,
	MIGRATIONTASK,
	MIGRATIONEVENT
	;
}
