/*
 * Describes a media loader for the property display: its number, device, type, slot range, counts
 * and load or unload commands. The owning client is shown by its display label through a lookup
 * callback, and one shared instance serves all getProperties calls.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwLoaders;

import java.util.ArrayList;

public class HwLoadersInfo extends BaseInfo<HwLoaders> {

	private static HwLoadersInfo info = new HwLoadersInfo();

	public HwLoadersInfo() {
		super("LOADER", HwLoaders.class);
		addField("id", "LOADER_NUM", null);
		addField("name");
		addField("device");
		// Resolve the client id to the client's display label
		addField("clientId", "CLIENT_ID", null, false, null, (RMIDataAccess connection, HwLoaders obj) -> {
			assert connection != null;
			assert obj != null;
			// Falls back step by step: the client's label if it is found, otherwise the raw id as
			// text, and an empty string when there is no id.
			final Clients c = obj.getClientId() != null ? connection.getClient(obj.getClientId()) : null;
			return c != null ? c.getDisplayLabel() : obj.getClientId() != null ? obj.getClientId().toString() : "";
		});
		addField("loaderType", "LOADER_TYPE", null);
		addField("ctrl");
		addField("slots");
		addField("drives");
		addField("ports");
		addField("transport");
		addField("firstSlot", "FIRST_SLOT", "LOADER_SLOT");
		addField("lastSlot", "LAST_SLOT", "LOADER_SLOT");
		addField("autounload");
		addField("barcode");
		addField("loadCmd", "LOAD_CMD", "LOADER_CMD");
		addField("unloadCmd", "UNLOAD_CMD", "LOADER_CMD");
	}

	public static ArrayList<MapBasedProperty> getProperties(final RMIDataAccess dataAccess, final HwLoaders obj) {
		return info.generatePropertyList(dataAccess, obj);

	}

}
