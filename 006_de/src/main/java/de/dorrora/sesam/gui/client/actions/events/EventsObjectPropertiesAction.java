/*
 * Decides whether a properties command is offered for the selected event rows and, when it runs,
 * opens the properties view of the object each event points to. On a selection change, each
 * selected object is resolved to an entity. Only task, command, migration and restore events pass.
 * The object an event names is then looked up by its object label through the connection's access.
 * If any object is of another kind or cannot be found, the action is hidden and disabled. The
 * label and mnemonic follow the kind of the last event examined. When the action runs, it repeats
 * the same lookups and hands each object found to the matching show method inherited from
 * PropertiesAction.
 */
package de.dorrora.sesam.gui.client.actions.events;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.common.PropertiesAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IActionIdentifiers;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.event.ActionEvent;

public class EventsObjectPropertiesAction extends PropertiesAction {

	private static final long serialVersionUID = -149260921747191956L;

	public EventsObjectPropertiesAction(DockableCenterPanel<?, ?> owner) {
		super(owner);

	}

	@Override
	public String getActionID() {
		return IActionIdentifiers.ACTION_PROPERTIES_EVENTS_OBJECT;
	}

	@Override
	protected void initialize() {
		// This is only the starting label and mnemonic. Each selection change overwrites them to
		// match the events that are selected.
		setLabel(I18n.get("Label.PropertiesTaskGroup"));
		setIcon(ImageRegistry.getInstance().getImageIcon("detail"));
		setMnemonic('G');
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selection) {
		boolean visible = true;
		boolean enabled = true;

		// An empty selection never enters the loop, so the action stays visible and enabled and
		// keeps whatever label it had last.
		for (Object sel : selection) {
			IEntity<?> entity = getEntityForObject(sel);
			// A null entity fails every instanceof test, so it hides the action just as an
			// unsupported kind does. The scan stops at the first failure.
			if (!((entity instanceof TaskEvents) || (entity instanceof CommandEvents) || (entity instanceof MigrationEvents) || (entity instanceof RestoreEvents))) {
				visible = false;
				enabled = false;
				break;
			}
			LocalDBConns connection = getConnectionForObject(sel);
			// The assert is only checked when assertions are enabled. Without it, a null
			// connection fails with a NullPointerException at the getAccess call below.
			assert connection != null;
			if (entity instanceof TaskEvents) {
				TaskEvents taskEvent = (TaskEvents) entity;
				// Boolean.TRUE.equals treats a null group flag like false, so such an event is
				// handled as a plain task event.
				if (Boolean.TRUE.equals(taskEvent.getGrpFlag())) {
					setLabel(I18n.get("Label.PropertiesTaskGroup"));
					setMnemonic('G');
					// An event whose label no longer resolves to a task group hides the whole
					// action, even if other selected events would resolve.
					TaskGroups taskGroup = connection.getAccess().getTaskGroup(taskEvent.getObjectLabel());
					if (taskGroup == null) {
						visible = false;
						enabled = false;
						break;
					}
				} else { // Task-Event
					setLabel(I18n.get("Label.PropertiesTask"));
					setMnemonic('T');
					Tasks task = connection.getAccess().getTask(taskEvent.getObjectLabel());
					if (task == null) {
						visible = false;
						enabled = false;
						break;
					}
				}
			}
			else if (entity instanceof CommandEvents) {
				CommandEvents commandEvent = (CommandEvents) entity;
				setLabel(I18n.get("Label.PropertiesCommand"));
				Commands command = connection.getAccess().getCommand(commandEvent.getObjectLabel());
				if (command == null) {
					visible = false;
					enabled = false;
					break;
				}
			}
			else if (entity instanceof MigrationEvents) {
				MigrationEvents migrationEvent = (MigrationEvents) entity;
				setLabel(I18n.get("Label.PropertiesMigration"));
				MigrationTasks migrationTask = connection.getAccess().getMigrationTask(migrationEvent.getObjectLabel());
				if (migrationTask == null) {
					visible = false;
					enabled = false;
					break;
				} else if (migrationTask.getReplicationType() != null && migrationTask.getReplicationType().isAnyReplication()) {
					setLabel(I18n.get("Label.PropertiesReplication"));
				}
			}
			else if (entity instanceof RestoreEvents) {
				RestoreEvents restoreEvent = (RestoreEvents) entity;
				setLabel(I18n.get("Label.PropertiesRestore"));
				RestoreTasks restoreTask = connection.getAccess().getRestoreTask(restoreEvent.getObjectLabel());
				if (restoreTask == null) {
					visible = false;
					enabled = false;
					break;
				}
			}

		}
		// Visibility and enablement are applied once, after the loop has passed or broken out.
		this.setVisible(visible);
		this.setEnabled(enabled);
	}

	@Override
	public void actionPerformed(final ActionEvent evt) {
		// The same owner panel is passed to every properties view opened below.
		DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		Object[] selection = getSelectedObjects();
		// A null or empty selection does nothing.
		if(selection!=null && selection.length >0){
			// Each selected event opens its own properties view. The lookups are repeated here
			// rather than reused from onSelectionChanged, so an object that cannot be found now is
			// skipped without notice.
			for (Object sel : selection) {
				LocalDBConns connection = getConnectionForObject(sel);
				assert connection != null;
				IEntity<?> entity = getEntityForObject(sel);
				if(entity instanceof TaskEvents){
					TaskEvents taskEvent = (TaskEvents) entity;
					if (Boolean.TRUE.equals(taskEvent.getGrpFlag())) {//TaskGroup
						TaskGroups taskGroup = connection.getAccess().getTaskGroup(taskEvent.getObjectLabel());
						if(taskGroup != null) {
							doShowTaskGroupProperties(owner, taskGroup, connection);
						}
					} else {//Task
						Tasks task = connection.getAccess().getTask(taskEvent.getObjectLabel());
						if(task != null) {
							doShowTaskProperties(owner, task, null, connection);
						}
					}

				}
				else if (entity instanceof CommandEvents) {
					CommandEvents commandEvent = (CommandEvents) entity;
					Commands command = connection.getAccess().getCommand(commandEvent.getObjectLabel());
					if (command != null) {
						doShowCommandProperties(owner, command, connection);
					}
				}
				else if (entity instanceof MigrationEvents) {
					MigrationEvents migrationEvent = (MigrationEvents) entity;
					MigrationTasks migrationTask = connection.getAccess().getMigrationTask(migrationEvent.getObjectLabel());
					if (migrationTask != null) {
						doShowMigrationTaskProperties(owner, migrationTask, connection);
					}
				}
				else if (entity instanceof RestoreEvents) {
					RestoreEvents restoreEvent = (RestoreEvents) entity;
					RestoreTasks restoreTask = connection.getAccess().getRestoreTask(restoreEvent.getObjectLabel());
					if (restoreTask != null) {
						doShowRestoreTaskProperties(owner, restoreTask, connection);
					}
				}
			}
		}
	}


}
