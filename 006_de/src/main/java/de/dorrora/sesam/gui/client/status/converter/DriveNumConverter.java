/*
 * Converts drive numbers between text and numbers for JIDE cells that use CONTEXT. Null, empty
 * text and -1 all mean no drive and become null in both directions.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class DriveNumConverter implements ObjectConverter {

    public static final ConverterContext CONTEXT = new ConverterContext("DriveNum");

    @Override
    public Object fromString(String text, ConverterContext context) {
        if(text == null || text.length()==0)
            return null;
        // Only the exact text "-1" maps to null; " -1" reaches parseInt and throws.
        if(text.equals("-1"))
            return null;
        // Non-numeric text throws NumberFormatException; "7" gives Integer 7.
        return Integer.parseInt(text);
    }

    @Override
    public boolean supportFromString(String text, ConverterContext context) {
        return true;
    }

    @Override
    public boolean supportToString(Object value, ConverterContext context) {
        return true;
    }

    @Override
    public String toString(Object value, ConverterContext context) {
        if(value==null)
            return null;
        if(value instanceof String) {
            String driveNum = (String)value;
            if(driveNum==null || driveNum.length()==0)
                return null;
            else
                return driveNum;

        }
        if(value instanceof Integer) {
            Integer driveNum = (Integer)value;
            // Integer -1 yields null, while 3 yields "3"; Long follows the same rule below.
            if(driveNum==-1)
                return null;
            else
                return String.valueOf(value);

        }
        if(value instanceof Long) {
            Long driveNum = (Long)value;
            if(driveNum==-1L)
                return null;
            else
                return String.valueOf(value);

        }
        // Any other type, such as Short, yields null instead of its text.
        return null;
    }

}
