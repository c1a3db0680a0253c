/*
 * Describes the fields of a RestoreResults record for a detail view and builds its properties
 * through BaseInfo. Most fields are plain addField entries with an optional key and group. The
 * three SUMMARY size and speed fields get FieldFormatters. size uses an anonymous SIZE formatter
 * that scales the stored number by 1024 before formatting, while restoreSize uses an unscaled SIZE
 * formatter, so the two are read in different units. getProperties relies on one instance made at
 * class load.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.formatter.FieldFormatter;

import java.util.ArrayList;

/**
 * GUI model of a {@link RestoreResults} data structure.
 */
public class RestoreResultInfo extends BaseInfo<RestoreResults> {

	private static RestoreResultInfo info = new RestoreResultInfo();

	/**
	 * Creates a Model of the data structure.
	 */
	public RestoreResultInfo() {
		super("RESULT", RestoreResults.class);
		addField("name", "RESTORE_ID", null);
		addField("restoreTask", "R_TASK", null);
		addField("startTime", "START_TIME", null);
		addField("stopTime", "STOP_TIME", null);
		addField("sesamDate", "SESAM_DATE", null);
		addField("saveset", "SAVESET", null);
		addField("task", "TASK", null);
		addField("savesetDate", "SAVESET_DATE", null);
		addField("cnt");
		addField("restoreType", "RESTORE_TYPE", null);
		addField("overwrite");
		addField("genmode");
		addField("listmode");
		addField("mapMode", "MAP_MODE", null);
		addField("treeType", "TREE_TYPE", null);
		addField("mode");
		addField("recover");
		addField("onlinemode");
		// CLIENT
		addField("clientId", "CLIENT_ID", "CLIENT");
		addField("client", "CLIENT", "CLIENT");
		addField("dataMover", "DATA_MOVER", "CLIENT");
		addField("attachClient", "ATTACH_CLIENT", "CLIENT");
		// SOURCE
		addField("target", null, "SOURCE");
		// INFO
		addField("userName", "USER_NAME", "INFO");
		addField("subtaskFlag", "SUBTASK_FLAG", null);
		addField("parent", "PARENT_TASK", null);
		addField("driveNum", "DRIVE_NUM", null);
		addField("ifaceName", "I_NAME", null);
		addField("filter", null, "SOURCE");
		addField("relocSource", "RELOC_SOURCE", "SOURCE");
		addField("state");
		addField("pid", null, "INFO");
		addField("options");
		// getValueInBytes is overridden to multiply by 1024, so a stored size of 2048 is formatted
		// as 2,097,152 bytes. The null assertion only runs with -ea.
		addField("size", null, "SUMMARY", false, new FieldFormatter(FieldFormatter.FieldFormatterType.SIZE) {

			@Override
			protected Double getValueInBytes(Number value) {
				assert value != null;
				return value.doubleValue() * 1024d;
			}
		});
		// Uses the THROUGHPUT type here, whereas MigrationResultInfo formats its throughput as
		// RATE.
		addField("throughput", null, "SUMMARY", false,
				new FieldFormatter(FieldFormatter.FieldFormatterType.THROUGHPUT));
		// Has no scaling override, so restoreSize is formatted from its stored value unchanged.
		addField("restoreSize", "RESTORE_SIZE", "SUMMARY", false,
				new FieldFormatter(FieldFormatter.FieldFormatterType.SIZE));
		addField("sepcomment", "MSG", "SUMMARY");
		addField("usercomment", "USER_COMMENT", "INFO");
		addField("savesetExist", "SAVESET_EXIST", null);
		addField("mtime", "MTIME", null);
		addField("uuid", "UUID", "INFO");
	}

	/**
	 * Returns generated properties of {@link RestoreResults} in the given
	 * connection.
	 *
	 * @param dataAccess
	 * @param obj
	 * @return
	 */
	public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, RestoreResults obj) {
		// Uses the shared instance built at class load.
		return info.generatePropertyList(dataAccess, obj);
	}
}
