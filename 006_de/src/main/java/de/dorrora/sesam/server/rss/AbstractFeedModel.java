/*
 * Base for feed models that keeps registered listeners and lets subclasses notify them of added,
 * removed or changed nodes, sharing one FeedModelEvent with this model as source across all
 * listeners of a call.
 */
package de.dorrora.sesam.server.rss;

import de.dorrora.sesam.server.rss.interfaces.IFeedEventListener;
import de.dorrora.sesam.server.rss.interfaces.IFeedModel;
import de.dorrora.sesam.server.rss.interfaces.IFeedNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractFeedModel implements IFeedModel {

	/**
	 * Kept in insertion order; a listener added twice is notified twice, and remove drops only its
	 * first occurrence.
	 */
	private List<IFeedEventListener> listeners;

	public AbstractFeedModel() {
		listeners = new ArrayList<IFeedEventListener>();
	}

	@Override
	public void addFeedModelListener(IFeedEventListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeFeedModelListener(IFeedEventListener listener) {
		listeners.remove(listener);
	}

	protected void fireFeedAdded(IFeedNode[] path) {
		FeedModelEvent event = new FeedModelEvent(this, path);

		// Size is reread on each pass, so a listener added during dispatch is called too.
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).feedAdded(event);
		}
	}

	protected void fireFeedRemoved(IFeedNode[] path, int index) {
		// The index rides along so listeners learn where the node was removed.
		FeedModelEvent event = new FeedModelEvent(this, path, index);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).feedRemoved(event);
		}
	}

	protected void fireFeedModelChanged(IFeedNode[] path) {
		FeedModelEvent event = new FeedModelEvent(this, path);
		Iterator<IFeedEventListener> iter = listeners.iterator();
		while (iter.hasNext()) {
			iter.next().feedChanged(event);
		}
	}
}
