/*
 * Table model over HwDrives rows. It adds a per-row assigned flag, decides from each drive's type
 * and loader which cells can be edited, and styles cells to show pending deletes, assigned rows,
 * missing drive groups and read-only state. Column 0 is kept in a map keyed by row index instead
 * of on the drive, and column 7 is normalized to a non-negative Long. Styling calls
 * isCellEditable, so the editability rules also decide which cells look disabled.
 */
package de.dorrora.sesam.gui.client.multipledrive;

import com.jidesoft.grid.CellStyle;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.swing.ModelTableModel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

public class MultipleDriveConfigModel extends ModelTableModel<HwDrives> {

	private static final long serialVersionUID = 5563629195885053675L;

	/**
	 * Assigned flags for column 0, keyed by row index; a missing key reads as null, which the
	 * style code treats like false.
	 */
	private final Map<Integer, Boolean> assigned = new HashMap<Integer, Boolean>();

	public MultipleDriveConfigModel() {
		super(HwDrives.class, MultipleDriveConfigColumns.getColumns());
	}

	/**
	 * Rows marked for deletion get a red foreground, which wins over the blue used for assigned
	 * rows. After the column-specific text is set, cells that are not editable get the disabled
	 * colors, which replace any foreground or background set earlier, including the red and the
	 * group warning.
	 */
	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		Object changed = getValueAt(rowIndex, 0);
		Object delete = getValueAt(rowIndex, 1);
		CellStyle style = new CellStyle();
		if (Boolean.TRUE.equals(delete)) {
			style.setForeground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
		} else if (Boolean.TRUE.equals(changed)) {
			style.setForeground(UIManager.getColor("Sesam.Color.Blue"));
		}

		switch (columnIndex) {
		// The loader column is shown blank for disk-store types.
		case 6:
			DriveTypes type = (DriveTypes) getValueAt(rowIndex, 4);
			if (type != null) {
				if (type.isDiskStore()) {
					style.setText("");
				}
			}
			break;
		// A missing or unnamed drive group gets warning colors, inverted when the cell is
		// selected, and a prompt to select a group.
		case 8:
			DriveGroups driveGroup = (DriveGroups) getValueAt(rowIndex, 8);
			if (driveGroup == null || StringUtils.isBlank(driveGroup.getName())) {
				style.setBackground(UIManager.getColor("Sesam.Color.State.Warning"));
				style.setForeground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
				style.setSelectionForeground(UIManager.getColor("Sesam.Color.State.Warning"));
				style.setSelectionBackground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
				style.setText(I18n.get("TaskDialog.String.PleaseSelect"));
			}
			break;
		// Encryption capable shows No for null as well as for false.
		case 14:
			Boolean b = (Boolean) getValueAt(rowIndex, 14);
			if (Boolean.TRUE.equals(b)) {
				style.setText(I18n.get("Label.Yes"));
			} else {
				style.setText(I18n.get("Label.No"));
			}
			break;
		case 16:
			HwDriveAccessMode mode = (HwDriveAccessMode) getValueAt(rowIndex, 16);
			if (mode != null) {
				switch (mode) {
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
			break;
		}

		if (isCellEditable(rowIndex, columnIndex)) {
			style.setToolTipText(I18n.get("MultiDriveConfig.Tooltip.Editable"));
		} else {
			style.setBackground(UIManager.getColor("Sesam.Color.disabledCellBackground"));
			style.setForeground(UIManager.getColor("Sesam.Color.disabledCellForeground"));
		}
		return style;
	}
	/**
	 * Returns false when the row has no drive or its type is null. For example, a disk-store drive
	 * has name, loader, loader number, group and device server locked but access mode editable. A
	 * hard-disk drive keeps those editable except access mode, but cannot change its type.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The delete checkbox is locked for rows whose custom data marks them as firstDrive.
		if (1 == columnIndex) {
			Boolean firstDrive = getCustomData(rowIndex, "firstDrive", Boolean.class);
			if (Boolean.TRUE.equals(firstDrive)) {
				return false;
			}
		}
		HwDrives drive = get(rowIndex);
		if (drive == null) {
			return false;
		}
		Long loader = drive.getLoaderNum();
		DriveTypes type = (DriveTypes) getValueAt(rowIndex,4);
		if (type == null) {
			return false;
		}

		switch (columnIndex) {
		case 3 :
		case 6	:
		case 7	:
		case 8	:
		case 9	:
			return !type.isDiskStore();
		case 4:
			return !type.isDiskHard() && !type.isDiskStore();
		// The device is read-only on the virtual loader (loader number 0) and for disk stores.
		case 10 :
			return !((loader != null && loader == 0) || type.isDiskStore());
		case 16 :
			return type.isDiskStore();
		case 13 :
			return true;
		}

		// The remaining columns follow the base model's rule.
		return super.isCellEditable(rowIndex, columnIndex);
	}

	/**
	 * Writes to column 0 go to the assigned map; a non-Boolean value, such as null, removes the
	 * row's entry.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (0 == columnIndex) {
			if (aValue instanceof Boolean) {
				assigned.put(rowIndex, (Boolean) aValue);
			} else {
				assigned.remove(rowIndex);
			}
		} else {
			super.setValueAt(aValue, rowIndex, columnIndex);
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (0 == columnIndex) {
			return assigned.get(rowIndex);
		}
		// The loader drive number is returned as a Long: "3" or an Integer 3 give 3L, while
		// negative numbers, unparsable text and other types give null.
		if (7 == columnIndex) {
			Object o = super.getValueAt(rowIndex, columnIndex);
			Long l = null;
			if (o instanceof String) {
				try {
					l = Long.valueOf((String) o);
				} catch (NumberFormatException e) {
					l = null;
				}
			} else if (o instanceof Number) {
				l = ((Number) o).longValue();
			}
			return l != null && l >= 0 ? l : null;
		}
		return super.getValueAt(rowIndex, columnIndex);
	}
}
