/*
 * Holds an ordered list of feed nodes and nested groups as one category of a feed tree, and keeps
 * each child's category link in step with membership: adding sets it to this group and removing by
 * index clears it. Walks over the group use iterator(), which hands out a snapshot of the
 * children, and channelIterator(), which runs a depth-first TreePathIterator over the whole
 * subtree and filters it with FeedFilterPredicate.
 */
package de.dorrora.sesam.gui.server.rss;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.iterators.FilterIterator;

public class RssGroupNode implements ICategoryNode {

	private ICategoryNode category;
	/**
	 * Raw list of children: setChildren replaces it without setting or clearing any child's
	 * category link.
	 */
	private List children = new ArrayList();
	private String name;
	private int id;

	public RssGroupNode() {
	}

	public RssGroupNode(String name) {
		this();
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int size() {
		return children.size();
	}

	public void add(IFeedNode node) {
		node.setCategory(this);
		children.add(node);
	}

	public void add(int index, IFeedNode node) {
		node.setCategory(this);
		children.add(index, node);
	}

	public void swap(int idx, int idx2) {
		Object obj = children.get(idx2);
		children.set(idx2, children.get(idx));
		children.set(idx, obj);
	}

	/**
	 * The node is read first, so an out-of-range index throws from get before the parent link or
	 * the list changes.
	 */
	public IFeedNode remove(int idx) {
		IFeedNode node = (IFeedNode) children.get(idx);
		node.setCategory(null);
		return (IFeedNode) children.remove(idx);
	}

	/**
	 * A node that is not a child gives index -1, so the call throws IndexOutOfBoundsException
	 * instead of returning null.
	 */
	public IFeedNode remove(IFeedNode node) {
		return remove(children.indexOf(node));
	}

	public boolean contains(IFeedNode node) {
		return children.contains(node);
	}

	public int indexOf(IFeedNode node) {
		return children.indexOf(node);
	}

	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children;
	}

	public IFeedNode getChildAt(int index) {
		return (IFeedNode) children.get(index);
	}

	public boolean isLeaf() {
		return false;
	}

	public ICategoryNode getCategory() {
		return category;
	}

	public void setCategory(ICategoryNode category) {
		this.category = category;
	}

	/**
	 * Any child that is not an RssGroupNode counts as a leaf, while isLeaf() for the group itself
	 * is always false.
	 */
	public boolean isLeaf(int index) {
		return !(children.get(index) instanceof RssGroupNode);
	}

	/**
	 * Recurses into subgroups and returns true at the first non-group child found at any depth; an
	 * empty group, or one holding only empty groups, gives false.
	 */
	public boolean containsChannels() {
		Iterator childIter = children.iterator();
		while (childIter.hasNext()) {
			Object obj = (Object) childIter.next();
			if (!(obj instanceof RssGroupNode)) {
				return true;
			} else if (((RssGroupNode) obj).containsChannels()) {
				return true;
			}
		}
		return false;
	}

	public String toString() {
		return getName();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Iterates over a copy, so children can be added or removed during the walk without a
	 * ConcurrentModificationException.
	 */
	public Iterator iterator() {
		return new ArrayList(children).iterator();
	}

	/**
	 * Returns an iterator for the channels.
	 */
	public Iterator channelIterator() {
		return new FilterIterator(new TreePathIterator(this), new FeedFilterPredicate());
	}
}
