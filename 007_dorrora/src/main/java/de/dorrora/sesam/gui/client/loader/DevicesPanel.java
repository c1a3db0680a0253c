/*
 * Lays out one sortable tooltip table inside a scroll pane. The scroll pane sits in a panel with a
 * 10-pixel empty border, and that panel fills the center of a border layout with 6-pixel gaps.
 * Each component is created lazily by its getter and cached in a field. Construction runs the
 * chain initialize, then getGapPanel, then getScrollPane, then getSortableTable, so all three
 * exist once the constructor returns.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DevicesPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private ToolTipSortableTable contextSensitiveTable = null;
	private JPanel gapPanel = null;
	private JScrollPane scrollPane = null;

	public DevicesPanel() {
		super();
		initialize();
	}

	private void initialize() {
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setHgap(6);
		borderLayout.setVgap(6);
		this.setLayout(borderLayout);
		this.setSize(538, 254);
		this.add(getGapPanel(), BorderLayout.CENTER);
	}

	/**
	 * Package-visible lazy getter. The table is first created during construction through the
	 * scroll pane, and later calls return that same instance, so code in the package can reach it
	 * after the panel is built.
	 */
	ToolTipSortableTable getSortableTable(){
		if (contextSensitiveTable == null) {
			contextSensitiveTable = new ToolTipSortableTable();
		}
		return contextSensitiveTable;
	}

	private JPanel getGapPanel() {
		if (gapPanel == null) {
			gapPanel = new JPanel();
			gapPanel.setLayout(new BorderLayout());
			// The empty border insets the scroll pane from the panel edges, in addition to the
			// outer layout gaps.
			gapPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			gapPanel.add(getScrollPane(), BorderLayout.CENTER);
		}
		return gapPanel;
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getSortableTable());
		}
		return scrollPane;
	}

}
