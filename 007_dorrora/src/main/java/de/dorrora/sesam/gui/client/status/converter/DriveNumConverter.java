/*
 * Converts drive numbers between text and Integer. In both directions, an empty value and -1 mean
 * no drive and become null.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class DriveNumConverter implements ObjectConverter {

    public static final ConverterContext CONTEXT_BLOCK = new ConverterContext("DriveNum");;


    @Override
    public Object fromString(String object, ConverterContext context) {
        if (object == null || object.length() == 0)
            return null;
        // The text "-1" becomes null rather than the number -1; any other non-numeric text makes
        // parseInt throw NumberFormatException.
        if (object.equals("-1"))
            return null;
        return Integer.parseInt(object);
    }

    @Override
    public boolean supportFromString(String object, ConverterContext context) {
        return true;
    }

    @Override
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    @Override
    public String toString(Object object, ConverterContext context) {

        String retVal = null;

        if (object == null) {
            return null;
        }

        // A String is shown as it is, except that an empty string becomes null.
        if (object instanceof String) {
            String driveNum = (String) object;
            if (driveNum == null || driveNum.length() == 0)
                return null;
            return driveNum;
        }

        // An Integer is shown as its decimal text, so 3 becomes "3", except that -1 becomes null.
        if (object instanceof Integer) {
            Integer driveNum = (Integer) object;
            if (driveNum.intValue() == -1)
                return null;
            return String.valueOf(object);
        }

        // Any other type, such as a Long, falls through to null.
        return retVal;

    }

}
