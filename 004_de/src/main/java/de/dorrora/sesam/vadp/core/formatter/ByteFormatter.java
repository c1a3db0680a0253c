package de.dorrora.sesam.vadp.core.formatter;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * <code>Format</code> implementation class used to format and parse a byte value
 */
public class ByteFormatter extends Format {

    /** Default uid */
    private static final long serialVersionUID = 3072952098652532364L;

    /** Simple byte */
    public static final int BYTE = 0;

    /** A thousand bytes */
    public static final int KILOBYTE = 1;

    /** A million bytes */
    public static final int MEGABYTE = 2;

    /** A billion bytes */
    public static final int GIGABYTE = 3;

    /** A trillion bytes */
    public static final int TERABYTE = 4;

    /** A quadrillion bytes */
    public static final int PETABYTE = 5;

    /** A quintillion bytes */
    public static final int EXABYTE = 6;

    /** 1024 bytes */
    public static final int KIBI = 7;

    /** 1024^2 bytes */
    public static final int MEBI = 8;

    /** 1024^3 bytes */
    public static final int GIBI = 9;

    /** 1024^4 bytes */
    public static final int TEBI = 10;

    /** 1024^5 bytes */
    public static final int PEBI = 11;

    /** 1024^6 bytes */
    public static final int EXBI = 12;

    public static final String STR_BYTE = "B ";

    /** A thousand bytes */
    public static final String STR_KILOBYTE = "KB";

    /** A million bytes */
    public static final String STR_MEGABYTE = "MB";

    /** A billion bytes */
    public static final String STR_GIGABYTE = "GB";

    /** A trillion bytes */
    public static final String STR_TERABYTE = "TB";

    /** A quadrillion bytes */
    public static final String STR_PETABYTE = "PB";

    /** A quintillion bytes */
    public static final String STR_EXABYTE = "EB";

    /** 1024 bytes */
    public static final String STR_KIBI = "KiB";

    /** 1024^2 bytes */
    public static final String STR_MEBI = "MiB";

    /** 1024^3 bytes */
    public static final String STR_GIBI = "GiB";

    /** 1024^4 bytes */
    public static final String STR_TEBI = "TiB";

    /** 1024^5 bytes */
    public static final String STR_PEBI = "PiB";

    /** 1024^6 bytes */
    public static final String STR_EXBI = "EiB";

    /** A thousand bytes */
    public static final Double A_KILOBYTE = Double.valueOf(1000);

    /** A million bytes */
    public static final Double A_MEGABYTE = ByteFormatter.A_KILOBYTE * ByteFormatter.A_KILOBYTE;

    /** A billion bytes */
    public static final Double A_GIGABYTE = ByteFormatter.A_MEGABYTE * ByteFormatter.A_KILOBYTE;

    /** A trillion bytes */
    public static final Double A_TERABYTE = ByteFormatter.A_GIGABYTE * ByteFormatter.A_KILOBYTE;

    /** A quadrillion bytes */
    public static final Double A_PETABYTE = ByteFormatter.A_TERABYTE * ByteFormatter.A_KILOBYTE;

    /** A quintillion bytes */
    public static final Double A_EXABYTE = ByteFormatter.A_PETABYTE * ByteFormatter.A_KILOBYTE;

    /** 1024 bytes */
    public static final Double A_KIBI = Double.valueOf(1024);

    /** 1024^2 bytes */
    public static final Double A_MEBI = ByteFormatter.A_KIBI * ByteFormatter.A_KIBI;

    /** 1024^3 bytes */
    public static final Double A_GIBI = ByteFormatter.A_MEBI * ByteFormatter.A_KIBI;

    /** 1024^4 bytes */
    public static final Double A_TEBI = ByteFormatter.A_GIBI * ByteFormatter.A_KIBI;

    /** 1024^5 bytes */
    public static final Double A_PEBI = ByteFormatter.A_TEBI * ByteFormatter.A_KIBI;

    /** 1024^6 bytes */
    public static final Double A_EXBI = ByteFormatter.A_PEBI * ByteFormatter.A_KIBI;

