/*
 * Table cell renderer that shows a date or date-time with a colored lock icon, reading both from
 * an EolModel cell value. The same label is returned for every cell, so each call resets its
 * colors, font, text and icon. A short marker string picks the icon color and whether the icon is
 * drawn locked. The marker "i" replaces the date with an initializing text.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.common.DateUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class AnimatedTimeStampCellRenderer extends JLabel implements TableCellRenderer {
	
	private static final long serialVersionUID = 3013089818699936521L;

	/**
	 * true shows the date only; false shows date and time.
	 */
	private boolean dateOnly = true;
	
	public AnimatedTimeStampCellRenderer() {

	}
	
	public AnimatedTimeStampCellRenderer(boolean dateOnly) {
		this();
		this.dateOnly = dateOnly;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		try {
			
			EolModel eolModel = null;
			if( value!=null && value instanceof EolModel ) {
				eolModel = (EolModel) value;
			} else {
				// Any other value gets a placeholder model with marker + and the current time to
				// the second; value is then set to null so the text below stays empty.
				eolModel = new EolModel();
				eolModel.setAnim("+"); //$NON-NLS-1$
				Date now = new Date();
				Timestamp stamp = new Timestamp(now.getTime());
				stamp.setNanos(0);
				eolModel.setEol(stamp);
				value = null;
			}
			
			Timestamp timestamp = eolModel.getEol();
			String sAnim = eolModel.getAnim();
						
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} 
			else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
				// Odd rows get a darker background for striping when not selected.
				if ((row % 2) > 0) {
					Color c = table.getBackground();
					c = ColorUtils.darker(c, true);
					setBackground(c);
				}
			}

			setFont(new Font( "Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$

			Color col = Color.gray;
			boolean isLocked = false;
			
			// null gives dark gray, + gray, - red locked, a blue locked; any other marker keeps
			// the gray unlocked default.
			if (sAnim == null){
				col = Color.darkGray;
			} else if (sAnim.equals("+")){ //$NON-NLS-1$
				col = Color.gray;
			} else if (sAnim.equals("-")){ //$NON-NLS-1$
				col = Color.red;
				isLocked = true;
			} else if (sAnim.equals("a")){ //$NON-NLS-1$
				col = SepColor.blue;
				isLocked = true;
			} 

			if (value == null || timestamp == null) {
				this.setText("");
			}	else {
				// The locale string is parsed back and reformatted with DateUtils; on
				// ParseException the locale string is shown unchanged.
				String s = timestamp.toLocaleString();
				try {
					if (dateOnly) {
						Date d = DateUtils.varStrToDate(s);
						s = DateUtils.dateToDateStr(d, 2);
					} else {
						Date d = DateUtils.varStrToDateTime(s);
						s = DateUtils.dateToDateTimeStr(d, 2);
					}
				} catch (ParseException e) {
				}
				
				this.setText(s);
			}
			
			// change specifics for initializing
			if ( sAnim != null && sAnim.equals("i") ) {
				col = Color.red.brighter();
				setText( LocalStrings.getString("AnimatedTimeStampRenderer.Init")); //$NON-NLS-1$
				setToolTipText( LocalStrings.getString("AnimatedTimeStampRenderer.Tooltip_init")); //$NON-NLS-1$
				isLocked = true;
			}
			
			Icon icon = new LockIcon(col, isLocked);												
			setIcon(icon);

			// JLabel is not opaque by default, so without this the background set above would not
			// be painted.
			setOpaque(true);
			
			return this;
		} catch (Exception e) {

			// On any error the label is returned with whatever properties were set before the
			// failure.
			e.printStackTrace();
			return this;
		}
		
	}
	/**
	 * @return cvs ID
	 */
	String getCVSId() {
		return "$Id: AnimatedTimeStampCellRenderer.java,v 1.17 2010/07/16 09:24:23 jdoe Exp $"; //$NON-NLS-1$
	}


}
