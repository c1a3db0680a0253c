/*
 * Extends a status tree table's column-chooser header popup with format submenus for state,
 * replication type, three date columns, three size columns, throughput and duration, and hides one
 * column by index. All menus are created once in the constructor around the shared tree table
 * model. customizePopupMenu lets the base class build the popup first, then appends the submenu
 * whose localized label matches the clicked header. Each format is held by its menu object and
 * moved in and out through paired select and getSelected methods that touch the same object.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.ByStatusTreeTableModel;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class MigrationColumnChooserPopupMenuCustomizer extends ByStatusColumnChooserPopupMenuCustomizer {

	private StateMenu stateMenu;
	/**
	 * A StateMenu reused for the replication-type column, so it is written and read through the
	 * same state-style calls as the state column, but on its own instance.
	 */
	private StateMenu replicationTypeMenu;
	private DatePresentationMenu sesamDatePresentationMenu;
	private DatePresentationMenu startDatePresentationMenu;
	private DatePresentationMenu stopDatePresentationMenu;
	private final SizeMenu storedSizeMenu;
	private final SizeMenu transferredSizeMenu;
	private final SizeMenu transferredBruttoSizeMenu;
	private ThroughputMenu throughputMenu;
	private TimePresentationMenu durationPresentationMenu;

	public MigrationColumnChooserPopupMenuCustomizer(TreeTable treeTable, TableTypeConstants.TableType tableType, ByStatusTreeTableModel<?> treeTableModel) {
		super(treeTable, tableType, treeTableModel);
		stateMenu = new StateMenu(I18n.get("Column.State"), 2, treeTableModel);
		replicationTypeMenu = new StateMenu(I18n.get("ByStatusColumns.ElementReplicationType"), 13, treeTableModel);
		// Replaces the submenu's text after construction, so the popup shows the
		// StateMenu.Menu.Format label rather than whatever the constructor set.
		replicationTypeMenu.getMenu().setText(I18n.get("StateMenu.Menu.Format"));
		sesamDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.SesamDate"), 3, treeTableModel, false);
		startDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.StartTime"), 4, treeTableModel);
		stopDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.StopTime"), 5, treeTableModel);
		// The three size menus share the model and differ only in the integer they are given; each
		// one is tied to its column by header text in customizePopupMenu.
		storedSizeMenu = new SizeMenu(null, 6, treeTableModel, 1);
		transferredSizeMenu = new SizeMenu(null, 7, treeTableModel, 1);
		transferredBruttoSizeMenu = new SizeMenu(null, 8, treeTableModel, 1);
		throughputMenu = new ThroughputMenu(I18n.get("Label.Throughput"), 11, treeTableModel);
		durationPresentationMenu = new TimePresentationMenu(I18n.get("Column.Duration"), 12, treeTableModel);
	}

	@Override
	public void customizePopupMenu(final JTableHeader tableHeader, final JPopupMenu popupMenu, final int column) {

		// Base entries are added first so that the separator check below can see them.
		super.customizePopupMenu(tableHeader, popupMenu, column);

		// The comparisons use exact String.equals against freshly localized labels, and the first
		// match ends the chain. A header matching no label keeps only the base entries, and no
		// header can get two submenus.
		if (treeTable.getColumnName(column).equals(I18n.get("Column.State"))) {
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
		} else if (treeTable.getColumnName(column).equals(I18n.get("Column.DataSize"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(storedSizeMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Label.Transferred"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(transferredSizeMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Label.TransferredBrutto"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(transferredBruttoSizeMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Label.Throughput"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(throughputMenu.getThroughputSizeMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("ByStatusColumns.ElementReplicationType"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(replicationTypeMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Column.Duration"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(durationPresentationMenu.getMenu());
		}
	}

	@Override
	public int[] getHiddenColumns() {
		// Replaces the base list with a single column index. A new array is built on every call,
		// so a caller that changes it affects nothing here.
		return new int[] { 24 };
	}

	@Override
	public void selectStateMenuItem(String format) {
		stateMenu.selectStateMenuItem(format);
	}

	@Override
	public void selectReplicationTypeMenuItem(String format) {
		// Writes into replicationTypeMenu, which getSelectedReplicationTypeFormat reads back;
		// selectStateMenuItem goes to a different instance.
		replicationTypeMenu.selectStateMenuItem(format);
	}

	@Override
	public String getSelectedStateFormat() {
		return stateMenu.getSelectedState();
	}

	@Override
	public String getSelectedReplicationTypeFormat() {
		return replicationTypeMenu.getSelectedState();
	}

	@Override
	public void setDefaultDateFormat(String format) {
		// The three date menus get the same default; the duration menu is not touched.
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
	public void selectStoredSizeMenuItem(String sizeTyp) {
		// Each size column has its own select/get pair bound to one SizeMenu, so restoring the
		// stored, transferred and transferred-brutto units takes three separate calls.
		storedSizeMenu.selectSizeMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedStoredSize() {
		return storedSizeMenu.getSelectedSizeFormat();
	}

	@Override
	public void selectTransferredSizeMenuItem(String sizeTyp) {
		transferredSizeMenu.selectSizeMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedTransferredSize() {
		return transferredSizeMenu.getSelectedSizeFormat();
	}

	@Override
	public void selectTransferredBruttoSizeMenuItem(String sizeTyp) {
		transferredBruttoSizeMenu.selectSizeMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedTransferredBruttoSize() {
		return transferredBruttoSizeMenu.getSelectedSizeFormat();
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
	public void selectDurationMenuItem(String sizeTyp) {
		// Duration codes go through selectTimeMenuItem, the time menu's own call, not the date
		// menus' selectDateMenuItem.
		durationPresentationMenu.selectTimeMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedDurationCode() {
		return durationPresentationMenu.getSelectedTimeFormat();
	}
}
