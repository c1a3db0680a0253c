/*
 * Runs DateUtils conversions under the German, English and French default locales and prints every
 * input and result to standard output. main builds the instance, whose constructor fills the
 * sample arrays and points source at goodSource, then calls doTests. doTests runs doLocaleTests
 * once per locale, and each run sets the process-wide default locale before three test groups.
 * Each group repeats its check for the FULL, LONG, MEDIUM and SHORT styles. A ParseException is
 * printed as a result line rather than thrown, so every sample is tried even when earlier ones
 * fail.
 */
package de.dorrora.sesam.gui.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * Process for testing the various date formats in their localized versions
 * 
 */
public class TestDateUtils {
    
    /**
     * Both parse test groups loop over whatever array this field references, and the constructor
     * sets it to goodSource.
     */
    String[] source = null;

    /**
     * Twelve renderings of one instant, grouped by style: indices 0-2 are German, English and
     * French full forms, 3-5 long, 6-8 medium and 9-11 short, each in that locale order.
     */
    String[] goodSource = new String[12];
    
    /**
     * Sixteen samples of another instant, including year-first layouts, filled at indices 0 to 15.
     * The array size must be at least the highest index plus one, or the constructor throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] badSource = new String[16];
    
    
    public TestDateUtils() {
        badSource[0]  = "Montag, 11. Juli 2005 16.29 Uhr CEST";  
        badSource[1]  = "11. Juli 2005 16:29:35 CEST"; 
        badSource[2]  = "11.07.2005 16:29:35";         
        badSource[3]  = "11.07.05 16:29";              
        badSource[4]  = "Monday, July 11, 2005 4:29:35 PM CEST"; 
        badSource[5]  = "July 11, 2005 4:29:35 PM CEST";  
        badSource[6]  = "Jul 11, 2005 4:29:35 PM";        
        badSource[7]  = "lundi 11 juillet 2005 16 h 29 CEST"; 
        badSource[8]  = "11 juillet 2005 16:29:35 CEST";  
        badSource[9]  = "11 juil. 2005 16:29:35";         
        badSource[10] = "11/07/05 16:29";                 
        badSource[11] = "7/11/05 4:29 PM";
        badSource[12] = "2005-7-11 16:29:35";
        badSource[13] = "2005/07/11 16:29:35 CEST";
        badSource[14] = "2005/07/11 16:29:35";
        badSource[15] = "05/07/11 16:29";
        
        goodSource[0]  = "Mittwoch, 27. Juli 2005 11.21 Uhr CEST";          
        goodSource[1]  = "Wednesday, July 27, 2005 11:21:31 AM CEST";       
        goodSource[2]  = "mercredi 27 juillet 2005 11 h 21 CEST";           
        goodSource[3]  = "27. Juli 2005 11:21:31 CEST";                      
        goodSource[4]  = "July 27, 2005 11:21:31 AM CEST";                   
        goodSource[5]  = "27 juillet 2005 11:21:31 CEST";                      
        goodSource[6]  = "27.07.2005 11:21:31";               

        goodSource[7]  = "Jul 27, 2005 11:21:31 AM";                        
        goodSource[8]  = "27 juil. 2005 11:21:31";                             
        goodSource[9]  = "27.07.05 11:21";                                   
        goodSource[10] = "7/27/05 11:21 AM";                                 
        goodSource[11] = "27/07/05 11:21"; 
        
        // From here on the tests see only goodSource, because they read the array through source.
        source = goodSource;
        
    }

    /**
     * The three locales run in a fixed order, and the default locale is left at French once this
     * returns.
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
    
    private void doLocaleTests(Locale locale) {
        // setDefault changes state for the whole JVM. The later tests and the failure messages
        // read it back through Locale.getDefault, so it must be set before they run.
        Locale.setDefault(locale);
        System.out.println("Locale set: " + Locale.getDefault().getDisplayName());
        testDateToDateTimeStr();
        testSampleStringsToDate();
        testSampleStringsToDateTime();
    }
    
    /**
     * Formats the current time once for each of the four DateFormat style constants, in order
     * FULL, LONG, MEDIUM, SHORT.
     */
    private void testDateToDateTimeStr() {
        int stylePattern = -1;

        System.out.println();
        System.out.println("=== Test testDateToDateTimeStr ===");
        System.out.println();
        System.out.println("Test FULL");
        stylePattern = DateFormat.FULL;
        testDateToDateTimeStr(stylePattern);

        System.out.println();
        System.out.println("Test LONG");
        stylePattern = DateFormat.LONG;
        testDateToDateTimeStr(stylePattern);

        System.out.println();
        System.out.println("Test MEDIUM");
        stylePattern = DateFormat.MEDIUM;
        testDateToDateTimeStr(stylePattern);

        System.out.println();
        System.out.println("Test SHORT");
        stylePattern = DateFormat.SHORT;
        testDateToDateTimeStr(stylePattern);
    }

