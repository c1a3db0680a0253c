// Stand-in for JIDE's commercial com.jidesoft.grid.PropertyPane: a panel showing a property table with a tool bar (expand and
// collapse all) and the description of the selected property below it.
package com.jidesoft.grid;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

public class PropertyPane extends JPanel {

    private final PropertyTable table;
    private final JScrollPane scrollPane;
    private final JToolBar toolBar = new JToolBar();
    private final JTextArea description = new JTextArea(3, 20);
    private final JScrollPane descriptionPane = new JScrollPane(description);

    public PropertyPane(PropertyTable table) {
        super(new BorderLayout());
        this.table = table;
        scrollPane = new JScrollPane(table);
        toolBar.setFloatable(false);
        JButton expand = new JButton("+");
        expand.setToolTipText(AutoResizePopupMenuCustomizer.text("PropertyPane.expandAll", "Expand All"));
        expand.addActionListener(e -> table.expandAll());
        JButton collapse = new JButton("-");
        collapse.setToolTipText(AutoResizePopupMenuCustomizer.text("PropertyPane.collapseAll", "Collapse All"));
        collapse.addActionListener(e -> table.collapseAll());
        toolBar.add(expand);
        toolBar.add(collapse);
        description.setEditable(false);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        description.setOpaque(false);
        descriptionPane.setBorder(BorderFactory.createEtchedBorder());
        table.getSelectionModel().addListSelectionListener(e -> {
            Property p = table.getPropertyAt(table.getSelectedRow());
            description.setText(p == null || p.getDescription() == null ? "" : p.getDescription());
        });
        add(toolBar, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(descriptionPane, BorderLayout.SOUTH);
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
