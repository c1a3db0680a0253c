// Stand-in for JIDE's commercial com.jidesoft.grid.GroupTableHeader: the header of a group table: an auto filter header that
// can also offer grouping by a column from its context menu.
package com.jidesoft.grid;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class GroupTableHeader extends AutoFilterTableHeader {

    private boolean groupHeaderEnabled;

    public GroupTableHeader(JTable table) {
        super(table);
        new TableHeaderPopupMenuInstaller(table).addTableHeaderPopupMenuCustomizer((header, popup, column) -> {
            DefaultGroupTableModel m = groupModel();
            if (!groupHeaderEnabled || m == null || column < 0) {
                return;
            }
            int modelColumn = header.getTable().convertColumnIndexToModel(column);
            TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(popup);
            JMenuItem group = new JMenuItem(AutoResizePopupMenuCustomizer.text("GroupTableHeader.groupBy", "Group by") + " \"" + m.getColumnName(modelColumn) + "\"");
            group.addActionListener(e -> {
                m.addGroupColumn(modelColumn);
                m.groupAndRefresh();
            });
            popup.add(group);
            if (m.hasGroupColumns()) {
                JMenuItem ungroup = new JMenuItem(AutoResizePopupMenuCustomizer.text("GroupTableHeader.ungroup", "Ungroup"));
                ungroup.addActionListener(e -> {
                    m.removeAllGroupColumns();
                    m.groupAndRefresh();
                });
                popup.add(ungroup);
            }
        });
    }

    private DefaultGroupTableModel groupModel() {
        return getTable() == null ? null : (DefaultGroupTableModel) TableModelWrapperUtils.getActualTableModel(getTable().getModel(), DefaultGroupTableModel.class);
    }

    /** Whether the context menu offers grouping by a column. */
    public void setGroupHeaderEnabled(boolean groupHeaderEnabled) {
        this.groupHeaderEnabled = groupHeaderEnabled;
    }
}
