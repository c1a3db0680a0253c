package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.ByteFormatter;

import java.text.NumberFormat;

/**
 * Formats sesam numbers of blocks to a string with a size suffix.
 * 
 * B,KB,MB,GB,TB
 *
 */
public class BlockFormatter  
{

	/**
	 * Formats the given number of bytes by means of the ByteFormatter.
	 * @param inStr contains the number of bytes in string representation.
	 * @return the formatted bytes plus suffix, or the input itself if it can't be formatted.
	 */
	public String formatBytes(final String inStr) {
		String result = inStr;
		final ByteFormatter byteFormatter = new ByteFormatter();
		try {
			final Double bytes = new Double(Double.parseDouble(inStr));
			result = byteFormatter.format(bytes);
		} catch (final Exception e) { // no formatting 
		}
		return result;
	}
	
	/**
	 * Auto range. Input value gets converted to bytes and then the resulting byte-value is 
	 * formatted with the range that is as near as possible (but lower) to the byte value. 
	 * 
	 * @param inStr
	 * @return label for given blocks
	 */
	public String formatBlocksAutoRange(String inStr) {
		if(inStr == null){
			inStr = "0";
		}
		
		Double value = new  Double(0.0);
		Double block = new Double(1024);
		try {
			value = Double.valueOf(inStr);
		} catch (final NumberFormatException e) {
			return "";
		}
		
		final Double val = value*block;
		final ByteFormatter byteFormatter = new ByteFormatter();
		final Double bytes = new Double(val);
    	final String result = byteFormatter.format(bytes);
		return result;
	}
	
	
	/**
	 * Converts the given string to a number-string without formatters.
	 * 
	 * @param inStr
	 * @return String in formatted value as blocks, hopefully without character
	 */
	public String getRawBlocks(String inStr) {
		
		final String filter = "0123456789 -.,KMGTEPB";
		final String regex = "[^"+filter+"]";
		
		if (inStr != null)
			inStr = inStr.toUpperCase().replaceAll(regex, "");
		
		float inFloat = 0.0f;
		double factor = 1.0; //multiply values with this
		double outDouble = 0.0; //return this value in string reperesentation
		
		if (inStr == null || inStr.length() == 0)
			inStr = "0";
		
		inStr = inStr.toUpperCase().trim();
		
		//if using comma as separator between number and fraction, convert ","->"." 
		inStr = inStr.replace(',', '.');
		
		if(!inStr.endsWith("B"))
			inStr += "B";
		
		if(inStr.endsWith("KB")) {//kilobytes
			//nothing to do here
			inStr = inStr.replace('K', ' ');
		} else if(inStr.endsWith("MB")) { //megabytes
			factor = Math.pow(2.0, 10.0);
			inStr = inStr.replace('M', ' ');
		} else if(inStr.endsWith("GB")) { //gigabyte
			factor = Math.pow(2.0, 20.0);
			inStr = inStr.replace('G', ' ');
		} else if(inStr.endsWith("TB")) { //terabyte
			factor = Math.pow(2.0, 30.0);
			inStr = inStr.replace('T', ' ');
		} else if(inStr.endsWith("PB")) { //petabyte
			factor = Math.pow(2.0, 40.0);
			inStr = inStr.replace('P', ' ');
		} else if(inStr.endsWith("EB")) { //exabyte
			factor = Math.pow(2.0, 50.0);
			inStr = inStr.replace('E', ' ');
		} else {			
			final String filter1 = "0123456789.";
			final String regex1 = "[^"+filter1+"]";			

			inStr = inStr.replaceAll(regex1, "");
		}
		
		inStr = inStr.replace('B', ' '); //remove rest B		
		inStr = inStr.trim();

		if (inStr.length() == 0) //value seems to be empty/invalid
			inStr = "0";
		
		inFloat = Float.valueOf(inStr);

		outDouble = inFloat*factor;		
		inStr = String.valueOf(Math.round(outDouble));
		
		return inStr;
	}
	
	
	/**
	 * Converts the given (in sesam db internally used) number of blocks to bytes,
	 * but formets to GB.
	 * 
	 * @param inStr
	 * @return string with formatted value
	 */
	public String formatBlocksInGB(String inStr, final int fractionDigits) {
		
		if(inStr == null){
			inStr = "0";
		}
		
		Double value = new  Double(0.0);
		final Double block = new Double(1024);
		try {
			value = Double.valueOf(inStr);
		} catch (final NumberFormatException e) {
			return "";
		}
		

		final Double val = value*block;
		
		final ByteFormatter byteFormatter = new ByteFormatter();
		
		final Double bytes = new Double(val);
        final NumberFormat form = NumberFormat.getNumberInstance();
        
        form.setMinimumFractionDigits(fractionDigits);
        form.setMaximumFractionDigits(fractionDigits);
        
        final String result = byteFormatter.formatInGigaBytes(form, bytes, true);

		return result;
	}
	