    /**
     * Expects a non-null source and returns a Double. The ParsePosition is neither read nor
     * advanced; the whole string is examined.
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {

        // determine
        int type = ByteFormatter.BYTE;
        // Each later match overwrites type, so the last unit in this list that occurs in the
        // source wins. "B " also occurs inside "KB " and similar, so the unit checks must stay
        // after this one.
        if (source.indexOf(ByteFormatter.STR_BYTE) >= 0) {
            type = ByteFormatter.BYTE;
        }
        if (source.indexOf(ByteFormatter.STR_KILOBYTE) >= 0) {
            type = ByteFormatter.KILOBYTE;
        }
        if (source.indexOf(ByteFormatter.STR_MEGABYTE) >= 0) {
            type = ByteFormatter.MEGABYTE;
        }
        if (source.indexOf(ByteFormatter.STR_GIGABYTE) >= 0) {
            type = ByteFormatter.GIGABYTE;
        }
        if (source.indexOf(ByteFormatter.STR_TERABYTE) >= 0) {
            type = ByteFormatter.TERABYTE;
        }
        if (source.indexOf(ByteFormatter.STR_PETABYTE) >= 0) {
            type = ByteFormatter.PETABYTE;
        }
        if (source.indexOf(ByteFormatter.STR_EXABYTE) >= 0) {
            type = ByteFormatter.EXABYTE;
        }
        if (source.indexOf(ByteFormatter.STR_KIBI) >= 0) {
            type = ByteFormatter.KIBI;
        }
        if (source.indexOf(ByteFormatter.STR_MEBI) >= 0) {
            type = ByteFormatter.MEBI;
        }
        if (source.indexOf(ByteFormatter.STR_GIBI) >= 0) {
            type = ByteFormatter.GIBI;
        }
        if (source.indexOf(ByteFormatter.STR_TEBI) >= 0) {
            type = ByteFormatter.TEBI;
        }
        if (source.indexOf(ByteFormatter.STR_PEBI) >= 0) {
            type = ByteFormatter.PEBI;
        }
        if (source.indexOf(ByteFormatter.STR_EXBI) >= 0) {
            type = ByteFormatter.EXBI;
        }

        // do replacements
        String temp = source;
        temp = temp.replaceAll(ByteFormatter.STR_KILOBYTE, "");
        temp = temp.replaceAll(ByteFormatter.STR_MEGABYTE, "");
        temp = temp.replaceAll(ByteFormatter.STR_GIGABYTE, "");
        temp = temp.replaceAll(ByteFormatter.STR_TERABYTE, "");
        temp = temp.replaceAll(ByteFormatter.STR_PETABYTE, "");
        temp = temp.replaceAll(ByteFormatter.STR_EXABYTE, "");
        temp = temp.replaceAll(ByteFormatter.STR_KIBI, "");
        temp = temp.replaceAll(ByteFormatter.STR_MEBI, "");
        temp = temp.replaceAll(ByteFormatter.STR_GIBI, "");
        temp = temp.replaceAll(ByteFormatter.STR_TEBI, "");
        temp = temp.replaceAll(ByteFormatter.STR_PEBI, "");
        temp = temp.replaceAll(ByteFormatter.STR_EXBI, "");
        temp = temp.replaceAll(ByteFormatter.STR_BYTE, "");
        // Double.valueOf trims leading and trailing whitespace, so the space left after a removed
        // unit is harmless. Any other leftover text throws NumberFormatException. replaceAll takes
        // a regex, which works here because none of the unit strings contain regex metacharacters.
        Double dt = Double.valueOf(temp);
        pos.setIndex(source.length());

        // determine new value
        switch (type) {

        // For example, "2 MB" contains no "B " and matches MB. Stripping the unit leaves "2 ",
        // which parses to 2.0 and becomes 2000000.0.
        case KILOBYTE:
            return dt * ByteFormatter.A_KILOBYTE;
        case MEGABYTE:
            return dt * ByteFormatter.A_MEGABYTE;
        case GIGABYTE:
            return dt * ByteFormatter.A_GIGABYTE;
        case TERABYTE:
            return dt * ByteFormatter.A_TERABYTE;
        case PETABYTE:
            return dt * ByteFormatter.A_PETABYTE;
        case EXABYTE:
            return dt * ByteFormatter.A_EXABYTE;
        case KIBI:
            return dt * ByteFormatter.A_KIBI;
        case MEBI:
            return dt * ByteFormatter.A_MEBI;
        case GIBI:
            return dt * ByteFormatter.A_GIBI;
        case TEBI:
            return dt * ByteFormatter.A_TEBI;
        case PEBI:
            return dt * ByteFormatter.A_PEBI;
        case EXBI:
            return dt * ByteFormatter.A_EXBI;
        // A plain number with no recognised unit is returned unchanged, as bytes.
        case BYTE:
        default:
            return dt;
        }
    }

    /**
     * obj must be a Double or null; any other type throws ClassCastException at the cast. A null
     * value appends nothing, and the end index equals the begin index.
     */
    @Override
    public StringBuffer format(Object obj, StringBuffer sb, FieldPosition pos) {

        // type cast
        Double bytes = (Double) obj;

        // fill <code>FieldPosition</code>
        pos.setBeginIndex(sb.length());

        // check if parameter has been set
        if (bytes != null) {

            // create format
            NumberFormat form = NumberFormat.getNumberInstance();
            // Exactly one fraction digit with no grouping. For example, 1536000 bytes gives 1.536
            // MB, shown as "1.5 MB ". The decimal separator follows the default locale.
            form.setGroupingUsed(false);
            form.setMinimumFractionDigits(1);
            form.setMaximumFractionDigits(1);

            // determine type
            String formatted = null;
            // Ranges are chosen by absolute value, so -1500 and 1500 both land in the kilobyte
            // range. The sign is kept in the formatted quotient.
            Double absBytes = Math.abs(bytes);
            // Decimal ranges: each branch is taken while the magnitude is below the next power of
            // 1000.
            if (absBytes < ByteFormatter.A_KILOBYTE) {

                // format into bytes
                formatted = this.formatInBytes(form, bytes);
            } else if (absBytes < ByteFormatter.A_MEGABYTE) {

                // format into kilobytes
                formatted = this.formatInKiloBytes(form, bytes);
            } else if (absBytes < ByteFormatter.A_GIGABYTE) {

                // format into megabytes
                formatted = this.formatInMegaBytes(form, bytes);
            } else if (absBytes < ByteFormatter.A_TERABYTE) {

                // format into gigabytes
                formatted = this.formatInGigaBytes(form, bytes, true);
            } else if (absBytes < ByteFormatter.A_PETABYTE) {

                // format into terabytes
                formatted = this.formatInTeraBytes(form, bytes, true);
            } else if (absBytes < ByteFormatter.A_EXABYTE) {

                // format into petabytes
                formatted = this.formatInPetaBytes(form, bytes);
            } else if (absBytes < ByteFormatter.A_KIBI) {

                // format into bytes
                formatted = this.formatInBytes(form, bytes);
            } else if (absBytes < ByteFormatter.A_MEBI) {

                // format into kibibytes
                formatted = this.formatInKIBI(form, bytes);
            } else if (absBytes < ByteFormatter.A_GIBI) {

                // format into mebibytes
                formatted = this.formatInMEBI(form, bytes);
            } else if (absBytes < ByteFormatter.A_TEBI) {

                // format into gibibytes
                formatted = this.formatInGIBI(form, bytes, true);
            } else if (absBytes < ByteFormatter.A_PEBI) {

                // format into tebibytes
                formatted = this.formatInTEBI(form, bytes, true);
            } else if (absBytes < ByteFormatter.A_EXBI) {

                // format into pebibytes
                formatted = this.formatInPEBI(form, bytes);
            } else if (absBytes < Double.MAX_VALUE) {

                // format into petabytes
                formatted = this.formatInPetaBytes(form, bytes);
            } else {

                // Input greater than Double will not be determined
                formatted = "???";
            }

            // append String.
            sb.append(formatted);
            // The helper results already end in a space, so this adds a second one, e.g. "1.5 KB
            // ".
            sb.append(" ");
            pos.setEndIndex(sb.length() + formatted.length());
        } else {
            pos.setEndIndex(sb.length());
        }
        return sb;
    }

