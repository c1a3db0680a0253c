/*
 * Converts drive numbers between text and Integer for JIDE table cells, treating -1 and empty
 * values as no drive: both directions map them to null.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class DriveNumConverter implements ObjectConverter {
    
    public static final ConverterContext CONTEXT = new ConverterContext("DriveNum");
    
    /**
     * {@inheritDoc }
     */
    @Override
    public Object fromString(String text, ConverterContext context) {
        if(text == null || text.length() == 0)
            return null;
        
        // The text "-1" is read as no drive; any other non-numeric text makes Integer.parseInt
        // throw NumberFormatException.
        if(text.equals("-1"))
            return null;
        
        return Integer.parseInt(text);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean supportFromString(String text, ConverterContext context) {
        return true;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public String toString(Object object, ConverterContext context) {
        
        // Accepts String, Integer and Long; any other type gives null.
        if(object == null)
            return null;
        
        else if(object instanceof String){

            String driveNum = (String) object;
            
            if(driveNum == null || driveNum.length() == 0)
                return null;
            
            return driveNum;
        }
        
        else if(object instanceof Integer){
            Integer driveInt = (Integer) object;
            
            // An Integer or Long equal to -1 gives null; any other value, negative ones included,
            // is printed in decimal.
            if(driveInt == -1)
                return null;
            
            return String.valueOf(object);
        }

        else if(object instanceof Long){
            Long driveLong = (Long) object;

            if(driveLong == -1)
                return null;

            return String.valueOf(object);
        }
        
        return null;
    }
    
}