    private void testDateToDateTimeStr(int stylePattern) {
        Date value = null;
        // A new Date is taken on every call, so the four style outputs can differ by the time that
        // passed between calls.
        value = new Date();
        String s = DateUtils.dateToDateTimeStr(value, stylePattern);
        System.out.println(" Testing dateTimeToStr(value, stylePattern)");
        System.out.println(" date = " + value);
        System.out.println(" stylePattern = " + stylePattern);
        System.out.println(" result ='" + s + "'");
    }
    
    private void testSampleStringsToDate() {
        int stylePattern = -1;

        System.out.println();
        System.out.println("=== Test testSampleStringsToDate ===");
        System.out.println("Locale ist " + Locale.getDefault());
        System.out.println();
        System.out.println("Test FULL");
        stylePattern = DateFormat.FULL;
        testVarStrToDate(stylePattern, source);

        System.out.println();
        System.out.println("Test LONG");
        stylePattern = DateFormat.LONG;
        testVarStrToDate(stylePattern, source);

        System.out.println();
        System.out.println("Test MEDIUM");
        stylePattern = DateFormat.MEDIUM;
        testVarStrToDate(stylePattern, source);

        System.out.println();
        System.out.println("Test SHORT");
        stylePattern = DateFormat.SHORT;
        testVarStrToDate(stylePattern, source);
    }
    
    private void testSampleStringsToDateTime() {
        int stylePattern = -1;

        System.out.println();
        System.out.println("=== Test testSampleStringsToDateTime ===");
        System.out.println("Locale ist " + Locale.getDefault());
        System.out.println();
        System.out.println("Test FULL");
        stylePattern = DateFormat.FULL;
        testVarStrToDateTime(stylePattern, source);

        System.out.println();
        System.out.println("Test LONG");
        stylePattern = DateFormat.LONG;
        testVarStrToDateTime(stylePattern, source);
        
        System.out.println();
        System.out.println("Test MEDIUM");
        stylePattern = DateFormat.MEDIUM;
        testVarStrToDateTime(stylePattern, source);

        System.out.println();
        System.out.println("Test SHORT");
        stylePattern = DateFormat.SHORT;
        testVarStrToDateTime(stylePattern, source);
    }

    /**
     * Parses each sample with varStrToDate and reformats the Date with dateToDateStr. The try sits
     * inside the loop, so a ParseException on sample i is reported and the loop goes on with
     * sample i+1.
     */
    private void testVarStrToDate(int stylePattern, String[] source) {
        System.out.println(" Testing testVarStrToDate(stylePattern, source)");
        for (int i = 0; i < source.length; i++) {
            System.out.println("  Test " + i);
            System.out.println("   input  = '" + source[i] + "'");
            Date date = null;
            try {
                date = DateUtils.varStrToDate(source[i]);
                System.out.println("   result = '" + DateUtils.dateToDateStr(date) + "'");
            }
            catch (ParseException e) {
                System.out.println("   result = Unparseable date for locale " + Locale.getDefault());
            }
        }
    }
    
    /**
     * Works like testVarStrToDate, but parses with varStrToDateTime and prints the date and time
     * through dateToDateTimeStr.
     */
    private void testVarStrToDateTime(int stylePattern, String[] source) {
        System.out.println(" Testing testVarStrToDateTime(stylePattern, source)");
        for (int i = 0; i < source.length; i++) {
            System.out.println("  Test " + i);
            System.out.println("   input  = '" + source[i] + "'");
            Date date = null;
            try {
                date = DateUtils.varStrToDateTime(source[i]);
                System.out.println("   result = '" + DateUtils.dateToDateTimeStr(date) + "'");
            }
            catch (ParseException e) {
                System.out.println("   result = Unparseable date for locale " + Locale.getDefault());
            }
        }
    }
    
    
    
    
    /**
     * Any Throwable, errors included, is printed with its stack trace and ends the JVM with exit
     * code 1. A normal run returns from main without calling System.exit.
     */
    public static void main(String[] args) {

        try {

            TestDateUtils thisClass = new TestDateUtils();
            thisClass.doTests();

        }
        catch (Throwable t) {
            // in case of an error we return with error code 1.
            t.printStackTrace();
            System.exit(1);
        }
    }
    
    
    /**
     * The cvs revision tag.
     * 
     * @return the revision number of this module.
     */
    String getCVSId() {
        return "$Id: TestDateUtils.java,v 1.2 2008/11/27 13:46:43 devuser Exp $"; 
        }
    
    /**
     * Static, so the description text is available without building an instance.
     */
    public static String getDecription() {
        return "Process for testing various date formats in their localized versions";
    }
}
