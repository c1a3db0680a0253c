package de.dorrora.sesam.gui.client.status;

import com.jidesoft.grid.ToolTipSupport;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.task.TaskTreeTableRow;

import java.util.List;
import java.util.Vector;

/**
 * uses TaskTreeTableRow
 *
 */
public class TreeTableModel extends com.jidesoft.grid.TreeTableModel implements ToolTipSupport {

    private static final long serialVersionUID = 1L;
    
    /** column identifiers */
    protected Vector<String> columnIdentifiers;

    /**
     * Creates an empty model.
     */
    public TreeTableModel() {
        super();
    }
    /**
     * Constructor.
     * @param rootList root list
     */
    
    public TreeTableModel(List<TaskTreeTableRow> rootList) {
        super(rootList);
    }

    /**
     * columnIdentifiers stays null until setColumnIdentifiers() is called, so this and
     * getColumnName() throw before that.
     */
    public int getColumnCount() {
        return columnIdentifiers.size();
    }

    @Override
    public String getColumnName(int column) {
        return columnIdentifiers.get(column);
    }

	// column 0 is the tree column (1), all others are plain columns (0)
	public int getColumnType(int columnIndex) {
		return (columnIndex < 1) ? 1 : 0;		
	}

    /*
     * Removes all rows below the root
     */
    public void clear(){
        // Counts down from the last row so each index still names an existing row as earlier
        // ones are removed.
        for (int idx=getRowCount()-1;idx>=0;idx--) {
            removeRow(idx);
        }
    }

	public String getToolTipText(int columnIndex) {
		return LocalStrings.getString("TableModel_ToolTip_Head_") + getColumnName(columnIndex);
	}

	/**
	 * Stores the given vector itself; later changes to it change the columns.
	 */
	public void setColumnIdentifiers(Vector columnIdentifiers) {
		this.columnIdentifiers = columnIdentifiers;
	}
    
}
