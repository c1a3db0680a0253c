/*
 * Supplies a JIDE tree-table model whose column headers come from a vector set from outside, while
 * each column's class and converter context depend on a table type fixed at construction.
 * getColumnClass and getConverterContextAt both branch on that type and hand the column index to a
 * helper for its layout. Task, done-task and restart-task tables share one layout. Any other type
 * gets String for every column and the superclass context. setColumnIdentifiers must run before
 * getColumnName is used, and getColumnCount reports zero until it does.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DateConverter;
import com.jidesoft.grid.ContextSensitiveTableModel;

import java.sql.Date;
import java.util.Vector;

public class StateTreeTableModel extends com.jidesoft.grid.TreeTableModel implements
		ContextSensitiveTableModel {

	private static final long serialVersionUID = 1L;
	/**
	 * Header texts in column order; while null the model reports no columns.
	 */
	protected Vector<String> columnIdentifiers;
	/**
	 * One of the TableTypeConstants codes; being final, the column layout chosen by the switches
	 * below never changes for this model.
	 */
	private final int tableType;

	 public StateTreeTableModel(int tableType) {
		this.tableType = tableType;
	}

	 public int getColumnType(int columnIndex) {
		    // the first column holds the tree
		    return columnIndex < 1 ? 1 : 0;
		  }

	public int getColumnCount() {
		return columnIdentifiers == null ? 0 : columnIdentifiers.size();
	}

	public String getColumnName(int column) {
		return columnIdentifiers.get(column);
	}

	/**
	 * Keeps the caller's vector reference itself, so later changes the caller makes to that vector
	 * show up in the column count and names.
	 */
	public void setColumnIdentifiers(Vector<String> columnIdentifiers) {
		this.columnIdentifiers = columnIdentifiers;
	}

	public void clear() {
		// Walks from the last row down to row 0, so each index still names an existing row while
		// removals shrink the count.
		for (int i = getRowCount() - 1; i >= 0; i--) {
			removeRow(i);
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// COMPONENT_MEDIA, MEDIA_DIALOG, RESULTS_BY_TASK and RW_TASK_TABLE have no case here and
		// reach the String fallback for every column.
		switch (tableType) {
		case TableTypeConstants.TASK:
		case TableTypeConstants.TASK_DONE:
		case TableTypeConstants.RESTART_TASK:
			return getClassForTaskColumns(columnIndex);
		case TableTypeConstants.RESTORE:
			return getClassForRestoreColumns(columnIndex);
		case TableTypeConstants.MIGRATION:
			return getClassForMigrationColumns(columnIndex);
		case TableTypeConstants.MEDIA:
			return getClassForMediaColumns(columnIndex);
		}
		return String.class;
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Uses the same grouping as getColumnClass; unlisted types fall back to the superclass
		// context.
		switch (tableType) {
		case TableTypeConstants.TASK:
		case TableTypeConstants.TASK_DONE:
		case TableTypeConstants.RESTART_TASK:
			return getConverterForTaskColumns(row, column);
		case TableTypeConstants.RESTORE:
			return getConverterForRestoreColumns(row, column);
		case TableTypeConstants.MIGRATION:
			return getConverterForMigrationColumns(row, column);
		case TableTypeConstants.MEDIA:
			return getConverterForMediaColumns(row, column);
		}
		return super.getConverterContextAt(row, column);
	}

	/**
	 * Columns 3 and 4 show date and time and column 8 shows the date only; e.g. column 8 yields
	 * DATE_CONTEXT and column 5 the superclass default.
	 */
	private ConverterContext getConverterForMediaColumns(int row, int column) {
		switch (column) {
		case 3:
		case 4:
			return DateConverter.DATETIME_CONTEXT;
		case 8:
			return DateConverter.DATE_CONTEXT;
		}
		return super.getConverterContextAt(row, column);
	}

	private ConverterContext getConverterForMigrationColumns(int row, int column) {
		switch (column) {
		case 3:
		case 4:
			return DateConverter.DATETIME_CONTEXT;
		case 8:
			return DateConverter.DATE_CONTEXT;
		}
		return super.getConverterContextAt(row, column);
	}

	private ConverterContext getConverterForRestoreColumns(int row, int column) {
		switch (column) {
		case 3:
		case 4:
			return DateConverter.DATETIME_CONTEXT;
		case 8:
			return DateConverter.DATE_CONTEXT;
		}
		return super.getConverterContextAt(row, column);
	}

	/**
	 * The task layout differs from the other three: columns 4 and 5 get date and time and column
	 * 12 the date only.
	 */
	private ConverterContext getConverterForTaskColumns(int row, int column) {
		switch (column) {
		case 4:
		case 5:
			return DateConverter.DATETIME_CONTEXT;
		case 12:
			return DateConverter.DATE_CONTEXT;
		}
		return super.getConverterContextAt(row, column);
	}

	/**
	 * Ignores the row, so every cell in a column has the column's class.
	 */
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		return getColumnClass(columnIndex);
	}

	/**
	 * The media layout maps 4, 5 and 8 to java.sql.Date, 13 to Long, and 7, 14 and 15 to Integer;
	 * every other index is String.
	 */
	private Class<?> getClassForMediaColumns(int columnIndex) {
		if (columnIndex == 8) {
			return Date.class;
		} else if (columnIndex == 4) {
			return Date.class;
		} else if (columnIndex == 5) {
			return Date.class;
		} else if (columnIndex == 13) {
			return Long.class;
		} else if (columnIndex == 7) {
			return Integer.class;
		} else if (columnIndex == 15) {
			return Integer.class;
		} else if (columnIndex == 14) {
			return Integer.class;
		} else {
			return String.class;
		}
	}

	/**
	 * The migration layout maps 4, 5 and 6 to Date and 13 and 14 to Integer.
	 */
	private Class<?> getClassForMigrationColumns(int columnIndex) {
		if (columnIndex == 4) {
			return Date.class;
		} else if (columnIndex == 5) {
			return Date.class;
		} else if (columnIndex == 6) {
			return Date.class;
		} else if (columnIndex == 13) {
			return Integer.class;
		} else if (columnIndex == 14) {
			return Integer.class;
		} else {
			return String.class;
		}
	}

	/**
	 * The restore layout maps 3, 4 and 8 to Date, 5 to Long, and 12 and 13 to Integer.
	 */
	private Class<?> getClassForRestoreColumns(int columnIndex) {
		if (columnIndex == 8) {
			return Date.class;
		} else if (columnIndex == 3) {
			return Date.class;
		} else if (columnIndex == 4) {
			return Date.class;
		} else if (columnIndex == 5) {
			return Long.class;
		} else if (columnIndex == 12) {
			return Integer.class;
		} else if (columnIndex == 13) {
			return Integer.class;
		} else {
			return String.class;
		}
	}

	/**
	 * Used for all three task-like types; e.g. column 6 gives Double, column 22 gives Date and
	 * column 21 gives String.
	 */
	private Class<?> getClassForTaskColumns(int columnIndex) {
		if (columnIndex == 12) {
			return Date.class;
		} else if (columnIndex == 4) {
			return Date.class;
		} else if (columnIndex == 5) {
			return Date.class;
		} else if (columnIndex == 6) {
			return Double.class;
		} else if (columnIndex == 7) {
			return Double.class;
		} else if (columnIndex == 8) {
			return Double.class;
		} else if (columnIndex == 16) {
			return Integer.class;
		} else if (columnIndex == 20) {
			return Integer.class;
		} else if (columnIndex == 22) {
			return Date.class;
		} else {
			return String.class;
		}
	}
}
