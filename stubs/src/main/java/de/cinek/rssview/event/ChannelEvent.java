// Stand-in for de.cinek.rssview.event.ChannelEvent of the RSSView library (not served by Maven Central): tells which
// articles of a channel changed. Written from this project's callers.
package de.cinek.rssview.event;

import java.util.EventObject;
import java.util.List;

import de.cinek.rssview.Article;
import de.cinek.rssview.Channel;

public class ChannelEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final transient List<Article> articles;

	public ChannelEvent(Channel channel, List<Article> articles) {
		super(channel);
		this.articles = articles;
	}

	public List<Article> getArticles() {
		return articles;
	}
}
