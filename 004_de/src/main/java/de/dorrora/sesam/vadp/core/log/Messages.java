package de.dorrora.sesam.vadp.core.log;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Localized messages according to the locale of the JVM.
 */
public final class Messages {
	/**
	 * Holds every bundle entry for the current default locale; filled by init() and emptied by
	 * reload().
	 */
	private static final HashMap<String, String> messages = new HashMap<>();
	private static boolean initialized = false;

	static {
		init();
	}

	/**
	 * Returns the localized message of the given key. If the key is not found and has dots in the name, the dots will be exchanged with
	 * underscores. So when you ask for message "msg.missing.oval" and it doesn't exist in the messages.properties, the message
	 * "msg_missing_oval" is returned instead.
	 */
	public static String get(final String key, final Object... values) {
		assert key != null;
		final String m = internalGet(key);
		if (m != null) {
			// String.format runs only when values are passed, so a message containing '%' comes
			// back verbatim when there are none.
			if (values != null && values.length > 0) return  String.format(m, values);
			else return m;
		}
		// Only reached with m null, so a missing key yields a marker such as "!msg.x!" rather than
		// null.
		return m != null ? m : "!" + key + "!";
	}

	private static String internalGet(String key) {
		assert key != null;
		String msg = messages.get(key);
		if (msg != null) return msg;
		if (key.indexOf('.') != -1) {
			// Fallback lookup: "msg.missing.oval" is retried as "msg_missing_oval".
			key = key.replace('.', '_');
			return messages.get(key);
		}
		return null;
	}

	/**
	 * Tell whether a key exists
	 *
	 * @param key The key
	 * @return true, if a key exists
	 */
	public static boolean containsKey(final String key) {
		assert key != null;
		return internalGet(key) != null;
	}

	public static void reload() {
		// The flag must be reset first, or init() returns at once and leaves the map empty.
		initialized = false;
		messages.clear();
		init();
	}

	private static void init() {
		if (initialized) return;
		initialized = true;
		final ClassLoader classLoader = Messages.class.getClassLoader();
		final ResourceBundle cmessages = ResourceBundle.getBundle("messages", Locale.getDefault(), classLoader);
		for (final String skey : cmessages.keySet()) {
			final String m = cmessages.getString(skey);
			messages.put(skey, m);
		}
	}
}
