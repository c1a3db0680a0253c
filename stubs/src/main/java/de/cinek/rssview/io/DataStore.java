// Stand-in for de.cinek.rssview.io.DataStore of the RSSView library (not served by Maven Central): keeps a channel
// model's subscriptions. Written from this project's callers.
package de.cinek.rssview.io;

import de.cinek.rssview.ChannelModel;

public interface DataStore {

	/**
	 * Keeps the name, URL, poll interval and state of every channel of the model, replacing what was kept
	 * before.
	 */
	void persist(ChannelModel model) throws DataStoreException;
}
