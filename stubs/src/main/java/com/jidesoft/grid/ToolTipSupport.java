// Stand-in for JIDE's commercial com.jidesoft.grid.ToolTipSupport: a model that gives the header of a column a tool tip.
package com.jidesoft.grid;

public interface ToolTipSupport {

    String getToolTipText(int columnIndex);
}
