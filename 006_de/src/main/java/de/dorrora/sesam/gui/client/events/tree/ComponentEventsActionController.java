/*
 * Action controller for the events views that adds nothing of its own; every action comes from the
 * abstract events controller, which receives the owning center panel.
 */
package de.dorrora.sesam.gui.client.events.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.events.AbstractEventsComponentActionController;

public class ComponentEventsActionController extends AbstractEventsComponentActionController {

    /**
     * Creates a new {@link ComponentEventsActionController}
     * 
     * @param owner
     *            The owner
     */
    public ComponentEventsActionController(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }
}
