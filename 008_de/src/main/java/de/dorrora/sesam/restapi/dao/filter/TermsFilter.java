package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import java.util.Date;

/**
 * Filter for schedule terms. Only nextExec has a FilterRule, and schedule has none.
 */
public class TermsFilter extends AbstractAclEnabledFilter {
    private static final long serialVersionUID = 8483797551001743774L;
    /**
     * the next execution date range
     */
    @Attributes(description = "next execution date")
    @FilterRule(target = "next_exec", dateRange = true)
    private Date[] nextExec;
    /**
     * the schedule association
     */
    @Attributes(description = "schedule name")
    private String schedule;

    /**
     * @return the nextExec
     */
    public Date[] getNextExec() {
        return nextExec;
    }

    /**
     * @param nextExec
     *            the nextExec to set
     */
    public void setNextExec(Date... nextExec) {
        // The dates are stored in the order given, and dateRange on the rule treats them as a
        // range. No arguments give an empty array.
        this.nextExec = nextExec;
    }

    /**
     * @return the schedule
     */
    public String getSchedule() {
        return schedule;
    }

    /**
     * @param schedule
     *            the schedule to set
     */
    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

}
