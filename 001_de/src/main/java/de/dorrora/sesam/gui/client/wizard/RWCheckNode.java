package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.swing.JTriStateBox;
import de.dorrora.swing.TriState;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node with a tri-state check box: a node can be selected, unselected or
 * partially selected (when some of, but not all, of its children are
 * selected). The node can additionally carry an Icon and an info string.
 */
public class RWCheckNode extends DefaultMutableTreeNode implements TriState {
	
	private static final long serialVersionUID = -1715289966637561485L;
	// Vars
	protected String nodeInfo;
	protected Icon icon;
	protected JTriStateBox triStateCB;

	public RWCheckNode(Object userObject) {
		this(userObject, true, false);
	}
	
	/**
	 * The check state lives in the JTriStateBox, which is created before the initial state is
	 * applied.
	 */
	public RWCheckNode(Object userObject, boolean allowsChildren, boolean isSelected) {
		super(userObject, allowsChildren);
		triStateCB = new JTriStateBox();
		setTriState(isSelected);
	}

	/**
	 * Sets the selection state of this node and all its children. When
	 * unselecting, selected ancestors are switched to the partial state.
	 * 
	 * @param state
	 *            boolean
	 */
	public void setSelected(boolean state) {
		setTriState(state);
		// Cascades the same state to every child. All children must be RWCheckNode, or the cast
		// fails.
		if (getTriState() != -1 && children != null) {
			Enumeration enumeration = children.elements();
			while (enumeration.hasMoreElements()) {
				RWCheckNode node = (RWCheckNode) enumeration.nextElement();
				node.setSelected(state);
			}
		}
		// Only unselecting touches ancestors. The walk stops at the first ancestor that is not
		// fully selected, and selecting leaves ancestors unchanged.
		if (!state) {
			// mark selected parents as partially selected
			RWCheckNode parentNode = (RWCheckNode) getParent();
			if (parentNode != null) {
				while (parentNode != null) {
					if (parentNode.isSelected()) {
						parentNode.setTriState(-1);
						parentNode = (RWCheckNode) parentNode.getParent();
					}
					else
						break;
				}
			}
		}
	}

	/**
	 * The states are 1 for selected, 0 for unselected and -1 for partial.
	 */
	public boolean isSelected() {
		return triStateCB.getTriState() == 1;
	}

	public boolean isInTriState() {
		return triStateCB.getTriState() == -1;
	}

	@Override
	public int getTriState() {
		return triStateCB.getTriState();
	}

	@Override
	public void setTriState(int state) {
		triStateCB.setTriState(state);
	}

	@Override
	public void setTriState(boolean state) {
		if (state)
			triStateCB.setTriState(1);
		else
			triStateCB.setTriState(0);
	}

	public void setNodeInfo(String s) {
		this.nodeInfo = s;
	}

	public String getNodeInfo() {
		return this.nodeInfo;
	}

	@Override
	public Object getUserObject() {
		return super.getUserObject();
	}

	/**
	 * Returns the icon just stored, so a call can be chained.
	 */
	public Icon setIcon(Icon icon) {
		this.icon = icon;
		return this.icon;
	}

	public Icon getIcon() {
		return this.icon;
	}

	/**
	 * Returns the CVS version
	 * 
	 * @return String
	 */
	String getCVSId() {
		return "$Id: RWCheckNode.java,v 1.9 2010/07/06 07:06:36 sesam Exp $"; //$NON-NLS-1$
	}
}
