/*
 * Wraps a JIDE property table in a property pane with a description area, to show a tree of
 * MapBasedProperty rows. The constructor builds the whole chain lazily: the pane asks for the
 * table, and the table asks for its model, so each piece exists once and later getters return the
 * same objects. updatePropertyTable and clearPropertyTable replace the model's rows and fire a
 * full data change. A static shared instance is also kept for callers of getInstance and
 * updateProperties.
 */
package de.dorrora.swing;

import com.jidesoft.grid.PropertyPane;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.swing.MultilineLabel;

import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PropertyPanel extends JPanel {
    private static final long serialVersionUID = 936716155788185010L;

    /**
     * Create the panel.
     */
    public PropertyPanel() {
        super();
        setLayout(new BorderLayout());
        // Creates the pane, the table and the model in that order, so every public method can rely
        // on them once construction has finished.
        add(getPropertyPane(), BorderLayout.CENTER);
    }

    public void setShowDescription(boolean showDescription) {
        getPropertyPane().setShowDescription(showDescription);
    }

    private PropertyTable table = null;
    private PropertyTableModel<MapBasedProperty> model = null;
    private PropertyPane propertyPane = null;

    private PropertyPane getPropertyPane() {
        if (propertyPane == null) {
            propertyPane = new PropertyPane(getTable()) {

                private static final long serialVersionUID = -645061298171744100L;

                @Override
                protected JComponent createDescriptionArea() {
                    JComponent component = super.createDescriptionArea();
                    // Only a MultilineLabel is set to a five-row height; any other component the
                    // superclass returns passes through unchanged.
                    if (component instanceof MultilineLabel) {
                        ((MultilineLabel) component).setRows(5);
                    }
                    return component;
                }

                @Override
                protected JPanel createDescriptionPanel(JComponent name, JComponent descriptionArea) {
                    // Lets the description area take keyboard focus before the superclass lays it
                    // out; a null area is skipped.
                    if (descriptionArea != null) {
                        descriptionArea.setFocusable(true);
                        descriptionArea.setRequestFocusEnabled(true);
                    }
                    return super.createDescriptionPanel(name, descriptionArea);
                }

            };
            // Hides the toolbar's third and fourth components by index, so this depends on the
            // order in which PropertyPane fills its toolbar.
            propertyPane.getToolBar().getComponent(2).setVisible(false);
            propertyPane.getToolBar().getComponent(3).setVisible(false);
            // Lets wide property values scroll sideways instead of being squeezed into the
            // viewport width.
            propertyPane.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        return propertyPane;
    }

    public PropertyTable getTable() {
        if (table == null) {
            table = new PropertyTable() {
                private static final long serialVersionUID = 7823862371982637747L;

                /* (non-Javadoc)
                 * @see javax.swing.JTable#prepareRenderer(javax.swing.table.TableCellRenderer, int, int)
                 */
                @Override
                public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                    Component comp = super.prepareRenderer(renderer, row, column);
                    // Grows the column to fit each rendered cell plus the intercell gap, and never
                    // shrinks it. With a current width of 100, a 120-pixel renderer and 1-pixel
                    // spacing, the width becomes 121, and a later 80-pixel cell leaves it at 121.
                    int rendererWidth = comp.getPreferredSize().width;
                    TableColumn tableColumn = getColumnModel().getColumn(column);
                    tableColumn.setPreferredWidth(Math.max(rendererWidth + getIntercellSpacing().width, tableColumn.getPreferredWidth()));
                    return comp;
                }
            };
            table.setModel(getTableModel());
            table.expandAll();
            table.setHideMargin(false);
            table.setAutoResizeMode(256);
            table.setRowAutoResizes(UIManager.getBoolean("Sesam.Tree.autoRowHeight"));
            table.setRowHeight(UIManager.getInt("Tree.rowHeight"));
        }
        return table;
    }

    private PropertyTableModel<MapBasedProperty> getTableModel() {
        if (model == null) {
            model = new PropertyTableModel<>();
        }
        return model;
    }

    public void updatePropertyTable(List<MapBasedProperty> rootNodes) {
        getTableModel().setOriginalRows(rootNodes);
        // The data-changed event makes the table redraw from the new rows, and expandFirstLevel
        // runs after it so the expansion applies to the new top-level rows.
        getTableModel().fireTableDataChanged();
        getTable().expandFirstLevel();
    }

    public void clearPropertyTable() {
        // A fresh empty list clears the rows; no expansion follows because there is nothing to
        // open.
        getTableModel().setOriginalRows(new ArrayList<>());
        getTableModel().fireTableDataChanged();
    }

    // The shared panel of the older form (from the 001 copy), which the index search pages
    // (wizard.search.CompletionPage) use.
    private static PropertyPanel propertyPanel = null;

    /**
     * Lazily creates the shared panel on first call. Every later call returns that same object,
     * and the static update method acts on it.
     */
    public static PropertyPanel getInstance() {
        if (propertyPanel == null) {
            propertyPanel = new PropertyPanel();
        }
        return propertyPanel;
    }

    /**
     * Acts on the shared instance, so getInstance must have been called first.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void updateProperties(ArrayList properties) {
        propertyPanel.updatePropertyTable(properties);
    }

}
