package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;
import com.symantec.itools.javax.swing.models.StringTableModel;

import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

//The class <B>TableReport</B> is responsible for
//printing the records held in a JTable.<P>
public class TableReport {

    JFrame parentFrame;
    SortableTable sortableTable;
    Dimension dimens;

    /**
     * Only the length of this constant is used: lines up to MAX_CHAR_PER_ROW minus this length go
     * into the table unwrapped.
     */
    final String FIX_WHITESPACE = "                                         ";
    private final char SP = ' ';
    private final int MAX_CHAR_PER_ROW = 132;
    private final int XOFFSET = 20, YOFFSET = 20;

    //Creates the <B>TableReport</B> object.
    //@param aFrame Parent frame for the print dialog.
    //@param aTable Table to be printed.
    public TableReport(final JFrame aFrame, final SortableTable aTable) {
        this.sortableTable = aTable;
        this.parentFrame = aFrame;
    }

    //Creates the <B>TableReport</B> object.
    //@param aFrame Parent frame for the print dialog.
    //@param aTextArea Text component whose lines are printed.
    public TableReport(final JFrame aFrame, final JTextComponent aTextArea) {
        final StringTableModel tableModel = new StringTableModel();
        String newline = System.getProperty("line.separator");
        // StringTokenizer treats every character as a separator, so ';' also splits lines. Empty
        // tokens are dropped, so blank lines never become rows.
        newline += ";";
        final StringTokenizer st = new StringTokenizer(aTextArea.getText(), newline);
        while (st.hasMoreTokens()) {
            String line = st.nextToken();
            // Indent width for wrapped continuation rows is the length up to and including "]: ".
            // For "[a]: text" it is 2 + 3 = 5. Without the marker it is -1 + 3 = 2, which is why
            // the check below tests for > 2.
            final int spaces = line.indexOf("]: ") + 3;
            // Short lines are added as a single row.
            if (line.length() <= MAX_CHAR_PER_ROW - FIX_WHITESPACE.length()) {
                tableModel.addRow(line);
            } else {
                boolean addWhiteSpace = false;
                int beginIndex = 0;
                int rest = line.length();
                final StringBuffer whiteSpace = new StringBuffer();
                if (spaces > 2) {
                    for (int i = 0; i < spaces; i++) {
                        whiteSpace.append(SP);
                    }
                }
                // The first chunk holds up to 132 characters. Each later chunk holds the indent
                // plus at most 132 - spaces characters, but at least one. Example with spaces = 8 and a
                // 300-character line: 132, then 8 + 124, then 8 + 44.
                while (rest > 0) {
                    int endIndex = Math.min(MAX_CHAR_PER_ROW, rest);
                    final StringBuffer subLine = new StringBuffer();
                    if (addWhiteSpace) {
                        subLine.append(whiteSpace.toString());
                        endIndex = Math.min(Math.max(MAX_CHAR_PER_ROW - spaces, 1), rest);
                    } else {
                        addWhiteSpace = true;
                    }
                    subLine.append(line.substring(beginIndex, endIndex));
                    tableModel.addRow(subLine.toString());
                    // The consumed prefix is cut off, so the loop ends once the line is empty.
                    if (endIndex < rest) {
                        line = line.substring(endIndex);
                    } else line = "";
                    rest = line.length();
                }
            }
        }

        tableModel.setColumnHeaders("rows");
          // The text variant builds its own single-column table with the header "rows".
          sortableTable = new SortableTable();
          sortableTable.setModel(tableModel);
          sortableTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
         this.parentFrame = aFrame;
    }

