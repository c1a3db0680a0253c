/*
 * Carries one loader action request: the action, the slot, drive number and port it targets, an
 * id, and the requesting user. The user defaults to the JVM's user.name system property when the
 * object is created, so it names the account running this process unless setUser replaces it.
 * Slot, drive number and port carry Attributes description keys and the SesamField short names s,
 * d and p.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.exec.SMLoaderAction;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

import java.io.Serializable;

public class HwLoadersExActionDto implements Serializable {
	private static final long serialVersionUID = -2535893422327237044L;

	private String user = System.getProperty("user.name");

	private Long id;

	@Attributes(description = "Model.Dto.HwLoadersExActionDto.Description.Slot")
	@SesamField(shortFields = "s")
	private String slot;

	@Attributes(description = "Model.Dto.HwLoadersExActionDto.Description.DriveNum")
	@SesamField(shortFields = "d")
	private Long driveNum;

	@Attributes(description = "Model.Dto.HwLoadersExActionDto.Description.Port")
	@SesamField(shortFields = "p")
	private String port;

	private SMLoaderAction action;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSlot() {
		return slot;
	}

	public void setSlot(String laSlot) {
		this.slot = laSlot;
	}

	public Long getDriveNum() {
		return driveNum;
	}

	public void setDriveNum(Long driveNum) {
		this.driveNum = driveNum;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public SMLoaderAction getAction() {
		return action;
	}

	public void setAction(SMLoaderAction action) {
		this.action = action;
	}
}
