package de.dorrora.sesam.gui.server.rss;

import java.util.Date;

/**
 * IEntry is an entry in the Feed. A list of {@link IEntry} builds up a
 * {@link IFeed}
 * 
 *
 */
public interface IEntry {

  /**
   * @return publishing date as {@link Date}
   */
  public Date getPublishingDate();

  /**
   * @return parent feed of this entry or null if this entry is a orphan
   */
  public IFeed getFeed();

  /**
   * @return description as String
   */
  public String getDescription();

  /**
   * @return URL of the {@link IEntry} as String
   */
  public String getLink();

  /**
   * @return title of the IEntry as String
   */
  public String getTitle();

  /**
   * @return true if a description is available otherwise false
   */
  public boolean isDescriptionSet();

  /**
   * @return true if this is set as read and otherwise false
   */
  public boolean isRead();

  /**
   * @return true if a title is set, otherwise false
   */
  public boolean isTitleSet();

  /**
   * Set/ reset a parent, e.g. for a different presentation. If a parent is set
   * the method {@link #isRead()} could return false even if the status of the
   * entry is marked as read, because of rules in the parent feed.
   * @param feed the parent of this feed.
   */
  public void setFeed(IFeed feed);

  /**
   * @param read true sets this element as read otherwise it will marked unread
   */
  public void setRead(boolean read);

  }
