/*
 * Holds the name of the server an entity came from.
 */
package de.dorrora.sesam.gui.common;

public interface MultiServer {
	void setOriginServer(String originServer);

	String getOriginServer();
}
