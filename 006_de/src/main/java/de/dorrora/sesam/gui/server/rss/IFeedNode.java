package de.dorrora.sesam.gui.server.rss;

/**
 * IFeedNode represents an XML element which can be contained by an
 * {@link ICategoryNode}. Look at {@link RssFeedModel} for the XML structure.
 * 
 *
 */
public interface IFeedNode {

	/**
	 * @return name or title (could be null) of this element as String
	 */
	public String getName();

	/**
	 * @return parent category of this node as {@link ICategoryNode}
	 */
	public ICategoryNode getCategory();

	/**
	 * modifies the parent category of the node
	 * @param category new parent category
	 */
	public void setCategory(ICategoryNode category);

	}
