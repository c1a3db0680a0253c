/*
 * Prints how DateUtils formats the current time and parses a set of sample date strings under
 * German, English and French default locales, for reading by eye rather than by assertion. main
 * builds the object, whose constructor fills the sample arrays and points source at goodSource.
 * doTests then sets each locale in turn, and doLocaleTests runs one formatting pass and two
 * parsing passes. Each pass repeats its work for style numbers 0 to 3, labelled FULL to SHORT. The
 * locale change applies to the whole JVM and stays in effect after the run.
 */
package de.dorrora.sesam.gui.common;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * This is not a real test class, but more a class to test various
 * string formats for dates in different locales.
 */
public class TestDateUtils {	
	
	/**
	 * Sixteen samples of formats the constructor labels bad; they are parsed only if source is
	 * made to point at this array.
	 */
	String[] badSource = new String[16];
	String[] goodSource = new String[12];
	/**
	 * The array that every parsing pass reads. It refers to goodSource itself, so there is no
	 * separate copy.
	 */
	String[] source;

	public TestDateUtils() {
		super();
		// initialize Source String array with some bad date formats	
		badSource[0] = "Montag, 11. Juli 2005 16.29 Uhr CEST";
		badSource[1] = "11. Juli 2005 16:29:35 CEST";
		badSource[2] = "11.07.2005 16:29:35";
		badSource[3] = "11.07.05 16:29";
		badSource[4] = "Monday, July 11, 2005 4:29:35 PM CEST";
		badSource[5] = "July 11, 2005 4:29:35 PM CEST";
		badSource[6] = "Jul 11, 2005 4:29:35 PM";
		badSource[7] = "lundi 11 juillet 2005 16 h 29 CEST";
		badSource[8] = "11 juillet 2005 16:29:35 CEST";
		badSource[9] = "11 juil. 2005 16:29:35";
		badSource[10] = "11/07/05 16:29";
		badSource[11] = "7/11/05 4:29 PM";
		badSource[12] = "2005-7-11 16:29:35";
		badSource[13] = "2005/07/11 16:29:35 CEST";
		badSource[14] = "2005/07/11 16:29:35";
		badSource[15] = "05/07/11 16:29";		

		// initialize Source String array with some good date formats
		goodSource[0] = "Mittwoch, 27. Juli 2005 11.21 Uhr CEST";
		goodSource[1] = "Wednesday, July 27, 2005 11:21:31 AM CEST";
		goodSource[2] = "mercredi 27 juillet 2005 11 h 21 CEST";
		goodSource[3] = "27. Juli 2005 11:21:31 CEST";
		goodSource[4] = "July 27, 2005 11:21:31 AM CEST";
		goodSource[5] = "27 juillet 2005 11:21:31 CEST";
		goodSource[6] = "27.07.2005 11:21:31";
		goodSource[7] = "Jul 27, 2005 11:21:31 AM";
		goodSource[8] = "27 juil. 2005 11:21:31";
		goodSource[9] = "27.07.05 11:21";
		goodSource[10] = "7/27/05 11:21 AM";
		goodSource[11] = "27/07/05 11:21";

		// With goodSource selected, each style run parses 12 strings. One locale therefore gives 4
		// × 12 = 48 varStrToDate and 48 varStrToDateTime calls, and the three locales give 288 in
		// all.
		this.source = this.goodSource;		
	}
	
	/**
	 * Calls the test methods first with a German 
	 * locale, later with an English and finally a 
	 * French locale
	 */
	private void doTests() {
		System.out.println("TestDateUtils started.");
		System.out.println("");
		System.out.println("TestDateUtils doLocaleTests(Locale.GERMAN)");
		doLocaleTests(Locale.GERMAN);
		System.out.println("");
		System.out.println("TestDateUtils doLocaleTests(Locale.ENGLISH)");
		doLocaleTests(Locale.ENGLISH);
		System.out.println("");
		System.out.println("TestDateUtils doLocaleTests(Locale.FRENCH)");
		doLocaleTests(Locale.FRENCH);
		System.out.println("");
		System.out.println("TestDateUtils finished.");
	}

	/**
	 * @param locale
	 */
	private void doLocaleTests(final Locale locale) {
		// Changes the default locale for the whole JVM, so the DateUtils calls that follow run
		// under it; the previous default is not restored afterwards.
		Locale.setDefault(locale);
		System.out.println("Locale set: " +  Locale.getDefault().getDisplayName());	
		testDateToDateTimeStr();	
		// Test generating dates from various string formats
		testSampleStringsToDate();
		testSampleStringsToDateTime();
	}
	
