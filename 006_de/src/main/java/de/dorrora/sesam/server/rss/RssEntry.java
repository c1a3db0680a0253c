/*
 * Holds one feed item. Title, link and description are trimmed on construction, and a missing
 * publishing date becomes the current time. The entry starts unread and belongs to no feed until
 * setFeed is called.
 */
package de.dorrora.sesam.server.rss;

import de.dorrora.sesam.server.rss.interfaces.IEntry;
import de.dorrora.sesam.server.rss.interfaces.IFeed;

import java.util.Date;

public class RssEntry implements IEntry {

	private Date publishingDate;
	private IFeed feed;
	private String description;
	private String link;
	private String title;
	private boolean read;

	public RssEntry(String title, String link, String description, Date pubdate) {
		this.description = (description == null) ? null : description.trim();
		this.link = (link == null) ? null : link.trim();
		// A null date falls back to the moment of construction, and no setter replaces it, so
		// getPublishingDate never returns null.
		publishingDate = (pubdate == null) ? new Date() : pubdate;
		read = false;
		this.title = (title == null) ? null : title.trim();
	}

	public RssEntry() {
		this(null, null, null, null);
	}

	@Override
	public boolean isDescriptionSet() {
		// Whitespace-only input counts as unset, because the constructor has already trimmed it to
		// an empty string.
		return description != null && description.length() > 0;
	}

	@Override
	public boolean isTitleSet() {
		return title != null && title.length() > 0;
	}

	@Override
	public String toString() {
		return "<entry>" + title + "</entry>";
	}

	@Override
	public Date getPublishingDate() {
		return publishingDate;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getLink() {
		return link;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public boolean isRead() {
		return read;
	}

	@Override
	public void setRead(boolean read) {
		this.read = read;
	}

	@Override
	public IFeed getFeed() {
		return feed;
	}

	@Override
	public void setFeed(IFeed feed) {
		this.feed = feed;
	}
}
