/*
 * Subtypes of server file: backup, restore, media and migration.
 */
package de.dorrora.sesam.model.v2;

public enum ServerFileSubtype {
    BACKUP,
    RESTORE,
    MEDIA,
    MIGRATION,
}
