/*
 * A JIDE table model with one row per ResultLbls record across seven columns: media label,
 * creation time, EOL, num, saveset name, saveset state and pool. The two date columns get
 * swappable converter contexts and the date-time editor, while the state column gets a state
 * converter, a state grouper and an icon-only cell style. While styling EOL cells, the model also
 * records each row's EOL value in orgEOL, which callers read through getOrgEOL. Only the EOL
 * column can be edited, and only after setModelEditable(true) and for users with ADMIN permission.
 */
package de.dorrora.sesam.gui.client.results;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.converters.StateConverter;
import de.dorrora.swing.table.editors.DateTimeCellEditor;
import de.dorrora.swing.table.grouper.StateGrouper;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ResultLblsTableModel extends DefaultContextSensitiveTableModel implements StyleTableModel, GroupableTableModel, IModifyableConverterContext {

	/** serialVersionUID */
	private static final long serialVersionUID = -8860532786383797028L;

	/**
	 * These indexes must follow the order in which addRow appends values; reordering either one
	 * without the other shifts every column.
	 */
	public static final int COLUMN_MEDIA = 0;
	public static final int COLUMN_CREATION_TIME = 1;
	public static final int COLUMN_EOL = 2;
	public static final int COLUMN_NUM = 3;
	public static final int COLUMN_SAVESET = 4;
	public static final int COLUMN_SAVESET_SATE = 5;
	public static final int COLUMN_MEDIA_POOL = 6;

	/**
	 * Both date columns start with the localized date-with-time context until setConverterAt
	 * replaces them.
	 */
	private ConverterContext eolContext = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME;
	private ConverterContext creationTimeContext = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME;

	/**
	 * Keyed by model row index. This class only ever adds entries, and getOrgEOL returns this map
	 * itself rather than a copy.
	 */
	private final Map<Integer, Object> orgEOL = new HashMap<>();

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {

		// Only the two date columns and the state column ask for a converter context; every other
		// column returns null.
		switch (column) {
		case COLUMN_EOL: 
			return eolContext;
		case COLUMN_CREATION_TIME:
			return creationTimeContext;
		case COLUMN_SAVESET_SATE:
			return StateConverter.CONTEXT_STATE;
		default:
			return null;
		}
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		switch (column) {
		case COLUMN_CREATION_TIME:
		case COLUMN_EOL:
			return DateTimeCellEditor.DATE_TIME_CONTEXT;
		default:
			return super.getEditorContextAt(row, column);
		}
	}

	/**
	 * Only the two date columns take a new context; for example, setConverterAt(COLUMN_NUM, ctx)
	 * changes nothing.
	 */
	@Override
	public void setConverterAt(int column, ConverterContext context) {
		switch (column) {
		case COLUMN_CREATION_TIME:
			creationTimeContext = context;
			break;
		case COLUMN_EOL:
			eolContext = context;
			break;
		default:
			break;
		}
	}

	@Override
	public Class<?> getCellClassAt(int row, int column) {
		return getColumnClass(column);
	}

	/**
	 * Returning Date for the creation-time and EOL columns is what lets the date converters and
	 * DateTimeCellEditor apply to them; every other column is reported as String.
	 */
	@Override
	public Class<?> getColumnClass(int column) {
		switch (column) {
		case COLUMN_CREATION_TIME:
		case COLUMN_EOL:
			return Date.class;
		default:
			return String.class;
		}
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {

		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
		if (columnIndex == COLUMN_EOL) {
			// Side effect of styling: stores the EOL value a row had when it was first styled,
			// keyed by row index; a saved edit replaces it. Rows never styled have no entry.
			orgEOL.putIfAbsent(rowIndex, getValueAt(rowIndex, columnIndex));
		}
		// A null state passes a null name to getStateIcon; the text is blanked so that only the
		// centered icon shows.
		if (columnIndex == COLUMN_SAVESET_SATE) {
			StateType state = (StateType) getValueAt(rowIndex, columnIndex);
			ImageIcon icon = StateColorUtils.getStateIcon(state != null ? state.toString() : null, StateColorModes.DEFAULT);
			cellStyle.setIcon(icon);
			cellStyle.setText("");
			cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return cellStyle;
	}

	@Override
	public GrouperContext getGrouperContext(final int columnIndex) {
		if (columnIndex == COLUMN_SAVESET_SATE) {
			return StateGrouper.CONTEXT_STATE;
		}
		return null;
	}

	/**
	 * The date editor may hand back a Calendar, which is turned into a Date here so the stored EOL
	 * value matches the Date column class.
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
		if (column == COLUMN_EOL) {
			if (value instanceof Calendar) {
				value = ((Calendar)value).getTime();
			}
		}
		super.setValueAt(value, row, column);
	}

	/**
	 * Appends values in the order of the COLUMN_ constants: label at 0 through pool at 6.
	 */
	public void addRow(ResultLbls info) {
		Vector<Object> data = new Vector<>();
		data.add(info.getLabel());
		data.add(info.getCreationTime());
		data.add(info.getEol());
		data.add(info.getNum());
		data.add(info.getName());
		data.add(info.getSavesetState());
		data.add(info.getPool());
		super.addRow(data);
	}

	public Map<Integer, Object> getOrgEOL() {
		return orgEOL;
	}

	/**
	 * Returning true makes JIDE call getCellStyleAt, which also fills orgEOL.
	 */
	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	private boolean modelEditable;

	public void setModelEditable(boolean editable) {
		modelEditable = editable;
	}

	/**
	 * The ADMIN permission is checked on every call, so a permission change takes effect without
	 * rebuilding the model.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (!modelEditable) {
			return false;
		}
		if (columnIndex == COLUMN_EOL) {
			return LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN);
		}
		return false;
	}
}
