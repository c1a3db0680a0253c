/*
 * Adds format submenus to the header popup of the media action tree table. The constructor builds
 * one menu object per formattable column, each bound to the shared tree table model and a column
 * index. customizePopupMenu first lets the parent add its entries. It then matches the clicked
 * column's displayed name against localized labels and appends the matching submenu after a
 * separator. The select and get overrides forward to the same menu objects, so a selection set
 * through them is the one shown in the popup.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.ByStatusTreeTableModel;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class MediaActionColumnChooserPopupMenuCustomizer extends ByStatusColumnChooserPopupMenuCustomizer {

	private final SizeMenu blockSizeMenu;
	private final SizeMenu sizeMenu;
	private ThroughputMenu throughputMenu;
	private StateMenu stateMenu;
	private DatePresentationMenu sesamDatePresentationMenu;
	private DatePresentationMenu startDatePresentationMenu;
	private DatePresentationMenu stopDatePresentationMenu;

	public MediaActionColumnChooserPopupMenuCustomizer(TreeTable treeTable,
			TableTypeConstants.TableType tableType, ByStatusTreeTableModel<?> treeTableModel) {
		super(treeTable, tableType, treeTableModel);
		// Block and size columns get separate SizeMenu instances built with different arguments.
		// The numbers are handed to SizeMenu unchanged.
		blockSizeMenu = new SizeMenu(treeTableModel, 12, 0);
		sizeMenu = new SizeMenu(treeTableModel, 24, 1);
		// Throughput is column 10 of the media action table.
		throughputMenu = new ThroughputMenu(LocalStrings.getString("ByStatusColumns.Element_Throughput"), 10, treeTableModel);

		// The state menu is tied to column 1 of the model passed in.
		stateMenu = new StateMenu(treeTableModel, 1);

		// The three date menus share one type and differ only in label and column index (7, 3, 4).
		// Each date column therefore keeps its own selection, reached through its own select/get
		// pair below.
		sesamDatePresentationMenu = new DatePresentationMenu(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"), 7, treeTableModel);
		startDatePresentationMenu = new DatePresentationMenu(LocalStrings.getString("ByStatusColumns.Element_Start_time"), 3, treeTableModel);
		stopDatePresentationMenu = new DatePresentationMenu(LocalStrings.getString("ByStatusColumns.Element_Stop_time"), 4, treeTableModel);
	}

	@Override
	public void customizePopupMenu(JTableHeader tableHeader,
			JPopupMenu popupMenu, int column) {
		// Calling super first puts the standard column chooser entries above the separator and the
		// column-specific submenu.
		super.customizePopupMenu(tableHeader, popupMenu, column);

		// Matching uses the displayed header text against the same localized strings used for the
		// headers. A header whose text differs from these strings gets only the parent's entries,
		// and so does any column that matches none of them.
		if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Blocks"))) {
			// The JIDE helper adds a separator only when the menu does not already end in one, so
			// the parent's entries and the submenu are not split twice.
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);

			popupMenu.add(blockSizeMenu.getBlockSizeMenu());
		} else if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Size"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);

			// The size menu hands out its submenu through the same getBlockSizeMenu accessor as
			// the block menu.
			popupMenu.add(sizeMenu.getBlockSizeMenu());
		} else if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Throughput"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);

			popupMenu.add(throughputMenu.getThroughputSizeMenu());
		} else if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_State"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);

			popupMenu.add(stateMenu.getMenu());
		} else if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);

			popupMenu.add(sesamDatePresentationMenu.getMenu());
		}else if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Start_time"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);

			popupMenu.add(startDatePresentationMenu.getMenu());
		}else if (treeTable.getColumnName(column).equals(LocalStrings.getString("ByStatusColumns.Element_Stop_time"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);

			popupMenu.add(stopDatePresentationMenu.getMenu());
		}
	}

	/**
	 * The select/get pairs below come in one pair per menu object: a select call sets the checked
	 * item and the matching getter returns the current one.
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
	 * Date codes pass to the date menu as given; each of the three date columns has its own pair.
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
