/*
 * RSS entry that also carries a category and a guid location, set after the base constructor trims
 * and defaults the common fields. RssComponent parses the category into the notification severity.
 */
package de.dorrora.sesam.gui.server.rss;

import java.util.Date;

public class RssCustomEntry extends RssEntry {

    private String category     = null;
    private String guidLocation = null;

    public RssCustomEntry (String title, String link, String desc,	Date pubDate, String category, String guidLocation) {
        super (title, link, desc, pubDate);

        setCategory (category);
        setGuidLocation (guidLocation);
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
