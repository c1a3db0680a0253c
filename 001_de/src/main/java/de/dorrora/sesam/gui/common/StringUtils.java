package de.dorrora.sesam.gui.common;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Static string helpers; every method is stateless and takes no locks.
 */
public final class StringUtils {

	/**
	 * Replace all occurances of a string with another string within a string
	 * @param   s Containing the text to be modified.
	 * @param   eliminate   text to be replaced.
	 * @param   replacement replacement text.
	 *	
	 *	returns The modified text.
	 */
	public static String replaceString(String s, String eliminate, String replacement)
	{
	    if (s == null)
	    {
	      return null;
	    }

	    StringBuffer result = new StringBuffer();

	    int k = 0;
	    int p = 0;

	    // Search resumes after the matched text, so inserted replacements are never rescanned:
	    // "a.b.c" with "." to "::" gives "a::b::c".
	    while ((k = s.indexOf(eliminate, p)) != -1)
	    {
	      result.append(s.substring(p, k));

	      result.append(replacement);

	      p = k + eliminate.length();
	    }

	    result.append(s.substring(p));

	    return result.toString();
	}

	/**
	 * bei gegebenem String in und dem gegebenen Trennzeichen cX wird der wievielte 
	 * String (beginnend bei 0) zurückgeliefert, der Index steht in iFromPos
	 */
	public static String getQuery(String in,char cX, int iFromPos)
	{
	    String ret = "";

	    if (in == null)
	    {
	      return ret;
	    }

	    int iStartPos = 0;
	    int iPos = 0;
	    int iCounter = 0;

	    do
	    {
	      iPos = in.indexOf(cX, iStartPos);
	      if (iPos == -1)
	      {
	        ret = in.substring(iStartPos, in.length());
	      } else
	      {
	        ret = in.substring(iStartPos, iPos);
	      }

	      if (iCounter == iFromPos)
	      {
	        break;
	      }

	      iCounter++;
	      // When iPos is -1 this sets iStartPos to 0, but the loop condition ends the loop first.
	      iStartPos = iPos + 1;
	    }
	    while (iPos != -1);

	    return ret;
	}

	/**
	 * bei gegebenem String in wird geschaut nach wieviel cSep s der String teilbar ist
	 */
	public static int iGetMaxCount(String in, char cSep)
	{
	    int iMaxLine = -1;

	    if (in == null)
	    {
	      return iMaxLine;
	    }

	    String dummy = " ";
	    int k = 0;
	    int iSepCount = in.length() - changeFromTo(in, cSep, '\000').length();

	    if (in.indexOf(cSep) < 0)
	    {
	      return -1;
	    } else
	    {
	      while (!dummy.equals(""))
	      {
	        dummy = (k <= iSepCount) ? getQuery(in, cSep, k) : "";
	        k++;
	      }

	      iMaxLine = k - 1;
	      return iMaxLine;
	    }
	}

	/**
	 * A cTo of '\000' deletes every cFrom instead of replacing it.
	 */
	public static String changeFromTo(String in, char cFrom, char cTo)
	{
	    int i = 0;
	    String ret = "";

	    if (in == null)
	    {
	      return ret;
	    }

	    String sub = "";

	    for (i = 0; i < in.length(); i++)
	    {
	      sub = in.substring(i, i + 1);
	      if (sub.charAt(0) == cFrom && cTo == '\000')
	      {
	        continue;
	      }

	      if (sub.charAt(0) == cFrom)
	      {
	        ret = ret + cTo;
	      } else
	      {
	        ret = ret + sub;
	      }
	    }

	    return ret;
	}

	/**
	 * Compares against the previous input char, so any run of cDouble shrinks to one: "a///b"
	 * gives "a/b".
	 */
	public static String removeDoubleChars(String in, char cDouble)
	{
	    String ret = "";
	    int i = 0;
	    String sub = "";
	    String pre = "";

	    if (in == null)
	    {
	      return ret;
	    }

	    for (i = 0; i < in.length(); i++)
	    {
	      sub = in.substring(i, i + 1);
	      if (i > 0)
	      {
	        pre = in.substring(i - 1, i);
	      }

	      if (sub.charAt(0) != cDouble || pre.compareTo(sub) != 0)
	      {
	        ret = ret + sub;
	      }
	    }

	    return ret;
	}

