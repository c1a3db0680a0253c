// Stand-in for JIDE's commercial com.jidesoft.pane.event.CollapsiblePaneEvent: a collapsible pane is expanding, expanded,
// collapsing or collapsed.
package com.jidesoft.pane.event;

import java.awt.AWTEvent;

public class CollapsiblePaneEvent extends AWTEvent {

    public static final int COLLAPSIBLE_PANE_EXPANDING = 5300;
    public static final int COLLAPSIBLE_PANE_EXPANDED = 5301;
    public static final int COLLAPSIBLE_PANE_COLLAPSING = 5302;
    public static final int COLLAPSIBLE_PANE_COLLAPSED = 5303;

    public CollapsiblePaneEvent(Object source, int id) {
        super(source, id);
    }
}
