package de.dorrora.sesam.gui.client.status;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTableModel;

import java.util.List;

/**
 * This is a more enhanced TreeTableModel.
 * The model can
 * - clear itself in a safe way
 * - determine the type of a column
 * - give back the column names
 * - set the column identifier
 * - has modus for rendering to choose between displaying icon or text
 * - has modus for rendering replication stuff
 */
public class TreeTableModel<T extends Row> extends com.jidesoft.grid.TreeTableModel<T>
implements ColumnDraggableSupport, SortableTableModel.ColumnComparatorContextProvider {

	private static final long serialVersionUID = 1771066816263031038L;

	protected List<String> columnIdentifiers;

    /**
     * Values for renderStateMode. The setter stores any int without checking it against these
     * constants.
     */
    public static final int RENDER_STATE_WITH_ICON_AND_TEXT = 0;
	public static final int RENDER_STATE_WITH_TEXT = 1;
	public static final int RENDER_STATE_WITH_ICON = 2;
	public static final int RENDER_STATE_WITH_SHORTCUT  = 3;
	protected int  renderStateMode = RENDER_STATE_WITH_ICON_AND_TEXT;
    /**
     * Defaults to 0. Like renderStateMode, it is only stored here and read by renderers working
     * with this model.
     */
    protected int  renderReplicationMode = 0;

	/**
	 * The model never changes this flag itself. Callers set it and read it back through
	 * setUpdating and isUpdating.
	 */
	private boolean updating = false;

	/**
	 * Entfernt alle Knoten (geschachtelt) und haelt damit den Baum leer.
	 */
	public void clear() {

		// Rows are removed from last to first, so the indices still to be visited stay valid after
		// each removal. The first ArrayIndexOutOfBounds or NullPointerException ends the loop, and
		// any rows not yet removed remain.
		for (int i = this.getRowCount() - 1; i >= 0; i--) {
		    try {
			this.removeRow(i);
		    }
		    catch (java.lang.ArrayIndexOutOfBoundsException ignore) {
		        break;
		    }
		    catch(java.lang.NullPointerException ignoretoo) {
		        break;
		    }
		}
	}

	@Override
	public int getColumnCount() {
		// Until identifiers are set, the model reports no columns.
		if(columnIdentifiers == null) {
			return 0;
		}
		return columnIdentifiers.size();
	}

	@Override
	public String getColumnName(int column) {
		String retVal = null;
		try {
			retVal = columnIdentifiers.get(column);
		} catch(ArrayIndexOutOfBoundsException e) {
			retVal = "";
		}
		return retVal;
	}

	/**
	 * The list is kept as given, not copied. Later changes to it change the column count and
	 * names.
	 */
	public void setColumnIdentifiers(List<String> columnIdentifiers) {
		this.columnIdentifiers = columnIdentifiers;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.TreeTableModel#getColumnType(int)
	 */
    @Override
	public int getColumnType(int columnIndex) {
		// the first column holds the tree, all others are styled columns
		return columnIndex < 1 ?
				1 :
				0;
	}

	public void setRenderStateMode(int renderStateMode) {
        this.renderStateMode = renderStateMode;
    }

	public void setRenderReplicationMode(int renderReplicationMode) {
        this.renderReplicationMode = renderReplicationMode;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    @Override
    public boolean isColumnDraggable(int columnIndex) {
        // Column 0 holds the tree and stays in place. Every other column can be dragged.
        if(columnIndex>0)
            return true;
        else
            return false;
    }

    /* (non-Javadoc)
     * @see com.jidesoft.grid.SortableTableModel.ColumnComparatorContextProvider#getColumnComparatorContext(com.jidesoft.grid.SortableTableModel, int)
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public ComparatorContext getColumnComparatorContext(
            SortableTableModel tableModel, int columnIndex) {
        // No column gets its own comparator context.
        return null;
    }
}
