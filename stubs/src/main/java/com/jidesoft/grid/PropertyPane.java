// Stand-in for JIDE's commercial com.jidesoft.grid.PropertyPane: a panel showing a property table with a tool bar (the view
// toggles categorized and alphabetical, then expand and collapse all) and the description of the selected property below it.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class PropertyPane extends JPanel {

    private final PropertyTable table;
    private final JScrollPane scrollPane;
    private final JToolBar toolBar = new JToolBar();
    private final JLabel descriptionName = new JLabel();
    private final JComponent description;
    private final JPanel descriptionPane;

    public PropertyPane(PropertyTable table) {
        super(new BorderLayout());
        this.table = table;
        scrollPane = new JScrollPane(table);
        toolBar.setFloatable(false);
        // Categorized: the rows in the order of the model (categories with their properties);
        // alphabetical: sorted by the property name.
        JToggleButton categorized = new JToggleButton("C", true);
        categorized.setToolTipText(AutoResizePopupMenuCustomizer.text("PropertyPane.categorized", "Categorized"));
        categorized.addActionListener(e -> {
            ISortableTableModel m = table.getSortableTableModel();
            if (m != null) {
                m.setSortingColumns(new ArrayList<>());
            }
        });
        JToggleButton alphabetical = new JToggleButton("A-Z");
        alphabetical.setToolTipText(AutoResizePopupMenuCustomizer.text("PropertyPane.alphabetical", "Alphabetical"));
        alphabetical.addActionListener(e -> table.sortColumn(0, true, true));
        ButtonGroup order = new ButtonGroup();
        order.add(categorized);
        order.add(alphabetical);
        toolBar.add(categorized);
        toolBar.add(alphabetical);
        JButton expand = new JButton("+");
        expand.setToolTipText(AutoResizePopupMenuCustomizer.text("PropertyPane.expandAll", "Expand All"));
        expand.addActionListener(e -> table.expandAll());
        JButton collapse = new JButton("-");
        collapse.setToolTipText(AutoResizePopupMenuCustomizer.text("PropertyPane.collapseAll", "Collapse All"));
        collapse.addActionListener(e -> table.collapseAll());
        toolBar.add(expand);
        toolBar.add(collapse);
        description = createDescriptionArea();
        descriptionPane = createDescriptionPanel(descriptionName, description);
        descriptionPane.setBorder(BorderFactory.createEtchedBorder());
        table.getSelectionModel().addListSelectionListener(e -> {
            Property p = table.getPropertyAt(table.getSelectedRow());
            descriptionName.setText(p == null || p.getName() == null ? "" : p.getName());
            if (description instanceof JTextArea) {
                ((JTextArea) description).setText(p == null || p.getDescription() == null ? "" : p.getDescription());
            }
        });
        add(toolBar, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(descriptionPane, BorderLayout.SOUTH);
    }

    /**
     * The component showing the description of the selected property (a read-only wrapping text
     * area); subclasses may adjust it.
     */
    protected JComponent createDescriptionArea() {
        JTextArea area = new JTextArea(3, 20);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setOpaque(false);
        return area;
    }

    /**
     * The panel below the table: the name of the selected property above its description.
     */
    protected JPanel createDescriptionPanel(JComponent name, JComponent descriptionArea) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(name, BorderLayout.NORTH);
        panel.add(new JScrollPane(descriptionArea), BorderLayout.CENTER);
        return panel;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public JToolBar getToolBar() {
        return toolBar;
    }

    public void setShowDescription(boolean show) {
        descriptionPane.setVisible(show);
        revalidate();
    }
}
