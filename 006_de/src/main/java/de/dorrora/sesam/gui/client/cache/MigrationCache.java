/*
 * Lazily loads migration tasks and events through the connection and keeps them until clear resets
 * both, so the next getter call fetches them again; an empty result counts as not loaded and is
 * refetched on each call.
 */
package de.dorrora.sesam.gui.client.cache;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class MigrationCache {

	private List<MigrationTasks> _migrationTasks = null;
	private List<MigrationEvents> _migrationEvents = null;

	private final LocalDBConns conn;

	public MigrationCache(LocalDBConns conn) {
		this.conn = conn;
	}

	public List<MigrationTasks> getAllTasks() {
		if (CollectionUtils.isEmpty(_migrationTasks)) {
			_migrationTasks = conn.getAccess().getMigrationTasks();
		}
		return _migrationTasks;
	}

	public List<MigrationEvents> getAllEvents() {
		if (CollectionUtils.isEmpty(_migrationEvents)) {
			_migrationEvents = conn.getAccess().getMigrationEvents();
		}
		return _migrationEvents;
	}

	public void clear() {
		_migrationTasks = null;
		_migrationEvents = null;
	}

}
