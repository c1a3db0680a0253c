// Stand-in for JIDE's commercial com.jidesoft.grid.GroupableTableModel: a model that tells how the values of a column group.
package com.jidesoft.grid;

import com.jidesoft.grouper.GrouperContext;

public interface GroupableTableModel {

    GrouperContext getGrouperContext(int columnIndex);
}
