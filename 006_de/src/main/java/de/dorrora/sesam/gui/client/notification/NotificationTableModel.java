/*
 * Supplies a JIDE grid with per-column types, converters and cell styles for a notification table
 * whose rows hold values at the fixed column indices below. getColumnClass and
 * getConverterContextAt choose date, boolean and severity handling per column, while
 * getCellStyleAt reads sibling cells of the same row (severity, host, resubmission date,
 * acknowledgement state) to pick colors, icons and display text. setServerIcon has to be called
 * with the server's OS name before message-id cells render, or their icon stays empty. Only the
 * acknowledgement comment cell can be edited, and only while the row is open or accepted.
 */
package de.dorrora.sesam.gui.client.notification;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.converters.OnOffConverter;
import de.dorrora.sesam.gui.client.converter.onoffchooser.SeverityConverter;

import java.awt.Color;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

public class NotificationTableModel extends DefaultContextSensitiveTableModel implements StyleTableModel {
    private static final long serialVersionUID = -8557449553940365487L;
    /**
     * One localized date-with-time context is shared by all four date columns.
     */
    private ConverterContext timeStampContext = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME;
    /**
     * Stays null until setServerIcon runs; it is shown on message-id cells whose id is null or
     * empty.
     */
    private ImageIcon serverIcon = null;

    /**
     * These indices must match the order of values in each row, since getCellStyleAt reads
     * severity, host, resubmission date and state from other columns by these numbers.
     */
    static final int ACKNOWLEDGED_COL = 0;
    static final int MODULE_COL = 1;
    static final int SEVERITY_COL = 2;
    static final int MESSAGEID_COL = 3;
    static final int MESSAGE_COL = 4;
    static final int TIMESTAMP_COL = 5;
    static final int ACK_BY_COL = 6;
    static final int ACK_DATE_COL = 7;
    static final int CHANGED_COL = 8;
    static final int OBJECT_COL = 9;
    static final int RESUBMISSION_DATE_COL = 10;
    static final int HOST_COL = 11;
    static final int ID_COL = 12;
    static final int TYPE_COL = 13;
    static final int ACK_COMMENT_COL = 14;
    static final int RESOLVED_BY_COL = 15;
    static final int RESOLVED_DATE_COL = 16;
    static final int SERVER_COL = 17;

