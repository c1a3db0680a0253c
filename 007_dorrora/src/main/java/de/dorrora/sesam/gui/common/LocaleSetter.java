/*
 * Sets the JVM default locale from an underscore-separated key and prints every available locale
 * with a sample date.
 */
package de.dorrora.sesam.gui.common;

import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class LocaleSetter {

	public static void setLocale(String key) {
		String language = "";
		String country = "";
		String variant = "";
		String delim = "_";

		// StringTokenizer skips empty tokens, so "de__x" gives language "de" and country "x". An
		// empty key yields no tokens and the locale Locale("", "", "").
		StringTokenizer st = new StringTokenizer(key, delim);
		int tokensCount = st.countTokens();
		
		if(tokensCount > 0) language = st.nextToken();
		if(tokensCount > 1) country = st.nextToken();
		if(tokensCount > 2) variant = st.nextToken();
		// Case is normalised, so "DE_de" becomes language "de" and country "DE".
		Locale.setDefault(new Locale(language.toLowerCase(), country.toUpperCase(), variant));
	}
	
	/**
	 * Sets each locale as default in turn and restores the original default afterwards.
	 */
	public static void printAvailableLocales() {
        Locale[] locs = Locale.getAvailableLocales();
        Locale original = Locale.getDefault();
        for (int i = 0; i < locs.length; i++) {
            System.out.print("Locale[" + i + "]");
            System.out.print("   language=" + locs[i].getLanguage());
            System.out.print("   country=" + locs[i].getCountry());
            System.out.print("   variant=" + locs[i].getVariant());
            // The default must be switched first because toLocaleString formats the date with the
            // current default locale.
            Locale.setDefault(locs[i]);
            Date d = new Date();
            System.out.print("      date=" + d.toLocaleString());
            System.out.println();
        }	    
        Locale.setDefault(original);
	}

}
