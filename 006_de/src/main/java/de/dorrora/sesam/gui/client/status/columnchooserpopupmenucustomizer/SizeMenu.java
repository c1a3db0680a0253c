/*
 * Builds a Swing menu of mutually exclusive size units for one column of a table model: two
 * auto-range modes, decimal units from byte to petabyte and binary units from KiB upward. The
 * constructor picks one of two listeners by menu type and attaches it to every item. Because the
 * item getters create items lazily, that registration also creates all items and puts them into
 * one ButtonGroup. Choosing an item, by the user or through selectSizeMenuItem, fires a SELECTED
 * event; the listener maps it to a BlockRangeConverter or ByteRangeConverter context, hands that
 * to the model and asks the table to refresh. getSelectedSizeFormat and selectSizeMenuItem share
 * one set of unit keys, so a stored key restores the same item.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.converter.ConverterContext;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.converters.BlockRangeConverter;
import de.dorrora.swing.table.converters.ByteRangeConverter;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Create a menu to select the used unit/conversion
 */
public class SizeMenu {

    /**
     * Menu-type values for the four-argument constructor: BLOCK makes a choice set
     * BlockRangeConverter contexts, BYTE makes it set ByteRangeConverter contexts.
     */
    public static final int BLOCK_MENU_TYP = 0;
    public static final int BYTE_MENU_TYP = 1;

    /**
     * Read only by toString; when the constructor gets a blank name, this holds the model's column
     * name.
     */
    private String name;

    /**
     * The model whose converter is changed and whose listeners are told to refresh after each
     * choice.
     */
    private final AbstractTableModel tableModel;

    /**
     * Built once by getMenu and then cached, so repeated calls return the same menu.
     */
    private JMenu columnBlockMenu;
    private JCheckBoxMenuItem cbmiBlockFormatAutoRangeDm;
    private JCheckBoxMenuItem cbmiBlockFormatAutoRangeBn;
    private JCheckBoxMenuItem cbmiBlockFormatInGB;
    private JCheckBoxMenuItem cbmiBlockFormatInMB;
    private JCheckBoxMenuItem cbmiBlockFormatInTB;
    private JCheckBoxMenuItem cbmiBlockFormatInKB;
    private JCheckBoxMenuItem cbmiBlockFormatInPB;
    private JCheckBoxMenuItem cbmiBlockFormatInByte;
    private JCheckBoxMenuItem cbmiBlockFormatInKIBI;
    private JCheckBoxMenuItem cbmiBlockFormatInMEBI;
    private JCheckBoxMenuItem cbmiBlockFormatInGIBI;
    private JCheckBoxMenuItem cbmiBlockFormatInTEBI;
    private JCheckBoxMenuItem cbmiBlockFormatInPEBI;
    private JCheckBoxMenuItem cbmiBlockFormatInEXBI;

    /**
     * Holds every unit item, so selecting one deselects the one before. This keeps at most one
     * item selected, and it also means each change fires a DESELECTED event as well as a SELECTED
     * one.
     */
    private final ButtonGroup blockGroup = new ButtonGroup();

    /**
     * The constructor sets exactly one of these for BLOCK_MENU_TYP or BYTE_MENU_TYP; for any other
     * menu type both stay null.
     */
    private SymItemByte lSymItemByte;
    private SymItemBlock lSymItemBlock;

    /**
     * Model column index that receives the converter; a negative value makes setConverter do
     * nothing.
     */
    private int column;

    /**
     * Uses BYTE_MENU_TYP, so choices set ByteRangeConverter contexts.
     */
    public SizeMenu(String name, int column, AbstractTableModel tableModel) {
        this(name, column, tableModel, BYTE_MENU_TYP);
    }