    /**
     * Formats bytes into a string in a human readbale format.
     *
     * @param form
     *            Formatter
     * @param bytes
     *            Bytes to format
     * @return Formatted string
     */
    public String formatInBytes(NumberFormat form, Double bytes) {
        // The NumberFormat is not used here. longValue truncates toward zero, so 999.9 becomes
        // "999   B ".
        String s = String.valueOf(bytes.longValue()) + "   B ";
        return s;
    }

    /**
     * Formats bytes into a string in a human readbale format.
     *
     * @param form
     *            Formatter
     * @param bytes
     *            Bytes to format
     * @return Formatted string
     */
    public String formatInKiloBytes(NumberFormat form, Double bytes) {
        // A positive value under 0.1 KB is shown as "0.1 KB " instead of rounding to zero, e.g. 50
        // bytes. Through format() this branch only sees at least 1000 bytes, so the floor matters
        // only for direct callers. Zero and negative values skip the floor.
        if ((bytes / ByteFormatter.A_KILOBYTE) < 0.1 && (bytes > 0)) {
            return "0.1 KB ";
        } else {
            return form.format(bytes.doubleValue() / ByteFormatter.A_KILOBYTE.doubleValue()) + " KB ";
        }
    }

    /**
     * Formats bytes into a string in a human readbale format.
     *
     * @param form
     *            Formatter
     * @param bytes
     *            Bytes to format
     * @return Formatted string
     */
    public String formatInMegaBytes(NumberFormat form, Double bytes) {
        // Same floor as the kilobyte helper, at 100000 bytes.
        if ((bytes / ByteFormatter.A_MEGABYTE) < 0.1 && (bytes > 0)) {
            return "0.1 MB ";
        } else {
            return form.format(bytes.doubleValue() / ByteFormatter.A_MEGABYTE.doubleValue()) + " MB ";
        }
    }

