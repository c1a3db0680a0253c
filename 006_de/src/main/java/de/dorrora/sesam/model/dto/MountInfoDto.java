/*
 * Holds four values describing a mount (restore task name, original task name, restore mode and
 * data mover id) as a serializable JavaBean with plain getters and setters. The jjschema
 * @Attributes annotations feed generated schema, where only restoreTaskName is marked required.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.type.RestoreModeType;

import java.io.Serializable;

public class MountInfoDto implements Serializable {

	/**
	 * Fixed so instances serialized earlier still deserialize; changing it makes old serialized
	 * data unreadable.
	 */
	private static final long serialVersionUID = -396042121177249601L;

	/**
	 * Required in the schema only; nothing in this class rejects a null value.
	 */
	@Attributes(required = true, description = "Model.Dto.MountInfoDto.Description.RestoreTaskName")
	private String restoreTaskName;

	@Attributes(description = "Model.Dto.MountInfoDto.Description.OrigTaskName")
	private String origTaskName;

	@Attributes(description = "Model.Dto.MountInfoDto.Description.RestoreModeType")
	private RestoreModeType restoreModeType;

	@Attributes(description = "Model.Dto.MountInfoDto.Description.DataMoverId")
	private Long dataMoverId;

	public MountInfoDto() {
		super();
	}

	public String getRestoreTaskName() {
		return restoreTaskName;
	}

	public void setRestoreTaskName(String restoreTaskName) {
		this.restoreTaskName = restoreTaskName;
	}

	public String getOrigTaskName() {
		return origTaskName;
	}

	public void setOrigTaskName(String origTaskName) {
		this.origTaskName = origTaskName;
	}

	public RestoreModeType getRestoreModeType() {
		return restoreModeType;
	}

	public void setRestoreModeType(RestoreModeType restoreModeType) {
		this.restoreModeType = restoreModeType;
	}

	public Long getDataMoverId() {
		return dataMoverId;
	}

	public void setDataMoverId(Long dataMoverId) {
		this.dataMoverId = dataMoverId;
	}

	@Override
	public String toString() {
		// Every field is printed, and unset ones appear as the text null.
		return "MountInfoDto [restoreTaskName=" + restoreTaskName + ", origTaskName=" + origTaskName
				+ ", restoreModeType=" + restoreModeType + ", dataMoverId=" + dataMoverId + "]";
	}

}
