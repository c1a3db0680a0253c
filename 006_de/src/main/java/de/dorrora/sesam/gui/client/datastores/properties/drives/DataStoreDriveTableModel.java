/*
 * Table model that lists HwDrives rows using the column set from DataStoreDriveColumns. Cells of
 * snap drives get a grey background, and the access-mode column shows localized text.
 */
package de.dorrora.sesam.gui.client.datastores.properties.drives;

import com.jidesoft.grid.CellStyle;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.swing.ModelTableModel;

import java.awt.Color;

public class DataStoreDriveTableModel extends ModelTableModel<HwDrives> {

	private static final long serialVersionUID = 439435989560118969L;

	/**
	 * Grey background (RGB 210, 210, 210) used for every cell of a snap drive.
	 */
	Color DISABLED = new Color(210, 210, 210);

	public DataStoreDriveTableModel() {
		super(HwDrives.class, DataStoreDriveColumns.getColumns());
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Columns 0 and 4 are reported as String; every other column falls back to the base
		// model's class.
		switch (columnIndex) {
		case 0: {
			return String.class;
		}
		case 4: {
			return String.class;
		}
		default:
			return super.getColumnClass(columnIndex);
		}
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int column) {
		// A new style is built on every call, so nothing carries over between cells. The grey
		// background covers all columns of a snap-drive row.
		CellStyle cs = new CellStyle();
		HwDrives drive = this.get(rowIndex);
		if (drive.getDriveType() != null && drive.getDriveType().isSnap()) {
			cs.setBackground(DISABLED);
		}
		// column 5 holds the access mode
		if (column == 5) {
			HwDriveAccessMode accessmode = HwDriveAccessMode
					.fromString((String) this.getValueAt(rowIndex, 5));
			if (accessmode != null) {
				switch (accessmode) {
				case READ:
					cs.setText(I18n.get("HwDriveAccessMode.Read"));
					break;
				case WRITE:
					cs.setText(I18n.get("HwDriveAccessMode.Write"));
					break;
				case READWRITE:
					cs.setText(I18n.get("HwDriveAccessMode.ReadWrite"));
					break;
				default:
				}
			}
		}
		return cs;
	}
}
