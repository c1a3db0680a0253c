/*
 * Extends the JIDE DoubleConverter to show throughput with a localized unit suffix, choosing MB/h,
 * GB/h or a bare number by a public static format that ThroughputMenu sets. Values are taken to be
 * MB/h; the GB/h mode divides them by 1024 before formatting. A value of -1 and non-Double input
 * are shown as null.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DoubleConverter;

import de.dorrora.sesam.gui.client.LocalStrings;

public class ExtendedDoubleConverter extends DoubleConverter {

    public static final String NAME_MB_H = "MB/h Format";
    public static final String NAME_GB_H = "GB/h Format";
    public static final String NAME_NO_UNIT = "No Unit Format";

    public static final ConverterContext CONTEXT_MB_H = new ConverterContext(NAME_MB_H);
    public static final ConverterContext CONTEXT_GB_H = new ConverterContext(NAME_GB_H);

    public static final int NO_UNIT = 0;
    public static final int MB_H = 1;
    public static final int GB_H = 2;

    /**
     * Public, mutable and static, so it can be set directly or through setFormat, and the change
     * applies to every instance.
     */
    public static int format = MB_H;

    /**
     * The unit suffixes are resolved once for each instance, at construction.
     */
    private final String megabytesPerHour = LocalStrings.getString("ResultsDialog._mb/h");
    private final String gigabytesPerHour = LocalStrings.getString("ResultsDialog._gb/h");

    @Override
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    @Override
    public synchronized String toString(Object object, ConverterContext context) {
        if (object == null || !(object instanceof Double)) {
            return null;
        }
        // -1 is treated as "no value"; Double.equals matches exactly -1.0.
        if ((new Double(-1)).equals(object)) {
            return null;
        }
        String retVal = null;
        switch (format) {
        case NO_UNIT:
            retVal = super.toString(object, context);
            break;
        case MB_H:
            // The suffix is appended straight after the superclass's number text.
            retVal = super.toString(object, context) + megabytesPerHour;
            break;
        case GB_H:
            // For example, 2048.0 MB/h becomes 2.0, which the superclass formats before the GB/h
            // suffix is appended.
            double o = (Double)object;
            o = o / 1024;
            retVal = super.toString( (Double)o, context) + gigabytesPerHour;
            break;
        }
        return retVal;
    }

    public static void setFormat(int format) {
        ExtendedDoubleConverter.format = format;
    }

}
