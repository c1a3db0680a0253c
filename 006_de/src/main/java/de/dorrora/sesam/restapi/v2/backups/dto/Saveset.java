/*
 * Describes a backup saveset for the REST API: its name, pool, availability, reason, drive group,
 * drives, labels, end-of-life and start time, plus nested savesets of the same type. Most string
 * setters trim their input. setLabels_ adds one label at a time from a JSON string. The saveset
 * name also serves as the display label.
 */
package de.dorrora.sesam.restapi.v2.backups.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.HwDrives;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;

/**
 * The builder fills fields through the package-level all-args constructor, so builder values skip
 * the trimming the setters apply.
 */
@Builder(setterPrefix = "with")
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class Saveset extends AbstractSerializableObject implements IDisplayLabelProvider {

	private static final long serialVersionUID = 8426025070397158898L;

	@Attributes(description = "Model.Dto.Savesets.Description.Saveset")
	private String saveset;

	private List<Saveset> savesets;

	/**
	 * OVal limits the pool name to 16 characters when the object is validated.
	 */
	@Length(max = 16)
	private String pool;

	private Long avail;

	private String reason;

	private String drivegroup;

	private List<HwDrives> drives;

	private List<SavesetLabel> labels;

	private String eol;

	private String starttime;

	public String getSaveset() {
		return saveset;
	}

	public void setSaveset(String saveset) {
		// StringUtils.trim keeps null as null and turns " SS1 " into "SS1".
		this.saveset = StringUtils.trim(saveset);
	}

	public List<Saveset> getSavesets() {
		return savesets;
	}

	public void setSavesets(List<Saveset> savesets) {
		this.savesets = savesets == null ? null : savesets;
	}

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = StringUtils.trim(pool);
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
		this.reason = StringUtils.trim(reason);
	}

	public String getDrivegroup() {
		return drivegroup;
	}

	public void setDrivegroup(String drivegroup) {
		this.drivegroup = StringUtils.trim(drivegroup);
	}

	public List<HwDrives> getDrives() {
		return drives;
	}

	public void setDrives(List<HwDrives> drives) {
		this.drives = drives;
	}

	public List<SavesetLabel> getLabels() {
		return labels;
	}

	public void setLabels(List<SavesetLabel> labels) {
		this.labels = labels;
	}

	/**
	 * Parses jsonLabels as a single SavesetLabel object and appends it, so each call adds at most
	 * one label.
	 */
	@JsonIgnore
	public void setLabels_(String jsonLabels) {
		SavesetLabel label = null;
		// An IOException from parsing is swallowed, and the existing labels stay as they were.
		try {
			label = JsonUtil.read(jsonLabels, SavesetLabel.class);
		} catch (IOException e) {
		}
		if (label != null) {
			// The list is created only when a label is parsed, so it stays null until the first
			// successful call.
			if (this.labels == null) {
				this.labels = new ArrayList<>();
			}
			this.labels.add(label);
		}
	}

	public String getEol() {
		return eol;
	}

	public void setEol(String eol) {
		this.eol = eol;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String startTime) {
		this.starttime = startTime;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		// Returns the untrimmed stored name, which is null if none was set.
		return saveset;
	}
}
