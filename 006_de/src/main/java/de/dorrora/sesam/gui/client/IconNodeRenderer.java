/*
 * Renders each tree row with the standard Swing renderer, then replaces its icon and tooltip with
 * ones taken from the row's IconNode. An icon stored on the node is used first; otherwise an icon
 * is looked up by the node's icon name.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.commons.lang3.StringUtils;

public class IconNodeRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = -5062333511527961707L;

	/**
	 * Constructs an IconNodeRenderer object.
	 */
	public IconNodeRenderer() {
		super();
	}

	/**
	 * Returns the default cell renderer that is used for a tree element.
	 */

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {

		Component component = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// The renderer instance is reused for every row, so this reset keeps a node without its
		// own icon or tooltip from showing the previous row's.
		setIcon(null);
		setToolTipText(null);

		IconNode node = (IconNode) value;
		if (node != null) {
			Icon icon = node.getIcon();
			if (icon == null) {
				final String name = node.getIconName();
				if (StringUtils.isNotBlank(name)) {
					String iconName = name;
					// A name starting with "schedule", other than "schedule_without", is swapped
					// for "schedule_never" when the node has no children; e.g. "schedule_daily" on
					// a leaf looks up "schedule_never".
					if(iconName.startsWith("schedule") && !iconName.equals("schedule_without")) {
						if (node.getChildCount() == 0) {
							iconName = "schedule_never";
						}
					}
					
					icon = TreePanel.getImageIcon(iconName);
				}
			}
			setIcon(icon);
			if (StringUtils.isNotBlank(node.getIconToolTip())) {
				setToolTipText(node.getIconToolTip());
			}
		}
		return component;
	}
}
