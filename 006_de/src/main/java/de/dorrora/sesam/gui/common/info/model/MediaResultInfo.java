/*
 * Lists the fields of a MediaResults record that a detail view shows, and builds their properties.
 * The constructor registers each field with BaseInfo through addField, with an optional key and an
 * optional group such as CLIENT, SOURCE, INFO or SUMMARY. No field here has a callback or
 * formatter. One shared instance, created when the class loads, answers every static getProperties
 * call.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.MediaResults;

import java.util.ArrayList;

/**
 * GUI model to show detailled information of a {@link MediaResults} data
 * structure.
 */
public class MediaResultInfo extends BaseInfo<MediaResults> {

	private static MediaResultInfo info = new MediaResultInfo();

	/**
	 * Creates info meta data.
	 */
	public MediaResultInfo() {
		super("RESULT", MediaResults.class);
		// The name property is registered under the key ID, not under its own name.
		addField("name", "ID", null);
		addField("action");
		addField("sesamDate", "SESAM_DATE", null);
		addField("run");
		addField("priority");
		addField("state");
		addField("checkFlag", "CHECK_FLAG", null);
		addField("dataStore", "DATA_STORE", null);
		addField("pool", "POOL", null);
		addField("mediaLabel", "MEDIA.LABEL", null);
		addField("mediaBarcode", "MEDIA.BARCODE", null);
		addField("clientId", "CLIENT_ID", "CLIENT");
		addField("client", "CLIENT", "CLIENT");
		addField("driveNum", "DRIVE_NUM", "SOURCE");
		// driveName takes the key DEVICE while device takes DEVICE_NAME, so keep the two apart
		// when editing.
		addField("driveName", "DEVICE", "SOURCE");
		addField("device", "DEVICE_NAME", "SOURCE");
		addField("startTime", "START_TIME", null);
		addField("stopTime", "STOP_TIME", null);
		// pid, like throughput below, passes null as key and gives only a group.
		addField("pid", null, "INFO");
		addField("sessionId", "SESSION_ID", "INFO");
		addField("slotRange", "SLOT_RANGE", "SOURCE");
		addField("blocks");
		addField("size");
		addField("capacity");
		addField("lowWaterMark", "LOW_WATER_MARK", null);
		addField("highWaterMark", "HIGH_WATER_MARK", null);
		addField("filled");
		addField("stored");
		addField("total");
		addField("used");
		addField("free");
		addField("throughput", null, "SUMMARY");
		addField("sepcomment", "MESSAGE", "SUMMARY");
		addField("uuid", "UUID", "INFO");
		addField("originServer");
	}

	/**
	 * Generates properties of matching data structure {@link MediaResults}.
	 *
	 * @param dataAccess
	 * @param obj
	 * @return
	 */
	public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, MediaResults obj) {
		// Delegates to BaseInfo on the shared instance and does no work of its own.
		return info.generatePropertyList(dataAccess, obj);
	}
}
