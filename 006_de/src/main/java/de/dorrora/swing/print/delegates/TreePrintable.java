/*
 * Prints a JTree across pages. It shrinks the tree to fit the imageable width and works out how
 * many whole rows fit on a page. It then shifts and clips the graphics so each call shows only
 * that page's slice of rows. The whole tree is painted on every call, and the clip decides what
 * appears.
 */
package de.dorrora.swing.print.delegates;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JTree;

public class TreePrintable implements Printable {

    private final JTree component;

    public TreePrintable(JTree component) {
        assert component != null;
        this.component = component;
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        if (component == null) {
            return Printable.NO_SUCH_PAGE;
        }
        double scale = 1.0;
        int maxRowWidth = -1;
        if (component.getRowCount() > 0) {
            for (int i = 0; i < component.getRowCount(); i++) {
                final Rectangle r = component.getRowBounds(i);
                // Each row's width gets a 20 pixel margin, and the widest row sets the width to
                // fit.
                if (r != null && (maxRowWidth == -1 || (r.width + 20) > maxRowWidth)) {
                    maxRowWidth = r.width + 20;
                }
            }
        }
        // Only wide trees are shrunk: a widest row of 1000 on an imageable width of 500 gives a
        // scale of 0.5. Narrower trees print at full size.
        if (maxRowWidth >= pageFormat.getImageableWidth()) {
            scale = 1.0 * ((double) pageFormat.getImageableWidth() / (double) maxRowWidth);
        }
        if (graphics instanceof Graphics2D) {
            ((Graphics2D) graphics).scale(scale, scale);
        }
        final int numRowsOnAPage = (int) (pageFormat.getImageableHeight() / (component.getRowHeight() * scale));
        // Pages are the row count divided by the whole rows per page, rounded up. 100 rows of 16 at
        // scale 1 on 648 gives 40 rows per page, so 3 pages. An empty tree gives 0, so nothing prints.
        final int pages = (int) Math.ceil((double) component.getRowCount() / (double) Math.max(1, numRowsOnAPage));
        if (pageIndex >= pages) {
            return Printable.NO_SUCH_PAGE;
        }
        final double pageHeightForTree = component.getRowHeight() * numRowsOnAPage;
        // Moving up by pageIndex page heights brings this page's first row to the top, below a
        // fixed offset of 20 across and 30 down.
        graphics.translate(20, 30 + (Double.valueOf(-pageIndex * pageHeightForTree).intValue()));
        // The last page clips to the rows that remain, so nothing paints past the final row.
        if (pageIndex + 1 == pages) {
            final int lastRowPrinted = numRowsOnAPage * pageIndex;
            final int numRowsLeft = component.getRowCount() - lastRowPrinted;
            graphics.setClip(20, (int) (pageHeightForTree * (double) pageIndex), Double.valueOf(pageFormat.getImageableWidth()).intValue(), (int) Math.ceil((double) component.getRowHeight() * (double) numRowsLeft));
        } else {
            graphics.setClip(20, (int) (pageHeightForTree * (double) pageIndex), Double.valueOf(pageFormat.getImageableWidth()).intValue(), (int) Math.ceil(pageHeightForTree));
        }
        component.paint(graphics);
        return Printable.PAGE_EXISTS;
    }
}
