/*
 * Holds the term and the schedule that may refer to one event.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Terms;

public class EventReferenceDto {

    private Terms term;
    private Schedules schedule;

    /**
     * True when either reference is set; false only when both are null.
     */
    public boolean isReferenced() {
        return ((term != null) || (schedule != null));
    }

    public Terms getTerm() {
        return term;
    }

    public void setTerm(Terms term) {
        this.term = term;
    }

    public Schedules getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedules schedule) {
        this.schedule = schedule;
    }

}
