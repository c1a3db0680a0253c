/*
 * Builds a panel whose only child is a scroll pane holding a sortable table with tooltips. The
 * table and the scroll pane are each created on their getter's first call and reused afterwards.
 * Callers reach the table through getSelectedTaskTable2 to fill or read it.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Panel showing the table of the tasks selected for the restore.
 */
public class RWUpperPanel5NB extends JPanel {

	private static final long serialVersionUID = 3305245393377146024L;
	private JScrollPane spSelectedTask2;
	private ToolTipSortableTable selectedTaskTable2;

	public RWUpperPanel5NB() {
		super();
		initialize();
	}

	private void initialize() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc_spSelectedTask2 = new GridBagConstraints();
		gbc_spSelectedTask2.fill = GridBagConstraints.BOTH;
		gbc_spSelectedTask2.gridx = 0;
		gbc_spSelectedTask2.gridy = 0;
		// Both weights are 1.0 and fill is BOTH, so the scroll pane takes all extra space whenever
		// the panel is resized.
		gbc_spSelectedTask2.weightx = 1.0;
		gbc_spSelectedTask2.weighty = 1.0;
		add(getSpSelectedTask2(), gbc_spSelectedTask2);
	}

	private JScrollPane getSpSelectedTask2() {
		if (spSelectedTask2 == null) {
			// Both scrollbar policies are NEVER, so the table is not given scrollbars in either
			// direction.
			spSelectedTask2 = UIFactory.createJScrollPane(getSelectedTaskTable2(),
					ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		}
		return spSelectedTask2;
	}

	public ToolTipSortableTable getSelectedTaskTable2() {
		if (selectedTaskTable2 == null) {
			selectedTaskTable2 = UIFactory.createToolTipSortableTable();
			// Rows are 25 pixels high instead of the table's default height.
			selectedTaskTable2.setRowHeight(25);
		}
		return selectedTaskTable2;
	}
}
