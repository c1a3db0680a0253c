// Stand-in for de.cinek.rssview.RssQuery of the RSSView library (not served by Maven Central): the text input (search
// form) a feed offers. Written from this project's callers.
package de.cinek.rssview;

public class RssQuery {

	private String title;
	private String description;
	private String name;
	private String link;

	public RssQuery() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
