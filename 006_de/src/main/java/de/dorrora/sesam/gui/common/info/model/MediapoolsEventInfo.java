/*
 * Declares the fields of a MediapoolsEvents record for a detail view and builds its property list
 * through BaseInfo. Plain fields are registered with addField. The drive number alone gets a value
 * function that turns the number into the drive's display label over the RMI connection.
 * getProperties uses one instance created at class load.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediapoolsEvents;

import java.util.ArrayList;

/**
 *
 * GUI model of a {@link MediapoolsEvents} data structure.
 */
public class MediapoolsEventInfo extends BaseInfo<MediapoolsEvents> {

	private static MediapoolsEventInfo info = new MediapoolsEventInfo();

	/**
	 * Creates a Model of the data structure.
	 */
	public MediapoolsEventInfo() {
		super("MEDIA_EVENT", MediapoolsEvents.class);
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
		addField("grpFlag", "GRP_FLAG", null);
		addField("action");
		// getHwDrive is called even when the number is null. A found drive gives its display
		// label; otherwise the number's text is shown. For example, drive 4 unknown to the server
		// shows "4", and no number at all shows "".
		addField("driveNum", "DRIVE", null, false, null, (connection, obj) -> {
			HwDrives drive = connection.getHwDrive(obj.getDriveNum());
			return drive != null ? drive.getDisplayLabel()
					: obj.getDriveNum() != null ? obj.getDriveNum().toString() : "";
		});
		addField("mcount", "M_COUNT", null);
		addField("label");
		addField("loaderNum", "LOADER", null);
		addField("slotRange", "SLOT_RANGE", null);
		addField("emergency");
		addField("initFlags", "INIT_FLAGS", null);
		addField("checkFlag", "CHECK_FLAG", null);
		addField("mediaType", "MEDIA_TYPE", null);
	}

	/**
	 * The connection is needed by the drive lambda above.
	 */
	public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, MediapoolsEvents obj) {
		return info.generatePropertyList(dataAccess, obj);
	}
}
