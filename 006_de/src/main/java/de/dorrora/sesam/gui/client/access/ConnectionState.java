/*
 * Names the states a server connection can be in; it holds no behaviour.
 */
package de.dorrora.sesam.gui.client.access;

public enum ConnectionState {
	NOT_INITIALIZED,
	CONNECTED,
	NEED_LOGIN,
	NEED_VERIFICATION,
	CONNECTING,
	SUSPENDED
}
