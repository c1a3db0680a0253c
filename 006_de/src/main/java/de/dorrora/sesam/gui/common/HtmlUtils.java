/*
 * Static helpers that turn plain or partial text into HTML for display. They strip paragraph tags
 * and line breaks, break long text into lines joined by <br>, wrap a fragment in a full document
 * styled from the application font and look-and-feel colours, and build inline-styled spans.
 * wrapText relies on removeAllLineBreaks, and wrapBody and span both format colours through
 * color2hex. Nothing is stored between calls.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.common.util.Joiner;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Utility class for HTML operations.
 *
 */
public class HtmlUtils {

    public static final String html_TAG = "<html>";
    public static final String html_END_TAG = "</html>";
    public static final String HTML_TAG = "<HTML>";
    public static final String HTML_END_TAG = "</HTML>";
    private static final String p_TAG = "<p>";
    private static final String p_END_TAG = "</p>";
    private static final String P_TAG = "<P>";
    private static final String P_END_TAG = "</P>";
    private static final String LF = "\n";
    private static final String CR = "\r";
    private static final String BR_TAG = "<br>";

    /**
     * Removes the exact strings <p>, </p>, <P> and </P>, case-sensitively, so a tag with
     * attributes such as <p class=x> stays. Blank or null input is returned unchanged.
     */
    public static String removeAllPTags(String text) {
        if (StringUtils.isBlank(text)) {
            return text;
        }
        text = text.replace(P_TAG, "");
        text = text.replace(p_TAG, "");
        text = text.replace(p_END_TAG, "");
        text = text.replace(P_TAG, "");
        text = text.replace(P_END_TAG, "");
        return text;
    }

    /**
     * Deletes each \n and \r without putting a space in their place, so "a\nb" becomes "ab".
     */
    public static String removeAllLineBreaks(String text) {
        if (StringUtils.isBlank(text)) {
            return text;
        }
        text = text.replace(LF, "");
        text = text.replace(CR, "");
        return text;
    }

    public static String wrapText(final String text) {
        if (StringUtils.isBlank(text)) {
            return text;
        }
        // Text that already holds a lowercase <br> counts as wrapped and is returned after only
        // trimming and line-break removal.
        String t = removeAllLineBreaks(StringUtils.trim(text));
        if (Strings.CS.contains(t, BR_TAG)) {
            return t;
        }
        int maxLength = 120;
        List<String> lines = new ArrayList<>();
        // Each match spans 1 to 119 characters from one word boundary to another, plus at most one
        // trailing non-word character, so a line holds at most 120 characters. Non-word characters
        // that no match covers, such as a second space, are dropped. Text with no word characters
        // gives no match and an empty list.
        Pattern p = Pattern.compile("\\b.{1," + (maxLength - 1) + "}\\b\\W?");
        Matcher m = p.matcher(t);
        while (m.find()) {
            lines.add(m.group());
        }
        return Joiner.on(BR_TAG).join(lines);
    }

    public static String wrapBody(String text) {
        return wrapBody(text, false);
    }

    public static String wrapBody(String text, boolean skipDocType) {
        if (StringUtils.isBlank(text)) {
            return StringUtils.EMPTY;
        }
        String msgLower = StringUtils.lowerCase(text);
        // An outer <html>...</html> wrapper in any case, with no embedded <style>, is peeled off
        // so it can be rebuilt with the stylesheet. The lowercase tag lengths equal the uppercase
        // ones, so the cut also works on the original-case text.
        if (Strings.CS.startsWith(msgLower, html_TAG) && Strings.CS.endsWith(msgLower, html_END_TAG) && !Strings.CS.contains(msgLower, "<style>")) {
            text = StringUtils.substring(text, html_TAG.length(), text.length() - html_END_TAG.length());
        }
        // An <html> still present, in any case, marks a complete document, for example one with
        // its own <style>, and it is returned as is.
        if (Strings.CI.contains(text, html_TAG)) {
            return text;
        }
        StringBuilder b = new StringBuilder();
        if (!skipDocType) {
            b.append("<!DOCTYPE html>").append(LF);
        }
        b.append(html_TAG).append(LF);
        b.append("<head>").append(LF);
        b.append("<style>").append(LF);
        b.append("  body {").append(LF);
        b.append("    font-family: ");
        // The logical family SansSerif becomes the CSS generic family, and any other family gets
        // the generic one as a fallback.
        String family = FontUtils.getDefaultApplicationFont().getFamily();
        if ("SansSerif".equalsIgnoreCase(family)) {
            b.append("Sans-serif;").append(LF);
        } else {
            b.append(family).append(", Sans-serif;").append(LF);
        }
        b.append("    font-size: ").append(FontUtils.getDefaultApplicationFont().getSize()).append(";")
                .append(LF);
        b.append("    font-style: normal;").append(LF);
        b.append("    font-weight: " + (FontUtils.getDefaultApplicationFont().isBold() ? "bold" : "normal") + ";")
                .append(LF);
        b.append("  }").append(LF);
        b.append("  .info {").append(LF);
        b.append("    color:" + color2hex(UIManager.getColor("Sesam.Color.Blue")));
        b.append("  }").append(LF);
        b.append("  .warning {").append(LF);
        b.append("    color:" + color2hex(UIManager.getColor("Sesam.Color.State.Warning")));
        b.append("  }").append(LF);
        b.append("  .error {").append(LF);
        b.append("    color:" + color2hex(UIManager.getColor("Sesam.Color.State.ErrorRed")));
        b.append("  }").append(LF);
        b.append("</style>").append(LF);
        b.append("</head>").append(LF);
        b.append("<body>");
        b.append(text);
        b.append("</body>").append(LF);
        b.append(html_END_TAG).append(LF);
        return b.toString();
    }

    /**
     * Produces <span style="STYLE color:#rrggbbaa">text</span>. The style attribute is left out
     * when style is blank and color is null. The separating space appears only when both parts are
     * given. Blank text yields an empty string.
     */
    public static String span(String text, String style, Color color) {
        if (StringUtils.isBlank(text)) {
            return StringUtils.EMPTY;
        }
        StringBuilder b = new StringBuilder();
        b.append("<span");
        if (StringUtils.isNotBlank(style) || color != null) {
            b.append(" style=\"");
            if (StringUtils.isNotBlank(style)) {
                b.append(style);
                if (color != null) {
                    b.append(" ");
                }
            }
            if (color != null) {
                b.append("color:" + color2hex(color));
            }
            b.append("\"");
        }
        b.append(">");
        b.append(text);
        b.append("</span>");
        return b.toString();
    }

    /**
     * Each channel is padded to two lowercase hex digits, and alpha comes last, so Color(255, 0,
     * 16, 255) gives #ff0010ff. With assertions off, a null colour fails at getRed.
     */
    public static String color2hex(Color c) {
        assert (c != null);
        String r = c.getRed() < 16 ? "0" + Integer.toHexString(c.getRed()) : Integer.toHexString(c.getRed());
        String g = c.getGreen() < 16 ? "0" + Integer.toHexString(c.getGreen()) : Integer.toHexString(c.getGreen());
        String b = c.getBlue() < 16 ? "0" + Integer.toHexString(c.getBlue()) : Integer.toHexString(c.getBlue());
        String a = c.getAlpha() < 16 ? "0" + Integer.toHexString(c.getAlpha()) : Integer.toHexString(c.getAlpha());
        return "#" + r + g + b + a;
    }
}
