package de.dorrora.swing.table.comparators;

import com.jidesoft.comparator.ComparatorContext;

import de.dorrora.sesam.common.text.I18n;

import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * <h1>RetentionTimeStringComparator</h1>
 * <p>
 * <p>
 * Description: The is a simple comparator that tries to format the String retention times values (in days) to Longs and then
 * compare those.
 * If any one of a compared pair fails to do so, the method reverts to a case sensitive comparison
 * <p>
 */
public class RetentionTimeStringComparator implements Comparator<String> {

    final public static ComparatorContext CONTEXT    = new ComparatorContext("RetentionTimeStringComparator");
    private static final String           LBL_DAYS = I18n.get("Label.Days");

    @Override
    public int compare(String o1, String o2) {
        // Equal values and two nulls give 0; a single null sorts first.
        if (Strings.CS.equals(o1, o2)) {
            return 0;
        } else if (o1 == null) {
            return -1;
        } else if (o2 == null) {
            return 1;
        } else {
            // Numbers are compared when either value ends with the days label, so "7" + label
            // sorts before "30" + label. Long.decode also reads "0x1F" as hex and a leading 0 as
            // octal, e.g. "010" is 8.
            if (Strings.CS.endsWith(o1, LBL_DAYS) || Strings.CS.endsWith(o2, LBL_DAYS)) {
                Long l1 = null;
                Long l2 = null;
                try {
                    l1 = Long.decode(StringUtils.trim(Strings.CS.removeEnd(o1, LBL_DAYS)));
                } catch (NumberFormatException ignored) {}
                try {
                    l2 = Long.decode(StringUtils.trim(Strings.CS.removeEnd(o2, LBL_DAYS)));
                } catch (NumberFormatException ignored) {}
                // If either side fails to parse, the pair falls back to case-sensitive text order.
                if (l1 != null && l2 != null) {
                    return l1.compareTo(l2);
                }
            }
            return Strings.CS.compare(o1, o2);
        }
    }
}
