/*
 * Converts transfer rates between text and a bytes-per-second Double. fromString and the two
 * per-hour parsers accept either a plain number or text such as "2 KiB/m", scaling the size unit
 * with toByte and the time unit with toSecond. The to... methods take a bytes-per-second value and
 * print it in a fixed unit per second or per hour, rounded through round. The auto and
 * best-fitting methods choose one of those formatters by magnitude.
 */
package de.dorrora.sesam.model.formatter;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public final class TransferRateFormatter {

    /**
     * The groups are the number (digits and dots only, so no sign or exponent), the size unit
     * before the slash, and a single time character after it. Leading spaces are allowed, but
     * trailing ones make the match fail.
     */
    private static final Pattern pattern = Pattern.compile("^\\s*([0-9.]+)\\s*([\\w]+)\\/(\\w)$");

    /**
     * Rounds half up at the given number of decimals by scaling, rounding to a long and scaling
     * back. With precision 1, 12.345 becomes 123.45, then 123, then 12.3. The scale is an int, so
     * 10^precision must fit into one.
     */
    private static double round(final double value, final int precision) {
        var scale = (int)Math.pow(10, precision);
        return (double) Math.round(value * scale) / scale;
    }

    /**
     * Blank input returns null. Text not in the number-unit/time form is read as a plain number of
     * bytes per second, or yields 0 if that also fails.
     */
    public static Double fromString(final String s) {
        if (StringUtils.isBlank(s)) {
            return null;
        }
        var matcher = pattern.matcher(s);
        if (!matcher.matches()) {
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException nfe) {
                return 0D;
            }
        }
        // The number is multiplied by the bytes per size unit, then by the per-second factor, so
        // "2 KiB/m" gives 2 * 1024 / 60, about 34.13.
        var initial = Double.parseDouble(matcher.group(1));
        initial *= toByte(matcher.group(2));
        initial *= toSecond(matcher.group(3));
        return initial;
    }

    /**
     * Returns the factor that turns a rate per given time unit into a rate per second: h divides
     * by 3600 and m by 60. Any unit not listed, such as s, counts as seconds.
     */
    private static double toSecond(final String unit) {
        if (Strings.CS.equals(unit, "h")) {
            return 1d / 3600;
        } else if (Strings.CS.equals(unit, "m")) {
            return 1d / 60;
        } else if (Strings.CS.equals(unit, "ms")) {
            return 1000d;
        } else if (Strings.CS.equals(unit, "ns")) {
            return 1000_000d;
        }
        return 1d;
    }

    /**
     * Returns the bytes in one unit. A one-character unit is only the symbol; otherwise the first
     * character is the prefix and the second the symbol. When the second character is i or I,
     * steps become 1024 and the symbol moves to the third, so "KiB" gives 1024 and "Mb" gives
     * 1000000 / 8 = 125000.
     */
    private static double toByte(final String unit) {
        char p=' ', s=' ';
        double multiple = 1;
        double factor = 1000D;
        // only byte per second?
        if (StringUtils.length(unit) == 1) {
            s = unit.charAt(0);
        }
        // KiB or MiB or ...
        if (StringUtils.length(unit) >= 2) {
            p = unit.charAt(0);
            s = unit.charAt(1);
        }
        // Kibi
        if (StringUtils.length(unit) >= 3 && StringUtils.lowerCase(unit).charAt(1) == 'i') {
            factor = 1024D;
            s = unit.charAt(2);
        }
        // scale
        switch (p) {
            case 'P':
            case 'p': multiple *= factor;
            case 'T':
            case 't': multiple *= factor;
            case 'G':
            case 'g': multiple *= factor;
            case 'M':
            case 'm': multiple *= factor;
            case 'K':
            case 'k': multiple *= factor;
            default:
                break;
        }
        // bit
        switch (s) {
            case 'b':
                multiple /= 8;
            default:
                break;
        }
        return multiple;
    }

    /**
     * Convert GiB/h value related to 3600s based to Byte/s.
     * @param value GiB/h string
     * @return Value in Byte/s
     */
    public static Double fromStringGiBPerHour(String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        try {
            // A bare number is taken as GiB per hour, so 1 becomes 1073741824 / 3600, about
            // 298261.6 bytes per second. Text carrying its own unit falls through to fromString.
            var d = Double.parseDouble(value);
            return d*1024*1024*1024/3600;
        } catch (NumberFormatException e) {
            return fromString(value);
        }
    }

    /**
     * Convert MiB/h value related to 3600s based to Byte/s.
     * @param value MiB/h string
     * @return Value in Byte/s
     */
    public static Double fromStringMiBPerHour(String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        try {
            // Same as the GiB variant with 1024 * 1024, so 1 MiB/h is about 291.3 bytes per
            // second.
            var d = Double.parseDouble(value);
            return d*1024*1024/3600;
        } catch (NumberFormatException e) {
            return fromString(value);
        }
    }

    /**
     * This and each formatter below print a bytes-per-second value in their own unit. They divide
     * by 1000 or 1024 per prefix step, multiply by 3600 for per hour and round to one decimal.
     * Null prints 0, still followed by the unit when appendUnit is set.
     */
    public static String toBytesPerSecond(Double value, final boolean appendUnit) {
        String result = value == null ? "0" : String.valueOf((round(value, 1)));
        if (appendUnit) {
            result += " B/s";
        }
        return result;
    }

    public static String toBytesPerHour(Double value, final boolean appendUnit) {
        // The long cast drops the decimal that round kept, so bytes per hour print as a whole
        // number.
        String result = value == null ? "0" : String.valueOf((long) round(value*3600, 1));
        if (appendUnit) {
            result += " B/h";
        }
        return result;
    }

    public static String toKiBPerHour(Double value, final boolean appendUnit) {
        String result = value == null ? "0" : String.valueOf((round(value/1024*3600, 1)));
        if (appendUnit) {
            result += " KiB/h";
        }
        return result;
    }

    public static String toKiBPerSecond(Double value, final boolean appendUnit) {
        String result = value == null ? "0" : String.valueOf((round(value/1024, 1)));
        if (appendUnit) {
            result += " KiB/s";
        }
        return result;
    }
    public static String toKBPerHour(Double value, final boolean appendUnit) {
        String result = value == null ? "0" : String.valueOf((round(value/1000*3600, 1)));
        if (appendUnit) {
            result += " KB/h";
        }
        return result;
    }

    public static String toKBPerSecond(Double value, final boolean appendUnit) {
        String result = value == null ? "0" : String.valueOf((round(value/1000, 1)));
        if (appendUnit) {
            result += " KB/s";
        }
        return result;
    }

    public static String toMiBPerHour(Double value, final boolean appendUnit) {
        return toMiBPerHour(value, appendUnit, 1);
    }

    /**
     * Precision sets the decimals kept; 1048576 bytes per second prints 3600.0, since 1 MiB/s is
     * 3600 MiB/h.
     */
    public static String toMiBPerHour(Double value, final boolean appendUnit, final int precision) {
        String result = value == null ? "0" : String.valueOf((round(value/1024/1024*3600, precision)));
        if (appendUnit) {
            result += " MiB/h";
        }
        return result;
    }

    public static String toMiBPerSecond(Double value, final boolean appendUnit) {
        String result = value == null ? "0" : String.valueOf((round(value/1024/1024, 1)));
        if (appendUnit) {
            result += " MiB/s";
        }
        return result;
    }

    public static String toMBPerHour(Double value, final boolean appendUnit) {
        String result = value == null ? "0" : String.valueOf((round(value/1000/1000*3600, 1)));
        if (appendUnit) {
            result += " MB/h";
        }
        return result;
    }

    public static String toMBPerSecond(Double value, final boolean appendUnit) {
        String result = value == null ? "0" : String.valueOf((round(value/1000/1000, 1)));
        if (appendUnit) {
            result += " MB/s";
        }
        return result;
    }

    public static String toGiBPerHour(Double value, final boolean appendUnit) {
        String result = value == null ? "0" : String.valueOf((round(value/1024/1024/1024*3600,1)));
        if (appendUnit) {
            result += " GiB/h";
        }
        return result;
    }

    public static String toGBPerHour(Double value, final boolean appendUnit) {
        String result = value == null ? "0" : String.valueOf((round(value/1000/1000/1000*3600,1)));
        if (appendUnit) {
            result += " GB/h";
        }
        return result;
    }

    public static String toTiBPerHour(Double value, final boolean appendUnit) {
        String result = value == null ? "0" : String.valueOf((round(value/1024/1024/1024/1024*3600,1)));
        if (appendUnit) {
            result += " TiB/h";
        }
        return result;
    }

    public static String toTBPerHour(Double value, final boolean appendUnit) {
        String result = value == null ? "0" : String.valueOf((round(value/1000/1000/1000/1000*3600,1)));
        if (appendUnit) {
            result += " TB/h";
        }
        return result;
    }

    public static String toPiBPerHour(Double value, final boolean appendUnit) {
        String result = value == null ? "0" : String.valueOf((round(value/1024/1024/1024/1024/1024*3600,1)));
        if (appendUnit) {
            result += " PiB/h";
        }
        return result;
    }

    public static String toPBPerHour(Double value, final boolean appendUnit) {
        String result = value == null ? "0" : String.valueOf((round(value/1000/1000/1000/1000/1000*3600,1)));
        if (appendUnit) {
            result += " PB/h";
        }
        return result;
    }

    /**
     * Null gives "0 B/h" even when appendUnit is false. Otherwise bytes per hour are compared
     * against ByteFormatter thresholds in order, and the first one not reached picks the unit. The
     * per-second value is passed on because each formatter applies the 3600 itself.
     */
    public static String toAutoBinaryPerHour(Double value, final boolean appendUnit) {
        String result = null;
        var bytesPerHour = value != null ? value * 3600 : null;
        if (bytesPerHour == null) {
            result = "0 B/h";
        } else if (bytesPerHour < ByteFormatter.A_KIBI) {
            result = toBytesPerHour(value, appendUnit);
        } else if (bytesPerHour < ByteFormatter.A_MEBI) {
            result = toKiBPerHour(value, appendUnit);
        } else if (bytesPerHour < ByteFormatter.A_GIBI) {
            result = toMiBPerHour(value, appendUnit);
        } else if (bytesPerHour < ByteFormatter.A_TEBI) {
            result = toGiBPerHour(value, appendUnit);
        } else if (bytesPerHour < ByteFormatter.A_PEBI) {
            result = toTiBPerHour(value, appendUnit);
        } else {
            result = toPiBPerHour(value, appendUnit);
        }
        return result;
    }

    /**
     * Same selection with decimal units; the tera boundary is written as the literal 1000^4.
     */
    public static String toAutoDecimalPerHour(Double value, final boolean appendUnit) {
        String result = null;
        var bytesPerHour = value != null ? value * 3600 : null;
        if (bytesPerHour == null) {
            result = "0 B/h";
        } else if (bytesPerHour < ByteFormatter.A_KILOBYTE) {
            result = toBytesPerHour(value, appendUnit);
        } else if (bytesPerHour < ByteFormatter.A_MEGABYTE) {
            result = toKBPerHour(value, appendUnit);
        } else if (bytesPerHour < ByteFormatter.A_GIGABYTE) {
            result = toMBPerHour(value, appendUnit);
        } else if (bytesPerHour < 1000D * 1000 * 1000 * 1000) {
            result = toGBPerHour(value, appendUnit);
        } else if (bytesPerHour < ByteFormatter.A_PETABYTE) {
            result = toTBPerHour(value, appendUnit);
        } else {
            result = toPBPerHour(value, appendUnit);
        }
        return result;
    }

    /**
     * Unlike the auto methods, the thresholds here apply to the raw per-second value, not to bytes
     * per hour: below 1024 prints MiB/h, below 1024^2 GiB/h, and below 1024^3 TiB/h.
     */
    public static String toBestFittingMegaBytes(Double value) {
        if (value == null) {
            return "0 B/h";
        }
        if (value < (1024)) {
            return toMiBPerHour(value, true);
        } else if (value < (1024 * 1024)) {
            return toGiBPerHour(value, true);
        } else if (value < (1024 * 1024 * 1024L)) {
            return toTiBPerHour(value, true);
        } else if (value < (0)) {
            return String.valueOf(Math.round(value / 1024 / 1024 / 1024 * 3600 * 1000) / (double) 1000) + " PB/h";
        } else {
            // Larger values are divided by 1024^3, scaled to per hour and kept to three decimals
            // by rounding times 1000 and dividing back.
            return String.valueOf(Math.round(value / 1024 / 1024 / 1024 * 3600 * 1000) / (double) 1000) + " EB/h";
        }
    }
}
