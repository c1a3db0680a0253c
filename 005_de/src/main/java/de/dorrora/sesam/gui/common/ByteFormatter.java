/*
 * Converts between a Double byte count and a readable text with a binary unit suffix. format picks
 * the unit from the absolute value, divides by that unit's multiplier and prints one decimal in
 * the default locale. parseObject works the other way: it finds the unit suffix in the text,
 * strips every suffix, parses what is left as a Double and multiplies it back by the unit's
 * multiplier. The instance keeps no state of its own, so the two methods can be called in any
 * order.
 */
package de.dorrora.sesam.gui.common;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class ByteFormatter extends Format {

	private static final long	serialVersionUID	= 3072952098652532364L;
	/**
	 * Unit codes used only inside parseObject to choose the multiplier, numbered upward from
	 * bytes.
	 */
	public static final int     BYTE                = 0;
    public static final int     KILOBYTE            = 1;
    public static final int     MEGABYTE            = 2;
    public static final int     GIGABYTE            = 3;
    public static final int     TERABYTE            = 4;
    public static final int     PETABYTE            = 5;
    public static final int     EXABYTE             = 6;

    public static final String  STR_BYTE            = "B "; // first and second characters must made the string uniqe !
    public static final String  STR_KILOBYTE        = "KB";
    public static final String  STR_MEGABYTE        = "MB";
    public static final String  STR_GIGABYTE        = "GB";
    public static final String  STR_TERABYTE        = "TB";
    public static final String  STR_PETABYTE        = "PB";
    public static final String  STR_EXABYTE         = "EB";

    /**
     * Binary multiples built by auto-unboxed multiplication: a megabyte is 1048576, a gigabyte
     * 1073741824, and each further unit is 1024 times the one before.
     */
    public static final Double  A_KILOBYTE          = new Double(1024);
    public static final Double  A_MEGABYTE          = ByteFormatter.A_KILOBYTE * ByteFormatter.A_KILOBYTE;
    public static final Double  A_GIGABYTE          = ByteFormatter.A_MEGABYTE * ByteFormatter.A_KILOBYTE;
    public static final Double  A_TERABYTE          = ByteFormatter.A_GIGABYTE * ByteFormatter.A_KILOBYTE;
    public static final Double  A_PETABYTE          = ByteFormatter.A_TERABYTE * ByteFormatter.A_KILOBYTE;
    public static final Double  A_EXABYTE           = ByteFormatter.A_PETABYTE * ByteFormatter.A_KILOBYTE;


    @Override
    public Object parseObject( String source, ParsePosition pos )
    {
        int type = BYTE;
        // The checks run from the smallest unit up, so a later match overrides an earlier one.
        // This matters because "1.5 KB " also contains "B ", and only the later KB check sets the
        // right type.
        if (source.indexOf(STR_BYTE) >= 0) type     = BYTE;
        if (source.indexOf(STR_KILOBYTE) >= 0) type = KILOBYTE;
        if (source.indexOf(STR_MEGABYTE) >= 0) type = MEGABYTE;
        if (source.indexOf(STR_GIGABYTE) >= 0) type = GIGABYTE;
        if (source.indexOf(STR_TERABYTE) >= 0) type = TERABYTE;
        if (source.indexOf(STR_PETABYTE) >= 0) type = PETABYTE;
        if (source.indexOf(STR_EXABYTE) >= 0) type  = EXABYTE;

        // The byte suffix is removed last. Removing it first would turn "KB " into a lone "K", and
        // the parse would fail. Each pattern is passed to replaceAll as a regex, but none of them
        // contain regex metacharacters, so they match literally. For example, "1.5 MB" leaves "1.5
        // ", which parses to 1.5 and returns 1.5 * 1048576 = 1572864.0.
        String temp = source.replaceAll(STR_KILOBYTE,"").replaceAll(STR_MEGABYTE,"")
                .replaceAll(STR_GIGABYTE,"").replaceAll(STR_TERABYTE,"").replaceAll(STR_PETABYTE,"")
                .replaceAll(STR_EXABYTE,"").replaceAll(STR_BYTE,"");

        // Throws NumberFormatException if anything but the number is left; surrounding whitespace
        // is accepted. A null source throws before this. On success pos is set to the end of source.
        Double dt = new Double( temp );
        // The index is set to the end of the input only after a successful parse.
        // Format.parseObject(String) treats an index still at 0 as a failure.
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
        }

        return dt;
    }


    /**
     * obj must be a Double or null, and any other type throws a ClassCastException. A null value
     * appends nothing and leaves the field with zero length. For example, 1536.0 is at least 1024
     * and below 1048576, so it takes the kilobyte branch: 1536 / 1024 gives "1.5 KB ", and the
     * appended space makes it "1.5 KB  ".
     */
    @Override
    public StringBuffer format( Object obj, StringBuffer sb, FieldPosition pos )
    {
        Double bytes = ((Double) obj);
        // The begin index is recorded before anything is appended, so it marks where this value's
        // text starts in a buffer that may already hold text.
        pos.setBeginIndex(sb.length());

        if (bytes != null)
        {
            NumberFormat form = NumberFormat.getNumberInstance();
            // Minimum and maximum are both set to one, so whole values still show a decimal:
            // exactly one gigabyte prints as "1.0 GB ".
            form.setMinimumFractionDigits(1); // at least one decimal is shown
            form.setMaximumFractionDigits(1); // max one decimal is shown

            String formatted;

            // The unit is chosen from the magnitude, so -2048.0 gets the same unit as 2048.0. The
            // sign stays in the output because the original value is what gets divided.
            Double absBytes  = Math.abs(bytes.doubleValue());
            if ( absBytes < A_KILOBYTE )
                formatted    = formatInBytes( form, bytes );
            else
                if ( absBytes < A_MEGABYTE )
                    formatted = formatInKiloBytes( form, bytes);
                else
                    if ( absBytes < A_GIGABYTE )
                        formatted = formatInMegaBytes( form, bytes);
                    else
                        if ( absBytes < A_TERABYTE )
                            formatted = formatInGigaBytes( form, bytes, true);
                        else
                            if ( absBytes < A_PETABYTE )
                                formatted = formatInTeraBytes( form, bytes);
                            else
                                if ( absBytes < A_EXABYTE )
                                    formatted = formatInPetaBytes( form, bytes);
                                else
                                    if ( absBytes < Double.MAX_VALUE )
                                        formatted = formatInPetaBytes( form, bytes);
                                    else
                                        formatted = "???";

            sb.append(formatted);
            sb.append(" ");

            pos.setEndIndex(sb.length() + formatted.length());

        }
        else
        {
            pos.setEndIndex(sb.length());
        }

        return sb;
    }

    public String formatInBytes( NumberFormat form, Double bytes )
    {
        // The NumberFormat is not used here: the value is truncated through longValue, so 512.7
        // becomes "512   B ", padded with spaces.
        String s = bytes.longValue()+"   "+STR_BYTE;
        return s;
    }

    public String formatInKiloBytes(NumberFormat form, Double bytes)
    {
        return form.format(bytes / A_KILOBYTE)+" "+STR_KILOBYTE+" ";
    }

    public String formatInMegaBytes(NumberFormat form, Double bytes)
    {
        return form.format(bytes / A_MEGABYTE)+" "+STR_MEGABYTE+" ";
    }

    /**
     * With showUnit false, only the locale-formatted number comes back, with no suffix and no
     * trailing space.
     */
    public String formatInGigaBytes( NumberFormat form, Double bytes, boolean showUnit)
    {
        if (showUnit)
            return form.format(bytes / A_GIGABYTE)+" "+STR_GIGABYTE+" ";
        return          form.format(bytes / A_GIGABYTE);
    }

    public String formatInTeraBytes(NumberFormat form, Double bytes)
    {
        return form.format(bytes / A_TERABYTE)+" "+STR_TERABYTE+" ";
    }

    public String formatInPetaBytes(NumberFormat form, Double bytes)
    {
        return form.format(bytes / A_PETABYTE)+" "+STR_PETABYTE+" ";
    }

    public String formatInExaBytes(NumberFormat form, Double bytes)
    {
        return form.format(bytes / A_EXABYTE)+" "+STR_EXABYTE+" ";
    }

    /**
     * Delegates to Format.format(Object), which calls format above with a fresh buffer, so the
     * result keeps the unit's trailing spaces.
     */
    public String formatBytesInAutoRange(Double bytes)
    {
        String result = format(bytes);
        return result;
    }

}
