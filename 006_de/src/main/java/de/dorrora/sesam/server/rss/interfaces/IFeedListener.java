package de.dorrora.sesam.server.rss.interfaces;

import de.dorrora.sesam.server.rss.FeedEvent;

/**
 * Listener interface that receives change events when items are changed in a
 * feed.
 */
public interface IFeedListener {

	/**
	 * RssFeedModel casts the event source to IFeedNode, so sources should be feed nodes.
	 */
	public void itemsChanged(FeedEvent event);
}
