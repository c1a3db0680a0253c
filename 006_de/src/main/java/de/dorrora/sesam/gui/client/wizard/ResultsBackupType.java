/*
 * Declares three plain constants with no fields, constructors or methods.
 */
package de.dorrora.sesam.gui.client.wizard;

public enum ResultsBackupType {
    AS_PATH,
    AS_BACKUP_TYPE,
    AS_DUMP
}
