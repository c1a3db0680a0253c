package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;

import de.dorrora.sesam.gui.common.DateUtils;

import java.text.DateFormat;
import java.util.Date;

/**
 * A converter for dates in the tables. This allows several formats to
 * manipulate the date column. Default is to use the ISO format. Otherwise the
 * tables can opt to use the STANDARD format of the base converter. Another
 * short format is also supported on a per field basis (aka context)
 *
 */
public class DateConverter extends com.jidesoft.converter.DateConverter {

    /**
     * Converter context that gives the short format support
     */
    public static final ConverterContext DATETIME_SHORT_CONTEXT = new ConverterContext("DateTimeShort");

    /**
     * The format identifiers for short, standard, ISO
     */
    public static final int STANDARD = 0;
    /**
     * The format is static, so setFormat changes every DateConverter at once.
     */
    public static final int ISO = 1;
    public static final int DATETIME_SHORT = 2;

    /**
     * Current default format for the date column
     */
    private static int format = ISO;

    /**
     * Short format date formatter
     */
    private static DateFormat dateFormat = DateFormat.getDateTimeInstance(
	    DateFormat.SHORT, DateFormat.SHORT);

    /**
     * Do the conversion depending on the current format.
     *
     * @param object
     *            Object to be converted
     * @param context
     *            A context if special forward format processing is required
     * @return Returns the string representation of a date or null if not set
     */
    @Override
    public synchronized String toString(Object object, ConverterContext context) {
	// Non-date values, including null, convert to null.
	if (object != null && object instanceof Date) {
	    String retVal = null;
	    // Only STANDARD and ISO produce text here; any other format, DATETIME_SHORT included,
	    // leaves null unless the short context applies below.
	    switch (format) {
	    case STANDARD:
		retVal = super.toString(object, context);
		break;
	    case ISO:
		retVal = DateUtils.dateToTableFormat((Date) object);
		break;
	    default:
	    }
	    /*
	     * Override the value by a special short format
	     */
	    if (DATETIME_SHORT_CONTEXT.equals(context))
		retVal = dateFormat.format((Date) object);
	    return retVal;
	}
	return null;
    }

    /**
     * Affects all tables from then on.
     */
    public static void setFormat(int format) {
	DateConverter.format = format;
    }
}
