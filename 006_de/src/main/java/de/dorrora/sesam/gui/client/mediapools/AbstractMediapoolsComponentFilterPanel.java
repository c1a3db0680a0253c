/*
 * A filter panel for media pools with two filters, activation state and pool type, shown as two
 * collapsible panes in that order. Each filter is created lazily on the first getter call and then
 * reused, so the panes, getFilters and the toolbar all work on the same two instances.
 */
package de.dorrora.sesam.gui.client.mediapools;

import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.gui.client.mediapools.filter.InactiveStateFilter;
import de.dorrora.sesam.gui.client.mediapools.filter.MediaPoolTypeFilter;

public abstract class AbstractMediapoolsComponentFilterPanel extends AbstractFilterPanel {

	private static final long serialVersionUID = -7355876612434377018L;

	private InactiveStateFilter inactiveStateFilter;
	private MediaPoolTypeFilter mediaPoolTypeFilter;

	public AbstractMediapoolsComponentFilterPanel(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	protected void addFilterPanels(final CollapsiblePanes container) {
		assert container != null;

		container.add(createCollapsiblePane(I18n.get("Label.ActivationState"), getInactiveStateFilter()));
		container.add(createCollapsiblePane(I18n.get("Label.PoolType"), getMediaPoolTypeFilter()));
	}

	/**
	 * The filter is given this panel when it is created; every later call returns the same object.
	 */
	public InactiveStateFilter getInactiveStateFilter() {
		if (inactiveStateFilter == null) {
			inactiveStateFilter = new InactiveStateFilter(this);
		}
		return inactiveStateFilter;
	}

	public MediaPoolTypeFilter getMediaPoolTypeFilter() {
		if (mediaPoolTypeFilter == null) {
			mediaPoolTypeFilter = new MediaPoolTypeFilter(this);
		}
		return mediaPoolTypeFilter;
	}

	/**
	 * A new array is built on each call, but it holds the same two lazily created filters, state
	 * first and type second.
	 */
	@Override
	public AbstractFilter[] getFilters() {
		return new AbstractFilter[] {
			getInactiveStateFilter(),
			getMediaPoolTypeFilter()
		};
	}
}
