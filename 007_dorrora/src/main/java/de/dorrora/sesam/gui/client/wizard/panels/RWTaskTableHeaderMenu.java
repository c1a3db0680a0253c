/*
 * Extends the column chooser popup customizer for the task table header. After the base class
 * builds the popup, this class removes one entry and appends two menu items, one to reset the
 * table view and one to save it. The two items are created once and reused for every popup.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class RWTaskTableHeaderMenu extends TableColumnChooserPopupMenuCustomizer {

	private JMenuItem miSaveTableView;
	private JMenuItem miDefaultView;

	public int[] getHiddenColumns() {
		// A new array is built on each call, so a caller that changes it does not affect later
		// results.
		int hiddenColumns[] = {9, 10, 12, 13, 14};
		return hiddenColumns;
	}

	public int[] getFixedColumns() {
	    return new int[]{0};
    }

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer#customizePopupMenu(javax.swing.table.JTableHeader, javax.swing.JPopupMenu, int)
	 */
	@Override
	public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int columnAtPoint) {
		super.customizePopupMenu(tableHeader, popupMenu, columnAtPoint);
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
		// The removal happens before the two add calls, so index 17 counts only the entries placed
		// by the superclass and the separator helper.
		popupMenu.remove(17);
		// Adding an item that was shown in an earlier popup moves it, because a Swing component
		// has only one parent at a time.
		popupMenu.add(getMiDefaultView());
		popupMenu.add(getMiSaveTableView());
	}

	public JMenuItem getMiSaveTableView() {
		if (miSaveTableView == null) {
			miSaveTableView = new JMenuItem();
			miSaveTableView.setText(LocalStrings.getString("ToolBarLayoutItem.Button_Save_profile")); //$NON-NLS-1$
			miSaveTableView.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return miSaveTableView;
	}

	public JMenuItem getMiDefaultView() {
		if (miDefaultView == null) {
			miDefaultView = new JMenuItem();
			miDefaultView.setText(LocalStrings.getString("ToolBarLayoutItem.Button_Reset_to_default")); //$NON-NLS-1$
			miDefaultView.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return miDefaultView;
	}

}
