package de.dorrora.sesam.gui.server.rss;

import java.util.Comparator;

/**
 * This class is used to compare dates of the feed entries. 
 *
 */
public class EntryComparator implements Comparator<IEntry> {

  /*
   * (non-Javadoc)
   * 
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  @Override
  public int compare(IEntry e1, IEntry e2) {
    // Sorts by publishing date, newest first. A null date on either entry throws
    // NullPointerException.
    int result;

    // newest entries first
    result = e2.getPublishingDate().compareTo(e1.getPublishingDate());

    return result;
  }
  }
