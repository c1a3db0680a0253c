// Stand-in for de.cinek.rssview.io.TransientDataStore of the RSSView library (not served by Maven Central): a data
// store that keeps nothing beyond the running program. Written from this project's callers.
package de.cinek.rssview.io;

import de.cinek.rssview.ChannelModel;

public class TransientDataStore implements DataStore {

	public TransientDataStore() {
	}

	/**
	 * The model lives in memory only, so there is nothing to write.
	 */
	@Override
	public void persist(ChannelModel model) {
	}
}
