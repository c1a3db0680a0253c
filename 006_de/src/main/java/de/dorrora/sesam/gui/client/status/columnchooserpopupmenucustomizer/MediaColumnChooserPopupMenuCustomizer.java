/*
 * Extends a status tree table's column-chooser header popup with format submenus for block size,
 * size, throughput, state, three date columns and duration. The constructor builds every menu once
 * around the shared tree table model. After the base class has filled the popup,
 * customizePopupMenu appends the one submenu whose localized label equals the clicked column's
 * header. The chosen formats live in the menu objects themselves: the select methods push a saved
 * code into a menu and the getSelected methods read its current code back.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.ByStatusTreeTableModel;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class MediaColumnChooserPopupMenuCustomizer extends ByStatusColumnChooserPopupMenuCustomizer {

	/**
	 * Built once per customizer and reused for every popup, so the chosen unit carries over
	 * between popups; it serves the column whose header equals the ElementBlocks label.
	 */
	private final SizeMenu blockSizeMenu;
	private final SizeMenu sizeMenu;
	private ThroughputMenu throughputMenu;
	private StateMenu stateMenu;
	private DatePresentationMenu sesamDatePresentationMenu;
	private DatePresentationMenu startDatePresentationMenu;
	private DatePresentationMenu stopDatePresentationMenu;
	private TimePresentationMenu durationPresentationMenu;

	public MediaColumnChooserPopupMenuCustomizer(TreeTable treeTable, TableTypeConstants.TableType tableType, ByStatusTreeTableModel<?> treeTableModel) {
		super(treeTable, tableType, treeTableModel);
		// The integers are handed to the menu classes along with the model, but customizePopupMenu
		// never uses them: it finds a menu by header text instead.
		blockSizeMenu = new SizeMenu(null, 13, treeTableModel, 0);
		sizeMenu = new SizeMenu(null, 25, treeTableModel, 1);
		throughputMenu = new ThroughputMenu(I18n.get("Label.Throughput"), 11, treeTableModel);
		stateMenu = new StateMenu(I18n.get("Column.State"), 1, treeTableModel);
		sesamDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.SesamDate"), 8, treeTableModel, false);
		startDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.StartTime"), 3, treeTableModel);
		stopDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.StopTime"), 4, treeTableModel);
		durationPresentationMenu = new TimePresentationMenu(I18n.get("Column.Duration"), 5, treeTableModel);
	}

	@Override
	public void customizePopupMenu(final JTableHeader tableHeader, final JPopupMenu popupMenu, final int column) {

		// Base entries go in first, so the separator check below sees them and a format submenu
		// always comes after them.
		super.customizePopupMenu(tableHeader, popupMenu, column);

		// Each branch compares the header with a freshly localized label, and the chain stops at
		// the first match, so a popup gains at most one submenu. A header that matches none of the
		// labels, including one whose text differs from the I18n string, gets only the base
		// entries.
		if (treeTable.getColumnName(column).equals(I18n.get("ByStatusColumns.ElementBlocks"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			// A Swing component can have only one parent, so adding this shared menu to a new
			// popup detaches it from any earlier popup.
			popupMenu.add(blockSizeMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Label.Size"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sizeMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Label.Throughput"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(throughputMenu.getThroughputSizeMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Column.State"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(stateMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Column.SesamDate"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sesamDatePresentationMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Column.StartTime"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(startDatePresentationMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Column.StopTime"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(stopDatePresentationMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Column.Duration"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(durationPresentationMenu.getMenu());
		}
	}

	@Override
	public void selectBlockMenuItem(String sizeTyp) {
		// Pushes a stored code into the block-size menu; getSelectedBlockSize reads back from the
		// same menu object.
		blockSizeMenu.selectSizeMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedBlockSize() {
		return blockSizeMenu.getSelectedSizeFormat();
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

	@Override
	public void setDefaultDateFormat(String format) {
		// Only the three date menus receive the default; the duration menu is left untouched here.
		sesamDatePresentationMenu.setDefaultDateFormat(format);
		startDatePresentationMenu.setDefaultDateFormat(format);
		stopDatePresentationMenu.setDefaultDateFormat(format);
	}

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

	@Override
	public void selectDurationMenuItem(String sizeTyp) {
		durationPresentationMenu.selectTimeMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedDurationCode() {
		return durationPresentationMenu.getSelectedTimeFormat();
	}
}
