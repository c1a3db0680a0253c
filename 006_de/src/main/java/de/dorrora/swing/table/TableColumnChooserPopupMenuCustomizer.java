/*
 * Extends the JIDE header popup customizer. After the superclass fills the menu, the consecutive
 * column check box items move into one scrollable submenu sorted by name. The column chooser
 * dialog is built while a table client property is temporarily overridden.
 */
package de.dorrora.swing.table;

import com.jidesoft.grid.TableColumnChooserDialog;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.menu.MenuScroller;

import java.awt.Component;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Moves the column visibility items of the header popup menu into a scrollable
 * submenu, sorted by name.
 *
 */
public class TableColumnChooserPopupMenuCustomizer extends com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer {

	@SuppressWarnings("null")
	@Override
	public void customizePopupMenu(JTableHeader header, JPopupMenu menu, int column) {
		super.customizePopupMenu(header, menu, column);

		JMenu showColumnMenu = UIFactory.createJMenu(I18n.get("TableColumnCustomizer.Column.Visibility"));

		/// Einzelne columns holen und sortieren
		int startpos = 0;
		// Finds the first component with a non-null name not starting with "TableColumnChooser";
		// if there is none, startpos stays 0.
		for(int i = 0; i < menu.getComponentCount(); i++) {
			Component c = menu.getComponents()[i];
			if (c.getName() != null && !c.getName().startsWith("TableColumnChooser")) {
				startpos = i;
				break;
			}
		}
		List<Component> sortCol = new ArrayList<>();
		for(int i = 0; menu.getComponent(startpos+i) instanceof JCheckBoxMenuItem ;i++) {
			sortCol.add(menu.getComponent(startpos+i));
		}

		assert sortCol != null;
		sortCol.sort(Comparator.comparing(Component::getName));
		// Adding an item to the submenu removes it from the popup, its previous parent, so items
		// named B, A, C leave the popup and appear as A, B, C.
		sortCol.forEach(showColumnMenu::add);

		MenuScroller.setScrollerFor((JMenu) showColumnMenu);
		// Inserting at startpos puts the submenu into the gap the moved items left.
		menu.add(showColumnMenu, startpos);
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	protected Dialog createMoreDialog(JTable table, int[] fixedColumns, int[] hiddenColumns) {
		Object p = table.getClientProperty("ColumnSortOrder");
		table.putClientProperty("ColumnSortOrder", 1);
		TableColumnChooserDialog d = (TableColumnChooserDialog)super.createMoreDialog(table, fixedColumns, hiddenColumns);
		// Restores the earlier value, even null, so the override lasts only while the superclass
		// builds the dialog.
		table.putClientProperty("ColumnSortOrder", p);
		return d;
	}



}
