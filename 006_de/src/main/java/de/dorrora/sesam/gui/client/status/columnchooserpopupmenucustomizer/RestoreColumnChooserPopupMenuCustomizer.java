/*
 * Extends a status tree table's column-chooser header popup with format submenus for data size,
 * restore size, state, throughput, four date columns and a runtime column. Every menu is final,
 * built once in the constructor from the shared tree table model, and reused for each popup.
 * customizePopupMenu runs the base customization first, then appends at most one submenu, chosen
 * by comparing the clicked header with localized labels. Select and getSelected pairs write a
 * saved code into one menu and read its current code back, so saved and current formats pass
 * through the same object.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.ByStatusTreeTableModel;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class RestoreColumnChooserPopupMenuCustomizer extends ByStatusColumnChooserPopupMenuCustomizer {

	private final StateMenu stateMenu;
	private final SizeMenu sizeMenu;
	private final SizeMenu restoreSizeMenu;
	private final ThroughputMenu throughputMenu;
	private final DatePresentationMenu sesamDatePresentationMenu;
	private final DatePresentationMenu startDatePresentationMenu;
	private final DatePresentationMenu stopDatePresentationMenu;
	/**
	 * A fourth date menu, for the SBC start column, with its own select and get pair.
	 */
	private final DatePresentationMenu sbcStartDatePresentationMenu;
	private final TimePresentationMenu durationPresentationMenu;

	public RestoreColumnChooserPopupMenuCustomizer(TreeTable treeTable, TableTypeConstants.TableType tableType, ByStatusTreeTableModel<?> treeTableModel) {
		super(treeTable, tableType, treeTableModel);
		sizeMenu = new SizeMenu(null, 4, treeTableModel, 1);
		restoreSizeMenu = new SizeMenu(null, 5, treeTableModel, 1);
		stateMenu = new StateMenu(I18n.get("Column.State"), 1, treeTableModel);
		// Only the SESAM date menu is built with the extra false argument; the other date menus
		// use the shorter constructor.
		sesamDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.SesamDate"), 13, treeTableModel, false);
		startDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.StartTime"), 2, treeTableModel);
		stopDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.StopTime"), 3, treeTableModel);
		sbcStartDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.SbcStart"), 7, treeTableModel);
		// The duration menu carries the SbcRuntime label and is matched to that header, not to a
		// Duration one.
		durationPresentationMenu = new TimePresentationMenu(I18n.get("Column.SbcRuntime"), 8, treeTableModel);
		throughputMenu = new ThroughputMenu(I18n.get("Label.Throughput"), 9, treeTableModel);
	}

	@Override
	public void customizePopupMenu(final JTableHeader tableHeader, final JPopupMenu popupMenu, final int column) {

		// Base entries come first, so the separator check below can see them.
		super.customizePopupMenu(tableHeader, popupMenu, column);

		// The first header that equals a localized label wins and ends the chain. Headers matching
		// no label, or differing from the I18n text, keep only the base entries.
		if (treeTable.getColumnName(column).equals(I18n.get("Column.DataSize"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sizeMenu.getMenu());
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
		} else if (treeTable.getColumnName(column).equals(I18n.get("Column.RestoreSize"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(restoreSizeMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Label.Throughput"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(throughputMenu.getThroughputSizeMenu());
		} else if(treeTable.getColumnName(column).equals(I18n.get("Column.SbcStart"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sbcStartDatePresentationMenu.getMenu());
		} else if(treeTable.getColumnName(column).equals(I18n.get("Column.SbcRuntime"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(durationPresentationMenu.getMenu());
		}
	}

	@Override
	public void selectBlockMenuItem(String sizeTyp) {
		// In this subclass the block-size hooks drive sizeMenu, the menu offered for the DataSize
		// header, so a stored block-size code lands on the data-size column.
		sizeMenu.selectSizeMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedBlockSize() {
		return sizeMenu.getSelectedSizeFormat();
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
		// The default reaches the SESAM, start and stop date menus; the SBC start menu is not
		// given it here.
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
	public void selectStartSBCDateMenuItem(String code) {
		// Writes into the SBC start menu, which getSelectedSBCStartDateCode reads back.
		sbcStartDatePresentationMenu.selectDateMenuItem(code);
	}


	@Override
	public void selectDurationMenuItem(String code) {
		durationPresentationMenu.selectTimeMenuItem(code);
	}

	@Override
	public String getSelectedStopDateCode() {
		return stopDatePresentationMenu.getSelectedDateFormat();
	}

	@Override
	public String getSelectedRestoreSize() {
		// Reads the restore-size menu, a separate object from sizeMenu, so the block-size and
		// restore-size codes never overwrite each other.
		return restoreSizeMenu.getSelectedSizeFormat();
	}

	@Override
	public void selectRestoreSizeMenuItem(String format) {
		restoreSizeMenu.selectSizeMenuItem(format);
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
	public String getSelectedSBCStartDateCode() {
		return sbcStartDatePresentationMenu.getSelectedDateFormat();
	}

	@Override
	public String getSelectedDurationCode() {
		// Returns the runtime menu's choice through getSelectedTimeFormat, the time menu's own
		// call rather than the date menus'.
		return durationPresentationMenu.getSelectedTimeFormat();
	}
}
