package de.dorrora.sesam.gui.client.browser;

import javax.swing.Icon;

/**
 * The user object of a node of the client browser's tree: the icon it is shown with and the object it
 * stands for (a CliBroFileNodeView, or the name of the top node), which gives the node its text.
 */
public class CliBroIconData {

	private final Icon icon;
	private final Object object;

	public CliBroIconData(Icon icon, Object object) {
		this.icon = icon;
		this.object = object;
	}

	public Icon getIcon() {
		return icon;
	}

	public Object getObject() {
		return object;
	}

	@Override
	public String toString() {
		return String.valueOf(object);
	}
}
