package de.dorrora.sesam.gui.server.rss;

import java.util.Iterator;

/**
 * ICategoryNode represents a Category element in the XML file. This Category
 * can contain {@link IFeed}s and sub categories. A different name would not be
 * clear, because the tag is named "category" but I introduce the "CategoryNode"
 * to realize that the logical model differs somehow from the physical model. It
 * is important that a {@link IFeed} can also be part of the
 * {@link ICategoryNode} hierarchy but has to be casted out of the node object.
 *
 */
public interface ICategoryNode extends IFeedNode {

  /**
   * @param index
   *          index of the element
   * @return the {@link IFeedNode}
   */
  IFeedNode getChildAt(int index);

  /**
   * @return iterator over also contained with this element. Not recursively but only
   * containing children are returned
   */
  Iterator iterator();

  /**
   * add a {@link IFeedNode} or any {@link ICategoryNode} to this node.
   * @param node the node to add
   */
  void add(IFeedNode node);

  }
