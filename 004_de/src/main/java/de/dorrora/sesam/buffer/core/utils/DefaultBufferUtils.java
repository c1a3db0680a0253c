/*
 * Converts entity names to and from a percent-escaped form and replaces characters unusable in
 * names. maskCharactersInName produces the escaped names that
 * AbstractBufferService.findFirstByName also accepts, and unmaskCharactersInName reverses escapes
 * through URL decoding.
 */
package de.dorrora.sesam.buffer.core.utils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import lombok.experimental.UtilityClass;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@UtilityClass
public class DefaultBufferUtils {

    public String unmaskCharactersInName(String name) {
        String n = name;

        // Decodes only when one of the three escapes occurs, matched case-insensitively, so plain
        // names pass through untouched. A malformed escape makes URLDecoder throw, and the name is
        // then returned unchanged.
        if (Strings.CI.containsAny(n, "%25", "%2f", "%5c")) {
            try {
                // workaround for "+" characters
                String s = Strings.CS.replace(n, "+", "__PLUS__");
                s = URLDecoder.decode(s, StandardCharsets.UTF_8);
                n = Strings.CS.replace(s, "__PLUS__", "+");
            } catch (IllegalArgumentException e) {
            }
        }

        return n;
    }

    public String maskCharactersInName(String name) {
        if (StringUtils.isBlank(name)) {
            return name;
        }

        // '%' is escaped first, so the '%' characters introduced by the later escapes are not
        // escaped again. Spaces become '+' only when the name contains '/', for example "a/b c"
        // becomes "a%2fb+c".
        String n = Strings.CS.replace(name, "%", "%25");
        if (Strings.CS.contains(n, "/")) {
            n = Strings.CS.replace(n, "/", "%2f");
            n = Strings.CS.replace(n, " ", "+");
        }
        if (Strings.CS.contains(n, "\\")) {
            n = Strings.CS.replace(n, "\\", "%5c");
        }

        return n;
    }

    public String replaceInvalidCharactersInName(String name) {
        if (StringUtils.isBlank(name)) {
            return name;
        }

        // Each of the seven characters maps positionally to '_', so "a:b?" becomes "a_b_".
        return StringUtils.replaceChars(name, "\"?*=:<>", "_______");
    }
}
