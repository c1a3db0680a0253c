/*
 * Converts data store sizes between gibibytes, bytes and display text or whole numbers. The unit
 * family is chosen by comparing the format string with the name of DataSizeFormats.BINARY: on a
 * match binary units (GiB/TiB) are used, and any other string, null included, falls through to
 * decimal units (GB/TB).
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.type.DataSizeFormats;

import java.text.DecimalFormat;

public final class DataStoreDataSizeUtil {

	private static final ByteFormatter byteFormatter = new ByteFormatter();

	public static double convertToBytes(Double valueGiB) {
		// A null input yields 0 bytes rather than an exception.
		return valueGiB != null ? valueGiB * ByteFormatter.A_GIBI : 0;
	}

	public static String byteToString(double bytes, String dataSizeFormat) {
		DecimalFormat df = new DecimalFormat("####0.00");
		// The absolute value is used so that a negative size picks the same unit as its positive
		// counterpart.
		double absBytes = Math.abs(bytes);
		String value = null;
		if (DataSizeFormats.BINARY.name.equals(dataSizeFormat)) {
			if (absBytes < ByteFormatter.A_TERABYTE)
				value = byteFormatter.formatInGIBI(df, bytes, true);
			else
				value = byteFormatter.formatInTEBI(df, bytes, true);
		} else {
			if (absBytes < ByteFormatter.A_TERABYTE)
				value = byteFormatter.formatInGigaBytes(df, bytes, true);
			else
				value = byteFormatter.formatInTeraBytes(df, bytes, true);
		}
		
		return value;
	}
	
	public static Long byteToLong(double bytes, String dataSizeFormat) {
		if (DataSizeFormats.BINARY.name.equals(dataSizeFormat))
			return Math.round(bytes / ByteFormatter.A_GIBI);
		else
			return Math.round(bytes / ByteFormatter.A_GIGABYTE);
	}
}
