// Stand-in for de.cinek.rssview.event.ChannelModelEvent of the RSSView library (not served by Maven Central): tells
// which channel of a model changed, and its new articles. Written from this project's callers.
package de.cinek.rssview.event;

import java.util.EventObject;
import java.util.List;

import de.cinek.rssview.Article;
import de.cinek.rssview.Channel;
import de.cinek.rssview.ChannelModel;

public class ChannelModelEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final transient Channel channel;
	private final transient List<Article> articles;

	public ChannelModelEvent(ChannelModel model, Channel channel, List<Article> articles) {
		super(model);
		this.channel = channel;
		this.articles = articles;
	}

	public Channel getChannel() {
		return channel;
	}

	public List<Article> getArticles() {
		return articles;
	}
}
