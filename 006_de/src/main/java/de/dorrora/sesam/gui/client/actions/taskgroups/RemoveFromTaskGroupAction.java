/*
 * Lets admin and backup users take selected tasks out of their task groups. onSelectionChanged
 * allows the action only for task rows that are not nested under a group node. actionPerformed
 * walks the selection, finds each task's group, asks for confirmation task by task and removes the
 * task through the connection's access object. The tree of the active tab is refreshed once after
 * the loop.
 */
package de.dorrora.sesam.gui.client.actions.taskgroups;

import com.jidesoft.grid.Expandable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JOptionPane;

public class RemoveFromTaskGroupAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public RemoveFromTaskGroupAction(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.taskgroups.remove.from.group";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.RemoveFromGroup"));
		setIcon(ImageRegistry.getInstance().getImageIcon("delete"));
		setMnemonic(KeyEvent.VK_R);
	}

	@Override
	protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] selected) {
		boolean visible = true;
		boolean enabled = true;
		if (!isAdminUser() && !isBackupUser()) {
			visible = false;
			enabled = false;
		}
		if (visible && enabled) {
			// Only tasks whose parent row is not a group node can be removed
			for (Object o : selected) {
				IEntity<?> entity = getEntityForObject(o);
				if (!(entity instanceof Tasks)) {
					visible = false;
					enabled = false;
					break;
				}
				if (o instanceof AbstractTreeTableRow) {
					Expandable e = ((AbstractTreeTableRow) o).getParent();
					entity = getEntityForObject(e);
					if (entity instanceof GroupNode) {
						visible = false;
						enabled = false;
						break;
					}
				}
			}
		}
		setVisible(visible);
		setEnabled(enabled);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		DockableCenterPanel<?, ?> owner = getOwner();
		assert (owner != null);
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			int answer;
			Object[] selected = getSelectedObjects();
			if ((selected != null) && (selected.length > 0)) {
				for (Object o : selected) {
					LocalDBConns connection = getConnectionForObject(o);
					assert (connection != null);
					IEntity<?> entity = getEntityForObject(o);
					assert (entity instanceof Tasks);
					Tasks task = (Tasks) entity;
					// The group is taken from the selected object when possible; otherwise the
					// server is asked for the groups that contain the task name, and the first of
					// them is used.
					TaskGroups taskGroup = getTaskGroupForObject(o);
					if (taskGroup == null) {
						List<TaskGroups> groups = null;
						try {
							groups = connection.getAccess().getTaskGroupsDao().getByTask(task.getName());
						} catch (ServiceException e1) {}
						// A ServiceException or an empty result leaves the group null, and the
						// name then falls back to N/A in both the message and the removal call.
						taskGroup = (groups != null) && (groups.size() > 0) ? groups.get(0) : null;
					}
					String taskGroupName = taskGroup != null ? taskGroup.getName() : "N/A";
					// Each task gets its own yes/no dialog with No preselected, so answering No
					// skips only that task.
					answer = JXOptionPane.showOptionDialog(owner.getParentFrame(),
							I18n.get("RemoveFromTaskGroupAction.Message.RemoveTask", task.getName(), taskGroupName),
							I18n.get("Button.RemoveFromGroup"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
							null, JXOptionPane.YES_NO_LABELS.toArray(), JXOptionPane.NO_LABEL);
					if (answer == JOptionPane.YES_OPTION) {
						connection.getAccess().removeTaskFromGroup(taskGroupName, task.getName());
					}
				}
				// Runs after the loop whatever the answers were, but not when the selection is
				// empty.
				CenterArea.getInstance().refreshTreeOfActiveTab();
			}
		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
