/*
 * Maps short format codes such as "ISO" or "BDT" to enum constants and builds java.text formatters
 * for them. fromString checks a code against the known codes, and fromStringAsEnumEntry looks up a
 * constant by its identifier. getDateFormat turns a constant identifier and a withTime flag into a
 * SimpleDateFormat, picking German or English localized patterns from the JVM default locale.
 */
package de.dorrora.sesam.common.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public enum DateFormats {
    LD("LD", "Localized_date"),
    LDT("LDT", "Localized_date_with_time"),
    LDW("LDW", "Localized_date_with_weekday"),
    LT("LT", "Localized_time"),
    BD("BD", "British_date"),
    BDW("BDW", "British_Date_with_weekday"),
    BDT("BDT", "British_Date_with_time"),
    ISO("ISO", "Iso_Date"),
    ISOW("ISOW", "Iso_Date_with_weekday"),
    ISOT("ISOT", "Iso_Date_with_time"),
    ISOTIME("ISOTIME", "Iso_Time_format"),
    NONE("", "n");

    /**
     * Short code of the constant; it equals the constant's identifier for every entry except NONE,
     * whose code is the empty string.
     */
    public String name;
    public String description;

    DateFormats(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     * Returns s unchanged when it is one of the eleven codes or "", and "" otherwise, so "NONE"
     * and "iso" both give "". s must not be null, because s.equals is called on it.
     */
    public static String fromString(String s){
        if(    s.equals(LD.name) || s.equals(LDT.name) || s.equals(LDW.name)
            || s.equals(LT.name) || s.equals(BD.name) || s.equals(BDT.name) || s.equals(BDW.name)
            || s.equals(ISO.name) || s.equals(ISOT.name) || s.equals(ISOW.name)|| s.equals(ISOTIME.name)
            || s.equals("") ){
            return s;
        }else {
            return "";
        }
    }

    public static DateFormats fromStringAsEnumEntry(String s) {
        if (s == null) {
            return NONE;
        }
        for (DateFormats st : DateFormats.values()) {
            // Compares against the identifier from name(), not the name field, and the match is
            // case-sensitive. So "NONE" finds NONE, while "" and null also end at NONE.
            if (st.name().equals(s)) {
                return st;
            }
        }
        return NONE;
    }

    /**
     * valueOf throws IllegalArgumentException for unknown names and for "", and
     * NullPointerException for null. NONE falls to default and keeps the default locale's date
     * instance. withTime matters only for BDT, ISOT, LDT and LT. Patterns other than ISOT and
     * ISOTIME use hh, the 12-hour field, so 14:05:09 prints as 02:05:09.
     */
    public static DateFormat getDateFormat(String dateFormats, boolean withTime){
        DateFormat retVal = DateFormat.getDateInstance();
        // Only a default locale equal to Locale.GERMAN (language de, no country) selects the
        // dd.MM.yyyy patterns. A default of de_DE is not equal to it and gets the MMM dd, yyyy
        // patterns.
        Locale forcedLocale = Locale.getDefault();
        DateFormats df = DateFormats.valueOf(dateFormats);
        switch(df){
            case BD: retVal = new SimpleDateFormat("dd-MMM-yyyy");
                     break;
            case BDT:retVal = new SimpleDateFormat(withTime ? "dd-MMM-yyyy hh:mm:ss" : "dd-MMM-yyyy");
                     break;
            case BDW:retVal = new SimpleDateFormat("dd-MMM-yyyy (EEE)");
                     break;
            case ISO:retVal = new SimpleDateFormat("yyyy-MM-dd");
                     break;
            case ISOT:retVal = new SimpleDateFormat( withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
                     break;
            case ISOTIME:retVal = new SimpleDateFormat("HH:mm:ss");
                     break;
            case ISOW:retVal = new SimpleDateFormat("yyyy-MM-dd");
                     break;
            case LD:if(forcedLocale != null && forcedLocale.equals(Locale.GERMAN)){
                        retVal = new SimpleDateFormat("dd.MM.yyyy");
                    } else {
                        retVal = new SimpleDateFormat("MMM dd, yyyy");
                    }
                    break;
            case LDT:if(forcedLocale != null && forcedLocale.equals(Locale.GERMAN)){
                        retVal = new SimpleDateFormat(withTime ? "dd.MM.yyyy hh:mm:ss" : "dd.MM.yyyy");
                    } else {
                        // The seconds field is a single s, so seconds are not zero-padded: 3
                        // seconds print as 3, not 03.
                        retVal = new SimpleDateFormat(withTime ? "MMM dd, yyyy hh:mm:s aa" :  "MMM dd, yyyy");

                    }
                    break;
            case LDW:retVal = new SimpleDateFormat("MMM dd, yyyy (EEE)");
                    break;
            // When withTime is false, LT yields the date pattern dd.MM.yyyy.
            case LT:retVal = new SimpleDateFormat( withTime ? "hh:mm:ss aa" : "dd.MM.yyyy");
                    break;
            default:
                break;
        }
        return retVal;
    }
}