	/**
	 * Calls the test method with the predefined constant for
	 * different style patters. One of these is the default
	 * pattern for the used locale.
	 */
	private void testDateToDateTimeStr() {
		// The -1 is overwritten before use. The values 0 to 3 match java.text.DateFormat's FULL,
		// LONG, MEDIUM and SHORT, which the printed labels name.
		int stylePattern = -1;
		
		System.out.println();
		System.out.println("=== Test testDateToDateTimeStr ===");
		System.out.println();
		System.out.println("Test FULL");
		stylePattern = 0;
		testDateToDateTimeStr(stylePattern);
		
		System.out.println();
		System.out.println("Test LONG");
		stylePattern = 1;
		testDateToDateTimeStr(stylePattern);
	
		System.out.println();
		System.out.println("Test MEDIUM");
		stylePattern = 2;
		testDateToDateTimeStr(stylePattern);
		
		System.out.println();
		System.out.println("Test SHORT");
		stylePattern = 3;
		testDateToDateTimeStr(stylePattern);
	}
	
	private void testDateToDateTimeStr(final int stylePattern) {
		Date value = null;
		// Formats the moment of the call, so the printed result changes from run to run and
		// between the four style runs.
		value = new Date();
		String s = DateUtils.dateToDateTimeStr(value,stylePattern);
			
		System.out.println(" Testing dateTimeToStr(value, stylePattern)");
		System.out.println(" date = " + value);
		System.out.println(" stylePattern = " + stylePattern);
		System.out.println(" result ='" + s + "'");
	}
	
	/**
	 * Calls the test method with the predefined patterns for 
	 * various date styles.
	 */
	private void testSampleStringsToDate() {
		int stylePattern = -1;
		
		System.out.println();
		System.out.println("=== Test testSampleStringsToDate ===");
		System.out.println("Locale ist " + Locale.getDefault());
		System.out.println();
		System.out.println("Test FULL");
		stylePattern = 0;
		testVarStrToDate(stylePattern, source);
		
		System.out.println();
		System.out.println("Test LONG");
		stylePattern = 1;
		testVarStrToDate(stylePattern, source);
	
		System.out.println();
		System.out.println("Test MEDIUM");
		stylePattern = 2;
		testVarStrToDate(stylePattern, source);
		
		System.out.println();
		System.out.println("Test SHORT");
		stylePattern = 3;
		testVarStrToDate(stylePattern, source);
	}	
	
	/**
	 * Calls the test method with the predefined patterns for 
	 * various date and time styles.
	 */
	private void testSampleStringsToDateTime() {
		int stylePattern = -1;
		
		System.out.println();
		System.out.println("=== Test testSampleStringsToDateTime ===");
		System.out.println("Locale ist " + Locale.getDefault());
		System.out.println();
		System.out.println("Test FULL");
		stylePattern = 0;
		testVarStrToDateTime(stylePattern, source);
		
		System.out.println();
		System.out.println("Test LONG");
		stylePattern = 1;
		testVarStrToDateTime(stylePattern, source);
	
		System.out.println();
		System.out.println("Test MEDIUM");
		stylePattern = 2;
		testVarStrToDateTime(stylePattern, source);
		
		System.out.println();
		System.out.println("Test SHORT");
		stylePattern = 3;
		testVarStrToDateTime(stylePattern, source);
	}
	
	private void testVarStrToDate(final int stylePattern, final String[] source) {
		Date date = null;
		System.out.println(" Testing testVarStrToDate(stylePattern, source)");
		// Each entry is parsed independently. A ParseException is printed as unparseable for the
		// current locale, and the loop continues with the next string.
		for (int i=0; i<source.length; i++) {
			System.out.println("  Test " + i);
			System.out.println("   input  = '" + source[i] + "'");
			date = null;
			try {
				date = DateUtils.varStrToDate(source[i]);
				System.out.println("   result = '" + DateUtils.dateToDateStr(date) + "'");
			} catch (ParseException e) {
				// Only ParseException is caught here; any other exception leaves the loop and ends
				// up in main's catch.
				System.out.println("   result = Unparseable date for locale " + Locale.getDefault());
			}
		}
	}
	
	private void testVarStrToDateTime(final int stylePattern, final String[] source) {
		Date date = null;
		System.out.println(" Testing testVarStrToDateTime(stylePattern, source)");
		for (int i = 0; i < source.length; i++) {
			System.out.println("  Test " + i);
			System.out.println("   input  = '" + source[i] + "'");
			date = null;
			try {
				date = DateUtils.varStrToDateTime(source[i]);
				// Parsed entries are printed back through dateToDateTimeStr with its default
				// style, so the output can be compared line by line with the input.
				System.out.println("   result = '" + DateUtils.dateToDateTimeStr(date) + "'");
			} catch (ParseException e) {
				System.out.println("   result = Unparseable date for locale " + Locale.getDefault());
			}
		}
	}
	
	/**
	 * Generates an object of this class and 
	 * calls the test methods
	 *
	 */
	public static void main(final String[] args) {
		// Any Throwable, including errors raised inside DateUtils, prints its stack trace and ends
		// the JVM with exit status 1. A normal run returns without calling exit.
		try {
			final TestDateUtils thisClass = new TestDateUtils();
			thisClass.doTests();
		}
		catch (final Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Returns a fixed one-line description of this program.
	 */
	public static String getDecription() {
		return "Process for testing various date formats in their localized versions";
	}
}
