/*
 * Supplies the media filter panel with four filters: media pool selection, loader selection, EOL
 * and readability check. Each getter creates its filter lazily with this panel as owner and then
 * reuses it. As a result, addFilterPanels, getFilters and outside callers such as the media
 * component all work on the same instances. addFilterPanels wraps each filter in a titled
 * collapsible pane in a fixed order.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.gui.client.media.filter.LoaderSelectionTableFilter;
import de.dorrora.sesam.gui.client.media.filter.MediaEolFilter;
import de.dorrora.sesam.gui.client.media.filter.MediaPoolSelectionTableFilter;
import de.dorrora.sesam.gui.client.media.filter.MediaReadabilityFilter;

public abstract class AbstractMediaComponentFilterPanel extends AbstractFilterPanel {
	private static final long serialVersionUID = 7807784860333988139L;
	/**
	 * Null until its getter is first called; each of the four filter fields is set only inside its
	 * own getter.
	 */
	private MediaPoolSelectionTableFilter mediaPoolSelectionFilter;
	private LoaderSelectionTableFilter loaderSelectionFilter;
	private MediaEolFilter mediaEolFilter;
	private MediaReadabilityFilter mediaReadabilityFilter;

	public AbstractMediaComponentFilterPanel(final DockableCenterPanel<?,?> treeTablePanel) {
		super(treeTablePanel);
	}

	@Override
	protected void addFilterPanels(CollapsiblePanes container) {
		assert container != null;
		container.add(createCollapsiblePane(I18n.get("Label.MediaPools"), getMediaPoolSelectionFilter()));
		container.add(createCollapsiblePane(I18n.get("Label.Loaders"), getLoaderSelectionFilter()));
		container.add(createCollapsiblePane(I18n.get("Label.Eol"), getMediaEolFilter()));
		container.add(createCollapsiblePane(I18n.get("Label.ReadabilityCheck"), getMediaReadabilityFilter()));
	}

	public MediaPoolSelectionTableFilter getMediaPoolSelectionFilter() {
		if (mediaPoolSelectionFilter == null) {
			mediaPoolSelectionFilter = new MediaPoolSelectionTableFilter(this);
		}
		return mediaPoolSelectionFilter;
	}

	public LoaderSelectionTableFilter getLoaderSelectionFilter() {
		if (loaderSelectionFilter == null) {
			loaderSelectionFilter = new LoaderSelectionTableFilter(this);
		}
		return loaderSelectionFilter;
	}

	public MediaEolFilter getMediaEolFilter() {
		if (mediaEolFilter == null) {
			mediaEolFilter = new MediaEolFilter(this);
		}
		return mediaEolFilter;
	}

	public MediaReadabilityFilter getMediaReadabilityFilter() {
		if (mediaReadabilityFilter == null) {
			mediaReadabilityFilter = new MediaReadabilityFilter(this);
		}
		return mediaReadabilityFilter;
	}

	@Override
	public AbstractFilter[] getFilters() {
		return new AbstractFilter[] {
				getMediaPoolSelectionFilter(),
				getLoaderSelectionFilter(),
				getMediaEolFilter(),
				getMediaReadabilityFilter()
		};
	}

}
