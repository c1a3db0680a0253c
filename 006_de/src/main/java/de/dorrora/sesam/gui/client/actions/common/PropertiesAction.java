/*
 * Opens a properties view for each object selected in the owning dockable panel, choosing the
 * dialog, frame or wizard by the type of the entity behind each row. onSelectionChanged decides
 * beforehand whether the action is visible and enabled. actionPerformed walks the selection,
 * resolves a connection and an entity per object, and hands each one to a dialog or to one of the
 * protected doShow methods, which subclasses can override. Datastore frames are the only windows
 * tracked: dialogsMap keeps one open frame per datastore name, so a repeated request raises the
 * existing frame instead of opening a second one.
 */
package de.dorrora.sesam.gui.client.actions.common;

import com.jidesoft.grid.Expandable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ClientDialog;
import de.dorrora.sesam.gui.client.DriveDialog;
import de.dorrora.sesam.gui.client.DriveGroupDialog;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.MediaFrame;
import de.dorrora.sesam.gui.client.SingleRemoteServerDialog;
import de.dorrora.sesam.gui.client.TaskGroupDialog;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.commands.AbstractCommandsComponent;
import de.dorrora.sesam.gui.client.commands.dialogs.CommandDialog;
import de.dorrora.sesam.gui.client.datastores.AbstractDatastoresComponent;
import de.dorrora.sesam.gui.client.datastores.properties.DataStoreFrame;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.loader.dialogs.LoaderDialogVE;
import de.dorrora.sesam.gui.client.mediapools.properties.MediaPoolFrame;
import de.dorrora.sesam.gui.client.migration.MigrationTaskDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.topology.dialog.LocationDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IEventsEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class PropertiesAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	/**
	 * Open datastore frames keyed by "Datastores::" plus the datastore name; an entry is added
	 * when a frame is created and removed by that frame's windowClosed listener.
	 */
	private final Map<String, Object> dialogsMap = new HashMap<String, Object>();

	public PropertiesAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.common.properties";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Label.Properties"));
		setIcon(ImageRegistry.getInstance().getImageIcon("detail"));
		setMnemonic((int) 'E');
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		// Both flags start true, so an empty selection keeps the action available; any single
		// selected object of a blocked kind hides and disables it for the whole selection.
		boolean visible = true;
		boolean enabled = true;
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		for (Object o : selected) {
			IEntity<?> entity = getEntityForObject(o);
			if (entity instanceof GroupNode) {
				visible = false;
				enabled = false;
				break;
			}
			// Locations with a negative id are blocked, while a null id passes this test;
			// actionPerformed repeats the same negative-id check.
			if (entity instanceof Locations && ((Locations) entity).getId() != null
					&& ((Locations) entity).getId() < 0) {
				visible = false;
				enabled = false;
				break;
			}
			// For a restore user only restore tasks may be opened; any other entity, including a
			// null one, blocks the action.
			if (isRestoreUser() &&
					!(entity instanceof RestoreTasks)) {
				visible = false;
				enabled = false;
				break;
			}
			// A datastore is blocked only while a datastores panel reports a pending delete for
			// its name; in any other owner panel datastores pass.
			if (entity instanceof DataStores) {
				if (owner instanceof AbstractDatastoresComponent &&
						((AbstractDatastoresComponent) owner).isDatastoreDeleteInProgress(((DataStores) entity).getName())) {
					visible = false;
					enabled = false;
					break;
				}
			}
			// Terms block the action without leaving the loop; later checks can only clear the
			// flags as well, so the outcome is the same.
			if (entity instanceof Terms) {
				enabled = false;
				visible = false;
			}
		}
		setVisible(visible);
		setEnabled(enabled);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		// The wait cursor is set before any dialog opens; the finally block restores the default
		// cursor even after the early returns below or an exception.
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			final Object[] selected = getSelectedObjects();
			// A null or empty selection does nothing. The else-if chain takes the first matching
			// type, so the event and schedule case is reached only by entities not matched
			// earlier.
			if (ArrayUtils.isNotEmpty(selected)) {
				for (Object o : selected) {
					LocalDBConns connection = getConnectionForObject(o);
					IEntity<?> entity = getEntityForObject(o);
					if (entity instanceof LocalDBConns) {
						// A server connection entity opens a single-server dialog by its server
						// name, with no parent dialog passed.
						SingleRemoteServerDialog dlg = new SingleRemoteServerDialog((de.dorrora.sesam.gui.client.RemoteServerDialog) null, ((LocalDBConns) entity).getServerName());
						dlg.setVisible(true);
					} else if (entity instanceof Locations) {
						Locations location = (Locations)entity;
						// Returning here leaves any later selected objects unhandled, which
						// matches the negative-id rule in onSelectionChanged.
						if (location.getId() != null && location.getId() < 0) {
							return;
						}
						// The parent location is loaded only for a non-null, non-negative parent
						// id; otherwise the dialog gets null as parent. The last argument tells
						// the dialog whether the location is of type SECONDARY.
						Locations parentLocation = location.getParentId() != null && location.getParentId() >= 0
								? connection.getAccess().getLocation(location.getParentId()) : null;
						final LocationDialog locationDlg = new LocationDialog(owner.getParentFrame(), parentLocation, (Locations)location, connection, LocationType.SECONDARY.equals(location.getLocationType()));
						locationDlg.setVisible(true);
					} else if (entity instanceof Clients) {
						Clients client = (Clients)entity;
						ClientDialog clientDlg = new ClientDialog(owner.getParentFrame(), client.getName(), client.getId(), connection);
						clientDlg.setVisible(true);
					} else if (entity instanceof Commands) {
						Commands command = (Commands)entity;
						doShowCommandProperties(owner, command, connection);
					} else if (entity instanceof HwLoaders) {
						HwLoaders loader = (HwLoaders)entity;
						String label = loader.getName();
						// Tree rows with component row data supply their displayed label, which is
						// passed instead of the loader name.
						if (o instanceof AbstractTreeTableRow && ((AbstractTreeTableRow)o).getRowData() instanceof AbstractComponentTreeTableRowData) {
							label = ((AbstractComponentTreeTableRowData) ((AbstractTreeTableRow)o).getRowData()).getLabel();
						}
						final LoaderDialogVE loaderDlg = new LoaderDialogVE(owner.getParentFrame(), label, loader.getId(), connection);
						loaderDlg.setVisible(true);
					} else if (entity instanceof HwDrives) {
						HwDrives drive = (HwDrives)entity;
						// The drive's datastore is looked up through the connection; inside a
						// datastores panel the datastore frame opens instead of a drive dialog.
						DataStores ds = connection.getAccess().getDataStore(drive.getDataStore());
						if (owner instanceof AbstractDatastoresComponent) {
							doShowDatastoreProperties(owner, ds, connection);
						} else {
							// Outside a datastores panel, a drive that belongs to a datastore only
							// yields an information message while
							// isDenyShowPropertiesOfDatastoreDrives() is true, and the return
							// skips the remaining selected objects. Drives with no datastore open
							// the drive dialog.
							if (isDenyShowPropertiesOfDatastoreDrives() && ds != null) {
								JXOptionPane.showMessageDialog(owner.getParentFrame(), I18n.get("PropertiesAction.Message.ChangeDataStoreDrive", ds.getName()),
										I18n.get("Common.Title.Information"), JOptionPane.INFORMATION_MESSAGE);
								return;
							}
							DriveDialog driveDlg = new DriveDialog(owner.getParentFrame(), drive.getName(), drive.getId(), connection);
							driveDlg.setVisible(true);
						}
					} else if (entity instanceof Tasks) {
						Tasks task = (Tasks)entity;
						String clientName = null;
						// The client name comes from the parent tree row only when that row's
						// entity is a client; otherwise null is passed on.
						if (o instanceof AbstractTreeTableRow) {
							Expandable p = ((AbstractTreeTableRow)o).getParent();
							IEntity<?> parentEntity = p instanceof AbstractTreeTableRow ? ((AbstractTreeTableRow)p).getEntity() : null;
							if (parentEntity instanceof Clients) {
								clientName = ((Clients)parentEntity).getName();
							}
						}
						doShowTaskProperties(owner, task, clientName, connection);
					} else if (entity instanceof TaskGroups) {
						TaskGroups group = (TaskGroups)entity;
						doShowTaskGroupProperties(owner, group, connection);
					} else if (entity instanceof RestoreTasks) {
						RestoreTasks restoreTask = (RestoreTasks)entity;
						doShowRestoreTaskProperties(owner, restoreTask, connection);
					} else if (entity instanceof MigrationTasks) {
						MigrationTasks migrationTask = (MigrationTasks)entity;
						doShowMigrationTaskProperties(owner, migrationTask, connection);
					} else if (entity instanceof DataStores) {
						DataStores ds = (DataStores)entity;
						doShowDatastoreProperties(owner, ds, connection);
					} else if (entity instanceof MediaPools) {
						MediaPools mp = (MediaPools)entity;
						doShowMediaPoolProperties(owner, mp, o, connection);
					} else if (entity instanceof DriveGroups) {
						// In a datastores panel a drive group row stands for its datastore, which
						// is resolved from the row, so the datastore frame opens; elsewhere the
						// drive group dialog opens by name.
						if (owner instanceof AbstractDatastoresComponent) {
							DataStores dsFromRow = o instanceof AbstractTreeTableRow ? ((AbstractDatastoresComponent) owner).getDatastoreForRow((AbstractTreeTableRow) o) : null;
							doShowDatastoreProperties(owner, dsFromRow, connection);
						} else {
							DriveGroupDialog driveGroupDlg = new DriveGroupDialog(owner.getParentFrame(), ((DriveGroups) entity).getName(), connection);
							driveGroupDlg.setVisible(true);
						}
					} else if (entity instanceof Media) {
						Media medium = (Media)entity;
						MediaFrame mediaDlg = new MediaFrame(owner.getParentFrame(), medium.getName(), connection);
						mediaDlg.setVisible(true);
					} else if (entity instanceof IEventsEntity || entity instanceof Schedules) {
						ScheduleDialogTypes dialogType = null;
						String title = null;
						Long selectedID = null;
						// Schedule label is the schedule's own name, else the event's schedule
						// name when not blank, else the localized without-schedule label. For
						// example, an event whose schedule name is only spaces falls back to the
						// localized label.
						final String scheduleLabel;
						if (entity instanceof Schedules) {
							scheduleLabel = ((Schedules)entity).getName();
						} else if (entity instanceof IEventsEntity && StringUtils.isNotBlank(((IEventsEntity)entity).getScheduleName())) {
							scheduleLabel = ((IEventsEntity)entity).getScheduleName();
						} else {
							scheduleLabel = I18n.get("Label.WithoutSchedule");
						}
						// Object label is the schedule name for a schedule, otherwise the label of
						// the object the event belongs to.
						final String objectLabel = entity instanceof Schedules
								? ((Schedules) entity).getName()
										: ((IEventsEntity)entity).getObjectLabel();

								if (entity instanceof Schedules) {
									dialogType = ScheduleDialogTypes.SCHEDULE_PROP;
									selectedID = null;
									title = I18n.get("TimeTable.Dialog.Schedule", scheduleLabel);
								} else if (entity instanceof CommandEvents) {
									CommandEvents event = (CommandEvents)entity;
									dialogType = ScheduleDialogTypes.COMMAND_PROP;
									selectedID = event.getId();
									title = I18n.get("TimeTable.Dialog.EventForCommandInSchedule", objectLabel, scheduleLabel);
								} else if (entity instanceof MediapoolsEvents) {
									MediapoolsEvents event = (MediapoolsEvents)entity;
									dialogType = ScheduleDialogTypes.MEDIAPOOLS_PROP;
									selectedID = event.getId();
									title = I18n.get("TimeTable.Dialog.EventForMediapoolInSchedule", objectLabel, scheduleLabel);
								} else if (entity instanceof MigrationEvents) {
									MigrationEvents event = (MigrationEvents)entity;
									// The migration task is looked up by the event's object label.
									// When it exists and its replication type reports any
									// replication, the replication dialog type and title key are
									// used, otherwise the migration ones; a task that is not found
									// gives MIGRATION_PROP and EventForMigrationInSchedule.
									MigrationTasks mt = connection.getAccess().getMigrationTask(objectLabel);
									boolean isReplication = mt!=null && mt.getReplicationType() != null && mt.getReplicationType().isAnyReplication();
									dialogType = isReplication ? ScheduleDialogTypes.REPLICATION_PROP : ScheduleDialogTypes.MIGRATION_PROP;
									selectedID = event.getId();
									title = I18n.get("TimeTable.Dialog."+(isReplication?"EventForReplicationInSchedule":"EventForMigrationInSchedule"), objectLabel, scheduleLabel);
								} else if (entity instanceof NewdayEvents) {
									NewdayEvents event = (NewdayEvents)entity;
									dialogType = ScheduleDialogTypes.NEWDAY_PROP;
									selectedID = event.getId();
									title = I18n.get("TimeTable.Dialog.EventForNewdayExecInSchedule", objectLabel, scheduleLabel);
									// A day-change event with a blank object gets only an
									// information message titled like the event, and the return
									// leaves the remaining selected objects unhandled.
									if (StringUtils.isBlank(event.getObject())) {
										JOptionPane.showMessageDialog(owner.getParentFrame(), I18n.get("PropertiesAction.Message.DayChangeNoFurtherInformation"),
												title,
												JOptionPane.INFORMATION_MESSAGE);
										return;
									}
								} else if (entity instanceof RestoreEvents) {
									RestoreEvents event = (RestoreEvents)entity;
									dialogType = ScheduleDialogTypes.RESTORE_PROP;
									selectedID = event.getId();
									title = I18n.get("TimeTable.Dialog.EventForRestoreInSchedule", objectLabel, scheduleLabel);
								} else if (entity instanceof TaskEvents) {
									TaskEvents event = (TaskEvents)entity;
									dialogType = ScheduleDialogTypes.TASK_PROP;
									selectedID = event.getId();
									// Boolean.TRUE.equals treats a null group flag as a single
									// task, not a task group.
									if (Boolean.TRUE.equals(event.getGrpFlag())) {
										title = I18n.get("TimeTable.Dialog.EventForTaskGroupInSchedule", objectLabel, scheduleLabel);
									} else {
										title = I18n.get("TimeTable.Dialog.EventForTaskInSchedule", objectLabel, scheduleLabel);
									}
								}
								// The selected row itself is passed to the schedule dialog along
								// with both labels; the final flag is true only when the owner is
								// a commands panel.
								final ScheduleDialog scheduleDlg = new ScheduleDialog(owner.getParentFrame(),
										title, dialogType, o, objectLabel, scheduleLabel, selectedID, null, connection, false,
										(owner instanceof AbstractCommandsComponent));
								scheduleDlg.setVisible(true);
					}
				}
			}
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Specify if the dialog to for showing the properties of a {@link DataStores} drive is to deny or not.
	 * 
	 * @return - <code>true</code> for deny, otherwise <code>false</code>
	 */
	protected boolean isDenyShowPropertiesOfDatastoreDrives() {
		// Always denies here; because the method is protected, a subclass can return false to let
		// drive dialogs open for datastore drives.
		return true;
	}

	/**
	 * Shows datastore properties dialog
	 * 
	 * @param owner - the owner
	 * @param ds - data store
	 * @param connection - connection
	 */
	protected void doShowDatastoreProperties(final DockableCenterPanel<?, ?> owner, final DataStores ds, final LocalDBConns connection) {
		assert owner != null;
		assert ds != null;
		assert connection != null;
		// One frame per datastore name: the first call creates and registers the frame, and later
		// calls for the same name bring the registered frame to front. For example, opening the
		// properties of datastore A twice shows one frame, raised on the second call.
		final String key = "Datastores::"+ds.getName();
		if (dialogsMap.get(key) == null) {
			final DataStoreFrame datastoreDlg = new DataStoreFrame(owner, ds, connection);
			dialogsMap.put(key, datastoreDlg);
			// Removing the key on windowClosed lets the next request create a fresh frame; the
			// listener is attached before the frame is shown.
			datastoreDlg.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					dialogsMap.remove(key);
				}
			});
			datastoreDlg.setVisible(true);
		} else {
			DataStoreFrame datastoreDlg = (DataStoreFrame)dialogsMap.get(key);
			assert datastoreDlg != null;
			datastoreDlg.toFront();
		}
	}

	/**
	 * Opens the task group dialog for the given group on the owner's parent frame; all three
	 * arguments are asserted non-null.
	 */
	protected void doShowTaskGroupProperties(DockableCenterPanel<?, ?> owner, TaskGroups group, LocalDBConns connection) {
		assert owner != null;
		assert group != null;
		assert connection != null;
		final TaskGroupDialog dlg = new TaskGroupDialog(owner.getParentFrame(), group, connection);
		dlg.setVisible(true);
	}

	/**
	 * Shows task properties dialog
	 * 
	 * @param owner - the owner
	 * @param task - the task
	 * @param parentClientName - the name of the parent client if any given
	 */
	protected void doShowTaskProperties(DockableCenterPanel<?, ?> owner, Tasks task,
			String parentClientName, LocalDBConns connection) {
		assert owner != null;
		assert task != null;
		assert connection != null;
		// The task's own client name and the parent client name from the tree are passed
		// separately; the dialog is shown only when canShow() allows it.
		TaskDialog dlg = new TaskDialog(owner.getParentFrame(), task.getName(), connection, "", task.getClient().getName(), parentClientName);
		if (dlg.canShow()) {
			dlg.setVisible(true);
		}
	}

	/**
	 * Shows command properties dialog
	 * 
	 * @param owner - the owner
	 * @param command - the command
	 * @param connection - connection
	 */
	protected void doShowCommandProperties(DockableCenterPanel<?, ?> owner, Commands command, LocalDBConns connection) {
		assert owner != null;
		assert command != null;
		assert connection != null;
		final CommandDialog dlg = new CommandDialog(owner.getParentFrame(), connection, command, false);
		dlg.setVisible(true);
	}

	/**
	 * Shows migration task properties dialog
	 * 
	 * @param owner - the owner
	 * @param task - the migration task
	 * @param connection - connection
	 */
	protected void doShowMigrationTaskProperties(DockableCenterPanel<?, ?> owner, MigrationTasks task, LocalDBConns connection) {
		assert owner != null;
		assert task != null;
		assert connection != null;
		// Opens in "edit" mode and passes the replication type name when the task has one,
		// otherwise null.
		final MigrationTaskDialog dlg = new MigrationTaskDialog(owner.getParentFrame(), task.getName(), connection, "edit",
				task.getReplicationType() != null
				? task.getReplicationType().getName() : null);
		dlg.setVisible(true);
	}

	/**
	 * Shows restore task properties dialog
	 * 
	 * @param owner - the owner
	 * @param task - the restore task
	 * @param connection - server connection
	 */
	protected void doShowRestoreTaskProperties(DockableCenterPanel<?, ?> owner, RestoreTasks task, LocalDBConns connection) {
		assert owner != null;
		assert task != null;
		assert connection != null;
		// A restore setting of 1 opens the restore task detail in an external browser component
		// built from a URL template, with the task name filled in. Any other value opens the
		// restore wizard initialized with this task.
		if (connection.getUserSettings().getRestoreSettings() == 1) {
			DockablePanelFactory.createComponentExternalBrowser(owner.getParentFrame(), connection,
					"https://{0}:{1}/sep/ui/restore-tasks(popup:task-detail/restore/{3})/?session={2}",
					I18n.get("Frame.RestoreAssistantNotAccessible"), task.getName());
		} else {
			final RestoreWizard restoreWizard = new RestoreWizard(owner.getParentFrame(), true);
			restoreWizard.initializeWithGivenTask(task.getName(), connection);
		}
	}

	/**
	 * Shows mediapool properties dialog
	 * 
	 * @param owner - the owner
	 * @param mediaPool - media pool
	 * @param selectedObject - selected object
	 * @param connection - server connection
	 */
	protected void doShowMediaPoolProperties(DockableCenterPanel<?, ?> owner, MediaPools mediaPool, Object selectedObject, LocalDBConns connection) {
		assert owner != null;
		assert mediaPool != null;
		assert connection != null;
		// In a datastores panel a media pool row stands for its datastore, so the datastore frame
		// for that row opens instead.
		if (owner instanceof AbstractDatastoresComponent) {
			DataStores ds = selectedObject instanceof AbstractTreeTableRow ? ((AbstractDatastoresComponent)owner).getDatastoreForRow((AbstractTreeTableRow)selectedObject) : null;
			doShowDatastoreProperties(owner, ds, connection);
		} else {
			// Only an explicit TRUE custom property marks the pool as having a datastore parent;
			// an absent or any other value gives false.
			boolean dsMediaPool = Boolean.TRUE.equals(getCustomPropertyForObject(selectedObject, "Property.Has.Datastore.Parent"));
			final MediaPoolFrame mediaPoolDlg = new MediaPoolFrame(owner.getParentFrame(), mediaPool.getName(), connection, dsMediaPool);
			mediaPoolDlg.setVisible(true);
		}
	}
}
