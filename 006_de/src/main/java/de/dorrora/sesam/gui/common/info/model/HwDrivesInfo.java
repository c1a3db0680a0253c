/*
 * Describes a hardware drive for the property display: its identity, owning client, loader place,
 * timeouts, drive commands, block and segment sizes. Most values are read from the drive object,
 * but the label is fetched from the server through the drive DAO on each call. One shared instance
 * serves all getProperties calls.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.ArrayList;

public class HwDrivesInfo extends BaseInfo<HwDrives> {

	private static final HwDrivesInfo info = new HwDrivesInfo();

	public HwDrivesInfo() {
		super("DRIVE", HwDrives.class);
		addField("dataStore", "DATA_STORE", "STORE");
		addField("id", "DRIVE_NUM", null);
		addField("device");
		// Client id and name are reached through the nested client and are shown empty when it is
		// null.
		addField("client.id", "CLIENT_ID", null);
		addField("client.name", "CLIENT", null);
		addField("driveType.name", "DRIVE_TYPE", null);
		addField("identifier");
		addField("name");
		addField("loaderNum", "LOADER_NUM", null);
		addField("compress");
		addField("sepcomment", "MSG", null);
		addField("occupy");
		addField("accessMode", "ACCESS_MODE", null);
		addField("group.id", "GRP_ID", null);
		addField("smsCnts", "SMS_CNTS", null);
		// No property is given, so the field has type String and its value comes only from
		// LabelCallBack.
		addFieldWithCB("label", null, new LabelCallBack());
		addField("timeout");
		addField("mediaTimeout", "MEDIA_TIMEOUT", null);
		addField("cleanBit", "CLEAN_BIT", null);
		addField("loaderDrive", "LOADER_DRIVE", null);
		addField("path");
		addField("ejectFlag", "EJECT_FLAG", null);
		addField("mountCmd", "MOUNT_CMD", "DRIVE_COMMAND");
		addField("umountCmd", "UMOUNT_CMD", "DRIVE_COMMAND");
		addField("onlineCmd", "ONLINE_CMD", "DRIVE_COMMAND");
		addField("loadCmd", "LOAD_CMD", "DRIVE_COMMAND");
		addField("unloadCmd", "UNLOAD_CMD", "DRIVE_COMMAND");
		addField("ejectCmd", "EJECT_CMD", "DRIVE_COMMAND");
		addField("devicePath", "DEVICE_PATH", null);
		addField("blockSize", "BLOCK_SIZE", null);
		addField("defaultBlockSize", "DEFAULT_BLOCK_SIZE", null);
		addField("smsNr", "SMS_NR", null);
		addField("segmentSize", "SEGMENT_SIZE", null);
		addField("encryptionCapable", "ENCRYPTION_CAPABLE", null);
	}

	public static ArrayList<MapBasedProperty> getProperties(final RMIDataAccess connection, final HwDrives obj) {
		return info.generatePropertyList(connection, obj);
	}

	/**
	 * Looks up the label for the drive id on the server each time the list is built; a
	 * ServiceException yields an empty string. The connection must not be null.
	 */
	private static class LabelCallBack implements InfoCallBack<HwDrives> {
		@Override
		public String getValue(final RMIDataAccess connection, final HwDrives obj) {
			assert connection != null;
			assert obj != null;
			try {
				return connection.getHwDrivesDao().getLabel(obj.getId());
			} catch (final ServiceException ex) {
				return "";
			}
		}
	};
}
