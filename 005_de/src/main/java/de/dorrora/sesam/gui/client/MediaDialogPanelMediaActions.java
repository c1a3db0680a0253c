/*
 * Shows a single read-check table inside a scroll pane framed by a titled border with a localized
 * caption. The constructor sets a BorderLayout and the border, then adds the scroll pane, whose
 * lazy getter creates the table through getReadCheckTable(). Because that getter caches the table,
 * the instance embedded in the scroll pane is the same one outside callers receive and fill.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.RowStripeTableStyleProvider;

import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class MediaDialogPanelMediaActions extends JPanel {

	private static final long serialVersionUID = 7456806946828037225L;
	
	private JScrollPane scrollPane = null;
	private ToolTipSortableTable readCheckTable = null;
	/**
	 * This is the default constructor
	 */
	public MediaDialogPanelMediaActions() {
		super();
		this.setLayout(new BorderLayout());
		// Title font of 11 pt and gray (51, 51, 51), the same style as the read-check box in
		// MediaDialogPanel4.
		this.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MediaDialog.Label_Done_media_actions"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
		this.add(getScrollPane(), BorderLayout.CENTER);
	}
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getReadCheckTable());
		}
		return scrollPane;
	}
	public ToolTipSortableTable getReadCheckTable() {
		if (readCheckTable == null) {
			readCheckTable = new ToolTipSortableTable();
			readCheckTable.setName("ComponentMedia");
			// Columns keep their widths and scroll instead of shrinking, and only one row can be
			// selected at a time.
			readCheckTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
			readCheckTable.setRowMargin(4);
			readCheckTable.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			readCheckTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			// Grid lines are drawn in both directions with 1 px intercell spacing, and the JIDE
			// row-stripe provider gives rows alternating backgrounds.
			readCheckTable.setShowGrid(true);
			readCheckTable.setShowHorizontalLines(true);
			readCheckTable.setShowVerticalLines(true);
			readCheckTable.setTableStyleProvider(new RowStripeTableStyleProvider());
			readCheckTable.setIntercellSpacing(new java.awt.Dimension(1, 1));
		}
		return readCheckTable;
	}

}
