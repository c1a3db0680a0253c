/*
 * Describes the columns of the component topology tree table. The constructor attaches a converter
 * to chosen column indices. getColumnClass gives the value type of each column, and
 * doGetCellStyleAt right-aligns a set of columns. The indices must match the ones
 * ComponentTopologyTreeTableRowData uses to read entity fields: for example, column 8 is a
 * client's access time there and is both a Date column and a date-converted column here.
 * Renumbering a column means changing the model, the row and the row data together.
 */
package de.dorrora.sesam.gui.client.topology.tree;

import com.jidesoft.grid.CellStyle;

import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentTreeTableModel;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.NetProt;
import de.dorrora.sesam.model.type.UpdateMode;
import de.dorrora.sesam.model.type.UpdateState;
import de.dorrora.swing.table.converters.AccessStateConverter;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.converters.ExtendedLongConverter;
import de.dorrora.swing.table.converters.UpdateModeConverter;
import de.dorrora.swing.table.converters.VersionNumberConverter;

import java.sql.Date;

import javax.swing.SwingConstants;

public class ComponentTopologyTreeTableModel extends AbstractTopologyComponentTreeTableModel<ComponentTopologyTreeTableRow> {

	private static final long serialVersionUID = -5347969972279299983L;

	public ComponentTopologyTreeTableModel() {
		super();
		// date columns: access time, installation date, servicepack date, jar update date, update date
		setConverterAt(8, ExtendedDateConverter.DATETIME_CONTEXT);
		setConverterAt(41, ExtendedDateConverter.DATETIME_CONTEXT);
		setConverterAt(43, ExtendedDateConverter.DATETIME_CONTEXT);
		setConverterAt(33, ExtendedDateConverter.DATETIME_CONTEXT);
		setConverterAt(44, ExtendedDateConverter.DATETIME_CONTEXT);
		// access state
		setConverterAt(7, AccessStateConverter.CONTEXT);
		// update mode
		setConverterAt(14, UpdateModeConverter.CONTEXT);
		// version number, available number
		setConverterAt(36, VersionNumberConverter.CONTEXT);
		setConverterAt(37, VersionNumberConverter.CONTEXT);
		// servicepack and jar version numbers
		setConverterAt(38, ExtendedLongConverter.CONTEXT_NO_NULL);
		setConverterAt(39, ExtendedLongConverter.CONTEXT_NO_NULL);
		// Columns 30 and 32 hold the jar version number and the jar available number in the row
		// data.
		setConverterAt(30, ExtendedLongConverter.CONTEXT_NO_NULL);
		setConverterAt(32, ExtendedLongConverter.CONTEXT_NO_NULL);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Any column index not listed, including one out of range, falls to the default and is
		// reported as String.
		Class<?> clazz = null;
		switch (column) {
		case 4: // net protocol
			clazz = NetProt.class;
			break;
		case 7: // access state
			clazz = Integer.class;
			break;
		case 8:
		case 33:
		case 41:
		case 43:
		case 44:
			// These five columns are the same five that get the date-time converter in the
			// constructor, so the type and the converter must be changed together.
			clazz = Date.class;
			break;
		case 12:
		case 13:
			clazz = Boolean.class;
			break;
		case 14: // update mode
			clazz = UpdateMode.class;
			break;
		case 20:
		case 22:
		case 24:
		case 26:
		case 30:
		case 32:
		case 36:
		case 37:
		case 38:
		case 39:
		// Column 50 holds the client's core count; it is typed Long but gets no converter in the
		// constructor, unlike the other Long columns 30 to 39.
		case 50:
			clazz = Long.class;
			break;
		case 45: // update state
			clazz = UpdateState.class;
			break;
		case 54: // VM server type
			clazz = VmServerType.class;
			break;
		default:
			clazz = String.class;
			break;
		}
		return clazz;
	}

	@Override
	protected void doGetCellStyleAt(CellStyle cellStyle, int rowIndex, int columnIndex) {
		// The superclass style is applied first, so the alignment set below overrides it only for
		// the listed columns; every other column keeps what super set.
		super.doGetCellStyleAt(cellStyle, rowIndex, columnIndex);
		switch (columnIndex) {
			// The access state column is right-aligned like the numeric version columns below.
			case 7:
				cellStyle.setHorizontalAlignment(SwingConstants.TRAILING);
				break;
			case 30:
			case 32:
			case 36:
			case 37:
			case 38:
			case 39:
				cellStyle.setHorizontalAlignment(SwingConstants.TRAILING);
				break;
		}
	}

	@Override
	protected int getNameColumnIndex() {
		// This must agree with the name column index that ComponentTopologyTreeTableRowData
		// reports, which is also 0.
		return 0;
	}

}
