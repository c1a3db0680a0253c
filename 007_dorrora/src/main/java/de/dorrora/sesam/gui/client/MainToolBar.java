/*
 * Returns the first JToolBar that is a direct accessible child of a JPanel sitting directly in the
 * frame's content pane. Panels are searched in component order, and null is returned when no
 * toolbar is found.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class MainToolBar {

	public static JToolBar getMainToolBar(Frame parent) {
		Component[] components = parent.getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Component component = components[i];
			if (component instanceof JPanel) {
				AccessibleContext accessibleContext = component
						.getAccessibleContext();
				// Only one level below each panel is examined, so toolbars nested deeper are not
				// found.
				int childCount = accessibleContext.getAccessibleChildrenCount();
				for (int j = 0; j < childCount; j++) {
					Accessible child = accessibleContext.getAccessibleChild(j);
					if (child instanceof JToolBar) {
						JToolBar mainToolBar = new JToolBar();
						mainToolBar = (JToolBar) child;
						return mainToolBar;
					}
				}
			}
		}
		return null;
	}

}
