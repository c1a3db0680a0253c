package de.dorrora.sesam.common.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class UTF8Utils {
    private static final String UTF8BOM = "efbbbf";

    /**
     * Method for converting a String to UTF-8. If -the String is given in ISO-8859-1 it will be converted into UTF-8.
     *
     *
     * @return UTF-8 String
     */
//    In UTF-8, the byte order mark (BOM) is: EF BB BF
//
//    In UTF-16 BE: FE FF
//
//    In UTF-16 LE: FF FE
//
//    In UTF-32 BE: 00 00 FE FF
//
//    In UTF-32 LE: FF FE 00 00
    public static String convertToUTF8(String inputStr) {
        if (StringUtils.isBlank(inputStr)) {
            return inputStr;
        } else if (StringUtils.equals(inputStr, StringUtils.toEncodedString(inputStr.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8))) {
            return inputStr;
        } else {
            return convertToUTF8(inputStr.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.ISO_8859_1);
        }
    }

    public static String convertToUTF8(byte[] valueIn, Charset inCharset) {
        String result = null;
        if (ArrayUtils.isEmpty(valueIn)) {
            // Null or empty input yields null, not an empty string. A null charset means UTF-8.
            return result;
        }
        Charset commingCharset = (inCharset != null) ? inCharset : StandardCharsets.UTF_8;
        String valueInPreparedString = StringUtils.toEncodedString(valueIn, commingCharset);
        byte[] arrResult = StringUtils.getBytes(valueInPreparedString, StandardCharsets.UTF_8);
        // Hex.encodeHexString gives lower case, matching UTF8BOM. A leading U+FEFF re-encodes as
        // EF BB BF and is removed once, e.g. EF BB BF 41 gives "A".
        if (arrResult != null && arrResult.length >= 3 && StringUtils.equals(Hex.encodeHexString(ArrayUtils.subarray(arrResult, 0, 3)), UTF8BOM)) {
            arrResult = ArrayUtils.subarray(arrResult, 3, arrResult.length);
        }
        result = StringUtils.toEncodedString(arrResult, StandardCharsets.UTF_8);
        return result;
    }
}
