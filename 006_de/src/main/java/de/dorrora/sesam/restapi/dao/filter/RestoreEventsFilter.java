/*
 * Holds the criteria for querying restore events. Task, group flag, drive and media pools map
 * through their FilterRule targets onto event columns. These criteria add to the ones inherited
 * from EventsFilter.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.MediaPools;

import java.util.List;

public class RestoreEventsFilter extends EventsFilter {

	private static final long serialVersionUID = 2647784698582681242L;

	@FilterRule(target="object")
	private String task;

	@FilterRule(target="grp_flag")
	private Boolean grpFlag;

	@FilterRule(target="drive_num")
	private Long drive;

	@Attributes(description="the mediapool the event refers to")
	@FilterRule(target="media_pools", useWildCard = false)
	private String[] mediaPool;

	public RestoreEventsFilter() {
		super();
		// Runs after super(), so any orderBy value the parent constructor set is dropped and left
		// null.
		this.orderBy = null;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public Boolean getGrpFlag() {
		return grpFlag;
	}

	public void setGrpFlag(Boolean grpFlag) {
		this.grpFlag = grpFlag;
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
}
