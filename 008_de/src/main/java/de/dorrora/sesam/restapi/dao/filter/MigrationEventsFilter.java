/*
 * Extends the events filter for migration events with a target drive, target pool names and a
 * migration task name. Pools can be set either as names or from MediaPools objects, which are
 * reduced to their names.
 */
package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.MediaPools;
import com.github.reinert.jjschema.Attributes;

import java.util.List;

public class MigrationEventsFilter extends EventsFilter {

	private static final long serialVersionUID = 2647784698582681242L;

	@FilterRule(target="target_drive")
	private Long drive;

	@Attributes(description="the mediapool the event refers to")
	@FilterRule(target="target_pool", useWildCard = false)
	private String[] mediaPool;

	@Attributes(description="the migrationtask the event refers to")
	@FilterRule(target="object", useWildCard=false)
	private String migrationTask;
	
	public Long getDrive() {
		return drive;
	}

	public void setDrive(Long drive) {
		this.drive = drive;
	}

	public String[] getMediaPool() {
		return mediaPool;
	}

	public void setMediaPool(String... mediaPool) {
		this.mediaPool = mediaPool;
	}
	
	/**
	 * Replaces any earlier pools with the names from the list, in order. For example, pools named
	 * P1 and P2 give {"P1","P2"}. An empty list gives an empty array, and a null list throws
	 * NullPointerException at size().
	 */
	public void setMediaPool(List<MediaPools> pools) {
		this.mediaPool = new String[pools.size()];
		for (int i = 0; i < pools.size(); i++) {
			this.mediaPool[i] = pools.get(i).getName();
		}
	}

	public String getMigrationTask() {
		return migrationTask;
	}

	public void setMigrationTask(String migrationTask) {
		this.migrationTask = migrationTask;
	}

}
