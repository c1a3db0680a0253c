package de.dorrora.sesam.gui.server.rss;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * AbstractFeed fires {@link FeedEvent}s to classes that implement the
 * interface {@link IFeedListener}. A listener can be added and removed
 *
 */
public abstract class AbstractFeed implements IFeed {

	/**
	 * Every access locks this feed. add, remove and the synchronized fire methods hold the same
	 * monitor, so the list cannot change while a fire method of this feed is running.
	 */
	private List<IFeedListener> listeners = new ArrayList<IFeedListener>();

    /**
	 * @param startIndex start index of the added items
	 * @param endIndex end index of the added items
	 */
	public synchronized void fireItemsAdded(int startIndex, int endIndex) {
		// lazy create event
		FeedEvent event = null;
		// The event is created only if there is at least one listener, and all listeners receive
		// the same instance.
		Iterator<IFeedListener> listenerIter = listeners.iterator();
		while (listenerIter.hasNext()) {
			if (event == null) {
				event = new FeedEvent(this, startIndex, endIndex);
        }
			// fire event
			listenerIter.next().itemAdded(event);
      }
    }

	/**
	 * @param index index of the new event
	 */
	protected void fireItemsAdded(int index) {
		// A single index is sent as a range whose start and end are equal. The synchronized
		// overload does the locking.
		fireItemsAdded(index, index);
    }

	/**
	 * Fire state changed events. Only for single entries.
	 * @param index start index
	 */
	protected void fireEntryStateChanged(int index) {
		fireEntryStateChanged(index, index);
    }

	/**
	 * Fire state changed events. 
	 * @param startIndex start index
	 * @param endIndex end index
	 */
	protected synchronized void fireEntryStateChanged(int startIndex, int endIndex) {
		// lazy create event
		FeedEvent event = null;
		Iterator<IFeedListener> listenerIter = listeners.iterator();
		while (listenerIter.hasNext()) {
			if (event == null) {
				event = new FeedEvent(this, startIndex, endIndex);
        }
			// fire event
			listenerIter.next().itemStateChanged(event);
      }
    }

	/**
	 * Fire removed events.
	 * @param index index of the removed entry
	 * @param removedEntry the removed entry
	 */
	protected synchronized void fireEntryRemoved(int index, Object removedEntry) {
		// lazy create event
		FeedEvent event = null;
		// Removal events use the index as both start and end and carry the removed entry.
		Iterator<IFeedListener> listenerIter = listeners.iterator();
		while (listenerIter.hasNext()) {
			if (event == null) {
				event = new FeedEvent(this, index, removedEntry);
        }
			// fire event
			listenerIter.next().itemRemoved(event);
      }
    }

	/*
	 * (non-Javadoc)
	 * @see de.dorrora.sesam.gui.server.rss.IFeed#addFeedListener(de.dorrora.sesam.gui.server.rss.IFeedListener)
	 */
	@Override
	public synchronized void addFeedListener(IFeedListener listener) {
		listeners.add(listener);
    }

	/*
	 * (non-Javadoc)
	 * @see de.dorrora.sesam.gui.server.rss.IFeed#removeFeedListener(de.dorrora.sesam.gui.server.rss.IFeedListener)
	 */
	@Override
	public synchronized void removeFeedListener(IFeedListener listener) {
		listeners.remove(listener);
    }

  }
