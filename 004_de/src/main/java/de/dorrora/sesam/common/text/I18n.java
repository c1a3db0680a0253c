package de.dorrora.sesam.common.text;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Here we go. Some locale features. For the begining, get a message for a key,
 * also with dedicated locale. Also format the messages if required.
 * Messages are fetched from locale-specific message bundles: {@code translation_LC.properties}
 * <br/><br/>
 */
public final class I18n {
	/**
	 * Holds only locales whose bundle language matched, filled lazily by getMessages.
	 */
	private static final Map<Locale, Map<String, String>> messages = new HashMap<>();
	private static boolean initialized = false;

	static {
		init();
	}

	/**
	 * Get the message for given key, prepare it with given arguments.
	 * @param key	Message identifier
	 * @param values	Additional arguments to format the message
	 * @return	The message or {@code !key!}
	 */
	public static String get(final String key, final Object... values) {
		assert( key != null );
		return format(key, internalGet(key, null), values);
	}

	/**
	 * Get the message for given key, prepare it with given arguments.
	 * @param key	Message identifier
	 * @param locale	Locale to get the message for, default uses locale specified by lang or system locale
	 * @param values	Additional arguments to format the message
	 * @return	The message or {@code !key!}
	 */
	public static String getByLocale(final String key, final Locale locale, final Object... values) {
		assert( key != null );
		assert( locale != null );
		return format(key, internalGet(key, locale), values);
	}

	/**
	 * As {@link #translate(String, String, Locale, Object...)} in the default locale.
	 */
	public static String translate(final String module, final String key, final Object... values) {
		return translate(module, key, (Locale) null, values);
	}

	public static String translate(final String module, final String key, final Locale locale, final Object... values) {
		assert( module != null );
		var text = key;
		// Only a single token is translated. A null, blank or whitespace-containing key is
		// returned unchanged, and the lookup key is module.key, both parts trimmed.
		if( text != null && !"".equals(text.trim()) && !(text.contains(" ") || text.contains( "\t" ) || text.contains( "\n" ) || text.contains( "\f" ) || text.contains( "\r" )) ) {
			var fullKey = module.trim() + "." + text.trim();
			var translated = locale != null
					? getByLocale( fullKey, locale, values )
					: get( fullKey, values );
			// The input key is kept when the lookup gives a blank text or the !module.key!
			// placeholder that format produces for a missing entry.
			if( translated != null && !"".equals(translated.trim()) && !!!("!" + fullKey + "!").equals( translated ) ) {
				text = translated;
			}
		}
		return text;
	}
	/**
	 * Format the message, if arguments are found and message is present.
	 * @param key	Message identifier, used for replacement, if message is missing
	 * @param message	Message, or {@code null}
	 * @param values	Additional arguments
	 * @return	Formatted message, the message or {@code !key!}
	 */
	private static String format(String key, String message, Object... values) {
		assert( key != null );
		// MessageFormat runs only when arguments are given, so quotes and braces in messages
		// without arguments come back literally.
		return( message != null && values != null && values.length > 0 ? MessageFormat.format(message, values) : message != null ? message : "!" + key + "!" );
	}

	private static String internalGet(final String key, final Locale locale) {
		assert( key != null );

		var l = locale != null ? locale : Locale.getDefault();
		assert( l != null );
		// make sure to detect English correctly.
		if( "en".equalsIgnoreCase( l.getLanguage() ) )
			l = Locale.forLanguageTag( "" );

		assert( l != null );
		var map = getMessages( l );
		// fallback to default locale, if not found
		if( map == null || map.isEmpty() )
			map = getMessages("en".equalsIgnoreCase( Locale.getDefault().getLanguage() ) ? Locale.forLanguageTag( "" ) : Locale.getDefault());

		assert( map != null );
		// Keys are tried as given, then with dots turned into underscores, e.g. job.start then
		// job_start. A key without dots has no second try.
		var msg = map.get( key );
		if( msg != null )
			return( msg );

		// fallback to underscores instead of dots, just in case
		return( key.indexOf( '.' ) != -1 ? map.get( key.replace( '.', '_' ) ) : null );
	}

	/**
	 * Get the message map for specified locale.
	 * @param locale
	 * @return	Locale-specific messages converted to {@code Map}
	 */
	private static synchronized Map<String, String> getMessages(final Locale locale) {
		assert( locale != null );
		var map = messages.get( locale );
		if( map == null ) {
			map = new HashMap<>();
			var bundle = ResourceBundle.getBundle( "translation", locale, I18n.class.getClassLoader() );
			// if language doesnt match, return an empty map without caching it.
			if( !!!bundle.getLocale().getLanguage().equals( locale.getLanguage() ) ) {
				// getBundle falls back to the default-locale or base bundle when none exists for
				// the requested language. The language check catches that, so such locales get an
				// empty map and are looked up again on every call.
				return map;
			}
			// The map is cached before it is filled, but it is the same object, so the entry is
			// complete once the loop ends.
			messages.put( locale, map );
			final var finalMap = map;
			bundle.keySet().forEach( k -> finalMap.put( k, bundle.getString( k ) ) );
		}
		return( map );
	}

	public static boolean containsKey(final String key) {
		assert( key != null );
		// Checks the default locale only, including the underscore fallback.
		return( internalGet( key, null ) != null );
	}

	/**
	 * Clear the cached messages and initialize again.
	 */
	public static synchronized void reload() {
		// The flag must drop before init, otherwise init returns at once and the default locale is
		// not preloaded.
		initialized = false;
		messages.clear();
		init();
	}

	/**
	 * Initialize the messages for the default locale.
	 */
	private static void init() {
		// do not initialize twice.
		if( initialized )
			return;

		initialized = true;
		getMessages(Locale.getDefault());
	}

	/**
	 * Eagerly resolve a locale matching the language code,
	 * and create a default locale instance, if no matching
	 * locale is found.
	 *
	 * @param language
	 * @return A valid locale, may be the system default instance.
	 */
	public static Locale resolveLocale(final String language) {
		Locale locale = null;
		if( language != null && !language.trim().isEmpty() ) {
			// forLanguageTag never returns null, so the default is used only for a null or blank
			// language.
			locale = Locale.forLanguageTag(language);
		}
		if( locale == null ) {
			locale = Locale.getDefault();
		}
		return locale;
	}

}
