/*
 * Hosts a JIDE property table inside a pane with a titled etched border, in two forms. One is a
 * shared instance reached through getInstance and driven by the static updateProperties and
 * clearProperties; the others are independent panels from the constructor or createPropertyPanel,
 * driven by the instance methods. The table and its model are created lazily on first use. Rows
 * are always replaced as a whole with setOriginalRows, followed by a change event and expansion of
 * the first level.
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

public class PropertyPanel extends JPanel {
	private static final long serialVersionUID = 936716155788185010L;
	private PropertyTable _table = null;
	private PropertyTableModel<MapBasedProperty> _model = null;
	private static  PropertyPanel propertyPanel = null;

	public PropertyPanel() {
		customInit();
	}

	/**
	 * Created on the first call and returned unchanged afterwards; the static update and clear
	 * methods rely on this call having happened, since propertyPanel is null until then.
	 */
	public static PropertyPanel getInstance(){
		if (propertyPanel == null){
			propertyPanel = new PropertyPanel();
			customSingletonInit();
		}
		return propertyPanel;
	}

	private static void customSingletonInit() {

		propertyPanel.setLayout(new BorderLayout());
		PropertyPane pane = new PropertyPane(propertyPanel.getTable());
		pane.setShowDescription(false);
		propertyPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(
				PartialEtchedBorder.LOWERED, PartialSide.NORTH), "",
				TitledBorder.LEADING, TitledBorder.TOP));
		propertyPanel.add(pane, BorderLayout.CENTER);
	}

	private void customInit() {

		setLayout(new BorderLayout());

		PropertyPane pane = new PropertyPane(getTable());
		pane.setShowDescription(false);
		setBorder(new JideTitledBorder(new PartialEtchedBorder(
				PartialEtchedBorder.LOWERED, PartialSide.NORTH), "",
				TitledBorder.LEADING, TitledBorder.TOP));
		add(pane, BorderLayout.CENTER);

	}

	/**
	 * Discards the model and installs a freshly created one on the table before building the pane,
	 * so this panel starts with a new model instead of the one the constructor attached.
	 */
	public static PropertyPanel createPropertyPanel() {

		PropertyPanel panel = new PropertyPanel();
		panel.setLayout(new BorderLayout());
		panel._model = null;
		panel.getTable().setModel(panel.getTableModel());
		PropertyPane pane = new PropertyPane(panel.getTable());
		pane.setShowDescription(false);
		panel.setBorder(new JideTitledBorder(new PartialEtchedBorder(
				PartialEtchedBorder.LOWERED, PartialSide.NORTH), "",
				TitledBorder.LEADING, TitledBorder.TOP));
		panel.add(pane, BorderLayout.CENTER);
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
	 * Created once and reused; the model starts with no rows, which arrive only through
	 * setOriginalRows.
	 */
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

	/**
	 * Replaces all rows of the shared panel's model with the given list. Firing the change
	 * afterwards lets the table rebuild, and expansion comes last so it applies to the new rows.
	 */
	public static void updateProperties(ArrayList l) {
		propertyPanel.getTableModel().setOriginalRows(l);

		propertyPanel.getTableModel().fireTableDataChanged();
		propertyPanel.getTable().expandFirstLevel();
	}

	/**
	 * Same sequence as updateProperties with an empty list, leaving the shared table with no rows.
	 */
	public static void clearProperties() {
		propertyPanel.getTableModel().setOriginalRows(
				new ArrayList<>());
		propertyPanel.getTableModel().fireTableDataChanged();
		propertyPanel.getTable().expandFirstLevel();
	}
	
	public void updatePropertyTable(ArrayList l){
		
		getTableModel().setOriginalRows(l);
		getTableModel().fireTableDataChanged();
		getTable().expandFirstLevel();
		// The logged count is taken after expansion, so it reflects the rows the table shows at
		// that point.
		SesamLogger.getInstance().debug("properytable rowcount: "+getTable().getRowCount());		
	}
	
	public void clearPropertyTable(){
		
		getTableModel().setOriginalRows(new ArrayList<>());
		getTableModel().fireTableDataChanged();
		getTable().expandFirstLevel();
	}

}
