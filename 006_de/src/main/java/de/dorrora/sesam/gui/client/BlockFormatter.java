package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.model.formatter.ByteFormatter;

import java.text.NumberFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * Formats sizes given in kilobytes. Each method first scales the value to bytes, by 1000 (decimal)
 * or 1024 (binary), then hands the byte count to ByteFormatter. Decimal separators follow the
 * default locale's NumberFormat.
 */
public class BlockFormatter {

  /**
  * Method formatBlocks
  * @param inStr block count as string
  * @return String
  */
  public String formatBlocks(String inStr) {
    String outStr = null;
    String bufStr = null;
    float inFloat = 0;
    float MBFloat = 0;
    float GBFloat = 0;

    if (inStr==null) {inStr="0";}
    inFloat = Float.valueOf(inStr).floatValue();

    // Same steps as formatBytes, one unit higher: a block counts as one KB, so 2048 blocks give
    // "2.00 MB".
    if (inFloat > 1) {

      MBFloat = inFloat / 1024;

      if (Math.round(MBFloat) > 999) {
        GBFloat = (inFloat / 1024) / 1024;

        if (Math.round(GBFloat) > 999) {
          outStr = String.valueOf(Math.round(GBFloat)) + " GB";
        } else {
          bufStr = String.valueOf(GBFloat);
          if (Math.round(GBFloat) > 99) {
            if (bufStr.length() >= 3) {
              outStr = bufStr.substring(0,3) + " GB";
            } else {
              outStr = bufStr.substring(0,bufStr.length()) + " GB";
            }
          } else {
            if (bufStr.length() >= 4) {
              outStr = bufStr.substring(0,4) + " GB";
            } else if (bufStr.length() == 3) {
              outStr = bufStr.substring(0,3) + "0 GB";
            } else {
              outStr = bufStr.substring(0,bufStr.length()) + " GB";
            }
          }
        }
      } else if (Math.round(MBFloat) > 99) {
        outStr = String.valueOf(Math.round(MBFloat)) + " MB";
      } else {
        bufStr = String.valueOf(MBFloat);
        if (bufStr.length() >= 4) {
          outStr = bufStr.substring(0,4) + " MB";
        } else if (bufStr.length() == 3) {
          outStr = bufStr.substring(0,3) + "0 MB";
        } else {
          outStr = bufStr.substring(0,bufStr.length()) + " MB";
        }
      }
    } else {
      outStr = "0.00 MB";
    }
    return outStr;
  }

	public static String formatBytes(String inStr) {
		// Unlike the other methods, the input here is already in bytes. If it does not parse, null
		// included, the input string is returned unchanged.
		String result = inStr;

		ByteFormatter byteFormatter = new ByteFormatter();
		try {
			Double bytes = Double.parseDouble(inStr);
			result = byteFormatter.format(bytes);
		} catch (Exception ex) {
		}
		return result;
	}

	/*
	 * Einheit der Eingabewerte KByte. Einheit der Ausgabewerte Byte. Decimanl
	 * basiert DIN und SI<br>
	 * <b> TR 100000 = 100,0 MB </b><br>
	 * <b> 1 MB = 1000 KB </b><br>
	 * abhaebgig vom Wert.
	 */
	public static String formatBlocksAutoRange(Double value) {
		// Example: 100000 * 1000 = 100,000,000 bytes. A null value throws NullPointerException
		// when unboxed.
		Double block = Double.valueOf(1000);
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.format(bytes);
		return result;
	}

	/*
	 * Einheit der Eingabewerte KByte. Einheit der Ausgabewerte Byte. JEDEC bzw.
	 * Binaer basiert.<br>
	 * <b> TR 100000 = 97,7 MB </b><br>
	 * <b> 1 MB = 1024 KB </b><br>
	 * abhaebgig vom Wert.
	 */
	public static String formatBlocksAutoRangeBn(Double value) {
		// Example: 100000 * 1024 = 102,400,000 bytes.
		Double block = Double.valueOf(1024);
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatBytesAutoRangeBn(bytes);
		return result;
	}

