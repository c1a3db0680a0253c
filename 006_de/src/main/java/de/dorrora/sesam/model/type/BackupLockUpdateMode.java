package de.dorrora.sesam.model.type;

/**
 * Which savesets a lock change of a backup reaches: CHAIN the whole saveset chain, CHILDREN the
 * chain without its parent savesets.
 */
public enum BackupLockUpdateMode {
    CHAIN,
    CHILDREN
}
