/*
 * A tree-table row for the component loaders view, built through createRow, which attaches
 * ComponentLoadersTreeTableRowData wrapping one entity. The row overrides column-level typing cell
 * by cell: Media entities show their retention time as an EolDate with a matching editor context.
 * The encryption column reports String for entities that are neither drive groups nor media.
 */
package de.dorrora.sesam.gui.client.loader.tree;

import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.loader.AbstractLoadersComponentTreeTableModel;
import de.dorrora.sesam.gui.client.loader.AbstractLoadersComponentTreeTableRow;
import de.dorrora.sesam.gui.client.media.model.EolDate;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.table.renderers.EolDateCellRenderer;

public class ComponentLoadersTreeTableRow extends AbstractLoadersComponentTreeTableRow {

	public ComponentLoadersTreeTableRow(LocalDBConns connection) {
		super(connection);
	}

    /**
     * The row is constructed before its data because the data takes the row's write-through flag;
     * callers must pass a non-null entity.
     */
    public static final ComponentLoadersTreeTableRow createRow(LocalDBConns connection, AbstractLoadersComponentTreeTableModel<?> tableModel, IEntity<?> entity) {
		assert entity != null;
		ComponentLoadersTreeTableRow row = new ComponentLoadersTreeTableRow(connection);
		assert row != null;
		ComponentLoadersTreeTableRowData<AbstractLoadersComponentTreeTableModel<?>> data = new ComponentLoadersTreeTableRowData<>(entity,
				tableModel, row.isWriteThrough());
        assert data != null;
        row.setRowData(data);
        return row;
    }

	@Override
	protected int getServerColumnIndex() {
		return ComponentLoadersConstants.serverCol;
	}

    @Override
    public Class<?> getCellClassAt(int columnIndex) {
        IEntity<?> entity = getEntity();
        // For a Media entity the retention cell is typed EolDate instead of the model's date-time
        // default.
        if (ComponentLoadersConstants.retentionTimeCol == columnIndex && entity instanceof Media) {
            return EolDate.class;
        } else
            if (ComponentLoadersConstants.encryptionCapableCol == columnIndex && !(entity instanceof DriveGroups) && !(entity instanceof Media))  {
                return String.class;
        }

        return super.getCellClassAt(columnIndex);
    }

    @Override
    public EditorContext getEditorContextAt(int columnIndex) {
        IEntity<?> entity = getEntity();
        // This matches the EolDate cell class used for Media retention cells; every other cell
        // uses the inherited context.
        if (ComponentLoadersConstants.retentionTimeCol == columnIndex && entity instanceof Media) {
            return EolDateCellRenderer.CONTEXT;
        }

        return super.getEditorContextAt(columnIndex);
	}
}
