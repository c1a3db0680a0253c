// Stand-in for de.cinek.rssview.RssArticle of the RSSView library (not served by Maven Central): an article with title,
// link, text and publishing date; two articles with equal values are the same article. Written from this project's
// callers.
package de.cinek.rssview;

import java.util.Date;
import java.util.Objects;

public class RssArticle implements Article {

	private final String title;
	private final String link;
	private final String description;
	private final Date publishingDate;

	public RssArticle(String title, String link, String description, Date publishingDate) {
		this.title = title;
		this.link = link;
		this.description = description;
		this.publishingDate = publishingDate;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public boolean isTitleSet() {
		return title != null;
	}

	public String getDescription() {
		return description;
	}

	public boolean isDescriptionSet() {
		return description != null;
	}

	public Date getPublishingDate() {
		return publishingDate;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RssArticle)) {
			return false;
		}
		RssArticle a = (RssArticle) o;
		return Objects.equals(title, a.title) && Objects.equals(link, a.link) && Objects.equals(description, a.description)
				&& Objects.equals(publishingDate, a.publishingDate);
	}

	@Override
	public int hashCode() {
		return Objects.hash(title, link, description, publishingDate);
	}
}
