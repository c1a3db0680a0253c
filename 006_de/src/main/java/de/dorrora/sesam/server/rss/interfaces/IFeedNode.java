package de.dorrora.sesam.server.rss.interfaces;

/**
 * superinterface for feeds and feed categories
 *
 */
public interface IFeedNode {

	/**
	 * The parent category; setCategory changes it, so the tree is walked upward through it.
	 */
	public ICategoryNode getCategory();

	public String getName();

	public void setCategory(final ICategoryNode parent);

}
