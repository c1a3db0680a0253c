/*
 * Non-instantiable holder whose get returns the Package object of this package.
 */
package de.dorrora.sesam.gui.server.communication;

public final class CommunicationPackage {

	private CommunicationPackage() {
	}

	public static Package get() {
		return CommunicationPackage.class.getPackage();
	}

}
