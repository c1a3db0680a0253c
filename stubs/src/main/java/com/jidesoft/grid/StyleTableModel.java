// Stand-in for JIDE's commercial com.jidesoft.grid.StyleTableModel: a table model that gives each cell a style.
package com.jidesoft.grid;

public interface StyleTableModel extends StyleModel {
}
