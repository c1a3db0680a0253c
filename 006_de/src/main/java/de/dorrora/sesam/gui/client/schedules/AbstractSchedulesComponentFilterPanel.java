/*
 * Builds the filter sidebar of the schedules view from three filters: type and level, tasks inside
 * task groups, and activation state. Each filter is created lazily by its getter and then kept in
 * a field. As a result, addFilterPanels and getFilters hand out the same instances, so the panes
 * show exactly the filters that getFilters reports, in the same order.
 */
package de.dorrora.sesam.gui.client.schedules;

import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.events.filter.TypeLevelFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.gui.client.mediapools.filter.InactiveStateFilter;
import de.dorrora.sesam.gui.client.schedules.filter.TasksInTaskGroupsFilter;

public abstract class AbstractSchedulesComponentFilterPanel extends AbstractFilterPanel {

    private static final long serialVersionUID = 1819315032653094144L;

    private TypeLevelFilter typeLevelFilter;
    private TasksInTaskGroupsFilter tasksInTaskGroupsFilter;
    private InactiveStateFilter inactiveStateFilter;

    public AbstractSchedulesComponentFilterPanel(DockableCenterPanel<?, ?> owner) {
	super(owner);
    }

    @Override
    protected void addFilterPanels(CollapsiblePanes container) {
	assert container != null;

	container.add(createCollapsiblePane(I18n.get("Label.TypeLevel"), getTypeLevelFilter()));
	container.add(createCollapsiblePane(I18n.get("Label.TaskGroups"), getTasksInTaskGroupsFilter()));
	container.add(createCollapsiblePane(I18n.get("Label.ActivationState"), getInactiveStateFilter()));
    }

    /**
     * @return the typeLevelFilter
     */
    public TypeLevelFilter getTypeLevelFilter() {
	// The filter is built only on the first call, so its startup checkbox is hidden once, when the
	// filter is created, and not on later calls.
	if (typeLevelFilter == null) {
	    typeLevelFilter = new TypeLevelFilter(this);
	    typeLevelFilter.getCbStartup().setVisible(false);
	}
	return typeLevelFilter;
    }

    /**
     * @return the tasksInTaskGroupsFilter
     */
    public TasksInTaskGroupsFilter getTasksInTaskGroupsFilter() {
	// AbstractSchedulesComponent reads this filter's showTasksInTaskGroups value to decide whether
	// the tasks of a group event are added as child rows.
	if (tasksInTaskGroupsFilter == null) {
	    tasksInTaskGroupsFilter = new TasksInTaskGroupsFilter(this);
	}
	return tasksInTaskGroupsFilter;
    }

    /**
     * @return the inactiveStateFilter
     */
    public InactiveStateFilter getInactiveStateFilter() {
	if (inactiveStateFilter == null) {
	    inactiveStateFilter = new InactiveStateFilter(this);
	}
	return inactiveStateFilter;
    }

    @Override
    public AbstractFilter[] getFilters() {
	// Each call returns a new array, but it holds the cached filter objects rather than new ones.
	return new AbstractFilter[] { getTypeLevelFilter(), getTasksInTaskGroupsFilter(), getInactiveStateFilter() };
    }
}
