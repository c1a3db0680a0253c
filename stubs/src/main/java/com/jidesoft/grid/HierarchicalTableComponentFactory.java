// Stand-in for JIDE's commercial com.jidesoft.grid.HierarchicalTableComponentFactory: makes and disposes the child component
// shown below an expanded row of a hierarchical table.
package com.jidesoft.grid;

import java.awt.Component;

public interface HierarchicalTableComponentFactory {

    Component createChildComponent(HierarchicalTable table, Object value, int row);

    void destroyChildComponent(HierarchicalTable table, Component component, int row);
}
