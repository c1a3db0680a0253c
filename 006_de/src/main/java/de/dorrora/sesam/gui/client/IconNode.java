/*
 * A Swing tree node that carries, besides the user object and child flag of
 * DefaultMutableTreeNode, an icon with its name, value and tool tip, deletion and move flags, and
 * an optional entity. Lombok generates the accessors and the no-argument constructor.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.model.core.interfaces.IEntity;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class IconNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 2940172591332442727L;

	private Icon icon;

	private String iconName;

	private String iconValue;

	private String iconToolTip;

	private boolean aboutToBeDeleted;

	private boolean notMovable;

	private IEntity<?> entity;

	public IconNode(final Object userObject) {
		// Allows children and starts with no icon.
		this(userObject, true, null);
	}

	public IconNode(final Object userObject, final boolean allowsChildren, final Icon icon) {
		super(userObject, allowsChildren);
		this.icon = icon;

	}

	/**
	 * Sets the tool tip of the node's icon.
	 */
	public void setToolTipText(final String toolTipText) {
		// Writes the same field as the generated setIconToolTip.
		this.iconToolTip = toolTipText;
	}

	public IconNode(final Icon icon, final String iconName, final String iconValue, final String iconToolTip, final Object userObject, final boolean allowsChildren) {
		this(userObject, allowsChildren, icon);
		this.iconName = iconName;
		this.iconValue = iconValue;
		this.iconToolTip = iconToolTip;

	}

}
