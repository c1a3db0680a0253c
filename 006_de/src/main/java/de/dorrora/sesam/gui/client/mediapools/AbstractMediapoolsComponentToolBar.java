/*
 * Toolbar for media pool views, adding a new-pool button and a filter split button with one
 * activation-state item and five pool-type check items. Clicking an item passes its action command
 * and checked state to both filters of the owner's filter panel. onFilterConfigurationChanged runs
 * the other way, reading the filter values back into the check items. The adjusting flag is set
 * around both directions, and the click handler ignores events while it is set.
 * configureButtonFilter must have run before onFilterConfigurationChanged, because that method
 * uses the check item fields that configureButtonFilter assigns.
 */
package de.dorrora.sesam.gui.client.mediapools;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideSplitButton;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.mediapools.filter.InactiveStateFilter;
import de.dorrora.sesam.gui.client.mediapools.filter.MediaPoolTypeFilter;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractMediapoolsComponentToolBar extends AbstractTreeTableComponentToolbar {

	private static final long serialVersionUID = -3447486030634728146L;

	private JButton btnNewMediapool;

	/**
	 * The action command of each check item is the key used both to set and to read the filter
	 * value.
	 */
	private JCheckBoxMenuItem stateInactive;

	private JCheckBoxMenuItem typeDatastore;
	private JCheckBoxMenuItem typeTape;
	private JCheckBoxMenuItem typeClone;
	private JCheckBoxMenuItem typeSnapshot;
	private JCheckBoxMenuItem typeReadonly;

	public AbstractMediapoolsComponentToolBar(final Component owner, final IComponentActionController controller) {
		super(owner, controller);
	}

	@Override
	protected boolean isAddTreeTableViewModes() {
		return false;
	}

	@Override
	public void onSelectionChanged(final Object[] selected) {
		super.onSelectionChanged(selected);
		// After the superclass has handled the selection, the new-pool button's state is evaluated
		// against the same selection.
		evaluateButtonState(getBtnNewMediapool(), selected);
	}

	@Override
	protected void doAddCustomComponents(final CommandBar toolBar) {
		super.doAddCustomComponents(toolBar);
		doAddComponent(toolBar, getBtnNewMediapool());
	}

	@Override
	protected boolean isAlwaysVisible(final AbstractButton button) {
		// The new-pool button is always visible, but it is only always enabled for admin users;
		// for other users its state comes from evaluateButtonState.
		return super.isAlwaysVisible(button) ||
				getBtnNewMediapool().equals(button);
	}

	@Override
	protected boolean isAlwaysEnabled(final AbstractButton button) {
		return super.isAlwaysEnabled(button) ||
				(getBtnNewMediapool().equals(button) && isAdminUser());
	}

	protected JButton getBtnNewMediapool() {
		if (btnNewMediapool == null) {
			// The assert only runs when assertions are enabled; without them a missing action is
			// passed on to UIFactory.
			AbstractComponentAction action = getActionController().getAction("action.mediapools.new.mediapool");
			assert action != null;
			btnNewMediapool = UIFactory.createToolbarButton(action);
			btnNewMediapool.setBorderPainted(false);
			btnNewMediapool.setRequestFocusEnabled(false);
		}
		return btnNewMediapool;
	}

	@Override
	protected boolean hasBtnFilter() {
		return true;
	}

	@Override
	protected void configureButtonFilter(final JideSplitButton button, final ButtonGroup group) {
		super.configureButtonFilter(button, group);

		stateInactive = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.MediaPools") + ": " +
				I18n.get("Label.Inactive"), true);
		stateInactive.setActionCommand("inactive");
		stateInactive.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(stateInactive);
		// The separator sets the state item apart from the pool type items below it.
		button.addSeparator();
		typeDatastore = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.PoolType") + ": " +
				I18n.get("Label.DataStore"), true);
		typeDatastore.setActionCommand("datastore");
		typeDatastore.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(typeDatastore);
		typeTape = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.PoolType") + ": " +
				I18n.get("Label.Tape"), true);
		typeTape.setActionCommand("tape");
		typeTape.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(typeTape);
		typeClone = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.PoolType") + ": " +
				I18n.get("Label.Clone"), true);
		typeClone.setActionCommand("clone");
		typeClone.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(typeClone);
		typeSnapshot = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.PoolType") + ": " +
				I18n.get("Label.Snapshot"), true);
		typeSnapshot.setActionCommand("snapshot");
		typeSnapshot.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(typeSnapshot);
		typeReadonly = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.PoolType") + ": " +
				I18n.get("Label.Readonly"), true);
		// The key for the read-only item is "read", and onFilterConfigurationChanged reads the
		// filter value back with the same key.
		typeReadonly.setActionCommand("read");
		typeReadonly.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(typeReadonly);
	}

	protected void onButtonFilter_actionPerformed(final ActionEvent e) {
		// Events that arrive while the adjusting flag is set by either method here are ignored.
		if (e != null && !isAdjusting()) {
			String actionCommand = e.getActionCommand();
			assert StringUtils.isNotBlank(actionCommand);
			Object source = e.getSource();
			assert source instanceof AbstractButton;
			Component component = getOwner();
			// If the owner is not an AbstractMediapoolsComponent, the click changes no filter.
			if (component instanceof AbstractMediapoolsComponent) {
				@SuppressWarnings("rawtypes")
				AbstractMediapoolsComponent owner = (AbstractMediapoolsComponent) component;
				AbstractMediapoolsComponentFilterPanel filterPanel = (AbstractMediapoolsComponentFilterPanel) owner.getFilterPanel();
				assert filterPanel != null;
				InactiveStateFilter stateFilter = filterPanel.getInactiveStateFilter();
				assert stateFilter != null;
				MediaPoolTypeFilter typeFilter = filterPanel.getMediaPoolTypeFilter();
				assert typeFilter != null;
				setAdjusting(true);
				// The same command and checked state go to both filters, for example "tape" is
				// passed to the state filter as well as the type filter, so which key applies is
				// up to each filter.
				stateFilter.setFilterValue(actionCommand, ((AbstractButton)source).isSelected());
				typeFilter.setFilterValue(actionCommand, ((AbstractButton)source).isSelected());
				// The filter button shows as active when either of the two filters is active.
				setButtonFilterActive(stateFilter.isActive() || typeFilter.isActive());
				setAdjusting(false);
			}
		}
	}

	@Override
	public void onFilterConfigurationChanged() {
		super.onFilterConfigurationChanged();
		Component component = getOwner();
		if (component instanceof AbstractMediapoolsComponent) {
			@SuppressWarnings("rawtypes")
			AbstractMediapoolsComponent owner = (AbstractMediapoolsComponent) component;
			AbstractMediapoolsComponentFilterPanel filterPanel = (AbstractMediapoolsComponentFilterPanel) owner.getFilterPanel();
			assert filterPanel != null;
			InactiveStateFilter stateFilter = filterPanel.getInactiveStateFilter();
			assert stateFilter != null;
			MediaPoolTypeFilter typeFilter = filterPanel.getMediaPoolTypeFilter();
			assert typeFilter != null;
			setAdjusting(true);
			// Boolean.TRUE.equals leaves an item unchecked when its filter value is null or
			// anything other than TRUE.
			stateInactive.setSelected(Boolean.TRUE.equals(stateFilter.getFilterValue(stateInactive.getActionCommand())));
			typeDatastore.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(typeDatastore.getActionCommand())));
			typeTape.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(typeTape.getActionCommand())));
			typeClone.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(typeClone.getActionCommand())));
			typeSnapshot.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(typeSnapshot.getActionCommand())));
			typeReadonly.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(typeReadonly.getActionCommand())));
			setButtonFilterActive(stateFilter.isActive() || typeFilter.isActive());
			setAdjusting(false);
		}
	}
}
