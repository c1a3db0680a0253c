/*
 * Extends a tree table's column-chooser popup with show-all and reset actions and with per-column
 * date, state and size submenus. customizePopupMenu lets the superclass build the menu first. It
 * then picks tree or flat mode from the owner's model and merges the hidden and invisible columns
 * for the reset action. Last, it appends any registered submenus for the clicked column. The
 * submenus are stored in three maps that only the set*FormatForColumn methods fill, so a column
 * shows a submenu only after a format has been set for it.
 */
package de.dorrora.swing.treetable;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.DatePresentationMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.SizeMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.StateMenu;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.swing.table.TableColumnChooserPopupMenuCustomizer;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractTreeTableColumnChooserPopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {

	private final TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner;
	/**
	 * These three maps are keyed by model column index, not view index, so they stay valid when
	 * the user reorders columns.
	 */
	private final Map<Integer, DatePresentationMenu> dateMenus = new HashMap<Integer, DatePresentationMenu>();
	private final Map<Integer, StateMenu> stateMenus = new HashMap<Integer, StateMenu>();
	private final Map<Integer, SizeMenu> sizeMenus = new HashMap<Integer, SizeMenu>();

	public AbstractTreeTableColumnChooserPopupMenuCustomizer(TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		assert owner != null;
		this.owner = owner;
	}

	protected final TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> getOwner() {
		return owner;
	}

	/*
	 * (non-Javadoc)
	 * @see de.dorrora.swing.table.TableColumnChooserPopupMenuCustomizer#customizePopupMenu(javax.swing.table.JTableHeader, javax.swing.JPopupMenu, int)
	 */
	@Override
	public void customizePopupMenu(JTableHeader header, JPopupMenu menu, int column) {
		super.customizePopupMenu(header, menu, column);
		boolean treeMode = false;
		// treeMode stays false for any other model type; it chooses which column layout the owner
		// reports below.
		if (owner.getTreeTableModel() instanceof DefaultAdjustableTreeTableModel) {
			treeMode = ((DefaultAdjustableTreeTableModel<?>) owner.getTreeTableModel()).isTreeViewMode();
		}
		final int[] hidden = owner.getTreeTableHiddenColumns(treeMode);
		final int[] invisible = owner.getTreeTableInvisibleColumns(treeMode);
		// A null array counts as empty. For example, hidden {1, 4} and invisible {7} give columns
		// {1, 4, 7}, with hidden ones first.
		int total = hidden != null ? hidden.length : 0;
		total += invisible != null ? invisible.length : 0;
		final int[] columns = new int[total];
		int pos = 0;
		if (hidden != null && hidden.length > 0) {
			System.arraycopy(hidden, 0, columns, pos, hidden.length);
			pos += hidden.length;
		}
		if (invisible != null && invisible.length > 0) {
			System.arraycopy(invisible, 0, columns, pos, invisible.length);
		}
		// Show-all takes the superclass's hidden columns, while reset takes the merged array and
		// the owner's stored order for the current mode.
		TableUtils2.customizeShowAllHiddenColumnsAction(menu, owner.getTreeTable(), getHiddenColumns());
		TableUtils2.customizeResetColumnsAction(menu, owner.getTreeTable(), owner.getTreeTableColumnOrder(treeMode), columns);
		// The call order fixes the submenu order in the popup: date, then state, then size, each
		// after a separator if one is needed.
		doCheckDatePresentationMenuNeeded(menu, column, treeMode);
		doCheckStateMenuNeeded(menu, column, treeMode);
		doCheckSizeMenuNeeded(menu, column, treeMode);
	}

	protected void doCheckDatePresentationMenuNeeded(JPopupMenu menu, int column, boolean treeMode) {
		assert menu != null;
		// A negative column means no column was hit, so nothing is added.
		if (column < 0)
			return;
		// The popup passes a view index, so it must be converted to the model index used as the
		// map key. Without this, a moved column would show another column's submenu.
		final int modelColumnIndex = owner.getTreeTable().convertColumnIndexToModel(column);
		DatePresentationMenu dateMenu = dateMenus.get(modelColumnIndex);
		if (dateMenu != null) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(dateMenu.getMenu());
		}
	}

	/**
	 * Here column is already a model index and is looked up directly. The result is null for a
	 * negative index, a column with no menu, or a blank selection.
	 */
	public final String getDateFormatForColumn(int column) {
		String format = null;
		if (column >= 0) {
			DatePresentationMenu dateMenu = dateMenus.get(column);
			if (dateMenu != null && StringUtils.isNotBlank(dateMenu.getSelectedDateFormat())) {
				format = dateMenu.getSelectedDateFormat();
			}
		}
		return format;
	}

	public final void setDateFormatForColumn(int column, String format) {
		if (column >= 0) {
			DatePresentationMenu dateMenu = dateMenus.get(column);
			if (dateMenu == null) {
				// The submenu is created on first use, labelled with the model's column name, and
				// reused by later calls. Negative indices are ignored.
				dateMenu = new DatePresentationMenu(owner.getTreeTableModel().getColumnName(column), column, owner.getTreeTableModel());
				dateMenus.put(column, dateMenu);
			}
			assert dateMenu != null;
			dateMenu.selectDateMenuItem(format);
		}
	}

	protected void doCheckStateMenuNeeded(JPopupMenu menu, int column, boolean treeMode) {
		assert menu != null;
		if (column < 0)
			return;
		final int modelColumnIndex = owner.getTreeTable().convertColumnIndexToModel(column);
		StateMenu stateMenu = stateMenus.get(modelColumnIndex);
		if (stateMenu != null) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(stateMenu.getMenu());
		}
	}

	/**
	 * Returns null unless a state menu exists for this model column and its selection is not
	 * blank.
	 */
	public final String getStateFormatForColumn(int column) {
		String format = null;
		if (column >= 0) {
			StateMenu stateMenu = stateMenus.get(column);
			if (stateMenu != null && StringUtils.isNotBlank(stateMenu.getSelectedState())) {
				format = stateMenu.getSelectedState();
			}
		}
		return format;
	}

	/**
	 * Like setDateFormatForColumn, this lazily creates and registers the state menu before
	 * selecting the given item.
	 */
	public final void setStateFormatForColumn(int column, String format) {
		if (column >= 0) {
			StateMenu stateMenu = stateMenus.get(column);
			if (stateMenu == null) {
				stateMenu = new StateMenu(owner.getTreeTableModel().getColumnName(column), column, owner.getTreeTableModel());
				stateMenus.put(column, stateMenu);
			}
			assert stateMenu != null;
			stateMenu.selectStateMenuItem(format);
		}
	}

	protected void doCheckSizeMenuNeeded(JPopupMenu menu, int column, boolean treeMode) {
		assert menu != null;
		if (column < 0)
			return;
		final int modelColumnIndex = owner.getTreeTable().convertColumnIndexToModel(column);
		SizeMenu sizeMenu = sizeMenus.get(modelColumnIndex);
		if (sizeMenu != null) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(sizeMenu.getMenu());
		}
	}

	/**
	 * Returns null unless a size menu exists for this model column and its selection is not blank.
	 */
	public final String getSizeFormatForColumn(int column) {
		String format = null;
		if (column >= 0) {
			SizeMenu sizeMenu = sizeMenus.get(column);
			if (sizeMenu != null && StringUtils.isNotBlank(sizeMenu.getSelectedSizeFormat())) {
				format = sizeMenu.getSelectedSizeFormat();
			}
		}
		return format;
	}

	/**
	 * A size menu created here is added to the popup by doCheckSizeMenuNeeded the next time its
	 * column is clicked.
	 */
	public final void setSizeFormatForColumn(int column, String format) {
		if (column >= 0) {
			SizeMenu sizeMenu = sizeMenus.get(column);
			if (sizeMenu == null) {
				sizeMenu = new SizeMenu(owner.getTreeTableModel().getColumnName(column), column, owner.getTreeTableModel());
				sizeMenus.put(column, sizeMenu);
			}
			assert sizeMenu != null;
			sizeMenu.selectSizeMenuItem(format);
		}
	}

}
