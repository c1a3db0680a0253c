// Stand-in for JIDE's commercial com.jidesoft.grid.AutoFilterTableHeader: a table header whose cells have a filter button;
// it opens a menu of the values of the column, and picking values filters the filterable model of the table by them.
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.filter.Filter;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * When auto filtering and the icon are on, a left press within the BUTTON_WIDTH + 2 pixels at the
 * right of a header cell opens a popup under that cell, and the matching click is consumed too.
 * The popup shows the box from the editor that createDefaultEditor returns, which is made once.
 * When that editor is null or gives no AutoFilterBox, it shows one box the header makes and
 * customizes through the renderer and customizeAutoFilterBox. The box is filled with the column's
 * possible values when the model found under the table's model is a FilterableTableModel, and
 * otherwise with none. It is also given the values of the column's SingleValueFilter and
 * MultipleValuesFilter items as chosen. A pick removes the listener, hides the popup and replaces
 * the column's filters: one value gives a SingleValueFilter, several give a MultipleValuesFilter,
 * and none gives no filter. Filters are then set applied. Closing the popup also removes its
 * listener from the reused box.
 */
public class AutoFilterTableHeader extends JTableHeader {

    static final int BUTTON_WIDTH = 14;

    private boolean autoFilterEnabled;
    private boolean allowMultipleValues = true;
    private boolean showFilterIcon = true;
    private boolean showFilterName;
    private boolean showSortArrow = true;
    private TableCellEditor editor;
    private boolean editorMade;
    private AutoFilterBox ownBox;

