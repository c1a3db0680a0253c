/*
 * A tree node with a three-state check value held in its own JTriStateBox: 1 selected, 0 clear, -1
 * partial. Selecting or clearing a node passes the value down to its children, and clearing also
 * marks selected ancestors partial.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.swing.JTriStateBox;
import de.dorrora.swing.TriState;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class RWCheckNode extends DefaultMutableTreeNode implements TriState {
	
	private static final long serialVersionUID = -1715289966637561485L;
	protected String nodeInfo;
	protected Icon icon;
	protected JTriStateBox triStateCB = new JTriStateBox();

	public RWCheckNode() {
		this(null);
	}

	public RWCheckNode(Object userObject) {
		this(userObject, true, false);
	}

	public RWCheckNode(Object userObject, boolean allowsChildren,  boolean state) {
		super(userObject, allowsChildren);;
		setTriState(state);
	}

	/**
	 * Children are cast to RWCheckNode, so every child must be of this type.
	 */
	public void setSelected(boolean b) {
		setTriState(b);
		if ((getTriState() != -1) && (children != null)) {
			for (Enumeration enumeration = children.elements(); enumeration.hasMoreElements();) {
				RWCheckNode node = (RWCheckNode)enumeration.nextElement();
				node.setSelected(b);
			}
		}
		// Walks up, setting each consecutive selected ancestor to -1 and stopping at the first
		// that is not; e.g. clearing a leaf under a selected parent and root marks both partial.
		if (b == false) {
			RWCheckNode pn = (RWCheckNode)getParent();
			if (pn != null) {
				while ((pn != null)  && (pn.isSelected())){
					pn.setTriState(-1);
					pn = (RWCheckNode)pn.getParent();
				}
			}
		}
	}

	public boolean isSelected() {
		return (triStateCB.getTriState() == 1);
	}

	public boolean isInTriState() {
		return (triStateCB.getTriState() == -1);
	}
	
	public int getTriState() {
		return triStateCB.getTriState();
	}

	public void setTriState(int tristate) {
		triStateCB.setTriState(tristate);
	}
	
	public void setTriState(boolean b) {
		if (b == true)
			triStateCB.setTriState(1);
		else
			triStateCB.setTriState(0);
	}


	public void setNodeInfo(String info) {
		nodeInfo = info;
	}
	
	public String getNodeInfo() {
		return nodeInfo;
	}

	public Object getUserObject() {
		return (super.getUserObject());
	}

	/**
	 * Returns the icon just stored, so a call can be chained.
	 */
	public Icon setIcon(Icon icon) {
		this.icon = icon;
		return this.icon;
	}

	public Icon getIcon() {
		return icon;
	}

	String getCVSId() {
		return new String("$Id: RWCheckNode.java,v 1.7 2008/11/21 12:56:32 dev Exp $");
	}
}
