/*
 * Table model for the notification list, built on JIDE's context-sensitive and styled table
 * models. Columns are addressed by fixed index constants. getColumnClass and getConverterContextAt
 * give the date, boolean and severity columns their types and converters. getCellStyleAt decorates
 * each cell from the row's values: severity colour, state icons and texts, cleaned message HTML
 * and comment highlighting. Only the acknowledgement comment of open or accepted rows is editable.
 * setServerIcon supplies the icon for rows without a message title, so it must run before those
 * rows are styled for an icon to appear.
 */
package de.dorrora.sesam.gui.client.notification;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.converter.onoffchooser.OnOffConverter;
import de.dorrora.sesam.gui.client.converter.onoffchooser.SeverityConverter;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDateConverter;
import de.dorrora.sesam.gui.common.DateUtils;

import java.awt.Color;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;

public class NotificationTableModel extends DefaultContextSensitiveTableModel
		implements StyleTableModel {

	private static final long serialVersionUID = -8557449553940365487L;
	/**
	 * One context is shared by all four date columns, so replacing it through setConverterAt
	 * changes how every date column is formatted.
	 */
	private ConverterContext timeStampContext = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME;

	/**
	 * Stays null until setServerIcon runs.
	 */
	private ImageIcon serverIcon = null; 

	/**
	 * Row data must follow these indices, because every switch in this model reads cells by them.
	 */
	public static final int ACKNOWLEDGED_COL = 0;
	public static final int MODULE_COL = 1;
	public static final int MESSAGEID_COL = 2;
	public static final int MESSAGE_COL = 3;
	public static final int TIMESTAMP_COL = 4;
	public static final int ACK_BY_COL = 5;
	public static final int ACK_DATE_COL = 6;
	public static final int CHANGED_COL = 7;
	public static final int OBJECT_COL = 8;
	public static final int RESUBMISSION_DATE_COL = 9;
	public static final int HOST_COL = 10;
	public static final int ID_COL = 11;
	public static final int TYPE_COL = 12;
	public static final int ACK_COMMENT_COL = 13;
	public static final int RESOLVED_BY_COL = 14;
	public static final int RESOLVED_DATE_COL = 15;
	public static final int SEVERITY_COL = 16;

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case TIMESTAMP_COL:
		case ACK_DATE_COL:
		case RESUBMISSION_DATE_COL:
		case RESOLVED_DATE_COL:
			return Date.class;
		case CHANGED_COL:
			return Boolean.class;
		default:
			return String.class;
		}
	}

	/** Returns the ConverterContext for the given cell */
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		switch (column) {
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

	/**
	 * Set ConverterContext at column
	 */
	public void setConverterAt(int colIdx, ConverterContext value) {
		// TIMESTAMP, ACK_DATE and RESUBMISSION all replace the same shared context, which
		// RESOLVED_DATE_COL also reads; other column indices are ignored.
		switch (colIdx) {
		case TIMESTAMP_COL:
		case ACK_DATE_COL:
		case RESUBMISSION_DATE_COL:
			timeStampContext = value;
		}
	}

	/**
	 * The cell class depends only on the column, never on the row.
	 */
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		return getColumnClass(columnIndex);
	}

	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(Color.black);

		Object val = super.getValueAt(row, column);
		// Severity is read as a String; the values "400" and "500" turn the text of every cell in
		// the row red.
		String severity = (String) super.getValueAt(row, SEVERITY_COL);
		
		if (severity != null) {
			if (severity.equals(String.valueOf(400))) {
				cellStyle.setForeground(Color.red);
			} else if (severity.equals(String.valueOf(500))) {
				cellStyle.setForeground(Color.red);
			} else {
				cellStyle.setForeground(Color.black);
			}
		}

		switch (column) {
		case ACKNOWLEDGED_COL:
			/* Set image */
			if ("open".equals(val)) {
				cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/unreadFlag.png"));
				cellStyle.setText(LocalStrings.getString("NotificationTableModel.Open"));
			} else if ("accepted".equals(val)) {
				cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/cb_included.gif"));
				cellStyle.setText(LocalStrings.getString("NotificationTableModel.Accepted"));
			}
			if ("later".equals(val)) {
				cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/enum.gif"));
				Date resubmissionDate = (Date) super.getValueAt(row, RESUBMISSION_DATE_COL);
				if (resubmissionDate == null) {
					cellStyle.setText(LocalStrings.getString("NotificationTableModel.Later"));
				} else {
					// A later row with a resubmission date shows the localized "later at" text
					// followed by that date as formatted by DateUtils.
					String resubmission = DateUtils.dateToDateStr(resubmissionDate);
					String compositeText = LocalStrings.getString("NotificationTableModel.Later_at_") + resubmission;
					cellStyle.setText(compositeText);
				}
			}
			if ("dismissed".equals(val)) {
				cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/enum.gif"));
				cellStyle.setText(LocalStrings.getString("NotificationTableModel.Dismissed"));
			}
			break;
		case MESSAGEID_COL:
			String title = (String) val;
			if (title == null || title.isEmpty()) {
				// Untitled rows are server notices: they show the server icon and name the host,
				// falling back to a generic server text when the host is null or empty.
				cellStyle.setIcon(serverIcon);
				Object host = super.getValueAt(row, HOST_COL);
				if (host == null) {
					cellStyle.setText(LocalStrings.getString("NotificationTableModel.Info_from_sep_sesam_server"));
				} else {
					String serverName = (String) host;
					if (serverName.isEmpty()) {
						cellStyle.setText(LocalStrings.getString("NotificationTableModel.Info_from_sep_sesam_server"));
					} else {
						cellStyle.setText(LocalStrings.getString("NotificationTableModel.Info_from_server_") + serverName);
					}
				}
			} else {
				cellStyle.setIcon(SesamIconsFactory.getImageIcon("/images/rssItem.png"));
			}
			break;
		case MESSAGE_COL:
			if (val == null) {
				break;
			} else {
				String description = (String) val;

				if (description == null || description.isEmpty()) {
					break;
				} else {
					description = HTMLUtils.removeAllPTags(description);
					description = HTMLUtils.removeAllLineBreaks(description);

					// Every span from a '<' through the next '>' is dropped and the rest is
					// wrapped in HTML tags, so "<b>Disk</b> full" becomes "<HTML>Disk
					// full</HTML>".
					StringBuffer sb = new StringBuffer();
					/* The loop below strips any existing start tag, so it is always set here */
					sb.append("<HTML>");
					/* Append body without the old angled brackets */
					boolean write = true;
					for (int i = 0; i < description.length(); i++) {
						char c = description.charAt(i);
						if (c == '<')
							write = false;
						if (write)
							sb.append(c);
						if (c == '>')
							write = true;
					}
					/* Check if end tag is already set */
					if (!(description.startsWith("</HTML>"))
							&& !(description.startsWith("</html>"))) {
						sb.append("</HTML>");
					}
					cellStyle.setText(sb.toString());
				}
			}
			break;
		case ACK_COMMENT_COL:
			String state = null;
			try {
				state = (String) getValueAt(row, ACKNOWLEDGED_COL);
			} catch (Exception e) {
				state = "date";
			}
			/* Highlight the comment cell of editable rows with alternating colors */
			Color c = null;
			// matches requires the whole string to equal accepted or open, the same test
			// isCellEditable applies. Even rows get (230,220,255) and odd rows get (240,235,255);
			// other states keep c null, so the default background is used.
			if (state == null || state.matches("accepted|open")) {
				if (row % 2 == 0) {
					c = new Color(230, 220, 255);
				} else {
					c = new Color(240, 235, 255);
				}
			}

			cellStyle.setBackground(c);
			cellStyle.setSelectionBackground(c);
			cellStyle.setForeground(Color.black);
			cellStyle.setText((String) getValueAt(row, ACK_COMMENT_COL));
			break;
		default:
			cellStyle.setIcon(null);
		}

		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {
		// Returning true makes the styled table apply getCellStyleAt to every cell.
		return true;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		if (column == ACK_COMMENT_COL) {
			String state = (String) getValueAt(row, ACKNOWLEDGED_COL);
			if (state.matches("accepted|open"))
				return true;

		}
		return false;
	}
	
	public void setServerIcon(String serverOs) {
		
		// The check is case-sensitive; any OS string without "Windows" gets the tux icon.
		if (serverOs.contains("Windows"))
			serverIcon = SesamIconsFactory.getImageIcon("/images/win7.gif");
		else
			serverIcon = SesamIconsFactory.getImageIcon("/images/tux.gif");
	}

	/**
	 * Converts a stored string by loading it as text/html into a JEditorPane and returning the
	 * pane's getText result. Conversion is one-way, because fromString returns null and
	 * supportFromString reports false.
	 */
	static class HTMLConverter implements ObjectConverter {
		public static final ConverterContext CONTEXT = new ConverterContext(
				"HTMLConverter");

		@Override
		public String toString(Object object, ConverterContext context) {
			String str = (String) object;

			JEditorPane pane = new JEditorPane();
			pane.setContentType("text/html");
			pane.setText(str);
			String plainText = pane.getText();

			return plainText;
		}

		@Override
		public boolean supportToString(Object object, ConverterContext context) {
			return true;
		}

		@Override
		public Object fromString(String string, ConverterContext context) {
			return null;
		}

		@Override
		public boolean supportFromString(String string, ConverterContext context) {
			return false;
		}

	}
}
