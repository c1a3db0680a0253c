/*
 * Receives a FeedModelEvent whenever the feed model reports a feed changed, added or removed.
 */
package de.dorrora.sesam.server.rss.interfaces;

import de.dorrora.sesam.server.rss.FeedModelEvent;

import java.util.EventListener;

public interface IFeedEventListener extends EventListener {
	public void feedChanged(final FeedModelEvent event);
	public void feedAdded(final FeedModelEvent event);
	public void feedRemoved(final FeedModelEvent event);
}
