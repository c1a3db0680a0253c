package de.dorrora.swing.table.comparators;

import com.jidesoft.comparator.ComparatorContext;

import java.util.Comparator;
import java.util.Date;

/**
 * <h1>DateTimeComparator</h1>
 * <p>
 * Description: Sorts dates by date and time of day (milliseconds); null sorts first.
 * <p>
 */
public class DateTimeComparator implements Comparator<Date> {
    public final static ComparatorContext CONTEXT = new ComparatorContext("DateTimeComparator");

    @Override
    public int compare(Date o1, Date o2) {
        if (o1 == o2) {
            return 0;
        } else if (o1 == null) {
            return -1;
        } else if (o2 == null) {
            return 1;
        }
        return Long.compare(o1.getTime(), o2.getTime());
    }
}
