/*
 * Renders status cells of Swing tables as a small colored icon, the status text, or both, reusing
 * this one label for every cell. For the media tables, a state code is first turned into a
 * localized label by its first character, and that label then picks the color through
 * getMediaActionColor. Other tables match the text against localized task states and fixed
 * media-state words through getColor(String). In the TaskByStatus table, the cell in model column
 * 2 is highlighted when model column 7 of that row holds "N".
 */
package de.dorrora.sesam.gui.client.renderer;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Renderer to display the String value of a state action in a colored area.
 */
public class TransparentStateCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 2529244789437200849L;

	public TransparentStateCellRenderer() {}

	/**
	 * Configures and returns this same label for each cell, so every property it shows must be set
	 * here on each call.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		boolean doHighlight = false;
		String tableName = table.getName();
		// Uses the model index, so a user reordering columns does not change which column gets the
		// icon or the text.
		int index = table.convertColumnIndexToModel(column);
		if (tableName != null) {
			if ((tableName.equals("TaskByStatus")) && (index == 2)) {
				TableModel tm = table.getModel();
				// The column-count check keeps getValueAt from being asked for a column 7 that a
				// narrower model does not have.
				if ((tm.getColumnCount() > 7) && (tm.getValueAt(row, 7) != null) && (tm.getValueAt(row, 7).equals("N"))) {
					doHighlight = true;
				}
			}
			// The value must be a String or null here, because it is cast before being translated
			// into a localized label.
			if (tableName.equals("mediaTable") || tableName.equals("MediaByStatus")) value = getMediaValue((String)value);
		}
		
		// Skipped for selected rows, so the table's selection color is not replaced by the
		// highlight.
		if (!isSelected && doHighlight)
			setBackground(ColorUtils.HIGHLIGHTER);

		Icon icon;
		// A null value gets a plain gray icon; any other value gets a color chosen by the table
		// type, and true is passed as the second argument (named useRectangle in getLabel).
		if (value != null) {
			String stat = (String)value;
			Color col = getColor(stat, tableName);
			icon = new ColorizedIcon(col,true);
		} else icon = new ColorizedIcon(Color.gray);

		// mediaTable shows the icon and the text together; other tables split them, with model
		// column 1 getting only the icon and column 2 only the text.
		if (tableName != null && tableName.equals("mediaTable")) {
			setIcon(icon);
			setText((String)value);
		} else {
			setIcon(index == 1 ? icon : null);
			setText(index == 2 ? (String)value : null);
		}
		setFont(new Font("Tahoma", Font.PLAIN, 11));
		setOpaque(false);
		return this;
	}

	/**
	 * Looks only at the first character, so "ok" and "o" both map to the Ok label; null or empty
	 * input gives Undefined, and an unknown first letter such as "x" returns the input unchanged.
	 */
	private String getMediaValue(String s) {
		String stat = null;
		if (s == null || s.length() == 0) stat = LocalStrings.getString("StateCellRenderer.Undefined");
		else switch(s.charAt(0)) {
		case 'a' : stat = LocalStrings.getString("StateCellRenderer.Active");		break;
		case 'c' : stat = LocalStrings.getString("StateCellRenderer.Canceled_");	break;
		case 'f' : stat = LocalStrings.getString("StateCellRenderer.Failed");		break;
		case 'l' : stat = LocalStrings.getString("StateCellRenderer.Load_failed");	break;
		case 'n' : stat = LocalStrings.getString("StateCellRenderer.Not_requested");		break;
		case 'o' : stat = LocalStrings.getString("StateCellRenderer.Ok");				break;
		case 'p' : stat = LocalStrings.getString("StateCellRenderer.Past_due");		break;
		case 't' : stat = LocalStrings.getString("StateCellRenderer.Timeout");		break;
		case 'u' : stat = LocalStrings.getString("StateCellRenderer.Unread");		break;
		default : stat = s;
		}
		return stat;
	}

	private Color getColor(String stat, String tableName) {
		if (tableName == null) return getColor(stat);
		else if (tableName.equals("MediaByStatus") || tableName.equals("mediaTable")) return getMediaActionColor(stat);
		else return getColor(stat);
	}

	/**
	 * Checks run top to bottom and the first equal string decides; stat must not be null, and any
	 * text that matches nothing is gray.
	 */
	private Color getColor(String stat) {
		Color col;
		if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined")))	col = Color.gray;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_In_queue")))	col = Color.cyan;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Active")))		col = Color.blue;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Cancelled")))	col = Color.magenta;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Error")))		col = Color.red.brighter();
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Successful")))		col = Color.green;
		else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Info")))		col = Color.green.darker();
		// Media states
		else if (stat.equals("holding"))	col = Color.cyan		;
		else if (stat.equals("recovered"))	col = Color.blue		;
		else if (stat.equals("removed"))		col = Color.green		;
		else if (stat.equals("obsolete"))	col = Color.gray.darker()		;
		else if (stat.equals("saved"))		col = Color.gray.brighter()	;
		else if (stat.equals("missing"))		col = Color.red.brighter()	;
		// DEFAULT
		else			col = Color.gray;
		return col;
	}

	/**
	 * Each test runs on its own, so a later match overwrites an earlier one; a label that matches
	 * none, such as an unchanged "x", returns null.
	 */
	private Color getMediaActionColor(String stat) {
		Color col = null;
		if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined")))		col = Color.LIGHT_GRAY;
		if (stat.equals(LocalStrings.getString("StateCellRenderer.Not_requested")))		col = Color.lightGray;
		if (stat.equals(LocalStrings.getString("StateCellRenderer.Unread")))	col = Color.gray;
		if (stat.equals(LocalStrings.getString("StateCellRenderer.Ok")))		col = Color.green ;
		if (stat.equals(LocalStrings.getString("StateCellRenderer.Active")))	col = Color.blue ;
		if (stat.equals(LocalStrings.getString("StateCellRenderer.Canceled_")))	col = Color.pink;
		if (stat.equals(LocalStrings.getString("StateCellRenderer.Timeout")))	col = Color.orange ;
		if (stat.equals(LocalStrings.getString("StateCellRenderer.Past_due")))	col = Color.orange.darker();
		if (stat.equals(LocalStrings.getString("StateCellRenderer.Load_failed")))	col = Color.red.darker();
		if (stat.equals(LocalStrings.getString("StateCellRenderer.Failed")))		col = Color.red ;
		return col;
	}

	// Maps a media state character to its color
	private Color getColor(char c) {
		Color col;
		// Gives each letter the same color that getMediaActionColor gives its translated label,
		// for example 'p' to a darker orange; unknown letters are light gray.
		switch (c) {
		case 'o': col = Color.green; break;
		case 'u': col = Color.gray; break;
		case 'a': col = Color.blue; break;
		case 'c': col = Color.pink; break;
		case 't': col = Color.orange; break;
		case 'p': col = Color.orange.darker(); break;
		case 'l': col = Color.red.darker(); break;
		case 'f': col = Color.red; break;
		case 'n': col = Color.lightGray; break;
		default: col = Color.lightGray;
		}
		return col;
	}

	/**
	 * Builds a separate label whose icon and rounded one-pixel border share the color from
	 * getColor(String), while its text comes from the first-character translation in
	 * getMediaValue.
	 */
	@SuppressWarnings("unused")
	private JLabel getLabel(String stat) {
		JLabel label = new JLabel();
		Color col = getColor(stat);
		boolean useRectangle = true;
		ColorizedIcon icon = new ColorizedIcon(col, useRectangle);
		label.setIcon(icon);
		label.setText(getMediaValue(stat));

		LineBorder lineBorder = new LineBorder();
		lineBorder.setLineColor(col);
		lineBorder.setThickness(1);
		lineBorder.setRoundedCorners(true);
		label.setBorder(lineBorder);

		return label;
	}

}
