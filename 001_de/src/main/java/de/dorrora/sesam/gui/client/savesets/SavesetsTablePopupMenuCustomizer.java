/*
 * Extends the JIDE column-chooser header popup so that certain columns of a savesets table get a
 * display-format submenu after the standard chooser entries. The constructor builds one size menu,
 * one state menu and five date menus, each bound to the same model, and keeps them for the
 * customizer's lifetime. customizePopupMenu compares the clicked column's header name with
 * localized strings to choose which submenu to add. Paired select and get methods let callers set
 * or read each menu's current format.
 */
package de.dorrora.sesam.gui.client.savesets;

import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.DatePresentationMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.SizeMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.StateMenu;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class SavesetsTablePopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {

	/**
	 * customizePopupMenu reads the clicked column's header name from this table; the model is only
	 * handed to the submenus.
	 */
	SavesetsTable _table = null;
	SaveSetTreeTableModel _model = null;
	
	private SizeMenu sizeMenu;
	private StateMenu stateMenu;
	private DatePresentationMenu sesamDateMenu;
	private DatePresentationMenu startTimeDateMenu;
	private DatePresentationMenu stopTimeDateMenu;
	private DatePresentationMenu lastFullDateMenu;
	private DatePresentationMenu eolDateMenu;
	
	public SavesetsTablePopupMenuCustomizer(SavesetsTable table, SaveSetTreeTableModel model) {
		_table = table;
		_model = model;
		
		// The menus are built once here, so the same menu objects serve every popup instead of
		// being rebuilt on each right-click.
		sizeMenu = new SizeMenu(model, 9, 1);
		stateMenu = new StateMenu(model, 5);
		sesamDateMenu = new DatePresentationMenu(null,1,model);
		startTimeDateMenu = new DatePresentationMenu(null,6, model);
		stopTimeDateMenu = new DatePresentationMenu(null,7, model);
		lastFullDateMenu = new DatePresentationMenu(null, 14, model);
		eolDateMenu = new DatePresentationMenu(null, 12, model);
	}
	
	@Override
	public int[] getHiddenColumns() {
		// Only the single index 4 is reported, and a new array is returned on each call.
		return new int[]{ 4 };
	}
	
	@Override
	public void customizePopupMenu(final JTableHeader paramJTableHeader, final JPopupMenu paramJPopupMenu, int column) {

		// The base chooser entries are added first, so any format submenu ends up below them.
		super.customizePopupMenu(paramJTableHeader, paramJPopupMenu, column);

		// With a negative column there is no header name to look up, so the popup keeps only the
		// base entries.
		if (column < 0) return;
		
		// Columns are matched by localized header text, not by index, so a column whose header
		// differs from all of these strings gets no submenu, and at most one branch applies per
		// popup.
		if (_table.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Data_size"))) {
			// Each branch calls the separator helper before adding its submenu, which keeps the
			// submenu apart from the chooser entries.
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(paramJPopupMenu);	
            paramJPopupMenu.add(sizeMenu.getBlockSizeMenu());
	   	}	
		else if (_table.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_State"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(paramJPopupMenu);
			paramJPopupMenu.add(stateMenu.getMenu());
		}
		else if (_table.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Start_time"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(paramJPopupMenu);
			paramJPopupMenu.add(startTimeDateMenu.getMenu());
		}
		else if (_table.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Stop_time"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(paramJPopupMenu);
			paramJPopupMenu.add(stopTimeDateMenu.getMenu());
		}
		else if (_table.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Eol")) ){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(paramJPopupMenu);
			paramJPopupMenu.add(eolDateMenu.getMenu());
		}
		else if (_table.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(paramJPopupMenu);
			paramJPopupMenu.add(sesamDateMenu.getMenu());
		}
		else if (_table.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Last_full"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(paramJPopupMenu);
			paramJPopupMenu.add(lastFullDateMenu.getMenu());
		}
	}

	/**
	 * Each select method passes a format string straight to its menu, and the matching get method
	 * reads that menu's current choice back, so a caller can restore a format and query it later.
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
	
	/**
	 * Returns the size menu's selection, the counterpart of selectSizeMenuItem.
	 */
	public String getSizeStateFormat() {
		return sizeMenu.getSelectedSize();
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
	
	/**
	 * Sets the end-of-life date menu, the one shown under the Eol header.
	 */
	public void selectEolMenuItem(String format) {
		eolDateMenu.selectDateMenuItem(format);
	}

	public String getEolDateFormat() {
		return eolDateMenu.getSelectedDateFormat();
	}

}
