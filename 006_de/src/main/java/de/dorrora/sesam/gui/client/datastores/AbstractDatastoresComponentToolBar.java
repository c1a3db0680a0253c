/*
 * Builds the toolbar for a datastores tree-table. A "new datastore" button is always on the bar,
 * and in expert mode an actions menu is added that holds the purge, cleanup and recover buttons.
 * Each button is created on first use from an action that the action controller looks up by key,
 * then cached in its field, so later calls return the same instance. The view-mode split button
 * gets two mutually exclusive menu items whose action commands are the model's icon-mode
 * constants. Choosing one passes that command to the owner, and each selection change re-evaluates
 * all four buttons.
 */
package de.dorrora.sesam.gui.client.datastores;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideMenu;
import com.jidesoft.swing.JideSplitButton;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.toolbar.interfaces.IViewModeDecorateDsIconModeToolBarParent;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;

public abstract class AbstractDatastoresComponentToolBar extends AbstractTreeTableComponentToolbar {

	private static final long serialVersionUID = -2514544908854155777L;

	private JButton btnNewDatastore;
	private JButton btnPurgeDatastore;
	private JButton btnCleanupDatastore;
	private JButton btnRecoverDatastore;

	private JideMenu actionsMenuDatastore;

	private JCheckBoxMenuItem decorateWithDsState;
	private JCheckBoxMenuItem decorateWithUtilization;

	private ButtonGroup decorateGroup;

