/*
 * Declares which Servers fields are turned into display properties, registering them once in a
 * shared static instance that getProperties hands each Servers object to.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.Servers;

import java.util.ArrayList;

public class ServerInfo extends BaseInfo<Servers> {

	/**
	 * Created once at class load and reused by every getProperties call.
	 */
	private static ServerInfo info = new ServerInfo();

	public ServerInfo() {
		super("SERVER", Servers.class);
		addField("name");
		addField("operSystem.name", "OS", null);
		addField("ipAddress", "IP_ADDRESS", null);
		addField("rmiPort", "RMI_PORT", null);
		addField("ctrlPort", "CTRL_PORT", null);
		// These four database fields all pass "SERVER_DB" as third argument, where most others
		// pass null.
		addField("dbPort", "DB_PORT", "SERVER_DB");
		addField("dbName", "DB_NAME", "SERVER_DB");
		addField("dbAlias", "DB_ALIAS", "SERVER_DB");
		addField("dbType", "DB_TYPE", "SERVER_DB");
		addField("connect");
		addField("usercomment", "COMMENT", "INFO");
		addField("idNum", "ID", null);
		
		
	}

	public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, Servers obj) {
		return info.generatePropertyList(dataAccess, obj);
	}

	
}
