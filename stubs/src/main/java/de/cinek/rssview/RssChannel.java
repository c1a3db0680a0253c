// Stand-in for de.cinek.rssview.RssChannel of the RSSView library (not served by Maven Central): a subscribed feed and
// its articles. Merging a freshly read copy adds the articles it does not have yet and tells its listeners about them.
// Written from this project's callers.
package de.cinek.rssview;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.cinek.rssview.event.ChannelEvent;
import de.cinek.rssview.event.ChannelListener;

public class RssChannel implements Channel, Node {

	private String name;
	private String url;
	private int pollInterval;
	private boolean active = true;
	private RssChannelHeader header;
	private RssQuery query;
	private final List<Article> articles = new ArrayList<>();
	private final List<ChannelListener> listeners = new CopyOnWriteArrayList<>();

	public RssChannel() {
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int getPollInterval() {
		return pollInterval;
	}

	public void setPollInterval(int pollInterval) {
		this.pollInterval = pollInterval;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	public synchronized void setHeader(RssChannelHeader header) {
		this.header = header;
	}

	public synchronized void setQuery(RssQuery query) {
		this.query = query;
	}

	public synchronized void add(Article article) {
		articles.add(article);
	}

	/**
	 * @return a copy of the articles, oldest first
	 */
	@Override
	public synchronized List<Article> getArticles() {
		return new ArrayList<>(articles);
	}

	public void addChannelListener(ChannelListener listener) {
		listeners.add(listener);
	}

	@Override
	public void merge(Channel channel) {
		List<Article> added = new ArrayList<>();
		synchronized (this) {
			if (channel instanceof RssChannel) {
				RssChannel read = (RssChannel) channel;
				if (read.header != null) {
					header = read.header;
				}
				if (read.query != null) {
					query = read.query;
				}
			}
			for (Article article : channel.getArticles()) {
				if (!articles.contains(article)) {
					articles.add(article);
					added.add(article);
				}
			}
		}
		if (!added.isEmpty()) {
			ChannelEvent event = new ChannelEvent(this, added);
			for (ChannelListener listener : listeners) {
				listener.articlesAdded(event);
			}
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
