package de.dorrora.sesam.gui.server.rss;

import java.util.Iterator;

/**
 * IFeedModel declares new methods to handle the {@link IFeedNode} tree
 *
 */
public interface IFeedModel {

	/**
	 * @param listener The listener to add
	 */
	void addFeedModelListener(IFeedEventListener listener);

	
	/**
	 * @param listener The listener to remove
	 */
	void removeFeedModelListener(IFeedEventListener listener);
	
  /**
   * Return an {@link Iterator} over {@link IFeed}s contained in this model.
   * 
   * @return the {@link Iterator}
   * @see IFeed
   * @see RssFeed
   */
	public Iterator<IFeed> feedIterator();
  }
