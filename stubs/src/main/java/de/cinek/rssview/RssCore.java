// Stand-in for de.cinek.rssview.RssCore of the RSSView library (not served by Maven Central): holds the data store the
// channel model is kept in; it keeps nothing unless another store is set up. Written from this project's callers.
package de.cinek.rssview;

import de.cinek.rssview.io.DataStore;
import de.cinek.rssview.io.TransientDataStore;

public final class RssCore {

	private static RssCore instance = null;

	private final DataStore dataStore = new TransientDataStore();

	private RssCore() {
	}

	public static synchronized RssCore getInstance() {
		if (instance == null) {
			instance = new RssCore();
		}
		return instance;
	}

	public DataStore getDataStore() {
		return dataStore;
	}
}
