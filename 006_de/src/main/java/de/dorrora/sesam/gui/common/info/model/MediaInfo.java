/*
 * Describes a storage medium for the property display: label, pool, end-of-life data, drive and
 * loader place, capacity figures, init and error state, read check and encryption details. The
 * drive is shown by its display label through a callback, and the sizes go through a size
 * formatter whose default unit comes from the user settings. One shared instance serves all
 * getProperties calls.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.formatter.FieldFormatter;

import java.util.ArrayList;

public class MediaInfo extends BaseInfo<Media> {

	private static MediaInfo info = new MediaInfo();

	public MediaInfo() {
		super("MEDIA", Media.class);
		// The "name" property is shown under the LABEL key.
		addField("name", "LABEL", null);
		addField("barcode");
		addField("poolName");
		addField("id", "ID", null);
		addField("externalId", "EXTERNAL_ID", null);
		addField("locked");
		addField("sesamDate", "SESAM_DATE", null);
		addField("eol");
		addField("eolChangedby", "EOL_CHANGEDBY", null);
		addField("eolChangedByMsg", "EOL_CHANGEDBY_MSG", null);
		addField("eolChangedByUser", "EOL_CHANGEDBY_USER", null);
		// The drive is resolved from dataAccess without a null check, so this field needs a data
		// access object.
		addField("driveNum", "DRIVE_NUM", null, false, null, new InfoCallBack<Media>() {
			@Override
			public String getValue(final RMIDataAccess dataAccess, final Media obj) {
				// If the drive is not found, the raw drive number is shown, and an empty string
				// when there is none.
				final HwDrives drive = dataAccess.getHwDrive(obj.getDriveNum());
				return drive != null ? drive.getDisplayLabel() : obj.getDriveNum() != null ? obj.getDriveNum()
						.toString() : "";
			}
		});
		addField("initDrive", "INIT_DRIVE", null);
		addField("sequence");
		addField("previousLabel", "PREVIOUS_LABEL", null);
		addField("nextLabel", "NEXT_LABEL", null);
		addField("mediaType", "MEDIA_TYPE", null);
		addField("loaderNum", "LOADER", null);
		addField("slot");
		// The size formatter applies the user's default data size, and the raw number is kept as
		// the plain value for each of these three size fields.
		addField("capacity", "CAPACITY", null, false, new FieldFormatter(FieldFormatter.FieldFormatterType.SIZE));
		addField("filled", "FILLED", null, false, new FieldFormatter(FieldFormatter.FieldFormatterType.SIZE));
		addField("free", "FREE", null, false, new FieldFormatter(FieldFormatter.FieldFormatterType.SIZE));
		addField("eomState", "EOM_STATE", null);
		addField("firstInit", "FIRST_INIT", null);
		addField("lastInit", "LAST_INIT", null);
		addField("closeTape", "CLOSE_TAPE", null);
		addField("purgeFlag", "PURGE_FLAG", null);
		addField("initFlag", "INIT_FLAG", null);
		addField("error");
		addField("errorDelt", "ERROR_DELT", null);
		addField("useCount", "USE_COUNT", null);
		addField("location", "LOCATION", null);
		addField("duplflag");
		addField("sepcomment");
		addField("usercomment", "USER_COMMENT", "INFO");
		addField("readcheckState", "READCHECK_STATE", "MEDIA_READ_CHECK");
		addField("readcheckMsg", "READCHECK_MSG", "MEDIA_READ_CHECK");
		addField("cryptKeyMedia", "CRYPT_KEY_MEDIA", "CRYPT");
		addField("cryptHashBase64Media", "CRYPT_HASH_BASE64_MEDIA", "CRYPT");
		addField("cryptFlagMedia", "CRYPT_FLAG_MEDIA", "CRYPT");
		addField("encryptionCapable", "ENCRYPTION_CAPABLE", "CRYPT");
		addField("containsEncryptedBlocks", "CONTAINS_ENCRYPTED_BLOCKS", "CRYPT");
		addField("uniqueCartridgeIdentity", "UNIQUE_CARTRIDGE_IDENTITY", null);
		addField("serialNumber", "SERIAL_NUMBER", null);
		addField("uuid");
		addField("mtime");
	}

	/**
	 * Each call refreshes the shared instance's user settings and expert mode before building the
	 * list.
	 */
	public static ArrayList<MapBasedProperty> getProperties(final RMIDataAccess dataAccess, final Media obj) {
		return info.generatePropertyList(dataAccess, obj);
	}

}
