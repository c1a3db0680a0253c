/*
 * Builds the media view's filter sidebar as four collapsible sections: media pools, loaders, EOL
 * and read check. Each pane and its content are created lazily on the first getter call and cached
 * in a field, so addFilterPanels and outside callers share the same instances. Every pane starts
 * emphasized, and each tries to start collapsed. The EOL and read-check panels switch their pane's
 * font to bold while the radio button from their getRb...FilterOff getter is selected, and back to
 * plain when it is deselected.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideSwingUtilities;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.gui.common.FontUtils;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

/**
 * Default panel for media filtering.
 */
public class MediaFilterPanel extends AbstractFilterPanel {

	private static final long serialVersionUID = 2955981767466788737L;

	// ALL PANES
	private CollapsiblePane eolPane;
	private CollapsiblePane loaderPane;
	private CollapsiblePane poolsPane;
	private CollapsiblePane readCheckPane;
	
	// PANELS
	private PanelEolVE eolPanel;
	private PanelMediaCheckVE readCheckPanel;
	
	// TABLES
	private SelectableTable loaderTable;
	private SelectableTable poolsTable;
	
	/**
	 * @param owner The <code>DockableCenterPanel</code> the filter panel
	 * belongs to
	 */
	public MediaFilterPanel(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	protected void addFilterPanels(CollapsiblePanes container) {
		// The assert only runs when assertions are enabled; otherwise a null container fails on
		// the first add.
		assert(container != null);
		// The order of these adds sets the on-screen order of the sections.
		container.add(getMediaPoolsCollapsiblePane());
		container.add(getLoaderCollapsiblePane());
		container.add(getEolCollapsiblePane());
		container.add(getReadCheckCollapsiblePane());
	}

	protected CollapsiblePane getMediaPoolsCollapsiblePane() {
		// Built only once; later calls return the cached pane with its current collapsed state and
		// content.
		if (poolsPane == null) {
			poolsPane = new CollapsiblePane();
			poolsPane.setTitle(I18n.get("MediaFilterPanel.Pools"));
			poolsPane.setStyle(0);
			// The content is the same cached table that getMediaPoolsFilterTable returns, so
			// callers reading that table see what the user clicked.
			poolsPane.setContentPane(JideSwingUtilities
					.createTopPanel(getMediaPoolsFilterTable()));
			poolsPane.setEmphasized(true);
			// If a listener vetoes collapsing, the exception is swallowed and the pane keeps its
			// previous state.
			try {
				poolsPane.setCollapsed(true);
			} catch (PropertyVetoException e) {
			}
		}
		return poolsPane;
	}

	public SelectableTable getMediaPoolsFilterTable() {
		if (poolsTable == null) {
			poolsTable = new SelectableTable();
			poolsTable.setTitle(I18n.get("MediaFilterPanel.Pools"));
		}
		return poolsTable;
	}
	
	protected CollapsiblePane getLoaderCollapsiblePane() {
		// Same lazy build and collapsed start as the pools pane, wrapping the cached loader table.
		if (loaderPane == null) {
			loaderPane = new CollapsiblePane();
			loaderPane.setTitle(I18n.get("MediaFilterPanel.Loader"));
			loaderPane.setStyle(0);
			loaderPane.setContentPane(JideSwingUtilities
					.createTopPanel(getLoaderFilterTable()));
			loaderPane.setEmphasized(true);
			try {
				loaderPane.setCollapsed(true);
			} catch (PropertyVetoException e) {
			}
		}
		return loaderPane;
	}

	public SelectableTable getLoaderFilterTable() {
		if (loaderTable == null) {
			loaderTable = new SelectableTable();
			loaderTable.setTitle(I18n.get("MediaFilterPanel.Loader"));
		}
		return loaderTable;
	}
	
	protected CollapsiblePane getEolCollapsiblePane() {
		// Same pattern again; the content panel comes from getEolFilterPanel, so its font listener
		// is attached by the time the pane is shown.
		if (eolPane == null) {
			eolPane = new CollapsiblePane();
			eolPane.setTitle(I18n.get("MediaFilterPanel.EOL"));
			eolPane.setStyle(0);
			eolPane.setContentPane(JideSwingUtilities
					.createTopPanel(getEolFilterPanel()));
			eolPane.setEmphasized(true);
			try {
				eolPane.setCollapsed(true);
			} catch (PropertyVetoException e) {
			}
		}
		return eolPane;
	}

	public PanelEolVE getEolFilterPanel() {
		if (eolPanel == null) {
			eolPanel = new PanelEolVE();
			
			// Attached only once, when the panel is first created. The listener looks the pane up
			// through getEolCollapsiblePane, so it also works if this panel was fetched before its
			// pane existed.
			eolPanel.getRbEOLFilterOff().addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						FontUtils.applyDerivedFont(getEolCollapsiblePane(), Font.BOLD);
					} else {
						FontUtils.applyDerivedFont(getEolCollapsiblePane(), Font.PLAIN);
					}
				}
			});
		}
		return eolPanel;
	}
	
	protected CollapsiblePane getReadCheckCollapsiblePane() {
		if (readCheckPane == null) {
			readCheckPane = new CollapsiblePane();
			readCheckPane.setTitle(I18n.get("MediaFilterPanel.ReadCheck"));
			readCheckPane.setStyle(0);
			readCheckPane.setContentPane(JideSwingUtilities
					.createTopPanel(getReadCheckFilterPanel()));
			readCheckPane.setEmphasized(true);
			try {
				readCheckPane.setCollapsed(true);
			} catch (PropertyVetoException e) {
			}
		}
		return readCheckPane;
	}

	public PanelMediaCheckVE getReadCheckFilterPanel() {
		if (readCheckPanel == null) {
			readCheckPanel = new PanelMediaCheckVE();
			// Only the read-check panel gets a component name here.
			readCheckPanel.setName("panelMediaCheckVE");

			// Mirrors the EOL listener: SELECTED makes the read-check pane's font bold, and any
			// other state change makes it plain.
			readCheckPanel.getRbCheckFilterOff().addItemListener(
					new ItemListener() {
						public void itemStateChanged(ItemEvent e) {
							if (e.getStateChange() == ItemEvent.SELECTED) {
								FontUtils.applyDerivedFont(getReadCheckCollapsiblePane(),  Font.BOLD);
							} else {
								FontUtils.applyDerivedFont(getReadCheckCollapsiblePane(),Font.PLAIN);
							}
						}
					});
		}
		return readCheckPanel;
	}
}
