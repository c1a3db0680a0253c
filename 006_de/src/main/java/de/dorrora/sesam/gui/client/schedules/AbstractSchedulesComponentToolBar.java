/*
 * Builds the toolbar for a schedules tree table, with a "New" menu of event and schedule buttons
 * and a filter split button of checkbox items. Each button is created lazily from a controller
 * action on first getter call and then cached. The menu's contents depend on isAdminUser() at the
 * moment the menu is built. A checkbox click pushes the item's action command and selection into
 * the owner's three filters, and onFilterConfigurationChanged copies the filter values back onto
 * the checkboxes. Both directions run with the adjusting flag set, which makes the click handler
 * return at once. If the owner is an AbstractSchedulesComponent, onFilterConfigurationChanged
 * dereferences the checkbox fields, so configureButtonFilter must have run before it.
 */
package de.dorrora.sesam.gui.client.schedules;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideMenu;
import com.jidesoft.swing.JideSplitButton;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.events.filter.TypeLevelFilter;
import de.dorrora.sesam.gui.client.mediapools.filter.InactiveStateFilter;
import de.dorrora.sesam.gui.client.schedules.filter.TasksInTaskGroupsFilter;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractSchedulesComponentToolBar extends AbstractTreeTableComponentToolbar {

	private static final long serialVersionUID = 1443547298705972229L;

	/**
	 * Each button field stays null until its getter first runs and is reused after that, so every
	 * caller shares one instance per action.
	 */
	private JButton btnNewBackupEvent;
	private JButton btnNewCommandEvent;
	private JButton btnNewMediaEvent;
	private JButton btnNewMigrationEvent;
	private JButton btnNewNewdayEvent;
	private JButton btnNewReplicationEvent;
	private JButton btnNewRestoreEvent;
	private JButton btnNewSchedule;

	/**
	 * These fields are assigned only in configureButtonFilter, and each item's action command
	 * doubles as the key it reads from and writes to in the filters.
	 */
	private JCheckBoxMenuItem typeBackup;
	private JCheckBoxMenuItem typeGroup;
	private JCheckBoxMenuItem typeRestore;
	private JCheckBoxMenuItem typeCommand;
	private JCheckBoxMenuItem typeMigration;
	private JCheckBoxMenuItem typeReplication;
	private JCheckBoxMenuItem typeMedia;
	private JCheckBoxMenuItem typeNewday;
	private JCheckBoxMenuItem typeAllTypes;

	private JCheckBoxMenuItem levelCopy;
	private JCheckBoxMenuItem levelFull;
	private JCheckBoxMenuItem levelDiff;
	private JCheckBoxMenuItem levelIncr;
	private JCheckBoxMenuItem levelAllLevels;

	private JCheckBoxMenuItem inactiveState;

	private JCheckBoxMenuItem showTasksInTaskGroups;

	/**
	 * Built once by getMenuNewEvents. The admin-dependent entries are fixed at that point and are
	 * not rebuilt if the user's role changes later.
	 */
	private JideMenu menuNewEvents;

	/**
	 * Create the toolbar.
	 */
	public AbstractSchedulesComponentToolBar(Component owner, IComponentActionController actionController) {
		super(owner, actionController);
	}

	@Override
	public void onSelectionChanged(Object[] selection) {
		// The base update runs first, and then each "new" control is re-evaluated against the same
		// selection. These getter calls also create any button not built yet, so this works even
		// before the menu was shown.
		super.onSelectionChanged(selection);
		evaluateButtonState(getMenuNewEvents(), selection);
		evaluateButtonState(getBtnNewBackupEvent(), selection);
		evaluateButtonState(getBtnNewCommandEvent(), selection);
		evaluateButtonState(getBtnNewMediaEvent(), selection);
		evaluateButtonState(getBtnNewMigrationEvent(), selection);
		evaluateButtonState(getBtnNewNewdayEvent(), selection);
		evaluateButtonState(getBtnNewReplicationEvent(), selection);
		evaluateButtonState(getBtnNewRestoreEvent(), selection);
		evaluateButtonState(getBtnNewSchedule(), selection);
	}

	@Override
	protected boolean isAlwaysVisible(AbstractButton comp) {
		// Adds the New menu and the new-schedule button to whatever the base class already keeps
		// visible. Calling getMenuNewEvents() here builds the menu as a side effect if it does not
		// exist yet.
		return
				super.isAlwaysVisible(comp) ||
				getMenuNewEvents().equals(comp) ||
				getBtnNewSchedule().equals(comp);
	}

	@Override
	protected boolean isAlwaysEnabled(AbstractButton comp) {
		// Because && binds tighter than ||, the menu is always enabled, while the new-schedule
		// button is enabled only for admins. For example, for a non-admin with comp being that
		// button, the result is super's answer || false || (true && false), which is just super's
		// answer.
		return
				super.isAlwaysEnabled(comp) ||
				getMenuNewEvents().equals(comp) ||
				getBtnNewSchedule().equals(comp) && isAdminUser();
	}

	@Override
	protected void doAddCustomComponents(CommandBar commandBar) {
		super.doAddCustomComponents(commandBar);
		// Only the menu goes onto the command bar. The individual event buttons reach the UI only
		// as entries inside it.
		doAddComponent(commandBar, getMenuNewEvents());
	}

	/**
	 * @return the menuNewEvents
	 */
	protected JideMenu getMenuNewEvents() {
		if (menuNewEvents == null) {
			// Non-admins get only the backup and restore entries. Admins also get the schedule
			// entry with a separator at the top, plus migration, replication, media, command and
			// newday.
			menuNewEvents = UIFactory.createJideMenu(I18n.get("Button.New"));
			menuNewEvents.setRolloverEnabled(true);
			menuNewEvents.setIcon(ImageRegistry.getInstance().getImageIcon("event"));
			if (isAdminUser()) {
				menuNewEvents.add(getBtnNewSchedule());
				menuNewEvents.add(UIFactory.createJSeparatorEx());
			}
			menuNewEvents.add(getBtnNewBackupEvent());
			menuNewEvents.add(getBtnNewRestoreEvent());
			if (isAdminUser()) {
				menuNewEvents.add(getBtnNewMigrationEvent());
				menuNewEvents.add(getBtnNewReplicationEvent());
				menuNewEvents.add(getBtnNewMediaEvent());
				menuNewEvents.add(getBtnNewCommandEvent());
				menuNewEvents.add(getBtnNewNewdayEvent());
			}
		}
		return menuNewEvents;
	}

	/**
	 * @return the btnNewBackupEvent
	 */
	protected JButton getBtnNewBackupEvent() {
		if (btnNewBackupEvent == null) {
			// The action is looked up by a fixed key. The assert guards a missing key only when
			// assertions are enabled; otherwise the lookup result goes on to createToolbarButton
			// unchecked. The same pattern repeats in every getter below.
			AbstractComponentAction action = getActionController().getAction("action.schedules.new.backup.event");
			assert action != null;
			btnNewBackupEvent = UIFactory.createToolbarButton(action);
			// With no painted border, the button looks like a flat menu entry. Disabling
			// request-focus keeps a click from taking keyboard focus away from the table.
			btnNewBackupEvent.setBorderPainted(false);
			btnNewBackupEvent.setRequestFocusEnabled(false);
		}
		return btnNewBackupEvent;
	}

	/**
	 * @return the btnNewCommandEvent
	 */
	protected JButton getBtnNewCommandEvent() {
		if (btnNewCommandEvent == null) {
			AbstractComponentAction action = getActionController().getAction("action.schedules.new.command.event");
			assert action != null;
			btnNewCommandEvent = UIFactory.createToolbarButton(action);
			btnNewCommandEvent.setBorderPainted(false);
			btnNewCommandEvent.setRequestFocusEnabled(false);
		}
		return btnNewCommandEvent;
	}

	/**
	 * @return the btnNewMediaEvent
	 */
	protected JButton getBtnNewMediaEvent() {
		if (btnNewMediaEvent == null) {
			AbstractComponentAction action = getActionController().getAction("action.schedules.new.media.event");
			assert action != null;
			btnNewMediaEvent = UIFactory.createToolbarButton(action);
			btnNewMediaEvent.setBorderPainted(false);
			btnNewMediaEvent.setRequestFocusEnabled(false);
		}
		return btnNewMediaEvent;
	}

	/**
	 * @return the btnNewMigrationEvent
	 */
	protected JButton getBtnNewMigrationEvent() {
		if (btnNewMigrationEvent == null) {
			AbstractComponentAction action = getActionController().getAction("action.schedules.new.migration.event");
			assert action != null;
			btnNewMigrationEvent = UIFactory.createToolbarButton(action);
			btnNewMigrationEvent.setBorderPainted(false);
			btnNewMigrationEvent.setRequestFocusEnabled(false);
		}
		return btnNewMigrationEvent;
	}

	/**
	 * @return the btnNewNewdayEvent
	 */
	protected JButton getBtnNewNewdayEvent() {
		if (btnNewNewdayEvent == null) {
			AbstractComponentAction action = getActionController().getAction("action.schedules.new.newday.event");
			assert action != null;
			btnNewNewdayEvent = UIFactory.createToolbarButton(action);
			btnNewNewdayEvent.setBorderPainted(false);
			btnNewNewdayEvent.setRequestFocusEnabled(false);
		}
		return btnNewNewdayEvent;
	}

	/**
	 * @return the btnNewReplicationEvent
	 */
	protected JButton getBtnNewReplicationEvent() {
		if (btnNewReplicationEvent == null) {
			AbstractComponentAction action = getActionController().getAction("action.schedules.new.replication.event");
			assert action != null;
			btnNewReplicationEvent = UIFactory.createToolbarButton(action);
			btnNewReplicationEvent.setBorderPainted(false);
			btnNewReplicationEvent.setRequestFocusEnabled(false);
		}
		return btnNewReplicationEvent;
	}

	/**
	 * @return the btnNewRestoreEvent
	 */
	protected JButton getBtnNewRestoreEvent() {
		if (btnNewRestoreEvent == null) {
			AbstractComponentAction action = getActionController().getAction("action.schedules.new.restore.event");
			assert action != null;
			btnNewRestoreEvent = UIFactory.createToolbarButton(action);
			btnNewRestoreEvent.setBorderPainted(false);
			btnNewRestoreEvent.setRequestFocusEnabled(false);
		}
		return btnNewRestoreEvent;
	}

	/**
	 * @return the btnNewSchedule
	 */
	protected JButton getBtnNewSchedule() {
		if (btnNewSchedule == null) {
			// Built like the other buttons, but the menu adds it only for admin users, and
			// isAlwaysEnabled also ties its enabled state to the admin check.
			AbstractComponentAction action = getActionController().getAction("action.schedules.new.schedule");
			assert action != null;
			btnNewSchedule = UIFactory.createToolbarButton(action);
			btnNewSchedule.setBorderPainted(false);
			btnNewSchedule.setRequestFocusEnabled(false);
		}
		return btnNewSchedule;
	}

	@Override
	protected boolean hasBtnFilter() {
		return true;
	}

	@Override
	protected void configureButtonFilter(JideSplitButton btnFilter, ButtonGroup btnFilterGroup) {
		// The base configuration runs first, and then sixteen checkbox items are appended, all
		// starting selected and all sharing one listener. The action command strings are the
		// category keys the filters receive, so renaming one means changing the matching filter
		// key too.
		super.configureButtonFilter(btnFilter, btnFilterGroup);
		typeBackup = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Backup"), true);
		typeBackup.setActionCommand("backup");
		typeBackup.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(typeBackup);
		typeGroup = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.BackupGroup"), true);
		typeGroup.setActionCommand("group");
		typeGroup.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(typeGroup);
		typeRestore = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Restore"), true);
		typeRestore.setActionCommand("restore");
		typeRestore.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(typeRestore);
		typeCommand = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Command"), true);
		typeCommand.setActionCommand("command");
		typeCommand.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(typeCommand);
		typeMigration = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Migration"), true);
		typeMigration.setActionCommand("migration");
		typeMigration.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(typeMigration);
		typeReplication = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Replication"), true);
		typeReplication.setActionCommand("replication");
		typeReplication.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(typeReplication);
		typeMedia = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Media"), true);
		typeMedia.setActionCommand("media");
		typeMedia.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(typeMedia);
		typeNewday = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Newday"), true);
		typeNewday.setActionCommand("newday");
		typeNewday.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(typeNewday);
		// The "All" items are ordinary checkboxes here. No code in this toolbar links them to the
		// individual type or level items; their state is read back from the filter in
		// onFilterConfigurationChanged.
		typeAllTypes = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.All"), true);
		typeAllTypes.setActionCommand("allTypes");
		typeAllTypes.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(typeAllTypes);
		// Separators split the menu into type, level, state and task-group sections, in the same
		// order the fields are declared.
		btnFilter.addSeparator();
		levelCopy = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Level") + ": " + I18n.get("Label.Copy"), true);
		levelCopy.setActionCommand("copy");
		levelCopy.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(levelCopy);
		levelFull = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Level") + ": " + I18n.get("Label.Full"), true);
		levelFull.setActionCommand("full");
		levelFull.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(levelFull);
		levelDiff = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Level") + ": " + I18n.get("Label.Diff"), true);
		levelDiff.setActionCommand("diff");
		levelDiff.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(levelDiff);
		levelIncr = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Level") + ": " + I18n.get("Label.Incr"), true);
		levelIncr.setActionCommand("incr");
		levelIncr.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(levelIncr);
		levelAllLevels = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Level") + ": " + I18n.get("Label.All"), true);
		levelAllLevels.setActionCommand("allLevels");
		levelAllLevels.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(levelAllLevels);
		btnFilter.addSeparator();
		inactiveState = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.State") + ": " + I18n.get("Label.Inactive"), true);
		inactiveState.setActionCommand("inactive");
		inactiveState.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(inactiveState);
		btnFilter.addSeparator();
		// Unlike the other items, this label has no "category: value" prefix, so its text is the
		// single translated string.
		showTasksInTaskGroups = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.ShowTasksInTaskGroups"), true);
		showTasksInTaskGroups.setActionCommand("showTasksInTaskGroups");
		showTasksInTaskGroups.addActionListener(this::onButtonFilter_actionPerformed);
		btnFilter.add(showTasksInTaskGroups);
	}

	protected void onButtonFilter_actionPerformed(ActionEvent e) {
		// A null event or a change made while another sync is in progress is ignored. This keeps
		// programmatic updates from writing back into the filters.
		if (e == null || isAdjusting()) {
			return;
		}
		// The category is the clicked item's action command, for example "backup" or "incr". The
		// asserts check it is non-blank and that the source is a button only when assertions are
		// on.
		String category = e.getActionCommand();
		assert StringUtils.isNotBlank(category);
		Object eventSource = e.getSource();
		assert eventSource instanceof AbstractButton;
		Component owner = getOwner();
		// When the owner is not an AbstractSchedulesComponent, the click changes nothing, because
		// no filter panel can be reached.
		if (owner instanceof AbstractSchedulesComponent) {
			@SuppressWarnings("unchecked")
			AbstractSchedulesComponent<?, ?, ?, ?, ? extends AbstractSchedulesComponentFilterPanel, ?> schedulesComponent = (AbstractSchedulesComponent<?, ?, ?, ?, ? extends AbstractSchedulesComponentFilterPanel, ?>) owner;
			AbstractSchedulesComponentFilterPanel filterPanel = schedulesComponent.getFilterPanel();
			assert filterPanel != null;
			TypeLevelFilter typeLevelFilter = filterPanel.getTypeLevelFilter();
			assert typeLevelFilter != null;
			TasksInTaskGroupsFilter taskInTaskGroupsFilter = filterPanel.getTasksInTaskGroupsFilter();
			assert taskInTaskGroupsFilter != null;
			InactiveStateFilter inactiveStatefilter = filterPanel.getInactiveStateFilter();
			assert inactiveStatefilter != null;
			// The category goes to all three filters, not only the one it belongs to. For example,
			// clicking "Level: Full" calls setFilterValue("full", selected) on the type-level,
			// task-group and inactive-state filters alike.
			setAdjusting(true);
			typeLevelFilter.setFilterValue(category, ((AbstractButton) eventSource).isSelected());
			taskInTaskGroupsFilter.setFilterValue(category, ((AbstractButton) eventSource).isSelected());
			inactiveStatefilter.setFilterValue(category, ((AbstractButton) eventSource).isSelected());
			// The filter button shows as active when at least one of the three filters reports
			// isActive(), so any single non-default filter is enough.
			setButtonFilterActive(typeLevelFilter.isActive() || taskInTaskGroupsFilter.isActive() || inactiveStatefilter.isActive());
			setAdjusting(false);
		}
	}

	@Override
	public void onFilterConfigurationChanged() {
		// This runs in the opposite direction to the click handler: it copies the filters' current
		// values onto the checkboxes.
		super.onFilterConfigurationChanged();
		Component owner = getOwner();
		if (owner instanceof AbstractSchedulesComponent) {
			@SuppressWarnings("unchecked")
			AbstractSchedulesComponent<?, ?, ?, ?, ? extends AbstractSchedulesComponentFilterPanel, ?> schedulesComponent = (AbstractSchedulesComponent<?, ?, ?, ?, ? extends AbstractSchedulesComponentFilterPanel, ?>) owner;
			AbstractSchedulesComponentFilterPanel filterPanel = schedulesComponent.getFilterPanel();
			assert filterPanel != null;
			TypeLevelFilter typeLevelFilter = filterPanel.getTypeLevelFilter();
			assert typeLevelFilter != null;
			TasksInTaskGroupsFilter taskInTaskGroupsFilter = filterPanel.getTasksInTaskGroupsFilter();
			assert taskInTaskGroupsFilter != null;
			InactiveStateFilter inactiveStatefilter = filterPanel.getInactiveStateFilter();
			assert inactiveStatefilter != null;
			// Adjusting is set so that the handler ignores anything triggered while the checkboxes
			// are being set.
			setAdjusting(true);
			// Boolean.TRUE.equals unchecks the item whenever the filter returns null or any
			// non-true value. For example, if getFilterValue("backup") returns null, the backup
			// item ends up unchecked.
			typeBackup.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(typeBackup.getActionCommand())));
			typeGroup.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(typeGroup.getActionCommand())));
			typeRestore.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(typeRestore.getActionCommand())));
			typeCommand.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(typeCommand.getActionCommand())));
			typeMigration.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(typeMigration.getActionCommand())));
			typeReplication.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(typeReplication.getActionCommand())));
			typeMedia.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(typeMedia.getActionCommand())));
			typeNewday.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(typeNewday.getActionCommand())));
			typeAllTypes.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(typeAllTypes.getActionCommand())));
			levelCopy.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(levelCopy.getActionCommand())));
			levelFull.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(levelFull.getActionCommand())));
			levelDiff.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(levelDiff.getActionCommand())));
			levelIncr.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(levelIncr.getActionCommand())));
			levelAllLevels.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(levelAllLevels.getActionCommand())));
			// When reading back, each key is read from only its own filter: inactive state from
			// the inactive-state filter, and task groups from the task-group filter. The click
			// handler, by contrast, writes every key to all three.
			inactiveState.setSelected(Boolean.TRUE.equals(inactiveStatefilter.getFilterValue(inactiveState.getActionCommand())));
			showTasksInTaskGroups.setSelected(Boolean.TRUE.equals(taskInTaskGroupsFilter.getFilterValue(showTasksInTaskGroups.getActionCommand())));
			// The active state is recomputed with the same rule as in the click handler, so both
			// paths leave the filter button consistent with the filters.
			setButtonFilterActive(typeLevelFilter.isActive() || taskInTaskGroupsFilter.isActive() || inactiveStatefilter.isActive());
			setAdjusting(false);
		}
	}
}