	/**
	 * Parses a size with an optional unit (K, M, G, T, P or E followed by B) and returns a whole
	 * number of kilobytes. Null, empty and bare numbers count as KB. For example, "2 MB" gives
	 * "2048", "1,5 GB" gives "1572864" and "100" gives "100".
	 */
	public static String getRawBlocks(String inStr) {
		final String filter = "0123456789 -.,KMGTEPB";
		final String regex = "[^" + filter + "]";
		if ((inStr == null) || (inStr.length() == 0)) {
			inStr = "0";
		}
		inStr = inStr.toUpperCase().replaceAll(regex, "");
		float inFloat = 0;
		double factor = 1;
		double outDouble = 0.0;
		inStr = inStr.toUpperCase().trim();
		// A comma decimal separator is accepted by turning it into a dot.
		inStr = inStr.replace(',', '.');
		if (!inStr.endsWith("B")) {
			// Appending B guarantees that the suffix checks below see a trailing B.
			inStr = inStr + "B";
		}
		if (inStr.endsWith("KB")) {
			inStr = inStr.replace('K', ' ');

		} else if (inStr.endsWith("MB")) {
			// Factors are relative to KB: 2^10 for MB, up to 2^50 for EB.
			factor = Math.pow(2, 10);
			inStr = inStr.replace('M', ' ');

		} else if (inStr.endsWith("GB")) {
			factor = Math.pow(2, 20);
			inStr = inStr.replace('G', ' ');

		} else if (inStr.endsWith("TB")) {
			factor = Math.pow(2, 30);
			inStr = inStr.replace('T', ' ');

		} else if (inStr.endsWith("PB")) {
			factor = Math.pow(2, 40);
			inStr = inStr.replace('P', ' ');

		} else if (inStr.endsWith("EB")) {
			factor = Math.pow(2, 50);
			inStr = inStr.replace('E', ' ');

		} else if (inStr.endsWith("KIBI")) {
			factor = Math.pow(10, 3);
			inStr = inStr.replace('B', ' ');

		} else if (inStr.endsWith("MEBI")) {
			factor = Math.pow(10, 6);
			inStr = inStr.replace('M', ' ');

		} else if (inStr.endsWith("GIBI")) {
			factor = Math.pow(10, 9);
			inStr = inStr.replace('G', ' ');
		} else if (inStr.endsWith("TEBI")) {
			factor = Math.pow(10, 12);
			inStr = inStr.replace('T', ' ');

		} else if (inStr.endsWith("PEBI")) {
			factor = Math.pow(10, 15);
			inStr = inStr.replace('P', ' ');

		} else if (inStr.endsWith("EXBI")) {
			factor = Math.pow(10, 18);
			inStr = inStr.replace('E', ' ');
		}

		else {

			final String filter1 = "0123456789.";
			final String regex1 = "[^" + filter1 + "]";
			// With no unit prefix, everything but digits and dots is dropped, including a minus
			// sign.
			inStr = inStr.replaceAll(regex1, "");

		}
		inStr = inStr.replace('B', ' ');
		inStr = inStr.trim();
		if (inStr.length() == 0) {
			inStr = "0";
		}

		// The value is parsed as a float, so only about seven significant digits survive before
		// scaling. Leftover letters or more than one dot make Float.valueOf throw
		// NumberFormatException, which is not caught.
		inFloat = Float.valueOf(inStr).floatValue();
		outDouble = inFloat * factor;
		// Rounded to the nearest whole kilobyte.
		inStr = String.valueOf(Math.round(outDouble));
		return inStr;
	}

	/*
	 * Einheit der Eingabewerte KByte. Einheit der Ausgabewerte GByte.
	 * Decimalbasiert DIN,SI,ISO-1000 implementierung Parameter auf
	 * fractionDigits Nachkommastellen gerundet
	 */

	public static String formatBlocksInGB(String inStr) {
		return formatBlocksInGB(inStr, 1);
	}

