/*
 * Describes which properties of a Results record are turned into displayable entries, and how. A
 * single shared instance is built when the class is initialized, and its constructor registers
 * each field with the BaseInfo machinery through addField. Some fields get a value formatter, and
 * one gets a custom value function. getProperties is the public entry point: it hands the given
 * data access and record to generatePropertyList on that shared instance. The constructor is
 * package-private, so callers outside this package cannot build their own instance.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.formatter.FieldFormatter;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class ResultsInfo extends BaseInfo<Results> {

	/**
	 * Created once during class initialization, so the constructor's addField calls have run
	 * before the first getProperties call uses it.
	 */
	private static ResultsInfo info = new ResultsInfo();

	/**
	 * Instantiates a new results info.
	 */
	ResultsInfo() {

		super("RESULT", Results.class);

		// Each call passes a Results property name, an upper-case key or null, and a third key or
		// null; entries further down share third keys such as CLIENT, SOURCE, SUMMARY, INFO or
		// HISTORY.
		addField("name", "BACKUP", null);
		addField("savesetId", "SAVESET", null);
		addField("task", "TASK", null);
		addField("sesamDate", "SESAM_DATE", null);
		// The single-argument overload registers a property without explicit keys, as is also done
		// for priority, locked, eol, state, interpreter, checksum and mtime.
		addField("cnt");
		addField("savesetCount", "SAVESET_CNT", null);
		addField("fdiType", "FDI_TYPE", null);
		addField("fdiTypeSet", "FDI_TYPE_SET", null);
		// prefer the saveset pool, fall back to the media pool
		addField("mediaPool", "MEDIA_POOL", null,false,null,(conn,obj) -> {
			// A null record yields an empty string instead of reaching the getters below.
			if(obj==null) {
				return "";
			}
			// isNotBlank treats null, empty and whitespace-only values as missing. A saveset pool
			// of "  " with a media pool of "P1" gives "P1", and when both are blank the value is
			// the empty string.
			return StringUtils.isNotBlank(obj.getSavesetPool()) ? obj.getSavesetPool() : StringUtils.isNotBlank(obj.getMediaPool()) ? obj.getMediaPool() : "";
		});
		addField("lblCnt", "LBL_CNT", null);
		addField("driveNum", "DRIVE_NUM", null);
		addField("driveNumSet", "DRIVE_NUM_SET", null);
		addField("ifaceName", "I_NAME", null);
		addField("clientId", "CLIENT_ID", "CLIENT");
		addField("client", "CLIENT", "CLIENT");
		addField("clientOs", "CLIENT_OS", "CLIENT");
		addField("sesamVersion", "SESAM_VERSION", "CLIENT");
		addField("dataMover", "DATA_MOVER", "CLIENT");
		addField("sbcVersion", "SBC_VERSION", "CLIENT");
		addField("smsVersion", "SMS_VERSION", "CLIENT");
		addField("source", null, "SOURCE");
		addField("exclude", null, "SOURCE");
		addField("excludeType", "EXCLUDE_TYPE", "SOURCE");
		addField("versionId", "VERSION_ID", null);
		addField("priority");
		addField("locked");
		addField("eol");
		addField("startTime", "START_TIME", null);
		addField("stopTime", "STOP_TIME", null);
		addField("sessionId", "SESSION_ID", null);
		addField("state");
		// blocks uses the NODEC formatter, while dataSize and storedSize share SIZE and throughput
		// further down uses RATE.
		addField("blocks", "BLOCKS", null, false, new FieldFormatter(FieldFormatter.FieldFormatterType.NODEC));
		addField("dataSize", "DATA_SIZE", null, false, new FieldFormatter(FieldFormatter.FieldFormatterType.SIZE));
		addField("storedSize", "STORED_SIZE", null, false, new FieldFormatter(FieldFormatter.FieldFormatterType.SIZE));
		addField("sepcomment", "MSG", "SUMMARY");
		addField("smsFlag", "SMS_FLAG", null);
		addField("sbcStart", "SBC_START", null);
		addField("savesetExist", "SAVESET_EXIST", null);
		addField("backupCmd", "BACKUP_CMD", null);
		addField("backupType", "BACKUP_TYPE", null);
		addField("backupSubType", "SUB_TYPE", null);
		addField("interpreter");
		addField("backupOptions", "BACKUP_OPTIONS", null);
		addField("restoreOptions", "RESTORE_OPTIONS", null);
		addField("bsrFlag", "BSR_FLAG", null);
		addField("externFlag", "EXTERN_FLAG", null);
		addField("onlineFlag", "ONLINE_FLAG", null);
		addField("compressFlag", "COMPRESS_FLAG", null);
		addField("cryptFlag", "CRYPT_FLAG", null);
		addField("cryptKey", "CRYPT_KEY", null);
		addField("verifyState", "VERIFY_STATE", null);
		addField("verifyDate", "VERIFY_DATE", null);
		addField("checksum");
		addField("originalSaveset", "ORIGINAL_SAVESET", null);
		addField("copyFrom", "COPY_FROM", null);
		addField("referenceType", "REFERENCE_TYPE", null);
		addField("referenceSsid", "REFERENCE_SSID", null);
		addField("basedOnFull", "BASED_ON_FULL", null);
		addField("basedOn", "BASED_ON", null);
		addField("throughput", "THROUGHPUT", "SUMMARY", false, new FieldFormatter(FieldFormatter.FieldFormatterType.RATE));
		addField("duration", "DURATION", "SUMMARY");
		addField("multiSource", "MULTI_SOURCE", "SUMMARY");
		// processed, notprocessed and excluded pass no upper-case key but share the SUMMARY third
		// key, just as source and exclude share SOURCE above.
		addField("processed", null, "SUMMARY");
		addField("notprocessed", null, "SUMMARY");
		addField("excluded", null, "SUMMARY");
		addField("usercomment", "USER_COMMENT", "INFO");
		addField("ssddFlag", "SSDD_FLAG", null);
		addField("mtime");
		addField("uuid", null, "INFO");
		addField("lastFullBackup", "LAST_FULL_BACKUP", "HISTORY");
		addField("lastSuccessfulBackup", "LAST_SUCCESSFUL_BACKUP", "HISTORY");
	}


	/**
	 * Builds the property list for one record by delegating to the shared instance, handing the
	 * data access on unchanged.
	 */
	public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, Results obj) {
		return info.generatePropertyList(dataAccess, obj);
	}
}
