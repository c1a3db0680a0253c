/*
 * Builds a "unit" submenu of six mutually exclusive checkbox items (AutoRange, Byte, KB, MB, GB,
 * TB) and keeps the size display format in step with the selection. Each item is created lazily by
 * its own getter and joins one shared ButtonGroup. The constructor registers a single listener on
 * all items. On each item event, the listener sets the static ByteRangeConverter format and tells
 * the table model that all data changed, so the size cells redraw. selectBlockMenuItem and
 * getSelectedSize convert between unit strings and the selected item, and their strings match, so
 * a stored value can be restored.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.status.converter.BlockRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.table.AbstractTableModel;

public class BrowserSizeMenu {

	private final AbstractTableModel abstractTableModel;
	private JMenu columnBlockMenu;
	private JCheckBoxMenuItem cbmiBlockFormatAutoRange;
	private JCheckBoxMenuItem cbmiBlockFormatInGB;
	private JCheckBoxMenuItem cbmiBlockFormatInMB;
	private JCheckBoxMenuItem cbmiBlockFormatInTB;
	private JCheckBoxMenuItem cbmiBlockFormatInKB;
	private JCheckBoxMenuItem cbmiBlockFormatInByte;
	
	
    /**
     * Shared by all six items, which makes them mutually exclusive: selecting one deselects the
     * one selected before, and that deselection fires its own item event too.
     */
    private final ButtonGroup blockGroup = new ButtonGroup();

    /**
     * Registering the listener calls every item getter, so all six items and their group
     * membership exist as soon as the object is built, before getSizeMenu ever puts them into a
     * menu.
     */
    public BrowserSizeMenu(AbstractTableModel treeTableModel) {
        abstractTableModel = treeTableModel;
        lSymItemByte = new SymItemByte();
        registerListener(lSymItemByte);
    }
    
	/**
	 * One listener instance serves every item; the listener tells them apart only by comparing the
	 * event source with the cached items by identity.
	 */
	private void registerListener(
			ItemListener itemListener) {
        getMenuItemBlockAutoRange().addItemListener(itemListener);
        getMenuItemBlockInKB().addItemListener(itemListener);
        getMenuItemBlockInByte().addItemListener(itemListener);
        getMenuItemBlockInMB().addItemListener(itemListener);
        getMenuItemBlockInGB().addItemListener(itemListener);
        getMenuItemBlockInTB().addItemListener(itemListener);
	}
	
	
	/**
	 * Each item getter follows the same pattern: create the item on the first call, add it to
	 * blockGroup, set its text and an 11-point plain font, then return the cached instance on
	 * every later call. The identity checks in the listener rely on this caching.
	 */
	private javax.swing.JCheckBoxMenuItem getMenuItemBlockAutoRange() {
    	if (cbmiBlockFormatAutoRange == null) {
    		cbmiBlockFormatAutoRange = new javax.swing.JCheckBoxMenuItem();
    		blockGroup.add(cbmiBlockFormatAutoRange);
    		cbmiBlockFormatAutoRange.setText("AutoRange");
    		cbmiBlockFormatAutoRange.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    	}
    	return cbmiBlockFormatAutoRange;
    }
	
	private javax.swing.JCheckBoxMenuItem getMenuItemBlockInKB() {
		if (cbmiBlockFormatInKB == null) {
			cbmiBlockFormatInKB = new javax.swing.JCheckBoxMenuItem();
			blockGroup.add(cbmiBlockFormatInKB);
    		cbmiBlockFormatInKB.setText("KB");
    		cbmiBlockFormatInKB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    	}
    	return cbmiBlockFormatInKB;
    }
	
	private javax.swing.JCheckBoxMenuItem getMenuItemBlockInByte() {
		if (cbmiBlockFormatInByte == null) {
			cbmiBlockFormatInByte = new javax.swing.JCheckBoxMenuItem();
			blockGroup.add(cbmiBlockFormatInByte);
    		cbmiBlockFormatInByte.setText("Byte");
    		cbmiBlockFormatInByte.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    	}
    	return cbmiBlockFormatInByte;
    }
	
	private javax.swing.JCheckBoxMenuItem getMenuItemBlockInMB() {
		if (cbmiBlockFormatInMB == null) {
			cbmiBlockFormatInMB = new javax.swing.JCheckBoxMenuItem();
			blockGroup.add(cbmiBlockFormatInMB);
    		cbmiBlockFormatInMB.setText("MB");
    		cbmiBlockFormatInMB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    	}
    	return cbmiBlockFormatInMB;
    }
	
	private javax.swing.JCheckBoxMenuItem getMenuItemBlockInGB() {
		if (cbmiBlockFormatInGB == null) {
			cbmiBlockFormatInGB = new javax.swing.JCheckBoxMenuItem();
			blockGroup.add(cbmiBlockFormatInGB);
    		cbmiBlockFormatInGB.setText("GB");
    		cbmiBlockFormatInGB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    	}
    	return cbmiBlockFormatInGB;
    }
	
	private javax.swing.JCheckBoxMenuItem getMenuItemBlockInTB() {
		if (cbmiBlockFormatInTB == null) {
			cbmiBlockFormatInTB = new javax.swing.JCheckBoxMenuItem();
			blockGroup.add(cbmiBlockFormatInTB);
    		cbmiBlockFormatInTB.setText("TB");
    		cbmiBlockFormatInTB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    	}
    	return cbmiBlockFormatInTB;
    }
	
	/**
	 * Built once and cached, so repeated calls return the same JMenu. It holds AutoRange first,
	 * then a separator, then the units in ascending order from Byte to TB, under a title taken
	 * from LocalStrings.
	 */
	JMenu getSizeMenu() {
		if (columnBlockMenu == null) {
			columnBlockMenu = new javax.swing.JMenu(LocalStrings.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_unit"));
			columnBlockMenu.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			columnBlockMenu.add(getMenuItemBlockAutoRange());
			columnBlockMenu.add(new JSeparator());
			columnBlockMenu.add(getMenuItemBlockInByte());
			columnBlockMenu.add(getMenuItemBlockInKB());
			columnBlockMenu.add(getMenuItemBlockInMB());
			columnBlockMenu.add(getMenuItemBlockInGB());
			columnBlockMenu.add(getMenuItemBlockInTB());
		}
		return columnBlockMenu;
	}
	
	
	/**
	 * Matching ignores case, so "kb" selects the KB item. Null or "auto" selects AutoRange, and
	 * any other string leaves the current selection unchanged. setSelected fires an item event
	 * only when the state actually changes, so a real change updates the converter format and
	 * refreshes the table just as a user click would.
	 */
	public void selectBlockMenuItem(String sizeTyp) {
		if (sizeTyp == null) {
			getMenuItemBlockAutoRange().setSelected(true);
		} else {
			if (sizeTyp.toUpperCase().equals("AUTO")) {
				getMenuItemBlockAutoRange().setSelected(true);
			} else if (sizeTyp.toUpperCase().equals("BYTE")) {
				getMenuItemBlockInByte().setSelected(true);
			} else if (sizeTyp.toUpperCase().equals("KB")) {
				getMenuItemBlockInKB().setSelected(true);
			} else if (sizeTyp.toUpperCase().equals("MB")) {
				getMenuItemBlockInMB().setSelected(true);
			} else if (sizeTyp.toUpperCase().equals("GB")) {
				getMenuItemBlockInGB().setSelected(true);
			} else if (sizeTyp.toUpperCase().equals("TB")) {
				getMenuItemBlockInTB().setSelected(true);
			} 
		}
	}
	
	/**
	 * Checks the unit items in the fixed order Byte, KB, MB, GB, TB and returns the upper-case
	 * name of the first selected one. If AutoRange is selected, or nothing is selected yet (for
	 * example before selectBlockMenuItem has run), the result is "AUTO".
	 */
	public String getSelectedSize() {
		return getMenuItemBlockInByte().isSelected() 
				? "BYTE" 
				: getMenuItemBlockInKB().isSelected() ? "KB"
						: getMenuItemBlockInMB().isSelected() ? "MB"
								: getMenuItemBlockInGB().isSelected() ? "GB"
										: getMenuItemBlockInTB().isSelected() ? "TB"
												: getMenuItemBlockAutoRange().isSelected() ? "AUTO"
														: "AUTO";
	}
	
	
	class SymItemBlock implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            Object object = e.getSource();
            if (object == getMenuItemBlockAutoRange()) {
                BlockRangeConverter.setFormat(0);
            }
            if (object == getMenuItemBlockInByte()) {
                BlockRangeConverter.setFormat(5);
            }
            if (object == getMenuItemBlockInKB()) {
                BlockRangeConverter.setFormat(4);
            }
            if (object == getMenuItemBlockInMB()) {
                BlockRangeConverter.setFormat(1);
            }
            if (object == getMenuItemBlockInGB()) {
                BlockRangeConverter.setFormat(2);
            }
            if (object == getMenuItemBlockInTB()) {
                BlockRangeConverter.setFormat(3);
            }
            abstractTableModel.fireTableDataChanged();
        }
	   
    };
    
    /**
     * The "= null" initializer runs before the constructor body, so it does not overwrite the
     * listener that the constructor assigns.
     */
    private SymItemByte lSymItemByte = null;
    /**
     * Maps the source item to a ByteRangeConverter format code: AutoRange 0, MB 1, GB 2, TB 3, KB
     * 4, Byte 5. The listener does not check whether the event is a selection or a deselection.
     * When the group switches items, the deselected item therefore also sets its own code, and the
     * value left in place is whichever event is handled last.
     */
    class SymItemByte implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			Object object = e.getSource();
			if (object == getMenuItemBlockAutoRange()) {
				ByteRangeConverter.setFormat(0);
			}
			if (object == getMenuItemBlockInByte()) {
				ByteRangeConverter.setFormat(5);
			}
			if (object == getMenuItemBlockInKB()) {
				ByteRangeConverter.setFormat(4);
			}
			if (object == getMenuItemBlockInMB()) {
				ByteRangeConverter.setFormat(1);
			}
			if (object == getMenuItemBlockInGB()) {
				ByteRangeConverter.setFormat(2);
			}
			if (object == getMenuItemBlockInTB()) {
				ByteRangeConverter.setFormat(3);
			}
			// Tells the table model that all its data changed, so the visible size cells are drawn
			// again in the new format. This runs once per event, deselection events included.
			abstractTableModel.fireTableDataChanged();
		}
    	
    }
    
    
}
