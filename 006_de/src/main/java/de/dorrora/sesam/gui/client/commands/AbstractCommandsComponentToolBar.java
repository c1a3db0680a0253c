/*
 * Adds new command and new command event buttons to the tree table toolbar of the commands views.
 * Each button is built lazily on first request from the action the controller holds under its key.
 * Its state is evaluated again whenever the selection changes. Both buttons are always visible;
 * only new command is always enabled, while new command event depends on the selection through
 * evaluateButtonState.
 */
package de.dorrora.sesam.gui.client.commands;

import com.jidesoft.action.CommandBar;

import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;

public abstract class AbstractCommandsComponentToolBar extends AbstractTreeTableComponentToolbar {

	private static final long serialVersionUID = 464484088354949023L;

	private JButton btnNewCommand;
	private JButton btnNewCommandEvent;

	public AbstractCommandsComponentToolBar(final Component owner, final IComponentActionController controller) {
		super(owner, controller);
	}

	@Override
	public void onSelectionChanged(final Object[] selected) {
		super.onSelectionChanged(selected);

		evaluateButtonState(getBtnNewCommand(), selected);
		evaluateButtonState(getBtnNewCommandEvent(), selected);
	}

	@Override
	protected void doAddCustomComponents(final CommandBar toolBar) {
		super.doAddCustomComponents(toolBar);

		doAddComponent(toolBar, getBtnNewCommand());
		doAddComponent(toolBar, getBtnNewCommandEvent());

	}

	@Override
	protected boolean isAlwaysVisible(final AbstractButton button) {
		// Calling the getters here creates the buttons if they do not exist yet, so the controller
		// must already hold both actions when visibility is first checked.
		return super.isAlwaysVisible(button) || getBtnNewCommand().equals(button) || getBtnNewCommandEvent().equals(button);
	}

	@Override
	protected boolean isAlwaysEnabled(final AbstractButton button) {
		return super.isAlwaysEnabled(button) || getBtnNewCommand().equals(button);
	}

	protected JButton getBtnNewCommand() {
		if (btnNewCommand == null) {
			// The assertion expects the action controller to have registered this key before the
			// first call; the button is then cached in the field and reused.
			final AbstractComponentAction action = getActionController()
					.getAction("action.schedules.new.command");
					assert(action != null);
			btnNewCommand = UIFactory.createToolbarButton(action);
			btnNewCommand.setBorderPainted(false);
			btnNewCommand.setRequestFocusEnabled(false);
		}
		return btnNewCommand;
	}

	protected JButton getBtnNewCommandEvent() {
		if (btnNewCommandEvent == null) {
			final AbstractComponentAction action = getActionController()
					.getAction("action.schedules.new.command.event");
					assert(action != null);
			btnNewCommandEvent = UIFactory.createToolbarButton(action);
			btnNewCommandEvent.setBorderPainted(false);
			btnNewCommandEvent.setRequestFocusEnabled(false);
		}
		return btnNewCommandEvent;
	}

}
