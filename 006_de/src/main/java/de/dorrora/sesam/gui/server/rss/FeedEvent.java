package de.dorrora.sesam.gui.server.rss;

import java.util.EventObject;

/**
 * FeedEvent is used to identify a group of {@link IEntry}s in the
 * {@link IFeed}. The start and end index can the same, then only one element at
 * this index is included.
 * 
 *
 */
public class FeedEvent extends EventObject {

  private static final long serialVersionUID = -4523463064931900833L;

  /**
   * The range is inclusive, so equal start and end indices denote one entry.
   */
  private int startIndex;

  private int endIndex;

  /**
   * Null for add and state-change events. Only the removal constructor sets it.
   */
  private Object removedObject;

  /**
   * @param source source of the event
   * @param index start index
   * @param indexRangeEnd end index
   */
  FeedEvent(Object source, int index, int indexRangeEnd) {
    this(source, index, indexRangeEnd, null);
  }

  /**
   * @param source source of the event
   * @param index index of the removed object
   * @param removedObject the removed object
   */
  FeedEvent(Object source, int index, Object removedObject) {
    // A removal covers exactly one index, so start and end are equal.
    this(source, index, index, removedObject);
  }

  /**
   * @param source source of the event
   * @param index start index
   * @param indexRangeEnd end index
   * @param removedObject the removed object, or null
   */
  protected FeedEvent(Object source, int index, int indexRangeEnd, Object removedObject) {
    super(source);
    this.startIndex = index;
    this.endIndex = indexRangeEnd;
    this.removedObject = removedObject;
  }

  /**
   * @return start index
   */
  int getStartIndex() {
    return startIndex;
  }

  /**
   * @return end index
   */
  int getEndIndex() {
    return endIndex;
  }

  }
