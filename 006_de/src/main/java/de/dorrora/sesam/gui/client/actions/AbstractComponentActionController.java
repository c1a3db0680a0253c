/*
 * Keeps a per-panel registry of component actions keyed by action ID. The constructor stores the
 * owner panel and then calls initialize, which creates the twelve common actions bound to that
 * panel and registers each one through putAction under its own ID. Callers, including the menu
 * controller, look actions up with getAction, and setAction lets subclasses replace or remove an
 * entry afterwards.
 */
package de.dorrora.sesam.gui.client.actions;

import de.dorrora.sesam.gui.client.actions.common.BreakAction;
import de.dorrora.sesam.gui.client.actions.common.CollapseAction;
import de.dorrora.sesam.gui.client.actions.common.CollapseAllAction;
import de.dorrora.sesam.gui.client.actions.common.DeleteAction;
import de.dorrora.sesam.gui.client.actions.common.ExpandAction;
import de.dorrora.sesam.gui.client.actions.common.ExpandAllAction;
import de.dorrora.sesam.gui.client.actions.common.ExportAction;
import de.dorrora.sesam.gui.client.actions.common.HelpAction;
import de.dorrora.sesam.gui.client.actions.common.PrintAction;
import de.dorrora.sesam.gui.client.actions.common.PropertiesAction;
import de.dorrora.sesam.gui.client.actions.common.RefreshAction;
import de.dorrora.sesam.gui.client.actions.common.SaveViewAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractComponentActionController implements IComponentActionController {

    private final DockableCenterPanel<?, ?> owner;
    /**
     * Maps each action ID to at most one action, so registering a second action with the same ID
     * replaces the first.
     */
    private final Map<String, AbstractComponentAction> actions = new HashMap<>();

    public AbstractComponentActionController(DockableCenterPanel<?, ?> owner) {
        assert owner != null;
        this.owner = owner;

        // initialize runs inside the constructor, so a subclass override executes before that
        // subclass's own field initializers have run.
        initialize();
    }

    protected DockableCenterPanel<?, ?> getOwner() {
        return owner;
    }

    @Override
    public final AbstractComponentAction getAction(String actionId) {
        assert StringUtils.isNotBlank(actionId);

        // Returns null when no action is registered under the ID.
        return actions.get(actionId);
    }

    public final void setAction(String actionId, AbstractComponentAction action) {
        assert StringUtils.isNotBlank(actionId);

        // A null action removes the mapping rather than storing null, so a removed ID looks the
        // same to getAction as one that was never registered.
        if (action == null) {
            actions.remove(actionId);
        } else {
            actions.put(actionId, action);

        }
    }

    protected final void putAction(AbstractComponentAction action) {
        assert action != null;
        assert StringUtils.isNotBlank(action.getActionID());

        setAction(action.getActionID(), action);
    }

    protected void initialize() {
        final DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;

        putAction(new BreakAction(owner));
        putAction(new CollapseAllAction(owner));
        putAction(new CollapseAction(owner));
        putAction(new DeleteAction(owner));
        putAction(new ExpandAllAction(owner));
        putAction(new ExpandAction(owner));
        putAction(new ExportAction(owner));
        putAction(new HelpAction(owner));
        putAction(new PrintAction(owner));
        putAction(new PropertiesAction(owner));
        putAction(new RefreshAction(owner));
        putAction(new SaveViewAction(owner));
    }
}
