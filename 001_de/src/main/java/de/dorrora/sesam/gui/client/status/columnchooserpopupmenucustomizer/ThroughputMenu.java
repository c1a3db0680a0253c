/*
 * Holds the unit menu for throughput values in the task status tree table. It offers four mutually
 * exclusive check box items: MB/h, GB/h, MB/s and GB/s. Each item is built lazily by its getter
 * and joins one ButtonGroup, so at most one can be selected. Any change of selection, whether by
 * the user or by selectThroughputMenuItem, reaches SymItem. SymItem sets the shared static format
 * of ExtendedDoubleConverter and makes the model redraw. getSelectedSize and
 * selectThroughputMenuItem use the same "MB", "GB", "MBs" and "GBs" strings, so a saved value can
 * be restored.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDoubleConverter;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

/**
 * This class takes care of the task status tree table data throughput unit
 * menu.
 */
public class ThroughputMenu {
	/**
	 * Model told to refresh its rows after the unit changes, so the cells are redrawn with the new
	 * converter format.
	 */
	private final TreeTableModel treeTableModel;
	private JMenu columnThroughputMenu;
	private JCheckBoxMenuItem menuItemThroughputInMB;
	private JCheckBoxMenuItem menuItemThroughputInGB;
	private JCheckBoxMenuItem menuItemThroughputInMBs;
	private JCheckBoxMenuItem menuItemThroughputInGBs;
	/**
	 * Keeps the four items exclusive; it starts with none selected until one is set.
	 */
	private final ButtonGroup blockGroup = new ButtonGroup();

	/**
	 * One listener shared by all four items; it tells them apart by comparing the event source
	 * with each getter's result.
	 */
	private SymItem lSymItem = new SymItem();

	/**
	 * The throughput menu takes the current treetable model to fire things when
	 * changed.
	 *
	 * @param treeTableModel
	 */
	public ThroughputMenu(TreeTableModel treeTableModel) {
		this.treeTableModel = treeTableModel;
	}

	/**
	 * Creates the item once and then returns the same instance, which the identity checks in
	 * SymItem rely on. The other three getters follow the same pattern.
	 */
	private JCheckBoxMenuItem getMenuItemThroughputInMB() {
		if (menuItemThroughputInMB == null) {
			menuItemThroughputInMB = new JCheckBoxMenuItem();
			blockGroup.add(menuItemThroughputInMB);
			menuItemThroughputInMB.setText("MB/h");
			menuItemThroughputInMB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			menuItemThroughputInMB.addItemListener(lSymItem);
		}
		return menuItemThroughputInMB;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInMBs() {
		if (menuItemThroughputInMBs == null) {
			menuItemThroughputInMBs = new JCheckBoxMenuItem();
			blockGroup.add(menuItemThroughputInMBs);
			menuItemThroughputInMBs.setText("MB/s");
			menuItemThroughputInMBs.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			menuItemThroughputInMBs.addItemListener(lSymItem);
		}
		return menuItemThroughputInMBs;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInGB() {
		if (menuItemThroughputInGB == null) {
			menuItemThroughputInGB = new JCheckBoxMenuItem();
			blockGroup.add(menuItemThroughputInGB);
			menuItemThroughputInGB.setText("GB/h");
			menuItemThroughputInGB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			menuItemThroughputInGB.addItemListener(lSymItem);
		}
		return menuItemThroughputInGB;
	}

	private JCheckBoxMenuItem getMenuItemThroughputInGBs() {
		if (menuItemThroughputInGBs == null) {
			menuItemThroughputInGBs = new JCheckBoxMenuItem();
			blockGroup.add(menuItemThroughputInGBs);
			menuItemThroughputInGBs.setText("GB/s");
			menuItemThroughputInGBs.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			menuItemThroughputInGBs.addItemListener(lSymItem);
		}
		return menuItemThroughputInGBs;
	}

	/**
	 * Return the throughput menu point, which is composed by all
	 * throughput menu items
	 *
	 * @return the throughput menu
	 */
	JMenu getThroughputSizeMenu() {
		// Building the menu also creates all four items through their getters, so it is safe to
		// call before or after selectThroughputMenuItem.
		if (columnThroughputMenu == null) {
			columnThroughputMenu = new JMenu(LocalStrings.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_unit"));
			columnThroughputMenu.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			columnThroughputMenu.add(getMenuItemThroughputInMB());
			columnThroughputMenu.add(getMenuItemThroughputInGB());
			columnThroughputMenu.add(getMenuItemThroughputInMBs());
			columnThroughputMenu.add(getMenuItemThroughputInGBs());
		}
		return columnThroughputMenu;
	}

	/**
	 * Selects the throughput unit item, e.g. after a restart.<br>
	 * Needed by the user preference<br>
	 *
	 * @param sizeTyp
	 *            the size typ: MB, GB, MBs or GBs
	 */
	public void selectThroughputMenuItem(String sizeTyp) {
		// Null and any unknown value fall back to MB/h, e.g. "TB" selects MB/h. Calling
		// setSelected fires SymItem only if the selection actually changes, so restoring a
		// preference also updates the converter format.
		if (sizeTyp == null) {
			getMenuItemThroughputInMB().setSelected(true);
		} else {
			// Matches "GB" in any case, e.g. "gb"; the "GBs" and "MBs" checks below also ignore
			// case.
			if (sizeTyp.toUpperCase().equals("GB")) {
				getMenuItemThroughputInGB().setSelected(true);
			} else {
				if (sizeTyp.equalsIgnoreCase("GBs")) {
					getMenuItemThroughputInGBs().setSelected(true);
				} else {
					if (sizeTyp.equalsIgnoreCase("MBs")) {
						getMenuItemThroughputInMBs().setSelected(true);
					} else {
						getMenuItemThroughputInMB().setSelected(true);
					}
				}
			}
		}
	}

	/**
	 * Determines the selected size throughput
	 *
	 * @return String with size typ
	 */
	public String getSelectedSize() {
		// Returns "MB" when no item is selected yet, matching the default of
		// selectThroughputMenuItem.
		if (getMenuItemThroughputInMB().isSelected())
			return "MB";
		else if (getMenuItemThroughputInGB().isSelected())
			return "GB";
		else if (getMenuItemThroughputInGBs().isSelected())
			return "GBs";
		else if (getMenuItemThroughputInMBs().isSelected())
			return "MBs";
		else
			return "MB";
	}

	// ----------------------------------------------------------------------------------------------------------------
	// / Events
	// ----------------------------------------------------------------------------------------------------------------

	class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent e) {
			// The event's select or deselect state is not checked, so the deselect event of the
			// old item also sets that item's format. The new item's select event comes after it,
			// so the new item's format is the one that stays.
			Object object = e.getSource();
			if (object == getMenuItemThroughputInMB()) {
				// Codes sent to the converter: MB/h is 1, GB/h is 2, MB/s is 3 and GB/s is 4.
				ExtendedDoubleConverter.setFormat(1);
			}
			if (object == getMenuItemThroughputInGB()) {
				ExtendedDoubleConverter.setFormat(2);
			}
			if (object == getMenuItemThroughputInMBs()) {
				ExtendedDoubleConverter.setFormat(3);
			}
			if (object == getMenuItemThroughputInGBs()) {
				ExtendedDoubleConverter.setFormat(4);
			}
			// Redraws the whole table, since every throughput cell depends on the static format.
			treeTableModel.fireTableDataChanged();
		}

	}

}
