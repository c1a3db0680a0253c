/*
 * Shows the clients table inside a JIDE TableScrollPane that fills the panel. The table, scroll
 * pane, toolbar and filter panel are each created on the first call to their getter and cached in
 * a field afterwards. Only the scroll pane is added to this panel; the toolbar and filter panel
 * are handed out for a caller to place elsewhere. The constructor runs initialize and then
 * customInit, which is empty.
 */
package de.dorrora.sesam.gui.client.clients;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableScrollPane;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class ClientsPanel extends JPanel {

	private static final long serialVersionUID = -341765131050453895L;

	private TableScrollPane clientsScrollPane = null;

	private ToolTipSortableTable clientsTable = null;

	private ClientsFilterPanel clientsFilterPanel = null;

	private ClientsToolBar clientsToolBar = null;


	/**
	 * This is the default constructor
	 */
	public ClientsPanel() {
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {

		setSize(620, 280);
		setLayout(new BorderLayout());

		// Calling getClientsScrollPane here also creates and configures the table, since the
		// scroll pane pulls it in through getClientsTable.
		this.add(getClientsScrollPane(), BorderLayout.CENTER);

	}

	private void customInit() {
	}

	private Component getClientsScrollPane() {
		if (clientsScrollPane == null) {
			clientsScrollPane = new TableScrollPane();
			// The table is set as the viewport view before the row-header and main tables are
			// fetched and cast to JideTable to turn off fill grids.
			clientsScrollPane.setViewportView(getClientsTable());
			((JideTable) clientsScrollPane.getRowHeaderTable()).setFillGrids(false);
			((JideTable) clientsScrollPane.getMainTable()).setFillGrids(false);
		}
		return clientsScrollPane;
	}


	/**
	 * Package-private and lazy, so every caller in the package gets the same table instance that
	 * sits in the scroll pane.
	 */
	ToolTipSortableTable getClientsTable() {
		if (clientsTable == null) {

			clientsTable = new ToolTipSortableTable();
			clientsTable.setName("ComponentClients");
			// With auto-resize off, columns keep their own widths, and a wide table scrolls
			// horizontally instead of being squeezed.
			clientsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			clientsTable.setRowMargin(4);
			clientsTable.setFont(new Font(SepFont.DEFAULT_FONT_FOR_TABLES, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Only one client row can be selected at a time.
			clientsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			clientsTable.setShowGrid(true);
			clientsTable.setShowHorizontalLines(true);
			clientsTable.setShowVerticalLines(true);
			// Row stripes come from the style provider, while per-cell styles come from the
			// model's getCellStyleAt.
			clientsTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
			clientsTable.setIntercellSpacing(new Dimension(2, 1));
		}
		return clientsTable;
	}


	public ClientsToolBar getClientsToolbar() {
		if (clientsToolBar == null) {
			clientsToolBar = new ClientsToolBar();
		}
		return clientsToolBar;
	}


	public ClientsFilterPanel getClientsFilterPanel() {
		if (clientsFilterPanel == null) {
			clientsFilterPanel = new ClientsFilterPanel();
		}
		return clientsFilterPanel;
	}
}
