/*
 * Keeps the feed's listeners and notifies each of them with one shared FeedEvent when items
 * change. Adding, removing and firing all synchronize on the feed, so the list cannot change while
 * a notification runs.
 */
package de.dorrora.sesam.server.rss;

import de.dorrora.sesam.server.rss.interfaces.IFeed;
import de.dorrora.sesam.server.rss.interfaces.IFeedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for RSS feed models
 */
public abstract class AbstractFeed implements IFeed {

    private final List<IFeedListener> listeners;

    public AbstractFeed() {
        listeners = new ArrayList<>();
    }

    public synchronized void fireItemsChanged() {
        Iterator<IFeedListener> it = listeners.iterator();
        FeedEvent evt = null;
        while (it.hasNext()) {
            // The event is created lazily, so nothing is allocated when no listener is registered.
            if (evt == null) evt = new FeedEvent(this);
            it.next().itemsChanged(evt);
        }
    }

    @Override
	public synchronized void addFeedListener(IFeedListener listener) {
        listeners.add(listener);
    }

    @Override
	public synchronized void removeFeedListener(IFeedListener listener) {
        listeners.remove(listener);
    }

}
