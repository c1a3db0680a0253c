/*
 * Toolbar base for migration task panels that adds one button for the new migration task action to
 * the superclass's components. The button is created lazily, and getBtnNewMigrationTask is the
 * only path to it. That getter is used when components are added, when the selection changes, and
 * when the superclass asks whether a button is always visible or enabled.
 */
package de.dorrora.sesam.gui.client.migrationtasks;

import com.jidesoft.action.CommandBar;

import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;

public abstract class AbstractMigrationTasksComponentToolBar extends AbstractTreeTableComponentToolbar {

	private static final long serialVersionUID = 7533882814678957030L;

	private JButton btnNewMigrationTask;

	/**
	 * <p>
	 * Create a new instance of AbstractMigrationTasksComponentToolBar.java.
	 * </p>
	 *
	 */
	public AbstractMigrationTasksComponentToolBar(Component owner, IComponentActionController controller) {
		super(owner, controller);
	}

	@Override
	public void onSelectionChanged(Object[] selected) {
		super.onSelectionChanged(selected);
		// The new task button's state is re-evaluated on each selection change, alongside the
		// superclass's buttons.
		evaluateButtonState(getBtnNewMigrationTask(), selected);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar#doAddCustomComponents(com.jidesoft.action.CommandBar)
	 */
	@Override
	protected void doAddCustomComponents(CommandBar toolBar) {
		super.doAddCustomComponents(toolBar);
		doAddComponent(toolBar, getBtnNewMigrationTask());
	}

	/* (non-Javadoc)
	 * @see de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar#isAlwaysVisible(javax.swing.AbstractButton)
	 */
	@Override
	protected boolean isAlwaysVisible(AbstractButton button) {
		// Calling the getter here creates the button if it does not exist yet; the new task button
		// counts as always visible, and isAlwaysEnabled below treats it the same way.
		return super.isAlwaysVisible(button) || getBtnNewMigrationTask().equals(button);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar#isAlwaysEnabled(javax.swing.AbstractButton)
	 */
	@Override
	protected boolean isAlwaysEnabled(AbstractButton button) {
		return super.isAlwaysEnabled(button) || getBtnNewMigrationTask().equals(button);
	}

	/**
	 * @return the btnNewMigrationTask
	 */
	protected JButton getBtnNewMigrationTask() {
		if (btnNewMigrationTask == null) {
			// The action controller must already hold an action under this key; the popup menu
			// uses the same key.
			AbstractComponentAction action = getActionController().getAction("action.migrationtasks.new.migration.task");
			assert action != null;
			btnNewMigrationTask = UIFactory.createToolbarButton(action);
			btnNewMigrationTask.setBorderPainted(false);
			btnNewMigrationTask.setRequestFocusEnabled(false);
		}
		return btnNewMigrationTask;
	}

}
