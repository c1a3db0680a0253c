/*
 * Turns a byte count held in a Double into text right-aligned to eleven characters, picking the
 * unit by magnitude and letting ByteFormatter render it. Both public methods share one static
 * NumberFormat set up in the static block: US locale, no grouping, exactly one fraction digit.
 */
package de.dorrora.sesam.restapi.v2.licenses.impl.util.text;

import de.dorrora.sesam.model.formatter.ByteFormatter;

import java.text.NumberFormat;
import java.util.Locale;

import lombok.experimental.UtilityClass;

import org.apache.commons.lang3.StringUtils;

@UtilityClass
public final class DataSizeFormatter {

    /**
     * Result width; "0 B" gets eight leading spaces, and longer results get none since repeat
     * returns an empty string for a negative count.
     */
    private static final int offset = 11;
    private final static ByteFormatter formatter = new ByteFormatter();
    private final static NumberFormat format = NumberFormat.getNumberInstance(Locale.US);

    static {
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(1);
        format.setMaximumFractionDigits(1);
    }

    // ======================================================================
    // Public methods
    // ======================================================================

    public static String formatDataSize(final Double dataSize) {

        return formatInternal(dataSize);
    }

    public static String formatDataSizeGb(final Double dataSize) {

        // Always renders in gigabytes whatever the magnitude, and the result is not padded to the
        // fixed width.
        return formatter.formatInGigaBytes(format, dataSize, true);
    }

    // ======================================================================
    // Private methods
    // ======================================================================

    private static String formatInternal(final Double dataSize) {

        // A null argument is not allowed; with assertions disabled the unboxing below throws
        // NullPointerException instead.
        assert dataSize != null;

        String formatted = null;

        // Zero, negatives and NaN yield "0 B"; otherwise the first unit whose bound exceeds the
        // value wins, values from an exabyte up stay in petabytes, and infinity reaches the else
        // branch.
        if (dataSize > 0) {

            final Double absBytes = Math.abs(dataSize);

            if (absBytes < ByteFormatter.A_KILOBYTE) {
                formatted = formatter.formatInBytes(format, dataSize);
            } else if (absBytes < ByteFormatter.A_MEGABYTE) {
                formatted = formatter.formatInKiloBytes(format, dataSize);
            } else if (absBytes < ByteFormatter.A_GIGABYTE) {
                formatted = formatter.formatInMegaBytes(format, dataSize);
            } else if (absBytes < ByteFormatter.A_TERABYTE) {
                formatted = formatter.formatInGigaBytes(format, dataSize, true);
            } else if (absBytes < ByteFormatter.A_PETABYTE) {
                formatted = formatter.formatInTeraBytes(format, dataSize, true);
            } else if (absBytes < ByteFormatter.A_EXABYTE) {
                formatted = formatter.formatInPetaBytes(format, dataSize);
            } else if (absBytes < Double.MAX_VALUE) {
                formatted = formatter.formatInPetaBytes(format, dataSize);
            }
            else {
                formatted = "0 B";
            }

        } else {
            formatted = "0 B";
        }

        // right-align the result to a fixed width
        return StringUtils.repeat(" ", offset - formatted.length()).concat(formatted);
    }
}
