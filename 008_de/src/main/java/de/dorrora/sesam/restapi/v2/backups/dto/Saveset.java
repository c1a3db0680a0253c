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

import net.sf.oval.constraint.Length;

public class Saveset extends AbstractSerializableObject implements IDisplayLabelProvider {

	private static final long serialVersionUID = 8426025070397158898L;

	@Attributes(description = "Model.Dto.Savesets.Description.Saveset")
	private String saveset;
	/**
	 * Child savesets of the same type, which lets a saveset nest to any depth.
	 */
	private List<Saveset> savesets;
	/**
	 * Pool names longer than 16 characters fail the Length constraint when validated.
	 */
	@Length(max = 16)
	private String pool;
	private Long avail;
	private String reason;
	private String drivegroup;
	private List<HwDrives> drives;

	/**
	 * Filled either all at once by setLabels or one label at a time by setLabels_.
	 */
	private List<SavesetLabel> labels;

	private String eol;
	private String starttime;
	private String level;
	private String backupeol;

	/**
	 * Appends one label parsed from a JSON string instead of replacing the list. JsonIgnore keeps
	 * Jackson from using it as a "labels_" property. Input that throws IOException is dropped
	 * without notice.
	 */
	@JsonIgnore
	public void setLabels_(String jsonLabels) {
		SavesetLabel label = null;
		try {
			label = JsonUtil.read(jsonLabels, SavesetLabel.class);
		} catch (IOException ex) {
			// unparsable label is ignored
		}
		// A null result adds nothing. The list is created only on the first label that parses, so
		// labels stays null if none do.
		if (label != null) {
			if (labels == null) {
				labels = new ArrayList<>();
			}
			labels.add(label);
		}
	}

	/**
	 * The display label is the saveset name. JsonIgnore keeps it from being written as an extra
	 * displayLabel property.
	 */
	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return saveset;
	}

	/**
	 * @return the saveset
	 */
	public String getSaveset() {
		return saveset;
	}

	/**
	 * @return the savesets
	 */
	public List<Saveset> getSavesets() {
		return savesets;
	}

	/**
	 * @return the pool
	 */
	public String getPool() {
		return pool;
	}

	/**
	 * @return the avail
	 */
	public Long getAvail() {
		return avail;
	}

	/**
	 * @return the reason
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * @return the drivegroup
	 */
	public String getDrivegroup() {
		return drivegroup;
	}

	/**
	 * @return the drives
	 */
	public List<HwDrives> getDrives() {
		return drives;
	}

	/**
	 * @return the labels
	 */
	public List<SavesetLabel> getLabels() {
		return labels;
	}

	/**
	 * @return the eol
	 */
	public String getEol() {
		return eol;
	}

	/**
	 * @return the starttime
	 */
	public String getStarttime() {
		return starttime;
	}

	/**
	 * @return the level
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * @return the backupeol
	 */
	public String getBackupeol() {
		return backupeol;
	}

	/**
	 * @param saveset the saveset to set
	 */
	public void setSaveset(String saveset) {
		this.saveset = saveset;
	}

	/**
	 * @param savesets the savesets to set
	 */
	public void setSavesets(List<Saveset> savesets) {
		this.savesets = savesets;
	}

	/**
	 * @param pool the pool to set
	 */
	public void setPool(String pool) {
		this.pool = pool;
	}

	/**
	 * @param avail the avail to set
	 */
	public void setAvail(Long avail) {
		this.avail = avail;
	}

	/**
	 * @param reason the reason to set
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * @param drivegroup the drivegroup to set
	 */
	public void setDrivegroup(String drivegroup) {
		this.drivegroup = drivegroup;
	}

	/**
	 * @param drives the drives to set
	 */
	public void setDrives(List<HwDrives> drives) {
		this.drives = drives;
	}

	/**
	 * @param labels the labels to set
	 */
	public void setLabels(List<SavesetLabel> labels) {
		this.labels = labels;
	}

	/**
	 * @param eol the eol to set
	 */
	public void setEol(String eol) {
		this.eol = eol;
	}

	/**
	 * @param starttime the starttime to set
	 */
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * @param backupeol the backupeol to set
	 */
	public void setBackupeol(String backupeol) {
		this.backupeol = backupeol;
	}
}
