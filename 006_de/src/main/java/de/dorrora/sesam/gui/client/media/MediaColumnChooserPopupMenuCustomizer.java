/*
 * Extends the media table's header column-chooser popup with one submenu per special column: a
 * size-unit menu for the stored column and date-format menus for four date columns. All five menus
 * are built once in the constructor and reused on every popup, so their selections persist between
 * clicks. customizePopupMenu picks which submenu to append by comparing the clicked column's
 * displayed name with localized titles. The getter and setter pairs let callers read each menu's
 * current choice and restore it later.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.DatePresentationMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.SizeMenu;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.swing.table.TableColumnChooserPopupMenuCustomizer;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

public class MediaColumnChooserPopupMenuCustomizer extends
		TableColumnChooserPopupMenuCustomizer {

	private SizeMenu sizeMenu;
	private DatePresentationMenu sesamDatePresentationMenu;
	private DatePresentationMenu eolDatePresentationMenu;
	private DatePresentationMenu firstInitMenu, lastInitMenu;
	private final SortableTable table;

	/**
	 * Every submenu is bound here to a fixed column index from MediaViewColumns and to the given
	 * model, so the instances must exist before the first popup is shown.
	 */
	public MediaColumnChooserPopupMenuCustomizer(SortableTable table, AbstractTableModel model) {
		this.table = table;
		sizeMenu = new SizeMenu(null, MediaViewColumns.getStoredCol(), model, 1);
		sesamDatePresentationMenu  = new DatePresentationMenu(I18n.get("Column.SesamDate"), MediaViewColumns.getSesamDayCol(), model, false);
		eolDatePresentationMenu = new DatePresentationMenu(I18n.get("ComponentMedia.Column.LockedUntil"), MediaViewColumns.getLockedCol(), model);
		firstInitMenu = new DatePresentationMenu(I18n.get("ComponentMedia.Column.FirstInit"), MediaViewColumns.getFirstInitCol(), model);
		lastInitMenu = new DatePresentationMenu(I18n.get("ComponentMedia.Column.LastInit"), MediaViewColumns.getLastInitCol(), model); 
	}

	@Override
	public void customizePopupMenu(JTableHeader header, JPopupMenu menu,
			int column) {
		// The superclass fills the menu first; the show-all and reset actions below are then
		// applied to that menu.
		super.customizePopupMenu(header, menu, column);
		TableUtils2.customizeShowAllHiddenColumnsAction(menu, table, getHiddenColumns());
		// These five columns are handed to the reset-columns action together with the table; the
		// show-all action above gets its set from getHiddenColumns() instead.
		final int[] hiddenColumns = {
			MediaViewColumns.getWriteProtCol(),
			MediaViewColumns.getLoaderCol(),
			MediaViewColumns.getPoolCol(),
			MediaViewColumns.getLocationCol(),
			MediaViewColumns.getReadcheckMsgCol()
		};
		TableUtils2.customizeResetColumnsAction(menu, table, null, hiddenColumns);
		// Matching uses the header text the table shows, compared with the same I18n keys used for
		// the menu titles, so renaming a label or key breaks the match; a column that matches none
		// of the five gets no extra submenu.
		if (table.getColumnName(column).equals(
				I18n.get("Column.Stored"))) {
			// addSeparatorIfNecessary separates the submenu from the standard chooser entries
			// above it.
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(getBlockMenu());
		} else if(table.getColumnName(column).equals(I18n.get("Column.SesamDate"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(sesamDatePresentationMenu.getMenu());		
		} else if(table.getColumnName(column).equals(
				I18n.get("ComponentMedia.Column.LockedUntil"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(eolDatePresentationMenu.getMenu());
		} else if(table.getColumnName(column).equals(
				I18n.get("ComponentMedia.Column.FirstInit"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(firstInitMenu.getMenu());	
		} else if(table.getColumnName(column).equals(
				I18n.get("ComponentMedia.Column.LastInit"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(lastInitMenu.getMenu());
		}
	}
	
	/**
	 * Pushes one default format to all four date menus; the size menu is left unchanged.
	 */
	public void setDefaultDateFormat(String dateFormat) {
		sesamDatePresentationMenu.setDefaultDateFormat(dateFormat);
		eolDatePresentationMenu.setDefaultDateFormat(dateFormat);
		firstInitMenu.setDefaultDateFormat(dateFormat);
		lastInitMenu.setDefaultDateFormat(dateFormat);
	}


	private JMenu getBlockMenu() {
		return sizeMenu.getMenu();
	}

	/**
	 * sizeTyp is passed straight to the SizeMenu, and getBlockMenuItem returns that menu's
	 * selection, so both use the SizeMenu's format strings.
	 */
	public void selectBlockMenuItem(String sizeTyp) {
		sizeMenu.selectSizeMenuItem(sizeTyp);
	}

	public String getBlockMenuItem() {
		return sizeMenu.getSelectedSizeFormat();
	}

	public String getSelectedSesamDateType() {
		return sesamDatePresentationMenu.getSelectedDateFormat();
	}

	/**
	 * Each date getter and setter forwards to one DatePresentationMenu, so a code read from a
	 * getter can be fed back into its matching setter to restore that menu's selection.
	 */
	public void setSelectedSesamDateType(String code) {
		sesamDatePresentationMenu.selectDateMenuItem(code);
	}

	public String getSelectedEolDateType() {
		return eolDatePresentationMenu.getSelectedDateFormat();
	}

	public void setSelectedEolDateType(String code) {
		eolDatePresentationMenu.selectDateMenuItem(code);
	}
	
	public String getSelectedFirstInitDateType() {
		return firstInitMenu.getSelectedDateFormat();
	}
	
	public void setSelectedFirstInitDate(String code) {
		firstInitMenu.selectDateMenuItem(code);
	}
	
	public String getSelectedLastInitDateType() {
		return lastInitMenu.getSelectedDateFormat();
	}

	public void setSelectedLastInitDate(String code) {
		lastInitMenu.selectDateMenuItem(code);
	}
}
