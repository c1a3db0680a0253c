/*
 * Turns one AllEvents record into a table row vector. The order of the values matches the column
 * indices in EventsAsListViewColumns.
 */
package de.dorrora.sesam.gui.client.events.aslist;

import de.dorrora.sesam.model.AllEvents;

import java.util.Vector;

/**
 * Helper class for information show
 *
 */
public class EventsAsListInfoData {
    /**
     * The position of each value must stay in step with EventsAsListViewColumns and with the
     * column classes in EventsAsListTableModel. For example, the fifth value (index 4) is the
     * group flag that the model reads as a Boolean.
     */
    static Vector<Object> retrieveInfoData(final AllEvents event) {
        assert event != null;
        Vector<Object> data = new Vector<Object>();
        data.add(event.getType());
        data.add(event.getId());
        data.add(event.getObject());
        data.add(event.getSubTaskName());
        data.add(event.getGrpFlag());
        data.add(event.getExec());
        data.add(event.getScheduleName());
        data.add(event.getPriority());
        data.add(event.getPoolName());
        data.add(event.getDriveNum());
        // A null suppress value becomes false, so the cell always holds a Boolean.
        data.add(Boolean.valueOf(Boolean.TRUE.equals(event.getSuppress())));
        data.add(event.getIfaceName());
        // The data mover column (12) and the migration task column (14) start out as empty
        // strings.
        data.add("");
        data.add(event.getFollowUp());
        data.add("");
        // When there is no term, the next execution cell gets an empty string instead of a date.
        data.add(event.getTerm()!=null?event.getTerm().getNextExec():"");
        data.add(Boolean.FALSE);
        return data;

    }
}
