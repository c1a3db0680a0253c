/*
 * Walks a category tree depth-first in pre-order with a stack of child iterators, returning each
 * group before its children.
 */
package de.dorrora.sesam.gui.server.rss;

import java.util.Iterator;
import java.util.Stack;

public class TreePathIterator implements Iterator {

	private Stack stack = new Stack();

	public boolean hasNext() {
		return !stack.isEmpty() && ((Iterator) stack.peek()).hasNext();
	}

	/**
	 * An exhausted iterator is popped before the child's is pushed, so hasNext only checks the
	 * top. Example: root [A (group holding x), b] yields A, x, b.
	 */
	public Object next() {
		Iterator iter = (Iterator) stack.peek();
		Object node = iter.next();
		if (!iter.hasNext()) {
			stack.pop();
		}
		if (node instanceof ICategoryNode) {
			iter = ((ICategoryNode) node).iterator();
			if (iter.hasNext()) {
				stack.push(iter);
			}
		}
		return node;
	}

	public TreePathIterator(ICategoryNode root) {
		// The root iterator is pushed even when empty; hasNext then returns false.
		stack.add(root.iterator());
	}

	public void remove() {
		throw new UnsupportedOperationException("Remove not supported");
	}

}
