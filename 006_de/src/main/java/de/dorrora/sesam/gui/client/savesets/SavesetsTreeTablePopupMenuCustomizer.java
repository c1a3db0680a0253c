/*
 * Customizes the JIDE column chooser popup for the saveset tree table. It declares no hidden
 * columns of its own. Instead it swaps the chooser's reset entry for one that restores the default
 * columns and then hides the split column. After that, the clicked column's header text selects at
 * most one extra submenu. Besides size, state and six date columns, the split column gets its own
 * submenu, a StateMenu bound to SAVESET_SPLIT_COL. All submenus are built once in the constructor
 * on the shared model and reused on every popup.
 */
package de.dorrora.sesam.gui.client.savesets;

import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.DatePresentationMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.SizeMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.StateMenu;
import de.dorrora.sesam.common.text.I18n;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class SavesetsTreeTablePopupMenuCustomizer extends
		TableColumnChooserPopupMenuCustomizer {

	/**
	 * The table whose header names are compared here and whose columns the replacement reset entry
	 * changes.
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

	/**
	 * A StateMenu bound to the split column rather than the state column.
	 */
	private StateMenu splitMenu;

	public SavesetsTreeTablePopupMenuCustomizer(SavesetsTable savesetTable,
			SaveSetTreeTableModel savesetTreeTableModel) {
		super();
		this._table = savesetTable;
		this._model = savesetTreeTableModel;
		// Each menu is bound to the model and to a fixed column index from SavesetViewColumns.
		sizeMenu = new SizeMenu(savesetTreeTableModel,
				SavesetViewColumns.DATA_SIZE_COL,
				1);
		stateMenu = new StateMenu(savesetTreeTableModel,
				SavesetViewColumns.STATE_COL);
		splitMenu = new StateMenu(savesetTreeTableModel,
				SavesetViewColumns.SAVESET_SPLIT_COL);
		// The SESAM date menu is created with an extra false argument that the other five date
		// menus do not pass.
		sesamDateMenu = new DatePresentationMenu(
				null, SavesetViewColumns.SESAM_DATE_COL,
				savesetTreeTableModel, false);
		startTimeDateMenu = new DatePresentationMenu(
				null, SavesetViewColumns.START_TIM_COL,
				savesetTreeTableModel);
		stopTimeDateMenu = new DatePresentationMenu(
				null, SavesetViewColumns.STOP_TIM_COL,
				savesetTreeTableModel);
		lastFullDateMenu = new DatePresentationMenu(
				null, SavesetViewColumns.LAST_FULL_COL,
				savesetTreeTableModel);
		savesetEolDateMenu = new DatePresentationMenu(
				null, SavesetViewColumns.SAVESET_EOL_COL,
				savesetTreeTableModel);
		eolDateMenu = new DatePresentationMenu(
				null, SavesetViewColumns.EOL_COL,
				savesetTreeTableModel);
	}

	@Override
	public int[] getHiddenColumns() {
		// Returns the base class value unchanged; the split column is hidden by the replacement
		// reset entry instead.
		return super.getHiddenColumns();
	}

	@Override
	public void customizePopupMenu(JTableHeader tableHeader,
			JPopupMenu popupMenu, int column) {

		super.customizePopupMenu(tableHeader, popupMenu, column);

		// Replace the default reset entry with one that keeps the split column hidden
		JMenuItem item = new JMenuItem(I18n.get("MediaPanel.Menuitem.ResetToDefault")); 
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// The hide must run after the reset, so the split column stays hidden whatever the
				// reset restores.
				TableColumnChooser.resetColumnsToDefault(_table);
				TableColumnChooser.hideColumns(_table, new int[] { SavesetViewColumns.SAVESET_SPLIT_COL });
			}
		});
		// Removes the base class's reset entry, found by its component name, so the replacement
		// below takes its place.
		for (int i = 0; i < popupMenu.getComponentCount(); i++) {
			if (popupMenu.getComponent(i).getName() == "TableColumnChooser.resetColumns")
				popupMenu.remove(popupMenu.getComponent(i));
		}
		// The replacement is appended at the end of the menu for every popup, before the column
		// check.
		popupMenu.add(item);

		// A negative index has no column name to look up, so the popup keeps only the base entries
		// and the replacement reset item.
		if (column < 0)
			return;

		// Columns are matched by their localized header text from the same I18n keys as
		// SavesetsTable.getColumnNames; the first match wins, and each branch adds a separator if
		// needed before its submenu.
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
		} else if (_table.getColumnName(column).equals(
				I18n.get("MediaDialog.Column.Split"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(splitMenu.getMenu());
		} else if (_table.getColumnName(column).equals(
				I18n.get("Label.SesamDate"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sesamDateMenu.getMenu());
		} else if (_table.getColumnName(column).equals(
				I18n.get("ByStatusColumns.ElementLastSuccessfulFull"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(lastFullDateMenu.getMenu());
		}
	}

	/**
	 * This method and the ones after it forward to the submenu that owns the setting.
	 */
	public void selectStateMenuItem(String format) {
		stateMenu.selectStateMenuItem(format);
	}

	public void selectSplitMenuItem(String format) {
		splitMenu.selectStateMenuItem(format);
	}
	
	public String getSelectedStateFormat() {
		return stateMenu.getSelectedState();
	}

	/**
	 * selectSizeMenuItem and selectBlockMenuItem both call the same size menu method, so either
	 * may be used.
	 */
	public void selectSizeMenuItem(String sizeFormat) {
		sizeMenu.selectBlockMenuItem(sizeFormat);
	}

	public void selectBlockMenuItem(String sizeTyp) {
		sizeMenu.selectBlockMenuItem(sizeTyp);
	}
	

	/**
	 * Gives the same result as getSizeStateFormat.
	 */
	public String getSelectedBlockSize() {
		return sizeMenu.getSelectedSize();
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
