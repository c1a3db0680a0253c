package de.dorrora.sesam.gui.server.rss;

/**
 * IFeedListener must be added to all elements that must be
 * informed about the current state of a Feed.
 *
 */
public interface IFeedListener {

  /**
   * an entry is added to the feed
   * @param fe the event for the added item
   */
  void itemAdded(FeedEvent fe);

  /**
   * an item is modified
   * @param fe the event for the modified item
   */
  void itemStateChanged(FeedEvent fe);

  /**
   * an entry is removed from the feed
   * @param fe the event for the removed item
   */
  void itemRemoved(FeedEvent fe);

  }
