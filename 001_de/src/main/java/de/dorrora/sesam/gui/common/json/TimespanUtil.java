/*
 * Parses free-form duration text into milliseconds. For example, "1h30m" gives 3600000 + 1800000 =
 * 5400000.
 */
package de.dorrora.sesam.gui.common.json;

public class TimespanUtil {

	public static long getTimespan(String s)
	{
		long totalSpan  = 0L;

		final String w=s.replaceAll("[^yMmhdtsw:.,0-9]","");
		StringBuilder sb = new StringBuilder();
		boolean haveNum = false;
		for(int i=0;i<w.length();i++)
		{
			char c=w.charAt(i);
			// A comma is read as a decimal point, so "1,5h" means one and a half hours.
			if (c==',') c='.';
			if ((c >='0' && c <='9') || c=='.')
			{
				sb.append(c);
				haveNum=true;
			}
			else if (haveNum)
			{
				double d = Double.parseDouble(sb.toString());
				// The compound += narrows each term to long, dropping fractions of a millisecond.
				// A unit letter with no number before it is skipped.
				totalSpan+=millis(d, c);
				sb=new StringBuilder();
				haveNum=false;
			}
		}
		// A trailing number with no unit counts as seconds, so "1:30" gives 60000 + 30000 = 90000.
		if (sb.length()>0)
		{
			double d = Double.parseDouble(sb.toString());
			totalSpan+=millis(d, ' ');
		}
		return totalSpan;
	}

	/**
	 * M counts as 30 days and y as 365 days. Both t and d mean days, ':' means minutes, and any
	 * other unit counts as seconds.
	 */
	public static double millis(double d, char c)
	{
		switch (c)
		{
		case 'w':
			return d*7*24*3600*1000;
		case 'h':
			return d*3600*1000;
		case 'M':
			return d*30*24*3600*1000;
		case 't':
		case 'd':
			return d*24*3600*1000;
		case 'm':
		case ':':
			return d*60*1000;
		case 'y':
			return d*365*24*3600*1000;
		case 's':
			return d*1000;
		}
		return d*1000;
	}
}
