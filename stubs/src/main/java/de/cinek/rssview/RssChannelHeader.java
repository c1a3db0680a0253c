// Stand-in for de.cinek.rssview.RssChannelHeader of the RSSView library (not served by Maven Central): the title,
// description, link and icon of a feed. Written from this project's callers.
package de.cinek.rssview;

public class RssChannelHeader {

	private String title;
	private String description;
	private String link;
	private String iconUrl;

	public RssChannelHeader() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
