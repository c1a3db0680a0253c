/*
 * Adapts one MediaDataObject to a JIDE expandable table row by mapping column indices 0 to 19 onto
 * its fields. getValueAt and setValueAt use the same index layout, which the status listener
 * relies on when it reads id, server, state and drive by number. setValueAt takes Strings and
 * parses them for numeric columns, falling back to 0 when parsing fails. The row keeps a reference
 * to the data object, so writes through it change the object the caller passed in.
 */
package de.dorrora.sesam.gui.client.status.media;

import com.jidesoft.grid.DefaultExpandableRow;

import javax.swing.Icon;

/**
 * TreeTableRow class for TreeTable in media_status screen
 */
public class MediaTreeTableRow extends DefaultExpandableRow {

    /** Field _icon. */
    private transient Icon _icon;
    /** Field dataObject. */
    private MediaDataObject dataObject = null;

    /**
     * Constructor MediaTreeTableRow.
     *
     * @param obj
     *            MediaDataObject
     */
    public MediaTreeTableRow(MediaDataObject obj) {
        // The reference is kept as given; a null object makes getValueAt, setValueAt and toString
        // throw NullPointerException.
        dataObject = obj;
    }

    /* (non-Javadoc)
     * @see com.jidesoft.grid.DefaultExpandableRow#getValueAt(int)
     */
    @Override
    public Object getValueAt(int column) {
        // Column 1 returns the state type and column 2 the state. Columns 7, 13, 14 and 15 return
        // boxed numbers and the rest Strings, and any index outside 0 to 19 gives null. The
        // listener casts columns 2, 3, 4, 8, 10 and 19 to String.
        Object value = null;
        switch (column) {
        case 0:
            value = dataObject.getLabel();
            break;
        case 1:
            // The MediaResult constructor of MediaDataObject fills stateArt and state from the
            // same getState value, so columns 1 and 2 start equal and differ only after setValueAt
            // writes one of them.
            value = dataObject.getStateArt();
            break;
        case 2:
            value = dataObject.getState();
            break;
        case 3:
            value = dataObject.getAction();
            break;
        case 4:
            value = dataObject.getStartTime();
            break;
        case 5:
            value = dataObject.getStopTime();
            break;
        case 6:
            value = dataObject.getClient();
            break;
        case 7:
            // driveNum is an int, so it is returned boxed as an Integer; a drive number of 3 comes
            // back as Integer 3.
            value = dataObject.getDriveNum();
            break;
        case 8:
            value = dataObject.getSesamDate();
            break;
        case 9:
            value = dataObject.getMessage();
            break;
        case 10:
            value = dataObject.getServer();
            break;
        case 11:
            value = dataObject.getThroughput();
            break;
        case 12:
            value = dataObject.getPool();
            break;
        case 13:
            // Blocks is boxed as a Long; a value of -1 comes from unparsable text in the
            // MediaDataObject constructor, while 0 comes from missing text or the empty
            // constructor.
            value = dataObject.getBlocks();
            break;
        case 14:
            value = dataObject.getRun();
            break;
        case 15:
            value = dataObject.getPriority();
            break;
        case 16:
            value = dataObject.getSessionId();
            break;
        case 17:
            value = dataObject.getDevice();
            break;
        case 18:
            value = dataObject.getDeviceName();
            break;
        case 19:
            value = dataObject.getId();
            break;
        default:
            value = null;
        }
        return value;
    }

    /**
     * Method setValueAt.
     *
     * @param aValue
     *            Object
     * @param column
     *            int
     */
    public void setValueAt(Object aValue, int column) {
        // Columns 7, 13 and 14 need String input: setValueAt("12", 14) sets run to 12, while "x"
        // or null makes the parse throw NumberFormatException and stores 0.
        switch (column) {
        case 0:
            dataObject.setLabel((String) aValue);
            break;
        case 1:
            dataObject.setStateArt((String) aValue);
            break;
        case 2:
            dataObject.setState((String) aValue);
            break;
        case 3:
            dataObject.setAction((String) aValue);
            break;
        case 4:
            dataObject.setStartTime((String) aValue);
            break;
        case 5:
            dataObject.setStopTime((String) aValue);
            break;
        case 6:
            dataObject.setClient((String) aValue);
            break;
        case 7:
            try {
                dataObject.setDriveNum(Integer.parseInt((String) aValue));
            } catch (NumberFormatException ne) {
                dataObject.setDriveNum(0);
            }
            break;
        case 8:
            dataObject.setDatum((String) aValue);
            break;
        case 9:
            dataObject.setMessage((String) aValue);
            break;
        case 10:
            dataObject.setServer((String) aValue);
            break;
        case 11:
            dataObject.setThroughput((String) aValue);
            break;
        case 12:
            dataObject.setPool((String) aValue);
            break;
        case 13:
            try {
                dataObject.setBlocks(Long.parseLong((String) aValue));
            } catch (NumberFormatException ne) {
                // Unparsable blocks text becomes 0 here, unlike the -1 that the MediaResult
                // constructor of MediaDataObject stores for the same case.
                dataObject.setBlocks(0);
            }
            break;
        case 14:
            try {
                dataObject.setRun(Integer.parseInt((String) aValue));
            } catch (NumberFormatException ne) {
                dataObject.setRun(0);
            }
            break;
        case 15:
            // priority may come as Integer or as String
            if (aValue instanceof Integer) {
                // Only this column also accepts an Integer, which is unboxed directly with no
                // parsing.
                dataObject.setPriority((Integer) aValue);
            } else {
                try {
                    dataObject.setPriority(Integer.parseInt((String) aValue));
                } catch (NumberFormatException ne) {
                    dataObject.setPriority(0);
                }
            }
            break;
        case 16:
            dataObject.setSessionId((String) aValue);
            break;
        case 17:
            dataObject.setDevice((String) aValue);
            break;
        case 18:
            dataObject.setDeviceName((String) aValue);
            break;
        case 19:
            dataObject.setId((String) aValue);
            break;
        default:
            // Indices outside 0 to 19 are ignored, which matches getValueAt returning null for
            // them.
            break;
        }
    }

    /**
     * Method getIcon.
     *
     * @return Icon
     */
    public Icon getIcon() {
        // _icon is transient, so it is left out of Java serialization of the row.
        return _icon;
    }

    /**
     * Method getObj.
     *
     * @return MediaDataObject
     */
    public MediaDataObject getObj() {
        return dataObject;
    }

    /**
     * Method setObj.
     *
     * @param obj
     *            MediaDataObject
     */
    public void setObj(MediaDataObject obj) {
        // Replacing the object changes what every later getValueAt and setValueAt call reads and
        // writes.
        dataObject = obj;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MediaTreeTableRow [");
        // The row's text is built from the data object's own toString, so a null data object
        // throws here.
        sb.append("DataObject=").append(dataObject.toString());
        sb.append("]");

        return sb.toString();
    }

    /**
     * Method getName.
     *
     * @return Object
     */
    public static Object getName() {
        return "test_name";
    }

    /**
     * Method getFile.
     *
     * @return Object
     */

    public Object getFile() {
        return "test_file";
    }

}
