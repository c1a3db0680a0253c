/*
 * Generic tree-table model base for backup-plan components, whose rows must be backup-plan
 * tree-table rows.
 */
package de.dorrora.sesam.gui.client.backupplans;

import de.dorrora.swing.treetable.component.AbstractComponentTreeTableModel;

public abstract class AbstractBackupPlansComponentTreeTableModel<T extends AbstractBackupPlansComponentTreeTableRow> extends AbstractComponentTreeTableModel<T> {

	private static final long serialVersionUID = -7806625299078698260L;

}
