/*
 * Models one node of a saveset tree: a saveset with its pool, availability value, reason, drive
 * group, drive numbers and labels. The savesets list holds child nodes of the same type, so a tree
 * nests by recursion, as in the example JSON of SavesetTrees. String setters trim their input,
 * while list and Integer setters store the value unchanged.
 */
package de.dorrora.sesam.restapi.dto;

import de.dorrora.sesam.gui.common.json.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.annotate.JsonIgnore;

public class Savesets {

	private String saveset;
	/**
	 * Child nodes of the same type; null when never set.
	 */
	private List<Savesets> savesets;
	private String pool;
	private Integer avail;
	private String reason;
	private String drivegroup;
	private List<Integer> drives;
	private List<Labels> labels;

	public String getSaveset() {
		return saveset;
	}

	public void setSaveset(String saveset) {
		this.saveset = saveset == null ? null : saveset.trim();
	}

	public List<Savesets> getSavesets() {
		return savesets;
	}

	public void setSavesets(List<Savesets> savesets) {
		this.savesets = savesets == null ? null : savesets;
	}

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool == null ? null : pool.trim();
	}

	public Integer getAvail() {
		return avail;
	}

	public void setAvail(Integer avail) {
		this.avail = avail == null ? null : avail;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason == null ? null : reason.trim();
	}

	public String getDrivegroup() {
		return drivegroup;
	}

	public void setDrivegroup(String drivegroup) {
		this.drivegroup = drivegroup == null ? null : drivegroup.trim();
	}

	public List<Integer> getDrives() {
		return drives;
	}

	public void setDrives(List<Integer> drives) {
		this.drives = drives == null ? null : drives;
	}

	public List<Labels> getLabels() {
		return labels;
	}

	public void setLabels(List<Labels> labels) {
		// Replaces the whole list, unlike setLabels_, which appends.
		this.labels = labels;
	}

	/**
	 * @param jsonLabels JSON of a single label to add to the labels.
	 */
	public void setLabels_(String jsonLabels) {
		// Parses one label from JSON and appends it, creating the list on first use. On a parse
		// failure the stack trace is printed and null is still appended.
		Labels aLabel = null;
		try {
			aLabel = JsonUtil.read( jsonLabels, Labels.class);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (this.labels == null) {
			this.labels = new ArrayList<Labels>();
		}
		this.labels.add(aLabel);
	}

	@Override
	@JsonIgnore
	public String toString() {
		return "Savesets [saveset=" + saveset + ", savesets=" + savesets + ", pool=" + pool + ", avail=" + avail + ", reason="
				+ reason + ", drivegroup=" + drivegroup + ", drives=" + drives + ", labels=" + labels + "]";
	}

}
