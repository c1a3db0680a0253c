/*
 * Shows the calendar events in a sortable table inside a JIDE table scroll pane that fills the
 * whole panel. The table and the scroll pane are built on first access and then reused. As a
 * result, getTableCalendarEvents gives every caller the same table that the constructor placed in
 * the viewport. As a hyperlink listener, the panel opens activated links in an external browser.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableScrollPane;

import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class CalendarTablePanel extends JPanel implements HyperlinkListener {

	private static final long serialVersionUID = -7243125996668682340L;

	private TableScrollPane scrollPaneCalendarEvents;
	private ToolTipSortableTable tableCalendarEvents;

	public CalendarTablePanel() {
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 0, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0 };
		gbl_panel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(gbl_panel);

		GridBagConstraints gbc_scrollPaneCalendarEvents = new GridBagConstraints();
		gbc_scrollPaneCalendarEvents.insets = new Insets(0, 5, 5, 5);
		gbc_scrollPaneCalendarEvents.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneCalendarEvents.gridx = 0;
		gbc_scrollPaneCalendarEvents.gridy = 0;
		add(getScrollPaneCalendarEvents(), gbc_scrollPaneCalendarEvents);
	}

	protected ToolTipSortableTable getTableCalendarEvents() {
		if (tableCalendarEvents == null) {
			tableCalendarEvents = new ToolTipSortableTable();
			// Tree lines are hidden and all columns are resized together when the panel width
			// changes.
			tableCalendarEvents.setShowTreeLines(false);
			tableCalendarEvents.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		}
		return tableCalendarEvents;
	}

	private TableScrollPane getScrollPaneCalendarEvents() {
		if (scrollPaneCalendarEvents == null) {
			scrollPaneCalendarEvents = UIFactory.createTableScrollPane();
			scrollPaneCalendarEvents.setViewportView(getTableCalendarEvents());
			((JideTable) scrollPaneCalendarEvents.getRowHeaderTable()).setFillsGrids(false);
			((JideTable) scrollPaneCalendarEvents.getMainTable()).setFillsGrids(false);
		}
		return scrollPaneCalendarEvents;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only ACTIVATED events, that is clicks, open the URL; entering or leaving a link and a
		// null event are ignored.
		if (e != null && HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
			DockablePanelFactory.createComponentExternalBrowser(null, null, e.getURL().toString(), (String[]) null);
		}
	}

}
