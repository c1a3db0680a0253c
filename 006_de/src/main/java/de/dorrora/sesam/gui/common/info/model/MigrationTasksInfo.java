/*
 * Lists the MigrationTasks fields a detail view shows, and builds their properties. Two keys, TASK
 * and MIGRATION_TASK, go to the BaseInfo constructor. The source and target drives get value
 * functions that resolve drive numbers to display labels through the connection. The other fields
 * are plain addField entries, one of them named by the dotted path replicationType.name.
 * getProperties uses the single instance built at class load.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationTasks;

import java.util.ArrayList;

/**
 * GUI model of {@link MigrationTasks} data structure.
 */
public class MigrationTasksInfo extends BaseInfo<MigrationTasks> {

	private static MigrationTasksInfo info = new MigrationTasksInfo();

	/**
	 * Creates a Model of the data structure.
	 */
	public MigrationTasksInfo() {
		super("TASK", "MIGRATION_TASK", MigrationTasks.class);
		addField("name");
		// A dotted path is passed here, unlike the plain names around it.
		addField("replicationType.name", "REPLICATION_TYPE", null);
		addField("sourcePool", "SOURCE_POOL", "SOURCE");
		addField("targetPool", "TARGET_POOL", "TARGET");
		// Both drive lambdas resolve the same way: the display label if getHwDrive finds the
		// drive, the number as text if not, and "" when the number is null. sourceDrive goes to
		// the SOURCE group and targetDrive to TARGET.
		addField("sourceDrive", "SOURCE_DRIVE", "SOURCE", false, null, (connection, obj) -> {
			HwDrives drive = connection.getHwDrive(obj.getSourceDrive());
			return drive != null ? drive.getDisplayLabel()
					: obj.getSourceDrive() != null ? obj.getSourceDrive().toString() : "";
		});
		addField("targetDrive", "TARGET_DRIVE", "TARGET", false, null, (connection, obj) -> {
			HwDrives drive = connection.getHwDrive(obj.getTargetDrive());
			return drive != null ? drive.getDisplayLabel()
					: obj.getTargetDrive() != null ? obj.getTargetDrive().toString() : "";
		});
		addField("sesamDate", "SESAM_DATE", "DATE");
		addField("savesetCnt", "SAVESET_CNT", null);
		addField("dateStart", "DATE_START", "DATE");
		addField("dateEnd", "DATE_END", "DATE");
		addField("absoluteFlag", "ABSOLUTE_FLAG", null);
		addField("saveset", "SAVESET", null);
		addField("grpflag");
		addField("task", "TASK", null);
		addField("taskGroup", "TASK_GROUP", null);
		addField("backupState", "BACKUP_STATE", null);
		addField("cfdiType", "CFDI_TYPE", null);
		addField("mediaLabel", "LABEL", null);
		addField("genmode");
		addField("migratedFlag", "MIGRATED_FLAG", null);
		addField("original");
		// client has no key, only the CLIENT group, which ifaceName also joins.
		addField("client", null, "CLIENT");
		addField("ifaceName", "I_NAME", "CLIENT");
		addField("filter");
		addField("submitFlag", "SUBMIT_FLAG", null);
		addField("makeStamp", "MAKE_STAMP", "DATE");
		addField("eol");
		addField("migrationCmd", "MIGRATION_CMD", null);
		addField("options");
		addField("usercomment", "USER_COMMENT", "INFO");
	}

	public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, MigrationTasks obj) {
		// Both drive lambdas read through dataAccess, so it must be usable when this is called.
		return info.generatePropertyList(dataAccess, obj);
	}
}
