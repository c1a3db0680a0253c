/*
 * Builds popup menu entries from the actions held by an IComponentActionController. Each action
 * gets one menu item, created on first use and cached under its action command. Subclasses
 * override fillPopupMenu and call getMenuItemIfVisible or getMenuItemIfEnabled for each action ID.
 * Those methods first let the action update itself for the current selection, then return the
 * cached item, or null depending on the action's state. The addTo helpers take that possibly null
 * result directly and add it only when present, either appended or placed relative to an existing
 * menu component.
 */
package de.dorrora.sesam.gui.client.actions;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.swing.factory.UIFactory;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractComponentMenuController implements IComponentMenuController {

    private final DockableCenterPanel<?, ?> owner;
    private final IComponentActionController controller;
    /**
     * Caches menu items by action command and is filled lazily through putMenuItem.
     */
    private final Map<String, JMenuItem> menuItems = new HashMap<>();

    public AbstractComponentMenuController(DockableCenterPanel<?, ?> owner, IComponentActionController controller) {
        assert owner != null;
        this.owner = owner;
        assert controller != null;
        this.controller = controller;

        // Runs from the constructor after both fields are set; the base version does nothing.
        initialize();
    }

    protected DockableCenterPanel<?, ?> getOwner() {
        return owner;
    }

    protected final IComponentActionController getActionController() {
        return controller;
    }

    @Override
    public final JMenuItem getMenuItem(String actionId) {
        assert StringUtils.isNotBlank(actionId);

        return menuItems.get(actionId);
    }

    public final void setMenuItem(String actionId, JMenuItem menuItem) {
        assert StringUtils.isNotBlank(actionId);

        if (menuItem == null) {
            menuItems.remove(actionId);
        } else {
            menuItems.put(actionId, menuItem);

        }
    }

    protected final void putMenuItem(JMenuItem menuItem) {
        assert menuItem != null;
        assert StringUtils.isNotBlank(menuItem.getActionCommand());

        setMenuItem(menuItem.getActionCommand(), menuItem);
    }

    protected final JMenuItem createMenuItem(AbstractComponentAction action) {
        assert action != null;
        final JMenuItem menuItem = UIFactory.createJMenuItem(action);
        // Copies the action's command onto the item so that putMenuItem files it under that key.
        menuItem.setActionCommand(action.getActionCommand());
        return menuItem;
    }

    protected void initialize() {

    }

    @Override
    public void fillPopupMenu(JPopupMenu menu, Object[] selected) {
        assert menu != null;
    }

    protected final JMenuItem getMenuItemIfVisible(String actionId, Object[] selected) {
        assert StringUtils.isNotBlank(actionId);

        final AbstractComponentAction action = getActionController().getAction(actionId);
        assert action != null;

        // The action recomputes its state from the selection before it is tested below, so the
        // check reflects this selection rather than the previous one.
        action.onSelectionChanged(selected);

        JMenuItem menuItem = getMenuItem(actionId);
        // Items are stored under their action command, so a later call finds this one again only
        // when that command equals actionId.
        if (menuItem == null) {
            menuItem = createMenuItem(action);
            putMenuItem(menuItem);
        }

        assert menuItem != null;

        // A hidden item is still created and cached; returning null tells the addTo helpers to
        // skip it.
        return isActionVisible(action) ? menuItem : null;
    }

    protected final JMenuItem getMenuItemIfEnabled(String actionId, Object[] selected) {
        assert StringUtils.isNotBlank(actionId);

        final AbstractComponentAction action = getActionController().getAction(actionId);
        assert action != null;

        action.onSelectionChanged(selected);

        JMenuItem menuItem = getMenuItem(actionId);
        if (menuItem == null) {
            menuItem = createMenuItem(action);
            putMenuItem(menuItem);
        }

        assert menuItem != null;

        // Works like getMenuItemIfVisible but filters on the enabled state, so a visible but
        // disabled action yields null.
        return isActionEnabled(action) ? menuItem : null;
    }

    protected boolean isActionVisible(AbstractComponentAction action) {
        assert action != null;
        return action.isVisible();
    }

    protected boolean isActionEnabled(AbstractComponentAction action) {
        assert action != null;
        return action.isEnabled();
    }

    protected final boolean addToPopupMenu(JPopupMenu menu, JComponent component) {
        assert menu != null;

        boolean added = false;

        if (component != null) {
            menu.add(component);
            added = true;
        }

        return added;
    }

    protected final boolean addToPopupMenuBefore(JPopupMenu menu, JComponent componentToAddBefore,
            JComponent component) {
        assert menu != null;
        assert componentToAddBefore != null;

        boolean added = false;

        if (component != null) {
            int idx = menu.getComponentIndex(componentToAddBefore);
            // When the reference component is not in the menu, the new one is appended at the end
            // instead.
            if (idx != -1) {
                menu.insert(component, idx);
            } else {
                menu.add(component);
            }

            added = true;
        }

        return added;
    }

    protected final boolean addToPopupMenuAfter(JPopupMenu menu, JComponent componentToAddAfter, JComponent component) {
        assert menu != null;
        assert componentToAddAfter != null;

        boolean added = false;

        if (component != null) {
            int idx = menu.getComponentIndex(componentToAddAfter);
            // Example: with three components and the reference at index 1, the new one is inserted
            // at index 2. When the reference is last (index 2) or absent, add appends it, which
            // for the last case gives the same position.
            if ((idx != -1) && (idx < (menu.getComponentCount() - 1))) {
                menu.insert(component, idx + 1);
            } else {
                menu.add(component);
            }

            added = true;
        }

        return added;
    }

    protected final boolean addToMenu(JMenu menu, JComponent component) {
        assert menu != null;

        boolean added = false;

        if (component != null) {
            menu.add(component);
            added = true;
        }

        return added;
    }
}
