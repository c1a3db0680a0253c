/*
 * Extends the cache state listener with one callback that receives a LocalDBConns and the
 * ConnectionState reported for it.
 */
package de.dorrora.sesam.gui.client.cache.interfaces;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.ConnectionState;

public interface IConnectionStateListener extends ICacheStateListener
{
	void onConnectionStateChanged(LocalDBConns lDBConns, ConnectionState state);
}
