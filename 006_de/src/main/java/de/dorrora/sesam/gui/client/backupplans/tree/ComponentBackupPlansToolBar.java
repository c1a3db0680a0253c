package de.dorrora.sesam.gui.client.backupplans.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.backupplans.AbstractBackupPlansComponentToolBar;

import java.awt.Component;

/**
 * Realisiert die Backupläufe Toolbar für das SEP Componentbackup
 *
 */
public class ComponentBackupPlansToolBar extends AbstractBackupPlansComponentToolBar {
    private static final long serialVersionUID = -8392310385842634192L;

    /**
     * Instanziiert ein neues Component backup plans tool bar.
     *
     * @param owner
     *            Besitzer
     * @param actionController
     *            Aktionscontroller
     */
    public ComponentBackupPlansToolBar(Component owner, IComponentActionController actionController) {
        // The owner is a plain AWT Component here. The component passes itself and its action
        // controller when building the toolbar.
        super(owner, actionController);
    }
}
