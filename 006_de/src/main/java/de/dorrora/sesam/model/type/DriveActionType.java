package de.dorrora.sesam.model.type;

/**
 * Enumerates the available actions for drives.
 */
public enum DriveActionType {
	/**
	 * No string mapping here; valueOf needs the exact upper-case constant name.
	 */
	RELEASE,
	RELEASE_GROUP,
	INFO,
	MOUNT,
	DISMOUNT,
	UNLOAD,
	RECONFIGURE,
	RECOVER,
	PURGE,
	START,
	CLEANUP,
	CLEAN,
	ONLINE,
	OFFLINE,
	ENABLE,
	CHECK_SPACE,
	DISABLE,
	REPAIR
}
