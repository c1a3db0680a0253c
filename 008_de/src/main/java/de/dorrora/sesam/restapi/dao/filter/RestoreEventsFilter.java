/*
 * Extends the events filter for restore events with a task (sent to "object"), a group flag, a
 * drive number and media pool names. Pools can be given as names or as MediaPools objects reduced
 * to their names.
 */
package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.MediaPools;
import com.github.reinert.jjschema.Attributes;

import java.util.List;

public class RestoreEventsFilter extends EventsFilter {

	private static final long serialVersionUID = 2647784698582681242L;

	@FilterRule(target="object")
	private String task;

	/**
	 * grpFlag is a Boolean, so null leaves it unset, unlike a primitive flag.
	 */
	@FilterRule(target="grp_flag")
	private Boolean grpFlag;

	@FilterRule(target="drive_num")
	private Long drive;

	@Attributes(description="the mediapool the event refers to")
	@FilterRule(target="media_pools", useWildCard = false)
	private String[] mediaPool;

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

	public void setMediaPool(String... mediaPool) {
		this.mediaPool = mediaPool;
	}

	/**
	 * Replaces any earlier pools with the list's names in order. For example, pools A and B give
	 * {"A","B"}. An empty list gives an empty array, and a null list throws NullPointerException
	 * at size().
	 */
	public void setMediaPool(List<MediaPools> pools) {
		this.mediaPool = new String[pools.size()];
		for (int i = 0; i < pools.size(); i++) {
			this.mediaPool[i] = pools.get(i).getName();
		}
	}

}
