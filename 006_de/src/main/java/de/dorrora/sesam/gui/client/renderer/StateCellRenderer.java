/*
 * Renders status cells of several named tables as a label with a colored state icon and, in
 * certain columns, text. Behavior depends on table.getName() and on the model column index. In
 * TaskByStatus, rows flagged "N" in model column 8 get a highlight background. In ComponentMedia
 * and MediaByStatus, a media read-check state string is first turned into localized text by
 * getMediaValue. getColor then maps that text back to a state through the String overload of
 * getMediaActionColor, while other tables match localized or fixed status words. The single label
 * is reused for every cell, so each call resets background, border and font.
 */
package de.dorrora.sesam.gui.client.renderer;

import de.dorrora.sesam.ui.images.icons.ColorUtils;
import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.type.MediaReadCheckState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A common renderer for different states (icon + text)
 *
 */
public class StateCellRenderer extends JLabel implements TableCellRenderer {
	private static final long	serialVersionUID	= 2529244789437200849L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
	        boolean isSelected, boolean hasFocus, int row, int column) {
		boolean doHighlight = false;
		String tableName = table.getName();
		// Converting the view column to the model index keeps the column checks below tied to
		// model columns even when the user reorders the columns.
		int index = table.convertColumnIndexToModel(column);
		if (tableName != null) {
			if (tableName.equals("TaskByStatus") && (index == 1)){
				TableModel tm = table.getModel();
				// highlight rows whose column 8 holds "N"
				if( (tm.getColumnCount() > 8) && (tm.getValueAt(row, 8) != null) && (tm.getValueAt(row, 8).equals("N"))) {
					doHighlight = true;
				}
			}
			//	ComponentMedia, MediaByStatus
			if(tableName.equals("ComponentMedia") || tableName.equals("MediaByStatus")){
				// For media tables the cell must hold a String or null here, because it is cast
				// before fromString. After this line, value holds the localized display text that
				// getColor and setText use below.
				value = getMediaValue(MediaReadCheckState.fromString((String) value));
			}
		}
		// The base background is set first: the selection colors, or else the highlight or the
		// table background. Odd rows (row % 2 == 1) then replace it with a darker shade of
		// whichever base applied. For example, a highlighted row 5 gets
		// ColorUtils.darker(HIGHLIGHTER).
		if(isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			if(doHighlight) {
				setBackground(ColorUtils.HIGHLIGHTER);
			} else {
				setBackground(table.getBackground());
			}
			if (row%2 > 0) {
				if(doHighlight) {
					setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER,true));
				} else {
					setBackground(ColorUtils.darker(table.getBackground(),true));
				}
			}
		}
		Icon icon = null;
		// A value that is not a String is matched as the empty string. A null value gets a gray
		// icon through the other ColorizedIcon constructor.
		if (value != null) {
			Color col = Color.gray;
			String stat = "";
			if (value instanceof String) {
				stat = (String) value;
			}
			col = getColor(stat,tableName);
			
			icon = new ColorizedIcon(col,true);
		} else {
			icon = new ColorizedIcon(Color.gray);
		}
		
		// Only ComponentMedia sets the icon and tooltip. The other listed tables set only text,
		// and only in the one status column each of them names, for example model column 2 for
		// MigrationByStatus and 5 for areaSavesetTable. Table names not listed here leave the text
		// and icon as they were.
		if (tableName != null) {
			switch (tableName) {
			case "ComponentMedia":
				setIcon(icon);
				setText((String) value);
				setToolTipText((String)value);
				break;
			case "areaSavesetTable":
				if (index == 5)
					setText((String) value);
				break;
			case "MediaByStatus":
				if (index == 1)
					setText((String) value);
				break;
			case "TaskByStatus":
			case "MonitoringTaskDone":
				if (index == 1)
					setText((String) value);
				break;
			case "RestoreByStatus":
				if (index == 1)
					setText((String) value);
				break;
			case "MigrationByStatus":
				if (index == 2)
					setText((String) value);
				break;
			case "MonitoringLastDoneJobs":
				if (index == 1)
					setText((String) value);
				break;
			case "ResultsByTask":
				if (index == 1)
					setText((String) value);
				break;
			}
		}
		// Adds three pixels of horizontal padding on each side. The font is the same for every
		// table.
		setBorder(BorderFactory.createEmptyBorder(0,3,0,3));
		
		setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
		
		setOpaque(true);
		return this;
	}
	
	/**
	 * Maps a media read-check state to its localized label. ACTION_FAILED and ERROR share the
	 * error label, and a null state or any constant not listed yields the undefined label. QUEUED
	 * and SUCCESSFUL use the String_ keys, which the second chain in the deprecated color lookup
	 * matches.
	 */
	public String getMediaValue(MediaReadCheckState mediaReadCheckState) {
		if(mediaReadCheckState != null) {
			switch (mediaReadCheckState) {
			case ACTION_FAILED:
			case ERROR:
				return LocalStrings.getString("StateCellRenderer.Error");
			case ACTIVE:
				return LocalStrings.getString("StateCellRenderer.Active");
			case CANCELED:
				return LocalStrings.getString("StateCellRenderer.Canceled");
			case FAILED:
				return LocalStrings.getString("StateCellRenderer.Failed");
			case LOAD_FAILED:
				return LocalStrings.getString("StateCellRenderer.Load_failed");
			case NON_REQUESTED:
				return LocalStrings.getString("StateCellRenderer.Not_requested");
			case NONE:
				return LocalStrings.getString("StateCellRenderer.Undefined");
			case OK:
				return LocalStrings.getString("StateCellRenderer.Ok");
			case PAST_DUE:
				return LocalStrings.getString("StateCellRenderer.Past_due");
			case PURGE:
				return LocalStrings.getString("StateCellRenderer.Purge");
			case QUEUED:
				return LocalStrings.getString("StateCellRenderer.String_In_queue");
			case SUCCESSFUL:
				return LocalStrings.getString("StateCellRenderer.String_Successful");
			case TIMEOUT:
				return LocalStrings.getString("StateCellRenderer.Timeout");
			case UNREAD:
				return LocalStrings.getString("StateCellRenderer.Unread");
			case WARNING:
				return LocalStrings.getString("StateCellRenderer.Warning");
			default:
				break;
			}
		}
		return LocalStrings.getString("StateCellRenderer.Undefined");
	}

	/**
	 * Media tables use the media color mapping, reached through the localized-text lookup. A null
	 * table name or any other name uses the generic status words.
	 */
	private Color getColor(String stat, String tableName) {
		Color col = null;
		if (tableName == null) {
			col = getColor(stat);
		} else if (tableName.equals("MediaByStatus") || tableName.equals("ComponentMedia")) {
			col = getMediaActionColor(stat);
		} else {
			col = getColor(stat);
		}
		return col;
	}
	
	/**
	 * Checks the localized status labels first and then fixed English words. The first match wins,
	 * and anything unmatched is gray. Each comparison fetches the localized string again. stat
	 * must be non-null, which the renderer ensures by passing "" for values that are not Strings.
	 */
	private Color getColor(String stat){
		// bestimme die richtige Farbe
		Color col;
		if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined")))
			col = Color.gray;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_In_queue")))
			col = Color.cyan;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Active")))
			col = SepColor.BLUE;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Cancelled")))
			col = Color.magenta;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Error")))
			col = Color.red.brighter();
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Successful")))
			col = Color.green;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Info")))
			col = Color.green.darker();
			// nun noch die besonderen Stati
		else if (stat.equals("holding"))
			col = Color.cyan;
		else if (stat.equals("recovered"))
			col = SepColor.BLUE;
		else if (stat.equals("removed"))
			col = Color.green;
		else if (stat.equals("obsolete"))
			col = Color.gray.darker();
		else if (stat.equals("saved"))
			col = Color.gray.brighter();
		else if (stat.equals("missing"))
			col = Color.red.brighter();
		else
			col = Color.gray;
		return col;
	}
	
	/**
	 * Returns null when the state is null, so a caller building an icon from the result gets a
	 * null color. Each listed constant has its own color, and the default branch covers any
	 * constants not listed.
	 */
	public Color getMediaActionColor(MediaReadCheckState mediaReadCheckState){
		// bestimme die richtige Farbe
		Color col = null;
		if (mediaReadCheckState != null) {
			switch (mediaReadCheckState) {
			case ACTION_FAILED:
				col = Color.red;
				break;
			case ACTIVE:
				col = SepColor.BLUE;
				break;
			case CANCELED:
				col = Color.pink;
				break;
			case ERROR:
				col = Color.red.brighter();
				break;
			case FAILED:
				col = Color.red;
				break;
			case LOAD_FAILED:
				col = Color.red.darker();
				break;
			case NON_REQUESTED:
				col = Color.lightGray;
				break;
			case NONE:
				col = Color.gray;
				break;
			case OK:
				col = Color.green;
				break;
			case PAST_DUE:
				col = Color.orange.darker();
				break;
			case PURGE:
				col = Color.green;
				break;
			case QUEUED:
				col = Color.cyan;
				break;
			case SUCCESSFUL:
				col = Color.green;
				break;
			case TIMEOUT:
				col = Color.orange;
				break;
			case UNREAD:
				col = Color.gray;
				break;
			case WARNING:
				col = Color.green.darker();
				break;
			default:
				col = Color.gray;
			}
		}
		return col;
	}

	/**
	 * Reverses getMediaValue by mapping a localized label to a state and then to a color. Two
	 * if-chains run one after the other. The second runs even when the first matched, and it
	 * replaces the state if it finds its own match. If neither chain matches, the state stays null
	 * and the result is null.
	 */
	@Deprecated
	public Color getMediaActionColor(String stat){
		MediaReadCheckState mediaReadCheckState = null;
		if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined")))
			mediaReadCheckState = MediaReadCheckState.NONE;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Not_requested")))
			mediaReadCheckState = MediaReadCheckState.NON_REQUESTED;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Unread")))
			mediaReadCheckState = MediaReadCheckState.UNREAD;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Ok")))
			mediaReadCheckState = MediaReadCheckState.OK;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Active")))
			mediaReadCheckState = MediaReadCheckState.ACTIVE;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Canceled")))
			mediaReadCheckState = MediaReadCheckState.CANCELED;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Timeout")))
			mediaReadCheckState = MediaReadCheckState.TIMEOUT;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Past_due")))
			mediaReadCheckState = MediaReadCheckState.PAST_DUE;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Load_failed")))
			mediaReadCheckState = MediaReadCheckState.LOAD_FAILED;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Failed")))
			mediaReadCheckState = MediaReadCheckState.FAILED;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Error")))
			mediaReadCheckState = MediaReadCheckState.ERROR;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Warning")))
			mediaReadCheckState = MediaReadCheckState.WARNING;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.Purge")))
			mediaReadCheckState = MediaReadCheckState.PURGE;
		// This chain covers labels built from the String_ keys, such as the queued and successful
		// labels that getMediaValue returns for QUEUED and SUCCESSFUL.
		if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined")))
			mediaReadCheckState = MediaReadCheckState.NONE;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_In_queue")))
			mediaReadCheckState = MediaReadCheckState.QUEUED;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Active")))
			mediaReadCheckState = MediaReadCheckState.ACTIVE;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Cancelled")))
			mediaReadCheckState = MediaReadCheckState.CANCELED;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Error")))
			mediaReadCheckState = MediaReadCheckState.ERROR;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Successful")))
			mediaReadCheckState = MediaReadCheckState.SUCCESSFUL;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Info")))
			mediaReadCheckState = MediaReadCheckState.WARNING;
		return getMediaActionColor(mediaReadCheckState);
	}
}