	/**
	 * The array length equals the separator count. Empty fields are skipped, leaving null slots at
	 * the end, and text after the last separator is dropped: "a;;b;" gives {"a","b",null}.
	 */
	public static String[] aSetBufToArray(String buf, char cSep)
	{
	    int iMax = 0;
	    int i = 0;
	    int j = 0;
	    String sub = "";

	    if (buf == null)
	    {
	      return new String[iMax];
	    }

	    for (i = 0; i < buf.length(); i++)
	    {
	      if (buf.charAt(i) == cSep)
	      {
	        iMax++;
	      }
	    }

	    String[] aRet = new String[iMax];

	    j = 0;

	    for (i = 0; i < iMax; i++)
	    {
	      sub = getQuery(buf, cSep, i);
	      if (sub.compareTo("") != 0)
	      {
	        aRet[j] = sub;
	        j++;
	      }
	    }

	    return aRet;
	}

	/**
	 * fill with leading zeros
	 */
	public static String int2String(int val, int digits)
	{

	    String s = String.valueOf(val);
	    int i;

	    if (s.length() == digits)
	    {
	      return s;
	    } else
	    {
	      if (s.length() > digits)
	      {
	        StringBuffer sb = new StringBuffer();
	        for (i = 0; i < digits; i++)
	        {
	          sb.append("*");
	        }

	        return sb.toString();
	      } else
	      {
	        StringBuffer sb = new StringBuffer();
	        for (i = 0; i < digits - s.length(); i++)
	        {
	          sb.append("0");
	        }

	        sb.append(s);
	        return sb.toString();
	      }
	    }

	} // int2String

	/**
	 * converts every character of the string to its unicode escape sequence (\\uXXXX)
	 */
	public static String toUnicode(String s)
	{
	    StringBuffer sb = new StringBuffer();

	    for (int i = 0; i < s.length(); i++)
	    {
	      sb.append(toUnicode(s.charAt(i)));
	    }

	    return sb.toString();
	}

	/**
	 * Each 4-bit group indexes hexchars, high group first: 'A' (0x41) gives a backslash, 'u', then
	 * "0041".
	 */
	public static String toUnicode(char c)
	{
	    // return unicode escaped character

	    char[] chars =
	    {
	        '\\', 'u', hexchars[c >> 12 & 0xF], hexchars[c >> 8 & 0xF],

	        hexchars[c >> 4 & 0xF], hexchars[c & 0xF]
	    };

	    return new String(chars, 0, 6);
	}

	/**
	 * Index 0..15 maps a 4-bit value to its uppercase hex digit.
	 */
	private final static char[] hexchars =
	{
	    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	public static String toHexString(String s)
	{
	    StringBuffer sb = new StringBuffer();
	    if (s == null) {
	    	return sb.toString();
	    }

	    for (int i = 0; i < s.length(); i++)
	    {
	      // Only the low 8 bits of each char survive the cast; "AB" gives "41 42 ".
	      sb.append(toHexString((byte) s.charAt(i)));
	    }

	    return sb.toString();
	}

	public static String toHexString(byte b)
	{
	    // Turns the signed byte into 0..255: (byte)0xFF is -1, giving 127 + 128 = 255, printed "FF
	    // ".
	    int value = (b & 0x7F) + (b < 0 ? 128 : 0);
	    // Pads to two digits: 10 gives "0A ".
	    String ret = (value < 16 ? "0" : "");

	    ret += Integer.toHexString(value).toUpperCase();

	    return ret + " ";
	}

	/**
	 * check if a string aString contains a specified CharSequence
	 * 
	 * @param aString
	 * @param s
	 * @return true if string contains the CharSequence or false
	 */
	public static boolean contains(String aString, CharSequence s) {
	    if (aString == null) {
	        return false;
	    }
	    return aString.indexOf(s.toString()) > -1;
	}
	
	/**
	 * Parses a string for spaces. If a part of the string is surrounded by quotation marks,
	 * it is retained as is.
	 * @param delimitedList
	 * @return array containing single parts of the list 
	 * @throws ParseException
	 */
	public static String[] parseDelimitedList(String delimitedList) throws ParseException {
		// Tabs and spaces both split. Inside quotes, runs of blanks collapse to one space and the
		// quotes stay: a "b  c" d gives a, "b c", d.
		return parseList(delimitedList, "\t ");
	}

	/**
	 * Parses a string for separated values. If a part of the string is surrounded by quotation marks,
	 * it is retained as is (spaces are not trimmed).
	 * @param list
	 * @param delim
	 * @return array containing single parts of the list 
	 * @throws ParseException
	 */
	private static String[] parseList(String list, String delim) throws ParseException {
		List<String> result = new ArrayList<String>();
		if (list == null) return result.toArray(new String[0]);
		StringTokenizer tokenizer = new StringTokenizer(list, delim);
		boolean writeToBuffer = false;
		StringBuffer sb = new StringBuffer();
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			// A second opening quote before the group closes throws, with the buffer length as
			// offset.
			if (token.startsWith("\"")) {
				if (writeToBuffer) {
					int quotationPos = sb.length();
					throw new ParseException("Incorrect input. Invalid file name in string '"+sb.toString()+"'", quotationPos);
				}
				if (token.length() > 1 && token.endsWith("\"")) {
					result.add(token);
					continue;
				}
				sb.append(token);
				writeToBuffer = true;
			} else if (token.endsWith("\"")) {
				sb.append(" ").append(token);
				result.add(sb.toString());
				writeToBuffer = false;
				sb.setLength(0);
			} else if (writeToBuffer) {
				sb.append(" ").append(token);
				continue;
			} else {
				result.add(token);
			}
		}
		// A group still open at the end throws, with the offset of the last quote in the input.
		if (writeToBuffer) {
			int lastQuotationPos = list.lastIndexOf("\"");
			throw new ParseException("Incorrect input. Missing quotation in string '"+list+"'", lastQuotationPos);
		}
		return result.toArray(new String[0]);
	}

