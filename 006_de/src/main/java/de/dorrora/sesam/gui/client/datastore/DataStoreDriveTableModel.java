/*
 * Table model that lists HwDrives rows, with columns taken from DataStoreDriveColumns, and styles
 * each cell for the JIDE grid. Rows whose drive type is a snap type are shaded grey in every
 * column. Column 5 also shows localized text for read, write or read-write access.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.ModelTableModel;

import java.awt.Color;

public class DataStoreDriveTableModel extends ModelTableModel<HwDrives> implements StyleTableModel {

	private static final long serialVersionUID = 439435989560118969L;

	/**
	 * Grey used as the row background for snap drives.
	 */
	Color DISABLED = new Color(210, 210, 210);

	public DataStoreDriveTableModel() {
		super(HwDrives.class, DataStoreDriveColumns.getColumns());
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Columns 0 and 4 are forced to String, and all other columns use the superclass type.
		switch (columnIndex) {
			case 0:
				return String.class;
			case 4:
				return String.class;
			default:
				return super.getColumnClass(columnIndex);
		}
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		// A fresh style per call keeps one cell's background or text from carrying over to another
		// cell.
		CellStyle style = new CellStyle();
		HwDrives drive = get(rowIndex);
		if (drive.getDriveType().isSnap()) {
			style.setBackground(DISABLED);
		}
		// column 5 holds the access mode
		if (columnIndex == 5) {
			// If the string maps to no known mode, fromString yields null, and the cell keeps its
			// raw value with no text override.
			HwDriveAccessMode accessMode = HwDriveAccessMode.fromString((String) getValueAt(rowIndex, 5));
			if (accessMode != null) {
				switch (accessMode) {
					case READ:
						style.setText(I18n.get("HwDriveAccessMode.Read"));
						break;
					case WRITE:
						style.setText(I18n.get("HwDriveAccessMode.Write"));
						break;
					case READWRITE:
						style.setText(I18n.get("HwDriveAccessMode.ReadWrite"));
						break;
					default:
						break;
				}
			}
		}
		return style;
	}
}
