/*
 * Converts between block counts and readable size strings, with one block worth 1024 bytes. Each
 * formatBlocks method treats null as "0" and returns an empty string for unparseable text.
 * Otherwise it multiplies the count by 1024 and hands the bytes to a byte formatter, using the
 * one-decimal NumberFormat for the fixed-unit variants. getRawBlocks goes the other way: it parses
 * a size with an optional unit suffix and returns the rounded block count. formatBytes takes its
 * input as bytes directly, with no block scaling.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.model.formatter.ByteFormatter;

import java.text.NumberFormat;

public class MegaBlockFormatter {

	/**
	 * Any failure, including null or non-numeric input, is swallowed and the input comes back
	 * unchanged, so a null input returns null.
	 */
	public String formatBytes(String inStr) {
		String result = inStr;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes;
		try {
			bytes = Double.parseDouble(inStr);
			result = byteFormatter.format(bytes);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * For example, "2" becomes 2048 bytes for MegaByteFormatter, while "abc" returns "".
	 */
	public String formatBlocksAutoRange(String inStr) {
		if (inStr == null) {
			inStr = "0";
		}
		Double value = 0.0;
		Double block = 1024.0;
		try {
			value = Double.valueOf(inStr);
		} catch (NumberFormatException e) {
			// Fehlerbehandlung
			return "";
		}
		Double val = value * block;
		MegaByteFormatter byteFormatter = new MegaByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.format(bytes);
		result = result.replaceAll("\\.", "");
		return result;
	}

	/**
	 * Traced example: "1,5 GB" keeps all its characters through the filter, becomes "1.5 GB",
	 * matches the GB suffix with factor 2^20, reduces to "1.5" and returns 1572864. Input that is
	 * empty after filtering counts as "0".
	 */
	public String getRawBlocks(String inStr) {
		// validate string
		String filter = "0123456789 .,KMGTEPB";
		String regex = "[^" + filter + "]";
		inStr = inStr.toUpperCase().replaceAll(regex, ""); // replace all illegal chars
		// parse string
		float inFloat = 0f;
		double factor = 1.0;
		double outDouble = 0.0;
		if (inStr == null || inStr.length() == 0) {
			inStr = "0";
		}
		inStr = inStr.toUpperCase().trim();
		inStr = inStr.replace(',', '.');
		if (!inStr.endsWith("B")) {
			// klein / keine Buchstaben - also Kilobyte...
			inStr = inStr + "B";
		}
		if (inStr.endsWith("KB")) {
			// Kilobyte
			inStr = inStr.replace('K', ' ');
		} else if (inStr.endsWith("MB")) {
			// Megabyte
			factor = Math.pow(2.0, 10.0);
			// Factors are powers of 1024 relative to a kilobyte, which is one block: MB 2^10, GB
			// 2^20, TB 2^30, PB 2^40 and EB 2^50.
			inStr = inStr.replace('M', ' ');
		} else if (inStr.endsWith("GB")) {
			// Gigabyte
			factor = Math.pow(2.0, 20.0);
			inStr = inStr.replace('G', ' ');
		} else if (inStr.endsWith("TB")) {
			// Terabyte
			factor = Math.pow(2.0, 30.0);
			inStr = inStr.replace('T', ' ');
		} else if (inStr.endsWith("PB")) {
			// Petabyte
			factor = Math.pow(2.0, 40.0);
			inStr = inStr.replace('P', ' ');
		} else if (inStr.endsWith("EB")) {
			// Exabyte
			factor = Math.pow(2.0, 50.0);
			inStr = inStr.replace('E', ' ');
		} else {
			// Byte
			String filter1 = "0123456789.";
			String regex1 = "[^" + filter1 + "]";
			inStr = inStr.replaceAll(regex1, ""); // replace all illegal chars
		}
		inStr = inStr.replace('B', ' ');
		inStr = inStr.trim();
		if (inStr.length() == 0) {
			inStr = "0";
		}
		try {
			// A parse failure leaves inFloat at 0, so for example "1.2.3" returns "0". Parsing as
			// float keeps only about seven significant digits before scaling.
			inFloat = Float.parseFloat(inStr);
		} catch (NumberFormatException e) {}
		// calculate blocks
		outDouble = inFloat * factor;
		// Math.round gives the nearest long, so "1.5" returns "2".
		inStr = String.valueOf(Math.round(outDouble));
		return inStr;
	}
	
	/**
	 * Builds a new default-locale format with no grouping and exactly one fraction digit, so
	 * 1536.0 prints as "1536.0" or "1536,0" depending on the locale's decimal separator.
	 */
	private static NumberFormat getNumberFormat() {
		NumberFormat form = NumberFormat.getNumberInstance();
		form.setGroupingUsed(false);
		form.setMinimumFractionDigits(1);
		form.setMaximumFractionDigits(1);
		return form;
	}

	/**
	 * For example, "1048576" blocks becomes 1073741824 bytes before formatInGigaBytes is called.
	 */
	public String formatBlocksInGB(String inStr) {
		if (inStr == null) {
			inStr = "0";
		}
		Double value = 0.0;
		Double block = 1024.0;
		try {
			value = Double.valueOf(inStr);
		} catch (NumberFormatException e) {
			// Fehlerbehandlung
			return "";
		}
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInGigaBytes(getNumberFormat(), bytes, true);
		return result;
	}

	/**
	 * Same parsing and scaling as formatBlocksInGB, with the bytes formatted in terabytes.
	 */
	public String formatBlocksInTB(String inStr) {
		if (inStr == null) {
			inStr = "0";
		}
		Double value = 0.0;
		Double block = 1024.0;
		try {
			value = Double.valueOf(inStr);
		} catch (NumberFormatException e) {
			// Fehlerbehandlung
			return "";
		}
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInTeraBytes(getNumberFormat(), bytes, true);
		return result;
	}

	public String formatBlocksInMB(String inStr) {
		if (inStr == null) {
			inStr = "0";
		}
		Double value = 0.0;
		Double block = 1024.0;
		try {
			value = Double.valueOf(inStr);
		} catch (NumberFormatException e) {
			// Fehlerbehandlung
			return "";
		}
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInMegaBytes(getNumberFormat(), bytes);
		return result;
	}

	public String formatBlocksInKB(String inStr) {
		if (inStr == null) {
			inStr = "0";
		}
		Double value = 0.0;
		Double block = 1024.0;
		try {
			value = Double.valueOf(inStr);
		} catch (NumberFormatException e) {
			// Fehlerbehandlung
			return "";
		}
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInKiloBytes(getNumberFormat(), bytes);
		return result;
	}

	/**
	 * Even at byte precision the value passes through the one-decimal format, and "3" blocks is
	 * handed over as 3072 bytes.
	 */
	public String formatBlocksInByte(String inStr) {
		if (inStr == null) {
			inStr = "0";
		}
		Double value = 0.0;
		Double block = 1024.0;
		try {
			value = Double.valueOf(inStr);
		} catch (NumberFormatException e) {
			// Fehlerbehandlung
			return "";
		}
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInBytes(getNumberFormat(), bytes);
		return result;
	}

}
