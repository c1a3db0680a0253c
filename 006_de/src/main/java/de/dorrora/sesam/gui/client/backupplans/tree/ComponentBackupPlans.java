package de.dorrora.sesam.gui.client.backupplans.tree;

import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.awt.Window;

/**
 * Komponente Backupläufe mit der Baumansicht
 *
 */
public class ComponentBackupPlans extends ComponentBackupPlansBase {
    private static final long serialVersionUID = -4079350378527254475L;

    /**
     * Instanziiert ein neues Component Backup plans.
     *
     * @param owner
     *            Dialogbesitzer der Komponente (null erlaubt)
     */
    public ComponentBackupPlans(Window owner) {
        super(owner);
    }

    /**
     * Returns a resource key rather than display text, in the same key style as the I18n lookups
     * in ComponentBackupPlansColumns.
     */
    @Override
    protected String getComponentTitleKey() {
        return "ComponentBackupPlans.Title";
    }

    @Override
    protected TableTypeConstants.TableType getTreeTableType() {
        return TableTypeConstants.TableType.COMPONENT_BACKUP_PLANS;
    }
}
