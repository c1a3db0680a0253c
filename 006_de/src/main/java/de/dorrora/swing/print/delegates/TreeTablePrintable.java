/*
 * Prints a JTable by handing each page to the table's own Printable. That Printable is built once
 * in the constructor in fit-width mode, with no header or footer text.
 */
package de.dorrora.swing.print.delegates;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JTable;

public class TreeTablePrintable implements Printable {

    private final Printable printable;

    public TreeTablePrintable(JTable component) {
        assert component != null;
        printable = component.getPrintable(JTable.PrintMode.FIT_WIDTH, null, null);
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // A missing delegate reports no pages instead of failing.
        if (printable == null) {
            return Printable.NO_SUCH_PAGE;
        }
        return printable.print(graphics, pageFormat, pageIndex);
    }

}
