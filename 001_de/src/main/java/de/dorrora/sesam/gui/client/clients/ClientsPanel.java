package de.dorrora.sesam.gui.client.clients;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableScrollPane;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTable;

public class ClientsPanel extends JPanel {

    private static final long serialVersionUID = -341765131050453895L;
    private TableScrollPane clientsScrollPane = null;
	private ToolTipTreeTable clientsTable = null;
	private ClientsFilterPanel clientsFilterPanel = null;
	private ClientsToolBar clientsToolBar = null;
	
	/**
	 * This is the default constructor
	 */
	public ClientsPanel() {
		super();
		// initialize builds and adds the scroll pane, which in turn creates the table; customInit
		// runs afterwards and currently does nothing.
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setSize(620, 280);
		this.setLayout(new BorderLayout());
		this.add(getClientsScrollPane(), BorderLayout.CENTER);
	}

	private void customInit() {
	}

	/**
	 * This method initializes clientsScrollPane
	 * 
	 * @return com.jidesoft.grid.TableScrollPane
	 */
	private Component getClientsScrollPane() {
		if (clientsScrollPane == null) {
			clientsScrollPane = new com.jidesoft.grid.TableScrollPane();
			// The table is set as the viewport view first; the row header and main tables are then
			// cast to JideTable so their grid lines stop filling the area below the last row.
			clientsScrollPane.setViewportView(getClientsTable());
			((JideTable)clientsScrollPane.getRowHeaderTable()).setFillGrids(false);
			((JideTable)clientsScrollPane.getMainTable()).setFillGrids(false);
		}
		return clientsScrollPane;
	}

	/**
	 * This method initializes clientsTable
	 * 
	 * @return de.dorrora.swing.table.ToolTipTreeTable
	 */
	ToolTipTreeTable getClientsTable() {
		// Package-private and lazily created, so the scroll pane and other classes in this package
		// share the single table instance.
		if (clientsTable == null) {
			clientsTable = new ToolTipTreeTable();
			// The component name "ComponentClients" lets code that looks components up by name
			// find this table.
			clientsTable.setName("ComponentClients");
			// With auto-resize off, columns keep their own widths and a wide table scrolls
			// horizontally instead of being squeezed.
			clientsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			clientsTable.setRowMargin(4);
			clientsTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Only one row can be selected at a time.
			clientsTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			// setup table
			clientsTable.setShowGrid(true);
			clientsTable.setShowHorizontalLines(true);
			clientsTable.setShowVerticalLines(true);
			// Alternate rows get the striped style from the provider.
			clientsTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
			// Cells are spaced 2 pixels apart horizontally and 1 pixel apart vertically.
			clientsTable.setIntercellSpacing(new Dimension(2, 1));
		}
		return clientsTable;
	}

	/**
	 * @return de.dorrora.sesam.gui.client.clients.ClientsToolBar
	 */
	public ClientsToolBar getClientsToolbar() {
		if (clientsToolBar == null) {
			clientsToolBar = new ClientsToolBar();
		}
		return clientsToolBar;
	}

	/**
	 * @return de.dorrora.sesam.gui.client.clients.ClientsFilterPanel
	 */
	public ClientsFilterPanel getClientsFilterPanel() {
		if (clientsFilterPanel == null) {
			clientsFilterPanel = new ClientsFilterPanel();
		}
		return clientsFilterPanel;
	}
}
