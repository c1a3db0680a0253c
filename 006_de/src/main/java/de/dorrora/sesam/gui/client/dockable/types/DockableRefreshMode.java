/*
 * The two ways a dockable view can refresh its content.
 */
package de.dorrora.sesam.gui.client.dockable.types;

public enum DockableRefreshMode {
	  FULL
	, UPDATE
}
