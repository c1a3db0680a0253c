/*
 * Renders status cells for several named tables. The path runs in order: decide the highlight,
 * translate media codes, pick the background, pick the icon colour, then set text per table. Only
 * model column 1 of "TaskByStatus" can highlight. For "ComponentMedia" and "MediaByStatus" the raw
 * code is replaced by a localized word from getMediaValue before colours are chosen.
 * getColor(String, String) then sends media tables to getMediaActionColor and all others to
 * getColor(String). The chain on the table name decides which model column gets text, and only
 * "ComponentMedia" also gets the icon and a tooltip.
 */
package de.dorrora.sesam.gui.client.renderer;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.status.StateString;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class StateCellRenderer extends JLabel implements TableCellRenderer {

    /**
     * A unique identifier
     */
    private static final long serialVersionUID = 2529244789437200849L;

    public StateCellRenderer() {
        super();
    }

    @Override
	public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

        boolean doHighlight = false;
        String tableName = table.getName();

        // The model index is computed once and used both for the highlight test and for choosing
        // which column gets text, so both still work after the user reorders columns.
        int index = table.convertColumnIndexToModel(column);

        if (tableName!=null) {

            // Unlike the other table renderers, only the status column itself (model column 1) is
            // highlighted. A row whose column 8 holds "N" therefore highlights just this cell.
            if (tableName.equals("TaskByStatus") && index==1) {
                TableModel tm = table.getModel();

                if (tm.getColumnCount()>8) {
                    //
                    // nur wenn die Farbe der Hintergrundfarbe N ist muss diese beachtet
                    // werden
                    if (tm.getValueAt(row, 8)!=null && tm.getValueAt(row, 8).equals("N"))
                        doHighlight=true;
                }
            }

            if (tableName.equals("ComponentMedia")
                    || tableName.equals("MediaByStatus")) {
                // The cast expects a String or null here. getMediaValue maps the first character
                // to a localized word, for example "ok" becomes the StateCellRenderer.Ok text.
                // From this point value holds that word, which is what getMediaActionColor
                // compares against.
                value = getMediaValue((String) value);
            }
        }

        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            if (doHighlight)
                setBackground(ColorUtils.HIGHLIGHTER);
            else
                setBackground(table.getBackground());

            if (row % 2 > 0)
                if (doHighlight)
                    setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
                else
                    setBackground(ColorUtils.darker(table.getBackground(), true));
        }

        Icon icon;
        // A non-String, non-null value is looked up as an empty status string. A null value gets a
        // gray icon from the one-argument ColorizedIcon constructor.
        if (value != null) {
            String stat = "";
            if (value instanceof String)
                stat = (String) value;
            // The table name is passed along so media tables use their own colour table and all
            // other tables use the general state colours.
            Color col = getColor(stat, tableName);
            icon = new ColorizedIcon(col, true);

        } else {
            icon = new ColorizedIcon(Color.gray);
        }

        if (tableName != null && tableName.equals("ComponentMedia")) {

            // nur bei ComponentMedia wird das Farb-Icon zusammen mit dem Text angezeigt
            setIcon(icon);
            setText((String) value);
            setToolTipText((String) value);

        } else if ((tableName!=null) && (tableName.equals("areaSavesetTable"))) {
            // In "areaSavesetTable" text is set only in model column 5. Migration tables use
            // column 2 below, and the other listed tables use column 1.
            if (index == 5)
                setText((String) value);

        } else if (tableName != null && tableName.equals("MediaByStatus")) {
                if (index==1) {
                    setText((String)value);
                }


        } else if (tableName != null && (tableName.equals("TaskByStatus") || tableName.equals("MonitoringTaskDone"))) {
            if (index==1) {
                setText((String)value);
            }


        } else if (tableName != null && tableName.equals("RestoreByStatus")) {
            if (index==1) {
                setText((String)value);
            }

        } else if (tableName != null && tableName.equals("MigrationByStatus")) {
            if (index==2) {
                setText((String)value);
            }


        } else if (tableName != null && tableName.equals("MediaByStatus")) {
            if (index==1) {
                setText((String)value);
            }


        } else if (tableName != null && tableName.equals("MonitoringLastDoneJobs")) {
            if (index==1) {
                setText((String)value);
            }


        } else if (tableName != null && tableName.equals("ResultsByTask")) {
            if (index==1) {
                setText((String)value);
            }

        }

        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        setOpaque(true);

        return this;
    }

    /**
     * Only the first character is examined, so "o", "ok" and "open" all map to the localized Ok
     * word. Null or empty input gives the Undefined word. An unknown first character passes the
     * whole string to StateString.getStateString.
     */
    public String getMediaValue(String s) {
        String stat = null;
        if (s == null || s.length() == 0) {
            stat = LocalStrings.getString("StateCellRenderer.Undefined");
        } else {
            switch (s.charAt(0)) {
            case 'n':
                stat = LocalStrings.getString("StateCellRenderer.Not_requested");
                break;
            case 'l':
                stat = LocalStrings.getString("StateCellRenderer.Load_failed");
                break;
            case 'p':
                stat = LocalStrings.getString("StateCellRenderer.Past_due");
                break;
            case 't':
                stat = LocalStrings.getString("StateCellRenderer.Timeout");
                break;
            case 'u':
                stat = LocalStrings.getString("StateCellRenderer.Unread");
                break;
            case 'o':
                stat = LocalStrings.getString("StateCellRenderer.Ok");
                break;
            case 'f':
                stat = LocalStrings.getString("StateCellRenderer.Failed");
                break;
            case 'c':
                stat = LocalStrings.getString("StateCellRenderer.Canceled");
                break;
            case 'a':
                stat = LocalStrings.getString("StateCellRenderer.Active");
                break;
            default:
                stat = StateString.getStateString(s);
            }
        }
        return stat;
    }

    /**
     * A null table name falls back to the general colours, so unnamed tables are still coloured.
     */
    private Color getColor(String stat, String tableName) {
        if (tableName == null) {
            return getColor(stat);
        }
        if (tableName.equals("MediaByStatus") || tableName.equals("ComponentMedia")) {
            return getMediaActionColor(stat);
        } else {
            return getColor(stat);
        }
    }

    /**
     * Compares stat first against the localized state words and then against fixed English words
     * for migration and redundance states; the first match wins. For example, "missing" gives a
     * brighter red and an unmatched word gives gray. stat must not be null because equals is
     * called on it.
     */
    Color getColor(String stat) {
        Color col;
        if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined"))) {
            col = Color.gray;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_In_queue"))) {
            col = Color.cyan;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Active"))) {
            col = SepColor.blue;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Cancelled"))) {
            col = Color.magenta;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Error"))) {
            col = Color.red.brighter();
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Successful"))) {
            col = Color.green;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Info"))) {
            col = Color.green.darker();
        // migration status
        } else if (stat.equals("holding")) {
            col = Color.cyan;
        } else if (stat.equals("recovered")) {
            col = SepColor.blue;
        } else if (stat.equals("removed")) {
            col = Color.green;
        // redundance status
        } else if (stat.equals("obsolete")) {
            col = Color.gray.darker();
        } else if (stat.equals("saved")) {
            col = Color.gray.brighter();
        } else if (stat.equals("missing")) {
            col = Color.red.brighter();
        } else {
            col = Color.gray;
        }
        return col;
    }

    /**
     * Matches the localized media words that getMediaValue produces, so a translated code and its
     * colour use the same keys. Words that match none of these, such as ones returned by
     * StateString.getStateString, fall back to the general getColor. stat must not be null.
     */
    public Color getMediaActionColor(String stat) {
        Color col = null;

        if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined"))) {
            col = Color.lightGray;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.Not_requested"))) {
            col = Color.lightGray;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.Unread"))) {
            col = Color.gray;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.Ok"))) {
            col = Color.green;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.Active"))) {
            col = SepColor.blue;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.Canceled"))) {
            col = Color.pink;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.Timeout"))) {
            col = Color.orange;
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.Past_due"))) {
            col = Color.orange.darker();
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.Load_failed"))) {
            col = Color.red.darker();
        } else if (stat.equals(LocalStrings.getString("StateCellRenderer.Failed"))) {
            col = Color.red;
        } else {
            col = getColor(stat);
        }
        return col;
    }

    private Color getColor(char c) {
        Color col;
        switch (c) {
        case 'n':
            col = Color.lightGray;
            break;
        case 'l':
            col = Color.red.darker();
            break;
        case 'p':
            col = Color.orange.darker();
            break;
        case 't':
            col = Color.orange;
            break;
        case 'u':
            col = Color.gray;
            break;
        case 'o':
            col = Color.green;
            break;
        case 'f':
            col = Color.red;
            break;
        case 'c':
            col = Color.pink;
            break;
        case 'a':
            col = SepColor.blue;
            break;
        default:
            col = Color.lightGray;
        }
        return col;
    }

    @Deprecated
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
