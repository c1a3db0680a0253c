/*
 * Tree-table model for the backup browser. It has nine columns with localized names, and their
 * classes and converter contexts decide how cells are shown. Cell styles grey out disabled rows
 * and use each cell's converted text as its tooltip. Selection state lives on the AbstractRow
 * objects. The model walks the visible rows to restore a selection from a path list, collect
 * selected rows, and export their data as text or bytes. Several walks expand collapsed
 * sub-selected rows and call refresh. Because getRowCount is read again on each pass, the same
 * loop then visits the newly shown children. Row 0 must be a RootRow.
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.BrowserTableRowUtils;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.RootRow;
import de.dorrora.sesam.gui.client.converter.DateConverter;
import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class BrowserModel extends TreeTableModel implements StyleModel
{
	/**
	 * These names are looked up once when the class loads.
	 */
	private static String name = LocalStrings
			.getString("BrowserModel.Column_name");
	private static String size = LocalStrings
			.getString("BrowserModel.Column_size");
	private static String type = LocalStrings
			.getString("BrowserModel.Column_type");
	private static String created = LocalStrings
			.getString("BrowserModel.Column_created");
	private static String modified = LocalStrings
			.getString("BrowserModel.Column_modified");
	private static String tasktype = LocalStrings
			.getString("BrowserModel.Column_taskType");
	private static String description = LocalStrings
			.getString("BrowserModel.Column_description");
	private static String rawdata = LocalStrings
			.getString("BrowserModel.Column_rawdata");

	/**
	 * The array order fixes the column indices used elsewhere: 0 is the tree column, 1 size, 3 and
	 * 4 dates. The "path" header is not localized.
	 */
	protected static final String[] COLUMN_NAMES = { name, size, type, created,
			modified, tasktype, description, "path", rawdata };

	private static final String NEWLINE = "\n";

	/**
	 * Column 1 uses this context, so byte counts are shown in an automatically chosen unit.
	 */
	private ConverterContext sesamBytesColContext = ByteRangeConverter.CONTEXT_AUTO_RANGE;

	public BrowserModel()
	{
		super();
	}

	@Override
	public void refresh()
	{
		super.refresh();
	}

	@Override
	public void fireTableCellUpdated(int row, int column)
	{
		super.fireTableCellUpdated(row, column);
	}

	@Override
	public void fireTableStructureChanged()
	{
		super.fireTableStructureChanged();
	}

	@Override
	public void fireTableDataChanged()
	{
		super.fireTableDataChanged();
	}

	@Override
	public String getColumnName(int column)
	{
		// Both -1 and indices past the end give an empty name; any other negative index would
		// throw.
		if (column >= COLUMN_NAMES.length || column == -1)
		{
			return "";
		}
		else
		{
			return COLUMN_NAMES[column];
		}
	}

	@Override
	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex)
	{
		// Negative columns get no style at all.
		if (columnIndex >= 0)
		{
			CellStyle cellStyle = new CellStyle();

			// Every row is cast to AbstractRow, so any other row type would throw here.
			AbstractRow row = (AbstractRow) getRowAt(rowIndex);

			if (!row.isRowEnabled())
			{
				cellStyle.setForeground(Color.lightGray);
			}
			else
			{
				cellStyle.setForeground(Color.black);
			}
			Object value = getValueAt(rowIndex, columnIndex);
			String tip = ObjectConverterManager.toString(value,
					getCellClassAt(rowIndex, columnIndex),
					getConverterContextAt(rowIndex, columnIndex));
			// An empty converted string becomes null, so Swing shows no tooltip instead of an
			// empty one.
			if (tip != null)
			{
				tip = tip.isEmpty() ? null : tip;
			}
			cellStyle.setToolTipText(tip);
			return cellStyle;
		}
		return null;
	}

	@Override
	public boolean isCellStyleOn()
	{
		return true;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		switch (columnIndex)
		{
		case 0:
			return ParentRow.class;
		case 1:
			return Double.class;
		case 2:
			return String.class;
		case 3:
			return Date.class;
		case 4:
			return Date.class;
		case 5:
			return String.class;
		case 6:
			return String.class;
		case 7:
			return String.class;
		case 8:
			return String.class;
		default:
			return super.getColumnClass(columnIndex);
		}
	}

	@Override
	public Class getCellClassAt(int rowIndex, int columnIndex)
	{
		// Cell class depends only on the column, so every row of a column is converted the same
		// way.
		return getColumnClass(columnIndex);
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column)
	{
		// Size uses the byte-range context; columns 3 and 4 show dates in short date-time form.
		if (column == 1)
		{
			return sesamBytesColContext;
		}
		else if (column == 3)
		{
			return DateConverter.DATETIME_SHORT_CONTEXT;
		}
		else if (column == 4)
		{
			return DateConverter.DATETIME_SHORT_CONTEXT;
		}
		else
			return super.getConverterContextAt(row, column);
	}

	/**
	 * When the flag is set, each collapsed sub-selected row is expanded and refreshed, so its
	 * children join the row list and are counted later in this same loop.
	 */
	private int getSelectedRowCount(final boolean setExpandChildRows)
	{
		int count = 0;
		for (int i = 0; i < getRowCount(); i++)
		{
			AbstractRow row = (AbstractRow) getRowAt(i);
			if (row.isSelected())
			{
				count++;
			}
			else if (row.isSubSelected() && setExpandChildRows)
			{
				row.setExpanded(true);
				refresh();
			}

		}
		return count;
	}

	/**
	 * Replaced by a fresh buffer on each call.
	 */
	private StringBuffer sbSelectedRmiData = new StringBuffer();

	@Deprecated
	public String getSelectedRowsData()
	{
		sbSelectedRmiData = new StringBuffer();
		for (int i = 0; i < getRowCount(); i++)
		{
			AbstractRow row = (AbstractRow) getRowAt(i);
			// Rows whose parent is selected are skipped, so a selected folder gives one line and
			// not one per child.
			if (!(row.getParent() instanceof AbstractRow)
					|| !((AbstractRow) row.getParent()).isSelected())
			{
				if (row.isSelected())
				{
					sbSelectedRmiData.append(row.getRmiData() + NEWLINE);
				}
				else if (row.isSubSelected() && !row.isExpanded())
				{
					row.setExpanded(true);
					refresh();
				}
			}
		}
		return sbSelectedRmiData.toString();
	}

	/**
	 * Recurses only into children marked sub-selected; selected children are just cleared, since
	 * their own descendants are not walked.
	 */
	private void deselectChildRows(final AbstractRow row)
	{
		if (row == null)
		{
			return;
		}
		List childs = row.getChildren();
		if (childs == null)
		{
			return;
		}
		for (Iterator<AbstractRow> it = childs.iterator(); it.hasNext();)
		{
			AbstractRow rowtmp = it.next();
			if (rowtmp.isSelected())
			{
				rowtmp.setSelectedWithoutLogic(false);
			}
			if (rowtmp.isSubSelected())
			{
				rowtmp.setSubSelected(false);
				deselectChildRows(rowtmp);
			}
		}

	}

	/**
	 * Shared between getSelectedRows and the recursive helper so that each recursion level appends
	 * to one list.
	 */
	private List<AbstractRow> lSelectedRows = null;

	public List<AbstractRow> getSelectedRows()
	{
		// A new list is built on each call.
		lSelectedRows = new ArrayList<AbstractRow>();
		if (getRootRow() == null)
		{
			// something went wrong...
			return lSelectedRows;
		}
		// A selected root stands for the whole tree, so it is returned alone.
		if (getRootRow().isSelected())
		{
			lSelectedRows.add(getRootRow());
		}
		else
		{
			// Walks the tree through getChildren rather than the visible rows, so selections
			// inside collapsed rows are found too.
			List childs = getRootRow().getChildren();
			for (Iterator<AbstractRow> it = childs.iterator(); it.hasNext();)
			{
				AbstractRow row = it.next();
				if (row.isSelected())
				{
					lSelectedRows.add(row);
				}
				else if (row.isSubSelected())
				{
					addSelectedChildsToList(row);
				}
			}
		}
		return lSelectedRows;

	}

	private void addSelectedChildsToList(final AbstractRow rootRow)
	{
		List childs = rootRow.getChildren();
		if (childs == null)
		{
			return;
		}
		for (Iterator<AbstractRow> it = childs.iterator(); it.hasNext();)
		{
			AbstractRow row = it.next();
			if (row.isSelected())
			{
				lSelectedRows.add(row);
			}
			else if (row.isSubSelected())
			{
				// Descends only through sub-selected rows; a selected row is returned whole
				// without looking at its children.
				addSelectedChildsToList(row);
			}
		}

	}

	public boolean hasSelections()
	{
		return getSelectedRows().size() > 0;
	}

	private RootRow getRootRow()
	{
		// Throws ClassCastException if row 0 is not a RootRow.
		return (RootRow) getRowAt(0);
	}

	/**
	 * Only visible rows are changed. Sub-selection and parent-selection marks are cleared too, so
	 * no partial state remains.
	 */
	public void setSelectAllRows(final boolean b)
	{
		for (int i = 0; i < getRowCount(); i++)
		{
			AbstractRow row = (AbstractRow) getRowAt(i);
			row.setSelectedWithoutLogic(b);
			row.setSubSelected(false);
			row.setParentSelected(false);
		}
	}

	/**
	 * Matches each visible row against the paths in several forms: path, modPath, either with a
	 * trailing slash, and modPath without a leading "/" or an "IMAP:" or "MAP:" prefix. For
	 * example, "/home/a" also matches "home/a" and "IMAP:inbox" matches "inbox".
	 */
	public void setSelectedRows(final Vector<String> vSelectedRows)
	{
		for (int i = 0; i < getRowCount(); i++)
		{
			AbstractRow row = (AbstractRow) getRowAt(i);
			String path = row.getPath();
			String modPath = row.getModPath();
			String modPathWithoutSlash = null;
			// An empty modPath would throw here.
			if (modPath.charAt(0) == '/')
			{
				modPathWithoutSlash = modPath.substring(1);
			}
			if (modPath.startsWith("IMAP:"))
			{
				// replaceAll removes every "IMAP:" occurrence, not only the leading one.
				modPathWithoutSlash = modPath.replaceAll("IMAP:", "");
			}
			if (modPath.startsWith("MAP:"))
			{
				modPathWithoutSlash = modPath.replaceAll("MAP:", "");
			}

			// This check sits inside the loop because matched paths are removed below. Once the
			// list empties, the method returns before the final refresh.
			if (vSelectedRows == null || vSelectedRows.size() == 0)
			{
				return;
			}
			if (vSelectedRows.contains(path) || vSelectedRows.contains(modPath)
					|| vSelectedRows.contains(path + BrowserConstants.SLASH)
					|| vSelectedRows.contains(modPath + BrowserConstants.SLASH)
					|| modPathWithoutSlash != null
					&& vSelectedRows.contains(modPathWithoutSlash)
					|| vSelectedRows.contains(modPathWithoutSlash + BrowserConstants.SLASH))
			{

				row.setSelected(true);
				// Only the plain path is removed, so an entry matched through a modPath variant
				// stays and can still sub-select later rows.
				vSelectedRows.remove(path);
			}
			for (Iterator<String> it2 = vSelectedRows.iterator(); it2.hasNext();)
			{
				String vPath = it2.next();

				// An entry that contains this row's path marks the row partially selected, marks
				// its ancestors, and expands it. For example, row "/home" with entry
				// "/home/a/b.txt" gets sub-selected, and its children are visited later in this
				// loop.
				if (!row.isSelected() && vPath.contains(modPath) || modPathWithoutSlash != null
						&& vPath.contains(modPathWithoutSlash))
				{
					BrowserTableRowUtils.subSelectOfParents(row, true);
					row.setSubSelected(true);
					if (!row.isExpanded())
					{
						row.setExpanded(true);
						refresh();
					}
				}

			}

		}

		refresh();
	}

	public void setConverterAt(final int column, final ConverterContext context)
	{
	}

	public byte[] getSelectedRowsDataAsByteArray()
	{
		// Writes one record per selected row and skips rows whose parent is selected; the result
		// is empty when nothing is selected.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for (int i = 0; i < getRowCount(); i++)
		{
			AbstractRow row = (AbstractRow) getRowAt(i);
			if (row.getParent() == null || !(row.getParent() instanceof AbstractRow)
					|| !((AbstractRow) row.getParent()).isSelected())
			{
				if (row.isSelected())
				{
					try
					{
						byte[] data = row.getRawDataAsByteArray();
						if (data != null && data.length > 0)
						{

							// "ab" is written as "ab\n", and "ab\r\r" as "ab\r\n". Data ending in
							// a \r not preceded by another \r gets a \n appended.
							byte lastByte = data[data.length - 1];
							// Data already ending in \n is written unchanged.
							if (lastByte == 10) // if lastByte == \n
							{
								SesamLogger.getInstance().nolog(
										"lastByte is \\n");
								bos.write(data);
							}
							else if (lastByte == 13) // if lastByte == \r
							{
								SesamLogger.getInstance().nolog(
										"lastByte is \\r");
								if (data.length > 1)
								{
									byte secondToLastByte = data[data.length - 2];
									// special handling of \r\r
									if (secondToLastByte == 13)
									{
										// The array from getRawDataAsByteArray is changed in place
										// before it is written.
										data[data.length - 1] = 10; // replace
																	// \r with
																	// \n
										bos.write(data);
									}
									else
									{
										bos.write(data);
										bos.write(10); // write \n at the end
									}
								}
								else
								{
									bos.write(data);
									bos.write(10); // write \n at the end
								}
							}
							else
							{
								bos.write(data);
								bos.write(10); // write \n at the end
							}

						}

					}
					catch (IOException e)
					{
						// The error is reported and the loop goes on with the next row.
						ExceptionHandler.handleException(e);
					}
				}
				else if (row.isSubSelected() && !row.isExpanded())
				{
					row.setExpanded(true);
					refresh();
				}
			}
		}
		return bos.toByteArray();
	}

	public void clear()
	{
		// remove from the end so that shifting indices do not skip rows
		for (int i = getRowCount() - 1; i >= 0; i--)
		{
			removeRow(i);
		}
		refresh();
	}

}
