/*
 * A single feed item with title, link, description, date, owning feed and read flag.
 */
package de.dorrora.sesam.server.rss.interfaces;

import java.util.Date;

public interface IEntry {

	Date getPublishingDate();

	IFeed getFeed();

	String getDescription();

	String getLink();

	String getTitle();

	boolean isDescriptionSet();

	boolean isRead();

	boolean isTitleSet();

	void setFeed(IFeed feed);

	void setRead(boolean b);

}
