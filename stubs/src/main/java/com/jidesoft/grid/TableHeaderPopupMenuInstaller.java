// Stand-in for JIDE's commercial com.jidesoft.grid.TableHeaderPopupMenuInstaller: shows a context menu on the header of a
// table, filled by the customizers added to it.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class TableHeaderPopupMenuInstaller {

    private final JTable table;
    private final List<TableHeaderPopupMenuCustomizer> customizers = new ArrayList<>();

    public TableHeaderPopupMenuInstaller(JTable table) {
        this.table = table;
        MouseAdapter popupTrigger = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                show(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                show(e);
            }
        };
        if (table.getTableHeader() != null) {
            table.getTableHeader().addMouseListener(popupTrigger);
        }
        table.addPropertyChangeListener("tableHeader", e -> {
            if (e.getOldValue() instanceof JTableHeader) {
                ((JTableHeader) e.getOldValue()).removeMouseListener(popupTrigger);
            }
            if (e.getNewValue() instanceof JTableHeader) {
                ((JTableHeader) e.getNewValue()).addMouseListener(popupTrigger);
            }
        });
    }

    public void addTableHeaderPopupMenuCustomizer(TableHeaderPopupMenuCustomizer customizer) {
        customizers.add(customizer);
    }

    private void show(MouseEvent e) {
        if (!e.isPopupTrigger() || customizers.isEmpty()) {
            return;
        }
        JTableHeader header = table.getTableHeader();
        JPopupMenu menu = new JPopupMenu();
        int column = header.columnAtPoint(e.getPoint());
        for (TableHeaderPopupMenuCustomizer c : customizers) {
            c.customizePopupMenu(header, menu, column);
        }
        if (menu.getComponentCount() > 0) {
            menu.show(header, e.getX(), e.getY());
        }
    }

    /** Adds a separator when the menu has items and does not already end with a separator. */
    public static void addSeparatorIfNecessary(JPopupMenu menu) {
        int n = menu.getComponentCount();
        if (n > 0) {
            Component last = menu.getComponent(n - 1);
            if (!(last instanceof JPopupMenu.Separator)) {
                menu.addSeparator();
            }
        }
    }
}
