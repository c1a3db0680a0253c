/*
 * Builds the toolbar shared by loader views: five action buttons plus a filter split button with
 * two check items. The buttons are created lazily from action keys by their getters. Those getters
 * are called when the toolbar is filled, when the selection changes and when visibility is
 * checked, so whichever runs first creates each button. The two check items and the owner's filter
 * panel are kept in step both ways. A click pushes the checked state into the panel's filters, and
 * a change in the filter configuration reads the filter values back into the check items. The
 * inherited adjusting flag keeps each direction from feeding back into the other while it runs.
 */
package de.dorrora.sesam.gui.client.loader;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideSplitButton;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.loader.filter.DrivesOnlyFilter;
import de.dorrora.sesam.gui.client.mediapools.filter.InactiveStateFilter;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;

import org.apache.commons.lang3.StringUtils;

/**
 * The owner passed to the constructor must be an AbstractLoadersComponent for the filter items to
 * have any effect; any other owner makes both filter handlers do nothing.
 */
public abstract class AbstractLoadersComponentToolBar extends AbstractTreeTableComponentToolbar {

	private static final long serialVersionUID = 7169059648861168118L;

	/**
	 * Each button is null until its getter first runs, and is reused after that.
	 */
	private JButton btnNewLoader;
	private JButton btnShowContent;
	private JButton btnArchiveAdjustment;
	private JButton btnLoaderAction;
	private JButton btnDriveAction;

	/**
	 * These are set only in configureButtonFilter, so onFilterConfigurationChanged relies on that
	 * method having run first.
	 */
	private JCheckBoxMenuItem stateInactive;
	private JCheckBoxMenuItem viewDrivesOnly;