    /**
     * A menuType other than the two constants registers no listener, so choosing an item then
     * changes no converter.
     */
    public SizeMenu(String name, int column, AbstractTableModel tableModel, int menuType) {
        // The assert is only checked when assertions are enabled; otherwise a null model with a
        // blank name fails at getColumnName.
        assert tableModel != null;
        // Blank covers null, empty and whitespace-only names; for example, null with column 3
        // takes tableModel.getColumnName(3).
        if (StringUtils.isBlank(name)) {
            name = tableModel.getColumnName(column);
        }
        this.name = name;
        this.tableModel = tableModel;
        this.column = column;
        // Registering a listener also creates every item through the lazy getters, so the items
        // and the group exist before getMenu or the select methods run.
        switch (menuType) {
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

    /** The older form (001 SizeMenu): model, column and menu type; the name is the column's. */
    public SizeMenu(AbstractTableModel tableModel, int column, int menuType) {
        this(null, column, tableModel, menuType);
    }

    /** The older name of {@link #getMenu()}. */
    public JMenu getBlockSizeMenu() {
        return getMenu();
    }

    /** The older name of {@link #getMenu()}, the unit menu. */
    public JMenu getUnitSizeMenu() {
        return getMenu();
    }

    /** The older name of {@link #selectSizeMenuItem(String)}. */
    public void selectBlockMenuItem(String sizeTyp) {
        selectSizeMenuItem(sizeTyp);
    }

    /** The older name of {@link #getSelectedSizeFormat()}. */
    public String getSelectedSize() {
        return getSelectedSizeFormat();
    }

    /**
     * Adds the one listener to all fourteen items. Each getter builds its item on first use, so
     * this call is where the items are created and joined to blockGroup.
     */
    private void registerListener(ItemListener itemListener) {
        getMenuItemAutoRangeDm().addItemListener(itemListener);
        getMenuItemAutoRangeBn().addItemListener(itemListener);
        getMenuItemKB().addItemListener(itemListener);
        getMenuItemByte().addItemListener(itemListener);
        getMenuItemMB().addItemListener(itemListener);
        getMenuItemGB().addItemListener(itemListener);
        getMenuItemTB().addItemListener(itemListener);
        getMenuItemPB().addItemListener(itemListener);
        getMenuItemKIBI().addItemListener(itemListener);
        getMenuItemMEBI().addItemListener(itemListener);
        getMenuItemGIBI().addItemListener(itemListener);
        getMenuItemTEBI().addItemListener(itemListener);
        getMenuItemPEBI().addItemListener(itemListener);
        getMenuItemBlockInEXBI().addItemListener(itemListener);
    }

    /**
     * Lazy getter, the same pattern as the thirteen below: the first call creates the item, adds
     * it to blockGroup and sets its label. Later calls return the same instance, which the
     * listeners need because they compare event sources with ==.
     */
    private JCheckBoxMenuItem getMenuItemAutoRangeDm() {
        if (cbmiBlockFormatAutoRangeDm == null) {
            cbmiBlockFormatAutoRangeDm = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiBlockFormatAutoRangeDm);
            cbmiBlockFormatAutoRangeDm.setText(I18n.get("SizeMenu.Label.AutoDecimal"));
        }
        return cbmiBlockFormatAutoRangeDm;
    }

    private JCheckBoxMenuItem getMenuItemAutoRangeBn() {
        if (cbmiBlockFormatAutoRangeBn == null) {
            cbmiBlockFormatAutoRangeBn = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiBlockFormatAutoRangeBn);
            cbmiBlockFormatAutoRangeBn.setText(I18n.get("SizeMenu.Label.AutoBinary"));
        }
        return cbmiBlockFormatAutoRangeBn;
    }

