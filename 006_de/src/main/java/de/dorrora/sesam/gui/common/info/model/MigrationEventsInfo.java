/*
 * Registers which MigrationEvents fields a detail view lists, and builds their properties for one
 * event. The constructor adds fields through addField, each with an optional key and group.
 * targetDrive, grouped with targetPool under TARGET, gets a value function that maps the drive
 * number to a display label through the connection. The DATE group collects the start and end
 * dates, and INFO holds the user comment. A single instance made at class load serves
 * getProperties.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationEvents;

import java.util.ArrayList;

/**
 *
 * GUI model of a {@link MigrationEvents} data structure.
 */
public class MigrationEventsInfo extends BaseInfo<MigrationEvents> {

	private static MigrationEventsInfo info = new MigrationEventsInfo();

	/**
	 * Creates a Model of the data structure.
	 */
	public MigrationEventsInfo() {
		super("MIGRATION_EVENT", MigrationEvents.class);
		addField("id");
		addField("name");
		// The migrationTask property is registered under the key OBJECT.
		addField("migrationTask", "OBJECT", null);
		addField("exec");
		addField("eol");
		addField("scheduleName", "SCHEDULE", null);
		addField("followUp", "FOLLOW_UP", null);
		addField("priority");
		addField("suppress");
		addField("owner");
		addField("saveset", "SAVESET", null);
		addField("grpflag");
		addField("task", "TASK", null);
		addField("taskGroup", "TASK_GROUP", null);
		addField("savesetCnt", "SAVESET_CNT", null);
		// The display label is used if getHwDrive finds the drive, otherwise the raw number as
		// text, or "" when targetDrive is null; for example, unknown drive 7 shows "7". The lookup
		// is attempted even for a null number.
		addField("targetDrive", "TARGET_DRIVE", "TARGET", false, null, (connection, obj) -> {
			HwDrives drive = connection.getHwDrive(obj.getTargetDrive());
			return drive != null ? drive.getDisplayLabel()
					: obj.getTargetDrive() != null ? obj.getTargetDrive().toString() : "";
		});
		addField("targetPool", "TARGET_POOL", "TARGET");
		addField("ifaceName", "I_NAME", null);
		addField("migratedFlag", "MIGRATED_FLAG", null);
		addField("absoluteFlag", "ABSOLUTE_FLAG", null);
		addField("deleteFlag", "DELETE_FLAG", null);
		addField("dateStart", "DATE_START", "DATE");
		addField("dateEnd", "DATE_END", "DATE");
		addField("cfdiType", "CFDI_TYPE", null);
		addField("state");
		addField("mediaLabel", "LABEL", null);
		addField("listmode");
		addField("submitFlag", "SUBMIT_FLAG", null);
		addField("visible");
		addField("dataMover", "DATA_MOVER", null);
		addField("migrationCmd", "MIGRATION_CMD", null);
		addField("referenceType", "REFERENCE_TYPE", null);
		addField("referenceId", "REFERENCE_ID", null);
		addField("usercomment", "USER_COMMENT", "INFO");
	}

	public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, MigrationEvents obj) {
		// Hands both arguments to BaseInfo.generatePropertyList on the shared instance.
		return info.generatePropertyList(dataAccess, obj);
	}
}
