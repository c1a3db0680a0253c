/*
 * Panel whose centre is filled by a single table scroll pane built by the UI factory.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.grid.TableScrollPane;

import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class TestTableScrollPane extends JPanel {

	private static final long serialVersionUID = 1L;
	private TableScrollPane tableScrollPane = null;

	/**
	 * This is the default constructor
	 */
	public TestTableScrollPane() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Initial size in pixels; the BorderLayout then stretches the scroll pane to fill the
		// panel.
		this.setSize(543, 424);
		this.setLayout(new BorderLayout());
		this.add(getTableScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes tableScrollPane
	 *
	 * @return com.jidesoft.grid.TableScrollPane
	 */
	private TableScrollPane getTableScrollPane() {
		// Creates the scroll pane on the first call and returns the same instance on every later
		// call.
		if (tableScrollPane == null) {

			tableScrollPane = UIFactory.createTableScrollPane();
		}
		return tableScrollPane;
	}

}