	/**
	 * Demo inputs: the first parses, the second hits a second opening quote, the third never
	 * closes its quote.
	 */
	public static void main(String args[]) {
		String[] testStrings = new String[] {
				"C:\\file1.txt \"C:\\test file2 with spaces.txt\" C:\\file3.txt  \"C:\\test file4 with spaces.txt\"",
				"C:\\file1.txt \"C:\\test file2 with spaces.txt C:\\file3.txt  \"C:\\test file4 with spaces.txt\"",
				"C:\\file1.txt \"C:\\test file2 with spaces.txt C:\\file3.txt  "};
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
		if (results != null)
			for (String result : results) {
				System.out.println(result);
			}
		System.out.println();
	}

	/**
	 * 
	 * @param startName
	 * @param assignedNames
	 * @return next free name. if not in assignedNames -> startName
	 */
	public static String getNextFreeName(String startName, String[] assignedNames) {
		String name = startName;
		List<String> names = Arrays.asList(assignedNames);
		boolean found = false;
		
		while (!found) {
			boolean isUsed = assignedNamesContainsName(name, names);
			if (isUsed){
				String number = extractNumber(name);
				name = retrieveNextName(name, number);
			}else 
				found = true;
		}
		return name;
	}
	
	/**
	 * create the next name by replacing the suffix after the last '_' with number + 1
	 */
	private static String retrieveNextName(String name, String number) {
		if (name == null) return "";
		int i = 0;
		// A suffix that is not a number counts as 0, so "a_b" becomes "a_1".
		try {
			i = Integer.parseInt(number);
		} catch (NumberFormatException e) {
			//Keine Exception
		}
		int endIndex = name.lastIndexOf('_');
		// A '_' at index 0 is kept, so "_5" becomes "_5_6".
		if (endIndex > 0) {
			name = name.substring(0, name.lastIndexOf('_'));
		}
		String result = name + "_" + String.valueOf(i+1);
		return result;
	}

	private static boolean assignedNamesContainsName(String name, List<String> names) {
		if (names == null)
			return false;
		if (names.contains(name))
			return true;
		return false;
	}
	
	private static String extractNumber(String value) {
		if (value == null) return "";
		String startValue = "0"; 
		
		int beginIndex = value.lastIndexOf('_');
		int endIndex = value.length();
		
		// Without any '_' the number starts at "0".
		if (beginIndex < 0) return startValue;
		if (endIndex < 0) return startValue;
		if (endIndex < beginIndex) return startValue;
		String s = value.substring(beginIndex+1, endIndex);
		
		return s;
	}

	/**
	 * Returns the length of the common prefix: "abcd" and "abxy" give 2.
	 */
	public static int compare(String base, String compare) {
		char[] clientArray = base.toCharArray();
		char[] vmArray = compare.toCharArray();
		int charEquals = 0;
		try {
		    for(int i=0; i<clientArray.length; i++)
		    {
		    	if ((i < vmArray.length) && (clientArray[i] == vmArray[i])) {
		    		charEquals++;
		    	}else {
					break;
		    	}
		    }
		} catch(Exception e) {
			e.printStackTrace();
		}		
		return charEquals;
	}

	
}
