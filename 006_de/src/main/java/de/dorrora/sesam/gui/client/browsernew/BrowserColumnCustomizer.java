/*
 * Extends the column-chooser popup of a browser tree table header. Each time the popup opens it
 * adds the show-all-hidden and reset-columns actions. If the clicked column's header text matches
 * one of four localized names, it also adds a size or date format submenu, and it always ends with
 * one shared save-view item. The reset action gets its default hidden set from
 * getDefaultHiddenColumns, which also stores the browser type in columMode. The popup therefore
 * uses whichever type was last passed in; until then it is UNDEFINED, which selects the generic
 * list. The four format submenus are built once in the constructor over one table model, and
 * callers read or restore their chosen formats through the select/get pairs.
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.DatePresentationMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.SizeMenu;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.TableColumnChooserPopupMenuCustomizer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

public class BrowserColumnCustomizer extends TableColumnChooserPopupMenuCustomizer {
	protected static final String BROWSER_TABLE = "browser_table";
	private final SizeMenu usedSizeMenu;
	private final SizeMenu freeSpaceMenu;
	private final TreeTable _treeTable;
	private final BrowserMethods browserMethods;
	/**
	 * Created on first use by getMenuItemSaveView and then reused by every popup, so a listener a
	 * caller attaches once stays in effect.
	 */
	private JMenuItem miSaveView;
	private final DatePresentationMenu createdDateMenuItem;
	private final DatePresentationMenu modifiedDateMenuItem;
	/**
	 * Last browser type given to getDefaultHiddenColumns; customizePopupMenu passes it back in to
	 * rebuild the reset action.
	 */
	private BrowserMethods.BrowserType columMode = BrowserMethods.BrowserType.UNDEFINED;
	/**
	 * Default hidden column sets per browser type. No set hides NAME, SIZE, DESCRIPTION or
	 * DETAILS. This generic set keeps both date columns visible and hides FREESPACE.
	 */
	private static final int[] HIDDEN_BROWSER_COLUMNS = new int[] { BrowserColumns.FREESPACE, BrowserColumns.TYPE,
			BrowserColumns.TASKTYPE, BrowserColumns.VM_HOST_NAME, BrowserColumns.VM_IP_ADDRESS,
			BrowserColumns.VM_GUEST_OS, BrowserColumns.VM_POWER_STATE, BrowserColumns.VM_HOST,
			BrowserColumns.VM_DATA_CENTER, BrowserColumns.VM_CLUSTER, BrowserColumns.VM_VAPP,
			BrowserColumns.VM_FOLDER };
	/**
	 * The datastore set keeps FREESPACE visible but hides both date columns.
	 */
	private static final int[] HIDDEN_DATASTORE_BROWSER_COLUMNS = new int[] { BrowserColumns.TYPE,
			BrowserColumns.CREATED_DATE, BrowserColumns.MODIFIED_DATE, BrowserColumns.TASKTYPE,
			BrowserColumns.VM_HOST_NAME, BrowserColumns.VM_IP_ADDRESS, BrowserColumns.VM_GUEST_OS,
			BrowserColumns.VM_POWER_STATE, BrowserColumns.VM_HOST, BrowserColumns.VM_DATA_CENTER,
			BrowserColumns.VM_CLUSTER, BrowserColumns.VM_VAPP, BrowserColumns.VM_FOLDER };
	/**
	 * The VMDK set hides FREESPACE and both date columns.
	 */
	private static final int[] HIDDEN_VMDK_BROWSER_COLUMNS = new int[] { BrowserColumns.FREESPACE,
			BrowserColumns.TYPE, BrowserColumns.CREATED_DATE, BrowserColumns.MODIFIED_DATE, BrowserColumns.TASKTYPE,
			BrowserColumns.VM_HOST_NAME, BrowserColumns.VM_IP_ADDRESS, BrowserColumns.VM_GUEST_OS,
			BrowserColumns.VM_POWER_STATE, BrowserColumns.VM_HOST, BrowserColumns.VM_DATA_CENTER,
			BrowserColumns.VM_CLUSTER, BrowserColumns.VM_VAPP, BrowserColumns.VM_FOLDER };
	/**
	 * The VM set matches the VMDK set except that VM_HOST_NAME and VM_IP_ADDRESS stay visible.
	 */
	private static final int[] HIDDEN_VM_BROWSER_COLUMNS = new int[] { BrowserColumns.FREESPACE, BrowserColumns.TYPE,
			BrowserColumns.CREATED_DATE, BrowserColumns.MODIFIED_DATE, BrowserColumns.TASKTYPE,
			BrowserColumns.VM_GUEST_OS, BrowserColumns.VM_POWER_STATE, BrowserColumns.VM_HOST,
			BrowserColumns.VM_DATA_CENTER, BrowserColumns.VM_CLUSTER, BrowserColumns.VM_VAPP,
			BrowserColumns.VM_FOLDER };

	/**
	 * The asserts only run when assertions are enabled. Without them, a null table fails later,
	 * when customizePopupMenu calls getColumnName.
	 */
	public BrowserColumnCustomizer(final BrowserMethods browserMethods, final TreeTable treeTable,
			final AbstractTableModel treeTableModel) {
		super();
		assert browserMethods != null;
		this.browserMethods = browserMethods;
		assert treeTable != null;
		_treeTable = treeTable;
		// The menu titles use the same I18n keys that customizePopupMenu compares header names
		// against, so a submenu only shows for the column it formats.
		usedSizeMenu = new SizeMenu(I18n.get("Column.UsedSize"), BrowserColumns.SIZE, treeTableModel, 1);
		freeSpaceMenu = new SizeMenu(I18n.get("Column.FreeSpace"), BrowserColumns.FREESPACE, treeTableModel, 1);
		createdDateMenuItem = new DatePresentationMenu(I18n.get("Column.CreationTime"), BrowserColumns.CREATED_DATE,
				treeTableModel);
		modifiedDateMenuItem = new DatePresentationMenu(I18n.get("Column.ModificationTime"),
				BrowserColumns.MODIFIED_DATE, treeTableModel);
	}

	@Override
	public void customizePopupMenu(final JTableHeader header, final JPopupMenu menu, final int column) {
		// The order of calls fixes the menu order: inherited items, then the two column actions,
		// then at most one format submenu, then a separator and save view.
		super.customizePopupMenu(header, menu, column);
		TableUtils2.customizeShowAllHiddenColumnsAction(menu, _treeTable, getHiddenColumns());
		TableUtils2.customizeResetColumnsAction(menu, _treeTable, null, getDefaultHiddenColumns(columMode));
		// The match uses the displayed column name rather than a column id, so it depends on the
		// header text being exactly the localized string.
		if (_treeTable.getColumnName(column).equals(I18n.get("Column.UsedSize"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(usedSizeMenu.getMenu());
		} else if (_treeTable.getColumnName(column).equals(I18n.get("Column.FreeSpace"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(freeSpaceMenu.getMenu());
		} else if (_treeTable.getColumnName(column).equals(I18n.get("Column.CreationTime"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(createdDateMenuItem.getMenu());
		} else if (_treeTable.getColumnName(column).equals(I18n.get("Column.ModificationTime"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(modifiedDateMenuItem.getMenu());
		}
		menu.add(UIFactory.createJSeparatorEx());
		// The same JMenuItem instance is added every time; Swing moves a component out of its old
		// parent when it is added elsewhere.
		menu.add(getMenuItemSaveView());
	}

	/**
	 * Passes the format string to the used-size submenu, for example to restore a saved view;
	 * SizeMenu defines which strings it accepts.
	 */
	public void selectUsedSizeMenuItem(final String sizeTyp) {
		usedSizeMenu.selectSizeMenuItem(sizeTyp);
	}

	public String getSelectedUsedSize() {
		return usedSizeMenu.getSelectedSizeFormat();
	}

	public void selectFreeSpaceMenuItem(final String sizeTyp) {
		freeSpaceMenu.selectSizeMenuItem(sizeTyp);
	}

	public String getSelectedFreeSpace() {
		return freeSpaceMenu.getSelectedSizeFormat();
	}

	/**
	 * Passes the format string to the creation-date submenu; getCreatedDateMenuItem reads it back
	 * for saving.
	 */
	public void selectCreatedDateMenuItem(final String date) {
		createdDateMenuItem.selectDateMenuItem(date);
	}

	public String getCreatedDateMenuItem() {
		return createdDateMenuItem.getSelectedDateFormat();
	}

	public void selectModifiedDateMenuItem(final String date) {
		modifiedDateMenuItem.selectDateMenuItem(date);
	}

	public String getModifiedDateMenuItem() {
		return modifiedDateMenuItem.getSelectedDateFormat();
	}

	/**
	 * Fixed set used by the show-all-hidden action, the same for every browser type: TYPE,
	 * TASKTYPE and FREESPACE (ids 3, 6, 2).
	 */
	@Override
	public int[] getHiddenColumns() {
		return new int[] { BrowserColumns.TYPE, BrowserColumns.TASKTYPE, BrowserColumns.FREESPACE };
	}

	/**
	 * Besides choosing the set, this stores browserType in columMode, which later popups use. The
	 * array returned is the shared static one, not a copy.
	 */
	public int[] getDefaultHiddenColumns(final BrowserMethods.BrowserType browserType) {
		assert browserType != null;
		columMode = browserType;
		int[] hiddenColumns = null;
		switch (browserType) {
		case DATASTORE_BROWSER:
			hiddenColumns = HIDDEN_DATASTORE_BROWSER_COLUMNS;
			break;
		case VM_BROWSER:
			hiddenColumns = HIDDEN_VM_BROWSER_COLUMNS;
			break;
		case VMDK_BROWSER:
			hiddenColumns = HIDDEN_VMDK_BROWSER_COLUMNS;
			break;
		// UNDEFINED and any type not listed above fall back to the generic set.
		default:
			hiddenColumns = HIDDEN_BROWSER_COLUMNS;
			break;
		}
		return hiddenColumns;
	}

	public final BrowserMethods.BrowserType getColumnMode() {
		return columMode;
	}

	@Override
	public int[] getFixedColumns() {
		return new int[] { BrowserColumns.NAME };
	}

	/**
	 * Lazily creates the localized save-view item; later calls return the same instance.
	 */
	public JMenuItem getMenuItemSaveView() {
		if (miSaveView == null) {
			miSaveView = UIFactory.createJMenuItem();
			miSaveView.setText(I18n.get("Button.SaveView"));
		}
		return miSaveView;
	}

}
