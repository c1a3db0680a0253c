package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.TreeTable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class TreeTablePrinter implements Printable {

	private TreeTable treeTable; // TreeTable to print

	private String page = LocalStrings
			.getString("Printer.String_page_"); // Text for "Page"

	private String title = ""; // header in every page + page number

	/**
	 * Margins are in printer points, at 72 per inch. LEFT_MARGIN is also subtracted from the
	 * height available for rows.
	 */
	private final int LEFT_MARGIN = 72; // margins
	private final int TOP_MARGIN = 28;

	public TreeTablePrinter(TreeTable aTable) {

		setJXTable(aTable);

	}

	public TreeTablePrinter(TreeTable aTable, String t) {

		this(aTable);
		setTitle(t);
	}

	TreeTable getJXTable() {

		return treeTable;
	}

	void setJXTable(TreeTable jxTable) {

		this.treeTable = jxTable;
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {

		/*
		 * Pageindex starts at 0; the rows printed on a page are derived from the page index and the number of rows
		 * fitting on one page.
		 */

		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.black);

		int fontHeight = g2.getFontMetrics().getHeight();

		int fontDesent = g2.getFontMetrics().getDescent();

		// leave room for the header and bottom of the page
		double pageHeight = pageFormat.getImageableHeight() - fontHeight;
		double pageWidth = pageFormat.getImageableWidth();

		double tableWidth = getJXTable().getColumnModel().getTotalColumnWidth();

		double scale = 1.0;
		
		if (tableWidth >= pageWidth) {
			scale = pageWidth / tableWidth;
		}

		// For example, a 1000-wide table on a 500-wide page gives 0.5, then 0.4. A table narrower
		// than the page is still printed at 0.8.
		scale = scale * 0.8; // make sure that the table fits the page!

		// height of the header area on the page
		double headerHeightOnPage = getJXTable().getTableHeader().getHeight()
				* scale + TOP_MARGIN;

		// table: width on the page, and one row's height on the page
		double tableWidthOnPage = tableWidth * scale;
		double oneRowHeight = (getJXTable().getRowHeight() * scale);

		// # of row of JTable that can be put on one page
		int numRowsOnAPage = (int) ((pageHeight - headerHeightOnPage - LEFT_MARGIN) / oneRowHeight);
		double pageHeightForTable = oneRowHeight * numRowsOnAPage;
		// For example, 100 rows at 45 per page gives 3 pages. An empty table gives 0 pages, so
		// page 0 already returns NO_SUCH_PAGE.
		int totalNumPages = (int) Math.ceil((getJXTable().getRowCount())
				/ (double) numRowsOnAPage);

		// no more pages to print
		if (pageIndex >= totalNumPages) {
			return NO_SUCH_PAGE;
		}

		double tx = pageFormat.getImageableX() + LEFT_MARGIN;
		double ty = pageFormat.getImageableY() + TOP_MARGIN;
		g2.translate(tx, ty);

		// Print header on EVERY page
		String str = getTitle() + " - " + page + (pageIndex + 1);
		int px = 0;
		int py = 0;
		g2.drawString(str, px, py);

		// move to table's top
		tx = 0;
		ty = headerHeightOnPage;
		g2.translate(tx, ty);

		// move to start printing rows at pageindex!
		tx = 0;
		// Shifts the whole table up so that row numRowsOnAPage*pageIndex lands directly below the
		// header.
		ty = -pageIndex * pageHeightForTable;
		g2.translate(tx, ty);

		// print only the last page of table
		if (pageIndex + 1 == totalNumPages) {

			int lastRowPrinted = numRowsOnAPage * pageIndex;
			
			int numRowsLeft = getJXTable().getRowCount() - lastRowPrinted;

			int x = 0;
			int y = (int) (pageHeightForTable * pageIndex);
			int width = (int) Math.ceil(tableWidthOnPage);
			int height = (int) Math.ceil(oneRowHeight * numRowsLeft);

			// The clip is in table coordinates and covers only the remaining rows, so nothing is
			// painted below the last row.
			g2.setClip(x, y, width, height);
		} else { // print a page of table that is not the last page
			int x = 0;
			int y = (int) (pageHeightForTable * pageIndex);
			int width = (int) Math.ceil(tableWidthOnPage);
			int height = (int) Math.ceil(pageHeightForTable);

			g2.setClip(x, y, width, height);
		}

		// ////////////////////////
		// Print the table
		// //////////
		g2.scale(scale, scale);
		getJXTable().paint(g2);

		/*
		 * Finished printing the table part of this page; now print the table header.
		 */
		g2.scale(1 / scale, 1 / scale);
		// Undoes the page shift and moves up into the band above the table, so the header paints
		// at the top of every page.
		g2.translate(0f, (pageIndex) * pageHeightForTable);
		g2.translate(0f, -headerHeightOnPage + TOP_MARGIN); // translate one
															// print area up to
															// print headers
		g2.setClip(0, 0, (int) Math.ceil(tableWidthOnPage),
				(int) Math.ceil(headerHeightOnPage));
		g2.scale(scale, scale);
		getJXTable().getTableHeader().paint(g2); // print table's header

		return PAGE_EXISTS;
	}

	String getTitle() {

		return title;
	}

	void setTitle(String title) {

		this.title = title;
	}

}
