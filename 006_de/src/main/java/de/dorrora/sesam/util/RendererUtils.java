package de.dorrora.sesam.util;

import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.type.DataSizeFormats;

import java.text.NumberFormat;

/**
 * Provides method to format data.
 *
 */
public final class RendererUtils {
 

    /** Byte formatter - format bytes into other datasizes; provides as well a method to get the best size according to the byte size value */
    private final ByteFormatter formatter;

    /** Constructor */
    public RendererUtils() {
        // The warm-up calls below run each formatting path once with 0. A null format never equals
        // the decimal name, so the first call takes the binary auto-range path.
        formatter		= new ByteFormatter();
        
        /** 
         * Init formatter to have a clean start 
         */
        formatBytes(0l, null);
        formatBytes(0l, 3, 3, DataSizeFormats.DECIMAL.name);
        // Unit 10 is outside 0 to 6, so this call reaches the default auto-range branch of
        // formatBytesBinary.
        formatBytes(0l, 10, 3, null);
        formatDouble(0.0, 1);
    }

    /**
     * Formats <code>fromBytes</code> according to it's value and returns the formatted String.
     *
     * @param fromBytes - the value to format
     * @param defaultDataSize decimal or binary format. if the string is not declared as *DataSizeFormats.DECIMAL.name* the binary format will be taken per default
     * @return String with the formatted string
     */
    public String formatBytes(final Long fromBytes, final String defaultDataSize) {
        assert fromBytes != null;
        // Calling equals on the constant means a null defaultDataSize selects binary instead of
        // throwing a NullPointerException.
        if (DataSizeFormats.DECIMAL.name.equals(defaultDataSize)) {
            return formatter.formatBytesAutoRange(fromBytes);
        } else {
            return formatter.formatBytesAutoRangeBn(fromBytes);
        }
    }

    /**
     * Formats <code>fromBytes</code> according to the values of <code>toUnit</code> and <code>toFraction</code>.
     * Per default th datasize format is binary - decimal means to the power of 1000 binary means the power of 2^10
     *
     * @param fromBytes value to be formated in bytes
     * @param toUnit value of DataSizeUnits
     * @param toFraction constrains the number of maximum fraction digits.
     * @param defaultDataSize decimal or binary format. if the string is not declared as *DataSizeFormats.DECIMAL.name* the binary format will be taken per default
     * @return String containing the formatted <code>fromBytes</code> value.
     */
    public String formatBytes(final Long fromBytes, final int toUnit, final int toFraction, final String defaultDataSize) {
        // Assertions only run with -ea. Without them, a null fromBytes throws a
        // NullPointerException when it is unboxed on the next line.
        assert fromBytes != null;
        Double fromValue = fromBytes.doubleValue();

        // A new instance per call keeps one call's fraction settings from leaking into another. It
        // uses the default locale's decimal separator.
        NumberFormat form = NumberFormat.getNumberInstance();
        form.setGroupingUsed(false);
        form.setMinimumFractionDigits(1);
        // Math.max keeps at least one fraction digit, matching the minimum. For example,
        // toFraction 0 still gives "2.0", and toFraction 3 prints 1.5 as "1.5".
        form.setMaximumFractionDigits(Math.max(toFraction, 1));
        if (DataSizeFormats.DECIMAL.name.equals(defaultDataSize)) {
            return formatBytesDecimal(fromValue, toUnit, form);
        } else {
            return formatBytesBinary(fromValue, toUnit, form);  
        }
    }

    /**
     * Formats <code>fromBytes</code> into the decimal unit <code>toUnit</code> using <code>form</code>.
     *
     * @param fromBytes from bytes
     * @param toUnit decimal bytes unit 
     * @param form (see NumberFormat)
     * @return String containing the formatted <code>fromBytes</code> value.
     */
    private String formatBytesDecimal(final Double fromBytes, final int toUnit, final NumberFormat form) {
        assert fromBytes != null;
        assert form != null;

        String output = null;
        // Units 0 to 6 run from bytes to exabytes. Any other value ignores form and toFraction and
        // falls back to auto-range.
        switch (toUnit) {
        case 0: output = formatter.formatInBytes(form, fromBytes); break;
        case 1: output = formatter.formatInKiloBytes(form, fromBytes); break;
        case 2: output = formatter.formatInMegaBytes(form, fromBytes);break;
        case 3: output = formatter.formatInGigaBytes(form, fromBytes, true); break;
        case 4: output = formatter.formatInTeraBytes(form, fromBytes, true); break;
        case 5: output = formatter.formatInPetaBytes(form, fromBytes); break;
        case 6: output = formatter.formatInExaBytes(form, fromBytes); break;
        default:
            output = formatter.formatBytesAutoRange(fromBytes);
        }

        return output;
    }

    /**
     * Formats <code>fromBytes</code> into the binary unit <code>toUnit</code> using <code>form</code>.
     *
     * @param fromBytes from bytes
     * @param toUnit binary bytes unit 
     * @param form (see NumberFormat)
     * @return String containing the formatted <code>fromBytes</code> value.
     */
    private String formatBytesBinary(final Double fromBytes, final int toUnit, final NumberFormat form) {
        assert fromBytes != null;
        assert form != null;

        String output = null;
        switch (toUnit) {
        case 0: output = formatter.formatInBytes(form, fromBytes); break;
        case 1: output = formatter.formatInKIBI(form, fromBytes); break;
        case 2: output = formatter.formatInMEBI(form, fromBytes);break;
        case 3: output = formatter.formatInGIBI(form, fromBytes, true); break;
        case 4: output = formatter.formatInTEBI(form, fromBytes, true); break;
        case 5: output = formatter.formatInPEBI(form, fromBytes); break;
        case 6: output = formatter.formatInEXBI(form, fromBytes); break;
        default:
            output = formatter.formatBytesAutoRangeBn(fromBytes);
        }

        return output;
    }

    /**
     * Formats a <code>double</code> to a basic default format.
     * 
     * @param val Double value
     * @param maxFraction maximum number of fraction digits
     * @return String containing the formatted Double value.
     */
    public String formatDouble(final double val, final int maxFraction) {

        NumberFormat form = NumberFormat.getNumberInstance();
        form.setGroupingUsed(false);
        form.setMinimumFractionDigits(1);
        // If maxFraction is below 1, NumberFormat also lowers the minimum, so 0 prints no fraction
        // digits, unlike formatBytes. With the default half-even rounding, 2.46 with 1 digit gives
        // "2.5".
        form.setMaximumFractionDigits(maxFraction);

        return form.format(val);
    }
    
}
