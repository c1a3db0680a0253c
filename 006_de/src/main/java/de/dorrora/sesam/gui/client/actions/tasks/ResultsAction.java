/*
 * Opens result views filtered by the selected task, client or location. onSelectionChanged shows
 * and enables the action only when every selected entity is a Locations, Clients or Tasks, with no
 * role check. actionPerformed resolves each selected object to its entity and calls the matching
 * DockablePanelFactory method with the owner's parent frame. Tasks and clients are passed by name,
 * and a location is passed as the whole entity. The owning panel shows a wait cursor during the
 * loop, reset in a finally block.
 */
package de.dorrora.sesam.gui.client.actions.tasks;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class ResultsAction extends AbstractEntityAction {
    private static final long serialVersionUID = -5076547010397692128L;

    public ResultsAction(final DockableCenterPanel<?,?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
        return "action.tasks.results";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.Results"));
        setIcon(ImageRegistry.getInstance().getImageIcon("tablepanel"));
        setMnemonic(KeyEvent.VK_U);
    }

    @Override
    protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] objects) {
        boolean visible = true;
        boolean enabled = true;
        // Mixed selections are accepted as long as each element is one of the three types. For
        // example, one client plus one task keeps the action enabled and leads to two factory
        // calls. An empty selection leaves it enabled.
        for (final IEntity<?> entity : entities) {
            if (!(entity instanceof Locations) &&
                    !(entity instanceof Clients) &&
                    !(entity instanceof Tasks)) {
                visible = false;
                enabled = false;
                break;
            }
        }

        setVisible(visible);
        setEnabled(enabled);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final DockableCenterPanel<?,?> owner = getOwner();
        assert owner != null;

        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
            final Object[] selected = getSelectedObjects();
            if (selected != null && selected.length > 0) {
                for (final Object o : selected) {
                    // The connection is looked up and asserted non-null but is not passed to any
                    // of the factory methods below.
                    final LocalDBConns connection = getConnectionForObject(o);
                    assert connection != null;
                    final IEntity<?> entity = getEntityForObject(o);

                    // Exactly one factory method is called per object, chosen by the first
                    // instanceof test that matches. Entities of other types are skipped.
                    if (entity instanceof Tasks) {
                        DockablePanelFactory.createComponentTaskByStatusFilterByTaskView(owner.getParentFrame(), ((Tasks)entity).getName(), false);
                    } else if (entity instanceof Clients) {
                        DockablePanelFactory.createComponentTaskByStatusFilterByClientView(owner.getParentFrame(), ((Clients)entity).getName());
                    } else if (entity instanceof Locations) {
                        DockablePanelFactory.createComponentTaskByStatusFilterByLocationView(owner.getParentFrame(), (Locations)entity);
                    }
                }
            }
        } finally {
            // Runs even if a factory call throws, so the panel is not left with the wait cursor.
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
