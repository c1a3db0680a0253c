/*
 * Extends the status-table header popup for media actions with extra submenus for block size,
 * throughput, state and three date columns. The constructor builds each submenu helper once
 * against the shared model; customizePopupMenu lets the parent fill the popup, then appends at
 * most one helper submenu chosen by comparing the clicked column's header with localized names.
 * The remaining overrides pass selection codes to and from the matching helper, so settings can be
 * restored and read back.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.TreeTableModel;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

/**
 * Class for a popup menu on a TreeTableHeader in the media actions table
 */
public class MediaActionColumnChooserPopupMenuCustomizer extends ByStatusColumnChooserPopupMenuCustomizer {

	/**
	 * Helpers are created once per customizer and reused for every popup, so their checked items
	 * persist between openings.
	 */
	private final SizeMenu blockSizeMenu;
	private ThroughputMenu throughputMenu;
	private StateMenu stateMenu;
	private DatePresentationMenu sesamDatePresentationMenu;
	private DatePresentationMenu startDatePresentationMenu;
	private DatePresentationMenu stopDatePresentationMenu;
	
	/**
	 * Constructs a new MediaActionColumnChooserPopupMenuCustomizer
	 *
	 * @param treeTable
	 * 		the TreeTable for which to construct the popup menu
	 * @param tableType
	 * 		the table model type
	 * @param treeTableModel
	 * 		the TreeTableModel for which to construct the popup menu
	 */
	public MediaActionColumnChooserPopupMenuCustomizer(TreeTable treeTable, int tableType,
		TreeTableModel treeTableModel) {
		super(treeTable, tableType, treeTableModel);
		// The column indices given to the date menus (7 Sesam date, 3 start, 4 stop) are fixed
		// model columns; a date converter goes to that index, not to whichever column the user
		// clicked.
		blockSizeMenu = new SizeMenu(treeTableModel, 12, 0);
		throughputMenu = new ThroughputMenu(treeTableModel);
		stateMenu = new StateMenu(treeTableModel, 1);
		// Passing the header names sets each date menu's default in selectDateMenuItem: date only
		// for the Sesam date, date with time for start and stop.
		sesamDatePresentationMenu = new DatePresentationMenu(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"), 7, treeTableModel);
		startDatePresentationMenu = new DatePresentationMenu(LocalStrings.getString("ByStatusColumns.Element_Start_time"), 3, treeTableModel);
		stopDatePresentationMenu = new DatePresentationMenu(LocalStrings.getString("ByStatusColumns.Element_Stop_time"), 4, treeTableModel);
		
	}

	/**
	 * 
	 * @see de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.ByStatusColumnChooserPopupMenuCustomizer#customizePopupMenu(javax.swing.table.JTableHeader, javax.swing.JPopupMenu, int)
	 */
	@Override
	public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int column) {
		// The parent's items come first; a separator is inserted only when needed before the extra
		// submenu.
		super.customizePopupMenu(tableHeader, popupMenu, column);
		// Header text is matched against localized strings, so a header that differs gets no extra
		// submenu; the first match wins and a column matching none keeps only the parent's items.
		if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Blocks"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			// The same cached menu is added on every opening; Swing moves it out of any earlier
			// popup, since a component has only one parent.
			popupMenu.add(blockSizeMenu.getBlockSizeMenu());			
		}
		else if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Throughput"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(throughputMenu.getThroughputSizeMenu());			
		}
		else if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_State"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(stateMenu.getMenu());			
		}
		else if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sesamDatePresentationMenu.getMenu());			
		}
		else if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Start_time"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(startDatePresentationMenu.getMenu());			
		}
		else if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Stop_time"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(stopDatePresentationMenu.getMenu());			
		}
	}
	
	/**
	 * These overrides only delegate: each select call hands a code to its helper and each getter
	 * returns that helper's current code.
	 */
	@Override
	public void selectBlockMenuItem(String sizeTyp) {
	    blockSizeMenu.selectBlockMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedBlockSize() {
		return blockSizeMenu.getSelectedSize();
	}

	@Override
	public void selectThroughputMenuItem(String sizeTyp) {
	    throughputMenu.selectThroughputMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedThroughputSize() {
		return throughputMenu.getSelectedSize();
	}

	@Override
	public void selectStateMenuItem(String format) {
	    stateMenu.selectStateMenuItem(format);
	}

	@Override
	public String getSelectedStateFormat() {
		return stateMenu.getSelectedState();
	}

	/**
	 * Selecting a code on a date helper also applies its converter to that helper's column when
	 * the code differs from the checked item, so restoring a setting changes the table display
	 * immediately.
	 */
	@Override
	public void selectSesamDateMenuItem(String code) {
	    sesamDatePresentationMenu.selectDateMenuItem(code);
	}

	@Override
	public String getSelectedSesamDateCode() {
		return sesamDatePresentationMenu.getSelectedDateFormat();
	}

	@Override
	public void selectStartDateMenuItem(String code) {
	    startDatePresentationMenu.selectDateMenuItem(code);
	}

	@Override
	public String getSelectedStartDateCode() {
		return startDatePresentationMenu.getSelectedDateFormat();
	}

	@Override
	public void selectStopDateMenuItem(String code) {
	    stopDatePresentationMenu.selectDateMenuItem(code);
	}

	@Override
	public String getSelectedStopDateCode() {
		return stopDatePresentationMenu.getSelectedDateFormat();
	}
}
