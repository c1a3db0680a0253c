package de.dorrora.sesam.gui.client.eol;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.LocalDBConns;

import java.awt.Point;

import javax.swing.table.TableModel;

/**
 * Interface to decouple the {@link EolDialog} and {@link EolUtils} from the concrete views, as
 * the concept determines an optional reference to a specific container type, i.e. the
 * implementing class has to provide some helper methods
 */
public interface IEolDialogContainer {

    /**
     * Rows returned here are used directly as row indices into getTableModel().
     */
    public int[] getSelectedRows();

    public LocalDBConns getServerConnection();

    public SortableTable getTable();

    public TableModel getTableModel();

    /**
     * This may return null, in which case the dialog opens without a preset EOL.
     */
    public Point getLastPressedPoint();

    public String getFdiType(int row);

    public void refreshContainer();

}
