/*
 * Holds the criteria for querying migration events. Each field's FilterRule target names the event
 * column it is matched against. These criteria add to the ones inherited from EventsFilter.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.MediaPools;

import java.util.List;

public class MigrationEventsFilter extends EventsFilter {

	private static final long serialVersionUID = 2647784698582681242L;

	@FilterRule(target="target_drive")
	private Long drive;

	@Attributes(description="the mediapool the event refers to")
	@FilterRule(target="target_pool", useWildCard = false)
	private String[] mediaPool;

	@Attributes(description="the migrationtask the event refers to")
	@FilterRule(target="object", useWildCard = false)
	private String migrationTask;

	public MigrationEventsFilter() {
		super();
		// Runs after super(), so any orderBy value the parent constructor set is dropped and left
		// null.
		this.orderBy=null;
	}

	public Long getDrive() {
		return drive;
	}

	public void setDrive(Long drive) {
		this.drive = drive;
	}

	public String[] getMediaPool() {
		return mediaPool;
	}

	/**
	 * Keeps the caller's array itself, not a copy, so later changes to that array show through
	 * this filter.
	 */
	public void setMediaPool(String ... mediaPool) {
		this.mediaPool = mediaPool;
	}

	/**
	 * Keeps only each pool's name, in list order, so pools A and B give {"A", "B"}; an empty list
	 * gives an empty array, and a null list throws on size().
	 */
	public void setMediaPool(List<MediaPools> pools) {
		this.mediaPool = new String[pools.size()];
		for(int i=0; i<pools.size();i++){
			this.mediaPool[i]=pools.get(i).getName();
		}
	}

	public String getMigrationTask() {
		return migrationTask;
	}

	public void setMigrationTask(String migrationTask) {
		this.migrationTask = migrationTask;
	}
}
