/*
 * Prints table rows through the AWT print job API as monospaced lines, with a page-number header
 * on each page. The table is either passed in or built from a text component's text, and long
 * lines are wrapped into several one-column rows. printReport draws rows downward and starts a new
 * page Graphics when the next line would fall within 20 points of the page bottom. It stores the
 * page size in dimens, which the page-number header reads.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.models.StringTableModel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

public class TableReport {
	JFrame parentFrame;

	JTable jTable;

	Dimension dimens;

	/**
	 * Used only for its length: lines up to MAX_CHAR_PER_ROW minus this length go into the table
	 * unwrapped.
	 */
	final String FIX_WHITESPACE = "                                         ";

	private final char SP = ' ';

	private final int MAX_CHAR_PER_ROW = 132;

	private final int XOFFSET = 20;
	private final int YOFFSET = 20;

	public TableReport(JFrame aFrame, JTable aTable) {
		jTable = aTable;
		parentFrame = aFrame;
	}

	public TableReport(JFrame aFrame, JTextComponent aTextArea) {
		// create a table from the TextArea contents
		// use a StringTableModel for filling in the rows

		StringTableModel tableModel = new StringTableModel();
		// fill the Rows
		// the ";" was appended for end one line tokenize
		String newline = System.getProperty("line.separator");
		// StringTokenizer treats each character of the delimiter string as a separator, so lines
		// break at each line-separator character and at every ';', and empty lines yield no row.
		newline = new StringBuffer().append(newline).append(";").toString();
		StringTokenizer st = new StringTokenizer(aTextArea.getText(), newline);

		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			// When "]: " is absent, indexOf gives -1, so spaces is 2 and no indent is built,
			// though continuation rows still lose 2 characters of width.
			int spaces = line.indexOf("]: ") + 3;
			if (line.length() <= (MAX_CHAR_PER_ROW - FIX_WHITESPACE.length())) {
				tableModel.addRow(line);
			} else {
				boolean addWhiteSpace = false;
				int rest = line.length();
				StringBuffer whiteSpace = new StringBuffer();
				if (spaces > 2)
					for (int i = 0; i < spaces; i++)
						whiteSpace.append(SP);

				// Example: a 300-character line with "]: " at index 10 gives spaces 13. The rows
				// then hold characters 0-131, then 13 blanks plus the next 119 characters, then 13
				// blanks plus the last 49.
				while (rest > 0) {
					int beginIndex = 0;
					int endIndex = Math.min(MAX_CHAR_PER_ROW, rest);
					StringBuffer subLine = new StringBuffer();
					if (addWhiteSpace) {
						subLine.append(whiteSpace.toString());
						endIndex = Math.min((MAX_CHAR_PER_ROW - spaces), rest);
					} else {
						addWhiteSpace = true;
					}
					subLine.append(line.substring(beginIndex, endIndex));
					tableModel.addRow(subLine.toString());
					if (endIndex < rest) {
						line = line.substring(endIndex);// ohne "\n"
					} else {
						line = "";
					}
					rest = line.length();
				}//end while (rest >0 )
			}//end line >linelength
		}//end while Token has more elements
		tableModel.setColumnHeaders("rows");
		jTable = new JTable();
		jTable.setModel(tableModel);
		parentFrame = aFrame;
	}

	/**
	 * Prints only the first column, numbering every page from 1. Nothing is printed when
	 * getPrintJob returns null, as when the user cancels the print dialog.
	 */
	public void printReport(String jobName) {
		PrintJob pjob = jTable.getToolkit().getPrintJob(parentFrame, jobName,
				null);

		if (pjob != null) {
			dimens = pjob.getPageDimension();

			int nRows = jTable.getRowCount();
			int nCols = 1;

			Graphics pg = pjob.getGraphics();

			if (pg != null) {
				Font pgFont = pg.getFont();
				pgFont = new Font("MonoSpaced", Font.PLAIN, 7);
				pg.setFont(pgFont);

				// Line height is font size plus 3, so 10 points. The first row lands at YOFFSET +
				// 10 = 30, and after a page break rows restart at 30 as well.
				int ySize = pgFont.getSize();
				ySize += 3;

				int pagecount = 1;
				// header with page number on each page
				printReportHeader(pg, pagecount);
				pagecount++;

				int yPos = YOFFSET;
				for (int i = 0; i < nRows; i++) {

					yPos += ySize;
					for (int j = 0; j < nCols; j++) {
						if (yPos > dimens.height - 20) {
							yPos = 20 + ySize;
							pg.dispose();
							pg = pjob.getGraphics();
							pg.setFont(pgFont);
							// header with page number on each page
							printReportHeader(pg, pagecount);
							pagecount++;
						}
						Object val = jTable.getValueAt(i, j);
						if (val != null) {
							pg.drawString(val.toString(), XOFFSET + (j * 100),
									yPos);
						}
					}
				}

				if (pg != null) {
					pg.dispose();
				}
				pjob.end();
			}
		}
	}// end public void printReport(String jobName) 

	/**
	 * Prints the first nCols columns, 100 points apart, and nCols must not exceed the table's
	 * column count. Page one is headed with the column names instead of a number, and later pages
	 * are numbered from 2.
	 */
	public void printReport(String jobName, int nCols) {
		PrintJob pjob = jTable.getToolkit().getPrintJob(parentFrame, jobName,
				null);

		if (pjob != null) {
			dimens = pjob.getPageDimension();

			int nRows = jTable.getRowCount();

			Graphics pg = pjob.getGraphics();

			if (pg != null) {
				Font pgFont = pg.getFont();
				pgFont = new Font("MonoSpaced", Font.PLAIN, 7);
				pg.setFont(pgFont);

				int ySize = pgFont.getSize();
				ySize += 3;

				int pagecount = 1;
				TableColumnModel jTableColumnModel = jTable.getTableHeader()
						.getColumnModel();
				printReportHeader(pg, jTableColumnModel, nCols);
				pagecount++;

				int yPos = YOFFSET;
				for (int i = 0; i < nRows; i++) {

					yPos += ySize;
					// yPos changes only once per row, so a page break happens before a row's first
					// column and a row is never split across pages.
					for (int j = 0; j < nCols; j++) {
						if (yPos > dimens.height - 20) {
							yPos = 20 + ySize;
							pg.dispose();
							pg = pjob.getGraphics();
							pg.setFont(pgFont);
							// header with page number on each new page
							printReportHeader(pg, pagecount);
							pagecount++;
						}
						Object val = jTable.getValueAt(i, j);
						if (val != null) {
							pg.drawString(val.toString(), XOFFSET + (j * 100),
									yPos);
						}
					}
				}

				if (pg != null) {
					pg.dispose();
				}
				pjob.end();
			}
		}
	}// end public void printReport(String jobName, int nCols) {

	void printReportHeader(Graphics pg, TableColumnModel jTableColumnModel,
			int nCols) {
		int yPos = YOFFSET;
		for (int j = 0; j < nCols; j++) {
			TableColumn jColumn = jTableColumnModel.getColumn(j);
			String str = jColumn.getHeaderValue().toString();
			pg.drawString(str, 20 + (j * 100), yPos);
		}
	}

	/**
	 * Reads dimens, so it may only run after printReport has stored the page size.
	 */
	void printReportHeader(Graphics pg, int pagecount) {
		String str = "Seite: ";// FIXME internationalize
		int yPos = YOFFSET;
		pg.drawString(new StringBuffer().append(str).append(pagecount)
				.toString(), (dimens.width / 2) - XOFFSET, yPos);
	}

	String getCVSId() {
		String strRet = "$Id: TableReport.java,v 1.9 2008/11/21 12:56:32 jdoe Exp $";

		return strRet;
	}
}
