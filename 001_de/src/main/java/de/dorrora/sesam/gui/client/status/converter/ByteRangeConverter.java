/*
 * Converts byte counts between text and Double for JIDE converter lookups. The ConverterContext
 * passed in chooses the unit of the output. toString formats with one fraction digit in the
 * default locale and hands the work to a ByteFormatter method chosen by the context. fromString
 * parses plain numbers back into Double.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.common.ByteFormatter;

import java.text.NumberFormat;

public class ByteRangeConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT_BYTE = new ConverterContext( "Byte ByteRange" );
	public static final ConverterContext CONTEXT_AUTO_RANGE = new ConverterContext( "Auto ByteRange" );
	public static final ConverterContext CONTEXT_MB = new ConverterContext( "MB ByteRange" );
	public static final ConverterContext CONTEXT_GB = new ConverterContext( "GB ByteRange" );
	public static final ConverterContext CONTEXT_TB = new ConverterContext( "TB ByteRange" );
	public static final ConverterContext CONTEXT_KB = new ConverterContext( "KB ByteRange" );
	public static final ConverterContext CONTEXT_BYTES = new ConverterContext( "Bytes ByteRange" );
	public static final ConverterContext CONTEXT_GB_WITHOUT_DECIMALS = new ConverterContext("GB ByteRange without decimals");

	public static final int AUTO_RANGE = 0;
	public static final int MB = 1;
	public static final int GB = 2;
	public static final int GB_WITHOUT_DECIMALS = 21;
	public static final int TB = 3;
	public static final int KB = 4;
	public static final int BYTE = 5;

	private static int format = BYTE;

	public ByteRangeConverter() {
		super();
	}

	@Override
	public Object fromString( String value, ConverterContext context ) {
		// Blank or null text gives null. Any other text goes through Double.parseDouble, so a
		// locale string such as "1,5" throws NumberFormatException.
		return ( value == null || value.trim().length() == 0 ? null : Double.parseDouble(value) );
	}

	@Override
	public boolean supportFromString( String value, ConverterContext context ) {
		return true;
	}

	@Override
	public boolean supportToString( Object value, ConverterContext context ) {
		return true;
	}

	@Override
	public String toString( Object value, ConverterContext context ) {
		// A String is returned unchanged. Any other value must be a Double, or the cast below
		// throws ClassCastException.
		if (value == null) {
			return null;
		}
		if (value instanceof String) {
			return (String) value;
		}
		Double bytes = (Double) value;

		String retVal = null;

		// Exactly one fraction digit, e.g. 1.25 may show as "1.3" or "1,3" depending on the
		// default locale.
		NumberFormat formater = NumberFormat.getNumberInstance();
		formater.setMinimumFractionDigits(1);
		formater.setMaximumFractionDigits(1);

		// Contexts are compared with equals, so a context not listed here yields null. The two
		// byte contexts share one format.
		if (context.equals(CONTEXT_BYTES) || context.equals(CONTEXT_BYTE)) {
			retVal = new ByteFormatter().formatInBytes(formater, bytes);
		} else if (context.equals(CONTEXT_KB)) {
			retVal = new ByteFormatter().formatInKiloBytes(formater, bytes);
		} else if (context.equals(CONTEXT_MB)) {
			retVal = new ByteFormatter().formatInMegaBytes(formater, bytes);
		} else if (context.equals(CONTEXT_GB)) {
			retVal = new ByteFormatter().formatInGigaBytes(formater, bytes, true);
		} else if (context.equals(CONTEXT_GB_WITHOUT_DECIMALS)) {
			// Overrides the one-digit setting so that GB values appear as whole numbers.
			formater.setMinimumFractionDigits(0);
			formater.setMaximumFractionDigits(0);
			retVal = new ByteFormatter().formatInGigaBytes(formater, bytes, true);
		} else if (context.equals(CONTEXT_TB)) {
			retVal = new ByteFormatter().formatInTeraBytes(formater, bytes);
		} else if (context.equals(CONTEXT_AUTO_RANGE)) {
			// The automatic range does not use the prepared NumberFormat.
			retVal = new ByteFormatter().formatBytesInAutoRange(bytes);
		}

		return retVal;
	}
}
