/*
 * Splits the text of a text component into rows of a one-column SortableTable and prints them on
 * an AWT PrintJob in a 7-point monospaced font. The constructor builds the table, wrapping long
 * lines so that continuation rows are indented past the "]: " marker. Each printReport overload
 * then walks the rows and starts a new page when the next row would pass the bottom offset. Every
 * page opens with a printReportHeader call, and that method reads the page dimension stored in
 * dimens.
 */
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

public class TableReport {
	JFrame parentFrame;
	SortableTable sortableTable;
	Dimension dimens;
	/**
	 * Only the length of this string is used: it sets how short a line must be to be added
	 * unwrapped.
	 */
	final String FIX_WHITESPACE = "                                         ";
	
	private final char SP = (char)32;
	private final int MAX_CHAR_PER_ROW = 132;
	private final int XOFFSET = 20;
	private final int YOFFSET = 20;
	
	public TableReport(JFrame aFrame, JTextComponent aTextArea) {
		StringTableModel tableModel = new StringTableModel();
		String line;
		
		String newline = System.getProperty("line.separator");
		
		//line separator characters and ';' all act as token delimiters
		newline = newline + ";";
		
	    // The delimiters are matched one character at a time, and StringTokenizer returns no empty
	    // tokens, so blank lines are dropped.
	    StringTokenizer st = new StringTokenizer(aTextArea.getText(), newline);
	    
		while (st.hasMoreTokens()) {
			line = st.nextToken();
			// If "]: " is absent, indexOf gives -1, so spaces is 2 and the check below adds no
			// indent.
			int spaces = line.indexOf("]: ") + 3;
			if(line.length() <= MAX_CHAR_PER_ROW - FIX_WHITESPACE.length()) {
				tableModel.addRow(line);
			} else {
				boolean addWhiteSpace = false;
				int rest = line.length();
				StringBuilder whiteSpace = new StringBuilder(); 
				if(spaces > 2) {
					for (int i = 0; i < spaces; i++) {
						whiteSpace.append(SP);
					}
				}
				// The first chunk takes up to 132 characters. Later chunks are prefixed with the
				// indent and take 132 minus spaces, but at least one. Example: indent 9
				// leaves 123 characters per continuation row.
				while(rest > 0) {
					int beginIndex = 0;
					int endIndex = Math.min(MAX_CHAR_PER_ROW, rest);
					StringBuilder subLine = new StringBuilder();
					if(addWhiteSpace) {
						subLine.append(whiteSpace.toString());
						endIndex = Math.min(Math.max(MAX_CHAR_PER_ROW - spaces, 1), rest);
					}
					else
					{
						addWhiteSpace = true;
					}
					subLine.append(line.substring(beginIndex, endIndex));
					tableModel.addRow(subLine.toString());
					// The printed chunk is cut off the front. The loop ends once line is empty,
					// and the Math.max guard above keeps each pass moving forward.
					if(endIndex < rest) {
						line = line.substring(endIndex);
					} else {
						line = "";
					}
					rest = line.length();
				}
			}
		}
		tableModel.setColumnHeaders("rows");

		sortableTable = new SortableTable();
		sortableTable.setModel(tableModel);
		
		sortableTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
		parentFrame = aFrame;
	}
	
	public void printReport (String jobName) {
		// A null job means the print dialog was cancelled, and nothing is printed.
		PrintJob pjob = sortableTable.getToolkit().getPrintJob(parentFrame, jobName, null);
		Graphics pg;

		if (pjob != null) {
			dimens = pjob.getPageDimension();
			int nRows = sortableTable.getRowCount();
			int nCols = 1;
			pg = pjob.getGraphics();
			if (pg == null) {
				return;
			}
			Font pgFont = pg.getFont();
			// The font from the graphics is replaced by a fixed 7-point font, so rows advance by
			// ySize = 10 units.
			pgFont = new Font("Monospaced", Font.PLAIN, 7);
			pg.setFont(pgFont);
			int ySize = pgFont.getSize();
			ySize += 3;
			int pagecount=1;
			printReportHeader(pg,pagecount);
			pagecount++;
			int yPos=YOFFSET;

			for (int i = 0; i < nRows; i++) {
				yPos+=ySize;
				for (int j = 0; j < nCols; j++) {
					// With YOFFSET 20 and a page height of 792, rows land at y = 30 through 770
					// (75 rows). The next row, at 780, exceeds 772, so it moves to y = 30 on a new
					// page.
					if (yPos > dimens.height-YOFFSET){
						yPos=YOFFSET+ySize;
						// Each page graphics is disposed before getGraphics is called for the next
						// one, which starts a new page.
						pg.dispose();
						pg = pjob.getGraphics();
						pg.setFont(pgFont);
						printReportHeader(pg,(pagecount));
						pagecount++;
					}
					Object val = sortableTable.getValueAt(i,j);
					if (val != null) {
						// Columns are drawn 100 units apart, whatever their content width.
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
	
	public void printReport (String jobName, int nCols) {
		PrintJob pjob = sortableTable.getToolkit().getPrintJob(parentFrame, jobName, null);
		Graphics pg;

		if (pjob != null) {
			dimens = pjob.getPageDimension();
			int nRows = sortableTable.getRowCount();
			pg = pjob.getGraphics();
			if (pg == null) {
				return;
			}
			Font pgFont = pg.getFont();
			pgFont = new Font("Monospaced", Font.PLAIN, 7);
			pg.setFont(pgFont);
			int ySize = pgFont.getSize();
			ySize += 3;
			int pagecount=1;
			TableColumnModel jTableColumnModel = sortableTable.getTableHeader().getColumnModel();
			// Column headers appear only on the first page. Later pages get the page-number header
			// instead.
			printReportHeader(pg,jTableColumnModel, nCols);
			pagecount++;
			int yPos=YOFFSET;

			for (int i = 0; i < nRows; i++) {
				yPos+=ySize;
				for (int j = 0; j < nCols; j++) {
					if (yPos > dimens.height-YOFFSET){
						yPos=YOFFSET+ySize;
						pg.dispose();
						pg = pjob.getGraphics();
						pg.setFont(pgFont);
						printReportHeader(pg,(pagecount));
						pagecount++;
					}
					Object val = sortableTable.getValueAt(i,j);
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
	
	void printReportHeader (Graphics pg, TableColumnModel jTableColumnModel, int nCols) {
		int yPos = YOFFSET;

		for (int j = 0; j < nCols; j++) {
			TableColumn jColumn = jTableColumnModel.getColumn(j);
			String str = jColumn.getHeaderValue().toString();
			pg.drawString(str, XOFFSET + j * 100, yPos);
		}
	}
	
	void printReportHeader (Graphics pg, int pagecount) {
		String str = "Seite: ";
		int yPos = YOFFSET;

		// dimens must already be set by printReport. The label is offset 20 units left of the page
		// centre.
		pg.drawString(str + pagecount, dimens.width/2 - 20, yPos);
	}

}
