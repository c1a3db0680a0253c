package de.dorrora.sesam.server.rss;

import de.dorrora.sesam.server.rss.interfaces.IFeed;
import de.dorrora.sesam.server.rss.interfaces.IFeedEventListener;
import de.dorrora.sesam.server.rss.interfaces.IFeedListener;
import de.dorrora.sesam.server.rss.interfaces.IFeedModel;

/**
 * Hört das Model und dessen Feeds an und hält die Registrierung an den Feeds
 * aktuell, wenn Feeds hinzugefügt oder entfernt werden.
 */
public class RssNotification implements IFeedListener, IFeedEventListener {

    private IFeedModel model;

    /**
     * Listeners are moved from the old model and its feeds to the new one. A null model only
     * detaches.
     */
    public void setFeedModel(final IFeedModel model) {
        if (this.model != null)
            unregisterListeners();
        this.model = model;
        if (this.model != null)
            registerListeners();
    }

    /**
     * Removes this listener from the model and from all of its feeds.
     */
    private void unregisterListeners() {
        model.removeFeedModelListener(this);
        final TreePathIterator iter = model.feedIterator();
        while (iter.hasNext()) {
            final Object o = iter.next();
            if (o instanceof IFeed){
                ((IFeed) o).removeFeedListener(this);
            }
        }
    }

    /**
     * Adds this listener to the model and to all of its feeds.
     */
    private void registerListeners() {
        model.addFeedModelListener(this);
        final TreePathIterator iter = model.feedIterator();
        while (iter.hasNext()) {
            final Object o = iter.next();
            if (o instanceof IFeed
                    )
                ((IFeed) o).addFeedListener(this);
        }
    }

    /**
     * Item changes are received here but cause no action.
     */
    @Override
    public void itemsChanged(final FeedEvent event) {

    }

    @Override
    public void feedAdded(final FeedModelEvent event) {
        // Feeds added after registration get this listener here. Only the last path element is the
        // new node.
        final NodePath path = new NodePath(event.getPath());
        if (path.getLastElement() instanceof IFeed)
            ((IFeed) path.getLastElement()).addFeedListener(this);
    }

    @Override
    public void feedChanged(final FeedModelEvent event) {
    }

    @Override
    public void feedRemoved(final FeedModelEvent event) {
        // This mirrors feedAdded, so a removed feed no longer calls this listener.
        final NodePath path = new NodePath(event.getPath());
        if (path.getLastElement() instanceof IFeed)
            ((IFeed) path.getLastElement()).removeFeedListener(this);
    }
}
