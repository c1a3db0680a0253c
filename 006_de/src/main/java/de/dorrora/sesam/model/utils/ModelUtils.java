/*
 * Static helpers for bean-style objects: a null-safe display label, and three ways to copy
 * properties between objects through commons-beanutils PropertyUtils. copyProperties copies
 * everything, updateProperties copies only the source's non-null values, and updatePropertiesCli
 * walks the destination's properties and skips text normalisation. Errors are swallowed, so a
 * failure shows only as properties left unchanged.
 */
package de.dorrora.sesam.model.utils;

import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;

public final class ModelUtils {

    public static String getLabel(final IDisplayLabelProvider o) {
        // A null provider and a blank label both give "", never null.
        if (o == null || StringUtils.isBlank(o.getDisplayLabel())) {
            return "";
        }
        return o.getDisplayLabel();
    }

    public static void copyProperties(Object dest, Object origin) {
        // The asserts fire only when assertions are enabled; otherwise a null argument goes on to
        // PropertyUtils.
        assert dest != null;
        assert origin != null;
        try {
            PropertyUtils.copyProperties(dest, origin);
        } catch (Exception e) {
            // Nothing to do!
        }
    }

    public static void updateProperties(Object dest, Object origin) {
        assert dest != null;
        assert origin != null;
        try {
            // Null source values and the "class" entry from describe are skipped, so existing
            // destination values survive; String values pass through TextUtils.normalizeSpecial
            // before being set.
            PropertyUtils.describe(origin).entrySet().stream()
                    .filter(e -> e.getValue() != null)
                    .filter(e -> !e.getKey().equals("class"))
                    .forEach(e -> {
                        // Each property is set in its own try, so one failing setter does not stop
                        // the others.
                        try {
                            Object v = e.getValue();
                            if (v instanceof String) {
                                v = TextUtils.normalizeSpecial((String) v);
                            }
                            PropertyUtils.setProperty(dest, e.getKey(), v);
                        } catch (Exception e1) {
                            // Nothing to do!
                        }
                    });
        } catch (Exception e) {
            // Nothing to do!
        }

    }

    public static void updatePropertiesCli(final Object dest, final Object origin) {
        assert dest != null;
        assert origin != null;

        try {
            // Iterates the destination's property names, so origin properties that the destination
            // lacks are never read.
            final Set<Map.Entry<String, Object>> set = PropertyUtils.describe(dest).entrySet();
            SetterLoop: for (final Map.Entry<String, Object> entry : set) {

                Object value = null;
                try {
                    value = PropertyUtils.getProperty(origin, entry.getKey());
                } catch (final IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    // A property the origin cannot read is skipped.
                    continue;
                }
                if (value != null) {
                    try {
                        // Only IllegalArgumentException or a missing setter moves on to the next
                        // property. Other setter failures leave the loop, and the remaining properties go unset.
                        PropertyUtils.setProperty(dest, entry.getKey(), value);
                    } catch (final IllegalArgumentException | NoSuchMethodException e) {
                        continue SetterLoop;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

}
