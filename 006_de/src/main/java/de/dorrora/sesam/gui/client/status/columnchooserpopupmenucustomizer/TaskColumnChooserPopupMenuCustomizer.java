/*
 * Builds presentation submenus for the columns of a task status tree table, such as size units,
 * throughput, date and time formats and state. When the header popup menu opens for a column, it
 * appends the submenu that matches that column's header text. The constructor fixes each submenu's
 * model column index once, shifting most indices by one for restart task tables. The many select
 * and get overrides delegate to these final menu fields, so callers can preselect a format and
 * later read back the user's choice.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.ByStatusTreeTableModel;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

/**
 * Holds one menu object per configurable column; the inherited treeTable field supplies the header
 * names that customizePopupMenu compares against.
 */
public class TaskColumnChooserPopupMenuCustomizer extends ByStatusColumnChooserPopupMenuCustomizer {

	/**
	 * Built with a null title and a last argument of 0, while the data, stored and total size
	 * menus pass 1.
	 */
	private final SizeMenu blockSizeMenu;
	private final SizeMenu byteSizeMenu;			// Data Size
	private final SizeMenu storedSizeMenu;			// Stored Size
	private final SizeMenu totalSizeMenu;			// Total Size
	private final ThroughputMenu throughputMenu;
	/**
	 * Built with an extra false argument that no other date menu here passes.
	 */
	private final DatePresentationMenu sesamDatePresentationMenu;			// Sesam
	private final DatePresentationMenu startDatePresentationMenu;			// Start (Sesam)
	private final DatePresentationMenu stopDatePresentationMenu;			// Stop (Sesam)
	private final DatePresentationMenu sbcStartDatePresentationMenu;  		// Start (SBC)
	private final DatePresentationMenu lastFullDatePresentationMenu;		// Last full
	private final DatePresentationMenu lastSuccessfulRunPresentationMenu;// Last successful run
	private final DatePresentationMenu eolDatePresentationMenu;				// EOL
	private final DatePresentationMenu savesetEolDatePresentationMenu; 		// SAVESET EOL
	/**
	 * Both duration menus are TimePresentationMenu, so setDefaultDateFormat does not reach them.
	 */
	private final TimePresentationMenu durationPresentationMenu;
	private final TimePresentationMenu overallDurationPresentationMenu;
	private final StateMenu stateMenu;

	/**
	 * Calls super first, then assigns every final menu field in both branches of the if/else,
	 * which Java requires for final fields. The branch picks the model column index each menu is
	 * bound to. For example, State uses column 1 normally and 2 for RESTART_TASK, and the SBC
	 * start menu uses 48 or 49.
	 */
	public TaskColumnChooserPopupMenuCustomizer(TreeTable treeTable, TableTypeConstants.TableType tableType, ByStatusTreeTableModel<?> treeTableModel) {
		super(treeTable, tableType, treeTableModel);
		// restart task tables have their columns shifted by one
		if (tableType == TableTypeConstants.TableType.RESTART_TASK){
			// Each index in this branch is the else-branch value plus one, for example block size
			// 9 to 10 and SESAM date 24 to 25.
			blockSizeMenu = new SizeMenu(null, 10, treeTableModel, 0);
			byteSizeMenu = new SizeMenu(null, 11, treeTableModel, 1);
			storedSizeMenu = new SizeMenu(null, 12, treeTableModel, 1);
			totalSizeMenu = new SizeMenu(null, 13, treeTableModel, 1);
			// The state menu keeps its localized title, while the size menus above are given null
			// titles.
			stateMenu = new StateMenu(I18n.get("Column.State"), 2, treeTableModel);
			sesamDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.SesamDate"), 25, treeTableModel, false);
			startDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.StartTime"), 6, treeTableModel);
			sbcStartDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.SbcStart"), 49, treeTableModel);
			durationPresentationMenu = new TimePresentationMenu(I18n.get("Column.SbcRuntime"), 50, treeTableModel);
			overallDurationPresentationMenu = new TimePresentationMenu(I18n.get("ByStatusColumns.ElementOverallDuration"), 51, treeTableModel);
			stopDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.StopTime"), 7, treeTableModel);
			lastFullDatePresentationMenu = new DatePresentationMenu(
					I18n.get("ByStatusColumns.ElementLastSuccessfulFull"),
					5, treeTableModel);
			lastSuccessfulRunPresentationMenu = new DatePresentationMenu(
					I18n.get("ByStatusColumns.ElementLastSuccessfulRun"),
					5, treeTableModel);
			eolDatePresentationMenu = new DatePresentationMenu(I18n.get("ByStatusColumns.ElementEol"), 23, treeTableModel);
			savesetEolDatePresentationMenu = new DatePresentationMenu(
					I18n.get("ByStatusColumns.ElementSavesetEol"),
					24, treeTableModel);
		}else{
			// Every table type other than RESTART_TASK takes this branch, including a null
			// tableType, because the == test is then false.
			blockSizeMenu = new SizeMenu(null, 9, treeTableModel, 0);
			byteSizeMenu = new SizeMenu(null, 10, treeTableModel, 1);
			storedSizeMenu = new SizeMenu(null, 11, treeTableModel, 1);
			totalSizeMenu = new SizeMenu(null, 12, treeTableModel, 1);
			stateMenu = new StateMenu(I18n.get("Column.State"), 1, treeTableModel);
			sesamDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.SesamDate"), 24, treeTableModel, false);
			startDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.StartTime"), 5, treeTableModel);
			sbcStartDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.SbcStart"), 48, treeTableModel);
			durationPresentationMenu = new TimePresentationMenu(I18n.get("Column.SbcRuntime"), 49, treeTableModel);
			overallDurationPresentationMenu = new TimePresentationMenu(I18n.get("ByStatusColumns.ElementOverallDuration"), 50, treeTableModel);
			stopDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.StopTime"), 6, treeTableModel);
			lastFullDatePresentationMenu = new DatePresentationMenu(
					I18n.get("ByStatusColumns.ElementLastSuccessfulFull"),
					4, treeTableModel);
			lastSuccessfulRunPresentationMenu = new DatePresentationMenu(
					I18n.get("ByStatusColumns.ElementLastSuccessfulRun"),
					4, treeTableModel);
			eolDatePresentationMenu = new DatePresentationMenu(I18n.get("ByStatusColumns.ElementEol"), 22, treeTableModel);
			savesetEolDatePresentationMenu = new DatePresentationMenu(
					I18n.get("ByStatusColumns.ElementSavesetEol"),
					23, treeTableModel);
		}
		// Built after the branch; restart task tables shift it by one like the other columns.
		throughputMenu = new ThroughputMenu(I18n.get("Label.Throughput"),
				tableType == TableTypeConstants.TableType.RESTART_TASK ? 15 : 14, treeTableModel);
	}

