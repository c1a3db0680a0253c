/*
 * Builds a scrollable container for collapsible filter panes. The scroll pane wraps a JIDE
 * CollapsiblePanes laid out vertically with a 4-pixel gap, and both are created lazily on first
 * access. The panel itself sizes to 250 by 140 and lets the scroll pane fill it.
 */
package de.dorrora.sesam.gui.client.scheduledates;

import com.jidesoft.pane.CollapsiblePanes;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;

public class ScheduleDatesFilterPanel extends JXPanel {
	private static final long serialVersionUID = -1839642396788761556L;
	private JScrollPane jScrollPane = null;
	private CollapsiblePanes filterContainer = null;

	public ScheduleDatesFilterPanel() {
		super();
		initialize();
	}

	private void initialize() {
		this.setSize(250, 140);
		this.setLayout(new BorderLayout());
		this.add(getJScrollPane(), java.awt.BorderLayout.CENTER);
	}

	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// No border, so the scroll pane blends into the surrounding panel.
			jScrollPane.setBorder(null);
			jScrollPane.setPreferredSize(new Dimension(280, 140));
			jScrollPane.setViewportView(getFilterContainer());
		}
		return jScrollPane;
	}

	private CollapsiblePanes getFilterContainer() {
		if (filterContainer == null) {
			VerticalLayout verticalLayout = new VerticalLayout();
			verticalLayout.setGap(4);
			filterContainer = new CollapsiblePanes();
			filterContainer.setLayout(verticalLayout);
			// addExpansion is called after the vertical layout is set, so the expansion filler
			// belongs to that layout.
			filterContainer.addExpansion();
		}
		return filterContainer;
	}
}
