/*
 * Prints a JTree as a series of pages through the Printable callback. For each page index the
 * print method computes a scale and a row count per page, draws the title with the page number,
 * then shifts and clips the graphics so the tree's own paint call renders only the rows of that
 * page. The two-argument constructor also clears the tree's selection so selected rows are printed
 * without highlight.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JTree;

public class TreePrinter implements Printable
{
	JTree jTree;
	String page = LocalStrings.getString("Printer.String_page"); //$NON-NLS-1$

	String title = ""; //$NON-NLS-1$
	final int TOP_MARGIN = 28;

	public TreePrinter(JTree aTree)
	{
		setJTree(aTree);
	}
	 
	public TreePrinter(JTree aTree, String title)
	{
		this(aTree);
		setTitle(title);
		aTree.clearSelection();
	}
	
	JTree getJTree()
	{
		return jTree;	
	}
	
	void setJTree(JTree table)
	{
		jTree = table;	
	}
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
		throws PrinterException
	{
		Graphics2D g2 = (Graphics2D)g;
		g2.setColor(Color.black);

		int fontHeight=g2.getFontMetrics().getHeight();
		g2.getFontMetrics().getDescent();
		//leave room for the page number and the offsets applied above the tree
		double pageHeight = pageFormat.getImageableHeight() - 36 - 28; 
		double pageWidth = pageFormat.getImageableWidth();
		double treeWidth = getJTree().getWidth(); 
		double scale = 1;
		// Trees wider than the page are shrunk to fit, then every tree is scaled to 80%, e.g. page
		// width 468 and tree width 600 give 0.78, then 0.624.
		if (treeWidth >= pageWidth)
		{
			scale =  pageWidth / treeWidth;
		}
		scale *= 0.80D;
		double headerHeightOnPage = 0;


		double tableWidthOnPage = treeWidth*scale;
		double oneRowHeight = (getJTree().getRowHeight()) * scale;
		// Whole rows only, e.g. 584 usable height and 16-pixel scaled rows give 36 rows, so 100
		// rows need ceil(100/36) = 3 pages.
		int numRowsOnAPage = 
			(int)((pageHeight-headerHeightOnPage) / oneRowHeight);
		double pageHeightForTree = oneRowHeight * numRowsOnAPage;
		int totalNumPages = 
			(int)Math.ceil(((double)getJTree().getRowCount()) / numRowsOnAPage);

		if(pageIndex >= totalNumPages)
		{	
			return NO_SUCH_PAGE;
		}

		// The header is drawn 72 units right and 36 down from the imageable origin; the tree
		// starts 28 units further down.
		double tx = pageFormat.getImageableX()+72;
		double ty = pageFormat.getImageableY() + 36;
		g2.translate(tx, ty);
	     
		// Print: Page-No und Title
		String header = getTitle() + " - " + page + (pageIndex+1);  //$NON-NLS-1$
		int px = 0;
		int py = 0;
		g2.drawString(header, px, py);
		tx = 0;
		ty = headerHeightOnPage + 28d;
  		g2.translate(tx, ty);   
		

		// Translate down g2d by pageIndex * pageHeightForTree
		// pageIndex: 0-based page-Nr
		tx = 0;
		// Shifting up by pageIndex page heights brings this page's rows to the top, which is why
		// the clip below starts at pageHeightForTree * pageIndex.
		ty = (-pageIndex) * pageHeightForTree;
		g2.translate(tx, ty);

		//If this piece of the table is smaller than the size available,
		//clip to the appropriate bounds.
		if (pageIndex+1 == totalNumPages)
		{
			// On the last page the clip covers only the remaining rows, e.g. page 3 of 3 with 36
			// rows per page leaves 100 - 72 = 28 rows.
			int lastRowPrinted = numRowsOnAPage * pageIndex;
			int numRowsLeft = getJTree().getRowCount() - lastRowPrinted;
			g2.setClip(0, (int)(pageHeightForTree * pageIndex), 
				(int)Math.ceil(tableWidthOnPage), 
				(int)Math.ceil(oneRowHeight * numRowsLeft));
		}
		else
		{// else clip to the entire area available.
			g2.setClip(0, (int)(pageHeightForTree * pageIndex), 
				(int)Math.ceil(tableWidthOnPage), 
				(int)Math.ceil(pageHeightForTree));
		}

		// Scaling comes after the translations and clip, so it shrinks only the tree drawing, not
		// the offsets already applied.
		g2.scale(scale,scale);
		getJTree().paint(g2);
			 
		return Printable.PAGE_EXISTS;
	}

	String getTitle()
	{
		return title;	
	}

	void setTitle(String title)
	{
		this.title = title;	
	}

}
