// Stand-in for de.cinek.rssview.event.ChannelListener of the RSSView library (not served by Maven Central): hears of
// the changes of a channel's articles. Written from this project's callers.
package de.cinek.rssview.event;

import java.util.EventListener;

public interface ChannelListener extends EventListener {

	void articlesAdded(ChannelEvent event);

	void articleStateChanged(ChannelEvent event);

	void articleRemoved(ChannelEvent event);
}