    /**
     * Formats bytes into a string in a human readbale format.
     *
     * @param form
     *            Formatter
     * @param bytes
     *            Bytes to format
     * @param showUnit
     *            Determines if the unit should be appended to the output
     * @return Formatted string
     */
    public String formatInGigaBytes(NumberFormat form, Double bytes, boolean showUnit) {
        // With showUnit false, the result is the bare number with no unit and no trailing space.
        // format() always passes true.
        if ((bytes / ByteFormatter.A_GIGABYTE) < 0.1 && (bytes > 0)) {
            if (showUnit) {
                return "0.1 GB ";
            } else {
                return "0.1";
            }
        } else {
            if (showUnit) {
                return form.format(bytes.doubleValue() / ByteFormatter.A_GIGABYTE.doubleValue()) + " GB ";
            } else {
                return form.format(bytes.doubleValue() / ByteFormatter.A_GIGABYTE.doubleValue());
            }
        }
    }

    /**
     * Formats bytes into a string in a human readbale format.
     *
     * @param form
     *            Formatter
     * @param bytes
     *            Bytes to format
     * @param showUnit
     *            Determines if the unit should be appended to the output
     * @return Formatted string
     */
    public String formatInTeraBytes(NumberFormat form, Double bytes, boolean showUnit) {
        // Same floor and showUnit handling as the gigabyte helper, at 1e11 bytes.
        if ((bytes / ByteFormatter.A_TERABYTE) < 0.1 && (bytes > 0)) {
            if (showUnit) {
                return "0.1 TB ";
            } else {
                return "0.1";
            }
        } else {
            if (showUnit) {
                return form.format(bytes.doubleValue() / ByteFormatter.A_TERABYTE.doubleValue()) + " TB ";
            } else {
                return form.format(bytes.doubleValue() / ByteFormatter.A_TERABYTE.doubleValue());
            }
        }
    }

    /**
     * Formats bytes into a string in a human readbale format.
     *
     * @param form
     *            Formatter
     * @param bytes
     *            Bytes to format
     * @return Formatted string
     */
    public String formatInPetaBytes(NumberFormat form, Double bytes) {
        // Same floor as the other decimal helpers, at 1e14 bytes.
        if ((bytes / ByteFormatter.A_PETABYTE) < 0.1 && (bytes > 0)) {
            return "0.1 PB ";
        } else {
            return form.format(bytes.doubleValue() / ByteFormatter.A_PETABYTE.doubleValue()) + " PB ";
        }
    }

