/*
 * Prints the rows of a JXTable to an AWT print job as text lines in a 7-point monospaced font,
 * with one table row per printed line and columns placed 100 pixels apart. The table is either
 * given directly or built from a text component, whose text is split into lines and whose long
 * lines are wrapped into several single-column rows. printReport reads the cells with getValueAt
 * and starts a new page when the next baseline would pass the bottom margin. Each new page gets a
 * page counter header, which is centred using the page size stored in dimens.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.models.StringTableModel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXTable;

/**
 * print a table.
 */
public class TableReport {
	JFrame  				parentFrame;
	JXTable 				JXTable;
	/**
	 * Page size of the current print job. printReport sets it and the page counter header reads
	 * it, so that header can only be drawn while a report is printing.
	 */
	Dimension 	dimens;


	/**
	 * Only the length of this string is used. A line no longer than MAX_CHAR_PER_ROW minus this
	 * length is kept as a single row.
	 */
	final String FIX_WHITESPACE = "                                         ";
	private final char SP       = ' ';
	private final int  MAX_CHAR_PER_ROW = 132;
	private final int  XOFFSET  = 20;
	private final int  YOFFSET  = 20;

	public TableReport(JFrame frame, JXTable table) {
		JXTable     = table;
		parentFrame  = frame;
	}

	/**
	 * expand a JTextComponent into a single-column table layout
	 * 
	 * @param frame
	 * @param textArea
	 */
	public TableReport(JFrame frame, JTextComponent textArea) {

		// expand long lines into more shorter rows
		StringTableModel tableModel = new StringTableModel();

		String newline = System.getProperty("line.separator");
		// The semicolon becomes a further delimiter. StringTokenizer splits on every character of
		// the delimiter string and skips empty tokens, so blank lines produce no rows.
		newline += ";";
		StringTokenizer st = new StringTokenizer(textArea.getText(), newline);
		while (st.hasMoreTokens()) {
			String line = st.nextToken();

			// When the line has no "]: ", indexOf gives -1, so spaces is 2 and no indent is built.
			// Otherwise continuation rows are indented to just past the tag, e.g. "[a]: text"
			// gives 5.
			int spaces = line.indexOf("]: ") + 3; //in tag no spaces

			if (line.length() <= MAX_CHAR_PER_ROW - FIX_WHITESPACE.length()) {
				tableModel.addRow(line);
			}
			else {
				boolean addWhiteSpace = false;

				int rest = line.length();
				StringBuffer whiteSpace = new StringBuffer();

				if (spaces > 2){
					for (int i = 0; i < spaces; i++) {
						whiteSpace.append(SP);
					}
				}

				// The first row takes up to MAX_CHAR_PER_ROW characters. Later rows take
				// MAX_CHAR_PER_ROW minus spaces, but at least one, so the loop always advances. A
				// 300-character line without a tag gives rows of 132, 130 and 38 characters.
				while(rest > 0){
					int beginIndex = 0;
					int endIndex = Math.min(MAX_CHAR_PER_ROW, rest);
					StringBuffer subLine = new StringBuffer();

					if (addWhiteSpace){
						subLine.append(whiteSpace.toString()); //set whitespace, e.g tag
						endIndex = Math.max(1, Math.min(MAX_CHAR_PER_ROW - spaces, rest));
					}
					else {
						addWhiteSpace = true;
					}

					subLine.append(line.substring(beginIndex, endIndex));
					tableModel.addRow(subLine.toString());
					if (endIndex < rest)
						line = line.substring(endIndex);
					else
						line ="";
					rest = line.length();
				}
			}
		}
		tableModel.setColumnHeaders("rows");

		JXTable = new JXTable();
		JXTable.setModel(tableModel);
		parentFrame = frame;
	}


