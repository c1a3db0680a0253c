package de.dorrora.sesam.gui.server.rss;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * AbstractFeedModel implements method that support the management of
 * {@link IFeedEventListener}s and events to them. The listeners can be managed
 * by {@link #addFeedModelListener} and {@link #removeFeedModelListener}
 *
 */
public abstract class AbstractFeedModel implements IFeedModel {
	/**
	 * Listeners are called in the order they were added. A listener added twice is called twice.
	 */
	private List<IFeedEventListener> listeners = new ArrayList<IFeedEventListener>();

	/*
	 * (non-Javadoc)
	 * @see de.dorrora.sesam.gui.server.rss.IFeedModel#addFeedModelListener(de.dorrora.sesam.gui.server.rss.IFeedEventListener)
	 */
	@Override
	public void addFeedModelListener(IFeedEventListener listener) {
		listeners.add(listener);
  }

	/*
	 * (non-Javadoc)
	 * @see de.dorrora.sesam.gui.server.rss.IFeedModel#removeFeedModelListener(de.dorrora.sesam.gui.server.rss.IFeedEventListener)
	 */
	@Override
	public void removeFeedModelListener(IFeedEventListener listener) {
		listeners.remove(listener);
  }

	/**
	 * Fires new events that a Feed is added.
	 * @param path the path to the new event
	 */
	protected void fireFeedAdded(IFeedNode[] path) {
		// One event instance is shared by all listeners.
		FeedModelEvent event = new FeedModelEvent(this, path);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).feedAdded(event);
    }
  }

	/**
	 * Fires a new event if a feed is removed.
	 * @param path the path to the removed object
	 * @param index the index of the removed object
	 */
	protected void fireFeedRemoved(IFeedNode[] path, int index) {
		FeedModelEvent event = new FeedModelEvent(this, path, index);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).feedRemoved(event);
    }
  }

	/**
	 * Fires a new event if the Feedmodel is changed.
	 * @param path the path to the changed object
	 */
	protected void fireFeedModelChanged(IFeedNode[] path) {
		FeedModelEvent event = new FeedModelEvent(this, path);
    // This iterator is fail-fast. A listener that adds or removes model listeners during
    // feedChanged causes ConcurrentModificationException, whereas the indexed loops above re-read
    // the size.
    Iterator<IFeedEventListener> iter = listeners.iterator();
    while (iter.hasNext()){
      iter.next().feedChanged(event);
    }
  }
  }
