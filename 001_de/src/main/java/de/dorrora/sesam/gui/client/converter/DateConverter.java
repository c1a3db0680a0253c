package de.dorrora.sesam.gui.client.converter;

import com.jidesoft.converter.ConverterContext;

import de.dorrora.sesam.gui.common.DateUtils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Converts the Default DateConverter to have different Object => String Representations
 * Default is ISO Format.<br>
 * The DATETIME_SHORT_CONTEXT always yields the short date/time format.
 */
public class DateConverter extends com.jidesoft.converter.DateConverter {
    /**
     * Context that forces the short date/time output whatever the global format is.
     */
    public final static ConverterContext DATETIME_SHORT_CONTEXT = new ConverterContext("DateTimeShort");

    public final static int STANDARD = 0;
    public final static int ISO = 1;
    public final static int DATETIME_SHORT = 2;

    /**
     * Shared by every instance: setFormat switches the output of all DateConverters at once.
     */
    private static int format = ISO;

    /**
     * Short date and short time in the default locale, captured once when the class loads.
     */
    private static DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    /*
     * (non-Javadoc)
     *
     * @see com.jidesoft.converter.DefaultObjectConverter#toString(java.lang.Object, com.jidesoft.converter.ConverterContext)
     */
    @Override
    public synchronized String toString(Object object, ConverterContext context) {
        // Anything that is not a Date, including null, converts to null.
        if (object != null && object instanceof Date) {
            String retVal = null;
            // STANDARD, ISO and DATETIME_SHORT produce text here. Any other value leaves
            // retVal null unless the short context applies below.
            switch (format) {
            case STANDARD:
                retVal = super.toString(object, context);
                break;
            case ISO:
                retVal = DateUtils.dateToTableFormat((Date) object);
                break;
            case DATETIME_SHORT:
                retVal = dateFormat.format((Date) object);
                break;
            default:
                break;
            }
            // Checked after the switch so the short context overrides any format. A null context
            // keeps the result of the switch.
            if (context != null && context.equals(DATETIME_SHORT_CONTEXT))
                retVal = dateFormat.format((Date) object);
            return retVal;
        }
        return null;
    }

    /**
     * Sets the date-format
     * @param format
     */
    public static void setFormat(int format) {
        // Takes effect on the next conversion for every instance. No range check is made on the
        // value.
        DateConverter.format = format;
    }
}