    /*
     * (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Four timestamp columns report Date, CHANGED reports Boolean, and every other column,
        // including severity and state, reports String.
        switch (columnIndex) {
        case RESUBMISSION_DATE_COL:
        case ACK_DATE_COL:
        case TIMESTAMP_COL:
        case RESOLVED_DATE_COL:
            return Date.class;
        case CHANGED_COL:
            return Boolean.class;
        default:
            return String.class;
        }
    }

    @Override
    public ConverterContext getConverterContextAt(int row, int column) {
        // Severity gets its own converter, the four date columns share the timestamp context, and
        // CHANGED renders as true/false; any other column falls back to the superclass context.
        switch (column) {
        case SEVERITY_COL:
            return SeverityConverter.CONTEXT;
        case RESUBMISSION_DATE_COL:
        case ACK_DATE_COL:
        case TIMESTAMP_COL:
        case RESOLVED_DATE_COL:
            return timeStampContext;
        case CHANGED_COL:
            return OnOffConverter.CONTEXT_TRUE_FALSE;
        }
        return super.getConverterContextAt(row, column);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.jidesoft.grid.DefaultContextSensitiveTableModel#getCellClassAt(int,
     * int)
     */
    @Override
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        // Makes every cell's class equal its column's class, so converters are chosen per column,
        // never per row.
        return getColumnClass(columnIndex);
    }

    /*
     * (non-Javadoc)
     * @see com.jidesoft.grid.StyleTableModel#getCellStyleAt(int, int)
     */
    @Override
    public CellStyle getCellStyleAt(int row, int column) {
        CellStyle cellStyle = new CellStyle();
        cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
        Object val = super.getValueAt(row, column);
        // Rows whose severity asks for highlighting show red text in every column; a null severity
        // keeps the normal table foreground.
        NotificationSeverity severity = (NotificationSeverity) super.getValueAt(row, SEVERITY_COL);
        if (severity != null && severity.isHighlight()) {
            cellStyle.setForeground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
        } else {
            cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
        }
        String cmt;
        switch (column) {
        case MESSAGEID_COL:
            String title = (String) val;
            // An empty or missing message id marks server-originated info: it gets the OS icon and
            // a generic text, or a text naming the host when the host column holds non-blank text.
            if (title == null || (title != null && title.isEmpty())) {
                cellStyle.setIcon(serverIcon);
                Object host = super.getValueAt(row, HOST_COL);
                if (host == null) {
                    cellStyle.setText(I18n.get("NotificationTableModel.InfoFromSepSesamServer"));
                } else if (StringUtils.isBlank((String) host)) {
                    cellStyle.setText(I18n.get("NotificationTableModel.InfoFromSepSesamServer"));
                } else {
                    cellStyle.setText(I18n.get("NotificationTableModel.ServerInfo", host));
                }
            } else {
                // Messages with an id get the feed-item icon and keep their own text.
                cellStyle.setIcon(ImageRegistry.getInstance().getImageIcon("rssItem"));
            }
            break;
        case MESSAGE_COL:
            if (val != null) {
                title = (String) val;
                if (title != null && !title.isEmpty()) {
                    // Paragraph tags and line breaks are removed first, so the message shows as a
                    // single line in the cell.
                    title = HtmlUtils.removeAllPTags(title);
                    title = HtmlUtils.removeAllLineBreaks(title);
                    StringBuilder sb = new StringBuilder();
                    // the loop below strips any existing opening tag, so it is always added here
                    sb.append("<HTML>");
                    // The loop skips every character from a '<' through the next '>' inclusive;
                    // for example "a<b>c" becomes "ac", and the cell text is "<HTML>ac</HTML>".
                    boolean write = true;
                    for (int index = 0; index < title.length(); index++) {
                        char c = title.charAt(index);
                        if (c == '<') {
                            write = false;
                        }
                        if (write) {
                            sb.append(c);
                        }
                        if (c == '>') {
                            write = true;
                        }
                    }
                    if (!title.startsWith("</HTML>") && !title.startsWith("</html>"))
                        sb.append("</HTML>");
                    cellStyle.setText(sb.toString());
                }
            }
            break;
        case ACKNOWLEDGED_COL:
            // A missing state is treated as OPEN, so it shows the unread flag and the open text.
            if (val == null) {
                val = NotificationsAcknowledged.OPEN;
            }
            NotificationsAcknowledged acknowledged = (NotificationsAcknowledged) val;
            switch (acknowledged) {
            case OPEN:
                cellStyle.setIcon(ImageRegistry.getInstance().getImageIcon("unreadFlag"));
                cellStyle.setText(I18n.get("NotificationTableModel.Open"));
                break;
            case ACCEPTED:
                cellStyle.setIcon(ImageRegistry.getInstance().getImageIcon("cb_included"));
                cellStyle.setText(I18n.get("NotificationTableModel.Accepted"));
                break;
            case DISMISSED:
                cellStyle.setText(I18n.get("NotificationTableModel.Dismissed"));
                break;
            case RESOLVED:
                cellStyle.setText(I18n.get("NotificationTableModel.Resolved"));
                break;
            case LATER:
                // For LATER, a present resubmission date is formatted into the text; without one
                // the plain "later" text is used.
                Date resubmissionDate = (Date) super.getValueAt(row, RESUBMISSION_DATE_COL);
                if (resubmissionDate == null) {
                    cellStyle.setText(I18n.get("NotificationTableModel.Later"));
                } else {
                    String resubmission = DateUtils.dateToDateStr(resubmissionDate);
                    String compositeText = I18n.get("NotificationTableModel.LaterAt", resubmission);
                    cellStyle.setText(compositeText);

                }
                break;
            default:
                break;
            }
            break;
        case ACK_COMMENT_COL:
            // The state is read as text to pick the comment cell's background; if reading or
            // casting it fails, it falls back to "date", which matches neither pattern.
            String state = null;
            try {
                state = (String) getValueAt(row, ACKNOWLEDGED_COL);
            } catch (Exception e) {
                state = "date";
            }
            Color c = null;
            // Null, "accepted" or "open" states get alternating light shades by row parity (even
            // rows darker); any other state leaves the background null.
            if (state == null || state.matches("accepted|open")) {
                if (row % 2 == 0)
                    c = new Color(230, 220, 255);
                else
                    c = new Color(240, 235, 255);
            }
            cellStyle.setBackground(c);
            cellStyle.setSelectionBackground(c);
            cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
            cmt = (String) getValueAt(row, ACK_COMMENT_COL);
            cellStyle.setText(cmt);
            break;
        default:
            cellStyle.setIcon(null);
            break;

        }

        return cellStyle;
    }

    @Override
    public boolean isCellStyleOn() {
        // Returning true makes the grid ask getCellStyleAt for every cell.
        return true;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int row, int column) {

        // Only the comment column is ever editable, and only in the ACCEPTED or OPEN state. The
        // state column holds a NotificationsAcknowledged value.
        if (column == ACK_COMMENT_COL) {
            Object state = getValueAt(row, ACKNOWLEDGED_COL);
            if (state == NotificationsAcknowledged.ACCEPTED || state == NotificationsAcknowledged.OPEN) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    /**
     * A null OS name or one containing "Windows" picks the Windows icon; any other name, for
     * example "Linux", picks the tux icon.
     */
    public void setServerIcon(String serverOs) {
        if (serverOs == null || serverOs.contains("Windows"))
            serverIcon = ImageRegistry.getInstance().getImageIcon("windows");
        else
            serverIcon = ImageRegistry.getInstance().getImageIcon("tux");
    }

}
