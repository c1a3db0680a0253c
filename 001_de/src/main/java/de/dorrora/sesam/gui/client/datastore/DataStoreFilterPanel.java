/*
 * Holds the filter area: a scroll pane whose view is a CollapsiblePanes container stacking its
 * panes vertically with a 4 pixel gap. Both children are created lazily by their getters, and
 * initialize() calls them once from the constructor.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.pane.CollapsiblePanes;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;

public class DataStoreFilterPanel extends JXPanel {
	private static final long serialVersionUID = -8293010017151142576L;
	private JScrollPane filterScrollPane = null;
	private CollapsiblePanes filterContainer = null;

	public DataStoreFilterPanel() {
		super();
		initialize();
	}

	private void initialize() {
		this.setSize(250, 140);
		this.setLayout(new BorderLayout());
		this.add(getFilterScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes filterScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getFilterScrollPane() {
		if (filterScrollPane == null) {
			filterScrollPane = new JScrollPane();
			filterScrollPane.setBorder(null);
			// The preferred width of 280 is wider than the 250 set on the panel, so the pane can
			// report a larger size to its parent layout.
			filterScrollPane.setPreferredSize(new Dimension(280, 140));
			filterScrollPane.setViewportView(getFilterContainer());
		}
		return filterScrollPane;
	}

	/**
	 * This method initializes filterContainer
	 * 
	 * @return com.jidesoft.pane.CollapsiblePanes
	 */
	private CollapsiblePanes getFilterContainer() {
		if (filterContainer == null) {
			VerticalLayout verticalLayout = new VerticalLayout();
			verticalLayout.setGap(4);
			filterContainer = new CollapsiblePanes();
			filterContainer.setLayout(verticalLayout);
			// addExpansion is called after the layout is set, so the filler it adds lives in the
			// vertical layout.
			filterContainer.addExpansion();
		}
		return filterContainer;
	}

}
