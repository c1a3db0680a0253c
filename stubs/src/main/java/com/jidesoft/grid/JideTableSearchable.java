// Stand-in for JIDE's commercial com.jidesoft.grid.JideTableSearchable: type-to-select in a table, using jide-oss's
// TableSearchable.
package com.jidesoft.grid;

import com.jidesoft.swing.TableSearchable;

import javax.swing.JTable;

public class JideTableSearchable extends TableSearchable {

    public JideTableSearchable(JTable table) {
        super(table);
    }
}
