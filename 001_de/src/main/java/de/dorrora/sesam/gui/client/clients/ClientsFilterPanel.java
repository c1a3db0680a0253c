package de.dorrora.sesam.gui.client.clients;

import com.jidesoft.pane.CollapsiblePanes;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;

public class ClientsFilterPanel extends JXPanel {

	private static final long serialVersionUID = -3667199850870919527L;
	private JScrollPane filterScrollPane = null;
	private CollapsiblePanes filterContainer = null;

	/**
	 * This is the default constructor
	 */
	public ClientsFilterPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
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
			// The preferred width of 280 is wider than the panel's own size of 250 set in
			// initialize, so the layout manager decides the final width.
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
			// A 4-pixel gap separates consecutive collapsible panes.
			verticalLayout.setGap(4);
			filterContainer = new CollapsiblePanes();
			filterContainer.setLayout(verticalLayout);
			// Adds JIDE's expansion filler at the end so the panes stay pushed to the top instead
			// of spreading over the available height.
			filterContainer.addExpansion();
		}
		return filterContainer;
	}

}
