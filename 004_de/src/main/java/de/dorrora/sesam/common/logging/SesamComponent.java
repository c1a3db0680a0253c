package de.dorrora.sesam.common.logging;

/**
 * The program part a logger belongs to.
 */
public enum SesamComponent {
	RESTAPI, CLIENT, SERVER, CACHE, DATA_ACCESS, CLI, VADP, UNKNOWN, SWINGUI, WEBUI, RMI, BUSINESSLOGIC, GUISERVER
}
