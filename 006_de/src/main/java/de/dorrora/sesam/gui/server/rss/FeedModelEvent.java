package de.dorrora.sesam.gui.server.rss;

import java.util.EventObject;

/**
 * FeedModelEvent holds the path to a changed feed.
 *
 */
public class FeedModelEvent extends EventObject {

  private static final long serialVersionUID = 1479159870613951777L;

  /**
   * Transient, so a deserialized event has a null path.
   */
  private transient IFeedNode[] path;

  private int index;

  /**
   * @param source
   *          source of the event
   * @param path
   *          path to the corresponding the feed
   */
  public FeedModelEvent(Object source, IFeedNode[] path) {
    // -1 marks an event that has no index, as used for added and changed feeds.
    this(source, path, -1);
  }

  /**
   * @param source source of the event
   * @param path path to the corresponding feed
   * @param index index of the feed, or -1
   */
  FeedModelEvent(Object source, IFeedNode[] path, int index) {
    super(source);
    this.path = path;
    this.index = index;
    }

  /**
   * @return the path
   */
  IFeedNode[] getPath() {
    return path;
  }

  }
