/*
 * Renders one table value as display text in a style fixed at construction. Numeric styles cast
 * the value to Number. Rates and throughput go to TransferRateFormatter, sizes go to a shared
 * ByteFormatter whose decimal or binary units depend on defaultDataSize, and NODEC gives a
 * truncated integer. Date and time styles accept a Date or a string read by HumanDate, and the
 * Boolean styles pick localized labels through I18n. Cases that no branch handles fall back to
 * toString.
 */
package de.dorrora.sesam.model.formatter;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.type.DataSizeFormats;

import java.util.Date;

public class FieldFormatter {
    public static enum FieldFormatterType {
        RATE, THROUGHPUT, SIZE, DATE, TIME, YES, ON, NODEC
    }

    /**
     * Shared by all instances; each ByteFormatter call builds its own NumberFormat, so the
     * instance carries no per-call state.
     */
    private static final ByteFormatter byteFormatter = new ByteFormatter();

    private final FieldFormatterType type;

    /**
     * Stays null unless set, which selects decimal units; only the exact name of
     * DataSizeFormats.BINARY switches sizes to KiB, MiB and the other binary units.
     */
    private String defaultDataSize = null;

    public FieldFormatter(FieldFormatterType type) {
        assert type != null;
        this.type = type;
    }

    public final void setDefaultDataSize(String defaultDataSize) {
        this.defaultDataSize = defaultDataSize;
    }

    protected Double getValueInBytes(Number value) {
        assert value != null;
        return value.doubleValue();
    }

    protected String getValueYesNo(Boolean value) {
        assert value != null;
        return Boolean.TRUE.equals(value) ? I18n.get("Label.Yes") :
                I18n.get("Label.No");
    }

    protected String getValueOnOff(Boolean value) {
        assert value != null;
        return Boolean.TRUE.equals(value) ? I18n.get("Label.On") : I18n.get("Label.Off");
    }

    public final String format(Object value) {
        if (value == null) {
            return "";
        }
        // A non-Number value for any numeric style throws ClassCastException at its cast.
        if (type.equals(FieldFormatterType.RATE)) {
            return (TransferRateFormatter.toBestFittingMegaBytes(((Number) value).doubleValue()));
        } else if (type.equals(FieldFormatterType.THROUGHPUT)) {
            return (TransferRateFormatter.toMiBPerHour(Double.valueOf(((Number) value).doubleValue()), true));
        } else if (type.equals(FieldFormatterType.SIZE)) {
            // Negative sizes render as empty text, so the byte formatter only ever sees zero or
            // positive values here.
            if (((Number) value).doubleValue() < 0.0) {
                return "";
            }
            if (DataSizeFormats.BINARY.name.equals(defaultDataSize)) {
                return (byteFormatter.formatBytesAutoRangeBn(getValueInBytes((Number) value)));
            } else {
                return (byteFormatter.formatBytesAutoRange(getValueInBytes((Number) value)));
            }
        } else if (type.equals(FieldFormatterType.NODEC)) {
            // Truncates toward zero: 3.9 gives "3" and -3.9 gives "-3".
            return String.valueOf(((Number) value).longValue());
        } else {
            if (type.equals(FieldFormatterType.DATE)) {
                if (value instanceof Date) {
                    return DateUtils.dateToTableFormatStr((Date) value);
                } else if (value instanceof String) {
                    return DateUtils.dateToTableFormatStr(HumanDate.toDate((String) value));
                }
            } else if (type.equals(FieldFormatterType.TIME)) {
                if (value instanceof Date) {
                    return DateUtils.dateToTimeNoSecondsStr((Date) value);
                } else if (value instanceof String) {
                    return DateUtils.dateToTimeNoSecondsStr(HumanDate.toDate((String) value));
                }
            } else if (type.equals(FieldFormatterType.YES)) {
                // A Boolean is used as is, a Long counts as yes only when above zero, and any
                // other type is treated as no: 0L and an Integer 5 both give the No label.
                Boolean b = value instanceof Boolean ? (Boolean) value : Boolean.FALSE;
                if (value instanceof Long) {
                    b = (Long) value > 0;
                }
                return (getValueYesNo(b));
            } else if (type.equals(FieldFormatterType.ON)) {
                assert value instanceof Boolean;
                return (getValueOnOff((Boolean) value));
            }
        }

        // Reached for styles without a branch above and for DATE or TIME values that are neither
        // Date nor String.
        return (value.toString());
    }
}
