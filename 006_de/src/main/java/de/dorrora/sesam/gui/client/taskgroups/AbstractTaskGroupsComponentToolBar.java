/*
 * Adds buttons for creating a task group and creating a task to the tree-table toolbar. Each
 * button is built lazily from the action registered under its id. Both buttons are always visible.
 * Only the new-task-group button is always enabled. The new-task button's enabled state is
 * re-evaluated on every selection change.
 */
package de.dorrora.sesam.gui.client.taskgroups;

import com.jidesoft.action.CommandBar;

import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;

public abstract class AbstractTaskGroupsComponentToolBar extends AbstractTreeTableComponentToolbar {

	private static final long serialVersionUID = 5351189050107085357L;

	public AbstractTaskGroupsComponentToolBar(Component owner, IComponentActionController controller) {
		super(owner, controller);
	}

	@Override
	public void onSelectionChanged(Object[] selected) {
		// The base class updates its own buttons first, and then these two are evaluated against
		// the same selection.
		super.onSelectionChanged(selected);
		evaluateButtonState(getBtnNewTaskGroup(), selected);
		evaluateButtonState(getBtnNewTask(), selected);
	}

	@Override
	protected void doAddCustomComponents(CommandBar toolBar) {
		super.doAddCustomComponents(toolBar);
		doAddComponent(toolBar, getBtnNewTaskGroup());
		doAddComponent(toolBar, getBtnNewTask());
	}

	@Override
	protected boolean isAlwaysVisible(AbstractButton button) {
		// Calling the getters here creates both buttons if they don't exist yet, which needs the
		// action controller to already hold both actions.
		return super.isAlwaysVisible(button) || getBtnNewTaskGroup().equals(button) || getBtnNewTask().equals(button);
	}

	@Override
	protected boolean isAlwaysEnabled(AbstractButton button) {
		// The new-task button is left out, so its enabled state follows evaluateButtonState and
		// the current selection.
		return super.isAlwaysEnabled(button) || getBtnNewTaskGroup().equals(button);
	}

	/**
	 * Created on the first call to getBtnNewTaskGroup and reused after that.
	 */
	private JButton btnNewTaskGroup;

	/**
	 * Expects the action id "action.tasks.new.backup.taskgroup" to be registered. The assertion
	 * fails, or the factory gets a null action, if this runs before registration.
	 */
	protected JButton getBtnNewTaskGroup() {
		if (btnNewTaskGroup == null) {
			AbstractComponentAction action = getActionController().getAction("action.tasks.new.backup.taskgroup");
			assert action != null;
			btnNewTaskGroup = UIFactory.createToolbarButton(action);
			btnNewTaskGroup.setBorderPainted(false);
			btnNewTaskGroup.setRequestFocusEnabled(false);
		}
		return btnNewTaskGroup;
	}

	private JButton btnNewTask;

	/**
	 * Built the same way as the task group button, but from the "action.tasks.new.backup.task"
	 * action.
	 */
	protected JButton getBtnNewTask() {
		if (btnNewTask == null) {
			AbstractComponentAction action = getActionController().getAction("action.tasks.new.backup.task");
			assert action != null;
			btnNewTask = UIFactory.createToolbarButton(action);
			btnNewTask.setBorderPainted(false);
			btnNewTask.setRequestFocusEnabled(false);
		}
		return btnNewTask;
	}

}