    //Shows a print dialog for the JTable and loops
    //the data in order to print it.
    //@param jobName The title of the file to be printed.
    public void printReport(final String jobName) {
        final PrintJob pjob = sortableTable.getToolkit().getPrintJob(parentFrame, jobName,
                                                                          null);
        // getPrintJob returns null when the print dialog is cancelled; nothing is printed then.
        if (pjob == null) return;

        dimens = pjob.getPageDimension();
        final int nRows = sortableTable.getRowCount();
        // Only the first column is printed by this variant.
        final int nCols = 1;
        Graphics pg = pjob.getGraphics();

        if (pg == null) return;

        Font pgFont = pg.getFont();
        // Fixed 7 pt monospaced font, so the row step is 7 + 3 = 10.
        pgFont = new Font("Monospaced", Font.PLAIN, 7);
        pg.setFont(pgFont);
        int ySize = pgFont.getSize();
        ySize += 3;
        int pagecount = 1;
        printReportHeader(pg, pagecount);
        pagecount++;
        int yPos = YOFFSET;
        for (int i = 0; i < nRows; i++) {
            yPos += ySize;
            for (int j = 0; j < nCols; j++) {
                // A new page starts when the next baseline would fall within YOFFSET of the
                // bottom. Disposing the page Graphics ends that page, and the font must be set
                // again on the new one.
                if (yPos > dimens.height - YOFFSET) {
                    yPos = YOFFSET + ySize;
                    pg.dispose();
                    pg = pjob.getGraphics();
                    pg.setFont(pgFont);
                    printReportHeader(pg, pagecount);
                    pagecount++;
                }
                final Object val = sortableTable.getValueAt(i, j);
                if (val != null) {
                    // Columns are placed 100 units apart, regardless of their content width.
                    pg.drawString(val.toString(), XOFFSET + j * 100, yPos);
                }
            }
        }
        if (pg != null) {
            pg.dispose();
        }
        pjob.end();
    }

    //Shows a print dialog for the JTable.
    //@param jobName The title of the file to be printed.
    //@param nCols The number of the columns to be printed.
    public void printReport(final String jobName, final int nCols) {
        final PrintJob pjob = sortableTable.getToolkit().getPrintJob(parentFrame, jobName,
                                                                          null);
        if (pjob != null) {
            dimens = pjob.getPageDimension();
            final int nRows = sortableTable.getRowCount();
            Graphics pg = pjob.getGraphics();
            if (pg == null) return;
            Font pgFont = pg.getFont();
            pgFont = new Font("Monospaced", Font.PLAIN, 7);
            pg.setFont(pgFont);
            int ySize = pgFont.getSize();
            ySize += 3;
            int pagecount = 1;
            final TableColumnModel jTableColumnModel = sortableTable.getTableHeader().getColumnModel();
            // Column headers appear only on the first page; later pages get the page-number header
            // instead.
            printReportHeader(pg, jTableColumnModel, nCols);
            pagecount++;
            int yPos = YOFFSET;
            for (int i = 0; i < nRows; i++) {
                yPos += ySize;
                for (int j = 0; j < nCols; j++) {
                    if (yPos > dimens.height - YOFFSET) {
                        yPos = YOFFSET + ySize;
                        pg.dispose();
                        pg = pjob.getGraphics();
                        pg.setFont(pgFont);
                        printReportHeader(pg, pagecount);
                        pagecount++;
                    }
                    final Object val = sortableTable.getValueAt(i, j);
                    if (val != null) {
                        pg.drawString(val.toString(), XOFFSET + j * 100, yPos);
                    }
                }
            }
            if (pg != null) {
                pg.dispose();
            }
            pjob.end();
        }
    }

    //Prints the headers of the JTable columns.
    //@param pg The <B>Graphics</B> of the printer.
    //@param jTableColumnModel The data model of the columns.
    //@see #printReport(String, int)
    void printReportHeader(final Graphics pg, final TableColumnModel jTableColumnModel,
            final int nCols) {
        int yPos = YOFFSET;
        // The column model must hold at least nCols columns. All headers share the baseline
        // YOFFSET.
        for (int j = 0; j < nCols; j++) {
            final TableColumn jColumn = jTableColumnModel.getColumn(j);
            final String str = jColumn.getHeaderValue().toString();
            pg.drawString(str, XOFFSET + j * 100, yPos);
        }
    }

    //Prints a page header with the page number.
    //@param pg The <B>Graphics</B> of the printer.
    //@param pagecount The computed page number.
    //@see #printReport(String)
    void printReportHeader(final Graphics pg, final int pagecount) {
        final String str = "Seite: "; // NLS
        final int yPos = YOFFSET;
        // Relies on dimens set by printReport, so it is only valid while a print job is running.
        pg.drawString(str + pagecount, dimens.width / 2 - YOFFSET, yPos);
    }

    String getCVSId() {
        return "$Id: TableReport.java,v 1.11 2010/11/15 12:17:34 wf Exp $";
    }
}
