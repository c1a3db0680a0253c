/*
 * Loads the "SBCStrings" resource bundle for the default locale into a static map when the class
 * loads, and answers lookups from that map. Values, when given, are filled in with String.format,
 * and reload clears the map and reads the bundle again.
 */
package de.dorrora.sesam.vadp.core.i18n;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

public final class SBCStrings {

    private static HashMap<String, String> messages = new HashMap<String, String>();
    private static boolean initialized = false;

    static {
        init();
    }

    public static String get(String key, Object... values) {
        assert key != null;
        String m = internalGet(key);
        // Formatting happens only when at least one value is passed, so with no values any format
        // specifiers in the text are returned literally.
        if (m != null && values != null && values.length > 0) {
            return String.format(m, values);
        }
        // A missing key gives the key wrapped in exclamation marks, e.g. "a.b" becomes "!a.b!",
        // never null.
        return m != null ? m : "!" + key + "!";
    }

    private static String internalGet(String key) {
        assert key != null;
        String msg = messages.get(key);
        if (msg != null)
            return msg;
        // Fallback for dotted keys: "a.b" with no exact entry is retried once as "a_b".
        if (key.indexOf('.') != -1) {
            key = key.replace('.', '_');
            return messages.get(key);
        }
        return null;
    }

    public static boolean containsKey(String key) {
        assert key != null;
        return internalGet(key) != null;
    }

    public static void reload() {
        // The flag must be cleared first, or init would return at once.
        initialized = false;
        messages.clear();
        init();
    }

    private static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        final ClassLoader classLoader = SBCStrings.class.getClassLoader();
        final ResourceBundle cmessages = ResourceBundle.getBundle("SBCStrings", Locale.getDefault(), classLoader);
        for (String skey : cmessages.keySet()) {
            String m = cmessages.getString(skey);
            messages.put(skey, m);
        }
    }

}