	public static String formatBlocksInGB(String inStr, int fractionDigits) {
		// Null is treated as 0 KB. Unparsable text yields an empty string instead of an exception.
		if (inStr == null) {
			inStr = "0";
		}
		Double value = Double.valueOf(0);
		try {
			value = Double.valueOf(inStr);
		} catch (NumberFormatException nex) {
			return "";
		}
		return formatBlocksInGB(value, fractionDigits);

	}

	/**
	 * Fixed fraction digits and no grouping separators. With 2 digits, 1.5 prints as 1.50, or as
	 * 1,50 in a German locale.
	 */
	private static NumberFormat getNumberFormat(int fractionDigits) {
		NumberFormat form = NumberFormat.getNumberInstance();
		form.setGroupingUsed(false);
		form.setMinimumFractionDigits(fractionDigits);
		form.setMaximumFractionDigits(fractionDigits);
		return form;
	}

	/*
	 * Einheit der Eingabewerte in Double KByte. Einheit der Ausgabewerte GByte.
	 * Decimalbasiert DIN,SI,ISO-1000 implementierung Parameter auf
	 * fractionDigits Nachkommastellen gerundet
	 */

	public static String formatBlocksInGB(Double value, int fractionDigits) {
		if (value == null) {
			value = Double.valueOf(0);
		}
		Double block = Double.valueOf(1000);
		// Decimal scaling: 1,500,000 KB becomes 1.5e9 bytes.
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInGigaBytes(getNumberFormat(fractionDigits), bytes, true);
		return result;
	}

	/*
	 * Einheit der Eingabewerte in KByte. Einheit der Ausgabewerte KIBI Byte.
	 * Binaerbasiert IEC60027 implementierung Parameter auf eine Nachkommastelle
	 * gerundet
	 */

	public static String formatBlocksInKIBI(Double value) {
		if (value == null) {
			value = Double.valueOf(0);
		}
		// Binary scaling: 1 KB becomes 1024 bytes.
		Double block = Double.valueOf(1024);
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInKIBI(getNumberFormat(1), bytes);
		return result;
	}

	/*
	 * Einheit der Eingabewerte in KByte. Einheit der Ausgabewerte KIBI Byte.
	 * Binaerbasiert IEC60027 implementierung Parameter auf eine Nachkommastelle
	 * gerundet
	 */

	public static String formatBlocksInKIBI(String inStr) {
		// Null or empty input gives an empty string, but non-numeric text throws
		// NumberFormatException. The other String overloads that check with isEmpty behave the
		// same way.
		if (StringUtils.isEmpty(inStr)) {
			return "";
		}
		return formatBlocksInKIBI(Double.valueOf(Double.parseDouble(inStr)));
	}

	/*
	 * Einheit der Eingabewerte in KByte. Einheit der Ausgabewerte MEBI Byte.
	 * Binaerbasiert IEC60027 implementierung Parameter auf eine Nachkommastelle
	 * gerundet
	 */

	public static String formatBlocksInMEBI(Double value) {
		if (value == null) {
			value = Double.valueOf(0);
		}
		Double block = Double.valueOf(1024);
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInMEBI(getNumberFormat(1), bytes);
		return result;
	}

	/*
	 * Einheit der Eingabewerte in KByte. Einheit der Ausgabewerte MEBI Byte.
	 * Binaerbasiert IEC60027 implementierung Parameter auf eine Nachkommastelle
	 * gerundet
	 */

	public static String formatBlocksInMEBI(String inStr) {
		if (StringUtils.isEmpty(inStr)) {
			return "";
		}
		return formatBlocksInMEBI(Double.valueOf(Double.parseDouble(inStr)));
	}

	/*
	 * Einheit der Eingabewerte in KByte. Einheit der Ausgabewerte GIBI Byte.
	 * Binaerbasiert IEC60027 implementierung Parameter auf eine Nachkommastelle
	 * gerundet
	 */

	public static String formatBlocksInGIBI(Double value) {
		if (value == null) {
			value = Double.valueOf(0);
		}
		Double block = Double.valueOf(1024);
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInGIBI(getNumberFormat(1), bytes, true);
		return result;
	}

