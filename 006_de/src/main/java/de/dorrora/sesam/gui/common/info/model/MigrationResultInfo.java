/*
 * Describes the fields of a MigrationResults record for a detail view and builds its property
 * list. The constructor registers fields through addField with optional keys and groups (SOURCE,
 * CLIENT, INFO, SUMMARY). throughput is the only field here with a formatter, a RATE
 * FieldFormatter. getProperties passes the connection and result to BaseInfo.generatePropertyList
 * on one instance built at class load.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.formatter.FieldFormatter;

import java.util.ArrayList;

/**
 *
 * GUI model of a {@link MigrationResults} data structure.
 */
public class MigrationResultInfo extends BaseInfo<MigrationResults> {

	/**
	 * The constructor is not public, so only code in this package can build further instances; the
	 * static method uses this one.
	 */
	private static MigrationResultInfo info = new MigrationResultInfo();

	/**
	 * Creates a Model of the data structure.
	 */
	MigrationResultInfo() {
		super("RESULT", MigrationResults.class);
		// The name property appears under the key MIGRATION_ID.
		addField("name", "MIGRATION_ID", null);
		addField("migrationTask", "MIGRATION_TASK", null);
		addField("replicationType", "REPLICATION_TYPE", null);
		addField("sesamDate", "SESAM_DATE", null);
		addField("startTime", "START_TIME", null);
		addField("stopTime", "STOP_TIME", null);

		addField("sourcePool", "SOURCE_POOL", "SOURCE");
		addField("targetPool", "TARGET_POOL", "SOURCE");
		addField("sourceDrive", "SOURCE_DRIVE", "SOURCE");
		addField("fromDate", "FROM_DATE", null);
		addField("targetDrive", "TARGET_DRIVE", "SOURCE");
		addField("toDate", "TO_DATE", null);
		addField("saveset", "SAVESET", null);
		addField("targetSavesetName", "TARGET_SAVESET", null);
		addField("grpflag");
		addField("taskName", "TASK", null);
		addField("savesetDate", "SAVESET_DATE", null);
		addField("migratedFlag", "MIGRATED_FLAG", null);
		addField("savesetCnt", "SAVESET_CNT", null);
		addField("backupState", "BACKUP_STATE", null);
		addField("cfdiType", "CFDI_TYPE", null);

		addField("clientId", "CLIENT_ID", "CLIENT");
		addField("client", "CLIENT", "CLIENT");
		addField("mediaLabel", "LABEL", null);
		addField("filter");
		addField("options");
		addField("genmode");
		addField("listmode");
		addField("eol");
		addField("ifaceName", "I_NAME", null);
		addField("subtaskFlag", "SUBTASK_FLAG", null);
		addField("parent", "PARENT_TASK", null);

		// INFO
		addField("userName", "USER_NAME", "INFO");
		addField("usercomment", "USER_COMMENT", "INFO");
		// pid gives no key, only the INFO group.
		addField("pid", null, "INFO");

		addField("state");
		addField("size");
		// RATE formatting applies to throughput alone; size and duration are registered without
		// any formatter.
		addField("throughput", "THROUGHPUT", "SUMMARY", false,
				new FieldFormatter(FieldFormatter.FieldFormatterType.RATE));
		addField("duration", "DURATION", "SUMMARY");
		// sepcomment is registered under the key MSG.
		addField("sepcomment", "MSG", "SUMMARY");
		addField("migrationCmd", "MIGRATION_CMD", null);
		addField("mtime");
		addField("uuid", "UUID", "INFO");
	}

	public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, MigrationResults obj) {
		// Returns the list BaseInfo builds for obj from the fields registered above.
		return info.generatePropertyList(dataAccess, obj);
	}
}
