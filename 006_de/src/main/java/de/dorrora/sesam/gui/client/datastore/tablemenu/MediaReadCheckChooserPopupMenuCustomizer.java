/*
 * Adds, for the Sesam date, start time and stop time columns of a media table, a date-format
 * submenu to the header popup that the JIDE column chooser already builds. The constructor creates
 * one DatePresentationMenu per date column, bound to the tree table model. customizePopupMenu
 * picks the menu whose label equals the clicked column's name. The select/get pairs let callers
 * set and read each menu's format code without a popup being open.
 */
package de.dorrora.sesam.gui.client.datastore.tablemenu;

import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.DatePresentationMenu;
import de.dorrora.sesam.gui.client.status.media.MediaTreeTableModel;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Klasse für dynamisches Anpassen der PopupMenuItems in der Medienselectiontabelle
 * für die Umstellung der DateFormate der Datumsfelder Sesam-Datum, Start- und Stopzeit.
 */
public class MediaReadCheckChooserPopupMenuCustomizer extends
		TableColumnChooserPopupMenuCustomizer {

	/**
	 * One menu object per date column. Each is created once in the constructor and reused every
	 * time a header popup is built, so a chosen format stays selected between popups.
	 */
	private DatePresentationMenu sesamDatePresentationMenu;
	private DatePresentationMenu startDatePresentationMenu;
	private DatePresentationMenu stopDatePresentationMenu;
	private JTable _table;

	public MediaReadCheckChooserPopupMenuCustomizer(ToolTipSortableTable table,
			MediaTreeTableModel treeTableModel) {
		super();
		_table = table;
		sesamDatePresentationMenu = new DatePresentationMenu(
				I18n.get("Label.SesamDate"),
				7, treeTableModel);

		startDatePresentationMenu = new DatePresentationMenu(
				I18n.get("ByStatusColumns.ElementStartTime"),
				3, treeTableModel);
		stopDatePresentationMenu = new DatePresentationMenu(
				I18n.get("ByStatusColumns.ElementStopTime"),
				4, treeTableModel);
	}

	@Override
	public void customizePopupMenu(JTableHeader header, JPopupMenu popupMenu,
			int column) {
		// The standard column chooser entries come first; the date menu goes below them, after a
		// separator when one is needed.
		super.customizePopupMenu(header, popupMenu, column);
		// Columns are matched by their displayed name against the same I18n labels used to build
		// the menus. A column whose header text differs from these labels gets no date menu, and
		// every other column gets only the standard entries.
		if (_table.getColumnName(column).equals(I18n.get("Label.SesamDate"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sesamDatePresentationMenu.getMenu());
		} else if (_table.getColumnName(column).equals(
				I18n.get("ByStatusColumns.ElementStartTime"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(startDatePresentationMenu.getMenu());
		} else if (_table.getColumnName(column).equals(
				I18n.get("ByStatusColumns.ElementStopTime"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(stopDatePresentationMenu.getMenu());
		}
	}

	public void selectSesamDateMenuItem(String code) {
		sesamDatePresentationMenu.selectDateMenuItem(code);
	}

	public String getSelectedSesamDateCode() {
		return sesamDatePresentationMenu.getSelectedDateFormat();
	}

	public void selectStartDateMenuItem(String code) {
		startDatePresentationMenu.selectDateMenuItem(code);
	}

	public String getSelectedStartDateCode() {
		return startDatePresentationMenu.getSelectedDateFormat();
	}

	public void selectStopDateMenuItem(String code) {
		stopDatePresentationMenu.selectDateMenuItem(code);
	}

	public String getSelectedStopDateCode() {
		return stopDatePresentationMenu.getSelectedDateFormat();
	}

}
