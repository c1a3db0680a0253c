/*
 * Tree-table model for the backup browser, holding AbstractRow nodes under 18 localized columns.
 * getCellStyleAt builds a style per cell, with coverage coloring, enabled-state foreground and a
 * tooltip. That tooltip is produced with the same converter contexts that getConverterContextAt
 * serves and setConverterAt replaces for the size and date columns. getSelectedRows walks the tree
 * from the root row at index 0 and keeps the result in lSelectedRows; hasSelections and
 * getSelectedVMDKDataWithUrlEncoded rebuild it on each call. getSelectedRowsData scans the listed
 * rows instead and may expand sub-selected rows as it goes.
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleModel;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.RootRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VMDKRow;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.swing.table.comparators.CaseSensitiveParentRowComparator;
import de.dorrora.swing.table.converters.ByteRangeConverter;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import java.awt.Color;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.UIManager;

import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class BrowserModel extends DefaultAdjustableTreeTableModel<AbstractRow> implements StyleModel, IModifyableConverterContext {

	private static final long serialVersionUID = 2355661566719654191L;

	/**
	 * Index i is the column with BrowserColumns id i, so the order must follow those ids (0 NAME
	 * through 17 DETAILS). The names are resolved once, when the class loads.
	 */
	private static final String[] COLUMN_NAMES = new String[] { 
			I18n.get( "Column.Name" ), //$NON-NLS-1$
			I18n.get( "Column.UsedSize" ), //$NON-NLS-1$
			I18n.get( "Column.FreeSpace" ), //$NON-NLS-1$
			I18n.get( "Column.Type" ), //$NON-NLS-1$
			I18n.get( "Column.CreationTime" ), //$NON-NLS-1$
			I18n.get( "Column.ModificationTime" ), //$NON-NLS-1$
			I18n.get( "Column.TaskType" ), //$NON-NLS-1$
			I18n.get( "Column.HostName" ), //$NON-NLS-1$
			I18n.get( "Column.IpAddress" ), //$NON-NLS-1$
			I18n.get( "Column.GuestOs" ), //$NON-NLS-1$
			I18n.get( "Column.PowerState" ), //$NON-NLS-1$
			I18n.get( "Column.HostSystem" ), //$NON-NLS-1$
			I18n.get( "Column.Datacenter" ), //$NON-NLS-1$
			I18n.get( "Column.Cluster" ), //$NON-NLS-1$
			I18n.get( "Column.VirtualApp" ), //$NON-NLS-1$
			I18n.get( "Column.Folder" ), //$NON-NLS-1$
			I18n.get( "Column.Description" ), //$NON-NLS-1$
			I18n.get( "Column.Details" ) }; //$NON-NLS-1$
	private static final String NEWLINE = "\n"; //$NON-NLS-1$
	/**
	 * Per-column format contexts: automatic byte range for sizes and date-time for dates, until
	 * setConverterAt replaces them.
	 */
	private ConverterContext sizeContext = ByteRangeConverter.CONTEXT_AUTO_RANGE;
	private ConverterContext freeSpaceContext = ByteRangeConverter.CONTEXT_AUTO_RANGE;
	private ConverterContext createdDateContext = ExtendedDateConverter.DATETIME_CONTEXT;
	private ConverterContext modifiedDateContext = ExtendedDateConverter.DATETIME_CONTEXT;

	@Setter
	private boolean decorateBackupCoverage;

	/**
	 * Rebuilt by every getSelectedRows call; addSelectedChildsToList appends to it, so it must be
	 * reset first.
	 */
	private List<AbstractRow> lSelectedRows = null;

	public BrowserModel(final boolean decorateBackupCoverage) {

		setColumnIdentifiers(new Vector<String>(Arrays.asList(COLUMN_NAMES)));
		this.decorateBackupCoverage = decorateBackupCoverage;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jidesoft.grid.StyleModel#getCellStyleAt(int, int)
	 */
	@Override
	public CellStyle getCellStyleAt(final int rowIndex, final int columnIndex) {
		CellStyle cellStyle;
		// A fresh CellStyle is built for every call; a missing row gets no style.
		AbstractRow row = getRowAt(rowIndex);
		if (row == null) {
			return null;
		}
		cellStyle = new CellStyle();

		// Coverage coloring needs all four conditions: row type "dv", a vSphere backup type, LIS
		// info and the decorate flag. Task counts map as 0 to error red, 1 or 2 to warning, and 3
		// or more to green. CollectionUtils.size counts a null task list as 0.
		if (row.getLisInfo() != null && Strings.CS.equalsAny(row.getType(), "dv")
				&& BackupType.VM_WARE_VSPHERE.equals(row.getBackupType()) && decorateBackupCoverage) {
			int taskCount = CollectionUtils.size(row.getLisInfo().getTasks());
			Color c = null;
			if (taskCount == 0) {
				c = UIManager.getColor("Sesam.Color.State.DarkErrorRed.Transparent");
			} else if (taskCount > 0 && taskCount < 3) {
				c = UIManager.getColor("Sesam.Color.State.Warning.Transparent");
			} else {
				c = UIManager.getColor("Sesam.Color.State.SuccessGreen.Transparent");
			}
			cellStyle.setBackground(c);
		}

		// Foreground is only set for cells without an editor context; greyed if the row is
		// disabled.
		if (row.getEditorContextAt(columnIndex) == null) {
			if (!row.isRowEnabled()) {
				cellStyle.setForeground(UIManager.getColor("Sesam.Table.inactiveForeground"));
			} else {
				cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
			}
		}

		// Column 0 skips conversion because its tooltip is the row's path instead.
		Object value = columnIndex != 0 ? getValueAt(rowIndex, columnIndex) : null;

		// The tooltip uses the cell's own converter context, so a size cell's tooltip follows the
		// format chosen for the size column.
		String tooltip = value != null
				? ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex),
						getConverterContextAt(rowIndex, columnIndex))
				: null;
		if (columnIndex == 0) {
			tooltip = row.getFullPath();
			if (StringUtils.isBlank(tooltip)) {
				tooltip = row.getPath();
			}
		}
		// A blank tooltip becomes null, so no empty tip is shown.
		cellStyle.setToolTipText(StringUtils.isNotBlank(tooltip) ? tooltip : null);
		return cellStyle;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jidesoft.grid.StyleModel#isCellStyleOn()
	 */
	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		// Indices match BrowserColumns: 0 ParentRow, 1–2 Double sizes, 4–5 Date, and String for
		// all others. These match the columns with their own converter contexts.
		Class<?> c = String.class;
		switch (columnIndex) {
		case 0:
			c = ParentRow.class;
			break;
		case 1:
		case 2:
			c = Double.class;
			break;
		case 4:
		case 5:
			c = Date.class;
			break;
		default:
			break;
		}
		return c;
	}

	@Override
	public Class<?> getCellClassAt(final int rowIndex, final int columnIndex) {
		return getColumnClass(columnIndex);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jidesoft.grid.SortableTableModel#getColumnComparatorContext(com.jidesoft.grid.SortableTableModel, int)
	 */
	@Override
	public ComparatorContext getColumnComparatorContext(final SortableTableModel tableModel, final int columnIndex) {
		// Every column uses the same comparator context.
		return CaseSensitiveParentRowComparator.CONTEXT;
	};

	@Override
	public ConverterContext getConverterContextAt(final int row, final int column) {
		if (column == 1) {
			return sizeContext;
		}
		if (column == 2) {
			return freeSpaceContext;
		}
		if (column == 4) {
			return createdDateContext;
		}
		if (column == 5) {
			return modifiedDateContext;
		}
		return super.getConverterContextAt(row, column);
	}

	@Override
	public void setConverterAt(final int column, final ConverterContext context) {
		switch (column) {
		case 1:
			this.sizeContext = context;
			break;
		case 2:
			this.freeSpaceContext = context;
			break;
		case 4:
			this.createdDateContext = context;
			break;
		case 5:
			this.modifiedDateContext = context;
			break;
		default:
			break;
		}
	}

	/**
	 * One line per selected row's raw data, trimmed at the end, so no selection yields an empty
	 * string. Rows whose parent row is selected are skipped, so a selected folder contributes only
	 * its own line.
	 */
	public String getSelectedRowsData() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < getRowCount(); i++) {
			AbstractRow row = getRowAt(i);
			if (row.getParent() instanceof AbstractRow && ((AbstractRow) row.getParent()).isSelected()) {
				continue;
			}
			if (row.isSelected()) {
				if (StringUtils.isNotBlank(row.getRawData())) {
					sb.append(row.getRawData() + NEWLINE);
				} else {
					// root row without own data: collect the selected children
					if (row instanceof RootRow) {
						// Only direct children are checked, one level deep.
						List<?> children = row.getChildren();
						if (children != null && !children.isEmpty()) {
							for (Object child : children) {
								if (child instanceof AbstractRow) {
									AbstractRow childRow = (AbstractRow) child;
									if (childRow.isSelected() && StringUtils.isNotBlank(childRow.getRawData())) {
										sb.append(childRow.getRawData() + NEWLINE);

									}
								}
							}
						}
					}
				}
			} else if (row.isSubSelected()) {
				// Expanding adds the children to the row list. Because getRowCount is read again
				// on each pass, later iterations of this loop reach them.
				if (!row.isExpanded()) {
					row.setExpanded(true);
					refresh();
				}
			}

		}
		return StringUtils.trim(sb.toString());

	}

	/**
	 * @return selected VMDK data with URL encoded
	 */
	public String getSelectedVMDKDataWithUrlEncoded() {
		// Calls getSelectedRows, which rebuilds the cached list. Each selected VMDK name is
		// URL-encoded with UTF-8, where a space becomes "+", so the space separator stays
		// unambiguous.
		StringBuffer sb = new StringBuffer();
		Iterator<AbstractRow> it = getSelectedRows().iterator();
		while (it.hasNext()) {
			AbstractRow row = it.next();
			if (row.isSelected() && row instanceof VMDKRow) {
				try {
					sb.append(URLEncoder.encode(row.getName(), "UTF-8")); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always supported
				}
			}
			// A separator follows every listed row except the last, whether or not that row added
			// a name.
			if (it.hasNext()) {
				sb.append(" ");
			}
		}

		// Returns null, not an empty string, when nothing was appended.
		return sb.length() == 0 ? null : sb.toString();
	}

	/**
	 * Recurses depth-first. A selected row is added without visiting its children; an unselected
	 * row is only entered when it is sub-selected.
	 */
	private void addSelectedChildsToList(final AbstractRow rootRow) {
		List<?> childs = rootRow.getChildren();
		if (childs == null) {
			return;
		}
		Iterator<?> it = childs.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			assert o instanceof AbstractRow;
			AbstractRow row = (AbstractRow) o;
			if (row.isSelected()) {
				this.lSelectedRows.add(row);
			} else {
				if (row.isSubSelected()) {
					addSelectedChildsToList(row);
				}
			}
		}
	}

	public List<AbstractRow> getSelectedRows() {
		this.lSelectedRows = new ArrayList<>();
		// Assumes row 0 is the RootRow; if the root itself is selected, it is the only entry.
		RootRow rootRow = (RootRow) getRowAt(0);
		if (rootRow == null) {
			return this.lSelectedRows;
		}

		if (rootRow.isSelected()) {
			this.lSelectedRows.add(rootRow);
		} else {
			List<?> childs = rootRow.getChildren();
			if (CollectionUtils.isNotEmpty(childs)) {
				Iterator<?> it = childs.iterator();
				String allFileSystems = I18n.get("BrowserMethods.Label.AllLocalFileSystems"); //$NON-NLS-1$
				while (it.hasNext()) {
					Object o = it.next();
					assert o instanceof AbstractRow;
					AbstractRow row = (AbstractRow) o;
					if (row.isSelected()) {
						this.lSelectedRows.add(row);
					} else if (row.isSubSelected() || row.getName() != null && row.getName().equals(allFileSystems)) {
						// prüfen, ob Nachkommen selektiert sind
						addSelectedChildsToList(row);
					}
				}
			}
		}

		// Returns the field itself, which the next call replaces.
		return this.lSelectedRows;
	}

	public boolean hasSelections() {
		return getSelectedRows().size() > 0;
	}

	/**
	 * Sets each listed row's selection to b and clears the sub-selected and parent-selected flags,
	 * so no row stays partially marked.
	 */
	public void setSelectAllRows(final boolean b) {
		for (int i = 0; i < getRowCount(); i++) {
			AbstractRow row = getRowAt(i);
			row.setSelectedWithoutLogic(b);
			row.setSubSelected(false);
			row.setParentSelected(false);
		}
	}
}
