package de.dorrora.sesam.gui.common;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.MimeUtility;

/**
 * String Utilities.
 */
public final class StringUtils {

	/**
	 * Replaces every occurrence of <code>remove</code> in <code>s</code>
	 * with <code>replace</code>.
	 */
	public static String replaceString(String s, String remove, String replace) 
    {
    	StringBuffer sb=new StringBuffer();
    	int idx=0;
    	int last=0;
    	// Matches never overlap: the scan resumes after each replaced match, so
    	// replaceString("aaa", "aa", "b") gives "ba".
    	while ( (last=s.indexOf(remove,idx))!=-1 ) 
        {
     		sb.append(s.substring(idx,last));
    		sb.append(replace);
    		idx=last+remove.length();
    	}
    	sb.append(s.substring(idx));
    	return(sb.toString());
    }

    /**
     * Returns field iFromPos (counting from 0) of in, split at cX. Empty fields count, and an
     * index past the end yields the last field. Example: "a;;c" gives "a", "", "c", and "c" again
     * for index 3.
     */
    public static String getQuery(String in, char cX, int iFromPos)
    {
        String ret = "";
        int iStartPos = 0;
        int iPos = 0;
        int iCounter = 0;

        do
        {
            iPos = in.indexOf(cX, iStartPos);
            if (iPos == -1)
            {
                ret = in.substring(iStartPos, in.length());
            }
            else
            {
                ret = in.substring(iStartPos, iPos);
            }
            if (iCounter == iFromPos) return ret;
            iCounter++;
            iStartPos = iPos + 1;
        }while (iPos != -1);

        return ret;
    }

    /**
     * Counts fields up to the first empty one or the end of in, whichever comes first. "a;b;"
     * stops at k = 3 and returns 2.
     */
    public static int iGetMaxCount(String in, char cSep)
    {
        int iMaxLine = -1;
        String dummy = " ";
        int k = 0;
        int iSepCount = in.length() - replaceString(in, String.valueOf(cSep), "").length();

        if (in.indexOf(cSep) < 0)
        {
            return (-1);
        }
        while (!dummy.equals(""))
         {
            dummy = k <= iSepCount ? getQuery(in, cSep, k) : "";
            k++;
        }
        iMaxLine = k - 1;
        return iMaxLine;
    }

    /**
     * Ersetzen von Zeichen durch andere.
     * Sollte ein Zeichen in der EngangsZeichenfolge mehrfach vorkommen,
     * kann es in den vorgegebenen String eingebaut werden.
     *
     * @param in           Eingangs Zeichenfolge
     * @param cFrom ersetzendes Zeichen
     * @param cTo  wird durch eingesetzt
     *
     * @return String ret - neue Zeichenfolge mit ersetzten Zeichen
     */
    public static String changeFromTo(String in, char cFrom, char cTo)
    {
        String ret = "";
        String sub = "";

        for (int i = 0; i < in.length(); i++)
        {
            sub = in.substring(i, i + 1);
            // A cTo of '\0' deletes cFrom instead of replacing it: ("a-b", '-', '\0') gives "ab".
            if (sub.charAt(0) == cFrom && cTo == '\0')
            {
                ;
            }
            else
            {
                if (sub.charAt(0) == cFrom)
                {
                    ret = ret + cTo;
                }
                else
                {
                    ret = ret + sub;
                }
            }
        }

        return ret;
    }

    	/**
    	 * Mehrfaches vorkommen des Zeichen in der Zeichenfolge löschen.
    	 *
    	 * @param in           Eingangs Zeichenfolge
    	 * @param cDouble Zeichen
    	 *
    	 * @return String ret - String ohne das ersetzte Zeichen
    	 */
    	public static String checkDouble(String in, char cDouble)
    	{
    		String ret = "";
    		String sub = "";
    		String pre = "";

    		for (int i = 0; i < in.length(); i++)
    		{
      		sub = in.substring(i, i + 1);
       		// pre stays empty for the first character, so that character is always kept. Runs of
       		// cDouble shrink to one, e.g. "a  b" becomes "a b" with ' '.
       		if (i > 0)
       		{
       			pre = in.substring(i - 1, i);
       		}
       		if (sub.charAt(0) == cDouble && pre.compareTo(sub) == 0)
       		{
          		;
       		}
       		else
       		{
          		ret = ret + sub;
       		}
    		}

    		return ret;
    	}

