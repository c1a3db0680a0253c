/*
 * Models a category in a feed tree that keeps an ordered list of child nodes, which may be feeds
 * or further groups. Adding a child points that child's category back at this group, and removing
 * one clears it, so parent links stay in step with the list. Swap and setChildren change the list
 * without touching those links. The iterator works on a copy, so callers can change the group
 * while looping.
 */
package de.dorrora.sesam.server.rss;

import de.dorrora.sesam.server.rss.interfaces.ICategoryNode;
import de.dorrora.sesam.server.rss.interfaces.IFeedNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RssGroupNode implements ICategoryNode {
	private ICategoryNode category;
	private List<IFeedNode> children = new ArrayList<>();
	private String name;
	private int id;

	public RssGroupNode() {
	}

	public RssGroupNode(String name) {
		this();
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int size() {
		return children.size();
	}

	@Override
	public void add(IFeedNode node) {
		node.setCategory(this);
		children.add(node);
	}

	public void add(int index, IFeedNode node) {
		node.setCategory(this);
		children.add(index, node);
	}

	public void swap(int idx, int idx2) {
		IFeedNode obj = children.get(idx2);

		children.set(idx2, children.get(idx));
		children.set(idx, obj);
	}

	public IFeedNode remove(int idx) {
		IFeedNode node = children.get(idx);

		node.setCategory(null);
		return children.remove(idx);
	}

	public IFeedNode remove(IFeedNode node) {
		// If the node is not a child, indexOf yields -1 and the lookup in remove(int) throws
		// IndexOutOfBoundsException.
		return remove(children.indexOf(node));
	}

	public boolean contains(IFeedNode node) {
		return children.contains(node);
	}

	public int indexOf(IFeedNode node) {
		return children.indexOf(node);
	}

	public List<IFeedNode> getChildren() {
		// Returns the live list, so nodes added through it do not get the category link that add
		// sets.
		return children;
	}

	public void setChildren(List<IFeedNode> children) {
		this.children = children;
	}

	@Override
	public IFeedNode getChildAt(int index) {
		return children.get(index);
	}

	public boolean isLeaf( ) {
		return false;
	}

	@Override
	public ICategoryNode getCategory() {
		return category;
	}

	@Override
	public void setCategory(ICategoryNode category) {
		this.category = category;
	}

	public boolean isLeaf(int index) {
		return !(children.get(index) instanceof RssGroupNode);
	}

	public boolean containsChannels() {
		Iterator<?> childIter = children.iterator();

		while (childIter.hasNext()) {
			Object obj = childIter.next();

			// Any child that is not a group counts as a channel, and groups are searched depth
			// first, so nested groups with no feeds anywhere below them yield false.
			if (!(obj instanceof RssGroupNode)) {
				return true;
			} else if (((RssGroupNode) obj).containsChannels()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public String toString() {
		return getName();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public Iterator<IFeedNode> iterator() {
		return new ArrayList<IFeedNode>(children).iterator();
	}

	public Iterator<?> channelIterator() {
		return new TreePathIterator(this);
	}
}
