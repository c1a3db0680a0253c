package de.dorrora.swing.table.comparators;

import com.jidesoft.comparator.ComparatorContext;

import de.dorrora.sesam.common.text.I18n;

import org.apache.commons.lang3.Strings;

/**
 * <h1>ScheduleCaseSensitiveStringComparator</h1>
 * <p>
 * <p>
 * Description: This comparator sorts the I18n translation of WithoutSchedule above any other schedule name, independent of customer data
 * <p>
 */
public class ScheduleCaseSensitiveStringComparator extends CaseSensitiveStringComparator {
    public final static ComparatorContext CONTEXT = new ComparatorContext("ScheduleCaseSensitiveStringComparator");

    @Override
    public int compare(String o1, String o2) {
        // The translated WithoutSchedule label sorts first and is looked up on every call. Two such
        // labels compare as equal.
        if (Strings.CS.equals(I18n.get("Label.WithoutSchedule"), o1)) {
            return Strings.CS.equals(I18n.get("Label.WithoutSchedule"), o2) ? 0 : -1;
        } else if (Strings.CS.equals(I18n.get("Label.WithoutSchedule"), o2)) {
            return 1;
        } else {
            return super.compare(o1, o2);
        }

    }
}
