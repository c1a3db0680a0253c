/*
 * Lazily built table panel whose only added child is a JIDE scroll pane wrapping a
 * single-selection ToolTipSortableTable. A collapsible filter pane, a "Filter" toggle button and a
 * toolbar are also created on demand and exposed through getters for a caller to place elsewhere.
 * The constructor runs initialize and then customInit. customInit takes the collapsible pane's
 * "toggle" action, sets its expand and collapse icons and binds it to the toggle button, which
 * creates the pane, the filter panel and the button as a side effect.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXCollapsiblePane;

public class DataStorePanel extends JPanel {
	private static final long serialVersionUID = 3503378103171801619L;

	private TableScrollPane dataStoreScrollPane = null;

	private ToolTipSortableTable dataStoreTable = null;

	private JXCollapsiblePane collapsiblePane = null;

	private DataStoreFilterPanel dataStoreFilterPanel = null;

	private JideButton toggle = null;

	private Action toggleAction = null;

	private DataStoreToolBar dataStoreToolBar = null;

	public DataStorePanel() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		// Storing the action in the field here means getToggleAction, reached through getToggle
		// below, returns this same instance instead of fetching it again.
		toggleAction = getCollapsiblePane().getActionMap().get("toggle");
		// The toggle action switches between these two icons as the pane opens and closes, using
		// the tree icons of the current look and feel.
		toggleAction.putValue("collapseIcon", UIManager.getIcon("Tree.expandedIcon"));
		toggleAction.putValue("expandIcon", UIManager.getIcon("Tree.collapsedIcon"));

		getToggle().setAction(toggleAction);
	}

	private void initialize() {
		setSize(620, 280);
		setLayout(new BorderLayout());
		add(getDataStoreScrollPane(), BorderLayout.CENTER);
	}

	TableScrollPane getDataStoreScrollPane() {
		if (dataStoreScrollPane == null) {
			dataStoreScrollPane = new com.jidesoft.grid.TableScrollPane();
			dataStoreScrollPane.setViewportView(getDataStoreTable());
			((JideTable) dataStoreScrollPane.getRowHeaderTable()).setFillGrids(false);
			((JideTable) dataStoreScrollPane.getMainTable()).setFillGrids(false);
		}
		return dataStoreScrollPane;
	}

	ToolTipSortableTable getDataStoreTable() {
		if (dataStoreTable == null) {
			dataStoreTable = new ToolTipSortableTable();
			dataStoreTable.setName("ComponentDataStore");
			// With automatic resizing off, columns keep their own widths and the scroll pane
			// scrolls sideways when the columns are wider than the view.
			dataStoreTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			dataStoreTable.setRowMargin(4);
			dataStoreTable.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Only one row can be selected at a time, so callers can treat getSelectedRow as the
			// single current row.
			dataStoreTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			dataStoreTable.setShowGrid(true);
			dataStoreTable.setShowHorizontalLines(true);
			dataStoreTable.setShowVerticalLines(true);
			// Alternates row background colours to make long lists easier to read.
			dataStoreTable.setTableStyleProvider(new RowStripeTableStyleProvider());

			dataStoreTable.setIntercellSpacing(new java.awt.Dimension(1, 1));
		}
		return dataStoreTable;
	}

	@Deprecated
	public void resetFilterPanelVE() {
	}

	JXCollapsiblePane getCollapsiblePane() {
		if (collapsiblePane == null) {
			collapsiblePane = new JXCollapsiblePane();
			collapsiblePane
					.setDirection(JXCollapsiblePane.Direction.RIGHT);
			collapsiblePane.setAnimated(false);
			// The pane starts collapsed with no animation, so the first toggle opens it at once to
			// show the filter panel.
			collapsiblePane.setCollapsed(true);
			collapsiblePane.setName("collapsibleDataStorePane");
			collapsiblePane.setPreferredSize(new java.awt.Dimension(290, 200));
			// The filter panel sits at the top of the pane, which asks for 290 by 200 pixels.
			collapsiblePane.add(getDataStoreFilterPanel(), java.awt.BorderLayout.NORTH);
		}
		return collapsiblePane;
	}

	public DataStoreFilterPanel getDataStoreFilterPanel() {
		if (dataStoreFilterPanel == null) {
			dataStoreFilterPanel = new DataStoreFilterPanel();
		}
		return dataStoreFilterPanel;
	}

	public JideButton getToggle() {
		if (toggle == null) {
			// Built with the shared toggle action, so clicking the button opens or closes the
			// collapsible pane.
			toggle = new JideButton( getToggleAction());
			toggle.setText("Filter");
			toggle.setMnemonic('F');
			toggle.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return toggle;
	}

	private Action getToggleAction() {
		if (toggleAction == null) {
			toggleAction = getCollapsiblePane().getActionMap().get("toggle");
			toggleAction.putValue("collapseIcon", UIManager.getIcon("Tree.expandedIcon"));
			toggleAction.putValue("expandIcon", UIManager.getIcon("Tree.collapsedIcon"));
		}
		return toggleAction;
	}

	public DataStoreToolBar getDataStoreToolBar() {
		if (dataStoreToolBar == null) {
			dataStoreToolBar = new DataStoreToolBar();
		}
		return dataStoreToolBar;
	}
}
