package de.dorrora.sesam.util;

import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class LocaleSetter {

	/**
	* Sets the default locale from the given string. The string consists of
	* <code>language_country_variant</code>, where country and variant are optional.
	*/
	public static void setLocale (String key) {
		// String is processed separating all the occurences of the "_" symbol
		String language = "";
		String country = "";
		String variant = "";
		String delim = "_";

		StringTokenizer st = new StringTokenizer(key, delim);
		int tokensCount = st.countTokens();
		if (tokensCount > 0) language = st.nextToken();
		if (tokensCount > 1) country = st.nextToken();
		if (tokensCount > 2) variant = st.nextToken();

		Locale.setDefault(new Locale(language.toLowerCase(), country.toUpperCase(), variant));
	}

  /**
   * Loops over all supported java locales and writes the locale's attributes and also the default date
   * string in this locale to stdout
   */
  public static void printAvailableLocales()
  {
    Locale [] locs = Locale.getAvailableLocales();
    Locale original = Locale.getDefault();
    for (int i = 0; i<locs.length; i++)
    {
      System.out.print("Locale["+i+"]");
      System.out.print("   language=" + locs[i].getLanguage());
      System.out.print("   country=" + locs[i].getCountry());
      System.out.print("   variant=" + locs[i].getVariant());
      Locale.setDefault(locs[i]);
      Date d = new Date();
      System.out.print("      date=" + d.toLocaleString());
      System.out.println();
    }
    Locale.setDefault(original);
  }

}