	public AbstractLoadersComponentToolBar(Component owner, IComponentActionController actionController) {
		super(owner, actionController);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar#isAddTreeTableViewModes
	 * ()
	 */
	@Override
	protected boolean isAddTreeTableViewModes() {
		// Returning false leaves the tree/table view mode controls out of this toolbar.
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar#onSelectionChanged(java
	 * .lang.Object[])
	 */
	@Override
	public void onSelectionChanged(final Object[] selected) {
		// Each button's enabled state is recomputed for the new selection after the base toolbar
		// has handled it.
		super.onSelectionChanged(selected);
		evaluateButtonState(getBtnNewLoader(), selected);
		evaluateButtonState(getBtnShowContent(), selected);
		evaluateButtonState(getBtnArchiveAdjustement(), selected);
		evaluateButtonState(getBtnLoaderAction(), selected);
		evaluateButtonState(getBtnDriveAction(), selected);

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar#doAddCustomComponents(
	 * com.jidesoft.action.CommandBar)
	 */
	@Override
	protected void doAddCustomComponents(final CommandBar toolBar) {
		// The buttons are appended after the base toolbar's components in a fixed left-to-right
		// order.
		super.doAddCustomComponents(toolBar);
		doAddComponent(toolBar, getBtnNewLoader());
		doAddComponent(toolBar, getBtnShowContent());
		doAddComponent(toolBar, getBtnArchiveAdjustement());
		doAddComponent(toolBar, getBtnLoaderAction());
		doAddComponent(toolBar, getBtnDriveAction());

	}

	@Override
	protected boolean isAlwaysVisible(final AbstractButton button) {
		// All five loader buttons stay shown whatever the selection; identity is tested with
		// equals against the lazily created instances.
		return super.isAlwaysVisible(button)
				|| getBtnNewLoader().equals(button)
				|| getBtnShowContent().equals(button)
				|| getBtnArchiveAdjustement().equals(button)
				|| getBtnLoaderAction().equals(button)
				|| getBtnDriveAction().equals(button);
	}

	@Override
	protected boolean isAlwaysEnabled(final AbstractButton button) {
		// Because && binds tighter than ||, only the new-loader button gains this override, and
		// only for an admin user; for a non-admin it falls back to the base rule.
		return super.isAlwaysEnabled(button)
				|| getBtnNewLoader().equals(button) && isAdminUser();
	}

	/**
	 * This method initializes btnNewLoader
	 *
	 * @return javax.swing.JButton
	 */
	protected JButton getBtnNewLoader() {
		// The button is built on the first call and the same instance is returned after that.
		if (btnNewLoader == null) {
			AbstractComponentAction action = getActionController().getAction("action.loaders.new.loader");
			// The assert only runs when assertions are enabled; with them off, a missing action
			// goes straight to UIFactory.
			assert (action != null);
			btnNewLoader = UIFactory.createToolbarButton(action);
			btnNewLoader.setBorderPainted(false);
			btnNewLoader.setRequestFocusEnabled(false);
		}
		return btnNewLoader;
	}

	/**
	 * This method initializes btnShowContent
	 *
	 * @return javax.swing.JButton
	 */
	protected JButton getBtnShowContent() {
		if (btnShowContent == null) {
			AbstractComponentAction action = getActionController().getAction("action.loaders.show.loader.content");
			assert (action != null);
			btnShowContent = UIFactory.createToolbarButton(action);
			btnShowContent.setBorderPainted(false);
			btnShowContent.setRequestFocusEnabled(false);
		}
		return btnShowContent;
	}

	/**
	 * This method initializes btnArchiveAdjustment
	 *
	 * @return javax.swing.JButton
	 */
	protected JButton getBtnArchiveAdjustement() {
		if (btnArchiveAdjustment == null) {
			AbstractComponentAction action = getActionController().getAction("action.loaders.archive.adjustment");
			assert (action != null);
			btnArchiveAdjustment = UIFactory.createToolbarButton(action);
			btnArchiveAdjustment.setBorderPainted(false);
			btnArchiveAdjustment.setRequestFocusEnabled(false);
		}
		return btnArchiveAdjustment;
	}

	/**
	 * This method initializes btnLoaderAction
	 *
	 * @return javax.swing.JButton
	 */
	protected JButton getBtnLoaderAction() {
		if (btnLoaderAction == null) {
			AbstractComponentAction action = getActionController().getAction("action.loaders.loader.action");
			assert (action != null);
			btnLoaderAction = UIFactory.createToolbarButton(action);
			btnLoaderAction.setBorderPainted(false);
			btnLoaderAction.setRequestFocusEnabled(false);
		}
		return btnLoaderAction;
	}

	/**
	 * This method initializes btnDriveAction
	 *
	 * @return javax.swing.JButton
	 */
	protected JButton getBtnDriveAction() {
		if (btnDriveAction == null) {
			AbstractComponentAction action = getActionController().getAction("action.drivegroups.drive.action");
			assert (action != null);
			btnDriveAction = UIFactory.createToolbarButton(action);
			btnDriveAction.setBorderPainted(false);
			btnDriveAction.setRequestFocusEnabled(false);
		}
		return btnDriveAction;
	}

	@Override
	protected boolean hasBtnFilter() {
		// Returning true makes the base toolbar create the filter split button that
		// configureButtonFilter then fills.
		return true;
	}

	/**
	 * Konfiguriere btnFilter. Übschreibe diese Methode in subclass wenn notwendig. Stelle sicher das
	 * der owner die entsprechende Filter-Implementation besitzt.
	 * 
	 * @param btnFilter
	 * @param filterGroup
	 */
	@Override
	protected void configureButtonFilter(final JideSplitButton btnFilter, final ButtonGroup filterGroup) {
		super.configureButtonFilter(btnFilter, filterGroup);

		// The label joins two localized strings; the item starts checked, while the drives-only
		// item below starts unchecked.
		stateInactive = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.MediaPools") + ": " + I18n.get("Label.Inactive"), true);
		stateInactive.setActionCommand("inactive");
		// Both items share one handler and are told apart by their action commands, "inactive" and
		// "drivesonly".
		stateInactive.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(stateInactive);
		btnFilter.addSeparator();

		viewDrivesOnly = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.View") + ": " + I18n.get("Label.DrivesOnly"), false);
		viewDrivesOnly.setActionCommand("drivesonly");
		viewDrivesOnly.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(viewDrivesOnly);
	}

	protected void onButtonFilter_actionPerformed(final ActionEvent event) {
		// A null event or a change made while the toolbar is adjusting is ignored, which stops
		// programmatic updates from being handled as user clicks.
		if (event == null || isAdjusting()) {
			return;
		}
		final String actionCommand = event.getActionCommand();
		assert (StringUtils.isNotBlank(actionCommand));

		Object source = event.getSource();
		assert (source instanceof AbstractButton);

		Component owner2 = getOwner();
		// The cast is only attempted for a loader component owner; for any other owner the click
		// leaves the filters untouched.
		if (owner2 instanceof AbstractLoadersComponent<?, ?, ?, ?, ? extends AbstractLoadersComponentFilterPanel, ?>) {
			AbstractLoadersComponent<?, ?, ?, ?, ? extends AbstractLoadersComponentFilterPanel, ?> owner = (AbstractLoadersComponent<?, ?, ?, ?, ? extends AbstractLoadersComponentFilterPanel, ?>) owner2;

			final AbstractLoadersComponentFilterPanel filterPanel = owner.getFilterPanel();
			assert (filterPanel != null);
			final InactiveStateFilter stateInactiveFilter = filterPanel.getInactiveStateFilter();
			assert (stateInactiveFilter != null);
			final DrivesOnlyFilter viewDrivesOnlyFilter = filterPanel.getDrivesOnlyFilter();
			assert (viewDrivesOnlyFilter != null);

			// While the flag is set, this handler returns at once for any event raised by the
			// changes below.
			setAdjusting(true);
			// The same command and checked state go to both filters; which one takes the value
			// depends on the command each filter accepts.
			stateInactiveFilter.setFilterValue(actionCommand, ((AbstractButton) source).isSelected());
			viewDrivesOnlyFilter.setFilterValue(actionCommand, ((AbstractButton) source).isSelected());
			// The split button shows as active when either filter is active, for example inactive
			// pools shown with the drives-only view off.
			setButtonFilterActive(stateInactiveFilter.isActive() ||
					viewDrivesOnlyFilter.isActive());
			setAdjusting(false);
		}
	}

	@Override
	public void onFilterConfigurationChanged() {
		super.onFilterConfigurationChanged();
		// This is the reverse of the click handler: filter values are copied into the check items
		// instead of the other way round.
		Component owner2 = getOwner();
		if (owner2 instanceof AbstractLoadersComponent<?, ?, ?, ?, ? extends AbstractLoadersComponentFilterPanel, ?>) {
			AbstractLoadersComponent<?, ?, ?, ?, ? extends AbstractLoadersComponentFilterPanel, ?> owner = (AbstractLoadersComponent<?, ?, ?, ?, ? extends AbstractLoadersComponentFilterPanel, ?>) owner2;

			final AbstractLoadersComponentFilterPanel filterPanel = owner.getFilterPanel();
			assert (filterPanel != null);
			final InactiveStateFilter stateInactiveFilter = filterPanel.getInactiveStateFilter();
			assert (stateInactiveFilter != null);
			final DrivesOnlyFilter viewDrivesOnlyFilter = filterPanel.getDrivesOnlyFilter();
			assert (viewDrivesOnlyFilter != null);

			setAdjusting(true);
			// Boolean.TRUE.equals treats a null or non-Boolean filter value as unchecked.
			stateInactive.setSelected(Boolean.TRUE.equals(stateInactiveFilter.getFilterValue(stateInactive.getActionCommand())));
			viewDrivesOnly.setSelected(Boolean.TRUE.equals(viewDrivesOnlyFilter.getFilterValue(viewDrivesOnly.getActionCommand())));
			// The active marker is recomputed from the filters themselves, so it matches them even
			// when the check items did not change.
			setButtonFilterActive(stateInactiveFilter.isActive() ||
					viewDrivesOnlyFilter.isActive());
			setAdjusting(false);
		}
	}

}
