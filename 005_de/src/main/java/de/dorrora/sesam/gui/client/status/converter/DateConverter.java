package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;

import de.dorrora.sesam.gui.common.DateUtils;

import java.util.Date;

/**
 * <p>
 * DataConverter extends the DateConverter so that we can define our own format.
 * In this way we could get clear and edited views of the date
 * </p>
 */
public class DateConverter extends com.jidesoft.converter.DateConverter {

    public static final ConverterContext ISO_FORMAT_CONTEXT = new ConverterContext("IsoFormat");
    public static final int STANDARD = 0;
    public static final int ISO = 1;

    /**
     * Static, so one setFormat call changes the output of every DateConverter instance at once; it
     * starts as ISO.
     */
    private static int format = ISO;

    /**
     * <p>
     * Converted this object to a string representation using the given format.
     * </p>
     * 
     * @param value
     *            object to be converted to String
     * @param context
     *            the <code>ConverterContext</code> represents for the format of the date string.
     * @return the string representation of this object using the given format
     * @see {@link #setFormat(int)}
     */

    @Override
    public synchronized String toString(Object value, ConverterContext context) {
        // Only Date values are converted; null or any other type yields null instead of going to
        // the superclass.
        if (value != null && value instanceof Date) {
            String retVal = null;
            switch (format) {
            case STANDARD:
                // Only this branch uses the passed context; the ISO branch formats the Date alone
                // and ignores it.
                retVal = super.toString(value, context);
                break;
            case ISO:
                retVal = DateUtils.dateToTableFormat((Date) value);
                break;

            // A format other than STANDARD or ISO leaves retVal null, so the caller gets no text
            // for a valid Date.
            default:
                break;
            }
            return retVal;
        }
        return null;
    }

    /**
     * <p>
     * Sets a new format.
     * </p>
     * 
     * @param format
     *            the new format: STANDARD or ISO
     */
    public static void setFormat(int format) {
        DateConverter.format = format;
    }

}
