/*
 * Base panel that lists migration tasks in a tree table and shows either only plain migrations or
 * only replications, depending on the mode fixed at construction. Filling the table reads every
 * task from the connection and drops those that checkFiltered rejects. For each remaining task it
 * builds a row through the factory, attaches the source and target drives as custom row
 * properties, and adds the row under the given parent. The mode is stored before the panel is
 * initialized and is read by checkFiltered. The panel registers for ACL and migration task diff
 * cache handling.
 */
package de.dorrora.sesam.gui.client.migrationtasks;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

import java.awt.Window;
import java.util.List;

public abstract class AbstractMigrationTasksComponent<TTR extends AbstractMigrationTasksComponentTreeTableRow,
				TM extends AbstractMigrationTasksComponentTreeTableModel<TTR>,
				TTRF extends AbstractTreeTableRowFactory<TTR, TM>,
				TB extends AbstractMigrationTasksComponentToolBar,
				FP extends AbstractMigrationTasksComponentFilterPanel,
				TCCPMC extends AbstractMigrationTasksColumnChooserPopupMenuCustomizer>
				extends TreeTableDockableCenterPanel<TM, TTR, TTRF, TB, FP, TCCPMC>  {


	private static final long serialVersionUID = 2838557814218095759L;

	/**
	 * <p>
	 * MIGRATIONS:<br>
	 * Only occurrences none ReplicationType<br>
	 * REPLICATIONS:<br>
	 * Only occurrences of ReplicationType
	 * </p>
	 *
	 */
	public static enum MODE {
		MIGRATIONS,
		REPLICATIONS
	}

	/**
	 * Set once in the constructor and never changed; it decides which side of the replication
	 * check checkFiltered rejects.
	 */
	private final MODE mode;

	/**
	 * <p>
	 * Create a new instance of AbstractMigrationTasksComponent.java.
	 * </p>
	 *
	 * @param mode MIGRATIONS | REPLICATIONS
	 */
	public AbstractMigrationTasksComponent(final Window owner, final MODE mode) {
		super(owner, null);
		assert mode != null;
		this.mode = mode;
		// Runs only after mode is assigned, so any overridden method it reaches, such as
		// checkFiltered, sees a non-null mode.
		initializeTreeTablePanel();
	}

	/**
	 * <p>
	 * Get the Mode of this Component MIGRATIONS | REPLICATIONS
	 * </p>
	 *
	 * @return MIGRATIONS | REPLICATIONS
	 */
	public final MODE getViewMode() {
		return mode;
	}

	@Override
	protected boolean hasFilterPanel() {
		return false;
	}

	@Override
	public boolean isToolbarBtnViewModeVisible() {
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected TTR doCreateRow(final TTRF factory, final LocalDBConns connection, final TM tableModel,
					final IEntity<?> entity) {
		assert factory != null;
		return (TTR) factory.createRow(connection, tableModel, entity);
	}

	/**
	 * <p>
	 * Additionally filters out migration tasks whose replication type does not
	 * match the view mode.
	 * </p>
	 */
	@Override
	protected boolean checkFiltered(final LocalDBConns connection, final IEntity<?> entity) {
		boolean filtered = super.checkFiltered(connection, entity);
		if (!filtered && entity instanceof MigrationTasks) {
			final ReplicationTypes type = ((MigrationTasks) entity).getReplicationType();
			// For example, in MIGRATIONS mode a task whose type reports isAnyReplication() as true
			// is hidden, and in REPLICATIONS mode a task reporting false is hidden; a task with no
			// replication type is never hidden by this check in either mode.
			if (type != null && ((MODE.MIGRATIONS.equals(mode) && type.isAnyReplication()) || (MODE.REPLICATIONS.equals(mode) && !type.isAnyReplication()))) {
				filtered = true;
			}
		}
		return filtered;
	}

	@Override
	protected void doFillTreeTableWithContent(final DockableRefreshMode mode, final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		doFillTreeTableWithMigrationTasks(connection, factory, parentRow);
	}

	protected void doFillTreeTableWithMigrationTasks(final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		final List<MigrationTasks> tasks = connection.getAccess().getMigrationTasks();
		// A null task list leaves the parent without children instead of failing.
		if (tasks != null) {
			// Tasks
			for (final MigrationTasks task : tasks) {
				boolean filtered = checkFiltered(connection, task);
				if (filtered) {
					continue;
				}

				final TTR row = doCreateRow(factory, connection, getTreeTableModel(), task);
				assert row != null;
				final AbstractTreeTableRowData<?> data = row.getRowData();
				assert data != null;
				// Each drive is looked up by the drive value stored on the task; when a lookup
				// yields null the matching property is not set, so a row may carry one, both or
				// neither drive.
				HwDrives drive = connection.getAccess().getHwDrive(task.getSourceDrive());
				if (drive != null) {
					data.setCustomProperty("Property.Source.Drive", drive);
				}
				drive = connection.getAccess().getHwDrive(task.getTargetDrive());
				if (drive != null) {
					data.setCustomProperty("Property.Target.Drive", drive);
				}
				// Every kept task is added directly under parentRow, which gives a flat list.
				doAddRow(getTreeTableModel(), parentRow, row);
			}
		}
	}

	/**
	 * The same static array is returned to every instance by getCacheTypes.
	 */
	private final static DiffCacheType[] CACHE_TYPES = {
		DiffCacheType.ACLS,
		DiffCacheType.MIGRATIONTASKS
	};

	/**
	 * <p>
	 * Get the {@link DiffCacheType cache type(s)} to handle
	 * by diff cache management (invalidate...). By default
	 * {@link DiffCacheType#ACLS} & {@link DiffCacheType#MIGRATIONTASKS cache type(s)} are returned.
	 * </p>
	 *
	 * @see de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel#getCacheTypes()
	 */
	@Override
	protected DiffCacheType[] getCacheTypes() {
		return CACHE_TYPES;
	}
}
