// Stand-in for de.cinek.rssview.RssSettings of the RSSView library (not served by Maven Central): the reader's
// settings, kept in the user's Java preferences. Written from this project's callers.
package de.cinek.rssview;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public final class RssSettings {

	private static RssSettings instance = null;

	private final Preferences preferences = Preferences.userNodeForPackage(RssSettings.class);

	private RssSettings() {
	}

	public static synchronized RssSettings getInstance() {
		if (instance == null) {
			instance = new RssSettings();
		}
		return instance;
	}

	/**
	 * Writes the settings to the backing store; a failure leaves them unsaved.
	 */
	public void saveSettings() {
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			// the settings stay in memory only
		}
	}
}
