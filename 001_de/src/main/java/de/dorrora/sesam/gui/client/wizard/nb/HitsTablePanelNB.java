/*
 * Builds a results panel with a sortable hits table on the left, a fixed-width property table on
 * its right, and a status label below both. initComponents creates and wires each widget, and the
 * tables start empty. The widgets are reached only through the getters. The property table is
 * bound here to its own PropertyTableModel, and getPropertyTableModel returns that same instance.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.swing.StyledLabel;

import de.dorrora.sesam.gui.client.SepColor;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

public class HitsTablePanelNB extends JPanel {

    private SortableTable hitsTable;
    private StyledLabel labelHitResult;
    private PropertyTable propertyTable;
    private PropertyTableModel propertyTableModel;
    private JScrollPane propertylPane;
    private JScrollPane tableScrollPane;

    public HitsTablePanelNB()
    {
        initComponents();
    }

    private void initComponents() {
        // The model is created first so it can be set on the property table below.
        propertyTableModel = new PropertyTableModel();
        tableScrollPane = new JScrollPane();
        hitsTable = new SortableTable();
        labelHitResult = new StyledLabel();
        propertylPane = new JScrollPane();
        propertyTable = new PropertyTable();
       
        // AUTO_RESIZE_ALL_COLUMNS spreads any width change across every column, so the table keeps
        // filling the scroll pane's width.
        hitsTable.setAutoResizeMode(SortableTable.AUTO_RESIZE_ALL_COLUMNS);
        hitsTable.setName("hitsTable"); // NOI18N

        tableScrollPane.setViewportView(hitsTable);

        // The label starts in SepColor.blue with the text "result".
        labelHitResult.setForeground(SepColor.blue);
        labelHitResult.setText("result"); 

        propertyTable.setModel(propertyTableModel);
        propertylPane.setViewportView(propertyTable);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally the hits table starts at 297 pixels and takes any extra width, while the
        // property pane stays fixed at 243 pixels; the label sits below both at its preferred
        // size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(propertylPane, GroupLayout.PREFERRED_SIZE, 243, GroupLayout.PREFERRED_SIZE))
                    .addComponent(labelHitResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Vertically both scroll panes start at 536 pixels and grow together, and the label
        // follows after an unrelated gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(propertylPane, GroupLayout.DEFAULT_SIZE, 536, Short.MAX_VALUE)
                    .addComponent(tableScrollPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 536, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(labelHitResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

	public SortableTable getHitsTable() {
		return hitsTable;
	}
    
	public StyledLabel getLabelHitResult() {
		return labelHitResult;
	}
    
	public PropertyTable getPropertyTable() {
		return propertyTable;
	}

	public PropertyTableModel getPropertyTableModel() {
		return propertyTableModel;
	}
}
