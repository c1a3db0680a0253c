/*
 * Wraps a node array from root to its last element, answering lookups and building longer paths.
 */
package de.dorrora.sesam.server.rss;

import de.dorrora.sesam.server.rss.interfaces.IFeedNode;

public class NodePath {

	private IFeedNode[] path;

	public NodePath(IFeedNode[] path) {
		this.path = path;
	}

	RssGroupNode getLastCategory() {
		if (path.length < 2) {
			return null;
		}
		// Starts at the second-to-last node, so the last element is never returned; for [group A,
		// group B, feed] the result is B.
		for (int i = path.length - 2; i >= 0; i--) {
			if (path[i] instanceof RssGroupNode) {
				return (RssGroupNode) path[i];
			}
		}
		return null;
	}

	IFeedNode getLastElement() {
		return path[path.length - 1];
	}

	IFeedNode[] getPath() {
		return path;
	}

	/**
	 * Builds a new array one longer; the wrapped path stays unchanged.
	 */
	IFeedNode[] append(IFeedNode node) {
		IFeedNode[] appendPath = new IFeedNode[path.length + 1];
		System.arraycopy(path, 0, appendPath, 0, path.length);
		appendPath[appendPath.length - 1] = node;
		return appendPath;
	}

}
