package de.dorrora.sesam.gui.server.rss;

import java.util.EventListener;

/**
 * IFeedEventListener extends the interface EventListener
 * and holds all new methods to describe a feed's modification
 *
 */
public interface IFeedEventListener extends EventListener{

  /**
   * a feed is changed
   * @param fme includes the detail information about the changes (e.g. the changed feed)
   */
  void feedChanged(FeedModelEvent fme);

  /**
   * a feed is added
   * @param fme includes the detail information about the changes (e.g. the added feed)
   */
  void feedAdded(FeedModelEvent fme);

  /**
   * a feed is removed
   * @param fme includes the detail information about the changes (e.g. the removed feed)
   */
  void feedRemoved(FeedModelEvent fme);

  }