	/*
	 * Einheit der Eingabewerte in KByte. Einheit der Ausgabewerte GIBI Byte.
	 * Binaerbasiert IEC60027 implementierung Parameter auf eine Nachkommastelle
	 * gerundet
	 */

	public static String formatBlocksInGIBI(String inStr) {
		if (StringUtils.isEmpty(inStr)) {
			return "";
		}
		return formatBlocksInGIBI(Double.valueOf(Double.parseDouble(inStr)));
	}

	/*
	 * Einheit der Eingabewerte in KByte. Einheit der Ausgabewerte TEBI Byte.
	 * Binaerbasiert IEC60027 implementierung Parameter auf eine Nachkommastelle
	 * gerundet
	 */

	public static String formatBlocksInTEBI(Double value) {
		if (value == null) {
			value = Double.valueOf(0);
		}
		Double block = Double.valueOf(1024);
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInTEBI(getNumberFormat(1), bytes, true);
		return result;
	}

	/*
	 * Einheit der Eingabewerte in KByte. Einheit der Ausgabewerte TEBI Byte.
	 * Binaerbasiert IEC60027 implementierung Parameter auf eine Nachkommastelle
	 * gerundet
	 */

	public static String formatBlocksInTEBI(String inStr) {
		if (StringUtils.isEmpty(inStr)) {
			return "";
		}
		return formatBlocksInTEBI(Double.valueOf(Double.parseDouble(inStr)));
	}

	/*
	 * Einheit der Eingabewerte in KByte. Einheit der Ausgabewerte PEBI Byte.
	 * Binaerbasiert IEC60027 implementierung Parameter auf eine Nachkommastelle
	 * gerundet
	 */

	public static String formatBlocksInPEBI(Double value) {
		if (value == null) {
			value = Double.valueOf(0);
		}
		Double block = Double.valueOf(1024);
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInPEBI(getNumberFormat(1), bytes);
		return result;
	}

	/*
	 * Einheit der Eingabewerte in KByte. Einheit der Ausgabewerte PEBI Byte.
	 * Binaerbasiert IEC60027 implementierung Parameter auf eine Nachkommastelle
	 * gerundet
	 */

	public static String formatBlocksInPEBI(String inStr) {
		if (StringUtils.isEmpty(inStr)) {
			return "";
		}
		return formatBlocksInPEBI(Double.valueOf(Double.parseDouble(inStr)));
	}

	/*
	 * Einheit der Eingabewerte in KByte. Einheit der Ausgabewerte PByte.
	 * Eingabe decimalbasiert umgerechnet, Parameter auf eine Nachkommastelle
	 * gerundet
	 */

	public static String formatBlocksInPB(Double value) {
		if (value == null) {
			value = Double.valueOf(0);
		}
		Double block = Double.valueOf(1000); // decimalbasiert
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInPEBI(getNumberFormat(1), bytes);
		return result;
	}

	/*
	 * Einheit der Eingabewerte in KByte. Einheit der Ausgabewerte PByte.
	 * Eingabe decimalbasiert umgerechnet, Parameter auf eine Nachkommastelle
	 * gerundet
	 */

	public static String formatBlocksInPB(String inStr) {
		if (StringUtils.isEmpty(inStr)) {
			return "";
		}
		return formatBlocksInPB(Double.valueOf(Double.parseDouble(inStr)));
	}

	/*
	 * Einheit der Eingabewerte in KByte. Einheit der Ausgabewerte EXBI Byte.
	 * Binaerbasiert IEC60027 implementierung Parameter auf eine Nachkommastelle
	 * gerundet
	 */

	public static String formatBlocksInEXBI(Double value) {
		if (value == null) {
			value = Double.valueOf(0);
		}
		Double block = Double.valueOf(1024);
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInEXBI(getNumberFormat(1), bytes);
		return result;
	}

	/*
	 * Einheit der Eingabewerte in KByte. Einheit der Ausgabewerte EXBI Byte.
	 * Binaerbasiert IEC60027 implementierung Parameter auf eine Nachkommastelle
	 * gerundet
	 */