    /**
     * Formats bytes into a string in a human readbale format.
     *
     * @param form
     *            Formatter
     * @param bytes
     *            Bytes to format
     * @return Formatted string
     */
    public String formatInExaBytes(NumberFormat form, Double bytes) {
        // Same floor as the other decimal helpers, at 1e17 bytes.
        if ((bytes / ByteFormatter.A_EXABYTE) < 0.1 && (bytes > 0)) {
            return "0.1 EB ";
        } else {
            return form.format(bytes.doubleValue() / ByteFormatter.A_EXABYTE.doubleValue()) + " EB ";
        }
    }

    /**
     * Formats bytes into a string in a human readbale format.
     *
     * @param form
     *            Formatter (in bi-bytes)
     * @param bytes
     *            Bytes to format
     * @return Formatted string (in bi-bytes)
     */
    public String formatInKIBI(NumberFormat form, Double bytes) {
        // Positive values under 0.1 KiB (102.4 bytes) are shown as "0.1 KiB ". Through the binary
        // formatter only values of at least 1024 bytes arrive here.
        if ((bytes / ByteFormatter.A_KIBI) < 0.1 && (bytes > 0)) {
            return "0.1 KiB ";
        } else {
            return form.format(bytes.doubleValue() / ByteFormatter.A_KIBI.doubleValue()) + " KiB ";
        }
    }

    /**
     * Formats bytes into a string in a human readbale format.
     *
     * @param form
     *            Formatter (in bi-bytes)
     * @param bytes
     *            Bytes to format
     * @return Formatted string (in bi-bytes)
     */
    public String formatInMEBI(NumberFormat form, Double bytes) {
        // Same floor as the kibibyte helper, at 0.1 × 2^20 bytes.
        if ((bytes / ByteFormatter.A_MEBI) < 0.1 && (bytes > 0)) {
            return "0.1 MiB ";
        } else {
            return form.format(bytes.doubleValue() / ByteFormatter.A_MEBI.doubleValue()) + " MiB ";
        }
    }

    /**
     * Formats bytes into a string in a human readbale format.
     *
     * @param form
     *            Formatter (in bi-bytes)
     * @param bytes
     *            Bytes to format
     * @param showUnit
     *            Determines if the unit should be appended to the output
     * @return Formatted string (in bi-bytes)
     */
    public String formatInGIBI(NumberFormat form, Double bytes, boolean showUnit) {
        // Same floor as the other binary helpers. With showUnit false, only the bare number is
        // returned.
        if ((bytes / ByteFormatter.A_GIBI) < 0.1 && (bytes > 0)) {
            if (showUnit) {
                return "0.1 GiB ";
            } else {
                return "0.1";
            }
        } else {
            if (showUnit) {
                return form.format(bytes.doubleValue() / ByteFormatter.A_GIBI.doubleValue()) + " GiB ";
            } else {
                return form.format(bytes.doubleValue() / ByteFormatter.A_GIBI.doubleValue());
            }
        }
    }

    /**
     * Formats bytes into a string in a human readbale format.
     *
     * @param form
     *            Formatter (in bi-bytes)
     * @param bytes
     *            Bytes to format
     * @param showUnit
     *            Determines if the unit should be appended to the output
     * @return Formatted string (in bi-bytes)
     */
    public String formatInTEBI(NumberFormat form, Double bytes, boolean showUnit) {
        // Same floor and showUnit handling as the gibibyte helper, at 0.1 × 2^40 bytes.
        if ((bytes / ByteFormatter.A_TEBI) < 0.1 && (bytes > 0)) {
            if (showUnit) {
                return "0.1 TiB ";
            } else {
                return "0.1";
            }
        } else {
            if (showUnit) {
                return form.format(bytes.doubleValue() / ByteFormatter.A_TEBI.doubleValue()) + " TiB ";
            } else {
                return form.format(bytes.doubleValue() / ByteFormatter.A_TEBI.doubleValue());
            }
        }
    }