	/**
	 * Converts the given (in sesam db internally used) number of blocks to bytes,
	 * but formets to TB.
	 * 
	 * @param inStr
	 * @return string with formatted value
	 */
	public String formatBlocksInTB(String inStr) {
		
		if(inStr == null){
			inStr = "0";
		}
		
		Double value = new  Double(0.0);
		final Double block = new Double(1024);
		try {
			value = Double.valueOf(inStr);
		} catch (final NumberFormatException e) {
			return "";
		}
		

		final Double val = value*block;
		
		final ByteFormatter byteFormatter = new ByteFormatter();
		
		final Double bytes = new Double(val);
        final NumberFormat form = NumberFormat.getNumberInstance();
        
        form.setMinimumFractionDigits(1);
        form.setMaximumFractionDigits(1);
        
        final String result = byteFormatter.formatInTeraBytes(form, bytes);

		return result;
	}
	
	/**
	 * Converts the given (in sesam db internally used) number of blocks to bytes,
	 * but formets to MB.
	 * 
	 * @param inStr
	 * @return string with formatted value
	 */
	public String formatBlocksInMB(String inStr) {
		
		if(inStr == null){
			inStr = "0";
		}
		
		Double value = new  Double(0.0);
		final Double block = new Double(1024);
		try {
			value = Double.valueOf(inStr);
		} catch (final NumberFormatException e) {
			return "";
		}
		

		final Double val = value*block;
		
		final ByteFormatter byteFormatter = new ByteFormatter();
		
		final Double bytes = new Double(val);
        final NumberFormat form = NumberFormat.getNumberInstance();
        
        form.setMinimumFractionDigits(1);
        form.setMaximumFractionDigits(1);
        
        final String result = byteFormatter.formatInMegaBytes(form, bytes);

		return result;
	}
	
	/**
	 * Converts the given (in sesam db internally used) number of blocks to bytes,
	 * but formets to KB.
	 * 
	 * @param inStr
	 * @return string with formatted value
	 */
	public String formatBlocksInKB(String inStr) {
		
		if(inStr == null){
			inStr = "0";
		}
		
		Double value = new  Double(0.0);
		final Double block = new Double(1024);
		try {
			value = Double.valueOf(inStr);
		} catch (final NumberFormatException e) {
			return "";
		}
		

		final Double val = value*block;
		
		final ByteFormatter byteFormatter = new ByteFormatter();
		
		final Double bytes = new Double(val);
        final NumberFormat form = NumberFormat.getNumberInstance();
        
        form.setMinimumFractionDigits(1);
        form.setMaximumFractionDigits(1);
        
        final String result = byteFormatter.formatInKiloBytes(form, bytes);

		return result;
	}
	
	/**
	 * Converts the given (in sesam db internally used) number of blocks to bytes,
	 * and formats them as bytes.
	 * 
	 * @param inStr
	 * @return string with formatted value
	 */
	public String formatBlocksInByte(String inStr) {
		
		if(inStr == null){
			inStr = "0";
		}
		
		Double value = new  Double(0.0);
		final Double block = new Double(1024);
		try {
			value = Double.valueOf(inStr);
		} catch (final NumberFormatException e) {
			return "";
		}
		

		final Double val = value*block;
		
		final ByteFormatter byteFormatter = new ByteFormatter();
		
		final Double bytes = new Double(val);
        final NumberFormat form = NumberFormat.getNumberInstance();
        
        form.setMinimumFractionDigits(1);
        form.setMaximumFractionDigits(1);
        
        final String result = byteFormatter.formatInBytes(form, bytes);

		return result;
	}

}