	public static String formatBlocksInEXBI(String inStr) {
		if (StringUtils.isEmpty(inStr)) {
			return "";
		}
		return formatBlocksInEXBI(Double.valueOf(Double.parseDouble(inStr)));
	}

	/*
	 * Einheit der Eingabewerte KByte. Einheit der Ausgabewerte TByte.
	 * JEDEC Basiseinheit. Parameter auf eine Nachkommastelle gerundet
	 */

	public static String formatBlocksInTB(String inStr) {
		// Null counts as 0 and unparsable text gives an empty string. Scaling here is binary
		// (1024), unlike the decimal KB, MB and Byte variants.
		if (inStr == null) {
			inStr = "0";
		}
		Double value = Double.valueOf(0);
		Double block = Double.valueOf(1024);
		try {
			value = Double.valueOf(inStr);
		} catch (NumberFormatException nex) {
			return "";
		}
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInTeraBytes(getNumberFormat(1), bytes, true);
		return result;
	}

	/*
	 * Einheit der Eingabewerte KByte. Einheit der Ausgabewerte regex: Wert:Byte
	 * MByte
	 */

	public static String formatBlocksInMB(String inStr) {
		if (StringUtils.isEmpty(inStr)) {
			return "";
		}
		return formatBlocksInMB(Double.valueOf(Double.parseDouble(inStr)));
	}

	/*
	 * Einheit der Eingabewerte KByte. Einheit der Ausgabewerte regex: Wert:Byte
	 * MByte
	 */

	public static String formatBlocksInMB(Double inStr) {
		// A null argument throws NullPointerException when unboxed. Unlike the other Double
		// overloads, there is no null check.
		Double value = Double.valueOf(0);
		Double block = Double.valueOf(1000); // TODO: immer decimalbasiert?
		value = inStr.doubleValue();
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInMegaBytes(getNumberFormat(1), bytes);
		return result;
	}

	/*
	 * Einheit der Eingabewerte KByte. Einheit der Ausgabewerte regex: Wert:Byte
	 * KByte
	 */

	public static String formatBlocksInKB(String inStr) {
		if (inStr == null) {
			inStr = "0";
		}
		Double value = Double.valueOf(0);
		Double block = Double.valueOf(1000); // TODO: immer decimalbasiert?
		try {
			value = Double.valueOf(inStr);
		} catch (NumberFormatException nex) {
			return "";
		}
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInKiloBytes(getNumberFormat(1), bytes);
		return result;
	}

	/*
	 * Einheit der Eingabewerte kByte. Einheit der Ausgabewerte regex: Wert:Byte
	 * Byte
	 */

	public static String formatBlocksInByte(String inStr) {
		if (inStr == null) {
			inStr = "0";
		}
		Double value = Double.valueOf(0);
		Double block = Double.valueOf(1000); // TODO: immer decimalbasiert?
		try {
			value = Double.valueOf(inStr);
		} catch (NumberFormatException nex) {
			return "";
		}
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes = val.doubleValue();
		String result = byteFormatter.formatInBytes(getNumberFormat(1), bytes);
		return result;
	}

	/*
	 * Einheit der Eingabewerte kByte. Einheit der Ausgabewerte regex:
	 * Wert:Byte Magabyte - gigabyte -terabyte
	 */

	public static String formatBlocksAutoRange(String text) {
		// Any failure, including null text, yields an empty string.
		try {
			Double value = Double.parseDouble(text);
			return formatBlocksAutoRange(value);
		} catch (Exception ex) {
			return "";
		}
	}

	/*
	 * Einheit der Eingabewerte kByte. Einheit der Ausgabewerte regex: Wert:Byte
	 * Magabyte - gigabyte -terabyte
	 */

	public static String formatBlocksAutoRangeBn(String text) {
		try {
			Double value = Double.parseDouble(text);
			return formatBlocksAutoRangeBn(value);
		} catch (Exception ex) {
			return "";
		}
	}

}
