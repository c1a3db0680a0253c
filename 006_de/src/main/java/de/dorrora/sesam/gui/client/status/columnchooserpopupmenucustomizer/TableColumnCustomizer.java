/*
 * Extends the column chooser popup of a tree table header with a show-all-hidden-columns action
 * and a reset-columns action. customizePopupMenu first lets the base class fill the menu, then
 * hands the menu, the tree table and column data to TableUtils2, which adds the two actions. The
 * reset action gets a per-table-type column order and hidden column set, both chosen by switching
 * on the table type given to the constructor.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.status.ByStatusTreeTableModel;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.swing.table.TableColumnChooserPopupMenuCustomizer;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

/**
 * TableColumnCustomizer
 * erweitert die Standardpopupliste eines Tables um die Elemete 'Show all hidden columns' und 'Reset columns'.
 *
 */
public class TableColumnCustomizer extends TableColumnChooserPopupMenuCustomizer {

	// default TableTypen
	private final TableTypeConstants.TableType tableType;

	protected ByStatusTreeTableModel<?> treeTableModel;
	protected TreeTable treeTable;

	/**
	 * Constructor 1
	 *
	 * @param treeTable
	 * @param tableType
	 * @param treeTableModel
	 */
	public TableColumnCustomizer(final TreeTable treeTable, final TableTypeConstants.TableType tableType, final ByStatusTreeTableModel<?> treeTableModel) {
		// tableType must not be null, because switching on a null enum in the two lookup methods
		// throws NullPointerException.
		this.tableType = tableType;
		this.treeTableModel = treeTableModel;
		this.treeTable = treeTable;
	}

	/**
	 * Erweiterte eine Tabelle um zwei Menuelement 'Show all hidden columns' und 'Reset columns'
	 */
	@Override
	public void customizePopupMenu(final JTableHeader header, final JPopupMenu menu, final int column) {
		// The base entries come first, and the two extra actions are appended to the same menu
		// afterwards; the show-all action gets the result of getHiddenColumns(), while reset gets
		// the fixed per-type arrays below.
		super.customizePopupMenu(header, menu, column);
		// 'Show all hidden columns'
		TableUtils2.customizeShowAllHiddenColumnsAction(menu, treeTable, getHiddenColumns()) ;

		// 'Reset columns'
		TableUtils2.customizeResetColumnsAction(menu, treeTable, reorderByTable(), hiddenColumnsByTable()) ;
	}

	/**
	 * Liefert die ausgeblendeten Spalten für die verschiedenen Tables
	 *
	 * @return Array mit den ausgeblendeten Spalten
	 */
	public int[] hiddenColumnsByTable() {
		// Returns a new array on each call, or null for any table type without a case here.
		// Entries follow the listed order and are not sorted; for MIGRATION the result is 19, 20,
		// 21, 22, 1, 23, 24, 17.
		int[] columns = null;
		// Cases without a break fall through, so TASK, TASK_DONE and RESULTS_BY_TASK share one
		// array, and the two saveset panes and the three action panes do likewise.
		switch (tableType) {
		case ALL_RESULTS:
			columns = new int[] { 0, 16 };
			break;
		case RESTART_TASK:
			columns = new int[] { 8, 38, 47, 46, 10, 30, 16, 48, 14, 35, 50, 45, 23, 40, 43, 18, 4, 44, 42, 51, 41, 31, 24, 9, 32, 22, 52, 3, 49, 29, 28, 39, 12, 15, 34, 37, 36 };
			break;
		case TASK:
		case TASK_DONE:
		case RESULTS_BY_TASK:
			columns = new int[] { 37, 46, 45, 9, 29, 15, 34, 49, 39, 42, 44, 17, 43, 8, 23, 31, 51, 2, 24, 27, 28, 11, 38, 33, 35, 36 };
			break;
		case DS_SAVESET_PANE:
		case DS_MEDIA_SAVESET_PANE:
			columns = new int[] { 37, 46, 45, 9, 29, 15, 47, 13, 34, 49, 42, 44, 17, 3, 41, 50, 40, 51, 31, 48, 27, 28, 25, 11, 14, 33, 35, 36 };
			break;
		case RESTORE:
			columns = new int[] { 10, 13, 16, 17, 7, 8, 18, 19, 20, 21, 23, 24, 25 };
			break;
		case MIGRATION:
			columns = new int[] { 19, 20, 21, 22, 1, 23, 24, 17 };
			break;
		case MEDIA:
			columns = new int[] { 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,  22, 23, 24, 25, 26, 27 };
			break;
		case DS_ACTION_PANE:
		case DS_MEDIA_ACTION_PANE:
		case DS_MEDIA_READCHECK_PANE:
			columns = new int[] { 22, 13, 20, 20, 6, 21, 17, 18, 7, 26, 19, 0, 23, 27, 12, 15, 14, 10, 8, 16, 25, 24, 11};
			break;
		default:
			break;
		}
		return columns;
	}

	/**
	 * Liefert die Position der Spalten
	 *
	 * @return Array mit den Positionen der Spalten
	 */
	public int[] reorderByTable() {
		// Only RESTART_TASK, the three task types, the saveset panes and the action panes get an
		// order. ALL_RESULTS, RESTORE, MIGRATION and MEDIA return null here even though they have
		// hidden-column arrays.
		int[] columns = null;
		switch (tableType) {
		case RESTART_TASK:
			columns = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 25, 24, 23, 44, 11, 10, 12, 13, 15, 17, 18, 16, 14, 26, 50, 51, 38, 30, 31, 32, 47, 46, 20, 33, 21, 22, 52, 19, 48, 35, 45, 29, 49, 36, 37, 41, 42, 27, 34, 39, 40, 43 };
			break;
		case TASK:
		case TASK_DONE:
		case RESULTS_BY_TASK:
			columns = new int[] { 0, 37, 1, 2, 3, 4, 5, 6, 7, 8, 24, 23, 22, 43, 10, 9, 11, 12, 14, 16, 17, 15, 13, 25, 49, 50, 29, 30, 31, 46, 45, 19, 32, 20, 21, 51, 18, 47, 34, 44, 28, 48, 35, 36, 40, 41, 26, 33, 38, 39, 42 };
			break;
		case DS_SAVESET_PANE:
		case DS_MEDIA_SAVESET_PANE:
			columns = new int[] { 0, 7, 1, 8, 2, 24, 29, 30, 5, 6, 16, 17, 37, 22, 23, 43, 10, 9, 11, 12, 14, 49, 50, 15, 13, 25, 35, 36, 3, 4, 31, 46, 45, 19, 21, 32, 20, 51, 18, 47, 34, 44, 28, 48, 40, 41, 26, 33, 38, 39, 42};
			break;
		case DS_ACTION_PANE:
		case DS_MEDIA_ACTION_PANE:
		case DS_MEDIA_READCHECK_PANE:
			columns = new int[] {1, 2, 3, 4, 5, 9};
			break;
		// Every type not listed above, including ALL_RESULTS, leaves columns null.
		default:
			break;
		}
		return columns;
	}

}
