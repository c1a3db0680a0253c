/*
 * Adds two things to the JIDE column-chooser popup of the clients table, after the library has
 * built its own entries. First, it swaps the second-to-last entry for a reset item. That item
 * restores the default columns and then hides those listed in ClientsViewColumns.colsToHide.
 * Second, when the popup opens over the column whose header reads as the localized access-time
 * label, it inserts a date-presentation submenu between two separators. One DatePresentationMenu,
 * bound to model column 8, is built in the constructor and kept. The same menu also backs the
 * select/get methods, so a caller can save and restore the chosen date format.
 */
package de.dorrora.sesam.gui.client.clients;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;

import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.DatePresentationMenu;
import de.dorrora.sesam.common.text.I18n;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * JIDE table component <i>popup menu customizer</i>
 */

public class ClientsColumnChooserPopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {

	private final SortableTable table;

	private AbstractTableModel model;
	/**
	 * A single instance is reused by every popup, so the selection made in one popup is still
	 * checked the next time it opens.
	 */
	private DatePresentationMenu accessTimeDateMenu;

	public ClientsColumnChooserPopupMenuCustomizer(SortableTable table, AbstractTableModel model) {
		this.table = table;
		this.model = model;

		// 8 is the access time column
		accessTimeDateMenu = new DatePresentationMenu(I18n.get("CLIENT_LABEL_ACCESS_TIME"), 8, model);
	}

	@Override
	public void customizePopupMenu(JTableHeader header, JPopupMenu popup, int columnAtPoint) {
		super.customizePopupMenu(header, popup, columnAtPoint);

		JMenuItem resetMenuItem = new JMenuItem(I18n.get("MediaPanel.Menuitem.ResetToDefault"));
		resetMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				TableColumnChooser.resetColumnsToDefault(table);
				// The default reset runs first; otherwise the hidden columns would be shown again.
				TableColumnChooser.hideColumns(table, ClientsViewColumns.colsToHide);
			}
		} );

		// Drops the entry second from the end of what super built, then appends the reset item at
		// the end. For example, with 10 entries, index 8 is removed and the reset item becomes the
		// tenth entry.
		int pos = popup.getComponentCount() - 2;
		popup.remove(pos);
		popup.add(resetMenuItem);

		// The match is on the header text, so the submenu only appears while the localized column
		// name equals this label.
		if (table.getColumnName(columnAtPoint).equals(I18n.get("CLIENT_LABEL_ACCESS_TIME"))) {
			// Each insert goes to index 5 and pushes the earlier ones down, so the final order
			// from index 5 is separator, submenu, separator.
			popup.add(new JSeparator(), 5);
			popup.add(accessTimeDateMenu.getMenu(), 5);
			popup.add(new JSeparator(), 5);

		}
	}

	public void selectAccessTimeDateMenuItemCode(String code) {
		accessTimeDateMenu.selectDateMenuItem(code);
	}

	public String getAccessTimeDateMenuItemCode() {
		return accessTimeDateMenu.getSelectedDateFormat();
	}

}