    /**
     * DatumsString nach Format YYYY.MM.DD HH:MM konvertieren.
     * CEST wird weggelassen
     *
     *
     * @param mode Anzeigeart
     * @param in InputString
     * @return String mit dem konvertierten String
     */
    public static String date2date(String mode, String in)
    {
        String ret = "";
        String dayName = "";
        String monName = "";
        String day = "";
        String timeBlock = "";
        String zone = "";
        String year = "";
        String mon = "";


        // Expects space-separated fields weekday, month, day, time, zone, year. "Mon Jul 11
        // 16:29:35 CEST 2005" becomes "2005.07.11 16:29:35", and the zone field is dropped. Month
        // names must be English three-letter abbreviations with exact case.
        monName = getQuery(in, ' ', 1);
        if (monName.equals("Jan"))
        {
            mon = "01";
        }
        if (monName.equals("Feb"))
        {
            mon = "02";
        }
        if (monName.equals("Mar"))
        {
            mon = "03";
        }
        if (monName.equals("Apr"))
        {
            mon = "04";
        }
        if (monName.equals("May"))
        {
            mon = "05";
        }
        if (monName.equals("Jun"))
        {
            mon = "06";
        }
        if (monName.equals("Jul"))
        {
            mon = "07";
        }
        if (monName.equals("Aug"))
        {
            mon = "08";
        }
        if (monName.equals("Sep"))
        {
            mon = "09";
        }
        if (monName.equals("Oct"))
        {
            mon = "10";
        }
        if (monName.equals("Nov"))
        {
            mon = "11";
        }
        if (monName.equals("Dec"))
        {
            mon = "12";
        }

        day = getQuery(in, ' ', 2);
        timeBlock = getQuery(in, ' ', 3);
        year = getQuery(in, ' ', 5);
        // An unrecognised month name or an empty field gives an empty result.
        if (year.equals("") || mon.equals("") || day.equals("") || timeBlock.equals(""))
        {
            ret = "";
        }
        else
        {
            ret = year + "." + mon + "." + day + " " + timeBlock;
        }
        return ret;
    }


    /**
     * Strings an bestimmten Trennzeichen trennen.
     *
     *
     * @param buf InputString
     * @param cSep Trennzeichen
     * @return String[] mit iMax Einträgen
     */
    public static String[] aSetBufToArray(String buf, char cSep)
    {
        String[] aRet = null;
        String sub = "";
        int iMax = 0;


        for (int i = 0; i < buf.length(); i++)
        {
            if (buf.charAt(i) == cSep)
                iMax++;
        }
        // The array has one slot per separator, but only fields before the last cSep are read, so
        // text after it is lost. Skipped empty fields leave null slots at the end: "a;;b;" gives
        // ["a", "b", null].
        aRet = new String[iMax];

        int j = 0;
        for (int i = 0; i < iMax; i++)
        {
            sub = getQuery(buf, cSep, i);
            if  (sub.compareTo("") != 0)
            {
                aRet[j] = sub;
                j++;
            }
        }
        return aRet;
    }

    /**
     * Zahlen in String mit fester Stellenzahl konvertieren.
     *
     */
    public static String int2String(int val, int digits)
    {
	    String s = String.valueOf(val);

	    if (s.length() == digits)
	    {
	    	return s;
	    }
	    // Values too long for digits come out as digits asterisks: (1234, 3) gives "***". Shorter
	    // ones are zero-padded: (7, 3) gives "007".
	    if (s.length() > digits)
	    {
	    	StringBuffer sb = new StringBuffer();
	    	for (int i=0; i < digits; i++)
	    	{
		    	sb.append("*");
	    	}
	    	return sb.toString();
	    }
		StringBuffer sb = new StringBuffer();
		for (int i=0; i < digits - s.length(); i++)
		{
			sb.append("0");
		}
		sb.append(s);
		return sb.toString();
    }

    /**
     *  Utility method to convert Strings to unicodes.
     *  Converts each character to its "\\u" escape.
     */
    public static String toUnicode(String s) {
        StringBuffer ret = new StringBuffer();
        for (int i=0; i < s.length(); i++) {
            ret.append(toUnicode(s.charAt(i)));
        }
        return ret.toString();
    }

    /**
     *  Utility method to convert char to unicode.
     *  Prepends "\\u" to the hex representation of the char
     */
    public static String toUnicode(char x) {
        // Always four uppercase hex digits after backslash and u, e.g. 0xE9 gives backslash, u,
        // "00E9".
        char[] out = {'\\', 'u', hexchars[x >> 12 & 0xf],
        		                   hexchars[x >>  8 & 0xf],
                                   hexchars[x >>  4 & 0xf],
                                   hexchars[x       & 0xf]};
        String dummy = new String(out, 0, 6);
        return dummy;
    }

    /**
     * Static initialisation runs before any method is called, so using the array above its
     * declaration works.
     */
    private static final char[] hexchars = {'0', '1', '2', '3',
                                           '4', '5', '6', '7',
                                           '8', '9', 'A', 'B',
                                           'C', 'D', 'E', 'F'};

    /**
     *  Utility method to convert String to hex representation.
     *  Adds a separation character
     */
    public static String toHexString(String s) {
        StringBuffer ret = new StringBuffer();
        for (int i=0; i < s.length(); i++) {
			// The cast keeps only the low 8 bits of each char, so a char above 0xFF loses its high
			// byte. "AB" gives "41 42 ".
			ret.append(toHexString((byte)s.charAt(i)));
        }
        return ret.toString();
    }

	/**
	 *  Utility method to convert byte to hex representation
	 * Adds a separation character
	 */
	public static String toHexString(byte x) {
		// Equals x & 0xFF: -1 gives 127 + 128 = 255, printed "FF ". Values below 16 get a leading
		// zero, so 10 gives "0A ".
		int i=(x&0x7F)+(x<0?128:0);		// unsigned value of the byte
		String ret=i<16?"0":"";
		ret+=Integer.toHexString(i).toUpperCase()+" ";
		return ret;
	}

    public static String decodeMimeText(String in)
    {
    	try {
    		// Decodes MIME encoded words as used in mail headers. An unsupported charset returns
    		// the input unchanged.
    		return MimeUtility.decodeText(in);
    	} catch (UnsupportedEncodingException e) {
    		return in;
    	}
    }
}
