/*
 * Keeps this object registered as a listener on one feed model and on every feed the model
 * iterates. setFeedModel detaches from the old model and its feeds before attaching to the new
 * one, and feedAdded and feedRemoved then add or drop the per-feed registration as feeds come and
 * go. The item callbacks and feedChanged do nothing.
 */
package de.dorrora.sesam.gui.server.rss;

import java.util.Iterator;

public class RssNotification implements IFeedListener, IFeedEventListener {

	private IFeedModel model;

	public RssNotification() {
	}

	public void setFeedModel(IFeedModel feed) {
		// Passing null only detaches; passing the current model again detaches and then reattaches
		// everything.
		if (model != null) {
			unregisterListeners();
		}
		model = feed;
		if (model != null) {
			registerListeners();
		}
	}

	private void unregisterListeners() {
		model.removeFeedModelListener(this);
		Iterator iter = model.feedIterator();
		while (iter.hasNext()) {
			IFeed feed = (IFeed) iter.next();
			feed.removeFeedListener(this);
		}
	}

	private void registerListeners() {
		model.addFeedModelListener(this);
		Iterator iter = model.feedIterator();
		while (iter.hasNext()) {
			IFeed feed = (IFeed) iter.next();
			feed.addFeedListener(this);
		}
	}

	public void itemRemoved(FeedEvent event) {
	}

	public void feedChanged(FeedModelEvent event) {
	}

	public void feedRemoved(FeedModelEvent event) {
		NodePath path = new NodePath(event.getPath());
		// Only events whose path ends in an IFeed are acted on; for other paths, such as groups,
		// nothing happens.
		if (path.getLastElement() instanceof IFeed) {
			((IFeed) path.getLastElement()).removeFeedListener(this);
		}
	}

	public void itemStateChanged(FeedEvent event) {

	}

	public void itemAdded(FeedEvent event) {
	}

	public void feedAdded(FeedModelEvent event) {
		NodePath path = new NodePath(event.getPath());
		if (path.getLastElement() instanceof IFeed) {
			((IFeed) path.getLastElement()).addFeedListener(this);
		}
	}

}
