/*
 * Holds one feed entry's title, link, description and publishing date, plus a read flag and the
 * owning feed, which is set later.
 */
package de.dorrora.sesam.gui.server.rss;

import java.util.Date;

public class RssEntry implements IEntry {
    private Date publishingDate;
    private IFeed feed;
    private String description;
    private String link;
    private String title;
    private boolean read;

    /**
     * Text fields are trimmed and null stays null. A missing publishing date becomes the
     * construction time, and read starts false.
     */
    public RssEntry(String title, String link, String description, Date pubdate) {
        this.description = description == null ? null : description.trim ();
        this.link = link == null ? null : link.trim ();
        this.publishingDate = pubdate == null ? new Date () : pubdate;
        this.read = false;
        this.title = title == null ? null : title.trim ();
    }

    public RssEntry() {
        this (null, null, null, null);
    }

    /**
     * Checks the trimmed value, so a whitespace-only description or title counts as not set.
     */
    public boolean isDescriptionSet() {
        return description != null && description.length() > 0;
    }

    public boolean isTitleSet() {
        return title != null && title.length() > 0;
    }

    public String toString() {
    	return "<entry>" + title + "</entry>";
    }

    public Date getPublishingDate() {
        return publishingDate;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public IFeed getFeed() {
        return feed;
    }

    public void setFeed(IFeed feed) {
        this.feed = feed;
    }

}
