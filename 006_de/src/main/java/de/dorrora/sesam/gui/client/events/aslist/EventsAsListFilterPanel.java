/*
 * Filter side panel for the events list, with a single collapsible "Level" pane that wraps the
 * result-type filter panel. The pane and the filter panel are created lazily the first time their
 * getters run and are reused after that. The base class calls addFilterPanels to place the pane,
 * and customInit to adjust what is visible.
 */
package de.dorrora.sesam.gui.client.events.aslist;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideSwingUtilities;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.gui.client.status.filterbar.PanelResultTypesVE;

public class EventsAsListFilterPanel extends AbstractFilterPanel {

	private static final long serialVersionUID = 7547313991471168372L;

	private CollapsiblePane resultTypesPane;
	private PanelResultTypesVE resultTypesFilterPanel;


	public EventsAsListFilterPanel(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	/**
	 * Shows the level pane but hides the inner select-VE part of the result-type panel, so only
	 * the result-type checks remain visible.
	 */
	@Override
	protected void customInit() {
		getResultTypesCollapsiblePane().setVisible(true);
		getResultTypesFilterPanel().getPanelSelectVE().setVisible(false);
	}

	@Override
	protected void addFilterPanels(final CollapsiblePanes container) {
		assert container != null;
		container.add(getResultTypesCollapsiblePane());
	}

	/**
	 * The first call builds the pane and, through getResultTypesFilterPanel, creates the filter
	 * panel as well. Style 0 and the emphasized flag control how the JIDE pane is drawn.
	 */
	protected CollapsiblePane getResultTypesCollapsiblePane() {
		if (this.resultTypesPane == null) {
			this.resultTypesPane = new CollapsiblePane();
			this.resultTypesPane.setTitle(I18n.get("Label.Level"));
			this.resultTypesPane.setStyle(0);
			// createTopPanel keeps the filter panel at the top of the pane instead of stretching
			// it to fill the height.
			this.resultTypesPane.setContentPane(JideSwingUtilities.createTopPanel(getResultTypesFilterPanel()));
			this.resultTypesPane.setEmphasized(true);
		}
		return this.resultTypesPane;
	}

	/**
	 * Lazily creates the panel, so every caller shares the same instance that sits inside the
	 * collapsible pane.
	 */
	public PanelResultTypesVE getResultTypesFilterPanel() {
		if (this.resultTypesFilterPanel == null) {
			this.resultTypesFilterPanel = new PanelResultTypesVE();
		}
		return this.resultTypesFilterPanel;
	}

}
