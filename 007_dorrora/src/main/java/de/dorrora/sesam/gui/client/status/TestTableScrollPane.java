/*
 * A panel sized 543 by 424 with a BorderLayout that puts one empty JIDE TableScrollPane in its
 * center. getTableScrollPane creates the pane on its first call and returns that same instance
 * afterwards.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.grid.TableScrollPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class TestTableScrollPane extends JPanel {

	private static final long serialVersionUID = 1L;
	private TableScrollPane tableScrollPane = null;

	public TestTableScrollPane() {
		super();
		initialize();
	}

	private void initialize() {
		this.setSize(543, 424);
		this.setLayout(new BorderLayout());
		this.add(getTableScrollPane(), BorderLayout.CENTER);
	}

	private TableScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = new TableScrollPane();
		}
		return tableScrollPane;
	}

}
