/*
 * Converts between byte counts held as Double and short text with binary units, each unit 1024
 * times the one before. Formatting picks the largest unit, from bytes up to terabytes, that keeps
 * the value at least one, rounds it to a whole number and appends the label. Parsing multiplies a
 * number followed by a label back out to bytes. formatBytesInAutoRange reaches the same formatting
 * path through the inherited Format.format.
 */
package de.dorrora.sesam.gui.client;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Formatter fuer Byte-Angaben
 */
public class MegaByteFormatter extends Format {
    private static final long serialVersionUID = 3072952098652532364L;
    
    public static final int          BYTE = 0;
    public static final int          KILOBYTE = 1;
    public static final int          MEGABYTE = 2;
    public static final int          GIGABYTE = 3;
    public static final int          TERABYTE = 4;
    public static final int          PETABYTE = 5;
    public static final int          EXABYTE = 6;
    public static final String STR_BYTE = "B ";
    public static final String STR_KILOBYTE = "KB";
    public static final String STR_MEGABYTE = "MB";
    public static final String STR_GIGABYTE = "GB";
    public static final String STR_TERABYTE = "TB";
    public static final String STR_PETABYTE = "PB";
    public static final String STR_EXABYTE = "EB";
    /**
     * Each multiplier is the previous one times 1024, so A_MEGABYTE is 1048576.0; these powers of
     * two are exact as Doubles.
     */
    public static final Double A_KILOBYTE = 1024.0;
    public static final Double A_MEGABYTE = A_KILOBYTE * A_KILOBYTE;
    public static final Double A_GIGABYTE = A_MEGABYTE * A_KILOBYTE;
    public static final Double A_TERABYTE = A_GIGABYTE * A_KILOBYTE;
    public static final Double A_PETABYTE = A_TERABYTE * A_KILOBYTE;
    public static final Double A_EXABYTE = A_PETABYTE * A_KILOBYTE;
    
    
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        // Bytes is the default when no label matches. The checks have no else and run in ascending
        // order, so when several labels appear the largest one wins.
        int type = BYTE;
        if (source.indexOf(STR_BYTE) >= 0)
            type = BYTE;
        if (source.indexOf(STR_KILOBYTE) >= 0)
            type = KILOBYTE;
        if (source.indexOf(STR_MEGABYTE) >= 0)
            type = MEGABYTE;
        if (source.indexOf(STR_GIGABYTE) >= 0)
            type = GIGABYTE;
        if (source.indexOf(STR_TERABYTE) >= 0)
            type = TERABYTE;
        if (source.indexOf(STR_PETABYTE) >= 0)
            type = PETABYTE;
        if (source.indexOf(STR_EXABYTE) >= 0)
            type = EXABYTE;
        // The unit strings hold no regex metacharacters, so replaceAll acts as plain replacement.
        // For "2 MB" the remainder "2 " is trimmed by Double.valueOf to 2.0, and the MEGABYTE case
        // returns 2097152.0. Leftover non-numeric text makes Double.valueOf throw
        // NumberFormatException.
        String temp = source.replaceAll(STR_KILOBYTE,"").replaceAll(STR_MEGABYTE,"").replaceAll(STR_GIGABYTE,"")
                        .replaceAll(STR_TERABYTE,"").replaceAll(STR_PETABYTE,"").replaceAll(STR_EXABYTE,"").replaceAll(STR_BYTE,"");
        
        Double dt = Double.valueOf(temp);
        // The whole source is marked as consumed, whatever index pos held before.
        pos.setIndex(source.length());
        switch(type){
            case BYTE:      return dt.doubleValue();
            case KILOBYTE:  return dt * A_KILOBYTE;
            case MEGABYTE:  return dt * A_MEGABYTE;
            case GIGABYTE:  return dt * A_GIGABYTE;
            case TERABYTE:  return dt * A_TERABYTE;
            case PETABYTE:  return dt * A_PETABYTE;
            case EXABYTE:  return dt * A_EXABYTE;
        }
        return dt;
    }
    
	@Override
    public StringBuffer format(Object obj, StringBuffer sb, FieldPosition pos) {
        // obj must be a Double or null; any other type fails this cast with ClassCastException.
        Double bytes = (Double)obj;
        pos.setBeginIndex(sb.length());
        if(bytes != null){
            String formatted;
            // This uses the default locale and allows no fraction digits, so 3000.0 bytes becomes
            // 3000/1024 ≈ 2.93, rounded to "3 KB ".
            NumberFormat form = NumberFormat.getNumberInstance();
            form.setGroupingUsed(false);
            form.setMinimumFractionDigits(0);
            form.setMaximumFractionDigits(0);
            
            if(bytes < A_KILOBYTE)
                formatted = formatInBytes(form, bytes);
            else if (bytes < A_MEGABYTE)
                formatted = formatInKiloBytes(form, bytes);
            else if (bytes < A_GIGABYTE)
                formatted = formatInMegaBytes(form, bytes);
            else if (bytes < A_TERABYTE)
            	formatted = formatInGigaBytes(form, bytes);
            else if (bytes < Double.MAX_VALUE)
            	formatted = formatInTeraBytes(form, bytes);
            else
            	formatted = "???";
            sb.append(formatted);
            sb.append(" " );
            pos.setEndIndex(sb.length()+formatted.length());
        }else{
            pos.setEndIndex(sb.length());
        }
        return sb;
    }

    public String formatInBytes(NumberFormat form, Double bytes) {
    	// Values below 1024 skip the NumberFormat and are truncated by longValue, so 512.7 prints
    	// as "512   B ".
    	String s = bytes.longValue() +"   " + STR_BYTE;
        return s;
    }

    
    public String formatInKiloBytes(NumberFormat form, Double bytes) {
        return form.format(bytes / A_KILOBYTE) + " " + STR_KILOBYTE + " ";
    }

    public String formatInMegaBytes(NumberFormat form, Double bytes) {
        return form.format(bytes / A_MEGABYTE) + " " + STR_MEGABYTE + " ";
    }

    public String formatInGigaBytes(NumberFormat form, Double bytes) {
        String s = form.format(bytes / A_GIGABYTE) + " " + STR_GIGABYTE + " ";
    	return s;
    }

    public String formatInTeraBytes(NumberFormat form, Double bytes) {
        final String s = form.format(bytes / A_TERABYTE) + " " + STR_TERABYTE + " ";
    	return s;
    }

    public String formatInPetaBytes(NumberFormat form, Double bytes) {
        String s = form.format(bytes / A_PETABYTE) + " " + STR_PETABYTE + " ";
    	return s;
    }

    public String formatInExaBytes(NumberFormat form, Double bytes) {
        String s = form.format(bytes / A_EXABYTE) + " " + STR_EXABYTE + " ";
    	return s;
    }

    public String formatBytesInAutoRange(Double bytes) {
        // Format.format(Object) supplies a fresh StringBuffer and FieldPosition, so the result
        // keeps the trailing space that format appends.
        final String result = format(bytes);
    	return result;
    }
    
}
