/*
 * Customizes the JIDE column chooser popup of the saveset table header. The base chooser entries
 * come first; after them, the clicked column's header text selects at most one extra submenu. That
 * submenu is the size unit menu for data size, the state menu for state, or a date presentation
 * menu for one of six date columns. All submenus are built once in the constructor on the shared
 * model and reused on every popup. The select and get methods let callers set and read the choice
 * held in each submenu.
 */
package de.dorrora.sesam.gui.client.savesets;

import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.DatePresentationMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.SizeMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.StateMenu;
import de.dorrora.sesam.common.text.I18n;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class SavesetsTablePopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {

	/**
	 * The table whose header names are compared against the localized keys in customizePopupMenu.
	 */
	SavesetsTable _table = null;
	SaveSetTreeTableModel _model = null;

	private SizeMenu sizeMenu;

	private StateMenu stateMenu;

	private DatePresentationMenu sesamDateMenu;

	private DatePresentationMenu startTimeDateMenu;

	private DatePresentationMenu stopTimeDateMenu;

	private DatePresentationMenu lastFullDateMenu;

	private DatePresentationMenu savesetEolDateMenu;

	private DatePresentationMenu eolDateMenu;

	public SavesetsTablePopupMenuCustomizer(SavesetsTable table,
			SaveSetTreeTableModel model) {
		super();
		this._table = table;
		this._model = model;
		// Each menu is bound to the model and to a fixed column index from SavesetViewColumns.
		sizeMenu = new SizeMenu(model, SavesetViewColumns.DATA_SIZE_COL,
				1);
		stateMenu = new StateMenu(model, SavesetViewColumns.STATE_COL);
		// The SESAM date menu is created with an extra false argument that the other five date
		// menus do not pass.
		sesamDateMenu = new DatePresentationMenu(null,
				SavesetViewColumns.SESAM_DATE_COL, model, false);
		startTimeDateMenu = new DatePresentationMenu(null,
				SavesetViewColumns.START_TIM_COL, model);
		stopTimeDateMenu = new DatePresentationMenu(null,
				SavesetViewColumns.STOP_TIM_COL, model);
		lastFullDateMenu = new DatePresentationMenu(null,
				SavesetViewColumns.LAST_FULL_COL, model);
		savesetEolDateMenu = new DatePresentationMenu(null,
				SavesetViewColumns.SAVESET_EOL_COL, model);
		eolDateMenu = new DatePresentationMenu(null,
				SavesetViewColumns.EOL_COL, model);
	}

	@Override
	public int[] getHiddenColumns() {
		// Reports the split column (index 5) to the column chooser as hidden; a new array is
		// returned on each call.
		int[] res = {SavesetViewColumns.SAVESET_SPLIT_COL};
		return res;

	}

	@Override
	public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int column) {

		super.customizePopupMenu(tableHeader, popupMenu, column);

		// A negative index has no column name to look up, so the popup keeps only the base
		// entries.
		if (column < 0)
			return;

		// Columns are matched by their localized header text, which must come from the same I18n
		// keys as SavesetsTable.getColumnNames. The first match wins, and each branch calls
		// addSeparatorIfNecessary before adding its submenu. Columns without a branch, such as the
		// split column, get no extra entry.
		if (_table.getColumnName(column)
				.equals(I18n.get("ByStatusColumns.ElementDataSize"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sizeMenu.getUnitSizeMenu());
		} else if (_table.getColumnName(column).equals(I18n.get("Column.State"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(stateMenu.getMenu());
		} else if (_table.getColumnName(column).equals(
				I18n.get("ByStatusColumns.ElementStartTime"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(startTimeDateMenu.getMenu());
		} else if (_table.getColumnName(column).equals(
				I18n.get("ByStatusColumns.ElementStopTime"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(stopTimeDateMenu.getMenu());
		} else if (_table.getColumnName(column).equals(
				I18n.get("ByStatusColumns.ElementSavesetEol"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(savesetEolDateMenu.getMenu());
		} else if (_table.getColumnName(column).equals(
				I18n.get("ByStatusColumns.ElementEol"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(eolDateMenu.getMenu());
		}else if (_table.getColumnName(column).equals(
				I18n.get("Label.SesamDate"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sesamDateMenu.getMenu());
		}else if (_table.getColumnName(column).equals(
				I18n.get("ByStatusColumns.ElementLastSuccessfulFull"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(lastFullDateMenu.getMenu());
		}
	}

	/**
	 * This method and the ones after it forward to the submenu that owns the setting: the state
	 * menu, the size menu or the date menu of one column.
	 */
	public void selectStateMenuItem(String format) {
		stateMenu.selectStateMenuItem(format);
	}

	public String getSelectedStateFormat() {
		return stateMenu.getSelectedState();
	}

	public void selectSizeMenuItem(String format) {
		sizeMenu.selectBlockMenuItem(format);
	}

	public String getSizeStateFormat() {
		return sizeMenu.getSelectedSize();
	}

	/**
	 * Applies the same default format to all six date menus at once.
	 */
	public void setDefaultDateFormat(String format) {
		sesamDateMenu.setDefaultDateFormat(format);
		startTimeDateMenu.setDefaultDateFormat(format);
		stopTimeDateMenu.setDefaultDateFormat(format);
		lastFullDateMenu.setDefaultDateFormat(format);
		savesetEolDateMenu.setDefaultDateFormat(format);
		eolDateMenu.setDefaultDateFormat(format);
	}

	public void selectSesamMenuItem(String format) {
		sesamDateMenu.selectDateMenuItem(format);
	}

	public String getSesamDateFormat() {
		return sesamDateMenu.getSelectedDateFormat();
	}

	public void selectStartTimeMenuItem(String format) {
		startTimeDateMenu.selectDateMenuItem(format);
	}

	public String getStartTimeDateFormat() {
		return startTimeDateMenu.getSelectedDateFormat();
	}

	public void selectStopTimeMenuItem(String format) {
		stopTimeDateMenu.selectDateMenuItem(format);
	}

	public String getStopTimeDateFormat() {
		return stopTimeDateMenu.getSelectedDateFormat();
	}

	public void selectLastFullDateMenuItem(String format) {
		lastFullDateMenu.selectDateMenuItem(format);
	}

	public String getLastFullDateFormat() {
		return lastFullDateMenu.getSelectedDateFormat();
	}
	
	public void selectSavesetEolMenuItem(String format) {
		savesetEolDateMenu.selectDateMenuItem(format);
	}

	public String getSavesetEolDateFormat() {
		return savesetEolDateMenu.getSelectedDateFormat();
	}
	
	public void selectEolMenuItem(String format) {
		eolDateMenu.selectDateMenuItem(format);
	}

	public String getEolDateFormat() {
		return eolDateMenu.getSelectedDateFormat();
	}
}
