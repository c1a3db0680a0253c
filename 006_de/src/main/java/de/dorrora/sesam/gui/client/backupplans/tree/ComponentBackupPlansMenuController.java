package de.dorrora.sesam.gui.client.backupplans.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.backupplans.AbstractBackupPlansComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

/**
 *
 * Realisiert das Kontextmenü der SEP Component Backupläufe Baumansicht
 *
 */
public class ComponentBackupPlansMenuController extends AbstractBackupPlansComponentMenuController {
    /**
     * Instanziiert ein neues Component backup plans menu controller.
     *
     * @param owner
     *            Besitzer
     */
    public ComponentBackupPlansMenuController(DockableCenterPanel<?, ?> owner, IComponentActionController actionController) {
        // Context menu behaviour is inherited. The action controller passed in is the one the
        // component also hands to its toolbar.
        super(owner, actionController);
    }
}
