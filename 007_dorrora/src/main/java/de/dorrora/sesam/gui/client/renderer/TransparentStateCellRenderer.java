/*
 * Renders a status cell as a coloured icon, a text, or both. For mediaTable and MediaByStatus, a
 * code is first expanded into a localised label by getMediaValue and then coloured by
 * getMediaActionColor. Other tables match the text against localised and fixed status words in
 * getColor(String). In mediaTable the icon and text share one cell. Elsewhere model column 1 shows
 * only the icon and column 2 only the text. In TaskByStatus, column 2 is highlighted when model
 * column 9 is "N".
 */
package de.dorrora.sesam.gui.client.renderer;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TransparentStateCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 2529244789437200849L;

    public TransparentStateCellRenderer() {
	super();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		boolean doHighlight = false;

		Icon icon;
		Color col;

		String tableName = table.getName();

		// Using the model index keeps the icon and text columns fixed even when the view order
		// changes.
		int index = table.convertColumnIndexToModel(column); // get current column

		if(tableName != null) {
			if(tableName.equals("TaskByStatus") && index == 2) {
				TableModel tm = table.getModel();
				if(tm.getColumnCount() > 9 && tm.getValueAt(row,9) != null && tm.getValueAt(row,9).equals("N")){
					doHighlight = true;
				}
			}
			if(tableName.equals("mediaTable") || tableName.equals("MediaByStatus")) {
				// For example, "ok" starts with 'o' and becomes the localised Ok label. A code
				// with an unknown first letter passes through unchanged.
				value = getMediaValue((String)value);
			}
		}

		if(!isSelected && doHighlight){
			setBackground(ColorUtils.HIGHLIGHTER);
		}

		// A null value skips the colour lookup and always gets a gray icon.
		if (value != null) {
			String stat = (String) value;
			col = this.getColor(stat,tableName);
			icon =  new ColorizedIcon(col, true);
		} else {
			icon =  new ColorizedIcon(Color.gray);
		}

		if((tableName != null) && tableName.equals("mediaTable")) {


			   setIcon(icon);
			   setText((String)value);


		}else {
			// Outside mediaTable, one renderer serves two columns: column 1 shows only the icon,
			// column 2 only the text, and any other column shows neither.
			setIcon(index == 1 ? icon : null); // index of "state" icon
			setText(index == 2 ? (String)value : null);
		}

		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		// Opaque only when highlighted, so the highlight background is painted.
		setOpaque(!isSelected && doHighlight);
		return this;
    }

	/**
	 * Only the first character decides the result, so "a" and "active" both give the Active label.
	 * A null or empty code gives the Undefined label. An unrecognised first letter returns the
	 * input itself, so "xyz" stays "xyz".
	 */
	private String getMediaValue(String s) {
		String stat = null;
		if(s == null || s.length() == 0) {
			stat = LocalStrings.getString("StateCellRenderer.Undefined");
		}else {
			switch(s.charAt(0)) {
			case 'a' : stat = LocalStrings.getString("StateCellRenderer.Active");
			break;
			case 'p' : stat = LocalStrings.getString("StateCellRenderer.Past_due");
			break;
			case 'u' : stat = LocalStrings.getString("StateCellRenderer.Unread");
			break;
			case 't' : stat = LocalStrings.getString("StateCellRenderer.Timeout");
			break;
			case 'n' : stat = LocalStrings.getString("StateCellRenderer.Not_requested");
			break;
			case 'l' : stat = LocalStrings.getString("StateCellRenderer.Load_failed");
			break;
			case 'c' : stat = LocalStrings.getString("StateCellRenderer.Canceled");
			break;
			case 'f' : stat = LocalStrings.getString("StateCellRenderer.Failed");
			break;
			case 'o' : stat = LocalStrings.getString("StateCellRenderer.Ok");
			break;
			default: stat = s;
			}
		}
		return stat;
	}

    /**
     * A null table name falls through to the general mapping, the same as any table that is not a
     * media table.
     */
    private Color getColor(String stat, String tableName) {
		if(tableName == null) {
			return getColor(stat);
		}else
		if(tableName.equals("MediaByStatus") || tableName.equals("mediaTable")) {
			return getMediaActionColor(stat);
		}else {
			return getColor(stat);
		}
	}

    /**
     * The tests run in order and the first match wins. Localised status strings are checked first,
     * then fixed words, and anything else is gray. The renderer calls this only with a non-null
     * stat.
     */
    private Color getColor(String stat) {

		Color col;

		if(stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined")))
		{
			col = Color.gray;
		}
		else
		if(stat.equals(LocalStrings.getString("StateCellRenderer.String_In_queue")))
		{ // in queue -> cyan
			col = Color.cyan;
		}
		else
		if(stat.equals(LocalStrings.getString("StateCellRenderer.String_Active")))
		{
			col = SepColor.blue;
		}
		else
		if(stat.equals(LocalStrings.getString("StateCellRenderer.String_Cancelled")))
		{
			col = Color.magenta;
		}
		else
		if(stat.equals(LocalStrings.getString("StateCellRenderer.String_Error")))
		{
			col =  Color.red.brighter();
		}
		else
		if(stat.equals(LocalStrings.getString("StateCellRenderer.String_Successful")))
		{
			col =  Color.green;
		}
		else
		if(stat.equals(LocalStrings.getString("StateCellRenderer.String_Info")))
		{
			col =  Color.green.darker();
		}
		else
		if(stat.equals("holding")) {
			col = Color.cyan;
		}
		else
		if(stat.equals("recovered")) {
			col = SepColor.blue;
		}
		else
		if(stat.equals("removed")) {
			col = Color.green;
		}
		else
		if(stat.equals("obsolete")) {
			col = Color.gray.darker();
		}
		else
		if(stat.equals("saved")) {
			col = Color.gray.brighter();
		}
		else
		if(stat.equals("missing")) {
			col = Color.red.brighter();
		}
		else
		{
			col = Color.gray;
		}
		return col;
	}

    private Color getMediaActionColor(String stat) {
		// Unlike getColor, every test here runs and the last matching one wins. A status that
		// matches none of them returns null, and that null is passed on to ColorizedIcon.
		Color col = null;
		if(stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined")))
		{
			col = Color.lightGray;
		}
		if(stat.equals(LocalStrings.getString("StateCellRenderer.Not_requested")))
		{
			col = Color.lightGray;
		}
		if(stat.equals(LocalStrings.getString("StateCellRenderer.Unread")))
		{
			col = Color.gray;
		}
		if(stat.equals(LocalStrings.getString("StateCellRenderer.Ok")))
		{
			col =  Color.green;
		}
		if(stat.equals(LocalStrings.getString("StateCellRenderer.Active")))
		{
			col = SepColor.blue;
		}
		if(stat.equals(LocalStrings.getString("StateCellRenderer.Canceled")))
		{
			col = Color.pink;
		}
		if(stat.equals(LocalStrings.getString("StateCellRenderer.Timeout")))
		{ 				// timeout -> orange
			col =  Color.orange;
		}
		if(stat.equals(LocalStrings.getString("StateCellRenderer.Past_due")))
		{
			col =  Color.orange.darker();
		}
		if(stat.equals(LocalStrings.getString("StateCellRenderer.Load_failed")))
		{    // load failed -> dark red
			col =  Color.red.darker();
		}
		if(stat.equals(LocalStrings.getString("StateCellRenderer.Failed")))
		{			// failed -> red
			col =  Color.red;
		}
		return col;
	}

    /**
     * Maps a raw one-letter code straight to a colour. Each letter gets the same colour that
     * getMediaActionColor gives its expanded label, for example 'l' gives dark red like
     * Load_failed. Unknown letters give light gray.
     */
    private Color getColor(char stat) {

		Color col;

		switch(stat)
		{
		case 'n' : col =  Color.lightGray;		// not_requested     (action)
		break;

		case 'a' : col =  SepColor.blue;		// active            (action)
		break;

		case 'p' : col =  Color.orange.darker();	// past_due          (action)
		break;

		case 'u' : col =  Color.gray;			// unread            (action)
		break;

		case 't' : col =  Color.orange;		// timeout           (action)
		break;

		case 'f' : col =  Color.red;			// failed            (action)
		break;

		case 'l' : col =  Color.red.darker();		// load_failed       (action)
		break;

		case 'c' : col =  Color.pink;			// canceled          (action)
		break;

		case 'o' : col =  Color.green;		// ok                (action)
		break;

		default  : col =  Color.lightGray;		// default
		}

		return col;
	}

	/**
	 * Builds a separate label whose rectangular icon and rounded one-pixel border use the general
	 * colour mapping, with text from getMediaValue.
	 */
	@Deprecated
	private JLabel getLabel(String stat) {
		JLabel label = new JLabel();
		Color col = getColor(stat);
		boolean useRectangle = true;
		ColorizedIcon icon =  new ColorizedIcon(col, useRectangle);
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
