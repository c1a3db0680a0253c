package de.dorrora.sesam.gui.client.backupplans.tree;

import de.dorrora.sesam.gui.client.backupplans.AbstractBackupPlansColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;

/**
 * Trifft individuelle Anpassungen für das Kontextmenü der Spaltenauwahl des SEP Component Backupläufe Baumansicht
 * Komponenten
 *
 */
public class ComponentBackupPlansColumnChooserPopupMenuCustomizer extends AbstractBackupPlansColumnChooserPopupMenuCustomizer {
    /**
     * Instanziiert ein neues Component backup plans table column chooser popup menu customizer.
     *
     * @param owner
     *            owner
     */
    public ComponentBackupPlansColumnChooserPopupMenuCustomizer(TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
        // Holds no column-specific logic itself. The next execution date format kept here is read
        // and written by ComponentBackupPlansBase.
        super(owner);
    }
}
