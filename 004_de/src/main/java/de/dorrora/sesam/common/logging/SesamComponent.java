/*
 * A plain enum of sixteen component constants, with no fields or methods.
 */
package de.dorrora.sesam.common.logging;

public enum SesamComponent {
    RESTAPI, WEBUI, WIZARD, SWINGUI, BACKUP, NOTIFICATION, RMI, DATA_ACCESS, UNKNOWN, CLI, VADP, BUSINESSLOGIC, GUISERVER,
    CLIENT, SERVER, CACHE
}
