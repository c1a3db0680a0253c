package de.dorrora.sesam.gui.common;

import java.io.UnsupportedEncodingException;
import javax.mail.internet.MimeUtility;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Static helpers. For a null string most of them return an empty result (null in replaceString)
 * instead of throwing.
 */
public final class StringUtils {

	/**
	 * Replaces all occurrences of String <code>eliminate</code> in String <code>value</code> by
	 * String <code>replacement</code>.
	 * 
	 *@param value
	 *            the String to process
	 * @param eliminate
	 *            the String to be eliminated in String <code>value</code>
	 * @param replacement
	 *            the String to replace in String <code>value</code> all occurrences of <code>eliminate</code>
	 *  
	 * @return the processed String
	 */
	public static String replaceString(String value, String eliminate, String replacement) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer();
		int startIdx = 0, copyIdx = 0;
		// Matches are replaced left to right without overlap: ("aaa", "aa", "b") gives "ba".
		while((copyIdx = value.indexOf(eliminate, startIdx)) != -1) {
			sb.append(value.substring(startIdx, copyIdx));
			sb.append(replacement);
			startIdx = copyIdx + eliminate.length();
		} 
		sb.append(value.substring(startIdx));
		return sb.toString();
	}
	
	/**
	 * Returns field iFromPos (0-based) of in, split at cX: ("a,b,c", ',', 1) gives "b". An index
	 * past the last field yields the last field: ("a,b", ',', 5) gives "b".
	 */
	public static String getQuery(String in, char cX, int iFromPos) {
		String ret = "";
		if (in == null)
			return ret;
		int iStartPos = 0;
		int iPos = 0;
		int iCounter = 0;
		do {
			iPos = in.indexOf(cX, iStartPos);
			if (iPos == -1)
				ret = in.substring(iStartPos, in.length());
			else
				ret = in.substring(iStartPos, iPos);
			if (iCounter == iFromPos)
				break;
			else {
				iCounter++;
				// On the last field iPos is -1, so iStartPos becomes 0 and the loop ends on its
				// condition.
				iStartPos = iPos + 1;
			}
		} while (iPos != -1);
		return ret;
	}

	/**
	 * Counts the fields before the first empty one: "a,b," gives 2. A string without cSep gives
	 * -1.
	 */
	public static int iGetMaxCount(String in, char cSep) {
		int iMaxLine = -1;
		String dummy = " ";
		int k = 0;
		if (in == null)
			return iMaxLine;
		int iSepCount = in.length() - changeFromTo(in, cSep, '\000').length();
		if (in.indexOf(cSep) < 0)
			return (-1);
		else {
			while (!dummy.equals("")) {
				dummy = (k <= iSepCount) ? getQuery(in, cSep, k) : "";
				k++;
			}
		}
		iMaxLine = k - 1;
		return iMaxLine;
	}

	public static String changeFromTo(String in, char cFrom, char cTo) {
		int i = 0;
		String sub = "";
		String ret = "";
		if (in == null)
			return ret;
		for (i = 0; i < in.length(); i++) {
			sub = in.substring(i, i + 1);
			if (sub.charAt(0) == cFrom) {
				// A cTo of '\0' deletes every cFrom: ("a-b", '-', '\0') gives "ab".
				if (cTo != (char) 0x00) {
					ret = ret + cTo;
				}
			} else {
				ret = ret + sub;
			}
		}
		return ret;
	}

	/**
	 * Collapses runs of cDouble to a single one: "a//b" with '/' gives "a/b". Other repeated
	 * characters stay.
	 */
	public static String removeDoubleChars(String in, char cDouble) {
		String sub = "";
		String pre = "";
		String ret = "";
		if (in == null)
			return ret;
		for (int i = 0; i < in.length(); i++) {
			sub = in.substring(i, i + 1);
			if (i > 0)
				pre = in.substring(i - 1, i);
			if (sub.charAt(0) == cDouble) {
				if (pre.compareTo(sub) == 0)
					continue;
			}
			ret = ret + sub;

		}
		return ret;
	}

	public static String[] aSetBufToArray(String buf, char cSep) {
		String[] aRet;
		int iMax = 0;
		if (buf == null)
			return new String[iMax];
		String sub = "";
		for (int i = 0; i < buf.length(); i++) {
			if (buf.charAt(i) == cSep)
				iMax++;
		}
		// The length equals the number of separators. Text after the last separator is dropped,
		// and skipped empty fields leave trailing nulls: "a,,b," gives {"a", "b", null}; "a,b"
		// gives {"a"}.
		aRet = new String[iMax];
		int j = 0;
		for (int i = 0; i < iMax; i++) {
			sub = StringUtils.getQuery(buf, cSep, i);
			if (sub.compareTo("") != 0) {
				aRet[j] = sub;
				j++;
			}
		}
		return aRet;
	}
	
	/**
	 *  Returns a String of fixed length digits of the int. Too long input values are replaced by asterisks.
	 *  
	 * @param val to be converted to String
	 * @param digits String length
	 * @return String
	 */
	public static String int2String(int val, int digits) {
		// Pads with leading zeros or fills with asterisks: (7, 3) gives "007", (1234, 3) gives
		// "***".
		String s = String.valueOf(val);
		if (s.length() == digits)
			return s;
		if (s.length() > digits) {
			StringBuffer sb = new StringBuffer();
			for (int i=0; i<digits; i++) {
				sb.append("*");
			}
			return sb.toString();
		}
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<digits-s.length(); i++) {
			sb.append("0");
		}
		sb.append(s);
		return sb.toString();
	}

	public static String toUnicode(final String s) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
            sb.append(toUnicode(s.charAt(i)));
        return sb.toString();
	}
	
	/**
	 * Always six characters: a backslash, 'u' and four uppercase hex digits. 'A' gives a backslash
	 * followed by u0041.
	 */
	public static String toUnicode(final char c) {
        final char[] chars =
         {'\\', 'u', hexchars[c >> 12 & 15],
        hexchars[c >> 8 & 15],
        hexchars[c >> 4 & 15],
        hexchars[c & 15]};
        return new String(chars, 0, 6);
    }
    private static final char hexchars[] =
    {'0', '1', '2', '3', '4', '5', '6', '7',
    	'8', '9', 'A', 'B', 'C', 'D', 'E',		'F'};

	public static String toHexString(final String s) {
		StringBuffer sb = new StringBuffer();
		if (s == null) { 
			return sb.toString();
		}
		for (int i=0; i<s.length(); i++) {
			// The cast keeps only the low 8 bits of each char, so a char above 0xFF prints as its
			// low byte alone.
			sb.append(toHexString((byte)s.charAt(i)));
		}
		return sb.toString();
	}
	public static String toHexString(final byte b) {
		// Equals b & 0xFF, so (byte) 0xE9 gives "E9 ". Every byte is followed by a space.
		int i = (b & 0x7F) + (b < 0 ? 0x80 : 0);
		String ret = (i < 16 ? "0" : "") + Integer.toHexString(i).toUpperCase();
		return ret + " ";
	}

	/**
	 * Checks if string contains given substring case-sensitive.
	 * 
	 * @param aString A string.
	 * @param s Substring.
	 * @return true, if string contains substring as substring; false otherwise.
	 */
	public static boolean contains(String aString, CharSequence s) {
		if (aString == null) 
			return false;
		return aString.indexOf(s.toString()) > -1;
	}

  public static String[] parseDelimitedList(String delimitedList) throws ParseException {
    // Words are split at tabs and spaces.
    return parseList(delimitedList, "\t ");
  }
  /**
   * This method parses the list {@param list} and returns a string array containing the words of the given list.
   * The words containing blanks must be placed in quotation marks. If a word containing blanks is declared and no
   * quotation mark is placed, then a {@code ParseException} is thrown.
   *
   * @param list Such strings have the formats "a b c", "\"a b\" c \"de\" f", "\"a b\" \"c d\"", etc.
   * @param delim the delimiter characters
   * @return the words of the list
   */
  private static String[] parseList(String list, final String delim) throws ParseException {
    List<String> result = new ArrayList<>();
    if (list == null) return result.toArray(new String[0]);

    StringTokenizer tokenizer = new StringTokenizer(list, delim);
    boolean writeToBuffer = false;
    StringBuffer sb = new StringBuffer();
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      if (token.startsWith("\"")) {
        // A second opening quote before the first one closes throws, with the buffer length as the
        // error offset.
        if (writeToBuffer) {
          int quotationPos = sb.length();
          throw new ParseException("Incorrect input. Invalid file name in string '" + sb.toString() + "'", quotationPos);
        } else if (token.length() > 1 && token.endsWith("\"")) {
          result.add(token);
        } else {
          sb.append(token);
          writeToBuffer = true;
        }
      } else if (token.endsWith("\"")) {
        // a quoted word is added to the list including its quotation marks
        sb.append(" ");
        sb.append(token);
        result.add(sb.toString());
        writeToBuffer = false;
        sb.setLength(0);
      } else {
        if (writeToBuffer) {
          // A quoted run keeps its quotes and is rejoined with single spaces, so a and b separated
          // by two spaces inside quotes become "a b".
          sb.append(" ");
          sb.append(token);
        } else {  // a word without quotation marks is added to the list
          result.add(token);
        }
      }
    }
    if (writeToBuffer) {
      // An unclosed quote throws with the offset of the last quote in the input.
      int lastQuotationPos = list.lastIndexOf("\"");
      throw new ParseException("Incorrect input. Missing quotation in string '" + list + "'", lastQuotationPos);
    }
    return result.toArray(new String[]{});
  }

  /**
   * Appends or bumps a "_number" suffix until the name is not in assignedNames: "disk" with
   * {"disk", "disk_1"} gives "disk_2".
   */
  public static String getNextFreeName( final String startName, String[] assignedNames) {
    String name = startName;
    List<String> names = Arrays.asList(assignedNames);
    boolean found = false;
    while (!found) {
      boolean isUsed = assignedNamesContainsName(name, names);
      if (isUsed) {
        String number = extractNumber(name);
        name = retrieveNextName(name, number);
      } else {
        found = true;
      }
    }
    return name;
  }
  /**
   * This method takes the name of a unique entity and returns a new name.
   * 
   * @param name
   * @return a name of format {name}_{number}, where number is a 1 incremented number of the name
   */
  private static String retrieveNextName(final String name, String number) {
    if (name == null)
      return "";

    int i = 0;
    try {
      i = Integer.parseInt(number);
    } catch (NumberFormatException e) {
    }
    String result = "";
    // A suffix that is not a number counts as 0 and is still replaced: "my_disk" becomes "my_1". A
    // '_' at index 0 is not treated as a suffix.
    int endIndex = name.lastIndexOf('_');
    // strip an existing postfix, if any
    if (endIndex > 0) {
      result = name.substring(0, name.lastIndexOf('_'));
    } else {
      result = name;
    }

    result = result + "_" + (String.valueOf((i + 1)));
    return result;
  }
  
  private static boolean assignedNamesContainsName(String name, List<String> names) {
    if (names == null)
      return false;
    if (names.contains(name))
      return true;
    return false;
  }
  /**
   * This method expects a name of format {name}_{number}, extracts and returns the number. If the name isn't fitting to the
   * format a zero-String is returned.
   * @param value
   * @return number in {name}_{number}
   */
  private static String extractNumber(final String value) {
    if (value == null)
      return "";
    String startValue = "0";
    int beginIndex = value.lastIndexOf('_');
    int endIndex = value.length();
    
    if(beginIndex < 0)
      return startValue;
    
    if (endIndex < 0)
      return startValue;
    
    if (endIndex < beginIndex)
      return startValue;
    // Whatever follows the last '_' is returned, even if it is empty or not a number.
    String s = value.substring(beginIndex + 1, endIndex);

    return s;
  }
  
  /**
   * Returns the length of the common prefix: ("1.8.0", "1.8.1") gives 4.
   */
  public static int compare(String base, String compare) {
		char[] clientArray = base.toCharArray();
		char[] vmArray = compare.toCharArray();
		int charEquals = 0;
	
		try {
			for (int i= 0; i<clientArray.length; i++) {
				if (i<vmArray.length) {
					if (clientArray[i] == vmArray[i]) {
						charEquals++;
					} else {
						break;
					}
				} else {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return charEquals;
	}


    // checkDouble and date2date: moved in from the 003 StringUtils, as the older client browser calls them.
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

    // the mail folder names of the older restore wizard's task tree (RestoreWizard.branchSMS), from the 003 copy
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
