/*
 * Builds a backup plans tree table with category rows at the top, then tasks, task groups or
 * migration tasks, then their schedule events. doFillTreeTableWithContent starts at the
 * categories, and each category picks a child filler by its localized name. Each filler reads a
 * list from connection.getAccess(), skips entries that checkFiltered rejects, adds a row under its
 * parent, and then fills that row's own children. Event rows also get custom properties: a flag to
 * label them by schedule name, the next execution time from the matching term, and the drive found
 * by number.
 */
package de.dorrora.sesam.gui.client.backupplans;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Backup plans hierarchy: categories (backups, backup groups, migrations, replications) with their schedule events.
 */
public abstract class AbstractBackupPlansComponent<TTR extends AbstractBackupPlansComponentTreeTableRow, TM extends AbstractBackupPlansComponentTreeTableModel<TTR>, TTRF extends AbstractTreeTableRowFactory<TTR, TM>, TB extends AbstractBackupPlansComponentToolBar, FP extends AbstractBackupPlansComponentFilterPanel, TCCPMC extends AbstractBackupPlansColumnChooserPopupMenuCustomizer>
		extends TreeTableDockableCenterPanel<TM, TTR, TTRF, TB, FP, TCCPMC> {

	private static final long serialVersionUID = -3559220371066050953L;

	/**
	 * The tree table is initialized here, after the superclass constructor has run with a null
	 * second argument.
	 */
	public AbstractBackupPlansComponent(final Window owner) {
		super(owner, null);
		initializeTreeTablePanel();
	}

	@Override
	protected String doGetRootNodeLabel() {
		return I18n.get("Label.BackupPlans");
	}

	/**
	 * The view-mode toolbar button is hidden for backup plans.
	 */
	@Override
	public boolean isToolbarBtnViewModeVisible() {
		return false;
	}

	/**
	 * Delegates row creation to the row factory; the assertion only guards a null factory when
	 * assertions are enabled.
	 */
	@Override
	protected TTR doCreateRow(final TTRF factory, final LocalDBConns connection, final TM tableModel, final IEntity<?> entity) {
		assert factory != null;
		return factory.createRow(connection, tableModel, entity);
	}

	/**
	 * A new list is built on every call, and its order is the order in which the category rows
	 * appear. Each icon is the "event_raw" image with one overlay that marks the category kind.
	 * For a user without ADMIN the list holds two entries, Backups and Backup Groups.
	 */
	protected List<GroupNode> getCategories() {
		List<GroupNode> categories = new ArrayList<>();
		categories.add(new GroupNode(I18n.get("Label.Backups"), ImageRegistry.getInstance().getOverlayImageIcon("event_raw", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.BACKUPTASK })));
		categories.add(new GroupNode(I18n.get("Label.BackupGroups"), ImageRegistry.getInstance().getOverlayImageIcon("event_raw", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.TASKGROUP })));
		// migrations and replications are only shown to administrators
		if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
			categories.add(new GroupNode(I18n.get("Label.Migrations"), ImageRegistry.getInstance().getOverlayImageIcon("event_raw", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MIGRATION })));
			categories.add(new GroupNode(I18n.get("Label.Replications"), ImageRegistry.getInstance().getOverlayImageIcon("event_raw", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.REPLICATION })));
		}
		return categories;
	}

	/**
	 * The refresh mode is not used, so every fill rebuilds the tree from the categories down.
	 */
	@Override
	protected void doFillTreeTableWithContent(final DockableRefreshMode mode, final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		doFillTreeTableWithCategories(connection, factory, parentRow);
	}

	/**
	 * A null category list leaves parentRow without children. A category rejected by checkFiltered
	 * is skipped together with its whole subtree.
	 */
	protected void doFillTreeTableWithCategories(final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		final List<GroupNode> categories = getCategories();
		if (categories != null) {
			for (final GroupNode category : categories) {
				final boolean filtered = checkFiltered(connection, category);
				if (filtered) {
					continue;
				}
				final TTR row = doCreateRow(factory, connection, this.getTreeTableModel(), category);
				assert row != null;
				// The category row is added before its children are filled, so the children attach
				// under a row that is already in the model.
				doAddRow(this.getTreeTableModel(), parentRow, row);
				doFillCategoriesWithChildren(connection, factory, row, category);
			}
		}
	}

	/**
	 * Dispatch compares the category name, case-sensitively, with the same I18n labels that
	 * getCategories uses, so the two methods must keep the same keys. A name that matches none of
	 * them gets no children.
	 */
	protected void doFillCategoriesWithChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final GroupNode category) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert category != null;
		final String name = category.getName();
		if (Strings.CS.equals(name, I18n.get("Label.Backups"))) {
			doFillCategoryWithTaskChildren(connection, factory, parentRow, category);
		} else if (Strings.CS.equals(name, I18n.get("Label.BackupGroups"))) {
			doFillCategoryWithTaskGroupChildren(connection, factory, parentRow, category);
		} else if (Strings.CS.equals(name, I18n.get("Label.Migrations"))) {
			doFillCategoryWithMigrationChildren(connection, factory, parentRow, category);
		} else if (Strings.CS.equals(name, I18n.get("Label.Replications"))) {
			doFillCategoryWithReplicationChildren(connection, factory, parentRow, category);
		}
	}

	/**
	 * Each task that passes the filter gets a row directly under the Backups category, followed by
	 * its own event rows. The row data is fetched here only to be asserted.
	 */
	protected void doFillCategoryWithTaskChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final GroupNode category) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert category != null;
		final List<Tasks> tasks = connection.getAccess().getTasks();
		if (tasks != null) {
			for (final Tasks task : tasks) {
				final boolean filtered = checkFiltered(connection, task);
				if (filtered) {
					continue;
				}
				final TTR row = doCreateRow(factory, connection, this.getTreeTableModel(), task);
				assert row != null;
				final AbstractTreeTableRowData<?> rowData = row.getRowData();
				assert rowData != null;
				doAddRow(this.getTreeTableModel(), parentRow, row);
				doFillTasksWithTaskEventChildren(connection, factory, row, task);
			}
		}
	}

	/**
	 * The full task event list is scanned once for every task, and the term list is fetched again
	 * for every matching event. The cost therefore grows with tasks × events × terms.
	 */
	protected void doFillTasksWithTaskEventChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final Tasks task) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert task != null;
		final List<TaskEvents> events = connection.getAccess().getTaskEvents();
		if (events != null) {
			for (final TaskEvents event : events) {
				// only non-group events belonging to this task
				if (Boolean.TRUE.equals(event.getGrpFlag()) || StringUtils.isBlank(event.getObject()) || !Strings.CS.equals(event.getObject(), task.getName())) {
					continue;
				}
				final boolean filtered = checkFiltered(connection, event);
				if (filtered) {
					continue;
				}
				final TTR row = doCreateRow(factory, connection, this.getTreeTableModel(), event);
				assert row != null;
				final AbstractTreeTableRowData<?> rowData = row.getRowData();
				assert rowData != null;
				// Tells the row to label the event by its schedule name rather than by its own
				// name.
				rowData.setCustomProperty("Property.Event.Label.Use.Schedule.Name", Boolean.TRUE);
				final List<Terms> terms = connection.getAccess().getAllTerms();
				if (terms != null) {
					for (final Terms term : terms) {
						// The first term wins when it has the BACKUP event type, the same schedule
						// name and the same id as the event. If no term matches, no next execution
						// property is set.
						if (EventType.BACKUP.equals(term.getEventType()) && Strings.CS.equals(term.getSchedule(), event.getScheduleName()) && term.getId().equals(event.getId())) {
							rowData.setCustomProperty("Property.Event.NextExec", term.getNextExec());
							break;
						}
					}
				}
				// The drive is looked up by the event's drive number, and the property is set only
				// when a drive is found.
				final HwDrives drive = connection.getAccess().getHwDrive(event.getDriveNum());
				if (drive != null) {
					rowData.setCustomProperty("Property.Drive", drive);
				}
				doAddRow(this.getTreeTableModel(), parentRow, row);
			}
		}
	}

	/**
	 * Task groups get the same treatment as tasks: a filtered row under the Backup Groups
	 * category, then their group events.
	 */
	protected void doFillCategoryWithTaskGroupChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final GroupNode category) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert category != null;
		final List<TaskGroups> groups = connection.getAccess().getTaskGroups();
		if (groups != null) {
			for (final TaskGroups group : groups) {
				final boolean filtered = checkFiltered(connection, group);
				if (filtered) {
					continue;
				}
				final TTR row = doCreateRow(factory, connection, this.getTreeTableModel(), group);
				assert row != null;
				final AbstractTreeTableRowData<?> rowData = row.getRowData();
				assert rowData != null;
				doAddRow(this.getTreeTableModel(), parentRow, row);
				doFillTaskGroupsWithTaskEventChildren(connection, factory, row, group);
			}
		}
	}

	/**
	 * This method mirrors the task event filler but selects the opposite flag. An event whose name
	 * matches goes to the task branch when its flag is false or null, and to this branch only when
	 * the flag is exactly TRUE.
	 */
	protected void doFillTaskGroupsWithTaskEventChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final TaskGroups group) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert group != null;
		final List<TaskEvents> events = connection.getAccess().getTaskEvents();
		if (events != null) {
			for (final TaskEvents event : events) {
				// only group events belonging to this task group
				if (!Boolean.TRUE.equals(event.getGrpFlag()) || StringUtils.isBlank(event.getObject()) || !Strings.CS.equals(event.getObject(), group.getName())) {
					continue;
				}
				final boolean filtered = checkFiltered(connection, event);
				if (filtered) {
					continue;
				}
				final TTR row = doCreateRow(factory, connection, this.getTreeTableModel(), event);
				assert row != null;
				final AbstractTreeTableRowData<?> rowData = row.getRowData();
				assert rowData != null;
				rowData.setCustomProperty("Property.Event.Label.Use.Schedule.Name", Boolean.TRUE);
				final List<Terms> terms = connection.getAccess().getAllTerms();
				if (terms != null) {
					for (final Terms term : terms) {
						if (EventType.BACKUP.equals(term.getEventType()) && Strings.CS.equals(term.getSchedule(), event.getScheduleName()) && term.getId().equals(event.getId())) {
							rowData.setCustomProperty("Property.Event.NextExec", term.getNextExec());
							break;
						}
					}
				}
				final HwDrives drive = connection.getAccess().getHwDrive(event.getDriveNum());
				if (drive != null) {
					rowData.setCustomProperty("Property.Drive", drive);
				}
				doAddRow(this.getTreeTableModel(), parentRow, row);
			}
		}
	}

	/**
	 * Only migration tasks with no replication type, or with a type that is not any replication,
	 * are listed here.
	 */
	protected void doFillCategoryWithMigrationChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final GroupNode category) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert category != null;
		final List<MigrationTasks> migrations = connection.getAccess().getMigrationTasks();
		if (migrations != null) {
			for (final MigrationTasks migration : migrations) {
				// replications are listed in their own category
				if (migration.getReplicationType() != null && migration.getReplicationType().isAnyReplication()) {
					continue;
				}
				final boolean filtered = checkFiltered(connection, migration);
				if (filtered) {
					continue;
				}
				final TTR row = doCreateRow(factory, connection, this.getTreeTableModel(), migration);
				assert row != null;
				final AbstractTreeTableRowData<?> rowData = row.getRowData();
				assert rowData != null;
				doAddRow(this.getTreeTableModel(), parentRow, row);
				doFillMigrationsWithMigrationEventChildren(connection, factory, row, migration);
			}
		}
	}

	/**
	 * The condition is the exact inverse of the migration category's condition. Each migration
	 * task therefore fits exactly one of the two categories, and a null replication type always
	 * counts as a migration.
	 */
	protected void doFillCategoryWithReplicationChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final GroupNode category) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert category != null;
		final List<MigrationTasks> migrations = connection.getAccess().getMigrationTasks();
		if (migrations != null) {
			for (final MigrationTasks migration : migrations) {
				if (migration.getReplicationType() == null || !migration.getReplicationType().isAnyReplication()) {
					continue;
				}
				final boolean filtered = checkFiltered(connection, migration);
				if (filtered) {
					continue;
				}
				final TTR row = doCreateRow(factory, connection, this.getTreeTableModel(), migration);
				assert row != null;
				final AbstractTreeTableRowData<?> rowData = row.getRowData();
				assert rowData != null;
				doAddRow(this.getTreeTableModel(), parentRow, row);
				doFillMigrationsWithMigrationEventChildren(connection, factory, row, migration);
			}
		}
	}

	/**
	 * Events are matched by the name in their migration task field, compared case-sensitively with
	 * the migration's name. Both migrations and replications use this filler.
	 */
	protected void doFillMigrationsWithMigrationEventChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final MigrationTasks migration) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert migration != null;
		final List<MigrationEvents> events = connection.getAccess().getMigrationEvents();
		if (events != null) {
			for (final MigrationEvents event : events) {
				if (!Strings.CS.equals(event.getMigrationTask(), migration.getName())) {
					continue;
				}
				final boolean filtered = checkFiltered(connection, event);
				if (filtered) {
					continue;
				}
				final TTR row = doCreateRow(factory, connection, this.getTreeTableModel(), event);
				assert row != null;
				final AbstractTreeTableRowData<?> rowData = row.getRowData();
				assert rowData != null;
				// The replication marker is set only for replication parents, so rows under
				// Migrations carry no such property.
				if (migration.getReplicationType() != null && migration.getReplicationType().isAnyReplication()) {
					rowData.setCustomProperty("Property.Migration.Is.Replication", Boolean.TRUE);
				}
				rowData.setCustomProperty("Property.Event.Label.Use.Schedule.Name", Boolean.TRUE);
				final List<Terms> terms = connection.getAccess().getAllTerms();
				if (terms != null) {
					for (final Terms term : terms) {
						// The term must have the MIGRATION event type even when the parent is a
						// replication, and it must share the schedule name and id with the event.
						if (EventType.MIGRATION.equals(term.getEventType()) && Strings.CS.equals(term.getSchedule(), event.getScheduleName()) && term.getId().equals(event.getId())) {
							rowData.setCustomProperty("Property.Event.NextExec", term.getNextExec());
							break;
						}
					}
				}
				// The target drive is stored under its own key, "Property.Target.Drive", not
				// "Property.Drive" as task events use.
				final HwDrives drive = connection.getAccess().getHwDrive(event.getTargetDrive());
				if (drive != null) {
					rowData.setCustomProperty("Property.Target.Drive", drive);
				}
				doAddRow(this.getTreeTableModel(), parentRow, row);
			}
		}
	}

	/**
	 * Besides the entity kinds read above, the list also names ACLs and task-group relations. The
	 * same array instance is returned on every call.
	 */
	private static final DiffCacheType CACHE_TYPES[] = { DiffCacheType.ACLS, DiffCacheType.TERMS, DiffCacheType.TASKS, DiffCacheType.TASKGROUPS, DiffCacheType.TASKGROUPRELATIONS,
			DiffCacheType.MIGRATIONTASKS, DiffCacheType.TASKEVENTS, DiffCacheType.MIGRATIONEVENTS };

	@Override
	protected DiffCacheType[] getCacheTypes() {
		return CACHE_TYPES;
	}

}
