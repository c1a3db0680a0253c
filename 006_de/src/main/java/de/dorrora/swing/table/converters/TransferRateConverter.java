/*
 * Formats a numeric transfer rate for JIDE table cells in the unit picked by the ConverterContext,
 * handing each case to one TransferRateFormatter method, while strings pass through untouched.
 * Conversion from text is not overridden and so stays with the inherited DoubleConverter
 * behaviour.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DoubleConverter;

import de.dorrora.sesam.model.formatter.TransferRateFormatter;

public class TransferRateConverter extends DoubleConverter {

    /**
     * Each constant selects one formatter call in toString; a context that equals none of them
     * makes toString return null.
     */
    public static final ConverterContext CONTEXT_AUTO = new ConverterContext("Auto Format");

    public static final ConverterContext CONTEXT_AUTO_BN = new ConverterContext("Auto Format BN");

    public static final ConverterContext CONTEXT_PB_H = new ConverterContext("PB/h Format");

    public static final ConverterContext CONTEXT_TB_H = new ConverterContext("TB/h Format");

    public static final ConverterContext CONTEXT_GB_H = new ConverterContext("GB/h Format");

    public static final ConverterContext CONTEXT_MB_H = new ConverterContext("MB/h Format");

    public static final ConverterContext CONTEXT_MB_S = new ConverterContext("MB/s Format");

    public static final ConverterContext CONTEXT_KB_H = new ConverterContext("KB/h Format");

    public static final ConverterContext CONTEXT_KB_S = new ConverterContext("KB/s Format");

    /**
     * The PiB, TiB, GiB, MiB and KiB contexts map to the binary-named formatter methods, the PB,
     * TB, GB, MB and KB ones to the decimal-named methods.
     */
    public static final ConverterContext CONTEXT_PIB_H = new ConverterContext("PiB/h Format");

    public static final ConverterContext CONTEXT_TIB_H = new ConverterContext("TiB/h Format");

    public static final ConverterContext CONTEXT_GIB_H = new ConverterContext("GiB/h Format");

    public static final ConverterContext CONTEXT_MIB_H = new ConverterContext("MiB/h Format");

    public static final ConverterContext CONTEXT_MIB_S = new ConverterContext("MiB/s Format");

    public static final ConverterContext CONTEXT_KIB_H = new ConverterContext("KiB/h Format");

    public static final ConverterContext CONTEXT_KIB_S = new ConverterContext("KiB/s Format");

    @Override
    public boolean supportToString(Object object, ConverterContext context) {
        // Always claims support, so the table asks this converter even for contexts with no branch
        // below; those cells then get null text.
        return true;
    }

    @Override
    public String toString(Object object, ConverterContext context) {
        // A null cell stays null here rather than becoming an empty string.
        if (object == null) {
            return null;
        }

        // Strings are taken as already formatted and shown as they are.
        if (object instanceof String) {
            return (String) object;
        }

        // Any other value must be a Number; Integer, Long and Double all widen to a double here,
        // so a Long 3600 becomes 3600.0 before formatting.
        Double value = ((Number) object).doubleValue();

        String retVal = null;
        // Every branch passes the same double and the same true flag, so contexts differ only in
        // which formatter method is called.
        if (CONTEXT_AUTO.equals(context)) {
            retVal = TransferRateFormatter.toAutoDecimalPerHour(value, true);
        } else if (CONTEXT_AUTO_BN.equals(context)) {
            retVal = TransferRateFormatter.toAutoBinaryPerHour(value, true);
        } else if (CONTEXT_PIB_H.equals(context)) {
            retVal = TransferRateFormatter.toPiBPerHour(value, true);
        } else if (CONTEXT_TIB_H.equals(context)) {
            retVal = TransferRateFormatter.toTiBPerHour(value, true);
        } else if (CONTEXT_GIB_H.equals(context)) {
            retVal = TransferRateFormatter.toGiBPerHour(value, true);
        } else if (CONTEXT_MIB_H.equals(context)) {
            retVal = TransferRateFormatter.toMiBPerHour(value, true);
        } else if (CONTEXT_MIB_S.equals(context)) {
            retVal = TransferRateFormatter.toMiBPerSecond(value, true);
        } else if (CONTEXT_KIB_H.equals(context)) {
            retVal = TransferRateFormatter.toKiBPerHour(value, true);
        } else if (CONTEXT_KIB_S.equals(context)) {
            retVal = TransferRateFormatter.toKiBPerSecond(value, true);
        } else if (CONTEXT_PB_H.equals(context)) {
            retVal = TransferRateFormatter.toPBPerHour(value, true);
        } else if (CONTEXT_TB_H.equals(context)) {
            retVal = TransferRateFormatter.toTBPerHour(value, true);
        } else if (CONTEXT_GB_H.equals(context)) {
            retVal = TransferRateFormatter.toGBPerHour(value, true);
        } else if (CONTEXT_MB_H.equals(context)) {
            retVal = TransferRateFormatter.toMBPerHour(value, true);
        } else if (CONTEXT_MB_S.equals(context)) {
            retVal = TransferRateFormatter.toMBPerSecond(value, true);
        } else if (CONTEXT_KB_H.equals(context)) {
            retVal = TransferRateFormatter.toKBPerHour(value, true);
        } else if (CONTEXT_KB_S.equals(context)) {
            retVal = TransferRateFormatter.toKBPerSecond(value, true);
        }

        // Still null when no context matched.
        return retVal;
    }

}
