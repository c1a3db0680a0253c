/*
 * Builds the data store view: a JIDE TableScrollPane holding a single-selection sortable table,
 * which is the only child added to this panel. A collapsible filter pane, a "Filter" toggle button
 * that drives it, and a toolbar are created lazily and handed out through getters for a caller to
 * place. customInit runs after initialize and takes the collapsible pane's "toggle" action. It
 * stores that action in toggleAction before getToggle is called, so getToggleAction finds it
 * already set and the button and pane share one action.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JPanel;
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
		// JXCollapsiblePane registers a "toggle" action in its action map. The icon values set
		// here let the action show a different tree icon for each state.
		toggleAction = getCollapsiblePane().getActionMap().get("toggle");
		toggleAction.putValue("collapseIcon",
				UIManager.getIcon("Tree.expandedIcon"));
		toggleAction.putValue("expandIcon",
				UIManager.getIcon("Tree.collapsedIcon"));
		getToggle().setAction(toggleAction);
	}

	private void initialize() {
		this.setSize(620, 280);
		this.setLayout(new BorderLayout());
		this.add(getDataStoreScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes dataStoreScrollPane
	 * 
	 * @return com.jidesoft.grid.TableScrollPane
	 */
	TableScrollPane getDataStoreScrollPane() {
		if (dataStoreScrollPane == null) {
			dataStoreScrollPane = new TableScrollPane();
			// Fill grids are turned off on both the row header table and the main table only after
			// the table is set as the view, because those tables belong to the scroll pane.
			dataStoreScrollPane.setViewportView(getDataStoreTable());
			((JideTable) dataStoreScrollPane.getRowHeaderTable())
					.setFillGrids(false);
			((JideTable) dataStoreScrollPane.getMainTable()).setFillGrids(false);
		}
		return dataStoreScrollPane;
	}

	/**
	 * This method initializes dataStoreTable
	 * 
	 * @return de.dorrora.swing.table.ToolTipSortableTable
	 */
	ToolTipSortableTable getDataStoreTable() {
		if (dataStoreTable == null) {
			dataStoreTable = new ToolTipSortableTable();
			dataStoreTable.setName("ComponentDataStore");
			// With auto-resize off, columns keep their own widths and a wide table scrolls
			// horizontally instead of squeezing its columns.
			dataStoreTable
					.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
			dataStoreTable.setRowMargin(4);
			dataStoreTable.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			dataStoreTable
					.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			dataStoreTable.setShowGrid(true);
			dataStoreTable.setShowHorizontalLines(true);
			dataStoreTable.setShowVerticalLines(true);
			dataStoreTable
					.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
			dataStoreTable.setIntercellSpacing(new Dimension(1, 1));

		}
		return dataStoreTable;
	}

	@Deprecated
	public void resetFilterPanelVE() {
	}

	/**
	 * This method initializes JXCollapsiblePane
	 * 
	 * @return org.jdesktop.swingx.JXCollapsiblePane
	 */
	JXCollapsiblePane getCollapsiblePane() {
		if (collapsiblePane == null) {
			collapsiblePane = new JXCollapsiblePane();
			// The pane opens to the right and starts collapsed, so the filter panel is hidden
			// until the toggle is used. Animation is off, so it changes state in a single step.
			collapsiblePane.setDirection(JXCollapsiblePane.Direction.RIGHT);
			collapsiblePane.setAnimated(false);
			collapsiblePane.setCollapsed(true);
			collapsiblePane.setName("collapsibleDataStorePane");
			collapsiblePane.setPreferredSize(new Dimension(290, 200));
			collapsiblePane
					.add(getDataStoreFilterPanel(), BorderLayout.NORTH);
		}
		return collapsiblePane;
	}

	/**
	 * This method initializes DataStoreFilterPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.datastore.DataStoreFilterPanel
	 */
	public DataStoreFilterPanel getDataStoreFilterPanel() {
		if (dataStoreFilterPanel == null) {
			dataStoreFilterPanel = new DataStoreFilterPanel();
		}
		return dataStoreFilterPanel;
	}

	public JideButton getToggle() {
		if (toggle == null) {
			toggle = new JideButton(getToggleAction());
			toggle.setText("Filter");
			// Alt+F triggers the toggle action from the keyboard.
			toggle.setMnemonic(KeyEvent.VK_F);
			toggle.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));

		}
		return toggle;
	}

	/**
	 * Repeats the setup in customInit, so the button gets a working action no matter which of the
	 * two runs first.
	 */
	private Action getToggleAction() {
		if (toggleAction == null) {
			toggleAction = getCollapsiblePane().getActionMap().get("toggle");
			toggleAction.putValue("collapseIcon",
					UIManager.getIcon("Tree.expandedIcon"));
			toggleAction.putValue("expandIcon",
					UIManager.getIcon("Tree.collapsedIcon"));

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
