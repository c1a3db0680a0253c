package de.dorrora.sesam.gui.client.backupplans.tree;

import de.dorrora.sesam.gui.client.backupplans.AbstractBackupPlansComponentFilterPanel;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

/**
 * Realisiert das Filterpanel für die Komponente Component Backupläufe Baumansicht
 *
 */
public class ComponentBackupPlansFilterPanel extends AbstractBackupPlansComponentFilterPanel {
    private static final long serialVersionUID = 1214092310592365086L;

    /**
     * Instanziiert ein neues Component backup plans filter panel.
     *
     * @param owner
     *            Besitzer
     */
    public ComponentBackupPlansFilterPanel(DockableCenterPanel<?, ?> owner) {
        // Adds nothing to the inherited backup plans filter panel. The owner is passed through
        // unchanged.
        super(owner);
    }
}