	/**
	 * Lets super add its items first, then tests the clicked column's header text against
	 * localized names in a fixed order. The first match appends one submenu, so a call adds at
	 * most one. A column whose name matches none of them gets only the superclass items. Because
	 * matching uses the translated header text, a header that differs from the I18n string for its
	 * key gets no submenu.
	 */
	@Override
	public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int column) {
		super.customizePopupMenu(tableHeader, popupMenu, column);
		// The column index comes from the header and is resolved through the tree table's
		// getColumnName, so the comparison follows the column actually clicked.
		if(treeTable.getColumnName(column).equals(I18n.get("ByStatusColumns.ElementBlockSize"))){
			// A separator is requested before each appended submenu so it sits apart from the
			// items the superclass added.
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(blockSizeMenu.getMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("Column.DataSize"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(byteSizeMenu.getMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("ByStatusColumns.ElementStoredSize"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(storedSizeMenu.getMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("ByStatusColumns.ElementTotalSize"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(totalSizeMenu.getMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("Label.Throughput"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			// Throughput is the only case that fetches its menu through getThroughputSizeMenu
			// instead of getMenu.
			popupMenu.add(throughputMenu.getThroughputSizeMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("Column.SesamDate"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sesamDatePresentationMenu.getMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("Column.StartTime"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(startDatePresentationMenu.getMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("Column.SbcStart"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sbcStartDatePresentationMenu.getMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("Column.SbcRuntime"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(durationPresentationMenu.getMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("ByStatusColumns.ElementOverallDuration"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(overallDurationPresentationMenu.getMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("Column.StopTime"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(stopDatePresentationMenu.getMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("Column.State"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(stateMenu.getMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("ByStatusColumns.ElementLastSuccessfulFull"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(lastFullDatePresentationMenu.getMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("ByStatusColumns.ElementLastSuccessfulRun"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(lastSuccessfulRunPresentationMenu.getMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("ByStatusColumns.ElementEol"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(eolDatePresentationMenu.getMenu());
		}
		else if(treeTable.getColumnName(column).equals(I18n.get("ByStatusColumns.ElementSavesetEol"))){
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(savesetEolDatePresentationMenu.getMenu());
		}
	}

	/**
	 * Forwards the size code to the block size menu; getSelectedBlockSize reads back the same
	 * menu's current choice.
	 */
	@Override
	public void selectBlockMenuItem(String sizeTyp) {
		this.blockSizeMenu.selectSizeMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedBlockSize() {
		return this.blockSizeMenu.getSelectedSizeFormat();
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
	 * Data size, stored size and total size each have their own SizeMenu, so selecting a unit here
	 * leaves the other two unchanged.
	 */
	@Override
	public void selectByteMenuItem(String sizeTyp) {
		this.byteSizeMenu.selectSizeMenuItem(sizeTyp);
	}

	@Override
	public void selectStoredSizeMenuItem(String sizeTyp) {
		storedSizeMenu.selectSizeMenuItem(sizeTyp);
	}

	@Override
	public void selectTotalSizeMenuItem(String sizeTyp) {
		totalSizeMenu.selectSizeMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedByteSize() {
		return this.byteSizeMenu.getSelectedSizeFormat();
	}

	@Override
	public String getSelectedStoredSize() {
		return storedSizeMenu.getSelectedSizeFormat();
	}

	@Override
	public String getSelectedTotalSize() {
		return totalSizeMenu.getSelectedSizeFormat();
	}

	/**
	 * Throughput keeps its own select and get methods, selectThroughputMenuItem and
	 * getSelectedSize, rather than the size menu ones.
	 */
	@Override
	public void selectThroughputMenuItem(String sizeTyp) {
		throughputMenu.selectThroughputMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedThroughputSize() {
		return throughputMenu.getSelectedSize();
	}

	/**
	 * Passes the same format to all eight DatePresentationMenu fields. The two duration menus, the
	 * size menus and the state menu are not touched.
	 */
	@Override
	public void setDefaultDateFormat(String format) {
		sesamDatePresentationMenu.setDefaultDateFormat(format);
		startDatePresentationMenu.setDefaultDateFormat(format);
		stopDatePresentationMenu.setDefaultDateFormat(format);
		sbcStartDatePresentationMenu.setDefaultDateFormat(format);
		lastFullDatePresentationMenu.setDefaultDateFormat(format);
		lastSuccessfulRunPresentationMenu.setDefaultDateFormat(format);
		eolDatePresentationMenu.setDefaultDateFormat(format);
		savesetEolDatePresentationMenu.setDefaultDateFormat(format);
	}

	/**
	 * Each date column has a select method that forwards a code to selectDateMenuItem and a getter
	 * that returns getSelectedDateFormat from the same menu. A code set through one column does
	 * not change any other.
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

	/**
	 * Targets the SBC start menu, which is separate from the SESAM start menu that
	 * selectStartDateMenuItem changes.
	 */
	@Override
	public void selectStartSBCDateMenuItem(String code) {
		sbcStartDatePresentationMenu.selectDateMenuItem(code);		
	}

	/**
	 * The duration menus are selected through selectTimeMenuItem and read through
	 * getSelectedTimeFormat, not the date methods.
	 */
	@Override
	public void selectDurationMenuItem(String code) {
		durationPresentationMenu.selectTimeMenuItem(code);
	}

	/**
	 * Changes only the overall duration menu; the SBC runtime menu keeps its own selection.
	 */
	@Override
	public void selectOverallDurationMenuItem(String code) {
		overallDurationPresentationMenu.selectTimeMenuItem(code);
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
	public String getSelectedSBCStartDateCode() {
		return sbcStartDatePresentationMenu.getSelectedDateFormat();
	}

	@Override
	public String getSelectedDurationCode() {
		return durationPresentationMenu.getSelectedTimeFormat();
	}

	@Override
	public String getSelectedOverallDurationCode() {
		return overallDurationPresentationMenu.getSelectedTimeFormat();
	}

	@Override
	public String getSelectedStopDateCode() {
		return stopDatePresentationMenu.getSelectedDateFormat();
	}

	@Override
	public String getSelectedLastFullDateCode() {
		return lastFullDatePresentationMenu.getSelectedDateFormat();
	}

	/**
	 * Selects and reads the menu built with the ElementLastSuccessfulFull title.
	 */
	@Override
	public void selectLastFullDateMenuItem(String code) {
		lastFullDatePresentationMenu.selectDateMenuItem(code);
	}
	@Override
	public String getSelectedLastSuccessfulRunDateCode() {
		return lastSuccessfulRunPresentationMenu.getSelectedDateFormat();
	}
	/**
	 * Selects and reads the menu built with the ElementLastSuccessfulRun title.
	 */
	@Override
	public void selectLastSuccessfulRunDateMenuItem(String code) {
		lastSuccessfulRunPresentationMenu.selectDateMenuItem(code);
	}

	/**
	 * Despite the setSelected name, this selects a date menu item like the other date setters and
	 * pairs with getSelectedEolDateType.
	 */
	@Override
	public void setSelectedEolDateType(String code) {
		eolDatePresentationMenu.selectDateMenuItem(code);
	}

	@Override
	public String getSelectedEolDateType() {
		return eolDatePresentationMenu.getSelectedDateFormat();
	}

	/**
	 * Works on the saveset EOL menu, which is separate from the plain EOL menu.
	 */
	@Override
	public void setSelectedSavesetEolDateType(String code) {
		savesetEolDatePresentationMenu.selectDateMenuItem(code);
	}

	@Override
	public String getSelectedSavesetEolDateType() {
		return savesetEolDatePresentationMenu.getSelectedDateFormat();
	}
}
