/*
 * Splits a locale string such as en_US_POSIX on underscores and sets the JVM default locale from
 * the parts. It then calls I18n.reload().
 */
package de.dorrora.sesam.common.text;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

public class LocaleSetter {

	public static void setLocale(String key) {
		NumberFormat format = null;
		String language = "";
		String country = "";
		String variant = "";
		String delim = "_";

		// StringTokenizer treats consecutive underscores as one, so "de__X" yields country X, not
		// variant X. Tokens after the third are ignored.
		StringTokenizer st = new StringTokenizer(key, delim);
		int tokensCount = st.countTokens();
		if (tokensCount > 0) {
			language = st.nextToken();
		}
		if (tokensCount > 1) {
			country = st.nextToken();
		}
		if (tokensCount > 2) {
			variant = st.nextToken();
		}
		Locale.setDefault(new Locale(language.toLowerCase(), country.toUpperCase(),
				variant));

		format = NumberFormat.getIntegerInstance(Locale.getDefault());
		format.setGroupingUsed(false);

		I18n.reload();
	}
}
