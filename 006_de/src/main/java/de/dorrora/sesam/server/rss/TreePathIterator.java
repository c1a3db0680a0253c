package de.dorrora.sesam.server.rss;

import de.dorrora.sesam.server.rss.interfaces.ICategoryNode;

import java.util.Iterator;
import java.util.Stack;

/**
 * Depth-first walk over a category tree; each category is returned before its children.
 */
public class TreePathIterator implements Iterator<Object> {

	private Stack<Iterator<?>> stack = new Stack<Iterator<?>>();

	/**
	 * Only the top is checked; this holds because next never leaves an exhausted iterator on the
	 * stack.
	 */
	public boolean hasNext() {
		return !stack.isEmpty() && stack.peek().hasNext();
	}

	public Object next() {
		Iterator<?> iter = stack.peek();
		Object node = iter.next();

		if (!iter.hasNext()) {
			/* Aufdröseln der ICategoryNodes. Etwaige leere
			 * Container werden übersprungen.
			 */
			stack.pop();
		}

		if(node instanceof ICategoryNode) {
			final Iterator<?> childIter = ((ICategoryNode) node).iterator();
			// Empty categories are not pushed, since an empty top would end the walk early.
			if(childIter.hasNext())
				stack.push(childIter);
		}

		return node;
	}

	/**
	 * Fügt Iterator für Baumknoten ein.
	 * @param root
	 */
	public TreePathIterator(ICategoryNode root) {
		// The root itself is never returned, only its descendants.
		stack.add(root.iterator());
	}

	/**
	 * Wird nicht unterstuetzt!
	 *  throws UnsupportedOperationException()
	 */
	public void remove() {
		throw new UnsupportedOperationException("Remove not supported");
	}
}
