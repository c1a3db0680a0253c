/*
 * Declares the RestoreEvents fields for a detail view and produces the property list for one event
 * through BaseInfo. Where a group is given, fields are grouped as DATE, MEDIA, RESTORE_TASK or
 * REFERENCE. The drive number gets a value function that maps it to a drive display label over the
 * connection. One instance created at class load serves getProperties.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.RestoreEvents;

import java.util.ArrayList;

/**
 *
 * GUI model of a {@link RestoreEvents} data structure.
 */
public class RestoreEventInfo extends BaseInfo<RestoreEvents> {

	private static RestoreEventInfo info = new RestoreEventInfo();

	/**
	 * Creates a Model of the data structure.
	 */
	public RestoreEventInfo() {
		super("RESTORE_EVENT", RestoreEvents.class);
		addField("id");
		addField("name");
		addField("objectLabel", "OBJECT", null);
		addField("exec");
		addField("eol");
		addField("scheduleName", "SCHEDULE", null);
		addField("priority");
		addField("suppress");
		addField("followUp", "FOLLOW_UP", null);
		addField("owner");
		// Shows the display label if the server knows the drive, the number as text if not, and ""
		// when driveNum is null; getHwDrive is called in every case.
		addField("driveNum", "DRIVE", null, false, null, (connection, obj) -> {
			HwDrives drive = connection.getHwDrive(obj.getDriveNum());
			return drive != null ? drive.getDisplayLabel()
					: obj.getDriveNum() != null ? obj.getDriveNum().toString() : "";
		});
		addField("ifaceName", "I_NAME", null);
		addField("listmode");
		addField("absoluteFlag", "ABSOLUTE_FLAG", null);
		addField("savesetStart", "SAVESET_START", "DATE");
		addField("savesetEnd", "SAVESET_END", "DATE");
		addField("minMax", "MIN_MAX", null);
		addField("dateStart", "DATE_START", "DATE");
		addField("dateEnd", "DATE_END", "DATE");
		addField("state");
		addField("cfdiType", "CFDI_TYPE", null);
		addField("mediaPool", "MEDIA_POOLS", "MEDIA");
		addField("mediaTolerance", "MEDIA_TOLERANCE", "MEDIA");
		addField("mediaPreference", "MEDIA_PREFERENCE", "MEDIA");
		addField("dataMover", "DATA_MOVER", "RESTORE_TASK");
		addField("useSaveset", "USE_SAVESET", "RESTORE_TASK");
		addField("restoreCmd", "RESTORE_CMD", "RESTORE_TASK");
		// options gives only a group and no key.
		addField("options", null, "RESTORE_TASK");
		addField("referenceType", "REFERENCE_TYPE", "REFERENCE");
		addField("referenceId", "REFERENCE_ID", "REFERENCE");

	}

	public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, RestoreEvents obj) {
		// The connection is what the driveNum lambda queries.
		return info.generatePropertyList(dataAccess, obj);
	}
}
