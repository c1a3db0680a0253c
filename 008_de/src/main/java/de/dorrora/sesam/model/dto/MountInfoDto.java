/*
 * Carries four values for a restore-related mount: the restore task name, the original task name,
 * a restore mode and a numeric data mover id. It offers getters, setters and a readable toString.
 * The Attributes annotations give schema description keys and mark the restore task name as
 * required.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.type.RestoreModeType;

import java.io.Serializable;

/**
 * Mount info data holder class.
 */
public class MountInfoDto implements Serializable {
	
	private static final long serialVersionUID = -396042121177249601L;

	/**
	 * Required only in the generated schema. Nothing in this class checks it, so a null can still
	 * be set.
	 */
	@Attributes(required=true,description="Model.Dto.MountInfoDto.Description.RestoreTaskName")
	private String restoreTaskName;

	@Attributes(description="Model.Dto.MountInfoDto.Description.OrigTaskName")
	private String origTaskName;

	@Attributes(description="Model.Dto.MountInfoDto.Description.RestoreModeType")
	private RestoreModeType restoreModeType;

	@Attributes(description="Model.Dto.MountInfoDto.Description.DataMoverId")
	private Long dataMoverId;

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

	/**
	 * Prints all four fields in declaration order. Null fields appear as the text "null".
	 */
	@Override
	public String toString() {
		return "MountInfoDto [restoreTaskName=" + restoreTaskName
				+ ", origTaskName=" + origTaskName + ", restoreModeType="
				+ restoreModeType + ", dataMoverId=" + dataMoverId + "]";
	}

}
