/*
 * Extends the header popup of the result tree table with one extra submenu for each formattable
 * column: data size, throughput, state, event type, three dates, end of life and duration. Each
 * submenu object is built once in the constructor, bound to a model column index. It is attached
 * when the clicked header's text equals the matching localized label. The paired select/get
 * methods let callers set and read each submenu's current choice, and setDefaultDateFormat pushes
 * one format to all four date menus.
 */
package de.dorrora.sesam.gui.client.status.result;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.ByStatusTreeTableModel;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.ByStatusColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.DatePresentationMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.EventTypeMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.SizeMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.StateMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.ThroughputMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.TimePresentationMenu;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class ResultColumnChooserPopupMenuCustomizer extends ByStatusColumnChooserPopupMenuCustomizer {

	private StateMenu stateMenu;

	private EventTypeMenu eventTypeMenu;

	private SizeMenu sizeMenu;
	private ThroughputMenu throughputMenu;
	private DatePresentationMenu sesamDatePresentationMenu;
	private DatePresentationMenu startDatePresentationMenu;
	private DatePresentationMenu stopDatePresentationMenu;
	private DatePresentationMenu eolDatePresentationMenu;
	private TimePresentationMenu durationPresentationMenu;

	/**
	 * The indexes passed below follow the ResultByStatusColumns order. For example 12 is data
	 * size, 13 throughput, 2 state, 1 event type, 7/5/6 the three date columns, 10 end of life and
	 * 14 duration.
	 */
	public ResultColumnChooserPopupMenuCustomizer(TreeTable treeTable, TableTypeConstants.TableType tableType, ByStatusTreeTableModel<?> treeTableModel) {
		super(treeTable, tableType, treeTableModel);
		sizeMenu = new SizeMenu(null, 12, treeTableModel, 1);
		throughputMenu = new ThroughputMenu(I18n.get("Label.Throughput"), 13, treeTableModel);
		stateMenu = new StateMenu(I18n.get("Column.State"), 2, treeTableModel);
		eventTypeMenu = new EventTypeMenu(treeTableModel, 1);
		sesamDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.SesamDate"), 7, treeTableModel, false);
		startDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.StartTime"), 5, treeTableModel);
		stopDatePresentationMenu = new DatePresentationMenu(I18n.get("Column.StopTime"), 6, treeTableModel);
		eolDatePresentationMenu = new DatePresentationMenu(I18n.get("ByStatusColumns.ElementEol"), 10, treeTableModel);
		durationPresentationMenu = new TimePresentationMenu(I18n.get("Label.Duration"), 14, treeTableModel);
	}

	@Override
	public void customizePopupMenu(JTableHeader header, JPopupMenu popupMenu, int column) {
		// The base class builds the common entries first, then at most one submenu is appended
		// after a separator. Matching is by the displayed header text rather than the column
		// index, so the right submenu is found even after columns have been moved or hidden.
		super.customizePopupMenu(header, popupMenu, column);
		// If two keys translate to the same text, only the first matching branch in this chain is
		// used.
		if (treeTable.getColumnName(column).equals(I18n.get("Column.DataSize"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sizeMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Label.Throughput"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(throughputMenu.getThroughputSizeMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Column.State"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(stateMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("ByStatusColumns.ElementEventType"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(eventTypeMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Column.SesamDate"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sesamDatePresentationMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Column.StartTime"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(startDatePresentationMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Column.StopTime"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(stopDatePresentationMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("ByStatusColumns.ElementEol"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(eolDatePresentationMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("ByStatusColumns.ElementResultSize"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sizeMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(I18n.get("Label.Duration"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(durationPresentationMenu.getMenu());
		}
	}

	/**
	 * Diese Funktion wählt im Menü einen bestimmten Menüeintrag aus, dessen Name in sizeTyp angegeben wird.
	 * @param sizeTyp Name des Menüeintrags, der angewählt werden soll.
	 */
	@Override
	public void selectBlockMenuItem(String sizeTyp) {
		// Delegates to the one size menu, which also serves the result size header.
		this.sizeMenu.selectSizeMenuItem(sizeTyp);
	}

	@Override
	/**
	 * Diese Funktion liefert den Namen des ausgewählten Blockgrößenformats zurück.
	 * @return String mit dem Namen des ausgewählten Blockgrößenformats.
	 */
	public String getSelectedBlockSize() {
		// Returns whatever the shared size menu currently has selected.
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
		// Only the four date menus receive the default; the duration menu keeps its own format.
		sesamDatePresentationMenu.setDefaultDateFormat(format);
		startDatePresentationMenu.setDefaultDateFormat(format);
		stopDatePresentationMenu.setDefaultDateFormat(format);
		eolDatePresentationMenu.setDefaultDateFormat(format);
	}

	@Override
	public void selectSesamDateMenuItem(String code) {
		sesamDatePresentationMenu.selectDateMenuItem(code);
	}

	@Override
	public String getSelectedSesamDateCode() {
		// Each date getter or select method touches only its own menu, so the three dates and end
		// of life can be formatted independently.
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
	public String getSelectedEolDateType() {
		// Despite the get/set naming, these two use the same date menu calls as the other date
		// columns.
		return eolDatePresentationMenu.getSelectedDateFormat();
	}

	@Override
	public void setSelectedEolDateType(String code) {
		eolDatePresentationMenu.selectDateMenuItem(code);
	}

	@Override
	public void selectEventTypeMenuItem(String format) {
		// The event type menu is driven through its selectStateMenuItem and getSelectedState
		// methods.
		eventTypeMenu.selectStateMenuItem(format);
	}

	@Override
	public String getSelectedEventTypeFormat() {
		return eventTypeMenu.getSelectedState();
	}

	@Override
	public void selectThroughputMenuItem(String sizeTyp) {
		// Throughput has its own menu, separate from the data size menu.
		throughputMenu.selectThroughputMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedThroughputSize() {
		return throughputMenu.getSelectedSize();
	}

	@Override
	public void selectDurationMenuItem(String sizeTyp) {
		// Duration choices go to the time menu, whose codes are independent of the date formats.
		durationPresentationMenu.selectTimeMenuItem(sizeTyp);
	}

	@Override
	public String getSelectedDurationCode() {
		return durationPresentationMenu.getSelectedTimeFormat();
	}
}
