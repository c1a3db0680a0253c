/*
 * Shows a JIDE property table in a bordered pane, like the panels in PropertyPanel but without a
 * shared instance. Two of the pane's toolbar entries are hidden, and callers can switch on the
 * description area. The pane, table and model are created lazily as a chain on first use, and
 * callers replace the rows through updatePropertyTable or clearPropertyTable.
 */
package de.dorrora.swing;

import com.jidesoft.grid.PropertyPane;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.PartialSide;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PropertyPanelObj extends JPanel {
	private static final long serialVersionUID = 936716155788185010L;
	private PropertyTable _table = null;
	private PropertyTableModel<MapBasedProperty> _model = null;
	private PropertyPane propertyPane = null;

	public PropertyPanelObj() {
		customInit();
	}

	private void customInit() {
		setLayout(new BorderLayout());
		setBorder(new JideTitledBorder(new PartialEtchedBorder(
				PartialEtchedBorder.LOWERED, PartialSide.NORTH), "",
				TitledBorder.LEADING, TitledBorder.TOP));
		// getPropertyPane builds the table, which in turn builds the model, so this one call
		// creates the whole chain.
		add(getPropertyPane(), BorderLayout.CENTER);
	}

	/**
	 * Toggles the pane's description area.
	 */
	public void setShowPropertyPane(boolean show) {
		getPropertyPane().setShowDescription(show);
	}

	private PropertyPane getPropertyPane() {
		if (propertyPane == null) {
			propertyPane = new PropertyPane(getTable());
			// Toolbar entries are addressed by position, so this depends on the order in which
			// PropertyPane lays out its toolbar.
			propertyPane.getToolBar().getComponent(2).setVisible(false);
			propertyPane.getToolBar().getComponent(3).setVisible(false);
		}
		return propertyPane;
	}

	public PropertyTable getTable() {
		if (_table == null) {
			_table = new PropertyTable();
			_table.setModel(getTableModel());
			_table.expandAll();
			_table.setHideMargin(false);
		}
		return _table;
	}

	private PropertyTableModel<?> getTableModel() {
		if (_model == null) {
			ArrayList<MapBasedProperty> l = new ArrayList<MapBasedProperty>();
			MapBasedProperty pa = new MapBasedProperty("Test CG",
					"Name of the component");
			pa.setCategory("Appearance");
			l.add(pa);
			_model = new PropertyTableModel<MapBasedProperty>();
		}
		return _model;
	}

	public void updatePropertyTable(ArrayList l) {
		getTableModel().setOriginalRows(l);
		getTableModel().fireTableDataChanged();
		getTable().expandFirstLevel();
		SesamLogger.getInstance().debug(
				"properytable rowcount: " + getTable().getRowCount());
	}

	public void clearPropertyTable() {
		getTableModel().setOriginalRows(new ArrayList<>());
		getTableModel().fireTableDataChanged();
		getTable().expandFirstLevel();
	}
}
