/*
 * Customizes the JIDE column-chooser popup on the browser tree table's header. It builds on the
 * default menu, then removes its second-to-last entry. It then adds a reset-to-default item and a
 * separator, plus a save-profile item that stores the table layout through the profiles manager. A
 * block-size submenu from SizeMenu is added only when the clicked column is named "Size". Both
 * menu items are created on first use and the same instances are added to every popup. Column 0
 * can never be hidden. Columns 8, 7, 2 and 5 are kept out of the chooser, and the reset action
 * hides exactly these.
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.SizeMenu;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

public class BrowserColumnCustomizer extends TableColumnChooserPopupMenuCustomizer
{

	protected static final String BROWSER_TABLE = "browser_table";

	private final SizeMenu sizeMenu;
	private TreeTable _treeTable = null;

	private JMenuItem miDefaultView;
	private JMenuItem miSaveView;

	public BrowserColumnCustomizer(TreeTable treeTable, AbstractTableModel treeTableModel)
	{
		this._treeTable = treeTable;
		// Column 1 is where BrowserModel keeps the size values, as Doubles shown through a
		// byte-range converter.
		int sizeColumn = 1;
		int header = 0;
		this.sizeMenu = new SizeMenu(treeTableModel, sizeColumn, header);
	}

	@Override
	public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int column)
	{
		// add customized items to the TableColumnChooser
		super.customizePopupMenu(tableHeader, popupMenu, column);

		// remove the second-to-last default entry from the menu
		popupMenu.remove(popupMenu.getComponentCount() - 2);

		// A Swing component has only one parent, so adding the cached item again moves it into the
		// new popup instead of duplicating it.
		popupMenu.add(getMenuItemDefaultView());

		// The block-size submenu appears only when the clicked column's name is exactly "Size".
		if (_treeTable.getColumnName(column).equals("Size"))
		{
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sizeMenu.getBlockSizeMenu());
		}

		// add a separator for better look
		popupMenu.add(new JSeparator());

		popupMenu.add(getMenuItemSaveView());
	}

	public void selectBlockMenuItem(String sizeTyp)
	{
		sizeMenu.selectBlockMenuItem(sizeTyp);
	}

	public String getSelectedBlockSize()
	{
		return sizeMenu.getSelectedSize();
	}

	// do not add these columns to the popupmenu.
	@Override
	public int[] getHiddenColumns()
	{
		// This list must match the indices hidden by the reset action in getMenuItemDefaultView,
		// or reset and chooser will disagree.
		return new int[]
		{ 8, 7, 2, 5 };
	}

	@Override
	public int[] getFixedColumns() {
		return new int[] { 0 };
	}

	public JMenuItem getMenuItemDefaultView() {
		// Lazy creation: the first popup builds the item and later popups reuse it with its
		// listener.
		if (miDefaultView == null) {
			miDefaultView = new JMenuItem();
			miDefaultView.setText(LocalStrings.getString("ToolBarLayoutItem.Button_Reset_to_default"));
			miDefaultView.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Reset shows every column, then hides the same four as getHiddenColumns, then
					// resizes to fit content; the order matters because showAllColumns would undo
					// an earlier hide.
					TableColumnChooser.showAllColumns(_treeTable);
					TableColumnChooser.hideColumns(_treeTable, new int[] { 8, 7, 2, 5 });
					TableUtils.autoResizeAllColumns(_treeTable);
				}
			});
			miDefaultView.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return miDefaultView;
	}

	public JMenuItem getMenuItemSaveView() {
		if (miSaveView == null) {
			miSaveView = new JMenuItem();
			miSaveView.setText(LocalStrings.getString("ToolBarLayoutItem.Button_Save_profile"));
			miSaveView.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					DockingController.getProfilesManager().saveBrowserTable(_treeTable);
				}
			});
			miSaveView.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return miSaveView;

	}

}