    /**
     * Formats bytes into a string in a human readbale format.
     *
     * @param form
     *            Formatter (in bi-bytes)
     * @param bytes
     *            Bytes to format
     * @return Formatted string (in bi-bytes)
     */
    public String formatInPEBI(NumberFormat form, Double bytes) {
        // Same floor as the other binary helpers, at 0.1 × 2^50 bytes.
        if ((bytes / ByteFormatter.A_PEBI) < 0.1 && (bytes > 0)) {
            return "0.1 PiB ";
        } else {
            return form.format(bytes.doubleValue() / ByteFormatter.A_PEBI.doubleValue()) + " PiB ";
        }
    }

    /**
     * Formats bytes into a string in a human readbale format.
     *
     * @param form
     *            Formatter (in bi-bytes)
     * @param bytes
     *            Bytes to format
     * @return Formatted string (in bi-bytes)
     */
    public String formatInEXBI(NumberFormat form, Double bytes) {
        // Same floor as the other binary helpers, at 0.1 × 2^60 bytes.
        if ((bytes / ByteFormatter.A_EXBI) < 0.1 && (bytes > 0)) {
            return "0.1 EiB ";
        } else {
            return form.format(bytes.doubleValue() / ByteFormatter.A_EXBI.doubleValue()) + " EiB ";
        }
    }

    /**
     * This is a non-static inner instance, so its format calls the formatting helpers of this
     * ByteFormatter.
     */
    private final AutoRangeBinary binaryFormatter = new AutoRangeBinary();

    /**
     * Formats bytes into a string in a human readbale format in auto-range-mode in binary prefix notation.
     *
     * @param bytes
     *            Bytes to format
     * @return Formatted string
     */
    public String formatBytesAutoRangeBn(Double bytes) {
        // A null value yields an empty string, because the inner format appends nothing for null.
        String result = this.binaryFormatter.format(bytes);
        return result;
    }

    /**
     * Formats bytes into a string in a human readbale format in auto-range-mode in binary prefix notation.
     *
     * @param bytes
     *            Bytes to format
     * @return Formatted string
     */
    public String formatBytesAutoRangeBn(Long bytes) {
        // A null Long throws NullPointerException here. Values above 2^53 lose precision in the
        // conversion to double.
        String result = this.binaryFormatter.format(Double.valueOf(bytes.doubleValue()));
        return result;
    }

    /**
     * Formats bytes into a string in a human readbale format in auto-range-mode in decimal prefix notation.
     *
     * @param bytes
     *            Bytes to format
     * @return Formatted string
     */
    public String formatBytesAutoRange(Double bytes) {
        // Format.format(Object) calls format(obj, new StringBuffer(), new FieldPosition(0)), so
        // null gives an empty string.
        String result = this.format(bytes);
        return result;
    }

    /**
     * Formats bytes into a string in a human readbale format in auto-range-mode in decimal prefix notation.
     *
     * @param bytes
     *            Bytes to format
     * @return Formatted string
     */
    public String formatBytesAutoRange(Long bytes) {
        // A null Long throws NullPointerException here. Values above 2^53 lose precision in the
        // conversion to double.
        String result = this.format(Double.valueOf(bytes.doubleValue()));
        return result;
    }

    /**
     * Inner class auto range binary format.
     */
    private class AutoRangeBinary extends Format {

        /** Default uid */
        private static final long serialVersionUID = 6871154988853235840L;

