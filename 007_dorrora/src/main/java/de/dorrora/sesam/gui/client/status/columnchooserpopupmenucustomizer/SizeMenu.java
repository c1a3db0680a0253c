/*
 * Builds a six-choice unit submenu (AutoRange, Byte, KB, MB, GB, TB) whose check items share one
 * ButtonGroup, so at most one is checked. The constructor's menu type decides which converter the
 * items drive. Block mode attaches a listener that sets the format on BlockRangeConverter, and
 * byte mode one that sets it on ByteRangeConverter. Both listeners then refresh the shared tree
 * table model so cells redraw in the new unit. Items and the menu are created lazily and cached.
 * selectBlockMenuItem and getSelectedSize translate between item state and the strings AUTO, BYTE,
 * KB, MB, GB and TB.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.client.status.converter.BlockRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JSeparator;

public class SizeMenu {
	/**
	 * Menu type codes for the constructor. Any other value registers no listener, so the items
	 * still toggle but change no converter.
	 */
	public static final int BLOCK_MENU_TYP = 0;
	public static final int BYTE_MENU_TYP = 1;
	private final TreeTableModel treeTableModel;
	private JMenu columnBlockMenu;
	private JCheckBoxMenuItem cbmiBlockFormatAutoRange;
	private JCheckBoxMenuItem cbmiBlockFormatInGB;
	private JCheckBoxMenuItem cbmiBlockFormatInMB;
	private JCheckBoxMenuItem cbmiBlockFormatInTB;
	private JCheckBoxMenuItem cbmiBlockFormatInKB;
	private JCheckBoxMenuItem cbmiBlockFormatInByte;
	/**
	 * Makes checking one item uncheck the rest. Each lazy getter adds its item here exactly once,
	 * when it creates it.
	 */
	private final ButtonGroup blockGroup = new ButtonGroup();
	/**
	 * At most one of these two listeners is created, matching the constructor's menu type; the
	 * other stays null.
	 */
	private SymItemByte lSymItemByte = null;
	private SymItemBlock lSymItemBlock = null;

	public SizeMenu(TreeTableModel treeTableModel, int menuTyp) {
		this.treeTableModel = treeTableModel;
		switch (menuTyp) {
		case BLOCK_MENU_TYP:
			lSymItemBlock = new SymItemBlock();
			registerListener(lSymItemBlock);
			break;
		case BYTE_MENU_TYP:
			lSymItemByte = new SymItemByte();
			registerListener(lSymItemByte);
			break;
		}
	}

	/**
	 * Calling the getters here creates and groups all six items at construction, before
	 * getBlockSizeMenu or the select methods are used.
	 */
	private void registerListener(ItemListener itemListener) {
		getMenuItemBlockAutoRange().addItemListener(itemListener);
		getMenuItemBlockInKB().addItemListener(itemListener);
		getMenuItemBlockInByte().addItemListener(itemListener);
		getMenuItemBlockInMB().addItemListener(itemListener);
		getMenuItemBlockInGB().addItemListener(itemListener);
		getMenuItemBlockInTB().addItemListener(itemListener);
	}

	/**
	 * Lazy getter: the first call creates the item, joins it to blockGroup and styles it. Later
	 * calls return the same instance, which the listeners rely on when they compare event sources
	 * by identity.
	 */
	private JCheckBoxMenuItem getMenuItemBlockAutoRange() {
		if (cbmiBlockFormatAutoRange == null) {
			cbmiBlockFormatAutoRange = new JCheckBoxMenuItem();
			blockGroup.add(cbmiBlockFormatAutoRange);
			cbmiBlockFormatAutoRange.setText("AutoRange");
			cbmiBlockFormatAutoRange.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return cbmiBlockFormatAutoRange;
	}
	
	private JCheckBoxMenuItem getMenuItemBlockInKB() {
		if (cbmiBlockFormatInKB == null) {
			cbmiBlockFormatInKB = new JCheckBoxMenuItem();
			blockGroup.add(cbmiBlockFormatInKB);
			cbmiBlockFormatInKB.setText("KB");
			cbmiBlockFormatInKB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return cbmiBlockFormatInKB;
	}
	
	private JCheckBoxMenuItem getMenuItemBlockInByte() {
		if (cbmiBlockFormatInByte == null) {
			cbmiBlockFormatInByte = new JCheckBoxMenuItem();
			blockGroup.add(cbmiBlockFormatInByte);
			cbmiBlockFormatInByte.setText("Byte");
			cbmiBlockFormatInByte.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return cbmiBlockFormatInByte;
	}
	
	private JCheckBoxMenuItem getMenuItemBlockInMB() {
		if (cbmiBlockFormatInMB == null) {
			cbmiBlockFormatInMB = new JCheckBoxMenuItem();
			blockGroup.add(cbmiBlockFormatInMB);
			cbmiBlockFormatInMB.setText("MB");
			cbmiBlockFormatInMB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return cbmiBlockFormatInMB;
	}
	
	private JCheckBoxMenuItem getMenuItemBlockInGB() {
		if (cbmiBlockFormatInGB == null) {
			cbmiBlockFormatInGB = new JCheckBoxMenuItem();
			blockGroup.add(cbmiBlockFormatInGB);
			cbmiBlockFormatInGB.setText("GB");
			cbmiBlockFormatInGB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return cbmiBlockFormatInGB;
	}
	
	private JCheckBoxMenuItem getMenuItemBlockInTB() {
		if (cbmiBlockFormatInTB == null) {
			cbmiBlockFormatInTB = new JCheckBoxMenuItem();
			blockGroup.add(cbmiBlockFormatInTB);
			cbmiBlockFormatInTB.setText("TB");
			cbmiBlockFormatInTB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return cbmiBlockFormatInTB;
	}
	
	/**
	 * Package-private. Builds the JMenu once with AutoRange, a separator, then Byte through TB in
	 * ascending order, and returns the cached menu on later calls.
	 */
	JMenu getBlockSizeMenu() {
		if (columnBlockMenu == null) {
			columnBlockMenu = new JMenu(LocalStrings.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_unit"));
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
	 * Matching is case-insensitive through toUpperCase, so "mb" selects MB. Null selects
	 * AutoRange, and any unmatched string leaves the current choice unchanged. Because listeners
	 * are attached, a programmatic change of the checked item also sets the converter format and
	 * refreshes the table.
	 */
	public void selectBlockMenuItem(String sizeTyp){
		if (sizeTyp == null) {
			getMenuItemBlockAutoRange().setSelected(true);
		} else if (sizeTyp.toUpperCase().equals("AUTO")){
			getMenuItemBlockAutoRange().setSelected(true);
		} else if (sizeTyp.toUpperCase().equals("BYTE")){
			getMenuItemBlockInByte().setSelected(true);
		} else if (sizeTyp.toUpperCase().equals("KB")){
			getMenuItemBlockInKB().setSelected(true);
		} else if (sizeTyp.toUpperCase().equals("MB")){
			getMenuItemBlockInMB().setSelected(true);
		} else if (sizeTyp.toUpperCase().equals("GB")){
			getMenuItemBlockInGB().setSelected(true);
		} else if (sizeTyp.toUpperCase().equals("TB")){
			getMenuItemBlockInTB().setSelected(true);
		}
	}
	
	/**
	 * Checks the fixed units before AutoRange. When nothing is checked, which a fresh ButtonGroup
	 * allows until a select call, it still returns AUTO, so callers never get null or an empty
	 * string.
	 */
	public String getSelectedSize(){
		if (getMenuItemBlockInByte().isSelected()){
			return "BYTE";
		} else if (getMenuItemBlockInKB().isSelected()){
			return "KB";
		} else if (getMenuItemBlockInMB().isSelected()){
			return "MB";
		} else if (getMenuItemBlockInGB().isSelected()){
			return "GB";
		} else if (getMenuItemBlockInTB().isSelected()){
			return "TB";
		} else if (getMenuItemBlockAutoRange().isSelected()){
			return "AUTO";
		}
		return "AUTO";
	}
	
//	BLOCK MENU	
	class SymItemBlock implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			// The event's state change is not checked, so this also runs for the item being
			// unchecked. ButtonGroup unchecks the old item before checking the new one, so the new
			// item's code is set last. Example: switching from MB to KB calls setFormat(1), then
			// setFormat(4).
			Object object = e.getSource();
			if (object == getMenuItemBlockAutoRange())
				BlockRangeConverter.setFormat(0);
			if (object == getMenuItemBlockInByte())
				BlockRangeConverter.setFormat(5);
			if (object == getMenuItemBlockInKB())
				BlockRangeConverter.setFormat(4);
			if (object == getMenuItemBlockInMB())
				BlockRangeConverter.setFormat(1);
			if (object == getMenuItemBlockInGB())
				BlockRangeConverter.setFormat(2);
			if (object == getMenuItemBlockInTB())
				BlockRangeConverter.setFormat(3);
			
				// Runs after every event, so each unit switch refreshes the model twice, once per
				// changed item, and all rows redraw through the converter.
				treeTableModel.fireTableDataChanged();
		}
	}

//	BYTE MENU
	class SymItemByte implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			// Same item-to-code mapping as the block listener, applied to ByteRangeConverter
			// instead; for example, a click on GB calls ByteRangeConverter.setFormat(2).
			Object object = e.getSource();
			if (object == getMenuItemBlockAutoRange())
				ByteRangeConverter.setFormat(0);
			if (object == getMenuItemBlockInByte())
				ByteRangeConverter.setFormat(5);
			if (object == getMenuItemBlockInKB())
				ByteRangeConverter.setFormat(4);
			if (object == getMenuItemBlockInMB())
				ByteRangeConverter.setFormat(1);
			if (object == getMenuItemBlockInGB())
				ByteRangeConverter.setFormat(2);
			if (object == getMenuItemBlockInTB())
				ByteRangeConverter.setFormat(3);
			
				treeTableModel.fireTableDataChanged();
		}
	}
}
