// Stand-in for JIDE's commercial com.jidesoft.grid.TreeTableSearchable: type-to-select in a tree table, using jide-oss's
// TableSearchable over the shown rows.
package com.jidesoft.grid;

import com.jidesoft.swing.TableSearchable;

public class TreeTableSearchable extends TableSearchable {

    public TreeTableSearchable(TreeTable table) {
        super(table);
    }
}
