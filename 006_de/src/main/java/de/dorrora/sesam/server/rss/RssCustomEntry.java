/*
 * Extends the basic feed entry with two optional string fields, a category and a GUID location.
 * The constructor sets both through their setters and stores them as given, without the trimming
 * the inherited fields get.
 */
package de.dorrora.sesam.server.rss;

import java.util.Date;

public class RssCustomEntry extends RssEntry {

	private String category = null;
	private String guidLocation = null;

	public RssCustomEntry(String title, String link, String description, Date pubDate, String category, String guidLocation) {
		super(title, link, description, pubDate);
		setCategory(category);
		setGuidLocation(guidLocation);
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getGuidLocation() {
		return guidLocation;
	}

	public void setGuidLocation(String guidLocation) {
		this.guidLocation = guidLocation;
	}

}