    /**
     * Unit labels are fixed text; only the two auto-range labels are looked up through I18n.
     */
    private JCheckBoxMenuItem getMenuItemKB() {
        if (cbmiBlockFormatInKB == null) {
            cbmiBlockFormatInKB = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiBlockFormatInKB);
            cbmiBlockFormatInKB.setText("KB");
        }
        return cbmiBlockFormatInKB;
    }

    private JCheckBoxMenuItem getMenuItemByte() {
        if (cbmiBlockFormatInByte == null) {
            cbmiBlockFormatInByte = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiBlockFormatInByte);
            cbmiBlockFormatInByte.setText("Byte");
        }
        return cbmiBlockFormatInByte;
    }

    private JCheckBoxMenuItem getMenuItemMB() {
        if (cbmiBlockFormatInMB == null) {
            cbmiBlockFormatInMB = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiBlockFormatInMB);
            cbmiBlockFormatInMB.setText("MB");
        }
        return cbmiBlockFormatInMB;
    }

    private JCheckBoxMenuItem getMenuItemGB() {
        if (cbmiBlockFormatInGB == null) {
            cbmiBlockFormatInGB = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiBlockFormatInGB);
            cbmiBlockFormatInGB.setText("GB");
        }
        return cbmiBlockFormatInGB;
    }

    private JCheckBoxMenuItem getMenuItemTB() {
        if (cbmiBlockFormatInTB == null) {
            cbmiBlockFormatInTB = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiBlockFormatInTB);
            cbmiBlockFormatInTB.setText("TB");
        }
        return cbmiBlockFormatInTB;
    }

    private JCheckBoxMenuItem getMenuItemPB() {
        if (cbmiBlockFormatInPB == null) {
            cbmiBlockFormatInPB = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiBlockFormatInPB);
            cbmiBlockFormatInPB.setText("PB");
        }
        return cbmiBlockFormatInPB;
    }

    private JCheckBoxMenuItem getMenuItemKIBI() {
        if (cbmiBlockFormatInKIBI == null) {
            cbmiBlockFormatInKIBI = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiBlockFormatInKIBI);
            cbmiBlockFormatInKIBI.setText("KiB");
        }
        return cbmiBlockFormatInKIBI;
    }

    private JCheckBoxMenuItem getMenuItemMEBI() {
        if (cbmiBlockFormatInMEBI == null) {
            cbmiBlockFormatInMEBI = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiBlockFormatInMEBI);
            cbmiBlockFormatInMEBI.setText("MiB");
        }
        return cbmiBlockFormatInMEBI;
    }

    private JCheckBoxMenuItem getMenuItemGIBI() {
        if (cbmiBlockFormatInGIBI == null) {
            cbmiBlockFormatInGIBI = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiBlockFormatInGIBI);
            cbmiBlockFormatInGIBI.setText("GiB");
        }
        return cbmiBlockFormatInGIBI;
    }

    private JCheckBoxMenuItem getMenuItemTEBI() {
        if (cbmiBlockFormatInTEBI == null) {
            cbmiBlockFormatInTEBI = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiBlockFormatInTEBI);
            cbmiBlockFormatInTEBI.setText("TiB");
        }
        return cbmiBlockFormatInTEBI;
    }

    private JCheckBoxMenuItem getMenuItemPEBI() {
        if (cbmiBlockFormatInPEBI == null) {
            cbmiBlockFormatInPEBI = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiBlockFormatInPEBI);
            cbmiBlockFormatInPEBI.setText("PiB");
        }
        return cbmiBlockFormatInPEBI;
    }

    private JCheckBoxMenuItem getMenuItemBlockInEXBI() {
        if (cbmiBlockFormatInEXBI == null) {
            cbmiBlockFormatInEXBI = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiBlockFormatInEXBI);
            cbmiBlockFormatInEXBI.setText("EiB");
        }
        return cbmiBlockFormatInEXBI;
    }

    /**
     * Returns the cached menu when it exists; otherwise it builds the menu, fills it with the
     * items and sets tooltips by position.
     */
    public JMenu getMenu() {
        if (columnBlockMenu == null) {
            columnBlockMenu = UIFactory.createJMenu(I18n.get("SizeMenu.Menuitem.Unit"));
            JPopupMenu popupMenu = columnBlockMenu.getPopupMenu();
            // GridLayout with a nonzero row count ignores the column count. With 13 items it uses
            // (13 + 7 - 1) / 7 = 2 columns in 7 rows, filled row by row, so each decimal unit sits
            // to the left of its binary counterpart: row 1 holds PB and PiB, and Byte stands alone
            // in the last row.
            popupMenu.setLayout(new GridLayout(7, 7));
            // Swing removes a component from its current parent before adding it, so re-adding the
            // same items on each of the 14 passes leaves each listed item in the menu once, in the
            // order of the last pass.
            for (int c = 0; c < 7; c++) {
                for (int r = 0; r < 2; r++) {
                    columnBlockMenu.add(getMenuItemAutoRangeDm());
                    columnBlockMenu.add(getMenuItemAutoRangeBn());
                    columnBlockMenu.add(getMenuItemPB());
                    columnBlockMenu.add(getMenuItemPEBI());
                    columnBlockMenu.add(getMenuItemTB());
                    columnBlockMenu.add(getMenuItemTEBI());
                    columnBlockMenu.add(getMenuItemGB());
                    columnBlockMenu.add(getMenuItemGIBI());
                    columnBlockMenu.add(getMenuItemMB());
                    columnBlockMenu.add(getMenuItemMEBI());
                    columnBlockMenu.add(getMenuItemKB());
                    columnBlockMenu.add(getMenuItemKIBI());
                    columnBlockMenu.add(getMenuItemByte());
                }
            }
            // Indices follow that order: 0 and 1 are the auto-range items, 2 to 11 alternate
            // decimal and binary units from peta down to kilo, and 12 is Byte.
            columnBlockMenu.getItem(2).setToolTipText("petabyte");
            columnBlockMenu.getItem(3).setToolTipText("pebibyte");
            columnBlockMenu.getItem(4).setToolTipText("terabyte");
            columnBlockMenu.getItem(5).setToolTipText("tebibyte");
            columnBlockMenu.getItem(6).setToolTipText("gigabyte");
            columnBlockMenu.getItem(7).setToolTipText("gibibyte");
            columnBlockMenu.getItem(8).setToolTipText("megabyte");
            columnBlockMenu.getItem(9).setToolTipText("mebibyte");
            columnBlockMenu.getItem(10).setToolTipText("kilobyte");
            columnBlockMenu.getItem(11).setToolTipText("kibibyte");
            columnBlockMenu.getItem(12).setToolTipText("byte");
        }
        return columnBlockMenu;
    }

    /**
     * Maps a unit key, ignoring case, to its item and selects it. null selects auto decimal, and
     * an unknown key selects nothing, leaving the current selection. A change of selection fires
     * the listener, which sets the converter and refreshes the table; selecting an item that is
     * already selected fires no event.
     */
    public void selectSizeMenuItem(String sizeTyp) {
        if (sizeTyp == null) {
            getMenuItemAutoRangeDm().setSelected(true);
        } else if (sizeTyp.toUpperCase().equals("DECIMAL")) { // $NON-NLS-1$
            getMenuItemAutoRangeDm().setSelected(true);
        } else if (sizeTyp.toUpperCase().equals("BINARY")) { // $NON-NLS-1$
            getMenuItemAutoRangeBn().setSelected(true);
        } else if (sizeTyp.toUpperCase().equals("BYTE")) { // $NON-NLS-1$
            getMenuItemByte().setSelected(true);
        } else if (sizeTyp.toUpperCase().equals("KB")) { // $NON-NLS-1$
            getMenuItemKB().setSelected(true);
        } else if (sizeTyp.toUpperCase().equals("MB")) { // $NON-NLS-1$
            getMenuItemMB().setSelected(true);
        } else if (sizeTyp.toUpperCase().equals("GB")) { // $NON-NLS-1$
            getMenuItemGB().setSelected(true);
        } else if (sizeTyp.toUpperCase().equals("TB")) { // $NON-NLS-1$
            getMenuItemTB().setSelected(true);
        } else if (sizeTyp.toUpperCase().equals("PB")) { // $NON-NLS-1$
            getMenuItemPB().setSelected(true);
        } else if (sizeTyp.toUpperCase().equals("KIBI")) { // $NON-NLS-1$
            getMenuItemKIBI().setSelected(true);
        } else if (sizeTyp.toUpperCase().equals("MEBI")) { // $NON-NLS-1$
            getMenuItemMEBI().setSelected(true);
        } else if (sizeTyp.toUpperCase().equals("GIBI")) { // $NON-NLS-1$
            getMenuItemGIBI().setSelected(true);
        } else if (sizeTyp.toUpperCase().equals("TEBI")) { // $NON-NLS-1$
            getMenuItemTEBI().setSelected(true);
        } else if (sizeTyp.toUpperCase().equals("PEBI")) { // $NON-NLS-1$
            getMenuItemPEBI().setSelected(true);
        }else if (sizeTyp.toUpperCase().equals("EXBI")) { // $NON-NLS-1$
            getMenuItemBlockInEXBI().setSelected(true);
        }
    }

    /**
     * Returns the key of the selected item, using the keys selectSizeMenuItem accepts. It returns
     * null when no item is selected or when the key equals the default data size from
     * DefaultsAccess. For example, if that default were "GB" and GB is selected, the result is
     * null.
     */
    public String getSelectedSizeFormat() {
        String sizeFormat = null;
        String defaultSizeFormat = DefaultsAccess.getDefaultDataSize(null);
        // The group allows at most one selected item, so the order of these checks does not change
        // the result.
        if (getMenuItemByte().isSelected()) {
            sizeFormat = "BYTE"; // $NON-NLS-1$
        } else if (getMenuItemKB().isSelected()) {
            sizeFormat = "KB"; // $NON-NLS-1$
        } else if (getMenuItemMB().isSelected()) {
            sizeFormat = "MB"; // $NON-NLS-1$
        } else if (getMenuItemGB().isSelected()) {
            sizeFormat = "GB"; // $NON-NLS-1$
        } else if (getMenuItemTB().isSelected()) {
            sizeFormat = "TB"; // $NON-NLS-1$
        } else if (getMenuItemPB().isSelected()) {
            sizeFormat = "PB"; // $NON-NLS-1$
        } else if (getMenuItemKIBI().isSelected()) {
            sizeFormat = "KIBI"; // $NON-NLS-1$
        } else if (getMenuItemMEBI().isSelected()) {
            sizeFormat = "MEBI"; // $NON-NLS-1$
        } else if (getMenuItemGIBI().isSelected()) {
            sizeFormat = "GIBI"; // $NON-NLS-1$
        } else if (getMenuItemTEBI().isSelected()) {
            sizeFormat = "TEBI"; // $NON-NLS-1$
        } else if (getMenuItemPEBI().isSelected()) {
            sizeFormat = "PEBI"; // $NON-NLS-1$
        } else if (getMenuItemBlockInEXBI().isSelected()) {
            sizeFormat = "EXBI"; // $NON-NLS-1$
        } else if (getMenuItemAutoRangeDm().isSelected()) {
            sizeFormat = "DECIMAL"; // $NON-NLS-1$
        } else if (getMenuItemAutoRangeBn().isSelected()) {
            sizeFormat = "BINARY"; // $NON-NLS-1$
        }
        // StringUtils.equals accepts nulls: with nothing selected and a null default, the result
        // stays null.
        if (StringUtils.equals(sizeFormat, defaultSizeFormat)) {
            sizeFormat = null;
        }
        return sizeFormat;
    }

    /**
     * Listener for BLOCK_MENU_TYP; it turns the newly selected item into the matching
     * BlockRangeConverter context.
     */
    private class SymItemBlock implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            // The group's deselection of the previous item also fires an event. Returning early on
            // it means only the newly chosen item sets a context.
            if (e.getStateChange() != ItemEvent.SELECTED)
                return;
            Object object = e.getSource();
            ConverterContext context = null;
            // Sources are compared by identity with the cached items. A source matching none
            // leaves the context null, and null is still passed to setConverter.
            if (object == getMenuItemAutoRangeDm()) {
                context = BlockRangeConverter.CONTEXT_AUTO_RANGE;
            } else if (object == getMenuItemAutoRangeBn()) {
                context = BlockRangeConverter.CONTEXT_AUTO_RANGE_BN;
            } else if (object == getMenuItemByte()) {
                context = BlockRangeConverter.CONTEXT_BYTES;
            } else if (object == getMenuItemKB()) {
                context = BlockRangeConverter.CONTEXT_KB;
            } else if (object == getMenuItemMB()) {
                context = BlockRangeConverter.CONTEXT_MB;
            } else if (object == getMenuItemGB()) {
                context = BlockRangeConverter.CONTEXT_GB;
            } else if (object == getMenuItemTB()) {
                context = BlockRangeConverter.CONTEXT_TB;
            } else if (object == getMenuItemPB()) {
                context = BlockRangeConverter.CONTEXT_PB;
            } else if (object == getMenuItemKIBI()) {
                context = BlockRangeConverter.CONTEXT_KIBI;
            } else if (object == getMenuItemMEBI()) {
                context = BlockRangeConverter.CONTEXT_MEBI;
            } else if (object == getMenuItemGIBI()) {
                context = BlockRangeConverter.CONTEXT_GIBI;
            } else if (object == getMenuItemTEBI()) {
                context = BlockRangeConverter.CONTEXT_TEBI;
            } else if (object == getMenuItemPEBI()) {
                context = BlockRangeConverter.CONTEXT_PEBI;
            } else if (object == getMenuItemBlockInEXBI()) {
                context = BlockRangeConverter.CONTEXT_EXBI;
            }
            setConverter(context);
        }

    }

    /**
     * Listener for BYTE_MENU_TYP; it maps items to ByteRangeConverter contexts in the same way
     * and, like the block listener, acts only on SELECTED events.
     */
    private class SymItemByte implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            Object object = e.getSource();
            if (e.getStateChange() == ItemEvent.SELECTED) {
                ConverterContext context = null;
                if (object == getMenuItemAutoRangeDm()) {
                    context = ByteRangeConverter.CONTEXT_AUTO_RANGE;
                } else if (object == getMenuItemAutoRangeBn()) {
                    context = ByteRangeConverter.CONTEXT_AUTO_RANGE_BN;
                } else if (object == getMenuItemByte()) {
                    context = ByteRangeConverter.CONTEXT_BYTES;
                } else if (object == getMenuItemKB()) {
                    context = ByteRangeConverter.CONTEXT_KB;
                } else if (object == getMenuItemMB()) {
                    context = ByteRangeConverter.CONTEXT_MB;
                } else if (object == getMenuItemGB()) {
                    context = ByteRangeConverter.CONTEXT_GB;
                } else if (object == getMenuItemTB()) {
                    context = ByteRangeConverter.CONTEXT_TB;
                } else if (object == getMenuItemPB()) {
                    context = ByteRangeConverter.CONTEXT_PB;
                } else if (object == getMenuItemKIBI()) {
                    context = ByteRangeConverter.CONTEXT_KIBI;
                } else if (object == getMenuItemMEBI()) {
                    context = ByteRangeConverter.CONTEXT_MEBI;
                } else if (object == getMenuItemGIBI()) {
                    context = ByteRangeConverter.CONTEXT_GIBI;
                } else if (object == getMenuItemTEBI()) {
                    context = ByteRangeConverter.CONTEXT_TEBI;
                } else if (object == getMenuItemPEBI()) {
                    context = ByteRangeConverter.CONTEXT_PEBI;
                } else if (object == getMenuItemBlockInEXBI()) {
                    context = ByteRangeConverter.CONTEXT_EXBI;
                }
                setConverter(context);
            }
        }

    }

    /**
     * Hands the context to the model for this menu's column and refreshes the table; a negative
     * column skips both steps.
     */
    private void setConverter(ConverterContext context) {
        if (column > -1) {
            // A model that does not implement IModifyableConverterContext keeps its converter but
            // is still told to refresh.
            if (tableModel instanceof IModifyableConverterContext) {
                ((IModifyableConverterContext) tableModel).setConverterAt(column, context);
            }
            // fireTableDataChanged tells all listeners that every row may have changed, so visible
            // cells are rendered again with the new unit.
            tableModel.fireTableDataChanged();
        }
    }

    /**
     * Shows only the name, which falls back to the model's column name when none was given.
     */
    @Override
    public String toString() {
        return "SizeMenu [name=" + name + "]";
    }

}
