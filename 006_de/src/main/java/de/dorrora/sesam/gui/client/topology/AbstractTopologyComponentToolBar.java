/*
 * A command bar for topology views that offers two creation actions, new location and new client,
 * and a filter split button whose check box items mirror three filters on the owner's filter
 * panel. The creation actions appear either as two toolbar buttons or inside one "New" menu,
 * depending on hasNewMenu. Buttons, the menu and the object-type items are created on the first
 * getter call and cached in fields. Clicking a filter item writes its checked state into the
 * matching filter, and onFilterConfigurationChanged copies the filters back into the items. Both
 * paths run inside the inherited adjusting flag, and the click handler returns early while that
 * flag is set.
 */
package de.dorrora.sesam.gui.client.topology;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideMenu;
import com.jidesoft.swing.JideSplitButton;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.tasks.filter.EntityTypeFilter;
import de.dorrora.sesam.gui.client.topology.filter.AccessStateFilter;
import de.dorrora.sesam.gui.client.topology.filter.ClientTypeFilter;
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
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractTopologyComponentToolBar extends
		AbstractTreeTableComponentToolbar {

	private static final long serialVersionUID = 9100269765786301246L;

	/**
	 * These three are created and cached by their getters and stay null until first requested.
	 */
	private JButton btnNewLocation;
	private JButton btnNewClient;
	private JideMenu menuNew;

	/**
	 * The access-state and client-type items are assigned only in configureButtonFilter, and
	 * onFilterConfigurationChanged dereferences them directly, so configureButtonFilter must run
	 * first.
	 */
	private JCheckBoxMenuItem accessStateAccessible;
	private JCheckBoxMenuItem accessStateInaccessible;
	private JCheckBoxMenuItem accessStateEnabled;
	private JCheckBoxMenuItem accessStateDisabled;
	
	private JCheckBoxMenuItem clientTypeClients;
	private JCheckBoxMenuItem clientTypeRdsAndServer;
	
	/**
	 * Created by public final getters, so other code can fetch these items whether or not the
	 * filter button has been configured yet.
	 */
	private JCheckBoxMenuItem objectTypeBackups;
	private JCheckBoxMenuItem objectTypeRestores;
	private JCheckBoxMenuItem objectTypeDrives;
	private JCheckBoxMenuItem objectTypeLoaders;
	private JSeparator objectTypeSeparator;
	
	public AbstractTopologyComponentToolBar(Component owner,
			IComponentActionController actionController) {
		super(owner, actionController);
	}
	
	/**
	 * After the base handling, each of the three creation controls is passed with the new
	 * selection to the inherited evaluateButtonState; calling the getters here creates the
	 * controls if they don't exist yet.
	 */
	@Override
	public void onSelectionChanged(Object[] selected) {
		super.onSelectionChanged(selected);
		evaluateButtonState(getMenuNewEvents(), selected);
		evaluateButtonState(getBtnNewLocation(), selected);
		evaluateButtonState(getBtnNewClient(), selected);
	}

	/**
	 * Only one layout is added: either the menu, which already holds both buttons, or the two
	 * buttons directly, so a button never sits in both places.
	 */
	@Override
	protected void doAddCustomComponents(CommandBar toolBar) {
		super.doAddCustomComponents(toolBar);
		if (hasNewMenu()) {
			doAddComponent(toolBar, getMenuNewEvents());
		} else {
			doAddComponent(toolBar, getBtnNewLocation());
			doAddComponent(toolBar, getBtnNewClient());
		}
	}

	/**
	 * The menu counts as always visible only when hasNewMenu is true, and both creation buttons
	 * count as always visible for admin users.
	 */
	@Override
	protected boolean isAlwaysVisible(AbstractButton button) {
		return super.isAlwaysVisible(button) || (getMenuNewEvents().equals(button) && hasNewMenu()) 
				|| (getBtnNewLocation().equals(button) && isAdminUser())
				|| (getBtnNewClient().equals(button) && isAdminUser());
	}
	
	/**
	 * Only the new-location button is always enabled for admins; the new-client button still goes
	 * through the normal enabled-state evaluation.
	 */
	@Override
	protected boolean isAlwaysEnabled(AbstractButton button) {
		return super.isAlwaysEnabled(button) || (getBtnNewLocation().equals(button) && isAdminUser());
	}

	/**
	 * Subclass hook, false by default. It is read both when the menu is first built and when
	 * components are added, so it should return the same value for the toolbar's whole lifetime.
	 */
	protected boolean hasNewMenu() {
		return false;
	}

	/**
	 * The hasNewMenu check happens only once, on the first call. Because onSelectionChanged and
	 * isAlwaysVisible call this getter even when hasNewMenu is false, that case yields a menu with
	 * no items.
	 */
	protected JideMenu getMenuNewEvents() {
		if (menuNew == null) {
			menuNew = UIFactory.createJideMenu(I18n.get("Button.New"));
			menuNew.setRolloverEnabled(true);
			menuNew.setIcon(ImageRegistry.getInstance().getImageIcon("task"));
			if (hasNewMenu()) {
				menuNew.add(getBtnNewLocation());
				menuNew.add(getBtnNewClient());
				doAddCustomMenuComponents(menuNew);
			}
		}
		return menuNew;
	}

	/**
	 * Subclass hook for items that follow the two creation buttons; it is called once, from
	 * getMenuNewEvents, and only when hasNewMenu is true.
	 */
	protected void doAddCustomMenuComponents(final JideMenu menu) {
		assert menu != null;
	}

	/**
	 * The action is looked up by key in the controller; with assertions disabled, a missing action
	 * is passed on as null.
	 */
	protected JButton getBtnNewLocation() {
		if (btnNewLocation == null) {
			final AbstractComponentAction action = getActionController()
					.getAction("action.topology.new.location");
			assert action != null;
			btnNewLocation = UIFactory.createToolbarButton(action);
			btnNewLocation.setBorderPainted(false);
			// A click on this button doesn't request keyboard focus, so focus stays where it was.
			btnNewLocation.setRequestFocusEnabled(false);
		}
		return btnNewLocation;
	}

	protected JButton getBtnNewClient() {
		if (btnNewClient == null) {
			final AbstractComponentAction action = getActionController()
					.getAction("action.topology.new.client");
			assert action != null;
			btnNewClient = UIFactory.createToolbarButton(action);
			btnNewClient.setBorderPainted(false);
			btnNewClient.setRequestFocusEnabled(false);
		}
		return btnNewClient;
	}

	/**
	 * Reports that this toolbar has a filter button; configureButtonFilter below fills its menu.
	 */
	@Override
	protected boolean hasBtnFilter() {
		return true;
	}

	/**
	 * Builds the filter menu in this order: four access-state items, a separator, two client-type
	 * items, then a separator and four object-type items from the cached getters. Every item
	 * starts checked. A second call would replace the access-state and client-type fields with new
	 * items, while the cached object-type items would be added again.
	 */
	@Override
	protected void configureButtonFilter(JideSplitButton button,
			ButtonGroup group) {
		super.configureButtonFilter(button, group);
		// Group "Access State"
		accessStateAccessible = UIFactory.createJCheckBoxMenuItem(I18n.get("Column.AccessState") + ": " + I18n.get("AccessState.Label.0"), true);
		// The action command is the key written into the filter. It must appear in one of the
		// lists checked in onButtonFilter_actionPerformed, or a click updates no filter.
		accessStateAccessible.setActionCommand("accessible");
		accessStateAccessible.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(accessStateAccessible);
		accessStateInaccessible = UIFactory.createJCheckBoxMenuItem(I18n.get("Column.AccessState") + ": " + I18n.get("AccessState.Label.1"), true);
		accessStateInaccessible.setActionCommand("inaccessible");
		accessStateInaccessible.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(accessStateInaccessible);
		// The enabled and disabled items use their own labels without the access-state prefix, but
		// they still write into the access-state filter.
		accessStateEnabled = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.BackupExecutionOn"), true);
		accessStateEnabled.setActionCommand("enabled");
		accessStateEnabled.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(accessStateEnabled);
		accessStateDisabled = UIFactory.createJCheckBoxMenuItem(I18n.get("Column.Permit"), true);
		accessStateDisabled.setActionCommand("disabled");
		accessStateDisabled.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(accessStateDisabled);
		button.addSeparator();
		// Group "Type"
		clientTypeClients = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Clients"), true);
		clientTypeClients.setActionCommand("clients");
		clientTypeClients.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(clientTypeClients);
		clientTypeRdsAndServer = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.RemoteDeviceServerServer"), true);
		clientTypeRdsAndServer.setActionCommand("rdsAndServer");
		clientTypeRdsAndServer.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onButtonFilter_actionPerformed(e);
			}
		});
		button.add(clientTypeRdsAndServer);
		button.add(getObjectTypeSeparator());
		button.add(getObjectTypeBackupsMenuItem());
		button.add(getObjectTypeRestoresMenuItem());
		button.add(getObjectTypeDrivesMenuItem());
		button.add(getObjectTypeLoadersMenuItem());
	}
	
	public final JSeparator getObjectTypeSeparator() {
		if (objectTypeSeparator == null) {
			objectTypeSeparator = new JPopupMenu.Separator();
		}
		return objectTypeSeparator;
	}

	public final JCheckBoxMenuItem getObjectTypeBackupsMenuItem() {
		if (objectTypeBackups == null) {
			objectTypeBackups = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.ObjectTyp") + ": " + I18n.get("Label.Backups"), true);
			// Only the backups item starts disabled, so the user can't uncheck it; it stays
			// checked until onFilterConfigurationChanged sets it from the filter.
			objectTypeBackups.setEnabled(false);
			objectTypeBackups.setActionCommand("backups");
			objectTypeBackups.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					onButtonFilter_actionPerformed(e);
				}
			});
		}
		return objectTypeBackups;
	}

	public final JCheckBoxMenuItem getObjectTypeRestoresMenuItem() {
		if (objectTypeRestores == null) {
			objectTypeRestores = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.ObjectTyp") + ": " + I18n.get("Label.Restores"), true);
			objectTypeRestores.setActionCommand("restores");
			objectTypeRestores.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					onButtonFilter_actionPerformed(e);
				}
			});
		}
		return objectTypeRestores;
	}

	public final JCheckBoxMenuItem getObjectTypeDrivesMenuItem() {
		if (objectTypeDrives == null) {
			objectTypeDrives = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.ObjectTyp") + ": " + I18n.get("Label.Drives"), true);
			objectTypeDrives.setActionCommand("drives");
			objectTypeDrives.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					onButtonFilter_actionPerformed(e);
				}
			});
		}
		return objectTypeDrives;
	}

	public final JCheckBoxMenuItem getObjectTypeLoadersMenuItem() {
		if (objectTypeLoaders == null) {
			objectTypeLoaders = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.ObjectTyp") + ": " + I18n.get("Label.Loaders"), true);
			objectTypeLoaders.setActionCommand("loaders");
			objectTypeLoaders.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					onButtonFilter_actionPerformed(e);
				}
			});
		}
		return objectTypeLoaders;
	}

	/**
	 * Ignores null events and events raised while adjusting, and acts only when the owner is an
	 * AbstractTopologyComponent. Each action command appears in exactly one of the three
	 * case-insensitive lists, so a click updates exactly one filter; for example, unchecking
	 * "clients" sets the client-type filter's "clients" value to FALSE. The filter button is then
	 * shown as active if any of the three filters reports active.
	 */
	protected void onButtonFilter_actionPerformed(ActionEvent e) {
		if (e == null || this.isAdjusting()) {
			return;
		}
		final String actionCommand = e.getActionCommand();
		assert StringUtils.isNotBlank(actionCommand);
		final Object source = e.getSource();
		assert source instanceof AbstractButton;
		// An owner of any other type makes the click do nothing.
		final Component component = getOwner();
		if (component instanceof AbstractTopologyComponent) {
			final AbstractTopologyComponent<?, ?, ?, ?, ? extends AbstractTopologyComponentFilterPanel, ?> owner = (AbstractTopologyComponent<?, ?, ?, ?, ? extends AbstractTopologyComponentFilterPanel, ?>) component;
			final AbstractTopologyComponentFilterPanel filterPanel = owner.getFilterPanel();
			assert filterPanel != null;
			final AccessStateFilter filter = filterPanel.getAccessStateFilter();
			assert filter != null;
			// setAdjusting(false) is not in a finally block, so an exception from a filter leaves
			// the flag set, and later clicks return early.
			this.setAdjusting(true);
			// Strings.CI compares without regard to case, so "Accessible" would match as well.
			if (Strings.CI.equalsAny(actionCommand, new String[]{ "accessible", "inaccessible", "enabled", "disabled" }) ) {
				filter.setFilterValue(actionCommand, Boolean
						.valueOf(((AbstractButton) source).isSelected()));
			}
			final ClientTypeFilter clientTypeFilter = filterPanel.getClientTypeFilter();
			assert clientTypeFilter != null;
			if (Strings.CI.equalsAny(actionCommand, new String[]{ "clients", "rdsAndServer" }) ) {
				clientTypeFilter.setFilterValue(actionCommand, Boolean
						.valueOf(((AbstractButton) source).isSelected()));
			}
			final EntityTypeFilter typeFilter = filterPanel.getEntityTypeFilter();
			assert typeFilter != null;
			if (Strings.CI.equalsAny(actionCommand, new String[]{ "backups", "restores", "drives", "loaders" }) ) {
				typeFilter.setFilterValue(actionCommand, Boolean
						.valueOf(((AbstractButton) source).isSelected()));
			}
			this.setButtonFilterActive(filter.isActive() || clientTypeFilter.isActive() || typeFilter.isActive());
			this.setAdjusting(false);
		}
	}
	
	/**
	 * Works in the opposite direction from the click handler: it reads each filter value using the
	 * item's action command as the key. Only Boolean.TRUE checks an item, so a null or FALSE value
	 * clears it; for example, a type filter with no "drives" entry unchecks the drives item, even
	 * though it started checked.
	 */
	@Override
	public void onFilterConfigurationChanged() {
		super.onFilterConfigurationChanged();
		final Component component = getOwner();
		if (component instanceof AbstractTopologyComponent) {
			final AbstractTopologyComponent<?, ?, ?, ?, ? extends AbstractTopologyComponentFilterPanel, ?> owner = (AbstractTopologyComponent<?, ?, ?, ?, ? extends AbstractTopologyComponentFilterPanel, ?>) component;
			final AbstractTopologyComponentFilterPanel filterPanel = owner.getFilterPanel();
			assert filterPanel != null;
			final AccessStateFilter filter = filterPanel.getAccessStateFilter();
			assert filter != null;
			this.setAdjusting(true);
			this.accessStateAccessible.setSelected(Boolean.TRUE.equals(filter.getFilterValue(accessStateAccessible.getActionCommand())));
			this.accessStateInaccessible.setSelected(Boolean.TRUE.equals(filter.getFilterValue(accessStateInaccessible.getActionCommand())));
			this.accessStateEnabled.setSelected(Boolean.TRUE.equals(filter.getFilterValue(accessStateEnabled.getActionCommand())));
			this.accessStateDisabled.setSelected(Boolean.TRUE.equals(filter.getFilterValue(accessStateDisabled.getActionCommand())));
			final ClientTypeFilter clientTypeFilter = filterPanel.getClientTypeFilter();
			assert clientTypeFilter != null;
			this.clientTypeClients.setSelected(Boolean.TRUE.equals(clientTypeFilter.getFilterValue(clientTypeClients.getActionCommand())));
			this.clientTypeRdsAndServer.setSelected(Boolean.TRUE.equals(clientTypeFilter.getFilterValue(clientTypeRdsAndServer.getActionCommand())));
			final EntityTypeFilter typeFilter = filterPanel.getEntityTypeFilter();
			assert typeFilter != null;
			this.objectTypeBackups.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(objectTypeBackups.getActionCommand())));
			this.objectTypeRestores.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(objectTypeRestores.getActionCommand())));
			this.objectTypeDrives.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(objectTypeDrives.getActionCommand())));
			this.objectTypeLoaders.setSelected(Boolean.TRUE.equals(typeFilter.getFilterValue(objectTypeLoaders.getActionCommand())));
			// Recomputes the filter button's active indicator from the filters, in the same way as
			// the click handler.
			this.setButtonFilterActive(filter.isActive() || clientTypeFilter.isActive() || typeFilter.isActive());
			this.setAdjusting(false);
		}
	}
}