    public AutoFilterTableHeader(JTable table) {
        super(table.getColumnModel());
        setTable(table);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int column = columnAtPoint(e.getPoint());
                if (!autoFilterEnabled || !showFilterIcon || column < 0 || !SwingUtilities.isLeftMouseButton(e)) {
                    return;
                }
                Rectangle r = getHeaderRect(column);
                if (e.getX() >= r.x + r.width - BUTTON_WIDTH - 2) {
                    e.consume();
                    showFilterMenu(column, r);
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                int column = columnAtPoint(e.getPoint());
                if (autoFilterEnabled && showFilterIcon && column >= 0) {
                    Rectangle r = getHeaderRect(column);
                    if (e.getX() >= r.x + r.width - BUTTON_WIDTH - 2) {
                        e.consume();
                    }
                }
            }
        });
    }

    @Override
    protected TableCellRenderer createDefaultRenderer() {
        return new AutoFilterTableHeaderRenderer();
    }

    public boolean isAutoFilterEnabled() {
        return autoFilterEnabled;
    }

    public void setAutoFilterEnabled(boolean autoFilterEnabled) {
        this.autoFilterEnabled = autoFilterEnabled;
        setDefaultRenderer(createDefaultRenderer());
        repaint();
    }

    public void setAllowMultipleValues(boolean allowMultipleValues) {
        this.allowMultipleValues = allowMultipleValues;
    }

    public boolean isShowFilterIcon() {
        return showFilterIcon;
    }

    public void setShowFilterIcon(boolean showFilterIcon) {
        this.showFilterIcon = showFilterIcon;
        repaint();
    }

    public boolean isShowFilterName() {
        return showFilterName;
    }

    /** Whether a filtered column shows the filter values after its name. */
    public void setShowFilterName(boolean showFilterName) {
        this.showFilterName = showFilterName;
        repaint();
    }

    public boolean isShowSortArrow() {
        return showSortArrow;
    }

    public void setShowSortArrow(boolean showSortArrow) {
        this.showSortArrow = showSortArrow;
        repaint();
    }

    private IFilterableTableModel filterableModel() {
        return getTable() == null ? null : (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(getTable().getModel(), IFilterableTableModel.class);
    }

    boolean isColumnFiltered(int modelColumn) {
        IFilterableTableModel m = filterableModel();
        if (m == null || !m.isFiltersApplied()) {
            return false;
        }
        return m.getFilterItems().stream().anyMatch(i -> i.getColumn() == modelColumn);
    }

    String getFilterName(int modelColumn) {
        IFilterableTableModel m = filterableModel();
        List<String> names = new ArrayList<>();
        if (m != null) {
            for (IFilterableTableModel.FilterItem i : m.getFilterItems()) {
                if (i.getColumn() == modelColumn) {
                    Filter<?> f = i.getFilter();
                    if (f instanceof SingleValueFilter) {
                        names.add(text(((SingleValueFilter<?>) f).getValue()));
                    }
                    else if (f instanceof MultipleValuesFilter) {
                        for (Object v : ((MultipleValuesFilter<?>) f).getValues()) {
                            names.add(text(v));
                        }
                    }
                    else {
                        names.add("...");
                    }
                }
            }
        }
        return String.join(", ", names);
    }

    /** The icon of the filter button of the view column: a small triangle, colored when the column is filtered. */
    public Icon getFilterIcon(int column, boolean filtered, boolean enabled) {
        return new Icon() {
            @Override
            public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {
                g.setColor(!enabled ? java.awt.Color.GRAY : filtered ? new java.awt.Color(0x2060C0) : c.getForeground());
                g.fillPolygon(new int[] {x, x + 8, x + 4}, new int[] {y + 2, y + 2, y + 7}, 3);
            }

            @Override
            public int getIconWidth() {
                return 9;
            }

            @Override
            public int getIconHeight() {
                return 9;
            }
        };
    }

    private static String text(Object v) {
        return v == null ? "" : ObjectConverterManager.toString(v, v.getClass(), null);
    }

    /** The editor that makes the filter boxes; null for boxes made by the header. */
    protected TableCellEditor createDefaultEditor() {
        return new AutoFilterTableHeaderEditor();
    }

    /** Customizes a filter box before it shows. */
    protected void customizeAutoFilterBox(AutoFilterBox autoFilterBox) {
    }

    private AutoFilterBox box(int column) {
        if (!editorMade) {
            editorMade = true;
            editor = createDefaultEditor();
        }
        if (editor != null) {
            Component c = editor.getTableCellEditorComponent(getTable(), null, false, -1, column);
            if (c instanceof AutoFilterBox) {
                return (AutoFilterBox) c;
            }
        }
        if (ownBox == null) {
            ownBox = new AutoFilterBox();
            if (getDefaultRenderer() instanceof AutoFilterTableHeaderRenderer) {
                AutoFilterTableHeaderRenderer r = (AutoFilterTableHeaderRenderer) getDefaultRenderer();
                r.customizeList(ownBox.getList());
                r.customizeAutoFilterBox(ownBox);
            }
            customizeAutoFilterBox(ownBox);
        }
        return ownBox;
    }

    private void showFilterMenu(int column, Rectangle r) {
        IFilterableTableModel m = filterableModel();
        if (m == null) {
            return;
        }
        int modelColumn = getTable().convertColumnIndexToModel(column);
        Object[] values = m instanceof FilterableTableModel ? ((FilterableTableModel) m).getPossibleValues(modelColumn, null) : new Object[0];
        List<Object> chosen = new ArrayList<>();
        for (IFilterableTableModel.FilterItem i : m.getFilterItems()) {
            if (i.getColumn() == modelColumn) {
                if (i.getFilter() instanceof SingleValueFilter) {
                    chosen.add(((SingleValueFilter<?>) i.getFilter()).getValue());
                }
                else if (i.getFilter() instanceof MultipleValuesFilter) {
                    chosen.addAll(Arrays.asList(((MultipleValuesFilter<?>) i.getFilter()).getValues()));
                }
            }
        }
        AutoFilterBox box = box(column);
        box.setValues(values, chosen, allowMultipleValues);
        JPopupMenu menu = new JPopupMenu();
        menu.setLayout(new java.awt.BorderLayout());
        menu.add(box, java.awt.BorderLayout.CENTER);
        ActionListener apply = new ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                box.removeActionListener(this);
                menu.setVisible(false);
                apply(m, modelColumn, box.getChosenValues());
            }
        };
        box.addActionListener(apply);
        menu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) {
                box.removeActionListener(apply);
            }

            @Override
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
                box.removeActionListener(apply);
            }
        });
        menu.show(this, r.x, r.y + r.height);
        box.getList().requestFocusInWindow();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void apply(IFilterableTableModel m, int modelColumn, List<Object> values) {
        m.removeAllFilters(modelColumn);
        if (values.size() == 1) {
            m.addFilter(modelColumn, new SingleValueFilter(values.get(0)));
        }
        else if (values.size() > 1) {
            m.addFilter(modelColumn, new MultipleValuesFilter(values.toArray()));
        }
        m.setFiltersApplied(true);
        repaint();
    }
}
