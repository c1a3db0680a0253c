// Stand-in for JIDE's commercial com.jidesoft.grid.AutoResizePopupMenuCustomizer: adds the items that fit a column, or all
// columns, to their content to the context menu of a table header.
package com.jidesoft.grid;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

public class AutoResizePopupMenuCustomizer implements TableHeaderPopupMenuCustomizer {

    @Override
    public void customizePopupMenu(JTableHeader header, JPopupMenu popup, int column) {
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popup);
        if (column >= 0) {
            JMenuItem one = new JMenuItem(text("TableHeader.autoResizeColumn", "Autofit This Column"));
            one.addActionListener(e -> TableUtils.autoResizeColumn(header.getTable(), column));
            popup.add(one);
        }
        JMenuItem all = new JMenuItem(text("TableHeader.autoResizeAllColumns", "Autofit All Columns"));
        all.addActionListener(e -> TableUtils.autoResizeAllColumns(header.getTable()));
        popup.add(all);
    }

    static String text(String key, String fallback) {
        String s = UIManager.getString(key);
        return s != null ? s : fallback;
    }
}
