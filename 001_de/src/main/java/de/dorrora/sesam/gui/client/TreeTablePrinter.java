package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.TreeTable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Printable that scales a tree table to fit the page width and splits its rows across pages.
 */
public class TreeTablePrinter implements Printable {
    private TreeTable treeTable;
    private String page = LocalStrings.getString("Printer.String_page_"); //$NON-NLS-1$

    private String title = ""; //$NON-NLS-1$
    
    private final int LEFT_MARGIN = 72;
    private final int TOP_MARGIN = 28;
    
    public TreeTablePrinter(TreeTable aTable) {
	setSortableTable(aTable);
    }
    
    public TreeTablePrinter(TreeTable aTable, String title) {
	this(aTable);
	setTitle(title);
    }
    
    TreeTable getTreeTable() {
        return treeTable;
    }

    void setSortableTable(TreeTable treeTable) {
        this.treeTable = treeTable;
    }
    
    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
	Graphics2D g2 = (Graphics2D) g;
	g2.setColor(Color.black);
	int fontHeight = g2.getFontMetrics().getHeight();
	int fontDescent = g2.getFontMetrics().getDescent();
	
//	real height of the page
	double pageHeight = pageFormat.getImageableHeight() - fontHeight;
	
	double pageWidth = pageFormat.getImageableWidth();
	double tableWidth = (double) getTreeTable().getColumnModel().getTotalColumnWidth();

		
	double scale = 1;
	// The scale only shrinks, never enlarges, and is then reduced to 80%. Table 1000 on page 500
	// gives 0.4; table 300 on page 500 gives 0.8.
	if (tableWidth >= pageWidth) {
	    scale =  pageWidth / tableWidth;
	}

//	give the table some margin
	scale = scale * 0.8d;
	 // height of the label
	double headerHeightOnPage = getTreeTable().getTableHeader().getHeight()*scale + TOP_MARGIN;
	
//	the actual table width on this page
	double tableWidthOnPage = tableWidth*scale;
	
//	the height of one row in JTable (scaled)
//	one row includes the inner spacing on top and bottom 
	double oneRowHeight = getTreeTable().getRowHeight() * scale;

//	compute how many rows can be printed on one page
	int numRowsOnAPage = (int)((pageHeight-headerHeightOnPage-LEFT_MARGIN)/oneRowHeight);
	// The page slice is a whole number of rows, so no row is cut between pages.
	double pageHeightForTable = oneRowHeight * numRowsOnAPage;
	int totalNumPages = (int) Math.ceil(((double) getTreeTable().getRowCount())/numRowsOnAPage);
	// An empty table yields zero pages, so even page 0 reports NO_SUCH_PAGE.
	if (pageIndex >= totalNumPages) {
	    return NO_SUCH_PAGE;
	}
	
//	translate the orgin to be at the top-left corner of the printable area
	double tx = pageFormat.getImageableX() + LEFT_MARGIN;
	double ty = pageFormat.getImageableY() + TOP_MARGIN;
	g2.translate(tx, ty);

	// With the default empty title this prints " - " followed by the page label and number.
	String str = getTitle()+" - " + page + (pageIndex + 1);
	int px = 0;
	int py = 0;
//	TODO maybe we should do the header printing nicer	
	g2.drawString(str, px, py);
//	translate a littler bit downwards
//	TODO make settings for page orientation and scaling
	tx = 0d;
	ty = headerHeightOnPage;
	g2.translate(tx,ty);
	
//	translate the table so that we only draw those data
//	that belong in this page
	tx = 0d;
	// Shifts the table up by the rows of earlier pages, so this page's slice lands under the
	// header.
	ty = -pageIndex * pageHeightForTable;
	g2.translate(tx,ty);

	// On the last page the clip covers only the remaining rows, so nothing below the last row is
	// drawn. Other pages clip to exactly numRowsOnAPage rows to avoid repeating rows.
	if (pageIndex + 1 == totalNumPages) {
//	    last page 
	    int lastRowPrinted = numRowsOnAPage * pageIndex;
	    int numRowsLeft = getTreeTable().getRowCount() - lastRowPrinted;
	    int x = 0;
	    int y = (int)(pageHeightForTable * pageIndex);
	    int width = (int)Math.ceil(tableWidthOnPage);
	    int height = (int)Math.ceil(oneRowHeight * numRowsLeft);
	    g2.setClip(x, y, width, height);
	}
	else {
//	    this is not the last page and we do not want to print duplicate lines
	    int x = 0;
	    int y = (int)(pageHeightForTable * pageIndex);
	    int width = (int)Math.ceil(tableWidthOnPage);
	    int height = (int)Math.ceil(pageHeightForTable);
	    g2.setClip(x, y, width, height);
	}
	
	g2.scale(scale, scale);
	
//	paint the table
	getTreeTable().paint(g2);
	// Undoes the scale and the page shift before the header is drawn. The next translate moves the
	// origin to TOP_MARGIN below the title, so the scaled header ends where the table begins.
	g2.scale(1/scale, 1/scale);
	g2.translate(0.0, pageIndex*pageHeightForTable);
	g2.translate(0.0, -headerHeightOnPage + TOP_MARGIN);
	g2.setClip(0, 0, (int)Math.ceil(tableWidthOnPage), (int)Math.ceil(headerHeightOnPage));
	g2.scale(scale, scale);
	getTreeTable().getTableHeader().paint(g2);
	return Printable.PAGE_EXISTS;
    }

    String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }   
}
