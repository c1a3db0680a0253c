package de.dorrora.sesam.common.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The text rules that the browse lists (LisInfo), the vSphere steps, the exec command lines and the REST request
 * bodies rest on.
 */
class TextRulesTest {

    /** Commas split outside quotes, brackets and braces; blanks split outside double quotes and square brackets. */
    @Test
    void splitsOnlyOutsideQuotesAndLists() {
        assertEquals(List.of("a", "\"b,c\"", "[d,e]", "", "f"), TextUtils.splitByCommaNotInQuoteOrList("a,\"b,c\",[d,e],,f"));
        assertEquals(List.of("k='x,y'", "m={1,2}"), TextUtils.splitByCommaNotInQuoteOrList("k='x,y',m={1,2}"));
        assertEquals(List.of("sbc", "-a", "\"x y\"", "[1 2]", "", "z"),
                TextUtils.splitByWhitespaceNotInQuoteOrList("sbc -a \"x y\" [1 2]  z"));
        assertTrue(TextUtils.splitByCommaNotInQuoteOrList(" ").isEmpty());
    }

    /** Masked names hold no list or regular expression syntax and come back unchanged. */
    @Test
    void masksListAndPatternCharacters() {
        String name = "vm [a {b 'c";
        String masked = TextUtils.maskListCharacters(name);
        assertEquals(List.of("x", masked, "y"), TextUtils.splitByCommaNotInQuoteOrList("x," + masked + ",y"));
        assertEquals(List.of(masked), TextUtils.splitByWhitespaceNotInQuoteOrList(masked));
        assertEquals(name, TextUtils.unmaskListCharacters(masked));

        String all = "^$.[]|()?*+{}";
        assertTrue(Pattern.matches(TextUtils.maskRegularExpressionCharacters(all), all));
        assertFalse(Pattern.matches(TextUtils.maskRegularExpressionCharacters("a.b"), "axb"));
    }

    /** Raw tabs and line breaks inside JSON strings become escapes; the markers TO_NULL and TO_EMPTY clear a value. */
    @Test
    void normalizesRequestValues() {
        assertEquals("{\"a\":\"x\\ny\\t\"}\n", TextUtils.maskNewlinesInQuotes("{\"a\":\"x\ny\t\"}\n"));
        assertNull(TextUtils.normalizeSpecial("TO_NULL"));
        assertEquals("", TextUtils.normalizeSpecial("TO_EMPTY"));
        assertEquals("to_null", TextUtils.normalizeSpecial("to_null"));
    }

    /** A language without its own bundle, such as a German user's on an English server, gets the English texts. */
    @Test
    void fallsBackToEnglishTexts() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("Customer", I18n.getByLocale("ACCOUNT_LABEL_CUSTOMER", Locale.GERMAN));
        } finally {
            Locale.setDefault(before);
        }
    }
}
