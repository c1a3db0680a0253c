package de.dorrora.sesam.gui.server.rss;

/**
 * The Query of a feed's text input, as FeedFetcher fills it: the four values of Query with their
 * setters.
 */
public class RssQuery implements Query {

	private String title;
	private String link;
	private String description;
	private String name;

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