	public void printReport(String jobName){

		// getPrintJob shows the print dialog and returns null if it is cancelled; in that case
		// nothing is printed.
		PrintJob pjob = JXTable.getToolkit().getPrintJob(parentFrame, jobName, null);

		if (pjob != null) {

			dimens = pjob.getPageDimension();
			int nRows = JXTable.getRowCount();
			int nCols = 1; //one col

			Graphics pg = pjob.getGraphics();
			if (pg == null)
				return;

			// print header
			Font pgFont = pg.getFont();
			pgFont = new Font("Monospaced",Font.PLAIN,7);  //determine vertical font dimension
			pg.setFont(pgFont);
			int ySize = pgFont.getSize();
			// The row pitch is the font size plus 3, so 10 points per row.
			ySize += 3; //add insets

			int pagecount = 1;
			printReportHeader(pg, pagecount);
			pagecount++;

			int yPos = YOFFSET;
			for (int i = 0; i < nRows; i++) {
				yPos += ySize; //new row
				for (int j = 0; j < nCols; j++) {
					// A new page starts once the baseline passes the bottom margin. With a page
					// height of 792, rows sit at 30 through 770 and the next row moves to 30 on a
					// fresh page. Disposing the old Graphics finishes that page.
					if (yPos > dimens.height - YOFFSET) {
						yPos = YOFFSET + ySize;
						pg.dispose();
						pg = pjob.getGraphics();
						pg.setFont(pgFont);
						printReportHeader(pg, pagecount);
						pagecount++;
					}

					Object val = JXTable.getValueAt(i,j);
					if (val != null)
						pg.drawString(val.toString(),XOFFSET + j * 100,yPos);
				}
			}
			if (pg != null)
				pg.dispose();

			pjob.end();
		}

	}

	/**
	 * print a table
	 *
	 * @param jobName
	 */
	public void printReport(String jobName, int nCols){

		PrintJob pjob = JXTable.getToolkit().getPrintJob(parentFrame, jobName, null);

		if (pjob != null) {

			dimens = pjob.getPageDimension();
			int nRows = JXTable.getRowCount();

			Graphics pg = pjob.getGraphics();
			if (pg == null)
				return;

			// print header
			Font pgFont = pg.getFont();
			pgFont = new Font("Monospaced",Font.PLAIN,7);  //determine vertical font dimension
			pg.setFont(pgFont);
			int ySize = pgFont.getSize();
			ySize += 3; //add insets

			int pagecount = 1;

			// print col-header
			TableColumnModel jTableColumnModel = JXTable.getTableHeader().getColumnModel();
			// The first page shows the column header labels instead of a page counter. Later pages
			// get the counter, starting at 2.
			printReportHeader(pg, jTableColumnModel, nCols);
			pagecount++;

			int yPos = YOFFSET;
			for (int i = 0; i < nRows; i++) {
				yPos += ySize; //new row
				for (int j = 0; j < nCols; j++) {
					if (yPos > dimens.height - YOFFSET) {
						yPos = YOFFSET + ySize;
						pg.dispose();
						pg = pjob.getGraphics();
						pg.setFont(pgFont);
						printReportHeader(pg, pagecount);
						pagecount++; //next page
					}

					Object val = JXTable.getValueAt(i,j);
					if (val != null)
						pg.drawString(val.toString(),XOFFSET + j * 100,yPos);
				}
			}
			if (pg != null)
				pg.dispose();

			pjob.end();
		}
	}

	/**
	 * print org col-header labels
	 *
	 * @param pg
	 * @param jTableColumnModel
	 * @param nCols
	 */
	void printReportHeader(Graphics pg,  TableColumnModel jTableColumnModel, int nCols) {

		// print col header
		int yPos=YOFFSET;
		// nCols must not exceed the number of columns in the model, since getColumn is called for
		// every index. The labels use the same 100-pixel spacing as the data cells.
		for (int j = 0; j < nCols; j++) {
			TableColumn jColumn = jTableColumnModel.getColumn(j); //get organization cols
			String str = jColumn.getHeaderValue().toString();
			pg.drawString(str, XOFFSET + j*100 ,yPos);
		}
	}

	/**
	 * print page counter header
	 *
	 * @param pg
	 * @param pagecount
	 */
	void printReportHeader(Graphics pg, int pagecount) {

		String str = "Seite: ";
		// print page counter
		int yPos=YOFFSET;
		// The label is placed 20 pixels left of the page centre, using the dimens of the running
		// print job.
		pg.drawString(str + pagecount, dimens.width / 2 - 20, yPos);
	}

	String getCVSId() {
		return "$Id: TableReport.java,v 1.11 2010/11/15 12:17:34 dev Exp $";
	}
}
