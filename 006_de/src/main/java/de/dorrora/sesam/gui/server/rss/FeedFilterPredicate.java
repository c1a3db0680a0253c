package de.dorrora.sesam.gui.server.rss;

import org.apache.commons.collections.Predicate;

/**
 * Predicate implementation to select Feeds from the FeedModel
 *
 */
public class FeedFilterPredicate implements Predicate {

  /*
   * (non-Javadoc)
   * 
   * @see org.apache.commons.collections.Predicate#evaluate(java.lang.Object)
   */
  @Override
  public boolean evaluate(Object object) {
    // Only IFeed nodes pass. Category nodes and null are rejected.
    return object instanceof IFeed;
    }
  }
