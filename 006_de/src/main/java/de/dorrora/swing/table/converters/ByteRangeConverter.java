/*
 * Formats byte counts for JIDE table cells in a unit chosen by the ConverterContext, and parses
 * edited text back into a Double. toString picks one ByteFormatter method per context constant and
 * hands most of them a one-decimal NumberFormat built on each call; the two auto-range contexts
 * get only the value. One ByteFormatter instance is held per converter and shared by all its
 * calls.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.model.formatter.ByteFormatter;

import java.text.NumberFormat;

public class ByteRangeConverter implements ObjectConverter {

    /**
     * Each constant is matched with equals in toString; CONTEXT_BYTE and CONTEXT_BYTES lead to the
     * same formatInBytes call.
     */
    public static final ConverterContext CONTEXT_BYTE = new ConverterContext("Byte ByteRange");
    public static final ConverterContext CONTEXT_AUTO_RANGE = new ConverterContext("Auto ByteRange");
    public static final ConverterContext CONTEXT_AUTO_RANGE_BN = new ConverterContext("Auto ByteRange BN");
    public static final ConverterContext CONTEXT_MB = new ConverterContext("MB ByteRange");
    public static final ConverterContext CONTEXT_GB = new ConverterContext("GB ByteRange");
    public static final ConverterContext CONTEXT_TB = new ConverterContext("TB ByteRange");
    public static final ConverterContext CONTEXT_PB = new ConverterContext("PB ByteRange");
    public static final ConverterContext CONTEXT_KB = new ConverterContext("KB ByteRange");
    public static final ConverterContext CONTEXT_BYTES = new ConverterContext("Bytes ByteRange");

    /**
     * Second set of contexts, each sent to its own method from formatInKIBI through formatInEXBI.
     */
    public static final ConverterContext CONTEXT_KIBI = new ConverterContext("KIBI ByteRange");
    public static final ConverterContext CONTEXT_MEBI = new ConverterContext("MEBI ByteRange");
    public static final ConverterContext CONTEXT_GIBI = new ConverterContext("GIBI ByteRange");
    public static final ConverterContext CONTEXT_TEBI = new ConverterContext("TEBI ByteRange");
    public static final ConverterContext CONTEXT_PEBI = new ConverterContext("PEBI ByteRange");
    public static final ConverterContext CONTEXT_EXBI = new ConverterContext("EXBI ByteRange");

    private final ByteFormatter formatter = new ByteFormatter();

    /**
     * {@inheritDoc }
     */
    @Override
    public Object fromString(String text, ConverterContext context) {
        // Null or whitespace-only text yields null, so a cleared cell stores no value.
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        // Every character other than a digit or a dot is removed before parsing, so "1.5 GB" gives
        // 1.5; the unit suffix is dropped rather than applied, and a leading minus sign is dropped
        // too.
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean supportFromString(String text, ConverterContext context) {
        return true;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public String toString(Object object, ConverterContext context) {
        if (object == null) {
            return null;
        } else if (object instanceof String) {
            return (String) object;
        }

        // Any Number is widened to double, so Integer, Long and Double cells all take the same
        // path.
        Double bytes = ((Number) object).doubleValue();

        String retVal = null;

        // Default-locale format with grouping off and exactly one fraction digit; set up this way
        // it renders 1536.27 as 1536.3, using the locale's decimal separator.
        NumberFormat form = NumberFormat.getNumberInstance();
        form.setGroupingUsed(false);
        form.setMinimumFractionDigits(1);
        form.setMaximumFractionDigits(1);

        if (context.equals(CONTEXT_BYTES)) {
            retVal = formatter.formatInBytes(form, bytes);
        } else if (context.equals(CONTEXT_BYTE)) {
            retVal = formatter.formatInBytes(form, bytes);
        } else if (context.equals(CONTEXT_KB)) {
            retVal = formatter.formatInKiloBytes(form, bytes);
        } else if (context.equals(CONTEXT_MB)) {
            retVal = formatter.formatInMegaBytes(form, bytes);
        } else if (context.equals(CONTEXT_GB)) {
            // The GB, TB, GIBI and TEBI calls pass an extra true argument that the other unit
            // calls don't take.
            retVal = formatter.formatInGigaBytes(form, bytes, true);
        } else if (context.equals(CONTEXT_TB)) {
            retVal = formatter.formatInTeraBytes(form, bytes, true);
        } else if (context.equals(CONTEXT_PB)) {
            retVal = formatter.formatInPetaBytes(form, bytes);
        } else if (context.equals(CONTEXT_AUTO_RANGE)) {
            retVal = formatter.formatBytesAutoRange(bytes);
        } else if (context.equals(CONTEXT_AUTO_RANGE_BN)) {
            retVal = formatter.formatBytesAutoRangeBn(bytes);
        } else if (context.equals(CONTEXT_KIBI)) {
            retVal = formatter.formatInKIBI(form, bytes);
        } else if (context.equals(CONTEXT_MEBI)) {
            retVal = formatter.formatInMEBI(form, bytes);
        } else if (context.equals(CONTEXT_GIBI)) {
            retVal = formatter.formatInGIBI(form, bytes, true);
        } else if (context.equals(CONTEXT_TEBI)) {
            retVal = formatter.formatInTEBI(form, bytes, true);
        } else if (context.equals(CONTEXT_PEBI)) {
            retVal = formatter.formatInPEBI(form, bytes);
        } else if (context.equals(CONTEXT_EXBI)) {
            retVal = formatter.formatInEXBI(form, bytes);
        }

        // A context that matches none of the constants leaves retVal null.
        return retVal;
    }

}
