package de.dorrora.sesam.gui.common;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import javax.mail.internet.MimeUtility;

/**
 * Hilfsklasse mit String Funktionen.
 */
public final class StringUtils {

	/**
	 * Ersetzt jedes Vorkommen von <code>eliminate</code> durch
	 * <code>replacement</code> in <code>value</code>.
	 * 
	 * @param value
	 *            Als String.
	 * @param eliminate
	 *            Für diesen wird <code>replacement</code> eingesetzt.
	 * @param replacement
	 *            Dies Zeichen wird eingesetzt
	 * @return Ersetzter wert von <code>value</code>
	 */
	public static String replaceString(String value, String eliminate,
			String replacement) {
		StringBuffer sb = null;
		int startIdx;
		int copyIdx;

		if (value == null) {
			return null;
		}
		sb = new StringBuffer();
		startIdx = 0;
		// The search resumes after each match, so matches never overlap and the inserted
		// replacement is not searched again: "aaa" with "aa" replaced by "b" gives "ba".
		for (copyIdx = 0; (copyIdx = value.indexOf(eliminate, startIdx)) != -1; startIdx = copyIdx
				+ eliminate.length()) {
			sb.append(value.substring(startIdx, copyIdx));
			sb.append(replacement);
		}
		sb.append(value.substring(startIdx));
		return sb.toString();
	}

	/**
	 * Returns field iFromPos, counting from 0, of in split at cX: "a b c" with ' ' and 1 gives
	 * "b". Adjacent separators give "" fields, and an index past the last field returns the last
	 * field.
	 */
	public static String getQuery(String in, char cX, int iFromPos) {
		int iCounter;
		String ret = "";
		int iPos;
		int iStartPos;

		if (in == null) {
			return ret;
		}

		iStartPos = 0;
		iCounter = 0;
		while (true) {
			iPos = in.indexOf(cX, iStartPos);
			if (iPos == -1) {
				ret = in.substring(iStartPos, in.length());
			} else {
				ret = in.substring(iStartPos, iPos);
			}
			if (iCounter == iFromPos)
				break;
			iCounter++;
			iStartPos = iPos + 1;
			if (iPos == -1)
				break;
		}
		return ret;

	}

	/**
	 * Returns -1 for null or when cSep is absent; otherwise returns the index of the first empty
	 * field, so "a;b;" gives 2.
	 */
	public static int iGetMaxCount(String in, char cSep) {
		int iMaxLine = -1;

		if (in == null) {
			return iMaxLine;
		}

		String dummy = " ";
		int k = 0;
		if (in.indexOf(cSep) < 0)
			return -1;
		int iSepCount = in.length() - in.replace(String.valueOf(cSep), "").length();
		while (!dummy.equals("")) {
			dummy = k <= iSepCount ? getQuery(in, cSep, k) : "";
			k++;
		}
		iMaxLine = (int) (k - 1);

		return iMaxLine;
	}

	/**
	 * Replaces every cFrom by cTo. A cTo of '\0' deletes cFrom instead, so "a-b" with '-' and '\0'
	 * gives "ab".
	 */
	public static String changeFromTo(String in, char cFrom, char cTo) {
		String ret = "";
		String sub = "";

		if (in == null) {
			return ret;
		}

		for (int i = 0; i < in.length(); i++) {
			sub = in.substring(i, i + 1);
			if (sub.charAt(0) == cFrom && cTo == '\0') {
			} else if (sub.charAt(0) == cFrom) {
				ret += (char) cTo;
			} else {
				ret += sub;
			}
		}
		return ret;
	}

	/**
	 * Collapses each run of cDouble to a single one, so "a//b" with '/' gives "a/b". Runs of any
	 * other character stay.
	 */
	public static String removeDoubleChars(String in, char cDouble) {
		String ret = "";
		String sub = "";
		String pre = "";

		if (in == null) {
			return ret;
		}

		for (int i = 0; i < in.length(); i++) {
			sub = in.substring(i, i + 1);
			if (i > 0) {
				pre = in.substring(i - 1, i);
			}
			// At index 0 pre is still "", so the first character is always kept.
			if (sub.charAt(0) == cDouble && pre.compareTo(sub) == 0) {
			} else {
				ret += sub;
			}
		}
		return ret;
	}

