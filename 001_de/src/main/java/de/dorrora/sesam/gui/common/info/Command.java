package de.dorrora.sesam.gui.common.info;

import java.io.Serializable;

/**
 * <b><em>Command</em></b> holds one row of the commands table.<br>
 * <em>Command</em> provides only getter and setter-Methods to store these informations.
 */
public class Command extends Markable implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";//$NON-NLS-1$

	private String owner = "";//$NON-NLS-1$

	private String type = "";//$NON-NLS-1$

	private String host = "";//$NON-NLS-1$

	private String userName = "";//$NON-NLS-1$

	private String command = "";//$NON-NLS-1$

	private String originalName = "";//$NON-NLS-1$

	public Command() {
	}

	/**
	 * A copy of the given command's values (the commands dialog takes it as a pattern).
	 */
	public Command(Command other) {
		name = other.name;
		owner = other.owner;
		type = other.type;
		host = other.host;
		userName = other.userName;
		command = other.command;
		originalName = other.originalName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}
}
