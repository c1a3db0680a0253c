package de.dorrora.swing.table.comparators;

import com.jidesoft.comparator.ComparatorContext;

import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * <h1>BlankStringIgnoredComparator</h1>
 * <p>
 * <p>
 * Description: This comparator operates on blank and null values the same. It should be used for columns, that have values with
 * mixed null and blank after empty examination
 * <p>
 */
public class BlankStringIgnoredComparator implements Comparator<String> {
    public final static ComparatorContext CONTEXT = new ComparatorContext("BlankStringIgnoredComparator");

    @Override
    public int compare(String o1, String o2) {
        // Equal values, including two nulls, compare as 0 before any blank test.
        if (!Strings.CS.equals(o1, o2)) {
            // Two null or blank values yield 0; a null or blank value sorts before any non-blank
            // value; two non-blank values are ordered.
            if (StringUtils.isBlank(o1) && StringUtils.isNotBlank(o2)) {
                return -1;
            }
            else if (StringUtils.isNotBlank(o1) && StringUtils.isBlank(o2)) {
                return 1;
            }
            else if (StringUtils.isBlank(o1) && StringUtils.isBlank(o2)) {
                return 0;
            }
            else {
                // Both sides are non-blank here, so neither is null; this is plain case-sensitive
                // natural order.
                return o1.compareTo(o2);
            }
        }
        return 0;
    }

}
