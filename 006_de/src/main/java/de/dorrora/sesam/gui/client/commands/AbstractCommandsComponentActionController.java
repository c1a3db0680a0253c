/*
 * Registers the actions the commands views offer: new command, new command event and immediate
 * start, each bound to the owning panel after the base actions from super.initialize. The new
 * command event action is extended so that, once its normal handling finishes, the tree of the
 * active tab in the center area is refreshed.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.gui.client.actions.AbstractComponentActionController;
import de.dorrora.sesam.gui.client.actions.commands.NewCommandAction;
import de.dorrora.sesam.gui.client.actions.common.ImmediateStartAction;
import de.dorrora.sesam.gui.client.actions.schedules.NewCommandEventAction;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

import java.awt.event.ActionEvent;

public abstract class AbstractCommandsComponentActionController extends AbstractComponentActionController {

    public AbstractCommandsComponentActionController(final DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    protected void initialize() {
        super.initialize();
        final DockableCenterPanel<?, ?> owner = getOwner();
        assert (owner != null);
        putAction(new NewCommandAction(owner));
        // The refresh runs after the base action completes, not instead of it.
        putAction(new NewCommandEventAction(owner) {

            private static final long serialVersionUID = -49493818133008463L;

            @Override
            public void actionPerformed(final ActionEvent e) {
                super.actionPerformed(e);
                CenterArea.getInstance().refreshTreeOfActiveTab();
            }
        });
        putAction(new ImmediateStartAction(owner));
    }

}
