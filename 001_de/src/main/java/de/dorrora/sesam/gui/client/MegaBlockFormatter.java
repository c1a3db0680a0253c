/*
 * Converts block counts, given as strings, into display text, and size strings back into block
 * counts. Each formatBlocks method parses the count and multiplies it by 1024 to get bytes. It
 * hands that value to a ByteFormatter or a MegaByteFormatter. The fixed-unit variants also pass a
 * default-locale number format with exactly one fraction digit. formatBytes formats a plain byte
 * string, and getRawBlocks reads a unit-suffixed size back into a count. Formatters are built per
 * call, so no state is kept between calls.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.ByteFormatter;
import de.dorrora.sesam.gui.common.MegaByteFormatter;

import java.text.NumberFormat;

public class MegaBlockFormatter
{

	public MegaBlockFormatter()
	{

	}

	/*
	 * Byte-Format
	 */
	public String formatBytes(String inStr)
	{
		// The input is the fallback: any exception, such as a NumberFormatException for
		// non-numeric text or a NullPointerException for null, leaves result as the original
		// string.
		String result = inStr;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes;
		try
		{
			bytes = new Double(Double.parseDouble(inStr));
			result = byteFormatter.format(bytes);
		} catch (Exception e)
		{
		}
		return result;
	}

	/*
	 * Automatisches Format MB/GB/TB (Blockanzahl * 1024).
	 */

	public String formatBlocksAutoRange(String inStr)
	{
		// A null count is read as zero blocks, while non-numeric text returns an empty string
		// instead of throwing.
		if (inStr == null)
		{
			inStr = "0";
		}
		Double value = new Double(0);
		Double block = new Double(1024);
		try
		{
			value = Double.valueOf(inStr);
		} catch (NumberFormatException e)
		{
			return "";
		}
		// Blocks to bytes: for example "2048" becomes 2048 * 1024 = 2097152.0.
		Double val = value * block;
		MegaByteFormatter byteFormatter = new MegaByteFormatter();
		Double bytes;
		bytes = new Double(val.doubleValue());
		String result = byteFormatter.format(bytes);
		// Every period is stripped from the formatted text, whatever it separates in the current
		// locale.
		result = result.replaceAll("\\.", "");
		return result;
	}

	/*
	 * "Rohe" Blockanzahl aus String rausziehen, wenn mit abgeschnittenem
	 * B/KB/MB/GB/TB gearbeitet wird... kann auch mit einem "B" am Ende
	 * arbeiten.
	 */

	public String getRawBlocks(String inStr)
	{
		String filter = new String("0123456789 .,KMGTEPB");
		String regex = "[^" + filter + "]";
		// Upper-cases the text and drops every character except digits, space, period, comma and
		// the letters K, M, G, T, E, P and B; null becomes "" and then "0" below.
		inStr = (inStr == null) ? "" : inStr.toUpperCase().replaceAll(regex, "");

		float inFloat = 0;
		double outDouble = 0, factor = 1;

		if ((inStr == null) || (inStr.length() == 0))
		{
			inStr = "0";
		}

		inStr = inStr.toUpperCase().trim();
		// Komma durch Punkt ersetzen
		inStr = inStr.replace(',', '.');
		// A missing unit gets a trailing B so the suffix checks below see every input in the same
		// shape.
		if (!inStr.endsWith("B"))
		{
			inStr += "B";
		}

		// Factors are relative to KB, so KB keeps factor 1 and each larger unit multiplies by
		// another 1024; the unit letter is blanked so only the number and B remain.
		if (inStr.endsWith("KB"))
		{
			inStr = inStr.replace('K', ' ');
		} else if (inStr.endsWith("MB"))
		{
			factor = Math.pow(2, 10);
			inStr = inStr.replace('M', ' ');
		} else if (inStr.endsWith("GB"))
		{
			factor = Math.pow(2, 20);
			inStr = inStr.replace('G', ' ');
		} else if (inStr.endsWith("TB"))
		{
			factor = Math.pow(2, 30);
			inStr = inStr.replace('T', ' ');
		} else if (inStr.endsWith("PB"))
		{
			factor = Math.pow(2, 40);
			inStr = inStr.replace('P', ' ');
		} else if (inStr.endsWith("EB"))
		{
			factor = Math.pow(2, 50);
			inStr = inStr.replace('E', ' ');
		} else
		{
			// nichts dran: hier steht eine rohe Blockanzahl
			String filter1 = new String("0123456789.");
			String regex1 = "[^" + filter1 + "]";
			// A bare B or no unit lands here: all but digits and periods are removed, so "100B"
			// and "100" both give 100 with factor 1.
			inStr = inStr.replaceAll(regex1, "");
		}
		inStr = inStr.replace('B', ' ');
		inStr = inStr.trim();

		// Text that held only a unit, such as "MB", is empty at this point and counts as zero.
		if (inStr.length() == 0)
		{
			inStr = "0";
		} // ist das Feld leer, wird auf 0 gesetzt

		// Example: "1,5 MB" becomes "1.5  B" after the comma swap and the M blank-out, then "1.5";
		// 1.5 * 1024 gives "1536". A malformed number like "1.2.3" makes Float.valueOf throw out
		// of this method.
		inFloat = Float.valueOf(inStr).floatValue();
		outDouble = (double) inFloat * factor;
		// Math.round gives the nearest whole number, so fractional results are rounded, not
		// truncated.
		inStr = String.valueOf(Math.round(outDouble));

		return inStr;

	}

	/*
	 * Formatiert die Anzahl der eindeutigen Blöcke (Binary) als GigaByte
	 */

	public String formatBlocksInGB(String inStr)
	{
		// Same input handling as formatBlocksAutoRange. Null counts as zero, non-numeric text
		// gives "", and the count is scaled by 1024.
		if (inStr == null)
		{
			inStr = "0";
		}
		Double value = new Double(0);
		Double block = new Double(1024);
		try
		{
			value = Double.valueOf(inStr);
		} catch (NumberFormatException e)
		{
			return "";
		}
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes;
		bytes = new Double(val.doubleValue());
		// Exactly one decimal, using the default locale's separators.
		NumberFormat form = NumberFormat.getNumberInstance();
		form.setMinimumFractionDigits(1);
		form.setMaximumFractionDigits(1);
		String result = byteFormatter.formatInGigaBytes(form, bytes, true);
		return result;
	}

	/**
	 * Formatiert die Anzahl der eindeutigen Blöcke (Binary) als TeraByte
	 * 
	 * @param inStr
	 * @return
	 */
	public String formatBlocksInTB(String inStr)
	{
		if (inStr == null)
		{
			inStr = "0";
		}
		Double value = new Double(0);
		Double block = new Double(1024);
		try
		{
			value = Double.valueOf(inStr);
		} catch (NumberFormatException e)
		{
			return "";
		}
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes;
		bytes = new Double(val.doubleValue());
		NumberFormat form = NumberFormat.getNumberInstance();
		form.setMinimumFractionDigits(1);
		form.setMaximumFractionDigits(1);
		String result = byteFormatter.formatInTeraBytes(form, bytes);
		return result;
	}

	/**
	 * Formatiert die Anzahl der eindeutigen Blöcke (Binary) als Mega Byte
	 * 
	 * @param inStr
	 * @return
	 */
	public String formatBlocksInMB(String inStr)
	{
		// The TB, MB, KB and byte variants repeat this path and differ only in the ByteFormatter
		// method called; the byte variant still scales first, so "1" is passed as 1024.0.
		if (inStr == null)
		{
			inStr = "0";
		}
		Double value = new Double(0);
		Double block = new Double(1024);
		try
		{
			value = Double.valueOf(inStr);
		} catch (NumberFormatException e)
		{
			return "";
		}
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes;
		bytes = new Double(val.doubleValue());
		NumberFormat form = NumberFormat.getNumberInstance();
		form.setMinimumFractionDigits(1);
		form.setMaximumFractionDigits(1);
		String result = byteFormatter.formatInMegaBytes(form, bytes);
		return result;
	}

	public String formatBlocksInKB(String inStr)
	{
		if (inStr == null)
		{
			inStr = "0";
		}
		Double value = new Double(0);
		Double block = new Double(1024);
		try
		{
			value = Double.valueOf(inStr);
		} catch (NumberFormatException e)
		{
			return "";
		}
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes;
		bytes = new Double(val.doubleValue());
		NumberFormat form = NumberFormat.getNumberInstance();
		form.setMinimumFractionDigits(1);
		form.setMaximumFractionDigits(1);
		String result = byteFormatter.formatInKiloBytes(form, bytes);
		return result;
	}

	public String formatBlocksInByte(String inStr)
	{
		if (inStr == null)
		{
			inStr = "0";
		}
		Double value = new Double(0);
		Double block = new Double(1024);
		try
		{
			value = Double.valueOf(inStr);
		} catch (NumberFormatException e)
		{
			return "";
		}
		Double val = value * block;
		ByteFormatter byteFormatter = new ByteFormatter();
		Double bytes;
		bytes = new Double(val.doubleValue());
		NumberFormat form = NumberFormat.getNumberInstance();
		form.setMinimumFractionDigits(1);
		form.setMaximumFractionDigits(1);
		String result = byteFormatter.formatInBytes(form, bytes);
		return result;
	}

}
