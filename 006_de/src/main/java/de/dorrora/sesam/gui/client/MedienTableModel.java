/*
 * A read-only four-column table model that keeps a capacity as a Double, returns it scaled by
 * 1024, and supplies per-cell class, converter and style information for a JIDE grid. getValueAt
 * and setValueAt convert between the stored and the returned capacity. getCellClassAt and
 * getConverterContextAt tell the renderer how to format each cell. getCellStyleAt reads column 0
 * of a row to choose its colour and tooltip.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.converter.StringConverter;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.type.VendorProtectionType;
import de.dorrora.swing.table.converters.ByteRangeConverter;

import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

public class MedienTableModel extends DefaultTableModel implements ContextSensitiveTableModel, StyleTableModel {

	private static final long serialVersionUID = 4092510202972350737L;
	/**
	 * These headers are resolved once, when the class loads.
	 */
	private static String protection = I18n.get("DialogMedien.Column.Protection");
	private static String mediaType = I18n.get("Column.MediaType");
	private static String driveType = I18n.get("DialogMedien.Column.DriveType");
	private static String capacity = I18n.get("Label.Capacity");

	/**
	 * Array order sets the column indices; capacity must stay at index 3 to match
	 * MedienTableColumns.CAPACITY.
	 */
	protected static final String[] COLUMN_NAMES = { protection, mediaType, driveType, capacity };

	/**
	 * Formatting context for the capacity column only; it is shared by the renderer and the
	 * tooltip text.
	 */
	private ConverterContext capacityColContext = ByteRangeConverter.CONTEXT_GB;

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		if (columnIndex == MedienTableColumns.CAPACITY)
			return Double.class;
		return String.class;
	}

	@Override
	public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
		if (columnIndex == MedienTableColumns.CAPACITY)
			return capacityColContext;

		return StringConverter.CONTEXT_MULTILINE;
	}

	@Override
	public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
		// no cell editors used
		return null;
	}

	private class MedienTableColumns {
		static final int CAPACITY = 3;
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (column == MedienTableColumns.CAPACITY) {
			// stored in GB, but displayed in MB
			Double d = (Double) super.getValueAt(row, column);
			// Example: a stored 2.0 is returned as 2048.0; a null stays null.
			return d == null ? null : d * 1024 /* mb-gb */;
		} else
			return super.getValueAt(row, column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		if (column == MedienTableColumns.CAPACITY) {
			// stored in GB, but displayed in MB
			if (aValue != null && aValue instanceof Double) {
				// Example: setting 2048.0 stores 2.0; values that are not Double skip the scaling
				// and are stored as given.
				super.setValueAt((Double) aValue / 1024 /* mb-gb */, row, column);
				return;
			}
		}
		super.setValueAt(aValue, row, column);
	}

	public ConverterContext getCapacityConverter() {
		return this.capacityColContext;
	}

	public void setCapacityConverter(ConverterContext sesamBytesColContext) {
		this.capacityColContext = sesamBytesColContext;
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));

		// A null in column 0 is not FACTORY_SETTING, so such a row also gets the blue style.
		VendorProtectionType editKey = (VendorProtectionType) getValueAt(rowIndex, 0);

		if (editKey == VendorProtectionType.FACTORY_SETTING)
			return cellStyle; // standard

		// special
		cellStyle.setForeground(UIManager.getColor("Sesam.Color.Blue"));

		Object value = getValueAt(rowIndex, columnIndex);
		// The tooltip uses the same class and converter context as the renderer, so on the
		// capacity column it shows the scaled value.
		String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex),
				getConverterContextAt(rowIndex, columnIndex));
		// Empty text becomes null, so no empty tooltip appears.
		if (tip != null && tip.isEmpty())
			tip = null;
		cellStyle.setToolTipText(tip);

		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
