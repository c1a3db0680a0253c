package de.dorrora.sesam.gui.server.rss;

/**
 * NodePath is just an extended Java array of {@link IFeedNode}s. It holds some
 * more functions to access some elements, e.g. the last category.
 *
 */
public class NodePath {

	private IFeedNode[] path;

	/**
	 * @param path the path to include in this NodePath
	 */
	public NodePath(IFeedNode[] path) {
		this.path = path;
  }

	/**
	 * @return RssGroupNode - the last folder in this path, or NULL if there is no group at all in the path
	 */
	RssGroupNode getLastCategory() {
		// The last element is never a candidate, so a path of fewer than two nodes has no
		// enclosing group.
		if (path.length < 2)
			return null;
		for (int i=path.length-2; i>=0; i--) {
			if (path[i] instanceof RssGroupNode)
				return (RssGroupNode) path[i];
  }
		return null;
  }

	/**
	 * @return the last element of this path
	 */
	IFeedNode getLastElement() {
		// An empty path throws ArrayIndexOutOfBoundsException.
		return path[path.length-1];
  }

	IFeedNode[] getPath() {
		return path;
  }

	IFeedNode[] append(IFeedNode node) {
		// Returns a new array one element longer and leaves this path unchanged.
		IFeedNode[] appendPath = new IFeedNode[path.length + 1];
		System.arraycopy(path, 0, appendPath, 0, path.length);
		appendPath[path.length] = node;
		return appendPath;
  }

  }
