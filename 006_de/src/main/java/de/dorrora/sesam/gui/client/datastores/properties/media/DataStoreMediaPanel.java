/*
 * Builds a panel split vertically, with a headed table of media pools on top and a headed table of
 * media below. Each part is made lazily by its getter and cached in a field. Each getter calls the
 * next one down, from split pane to panel to scroll pane to table. The two tables are public so
 * outside code can fill them.
 */
package de.dorrora.sesam.gui.client.datastores.properties.media;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableScrollPane;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class DataStoreMediaPanel extends JPanel {

	private static final long serialVersionUID = -3091024725676150225L;
	private SectionHeaderLabel labelMediaTable;
	private SectionHeaderLabel labelMediaPoolsTable;
	private JSplitPane panelNorth;
	private JPanel panelLabelMedia;
	private JPanel panelLabelMediaPools;
	private TableScrollPane tableMediaPoolScrollPane;
	private TableScrollPane tableMediaScrollPane;
	private SortableTable tableMediaPools;
	private SortableTable tableMedia;

	/**
	 * Create the panel.
	 */
	public DataStoreMediaPanel() {
		initialize();
	}

	/**
	 * Calling getPanelNorth here builds the whole component tree, so once the constructor returns
	 * every component field is set.
	 */
	private void initialize() {
 		setMinimumSize(new Dimension(490, 290));
		setLayout(new BorderLayout(0, 0));
		// Added with no constraint, so BorderLayout puts the split pane in CENTER, where it takes
		// all the space.
		add(getPanelNorth());
	}
	
	private JSplitPane getPanelNorth() {
		if(panelNorth == null) {
			panelNorth = UIFactory.createJSplitPane();
			panelNorth.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// The divider starts 120 pixels from the top, which gives the pools table that height
			// within the 290-pixel minimum.
			panelNorth.setDividerLocation(120);
			panelNorth.setTopComponent(getPanelLabelMP());
			panelNorth.setBottomComponent(getPanelLabelMedia());
		}
		return panelNorth;
	}

	private JPanel getPanelLabelMP() {
		if(panelLabelMediaPools == null) {
			panelLabelMediaPools = UIFactory.createJPanel();
			panelLabelMediaPools.setLayout(new BorderLayout(0, 0));
			// The label is only created inside this null-guarded block, so it must still be null
			// here. When assertions are enabled, this catches a second build.
			assert(labelMediaPoolsTable == null);
			labelMediaPoolsTable = UIFactory.createSectionHeaderLabel(I18n.get("Label.Pools"));
			panelLabelMediaPools.add(labelMediaPoolsTable, BorderLayout.NORTH);
			panelLabelMediaPools.add(getTableMediaPoolScrollPane(), BorderLayout.CENTER);
		}
		return panelLabelMediaPools;
	}

	private JPanel getPanelLabelMedia() {
		if(panelLabelMedia == null) {
			panelLabelMedia = UIFactory.createJPanel();
			panelLabelMedia.setLayout(new BorderLayout(0, 0));
			assert(labelMediaTable == null);
			labelMediaTable = UIFactory.createSectionHeaderLabel(I18n.get("ComponentDataStore.HeaderTableMedia"));
			panelLabelMedia.add(labelMediaTable, BorderLayout.NORTH);
			panelLabelMedia.add(getTableMediaScrollPane(), BorderLayout.CENTER);
		}
		return panelLabelMedia;
	}

	private TableScrollPane getTableMediaPoolScrollPane() {
		if(tableMediaPoolScrollPane == null) {
			tableMediaPoolScrollPane = UIFactory.createTableScrollPane();
			// The next lines turn off grid filling on both the row-header and main tables. The
			// casts throw ClassCastException if the pane returns a table that is not a JideTable.
			tableMediaPoolScrollPane.setViewportView(getTableMediaPools());
			((JideTable)tableMediaPoolScrollPane.getRowHeaderTable()).setFillsGrids(false);
			((JideTable)tableMediaPoolScrollPane.getMainTable()).setFillsGrids(false);
		}
		return tableMediaPoolScrollPane;
	}

	private TableScrollPane getTableMediaScrollPane() {
		if(tableMediaScrollPane == null) {
			tableMediaScrollPane = UIFactory.createTableScrollPane();
			tableMediaScrollPane.setViewportView(getTableMedia());
			((JideTable)tableMediaScrollPane.getRowHeaderTable()).setFillsGrids(false);
			((JideTable)tableMediaScrollPane.getMainTable()).setFillsGrids(false);
		}
		return tableMediaScrollPane;
	}

	/**
	 * Returns the same instance already placed in its scroll pane, because the constructor has
	 * built it. Callers can use it to set the model.
	 */
	public SortableTable getTableMediaPools() {
		if(tableMediaPools == null) {
			tableMediaPools = UIFactory.createToolTipSortableTable();
			tableMediaPools.setAutoResizeMode(260);
		}
		return tableMediaPools;
	}

	public SortableTable getTableMedia() {
		if(tableMedia == null) {
			tableMedia = UIFactory.createToolTipSortableTable();
			tableMedia.setAutoResizeMode(260);
		}
		return tableMedia;
	}

}
