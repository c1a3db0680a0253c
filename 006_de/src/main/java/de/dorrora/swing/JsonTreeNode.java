package de.dorrora.swing;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * Tree node over a JSON node, for showing a JSON document in a JTree. Object members and array
 * elements become the children; a member is shown by its name, an array element by its position,
 * and a value by its text after that.
 */
public class JsonTreeNode implements TreeNode {

	private final JsonTreeNode parent;
	private final String name;
	private final JsonNode node;
	private List<JsonTreeNode> children;

	/**
	 * @param parent the parent node, null for the root
	 * @param index the position of this node among the parent's members or elements, -1 for the root
	 * @param node the JSON node shown by this tree node
	 */
	public JsonTreeNode(final JsonTreeNode parent, final int index, final JsonNode node) {
		this.parent = parent;
		this.node = node;
		this.name = parent == null ? null : parent.getChildName(index);
	}

	private String getChildName(final int index) {
		if (node.isObject()) {
			final Iterator<String> names = node.fieldNames();
			for (int i = 0; i < index; i++) {
				names.next();
			}
			return names.next();
		}
		return "[" + index + "]";
	}

	private List<JsonTreeNode> getChildren() {
		if (children == null) {
			children = new ArrayList<>();
			if (node.isContainerNode()) {
				for (int i = 0; i < node.size(); i++) {
					children.add(new JsonTreeNode(this, i, node.isObject() ? node.get(getChildName(i)) : node.get(i)));
				}
			}
		}
		return children;
	}

	public JsonNode getJsonNode() {
		return node;
	}

	@Override
	public TreeNode getChildAt(final int childIndex) {
		return getChildren().get(childIndex);
	}

	@Override
	public int getChildCount() {
		return getChildren().size();
	}

	@Override
	public TreeNode getParent() {
		return parent;
	}

	@Override
	public int getIndex(final TreeNode child) {
		return getChildren().indexOf(child);
	}

	@Override
	public boolean getAllowsChildren() {
		return node.isContainerNode();
	}

	@Override
	public boolean isLeaf() {
		return getChildCount() == 0;
	}

	@Override
	public Enumeration<? extends TreeNode> children() {
		return Collections.enumeration(getChildren());
	}

	@Override
	public String toString() {
		if (node.isValueNode()) {
			return name == null ? node.asText() : name + ": " + node.asText();
		}
		return name == null ? "" : name;
	}
}
