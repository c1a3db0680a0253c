/*
 * Registers the mediapool view's actions on the owning center panel, after the superclass has done
 * its own setup: showing events, creating media, creating a mediapool, setting the default
 * mediapool, and deleting.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.actions.AbstractComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

/**
 * <p>Title: AbstractMediapoolsComponentActionController</p>
 *
 */
public abstract class AbstractMediapoolsComponentActionController extends AbstractComponentActionController
{

    /**
     * <p>Constructor for AbstractMediapoolsComponentActionController.</p>
     *
     * @param owner a {@link de.dorrora.sesam.gui.client.dockable.DockableCenterPanel} object.
     */
    public AbstractMediapoolsComponentActionController(DockableCenterPanel<?, ?> owner)
    {
        super(owner);
    }

    /** {@inheritDoc} */
    @Override
    protected void initialize()
    {
        // The superclass setup runs first, so these actions are added after whatever it has
        // already registered.
        super.initialize();
        DockableCenterPanel<?, ?> owner = getOwner();
        // Every action below is built with the owner, so the owner must already be set when
        // initialize runs; the assert checks this only when assertions are enabled.
        assert (owner != null);
        putAction(new de.dorrora.sesam.gui.client.actions.events.ShowEventsAction(owner));
        putAction(new de.dorrora.sesam.gui.client.actions.mediapools.NewMediaAction(owner));
        putAction(new de.dorrora.sesam.gui.client.actions.mediapools.NewMediapoolAction(owner));
        putAction(new de.dorrora.sesam.gui.client.actions.mediapools.SetDefaultMediapoolAction(owner));
        putAction(new de.dorrora.sesam.gui.client.actions.common.DeleteAction(owner));
    }

}
