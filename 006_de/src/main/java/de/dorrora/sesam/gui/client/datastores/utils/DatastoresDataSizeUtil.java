package de.dorrora.sesam.gui.client.datastores.utils;

import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.type.DataSizeFormats;

import java.text.DecimalFormat;

/**
 * Utility class containing helper functions for the conversion of data sizes on the datastore panel
 *
 */
public final class DatastoresDataSizeUtil {

	/** Byte formatter util */
	private static final ByteFormatter byteFormatter = new ByteFormatter();

	/**
	 * Converts the given GiB value to bytes as needed by the ByteFormatter
	 * 
	 * @param valueGiB
	 * @return
	 */
	public static double convertToBytes(Double valueGiB) {
		// A null value counts as 0. Example: 2.0 GiB gives twice A_GIBI bytes.
		return valueGiB != null ? valueGiB.doubleValue() * ByteFormatter.A_GIBI.doubleValue() : 0d;
	}

	/**
	 * Converts the bytes to a string in the given format.
	 * 
	 * @param bytes
	 * @param dataSizeFormat
	 *            format name, binary if it equals the name of {@link DataSizeFormats#BINARY}, decimal otherwise
	 * @return
	 */
	public static String byteToString(double bytes, String dataSizeFormat) {
		DecimalFormat df = new DecimalFormat("####0.00");
		// The unit is chosen on the absolute value, so a negative size gets the same unit as its
		// positive counterpart.
		double absBytes = Math.abs(bytes);
		String value = null;
		if (DataSizeFormats.BINARY.name.equals(dataSizeFormat)) {
			// Both formats switch from giga to tera units at A_TERABYTE.
			if (absBytes < ByteFormatter.A_TERABYTE) {
				value = byteFormatter.formatInGIBI(df, bytes, true);
			} else {
				value = byteFormatter.formatInTEBI(df, bytes, true);
			}
		} else {
			if (absBytes < ByteFormatter.A_TERABYTE) {
				value = byteFormatter.formatInGigaBytes(df, bytes, true);
			} else {
				value = byteFormatter.formatInTeraBytes(df, bytes, true);
			}
		}
		return value;
	}

	/**
	 * Converts the bytes to a long in the measure in the given datasize format. For binary format this will be GiByte,
	 * for decimal this will be GByte.
	 * 
	 * @param bytes
	 * @param dataSizeFormat
	 *            format name, binary if it equals the name of {@link DataSizeFormats#BINARY}, decimal otherwise
	 * @return
	 */
	public static Long byteToLong(double bytes, String dataSizeFormat) {
		if (DataSizeFormats.BINARY.name.equals(dataSizeFormat)) {
			// Rounds half up to whole units: GiB for binary, GB for anything else.
			return Math.round(bytes / ByteFormatter.A_GIBI.doubleValue());
		}
		return Math.round(bytes / ByteFormatter.A_GIGABYTE.doubleValue());
	}
}
