/*
 * Extends the JIDE DateConverter so that a static switch chooses between the superclass's date
 * formatting and DateUtils.dateToTableFormat. Values that are not a Date give null. toString is
 * synchronized on the instance.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DateConverter;

import de.dorrora.sesam.gui.common.DateUtils;

import java.util.Date;

public class ExtendedDateConverter extends DateConverter {

    public static final ConverterContext ISO_FORMAT_CONTEXT = new ConverterContext("IsoFormat");

    public static final int STANDARD = 0;
    public static final int ISO = 1;

    /**
     * Static, so one setFormat call changes date display for every instance.
     */
    private static int format = STANDARD;

    @Override
    public synchronized String toString(Object object, ConverterContext context) {
        if (object == null || !(object instanceof Date)) {
            return null;
        }
        String retVal = null;
        // A format code other than STANDARD or ISO leaves the result null.
        switch(format) {
        case STANDARD:
            retVal = super.toString(object, context);
            break;
        case ISO:
            retVal = DateUtils.dateToTableFormat((Date) object);
            break;
        }
        return retVal;
    }

    public static void setFormat(int format) {
        ExtendedDateConverter.format = format;
    }

}
