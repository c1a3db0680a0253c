package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.common.text.I18n;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JTable;

public class TablePrinter implements Printable {

	JTable sortableTable;
	String page = I18n.get("Printer.String_page_"); //label printed before the page number
	String title = "";
	final int LEFT_MARGIN = 72;
	final int TOP_MARGIN = 28;
	
	public TablePrinter(SortableTable aTable) {
		setSortableTable ( aTable );
	}
	
	public TablePrinter(SortableTable aTable, String title) {
		this(aTable);
		setTitle(title);
	}

	/**
	 * Prints any table, e.g. the plain tables of the older status views.
	 */
	public TablePrinter(JTable aTable, String title) {
		setSortableTable(aTable);
		setTitle(title);
	}

	JTable getSortableTable() {
		return sortableTable;
	}
	
	void setSortableTable(JTable table) {
		sortableTable = table;
	}

	/**
	 * Prints one page: title and page number, then one band of table rows, then the header painted
	 * above them. A table with no rows gives zero pages, so page 0 already returns NO_SUCH_PAGE.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.black);
		
		//The height of our font
		int fontHeight = g2.getFontMetrics().getHeight();
		
		//determine the width and height of the drawing area for the table
		double pageHeight = pageFormat.getImageableHeight() - fontHeight;
		
		double pageWidth = pageFormat.getImageableWidth();
		
		//to print a table you need to 'scale' it so that it will fit one page
		//So find the 'scaling percentage' we need to fit the entire column width on
		//one page
		double tableWidth = getSortableTable().getColumnModel().getTotalColumnWidth();
		
		//The amount in percent to scale table and header row
		double scale = 1;
		
		//if the table width is greater than the page's width, we need to
		//scale everything to make it fit on one page, otherwise
		//leave it alone
		if (tableWidth >= pageWidth)
			scale = pageWidth/tableWidth*.80;
		
		//The top of our table is located at the bottom of our header row
		//plus our top margin
		double headerHeightOnPage = getSortableTable().getTableHeader().getHeight() * scale + TOP_MARGIN;
		
		double tableWidthOnPage = tableWidth * scale;
		
		
		//The height of one row
		//we will use this several times - so figure it once
		double oneRowHeight = getSortableTable().getRowHeight() * scale;
		//To determine how many rows per page we have to print - subtract the
		//top margin and header row from the Height of the page then divide this by
		//oneRowheight.  This will give us how many rows we CAN print - which be an
		//int - this is important, as we want only FULL rows printed - no partial rows
		int numRowsOnAPage = (int)((pageHeight - headerHeightOnPage - LEFT_MARGIN)/oneRowHeight);
		//determine the vertical space taken up by the number of rows we can print
		double pageHeightForTable = oneRowHeight * numRowsOnAPage;
		//Find the total number of pages needed to print the ENTIRE table (based on
		//how many pages we need to print when we print numRowsOnAPage on every page
		int totalNumPages = (int)Math.ceil(((double)getSortableTable().getRowCount())/numRowsOnAPage);
		
		//make sure we don't go beyond the last page
		if(pageIndex >= totalNumPages) {
			return NO_SUCH_PAGE;
		}
		
		//Translate to the top, left position on the page, based on our margins
		double tx = pageFormat.getImageableX() + LEFT_MARGIN; //72
		double ty = pageFormat.getImageableY() + TOP_MARGIN ; //28
		g2.translate(tx, ty);
		
		//Title and page number
		String str = getTitle() + " - " + page + (pageIndex + 1);
		int px = 0;
		int py = 0;
		g2.drawString(str, px, py);
		
		//Now translate to the top of our header - so we can easily set our clipping
		//area for the header
		tx = 0;
		ty = headerHeightOnPage;
		g2.translate(tx, ty);
		
		//Now translate again to our start row	
		tx = 0;
		// Shifts the whole table up by the bands of earlier pages, so this page's rows start right
		// under the header. The clip below is set in these shifted coordinates, so its y is the
		// band start.
		ty = -pageIndex * pageHeightForTable;
		g2.translate(tx, ty);
		
		//if this is the last page to print, only print the height of my table rows left
		if(pageIndex + 1 == totalNumPages) {
			int lastRowPrinted = numRowsOnAPage * pageIndex;
			int numRowsLeft = getSortableTable().getRowCount() - lastRowPrinted;
			int x = 0;
			int y = (int)(pageHeightForTable * pageIndex);
			int width = (int)Math.ceil((tableWidthOnPage));
			int height = (int)Math.ceil((oneRowHeight * numRowsLeft));
			g2.setClip(x, y, width, height);
		} else {
			int x = 0;
			int y = (int)(pageHeightForTable * pageIndex);
			int width = (int)Math.ceil((tableWidthOnPage));
			int height = (int)Math.ceil(pageHeightForTable);
			g2.setClip(x, y, width, height);
		}
		
		//show only that part of the table on the current page - table height X page index
		g2.scale(scale, scale);
		
		getSortableTable().paint(g2);
		
		//back out the scaling
		g2.scale(1.0/scale, 1.0/scale);
		
		//translate down by the page index * page height for table so our
		//next part of the table we work with will be right at the top
		g2.translate(0, (double)pageIndex * pageHeightForTable);
		
		//Translate back to the top of the header
		g2.translate(0, -headerHeightOnPage + TOP_MARGIN);
		
		//Set our clipping area and scaling
		g2.setClip(0, 0, (int)Math.ceil(tableWidthOnPage), (int)Math.ceil(headerHeightOnPage));
		g2.scale(scale, scale);
		
		//paint the header
		getSortableTable().getTableHeader().paint(g2);
		
		return Printable.PAGE_EXISTS;

	}

	String getTitle() {
		return title;
	}
	
	void setTitle(String title) {
		this.title = title;
	}
}
