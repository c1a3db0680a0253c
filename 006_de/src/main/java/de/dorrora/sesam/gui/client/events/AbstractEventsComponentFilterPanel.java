/*
 * Builds the filter side panel for event views from four lazily created filters: type and level,
 * tasks in task groups, activation state and schedule state. addFilterPanels places each filter in
 * its own collapsible pane under a translated title, and getFilters returns the same four
 * instances in the same order, so the visible panes and whatever reads the filters share one set.
 * Each getter creates its filter on first call with this panel as owner, so later callers, such as
 * the events toolbar, work on that same object.
 */
package de.dorrora.sesam.gui.client.events;

import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.events.filter.ScheduleStateFilter;
import de.dorrora.sesam.gui.client.events.filter.TypeLevelFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.gui.client.mediapools.filter.InactiveStateFilter;
import de.dorrora.sesam.gui.client.schedules.filter.TasksInTaskGroupsFilter;

public abstract class AbstractEventsComponentFilterPanel extends
		AbstractFilterPanel {

    private static final long serialVersionUID = 7807784860333988139L;

    private TypeLevelFilter typeLevelFilter;
	private TasksInTaskGroupsFilter tasksInTaskGroupsFilter;
	private InactiveStateFilter inactiveStateFilter;
	private ScheduleStateFilter scheduleStateFilter;

    public AbstractEventsComponentFilterPanel(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	protected void addFilterPanels(CollapsiblePanes container) {
		assert container != null;
		container.add(createCollapsiblePane(I18n.get("Label.TypeLevel"), getTypeLevelFilter()));
		container.add(createCollapsiblePane(I18n.get("Label.TaskGroups"), getTasksInTaskGroupsFilter()));
        container.add(createCollapsiblePane(I18n.get("Label.ActivationState"), getInactiveStateFilter()));
        container.add(createCollapsiblePane(I18n.get("Label.ScheduleState"), getScheduleStateFilter()));
	}

	/**
	 * Returns the typeLevelFilter.
	 *
	 * @return Returns the typeLevelFilter.
	 */
	public TypeLevelFilter getTypeLevelFilter() {
		if (typeLevelFilter == null) {
			typeLevelFilter = new TypeLevelFilter(this);
			// Done once, at creation: the startup choice of the shared type and level filter is
			// hidden, so this panel never offers it.
			typeLevelFilter.getCbStartup().setVisible(false);
		}
		return typeLevelFilter;
	}

	/**
	 * Returns the tasksInTaskGroupsFilter.
	 *
	 * @return Returns the tasksInTaskGroupsFilter.
	 */
	public TasksInTaskGroupsFilter getTasksInTaskGroupsFilter() {
		if (tasksInTaskGroupsFilter == null) {
			tasksInTaskGroupsFilter = new TasksInTaskGroupsFilter(this);
		}
		return tasksInTaskGroupsFilter;
	}
	
    /**
     * Returns the inactiveStateFilter.
     *
     * @return Returns the inactiveStateFilter.
     */
    public InactiveStateFilter getInactiveStateFilter() {
        if (inactiveStateFilter == null) {
            inactiveStateFilter = new InactiveStateFilter(this);
        }
        return inactiveStateFilter;
    }
    
    /**
     * Returns the scheduleStateFilter.
     *
     * @return Returns the scheduleStateFilter.
     */
    public ScheduleStateFilter getScheduleStateFilter() {
        if (scheduleStateFilter == null) {
            scheduleStateFilter = new ScheduleStateFilter(this);
        }
        return scheduleStateFilter;
    }


	@Override
	public AbstractFilter[] getFilters() {
		// Each call builds a new array but fills it with the cached filters, creating any that do
		// not yet exist.
		return new AbstractFilter[] { getTypeLevelFilter(), getTasksInTaskGroupsFilter(), getInactiveStateFilter(), getScheduleStateFilter() };
	}

}
