/*
 * Contract for a feed node with indexed entries, to which listeners such as the feed model attach.
 */
package de.dorrora.sesam.server.rss.interfaces;

public interface IFeed extends IFeedNode {
    IEntry get(int index);
	String getUrl();
	boolean contains(IEntry entry);
	boolean isActive();
	int getEntryCount();
	int getPollInterval();
	void addFeedListener(IFeedListener listener);
	void merge(IFeed feed);
	void removeFeedListener(IFeedListener listener);
}
