// Stand-in for JIDE's commercial com.jidesoft.pane.event.CollapsiblePaneListener: a listener for the expanding and collapsing
// of a collapsible pane.
package com.jidesoft.pane.event;

import java.util.EventListener;

public interface CollapsiblePaneListener extends EventListener {

    void paneExpanding(CollapsiblePaneEvent event);

    void paneExpanded(CollapsiblePaneEvent event);

    void paneCollapsing(CollapsiblePaneEvent event);

    void paneCollapsed(CollapsiblePaneEvent event);
}
