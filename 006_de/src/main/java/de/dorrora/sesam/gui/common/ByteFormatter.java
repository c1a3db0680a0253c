/*
 * Converts between byte counts held as Double and short readable strings with a binary unit
 * suffix, where each unit is 1024 times the one before. format chooses a unit from the value's
 * magnitude and hands off to one of the formatInXxx helpers, which share a NumberFormat built per
 * call with exactly one fraction digit in the default locale. parseObject goes the other way: it
 * finds the unit text, strips it, reads the number through parseNumber and multiplies by the unit
 * size. The formatBytesInAutoRange overloads are shortcuts through the inherited
 * Format.format(Object).
 */
package de.dorrora.sesam.gui.common;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class ByteFormatter extends Format {
    private static final long serialVersionUID = 3072952098652532364L;
    /**
     * convinience constants to adjust the range of bytes.
     */
    public final static int BYTE = 0;
    public final static int KILOBYTE = 1;
    public final static int MEGABYTE = 2;
    public final static int GIGABYTE = 3;
    public final static int TERABYTE = 4;
    public final static int PETABYTE = 5;
    public final static int EXABYTE = 6;
    public final static String STR_BYTE = "B ";
    public final static String STR_KILOBYTE = "KB";
    public final static String STR_MEGABYTE = "MB";
    public final static String STR_GIGABYTE = "GB";
    public final static String STR_TERABYTE = "TB";
    public final static String STR_PETABYTE = "PB";
    public final static String STR_EXABYTE = "EB";
    /**
     * convinience constants to adjust the range of bytes.
     */
    public final static Double A_KILOBYTE = new Double(1024);
    /**
     * Each size is the previous one times 1024, so A_MEGABYTE is 1048576.0 and A_EXABYTE is 2^60.
     */
    public final static Double A_MEGABYTE = A_KILOBYTE * A_KILOBYTE;
    public final static Double A_GIGABYTE = A_MEGABYTE * A_KILOBYTE;
    public final static Double A_TERABYTE = A_GIGABYTE * A_KILOBYTE;
    public final static Double A_PETABYTE = A_TERABYTE * A_KILOBYTE;
    public final static Double A_EXABYTE = A_PETABYTE * A_KILOBYTE;
    /**
     * Return number of bytes called by user.
     */
    public Object parseObject(String source, ParsePosition pos) {
        // Unit checks run from smallest to largest and a later match overwrites an earlier one.
        // For "2 KB " both "B " and "KB" are found, and KILOBYTE wins; a string with no known unit
        // stays in BYTE.
        int type = BYTE;
        if (source.indexOf(STR_BYTE) >= 0)
            type = BYTE;
        if (source.indexOf(STR_KILOBYTE) >= 0)
            type = KILOBYTE;
        if (source.indexOf(STR_MEGABYTE) >= 0)
            type = MEGABYTE;
        if (source.indexOf(STR_GIGABYTE) >= 0)
            type = GIGABYTE;
        if (source.indexOf(STR_TERABYTE) >= 0)
            type = TERABYTE;
        if (source.indexOf(STR_PETABYTE) >= 0)
            type = PETABYTE;
        if (source.indexOf(STR_EXABYTE) >= 0)
            type = EXABYTE;
        String temp = source
                .replaceAll(STR_KILOBYTE, "").replaceAll(STR_MEGABYTE, "")
                .replaceAll(STR_GIGABYTE, "").replaceAll(STR_TERABYTE, "")
                .replaceAll(STR_PETABYTE, "").replaceAll(STR_EXABYTE, "")
                .replaceAll(STR_BYTE, "");
        // Double parsing ignores surrounding whitespace, so "2 KB" leaves "2 " and yields 2048.0.
        // A number in the default locale's form, e.g. "1,5", is read as the format wrote it; any
        // other non-numeric remainder throws NumberFormatException.
        Double dt = parseNumber(temp);
        // Marking the whole source as consumed tells the inherited Format.parseObject(String) that
        // parsing succeeded, so it does not raise a ParseException.
        pos.setIndex(source.length());
        switch (type) {
        case BYTE:
            return new Double(dt.doubleValue());
        case KILOBYTE:
            return new Double(dt.doubleValue() * A_KILOBYTE.doubleValue());
        case MEGABYTE:
            return new Double(dt.doubleValue() * A_MEGABYTE.doubleValue());
        case GIGABYTE:
            return new Double(dt.doubleValue() * A_GIGABYTE.doubleValue());
        case TERABYTE:
            return new Double(dt.doubleValue() * A_TERABYTE.doubleValue());
        case PETABYTE:
            return new Double(dt.doubleValue() * A_PETABYTE.doubleValue());
        case EXABYTE:
            return new Double(dt.doubleValue() * A_EXABYTE.doubleValue());
        default:
            return dt;
        } // switch
    } // parseObject ()

    /**
     * Parses plain numbers first, then numbers written in the default locale.
     */
    private static Double parseNumber(String text) {
        // The Double constructor accepts only the Java literal form, such as "1536" or "1.5", with
        // surrounding whitespace allowed.
        try {
            return new Double(text);
        } catch (NumberFormatException e) {
            // In the fallback, the locale parser must consume the entire trimmed text. Under a
            // German locale "1.234,5" gives 1234.5, but "12abc" stops early and rethrows the
            // original NumberFormatException.
            String trimmed = text.trim();
            ParsePosition p = new ParsePosition(0);
            Number n = NumberFormat.getNumberInstance().parse(trimmed, p);
            if (n == null || p.getIndex() != trimmed.length())
                throw e;
            return new Double(n.doubleValue());
        }
    }
    /**
     * Return the proper combination of formated bytes.
     */
    public StringBuffer format(Object obj, StringBuffer sb, FieldPosition pos) {
        // Only Double is accepted here, so a Long must go through formatBytesInAutoRange(Long). A
        // null value appends nothing.
        Double bytes = (Double) obj;
        pos.setBeginIndex(sb.length());
        if (bytes != null) {
            NumberFormat form = NumberFormat.getNumberInstance();
            form.setMinimumFractionDigits(1);
            form.setMaximumFractionDigits(1);
            // The unit is chosen from the absolute value and the sign is kept in the output. For
            // example, -1536.0 falls in the kilobyte range and is shown as "-1.5 KB " (the
            // separator depends on the locale).
            Double absBytes = Math.abs(bytes.doubleValue());
            String formatted;
            if (absBytes < ByteFormatter.A_KILOBYTE)
                formatted = formatInBytes(form, bytes);
            else if (absBytes < ByteFormatter.A_MEGABYTE)
                formatted = formatInKiloBytes(form, bytes);
            else if (absBytes < ByteFormatter.A_GIGABYTE)
                formatted = formatInMegaBytes(form, bytes);
            else if (absBytes < ByteFormatter.A_TERABYTE)
                formatted = formatInGigaBytes(form, bytes, true);
            else if (absBytes < ByteFormatter.A_PETABYTE)
                formatted = formatInTeraBytes(form, bytes);
            else if (absBytes < ByteFormatter.A_EXABYTE)
                formatted = formatInPetaBytes(form, bytes);
            else if (absBytes < Double.MAX_VALUE)
                formatted = formatInPetaBytes(form, bytes);
            else
                formatted = "???";
            sb.append(formatted);
            sb.append(" ");
            pos.setEndIndex(sb.length() + formatted.length());
        } else {
            pos.setEndIndex(sb.length());
        }

        return (sb);
    }

    public String formatInBytes(NumberFormat form, Double bytes) {
        // Bytes are shown as a whole number, truncated rather than rounded, so 1023.7 becomes
        // "1023   B ". The padding and the two-character "B " keep the width close to that of the
        // other units.
        String s= bytes.longValue() + "   " + STR_BYTE;
        return s;
    }

    public String formatInKiloBytes(NumberFormat form, Double bytes) {
        // The value is divided by 1024 and rounded to one decimal: 1536.0 gives "1.5 KB ".
        return form.format(bytes.doubleValue() / A_KILOBYTE.doubleValue()) + " " + STR_KILOBYTE + " ";
    }

    public String formatInMegaBytes(NumberFormat form, Double bytes) {
        return form.format(bytes.doubleValue() / A_MEGABYTE.doubleValue()) + " " + STR_MEGABYTE + " ";
    }

    /**
     * With showUnit false, only the bare number is returned, for example "2.0" for 2147483648.0.
     */
    public String formatInGigaBytes(NumberFormat form, Double bytes, boolean showUnit) {
        if (showUnit)
            return form.format(bytes.doubleValue() / A_GIGABYTE.doubleValue()) + " " + STR_GIGABYTE + " ";
        
        return form.format(bytes.doubleValue() / A_GIGABYTE.doubleValue());
    }

    public String formatInTeraBytes(NumberFormat form, Double bytes) {
        return form.format(bytes.doubleValue() / A_TERABYTE.doubleValue()) + " " + STR_TERABYTE + " ";
    }

    public String formatInPetaBytes(NumberFormat form, Double bytes) {
        return form.format(bytes.doubleValue() / A_PETABYTE.doubleValue()) + " " + STR_PETABYTE + " ";
    }

    public String formatInExaBytes(NumberFormat form, Double bytes) {
        return form.format(bytes.doubleValue() / A_EXABYTE.doubleValue()) + " " + STR_EXABYTE + " ";
    }

    /**
     * Formats through Format.format(Object), which starts a fresh buffer, so the result carries
     * the trailing space that format appends.
     */
    public String formatBytesInAutoRange(Double bytes) {
        String result = format(bytes);
        return result;
    }

    public String formatBytesInAutoRange(Long bytes) {
        String result = format(Double.valueOf(bytes.doubleValue()));
        return result;
    }
}
