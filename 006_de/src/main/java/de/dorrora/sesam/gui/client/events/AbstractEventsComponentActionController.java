/*
 * Registers the actions shared by event views with the component action controller: after the
 * inherited initialization it adds an events object properties action and an immediate start
 * action, both bound to the owning panel, which is asserted to be non-null.
 */
package de.dorrora.sesam.gui.client.events;

import de.dorrora.sesam.gui.client.actions.AbstractComponentActionController;
import de.dorrora.sesam.gui.client.actions.common.ImmediateStartAction;
import de.dorrora.sesam.gui.client.actions.events.EventsObjectPropertiesAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

public abstract class AbstractEventsComponentActionController extends AbstractComponentActionController {

    public AbstractEventsComponentActionController(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

    @Override
	protected void initialize() {
		super.initialize();
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		putAction(new EventsObjectPropertiesAction(owner));
		putAction(new ImmediateStartAction(owner));
	}

}
