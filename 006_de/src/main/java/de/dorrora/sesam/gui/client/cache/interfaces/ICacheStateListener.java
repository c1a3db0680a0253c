package de.dorrora.sesam.gui.client.cache.interfaces;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.type.DiffCacheType;

import java.util.List;

public interface ICacheStateListener {

	/**
	 * Listener groups; notifications go through them in this declaration order.
	 */
	public enum Type {
		SETTINGS,
		MODEL,
		VIEW
	}

	/**
	 * Notify the listener, that the state of the defined cache has been changed <br>
	 * on the sesam server.
	 * @param connection
	 * 			the related sesam server connections
	 *
	 * @param caches
	 * 			the caches whose modification time has changed
	 */
	public void handle(LocalDBConns connection, List<DiffCacheType> caches);
}
