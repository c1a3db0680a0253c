package de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2;

import org.apache.commons.lang3.StringUtils;

public class ObfuscationV2TextReplacer {

    /**
     * Replaces all occurrences of a given search clause contained in the input string according to a provided replacement
     * function.
     * The replacement happens starting from the beginning of the string.
     *
     * @param text    - search and replacement string.
     * @param replacementFunction - replacement function.
     *
     * @return given <tt>text</tt>, where each occurrence of the function's <tt>searchString</tt> is followed by the
     *         function's next counter value.
     */
    public String replace(final String text, final StringReplacementFunction replacementFunction)  {

        // Stays -1 here, so every occurrence is replaced and the buffer estimate assumes 16 hits.
        int max = -1;

        if (StringUtils.isEmpty(text) || replacementFunction == null
                || StringUtils.isEmpty(replacementFunction.searchString()) || max == 0) {
            return text;
        }

        int start = 0;
        int end = StringUtils.indexOf(text, replacementFunction.searchString(), start);

        if (end == -1) {
            return text;
        }

        final int replLength = replacementFunction.searchString().length();
        // Extra capacity per hit, floored at zero, e.g. "client-" (7 chars) with counter 123 (3
        // digits) gives 0.
        int increase = Math.max(replacementFunction.length() - replLength, 0);
        increase *= max < 0 ? 16 : Math.min(max, 64);

        final StringBuilder buf = new StringBuilder(text.length() + increase);

        while (end != -1) {

            // The search string is kept and the next number appended, e.g. "client-a" becomes
            // "client-1a".
            buf.append(text, start, end).append(replacementFunction.searchString()).append(replacementFunction.apply());
            // Resume after the match so the same occurrence is not found again; matches never
            // overlap.
            start = end + replLength;

            if (--max == 0) {
                break;
            }

            end = StringUtils.indexOf(text, replacementFunction.searchString(), start);
        }

        // Copies the text after the last match.
        buf.append(text, start, text.length());

        return buf.toString();
    }
}
