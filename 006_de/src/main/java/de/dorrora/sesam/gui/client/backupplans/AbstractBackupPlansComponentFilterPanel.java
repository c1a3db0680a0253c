/*
 * Provides the filter side panel for backup plan views with two collapsible sections, type/level
 * and schedule status. Each filter is created on the first call to its getter and reused after
 * that. addFilterPanels and getFilters therefore hand out the same instances.
 */
package de.dorrora.sesam.gui.client.backupplans;

import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.backupplans.filter.ScheduleStatusFilter;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.events.filter.TypeLevelFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;

public abstract class AbstractBackupPlansComponentFilterPanel extends AbstractFilterPanel {

	private static final long serialVersionUID = 5803466558477123573L;

	/**
	 * Creates a new instance.
	 * 
	 * @param owner the owning panel
	 */
	public AbstractBackupPlansComponentFilterPanel(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	/**
	 * Both fields stay null until first read through their getters, so read them only through
	 * those getters.
	 */
	private TypeLevelFilter typeLevelFilter;
	private ScheduleStatusFilter scheduleStatusFilter;

	@Override
	protected void addFilterPanels(final CollapsiblePanes container) {
		assert container != null;
		container.add(createCollapsiblePane(I18n.get("Label.TypeLevel"), getTypeLevelFilter()));
		container.add(createCollapsiblePane(I18n.get("Label.Schedule"), getScheduleStatusFilter()));
	}

	/**
	 * The first call builds the filter with this panel as its owner and hides five checkboxes.
	 * Later calls return that same instance, so the hiding is done only once.
	 */
	public TypeLevelFilter getTypeLevelFilter() {
		if (typeLevelFilter == null) {
			typeLevelFilter = new TypeLevelFilter(this);
			// event types not used in backup plans
			typeLevelFilter.getCbCommand().setVisible(false);
			typeLevelFilter.getCbMedia().setVisible(false);
			typeLevelFilter.getCbNewday().setVisible(false);
			typeLevelFilter.getCbRestore().setVisible(false);
			typeLevelFilter.getCbStartup().setVisible(false);
		}
		return typeLevelFilter;
	}

	/**
	 * Created once, with this panel as its owner.
	 */
	public ScheduleStatusFilter getScheduleStatusFilter() {
		if (scheduleStatusFilter == null) {
			scheduleStatusFilter = new ScheduleStatusFilter(this);
		}
		return scheduleStatusFilter;
	}

	/**
	 * A new array is built on each call, with the filters in the same order as their sections.
	 */
	@Override
	public AbstractFilter[] getFilters() {
		return new AbstractFilter[] { getTypeLevelFilter(), getScheduleStatusFilter() };
	}

}
