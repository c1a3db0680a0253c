// Stand-in for de.cinek.rssview.ChannelModel of the RSSView library (not served by Maven Central): the subscribed
// channels. Written from this project's callers.
package de.cinek.rssview;

import java.util.Iterator;

public interface ChannelModel {

	Iterator<Channel> channelIterator();
}
