// Stand-in for de.cinek.rssview.Channel of the RSSView library (not served by Maven Central): a subscribed feed, read
// again after its poll interval; its articles grow by merging in a freshly read copy. Written from this project's
// callers.
package de.cinek.rssview;

import java.util.List;

public interface Channel {

	String getName();

	String getUrl();

	boolean isActive();

	/**
	 * @return the seconds between two reads of the feed
	 */
	int getPollInterval();

	List<Article> getArticles();

	/**
	 * Takes over the header and the new articles of a freshly read copy of this channel.
	 */
	void merge(Channel channel);
}
