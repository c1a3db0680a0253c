/*
 * Base for the end-of-life actions on media: it decides when such an action is shown and enabled,
 * and picks the server connection before handing over to a subclass. The action is visible only to
 * admin users whose selection holds nothing but Media entities. It is enabled only if each media
 * names a pool that its connection can resolve. On invocation it shows a wait cursor and takes the
 * connection from the first selected object that has one, falling back to the owner panel's. It
 * then calls doActionPerformed, where subclasses open a dialog backed by EolDialogContainer.
 */
package de.dorrora.sesam.gui.client.actions.media;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.eol.expire.IEolExpireDialogContainer;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.table.TableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Abstract action for eol / expire operations.
 */
public abstract class AbstractEolAction extends AbstractEntityAction {

    private static final long serialVersionUID = -902326388219738431L;

    /**
     * Adapts the owning panel to the dialog container interface; every table-related value is null
     * unless the owner is a TreeTableDockableCenterPanel.
     */
    protected static class EolDialogContainer implements IEolExpireDialogContainer {

        private final DockableCenterPanel<?, ?> owner;

        private final LocalDBConns connection;

        private final Point pressedPoint;

        private final int[] selectedRows;

        public EolDialogContainer(final DockableCenterPanel<?, ?> owner, final LocalDBConns connection) {
            super();
            assert owner != null;
            this.owner = owner;
            assert connection != null;
            this.connection = connection;
            // The pressed point and selected rows are read once, at construction, so the dialog
            // works with the selection as it was when it opened, not as the panel shows it later.
            this.pressedPoint = owner instanceof TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> ?
                    ((TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?>) owner).getLastPressedPoint() : null;
            this.selectedRows = owner instanceof TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> ? ((TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?>) owner).getTreeTable().getSelectedRows() : null;
        }

        /* (non-Javadoc)
         * @see de.dorrora.sesam.gui.client.eol.IEolDialogContainer#getTableModel()
         */
        @Override
        public TableModel getTableModel() {
            // Unlike the selected rows, the table model is looked up live on each call.
            return this.owner instanceof TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> ? ((TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?>) this.owner).getTreeTable().getModel() : null;
        }

        /* (non-Javadoc)
         * @see de.dorrora.sesam.gui.client.eol.IEolDialogContainer#getTable()
         */
        @Override
        public SortableTable getTable() {
            return this.owner instanceof TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> ? ((TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?>) this.owner).getTreeTable() : null;
        }

        /* (non-Javadoc)
         * @see de.dorrora.sesam.gui.client.eol.IEolDialogContainer#getServerConnection()
         */
        @Override
        public LocalDBConns getServerConnection() {
            return this.connection;
        }

        /* (non-Javadoc)
         * @see de.dorrora.sesam.gui.client.eol.IEolDialogContainer#getSelectedRows()
         */
        @Override
        public int[] getSelectedRows() {
            return this.selectedRows;
        }

        /* (non-Javadoc)
         * @see de.dorrora.sesam.gui.client.eol.IEolDialogContainer#getLastPressedPoint()
         */
        @Override
        public Point getLastPressedPoint() {
            return this.pressedPoint;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getFdiType(final int row) {
            // Media rows carry no type value here, so null is returned for every row.
            return null;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void closeContainer() {
            // nothing to do
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void refreshContainer() {
            // A FULL refresh reloads the owner's tree so changed media values become visible after
            // the dialog acts.
            DockableRefreshMode refreshMode = DockableRefreshMode.FULL;
            this.owner.updateTreeContent(refreshMode);
        }

    }

    public AbstractEolAction(final DockableCenterPanel<?, ?> owner) {
        super(owner);

    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#isMultiSelectionCapable()
     */
    @Override
    protected boolean isMultiSelectionCapable() {
        return true;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#onSelectionChanged(de.dorrora.sesam.model.core.interfaces.IEntity<?>[], java.lang.Object[])
     */
    @Override
    protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] selected) {
        // Rules, checked per selected object: a non-admin user hides and disables; any non-Media
        // hides, disables and stops the scan; a media without a resolvable pool only disables.
        // Example: an admin selects two media, the second with a blank pool name, so the action
        // stays visible but disabled.
        boolean visible = true;
        boolean enabled = true;
        if (!isAdminUser()) {
            visible = false;
            enabled = false;
        }
        if (visible && enabled) {
            // An empty selection skips the loop, so an admin still gets a visible, enabled action.
            for (Object o : selected) {
                IEntity<?> entity = getEntityForObject(o);
                if (!(entity instanceof Media)) {
                    visible = false;
                    enabled = false;
                    break;
                }
                LocalDBConns connection = getConnectionForObject(o);
                assert connection != null;
                Media media = (Media) entity;
                // A blank pool name is never looked up and counts as a missing pool.
                MediaPools pool = StringUtils.isNotBlank(media.getPoolName()) ?
                        connection.getAccess().getMediaPool(media.getPoolName()) : null;
                if (pool == null) {
                    enabled = false;
                    break;
                }
            }
        }
        setVisible(visible);
        setEnabled(enabled);
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // The first selected object with a connection wins, so with mixed servers every
            // selected media is handled through that one connection.
            LocalDBConns connection = null;
            Object[] selected = getSelectedObjects();
            // With a null or empty selection nothing runs, and only the cursor is reset.
            if (selected != null && selected.length > 0) {
                for (Object o : selected) {
                    connection = getConnectionForObject(o);
                    if (connection != null)
                        break;
                }
                if (connection == null)
                    connection = owner.getServerConnection();
                assert connection != null;
                doActionPerformed(owner, connection);
            }
        } finally {
            // Runs even if the subclass throws, so the wait cursor never sticks.
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * @param owner
     * @param connection
     */
    protected abstract void doActionPerformed(DockableCenterPanel<?, ?> owner, LocalDBConns connection);

}
