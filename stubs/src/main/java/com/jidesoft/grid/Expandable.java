// Stand-in for JIDE's commercial com.jidesoft.grid.Expandable: a row that has children and expands and collapses.
package com.jidesoft.grid;

import java.util.List;

public interface Expandable extends Row {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    boolean isExpandable();

    void setExpandable(boolean expandable);

    boolean hasChildren();

    List<?> getChildren();

    void setChildren(List<?> children);

    int getChildrenCount();

    Object getChildAt(int index);

    int getChildIndex(Object child);

    Object addChild(Object child);

    Object addChild(int index, Object child);

    boolean removeChild(Object child);

    void removeAllChildren();
}
