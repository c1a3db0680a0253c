/*
 * Enumerates the CLI command verbs and converts them to and from text.
 */
package de.dorrora.sesam.model.cli;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public enum CliCommandType implements Serializable {
	
	ADD,
	BACKUP,
	CANCEL,
	CLEAR,
	CHECK,
	DIR,
	DISABLE,
	DISMOUNT,
	DISTRIBUTE,
	DOWNLOAD,
	ENABLE,
	EXPORT,
	GET,
	GENERATE,
	HELP,
	IMPORT,
	INIT,
	LINK,
	LIST,
	LOAD,
	MIGRATE,
	MODIFY,
	MOUNT,
	NONE,
	ONLINE, OFFLINE, REFRESH,
	REMOVE,
	RENAME,
	RENDER,
	REGISTER,
	REPLICATE,
	REPORT,
	RESET,
	RESETCBT,
	RESTART,
	RESTORE,
	SEND,
	SHOW,
	SQL,
	START,
	STOP,
	UPDATE,
	UPLOAD,
	UNLINK,
	UNLOAD,
	UNREGISTER;

	/**
	 * Title-cases the constant name, e.g. RESETCBT becomes Resetcbt; a constant name is never
	 * empty, so charAt(0) cannot fail.
	 */
	public String nameCapitalized() {
		String n = this.name();
		return Character.toTitleCase(n.charAt(0)) + n.substring(1).toLowerCase();
	}
	
	@Override
	public String toString() {
		return this.name().toLowerCase();
	}
	
	/**
	 * Trims before the lookup, so " SHOW " gives SHOW, but valueOf is case-sensitive: "show",
	 * which toString returns, gives NONE, as do null, blank and unknown input.
	 */
	public static CliCommandType fromString(String commandtype) {
		try {
			if (StringUtils.isNotBlank(commandtype)) {
				return CliCommandType.valueOf(StringUtils.trim(commandtype));
			}
		} catch(IllegalArgumentException e) {
			// unknown command names fall back to NONE
		}
		return CliCommandType.NONE;
	}
}
