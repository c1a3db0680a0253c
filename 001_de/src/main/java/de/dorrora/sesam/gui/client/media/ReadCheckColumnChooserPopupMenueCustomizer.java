/*
 * Extends the column chooser popup of the media table header with a reset-to-defaults entry. For
 * three columns it also adds a submenu: block size units for the occupancy column, and date
 * formats for the last-init and locked-until columns. The three helper menus are built once in the
 * constructor and reused on every popup. This lets the selections made in them persist and be read
 * or restored through the getters and setters here.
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

public class ReadCheckColumnChooserPopupMenueCustomizer
		extends
			TableColumnChooserPopupMenuCustomizer {


	private SizeMenu sizeMenu;
	private DatePresentationMenu sesamDatePresentationMenu;
	private DatePresentationMenu eolDatePresentationMenu;
	private final SortableTable table;
	private AbstractTableModel model;

	public ReadCheckColumnChooserPopupMenueCustomizer(SortableTable table,
			AbstractTableModel model) {
		super();
		this.table = table;
		this.model = model;
		// Each helper menu is bound to its column index from MediaViewColumns and created once, so
		// the chosen unit and date formats survive between popups.
		this.sizeMenu = new SizeMenu(model, MediaViewColumns.OCCUPANCY_COL, 0);
		this.sesamDatePresentationMenu = new DatePresentationMenu(LocalStrings
				.getString("ComponentMedia.Column_Last_init_day"), MediaViewColumns.BACKUP_DAY_COL, model); //$NON-NLS-1$
		this.eolDatePresentationMenu = new DatePresentationMenu(LocalStrings
				.getString("ComponentMedia.Column_Locked_until"), MediaViewColumns.LOCKED_COL, model); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer#customizePopupMenu(javax.swing.table.JTableHeader, javax.swing.JPopupMenu, int)
	 */
	@Override
	public void customizePopupMenu(JTableHeader header, JPopupMenu menu,
			int column) {
		// Lets the base chooser add its entries first; the removal below counts on the menu layout
		// it leaves.
		super.customizePopupMenu(header, menu, column);
		JMenuItem item = new JMenuItem(LocalStrings.getString("MediaPanel.Menuitem_Reset_to_default")); //$NON-NLS-1$
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// reset column to default settings		
				TableColumnChooser.resetColumnsToDefault(table);
				// Restoring the defaults shows every column again, so the columns that are off by
				// default are hidden right after; reversing the two calls would let the reset undo
				// the hiding.
				TableColumnChooser.hideColumns(table, new int[] {  MediaViewColumns.WRITE_PROT_COL,
					MediaViewColumns.LOADER_COL,
					MediaViewColumns.POOL_COL,
					MediaViewColumns.LOCATION_COL,
					MediaViewColumns.READCHECK_MSG_COL
					});
			}
		});
		int count = menu.getComponentCount();
		// Removes the second-to-last entry the base class added and appends the reset item at the
		// end of the menu instead.
		menu.remove(count - 2); 
		menu.add(item);
		// Columns are matched by their localized header text, so a submenu appears only when the
		// header equals the same LocalStrings value used here.
		if (table.getColumnName(column).equals(
				LocalStrings.getString("ComponentMedia.Column_Occupancy"))) { //$NON-NLS-1$
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(getBlockMenu());
		} else if (table.getColumnName(column).equals(
				LocalStrings.getString("ComponentMedia.Column_Last_init_day"))) { //$NON-NLS-1$
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(this.sesamDatePresentationMenu.getMenu());
		} else if (table.getColumnName(column).equals(
				LocalStrings.getString("ComponentMedia.Column_Locked_until"))) { //$NON-NLS-1$	 
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(this.eolDatePresentationMenu.getMenu());
		}
	}

	private JMenu getBlockMenu() {
		return this.sizeMenu.getBlockSizeMenu();
	}

	/**
	 * These setters and getters pass straight through to the helper menus, letting callers save
	 * and restore the chosen block unit and date formats.
	 */
	public void selectBlockMenuItem(String sizeTyp) {
		this.sizeMenu.selectBlockMenuItem(sizeTyp);
	}

	public String getBlockMenuItem() {
		return this.sizeMenu.getSelectedSize();
	}

	public String getSelectedSesamDateType() {
		return this.sesamDatePresentationMenu.getSelectedDateFormat();
	}

	public void setSelectedSesamDateType(String code) {
		this.sesamDatePresentationMenu.selectDateMenuItem(code);
	}

	public String getSelectedEolDateType() {
		return this.eolDatePresentationMenu.getSelectedDateFormat();
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer#getFixedColumns()
	 */
	@Override
	public int[] getFixedColumns() {
		// Reports the label column to the chooser as fixed, so it is not offered for hiding.
		return new int[] { MediaViewColumns.LABEL_COL };
	}

	public void setSelectedEolDateType(String code) {
		this.eolDatePresentationMenu.selectDateMenuItem(code);

	}
}