	/**
	 * in must follow the field layout of Date.toString(): day name, month abbreviation, day, time,
	 * zone and year, separated by single spaces. The result is "year.month.day time". It is ""
	 * when a field is empty or the month is not an English three-letter abbreviation.
	 */
	public static String date2date(String mode, String in) {
		String ret = "";
		String dayName = "";
		String monName = "";
		String day = "";
		String timeBlock = "";
		String zone = "";
		String year = "";
		String mon = "";

		if (in == null) {
			return ret;
		}

		monName = StringUtils.getQuery(in, ' ', 1);
		if (monName.equals("Jan"))
			mon = "01";
		if (monName.equals("Feb"))
			mon = "02";
		if (monName.equals("Mar"))
			mon = "03";
		if (monName.equals("Apr"))
			mon = "04";
		if (monName.equals("May"))
			mon = "05";
		if (monName.equals("Jun"))
			mon = "06";
		if (monName.equals("Jul"))
			mon = "07";
		if (monName.equals("Aug"))
			mon = "08";
		if (monName.equals("Sep"))
			mon = "09";
		if (monName.equals("Oct"))
			mon = "10";
		if (monName.equals("Nov"))
			mon = "11";
		if (monName.equals("Dec"))
			mon = "12";
		day = StringUtils.getQuery(in, ' ', 2);
		timeBlock = StringUtils.getQuery(in, ' ', 3);
		year = StringUtils.getQuery(in, ' ', 5);
		if (!year.equals("") && !mon.equals("") && !day.equals("")
				&& !timeBlock.equals(""))
			ret = year + "." + mon + "." + day + " " + timeBlock;
		else
			ret = "";

		return ret;
	}

	/**
	 * The array length is the number of separators, so text after the last separator is dropped:
	 * "a;b" gives ["a"]. Empty fields are skipped and leave null slots at the end, so "a;;b;"
	 * gives ["a", "b", null].
	 */
	public static String[] aSetBufToArray(String buf, char cSep) {
		int iMax = 0;
		String sub = "";

		if (buf == null) {
			return new String[iMax];
		}

		for (int i = 0; i < buf.length(); i++) {
			if (buf.charAt(i) == cSep) {
				iMax++;
			}
		}
		String[] aRet = new String[iMax];
		int j = 0;
		for (int i = 0; i < iMax; i++) {
			sub = getQuery(buf, cSep, i);
			if (sub.compareTo("") != 0) {
				aRet[j] = sub;
				j++;
			}
		}
		return aRet;
	}