	public AbstractDatastoresComponentToolBar(Component owner, IComponentActionController controller) {
		super(owner, controller);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar#configureButtonViewMode(com.jidesoft.swing.JideSplitButton, javax.swing.ButtonGroup)
	 */
	@Override
	protected void configureButtonViewMode(JideSplitButton button, ButtonGroup group) {
		super.configureButtonViewMode(button, group);
		// Adds a separator only when the base class added view or grid items, so the decorate
		// items are set apart from them and never follow an empty divider.
		if (isAddTreeTableViewModes() || isAddTreeTableGridModes()) {
			button.add(UIFactory.createJSeparatorEx());
		}
		// The group makes the two check-box items behave like radio items: selecting one deselects
		// the other.
		decorateGroup = new ButtonGroup();
		assert decorateGroup != null;

		decorateWithDsState = UIFactory.createJCheckBoxMenuItem(I18n.get("AbstractDatastoresComponentToolBar.Label.DecorateWithDsState"), true);
		// The action command is what the listener forwards, so choosing this item sends
		// DS_ICON_MODE_STATE to the owner.
		decorateWithDsState.setActionCommand(AbstractDatastoresComponentTreeTableModel.DS_ICON_MODE_STATE);
		decorateWithDsState.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonDecorateDsIconMode_actionPerformed(e);
			}
		});
		button.add(decorateWithDsState);
		decorateGroup.add(decorateWithDsState);

		decorateWithUtilization = UIFactory.createJCheckBoxMenuItem(I18n.get("AbstractDatastoresComponentToolBar.Label.DecorateWithUtilization"), false);
		decorateWithUtilization.setActionCommand(AbstractDatastoresComponentTreeTableModel.DS_ICON_MODE_UTILIZATION);
		decorateWithUtilization.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonDecorateDsIconMode_actionPerformed(e);
			}
		});
		button.add(decorateWithUtilization);
		decorateGroup.add(decorateWithUtilization);
	}

	protected void onButtonDecorateDsIconMode_actionPerformed(ActionEvent e) {
		// If the owner does not implement the decorate interface, the click has no effect beyond
		// the item's own selection change.
		if (e == null) return;
		if (getOwner() instanceof IViewModeDecorateDsIconModeToolBarParent) {
			((IViewModeDecorateDsIconModeToolBarParent)getOwner()).onSwitchDecorateDsIconMode(e.getActionCommand());
		}
	}

	@Override
	public void onSelectionChanged(Object[] selected) {
		super.onSelectionChanged(selected);
		// The purge, cleanup and recover buttons are evaluated even outside expert mode, when they
		// are not on the bar; the getters create them on demand.
		evaluateButtonState(getBtnNewDatastore(), selected);
		evaluateButtonState(getBtnPurgeDatastore(), selected);
		evaluateButtonState(getBtnCleanupDatastore(), selected);
		evaluateButtonState(getBtnRecoverDatastore(), selected);
	}

	@Override
	protected void doAddCustomComponents(CommandBar toolBar) {
		super.doAddCustomComponents(toolBar);

		// The new button comes right after the base components, and the actions menu only follows
		// in expert mode.
		doAddComponent(toolBar, getBtnNewDatastore());
		if (isExpertMode()) {
			doAddComponent(toolBar, getActionsMenuDatastore());
		}
	}

	/* (non-Javadoc)
	 * @see de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar#isAlwaysVisible(javax.swing.AbstractButton)
	 */
	@Override
	protected boolean isAlwaysVisible(final AbstractButton button) {
		// The new button is always visible, purge and cleanup only in expert mode, and recover
		// only where the base rule allows it.
		return super.isAlwaysVisible(button) ||
				getBtnNewDatastore().equals(button)
				|| (getBtnPurgeDatastore().equals(button) && isExpertMode())
				|| (getBtnCleanupDatastore().equals(button) && isExpertMode());
	}

	/* (non-Javadoc)
	 * @see de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar#isAlwaysEnabled(javax.swing.AbstractButton)
	 */
	@Override
	protected boolean isAlwaysEnabled(AbstractButton button) {
		// Admin users make new, purge and cleanup return true here; recover, and any non-admin
		// case, falls back to the base rule.
		return super.isAlwaysEnabled(button) ||
				(getBtnNewDatastore().equals(button) && isAdminUser())
				|| (getBtnPurgeDatastore().equals(button) && isAdminUser())
				|| (getBtnCleanupDatastore().equals(button) && isAdminUser())
				;
	}

	/**
	 * @return the btnNewDatastore
	 */
	protected JButton getBtnNewDatastore() {
		if (btnNewDatastore == null) {
			// The key must match an action registered with the controller; the assert only fails
			// when assertions are enabled, otherwise a missing action reaches createToolbarButton
			// as null.
			AbstractComponentAction action = getActionController().getAction("action.datastores.new.datastore");
			assert action != null;
			btnNewDatastore = UIFactory.createToolbarButton(action);
			btnNewDatastore.setBorderPainted(false);
			btnNewDatastore.setRequestFocusEnabled(false);
		}
		return btnNewDatastore;
	}

	/**
	 * @return the btnPurgeDatastore
	 */
	protected JButton getBtnPurgeDatastore() {
		if (btnPurgeDatastore == null) {
			// Same lazy pattern as the new button, keyed on the purge action.
			AbstractComponentAction action = getActionController().getAction("action.datastores.purge.datastore");
			assert action != null;
			btnPurgeDatastore = UIFactory.createToolbarButton(action);
			btnPurgeDatastore.setBorderPainted(false);
			btnPurgeDatastore.setRequestFocusEnabled(false);
		}
		return btnPurgeDatastore;
	}

	/**
	 * @return the btnCleanupDatastore
	 */
	protected JButton getBtnCleanupDatastore() {
		if (btnCleanupDatastore == null) {
			// Same lazy pattern, keyed on the cleanup action.
			AbstractComponentAction action = getActionController().getAction("action.datastores.cleanup.datastore");
			assert action != null;
			btnCleanupDatastore = UIFactory.createToolbarButton(action);
			btnCleanupDatastore.setBorderPainted(false);
			btnCleanupDatastore.setRequestFocusEnabled(false);
		}
		return btnCleanupDatastore;
	}

	/**
	 * @return the btnRecoverDatastore
	 */
	protected JButton getBtnRecoverDatastore() {
		if (btnRecoverDatastore == null) {
			// Same lazy pattern, keyed on the recover action; this button only appears inside the
			// actions menu.
			AbstractComponentAction action = getActionController().getAction("action.datastores.recover.datastore");
			assert action != null;
			btnRecoverDatastore = UIFactory.createToolbarButton(action);
			btnRecoverDatastore.setBorderPainted(false);
			btnRecoverDatastore.setRequestFocusEnabled(false);
		}
		return btnRecoverDatastore;
	}

	/**
	 * @return the actionsMenuDatastore
	 */
	protected JideMenu getActionsMenuDatastore() {
		// Only the menu itself is created once; the admin check below runs on every call.
		if (actionsMenuDatastore == null) {
			actionsMenuDatastore = UIFactory.createJideMenu(
					I18n.get("Button.Actions"));
			actionsMenuDatastore.setRolloverEnabled(true);
			actionsMenuDatastore.setIcon(ImageRegistry.getInstance().getImageIcon("start"));
		}
		// For admins, the three buttons are added on each call. Swing removes a component from its
		// old parent before adding it, so repeated calls do not duplicate them.
		if (isAdminUser()) {
			actionsMenuDatastore.add(getBtnPurgeDatastore());
			actionsMenuDatastore.add(getBtnCleanupDatastore());
			actionsMenuDatastore.add(getBtnRecoverDatastore());
		} else {
			// Non-admin users get a disabled menu with no entries.
			actionsMenuDatastore.setEnabled(false);
		}
		return actionsMenuDatastore;
	}
}
