/*
 * Builds a panel around a single-selection, striped, sortable data-store table in a JIDE scroll
 * pane. A collapsible filter pane, a toggle button and a toolbar are created lazily but are not
 * added to this panel; callers get them through the getters and place them themselves. The
 * constructor runs initialize, which adds only the scroll pane, and then customInit, which
 * connects the collapsible pane's own toggle action, with tree expand and collapse icons, to the
 * toggle button. The filter pane starts collapsed, so the filter panel stays hidden until the
 * toggle is used.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTable;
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

	/**
	 * This is the default constructor
	 */
	public DataStorePanel() {
		super();
		initialize();
		// customInit creates the collapsible pane, the filter panel and the toggle button through
		// their getters.
		customInit();
	}

	private void customInit() {
		// The action comes from the JXCollapsiblePane's own action map under the key toggle, so
		// using it collapses or expands that pane; the expanded-tree icon is shown for the
		// collapse state and the collapsed-tree icon for the expand state.
		toggleAction = getCollapsiblePane().getActionMap().get("toggle");
		toggleAction.putValue(JXCollapsiblePane.COLLAPSE_ICON, UIManager.getIcon("Tree.expandedIcon"));
		toggleAction.putValue(JXCollapsiblePane.EXPAND_ICON, UIManager.getIcon("Tree.collapsedIcon"));
		// toggleAction is already set at this point, so getToggle's constructor call receives this
		// same action.
		getToggle().setAction(toggleAction);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(620, 280);
		this.setLayout(new BorderLayout());
		this.add(getDataStoreScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes DataStoreScrollPane
	 * 
	 * @return com.jidesoft.grid.TableScrollPane
	 */
	TableScrollPane getDataStoreScrollPane() {
		if (dataStoreScrollPane == null) {
			dataStoreScrollPane = new TableScrollPane();
			dataStoreScrollPane.setViewportView(getDataStoreTable());
			((JideTable) dataStoreScrollPane.getRowHeaderTable()).setFillsGrids(false);
			((JideTable) dataStoreScrollPane.getMainTable()).setFillsGrids(false);
		}
		return dataStoreScrollPane;
	}

	/**
	 * This method initializes DataStoreTable
	 */
	ToolTipSortableTable getDataStoreTable() {
		if (dataStoreTable == null) {
			dataStoreTable = new ToolTipSortableTable();
			dataStoreTable.setName("ComponentDataStore");
			// With auto-resize off, columns keep their widths and the table scrolls horizontally
			// when they are wider than the view; only one row can be selected at a time.
			dataStoreTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			dataStoreTable.setRowMargin(4);
			dataStoreTable.setFont(new Font(SepFont.DEFAULT_FONT_FOR_TABLES, SepFont.DEFAULT_STYLE,
					SepFont.DEFAULT_SIZE));
			dataStoreTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			dataStoreTable.setShowGrid(true);
			dataStoreTable.setShowHorizontalLines(true);
			dataStoreTable.setShowVerticalLines(true);
			dataStoreTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
			// Cells are one pixel apart, and grid lines are drawn in both directions.
			dataStoreTable.setIntercellSpacing(new java.awt.Dimension(1, 1));
		}
		return dataStoreTable;
	}

	/**
	 * This method initializes collapsiblePane
	 * 
	 * @return org.jdesktop.swingx.JXCollapsiblePane
	 */
	JXCollapsiblePane getCollapsiblePane() {
		if (collapsiblePane == null) {
			collapsiblePane = new JXCollapsiblePane();
			// The pane opens to the right without animation, starts collapsed and prefers a size
			// of 290 by 200.
			collapsiblePane.setDirection(JXCollapsiblePane.Direction.RIGHT);
			collapsiblePane.setAnimated(false);
			collapsiblePane.setCollapsed(true);
			collapsiblePane.setName("collapsibleDataStorePane");
			collapsiblePane.setPreferredSize(new Dimension(290, 200));
			collapsiblePane.add(getDataStoreFilterPanel(), BorderLayout.NORTH);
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

	/**
	 * This method initializes toggle
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getToggle() {
		if (toggle == null) {
			// The button is built around the toggle action, and its text and F mnemonic are then
			// set on the button itself.
			toggle = new JideButton(getToggleAction());
			toggle.setText("Filter"); //$NON-NLS-1$
			toggle.setMnemonic('F');
			toggle.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return toggle;
	}

	private Action getToggleAction() {
		// Does the same lookup and sets the same icons as customInit; during construction
		// customInit has already filled toggleAction, so the cached value is returned here.
		if (toggleAction == null) {
			toggleAction = getCollapsiblePane().getActionMap().get("toggle");
			toggleAction.putValue(JXCollapsiblePane.COLLAPSE_ICON, UIManager.getIcon("Tree.expandedIcon"));
			toggleAction.putValue(JXCollapsiblePane.EXPAND_ICON, UIManager.getIcon("Tree.collapsedIcon"));
		}
		return toggleAction;
	}

	public DataStoreToolBar getDataStoreToolBar() {
		if (dataStoreToolBar == null) {
			// Created on demand and never added to this panel; the caller decides where it goes.
			dataStoreToolBar = new DataStoreToolBar();
		}
		return dataStoreToolBar;
	}

}
