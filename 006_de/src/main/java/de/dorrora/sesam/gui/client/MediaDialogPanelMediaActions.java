/*
 * Shows the table of media actions that were carried out, inside a titled border, together with a
 * pager below it. The table sits in a scroll pane in the center, and the pager is placed at the
 * bottom. The scroll pane, the table and the pager are each created on first request and then
 * cached. The table and the pager are returned through public getters, so an enclosing panel can
 * fill the table or hide the pager.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

public class MediaDialogPanelMediaActions extends JPanel {

	private static final long serialVersionUID = 7456806946828037225L;
	private JScrollPane scrollPane = null;
	private ToolTipSortableTable readCheckTable = null;
	Pager pager = null;
	/**
	 * This is the default constructor
	 */
	public MediaDialogPanelMediaActions() {
		super();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(
				null,
				I18n.get("MediaDialog.Label.DoneMediaActions"),
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
				new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11),
				new Color(51, 51, 51))); //$NON-NLS-1$
		// getScrollPane in turn creates the table via getReadCheckTable, so the table exists once
		// the constructor returns.
		this.add(getScrollPane(), BorderLayout.CENTER);
		this.add(getPager(), BorderLayout.SOUTH);
	}

	/**
	 * This method initializes scrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			// Setting the table as the viewport view lets JScrollPane show its column header and
			// scroll bars.
			scrollPane.setViewportView(getReadCheckTable());
		}
		return scrollPane;
	}

	/**
	 * This method initializes readCheckTable	
	 * 	
	 * @return de.dorrora.swing.table.ToolTipSortableTable	
	 */
	public ToolTipSortableTable getReadCheckTable() {
		if (readCheckTable == null) {
			readCheckTable = new ToolTipSortableTable();
			readCheckTable.setName("ComponentMedia"); //$NON-NLS-1$
			// With auto-resize off, columns keep their own widths. A table wider than the viewport
			// then scrolls horizontally instead of squeezing its columns.
			readCheckTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			readCheckTable.setRowMargin(4);
			readCheckTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Only one row can be selected at a time.
			readCheckTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			readCheckTable.setShowGrid(true);
			readCheckTable.setShowHorizontalLines(true);
			readCheckTable.setShowVerticalLines(true);
			readCheckTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
			// A spacing of 1x1 leaves one pixel between cells, where the enabled grid lines are
			// drawn.
			readCheckTable.setIntercellSpacing(new Dimension(1, 1));
		}
		return readCheckTable;
	}
	
	public Pager getPager() {
		// Created lazily once, so the caller that hides it and the constructor that adds it act on
		// the same instance.
		if (pager == null) {
			pager = new Pager();
		}
		return pager;
	}
}
