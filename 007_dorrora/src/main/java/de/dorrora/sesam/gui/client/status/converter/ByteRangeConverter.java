/*
 * JIDE ObjectConverter that turns byte counts held as Double into text in a unit chosen by one
 * static format, and parses text back into Double. Unlike the block converter, it starts in BYTE
 * mode. For each call it builds a NumberFormat for the default locale, with one fraction digit for
 * the fixed units and none for bytes, and passes it to ByteFormatter. Auto range does not use it.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.common.ByteFormatter;

public class ByteRangeConverter implements ObjectConverter {

    public static final ConverterContext CONTEXT_BYTE = new ConverterContext("Byte Range");;

    public static final int AUTO_RANGE = 0;
    public static final int MB = 1;
    public static final int GB = 2;
    public static final int TB = 3;
    public static final int KB = 4;
    public static final int BYTE = 5;

    /**
     * Static and shared by every instance, so whole byte counts are shown until setFormat is
     * called.
     */
    private static int format = BYTE;

    @Override
    public Object fromString(String object, ConverterContext context) {
        // Blank text gives null; other text is parsed by parseDouble and throws on non-numeric
        // input.
        if (object == null || object.trim().length() == 0) {
            return null;
        }
        return Double.parseDouble(object);
    }

    @Override
    public boolean supportFromString(String object, ConverterContext context) {
        return true;
    }

    @Override
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    @Override
    public String toString(Object object, ConverterContext context) {
        // Values that are not Double, including null, produce null instead of throwing.
        if (object == null || !(object instanceof Double)) {
            return null;
        }

        Double bytes = (Double) object;
        String retVal = null;

        // Created for each call because the BYTE case changes its digit settings. Under the
        // default half-even rounding, a value of 2.25 prints as 2.2.
        java.text.NumberFormat form = java.text.NumberFormat.getNumberInstance();
        form.setMinimumFractionDigits(1);
        form.setMaximumFractionDigits(1);
        // An unknown format code leaves the result null.
        switch(format) {
        case AUTO_RANGE:
            retVal = new ByteFormatter().formatBytesInAutoRange(bytes);
            break;
        case MB:
            retVal = new ByteFormatter().formatInMegaBytes(form, bytes);
            break;
        case GB:
            retVal = new ByteFormatter().formatInGigaBytes(form, bytes);
            break;
        case TB:
            retVal = new ByteFormatter().formatInTeraBytes(form, bytes);
            break;
        case KB:
            retVal = new ByteFormatter().formatInKiloBytes(form, bytes);
            break;
        case BYTE:
            // Bytes are shown without a fraction, so 1536.0 becomes "1,536" in an English locale.
            form.setMinimumFractionDigits(0);
            form.setMaximumFractionDigits(0);
            retVal = new ByteFormatter().formatInBytes(form, bytes);
            break;
        }

        return retVal;

    }

    public static void setFormat(int format) {
        ByteRangeConverter.format = format;
    }

}
