/*
 * Tree table model for the file browser: it names and types nine columns, chooses converters and
 * grey styling per cell, and tracks which rows are checked. Selection is kept on the AbstractRow
 * objects as two flags. A selected row is checked; a sub-selected row has checked rows somewhere
 * below it. The methods walk either the visible rows by index or the tree from the root row at
 * index 0. Some walks expand rows and call refresh, which changes the visible rows while the loop
 * is still running.
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.RootRow;
import de.dorrora.sesam.gui.client.converter.DateConverter;
import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;
import de.dorrora.sesam.gui.client.status.migration.MigrationTreeTableModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class BrowserModel extends TreeTableModel implements StyleModel {


	/**
	 * Header texts are read once when the class loads. COLUMN_NAMES keeps them in BrowserColumns
	 * index order, and the path header is left untranslated.
	 */
	private static String name = LocalStrings.getString("BrowserModel.Column_name");
	private static String size = LocalStrings.getString("BrowserModel.Column_size");
	private static String type = LocalStrings.getString("BrowserModel.Column_type");
	private static String created = LocalStrings.getString("BrowserModel.Column_created");
	private static String modified = LocalStrings.getString("BrowserModel.Column_modified");
	private static String tasktype = LocalStrings.getString("BrowserModel.Column_taskType");
	private static String description = LocalStrings.getString("BrowserModel.Column_description");
	private static String rawdata = LocalStrings.getString("BrowserModel.Column_rawdata");
	protected static final String COLUMN_NAMES[] = { name, size, type,
			created, modified, tasktype, description, "path", rawdata };

	private static final String NEWLINE = "\n";

	/**
	 * Returns the most specific superclass for all cell values in the column.
	 * This information is used by the <code>JTable</code> to set up a default
	 * renderer and editor for the column.
	 *
	 * @param columnIndex
	 *            the index of the column
	 * @return the most specific superclass for all cell values in the column
	 */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case BrowserColumns.NAME:
			return ParentRow.class;
		case BrowserColumns.SIZE:
			return Double.class;
		case BrowserColumns.TYPE:
			return String.class;
		case BrowserColumns.CREATED_DATE:
			return Date.class;
		case BrowserColumns.MODIFIED_DATE:
			return Date.class;
		case BrowserColumns.TASKTYPE:
			return String.class;
		case BrowserColumns.DESCRIPTION:
			return String.class;
		case BrowserColumns.FILE:
			return String.class;
		case BrowserColumns.RMIDATA:
			return String.class;

		default:
			return super.getColumnClass(columnIndex);
		}
	}

	/**
	 * Every cell in a column shares that column's class, whatever the row.
	 */
	public Class getCellClassAt(int rowIndex, int columnIndex) {
		return getColumnClass(columnIndex);
	}

	/**
	 * Returns the names of the columns in data to be displayed.
	 *
	 * @return array of <code>String</code> objects containing column titles
	 */
	@Override
    public String getColumnName(int column) {
		// No bounds check: an index outside 0 to 8 throws ArrayIndexOutOfBoundsException.
		return COLUMN_NAMES[column];
	}

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

	/**
	 * The name column at index 0 gets no style. Every other cell gets a new style, greyed when the
	 * row's checkbox is disabled, so a disabled row reads grey everywhere except its name.
	 */
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		if (columnIndex > 0) {
			MigrationTreeTableModel.CustomizedCellStyle cellStyle = new MigrationTreeTableModel.CustomizedCellStyle();
			AbstractRow row = (AbstractRow) getRowAt(rowIndex);
			if (!row.isCheckBoxEnabled()) {
				cellStyle.setForeground(Color.LIGHT_GRAY);
			}
			return cellStyle;
		} else {
			return null;
		}
	}

	public boolean isCellStyleOn() {
		return true;
	}

	@Override
    public ConverterContext getConverterContextAt(int row, int column) {
		// Indices 1, 3 and 4 are the size, created and modified columns; the two date columns
		// share the short date-time context.
		if (column == 1)
			return ByteRangeConverter.CONTEXT_BYTE;
		else if (column == 3) // created
			return DateConverter.DATETIME_SHORT_CONTEXT;
		else if (column == 4) // modified
			return DateConverter.DATETIME_SHORT_CONTEXT;
		else return super.getConverterContextAt(row, column);
	}

	/**
	 * @return count of selected Rows
	 */
	private int getSelectedRowCount(boolean setExpandChildRows) {
		// Counts checked rows among the visible ones. With the flag set, each sub-selected row is
		// expanded and the model refreshed. Since getRowCount is re-read on every pass, children
		// that become visible are reached later in the same loop.
		int count = 0;
		for (int i = 0; i < getRowCount(); i++) {
			AbstractRow row = (AbstractRow) getRowAt(i);
			if (row.isSelected()) {
				count++;
			} else if (row.isSubSelected()) {
				if (setExpandChildRows) {
					row.setExpanded(true);
					refresh();
				}
			}

		}
		return count;
	}

	/**
	 * Replaced on every call to getSelectedRowsData, so it holds only the latest result.
	 */
	private StringBuffer sbSelectedRmiData = new StringBuffer();

	public String getSelectedRowsData() {

		sbSelectedRmiData = new StringBuffer();

		for (int i = 0; i < getRowCount(); i++) {
			AbstractRow row = (AbstractRow) getRowAt(i);
			if (row.getParent() instanceof AbstractRow
					&& ((AbstractRow) row.getParent()).isSelected()) {
				// parent already selected, skip to avoid duplicate data
			} else {
				if (row.isSelected()) {
					sbSelectedRmiData.append(row.getRmiData() + NEWLINE);
				} else if (row.isSubSelected() && !row.isExpanded()) {
					row.setExpanded(true);
					refresh();
				}
			}
		}

		return sbSelectedRmiData.toString();
	}

	/***
	 * unselect all Rows and subRows
	 *
	 */

	public void deselectAllRows() {

		// Starts below row 0, so the root's own flags are not cleared. The walk descends only
		// through sub-selected rows.
		AbstractRow rootRow = (AbstractRow) getRowAt(0); //RootRow
		List childs = rootRow.getChildren();
		Iterator<AbstractRow> it = childs.iterator();

		while (it.hasNext()) {
			AbstractRow row = it.next();
			if (row.isSelected()) {
				row.setSelectedWithoutLogic(false);
			}
			if (row.isSubSelected()) {
				row.setSubSelected(false);
				deselectChildRows(row);
			}

		}
	}

	/**
	 * A null row or child list ends this branch.
	 */
	private void deselectChildRows(AbstractRow row) {
		if (row == null)
			return;

		List childs = row.getChildren();
		if (childs == null)
			return;

		Iterator<AbstractRow> it = childs.iterator();
		while (it.hasNext()) {
			AbstractRow rowtmp = it.next();
			if (rowtmp.isSelected()) {
				rowtmp.setSelectedWithoutLogic(false);
			}
			if (rowtmp.isSubSelected()) {
				rowtmp.setSubSelected(false);
				deselectChildRows(rowtmp);
			}
		}
	}

	/**
	 * Shared with addSelectedChildsToList, which appends to it; getSelectedRows makes a new list
	 * on each call.
	 */
	private List<AbstractRow> lSelectedRows = null;

	public List<AbstractRow> getSelectedRows() {

		lSelectedRows = new ArrayList<AbstractRow>();

		if (getRootRow() == null) {
			return lSelectedRows;
		}

		// A checked row stands for its subtree. If the root is checked, only the root is returned;
		// otherwise each branch is entered only through sub-selected rows and stops at its first
		// checked row.
		if (getRootRow().isSelected()) {
			lSelectedRows.add(getRootRow());
		} else {

			List childs = getRootRow().getChildren();
			Iterator<AbstractRow> it = childs.iterator();
			while (it.hasNext()) {
				AbstractRow row = it.next();
				if (row.isSelected()) {
					lSelectedRows.add(row);
				} else if (row.isSubSelected()) {
					addSelectedChildsToList(row);
				}
			}
		}

		return lSelectedRows;

	}

	private void addSelectedChildsToList(AbstractRow rootRow) {
		List childs = rootRow.getChildren();
		Iterator<AbstractRow> it = childs.iterator();
		while (it.hasNext()) {
			AbstractRow row = it.next();
			if (row.isSelected()) {
				lSelectedRows.add(row);
			} else if (row.isSubSelected()) {
				addSelectedChildsToList(row);
			}
		}
	}

	/**
	 * Builds the whole selection list only to test whether it is empty.
	 */
	public boolean hasSelections() {
		return getSelectedRows().size() > 0;
	}

	private RootRow getRootRow() {
		return (RootRow) getRowAt(0);
	}

	@SuppressWarnings("unchecked")
    public void disableRowsDependsOnTaskType(String taskType) {
		// Only the root's direct children are compared. Each one whose task type differs loses its
		// checkbox, is shown grey by getCellStyleAt, and passes false flags to enableChildren.
		List childs = getRootRow().getChildren();
		Iterator<AbstractRow> it = childs.iterator();
		while (it.hasNext()) {
			AbstractRow row = it.next();
			String rowType = row.getTaskType();
			if (!rowType.equals(taskType)) {
				row.setCheckBoxEnabled(false);
				row.setShowCheckBox(false);
				row.enableChildren(row, false, false, false);
			}
		}
	}

	/***
	 * select all Rows
	 *
	 * @param selected
	 */
	public void setSelectAllRows(boolean selected) {
		// Every visited row also loses its sub-selected mark.
		for (int i = 0; i < getRowCount(); i++) {
			AbstractRow row = (AbstractRow) getRowAt(i);
			row.setSelectedWithoutLogic(selected);
			row.setSubSelected(false);
		}
	}

	/***
	 * Tree restored and select Rows from vector
	 *
	 * @param vSelectedRows
	 */

	public void setSelectedRows(Vector<String> vSelectedRows) {

		// Restores checkmarks from saved path strings. Each row's modified path is also tried
		// without a leading slash, or with "IMAP:" or "MAP:" removed, so "/home/x" also matches
		// "home/x". Each form also matches with a trailing slash.
		for (int i = 0; i < getRowCount(); i++) {
			AbstractRow row = (AbstractRow) getRowAt(i);
			String path = row.getPath();
			String modPath = row.getModPath();

			String modPathWithoutSlash = null;
			if (modPath.charAt(0) == '/')
				modPathWithoutSlash = modPath.substring(1);
			if (modPath.startsWith("IMAP:"))
				modPathWithoutSlash = modPath.replaceAll("IMAP:", "");

			if (modPath.startsWith("MAP:"))
				modPathWithoutSlash = modPath.replaceAll("MAP:", "");


			// This check runs inside the row loop, so once the list becomes empty the method
			// returns without reaching refresh.
			if (vSelectedRows == null || vSelectedRows.size() == 0) {
				return;
			}

			if (vSelectedRows.contains(path) || vSelectedRows.contains(modPath) ||
					 vSelectedRows.contains(path + "/")
					 || vSelectedRows.contains(modPath + "/")
					 || (modPathWithoutSlash != null && vSelectedRows
					 .contains(modPathWithoutSlash))
					 || vSelectedRows.contains(modPathWithoutSlash + "/")
					 ) {
				row.setSelected(true);
				// Only the raw path entry is removed; an entry matched through another form stays
				// in the list.
				vSelectedRows.remove(path);
			}

			// Remaining entries are tested as substrings: the entry "/home/x/a.txt" contains
			// "/home/x", so that row and its parents are marked sub-selected, once for each
			// matching entry.
			Iterator<String> it2 = vSelectedRows.iterator();
			while (it2.hasNext()) {
				String vPath = it2.next();
				// parents of selected child row
				if (!row.isSelected() && vPath.contains(modPath)
						|| (modPathWithoutSlash != null && vPath
								.contains(modPathWithoutSlash))) {
					row.subSelectOfParents(true);
					row.setSubSelected(true);
				}
			}
		}

		// Rebuilds the visible rows so the restored flags and expansions show.
		refresh();
	}

}
