package de.dorrora.sesam.gui.server.rss;

/**
 * IFeed defines an interface for containers which holds {@link IEntry} elements
 *
 */
public interface IFeed extends IFeedNode {

	/**
	 * @param index index of the element
	 * @return the {@link IEntry} at the position of the index
	 */
	IEntry get(int index);

	/**
	 * @return the query of this feed as {@link Query}
	 */
	Query getQuery();

	/**
	 * @return the header information of this feed as {@link RssFeedHeader}
	 */
	RssFeedHeader getHeader();

	/**
	 * @return the URL of this feed as String
	 */
	String getUrl();

	/**
	 * check whether an entry is contained by this feed
	 * @param entry the {@link IEntry} to check
	 * @return true if the entry is contained in this feed, otherwise false
	 */
	boolean contains(IEntry entry);

	/**
	 * feeds can be deactivated.
	 * 
	 * @return true if this feed is active and otherwise false
	 */
	boolean isActive();

	/**
	 * 
	 * @return the amout of entries in this feed
	 */
	int getEntryCount();

	/**
	 * @return the time in seconds between two updates
	 */
	int getPollInterval();

	/**
	 * @return the number of unread items in this feed
	 */
	int getUnread();

	/**
	 * adds a new {@link IFeedListener} to this feed
	 * @param listener The listener to add.
	 */
	void addFeedListener(IFeedListener listener);

	/**
	 * Merges feed from a client with an feed of the server. The result will be an
	 * client feed containing the complete Information of the server feed plus
	 * he information which article is read or not from the client's feed.
	 *  
	 * @param updateDemon IFeed from server. This is a container class as well. 
	 * It will not contain client data.
	 */
	void merge(IFeed updateDemon);

	/**
	 * removes an {link IFeedListener} from this feed
	 * @param listener the listener to remove
	 */
	void removeFeedListener(IFeedListener listener);

	}
