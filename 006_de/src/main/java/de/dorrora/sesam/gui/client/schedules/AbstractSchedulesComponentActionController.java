/*
 * Registers the actions of the schedules view with the base action controller: creating each kind
 * of event, creating a schedule, opening an event's object properties and starting immediately.
 * All of this happens in initialize(), which adds these actions after the base class's own
 * registrations. Each action is built with the same owning panel.
 */
package de.dorrora.sesam.gui.client.schedules;

import de.dorrora.sesam.gui.client.actions.AbstractComponentActionController;
import de.dorrora.sesam.gui.client.actions.common.ImmediateStartAction;
import de.dorrora.sesam.gui.client.actions.events.EventsObjectPropertiesAction;
import de.dorrora.sesam.gui.client.actions.schedules.NewBackupEventAction;
import de.dorrora.sesam.gui.client.actions.schedules.NewCommandEventAction;
import de.dorrora.sesam.gui.client.actions.schedules.NewMediaEventAction;
import de.dorrora.sesam.gui.client.actions.schedules.NewMigrationEventAction;
import de.dorrora.sesam.gui.client.actions.schedules.NewNewdayEventAction;
import de.dorrora.sesam.gui.client.actions.schedules.NewReplicationEventAction;
import de.dorrora.sesam.gui.client.actions.schedules.NewRestoreEventAction;
import de.dorrora.sesam.gui.client.actions.schedules.NewScheduleAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

public abstract class AbstractSchedulesComponentActionController extends AbstractComponentActionController {

    /**
     * Create a new <code>AbstractSchedulesComponentActionController</code>.
     *
     * @param owner
     *            The owning {@link DockableCenterPanel}.
     */
    public AbstractSchedulesComponentActionController(DockableCenterPanel<?, ?> owner) {
	super(owner);
    }

    @Override
    protected void initialize() {
	super.initialize();

	// The owner is fetched once and shared, so every action registered below works on the same
	// panel; the assert states that a null owner is not expected here.
	DockableCenterPanel<?, ?> owner = getOwner();
	assert owner != null;

	// This registration order does not set the menu layout, because
	// AbstractSchedulesComponentMenuController fetches items by key in its own order.
	putAction(new NewBackupEventAction(owner));
	putAction(new NewCommandEventAction(owner));
	putAction(new NewMediaEventAction(owner));
	putAction(new NewMigrationEventAction(owner));
	putAction(new NewNewdayEventAction(owner));
	putAction(new NewReplicationEventAction(owner));
	putAction(new NewRestoreEventAction(owner));
	putAction(new NewScheduleAction(owner));
	putAction(new EventsObjectPropertiesAction(owner));
	putAction(new ImmediateStartAction(owner));
    }
}
