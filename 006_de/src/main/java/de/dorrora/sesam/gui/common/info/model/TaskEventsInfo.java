/*
 * Lists which TaskEvents properties become displayable entries. A shared instance built at class
 * initialization holds the registrations, and getProperties passes the data access and event to
 * its generatePropertyList. The drive number computes its shown value through a function that
 * looks the drive up.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.TaskEvents;

import java.util.ArrayList;

public class TaskEventsInfo extends BaseInfo<TaskEvents> {
	
	
	private static TaskEventsInfo info =  new TaskEventsInfo();

	/**
	 * Instantiates a new task events info.
	 */
	public TaskEventsInfo() {

		super("TASK_EVENT", TaskEvents.class);
		
		addField("id");
		addField("name");
		addField("objectLabel", "OBJECT", null);
		addField("exec");
		addField("eol");
		addField("scheduleName", "SCHEDULE", null);
		addField("priority");
		addField("suppress");
		addField("followUp", "FOLLOW_UP", null);
		addField("grpFlag");
		addField("owner");
		addField("fdiType", "FDI_TYPE", null);
		addField("mediaPool", "MEDIA_POOL", null);
		addField("mediaLabel", "LABEL", null);
		// show the drive's display label when the drive is known
		addField("driveNum", "DRIVE", null, false, null, (conn, obj) -> {
			// The lookup runs first; with no drive found the raw number is used, so drive number 3
			// with no matching drive gives "3", and a null number gives the empty string.
			HwDrives drive = conn.getHwDrive(obj.getDriveNum());
			return drive != null
					? drive.getDisplayLabel()
					: obj.getDriveNum() != null
					? obj.getDriveNum().toString()
					: "";
		});
		addField("ifaceName", "I_NAME", null);
		addField("dataMover", "DATA_MOVER", null);
		addField("maxSinceFull", "MAX_SINCE_FULL", null);
		addField("migrationTask");
		addField("referenceType", "REFERENCE_TYPE", null);
		addField("referenceSsid", "REFERENCE_SSID", null);
		addField("onlineFlag");
		addField("ssddFlag", "SSDD_FLAG", null);
		addField("immediateFlag");
	}
	

	public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, TaskEvents obj) {
		return info.generatePropertyList(dataAccess, obj);
	}
}
