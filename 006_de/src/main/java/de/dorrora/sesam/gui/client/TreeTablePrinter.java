package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.common.text.I18n;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Prints a TreeTable over several pages, repeating the title with its page number and the column
 * header on every page.
 */
public class TreeTablePrinter implements Printable {

	/**
	 * The tree table being printed.
	 */
	private TreeTable treeTable;
	private String page = I18n.get("Printer.String_page_");
	private String title = ""; //$NON-NLS-1$

	private final int LEFT_MARGIN = 72;
	private final int TOP_MARGIN = 28;
	
	/**
	 * Constructs a printer for a <code>TreeTable</code>.
	 * 
	 * @param aTable
	 *            <code>TreeTable</code>
	 */
	public TreeTablePrinter(TreeTable aTable) {
		setSortableTable(aTable);
	}

	public TreeTablePrinter(TreeTable aTable, String title) {
		this(aTable);
		setTitle(title);
	}

	/********************************************************************************/
	/** getter / setter **/
	/********************************************************************************/
	TreeTable getTreeTable() {
		return treeTable;
	}

	void setSortableTable(TreeTable table) {
		this.treeTable = table;
	}

	/********************************************************************************/
	/** public **/
	/********************************************************************************/

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.black);

		int fontHeight = g2.getFontMetrics().getHeight();
		double pageHeight = pageFormat.getImageableHeight() - fontHeight;
		double pageWidth = pageFormat.getImageableWidth();
		double tableWidth = getTreeTable().getColumnModel()
				.getTotalColumnWidth();

		// calculate scaling factor to fit the table's width on a page
		double scale = 1;
		if (tableWidth >= pageWidth) {
			scale = pageWidth / tableWidth;
		}
		// keep everything at 80% of the normal size
		scale = .80 * scale;

		// This includes TOP_MARGIN, so the rows start below both the title gap and the scaled
		// header. For example, a 24-pixel header at scale 0.8 gives 19.2 + 28 = 47.2.
		double headerHeightOnPage = getTreeTable().getTableHeader()
				.getHeight() * scale + TOP_MARGIN;
		// scale sizing components of the table
		double tableWidthOnPage = tableWidth * scale;
		// The row height is scaled so that the rows-per-page count works in page units.
		double oneRowHeight = (getTreeTable().getRowHeight()) * scale;
		// convert from number of rows to height on a page
		int numRowsOnAPage = (int) ((pageHeight - headerHeightOnPage - LEFT_MARGIN) / oneRowHeight);
		double pageHeightForTable = oneRowHeight * numRowsOnAPage;
		// An empty table gives zero pages, so even page 0 returns NO_SUCH_PAGE.
		int totalNumPages = (int) Math.ceil((getTreeTable().getRowCount())
				/ (double) numRowsOnAPage);

		if (pageIndex >= totalNumPages) {
			return Printable.NO_SUCH_PAGE;
		}

		// Move to the left and down -- NOT using Scaling yet.
		double tx = pageFormat.getImageableX() + LEFT_MARGIN;
		double ty = pageFormat.getImageableY() + TOP_MARGIN;
		g2.translate(tx, ty);

		// print title and page number on each page
		String str = getTitle() + " - " + page + (pageIndex + 1); //$NON-NLS-1$
		g2.drawString(str, 0, 0);

		// Move from table title down to table header top
		tx = 0.0;
		ty = headerHeightOnPage;
		g2.translate(tx, ty);

		// Move up by the height of the pages already printed
		tx = 0.0;
		// For example, 50 rows of height 12.8 give 640 per page, so page index 1 shifts up by 640.
		ty = -pageIndex * pageHeightForTable;
		g2.translate(tx, ty);

		// If this is the last page to be printed from the table then only print
		// the remainder
		if (pageIndex + 1 == totalNumPages) {
			// On the last page the clip covers only the rows that are left.
			int lastRowPrinted = numRowsOnAPage * pageIndex;
			int numRowsLeft = getTreeTable().getRowCount()
					- lastRowPrinted;
			int x = 0;
			int y = (int) (pageHeightForTable * pageIndex);
			int width = (int) Math.ceil(tableWidthOnPage);
			int height = (int) Math.ceil(oneRowHeight * numRowsLeft);
			g2.setClip(x, y, width, height);
		} else { // Print a full page height on each page
			int x = 0;
			int y = (int) (pageHeightForTable * pageIndex);
			int width = (int) Math.ceil(tableWidthOnPage);
			int height = (int) Math.ceil(pageHeightForTable);
			g2.setClip(x, y, width, height);
		}
		g2.scale(scale, scale);
		getTreeTable().paint(g2);
		// Undo the scale so the next translations are in page units again.
		g2.scale(1 / scale, 1 / scale);
		
		// go back up and paint the table header above the rows
		g2.translate(0.0, pageIndex * pageHeightForTable);
		// Together with the line above, this undoes the page shift and the header offset. The
		// header top then sits TOP_MARGIN below the title baseline, directly above the rows.
		g2.translate(0.0, -headerHeightOnPage + TOP_MARGIN);
		// setClip replaces the row clip, so the header gets its own area.
		g2.setClip(0, 0, (int) Math.ceil(tableWidthOnPage),
				(int) Math.ceil(headerHeightOnPage));
		g2.scale(scale, scale);
		getTreeTable().getTableHeader().paint(g2);

		return Printable.PAGE_EXISTS;
	}

	/********************************************************************************/
	/** getter / setter **/
	/********************************************************************************/

	String getTitle() {
		return title;
	}

	void setTitle(String title) {
		this.title = title;
	}
}
