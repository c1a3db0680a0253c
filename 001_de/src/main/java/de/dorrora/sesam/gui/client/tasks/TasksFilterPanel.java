/*
 * Builds a panel whose whole area is a borderless scroll pane wrapping a vertically stacked set of
 * collapsible panes, with a 4-pixel gap between stacked panes. The constructor runs initialize,
 * which asks for the scroll pane; that lazy getter in turn creates the pane container on first
 * use, so both are built once, in that order.
 */
package de.dorrora.sesam.gui.client.tasks;

import com.jidesoft.pane.CollapsiblePanes;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;

public class TasksFilterPanel extends JXPanel {

	private static final long serialVersionUID = -1839642396788761556L;
	private JScrollPane filterScrollPane = null;
	private CollapsiblePanes filterContainer = null;

	public TasksFilterPanel() {
		super();
		initialize();
	}

	private void initialize() {
		this.setSize(250, 140);
		this.setLayout(new BorderLayout());
		this.add(getFilterScrollPane(), java.awt.BorderLayout.CENTER);
	}

	/**
	 * Created on first call and reused afterwards; its preferred width of 280 is wider than the
	 * 250 given by setSize in initialize.
	 */
	private JScrollPane getFilterScrollPane() {
		if (filterScrollPane == null) {
			filterScrollPane = new JScrollPane();
			filterScrollPane.setBorder(null);
			filterScrollPane.setPreferredSize(new Dimension(280, 140));
			filterScrollPane.setViewportView(getFilterContainer());
		}
		return filterScrollPane;
	}

	private CollapsiblePanes getFilterContainer() {
		if (filterContainer == null) {
			VerticalLayout verticalLayout = new VerticalLayout();
			verticalLayout.setGap(4);
			filterContainer = new CollapsiblePanes();
			filterContainer.setLayout(verticalLayout);
			filterContainer.addExpansion();
		}
		return filterContainer;
	}

}
