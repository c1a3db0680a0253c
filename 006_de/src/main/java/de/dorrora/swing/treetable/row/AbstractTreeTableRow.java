/*
 * Expandable tree-table row that takes its cell values from attached row data and writes edits
 * back through its database connection. setRowData links the data back to this row and fires a row
 * update. getValueAt serves an optional server-name column from the connection and every other
 * column from the data. setValueAt marks the data changed and, when write-through is on, calls the
 * matching service update for locations, clients or media, restoring the old cell value if the
 * service throws. Equality and hashing are keyed on the connection and the entity primary key.
 */
package de.dorrora.swing.treetable.row;

import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.grid.RootExpandableRow;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.treetable.interfaces.IEntityContainer;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public abstract class AbstractTreeTableRow extends DefaultExpandableRow implements IEntityContainer
{

    /**
     * May be null; getEntity then returns null and both getValueAt and setValueAt skip the data.
     */
    private AbstractTreeTableRowData<?> data;
    private final LocalDBConns connection;

    public AbstractTreeTableRow(final LocalDBConns connection)
    {
        super();
        this.connection = connection;
    }

    /**
     * When the row was built without a connection and its entity is itself a connection, that
     * entity serves as the connection.
     */
    public final LocalDBConns getConnection()
    {
        if (this.connection == null && getEntity() instanceof LocalDBConns)
        {
            return (LocalDBConns) getEntity();
        }
        return this.connection;
    }

    public final AbstractTreeTableRowData<?> getRowData()
    {
        return this.data;
    }

    public final void setRowData(final AbstractTreeTableRowData<?> data)
    {
        this.data = data;
        // Null data is accepted; only non-null data gets the back-link, and rowUpdated fires in
        // both cases.
        if (this.data != null)
        {
            this.data.setRow(this);
        }
        rowUpdated();
    }

    @Override
    public final IEntity<?> getEntity()
    {
        return getRowData() != null ? getRowData().getEntity() : null;
    }

    /**
     * Ignored when there is no data; the data's setEntity may also reject an entity of another
     * class or key.
     */
    public final void setRowDataEntity(final IEntity<?> entity)
    {
        if (this.data != null)
        {
            this.data.setEntity(entity);
        }
    }

    @Override
    public Object getValueAt(final int columnIndex)
    {
        Object value = null;
        if (getRowData() != null)
        {
            final AbstractTreeTableRowData<?> data = getRowData();
            assert data != null;
            // The -1 check keeps a column index of -1 from matching the "no server column"
            // default.
            if (getServerColumnIndex() != -1 && getServerColumnIndex() == columnIndex)
            {
                final LocalDBConns connection = getConnection();
                if (connection != null)
                {
                    value = connection.getServerName();
                }
            }
            else
            {
                value = data.getValueAt(columnIndex);
            }
        }
        return value;
    }

    @Override
    public void setValueAt(final Object value, final int columnIndex)
    {
        if (getRowData() != null)
        {
            final AbstractTreeTableRowData<?> data = getRowData();
            assert data != null;
            // The server column is read-only here: a write to it skips the data but still reaches
            // the base setValueAt below.
            if (getServerColumnIndex() != columnIndex)
            {
                // Read before the data changes so it can be written back if the service update
                // fails.
                final Object oldValue = this.getValueAt(columnIndex);
                final boolean changed = data.setValueAt(value, columnIndex);
                if (changed)
                {
                    data.markChanged();
                }
                // Entities other than locations, clients and media are marked changed but not sent
                // to the service.
                if (changed && isWriteThrough())
                {
                    final LocalDBConns connection = getConnection();
                    if (connection != null)
                    {
                        try
                        {
                            final IEntity<?> entity = getEntity();
                            if (entity instanceof Locations)
                            {
                                connection.getAccess().updateLocation((Locations) entity);
                            }
                            else if (entity instanceof Clients)
                            {
                                connection.getAccess().updateClient((Clients) entity);
                            }
                            else if (entity instanceof Media)
                            {
                                connection.getAccess().updateMedia((Media) entity);
                            }
                        }
                        catch (final ServiceException e)
                        {
                            // Puts the previous cell value back into the data; the exception is
                            // not rethrown, and the changed mark set above stays.
                            data.setValueAt(oldValue, columnIndex);
                        }
                    }
                }
            }
        }
        // Runs in every case, including when there is no data or the column is the server column.
        super.setValueAt(value, columnIndex);
    }

    /**
     * Subclasses return the index of the column that shows the connection's server name; -1 means
     * there is none.
     */
    protected int getServerColumnIndex()
    {
        return -1;
    }

    /**
     * When a subclass returns false, edits only update the data and mark it changed, with no
     * service call.
     */
    public boolean isWriteThrough()
    {
        return true;
    }

    @Override
    public Class<?> getCellClassAt(final int columnIndex)
    {
        // Returns null for every column unless a subclass overrides it.
        return null;
    }

    @Override
    public final String toString()
    {
        final ToStringBuilder b = new ToStringBuilder(this);
        b.append(getConnection());
        b.append(getEntity());
        return b.build();
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if (!(obj instanceof AbstractTreeTableRow))
        {
            return false;
        }

        final AbstractTreeTableRow other = (AbstractTreeTableRow) obj;
        // Parents must match; a null parent on this row also matches a root row as the other's
        // parent, but a root parent here does not match a null parent there.
        if (getParent() == null && other.getParent() != null && !(other.getParent() instanceof RootExpandableRow) || getParent() != null && other.getParent() == null || getParent() != null && !getParent().equals(other.getParent()))
        {
            return false;
        }

        // Connections must both be null or be equal.
        if (getConnection() == null && other.getConnection() != null || getConnection() != null && other.getConnection() == null || getConnection() != null && !getConnection().equals(other.getConnection()))
        {
            return false;
        }
        if (getEntity() == null && other.getEntity() != null || getEntity() != null && other.getEntity() == null)
        {
            return false;
        }
        // Equal classes and equal non-null keys decide equality at once; for example, two client
        // rows with key 5 on the same connection are equal. Any other case falls through to the
        // base equality.
        if (getEntity() != null && other.getEntity() != null)
        {
            if (!getEntity().getClass().equals(other.getEntity().getClass()))
            {
                return false;
            }
            final Object pk1 = getEntity().getPK();
            final Object pk2 = other.getEntity().getPK();
            if (pk1 != null && pk2 != null && pk1.equals(pk2))
            {
                return true;
            }
        }

        return super.equals(obj);
    }

    @Override
    public final int hashCode()
    {
        // Hashes the same connection and primary key that decide the key-match case, so rows equal
        // by key get equal hashes.
        final HashCodeBuilder b = new HashCodeBuilder(15, 3);
        b.append(getConnection());
        b.append(getEntity() != null ? getEntity().getPK() : null);
        return b.build();
    }

}
