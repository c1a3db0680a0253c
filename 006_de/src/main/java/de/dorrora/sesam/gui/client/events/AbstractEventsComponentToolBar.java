/*
 * Builds the filter split button for event views and keeps its check box items in step with the
 * filters of the owning component's filter panel. configureButtonFilter fills the button with
 * type, level, activation state, schedule state and task group items, each carrying an action
 * command and routed to onButtonFilter_actionPerformed. That handler writes the clicked item's
 * command and selection into the panel's filters, and onFilterConfigurationChanged runs the other
 * way, reading the filter values back into the items. Both set the adjusting flag while they work,
 * so events raised meanwhile are dropped, and both mark the button active when any filter is
 * active.
 */
package de.dorrora.sesam.gui.client.events;

import com.jidesoft.swing.JideSplitButton;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.events.filter.ScheduleStateFilter;
import de.dorrora.sesam.gui.client.events.filter.TypeLevelFilter;
import de.dorrora.sesam.gui.client.mediapools.filter.InactiveStateFilter;
import de.dorrora.sesam.gui.client.schedules.filter.TasksInTaskGroupsFilter;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractEventsComponentToolBar extends AbstractTreeTableComponentToolbar {

    private static final long serialVersionUID = 1659139338769887776L;

	/**
	 * Type and level items are created eagerly in configureButtonFilter and read directly by
	 * onFilterConfigurationChanged, which therefore must not run before the button has been
	 * configured.
	 */
	private JCheckBoxMenuItem typeBackup;
	private JCheckBoxMenuItem typeGroup;
	private JCheckBoxMenuItem typeRestore;
	private JCheckBoxMenuItem typeCommand;
	private JCheckBoxMenuItem typeMigration;
	private JCheckBoxMenuItem typeReplication;
	private JCheckBoxMenuItem typeMedia;
	private JCheckBoxMenuItem typeNewday;
	private JCheckBoxMenuItem levelCopy;
	private JCheckBoxMenuItem levelFull;
	private JCheckBoxMenuItem levelDiff;
	private JCheckBoxMenuItem levelIncr;
    /**
     * The remaining items and separators are created lazily by their public getters, so each
     * getter returns the very instance placed on the split button.
     */
    private JSeparator inactiveStateSeparator;
	private JCheckBoxMenuItem inactiveState;
    private JSeparator scheduleStateSeparator;
	private JCheckBoxMenuItem scheduleState;
	private JCheckBoxMenuItem eventsScheduleState;
	private JCheckBoxMenuItem withoutSchedule;
    private JSeparator showTasksInTaskGroupsSeparator;
	private JCheckBoxMenuItem showTasksInTaskGroups;

	public AbstractEventsComponentToolBar(Component owner, IComponentActionController controller) {
		super(owner, controller);
	}

    @Override
    protected boolean hasBtnFilter() {
        return true;
    }

	@Override
	protected void configureButtonFilter(JideSplitButton button, ButtonGroup group) {
		// The inherited configuration runs first, then the items below are appended in display
		// order: eight types, a separator, four levels, then the state and task group groups, each
		// behind its own separator.
		super.configureButtonFilter(button, group);

		// Every type and level item starts checked. Its action command is the key under which the
		// click handler passes the choice to the filters and under which
		// onFilterConfigurationChanged reads it back, so a command must match the key the filters
		// use.
		this.typeBackup = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Backup"), true);
    	this.typeBackup.setActionCommand("backup");
    	this.typeBackup.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(this.typeBackup);

		this.typeGroup = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.BackupGroup"), true);
    	this.typeGroup.setActionCommand("group");
    	this.typeGroup.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(this.typeGroup);

		this.typeRestore = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Restore"), true);
    	this.typeRestore.setActionCommand("restore");
    	this.typeRestore.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(this.typeRestore);

		this.typeCommand = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Command"), true);
    	this.typeCommand.setActionCommand("command");
    	this.typeCommand.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(this.typeCommand);

		this.typeMigration = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Migration"), true);
    	this.typeMigration.setActionCommand("migration");
    	this.typeMigration.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(this.typeMigration);

		this.typeReplication = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Replication"), true);
    	this.typeReplication.setActionCommand("replication");
    	this.typeReplication.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(this.typeReplication);

		this.typeMedia = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Media"), true);
    	this.typeMedia.setActionCommand("media");
    	this.typeMedia.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(this.typeMedia);

		this.typeNewday = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Type") + ": " + I18n.get("Label.Newday"), true);
    	this.typeNewday.setActionCommand("newday");
    	this.typeNewday.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(this.typeNewday);

		// Divides the type items from the level items.
		button.addSeparator();

		// Level items follow the same pattern; their commands go to the same filters as the type
		// commands, with no routing by group here.
		this.levelCopy = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Level") + ": " + I18n.get("Label.Copy"), true);
    	this.levelCopy.setActionCommand("copy");
    	this.levelCopy.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(this.levelCopy);

		this.levelFull = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Level") + ": " + I18n.get("Label.Full"), true);
    	this.levelFull.setActionCommand("full");
    	this.levelFull.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(this.levelFull);

		this.levelDiff = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Level") + ": " + I18n.get("Label.Diff"), true);
    	this.levelDiff.setActionCommand("diff");
    	this.levelDiff.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(this.levelDiff);

		this.levelIncr = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.Level") + ": " + I18n.get("Label.Incr"), true);
    	this.levelIncr.setActionCommand("incr");
    	this.levelIncr.addActionListener(this::onButtonFilter_actionPerformed);
		button.add(this.levelIncr);
		
		// Taken through the getters, so an item a subclass already requested is reused rather than
		// built twice.
		button.add(getInactiveStateSeparator());
		button.add(getInactiveStateMenuItem());
        button.add(getScheduleStateSeparator());
		button.add(getScheduleStateMenuItem());
		button.add(getEventsScheduleStateMenuItem());
		button.add(getWithoutScheduleMenuItem());
		button.add(getShowTasksInTaskGroupsSeparator());
		button.add(getShowTasksInTaskGroupsMenuItem());
	}

	/**
	 * Created once on first call; later calls return the same separator that configureButtonFilter
	 * added.
	 */
	public final JSeparator getInactiveStateSeparator() {
	    if (this.inactiveStateSeparator == null) {
	        this.inactiveStateSeparator = new JPopupMenu.Separator();
        }
        return this.inactiveStateSeparator;
	}

    public final JSeparator getScheduleStateSeparator() {
        if (this.scheduleStateSeparator == null) {
            this.scheduleStateSeparator = new JPopupMenu.Separator();
        }
        return this.scheduleStateSeparator;
    }

    public final JCheckBoxMenuItem getInactiveStateMenuItem() {
		if (this.inactiveState == null) {
			// Starts checked, like the type and level items.
			this.inactiveState = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.State") + ": " + I18n.get("Label.Inactive"), true);
			this.inactiveState.setActionCommand("inactive");
			this.inactiveState.addActionListener(this::onButtonFilter_actionPerformed);
		}
		return this.inactiveState;
	}
    
    public final JCheckBoxMenuItem getScheduleStateMenuItem() {
        if(this.scheduleState == null) {
            // Built with the overload that takes no selection flag, unlike the items that pass
            // true; the events variant below is built the same way.
            this.scheduleState = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.ScheduleState") + ": " + I18n.get("Label.NotScheduledTasks"));
            this.scheduleState.setActionCommand("notScheduled");
            this.scheduleState.addActionListener(this::onButtonFilter_actionPerformed);
        }
        return this.scheduleState;
    }
    
    public final JCheckBoxMenuItem getEventsScheduleStateMenuItem() {
        if(this.eventsScheduleState == null) {
            this.eventsScheduleState = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.ScheduleState") + ": " + I18n.get("Label.NotScheduledEvents"));
            this.eventsScheduleState.setActionCommand("notScheduledEvents");
            this.eventsScheduleState.addActionListener(this::onButtonFilter_actionPerformed);
        }
        return this.eventsScheduleState;
    }

    public final JCheckBoxMenuItem getWithoutScheduleMenuItem() {
        if(this.withoutSchedule == null) {
            this.withoutSchedule = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.ScheduleState") + ": " + I18n.get("Label.WithoutSchedule"));
            // Unlike the two schedule items above, this one is selected explicitly right after
            // creation.
            this.withoutSchedule.setSelected(true);
            this.withoutSchedule.setActionCommand("withoutSchedule");
            this.withoutSchedule.addActionListener(this::onButtonFilter_actionPerformed);
        }
        return this.withoutSchedule;
    }

    public final JSeparator getShowTasksInTaskGroupsSeparator() {
        if (this.showTasksInTaskGroupsSeparator == null) {
            this.showTasksInTaskGroupsSeparator = new JPopupMenu.Separator();
        }
        return this.showTasksInTaskGroupsSeparator;
    }

    public final JCheckBoxMenuItem getShowTasksInTaskGroupsMenuItem() {
		if (this.showTasksInTaskGroups == null) {
			// Starts checked; onFilterConfigurationChanged reads its command from the task group
			// filter, not from the type and level filter.
			this.showTasksInTaskGroups = UIFactory.createJCheckBoxMenuItem(I18n.get("Label.ShowTasksInTaskGroups"), true);
			this.showTasksInTaskGroups.setActionCommand("showTasksInTaskGroups");
			this.showTasksInTaskGroups.addActionListener(this::onButtonFilter_actionPerformed);
		}
		return this.showTasksInTaskGroups;
	}

	protected void onButtonFilter_actionPerformed(ActionEvent e) {
    	// Returns at once while adjusting, so events fired during either sync do not write back
    	// into the filters; a null event is ignored too.
    	if (e == null || isAdjusting()) {
    		return;
    	}

		String actionCommand = e.getActionCommand();
		// The command and source button come from the clicked item; the asserts require a
		// non-blank command and a button source, as all items built above provide.
		assert StringUtils.isNotBlank(actionCommand);
		Object source = e.getSource();
		assert source instanceof AbstractButton;

		Component component = getOwner();
		// Nothing happens unless the owner is an events component; its filter panel supplies the
		// four shared filter instances.
		if (component instanceof AbstractEventsComponent<?, ?, ?, ?, ? extends AbstractEventsComponentFilterPanel, ?>) {
			AbstractEventsComponentFilterPanel filterPanel = ((AbstractEventsComponent<?, ?, ?, ?, ? extends AbstractEventsComponentFilterPanel, ?>) component).getFilterPanel();
			assert filterPanel != null;
			TypeLevelFilter typeLevelFilter = filterPanel.getTypeLevelFilter();
			assert typeLevelFilter != null;
			TasksInTaskGroupsFilter taskInTaskGroupsFilter = filterPanel.getTasksInTaskGroupsFilter();
			assert taskInTaskGroupsFilter != null;
			InactiveStateFilter inactiveStatefilter = filterPanel.getInactiveStateFilter();
			assert inactiveStatefilter != null;
			ScheduleStateFilter scheduleStateFilter = filterPanel.getScheduleStateFilter();
			assert scheduleStateFilter != null;

			setAdjusting(true);
			// The command and new selection go to all four filters; for example, unchecking Level:
			// Full passes ("full", false) to each of them.
			typeLevelFilter.setFilterValue(actionCommand, ((AbstractButton) source).isSelected());
			taskInTaskGroupsFilter.setFilterValue(actionCommand, ((AbstractButton) source).isSelected());
			inactiveStatefilter.setFilterValue(actionCommand, ((AbstractButton) source).isSelected());
			scheduleStateFilter.setFilterValue(actionCommand, ((AbstractButton) source).isSelected());
			// The button shows as active when at least one filter reports itself active,
			// regardless of which item was clicked.
			setButtonFilterActive(typeLevelFilter.isActive() || taskInTaskGroupsFilter.isActive() || inactiveStatefilter.isActive() || scheduleStateFilter.isActive());
			// Cleared only after all four filters and the button state have been updated.
			setAdjusting(false);
		}
    }

	@Override
	public void onFilterConfigurationChanged() {
		// Inherited handling first, then every item is refreshed from the filter that holds its
		// key.
		super.onFilterConfigurationChanged();
		Component component = getOwner();
		if (component instanceof AbstractEventsComponent<?, ?, ?, ?, ? extends AbstractEventsComponentFilterPanel, ?>) {
			AbstractEventsComponentFilterPanel filterPanel = ((AbstractEventsComponent<?, ?, ?, ?, ? extends AbstractEventsComponentFilterPanel, ?>) component).getFilterPanel();
			assert filterPanel != null;
			TypeLevelFilter typeLevelFilter = filterPanel.getTypeLevelFilter();
			assert typeLevelFilter != null;
			TasksInTaskGroupsFilter taskInTaskGroupsFilter = filterPanel.getTasksInTaskGroupsFilter();
			assert taskInTaskGroupsFilter != null;
			InactiveStateFilter inactiveStatefilter = filterPanel.getInactiveStateFilter();
			assert inactiveStatefilter != null;
			ScheduleStateFilter scheduleStateFilter = filterPanel.getScheduleStateFilter();
			assert scheduleStateFilter != null;
			setAdjusting(true);
			// Boolean.TRUE.equals turns a missing or null filter value into unchecked instead of
			// throwing.
			this.typeBackup.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(this.typeBackup.getActionCommand())));
			this.typeGroup.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(this.typeGroup.getActionCommand())));
			this.typeRestore.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(this.typeRestore.getActionCommand())));
			this.typeCommand.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(this.typeCommand.getActionCommand())));
			this.typeMigration.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(this.typeMigration.getActionCommand())));
			this.typeReplication.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(this.typeReplication.getActionCommand())));
			this.typeMedia.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(this.typeMedia.getActionCommand())));
			this.typeNewday.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(this.typeNewday.getActionCommand())));
			this.levelCopy.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(this.levelCopy.getActionCommand())));
			this.levelFull.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(this.levelFull.getActionCommand())));
			this.levelDiff.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(this.levelDiff.getActionCommand())));
			this.levelIncr.setSelected(Boolean.TRUE.equals(typeLevelFilter.getFilterValue(this.levelIncr.getActionCommand())));
			// State items read from the activation and schedule filters; these fields are set only
			// by their getters, which configureButtonFilter calls, so that call must come first.
			this.inactiveState.setSelected(Boolean.TRUE.equals(inactiveStatefilter.getFilterValue(this.inactiveState.getActionCommand())));
			this.scheduleState.setSelected(Boolean.TRUE.equals(scheduleStateFilter.getFilterValue(this.scheduleState.getActionCommand())));
			this.eventsScheduleState.setSelected(Boolean.TRUE.equals(scheduleStateFilter.getFilterValue(this.eventsScheduleState.getActionCommand())));
			this.withoutSchedule.setSelected(Boolean.TRUE.equals(scheduleStateFilter.getFilterValue(this.withoutSchedule.getActionCommand())));
			this.showTasksInTaskGroups.setSelected(Boolean.TRUE.equals(taskInTaskGroupsFilter.getFilterValue(this.showTasksInTaskGroups.getActionCommand())));
			// Recomputed the same way as in the click handler, so both directions leave the button
			// in agreement with the filters.
			setButtonFilterActive(typeLevelFilter.isActive() || taskInTaskGroupsFilter.isActive() || inactiveStatefilter.isActive() || scheduleStateFilter.isActive());
			setAdjusting(false);
		}
	}

}
