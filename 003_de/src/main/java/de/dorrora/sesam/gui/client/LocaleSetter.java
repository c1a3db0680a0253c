package de.dorrora.sesam.gui.client;

import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class LocaleSetter {

	/**
	 * Splits on '_', e.g. "DE_de" gives language "de" and country "DE". Empty tokens are skipped,
	 * and tokens after the third are ignored.
	 */
	public static void setLocale(String key) {

		String language = "";//$NON-NLS-1$
		String country = "";//$NON-NLS-1$
		String variant = "";//$NON-NLS-1$

		String delim = "_";//$NON-NLS-1$
		StringTokenizer st = new StringTokenizer(key,delim);

		int tokensCount = st.countTokens();
		if (tokensCount > 0) language = st.nextToken();
		if (tokensCount > 1)  country = st.nextToken();
		if (tokensCount > 2) variant = st.nextToken();

		Locale.setDefault (new Locale(language.toLowerCase(),country.toUpperCase(),variant) );
	}

	public static void printAvailableLocales() {
		// Get available Locales
		Locale locs[] = Locale.getAvailableLocales();
		Locale original = Locale.getDefault();
		for (int i = 0; i < locs.length; i++)
		{
			System.out.print("Locale[" + i + "]"); //$NON-NLS-1$ //$NON-NLS-2$
			System.out.print("   language=" + locs[i].getLanguage()); //$NON-NLS-1$
			System.out.print("   country=" + locs[i].getCountry()); //$NON-NLS-1$
			System.out.print("   variant=" + locs[i].getVariant()); //$NON-NLS-1$

			// Changes the JVM default locale for each entry; the original default is restored
			// afterwards.
			Locale.setDefault(locs[i]);
			Date d=new Date();
			System.out.print("      date=" + d.toLocaleString()); //$NON-NLS-1$

			System.out.println();
		}
		Locale.setDefault(original);
	}
}
