/*
 * Builds a media panel that stacks a filter panel above a scrolling media table in a vertical
 * split pane. The constructor creates every part through lazy getters. From then on the public
 * divider methods and resetFilterPanelVE work on that same split pane.
 */
package de.dorrora.sesam.gui.client.media;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

/** Medienverwaltungs-Panel <br>
 * im Splitpane kann das Filterpanel und die Tabelle eingeschaltet werden
 *
 *
 */
public class MediaPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JScrollPane medienScrollPane = null;
	private JTable medienTable = null;
	private JSplitPane jSplitPane = null;
	private FilterPanelVE filterPanelVE = null;
	/**
	 * A zero minimum size is given to both the table and the filter panel, which lets the divider
	 * move all the way to either edge.
	 */
	Dimension minimumSize = new Dimension(0,0);

	public MediaPanel() {
		super();
		initialize();
	}

	private void initialize() {
		this.setSize(620, 280);
		this.setLayout(new BorderLayout());
		this.add(getJSplitPane(), java.awt.BorderLayout.CENTER);
	}

	private JScrollPane getMedienScrollPane() {
		if (medienScrollPane == null) {
			medienScrollPane = new JScrollPane();
			medienScrollPane.setViewportView(getMedienTable());
		}
		return medienScrollPane;
	}

	JTable getMedienTable() {
		if (medienTable == null) {
			medienTable = new JTable();
			// With auto-resize off, columns keep their widths and the scroll pane shows a
			// horizontal bar when they exceed the view.
			medienTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			medienTable.setFont(new Font("Tahoma", Font.PLAIN, 11));
			medienTable.setMinimumSize(minimumSize);
			medienTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);


		}
		return medienTable;
	}

	/** This method initializes jSplitPane
	 *
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			// A divider at 0 starts with the filter panel collapsed; the one-touch arrows set
			// below let the user open it.
			jSplitPane.setDividerLocation(0);
			jSplitPane.setDividerSize(6);
			jSplitPane.setOneTouchExpandable(true);
			jSplitPane.setTopComponent(getFilterPanelVE());
			jSplitPane.setBottomComponent(getMedienScrollPane());
		}
		return jSplitPane;
	}

	public void resetFilterPanelVE() {
		// Puts the cached FilterPanelVE instance back as the top component rather than building a
		// new one.
		jSplitPane.setTopComponent(getFilterPanelVE());
	}

	public void setDividerLocation(int location) {
		jSplitPane.setDividerLocation(location);
	}

	FilterPanelVE getFilterPanelVE() {
		if (filterPanelVE == null) {
			filterPanelVE = new FilterPanelVE();
			filterPanelVE.setMinimumSize(minimumSize);
		}
		return filterPanelVE;
	}

	public int getDividerLocation() {
		return jSplitPane.getDividerLocation();
	}
}
