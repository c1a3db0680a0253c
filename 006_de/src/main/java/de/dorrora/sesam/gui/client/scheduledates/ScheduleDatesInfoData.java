/*
 * Turns one Events model into a table row vector. The order of the adds defines the column indexes
 * read elsewhere: 0 start date, 1 type label, 2 id, 3 task, 6 schedule name. Nested schedule,
 * media pool, interface and data mover objects are reduced to their names, and a missing one
 * becomes null.
 */
package de.dorrora.sesam.gui.client.scheduledates;

import de.dorrora.sesam.model.Events;

import java.util.Vector;

public class ScheduleDatesInfoData {

    static Vector<Object> retrieveInfoData(Events events) {
        Vector<Object> data = new Vector<>();

        data.add(events.getStartDate());
        // Has no null guard, so every Events passed in needs a type set.
        data.add(events.getType().getDisplayLabel());
        data.add(events.getId());
        data.add(events.getTask());
        data.add(events.getGrpflag());
        data.add(events.getExec());
        data.add(events.getSchedule() == null ? null : events.getSchedule().getName());
        data.add(events.getPriority());
        data.add(events.getMediaPool() == null ? null : events.getMediaPool().getName());
        data.add(events.getDrive());
        data.add(events.getSuppress());
        data.add(events.getIface() == null ? null : events.getIface().getName());
        data.add(events.getDataMover() == null ? null : events.getDataMover().getName());
        data.add(events.getFollowUp());

        return data;
    }
}
