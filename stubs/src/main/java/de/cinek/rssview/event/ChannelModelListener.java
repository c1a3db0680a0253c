// Stand-in for de.cinek.rssview.event.ChannelModelListener of the RSSView library (not served by Maven Central): hears
// of the changes of a channel model. Written from this project's callers.
package de.cinek.rssview.event;

import java.util.EventListener;

public interface ChannelModelListener extends EventListener {

	void channelAdded(ChannelModelEvent event);

	void channelChanged(ChannelModelEvent event);

	void channelRemoved(ChannelModelEvent event);
}
