/*
 * Customizes the header popup menu of a tree table. After the standard column chooser menu is
 * built, one entry is removed and a reset-to-default item is appended. On the "Size" column, a
 * block-size submenu from a BrowserSizeMenu is also added, and the block size is read and set
 * through that submenu. The reset item shows all columns, then hides the same four that
 * getHiddenColumns reports.
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

public class BrowserColumnCustomizer extends	TableColumnChooserPopupMenuCustomizer {

	/**
	 * Built once in the constructor over the given table model and reused for every popup, so the
	 * selected size survives between menus.
	 */
	private final BrowserSizeMenu blockSizeMenu;

	private TreeTable _treeTable = null;
	private JMenuItem miDefaultView;


	public BrowserColumnCustomizer(TreeTable treeTable, AbstractTableModel treeTableModel) {
		this._treeTable = treeTable;
		blockSizeMenu = new BrowserSizeMenu(treeTableModel);
	}


	@Override
    public void customizePopupMenu(JTableHeader header, JPopupMenu popupMenu, int column) {
		super.customizePopupMenu(header, popupMenu, column);
		// Removes the entry second from the end of the menu the superclass has just built, so this
		// index depends on that menu's layout and must follow the super call.
		popupMenu.remove(popupMenu.getComponentCount() - 2);
		popupMenu.add(getMiDefaultView());
		// Compares the clicked column's header text, so the submenu appears only when that text is
		// exactly "Size".
		if (_treeTable.getColumnName(column).equals("Size")) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(blockSizeMenu.getSizeMenu());
		}
	}

	public void selectBlockMenuItem(String sizeTyp) {
		blockSizeMenu.selectBlockMenuItem(sizeTyp);
	}

	public String getSelectedBlockSize() {
		return blockSizeMenu.getSelectedSize();
	}

    public int[] getHiddenColumns() {
		return new int[] { BrowserColumns.RMIDATA, BrowserColumns.FILE, BrowserColumns.TYPE, BrowserColumns.TASKTYPE };
	}

    public int[] getFixedColumns() {
		return new int[] { BrowserColumns.NAME };
	}

	/**
	 * This method initializes miDefaultView
	 *
	 * @return javax.swing.JMenuItem
	 */
	public JMenuItem getMiDefaultView() {
		// Created on first call and reused, so the listener is attached only once.
		if (miDefaultView == null) {
			miDefaultView = new JMenuItem();
			miDefaultView.setText(LocalStrings.getString("ToolBarLayoutItem.Button_Reset_to_default"));
			miDefaultView.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Showing every column first makes the reset start from the full set before
					// the four default-hidden columns are removed again.
					TableColumnChooser.showAllColumns(_treeTable);
					TableColumnChooser.hideColumns(_treeTable,
							new int[] { BrowserColumns.RMIDATA, BrowserColumns.FILE, BrowserColumns.TYPE, BrowserColumns.TASKTYPE });
					TableUtils.autoResizeAllColumns(_treeTable);
				}
			});
			miDefaultView.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return miDefaultView;
	}

}
