/*
 * Renders date cells as striped labels showing the date alone or date and time. A Timestamp is
 * turned into a locale string and re-parsed with DateUtils, a String is parsed as a Lucene date or
 * a timestamp string by the constructor flag, and the resulting Date is formatted back by
 * DateUtils in the same date or date-time mode.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.DateUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TimeStampCellRenderer extends JLabel 
implements TableCellRenderer{

	private static final long serialVersionUID = -4966875509271407470L;

	private boolean dateOnly = true;
	private boolean isLuceneDate = false;

	public TimeStampCellRenderer(){
		super();
	}

	/**
	 * Constructor
	 * @param dateOnly: 	true: only date is displayed
	 * 						false: date and time is displayed
	 * 						Default is true. 
	 */
	public TimeStampCellRenderer(boolean dateOnly){
		// Chaining keeps defaults in one place: each constructor sets only its own flag after the
		// simpler one runs.
		this();
		this.dateOnly = dateOnly;
	}

	/**
	 * Constructor
	 * @param dateOnly:		see TimeStampCellRenderer(boolean dateOnly) 
	 * @param isLuceneDate: 	true: string values are parsed as Lucene dates
	 * 						false: string values are parsed as timestamps
	 * 						Default is false.
	 */
	public TimeStampCellRenderer(boolean dateOnly, boolean isLuceneDate){
		this(dateOnly);
		this.isLuceneDate = isLuceneDate;
	}


	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		if (isSelected){

			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());

		} else {
			setForeground(table.getForeground());

			setBackground(table.getBackground());

			// striped list
			if (row%2 > 0) {
				Color c = table.getBackground(); 
				c = ColorUtils.darker(c, true);

				setBackground(c);  
			}
		}


		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));

		if (value == null){
			setText(""); //$NON-NLS-1$
		} else {
			String s = ""; //$NON-NLS-1$
			Date d = null;

			if (value instanceof Timestamp){
				Timestamp t = (Timestamp)value;
				s = t.toLocaleString();

				// The parse mode follows dateOnly, so a date-only renderer drops the time before
				// formatting; on ParseException the trace is printed and d stays null.
				try {
					if (dateOnly)
						d = DateUtils.varStrToDate(s);
					else 
						d = DateUtils.varStrToDateTime(s);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if (value instanceof String){
				s =  value.toString();

				// The flag only picks the parser; it must match the format the model column holds.
				if (isLuceneDate){
					d = DateUtils.luceneDateStrToDate(s);
				} else 
					d = DateUtils.timeStampStrToDate(s);
			}


			// Runs for every non-null value, so d is null here when parsing failed or the value
			// was neither Timestamp nor String.
			if (dateOnly)
				s = DateUtils.dateToDateStr(d, 2);
			else
				s = DateUtils.dateToDateTimeStr(d, 2);

			setText(s);
		}

		setOpaque(true);

		return this;
	}

	String getCVSId(){
		return ("$Id: TimeStampCellRenderer.java,v 1.2 2010/11/15 12:17:29 dev Exp $"); //$NON-NLS-1$
	}

}
