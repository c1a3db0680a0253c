/*
 * Extends the JIDE column chooser popup on the media table header. It replaces one default entry
 * with a reset item that restores the default columns and then hides a fixed set. Depending on the
 * clicked column's localized header name, it appends a block size submenu or one of two date
 * format submenus. The selected size and date formats can be read and set through this object so
 * callers can store and restore a view.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.DatePresentationMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.SizeMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

public class MediaColumnChooserPopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {
	/** Block size menu of the usage column */
	private SizeMenu sizeMenu;

	private DatePresentationMenu sesamDatePresentationMenu;

	private DatePresentationMenu eolDatePresentationMenu;

	private final SortableTable table;

	private AbstractTableModel model;

	public MediaColumnChooserPopupMenuCustomizer(final SortableTable table, AbstractTableModel model) {
		super();
		this.table = table;
		this.model = model;
		// The same model is shared with both date menus below, so each of the three submenus works
		// on the one table model given here.
		sizeMenu = new SizeMenu(model, 5, 0);
		// The 3 and 4 passed here are the indices MediaTableModel uses for its Date and EolDate
		// columns.
		sesamDatePresentationMenu = new DatePresentationMenu(LocalStrings
				.getString("ComponentMedia.Column_Last_init_day"), 3, model);
		eolDatePresentationMenu = new DatePresentationMenu(LocalStrings
				.getString("ComponentMedia.Column_Locked_until"), 4, model);
	}

	@Override
	public void customizePopupMenu(JTableHeader tableHeader, JPopupMenu popupMenu, int column) {
		// The default menu is built first; the steps below edit and extend it, so they depend on
		// its layout.
		super.customizePopupMenu(tableHeader, popupMenu, column);
		JMenuItem item = new JMenuItem(LocalStrings.getString("MediaPanel.Menuitem_Reset_to_default"));
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Resetting shows all default columns; hiding afterwards makes model columns 2, 6,
				// 10, 11 and 13 hidden in the default view.
				TableColumnChooser.resetColumnsToDefault(table);
				TableColumnChooser.hideColumns(table, new int[]{2, 6, 10, 11, 13});
			}
		});
		// The count is taken before removal, so with 5 entries index 3 is removed and the reset
		// item then becomes the last entry.
		int count = popupMenu.getComponentCount();
		// drop the second-to-last default entry and append the own reset item
		popupMenu.remove(count-2);
		popupMenu.add(item);

		// Columns are matched by their localized header text rather than index, so the right
		// submenu still appears after columns are moved; a column with any other name gets no
		// extra submenu.
		if (table.getColumnName(column).equals(
				LocalStrings.getString("ComponentMedia.Column_Occupancy"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(getBlockMenu());
		} else if (table.getColumnName(column).equals(
				LocalStrings.getString("ComponentMedia.Column_Last_init_day"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(sesamDatePresentationMenu.getMenu());
		} else if (table.getColumnName(column).equals(
				LocalStrings.getString("ComponentMedia.Column_Locked_until"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popupMenu);
			popupMenu.add(eolDatePresentationMenu.getMenu());
		}

	}

	private JMenu getBlockMenu() {
		return sizeMenu.getBlockSizeMenu();
	}

	/**
	 * Passes the size type through to the block size menu so a stored view can restore the
	 * occupancy column's unit.
	 */
	public void selectBlockMenuItem(String sizeTyp) {
		sizeMenu.selectBlockMenuItem(sizeTyp);
	}

	public String getBlockMenuItem() {
		return sizeMenu.getSelectedSize();
	}

	/**
	 * Returns the format code chosen in the last-init-day column's menu; the setter below takes
	 * the same kind of code.
	 */
	public String getSelectedSesamDateType() {
		return sesamDatePresentationMenu.getSelectedDateFormat();
	}

	public void setSelectedSesamDateType(String code) {
		sesamDatePresentationMenu.selectDateMenuItem(code);
	}

	/**
	 * The EolDate column's format pair works the same way as the last-init-day pair above.
	 */
	public String getSelectedEolDateType() {
		return eolDatePresentationMenu.getSelectedDateFormat();
	}

	public void setSelectedEolDateType(String code) {
		eolDatePresentationMenu.selectDateMenuItem(code);
	}

}