	/**
	 * Left-pads with zeros to digits characters, and a value that is too wide becomes digits
	 * stars: (7, 3) gives "007" and (1234, 3) gives "***".
	 */
	public static String int2String(int val, int digits) {
		String s = String.valueOf(val);
		if (s.length() == digits)
			return s;
		if (s.length() > digits) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digits; i++) {
				sb.append("*");
			}
			return sb.toString();
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digits - s.length(); i++) {
			sb.append("0");
		}
		sb.append(s);
		return sb.toString();
	}

	public static String toUnicode(String s) {
	    StringBuffer sb = new StringBuffer();
	    for(int i = 0; i < s.length(); i++)
	      sb.append(toUnicode(s.charAt(i)));
	    return sb.toString();
	  }

	  /**
	   * Builds a backslash, a 'u' and four upper-case hex digits, highest nibble first, so 'A'
	   * gives 0041 after the u.
	   */
	  public static String toUnicode(char c) {
	    char[] chars = new char[] {'\\', 'u',
	        hexchars[c >> 12 & 15],
	        hexchars[c >> 8 & 15],
	        hexchars[c >> 4  & 15],
	        hexchars[c & 15]
	    };
	    return new String(chars, 0, 6);
	  }

	  private final static char[] hexchars = new char[] {
	        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
	        'A', 'B', 'C', 'D', 'E', 'F'
	    };
	  
	  /**
	   * Each char is cast to byte, so only its low 8 bits show. "AB" gives "41 42 ", with a
	   * trailing space.
	   */
	  public static String toHexString(String s) {
		    StringBuffer sb = new StringBuffer();
		    if (s == null)
		    	return sb.toString();
		    for(int i = 0; i < s.length(); i++)
		      sb.append(toHexString( (byte) s.charAt(i)));
		    return sb.toString();
		  }

		  public static String toHexString(byte b) {
		    // Maps the signed byte to 0..255: (byte) -1 gives 127 + 128 = 255, printed as "FF ".
		    int value = (b & 0x7F) + (b < 0 ? 128 : 0);
		    String ret = (value < 16 ? "0" : "");
		    ret += Integer.toHexString(value).toUpperCase();
		    return ret + " ";
		  }
	
      /**
       * Decodes RFC 2047 encoded words. If the charset is unsupported, the input comes back
       * unchanged.
       */
      public static String decodeMimeText(String s) {
    	  try {
			return MimeUtility.decodeText(s);
		} catch (UnsupportedEncodingException ex) {
			return s;
		}
      }
      
      /**
       * Checks, if <code>aString</code> contains <code>s</code>.
       *
       * @param aString
       * @param s
       * @return true if <code>aString</code> contains <code>s</code>, false otherwise
       */
      public static boolean contains(String aString, CharSequence s) {
    	  if (aString == null)
    		  return false;
    	  return aString.indexOf(s.toString()) > -1;
      }

	/**
	 * Splits at spaces and tabs. A double-quoted name keeps its quotes, and its inner words are
	 * joined by one space each, so a "b  c" d gives a, "b c", d.
	 */
	public static String[] parseDelimitedList(String delimitedList) throws ParseException {
		return parseList(delimitedList, "\t ");
	}
      
    private static String[] parseList(String list, String delim) throws ParseException {
		List<String> result = new ArrayList<String>();
		if (list == null)
			return result.toArray(new String[0]);
		StringTokenizer tokenizer = new StringTokenizer(list, delim);
		boolean writeToBuffer = false;
		StringBuffer sb = new StringBuffer();

		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			// The opening quote is tested before the closing one. A second opening quote inside an
			// open one is an error whose offset is the buffered length, not a position in list.
			if (token.startsWith("\"")) {
				if (writeToBuffer) {
					int quotationPos = sb.length();
					throw new ParseException("Incorrect input. Invalid file name in string '"
							+ sb.toString() + "'", quotationPos);
				}
				if (token.length() > 1 && token.endsWith("\"")) {
					result.add(token);
				} else {
					sb.append(token);
					writeToBuffer = true;
				}
			} else if (token.endsWith("\"")) {
				sb.append(" ");
				sb.append(token);
				result.add(sb.toString());
				writeToBuffer = false;
				sb.setLength(0);
			} else {
				if (writeToBuffer) {
					sb.append(" ");
					sb.append(token);
				} else {
					result.add(token);
				}
			}
		}
		// An unclosed quote at the end fails, with the offset of the last quote in list.
		if (writeToBuffer) {
			int lastQuotationPos = list.lastIndexOf("\"");
			throw new ParseException("Incorrect input. Missing quotation in string '"
					+ list + "'", lastQuotationPos);
		}
		return result.toArray(new String[0]);
	}


	/**
	 * Prints the tokens, or the parse error, for one balanced and two unbalanced inputs.
	 */
	public static void main(String[] args) {
		String[] testStrings = new String[] { 
				"C:\\file1.txt \"C:\\test file2 with spaces.txt\" C:\\file3.txt  \"C:\\test file4 with spaces.txt\"",
				"C:\\file1.txt \"C:\\test file2 with spaces.txt C:\\file3.txt  \"C:\\test file4 with spaces.txt\"",
				"C:\\file1.txt \"C:\\test file2 with spaces.txt C:\\file3.txt  " 
		};
		for (String string : testStrings) {
			doTest(string);
		}
	}

	private static void doTest(String testString1) {
		String[] results = null;
		try {
			results = parseDelimitedList(testString1);
		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}
		if (results != null) {
			for (String result : results) {
				System.out.println(result);
			}
		}
		System.out.println();
	}

	/**
	 * Compares name with names in the assignedNames. If assignedNames contains
	 * the name, it will generate a name with the suffix "_1" or increment
	 * an already existing suffix number: Example: 1st. iteration name = "event"
	 * -> "event"; 2nd. iteration name = "event" -> "event_1"; 3rd. iteration
	 * name = "event_1" -> "event_2";...
	 * 
	 * @param startName the name which should be compared with the assignedNames
	 * @param assignedNames the names which should be used for comparison process
	 * @return name next free name
	 */
	public static String getNextFreeName(String startName, String[] assignedNames) {
		// Keeps deriving names until one is unused: "event" with {"event", "event_1"} assigned
		// yields "event_2".
		String name = startName;
		List<String> names = Arrays.asList(assignedNames);
		boolean found = false;
		while (!found) {
			boolean isUsed = assignedNamesContainsName(name, names);
			if (isUsed) {
				// name should be extracted and increased
				String number = extractNumber(name);
				name = retrieveNextName(name, number);
			} else {
				found = true;
			}
		}
		return name;
	}

	/**
	 * Will generate a name with the suffix "_1" or increment an already
	 * existing suffix number: Example: 1st. iteration name = "event" ->
	 * "event_1"; 2nd. iteration name = "event_1" -> "event_2";...
	 * 
	 * @param name the name to derive the next name from
	 * @param number the suffix of name after its last '_'
	 * @return the next name
	 */
	private static String retrieveNextName(String name, String number) {
		if (name == null)
			return "";
		
		int i = 0;
		boolean numbered = false;
		try {
			i = Integer.parseInt(number);
			numbered = true;
		} catch (NumberFormatException e) {
			// ignore
		}
		
		// extract name to increment to easily retrieve of the next name
		int endIndex = name.lastIndexOf('_');
		// endIndex > 0 keeps a name that starts with '_' whole, so "_5" becomes "_5_6". A
		// non-numeric suffix is never cut, so "event_x" becomes "event_x_1".
		if(numbered && endIndex > 0) {
			// cut off the old number suffix in order to prevent suffix cumulation
			// e.g.: modal_test_deep_delete_action_vc_2_3_4_5_6_7_8_9_10
			name = name.substring(0, name.lastIndexOf('_'));
		}

		// Example: 1st. iteration name = "event" -> "event_1"; 2nd.
		// iteration name = "event_1" -> "event_2";...
		String result = name + "_" + String.valueOf(i + 1);
		return result;
	}

	/**
	 * Compares name with names in the assignedNames
	 * 
	 * @param name the name which should be compared with the assignedNames
	 * @param assignedNames the names which should be used for comparison process
	 * @return true if name equal to any from assignedNames, otherwise false
	 */
	private static boolean assignedNamesContainsName(String name, List<String> assignedNames) {
		if (assignedNames == null)
			return false;
		
		if(assignedNames.contains(name))
			return true;
		else
			return false;
	}

	/**
	 * Extracts a number from a given text in suffix. Suffix is the part of the
	 * text string which could start after last occurrence of '_'.
	 * 
	 * @param value the string where number should be extracted
	 * @return extracted number as a string representation of the number, "0"
	 *         if value contains no '_', or empty string if value is null.
	 */
	private static String extractNumber(String value) {
		if (value == null)
			return "";

		// "0" parses as a number, so a name without '_' counts as numbered but is not cut, and it
		// gets "_1".
		String startValue = "0";
		int beginIndex = value.lastIndexOf('_'); // find number in suffix
		int endIndex = value.length();

		if (beginIndex < 0)
			return startValue;

		if (endIndex < 0)
			return startValue;
		if (endIndex < beginIndex)
			return startValue;

		String s = value.substring(beginIndex + 1, endIndex);
		return s;
	}

}
