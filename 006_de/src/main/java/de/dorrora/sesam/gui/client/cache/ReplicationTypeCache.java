/*
 * Holds the replication types fetched through the connection's access object, loading them in the
 * constructor and again on each reload.
 */
package de.dorrora.sesam.gui.client.cache;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.ReplicationTypes;

import java.util.ArrayList;
import java.util.List;

public class ReplicationTypeCache {

	private List<ReplicationTypes> data = new ArrayList<ReplicationTypes>();
	private LocalDBConns conn;
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.SWINGUI);

	public void init(List<ReplicationTypes> taskTypes) {
		if (taskTypes == null)
			return;
		this.data = taskTypes;
	}

	public ReplicationTypeCache(LocalDBConns conn) {
		this.conn = conn;
		reload();
	}

	public void reload() {
		String method = "reload";
		RMIDataAccess trans = conn.getAccess();
		try {
			// A failed load is logged and, like a null result, leaves the previously held list in
			// place.
			init(trans.getAllReplicationTypes());
		} catch (Exception e) {
			log.error(method, e);
		}
	}

	public List<ReplicationTypes> getAll() {
		return data;
	}
}
