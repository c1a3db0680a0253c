package de.dorrora.swing.table.comparators;

import com.jidesoft.comparator.ComparatorContext;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.core.types.LocationType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * <h1>LocationNameComparator</h1>
 * <p>
 * <p>
 * Description: This comparator sorts the I18n translation of the {@link LocationType} below any other location name, independent of the
 * locations ordinal
 * <p>
 */
public class LocationNameComparator extends CaseSensitiveStringComparator {
    public final static ComparatorContext CONTEXT            = new ComparatorContext("LocationNameComparator");
    private static final List<String>     specialGroupNames  = new ArrayList<>();
    static {
        // Collects each distinct non-blank translated root label. A result that still starts with
        // "!Locations.Root.Label." is skipped.
        for (final LocationType l : LocationType.values()) {
            final String name = I18n.get("Locations.Root.Label." + l.toString());
            if (StringUtils.isNotBlank(name) && !Strings.CS.startsWith(name, "!Locations.Root.Label.") && !specialGroupNames.contains(name)) {
                specialGroupNames.add(name);
            }
        }
    }

    @Override
    public int compare(String o1, String o2) {
        // A plain name compared with a special label returns -1, and a special label compared with
        // a plain name returns 1, which puts special labels below. Two special labels or two plain
        // names fall through to the case-sensitive comparison.
        if (!CollectionUtils.containsAny(specialGroupNames, o1)) {
            if (CollectionUtils.containsAny(specialGroupNames, o2)) {
                return -1;
            }
        } else if (!CollectionUtils.containsAny(specialGroupNames, o2)) {
            return 1;
        }
        return super.compare(o1, o2);
    }
}
