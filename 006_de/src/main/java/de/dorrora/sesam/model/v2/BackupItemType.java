/*
 * Backup items are classed as one of two kinds: file or directory.
 */
package de.dorrora.sesam.model.v2;

public enum BackupItemType {
    FILE,
    DIRECTORY
}