        /**
         * Same contract as the outer format: obj must be a Double or null, and null appends
         * nothing.
         */
        @Override
        public StringBuffer format(Object obj, StringBuffer sb, FieldPosition pos) {

            // type cast
            Double bytes = (Double) obj;

            // fill <code>FieldPosition</code>
            pos.setBeginIndex(sb.length());

            // check if parameter has been set
            if (bytes != null) {

                // create format
                NumberFormat form = NumberFormat.getNumberInstance();
                // Grouping is left at the NumberFormat default here, unlike the outer format. A
                // quotient such as 1023.9 may therefore carry a grouping separator, depending on
                // locale.
                form.setMinimumFractionDigits(1);
                form.setMaximumFractionDigits(1);

                // determine type
                String formatted = null;
                Double absBytes = Math.abs(bytes);
                // Binary ranges: each branch is taken while the magnitude is below the next power
                // of 1024. For example, 1536 bytes gives "1.5 KiB ".
                if (absBytes < ByteFormatter.A_KIBI) {

                    // format into bytes
                    formatted = ByteFormatter.this.formatInBytes(form, bytes);
                } else if (absBytes < ByteFormatter.A_MEBI) {

                    // format into kibibytes
                    formatted = ByteFormatter.this.formatInKIBI(form, bytes);
                } else if (absBytes < ByteFormatter.A_GIBI) {

                    // format into mebibytes
                    formatted = ByteFormatter.this.formatInMEBI(form, bytes);
                } else if (absBytes < ByteFormatter.A_TEBI) {

                    // format into gibibytes
                    formatted = ByteFormatter.this.formatInGIBI(form, bytes, true);
                } else if (absBytes < ByteFormatter.A_PEBI) {

                    // format into tebibytes
                    formatted = ByteFormatter.this.formatInTEBI(form, bytes, true);
                } else if (absBytes < ByteFormatter.A_EXBI) {

                    // format into pebibytes
                    formatted = ByteFormatter.this.formatInPEBI(form, bytes);
                } else if (absBytes < Double.MAX_VALUE) {

                    // format into exbibytes
                    formatted = ByteFormatter.this.formatInEXBI(form, bytes);
                } else {

                    // Input greater than Double will not be determined
                    formatted = "???";
                }

                // append String.
                sb.append(formatted);
                sb.append(" ");
                pos.setEndIndex(sb.length() + formatted.length());
            } else {
                pos.setEndIndex(sb.length());
            }
            return sb;
        }

        /**
         * Only binary units are recognised. As in the outer parser, the last matching unit wins
         * and the ParsePosition is not used.
         */
        @Override
        public Object parseObject(String source, ParsePosition pos) {

            // determine
            int type = ByteFormatter.BYTE;
            // Without a MiB to EiB suffix, the number is multiplied by 1024. For example, "3 KiB"
            // and "3" both give 3072.0.
            type = ByteFormatter.KIBI;
            if (source.indexOf(ByteFormatter.STR_MEBI) >= 0) {
                type = ByteFormatter.MEBI;
            }
            if (source.indexOf(ByteFormatter.STR_GIBI) >= 0) {
                type = ByteFormatter.GIBI;
            }
            if (source.indexOf(ByteFormatter.STR_TEBI) >= 0) {
                type = ByteFormatter.TEBI;
            }
            if (source.indexOf(ByteFormatter.STR_PEBI) >= 0) {
                type = ByteFormatter.PEBI;
            }
            if (source.indexOf(ByteFormatter.STR_EXBI) >= 0) {
                type = ByteFormatter.EXBI;
            }

            // do replacements
            String temp = source.replaceAll(ByteFormatter.STR_KIBI, "");
            temp = temp.replaceAll(ByteFormatter.STR_MEBI, "");
            temp = temp.replaceAll(ByteFormatter.STR_GIBI, "");
            temp = temp.replaceAll(ByteFormatter.STR_TEBI, "");
            temp = temp.replaceAll(ByteFormatter.STR_PEBI, "");
            temp = temp.replaceAll(ByteFormatter.STR_EXBI, "");
            // Whitespace left around the number is trimmed by Double.valueOf. A decimal unit such
            // as "MB" is not stripped and causes NumberFormatException.
            Double dt = Double.valueOf(temp);
            pos.setIndex(source.length());

            // determine new value
            switch (type) {

                // For example, "1.5 GiB" gives 1.5 × 2^30 = 1610612736.0.
                case KIBI:
                    return dt * ByteFormatter.A_KIBI;
                case MEBI:
                    return dt * ByteFormatter.A_MEBI;
                case GIBI:
                    return dt * ByteFormatter.A_GIBI;
                case TEBI:
                    return dt * ByteFormatter.A_TEBI;
                case PEBI:
                    return dt * ByteFormatter.A_PEBI;
                case EXBI:
                    return dt * ByteFormatter.A_EXBI;
                case BYTE:
                default:
                    return dt;
            }
        }

    }

}
