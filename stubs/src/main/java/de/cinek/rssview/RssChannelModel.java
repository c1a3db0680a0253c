// Stand-in for de.cinek.rssview.RssChannelModel of the RSSView library (not served by Maven Central): the subscribed
// channels below one root node. Listeners hear of added channels and of channels that got new articles. Written from
// this project's callers.
package de.cinek.rssview;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.cinek.rssview.event.ChannelEvent;
import de.cinek.rssview.event.ChannelListener;
import de.cinek.rssview.event.ChannelModelEvent;
import de.cinek.rssview.event.ChannelModelListener;

public class RssChannelModel implements ChannelModel {

	private final Node root = new Node() {
		@Override
		public String toString() {
			return "root";
		}
	};
	private final List<Channel> channels = new CopyOnWriteArrayList<>();
	private final List<ChannelModelListener> listeners = new CopyOnWriteArrayList<>();

	public RssChannelModel() {
	}

	public Node getRootNode() {
		return root;
	}

	/**
	 * Adds the channel below the parent node, which must be the root node.
	 */
	public void add(Node parent, Channel channel) {
		if (parent != root) {
			throw new IllegalArgumentException("channels can only be added below the root node");
		}
		channels.add(channel);
		if (channel instanceof RssChannel) {
			((RssChannel) channel).addChannelListener(new ChannelListener() {
				@Override
				public void articlesAdded(ChannelEvent event) {
					ChannelModelEvent changed = new ChannelModelEvent(RssChannelModel.this, channel, event.getArticles());
					for (ChannelModelListener listener : listeners) {
						listener.channelChanged(changed);
					}
				}

				@Override
				public void articleStateChanged(ChannelEvent event) {
				}

				@Override
				public void articleRemoved(ChannelEvent event) {
				}
			});
		}
		ChannelModelEvent added = new ChannelModelEvent(this, channel, Collections.emptyList());
		for (ChannelModelListener listener : listeners) {
			listener.channelAdded(added);
		}
	}

	@Override
	public Iterator<Channel> channelIterator() {
		return channels.iterator();
	}

	public void addChannelModelListener(ChannelModelListener listener) {
		listeners.add(listener);
	}
}
