/*
 * Starts the selected backup tasks, task groups, restore and migration tasks, commands, events,
 * terms and schedules at once, each through the dialog or server call that fits its type.
 * onSelectionChanged first decides whether the action is visible and enabled, using the entity
 * behind each selected row, its run flag and whether it targets an external platform.
 * actionPerformed then walks the same selection, resolves each row to its entity and its database
 * connection, and dispatches on the entity type. A wait cursor covers the whole run and is reset
 * in a finally block.
 */
package de.dorrora.sesam.gui.client.actions.common;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dialogs.start.ImmediateStartDialog;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.start.RunCommandDialog;
import de.dorrora.sesam.gui.client.start.RunMigrationDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IEventsEntity;
import de.dorrora.sesam.model.type.ScheduleType;
import de.dorrora.sesam.model.type.TaskTypesProtectionType;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;

/**
 * Specific implementation of action for immediate start.
 *
 */
public class ImmediateStartAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public ImmediateStartAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.tasks.immediate.start";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Label.ImmediateStart"));
		setIcon(ImageRegistry.getInstance().getImageIcon("start"));
		setMnemonic(KeyEvent.VK_I);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		// check if only startable entities are selected
		boolean visible = true;
		boolean enabled = true;
		// Each selected row is resolved to its entity here, rather than taken from the entities
		// array, so the matching connection and child count can be fetched for that same row.
		for (Object o : selected) {
			final IEntity<?> entity = getEntityForObject(o);
			// Any row whose entity is none of the startable types, including a null entity, hides
			// and disables the action and stops the loop.
			if ((!(entity instanceof Tasks)) && (!(entity instanceof TaskGroups))
					&& (!(entity instanceof RestoreTasks))
					&& (!(entity instanceof MigrationTasks))
					&& (!(entity instanceof IEventsEntity))
					&& (!(entity instanceof Terms)) && (!(entity instanceof Schedules))
					&& (!(entity instanceof Commands))) {
				visible = false;
				enabled = false;
				break;
			}
			if (visible && enabled && entity instanceof Tasks) {
				// unable to run backup tasks on external/central server
				final TaskTypesProtectionType protection = ((Tasks)entity).getType().getSuitablePlatform();
				// A task whose type runs on an external platform or is flagged as an external
				// backup hides the action. The loop goes on, but later rows skip both checks below
				// because visible is already false.
				if ((protection != null && protection.isExtern())
						|| Boolean.TRUE.equals(((Tasks)entity).getType().getBackupExtern())) {
					visible = false;
					enabled = false;
				}
			}
			if (visible && enabled) {
				final LocalDBConns connection = getConnectionForObject(o);
				assert connection != null;
				// disable if exec is false
				Boolean exec = null;
				// A null exec flag counts as runnable. Restore tasks, migration tasks and
				// commands, and terms whose schedule is not found, therefore stay enabled. Only an
				// explicit FALSE disables the action.
				if (entity instanceof Tasks) {
					exec = ((Tasks)entity).getExec();
				} else if (entity instanceof TaskGroups) {
					exec = ((TaskGroups)entity).getExec();
				} else if (entity instanceof IEventsEntity) {
					exec = ((IEventsEntity)entity).getExec();
				} else if (entity instanceof Terms) {
					final Schedules schedule = connection.getAccess().getSchedule(((Terms)entity).getSchedule());
					if (schedule != null) {
						exec = schedule.getExec();
					}
				} else if (entity instanceof Schedules && getChildrenCountForObject(o) <= 0) {
					exec = Boolean.FALSE;
				}
				// Enabled is and-ed across all rows, so one non-runnable row disables the action
				// for the whole selection while it stays visible.
				enabled &= exec == null || Boolean.TRUE.equals(exec);
			}
		}
		// set visible and enabled
		setVisible(visible);
		setEnabled(enabled);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final DockableCenterPanel<?, ?> owner_ = getOwner();
		assert owner_ != null;
		owner_.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			final Object[] selected = getSelectedObjects();
			if (selected != null && selected.length > 0) {
				// Each row is started on its own. Cancelling the dialog for one row does not stop
				// the loop from moving on to the next.
				for (Object o : selected) {
					final LocalDBConns connection = getConnectionForObject(o);
					assert connection != null;
					final IEntity<?> entity = getEntityForObject(o);
					if (entity instanceof Tasks) {
						final RunBackupDialog dlg = new RunBackupDialog(owner_.getParentFrame(), ((Tasks) entity).getName(), connection);
						// The dialog is shown only when canShow returns true. Otherwise this row
						// is passed over without a message.
						if (dlg.canShow()) {
							dlg.setVisible(true);
						}
					} else if (entity instanceof TaskGroups) {
						final RunBackupDialog dlg = new RunBackupDialog(owner_.getParentFrame(), true, ((TaskGroups) entity).getName(), connection);
						if (dlg.canShow()) {
							dlg.setVisible(true);
						}
					} else if (entity instanceof RestoreTasks) {
						// restore setting 1: start the restore in the web UI
						if (connection.getUserSettings().getRestoreSettings() == 1) {
							DockablePanelFactory.createComponentExternalBrowser(owner_.getParentFrame(), connection,
									"https://{0}:{1}/sep/ui/restore-tasks(popup:task-detail/restore/{3})/?session={2}",
									I18n.get("Frame.RestoreAssistantNotAccessible"),
									((RestoreTasks)entity).getName());
						} else {
							// Any restore setting other than 1 opens the local wizard, preloaded
							// with this task's name and connection.
							final RestoreWizard restoreWizard = new RestoreWizard(owner_.getParentFrame(), true);
							restoreWizard.initializeWithGivenTask(((RestoreTasks)entity).getName(), connection);
						}
					} else if (entity instanceof MigrationTasks) {
						final ReplicationTypes type = ((MigrationTasks)entity).getReplicationType();
						// A migration task without a replication type passes null as the type name
						// instead of failing.
						final RunMigrationDialog dialog = new RunMigrationDialog(owner_.getParentFrame(), ((MigrationTasks) entity).getName(), (type != null) ? type.getName() : null, connection);
						dialog.setModal(true);
						dialog.setVisible(true);
					} else if (entity instanceof Commands) {
						final RunCommandDialog dlg = new RunCommandDialog(owner_.getParentFrame(), ((Commands) entity).getName(), connection);
						dlg.setVisible(true);
					} else if (entity instanceof IEventsEntity) {
						final IEventsEntity event = (IEventsEntity) entity;
						final Long id = event.getId();
						// An event without an id is skipped without any message.
						if (id != null) {
							final ImmediateStartDialog startEventDialog = new ImmediateStartDialog(owner_.getParentFrame(), connection);
							startEventDialog.setVisible(true);
							// start event if not cancelled
							if (!startEventDialog.isCancelled()) {
								// A negative priority is sent as null. For example, 5 becomes 5L,
								// while -1 becomes null.
								final Long prio = startEventDialog.getPriority() >= 0 ? Long.valueOf(Integer.valueOf(startEventDialog.getPriority()).longValue()) : null;
								final Date startDateTime = startEventDialog.getStartDateTime();
								Schedules schedule = null;
								try {
									// try to determine the schedule the event belongs to
									if (o instanceof AbstractTreeTableRow && ((AbstractTreeTableRow) o).getParent() instanceof AbstractTreeTableRow) {
										final IEntity<?> candidate = ((AbstractTreeTableRow) ((AbstractTreeTableRow) o).getParent()).getEntity();
										if (candidate instanceof Schedules) {
											schedule = (Schedules) candidate;
										} else if (StringUtils.isNotBlank(event.getScheduleName())) {
											schedule = connection.getAccess().getSchedule(event.getScheduleName());
										}
									}
									// start different types of events
									if (entity instanceof TaskEvents) {
										connection.getAccess().startOfTaskEvent(id, startDateTime, null, prio);
									} else if (entity instanceof MediapoolsEvents) {
										connection.getAccess().startOfMediaEvent(id, true, startDateTime, null, prio);
									} else if (entity instanceof CommandEvents) {
										connection.getAccess().startOfCommandEvent(id, startDateTime, null, prio);
									} else if (entity instanceof RestoreEvents) {
										connection.getAccess().startOfRestoreEvent(id, startDateTime, null, prio);
									} else if (entity instanceof MigrationEvents) {
										connection.getAccess().startOfMigrationEvent(id, startDateTime, null, prio);
									} else if (entity instanceof NewdayEvents) {
										connection.getAccess().startOfNewdayEvent(id, startDateTime, null, prio);
									}
								} catch (ObjectNotFoundException ex) {
									assert id != null;
									// If the event belongs to a schedule of type ONCE, the missing
									// event is reported as a warning, with flag 1 in the message.
									// Otherwise, including when no schedule was found, it is
									// reported as an error with flag 0.
									final boolean once = schedule != null && ScheduleType.ONCE.equals(schedule.getpBase());
									JXOptionPane.showMessageDialog(owner_,
											I18n.get("ImmediateStartAction.Message.EventNotFound", String.valueOf(id), once ? 1 : 0),
											I18n.get(once ? "Common.Title.Warning" : "Common.Title.Error"),
											once ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE);
								}
							}
						}
					} else if (entity instanceof Terms || entity instanceof Schedules) {
						// A term uses the name of the schedule it references, and a schedule uses
						// its own name. Both then end in the same startScheduleEvents call with
						// the dialog's start time and priority.
						final String schedule = (entity instanceof Terms) ? ((Terms) entity).getSchedule() : ((Schedules) entity).getName();
						final ImmediateStartDialog startEventDialog = new ImmediateStartDialog(owner_.getParentFrame(), connection);
						startEventDialog.setVisible(true);
						// start event if not cancelled
						if (!startEventDialog.isCancelled()) {
							final Long prio = startEventDialog.getPriority() >= 0 ? Long.valueOf(Integer.valueOf(startEventDialog.getPriority()).longValue()) : null;
							final Date startDateTime = startEventDialog.getStartDateTime();
							connection.getAccess().startScheduleEvents(schedule, true, startDateTime, prio);
						}
					}
				}
			}
		} finally {
			// This runs even when a dialog or server call throws, so the wait cursor does not stay
			// up.
			owner_.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
