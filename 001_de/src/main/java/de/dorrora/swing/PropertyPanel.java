/*
 * Wraps a JIDE PropertyTable in a PropertyPane with its description area hidden, inside a
 * BorderLayout panel with a titled etched border. Instances come from the constructor, from
 * createPropertyPanel, or from getInstance, which keeps one shared panel in a static field. The
 * static updateProperties and clearProperties act on that shared panel. The table and its model
 * are created lazily by getTable and getTableModel and reused afterwards. Each update replaces the
 * model's rows, notifies the table and re-expands the first level.
 */
package de.dorrora.swing;

import com.jidesoft.grid.PropertyPane;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * 
 * This class creates a panel with a {@link PropertyTable}. Can be used as
 * Singleton and as factory
 */
public class PropertyPanel extends JPanel {
	private static final long serialVersionUID = 936716155788185010L;
	
	/**
	 * Created once by getTable; every pane and update goes through that getter, so one table
	 * instance backs all of them for a given panel.
	 */
	private PropertyTable _table = null;
	private PropertyTableModel<MapBasedProperty> _model = null;
	/**
	 * Shared instance for the static methods; only getInstance assigns it, so updateProperties and
	 * clearProperties rely on getInstance having run first.
	 */
	private static PropertyPanel propertyPanel = null;

	public PropertyPanel() {
		customInit();
	}

	public static PropertyPanel getInstance() {
		if (propertyPanel == null) {
			propertyPanel = new PropertyPanel();
			customSingletonInit();
		}
		return propertyPanel;
	}

	private static void customSingletonInit() {
		propertyPanel.setLayout(new BorderLayout());
		PropertyPane pp = new PropertyPane(propertyPanel.getTable());
		pp.setShowDescription(false);
		propertyPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "", 4, 1));
		propertyPanel.add(pp,BorderLayout.CENTER);
	}
	
	private void customInit() {
		this.setLayout(new BorderLayout());
		PropertyPane pp = new PropertyPane(this.getTable());
		pp.setShowDescription(false);
		this.setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "", 4, 1));
		this.add(pp,BorderLayout.CENTER);
	}
	
	public static PropertyPanel createPropertyPanel() {
		PropertyPanel panel = new PropertyPanel();
		panel.setLayout(new BorderLayout());
		panel._model = null;
		panel.getTable().setModel(panel.getTableModel());
		PropertyPane pp = new PropertyPane(panel.getTable());
		pp.setShowDescription(false);
		panel.setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "", 4, 1));
		panel.add(pp,BorderLayout.CENTER);
		
		return panel;
	}

	public PropertyTable getTable() {
		if (_table == null) {
			_table = new PropertyTable();
			_table.setModel(getTableModel());
			_table.expandAll();
		}
		return _table;
	}

	/**
	 * Returns the cached model, creating an empty PropertyTableModel on first use; rows arrive
	 * later through setOriginalRows.
	 */
	private PropertyTableModel<?> getTableModel() {
		if (_model == null) {
			ArrayList<MapBasedProperty> rows = new ArrayList<MapBasedProperty>();

			MapBasedProperty prop1 = new MapBasedProperty("Test CG", "Name of the component");
			prop1.setCategory("Appearance");
			rows.add(prop1);
			_model = new PropertyTableModel<>();
		}
		return _model;
	}
	
	/**
	 * Replaces the shared panel's rows and fires tableDataChanged so the table rebuilds, then
	 * expands the top-level categories so their properties are visible.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void updateProperties(ArrayList properties) {
		propertyPanel.getTableModel().setOriginalRows(properties);
		propertyPanel.getTableModel().fireTableDataChanged();
		propertyPanel.getTable().expandFirstLevel();
	}
		
	/**
	 * Same three steps as updateProperties, with an empty list, leaving the shared table without
	 * rows.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void clearProperties() {
		propertyPanel.getTableModel().setOriginalRows(new ArrayList());
		propertyPanel.getTableModel().fireTableDataChanged();
		propertyPanel.getTable().expandFirstLevel();
	}

	/**
	 * Instance counterpart of updateProperties, for panels built by the constructor or
	 * createPropertyPanel rather than the shared one.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void updatePropertyTable(ArrayList properties) {
		this.getTableModel().setOriginalRows(properties);
		this.getTableModel().fireTableDataChanged();
		this.getTable().expandFirstLevel();
	}
		
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void clearPropertyTable() {
		this.getTableModel().setOriginalRows(new ArrayList());
		this.getTableModel().fireTableDataChanged();
		this.getTable().expandFirstLevel();
	}

}
