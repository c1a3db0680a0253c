/*
 * Supplies the JIDE table model for a notification list, with fixed column indices that every
 * method here relies on. It declares per-column value classes and converter contexts so that
 * dates, the changed flag and severity are rendered by their converters. It builds a fresh
 * CellStyle for every cell: red text on highlighted-severity rows outside the comment column, an
 * icon and label for the acknowledgement state, and a server label when the message ID is empty.
 * The message column gets tag-stripped HTML, and the comment column gets striped backgrounds. Only
 * the comment column can be edited.
 */
package de.dorrora.sesam.gui.client.notification;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.converter.onoffchooser.OnOffConverter;
import de.dorrora.sesam.gui.client.converter.onoffchooser.SeverityConverter;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDateConverter;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;

import java.awt.Color;
import java.util.Date;

import javax.swing.ImageIcon;

import org.apache.commons.lang.StringUtils;

public class NotificationTableModel extends DefaultContextSensitiveTableModel
		implements StyleTableModel
{

	private static final long	serialVersionUID	= -8557449553940365487L;

	/**
	 * Localized date-with-time context shared by all four date columns.
	 */
	private ConverterContext	timeStampContext	= ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME;

	/**
	 * Null until setServerIcon is called; until then, rows with an empty message ID show no server
	 * icon.
	 */
	private ImageIcon serverIcon = null;
	// column indices of the notification table
	static final int			ACKNOWLEDGED_COL	= 0;
	static final int			MODULE_COL			= 1;
	static final int			MESSAGEID_COL		= 2;
	static final int			MESSAGE_COL			= 3;
	static final int			TIMESTAMP_COL		= 4;
	static final int			ACK_BY_COL			= 5;
	static final int			ACK_DATE_COL		= 6;
	static final int			CHANGED_COL			= 7;
	static final int			OBJECT_COL			= 8;
	static final int			RESUBMISSION_DATE_COL = 9;
	static final int			HOST_COL			= 10;
	static final int			ID_COL				= 11;
	static final int			TYPE_COL			= 12;
	static final int			ACK_COMMENT_COL		= 13;
	static final int			RESOLVED_BY_COL		= 14;
	static final int			RESOLVED_DATE_COL	= 15;
	static final int			SEVERITY_COL		= 16;
	

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		// Columns not listed here, including acknowledgement, host and severity, report String as
		// their class.
		Class<?> result;
		switch (columnIndex)
		{
		case TIMESTAMP_COL:
		case ACK_DATE_COL:
		case RESUBMISSION_DATE_COL:
		case RESOLVED_DATE_COL:
			result = java.util.Date.class;
			break;
		case CHANGED_COL:
			result = Boolean.class;
			break;
		default:
			result = String.class;
			break;
		}
		return result;
	}


	@Override
	public ConverterContext getConverterContextAt(int row, int column)
	{
		switch (column)
		{
		case TIMESTAMP_COL:
		case ACK_DATE_COL:
		case RESUBMISSION_DATE_COL:
		case RESOLVED_DATE_COL:
			return timeStampContext;
		case CHANGED_COL:
			return OnOffConverter.CONTEXT;
		case SEVERITY_COL:
			return SeverityConverter.CONTEXT;
		default:
			return super.getConverterContextAt(row, column);
		}
	}


	@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		// The per-cell class matches the column class, so every row of a column uses the same
		// converter.
		return getColumnClass(columnIndex);
	}
	
	@Override
	public CellStyle getCellStyleAt(int row, int col)
	{
		// A new style object on each call, so settings from one cell never carry over to another.
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(Color.black);
		
	    Object val = super.getValueAt(row, col);  
	    
		
		// Severity sets the foreground for the whole row; a null severity keeps it black.
		NotificationSeverity severity = (NotificationSeverity) super.getValueAt(row, SEVERITY_COL);
		if (severity != null) {
		if (severity.isHighlight()) {
			cellStyle.setForeground(Color.red);
		} else {
				cellStyle.setForeground(Color.black);
		}
		} else
			cellStyle.setForeground(Color.black);
		
		switch (col)
		{
		
		case ACKNOWLEDGED_COL:
			{
										
				// A missing state is shown as OPEN, with the unread flag.
				if (val == null) {
					val = NotificationsAcknowledged.OPEN;
				}
				
				NotificationsAcknowledged acknowledged = (NotificationsAcknowledged) val;
				
				switch (acknowledged) {
				
					case ACCEPTED:
						cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/cb_included.gif"));
						cellStyle.setText(LocalStrings.getString("NotificationTableModel.Accepted"));
						break;
					case OPEN:
						cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/unreadFlag.png"));
						cellStyle.setText(LocalStrings.getString("NotificationTableModel.Open"));
						break;
					case LATER:				
						cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/enum.gif"));
						// decorate with resubmissionDate
						Date resubmissionDate = (Date) super.getValueAt(row, RESUBMISSION_DATE_COL);
						if (resubmissionDate == null) {
							cellStyle.setText(LocalStrings.getString("NotificationTableModel.Later"));
						} else {
							// With a resubmission date, the label is the localized prefix followed
							// by the date as DateUtils formats it.
							String resubmission = DateUtils.dateToDateStr(resubmissionDate);
							String compositeText = LocalStrings.getString("NotificationTableModel.Later_at_")+resubmission; 
							cellStyle.setText(compositeText);
						}
						break;
					case DISMISSED:
						cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/enum.gif"));
						cellStyle.setText(LocalStrings.getString("NotificationTableModel.Dismissed"));
						break;
					default:
							break;	
				}
			}
			break;
		case MESSAGEID_COL:

			String title = (String) val;
			// A non-empty title gets the item icon and keeps its own text; an empty or null title
			// shows the server icon and a generic or server-named label.
			if (title != null && !title.isEmpty())
			{
				cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/rssItem.png"));
			}
			else
			{
				// no title: show the originating server instead
				cellStyle.setIcon(serverIcon);
				Object host = super.getValueAt(row, HOST_COL);
				if (host == null)
				{
					cellStyle.setText(LocalStrings.getString("NotificationTableModel.Info_from_sep_sesam_server"));
				}
				else
				{
					// The host column holds a Clients object; a blank name falls back to the
					// generic label.
					Clients server = (Clients) host;
					if (StringUtils.isBlank(server.getName()))
					{
						cellStyle.setText(LocalStrings.getString("NotificationTableModel.Info_from_sep_sesam_server"));
					}
					else
					{
						cellStyle.setText(LocalStrings.getString("NotificationTableModel.Info_from_server_")+server.getName());
					}
				}
			}
			break;
		case MESSAGE_COL:
			if (val == null)
				break;

			
			String description = (String) val;
			if (description != null && !description.isEmpty()) {
				
				// Paragraph tags and line breaks are removed first, so the cell shows one run of
				// text.
				description = HTMLUtils.removeAllPTags(description);
				description = HTMLUtils.removeAllLineBreaks(description);
				
				StringBuffer sb = new StringBuffer();
				// the loop below strips any existing opening tag, so it is always added here
				sb.append("<HTML>");

				// strip all tags from the description
		        boolean write = true;
		        // Drops everything from each '<' through the next '>', e.g. "<b>Disk</b> full"
		        // becomes "Disk full"; an unclosed '<' hides the rest, so "a<b" keeps only "a".
		        for (int i = 0; i < description.length(); i++)
		        {
		            char c = description.charAt(i);
		            if (c == '<')
		            {
		                write = false;
		            }

		            if (write)
		            {
		                sb.append(c);
		            }

		            if (c == '>')
		            {
		                write = true;
		            }
		        }
		        
				// The closing tag is added unless the raw description starts with a closing HTML
				// tag in either case.
				if (!(description.startsWith("</HTML>")  || description.startsWith("</html>"))) {
					sb.append("</HTML>");
				}
				
				cellStyle.setText(sb.toString());	
			}
			break;

		case ACK_COMMENT_COL:
		{
			String state = null;
			// If the state value is not a String, the cast throws and state becomes "date", which
			// matches neither pattern, so the cell stays untinted.
			try {
				state = (String) this.getValueAt(row, ACKNOWLEDGED_COL);
			} catch(Exception e) {
				state = "date"; //trick to post-pone error
			}
			Color c = null;

			// A null state, "accepted" or "open" gets a stripe: even rows (230,220,255), odd rows
			// (240,235,255); any other state leaves the background null.
			if (state == null || state.matches("accepted|open")) { // editable
				if (row % 2 == 0) {
					c = new Color(230, 220, 255);
				} else {
					c = new Color(240, 235, 255);
				}
			}
			cellStyle.setBackground(c);
			// The selection background uses the same colour, so the tint stays visible on selected
			// rows.
			cellStyle.setSelectionBackground(c);
			// Comment text is always black, overriding the severity colour set above.
			cellStyle.setForeground(Color.black);
			cellStyle.setText((String)this.getValueAt(row, ACK_COMMENT_COL));
			break;
		}
		default:
			// Other columns carry no icon and keep only the severity colour.
			cellStyle.setIcon(null);
		}

		return cellStyle;
	}
	

	@Override
	public boolean isCellStyleOn()
	{
		return true;
	}
	
	/**
	 * Only the comment column can be edited, and only when the state is ACCEPTED or OPEN. The
	 * state column holds a NotificationsAcknowledged value.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		if (col == ACK_COMMENT_COL) {
			Object state = this.getValueAt(row, ACKNOWLEDGED_COL);
			if (state == NotificationsAcknowledged.ACCEPTED || state == NotificationsAcknowledged.OPEN) { // editable
				return true;
			}
		}
		return false;
	}


	public void setServerIcon(String serverOs)
	{
		// The match on "Windows" is case-sensitive; any other string gets the tux image, and a
		// null argument throws.
		if (serverOs.contains("Windows"))
		{
			this.serverIcon = SesamIconsFactory.getImageIcon("/images/win7.gif"); 
		} else
		{
			this.serverIcon = SesamIconsFactory.getImageIcon("/images/tux.gif"); 
		}		
	}

}
