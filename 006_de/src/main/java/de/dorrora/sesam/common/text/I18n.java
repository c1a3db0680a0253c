/*
 * Looks up localized messages in the "translation" resource bundle and caches each locale's
 * entries in one shared map. Each locale is loaded on its first request, under a lock. get and
 * getByLocale look up a key (with the default locale when none is given, then with dots replaced
 * by underscores) and format it with MessageFormat when arguments are passed. An unknown key comes
 * back as the key wrapped in exclamation marks. translate builds "module.key" and returns the
 * plain key when no real translation exists. The static initializer preloads the default locale,
 * and reload clears the cache and preloads it again.
 */
package de.dorrora.sesam.common.text;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public final class I18n {
    
    private static final Map<Locale, Map<String, String>> messages = new HashMap<>();

    public static String get(String key, Object... values) {
        assert key != null;
        return format(key, internalGet(key, null), values);
    }

    public static String getByLocale(String key, Locale locale, Object... values) {
        assert key != null;
        assert locale != null;
        return format(key, internalGet(key, locale), values);
    }

    public static String translate(String module, String key, Locale locale, Object... values) {
        assert module != null;
        String translation = key;
        // Keys that are null, blank or contain any whitespace are taken as literal text and
        // returned unchanged, with no lookup.
        if (translation == null || "".equals(translation.trim()) || translation.contains(" ")
                || translation.contains("\t") || translation.contains("\n") || translation.contains("\f")
                || translation.contains("\r")) {
            return translation;
        }
        String k = module.trim() + "." + translation.trim();
        String t = locale != null ? getByLocale(k, locale, values) : get(k, values);
        // A missing key comes back from format as "!module.key!". That marker, like a blank
        // result, keeps the original key.
        if (t != null && !"".equals(t.trim()) && !("!" + k + "!").equals(t)) {
            translation = t;
        }
        return translation;
    }

    private static String format(String key, String message, Object... values) {
        assert key != null;
        String msg = message;
        if (msg != null) {
            if (values != null && values.length > 0) {
                // With no arguments the message is returned as stored, so MessageFormat quoting
                // and braces are left untouched.
                msg = MessageFormat.format(message, (Object[]) values);
            }
        } else {
            msg = "!" + key + "!";
        }
        return msg;
    }

    private static String internalGet(String key, Locale locale) {
        assert key != null;
        Locale l = locale != null ? locale : Locale.getDefault();
        assert l != null;
        Map<String, String> map = getMessages(l);
        assert map != null;
        String msg = map.get(key);
        if (msg != null) {
            return msg;
        }
        if (key.indexOf('.') != -1) {
            // Example: when "app.title" is missing, the lookup is retried as "app_title".
            return map.get(key.replace('.', '_'));
        }
        return null;
    }

    private static synchronized Map<String, String> getMessages(Locale locale) {
        assert locale != null;
        Map<String, String> map = messages.get(locale);
        if (map == null) {
            map = new HashMap<>();
            messages.put(locale, map);
            ResourceBundle bundle = ResourceBundle.getBundle("translation", locale, I18n.class.getClassLoader());
            Map<String, String> finalMap = map;
            bundle.keySet().forEach(k -> {
                finalMap.put(k, bundle.getString(k));
            });
        }
        return map;
    }

    public static boolean containsKey(String key) {
        assert key != null;
        return internalGet(key, null) != null;
    }

    /**
     * Reloads all internal data
     */
    public static synchronized void reload() {
        // The flag is reset first, because init returns at once while it is still set.
        initialized = false;
        messages.clear();
        I18n.init();
    }

    private static boolean initialized = false;

    static {
        init();
    }

    // die eigene Init-Methode deklarieren, damit wir die Methode erneut aufrufen koennen
    private static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        getMessages(Locale.getDefault());
    }

}
