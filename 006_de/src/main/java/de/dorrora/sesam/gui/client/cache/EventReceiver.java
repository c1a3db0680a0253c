/*
 * Callback contract whose single method is handed a connection and a server model event.
 */
package de.dorrora.sesam.gui.client.cache;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.ServerModelEvent;

public interface EventReceiver {
	void handle(LocalDBConns conn, ServerModelEvent event);
}
