// Stand-in for JIDE's commercial com.jidesoft.grid.CellStyleTable: a table that applies the cell styles of its style provider
// (e.g. row stripes) and of its model (when it is a StyleModel) to the renderers.
package com.jidesoft.grid;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class CellStyleTable extends ContextSensitiveTable {

    private TableStyleProvider tableStyleProvider;
    /** The look of shared label renderers before any style touched them. */
    private Map<JLabel, Object[]> labelDefaults;

    public CellStyleTable() {
        this(null);
    }

    public CellStyleTable(TableModel model) {
        super(model);
    }

    public TableStyleProvider getTableStyleProvider() {
        return tableStyleProvider;
    }

    public void setTableStyleProvider(TableStyleProvider tableStyleProvider) {
        this.tableStyleProvider = tableStyleProvider;
        repaint();
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        if (renderer instanceof DefaultTableCellRenderer) {
            // forget colors set by earlier styles: the renderer would keep them for later cells
            DefaultTableCellRenderer d = (DefaultTableCellRenderer) renderer;
            d.setForeground(null);
            d.setBackground(null);
        }
        if (renderer instanceof JLabel) {
            if (labelDefaults == null) {
                labelDefaults = new WeakHashMap<>();
            }
            JLabel l = (JLabel) renderer;
            Object[] defaults = labelDefaults.computeIfAbsent(l, k -> new Object[] {k.getIcon(), k.getHorizontalAlignment(), k.getToolTipText()});
            l.setIcon((Icon) defaults[0]);
            l.setHorizontalAlignment((Integer) defaults[1]);
            l.setToolTipText((String) defaults[2]);
        }
        Component c = super.prepareRenderer(renderer, row, column);
        boolean selected = isCellSelected(row, column);
        if (tableStyleProvider != null && !selected) {
            CellStyle s = tableStyleProvider.getCellStyleAt(this, row, column);
            if (s != null) {
                s.applyTo(c, false);
            }
        }
        if (getModel() instanceof StyleModel && ((StyleModel) getModel()).isCellStyleOn()) {
            CellStyle s = ((StyleModel) getModel()).getCellStyleAt(convertRowIndexToModel(row), convertColumnIndexToModel(column));
            if (s != null) {
                s.applyTo(c, selected);
            }
        }
        if (c instanceof JComponent && selected) {
            ((JComponent) c).setOpaque(true);
        }
        return c;
    }
}
