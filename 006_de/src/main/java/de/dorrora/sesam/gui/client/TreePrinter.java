package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JTree;

/**
 * Prints a JTree over several pages. Each page shows the title with its page number, then one band
 * of rows.
 */
public class TreePrinter implements Printable {

	/**
	 * The tree being printed.
	 */
	JTree jTree;
	String page = I18n.get("Printer.String_page_");
	String title = ""; //$NON-NLS-1$

	final int TOP_MARGIN = 28;

	/**
	 * Constructs a printer for a <code>JTree</code>.
	 * 
	 * @param aTree
	 *            <code>JTree</code>
	 */
	public TreePrinter(JTree aTree) {
		setJTree(aTree);
	}

	public TreePrinter(JTree aTree, String title) {
		this(aTree);
		setTitle(title);

		// Clearing the selection keeps its highlight out of the printout. The caller's tree stays
		// unselected afterwards.
		aTree.clearSelection();
	}

	/********************************************************************************/
	/** getter / setter **/
	/********************************************************************************/
	JTree getJTree() {
		return jTree;
	}

	void setJTree(JTree table) {
		this.jTree = table;
	}

	/********************************************************************************/
	/** public **/
	/********************************************************************************/

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.black);

		// leave room for the title and the offsets applied above the tree
		double pageHeight = pageFormat.getImageableHeight() - 36 - TOP_MARGIN;
		double pageWidth = pageFormat.getImageableWidth();
		double treeWidth = getJTree().getWidth();

		// calculate scaling factor to fit the tree's width on a page
		double scale = 1;
		if (treeWidth >= pageWidth) {
			scale = pageWidth / treeWidth;
		}
		// keep everything at 80% of the normal size
		scale = .80 * scale;

		double headerHeightOnPage = 0;
		double tableWidthOnPage = treeWidth * scale;
		double oneRowHeight = (getJTree().getRowHeight()) * scale;
		// convert from number of rows to height on a page
		int numRowsOnAPage = (int) ((pageHeight - headerHeightOnPage) / oneRowHeight);
		double pageHeightForTree = oneRowHeight * numRowsOnAPage;
		// An empty tree gives zero pages, so even page 0 returns NO_SUCH_PAGE.
		int totalNumPages = (int) Math.ceil((getJTree().getRowCount())
				/ (double) numRowsOnAPage);

		if (pageIndex >= totalNumPages) {
			return Printable.NO_SUCH_PAGE;
		}

		// Move to the left and down -- NOT using Scaling yet.
		double tx = pageFormat.getImageableX() + 72;
		// PageFormat units are 1/72 inch, so the title starts one inch right of and half an inch
		// below the imageable origin.
		double ty = pageFormat.getImageableY() + 36;
		g2.translate(tx, ty);

		// print title and page number on each page
		String str = getTitle() + " - " + page + (pageIndex + 1); //$NON-NLS-1$
		g2.drawString(str, 0, 0);

		// Move from title down to tree top
		tx = 0.0;
		ty = headerHeightOnPage + TOP_MARGIN;
		g2.translate(tx, ty);

		// Move up by the height of the pages already printed
		tx = 0.0;
		// Shifting up by the earlier pages brings this page's rows to the top. For example, 40
		// rows of height 16 give 640 per page, so page index 2 shifts up by 1280.
		ty = -pageIndex * pageHeightForTree;
		g2.translate(tx, ty);
		// If this is the last page to be printed from the tree then only print
		// the remainder
		if (pageIndex + 1 == totalNumPages) {
			int lastRowPrinted = numRowsOnAPage * pageIndex;
			int numRowsLeft = getJTree().getRowCount() - lastRowPrinted;
			// The clip starts at the same offset, which lands at the top of the tree area after
			// the shift. On the last page it covers only the remaining rows.
			g2.setClip(0, (int) (pageHeightForTree * pageIndex),
					(int) Math.ceil(tableWidthOnPage),
					(int) Math.ceil(oneRowHeight * numRowsLeft));
		} else { // Print a full page height on each page
			g2.setClip(0, (int) (pageHeightForTree * pageIndex),
					(int) Math.ceil(tableWidthOnPage),
					(int) Math.ceil(pageHeightForTree));
		}
		// The clip is set before scaling, so its coordinates are in unscaled page units.
		g2.scale(scale, scale);
		getJTree().paint(g2);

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
