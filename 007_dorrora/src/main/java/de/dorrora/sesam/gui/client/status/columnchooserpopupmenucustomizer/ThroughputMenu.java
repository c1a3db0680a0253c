/*
 * Builds a "unit" submenu holding two mutually exclusive check-box items, MB/h and GB/h, that
 * switch how throughput columns are displayed. Choosing an item sets the static format on
 * ExtendedDoubleConverter and asks the tree table model to fire a data change, so visible cells
 * are redrawn with the new unit. The menu and its items are created lazily by their getters, and
 * the single shared listener tells the two items apart by comparing the event source with those
 * getters. selectThroughputMenuItem and getSelectedSize translate between the selection and the
 * strings "MB" and "GB".
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDoubleConverter;

import java.awt.event.ItemEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

public class ThroughputMenu {

    private final TreeTableModel treeTableModel;
    private JMenu columnThroughputMenu;
    private JCheckBoxMenuItem throughputFormatInGB;
    private JCheckBoxMenuItem throughputFormatInMB;
    /**
     * Both items join this group on creation, so selecting one deselects the other.
     */
    private final ButtonGroup blockGroup = new ButtonGroup();

    public ThroughputMenu(final TreeTableModel treeTableModel) {
        this.treeTableModel = treeTableModel;
    }

    private JCheckBoxMenuItem getMenuItemThroughputInMB() {
        if (throughputFormatInMB == null) {
            throughputFormatInMB = new JCheckBoxMenuItem();
            blockGroup.add(throughputFormatInMB);
            throughputFormatInMB.setText("MB/h");
            throughputFormatInMB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11) );
            // lSymItem is already set at this point, because field initializers run at
            // construction, before any getter can be called.
            throughputFormatInMB.addItemListener(lSymItem);
        }
        return throughputFormatInMB;
    }


    private JCheckBoxMenuItem getMenuItemThroughputInGB() {
        if (throughputFormatInGB == null) {
            throughputFormatInGB = new JCheckBoxMenuItem();
            blockGroup.add(throughputFormatInGB);
            throughputFormatInGB.setText("GB/h");
            throughputFormatInGB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11) );
            throughputFormatInGB.addItemListener(lSymItem);
        }
        return throughputFormatInGB;
    }

    private SymItem lSymItem = new SymItem();

    class SymItem implements java.awt.event.ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            // The handler does not check whether the item was selected or deselected; the format
            // it sets depends only on which item raised the event.
            Object object = e.getSource();
            // The item already exists when it fires an event, so the getter returns that same
            // instance and the identity comparison holds.
            if (object == getMenuItemThroughputInMB())
                ExtendedDoubleConverter.setFormat(ExtendedDoubleConverter.MB_H);
            if (object == getMenuItemThroughputInGB())
                ExtendedDoubleConverter.setFormat(ExtendedDoubleConverter.GB_H);
            // The converter format is static, so the rows must be redrawn before the new unit
            // appears in the table.
            treeTableModel.fireTableDataChanged();
        }

    }

    /**
     * Built once and then reused; the localized title is looked up only on the first call.
     */
    JMenu getThroughputSizeMenu() {
        if (columnThroughputMenu == null) {
            columnThroughputMenu = new JMenu(LocalStrings.getString("TaskColumnChooserPopupMenuCustomizer.Menuitem_unit"));
            columnThroughputMenu.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11) );
            columnThroughputMenu.add(getMenuItemThroughputInMB());
            columnThroughputMenu.add(getMenuItemThroughputInGB());
        }
        return columnThroughputMenu;
    }

    /**
     * The match ignores case, so "gb" or "GB" selects GB/h, while null, "MB" or any other text
     * such as "TB" selects MB/h. setSelected raises an item event when the state changes, so the
     * listener updates the converter format as well.
     */
    public void selectThroughputMenuItem(String sizeTyp) {
        if (sizeTyp == null)
            getMenuItemThroughputInMB().setSelected(true);
        else if (sizeTyp.toUpperCase().equals("GB"))
            getMenuItemThroughputInGB().setSelected(true);
        else
            getMenuItemThroughputInMB().setSelected(true);
    }

    /**
     * Falls back to "MB" when neither item is selected, for example before
     * selectThroughputMenuItem has been called.
     */
    public String getSelectedSize() {
        if (getMenuItemThroughputInMB().isSelected())
            return "MB";
        else if (getMenuItemThroughputInGB().isSelected())
            return "GB";
        else
            return "MB";
    }

}
