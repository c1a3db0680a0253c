package de.dorrora.sesam.gui.client.backupplans.tree;

import de.dorrora.sesam.gui.client.backupplans.AbstractBackupPlansComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

/**
 * Realisiert das SEP Component Backupläufe Baumansicht
 *
 */
public class ComponentBackupPlansActionController extends AbstractBackupPlansComponentActionController {
    /**
     * Instanziiert ein neues Component backup plans action controller.
     *
     * @param owner
     *            Besitzer
     */
    public ComponentBackupPlansActionController(DockableCenterPanel<?, ?> owner) {
        // Adds no actions of its own. All behaviour comes from the abstract backup plans
        // controller for the given owner.
        super(owner);
    }
}
