/*
 * Normalises text to UTF-8. The String variant returns its input unchanged if it survives a UTF-8
 * round trip, and otherwise re-decodes its ISO-8859-1 bytes through the byte variant.
 */
package de.dorrora.sesam.common.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class UTF8Utils {
    public static String convertToUTF8(final String input) {
        if (StringUtils.isBlank(input)) {
            return input;
        }
        // A string equal to its own UTF-8 round trip is returned as it is. Only other strings go
        // the ISO-8859-1 way.
        if (Strings.CS.equals(input, StringUtils.toEncodedString(input.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8))) {
            return input;
        }
        return convertToUTF8(input.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.ISO_8859_1);
    }

    /**
     * Null or empty bytes give null, and a null charset means UTF-8.
     */
    public static String convertToUTF8(final byte[] bytes, final Charset charset) {
        if (ArrayUtils.isEmpty(bytes)) {
            return null;
        }
        Charset cs = charset != null ? charset : StandardCharsets.UTF_8;
        String encodedString = StringUtils.toEncodedString(bytes, cs);
        byte[] utf8Bytes = StringUtils.getBytes(encodedString, StandardCharsets.UTF_8);
        // A leading U+FEFF byte order mark encodes as EF BB BF, which is cut off before the final
        // decode.
        if (utf8Bytes != null
                && utf8Bytes.length >= 3
                && Strings.CS.equals(Hex.encodeHexString(ArrayUtils.subarray(utf8Bytes, 0, 3)), "efbbbf")) {
            utf8Bytes = ArrayUtils.subarray(utf8Bytes, 3, utf8Bytes.length);
        }
        return StringUtils.toEncodedString(utf8Bytes, StandardCharsets.UTF_8);
    }
}
