/*
 * A feed node that holds child nodes, reached by index or iterator.
 */
package de.dorrora.sesam.server.rss.interfaces;

import java.util.Iterator;

public interface ICategoryNode extends IFeedNode {

	public IFeedNode getChildAt(final int index);

	public Iterator<?> iterator();

	public void add(IFeedNode child);

}
