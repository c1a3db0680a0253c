/*
 * Describes a saveset by its id and can hold child savesets of the same shape, along with pool,
 * availability, reason, drive group, drive ids and labels. Labels can be set as a whole list or
 * added one at a time from a JSON string through setLabels_, which parses the string with JsonUtil
 * and appends the result. Most string setters trim their input and keep null as null.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.common.json.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class Savesets implements LabelModelClass {

	@NotNull
	@Length(max = 64)
	@Attributes(required = true, description = "the id of the saveset")
	private String id;

	/**
	 * Nested entries of the same type, so a saveset can form a tree; this list stays null when no
	 * children are set.
	 */
	private List<Savesets> savesets;

	@Length(max = 16)
	private String pool;

	private Long avail;

	private String reason;

	private String drivegroup;

	private List<Long> drives;

	private List<Labels> labels;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? null : id.trim();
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

	public Long getAvail() {
		return avail;
	}

	public void setAvail(Long avail) {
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

	public List<Long> getDrives() {
		return drives;
	}

	public void setDrives(List<Long> drives) {
		this.drives = drives == null ? null : drives;
	}

	public List<Labels> getLabels() {
		return labels;
	}

	public void setLabels(List<Labels> labels) {
		this.labels = labels;
	}

	/**
	 * Parses one Labels object from JSON and appends it, creating the list on first use and
	 * keeping any earlier labels. If reading throws, the stack trace is printed and aLabel stays
	 * null, and that null is still appended, so the list can hold null entries.
	 */
	public void setLabels_(String jsonLabels) {
		Labels aLabel = null;
		try {
			aLabel = JsonUtil.read(jsonLabels, Labels.class);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (labels == null) {
			labels = new ArrayList<>();
		}
		labels.add(aLabel);
	}

	@JsonIgnore
	@Override
	public String toString() {
		// Prints the id under the key "saveset"; nested savesets are rendered by List.toString,
		// which calls this method on each child in turn.
		return "Savesets [saveset=" + id + ", savesets=" + savesets + ", pool=" + pool + ", avail=" + avail
				+ ", reason=" + reason + ", drivegroup=" + drivegroup + ", drives=" + drives + ", labels=" + labels+"]";
	}

	@Override
	public String getDisplayLabel() {
		return id;
	}

}
