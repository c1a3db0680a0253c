package de.dorrora.sesam.model.type;

/**
 * Depth of the bare system recovery backup of a task: off (stored as '0') or system volume
 * backup (stored as '2').
 */
public enum BsrFlagType {

	BSR_OFF, SYSTEM_VOLUME_BACKUP
}
