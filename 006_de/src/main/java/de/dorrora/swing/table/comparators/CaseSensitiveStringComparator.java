package de.dorrora.swing.table.comparators;

import com.jidesoft.comparator.ComparatorContext;

import java.util.Comparator;

import org.apache.commons.lang3.Strings;

/**
 * <h1>CaseSensitiveStringComparator</h1>
 * <p>
 * Description: Sorts strings in case sensitive natural order; null sorts first.
 * <p>
 */
public class CaseSensitiveStringComparator implements Comparator<String> {
    public final static ComparatorContext CONTEXT = new ComparatorContext("CaseSensitiveStringComparator");

    @Override
    public int compare(String o1, String o2) {
        return Strings.CS.compare(o1, o2);
    }
}
