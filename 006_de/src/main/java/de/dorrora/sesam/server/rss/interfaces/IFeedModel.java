/*
 * Feed tree model offering a pre-order walk over its nodes and registration of change listeners.
 */
package de.dorrora.sesam.server.rss.interfaces;

import de.dorrora.sesam.server.rss.TreePathIterator;

public interface IFeedModel {

	public TreePathIterator feedIterator();

	public void addFeedModelListener(IFeedEventListener feedModelListener);

	public void removeFeedModelListener(IFeedEventListener treeModelListener);

}
