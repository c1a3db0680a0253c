package de.dorrora.sesam.gui.client.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dorrora.sesam.common.date.HumanDate;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** The schedule dialog's duration and lifetime spinners hold whole days in the seconds field of their time. */
class ScheduleSpinnerTest {

    /** Minutes put into a spinner (HumanDate.getTimeByMinutes) come back as hours past 24 and minutes. */
    @Test
    void readsHoursBeyondADay() {
        Date d = HumanDate.getTimeByMinutes(3 * 1440L + 150);
        assertEquals(74, ScheduleCalculator.getSpinnerHours(d));
        assertEquals(30, ScheduleCalculator.getSpinnerMinutes(d));
        assertEquals(23, ScheduleCalculator.getSpinnerHours(HumanDate.getTimeByMinutes(1439L)));
    }
}
